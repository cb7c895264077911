/*
 * Keeps a plain divider view in step with the configured divider colors. When the config traversal
 * calls apply(), the view recolors its own background if it is a ColorDrawable holding one of
 * three stock divider colors and the matching color from Passport.uiconfig() is non-empty. Any
 * other background is left as it is.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

@Deprecated
public class PView extends View implements IConfigView {
    public PView(Context context) {
        super(context);
    }

    public PView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ColorDrawable returned by getBackground() is recolored in place, so nothing is set back
     * on the view. The stock color must match exactly, alpha included. A view that has already
     * been recolored no longer matches, so a second call leaves it alone.
     */
    @Override
    public void apply() {
        Drawable drawable = getBackground();
        // Views with no background, or with a shape, image or other non-color drawable, are
        // skipped.
        if (drawable == null || !(drawable instanceof ColorDrawable)) {
            return;
        }
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        int color = colorDrawable.getColor();
        String dividerColorEntrance = Passport.uiconfig().getDevideLineColorEntrance();
        String devideLineColorPage = Passport.uiconfig().getDevideLineColorPage();
        String devideLineColorVertical = Passport.uiconfig().getDevideLineColorVertical();
        // The branches pair each stock color with one config value. "#f1f1f1" goes with the
        // entrance color, "#e3e3e3" with the page color and "#f0f0f0" with the vertical color.
        // Because it is an else-if chain, at most one replacement happens per call.
        if (!PsdkUtils.isEmpty(dividerColorEntrance) && color == Color.parseColor("#f1f1f1")) {
            colorDrawable.setColor(Color.parseColor(dividerColorEntrance));
        } else if (!PsdkUtils.isEmpty(devideLineColorPage) && color == Color.parseColor("#e3e3e3")) {
            colorDrawable.setColor(Color.parseColor(devideLineColorPage));
        } else if (!PsdkUtils.isEmpty(devideLineColorVertical) && color == Color.parseColor("#f0f0f0")) {
            colorDrawable.setColor(Color.parseColor(devideLineColorVertical));
        }
    }
}
