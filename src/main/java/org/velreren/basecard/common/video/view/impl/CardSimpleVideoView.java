/*
 * Card video view that turns off touch gestures, so no gesture detector, gesture listener or
 * container touch listener is created.
 */
package org.velreren.basecard.common.video.view.impl;

import android.content.Context;
import android.util.AttributeSet;

public class CardSimpleVideoView extends CardVideoView {
    public CardSimpleVideoView(Context context) {
        super(context);
    }

    public CardSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSimpleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read during construction by initViews, so the answer must not depend on subclass fields.
     */
    @Override
    protected boolean isGestureEnabled() {
        return false;
    }
}
