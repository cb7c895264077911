package org.teldetix.video.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Direction of the main axis in a flex container. Specifying reverse values tells the flex container to layout its
 * content in the opposite direction of its default layout (for row it's the layout direction).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexDirection {

    /**
     * Reverse values are odd (1, 3) and row values are below 2, so code that groups directions by
     * number must keep this order.
     */
    int ROW = 0;

    int ROW_REVERSE = 1;

    int COLUMN = 2;

    int COLUMN_REVERSE = 3;
}
