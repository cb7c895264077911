/*
 * Registers drawable and color remapping pairs in tables inherited from ThemeApplier, and applies
 * colors and drawables to views of payment pages, dialogs and list items. The pairs are added in a
 * static initializer, which the JVM runs once when this class is first initialized. The getColor,
 * getDrawable and getColorStateList wrappers route lookups through this class, which triggers that
 * initialization before delegating. The apply methods look up child views by id and set
 * backgrounds and text and cursor colors; several run inside try blocks, so a failing step ends
 * the styling early instead of throwing. Day and night text colors are chosen through
 * PayInfoUtils.isAppNightMode.
 */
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
import com.velreren.video.child.R;
import app.ui.theme.ThemeApplier;

/**
 * 主题和颜色管理辅助类
 */
public class ThemeColorHelper extends ThemeApplier {
    static {
        // Each put maps a source resource to its replacement; colorRemap sends both R.color.M and
        // R.color.b to R.color.K. A call made straight to ThemeApplier while this class has not
        // yet been initialized sees none of these pairs, because invoking a superclass static
        // method does not initialize the subclass.
        drawableRemap.put(R.drawable.E, R.drawable.H);
        drawableRemap.put(R.drawable.s0, R.drawable.t0);
        drawableRemap.put(R.drawable.w0, R.drawable.x0);
        drawableRemap.put(R.drawable.n, R.drawable.o);
        drawableRemap.put(R.drawable.Q, R.drawable.R);
        drawableRemap.put(R.drawable.U, R.drawable.V);
        drawableRemap.put(R.drawable.S, R.drawable.T);
        drawableRemap.put(R.drawable.O, R.drawable.P);
        drawableRemap.put(R.drawable.J, R.drawable.K);
        drawableRemap.put(R.drawable.j0, R.drawable.k0);
        drawableRemap.put(R.drawable.q0, R.drawable.r0);
        drawableRemap.put(R.drawable.b0, R.drawable.c0);
        drawableRemap.put(R.drawable.y0, R.drawable.z0);
        drawableRemap.put(R.drawable.f0, R.drawable.g0);
        drawableRemap.put(R.drawable.o0, R.drawable.p0);
        drawableRemap.put(R.drawable.d0, R.drawable.e0);
        drawableRemap.put(R.drawable.h0, R.drawable.i0);
        drawableRemap.put(R.drawable.F, R.drawable.G);
        drawableRemap.put(R.drawable.Z, R.drawable.a0);
        drawableRemap.put(R.drawable.C, R.drawable.D);
        drawableRemap.put(R.drawable.s, R.drawable.t);
        drawableRemap.put(R.drawable.m0, R.drawable.n0);
        colorRemap.put(R.color.M, R.color.K);
        colorRemap.put(R.color.f0, R.color.m0);
        colorRemap.put(R.color.m, R.color.n);
        colorRemap.put(R.color.a, R.color.G);
        colorRemap.put(R.color.b, R.color.K);
        colorRemap.put(R.color.B, R.color.C);
        colorRemap.put(R.color.I, R.color.J);
        // fallbackRemap is a separate inherited table, and only two color pairs are registered in
        // it.
        fallbackRemap.put(R.color.i0, R.color.j0);
        fallbackRemap.put(R.color.g0, R.color.h0);
    }

    /**
     * 获取主题颜色
     */
    public static int getColor(Context context, int colorRes) {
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
        // Every view gets the same R.color.l0 color that applyBackground uses; a null element in
        // views throws NullPointerException, which callers such as applyPageTheme catch.
        if (context == null || views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setBackgroundColor(getColor(context, R.color.l0));
        }
    }

    /**
     * 设置背景颜色
     */
    public static void applyBackground(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setBackgroundColor(getColor(context, R.color.l0));
    }

    /**
     * 设置item样式
     */
    public static void applyItemStyle(Context context, View view){
        // Any exception is swallowed, including one from a null view or from a child with id l2
        // that is missing or not a TextView, and whatever was already applied stays.
        try {
            view.setBackgroundColor(getColor(context,R.color.F));
            TextView itemTv = view.findViewById(R.id.l2);
            itemTv.setTextColor(getColor(context,R.color.Z));
        } catch (Exception e) {
        }
    }

