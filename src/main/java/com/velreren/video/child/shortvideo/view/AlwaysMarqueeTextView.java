/*
 * A FontTextView that always reports itself focused, so a TextView marquee, which only scrolls on
 * a focused or selected view, keeps running without real input focus.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import org.teldetix.video.view.FontTextView;

public class AlwaysMarqueeTextView extends FontTextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
