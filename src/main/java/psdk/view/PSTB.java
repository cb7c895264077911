/*
 * Extends Titlebar by adding a right-hand TextView to the inherited menu container and restyling
 * the inherited title layout, title text and back logo from the ThemeManager config. Each
 * constructor calls the matching super constructor before init, because init works on views the
 * superclass has already created. init builds the right text through createRightTv, then sets end
 * ellipsizing on the title; callers reach the added view through getRightTv.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.Titlebar;

import keep.KeepAnnotation;

import theme.ThemeManager;
import theme.ThemeConfig;

import passport.util.PBUtils;

@KeepAnnotation
public class PSTB extends Titlebar {
    private TextView mRightTv;

    public PSTB(Context context) {
        super(context);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        createRightTv(context);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void changeBackLogoSize(ImageView logoView) {
        if (logoView == null) {
            return;
        }
        logoView.setContentDescription("返回");
        ViewGroup.LayoutParams params = logoView.getLayoutParams();
        // The icon edge is 33dp with extra-large font and 22dp otherwise; the LayoutParams object
        // is changed in place, which takes effect because this runs during construction, before
        // the first layout.
        float iconWidth = PassportEnv.isExtraLargeFont() ? 33 : 22;
        params.height = PBUtils.dipToPx(iconWidth);
        params.width = PBUtils.dipToPx(iconWidth);
    }

    private void createRightTv(Context context) {
        mRightTv = new TextView(context);
        float fontSize = PassportEnv.getFontSize(16, "base_font_size_3-2");
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
        int color = PBUtils.parseColor(themeConfig.titleBarTextColor);
        int normalColor = PBUtils.parseColor(themeConfig.titleBarTextColor);
        int pressedColor = PBUtils.parseColor(themeConfig.titleBarTextColor);
        int bgColor = PBUtils.parseColor(themeConfig.backgroundColor);
        int txtColor = PBUtils.parseColor(themeConfig.titleBarTextColor);
        // With the custom layer active, the title layout background uses a fixed colour string
        // instead of the theme background.
        if (PBUtils.isCustomLayerActive()) {
            bgColor = PBUtils.parseColor("#FF000000");
        }
        // ColorStateList picks the first spec that matches the view's state, so the order is
        // pressed, enabled, not enabled, then the empty spec that matches anything; all four
        // entries come from titleBarTextColor.
        int[] colors = new int[]{pressedColor, color, normalColor, color};
        int[] states = new int[0];
        ColorStateList stateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}, states},
                colors);
        mRightTv.setTextColor(stateList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, PBUtils.dipToPx(12.0f), 0);
        // The title layout is looked up by id in the tree the superclass built, and it is
        // null-checked before use.
        mTitleLayout = findViewById(R.id.phone_title_bar);
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(bgColor);
        }
        if (getTitleView() != null) {
            getTitleView().setTextColor(txtColor);
            getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setBigSizeTextSize(getTitleView());
        }
        if (getLogoView() != null) {
            PBUIHelper.setImageViewVector(getLogoView(), R.drawable.vector_base_arrow_back);
            changeBackLogoSize(getLogoView());
        }
        // Added last, with a 12dp right margin.
        getmMenuContainer().addView(mRightTv, layoutParams);
    }

    private void setBigSizeTextSize(TextView textview) {
        if ((textview != null) && PassportEnv.isLargeFontEnabled()) {
            // Large font settings
            if (PassportEnv.isExtraLargeFont()) {
                // COMPLEX_UNIT_PX with a value already converted from 30dp avoids scaling the size
                // a second time.
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(30f));
            } else {
                PassportEnv.applyLargeFont(textview);
            }
        }
    }


    public TextView getRightTv() {
        return mRightTv;
    }
}