    /**
     * 列表item样式
     */
    public static void applyListItemStyle(Context context, View view){
        // Same silent catch: a failed lookup or cast leaves the later children untouched.
        try {
            view.setBackgroundColor(getColor(context,R.color.l0));
            ((ImageView)view.findViewById(R.id.i0)).setImageDrawable(getDrawable(context, R.drawable.f));
            ((TextView)view.findViewById(R.id.k0)).setTextColor(getColor(context,R.color.D));
        } catch (Exception e) {
        }
    }

    /**
     * 设置CursorTextView样式
     */
    private static void applyCursorTextStyle(Context context, CursorTextView... textViews) {
        // Cursor and text share R.color.H, so the caret matches the text, while the background
        // uses the same color as applyBackground.
        if (context == null || textViews == null || textViews.length == 0) {
            return;
        }
        for (CursorTextView textView : textViews) {
            textView.setBackgroundColor(getColor(context, R.color.l0));
            textView.setCursorColor(getColor(context, R.color.H));
            textView.setTextColor(getColor(context, R.color.H));
        }
    }

    /**
     * 设置夜间/日间模式主色调
     */
    public static void applyTextPrimaryColor(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        // The null checks here guard applyTextColorForMode, which has none;
        // applyBackgroundDrawable relies on this when it passes null for views that are not
        // TextViews.
        applyTextColorForMode(textView, context);
    }

    /**
     * 根据夜间/日间模式设置文本颜色
     */
    public static void applyTextColorForMode(TextView text, Context context) {
        // Colors come from ContextCompat rather than from the getColor wrapper, so they skip the
        // ThemeApplier lookup used elsewhere in this class.
        if (PayInfoUtils.isAppNightMode(context)) {
            text.setTextColor(ContextCompat.getColor(context, R.color.Q));
        } else {
            text.setTextColor(ContextCompat.getColor(context, R.color.f0));
        }
    }

