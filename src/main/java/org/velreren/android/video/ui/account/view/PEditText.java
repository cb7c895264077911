/*
 * An EditText whose apply(), reached through IConfigView, maps built-in default colours to colours
 * from Passport.uiconfig(). It uses seven pairs: #333333 maps to level 1, #666666 to level 2,
 * #999999 to level 3, #0bbe06 to primary, #e32024 to warning, #ffffff to button light, and #23d41e
 * to button dark. Text colour and hint colour are matched independently. Because the seven
 * defaults are distinct, each of them is replaced at most once per call. Config strings go through
 * Color.parseColor, which throws IllegalArgumentException on a value it cannot parse.
 */
package org.velreren.android.video.ui.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class PEditText extends EditText implements IConfigView {
    public PEditText(Context context) {
        super(context);
    }

    public PEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public PEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Recolours text and hint from the host's UI config. Every non-empty config level is
     * tried, and each replaces a colour only when the current colour equals that level's default.
     */
    @Override
    public void apply() {
        // Read once before any change. Example: if level 1 is configured as "#666666", text that
        // was #333333 becomes #666666, but the level 2 check still compares the saved #333333, so
        // the text is not recoloured a second time.
        int textcolor = getCurrentTextColor();
        int textHintColor = getCurrentHintTextColor();
        String textcolorLevel1 = Passport.uiconfig().getTextColorLevel1();
        String textcolorLevel2 = Passport.uiconfig().getTextColorLevel2();
        String textcolorLevel3 = Passport.uiconfig().getTextColorLevel3();
        String textcolorLevel4 = Passport.uiconfig().getTextColorPrimary();
        String textcolorLevel5 = Passport.uiconfig().getTextColorWarning();
        String buttonTextColorLight = Passport.uiconfig().getButtonTextColorLight();
        String buttonTextColorDark = Passport.uiconfig().getButtonTextColorDark();

        // Every configured level is checked against the colours this view had before recolouring.
        if (!PsdkUtils.isEmpty(textcolorLevel1)) {
            int lvlTextColor = Color.parseColor("#333333");
            // The match is on the full ARGB int that Color.parseColor returns for an opaque
            // colour, so the same RGB with a different alpha is left unchanged.
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(textcolorLevel1));
            }
            // The hint is checked separately, so a view whose text and hint share a default has
            // both replaced from the same config value.
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(textcolorLevel1));
            }
        }
        if (!PsdkUtils.isEmpty(textcolorLevel2)) {
            int lvlTextColor = Color.parseColor("#666666");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(textcolorLevel2));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(textcolorLevel2));
            }
        }
        if (!PsdkUtils.isEmpty(textcolorLevel3)) {
            int lvlTextColor = Color.parseColor("#999999");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(textcolorLevel3));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(textcolorLevel3));
            }
        }
        if (!PsdkUtils.isEmpty(textcolorLevel4)) {
            int lvlTextColor = Color.parseColor("#0bbe06");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(textcolorLevel4));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(textcolorLevel4));
            }
        }
        if (!PsdkUtils.isEmpty(textcolorLevel5)) {
            int lvlTextColor = Color.parseColor("#e32024");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(textcolorLevel5));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(textcolorLevel5));
            }
        }
        if (!PsdkUtils.isEmpty(buttonTextColorLight)) {
            // White is matched for edit fields too, with no exception for any view id.
            int lvlTextColor = Color.parseColor("#ffffff");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(buttonTextColorLight));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(buttonTextColorLight));
            }
        }
        if (!PsdkUtils.isEmpty(buttonTextColorDark)) {
            int lvlTextColor = Color.parseColor("#23d41e");
            if (textcolor == lvlTextColor) {
                setTextColor(Color.parseColor(buttonTextColorDark));
            }
            if (textHintColor == lvlTextColor) {
                setHintTextColor(Color.parseColor(buttonTextColorDark));
            }
        }
    }
}
