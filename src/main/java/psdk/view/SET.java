/*
 * An EditText that takes its text and hint colors from the current theme at construction. When the
 * match_big_size attribute is set and large-font mode is on, it switches to a configured font
 * size. Context-menu actions go first to LoginRouter.pasteSmsCode, and only if that declines do
 * they reach the default handling. The single-argument constructor skips init, so views built that
 * way keep their default colors and size.
 */
package psdk.view;

import account.phone.LoginRouter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.iqiyi.passportsdk.utils.PassportEnv;

import org.velreren.android.video.ui.account.R;

import keep.KeepAnnotation;

import theme.ThemeConfig;
import theme.ThemeManager;

@KeepAnnotation
public class SET extends EditText {
    public SET(Context context) {
        super(context);
    }

    public SET(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SET(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public SET(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ThemeConfig theme = ThemeManager.getInstance().getThemeConfig();
        // Color.parseColor throws IllegalArgumentException if the theme string cannot be parsed.
        int textColor = Color.parseColor(theme.textColor);
        int hintTextColor = Color.parseColor(theme.hintTextColor);
        setTextColor(textColor);
        setHintTextColor(hintTextColor);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SET, defStyleAttr, defStyleRes);
        boolean big_out_view = array.getBoolean(R.styleable.SET_match_big_size, false);
        if (big_out_view && PassportEnv.isLargeFontMode()) {
            setTextSize();
        }
        // The TypedArray must be recycled after the last read and is not used afterwards.
        array.recycle();
    }

    private void setTextSize() {
        float padTextSize = PassportEnv.getFontSize("base_font_size_7-2");
        // A zero or negative configured size leaves the size from XML in place.
        if (padTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, padTextSize);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When pasteSmsCode returns true, the short-circuit skips the default handler, so the
        // event counts as consumed.
        return LoginRouter.getInstance().pasteSmsCode(id, getContext()) || super.onTextContextMenuItem(id);
    }
}
