package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flex Align-Self property. Determines (for an individual item) the alignment (including stretch) along the cross axis.
 * <p>
 * Except for the additional {@link #AUTO}, which asks for the parent's Align-Items property to be used, the set of
 * possible values is the same as those for {@link AlignItems}, but the alignment affects only the particular item:
 * <li>{@link #AUTO}: Causes the align-self value to follow the align-items value from the parent.
 * <li>{@link #FLEX_START}: Causes the flex item to align_content its outer cross axis edge at the start of the flex
 *     container's cross axis.
 * <li>{@link #FLEX_END}: Causes the flex item to align_content its outer cross axis edge at the end of the flex
 *     container's cross axis.
 * <li>{@link #CENTER}: The flex item's outer cross size is centered about the middle of the flex container's cross
 *     axis.
 * <li>{@link #BASELINE}: The flex item participates in baseline alignment. All items participating in baseline
 *     alignment are aligned such that their baselines align and the item whose baseline extends furthest from the start
 *     of the flex container is aligned with the flex-start edge of the flex container's cross-axis.
 * <li>{@link #STRETCH}: The flex item's outer cross size must be the size of the flex container's cross size.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {

    /**
     * AUTO is -1 so that 0 to 4 keep exactly the same numbers as AlignItems. A resolved item value
     * can then be compared directly against the parent's AlignItems value once AUTO has been
     * replaced.
     */
    int AUTO = -1;

    int FLEX_START = 0;

    int FLEX_END = 1;

    int CENTER = 2;

    int BASELINE = 3;

    int STRETCH = 4;
}
