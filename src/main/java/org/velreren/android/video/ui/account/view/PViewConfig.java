/*
 * Applies configurable styling to account-page views and controls the timing of a logo's
 * reappearance. apply() walks a view tree and calls apply() on every IConfigView it finds.
 * applyViewGroupBackgoud swaps stock background colors for configured ones. A static counter,
 * raised by count() and cleared by release(), decides whether startLogoAlphaIn hides the logo at
 * all.
 */
package org.velreren.android.video.ui.account.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class PViewConfig {
    /**
     * Shared by all callers through static methods. It is only compared with 1, so the logo effect
     * runs only when exactly one count() call has happened since the last release().
     */
    private static int account_fragment_create_count = 0;

    /**
     * 传入Activity,会递归遍历所有View并判断是否是需要配置样式的View
     *
     * @param activity
     */
    public static void apply(Activity activity) {
        applyInternal(activity.getWindow().getDecorView());
    }

    /**
     * 传入单个View
     *
     * @param rootView
     */
    public static void apply(View rootView) {
        applyInternal(rootView);
    }

    /**
     * Depth-first walk that styles each child subtree before its parent. A view that is both a
     * ViewGroup and an IConfigView is visited first as a container and then styled itself.
     */
    private static void applyInternal(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyInternal(vg.getChildAt(i));
            }
        }
        if (rootView instanceof IConfigView) {
            ((IConfigView) rootView).apply();
        }
    }

    /**
     * The logo is set to fully transparent and then to fully opaque 333 ms later, as a jump rather
     * than an animation. With any count other than 1, the logo is left untouched.
     */
    public static void startLogoAlphaIn(final View logo) {
        if (account_fragment_create_count == 1) {
            logo.setAlpha(0);
            logo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logo.setAlpha(1);
                }
            }, 333);
        }
    }

    public static void release() {
        account_fragment_create_count = 0;
    }

    public static void count() {
        account_fragment_create_count++;
    }

    /**
     * 对ViewGroup背景进行设置
     * @param rv
     */
    public static void applyViewGroupBackgoud(ViewGroup rv) {
        Drawable drawback_normal = rv.getBackground();
        String pageBg = Passport.uiconfig().getPageBackgroudColor();
        String topBarBg = Passport.uiconfig().getTopbarBackgroudColor();
        if (drawback_normal instanceof ColorDrawable) {
            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white, and it is replaced by the
            // page background color. The two dark values, one with alpha F2 and one opaque, are
            // replaced by the top-bar color. Each swap only happens when the configured string is
            // non-empty, and a non-color background is never changed.
            if (((ColorDrawable) drawback_normal).getColor() == -1) {
                if (!PsdkUtils.isEmpty(pageBg)) {
                    rv.setBackgroundColor(Color.parseColor(pageBg));
                }
            } else if (((ColorDrawable) drawback_normal).getColor() == Color.parseColor("#F2191919")
                    || ((ColorDrawable) drawback_normal).getColor() == Color.parseColor("#191919")) {
                if(!PsdkUtils.isEmpty(topBarBg)) {
                    rv.setBackgroundColor(Color.parseColor(topBarBg));
                }
            }
        }
    }
}
