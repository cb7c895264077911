/*
 * An EditText whose init, called by each constructor after super, reads an edit type and a
 * large-font flag from attributes. The type picks the theme's primary or lite text colour and, for
 * the two lite fullscreen types, the IME options; the hint colour always comes from the theme. A
 * preference can switch off autofill, and setCopyType lets callers route context-menu items
 * through LoginRouter first.
 */
package psdk.view;

import account.phone.LoginRouter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import keep.KeepAnnotation;

import com.iqiyi.passportsdk.utils.PassportEnv;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;
import passport.util.PassportPrefs;

import theme.ThemeConfig;
import theme.ThemeManager;

@KeepAnnotation
public class PE extends EditText {
    /**
     * Values of the edit_type attribute; any other value is handled like TYPE_DEFAULT.
     */
    private static final int TYPE_LITE_FULLSCREEN_NEXT = 1;
    private static final int TYPE_LITE_FULLSCREEN_DONE = 2;
    private static final int TYPE_DEFAULT = 0;
    /**
     * Any non-zero value routes context-menu actions to LoginRouter.pasteSmsCode before the
     * default handling.
     */
    private int copyType = 0;

    public PE(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PE, defStyleAttr, defStyleRes);
        int type = array.getInt(R.styleable.PE_edit_type, TYPE_DEFAULT);
        boolean matchBigSize = array.getBoolean(R.styleable.PE_pe_match_big_size, false);
        array.recycle();
        // The larger size applies only when the layout opts in with pe_match_big_size, the
        // environment is in large-font mode and that mode is not excluded.
        if(matchBigSize && PassportEnv.isLargeFontMode() && !PassportEnv.isBigFontExcluded()){
            setTextSize();
        }
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        // Every type other than 1 and 2, unknown values included, gets the primary text colour.
        if (type != TYPE_LITE_FULLSCREEN_NEXT && type != TYPE_LITE_FULLSCREEN_DONE) {
            setTextColor(PBUtils.parseColor(theme.primaryTextColor));
        } else {
            setTextColor(PBUtils.parseColor(theme.liteTextColor));
            if (type == TYPE_LITE_FULLSCREEN_NEXT) {
                // The two lite types share the base value 33554432 and differ only in the added 5
                // or 6.
                setImeOptions(33554432 + 5);
            } else {
                setImeOptions(33554432 + 6);
            }
        }
        setHintTextColor(PBUtils.parseColor(theme.hintTextColor));
        // setImportantForAutofill needs API 26, so below it the preference has no effect.
        if (Build.VERSION.SDK_INT >= 26 && PassportPrefs.isAutoFillClosed()) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    private void setTextSize(){
        // A non-positive size leaves the size from XML or style in place; the value is applied in
        // dip, so the user's font scale does not enlarge it.
        float textSize = PassportEnv.getFontSize("base_font_size_4-2");
        if(textSize > 0){
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When copyType is non-zero, pasteSmsCode gets the menu id first; whatever it does not
        // consume falls through to the superclass.
        if (copyType == 0) {
            return super.onTextContextMenuItem(id);
        }
        return LoginRouter.getInstance().pasteSmsCode(id, getContext()) || super.onTextContextMenuItem(id);
    }

    /**
     * Read on every context-menu action, so a change takes effect at once; 0 restores plain
     * EditText handling.
     */
    public void setCopyType(int copyType) {
        this.copyType = copyType;
    }
}
