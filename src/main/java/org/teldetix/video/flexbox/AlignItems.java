package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flex Align-Items property. Determines the alignment (including stretch) of the flex items along the cross axis.
 * <p>
 * The possible values are:
 * <li>{@link #FLEX_START}: Aligns cross axis items to the start of the flexbox's cross axis.
 * <li>{@link #FLEX_END}: Aligns cross axis items to the end of the flexbox's cross axis.
 * <li>{@link #CENTER}: Aligns cross axis items in the center of the flexbox's cross axis.
 * <li>{@link #BASELINE}: Aligns cross axis items according to their common alignment baseline, which is the first one
 *     of their children (the first child is called the baseline).
 * <li>{@link #STRETCH}: Stretch cross axis items to fill the flexbox's cross axis.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {

    /**
     * Plain int constants. FLEX_START, FLEX_END and CENTER share their numbers with AlignContent
     * and JustifyContent. BASELINE (3) and STRETCH (4) are specific to this set.
     */
    int FLEX_START = 0;

    int FLEX_END = 1;

    int CENTER = 2;

    int BASELINE = 3;

    int STRETCH = 4;
}
