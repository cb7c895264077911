/*
 * Screen-size, dp-conversion, parsing and blurred-background helpers that share one static Context
 * set by init. dip2px, getScreenWidth and getScreenHeight all read that context, so init must run
 * first. Before it runs, dip2px returns 0 because the density falls back to 0, and the size
 * getters return 0 because the metrics are never filled. Screen sizes are cached per orientation
 * in static fields after the first positive read. loadBlurBackground chains an image load, a blur
 * on a worker thread and a background update on the main thread.
 */
package com.iqiyi.video.adview.commonverlay.flexbox.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

import media.util.BitmapUtils;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class AdUtils {

    /**
     * Only init assigns this field, and it stores the application context rather than the caller's
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    //屏幕宽度
    private static int sScreenLandWidth;
    /**
     * Widths and heights are kept per orientation so that rotating returns the matching size; 0
     * means not yet measured.
     */
    private static int sScreenPortraitWidth;

    //屏幕高度
    private static int sScreenLandHeight;
    private static int sScreenPortraitHeight;

    /**
     * 私有化AdUtils的构造方法
     */
    private AdUtils() {
    }

    /**
     * Adding 0.5 rounds positive values to the nearest pixel. For example, 11dp at density 1.5
     * gives 16.5 + 0.5 = 17.0, which becomes 17.
     */
    public static int dip2px(float dpValue) {
        DisplayMetrics metrics = getMetricsCompat(sContext);
        float scale = metrics != null ? metrics.density : 0;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The height comes from getRealMetrics, the full display size, and is 0 when the context is
     * null or the display cannot be read.
     */
    public static int getHeightRealTime(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getMetricsCompat(context, metrics);
        return metrics.heightPixels;
    }

    /**
     * When the context has no Resources, this falls back to the system Resources. It returns null
     * for a null context, which dip2px turns into a scale of 0.
     */
    private static DisplayMetrics getMetricsCompat(Context context) {
        if (context == null) {
            return null;
        }

        Resources res = context.getResources();
        if (res == null) {
            res = Resources.getSystem();
        }
        if (res == null) {
            return null;
        }

        return res.getDisplayMetrics();
    }

    public static int getScreenHeight() {
        int screenHeight;
        boolean isLandscape = isLandscape(sContext);
        if (isLandscape) {
            screenHeight = sScreenLandHeight;
        } else {
            screenHeight = sScreenPortraitHeight;
        }

        // Only a positive value is cached. A 0 from a missing context is re-queried on the next
        // call. Orientation is read from sContext at call time, so each orientation fills its own
        // field.
        if (screenHeight <= 0) {
            screenHeight = getHeightRealTime(sContext);

            if (isLandscape) {
                sScreenLandHeight = screenHeight;
            } else {
                sScreenPortraitHeight = screenHeight;
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        int screenWidth;
        boolean isLandscape = isLandscape(sContext);
        if (isLandscape) {
            screenWidth = sScreenLandWidth;
        } else {
            screenWidth = sScreenPortraitWidth;
        }

        if (screenWidth <= 0) {
            screenWidth = getScreenWidthRealTime(sContext);

            if (isLandscape) {
                sScreenLandWidth = screenWidth;
            } else {
                sScreenPortraitWidth = screenWidth;
            }
        }
        return screenWidth;
    }

    public static int getScreenWidthRealTime(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getMetricsCompat(context, metrics);
        return metrics.widthPixels;
    }

    /**
     * This throws NullPointerException for a null context. It must precede every helper that reads
     * sContext.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Null, "" and "null" in any letter case count as empty, so "NULL" and "Null" are empty, while
     * " " and "none" are not.
     */
    public static boolean isEmpty(String srcStr) {
        return srcStr == null || "".equals(srcStr) || "null".equals(srcStr) || (srcStr.length() == 4 && srcStr.toLowerCase().equals("null"));
    }

    /**
     * 判断是横屏还是竖屏
     *
     * @param context 上下文
     * @return 横屏时才为true
     */
    public static boolean isLandscape(Context context) {
        // A null context yields false, so an unknown orientation is treated as portrait by the
        // size getters.
        return context != null && context.getResources() != null
                && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }


    public static void loadBlurBackground(IScheduledAsyncTask scheduledAsyncTask, View blurView, final String bgUrl, float scale) {
        if (blurView != null && !TextUtils.isEmpty(bgUrl)) {
            ImageLoader.loadUrl(blurView.getContext(), bgUrl, new AbstractImageLoader.ImageLoadListener() {
                @Override
                public void onErrorResponse(int code) {
                    // do nothing
                }

                @Override
                public void onSuccessResponse(final Bitmap bitmap, String resId) {
                    Logger2.log("AdUtils", "onSuccessResponse() ");

                    if (bitmap == null) {
                        return;
                    }

                    // The bitmap arrives in the loader callback, and the blur work is moved onto
                    // the task's worker thread.
                    scheduledAsyncTask.executeInWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger2.log("AdUtils", "onSuccessResponse() executeInWorkThread");
                                if (bitmap != null) {
                                    Bitmap newBitmap;
                                    // When scale is above 1, the image is shrunk before blurring
                                    // by dividing both sides; 1080x600 at scale 4 becomes 270x150.
                                    // Otherwise the original bitmap is blurred with a different
                                    // second argument.
                                    if (scale > 1.0f) {
                                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
                                        newBitmap = BitmapUtils.fastBlur(scaleBitmap, 35);
                                    } else {
                                        newBitmap = BitmapUtils.fastBlur(bitmap, 30);
                                    }

                                    final Bitmap newmap;
                                    if (newBitmap != null) {
                                        // The blurred result is copied into a new ARGB_8888 bitmap
                                        // and then recycled, so only newmap is handed to the view.
                                        newmap = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(),
                                                Bitmap.Config.ARGB_8888);
                                        Canvas newcanvas = new Canvas(newmap);
                                        newcanvas.drawBitmap(newBitmap, 0, 0, null);
                                        newcanvas.save();
                                        newcanvas.restore();
                                        newBitmap.recycle();

                                        // The view is changed only on the main looper, because
                                        // this code runs on a worker thread.
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger2.log("AdUtils", "onSuccessResponse() executeInWorkThread() run");
                                                // When the copy cannot be shown, it is recycled if
                                                // still live instead of being set as the background.
                                                if (newmap == null || newmap.isRecycled() || blurView == null) {
                                                    if (newmap != null && !newmap.isRecycled()) {
                                                        newmap.recycle();
                                                    }
                                                } else {
                                                    blurView.setBackground(new BitmapDrawable(blurView.getContext().getResources(), newmap));
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // 图片过大时放弃模糊背景
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Any object is converted with String.valueOf, so numbers parse too. Float.parseFloat trims
     * surrounding whitespace, so " 1.5" gives 1.5. Empty, "null" or unparsable input returns
     * defaultValue.
     */
    public static float toFloat(Object string, float defaultValue) {
        try {
            if (string != null && !isEmpty(String.valueOf(string))) {
                return Float.parseFloat(String.valueOf(string));
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Integer.parseInt accepts no decimals or spaces, so toInt("12.0", 0) and toInt(" 12", 0) both
     * return 0, while toInt(12, 0) returns 12.
     */
    public static int toInt(Object string, int defaultValue) {
        try {
            if (string != null && !isEmpty(String.valueOf(string))) {
                return Integer.parseInt(String.valueOf(string));
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * This fills the caller's metrics in place. On any early return the fields keep their zero
     * defaults, which the size getters then return. A failure in getDefaultDisplay is dropped
     * silently, while a failure in getRealMetrics is logged.
     */
    private static void getMetricsCompat(Context context, DisplayMetrics metrics) {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }

        Display display = null;
        try {
            display = wm.getDefaultDisplay();
        } catch (RuntimeException e) {
        }
        if (display == null) {
            return;
        }

        try {
            display.getRealMetrics(metrics);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
    }

}
