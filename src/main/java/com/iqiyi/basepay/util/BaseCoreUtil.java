/*
 * Shared static helpers: string checks and encoding, number extraction, network state, screen
 * metrics, unit conversion, keyboard control, bitmap rounding, guarded Intent reads and package
 * lookup. isEmpty is the emptiness rule the other helpers build on. Several helpers catch
 * exceptions and return 0, null or false instead. getNetType with no argument uses the context
 * stored in QYPayManager.
 */
package com.iqiyi.basepay.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关操作封装
 */
public class BaseCoreUtil {

    private BaseCoreUtil() {
    }

    /**
     * 返回当前版本号
     * @return 版本号
     */
    public static String getPayVersion() {
        return "1.4.0";
    }

    /**
     * 获取当前手机型号
     * @return 手机型号
     */
    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 字符串判空
     * @param str 字符串内容
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        // Returns true for null, "", and "null" in any letter case, so "NULL" counts as empty
        // while " " does not.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * 空字符串统一转为""
     * @param i 要判断的字符串
     * @return 原字符串或""
     */
    public static String maskNull(String i) {
        return isEmpty(i) ? "" : i;

    }

    /**
     * 编码化 用于拼加密串
     * @param str 待编码的字符串
     * @return 编码化后的字符串
     */
    public static String encoding(String str) {
        // The one-argument URLEncoder.encode uses the platform default charset. Empty or "null"
        // input gives "" instead of encoded text.
        return isEmpty(str) ? "" : URLEncoder.encode(str);
    }

    /**
     * 分割提取字符串中的数字 例如: 20.00元 ->20.00
     * @param str 待分割字符串
     * @return double
     */
    public static double splitStr(String str) {
        double price = 0;
        try {
            // Takes the first number with digits on both sides of a dot, so "20.00元" gives 20.0. A
            // whole number such as "20元" finds no match, matcher.group throws, and 0 is returned.
            // A null input is caught the same way.
            Matcher matcher = Pattern.compile("\\d+\\.\\d+").matcher(str);
            matcher.find();
            price = Double.valueOf(matcher.group());
        } catch (Exception e) {
            DbLog.e(e);
        }
        return price;
    }

    /**
     * 判断网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetAvailable(Context context) {
        try {
            boolean flag = false;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            // No active network, or one not reported available, counts as offline. A null context
            // is caught and also gives false.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                flag = false;
            } else {
                flag = true;
            }
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前连接网络类型
     * @return 网络类型
     */
    public static String getNetType() {
        // Uses the context held by the QYPayManager singleton. If that context is null, the
        // exception is caught below and null is returned.
        return getNetType( QYPayManager.getInstance().mContext);
    }

    /**
     * 获取当前连接网络类型
     * @param context
     * @return 网络类型
     */
    public static String getNetType(Context context) {
        String netType = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                netType = null;
            } else {
                // Returns the type name from NetworkInfo. The result is null when offline or on
                // any error.
                netType = info.getTypeName();
            }
        } catch (Exception e) {
            netType = null;
        }
        return netType;
    }

    /**
     * dip转换为px
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(@Nullable Context context, float dipValue) {
        // Falls back to the system density when no context is given. Adding 0.5 rounds to the
        // nearest pixel: 75 dip at density 1.5 is 112.5, plus 0.5 is 113.
        float scale = context != null ? context.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 显示软键盘
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity) {
        // 显示或者隐藏输入法
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftkeyboard(Activity activity) {
        if (activity == null) return;
        // 隐藏输入法
        if (activity.getCurrentFocus() == null) return;
        // The early returns above guarantee a focused view, whose window token is needed to hide
        // the input method.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 比较两个float是否相等
     * @param a
     * @param b
     * @return
     */
    public static boolean floatsEqual(float a, float b) {
        // NaN never equals itself under ==, so here two NaNs count as equal and NaN against a
        // number as unequal. Other values match within 0.00001; for example, 0.1f and 0.100005f
        // match.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < 0.00001f;
    }

    /**
     * 获取手机可用高度
     * @param mContext
     * @return
     */
    @TargetApi(17)
    public static int getHeight(Activity mContext) {
        int height = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // On API 17 and above, real metrics include the area taken by system bars. Older
            // levels keep the plain metrics already filled by the call above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            height = dm.heightPixels;
        } catch (Exception e) {
            DbLog.e(e);
        }
        return height;
    }

    /**
     * 获取手机可用宽度
     * @param context
     * @return
     */
    public static int getWidth(Context context) {
        int width = 0;
        try {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;
        } catch (Exception e) {
            DbLog.e(e);
        }
        return width;
    }

    /**
     * 将bitmap头像转换成圆形
     * @param bitmap bitmap对象
     * @return 圆形图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The output is a square whose side is the shorter source edge. The circle is drawn first,
        // and SRC_IN then keeps only the source pixels inside it. Because the source is drawn at
        // the origin, a 200x100 bitmap yields a 100x100 circle cut from its left part.
        int roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(roundPx, roundPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float radius = roundPx / 2F;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0F, 0F, paint);
        return output;
    }

    /**
     * getData
     * @param intent
     * @return
     */
    public static final Uri getData(Intent intent) {
        Uri uri = null;
        try {
            // A null intent throws inside the try, is logged, and null is returned.
            // getParcelableExtra below behaves the same way.
            uri = intent.getData();
        } catch (Exception e) {
            DbLog.e(e);
        }
        return uri;
    }

    /**
     * 获取Intent的数据
     * @param intent
     * @param name
     * @return
     */
    public static final Parcelable getParcelableExtra(Intent intent, String name) {
        Parcelable parcelable = null;
        try {
            parcelable = intent.getParcelableExtra(name);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return parcelable;
    }

    /**
     * 判断应用是否安装
     *
     * @param ctx      应用上下文
     * @param pkgName: 要查询的应用包名
     * @return true 安装, false 没有安装
     */
    public static boolean isAppInstalled(Context ctx, String pkgName) {
        if (pkgName != null && ctx != null && !isEmpty(pkgName)) {
            try {
                final PackageManager packageManager = ctx.getPackageManager();// 获取packagemanager
                if (packageManager != null) {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, and the empty catch turns that into false.
                    if (packageManager.getPackageInfo(pkgName, 0) != null) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
