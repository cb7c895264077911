/*
 * Sets a view's background color while skipping redundant work. It clears the view's own
 * background when its parent's ColorDrawable already shows the same color, and keeps an existing
 * matching ColorDrawable untouched.
 */
package app.image5;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 视图背景工具类
 */
public class ViewBackgroundUtils {
    /**
     * 设置背景颜色, 与父视图背景颜色相同时清除自身背景
     *
     * @param view  视图
     * @param color 颜色
     */
    public static void setBackgroundColorIfChanged(View view, int color) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null && color == 0) {
            return;
        }
        if (view.getParent() instanceof View) {
            Drawable parentBg = ((View) view.getParent()).getBackground();
            // The parent match wins even for non-zero colors, so the view shows through to the
            // parent.
            if (parentBg instanceof ColorDrawable && ((ColorDrawable) parentBg).getColor() == color) {
                view.setBackgroundDrawable(null);
                return;
            }
        }
        Drawable bg = view.getBackground();
        if (bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == color) {
            return;
        }
        // Zero clears the drawable rather than installing a transparent ColorDrawable.
        if (color == 0) {
            view.setBackgroundDrawable(null);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
