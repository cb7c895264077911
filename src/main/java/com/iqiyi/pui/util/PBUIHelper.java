/*
 * Static helpers for the passport UI. They paint view backgrounds and text colors from the current
 * ThemeManager config, or from fixed color pairs chosen by PBUtils.isCustomLayerActive(). They
 * also show and hide the soft keyboard, measure screen and fold-screen layout, and launch account,
 * verification and slide-check screens through explicit intents. showBgByType is an int-keyed
 * dispatcher, and several private background painters can be reached only through it. The launch
 * helpers read login state from PassportBridge, and the toAccountActivity overloads all funnel
 * into one six-argument version. The only mutable state is a static flag that stops
 * protocolShakeAnimator from starting a second shake while one is running.
 */
package com.iqiyi.pui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportEnv;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PDV;
import psdk.view.PLL;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import passport.http.PasswordEncryptor;
import passport.util.DeviceUtils2;
import passport.util.FingerPrintHelper;
import passport.util.PBUtils;
import passport.util.PassportLog;
import router.registry.RegistryJsonBuilder;
import theme.DarkThemeConfig;
import theme.ThemeConfig;
import theme.ThemeManager;

public class PBUIHelper {

    /**
     * Set to true when a shake starts and cleared only in that animation's onAnimationEnd. While
     * it is true, further protocolShakeAnimator calls return at once, so repeated taps do not
     * stack shakes.
     */
    private static boolean isProtocolAnimator = false;

    /**
     * Appended as a query parameter to every slide-check URL built by toSlideInspection and
     * toPadSlideInspection, before any other appended parameter.
     */
    public final static String PSDK_COMMON_VERIFY_PARAMS = "product=bind";
    /**
     * Appended right after PSDK_COMMON_VERIFY_PARAMS, and only when PBUtils.isDarkMode reports
     * dark for the launching activity.
     */
    public final static String PSDK_COMMON_DARK_PARAMS = "mode=dark&showHelp=false";

    private static final String TAG = "PBUIHelper--->";

    /**
     * Reports its result through the callback, not a return value. It calls onFail("logout") when
     * nobody is logged in and onFail("bound") when the account already has a phone. Otherwise it
     * starts a user-info refresh with the same callback and opens a message dialog. The callback
     * is used without a null check, so callers must pass one.
     */
    public static void bindPhoneAndChargeTimes(Context context, Callback<String> callback) {
        if (!PassportBridge.isLoggedIn()) {
            callback.onFail("logout");
            return;
        }

        String phone = PassportUtil.getPhone();
        if (!PBUtils.isNullOrEmpty(phone)) {
            callback.onFail("bound");
            return;
        }

        // The callback is handed to the user-info refresh here; it is not passed to the dialog
        // shown below.
        app.login2.LoginManager.getInstance().refreshUserInfo(callback);

        // The dialog payload is built by RegistryJsonBuilder from the fixed pair 1 and 193 plus
        // actionid "3", then shown with the last argument false.
        RegistryJsonBuilder b = new RegistryJsonBuilder(1, 193);
        b.addParam("actionid", "3");
        MsgDialogActivity.show(context, b.build(), false);
    }

    /**
     * Uses the elder variant of the protocol string when PassportEnv.isTalriTia() is true, and
     * colors its links with the theme's linkColor through buildLinkText.
     */
    public static void buildDefaultProtocolText(Activity activity, TextView tv) {
        String text = activity.getString(R.string.psdk_default_protocol);
        buildLinkText(tv, PassportEnv.isTalriTia() ? activity.getString(R.string.psdk_default_protocol_elder) : text,
            PBUtils.parseColor(ThemeManager.getInstance().getConfig().linkColor));
    }

