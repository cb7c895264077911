/*
 * Applies a light or dark palette to payment panel views. While the static darkMode flag is false,
 * getColor and getDrawable load the requested id. When it is true they first look the id up in
 * colorRemap or drawableRemap and load the mapped id, or the original id if there is no entry. The
 * apply methods find child views by id and color them through these getters, so setDarkMode must
 * be called before them. Views styled earlier keep their look until styled again. Most apply
 * methods swallow exceptions, so a missing view stops the styling partway.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.finance.commonforpay.widget.CodeInputItemView;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.PasswordLayout;
import com.iqiyi.finance.commonforpay.widget.SmsLayout;
import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

import java.util.HashMap;
import java.util.Map;

import paypanel.PanelHost;
import payres.ColorResIds;
import payres.DrawableResIds;
import payres.PayViewIds;

public class ThemeApplier {

    /**
     * Pairs of light and dark color ids read by getColor in dark mode. Each key appears once, but
     * two keys can share a target: both P and M map to Q.
     */
    protected static final Map<Integer, Integer> colorRemap = new HashMap<Integer, Integer>() {
        {
            put(ColorResIds.C, ColorResIds.D);

            put(ColorResIds.E, ColorResIds.F);
            put(ColorResIds.V, ColorResIds.W);
            put(ColorResIds.I, ColorResIds.J);
            put(ColorResIds.z, ColorResIds.m);
            put(ColorResIds.P, ColorResIds.Q);
            put(ColorResIds.v, ColorResIds.w);
            put(ColorResIds.X, ColorResIds.Y);
            put(ColorResIds.Z, ColorResIds.a0);
            put(ColorResIds.c, ColorResIds.d);
            put(ColorResIds.d0, ColorResIds.e0);
            put(ColorResIds.n, ColorResIds.o);
            put(ColorResIds.g, ColorResIds.h);
            put(ColorResIds.p, ColorResIds.q);
            put(ColorResIds.k, ColorResIds.l);
            put(ColorResIds.e, ColorResIds.f);
            put(ColorResIds.i, ColorResIds.j);
            put(ColorResIds.R, ColorResIds.S);
            put(ColorResIds.K, ColorResIds.L);
            put(ColorResIds.t, ColorResIds.u);
            put(ColorResIds.A, ColorResIds.B);
            put(ColorResIds.N, ColorResIds.O);
            put(ColorResIds.a, ColorResIds.b);
            put(ColorResIds.x, ColorResIds.y);
            put(ColorResIds.G, ColorResIds.H);
            put(ColorResIds.T, ColorResIds.U);
            put(ColorResIds.r, ColorResIds.s);
            put(ColorResIds.M, ColorResIds.Q);
        }
    };

    /**
     * Pairs of light and dark drawable ids read by getDrawable in dark mode; both p and n map to
     * q.
     */
    protected static final Map<Integer, Integer> drawableRemap = new HashMap<Integer, Integer>() {
        {
            put(DrawableResIds.p, DrawableResIds.q);
            put(DrawableResIds.n, DrawableResIds.q);
            put(DrawableResIds.b, DrawableResIds.c);
            put(DrawableResIds.l, DrawableResIds.m);
            put(DrawableResIds.j, DrawableResIds.k);
            put(DrawableResIds.h, DrawableResIds.i);
            put(DrawableResIds.f, DrawableResIds.g);
            put(DrawableResIds.D, DrawableResIds.E);
            put(DrawableResIds.B, DrawableResIds.C);
            put(DrawableResIds.z, DrawableResIds.A);
            put(DrawableResIds.a, DrawableResIds.o);
            put(DrawableResIds.d, DrawableResIds.e);
            put(DrawableResIds.v, DrawableResIds.w);
            put(DrawableResIds.x, DrawableResIds.y);
            put(DrawableResIds.s, DrawableResIds.t);
            put(DrawableResIds.u, DrawableResIds.r);
        }
    };

    /**
     * This map holds no entries, so a lookup in it returns null for every id.
     */
    protected static final Map<Integer, Integer> fallbackRemap = new HashMap<Integer, Integer>() {
    };

    /**
     * Starts in light mode and changes only through setDarkMode.
     */
    private static boolean darkMode = false;

    /**
     * In dark mode, a request for ColorResIds.C loads ColorResIds.D through the map. An id with no
     * entry is loaded as given.
     */
    public static int getColor(Context context, int id) {
        if (!darkMode) {
            return ContextCompat.getColor(context, id);
        }

        Integer targetId = colorRemap.get(id);
        if (targetId == null) {
            return ContextCompat.getColor(context, id);
        } else {
            return ContextCompat.getColor(context, targetId);
        }
    }


    protected static ColorStateList getColorStateList(Context context, int id) {
        if (!darkMode) {
            return ContextCompat.getColorStateList(context, id);
        }

        Integer target = fallbackRemap.get(id);
        if (target == null) {
            return ContextCompat.getColorStateList(context, id);
        } else {
            return ContextCompat.getColorStateList(context, id);
        }
    }

    /**
     * Works like getColor, but uses drawableRemap.
     */
    public static Drawable getDrawable(Context context, int id) {
        if (!darkMode) {
            return ContextCompat.getDrawable(context, id);
        }

        Integer targetId = drawableRemap.get(id);
        if (targetId == null) {
            return ContextCompat.getDrawable(context, id);
        } else {
            return ContextCompat.getDrawable(context, targetId);
        }
    }

    /**
     * Every child is cast to CodeInputItemView, and a child of another type throws. The catch then
     * ends styling for the cells that remain. All cells get the same text color and background.
     */
    private static void applyCodeInputStyle(Context context, CodeInputLayout codeInputLayout) {
        try {
            int childCount = codeInputLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = codeInputLayout.getChildAt(i);
                CodeInputItemView item = (CodeInputItemView) childAt;
                item.setTextColor(getColor(context, ColorResIds.g));
                item.setBackground(getDrawable(context, DrawableResIds.f));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * With four cells, index 0 gets background l, index 3 gets j, and indexes 1 and 2 get h. A
     * single cell counts as the first and gets l.
     */
    private static void applyCodeInputEdgeStyle(Context context, CodeInputLayout codeInputLayout) {
        try {
            int childCount = codeInputLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = codeInputLayout.getChildAt(i);
                CodeInputItemView item = (CodeInputItemView) childAt;
                item.setTextColor(getColor(context, ColorResIds.g));
                if (i == 0) {
                    item.setBackground(getDrawable(context, DrawableResIds.l));
                } else if (i == childCount - 1) {
                    item.setBackground(getDrawable(context, DrawableResIds.j));
                } else {
                    item.setBackground(getDrawable(context, DrawableResIds.h));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * This method has no try block, so a missing view throws to the caller. Each caller in this
     * class wraps the call in its own try.
     */
    public static void applyCommonStyle(Context context, View root) {
        ImageView img = root.findViewById(PayViewIds.o);
        img.setImageDrawable(getDrawable(context, DrawableResIds.n));

        TextView pwdTitle = root.findViewById(PayViewIds.n);
        pwdTitle.setTextColor(getColor(context, ColorResIds.v));

        TextView pwdDes = root.findViewById(PayViewIds.p);
        pwdDes.setTextColor(getColor(context, ColorResIds.p));


        root.findViewById(PayViewIds.l).setBackgroundColor(getColor(context, ColorResIds.n));
    }

    /**
     * Styles the two fixed panels, each digit view and each divider, then gives the empty and
     * delete keys the same background. The delete key is cast to ViewGroup, and its first child
     * gets a drawable of its own. An exception skips the steps that remain.
     */
    public static void applyKeyboardStyle(Context context, FinanceKeyboard keyboard) {
        try {
            keyboard.findViewById(PayViewIds.r).setBackgroundColor(getColor(context, ColorResIds.d0));

            keyboard.findViewById(PayViewIds.b).setBackgroundColor(getColor(context, ColorResIds.G));

            // deal with digits
            for (TextView view : keyboard.digitViews) {
                view.setTextColor(getColor(context, ColorResIds.z));
                view.setBackground(getDrawable(context, DrawableResIds.D));
            }

            // deal with dividers
            for (View view : keyboard.dividers) {
                view.setBackgroundColor(getColor(context, ColorResIds.G));
            }

            // deal with keys
            keyboard.emptyKey.setBackground(getDrawable(context, DrawableResIds.B));
            keyboard.deleteKey.setBackground(getDrawable(context, DrawableResIds.B));
            ((ViewGroup) keyboard.deleteKey).getChildAt(0).setBackground(getDrawable(context, DrawableResIds.z));
        } catch (Exception ex) {
        }
    }

    /**
     * bgColor is a color resource id and is resolved through getColor, so it is also remapped in
     * dark mode. Nothing happens without a content view. The common style is applied to the
     * subview found with PayViewIds.m, not to the content view itself.
     */
    public static void applyPanelStyle(Context context, PanelHost host, int bgColor) {
        try {
            if (host.getContentView() != null) {
                View root = host.getContentView();
                applyCommonStyle(context, root.findViewById(PayViewIds.m));
                host.setBackgroundColor(getColor(context, bgColor));

                TextView indexDes = root.findViewById(PayViewIds.q);
                indexDes.setTextColor(getColor(context, ColorResIds.v));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * One try covers all steps: common header, two text colors, edge-styled code cells, then the
     * keyboard. A failure at any step skips the rest.
     */
    public static void applyPasswordStyle(Context context, PasswordLayout passwordLayout) {
        try {
            View root = passwordLayout.findViewById(PayViewIds.m);
            applyCommonStyle(context, root);

            TextView forgetPwd = passwordLayout.findViewById(PayViewIds.k);
            forgetPwd.setTextColor(getColor(context, ColorResIds.v));
            TextView pwdError = passwordLayout.findViewById(PayViewIds.e);
            pwdError.setTextColor(getColor(context, ColorResIds.v));

            CodeInputLayout codeInputLayout = passwordLayout.findViewById(PayViewIds.f);
            applyCodeInputEdgeStyle(context, codeInputLayout);

            applyKeyboardStyle(context, passwordLayout.getKeyboard());

        } catch (Exception ex) {
        }
    }

    /**
     * The layout's countdown color is always set from ColorResIds.v. The visible countdown text
     * uses v while counting and countDownColor otherwise, which is a resource id resolved through
     * getColor. Unlike the password cells, all SMS code cells share one background.
     */
    public static void applySmsStyle(Context context, SmsLayout smsLayout, int countDownColor) {
        try {
            View root = smsLayout.findViewById(PayViewIds.m);
            applyCommonStyle(context, root);

            TextView phoneBlur = smsLayout.findViewById(PayViewIds.i);
            phoneBlur.setTextColor(getColor(context, ColorResIds.v));

            smsLayout.setCountdownColor(getColor(context, ColorResIds.v));
            if (smsLayout.isCounting()) {
                TextView countDownView = smsLayout.findViewById(PayViewIds.j);
                countDownView.setTextColor(getColor(context, ColorResIds.v));
            } else {
                TextView countDownView = smsLayout.findViewById(PayViewIds.j);
                countDownView.setTextColor(getColor(context, countDownColor));
            }

            CodeInputLayout codeInputLayout = smsLayout.findViewById(PayViewIds.g);
            applyCodeInputStyle(context, codeInputLayout);

            applyKeyboardStyle(context, smsLayout.getKeyboard());

        } catch (Exception ex) {
        }
    }

    public static void setDarkMode(boolean darkMode) {
        ThemeApplier.darkMode = darkMode;
    }

}
