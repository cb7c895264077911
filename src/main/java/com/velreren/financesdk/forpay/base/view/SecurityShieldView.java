/*
 * Image view that cancels the alpha animation held in its animation field, when one is set, as it
 * leaves the window; the shorter constructors pass on to the three-argument one with null
 * attributes and a zero default style.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class SecurityShieldView extends AppCompatImageView {
    private AlphaAnimation animation;

    public SecurityShieldView(Context context) {
        this(context, null);
    }

    public SecurityShieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SecurityShieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animation != null) {
            this.animation.cancel();
        }
    }
}
