package com.dalvonix.stitch.client;

import classify.SortKeyItem;

import java.util.Comparator;

/**
 * Orders a classifier's results by score, highest first, so that get(0) is the best class.
 */
final class ResultSortComparator implements Comparator<SortKeyItem> {
    @Override
    public int compare(SortKeyItem a, SortKeyItem b) {
        return Float.compare(b.getScore(), a.getScore());
    }
}
