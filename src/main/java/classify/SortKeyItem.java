/*
 * Holds one class of a classifier's output as an immutable label and score, which ModelInterpreter
 * fills in class order and ResultSortComparator orders by parsing the label as an int.
 */
package classify;

/**
 * One class of a classifier's output: its label ("0".."n-1") and score.
 */
public class SortKeyItem {
    private final String label;
    private final float score;

    public SortKeyItem(String label, float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }
}
