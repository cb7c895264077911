package com.velreren.video.child.book.model;

import com.velreren.video.child.model.FilterTag;

import java.util.Comparator;

/**
 * Sorts filter tags by their order number, smallest first.
 */
class TagOrderComparator implements Comparator<FilterTag> {
    @Override
    public int compare(FilterTag a, FilterTag b) {
        return Integer.compare(a.getOrder(), b.getOrder());
    }
}
