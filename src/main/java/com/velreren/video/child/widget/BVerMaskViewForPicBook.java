/*
 * A picture-book mask overlay: each constructor inflates one layout into this LinearLayout and
 * then looks up its label and container children, so both fields are ready once construction
 * returns.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.view.FontTextView;

public class BVerMaskViewForPicBook extends LinearLayout {
    FontTextView label;

    LinearLayout container;

    public BVerMaskViewForPicBook(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * initial objs by id
     */
    private void bindViews() {
        label = (FontTextView) findViewById(R.id.label);
        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * inflate layout and bind views
     */
    private void inflateView(Context context) {
        // Passing this as root attaches the inflated children directly to this view; bindViews has
        // to come after it, because the lookups only find children that already exist.
        inflate(context, R.layout.item_b_ver_mask_view_for_pic_book, this);
        bindViews();
    }

    public BVerMaskViewForPicBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BVerMaskViewForPicBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }
}
