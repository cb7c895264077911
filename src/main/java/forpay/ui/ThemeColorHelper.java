package forpay.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;
import logging4.Logger2;
import finance.pay.ColorRes;
import finance.pay.DrawableRes;
import finance.pay.IdRes;
import app.ui.theme.ThemeApplier;

/**
 * 主题和颜色管理辅助类
 */
public class ThemeColorHelper extends ThemeApplier {
    static {
        // Static maps inherited from ThemeApplier, filled once when the class loads; each entry
        // maps a resource to its alternative for ThemeApplier's lookups.
        drawableRemap.put(DrawableRes.E, DrawableRes.H);
        drawableRemap.put(DrawableRes.s0, DrawableRes.t0);
        drawableRemap.put(DrawableRes.w0, DrawableRes.x0);
        drawableRemap.put(DrawableRes.n, DrawableRes.o);
        drawableRemap.put(DrawableRes.Q, DrawableRes.R);
        drawableRemap.put(DrawableRes.U, DrawableRes.V);
        drawableRemap.put(DrawableRes.S, DrawableRes.T);
        drawableRemap.put(DrawableRes.O, DrawableRes.P);
        drawableRemap.put(DrawableRes.J, DrawableRes.K);
        drawableRemap.put(DrawableRes.j0, DrawableRes.k0);
        drawableRemap.put(DrawableRes.q0, DrawableRes.r0);
        drawableRemap.put(DrawableRes.b0, DrawableRes.c0);
        drawableRemap.put(DrawableRes.y0, DrawableRes.z0);
        drawableRemap.put(DrawableRes.f0, DrawableRes.g0);
        drawableRemap.put(DrawableRes.o0, DrawableRes.p0);
        drawableRemap.put(DrawableRes.d0, DrawableRes.e0);
        drawableRemap.put(DrawableRes.h0, DrawableRes.i0);
        drawableRemap.put(DrawableRes.F, DrawableRes.G);
        drawableRemap.put(DrawableRes.Z, DrawableRes.a0);
        drawableRemap.put(DrawableRes.C, DrawableRes.D);
        drawableRemap.put(DrawableRes.s, DrawableRes.t);
        drawableRemap.put(DrawableRes.m0, DrawableRes.n0);
        colorRemap.put(ColorRes.M, ColorRes.K);
        colorRemap.put(ColorRes.f0, ColorRes.m0);
        colorRemap.put(ColorRes.m, ColorRes.n);
        colorRemap.put(ColorRes.a, ColorRes.G);
        colorRemap.put(ColorRes.b, ColorRes.K);
        colorRemap.put(ColorRes.B, ColorRes.C);
        colorRemap.put(ColorRes.I, ColorRes.J);
        // These pairs go into fallbackRemap, not colorRemap, so ThemeApplier handles them
        // separately from the colors above.
        fallbackRemap.put(ColorRes.i0, ColorRes.j0);
        fallbackRemap.put(ColorRes.g0, ColorRes.h0);
    }

    /**
     * 获取主题颜色
     */
    public static int getColor(Context context, int colorRes) {
        // Lookups go through ThemeApplier, so the remap tables above apply; the methods that call
        // ContextCompat directly bypass them.
        return ThemeApplier.getColor(context, colorRes);
    }

