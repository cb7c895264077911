package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Controls whether children of a flex container are forced into a single line, or whether they can be wrapped into
 * multiple lines.
 * <p>
 * Note that the direction of the cross axis depends on the direction of the main axis set with the flex direction
 * property. If
 * the direction of the main axis is {@link FlexDirection#ROW} or {@link FlexDirection#ROW_REVERSE}, the direction of
 * the cross axis is from top to bottom. If the direction of the main axis is {@link FlexDirection#COLUMN} or
 * {@link FlexDirection#COLUMN_REVERSE}, the direction of the cross axis is from left to right.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {

    /**
     * NOWRAP is 0, so an unset int field means a single line. The cross-axis direction for
     * WRAP_REVERSE depends on FlexDirection, as described above.
     */
    int NOWRAP = 0;

    int WRAP = 1;

    int WRAP_REVERSE = 2;
}