    /**
     * Turns an HTML string into styled text whose anchors open through WebLinkSpan instead of
     * URLSpan; a null TextView makes it a no-op. Example: "Agree to <a href='u'>Terms</a>" becomes
     * the text "Agree to Terms", with "Terms" tinted linkColor and a tap on it passing u to
     * WebLinkSpan.
     */
    public static void buildLinkText(TextView textView, String htmlText, int linkColor) {
        if (textView == null) {
            return;
        }

        // The one-argument Html.fromHtml is deprecated on newer API levels; the annotation only
        // silences that warning, and the legacy parsing mode is still used.
        @SuppressWarnings("deprecation")
        Spanned source = Html.fromHtml(htmlText);

        // A SpannableString copy is needed because the returned Spanned is read-only, while
        // removeSpan and setSpan below need a mutable span container.
        SpannableString spannable = new SpannableString(source);
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                int start = spannable.getSpanStart(urlSpan);
                int end = spannable.getSpanEnd(urlSpan);
                String url = urlSpan.getURL();

                // The URLSpan is removed before WebLinkSpan is added, so LinkMovementMethod finds
                // only one clickable span on the range and a tap runs only the custom handler.
                spannable.removeSpan(urlSpan);
                // SPAN_EXCLUSIVE_EXCLUSIVE stops both new spans from growing over text inserted at
                // either edge of the link range.
                spannable.setSpan(new WebLinkSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color comes from a separate span because WebLinkSpan.updateDrawState only
                // turns off the underline and leaves the paint color alone.
                spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // A transparent highlight hides the block that LinkMovementMethod would otherwise paint
        // over a link while it is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without a movement method, ClickableSpan.onClick is never called for taps inside the
        // TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns dipToPx(40) only when getVirtualNavBarHeight reports zero or less, otherwise 0.
     * Example: a decor height of 2400 and a visible bottom of 2280 give 120, so the margin is 0.
     * Equal values give 0, so the margin becomes 40dp in pixels.
     */
    public static int getFoldBottomMargin(Activity activity) {
        int margin = 0;
        if (getVirtualNavBarHeight(activity) <= 0) {
            margin = PBUtils.dipToPx(40f);
        }
        return margin;
    }

    /**
     * Delegates to PBUtils.formatMaskedPhone with "****" as the mask text; the area code is passed
     * through unchanged.
     */
    public static String getFormatNumber(String phone, String mAreaCode) {
        return PBUtils.formatMaskedPhone(phone, mAreaCode, "****");
    }

    /**
     * Reads the pixel height from the context's resource display metrics; getScreenWidth below is
     * the matching width read.
     */
    public static int getScreenHeight(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * The size is in dp and is converted with PBUtils.dipToPx before measuring. The float width is
     * truncated, so 123.7px becomes 123.
     */
    public static int getTextMeasureWidth(float size, String text) {
        int width = 0;
        try {
            Paint textPaint = new Paint();
            textPaint.setTextSize(PBUtils.dipToPx(size));
            float measureWidth = textPaint.measureText(text);
            width = (int) measureWidth;
        } catch (Exception e) {
            // measuring failed, fall back to 0
        }

        return width;
    }

    /**
     * Estimates the bottom inset as the decor view height minus the bottom of the visible display
     * frame; a null activity or window yields 0. Before the decor view is laid out its getHeight()
     * is 0, so the difference can be negative, and getFoldBottomMargin treats that like no bar.
     */
    private static int getVirtualNavBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        if (activity.getWindow() == null) {
            return 0;
        }

        // 获取虚拟导航键高度
        View decorView = activity.getWindow().getDecorView();

        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Anything that shortens the visible frame, including a shown soft keyboard, also adds to
        // this difference.
        int height = decorView.getHeight() - rect.bottom;
        return height;
    }

    /**
     * Asks the host screen API, reached through PassportBridge, for the window width;
     * isFoldDeviceOpen compares this value against a 600dp threshold.
     */
    public static int getWindowWidth(Activity activity) {
        return PassportBridge.getConfigApi().getScreenApi().getWindowWidth(activity);
    }

    /**
     * Hides the keyboard bound to the given view's window token. Nothing happens for a null view
     * or when the system service is missing.
     */
    public static void hideKeyboard(View editText) {
        if (editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Unlike hideKeyboard, this uses whichever view currently has focus in the activity, and it
     * does nothing when no view is focused.
     */
    public static void hideSoftkeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

        }
    }

    /**
     * True when the window width is strictly greater than PBUtils.dipToPxWithContext(activity,
     * 600). Example: if that threshold is 1650px, an 1800px window counts as open and a 1080px one
     * does not.
     */
    public static boolean isFoldDeviceOpen(Activity activity) {
        return getWindowWidth(activity) > PBUtils.dipToPxWithContext(activity, 600.0f);
    }

    /**
     * Transparent UI, actionid 63 and the two jalveto request ids always use the normal layout
     * even on a fold screen.
     */
    public static boolean isFoldDeviceUi(PBActivity activity) {
        // A null activity skips this check and the next, and falls through to the request-id test
        // and the fold-screen flag.
        if (activity != null && activity.isTransUi()) {
            return false;
        }
        // -1000 is the default when the extra is missing, so only an explicit actionid of 63 takes
        // this early return.
        if (activity != null && activity.getIntent() != null
            && 63 == PBUtils.getIntExtraSafe(activity.getIntent(), "actionid", -1000)) {
            return false;
        }
        // The request id is read from the LoginManager singleton, not from the activity, so this
        // exclusion applies to whichever activity is passed.
        if ("jalveto_new".equals(app.login2.LoginManager.getInstance().getRequestId())
            || "jalveto_old".equals(app.login2.LoginManager.getInstance().getRequestId())) {
            return false;
        }

        // The host's fold-screen flag decides only when none of the exclusions above matched.
        return PassportBridge.getConfigApi().getScreenApi().isFoldScreen();
    }

    /**
     * True only when JumpToVipManager.jumpType is non-empty and the PassportBridge context passes
     * one of the two app checks in DeviceUtils2.
     */
    public static boolean matchVipResource() {
        if (PBUtils.isNullOrEmpty(JumpToVipManager.jumpType)) {
            // 当现在登录页面开启jumpvip弹窗功能时，次逻辑才生效
            return false;
        }

        if (DeviceUtils2.isIqiyiApp(PassportBridge.getContext())
            || DeviceUtils2.isLiteApp(PassportBridge.getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Shakes the layout horizontally between -6dp and +4dp at 50ms per pass. setRepeatCount(5)
     * with REVERSE gives six passes, about 300ms in all. fillAfter is not set, so the view returns
     * to its laid-out position afterwards. A null layout, or a shake that is already running,
     * makes the call a no-op.
     */
    public static void protocolShakeAnimator(PLL protoacolLayout) {
        if (isProtocolAnimator || protoacolLayout == null) {
            return;
        }

        // The flag is set before startAnimation so that any call arriving during the shake is
        // rejected; nothing but onAnimationEnd clears it.
        isProtocolAnimator = true;
        int toLeftX = -PBUtils.dipToPx(6);
        int toRightX = PBUtils.dipToPx(4);
        Animation anim = new TranslateAnimation(toLeftX, toRightX, 0, 0);
        anim.setDuration(50);
        anim.setRepeatCount(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isProtocolAnimator = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        protoacolLayout.startAnimation(anim);
    }

    /**
     * Restores the non-fold look: the theme's mainColor with only the top corners rounded, then
     * setFoldMargin sets all three margins to 0. It is the counterpart of setFoldBgWithAllRound.
     */
    public static void resetFoldCloseBgWithTopRound(Activity activity, View view, int defaultRadius) {
        if (view == null) {
            return;
        }

        setLiteBgWithTopRound(view, defaultRadius);

        setFoldMargin(activity, false, view);
    }

    /**
     * Paints the mask with a fixed color picked by PBUtils.isCustomLayerActive(). radiusPx is
     * already in pixels and applies to all corners, and Color.WHITE is the fallback argument given
     * to parseColorOr.
     */
    public static void setBgAllRoundDialogMask(View maskView, int radiusPx) {
        if (maskView == null) {
            return;
        }

        String alphaColor;
        if (PBUtils.isCustomLayerActive()) {
            alphaColor = "#E6000000";
        } else {
            alphaColor = "#E6FFFFFF";
        }

        GradientDrawable radiusBg = new GradientDrawable();
        // GradientDrawable takes corner radii as x and y pairs for top-left, top-right,
        // bottom-right and bottom-left, so eight equal values round every corner alike.
        radiusBg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });
        radiusBg.setColor(PBUtils.parseColorOr(alphaColor, Color.WHITE));
        maskView.setBackground(radiusBg);
    }

    /**
     * Builds a rectangle with 2dp corners. Its 1px stroke uses the fill color, so the outline does
     * not show as a separate border.
     */
    public static void setBgForLoadingView(View loadingView) {
        if (loadingView == null) {
            return;
        }
        GradientDrawable loadingBg = new GradientDrawable();
        loadingBg.setCornerRadius(PBUtils.dipToPx(2f));

        int bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = 0xFA475366;
        } else {
            bgColor = 0xF5435570;
        }
        loadingBg.setColor(bgColor);
        loadingBg.setStroke(1, bgColor);
        loadingBg.setShape(GradientDrawable.RECTANGLE);
        loadingView.setBackground(loadingBg);
    }

    /**
     * Uses the same all-corner shape as setBgAllRoundDialogMask and differs only in the fixed
     * color pair for the two isCustomLayerActive states.
     */
    public static void setBigLoadingDialog(View loadingView, int radiusPx) {
        if (loadingView == null) {
            return;
        }

        String bigLoadingColor;
        if (PBUtils.isCustomLayerActive()) {
            bigLoadingColor = "#F0464F61"; // 暗色模式下 Loading 背景
        } else {
            bigLoadingColor = "#F0384359"; // 明亮模式下 Loading 背景
        }

        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });
        radiusBg.setColor(PBUtils.parseColorOr(bigLoadingColor, Color.WHITE));
        loadingView.setBackground(radiusBg);
    }

    /**
     * Fills with the theme's editBgColor at a fixed 12dp radius. There is no radius parameter, so
     * showBgByType case 12 ignores the radius it was given.
     */
    public static void setEditBgWithAllRound(View editBgView) {
        if (editBgView == null) {
            return;
        }

        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadius(PBUtils.dipToPx(12));
        radiusBg.setColor(PBUtils.parseColor(ThemeManager.getInstance().getConfig().editBgColor));
        editBgView.setBackground(radiusBg);
    }

    /**
     * Rounds only the two top corners by 12dp; the last four zeros keep the bottom corners square.
     */
    public static void setEditDialogBgWithTopRound(View editBgView) {
        if (editBgView == null) {
            return;
        }

        GradientDrawable radiusBg = new GradientDrawable();
        int radius = PBUtils.dipToPx(12);
        radiusBg.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
        radiusBg.setColor(PBUtils.parseColor(PBUtils.isCustomLayerActive() ? "#FF1E2126" : "#FFFFFFFF"));
        editBgView.setBackground(radiusBg);
    }

    /**
     * Applies the fold-screen look: the theme's mainColor with all corners rounded by
     * defaultRadius pixels, then fold margins from setFoldMargin with isFold true.
     */
    public static void setFoldBgWithAllRound(Activity activity, View view, int defaultRadius) {
        if (view == null) {
            return;
        }

        setLiteBgWithAllRound(view, defaultRadius);

        setFoldMargin(activity, true, view);
    }

    /**
     * Writes margins in place on the view's existing layout params. With isFold true, each side
     * margin is 20% of the screen width and the bottom margin comes from getFoldBottomMargin; with
     * false, all three become 0. Example: a 1080px-wide screen gives (int)(1080 * 0.2) = 216px per
     * side. Null params, or params of any other class, are left untouched, and the top margin is
     * never changed.
     */
    private static void setFoldMargin(Activity activity, boolean isFold, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The screen width comes from the PassportBridge context, not from the activity argument,
        // which is used only by getFoldBottomMargin.
        int hMargin = (int) (getScreenWidth(PassportBridge.getContext()) * 0.2);
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = isFold ? getFoldBottomMargin(activity) : 0;
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = isFold ? hMargin : 0;
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = isFold ? hMargin : 0;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = isFold ? getFoldBottomMargin(activity) : 0;
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = isFold ? hMargin : 0;
            ((RelativeLayout.LayoutParams) layoutParams).rightMargin = isFold ? hMargin : 0;

        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = isFold ? getFoldBottomMargin(activity) : 0;
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = isFold ? hMargin : 0;
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = isFold ? hMargin : 0;
        }
    }