    /**
     * 获取主题Drawable
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return ThemeApplier.getDrawable(context, drawableRes);
    }

    /**
     * 获取主题ColorStateList
     */
    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ThemeApplier.getColorStateList(context, colorRes);
    }

    /**
     * 设置背景颜色
     */
    public static void applyBackgroundColors(Context context, View... views) {
        // Nulls inside the varargs are not skipped; one missing view throws and stops the
        // remaining views from being set.
        if (context == null || views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setBackgroundColor(getColor(context, ColorRes.l0));
        }
    }

    /**
     * 设置背景颜色
     */
    public static void applyBackground(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setBackgroundColor(getColor(context, ColorRes.l0));
    }

    /**
     * 设置item样式
     */
    public static void applyItemStyle(Context context, View view){
        // Any failure, such as a missing l2 view or a view that is not a TextView, is silently
        // ignored, leaving the item partly styled.
        try {
            view.setBackgroundColor(getColor(context,ColorRes.F));
            TextView itemTv = view.findViewById(IdRes.l2);
            itemTv.setTextColor(getColor(context,ColorRes.Z));
        } catch (Exception e) {
        }
    }

    /**
     * 列表item样式
     */
    public static void applyListItemStyle(Context context, View view){
        try {
            view.setBackgroundColor(getColor(context,ColorRes.l0));
            ((ImageView)view.findViewById(IdRes.i0)).setImageDrawable(getDrawable(context, DrawableRes.f));
            ((TextView)view.findViewById(IdRes.k0)).setTextColor(getColor(context,ColorRes.D));
        } catch (Exception e) {
        }
    }

    /**
     * 设置CursorTextView样式
     */
    private static void applyCursorTextStyle(Context context, CursorTextView... textViews) {
        if (context == null || textViews == null || textViews.length == 0) {
            return;
        }
        for (CursorTextView textView : textViews) {
            textView.setBackgroundColor(getColor(context, ColorRes.l0));
            textView.setCursorColor(getColor(context, ColorRes.H));
            textView.setTextColor(getColor(context, ColorRes.H));
        }
    }

    /**
     * 设置夜间/日间模式主色调
     */
    public static void applyTextPrimaryColor(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        // Unlike applyTextSecondaryColor, this entry point accepts a null TextView and does
        // nothing.
        applyTextColorForMode(textView, context);
    }

    /**
     * 根据夜间/日间模式设置文本颜色
     */
    public static void applyTextColorForMode(TextView text, Context context) {
        // Night and day colors are resolved with ContextCompat, not the themed getColor, so the
        // remap tables do not apply here.
        if (PayInfoUtils.isAppNightMode(context)) {
            text.setTextColor(ContextCompat.getColor(context, ColorRes.Q));
        } else {
            text.setTextColor(ContextCompat.getColor(context, ColorRes.f0));
        }
    }

    /**
     * 根据夜间/日间模式设置次要文本颜色
     */
    public static void applyTextSecondaryColor(TextView textView, Context context) {
        if (PayInfoUtils.isAppNightMode(context)) {
            textView.setTextColor(ContextCompat.getColor(context, ColorRes.o));
        } else {
            // Day mode uses the same color, f0, as the primary text color.
            textView.setTextColor(ContextCompat.getColor(context, ColorRes.f0));
        }
    }

    /**
     * 设置 View 的背景 Drawable
     */
    public static void applyBackgroundDrawable(Context context, View view) {
        // The background is set on every view, but text color only on TextViews; for other views
        // null is passed and ignored.
        view.setBackground(getDrawable(context, DrawableRes.q0));
        applyTextPrimaryColor((view instanceof TextView) ? (TextView) view : null, context);
    }

    /**
     * 应用页面主题
     */
    public static void applyPageTheme(Context context, View contentView) {
        if (context == null || contentView == null) {
            return;
        }
        // A view missing from the layout throws inside the varargs helpers; the catch stops the
        // remaining styling without logging.
        try {
            applyBackground(context, contentView);

            View titleDivider = contentView.findViewById(IdRes.M2);
            View titleBottom = contentView.findViewById(IdRes.N2);
            View titleTop = contentView.findViewById(IdRes.O2);
            View contentTop = contentView.findViewById(IdRes.P2);
            View contentBottom = contentView.findViewById(IdRes.Q2);
            View paymentBottom = contentView.findViewById(IdRes.R2);
            applyDividerColors(context, titleDivider, titleBottom, titleTop, contentTop, contentBottom, paymentBottom);

            View cardTop1 = contentView.findViewById(IdRes.k3);
            View cardDivider = contentView.findViewById(IdRes.l3);
            View cardTop2 = contentView.findViewById(IdRes.m3);
            View cardBottom2 = contentView.findViewById(IdRes.n3);
            View cardBottom1 = contentView.findViewById(IdRes.o3);
            applyBackgroundColors(context, cardTop1, cardDivider, cardTop2, cardBottom2, cardBottom1);

            CursorTextView cursorTextView = contentView.findViewById(IdRes.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(IdRes.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(IdRes.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(IdRes.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(IdRes.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(IdRes.I2);
            applyCursorTextStyle(context, cursorTextView, cursorTextView1, cursorTextView2, cursorTextView3, cursorTextView4, cursorTextView5);
        } catch (Exception e) {
        }
    }

    /**
     * 应用双列表dialog
     */
    public static void applyDarkTheme(Context context, View contentView) {
        if (context == null || contentView == null) {
            return;
        }
        try {
            View dialogContainer = contentView.findViewById(IdRes.Y2);
            dialogContainer.setBackgroundColor(getColor(context, ColorRes.l0));


            View dialogImage = contentView.findViewById(IdRes.y2);
            dialogImage.setBackground(getDrawable(context, DrawableRes.w0));

            CursorTextView cursorTextView = contentView.findViewById(IdRes.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(IdRes.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(IdRes.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(IdRes.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(IdRes.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(IdRes.I2);
            applyCursorTextStyle(context, cursorTextView, cursorTextView1, cursorTextView2, cursorTextView3, cursorTextView4, cursorTextView5);

            View cardTop1 = contentView.findViewById(IdRes.k3);
            View cardDivider = contentView.findViewById(IdRes.l3);
            View cardTop2 = contentView.findViewById(IdRes.m3);
            View cardBottom2 = contentView.findViewById(IdRes.n3);
            View cardBottom1 = contentView.findViewById(IdRes.o3);
            // These card views get d0 here, while applyPageTheme gives the same ids l0.
            cardTop1.setBackgroundColor(getColor(context,ColorRes.d0));
            cardDivider.setBackgroundColor(getColor(context,ColorRes.d0));
            cardTop2.setBackgroundColor(getColor(context,ColorRes.d0));
            cardBottom2.setBackgroundColor(getColor(context,ColorRes.d0));
            cardBottom1.setBackgroundColor(getColor(context,ColorRes.d0));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 应用双列表dialog
     */
    public static void applyLightTheme(Context context, View contentView) {
        if (context == null || contentView == null) {
            return ;
        }
        try {
            // Unlike applyDarkTheme, the container is the passed view itself, not a child with id
            // Y2.
            View dialogContainer = contentView;
            dialogContainer.setBackgroundColor(getColor(context, ColorRes.l0));

            View dialogImage = contentView.findViewById(IdRes.y2);
            dialogImage.setBackground(getDrawable(context, DrawableRes.w0));

            CursorTextView cursorTextView = contentView.findViewById(IdRes.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(IdRes.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(IdRes.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(IdRes.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(IdRes.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(IdRes.I2);
            applyCursorTextStyle(context, cursorTextView, cursorTextView1, cursorTextView2, cursorTextView3, cursorTextView4, cursorTextView5);

            View cardTop1 = contentView.findViewById(IdRes.k3);
            View cardDivider = contentView.findViewById(IdRes.l3);
            View cardTop2 = contentView.findViewById(IdRes.m3);
            View cardBottom2 = contentView.findViewById(IdRes.n3);
            View cardBottom1 = contentView.findViewById(IdRes.o3);
            cardTop1.setBackgroundColor(getColor(context,ColorRes.d0));
            cardDivider.setBackgroundColor(getColor(context,ColorRes.d0));
            cardTop2.setBackgroundColor(getColor(context,ColorRes.d0));
            cardBottom2.setBackgroundColor(getColor(context,ColorRes.d0));
            cardBottom1.setBackgroundColor(getColor(context,ColorRes.d0));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 设置分割线颜色
     */
    public static void applyDividerColors(Context context, View... dividers) {
        if (context == null || dividers == null || dividers.length == 0) {
            return;
        }
        // Same rule as applyBackgroundColors: a null divider throws and stops the loop.
        for (View divider : dividers) {
            divider.setBackgroundColor(getColor(context, ColorRes.I));
        }
    }

    /**
     * 设置选中/未选中状态的背景色
     */
    public static void applyStateBackground(Context context, boolean isSelected, View... views) {
        if (context == null || views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setBackgroundColor(isSelected ? ContextCompat.getColor(context, ColorRes.r)
                    : ContextCompat.getColor(context, ColorRes.h));
        }
    }

    /**
     * 设置选中/未选中状态的文本颜色
     */
    public static void applyStateTextColor(Context context, boolean isSelected, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        textView.setTextColor(isSelected ? ContextCompat.getColor(context, ColorRes.x)
                : ContextCompat.getColor(context, ColorRes.L));
    }
}
