/*
 * Styles a TextView as one of several themed buttons. Each constructor reads the button_type
 * attribute once and hands it to buildBgAndTextColor, which picks a builder by number. The
 * builders read colours from ThemeManager's current theme and parse them with PBUtils. Most set
 * both a background drawable and a text colour, usually a StateListDrawable paired with a
 * ColorStateList keyed on pressed and enabled. The flat styles share buildSolidBtn.
 * buildBgAndTextColor and the bind builders are public, so the view can be restyled after
 * inflation; a later call replaces the text colour and, except for the text-only style, the
 * background.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import keep.KeepAnnotation;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

import theme.ThemeConfig;
import theme.ThemeManager;

/**
 * Theme colours are parsed into fixed ints when a style is built, so a theme switch does not
 * change an existing button until buildBgAndTextColor runs again.
 */
@KeepAnnotation
public class PB extends TextView{

    /**
     * Chains through the two- and three-argument constructors with no attributes and style 0, so
     * init runs once; with nothing to read, the type comes back as 0 and the default green style
     * is built.
     */
    public PB(Context context) {
        this(context, null);
    }

    public PB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only usable from API 21, where TextView has the four-argument constructor; defStyleRes goes
     * to both super and init so the button_type lookup sees the same style resource.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // Passing defStyleAttr and defStyleRes lets button_type come from a theme attribute or
        // style as well as from the layout XML; a missing value reads as 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PB, defStyleAttr, defStyleRes);
        int type = array.getInt(R.styleable.PB_button_type, 0);
        array.recycle();
        // Styling runs after super has applied the XML attributes, so the background and text
        // colour set here override any given in the layout.
        buildBgAndTextColor(type);
    }

    /**
     * Maps a type number to a builder; unlisted numbers, including 0, 2, 6 and 13, fall to default
     * and give the 25dp flat green button. Several cases reuse one builder with a different corner
     * radius in dp: 9, 10 and 17 are the gray unbind style at 3, 4 and 8; 7 and 15 are blue-green
     * at 8 and 4; 12 is blue-green at 8 with the fullscreen disabled-text colour.
     */
    public void buildBgAndTextColor(int type) {
        switch (type) {
            case 1:
                buildWhiteBtn();
                break;
            case 3:
                buildLiteGreenBtn();
                break;
            case 4:
                buildLiteWhiteBtn();
                break;
            case 5:
                buildWhiteGradientBtn(2);
                break;
            case 7:
                buildBlueGreenBtn(8, false);
                break;
            case 8:
                buildBindBtn(3);
                break;
            case 9:
                buildUnBindBtn(3);
                break;
            case 10:
                buildUnBindBtn(4);
                break;
            case 11:
            	// Type 11 is the lite white palette at the full 25dp radius, whereas type 4 uses
            	// the same palette at 2dp.
            	buildWhiteBtn(25, true);
            	break;
            case 12:
            	buildBlueGreenBtn(8, true);
            	break;
            case 14:
                buildTextBtn();
                break;
            case 15:
                buildBlueGreenBtn(4, false);
                break;
            case 16:
                buildDialogBubble(true);
                break;
            case 17:
                buildUnBindBtn(8);
                break;
            case 18:
                buildTransBtn();
                break;
            case 19:
            	buildGreenBtn(2, false);
            	break;
            case 20:
                buildDialogBubble(false);
                break;
            case 21:
                buildOtherLoginButton();
                break;
            case 22:
                buildMasterDeviceBtn(4);
                break;
			case 23:
				// Type 23 is styled entirely by PBUIHelper with 22 and false as arguments; none of
				// this class's builders run for it.
				PBUIHelper.setLoginGreenBtn2024Style(this, 22, false);
				break;
            default:
                buildGreenBtn();
                break;
        }
    }

    /**
     * Flat 8dp button from the theme's trans colours, with no pressed or disabled variation.
     */
    private void buildTransBtn() {
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        buildSolidBtn(8, PBUtils.parseColor(theme.transBgColor), PBUtils.parseColor(theme.transTextColor));
    }


    /**
     * @param radiusDp dp
     */
    private void buildGreenBtn(int radiusDp, boolean gradient) {
        // Converted once and shared by all three state drawables so their corners match.
        int radiusPx = PBUtils.dipToPx(radiusDp);
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        // 正常可点击的背景
        GradientDrawable normalGradientDrawable;
        // gradient=true, reached by type 3 through buildLiteGreenBtn, swaps the flat fill for a
        // bottom-left to top-right two-colour gradient; only the normal state changes, the
        // disabled and pressed fills stay flat.
        if (gradient) {
            int[] colors = new int[]{PBUtils.parseColor(theme.gradientStartColor), PBUtils.parseColor(theme.gradientEndColor)};
            normalGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            normalGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }else{
            normalGradientDrawable = new GradientDrawable();
            normalGradientDrawable.setColor(PBUtils.parseColor(theme.greenBgColor));
        }
        normalGradientDrawable.setCornerRadius(radiusPx);

        // 正常不可点击的背景
        GradientDrawable disabledGradientDrawable = new GradientDrawable();
        disabledGradientDrawable.setColor(PBUtils.parseColor(theme.greenDisabledBgColor));
        disabledGradientDrawable.setCornerRadius(radiusPx);

        //按压效果
        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setColor(PBUtils.parseColor(theme.greenPressedBgColor));
        pressedGradientDrawable.setCornerRadius(radiusPx);

        // 当前使用的背景
        Drawable[] drawables2 = new Drawable[]{normalGradientDrawable, pressedGradientDrawable};
        // The pressed look stacks the pressed fill over the normal one: an opaque pressed colour
        // hides the normal layer, while a translucent one tints it.
        LayerDrawable colorDrawable2 = new LayerDrawable(drawables2);
        // 把当前背景放进状态选择器中
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable also picks its first matching entry, so pressed is tested before
        // enabled and the empty set, added last, is the catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable2);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalGradientDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledGradientDrawable);
        drawable.addState(new int[]{}, normalGradientDrawable);
        setBackground(drawable);

        int norColor = PBUtils.parseColor(theme.greenBtnTextColor);
        int disColor = PBUtils.parseColor(theme.greenBtnDisabledTextColor);
        int prsColor = PBUtils.parseColorOr(theme.greenBtnPressedTextColor, norColor);
        // Colours map to states by index: pressed, disabled, enabled, then default. A
        // ColorStateList also takes the first matching entry, so reordering the states changes
        // which colour wins.
        int[] colors = new int[]{prsColor, disColor, norColor, norColor};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{};
        ColorStateList csl = new ColorStateList(states, colors);
        setTextColor(csl);

    }

    /**
     * Radius is in dp and converted by buildSolidBtn; the result is a flat gray button with the
     * primary text colour and no pressed or disabled look.
     */
    public void buildUnBindBtn(int radius){
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        buildSolidBtn(radius, PBUtils.parseColor(theme.grayBgColor), PBUtils.parseColor(theme.primaryTextColor));
    }

    /**
     * Same gray background as buildUnBindBtn; only the text colour differs, taken from
     * masterDeviceTextColor.
     */
    public void buildMasterDeviceBtn(int radius){
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        buildSolidBtn(radius, PBUtils.parseColor(theme.grayBgColor), PBUtils.parseColor(theme.masterDeviceTextColor));
    }

    /**
     * Sets only the text colour, leaving whatever background the layout or an earlier build set.
     * The disabled colour is a fixed literal picked by isCustomLayerActive rather than a theme
     * field.
     */
    private void buildTextBtn(){
	    ThemeConfig theme = ThemeManager.getInstance().getTheme();
	    int norColor = PBUtils.parseColor(theme.greenTextColor);
	    int disColor = PBUtils.parseColor(
			    PBUtils.isCustomLayerActive() ?
					    "#6619A63E" : "#6600B32D");
	    int prsColor = PBUtils.parseColor(theme.greenTextColor);
	    int[] colors = new int[]{norColor, disColor, prsColor, norColor};
	    int[][] states = new int[4][];
	    states[0] = new int[]{android.R.attr.state_enabled};
	    states[1] = new int[]{-android.R.attr.state_enabled};
	    states[2] = new int[]{android.R.attr.state_pressed};
	    states[3] = new int[]{};
	    ColorStateList csl = new ColorStateList(states, colors);
	    setTextColor(csl);
    }

    private void buildWhiteBtn(int radiusDp, boolean isDurable) {
        // One 1dp stroke width is shared by the normal and disabled outlines; the pressed layer
        // sits over the stroked normal drawable instead of drawing its own stroke.
        int strokeWidthPx = PBUtils.dipToPx(1.0f);
        // 正常可点击的背景
        int radiusPx = PBUtils.dipToPx(radiusDp);
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radiusPx);
        // isDurable switches every colour to the theme's lite-white set except the pressed
        // background, which is whitePressedBgColor in both modes.
        gradientDrawable.setColor(PBUtils.parseColor(isDurable ? theme.liteWhiteBgColor : theme.whiteBgColor));
        gradientDrawable.setStroke(strokeWidthPx, PBUtils.parseColor(isDurable ? theme.liteWhiteStrokeColor : theme.whiteStrokeColor));

        // 正常不可点击的背景
        GradientDrawable disabledGradientDrawable = new GradientDrawable();
        disabledGradientDrawable.setColor(PBUtils.parseColor(isDurable ? theme.liteWhiteDisabledBgColor : theme.whiteDisabledBgColor));
        disabledGradientDrawable.setCornerRadius(radiusPx);
        disabledGradientDrawable.setStroke(strokeWidthPx, PBUtils.parseColor(isDurable ? theme.liteWhiteDisabledStrokeColor : theme.whiteDisabledStrokeColor));

        // 按压效果
        GradientDrawable colorGradientDrawable = new GradientDrawable();
        colorGradientDrawable.setColor(PBUtils.parseColor(theme.whitePressedBgColor));
        colorGradientDrawable.setCornerRadius(radiusPx);

        // 当前使用的背景
        Drawable[] drawables = new Drawable[] { gradientDrawable, colorGradientDrawable };
        LayerDrawable colorDrawable = new LayerDrawable(drawables);
        // 把当前背景放进状态选择器中
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, colorDrawable);
        drawable.addState(new int[] { android.R.attr.state_enabled }, gradientDrawable);
        drawable.addState(new int[] { -android.R.attr.state_enabled }, disabledGradientDrawable);
        drawable.addState(new int[] { }, gradientDrawable);
        setBackground(drawable);

        int norColor = PBUtils.parseColor(isDurable ? theme.liteWhiteTextColor : theme.whiteBtnTextColor);
        int disColor = PBUtils.parseColor(isDurable ? theme.liteWhiteDisabledTextColor : theme.whiteBtnDisabledTextColor);
        int prsColor = PBUtils.parseColor(isDurable ? theme.liteWhiteTextColor : theme.whiteBtnTextColor);
        // Three entries in the order enabled, disabled, catch-all; prsColor lands on the catch-all
        // and is built from the same field as norColor, so pressing never changes the text colour.
        int[] colors = new int[] { norColor, disColor, prsColor };
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_enabled };
        states[1] = new int[] { -android.R.attr.state_enabled };
        states[2] = new int[] {};
        ColorStateList csl = new ColorStateList(states, colors);
        setTextColor(csl);
    }

    private void buildWhiteBtn() {
        // Type 1: the regular white palette at 25dp.
        buildWhiteBtn(25, false);
    }

	/**
	 * @param radiusDp 背景圆角半径
	 */
	private void buildWhiteGradientBtn(int radiusDp){
		int radiusPx = PBUtils.dipToPx(radiusDp);
		ThemeConfig theme = ThemeManager.getInstance().getTheme();
	    GradientDrawable solidBtn = new GradientDrawable(
			    GradientDrawable.Orientation.BL_TR, new int[]{
					    PBUtils.parseColor(theme.gradientStartColor), PBUtils.parseColor(theme.gradientEndColor)});
	    solidBtn.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    solidBtn.setCornerRadius(radiusPx);
		// 中间白色
	    GradientDrawable solidContent = new GradientDrawable();
		solidContent.setColor(PBUtils.parseColor(theme.whiteBgColor));
		// This radius is 1 pixel, not dp, so the inner corners stay nearly square at any density.
		solidContent.setCornerRadius(1f);
		// 边框叠加1.5dp的渐变色
		Drawable[] drawables2 = new Drawable[]{solidBtn, solidContent};
		LayerDrawable colorDrawable2 = new LayerDrawable(drawables2);
		// The white layer is inset 1.5dp on every side, leaving a 1.5dp gradient ring around it;
		// on a 100dp-wide button the white core is 97dp wide.
		int offset = PBUtils.dipToPx(1.5f);
		colorDrawable2.setLayerInset(1, offset, offset, offset, offset);
		// A single drawable with no state list, so pressed and disabled look the same as normal.
		setBackground(colorDrawable2);

		// A plain int colour, with no state variation.
		setTextColor(PBUtils.parseColor(theme.whiteBtnTextColor));
	}

    private void buildGreenBtn() {
        // Default case: flat green at 25dp.
        buildGreenBtn(25, false);
    }

    private void buildLiteGreenBtn(){
        // Type 3: gradient green at 2dp.
        buildGreenBtn(2, true);
    }

    private void buildBlueGreenBtn(int radiusDp, boolean fullscreen){
        int radiusPx = PBUtils.dipToPx(radiusDp);
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        int normalStart = PBUtils.parseColor(theme.blueGreenStartColor);
        int normalCenter = PBUtils.parseColor(theme.blueGreenEndColor);
        int normalEnd = PBUtils.parseColor(theme.blueGreenEndColor);
        int disableStart = PBUtils.parseColor(theme.blueGreenDisabledStartColor);
        int disableCenter = PBUtils.parseColor(theme.blueGreenDisabledEndColor);
        int disableEnd = PBUtils.parseColor(theme.blueGreenDisabledEndColor);

        // The centre and end stops are the same colour, and GradientDrawable spreads three stops
        // evenly, so the start colour blends to the end colour across the first half and the
        // second half is flat.
        int[] normalColors = new int[]{normalStart, normalCenter, normalEnd};
        GradientDrawable normalDra = new GradientDrawable(GradientDrawable.Orientation.BL_TR, normalColors);
        normalDra.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalDra.setCornerRadius(radiusPx);

        int[] disableColors = new int[]{disableStart, disableCenter, disableEnd};
        GradientDrawable disableDra = new GradientDrawable(GradientDrawable.Orientation.BL_TR, disableColors);
        disableDra.setCornerRadius(radiusPx);

        GradientDrawable pressDra = new GradientDrawable();
        pressDra.setColor(PBUtils.parseColor(theme.greenPressedBgColor));
        pressDra.setCornerRadius(radiusPx);
        // As in buildGreenBtn, the pressed fill is stacked over the normal gradient.
        Drawable[] colorsDra = new Drawable[]{normalDra, pressDra};
        LayerDrawable pressedDra = new LayerDrawable(colorsDra);
        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDra);
        bgDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDra);
        bgDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDra);
        bgDrawable.addState(new int[]{}, normalDra);

        setBackground(bgDrawable);
        int norColor = PBUtils.parseColor(theme.greenBtnTextColor);

        // A fixed literal: fullscreen (type 12) always gets one value; otherwise
        // isCustomLayerActive picks between two.
        int disColor = PBUtils.parseColor(fullscreen ? "#66FFFFFF" :
                PBUtils.isCustomLayerActive() ? "#80DFE3EB" : "#80FFFFFF");
        int prsColor = PBUtils.parseColorOr(theme.greenBtnPressedTextColor, norColor);
        int[] colors = new int[]{prsColor, disColor, norColor, norColor};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{};
        ColorStateList csl = new ColorStateList(states, colors);
        setTextColor(csl);
    }

    private void buildOtherLoginButton(){
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        int backgroundColor = PBUtils.parseColor(theme.otherLoginBgColor);
        // The corner radius depends on login state at build time, 22dp when isNotLoggedIn is true
        // and 8dp otherwise; a later login does not reshape the button until it is rebuilt.
        buildSolidBtn(PBUtils.isNotLoggedIn() ? 22: 8, backgroundColor, PBUtils.parseColor(theme.primaryTextColor));
    }

    /**
     * 实心圆角按钮
     */
    private void buildSolidBtn(int radiusDp, int backgroundColor, int textColor) {
        // Shared by the trans, unbind, master-device, other-login and bind styles: one
        // GradientDrawable with no state list and one text colour, so pressed and disabled look
        // unchanged.
        int radiusPx = PBUtils.dipToPx(radiusDp);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(radiusPx);
        setBackground(gradientDrawable);
        setTextColor(textColor);
    }

    /**
     * 绑定设备按钮
     */
    public void buildBindBtn(int radius){
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        // The background is a fixed ARGB literal picked by isCustomLayerActive, not a theme
        // colour; only the text colour comes from the theme.
        buildSolidBtn(radius, PBUtils.isCustomLayerActive() ? 0xFF172E25 : 0xFFE4FAE9,
                PBUtils.parseColor(theme.greenTextColor));
    }

    private void buildLiteWhiteBtn(){
        buildWhiteBtn(2, true);
    }

	private void buildDialogBubble(boolean top){
		ThemeConfig theme = ThemeManager.getInstance().getTheme();
		// top=true (type 16) and top=false (type 20) get different literal gradient pairs, each
		// pair switched again by isCustomLayerActive; no theme colour is used for the gradient.
		String topGradientStartColor = PBUtils.isCustomLayerActive() ? "#FFD64D6F" : "#FFFF7396";
		if(!top){
			topGradientStartColor = PBUtils.isCustomLayerActive() ? "#FFF2CF9D" : "#FFF7E1C1";
		}
		String topGradientEndColor = PBUtils.isCustomLayerActive() ? "#FFE65076" : "#FFF5567D";
		if(!top){
			topGradientEndColor = PBUtils.isCustomLayerActive() ? "#FFD9A764" : "#FFE6B673";
		}

		GradientDrawable topGradientDra = new GradientDrawable(
				GradientDrawable.Orientation.BL_TR,
				new int[]{
						PBUtils.parseColor(topGradientStartColor),
						PBUtils.parseColor(topGradientEndColor)
				});
		topGradientDra.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left, so three corners get 4dp and the bottom-left gets 1dp.
		topGradientDra.setCornerRadii(new float[]{
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(4.0f),
				PBUtils.dipToPx(1.0f),
				PBUtils.dipToPx(1.0f)
		});
		setBackground(topGradientDra);

		int topTextColor = PBUtils.parseColor(theme.whiteBgColor);
		// The top variant reuses the theme's whiteBgColor as its text colour; the other gets a
		// fixed literal.
		setTextColor(top ? topTextColor : PBUtils.parseColor("#FF663C00"));
	}
}