    /**
     * 根据夜间/日间模式设置次要文本颜色
     */
    public static void applyTextSecondaryColor(TextView textView, Context context) {
        // There are no null checks here, and the day color is the same R.color.f0 as the primary
        // text color, so secondary text differs only in night mode.
        if (PayInfoUtils.isAppNightMode(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.o));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.f0));
        }
    }

    /**
     * 设置 View 的背景 Drawable
     */
    public static void applyBackgroundDrawable(Context context, View view) {
        // The text color is only set when the view is a TextView; otherwise null is passed and
        // applyTextPrimaryColor returns without acting.
        view.setBackground(getDrawable(context, R.drawable.q0));
        applyTextPrimaryColor((view instanceof TextView) ? (TextView) view : null, context);
    }

    /**
     * 应用页面主题
     */
    public static void applyPageTheme(Context context, View contentView) {
        if (context == null || contentView == null) {
            return;
        }
        // Order: page background, then divider views, then card views, then the six cursor text
        // fields. An exception at any step, such as a null from findViewById reaching a setter,
        // silently skips the rest.
        try {
            applyBackground(context, contentView);

            View titleDivider = contentView.findViewById(R.id.M2);
            View titleBottom = contentView.findViewById(R.id.N2);
            View titleTop = contentView.findViewById(R.id.O2);
            View contentTop = contentView.findViewById(R.id.P2);
            View contentBottom = contentView.findViewById(R.id.Q2);
            View paymentBottom = contentView.findViewById(R.id.R2);
            applyDividerColors(context, titleDivider, titleBottom, titleTop, contentTop, contentBottom, paymentBottom);

            View cardTop1 = contentView.findViewById(R.id.k3);
            View cardDivider = contentView.findViewById(R.id.l3);
            View cardTop2 = contentView.findViewById(R.id.m3);
            View cardBottom2 = contentView.findViewById(R.id.n3);
            View cardBottom1 = contentView.findViewById(R.id.o3);
            // The card views get the page background color here, while applyDarkTheme and
            // applyLightTheme give the same ids R.color.d0.
            applyBackgroundColors(context, cardTop1, cardDivider, cardTop2, cardBottom2, cardBottom1);

            CursorTextView cursorTextView = contentView.findViewById(R.id.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(R.id.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(R.id.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(R.id.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(R.id.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(R.id.I2);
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
            // The container is the child with id Y2, whereas applyLightTheme colors contentView
            // itself; the rest of the two methods is the same.
            View dialogContainer = contentView.findViewById(R.id.Y2);
            dialogContainer.setBackgroundColor(getColor(context, R.color.l0));


            View dialogImage = contentView.findViewById(R.id.y2);
            dialogImage.setBackground(getDrawable(context, R.drawable.w0));

            CursorTextView cursorTextView = contentView.findViewById(R.id.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(R.id.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(R.id.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(R.id.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(R.id.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(R.id.I2);
            applyCursorTextStyle(context, cursorTextView, cursorTextView1, cursorTextView2, cursorTextView3, cursorTextView4, cursorTextView5);

            View cardTop1 = contentView.findViewById(R.id.k3);
            View cardDivider = contentView.findViewById(R.id.l3);
            View cardTop2 = contentView.findViewById(R.id.m3);
            View cardBottom2 = contentView.findViewById(R.id.n3);
            View cardBottom1 = contentView.findViewById(R.id.o3);
            cardTop1.setBackgroundColor(getColor(context,R.color.d0));
            cardDivider.setBackgroundColor(getColor(context,R.color.d0));
            cardTop2.setBackgroundColor(getColor(context,R.color.d0));
            cardBottom2.setBackgroundColor(getColor(context,R.color.d0));
            cardBottom1.setBackgroundColor(getColor(context,R.color.d0));
        } catch (Exception e) {
            // Unlike applyPageTheme, a failure is logged before the remaining steps are skipped.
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
            View dialogContainer = contentView;
            dialogContainer.setBackgroundColor(getColor(context, R.color.l0));

            View dialogImage = contentView.findViewById(R.id.y2);
            dialogImage.setBackground(getDrawable(context, R.drawable.w0));

            CursorTextView cursorTextView = contentView.findViewById(R.id.D2);
            CursorTextView cursorTextView1 = contentView.findViewById(R.id.E2);
            CursorTextView cursorTextView2 = contentView.findViewById(R.id.F2);
            CursorTextView cursorTextView3 = contentView.findViewById(R.id.G2);
            CursorTextView cursorTextView4 = contentView.findViewById(R.id.H2);
            CursorTextView cursorTextView5 = contentView.findViewById(R.id.I2);
            applyCursorTextStyle(context, cursorTextView, cursorTextView1, cursorTextView2, cursorTextView3, cursorTextView4, cursorTextView5);

            View cardTop1 = contentView.findViewById(R.id.k3);
            View cardDivider = contentView.findViewById(R.id.l3);
            View cardTop2 = contentView.findViewById(R.id.m3);
            View cardBottom2 = contentView.findViewById(R.id.n3);
            View cardBottom1 = contentView.findViewById(R.id.o3);
            cardTop1.setBackgroundColor(getColor(context,R.color.d0));
            cardDivider.setBackgroundColor(getColor(context,R.color.d0));
            cardTop2.setBackgroundColor(getColor(context,R.color.d0));
            cardBottom2.setBackgroundColor(getColor(context,R.color.d0));
            cardBottom1.setBackgroundColor(getColor(context,R.color.d0));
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
        for (View divider : dividers) {
            // Every divider gets R.color.I, which is also a key in colorRemap above; a null
            // divider throws.
            divider.setBackgroundColor(getColor(context, R.color.I));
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
            // Every view receives the same color, read through ContextCompat so it also skips the
            // getColor wrapper.
            view.setBackgroundColor(isSelected ? ContextCompat.getColor(context, R.color.r)
                    : ContextCompat.getColor(context, R.color.h));
        }
    }

    /**
     * 设置选中/未选中状态的文本颜色
     */
    public static void applyStateTextColor(Context context, boolean isSelected, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        // A null context or view leaves the current color unchanged.
        textView.setTextColor(isSelected ? ContextCompat.getColor(context, R.color.x)
                : ContextCompat.getColor(context, R.color.L));
    }
}
