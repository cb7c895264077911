/*
 * Shows tips in a full-screen, transparent PopupWindow and places the content vertically between
 * topOffset and bottomOffset. setReady builds and shows the popup when ready and drops it
 * otherwise. onEvent then shows or hides the tip for tags 9 and 10. The showing flag keeps
 * repeated events from restarting either action.
 */
package renlavan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.holder.TaggedPair;
import logging.Logger2;
import app.screen.ScreenUtil;
import app.tips.BaseTipsModel;

import player.panel2.PanelHolder;
import player.panel2.PanelSpec;

/**
 * 键盘提示的弹窗
 */
public abstract class RenlaVanHolder<T extends BaseTipsModel> extends PanelHolder<T, TaggedPair, PanelSpec.PanelSpecData> {

    protected PopupWindow popupWindow;
    protected Callback2 callback;
    private boolean autoHide;
    private int topOffset;
    private int bottomOffset;
    private boolean showing;
    private ViewGroup container;

    public RenlaVanHolder(Activity activity, View contentView, View container) {
        super(activity, contentView, container);
    }

    /**
     * Slides rootView down over 200 ms to topOffset past its centred position. The popup itself
     * stays open, and a cancelled animation snaps the translation back to 0.
     */
    private void animateHide() {
        showing = false;
        rootView.animate().translationY(getOffsetY() + topOffset).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                rootView.setTranslationY(0);
            }
        }).start();
    }

    /**
     * 显示提示弹窗
     */
    private void showPopup() {
        if (popupWindow == null) {
            return;
        }
        showing = true;
        // Cancelling fires the cancel listener from animateHide, which resets translation to 0;
        // the next line then restores the centred offset, so the order matters.
        rootView.animate().cancel();
        rootView.setTranslationY(getOffsetY());
        // Dismissing and showing again re-displays the popup at top centre over contentView's
        // window.
        popupWindow.dismiss();
        try {
            popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (WindowManager.BadTokenException ex) {
            Logger2.logException("PlayerRenlaVanHolder", ex);
            dismiss();
        }
    }

    private int getOffsetY() {
        // A measured height of 0 means rootView is not laid out yet, so it is measured with the
        // display size as an upper bound.
        if (rootView.getMeasuredHeight() == 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getDisplayWidth(activity), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getDisplayHeight(activity), View.MeasureSpec.AT_MOST);
            rootView.measure(widthSpec, heightSpec);
        }
        // Centres the view in the space between the offsets, floored at 0. For example, display
        // height 1920, topOffset 100, bottomOffset 200 and view height 400 give
        // (1920-100-200-400)/2 = 610.
        int offset = (ScreenUtil.getDisplayHeight(activity) - topOffset - bottomOffset - rootView.getMeasuredHeight()) / 2;
        return offset > 0 ? offset : 0;
    }

    @Override
    public void onEvent(TaggedPair data) {
        if (!ready) {
            return;
        }
        if (popupWindow == null) {
            return;
        }
        // With autoHide on, events whose value is 0 are ignored for every tag.
        if (autoHide && data.getValue() == 0) {
            return;
        }
        int tag = data.getExtra();
        switch (tag) {
            case 9:
                // 显示提示
                if (!showing) {
                    showPopup();
                }
                break;
            case 10:
                // 隐藏提示
                if (showing) {
                    animateHide();
                }
                break;
        }
    }

    @Override
    protected void onStateChanged(boolean mayShow, boolean shouldShow) {
        super.onStateChanged(mayShow, shouldShow);
        // A state change marks the tip as shown and resets it to the centred offset, whatever
        // mayShow and shouldShow are.
        showing = true;
        rootView.setTranslationY(getOffsetY());
    }

    @Override
    public void dismiss() {
        showing = false;
        // callback is called without a null check, so setCallback has to run before anything
        // reaches dismiss.
        callback.onDismiss();
    }

    @Override
    protected void initView(View contentView) {
        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This full-size wrapper is what setReady installs as the popup's content.
        container.addView(contentView);
    }

    @Override
    public void setReady(boolean ready) {
        super.setReady(ready);
        // The old popup is dismissed before a new one is built, so repeated calls leave one popup
        // open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (ready) {
            popupWindow = createPopupWindow();
            popupWindow.setContentView(container);
            try {
                popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (WindowManager.BadTokenException ex) {
                Logger2.logException("PlayerRenlaVanHolder", ex);
                dismiss();
            }
        } else {
            // A null popup makes onEvent and showPopup return early until ready again.
            popupWindow = null;
        }
    }

    protected PopupWindow createPopupWindow() {
        PopupWindow result = new PopupWindow(activity);
        result.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        result.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With touch and focus disabled, touches on the full-screen overlay reach the views
        // beneath it.
        result.setTouchable(false);
        result.setFocusable(false);
        result.setOutsideTouchable(false);
        result.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return result;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
        void onDismiss();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }
}
