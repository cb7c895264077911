/*
 * Converts dp to px and reports screen size, mostly from the system Resources display metrics.
 * dipToPx uses metrics fetched once into displayMetrics. getScreenWidth and getScreenHeight read
 * fresh system metrics while useCachedMetrics is false and otherwise return the stored screenWidth
 * or screenHeight. getRealScreenWidth fills screenWidth from an activity's real display metrics,
 * which include areas such as system bars.
 */
package app.util9;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import passport.util.ExceptionLogger;

import org.velreren.context.QyContext;

public final class ScreenUtils {


    /**
     * Volatile so that a metrics object cached by one thread is seen by others; it stays null if
     * the first lookup threw.
     */
    private static volatile DisplayMetrics displayMetrics;
    private static boolean useCachedMetrics = false;


    public static float dipToPx(float dpValue) {

        // applyDimension multiplies by the density, so 10 dp at density 2.75 gives 27.5f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getDisplayMetrics4());
    }

    public static int dipToPxInt(int dpi) {

        // The cast truncates, so 27.5 becomes 27 rather than 28.
        return ((int) dipToPx(dpi));
    }

    public static DisplayMetrics getDisplayMetrics4() {


        try {


            if (displayMetrics == null) {

                displayMetrics = Resources.getSystem().getDisplayMetrics();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return displayMetrics;

    }


    private static int screenHeight = 0;

    public static int getScreenHeight() {
        int result = screenHeight;
        // In this branch the system height is returned; screenHeight, which starts at 0, is the
        // result only if the metrics are null or cached metrics are in use.
        if (!useCachedMetrics) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null) {
                result = dm.heightPixels;
            }
        }
        return result;
    }

    public static void getScreenSize(Context context, Point p) {

        // Returns without touching p if the context, p, the window manager or the display is null.
        if (context == null || p == null) return;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        Display d = windowManager.getDefaultDisplay();
        if (d == null) return;
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        p.x = outMetrics.widthPixels;
        p.y = outMetrics.heightPixels;

    }

    private static int screenWidth = 0;

    public static int getScreenWidth() {

        int result = screenWidth;
        if (!useCachedMetrics) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null) {
                result = dm.widthPixels;
            }
        }
        return result;
    }

    public static int getScreenWidthWithContext(Context context) {

        // The context is not read, so this gives the same result as getScreenWidth.
        return getScreenWidth();
    }

    @TargetApi(17)
    public static int getRealScreenWidth(Activity act, boolean refresh) {

        if (act == null)
            return getScreenWidth();

        // Queried only when no width is stored yet or refresh is true. On failure the earlier
        // value, possibly 0, is returned, and the stored width also feeds getScreenWidth when
        // useCachedMetrics is set.
        if (screenWidth == 0 || refresh) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                act.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                screenWidth = dm.widthPixels;
            } catch (Exception ex) {
                ExceptionLogger.log(ex);
            }

        }
        return screenWidth;
    }

    public static int pxToDip(int px) {
        // Divides by the app context's density and adds 0.5 before the cast to round to the
        // nearest value. For example, 50 px at density 3 gives 16.67 + 0.5 = 17.17, which becomes
        // 17.
        return (int) (px / QyContext.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }


}
