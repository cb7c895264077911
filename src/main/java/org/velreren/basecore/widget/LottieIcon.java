/*
 * Lottie animation view set up entirely from XML attributes: an animation name, normalised to
 * carry the lottie_ prefix, and an optional tint colour.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.utils.StringUtils;

import app.lottie.LottieViewHelper;
import com.velreren.video.child.R;

public class LottieIcon extends LottieAnimationView {
    /**
     * Passes null attributes, so applyAttributes returns at once and neither an animation nor a
     * tint is set.
     */
    public LottieIcon(Context context) {
        this(context, null, 0);
    }

    public LottieIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.LottieIcon);
        String remoteRetourKey = attrsArray.getString(R.styleable.LottieIcon_lottieIconName);
        if (!StringUtils.isEmpty(remoteRetourKey)) {
            // Example: a name of check becomes lottie_check, while lottie_check is used unchanged;
            // an empty or missing name loads no animation at all.
            if (!remoteRetourKey.startsWith("lottie_")) {
                remoteRetourKey = "lottie_" + remoteRetourKey;
            }
            LottieViewHelper.setAnimationByName(this, remoteRetourKey);
        }

        // The tint is set only when the attribute is present, so an icon without it is left with
        // no tint applied by this class.
        if (attrsArray.hasValue(R.styleable.LottieIcon_lottieIconColor)) {
            LottieViewHelper.setTintColor(this, attrsArray.getColor(R.styleable.LottieIcon_lottieIconColor, 0xFF000000));
        }
        attrsArray.recycle();
    }
}
