package com.velreren.widget.res;

import com.velreren.video.child.R;

/**
 * Styleable attributes of the mix (split screen) widgets, read through the app's R.
 */
public final class ResourceIds {

    /** UniversalLinearLayout's attributes; insertIndex is where a child moves when enlarged. */
    public static final int[] UniversalLinearLayout = R.styleable.UniversalLinearLayout;
    public static final int UniversalLinearLayout_insertIndex = R.styleable.UniversalLinearLayout_insertIndex;

    private ResourceIds() {
    }
}
