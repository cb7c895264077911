/*
 * A deprecated TextView whose apply() recolours only its text, never its hint, by matching the
 * current colour against built-in defaults. The five text levels form one if-else chain. Each
 * level calls a helper that prefers the Passport.uiconfig() string and otherwise falls back to the
 * PsdkUIController UI bean. Any other colour goes to the else branch. There, button colours are
 * applied when configured, and the view with id R.id.phoneTitle takes the configured title colour.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

@Deprecated
public class PTextView extends TextView implements IConfigView {
    public PTextView(Context context) {
        super(context);
    }

    public PTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void apply() {
        int textcolor = getCurrentTextColor();
        // At most one level helper runs per call. A matching level always sets a colour, falling
        // back to the bean value when config is empty.
        if (textcolor == Color.parseColor("#333333")) {
            setTextcolorOnLevel1();
        } else if (textcolor == Color.parseColor("#666666")) {
            setTextcolorOnLevel2();
        } else if (textcolor == Color.parseColor("#999999")) {
            setTextcolorOnLevel3();
        } else if (textcolor == Color.parseColor("#0bbe06")) {
            setTextcolorOnLevel4();
        } else if (textcolor == Color.parseColor("#e32024")) {
            setTextcolorOnLevel5();
        } else {
            String buttonTextColorLight = Passport.uiconfig().getButtonTextColorLight();
            String buttonTextColorDark = Passport.uiconfig().getButtonTextColorDark();
            // The phoneTitle view is excluded from the white mapping so that its colour is decided
            // by the title config below. With an empty title config, a white phoneTitle stays
            // white.
            if (!PsdkUtils.isEmpty(buttonTextColorLight) && textcolor == Color.parseColor("#ffffff") && this.getId() != R.id.phoneTitle) {
                setTextColor(Color.parseColor(buttonTextColorLight));
            } else if (!PsdkUtils.isEmpty(buttonTextColorDark) && textcolor == Color.parseColor("#23d41e")) {
                setTextColor(Color.parseColor(buttonTextColorDark));
            }
            String titleTextColor = Passport.uiconfig().getTitleTextColor();
            if (!PsdkUtils.isEmpty(titleTextColor) && this.getId() == R.id.phoneTitle) {
                setTextColor(Color.parseColor(titleTextColor));
            }
        }

    }

    private void setTextcolorOnLevel1() {
        // The config value is used when non-empty. Otherwise the bean's textColorLevel1 is used.
        String defaultTextcolor = PsdkUIController.getInstance().getUIBean().textColorLevel1;
        this.setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel1()) ? Passport.uiconfig().getTextColorLevel1() : defaultTextcolor));
    }

    private void setTextcolorOnLevel2() {
        String defaultTextcolor = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        this.setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel2()) ? Passport.uiconfig().getTextColorLevel2() : defaultTextcolor));
    }

    private void setTextcolorOnLevel3() {
        String defaultTextcolor = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        this.setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel3()) ? Passport.uiconfig().getTextColorLevel3() : defaultTextcolor));
    }

    private void setTextcolorOnLevel4() {
        // Primary falls back to the bean's highLightTextcolor.
        String defaultTextcolor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        this.setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorPrimary()) ? Passport.uiconfig().getTextColorPrimary() : defaultTextcolor));
    }

    private void setTextcolorOnLevel5() {
        // Warning falls back to the bean's textColorLevel3.
        String defaultTextcolor = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        this.setTextColor(PsdkUtils.parseColor(!TextUtils.isEmpty(Passport.uiconfig().getTextColorWarning()) ? Passport.uiconfig().getTextColorWarning() : defaultTextcolor));
    }
}