    /**
     * With visibility true, it switches rounding to an overlay in the theme's mainColor unless it
     * is already OVERLAY_COLOR. With false, it switches to BITMAP_ONLY unless already set. Nothing
     * changes when the hierarchy or its rounding params are null.
     */
    public static void setGifCorners(PDV passportDraweeView, boolean visibility) {
        GenericDraweeHierarchy gifHierarchy = passportDraweeView.getHierarchy();
        if (gifHierarchy == null) {
            return;
        }

        RoundingParams gifRoundingParams = gifHierarchy.getRoundingParams();
        if (gifRoundingParams == null) {
            return;
        }

        if (visibility) {
            // Checking the rounding method first skips pushing identical params back into the
            // hierarchy on repeated calls.
            if (gifRoundingParams.getRoundingMethod() != RoundingParams.RoundingMethod.OVERLAY_COLOR) {
                gifRoundingParams.setOverlayColor(PBUtils.parseColorOr(ThemeManager.getInstance().getConfig().mainColor, Color.WHITE));
                // The params object is mutated, then set back on the hierarchy so the change takes
                // effect.
                gifHierarchy.setRoundingParams(gifRoundingParams);
            }
        } else {
            if (gifRoundingParams.getRoundingMethod() != RoundingParams.RoundingMethod.BITMAP_ONLY) {
                gifRoundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
                gifHierarchy.setRoundingParams(gifRoundingParams);
            }
        }
    }

    /**
     * Reachable only through showBgByType case 28. It paints a corner-less rectangle in one of two
     * fixed colors.
     */
    private static void setHonorAuthPageBg(View sdkWebHolderLayout) {
        if (sdkWebHolderLayout == null) {
            return;
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FF000000";
        } else {
            bgColor = "#FFF2F5FA";
        }

        GradientDrawable editDial = new GradientDrawable();
        editDial.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        editDial.setShape(GradientDrawable.RECTANGLE);
        sdkWebHolderLayout.setBackground(editDial);
    }

    /**
     * SRC_IN keeps only the icon's shape and paints all of it in the filter color, so the vector's
     * own colors are discarded in favor of the pair chosen by isCustomLayerActive.
     */
    public static void setImageCloseView(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        imageView.setImageResource(R.drawable.vector_base_close);

        // 深色模式下，关闭按钮为白色
        imageView.setColorFilter(PBUtils.isCustomLayerActive() ? 0x59FFFFFF : 0x59000000, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints the same way as setImageCloseView, but for any vector resource and with a different
     * fixed color pair.
     */
    public static void setImageViewVector(ImageView imageView, int vectorId) {
        if (imageView == null) {
            return;
        }

        imageView.setImageResource(vectorId);

        imageView.setColorFilter(PBUtils.isCustomLayerActive() ? 0xBFFFFFFF : 0xBF000000, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The radius is in pixels and used as given; theme.mainColor is parsed with Color.WHITE as the
     * fallback argument.
     */
    public static void setLiteBgWithAllRound(View view, int defaultRadius) {
        if (view == null) {
            return;
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        GradientDrawable pageBgShape = new GradientDrawable();

        pageBgShape.setCornerRadius(defaultRadius);

        pageBgShape.setColor(PBUtils.parseColorOr(theme.mainColor, Color.WHITE));

        view.setBackground(pageBgShape);
    }

    /**
     * Works like setLiteBgWithAllRound, but the fill comes from a fixed color pair keyed on
     * isCustomLayerActive instead of the theme config.
     */
    public static void setLiteBgWithAllRoundNew(View view, int defaultRadius) {
        if (view == null) {
            return;
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FF151517";
        } else {
            bgColor = "#FFFFFFFF";
        }
        GradientDrawable pageBgShape = new GradientDrawable();

        pageBgShape.setCornerRadius(defaultRadius);
        pageBgShape.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));

        view.setBackground(pageBgShape);
    }

    /**
     * Works like setLiteBgWithAllRound, but fills with the theme's pageBgColor instead of
     * mainColor.
     */
    public static void setLiteBgWithAllRoundOther(View view, int defaultRadius) {
        if (view == null) {
            return;
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        GradientDrawable pageBgShape = new GradientDrawable();

        pageBgShape.setCornerRadius(defaultRadius);

        pageBgShape.setColor(PBUtils.parseColorOr(theme.pageBgColor, Color.WHITE));

        view.setBackground(pageBgShape);
    }

    /**
     * Rounds only the top corners, with the radius in pixels. resetFoldCloseBgWithTopRound and
     * showBgByType case 5 reach it.
     */
    public static void setLiteBgWithTopRound(View view, int radius) {
        if (view == null) {
            return;
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        GradientDrawable pageBgShape = new GradientDrawable();
        pageBgShape.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });

        pageBgShape.setColor(PBUtils.parseColorOr(theme.mainColor, Color.WHITE));

        view.setBackground(pageBgShape);
    }

    /**
     * Builds a state-driven gradient button; dipRadius is in dp and converted once. The
     * backgrounds and the text colors use the same state order: pressed, enabled, not enabled,
     * then a catch-all.
     */
    public static void setLoginGreenBtn2024Style(TextView btnView, int dipRadius, boolean switchChecked) {
        int radius = PBUtils.dipToPx(dipRadius);
        // 默认背景
        GradientDrawable normal;
        // 不可点击背景
        GradientDrawable disable;
        // 点击背景
        GradientDrawable pressedBg;
        // 最终使用的背景
        StateListDrawable selectedBg;

        int shaderLowerColor;
        int shaderMiddleColor;
        int shaderTopColor;

        // The gradient has three stops, lower, middle and top, drawn from bottom-left to
        // top-right; the last two stops both read gradientMidColor.
        shaderLowerColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().gradientStartColor);
        shaderMiddleColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().gradientMidColor);
        shaderTopColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().gradientMidColor);

        // The disabled background repeats one color three times, so it is a solid fill built as a
        // gradient.
        int disableShader = PBUtils.parseColor(ThemeManager.getInstance().getConfig().gradientEndColor);

        // 默认背景设置
        normal = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
            new int[] { shaderLowerColor, shaderMiddleColor, shaderTopColor });
        normal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normal.setCornerRadius(radius);

