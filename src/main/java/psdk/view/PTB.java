/*
 * Builds a title bar in code: a back button, a centred title, right-hand text and icon, left-hand
 * text and a bottom divider are added as children of this RelativeLayout, and PTB XML attributes
 * then set their text, drawables, colours and visibility. init runs in a fixed order: create and
 * add the children, read and recycle the attributes, resolve the background, then apply text and
 * visibility. A non-empty colour from PassportBridge's platform API beats the theme colour, and
 * other colours come from the ThemeManager singleton's config. The getters hand out the child
 * views for listeners and content, and changeLiteSize resizes the title and back button
 * afterwards.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportEnv;

import org.velreren.android.video.ui.account.R;

import app.passport2.PassportBridge;

import keep.KeepAnnotation;

import theme.ThemeManager;
import theme.ThemeConfig;

import passport.util.PBUtils;

@KeepAnnotation
public class PTB extends RelativeLayout {

    private TextView mLeftBackImg;
    private TextView mCenterTv;
    private TextView mRightTv;
    private ImageView mRightIv;
    private TextView mLeftTextTv;
    private View mBottomLineView;

    public PTB(Context context) {
        this(context, null);
    }

    public PTB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);

    }

    public PTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressWarnings("ResourceType")
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 返回
        mLeftBackImg = new TextView(context);
        // The back button is a square of 33dp with extra-large font and 21dp otherwise, vertically
        // centred with a 12dp left margin.
        float size = PassportEnv.isExtraLargeFont() ? 33 : 21;
        LayoutParams leftImglp = new LayoutParams(PBUtils.dipToPx(size), PBUtils.dipToPx(size));
        leftImglp.addRule(CENTER_VERTICAL);
        leftImglp.setMargins(PBUtils.dipToPx(12f), 0, 0, 0);
        Bitmap backDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_back_42_icon);
        // With the custom layer active, the dark back icon replaces the bitmap decoded above.
        if (PBUtils.isCustomLayerActive()) {
            backDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_back_42_icon_dark);
        }
        // Only a state_enabled entry is registered, so while the button is disabled no state
        // matches and no background is drawn.
        StateListDrawable drawable = new StateListDrawable();
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), backDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, bitmapDrawable);
        mLeftBackImg.setBackground(drawable);
        addView(mLeftBackImg, leftImglp);

        // 标题
        mCenterTv = new TextView(context);
        mCenterTv.setGravity(Gravity.CENTER);
        mCenterTv.setSingleLine();
        mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mCenterTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams centerTvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerTvlp.addRule(CENTER_VERTICAL);
        centerTvlp.addRule(CENTER_HORIZONTAL);
        // Filled in below with the right-hand text's per-state colours.
        int[] colors = new int[4];
        ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
        mCenterTv.setTextColor(PBUtils.parseColor(themeConfig.titleTextColor));
        addView(mCenterTv, centerTvlp);

        // 帮助
        mRightTv = new TextView(context);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams rightTvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTvlp.addRule(ALIGN_PARENT_RIGHT);
        rightTvlp.addRule(CENTER_VERTICAL);
        rightTvlp.setMargins(0, 0, PBUtils.dipToPx(16f), 0);
        // All three names read the same actionTextColor string, so each state entry resolves to
        // that one colour.
        int color = PBUtils.parseColor(themeConfig.actionTextColor);
        int normalColor = PBUtils.parseColor(themeConfig.actionTextColor);
        int pressedColor = PBUtils.parseColor(themeConfig.actionTextColor);
        colors[0] = pressedColor;
        colors[1] = color;
        colors[2] = normalColor;
        colors[3] = color;
        int[] states = new int[0];
        // Specs are tried in order: pressed, enabled, not enabled, then the empty spec as
        // catch-all; this same list is reused for the left-hand text.
        ColorStateList stateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}, states},
                colors);
        mRightTv.setTextColor(stateList);
        addView(mRightTv, rightTvlp);

        // 左边文字
        mLeftTextTv = new TextView(context);
        LayoutParams leftTvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTvlp.addRule(CENTER_VERTICAL);
        leftTvlp.setMargins(PBUtils.dipToPx(16f), 0, 0, 0);
        mLeftTextTv.setTextColor(stateList);
        mLeftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        addView(mLeftTextTv, leftTvlp);

        // icon
        mRightIv = new ImageView(context);
        mRightIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRightIv.setImageResource(R.drawable.psdk_account_question);
        LayoutParams rightIvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIvlp.addRule(ALIGN_PARENT_RIGHT);
        rightIvlp.addRule(CENTER_VERTICAL);
        // Both this icon and the right-hand text align to the parent's right and are centred
        // vertically with no rule between them, so when both are visible they draw in the same
        // area.
        rightIvlp.setMargins(0, 0, PBUtils.dipToPx(3f), 0);
        addView(mRightIv, rightIvlp);

        // 底部分割线
        mBottomLineView = new View(context);
        // A divider 0.5dp high, pinned to the bottom edge and spanning the full width.
        RelativeLayout.LayoutParams bottomLineLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PBUtils.dipToPx(0.5f));
        bottomLineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLineView, bottomLineLp);

        // The attributes are read only after every child exists, since the values below are
        // applied straight to them. By default the back button and title are shown, and the right
        // text, right icon, left text and divider are hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PTB, defStyleAttr, defStyleRes);
        int showType = ta.getInt(R.styleable.PTB_show_type, 0);
        boolean isShowLeftText = ta.getBoolean(R.styleable.PTB_left_text_visibile, false);
        boolean isShowLeftImg = ta.getBoolean(R.styleable.PTB_left_back_img_visibile, true);
        boolean isShowCenterTv = ta.getBoolean(R.styleable.PTB_center_tv_visible, true);
        boolean isShowRightTv = ta.getBoolean(R.styleable.PTB_right_tv_visible, false);
        boolean isShowRighIv = ta.getBoolean(R.styleable.PTB_right_iv_visible, false);
        boolean isShowBottomLine = ta.getBoolean(R.styleable.PTB_has_bottom_line, false);
        boolean isMatchBigSize = ta.getBoolean(R.styleable.PTB_title_match_big_size, false);
        String textLeft = ta.getString(R.styleable.PTB_left_text);
        String textCenter = ta.getString(R.styleable.PTB_center_text);
        String textRight = ta.getString(R.styleable.PTB_right_text);
        Drawable leftIcon = ta.getDrawable(R.styleable.PTB_left_drawable);
        Drawable rightIcon = ta.getDrawable(R.styleable.PTB_right_drawable);
        // Without bottom_line_color, the divider takes the theme's dividerColor.
        int bottomLineColor = ta.getColor(R.styleable.PTB_bottom_line_color, PBUtils.parseColor(themeConfig.dividerColor));
        ta.recycle();
        // Any non-zero show_type selects the rounded style; 0, or an absent attribute, keeps the
        // flat one.
        boolean radiusBackgroundType = (showType != 0);
        String backgroundColor = null;
        if (radiusBackgroundType) {
            backgroundColor = themeConfig.roundedBgColor;
        } else {
            backgroundColor = themeConfig.backgroundColor;
        }
        String colorTemp = PassportBridge.getPlatformApi().getTitleBarBgColor();
        if (!PBUtils.isNullOrEmpty(colorTemp)) {
            backgroundColor = colorTemp;
        }
        if (radiusBackgroundType) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            float conrnear = PBUtils.dipToPx(8f);
            //顶部圆角
            gradientDrawable.setCornerRadii(new float[]{conrnear, conrnear, conrnear, conrnear, 0, 0, 0, 0});
            // Only the rounded style passes a fallback, 0xFFFFFFFF, to parseColorOr; the flat
            // style below uses parseColor alone.
            int resultBgColor = PBUtils.parseColorOr(backgroundColor, 0xFFFFFFFF);
            gradientDrawable.setColor(resultBgColor);
            setBackground(gradientDrawable);
        } else {
            setBackgroundColor(PBUtils.parseColor(backgroundColor));
            // Large-font scaling of the title happens only in the flat style and only when
            // title_match_big_size is set; the rounded style keeps the 17dp title.
            if (isMatchBigSize && PassportEnv.isLargeFontEnabled()) {
                // 设置标题字体大小，根据系统大小字体设置变化
                if (PassportEnv.isExtraLargeFont()) {
                    mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(30f));
                } else {
                    PassportEnv.applyLargeFont(mCenterTv);
                }
            }
        }
        mCenterTv.setText(textCenter);
        // An XML drawable replaces the StateListDrawable set above, so the enabled-only behaviour
        // no longer applies to the back button.
        if (null != leftIcon) {
            mLeftBackImg.setBackground(leftIcon);
        }
        if (null != rightIcon) {
            mRightIv.setBackground(rightIcon);
        }
        mBottomLineView.setBackgroundColor(bottomLineColor);
        mLeftTextTv.setText(textLeft);
        mRightTv.setText(textRight);

        mLeftBackImg.setVisibility(isShowLeftImg ? VISIBLE : GONE);
        mCenterTv.setVisibility(isShowCenterTv ? VISIBLE : GONE);
        mRightTv.setVisibility(isShowRightTv ? VISIBLE : GONE);
        mRightIv.setVisibility(isShowRighIv ? VISIBLE : GONE);
        mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);

        // This runs after the visibility block, so showing the left text always hides the back
        // button, even when left_back_img_visibile is true.
        if (isShowLeftText) {
            mLeftTextTv.setVisibility(View.VISIBLE);
            mLeftTextTv.setEnabled(true);
            mLeftBackImg.setVisibility(GONE);
        }
    }

    public TextView getCenterTv() {
        return mCenterTv;
    }

    public TextView getLeftBackImgView() {
        return mLeftBackImg;
    }

    public TextView getLeftTextTv() {
        return mLeftTextTv;
    }

    public ImageView getRightImageView() {
        return mRightIv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public void changeLiteSize() {
        PassportEnv.applyFontSize(mCenterTv, "base_font_size_4-2");
        ViewGroup.LayoutParams lp = this.mLeftBackImg.getLayoutParams();
        // pickSize supplies one of 18, 20 or 22dp through PassportEnv; the LayoutParams object is
        // changed in place, so the new square size shows on the next layout pass.
        lp.width = lp.height = PBUtils.dipToPx(PassportEnv.pickSize(18, 20, 22));
    }
}
