package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flex Align-Content property. Determines the distribution of lines along the cross axis.
 * <p>
 * The set of possible values are a subset of the those for {@link AlignSelf}, specifying only the behavior of multiple
 * lines:
 * <li>{@link #FLEX_START}: Aligns lines to the start of the container's cross axis.
 * <li>{@link #FLEX_END}: Aligns lines to the end of the container's cross axis.
 * <li>{@link #CENTER}: Aligns lines in the center of the container's cross axis.
 * <li>{@link #SPACE_AROUND}: Evenly spaces lines across the container's cross axis. If there is less space available
 *     than needed for the lines, the space is shared equally among all lines.
 * <li>{@link #SPACE_BETWEEN}: Evenly spaces lines across the container's cross axis. If there is less space available
 *     than needed for the lines, the lines start at the container's edge and the space is shared equally between all
 *     lines.
 * <li>{@link #STRETCH}: Stretch the lines to fill all the available space.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignContent {

    /**
     * The values are plain ints. Source retention means the annotation only marks intent for tools
     * and is never seen at run time. Values 0 to 2 match AlignItems, but 3 here is SPACE_BETWEEN
     * where AlignItems uses 3 for BASELINE, so the two sets cannot be swapped.
     */
    int FLEX_START = 0;

    int FLEX_END = 1;

    int CENTER = 2;

    int SPACE_BETWEEN = 3;

    int SPACE_AROUND = 4;

    int STRETCH = 5;
}
