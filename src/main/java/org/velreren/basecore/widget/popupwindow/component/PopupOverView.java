/*
 * Base class for themed bubble popovers. The constructor stores the context, the flags and the
 * theme, then calls setupPopup. That call computes the minimum width, creates a vertical
 * BubbleLinearLayout and lets a subclass fill it through addContent. It then wraps the bubble in a
 * QYPopupWindow whose dismiss listener removes any overlay view. Because computeMinWidth and
 * addContent run inside this constructor, subclass constructor code runs only after the content is
 * already added.
 */
package org.velreren.basecore.widget.popupwindow.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.widget.QYPopupWindow;
import org.velreren.basecore.widget.bubble.BubbleLinearLayout;

import ui.style.ThemeManager;

public class PopupOverView {
    protected BubbleLinearLayout bubbleLayout;
    protected Context context;
    protected QYPopupWindow popupWindow;
    boolean hasBackground = false;
    private int animationStyle;
    private WindowManager windowManager;
    private View overlayView;
    private boolean cancelable = true;
    private boolean touchable = true;
    public int minimumWidth = 0;
    private List<LinearLayout> layoutList;
    protected String theme;

    public PopupOverView(Context context) {
        // Defaults: cancelable, not touchable, the default animation style and an empty theme.
        this(context, true, false, -1);
    }

    public PopupOverView(Context context, boolean cancelable, boolean touchable, int animationStyle) {
        this(context, cancelable, touchable, animationStyle, "");
    }

    public PopupOverView(Context context, boolean cancelable, boolean touchable, int animationStyle, String theme) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.cancelable = cancelable;
        this.touchable = touchable;
        // The theme must be assigned before setupPopup, because subclass addContent branches on
        // it.
        this.theme = theme;
        // The value -1 selects R.style.PopupAnimation, and any other value is used as given.
        if (animationStyle == -1) {
            this.animationStyle = R.style.PopupAnimation;
        } else {
            this.animationStyle = animationStyle;
        }
        setupPopup(context);
    }

    private void setupPopup(Context context) {
        layoutList = new ArrayList<>();
        // The minimum width is computed before the bubble exists, so an override of
        // computeMinWidth must not touch bubbleLayout.
        minimumWidth = computeMinWidth();
        bubbleLayout = new BubbleLinearLayout(this.context);
        bubbleLayout.setMinimumWidth(minimumWidth);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        // The bubble is created first, so addContent can color and theme it.
        addContent(context);
        popupWindow = QYPopupWindow.builder(this.context)
                .setContentView(bubbleLayout)
                .setTouchable(touchable)
                .setCancelable(cancelable)
                .setBackground(new BitmapDrawable())
                .setAnimationStyle(animationStyle)
                .build();
        popupWindow.getPopupWindow()
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        removeOverlay();
                    }
                });
    }

    private void removeOverlay() {
        // overlayView is removed only when it is set. A null overlay makes dismissal a no-op here.
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
        }
    }

    /**
     * A hook for subclasses, empty by default. It runs from the base constructor.
     */
    protected void addContent(Context context) {
    }

    /**
     * The default minimum width is 150dp converted to pixels.
     */
    protected int computeMinWidth() {
        return DensityUtil.dpToPx(context, 150);
    }

    public static void loadImageInto(Context context, View view, String bizId, String theme) {
        // TextUtils.isEmpty is true for both null and "". In that case the context-wide renderer
        // is used, and otherwise the renderer for the named theme is used. Within each branch, the
        // view's runtime type picks the TextView, ImageView or generic path.
        if (TextUtils.isEmpty(theme)) {
            if (view instanceof TextView) {
                ThemeManager.getRenderView(context).forTextView((TextView) view).render(bizId);
            } else if (view instanceof ImageView) {
                ThemeManager.getRenderView(context).forImageView((ImageView) view).render(bizId);
            } else {
                ThemeManager.getRenderView(context).forView(view).render(bizId);
            }
        } else if (view instanceof TextView) {
            ThemeManager.Companion.getRenderViewForTheme(context, theme).forTextView((TextView) view).render(bizId);
        } else if (view instanceof ImageView) {
            ThemeManager.Companion.getRenderViewForTheme(context, theme).forImageView((ImageView) view).render(bizId);
        } else {
            ThemeManager.Companion.getRenderViewForTheme(context, theme).forView(view).render(bizId);
        }
    }

    public BubbleLinearLayout getBubbleLayout() {
        return bubbleLayout;
    }
}
