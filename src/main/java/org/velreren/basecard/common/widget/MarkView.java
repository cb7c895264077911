/*
 * A centered LinearLayout that wraps one MetaView built without attributes, so that MetaView
 * creates no text or icons until its getters are called. Font padding is turned off before any
 * text view exists and is applied when getTextView creates one.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Simple mark-view holding a single MetaView.
 */
public class MarkView extends LinearLayout {

    MetaView metaView;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        metaView = new MetaView(context);
        addView(metaView);
        setGravity(Gravity.CENTER);
        metaView.setFontPaddingEnabled(false);
    }

    public MetaView getMetaView(){
        return metaView;
    }

}
