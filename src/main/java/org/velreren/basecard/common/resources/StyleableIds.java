package org.velreren.basecard.common.resources;

import com.velreren.video.child.R;

/**
 * The styleable array and index the card widgets read their custom attributes through.
 */
public final class StyleableIds {
    public static final int[] AUTO_RESIZE_IMAGE_VIEW = R.styleable.AutoResizeImageViewMode;
    public static final int AUTO_RESIZE_IMAGE_VIEW_RESIZE_MODE = R.styleable.AutoResizeImageViewMode_resizeMode;
}