        // 按钮的不可点击背景
        disable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
            new int[] { disableShader, disableShader, disableShader });
        disable.setCornerRadius(radius);

        //按钮的点击背景
        pressedBg = new GradientDrawable();
        pressedBg.setColor(PBUtils.parseColor(ThemeManager.getInstance().getConfig().pressedBgColor));
        pressedBg.setCornerRadius(radius);

        // 配置 不可点击，可点击，默认正常背景
        selectedBg = new StateListDrawable();
        // The pressed state stacks the pressedBgColor shape over the normal gradient, so the
        // gradient shows through wherever the overlay color is translucent.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { normal, pressedBg });
        // StateListDrawable uses the first entry whose states match, so pressed must come before
        // enabled. Otherwise an enabled, pressed button would match the enabled entry and never
        // show the overlay.
        selectedBg.addState(new int[] { android.R.attr.state_pressed }, layerDrawable);
        selectedBg.addState(new int[] { android.R.attr.state_enabled }, normal);
        selectedBg.addState(new int[] { -android.R.attr.state_enabled }, disable);
        selectedBg.addState(new int[] {}, normal);
        btnView.setBackground(selectedBg);

        int disableBtnTextColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().buttonTextEnabledColor);
        int btnTextColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().buttonTextDisabledColor);
        int pressedBtnTextColor = PBUtils.parseColor(ThemeManager.getInstance().getConfig().buttonTextPressedColor);
        // The fourth, catch-all entry reuses the enabled color.
        int checkBtnTextColor = disableBtnTextColor;
        int[] colors = new int[] { pressedBtnTextColor, disableBtnTextColor, btnTextColor, checkBtnTextColor };
        int[][] states = new int[4][]; // 注意这里要是4，因为每个索引处有一个数组
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_enabled };
        states[2] = new int[] { -android.R.attr.state_enabled };
        states[3] = new int[] {};

        // ColorStateList also takes the first matching state set, and colors[i] pairs with
        // states[i], so both arrays must stay in the same order and have the same length.
        ColorStateList colorList = new ColorStateList(states, colors);
        btnView.setTextColor(colorList);
    }

    /**
     * isWhite selects theme.mainColor, otherwise theme.pageBgColor. showBgByType cases 3 and 4
     * pass true and false.
     */
    public static void setLoginPageBg(View view, boolean isWhite) {
        if (view == null) {
            return;
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        view.setBackgroundColor(PBUtils.parseColorOr(isWhite ? theme.mainColor : theme.pageBgColor, Color.WHITE));
    }

    public static void setManagerOneDeviceBg(View sdkWebHolderLayout) {
        if (sdkWebHolderLayout == null) {
            return;
        }
        // setForceDarkAllowed exists from API 29; the > 29 check applies it only from API 30 up,
        // so the system does not recolor the fixed background chosen below.
        if (Build.VERSION.SDK_INT > 29) {
            sdkWebHolderLayout.setForceDarkAllowed(false);
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FF14161A";
        } else {
            bgColor = "#FFFFFFFF";
        }

        GradientDrawable editDial = new GradientDrawable();
        editDial.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        sdkWebHolderLayout.setBackground(editDial);

    }

    /**
     * Reached through showBgByType case 24. It paints a corner-less fill in one of two fixed
     * colors, with forced dark turned off on newer API levels.
     */
    public static void setNewManagerBG(View pageParent) {
        if (pageParent == null) {
            return;
        }

        // 不让系统对此视图强制暗黑模式
        if (Build.VERSION.SDK_INT > 29) {
            pageParent.setForceDarkAllowed(false);
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FF0C0D0F";
        } else {
            bgColor = "#FFF2F5FA";
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        pageParent.setBackground(shape);
    }

    /**
     * Uses setBackgroundColor rather than a GradientDrawable, so there are no corners; the fill is
     * the theme's editBgColor.
     */
    public static void setNewVerifyBg(View pageParent) {
        if (pageParent == null) {
            return;
        }
        pageParent.setBackgroundColor(PBUtils.parseColorOr(ThemeManager.getInstance().getConfig().editBgColor, Color.WHITE));
    }

    /**
     * Private and reachable only through showBgByType case 18. All four corners take radiusPx as
     * given, in pixels.
     */
    private static void setPadAreaCodeDialogBg(View view, int radiusPx) {
        if (view == null) {
            return;
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FF333539";
        } else {
            bgColor = "#FF384359";
        }

        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });
        radiusBg.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        view.setBackground(radiusBg);

    }

    /**
     * Paints a translucent fill with a 0.5dp outline; the fill and stroke colors switch together
     * on isCustomLayerActive.
     */
    private static void setPadScanMask(View view, int radiusPx) {
        if (view == null) {
            return;
        }

        String bgColor;
        String strokeColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#E614161A";
            strokeColor = "#14FFFFFF";
        } else {
            bgColor = "#E6FFFFFF";
            strokeColor = "#14000000";
        }

        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });
        radiusBg.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        radiusBg.setStroke(PBUtils.dipToPx(0.5f), PBUtils.parseColor(strokeColor));
        radiusBg.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(radiusBg);

    }

    /**
     * The fill and the 1dp stroke use the same color, so the stroke adds no visible border of its
     * own.
     */
    public static void setPadSmsUpAreaBg(View view, int radiusPx) {
        if (view == null) {
            return;
        }

        String darkColorTxt;
        if (PBUtils.isCustomLayerActive()) {
            darkColorTxt = "#0AFFFFFF";
        } else {
            darkColorTxt = "#0A000000";
        }

        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadii(
            new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx });
        radiusBg.setColor(PBUtils.parseColor(darkColorTxt));
        radiusBg.setShape(GradientDrawable.RECTANGLE);
        radiusBg.setStroke(PBUtils.dipToPx(1.0f), PBUtils.parseColor(darkColorTxt));

        view.setBackground(radiusBg);
    }

    /**
     * Checked text uses the theme's checkedColor. The empty state set listed after it catches
     * every other state, so it must stay last.
     */
    private static void setRadioBtnTextColor(TextView textView) {
        if (textView == null) {
            return;
        }

        int[] colors = new int[] { PBUtils.parseColor(ThemeManager.getInstance().getConfig().checkedColor),
            PBUtils.parseColor(ThemeManager.getInstance().getConfig().uncheckedColor) };

        int[][] strlist = new int[][] {
            new int[] { android.R.attr.state_checked }, new int[] {}
        };
        ColorStateList csl = new ColorStateList(strlist, colors);
        textView.setTextColor(csl);
    }

    /**
     * Pressed shows radioPressedColor and every other state shows mainColor. With isTop true, both
     * shapes get 8dp top corners; otherwise they stay square. Text colors are set last through
     * setRadioBtnTextColor.
     */
    public static void setRadioButtonBg(RadioButton radioBtn, boolean isTop) {
        if (radioBtn == null) {
            return;
        }

        StateListDrawable drawable = new StateListDrawable();

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setColor(PBUtils.parseColor(theme.mainColor));

        float radius = PBUtils.dipToPx(8);
        float[] topRadius = { radius, radius, radius, radius, 0, 0, 0, 0 };

        if (isTop) {
            normalBg.setCornerRadii(topRadius);
        }

        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setColor(PBUtils.parseColor(theme.radioPressedColor));

        if (isTop) {
            pressedBg.setCornerRadii(topRadius);
        }
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressedBg);
        drawable.addState(new int[] {}, normalBg);
        radioBtn.setBackground(drawable);

        setRadioBtnTextColor(radioBtn);
    }

    /**
     * Unlike its neighbors, it always uses the same white fill and faint stroke, whatever
     * isCustomLayerActive reports.
     */
    private static void setScanAreaBg(View view, int radiusPx) {
        if (view == null) {
            return;
        }
        // 不让系统对此视图强制暗黑模式
        if (Build.VERSION.SDK_INT > 29) {
            view.setForceDarkAllowed(false);
        }

        String bgColor = "#FFFFFFFF";
        String strokeColor;
        strokeColor = "#15000000";
        GradientDrawable radiusBg = new GradientDrawable();
        radiusBg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });

        radiusBg.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));
        radiusBg.setStroke(PBUtils.dipToPx(0.5f), PBUtils.parseColor(strokeColor));
        radiusBg.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(radiusBg);
    }

    /**
     * Uses one radius for all corners via setCornerRadius; the fill color depends on
     * isCustomLayerActive.
     */
    private static void setScanNewAreaBg(View view, int radiusPx) {
        if (view == null) {
            return;
        }
        // 不让系统对此视图强制暗黑模式
        if (Build.VERSION.SDK_INT > 29) {
            view.setForceDarkAllowed(false);
        }

        String bgColor;
        if (PBUtils.isCustomLayerActive()) {
            bgColor = "#FFFFFFFF";
        } else {
            bgColor = "#FFF2F5FA";
        }

        GradientDrawable shape = new GradientDrawable();

        shape.setCornerRadius(radiusPx);

        shape.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));

        view.setBackground(shape);

    }

    /**
     * Uses vectorIdTop when PBUtils.isCustomLayerActive() is true and vectorIdBot otherwise.
     * Either way the drawable is placed on the right of the text.
     */
    public static void setTextIconRight(Context context, TextView textView, int vectorIdTop, int vectorIdBot) {
        if (textView == null || context == null) {
            return;
        }
        Drawable forgetPwdImg;
        if (PBUtils.isCustomLayerActive()) {
            forgetPwdImg = context.getResources().getDrawable(vectorIdTop);
        } else {
            forgetPwdImg = context.getResources().getDrawable(vectorIdBot);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's minimum size.
        forgetPwdImg.setBounds(0, 0, forgetPwdImg.getMinimumWidth(), forgetPwdImg.getMinimumHeight());
        textView.setCompoundDrawables(null, null, forgetPwdImg, null);
    }

    /**
     * Sets only a stroke and no fill color, so whatever is behind the view shows through inside
     * the outline. showBgByType case 25 passes a fixed 6dp radius.
     */
    private static void setThirdVerifyArea(View verifyParentLayout, int radiusPx) {
        if (verifyParentLayout == null) {
            return;
        }

        String strokeColor;
        if (PBUtils.isCustomLayerActive()) {
            strokeColor = "#14FFFFFF";
        } else {
            strokeColor = "#14000000";
        }

        GradientDrawable radiusStroke = new GradientDrawable();
        radiusStroke.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx,
            radiusPx });
        radiusStroke.setStroke(PBUtils.dipToPx(0.5f), PBUtils.parseColor(strokeColor));
        radiusStroke.setShape(GradientDrawable.RECTANGLE);
        verifyParentLayout.setBackground(radiusStroke);
    }

    /**
     * Six evenly spaced black stops run from fully transparent at the top to opaque at the bottom.
     */
    public static void setTransPageBgGradient(View pageParent) {
        if (pageParent == null) {
            return;
        }

        // Background
        GradientDrawable transPageBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0x00000000, 0x26000000, 0x4D000000, 0xBF000000, 0xD9000000, 0xFF000000 });
        transPageBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pageParent.setBackground(transPageBg);
    }

    //设置主页底部颜色
    public static void setUnderLoginBg(View underLoginView) {
        if (underLoginView == null) {
            return;
        }
        underLoginView.setBackgroundColor(PBUtils.parseColorOr(ThemeManager.getInstance().getConfig().underLoginBgColor, Color.WHITE));
    }

    /**
     * The stroke is 1 pixel, not 1dp, and the fill is the theme's mainColor. showBgByType case 27
     * passes a fixed 6dp radius.
     */
    public static void setVerifyAreaNew(View verifyParentLayout, int radiusPx) {
        if (verifyParentLayout == null) {
            return;
        }

        String strokeColor;
        if (PBUtils.isCustomLayerActive()) {
            strokeColor = "#0DFFFFFF";
        } else {
            strokeColor = "#1A000000";
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        GradientDrawable radiusStroke = new GradientDrawable();
        radiusStroke.setCornerRadius(radiusPx);
        radiusStroke.setColor(PBUtils.parseColorOr(theme.mainColor, Color.WHITE));
        radiusStroke.setStroke(1, PBUtils.parseColor(strokeColor));
        radiusStroke.setShape(GradientDrawable.RECTANGLE);
        verifyParentLayout.setBackground(radiusStroke);

    }

    /**
     * Uses 8dp, converted to pixels, as the radius for the painters that take one.
     */
    public static void showBgByType(Context context, View view, int type) {
        showBgByType(context, view, type, PBUtils.dipToPx(8));
    }

    /**
     * Maps a type code to one painter; 1 and 7 share showWithPress, and unknown codes do nothing.
     * Cases 5, 6, 14, 16 to 21, 23, 26 and 29 to 32 use the radius. The rest ignore it, and 25 and
     * 27 use a fixed 6dp instead. The context is read only by case 15.
     */
    public static void showBgByType(Context context, View view, int type, int radius) {
        switch (type) {
        case 1:
        case 7:
            showWithPress(view);
            break;
        case 2:
            setUnderLoginBg(view);
            break;
        case 3:
            setLoginPageBg(view, true);
            break;
        case 4:
            setLoginPageBg(view, false);
            break;
        case 5:
            setLiteBgWithTopRound(view, radius);
            break;
        case 6:
            setLiteBgWithAllRound(view, radius);
            break;
        case 8:
            showWithLiteButtonBg(view, 4, 1);
            break;
        case 9:
            showWithLiteButtonBg(view, 4, 2);
            break;
        case 10:
            showWithCornerLineBg(view, 4);
            break;
        case 11:
            // corner 4 makes showWidthCornerGrayBack use 4dp and ignore the pixel radius; case 14
            // passes corner 0 so that the given radius is used instead.
            showWidthCornerGrayBack(view, 4, 0);
            break;
        case 12:
            setEditBgWithAllRound(view);
            break;
        case 13:
            setEditDialogBgWithTopRound(view);
            break;
        case 14:
            showWidthCornerGrayBack(view, 0, radius);
            break;
        case 15:
            showPadEditViewBg(context, view, false);
            break;
        case 16:
            setBgAllRoundDialogMask(view, radius);
            break;
        case 17:
            setPadSmsUpAreaBg(view, radius);
            break;
        case 18:
            setPadAreaCodeDialogBg(view, radius);
            break;
        case 19:
            setPadScanMask(view, radius);
            break;
        case 20:
            setScanAreaBg(view, radius);
            break;
        case 21:
            setLiteBgWithAllRoundOther(view, radius);
            break;
        case 22:
            setNewVerifyBg(view);
            break;
        case 23:
            setScanNewAreaBg(view, radius);
            break;
        case 24:
            setNewManagerBG(view);
            break;
        case 25:
            setThirdVerifyArea(view, PBUtils.dipToPx(6f));
            break;
        case 26:
            setBigLoadingDialog(view, radius);
            break;
        case 27:
            setVerifyAreaNew(view, PBUtils.dipToPx(6f));
            break;
        case 28:
            setHonorAuthPageBg(view);
            break;
        case 29:
            setLiteBgWithAllRoundNew(view, radius);
            break;
        case 30:
            showWithPressRadius(view, radius, 1);
            break;
        case 31:
            showWithPressRadius(view, radius, 2);
            break;
        case 32:
            showWithPressRadius(view, radius, 3);
            break;
        default:
            break;
        }
    }

    /**
     * Requests focus first so the input method can attach to the view, then asks with flags 0 for
     * the keyboard on that view.
     */
    public static void showKeyboard(View editText) {
        if (editText == null) {
            return;
        }

        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(editText, 0);
    }

    /**
     * isSelect true always uses the selected drawable, whatever isCustomLayerActive reports; false
     * picks one of two unselected drawables by that flag.
     */
    public static void showPadEditViewBg(Context context, View view, boolean isSelect) {
        if (view == null || context == null) {
            return;
        }

        if (isSelect) {
            view.setBackground(context.getResources().getDrawable(R.drawable.psdk_pad_sms_enter_select_bg_dark));
        } else {
            if (PBUtils.isCustomLayerActive()) {
                view.setBackground(context.getResources().getDrawable(R.drawable.psdk_pad_sms_enter_bg_dark));
            } else {
                view.setBackground(context.getResources().getDrawable(R.drawable.psdk_pad_sms_enter_bg));
            }
        }
    }

    /**
     * Focus is requested on the passed view, but the keyboard is then shown for whatever the
     * activity reports as focused, which is the passed view only if it took focus.
     */
    public static void showSoftKeyboard(View editText, Activity act) {
        if (editText == null) {
            return;
        }

        editText.requestFocus();
        if (act == null || act.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(act.getCurrentFocus(), 0);
        }
    }

    /**
     * corner is in dp. Only when it is 0 is topLeftRadius used, as pixels, for all four corners.
     * Example: (view, 4, 0) gives dipToPx(4), and (view, 0, 24) gives 24px. The pressed state
     * stacks a dark overlay on the normal shape.
     */
    private static void showWidthCornerGrayBack(View view, int corner, int topLeftRadius) {
        if (view == null) {
            return;
        }

        int radius = PBUtils.dipToPx(corner);
        if (corner == 0) {
            // corner 为 0 时使用传入的像素圆角
            radius = topLeftRadius;
        }

        GradientDrawable normalBGGradientDrawable = new GradientDrawable();

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        String bgColor = theme.editBgColor;
        // Only a DarkThemeConfig instance replaces the theme's editBgColor with the fixed
        // translucent value; any other config keeps it.
        if (theme instanceof DarkThemeConfig) {
            bgColor = "#26FFFFFF";
        }
        normalBGGradientDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius,
            radius, radius });
        normalBGGradientDrawable.setColor(PBUtils.parseColorOr(bgColor, 0xFFF2F5FA));

        GradientDrawable pressDarkBGGradientDrawable = new GradientDrawable();
        pressDarkBGGradientDrawable.setColor(PBUtils.parseColor("#1A000000")); // 10%黑灰色遮罩
        pressDarkBGGradientDrawable.setCornerRadius(radius);

        // The overlay is the second layer, so it draws over the normal fill when pressed.
        Drawable[] drawables = new Drawable[] { normalBGGradientDrawable, pressDarkBGGradientDrawable };
        LayerDrawable normalDrawable = new LayerDrawable(drawables);

        StateListDrawable selectedGradientDrawable = new StateListDrawable();
        selectedGradientDrawable.addState(new int[] { android.R.attr.state_pressed }, normalDrawable);
        selectedGradientDrawable.addState(new int[] { android.R.attr.state_enabled }, normalBGGradientDrawable);
        view.setBackground(selectedGradientDrawable);

    }

    /**
     * Draws a 1dp gradient border. The outer layer is the stroke gradient, and the inner mainColor
     * layer is inset 1dp on each side, so only a 1dp ring of the outer layer shows. corner is in
     * dp; for example, 4 gives dipToPx(4) on every layer.
     */
    public static void showWithCornerLineBg(View theView, int corner) {
        if (theView == null) {
            return;
        }

        int width = PBUtils.dipToPx(1);
        int radius = PBUtils.dipToPx(corner);

        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        int[] colors = { PBUtils.parseColor(theme.strokeStartColor), PBUtils.parseColor(theme.strokeEndColor),
            PBUtils.parseColor(theme.strokeEndColor) };
        // 边框gradientDrawable
        GradientDrawable outGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        outGradientDrawable.setCornerRadius(radius);
        outGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 中间正常的gradientDrawable
        GradientDrawable inGradientDrawable = new GradientDrawable();
        inGradientDrawable.setCornerRadius(radius);
        inGradientDrawable.setColor(PBUtils.parseColor(theme.mainColor));

        Drawable[] normalDrawables = new Drawable[] { outGradientDrawable, inGradientDrawable };
        LayerDrawable normalGradientDrawable = new LayerDrawable(normalDrawables);
        // Layer index 1 is the inner fill; the inset leaves the outer gradient exposed along each
        // edge.
        normalGradientDrawable.setLayerInset(1, width, width, width, width);

        // 背景按下的gradientDrawable
        GradientDrawable normalInGradientDrawable = new GradientDrawable();
        normalInGradientDrawable.setColor(PBUtils.parseColor(theme.dividerColor));
        normalInGradientDrawable.setCornerRadius(radius);

        // 创建两层drawable
        Drawable[] drawables = new Drawable[] { normalGradientDrawable, normalInGradientDrawable };
        // When pressed, a dividerColor shape is drawn over the whole bordered background, border
        // included.
        LayerDrawable selectedGradientDrawable = new LayerDrawable(drawables);

        // 创建selector
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, selectedGradientDrawable);
        drawable.addState(new int[] { android.R.attr.state_enabled }, normalGradientDrawable);
        drawable.addState(new int[] {}, normalGradientDrawable);
        theView.setBackground(drawable);

    }

    /**
     * type 2 swaps the base color to buttonBgPressed, and any other type uses buttonBgNormal. The
     * pressed state stacks theme.pressedBgColor over the base; corner is in dp.
     */
    public static void showWithLiteButtonBg(View theView, int corner, int type) {
        if (theView == null) {
            return;
        }
        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        String bgColor = theme.buttonBgNormal;
        if (type == 2) {
            bgColor = theme.buttonBgPressed;
        }

        GradientDrawable normalBGGradientDrawable = new GradientDrawable();

        int dipRadius = PBUtils.dipToPx(corner);
        normalBGGradientDrawable.setCornerRadii(new float[] { dipRadius, dipRadius, dipRadius, dipRadius,
            dipRadius, dipRadius, dipRadius, dipRadius });
        normalBGGradientDrawable.setColor(PBUtils.parseColorOr(bgColor, Color.WHITE));

        GradientDrawable pressDarkBGGradientDrawable = new GradientDrawable();
        pressDarkBGGradientDrawable.setColor(PBUtils.parseColor(theme.pressedBgColor));
        pressDarkBGGradientDrawable.setCornerRadius(dipRadius);

        Drawable[] drawables = new Drawable[] { normalBGGradientDrawable, pressDarkBGGradientDrawable };
        LayerDrawable normalDrawable = new LayerDrawable(drawables);

        StateListDrawable selectedGradientDrawable = new StateListDrawable();
        selectedGradientDrawable.addState(new int[] { android.R.attr.state_pressed }, normalDrawable);
        selectedGradientDrawable.addState(new int[] { android.R.attr.state_enabled }, normalBGGradientDrawable);
        theView.setBackground(selectedGradientDrawable);

    }

    /**
     * Wraps a plain pageBgColor fill in a RippleDrawable. The ripple color comes from a fixed pair
     * keyed on isCustomLayerActive.
     */
    public static void showWithPress(View view) {
        if (view == null) {
            return;
        }

        StateListDrawable shape = new StateListDrawable();
        ThemeConfig theme = ThemeManager.getInstance().getConfig();
        ColorDrawable drawableNormal = new ColorDrawable(PBUtils.parseColor(theme.pageBgColor));
        String rippleText = "#1A000000"; // 点击效果为10%灰黑色
        if (PBUtils.isCustomLayerActive()) {
            rippleText = "#1AFFFFFF"; // 暗色模式下 点击效果为10%白色
        }
        ColorStateList colorStateList = ColorStateList.valueOf(PBUtils.parseColor(rippleText));

        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, drawableNormal, null);
        view.setBackground(rippleDrawable);

    }

    /**
     * Private; showBgByType cases 30 to 32 reach it with pos 1, 2 and 3. A radius of 0 or less
     * becomes 8dp. Example: pos 2 with 24px gives radii {0,0,0,0,24,24,24,24}, rounding only the
     * bottom corners.
     */
    private static void showWithPressRadius(View view, int radiusPx, int pos) {
        if (view == null) {
            return;
        }

        ThemeConfig theme = ThemeManager.getInstance().getConfig();

        // 创建一个shape 代表正常背景
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PBUtils.parseColor(theme.pageBgColor));
        if (radiusPx <= 0) {
            radiusPx = PBUtils.dipToPx(8);
        }
        int topRadius = 0;
        int botRadius = 0;
        switch (pos) {
        // 1: 仅上方圆角, 2: 仅下方圆角, 3: 全部圆角, 其他: 无圆角
        case 1:
            topRadius = radiusPx;
            break;
        case 2:
            botRadius = radiusPx;
            break;
        case 3:
            topRadius = radiusPx;
            botRadius = radiusPx;
            break;
        default:
            break;
        }

        shape.setCornerRadii(new float[] { topRadius, topRadius, topRadius, topRadius,
            botRadius, botRadius, botRadius, botRadius });

        GradientDrawable pressedBG = new GradientDrawable();

        String rippleText = "#1A000000"; // 点击效果为10%灰黑色
        if (PBUtils.isCustomLayerActive()) {
            rippleText = "#1AFFFFFF"; // 暗色模式下 点击效果为10%白色
        }
        pressedBG.setColor(PBUtils.parseColor(rippleText));
        pressedBG.setCornerRadii(new float[] { topRadius, topRadius, topRadius, topRadius,
            botRadius, botRadius, botRadius, botRadius });

        // 创建状态选择器 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed shape and the ripple share one color, so a press shows the solid tint under
        // the ripple wave, both inside the same rounded corners.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedBG);
        // 添加一个默认状态，即正常状态
        stateListDrawable.addState(new int[] {}, shape);

        // 自定义点击颜色
        ColorStateList colorStateList = ColorStateList.valueOf(PBUtils.parseColor(rippleText));
        // 创建 RippleDrawable 并设置给 View
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, stateListDrawable, null);
        view.setBackground(rippleDrawable);

    }

    /**
     * The shortest overload: no bundle, no login-failure toast, loginType -1 and the fingerprint
     * check on.
     */
    public static void toAccountActivity(Context context, int actionId) {
        toAccountActivity(context, actionId, false, -1);
    }

    /**
     * Parses launch options from a JSON string. Missing keys take the optInt and optBoolean
     * defaults, but if parsing itself fails, every value keeps its preset. So key_check_finger is
     * true for valid JSON without that key and false for unparseable JSON.
     */
    public static void toAccountActivityForMiniProgram(Context context, String paramsStr) {
        int actionId = 17;
        int loginType = -1;
        boolean toastLoginFailed = false;
        boolean isCheckFinger = false;
        try {
            JSONObject json = new JSONObject(paramsStr);
            actionId = json.optInt("actionid", 17);
            loginType = json.optInt("loginType", -1);
            toastLoginFailed = json.optBoolean("toastLoginFailed", false);
            isCheckFinger = json.optBoolean("key_check_finger", true);
        } catch (JSONException e) {
            PassportLog.logInfo(TAG, "toAccountActivity params error");
        }
        Intent intent = new Intent();
        intent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        intent.putExtra("actionid", actionId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("toastLoginFailed", toastLoginFailed);
        intent.putExtra("key_check_finger", isCheckFinger);
        // From an activity, it launches for a result with request code 666; from any other
        // context, it needs NEW_TASK to start outside an activity task.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 666);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Pad variant of toSlideInspection. It always uses the no-bar URL and the landscape-dependent
     * H5TYPE, whatever class act is. Query parts are appended in order: the verify params, the
     * dark params when dark, then the encrypted username when both conditions below hold.
     */
    public static void toPadSlideInspection(PBActivity act, Fragment frg, int requestCode, String token,
                                            int inspectRequestType, String username) {
        boolean darkTheme = PBUtils.isDarkMode(act);

        // The username is encrypted before the URL is built, then URL-encoded when appended.
        String encryptUsername = PasswordEncryptor.encrypt(username);

        Intent intent = new Intent(act, PWebViewActivity.class);
        intent.putExtra("H5TYPE", act.isLandscapeMode() ? 5 : 2);
        String url = "https://security.iqiyi.com/static/v2/verifycenter/page/native-slide.html?nobar=1&token=" + token;

        url = PBUtils.appendQueryParam(url, PSDK_COMMON_VERIFY_PARAMS);
        if (darkTheme) {
            url = PBUtils.appendQueryParam(url, PSDK_COMMON_DARK_PARAMS);
        }
        // The encrypted username is appended only when PBUtils.shouldRemoveUsernameParams()
        // returns true and the encryption result is non-empty.
        if (PBUtils.shouldRemoveUsernameParams() && !PBUtils.isNullOrEmpty(encryptUsername)) {
            url = PBUtils.appendQueryParam(url, "username=" + PBUtils.urlEncode(encryptUsername));
        }
        intent.putExtra("H5URL", url);
        PassportLog.logInfo("[Passport_SDK]", "slide h5 url is " + url);
        intent.putExtra("H5TITLE", act.getString(R.string.psdk_slide_to_secure_detect));
        intent.putExtra("inspect_request_type", inspectRequestType);
        // The result returns to the fragment when one is given, otherwise to the activity, under
        // the same requestCode.
        if (frg != null) {
            frg.startActivityForResult(intent, requestCode);
        } else {
            act.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Branches on whether act is a LiteAccountActivity. For one, H5TYPE is 5 in landscape or 2
     * otherwise, the URL carries nobar=1, and the username is gated by shouldRemoveUsernameParams.
     * For any other activity, H5TYPE is 3, nobar is absent, and the username is appended whenever
     * its encrypted form is non-empty.
     */
    public static void toSlideInspection(PBActivity act, Fragment frg, int requestCode, String token,
                                         int inspectRequestType, String username) {
        boolean darkTheme = PBUtils.isDarkMode(act);

        Intent intent = new Intent(act, PWebViewActivity.class);
        String encryptUsername = PasswordEncryptor.encrypt(username);
        if (act instanceof LiteAccountActivity) {
            intent.putExtra("H5TYPE", act.isLandscapeMode() ? 5 : 2);
            String url = "https://security.iqiyi.com/static/v2/verifycenter/page/native-slide.html?nobar=1&token="
                + token;
            url = PBUtils.appendQueryParam(url, PSDK_COMMON_VERIFY_PARAMS);
            if (darkTheme) {
                url = PBUtils.appendQueryParam(url, PSDK_COMMON_DARK_PARAMS);
            }
            if (PBUtils.shouldRemoveUsernameParams() && !PBUtils.isNullOrEmpty(encryptUsername)) {
                url = PBUtils.appendQueryParam(url, "username=" + PBUtils.urlEncode(encryptUsername));
            }
            intent.putExtra("H5URL", url);
            PassportLog.logInfo("[Passport_SDK]", "slide h5 url is " + url);
        } else {
            intent.putExtra("H5TYPE", 3);
            String url = "https://security.iqiyi.com/static/v2/verifycenter/page/native-slide.html?token=" + token;

            url = PBUtils.appendQueryParam(url, PSDK_COMMON_VERIFY_PARAMS);
            if (darkTheme) {
                url = PBUtils.appendQueryParam(url, PSDK_COMMON_DARK_PARAMS);
            }
            if (!PBUtils.isNullOrEmpty(encryptUsername)) {
                url = PBUtils.appendQueryParam(url, "username=" + PBUtils.urlEncode(encryptUsername));
            }
            intent.putExtra("H5URL", url);
            PassportLog.logInfo("[Passport_SDK]", "slide h5 url is " + url);
        }
        intent.putExtra("H5TITLE", act.getString(R.string.psdk_slide_to_secure_detect));
        intent.putExtra("inspect_request_type", inspectRequestType);
        if (frg != null) {
            frg.startActivityForResult(intent, requestCode);
        } else {
            act.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds a captcha page URL from login and device values. uid and username stay empty when
     * nobody is logged in, and only those two values are URL-encoded. Request codes 1501 to 1899
     * pick the no-bar URL with H5TYPE 2; all other codes pick the plain URL with H5TYPE 1.
     */
    @Deprecated
    public static void toSlideVerification(Activity act, Fragment frg, int requestCode) {
        UserInfo.LoginResponse loginResponse = PassportBridge.getCurrentUser().getLoginResponse();
        String uid = "";
        String username = "";
        if (PassportBridge.isLoggedIn()) {
            uid = PBUtils.urlEncode(loginResponse.getUserId());
            username = PBUtils.urlEncode(loginResponse.uname);
        }
        String api = AccountInfoHolder.getInstance().getApiName();
        String dfp = FingerPrintHelper.getDeviceFingerprint();
        String deviceId = PBUtils.getContextId();
        String qc5 = PBUtils.getQiyiId();
        String h5Url;
        String resType;
        int h5Type;
        // Both bounds are exclusive, so 1500 and 1900 take the else branch. The first URL already
        // has a query, so its parameters start with '&'; the second URL starts them with '?'.
        if (requestCode > 1500 && requestCode < 1900) {
            // The uid and username are URL encoded; the other values are joined as they are.
            resType = "&uid=" + uid + "&username=" + username + "&api=" + api + "&dfp=" + dfp + "&device_id="
                + deviceId + "&qc5=" + qc5;
            h5Url = "https://www.iqiyi.com/login/mobile/captcha?nobar=1" + resType;
            h5Type = 2;
        } else {
            resType = "?uid=" + uid + "&username=" + username + "&api=" + api + "&dfp=" + dfp + "&device_id="
                + deviceId + "&qc5=" + qc5;
            h5Url = "https://www.iqiyi.com/login/mobile/captcha" + resType;
            h5Type = 1;
        }
        Intent intent = new Intent(act, PWebViewActivity.class);
        intent.putExtra("H5TYPE", h5Type);
        intent.putExtra("H5URL", h5Url);
        intent.putExtra("H5TITLE", act.getString(R.string.psdk_slide_to_verify));
        if (frg != null) {
            frg.startActivityForResult(intent, requestCode);
        } else {
            act.startActivityForResult(intent, requestCode);

        }
    }

    public static void toUpSmsSelfActivity(Context context, Bundle bundle2) {
        // A null context falls back to the app context. NEW_TASK is set for non-Activity contexts.
        Context ctx = context == null ? PassportBridge.getContext() : context;
        Intent intent = new Intent();
        intent.setClassName(ctx, "com.iqiyi.pui.verify.PhoneUpSmsDirectActivity");
        // The bundle is stored under key_bundle exactly as given, including when it is null.
        intent.putExtra("key_bundle", bundle2);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * A logged-out user gets onFail("logout") when a callback is given, and no screen opens.
     * Otherwise, the account activity starts with actionid 71 and a bundle carrying
     * verifyResource, uiType, the current cookie, the phone and verifyType, with the fingerprint
     * check turned off.
     */
    public static void toVerifyActivity(Context context, int verifyResource, int verifyType, int uiType, Callback<String> callback) {
        if (!PassportBridge.isLoggedIn()) {
            if (callback != null) {
                callback.onFail("logout");
            }
            return;
        }

        Context ctx = context == null ? PassportBridge.getContext() : context;
        Intent intent = new Intent();
        intent.setClassName(ctx, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        // 手机号二次验证
        intent.putExtra("actionid", 71);

        Bundle bundle = new Bundle();
        bundle.putInt("SECOND_VERIFY_SOURCE_TYPE", verifyResource);
        bundle.putInt("SECOND_VERIFY_REQUEST_TYPE", uiType);
        bundle.putString("SECOND_VERIFY_AUTH_COOKIE", PassportUtil.getCookieQencry());
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putInt("PSDK_MUST_VERIFY_ITEM_NUMBER", verifyType);
        intent.putExtra("key_bundle", bundle);
        intent.putExtra("key_check_finger", false);
        // setFlags replaces any earlier flags rather than adding to them, and NEW_TASK is set even
        // when ctx is an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The callback is handed to the user-info refresh started just before the screen opens; it
        // is not put into the intent.
        app.login2.LoginManager.getInstance().refreshUserInfo(callback);
        ctx.startActivity(intent);
    }

    /**
     * Passes the bundle through with no toast, loginType -1 and the fingerprint check on.
     */
    public static void toAccountActivity(Context context, int actionId, Bundle bundle) {
        toAccountActivity(context, actionId, bundle, false, -1);
    }

    public static void toAccountActivity(Context context, int actionId, boolean toastLoginFailed, int loginType) {
        toAccountActivity(context, actionId, null, toastLoginFailed, loginType);
    }

    public static void toAccountActivity(Context context, int actionId, Bundle bundle, boolean toastLoginFailed, int loginType) {
        toAccountActivity(context, actionId, bundle, toastLoginFailed, loginType, true);
    }

    /**
     * Every toAccountActivity overload ends here. A null context falls back to
     * PassportBridge.getContext(). NEW_TASK is always set, so a non-activity context can start the
     * screen. The bundle goes under key_bundle even when it is null.
     */
    public static void toAccountActivity(Context context, int actionId, Bundle bundle, boolean toastLoginFailed, int loginType,
                                         boolean key_check_finger) {
        Context ctx = context == null ? PassportBridge.getContext() : context;
        Intent intent = new Intent();
        intent.setClassName(ctx, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        intent.putExtra("actionid", actionId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("toastLoginFailed", toastLoginFailed);
        intent.putExtra("key_bundle", bundle);
        intent.putExtra("key_check_finger", key_check_finger);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * The clickable span that buildLinkText installs in place of each URLSpan; it keeps the href
     * taken from that span.
     */
    private static class WebLinkSpan extends ClickableSpan {
        private final String url;

        public WebLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's default link color and underline are not
            // applied; the visible color comes from the ForegroundColorSpan that buildLinkText
            // adds.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // A tap goes to the host's handleAction as a "webview" action with a null title and
            // the stored url, rather than through URLSpan's own intent launch.
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PassportBridge.getConfigApi().handleAction(bundle);
        }
    }

}
