/*
 * A footer whose height comes from a fresh 53dp conversion on each call. The base class uses
 * getFooterHeight for layout and load offset, so both follow this override.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.util.AttributeSet;

import app.screen.DensityUtil;

public class FooterViewNew extends FooterView {
    public FooterViewNew(Context context) {
        super(context);
    }

    public FooterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getFooterHeight() {
        // This uses getContext, not the base footerHeight field. It is valid during the base
        // constructor, because the base initViews calls it there.
        return DensityUtil.dpToPx(getContext(), 53);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
    }
}
