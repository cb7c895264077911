/*
 * Lottie animation view used as a check box: construction loads the circle animation tinted with a
 * custom or dark-mode-dependent colour, and setSelected switches between a check-fill animation in
 * a dark-mode-dependent colour and the circle animation again. customCircleColor, read once from
 * attributes, feeds both the constructor and the deselected path.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.lottie.LottieViewHelper;
import com.velreren.video.child.R;
import app.theme6.DarkModeUtil;

public class LottieCheckBox extends LottieAnimationView {
    /**
     * Zero means no custom colour, so a colour attribute that resolves to 0 is treated the same as
     * an absent one.
     */
    private int customCircleColor;

    /**
     * This constructor skips attribute reading and the initial animation, so nothing is loaded
     * into the view by this class until setSelected is called.
     */
    public LottieCheckBox(Context context) {
        super(context);
    }

    public LottieCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.LottieCheckBox);
        if (attrsArray.hasValue(R.styleable.LottieCheckBox_lottieCheckBoxCircleColor)) {
            customCircleColor = attrsArray.getColor(R.styleable.LottieCheckBox_lottieCheckBoxCircleColor, 0);
        }
        attrsArray.recycle();
        // Dark mode is checked here only once; setSelected checks it again on every call, so a
        // later theme change shows after the next selection change.
        int defaultCircleColor = DarkModeUtil.isDarkMode(getContext()) ? 0x66FFFFFF : 0x66000000;
        int circleColor = defaultCircleColor;
        if (customCircleColor != 0) {
            circleColor = customCircleColor;
        }
        LottieViewHelper.setAnimationByName(this, "lottie_base_circle");
        LottieViewHelper.setTintColor(this, circleColor);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each call reloads the animation by name and reapplies the tint, even when the selected
        // state has not changed.
        if (selected) {
            int normalIconColor = DarkModeUtil.isDarkMode(getContext()) ? 0xFF00C452 : 0xFF00B84D;
            LottieViewHelper.setAnimationByName(this, "lottie_base_check_fill");
            LottieViewHelper.setTintColor(this, normalIconColor);
        } else {
            int defaultCircleColor = DarkModeUtil.isDarkMode(getContext()) ? 0x80FFFFFF : 0x80000000;
            int circleColor = defaultCircleColor;
            if (customCircleColor != 0) {
                circleColor = customCircleColor;
            }
            LottieViewHelper.setAnimationByName(this, "lottie_base_circle");
            LottieViewHelper.setTintColor(this, circleColor);
        }
    }
}
