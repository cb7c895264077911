package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.OSUtils;
import org.velreren.basecore.utils.ViewInflater;

/**
 * Small helpers of the passport pages: text checks (empty, phone number, e-mail), colours and sizes,
 * intent extras, network, the device and the installed apps.
 */
public class PsdkUtils {

    /** The package of the PPS app, which shares the passport with this one. */
    private static final String PPS_PACKAGE = "tv.pps.mobile";

    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern PHONE_NUM = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private PsdkUtils() {
    }

    // ---- text -------------------------------------------------------------------------------

    /** Whether text is null, empty, or the string "null". */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || "null".contentEquals(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Whether text is not a mainland mobile number. */
    public static boolean isNotPhoneNum(String text) {
        return isEmpty(text) || !PHONE_NUM.matcher(text.trim()).matches();
    }

    /**
     * Whether phone has the length numbers have in its area: 11 digits in the mainland (86 or no
     * area code), else 4 to 20 digits.
     */
    public static boolean isPhoneLengthValid(String areaCode, String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        int length = phone.trim().length();
        if (isEmpty(areaCode) || "86".equals(areaCode) || "+86".equals(areaCode)) {
            return length == 11;
        }
        return length >= 4 && length <= 20;
    }

    public static boolean isEmail(String text) {
        return !isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    /** text URL-encoded as UTF-8; "" for null. */
    public static String encoding(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The colour a "#rrggbb" or "#aarrggbb" string names; 0 (transparent) when it names none. */
    public static int parseColor(String color) {
        if (isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Shows html text (with its &lt;a href&gt; links) in textView and makes the links clickable.
     */
    public static void buildLinkText(TextView textView, String text) {
        buildLinkText(textView, text, 0);
    }

    /** As {@link #buildLinkText(TextView, String)}, with the links drawn in linkColor (0: as is). */
    public static void buildLinkText(TextView textView, String text, final int linkColor) {
        if (textView == null || text == null) {
            return;
        }
        Spanned html = Html.fromHtml(text);
        SpannableString spannable = new SpannableString(html);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    if (linkColor != 0) {
                        paint.setColor(linkColor);
                    }
                    paint.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    // ---- sizes and views --------------------------------------------------------------------

    public static int dip2px(float dp) {
        return ViewInflater.dip2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return ViewInflater.dip2px(context, dp);
    }

    /** Focuses editText and shows the soft keyboard for it. */
    public static void keyboardShow(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The activity's window drawn into a bitmap; withStatusBar false leaves out the status bar
     * strip at the top. null when the window has no size yet.
     */
    public static Bitmap screenShot(Activity activity, boolean withStatusBar) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        if (withStatusBar) {
            return full;
        }
        android.graphics.Rect frame = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int top = Math.max(0, Math.min(frame.top, height - 1));
        Bitmap cut = Bitmap.createBitmap(full, 0, top, width, height - top);
        if (cut != full) {
            full.recycle();
        }
        return cut;
    }

    // ---- intents ----------------------------------------------------------------------------

    /** The intent's string extra, null when there is none or the extras can't be read. */
    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            // A foreign parcelable in the extras makes them unreadable.
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    // ---- device, network and apps -----------------------------------------------------------

    /** The connected network, null when offline. */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        return NetWorkTypeUtils.getAvailableNetWorkInfo(context);
    }

    /** Whether the device is rooted. */
    public static boolean isJailBreak() {
        return DeviceUtil.isJailBreak();
    }

    public static boolean isMIUI() {
        return OSUtils.isMIUI();
    }

    /** Maker and model. */
    public static String getDeviceName() {
        return DeviceUtil.getDeviceName();
    }

    /** The model. */
    public static String getDeviceType() {
        return DeviceUtil.getMobileModel();
    }

    public static String getUserAgent() {
        return DeviceUtil.getUserAgentInfo();
    }

    /** The Android release, e.g. "14". */
    public static String getOSVersionInfo() {
        return DeviceUtil.getOSVersionInfo();
    }

    /** This app's version name, "" if unknown. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether this is the PPS app. */
    public static boolean isPpsPackage(Context context) {
        return context != null && PPS_PACKAGE.equals(context.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** When this app was last installed or updated (ms since the epoch), 0 if unknown. */
    public static long getAppUpdateTime(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
