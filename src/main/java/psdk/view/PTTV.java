/*
 * Extends FSTV and, straight after the superclass constructor, replaces the text colour with a
 * theme-driven ColorStateList, so any textColor given in XML is overridden.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import keep.KeepAnnotation;

import theme.ThemeManager;
import theme.ThemeConfig;

import passport.util.PBUtils;

@KeepAnnotation
public class PTTV extends FSTV {

    public PTTV(Context context) {
        this(context, null);
    }

    public PTTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // the first to enabled, second to not enabled
        int[] all = new int[3];
        // text color
        ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
        all[0] = PBUtils.parseColor(themeConfig.enabledTextColor);
        // Index 1 is the not-enabled spec and index 2 the empty catch-all; both take
        // disabledTextColor, while the enabled spec at index 0 takes enabledTextColor.
        all[1] = all[2] = PBUtils.parseColor(themeConfig.disabledTextColor);
        int[] states = new int[0];
        int[][] allStates = new int[][]{new int[]{android.R.attr.state_enabled},
            new int[]{-android.R.attr.state_enabled}, states};
        ColorStateList mColorList = new ColorStateList(allStates, all);
        setTextColor(mColorList);
    }

}
