package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * A passport page's RelativeLayout whose plain page background (#ffffff) takes the configured page
 * background colour when apply runs; other backgrounds stay.
 */
@Deprecated
public class PRelativeLayout extends RelativeLayout implements IConfigView {
    public PRelativeLayout(Context context) {
        super(context);
    }

    public PRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void apply() {
        Drawable drawable = getBackground();
        if (drawable == null || !(drawable instanceof ColorDrawable)) {
            return;
        }
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        String pageBackgroundColor = Passport.uiconfig().getPageBackgroudColor();
        if (!PsdkUtils.isEmpty(pageBackgroundColor) && colorDrawable.getColor() == Color.parseColor("#ffffff")) {
            colorDrawable.setColor(Color.parseColor(pageBackgroundColor));
        }
    }
}
