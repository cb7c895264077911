package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the tabbed pager layout (app/binding/ViewPagerTabBinding): a material TabLayout
 * whose tabs take the width of their own content.
 */
public class WrapTabLayout extends TabLayout {

    public WrapTabLayout(Context context) {
        this(context, null);
    }

    public WrapTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }
}
