/*
 * Turns the labels into numbers so that a list of classifier results can be sorted into class
 * order before the scores are read by index.
 */
package com.dalvonix.stitch.client;

import classify.SortKeyItem;

import java.util.Comparator;

/**
 * Orders a classifier's results by label ("0", "1", ...), so that get(i) is the score of class i:
 * the screen compares class 0's score with each accuracy's ratio, and the brightness
 * check compares class 1 (dark) with class 2 (bright).
 */
final class ResultSortComparator implements Comparator<SortKeyItem> {
    @Override
    public int compare(SortKeyItem a, SortKeyItem b) {
        // The labels are compared as numbers, so "10" sorts after "9" rather than after "1". A
        // label that is not an integer throws NumberFormatException.
        return Integer.compare(Integer.parseInt(a.getLabel()), Integer.parseInt(b.getLabel()));
    }
}
