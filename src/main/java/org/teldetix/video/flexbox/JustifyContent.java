package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flex's Justify-Content property. Determines the distribution of items along the main axis.
 * <p>
 * The possible values are:
 * <li>{@link #FLEX_START}: Aligns items to the start of the flexbox's main axis.
 * <li>{@link #FLEX_END}: Aligns items to the end of the flexbox's main axis.
 * <li>{@link #CENTER}: Aligns items in the center of the flexbox's main axis.
 * <li>{@link #SPACE_BETWEEN}: Evenly spaces items across the flexbox's main axis. If there is less space available than
 *     needed for the items, the items start at the flexbox's edge and the space is shared equally between all items.
 * <li>{@link #SPACE_AROUND}: Evenly spaces items across the flexbox's main axis. If there is less space available than
 *     needed for the items, the space is shared equally among all the items.
 * <li>{@link #SPACE_EVENLY}: Evenly spaces items across the flexbox's main axis. If there is less space available than
 *     needed for the items, the space is shared equally among all gaps, including the gaps between the items and the
 *     edges of the flexbox.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JustifyContent {

    /**
     * The first three values match AlignContent. SPACE_EVENLY takes 5, which AlignContent uses for
     * STRETCH, so the two sets cannot be swapped.
     */
    int FLEX_START = 0;

    int FLEX_END = 1;

    int CENTER = 2;

    int SPACE_BETWEEN = 3;

    int SPACE_AROUND = 4;

    int SPACE_EVENLY = 5;
}
