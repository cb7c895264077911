/*
 * Static helpers for the pay SDK that cover null-tolerant string checks, URL encoding, network
 * status, density and screen-size lookups, the soft keyboard, float comparison, circular bitmap
 * cropping, guarded Intent reads and installed-package checks. The class holds no state besides a
 * version constant, and each method stands alone. Many methods catch their exceptions and return a
 * neutral value (0, null, false or "") instead of throwing. The no-argument getNetType reads its
 * Context from the QYFinanceInjectionImp singleton, so that singleton's mContext has to be set
 * before the call.
 */
package com.velreren.financesdk.forpay.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velreren.financesdk.forpay.base.api.QYFinanceInjectionImp;
import logging.DbLog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseCoreUtil {

    public final static String pay_version = "1.0.0";

    /**
     * Private constructor: the class is only a holder for static methods.
     */
    private BaseCoreUtil() {

    }

    /**
     * 获得设备型号
     *
     * @return
     */
    public static String getMobileModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The literal text "null" in any case counts as empty, just like null or "". String.valueOf on
     * a null object produces that text, so such values are caught here too.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    /**
     * 转换空字符串
     *
     * @param str
     * @return 空字符串
     */
    public static String maskNull(String str) {
        // For example, maskNull("NULL") returns "" because isEmpty matches it case-insensitively,
        // while any other non-empty string comes back unchanged.
        String ret = "";
        if (!isEmpty(str)) {
            ret = str;
        }
        return ret;
    }

    /**
     * Empty or "null" input gives "" and is never encoded. Otherwise the single-argument
     * URLEncoder.encode is used, which encodes with the platform default charset.
     */
    public static String encoding(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return URLEncoder.encode(str);
    }

    public static double splitStr(String str) {
        double number = 0;

        try {
            String regEx = "";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);

            m.find();
            number = Double.valueOf(m.group());
        } catch (Exception e) {
            DbLog.e(e);
        }

        return number;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetAvailable(Context context) {
        // Any failure, such as a null Context or a missing service, is reported as no network
        // rather than thrown.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only isAvailable() on the active network is checked, not isConnected().
            return (info != null && info.isAvailable());
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * 获取网络类型信息
     */
    public static String getNetType() {
        // Delegates with the Context held by the QYFinanceInjectionImp singleton. If that Context
        // is null, the resulting exception is caught inside the overload, which then returns null.
        return getNetType(QYFinanceInjectionImp.getInstance().mContext);
    }

    /**
     * Returns the active network's type name, for example "WIFI" or "MOBILE". It returns null when
     * there is no active network, when that network is unavailable or when the lookup throws, so
     * callers must handle null rather than the "" used elsewhere.
     */
    public static String getNetType(Context context) {
        String netType = null;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                netType = info.getTypeName();
            }
        } catch (Exception e) {

        }
        return netType;
    }

    /**
     * Without a Context, the system Resources' density is used instead. Adding 0.5f before the int
     * cast rounds positive results to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28px.
     */
    public static int dip2px(@Nullable Context context, float dpValue) {
        final float scale;
        if (context != null) {
            scale = context.getResources().getDisplayMetrics().density;
        } else {
            scale = Resources.getSystem().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 键盘显示
     *
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity) {
        // There is no null check, so a null activity throws. toggleSoftInput runs even when no
        // view has focus and showSoftInput was skipped.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }

        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘隐藏
     *
     * @param activity
     */
    public static void hideSoftkeyboard(Activity activity) {
        // Returns quietly when there is no Activity or no focused view, because the window token
        // is taken from the focused view.
        if (null == activity || null == activity.getCurrentFocus()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断两个float是否相等
     *
     * @param f1
     * @param f2
     * @return
     */
    public static boolean floatsEqual(float f1, float f2) {
        // NaN never equals itself under ==, so two NaNs are treated as equal here, and NaN
        // compared with any number is unequal.
        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) && Float.isNaN(f2);
        }

        // The tolerance is absolute (1e-5). Near 1e6 adjacent floats are 0.0625 apart, so at that
        // magnitude the test becomes exact equality.
        return Math.abs(f2 - f1) < 0.00001f;
    }

    /**
     * 获取屏幕高度
     *
     * @param ctx
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getHeight(Activity ctx) {
        // On API 17 and above, getRealMetrics overwrites dm with the full display size, including
        // system decorations such as the navigation bar. Below API 17, the app-area size from
        // getMetrics is kept. Any exception gives 0.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ctx.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            return dm.heightPixels;
        } catch (Exception e) {
            DbLog.e(e);
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     *
     * @param ctx
     * @return
     */
    public static int getWidth(Context ctx) {
        // Uses getMetrics only, so unlike getHeight it reports the app-area width rather than the
        // real display width. Any failure gives 0.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            android.view.WindowManager wm = (android.view.WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            DbLog.e(e);
        }
        return 0;
    }

    /**
     * 将传入的 Bitmap 剪裁为圆形的
     *
     * @param bmp
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bmp) {
        // The output side is the shorter of width and height. Because the source is drawn at the
        // top-left corner, a 200x100 input yields a 100x100 circle cut from the left 100 columns,
        // not from the centre.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = width;
        if (width > height) {
            size = height;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        // An opaque anti-aliased disc is drawn first. Then SRC_IN keeps source pixels only where
        // the disc has alpha, which leaves the corners transparent.
        float per = size / 2f;
        canvas.drawCircle(per, per, per, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source bitmap is not recycled here, so it stays with the caller.
        canvas.drawBitmap(bmp, 0, 0, paint);
        return result;
    }

    /**
     * Logs and returns null instead of throwing when the Intent is null or getData fails.
     */
    public final static Uri getData(Intent intent) {
        Uri uri = null;
        try {
            uri = intent.getData();
        } catch (Exception e) {
            DbLog.e(e);
        }

        return uri;
    }

    /**
     * Same guard for extras: a null Intent or an extra that fails to be read is logged and gives
     * null.
     */
    public final static Parcelable getParcelableExtra(Intent intent, String name) {
        Parcelable parcels = null;
        try {
            parcels = intent.getParcelableExtra(name);
        } catch (Exception e) {
            DbLog.e(e);
        }

        return parcels;
    }

    /**
     * 根据包名检测应用是否安装
     *
     * @param ctx
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        // A null or empty package name, or a null Context, reports false without asking
        // PackageManager.
        if (packageName == null || ctx == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // this catch turns that into false.
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return (packageInfo != null);
    }
}
