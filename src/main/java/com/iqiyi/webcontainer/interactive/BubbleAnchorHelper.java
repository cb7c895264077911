/*
 * Shows one tappable tip bubble below an anchor view and reports through ResultCallback whether it
 * really appeared. showBubble checks the anchor, closes any earlier bubble, builds a CollectBubble
 * through CollectBubbleBuilder, then posts a check to the anchor that decides the final status.
 * currentBubble is the shared handle that clicks, the posted check and dismissBubble all compare
 * against. A bubble that has had suppressShow called on it ignores later show requests.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import app.screen.DensityUtil;
import com.velreren.qyui.component.QYScaleImageView;
import com.velreren.qyui.component.font.FontSizeUtils;

import org.velreren.basecore.widget.bubble.BubbleTips1;
import org.velreren.context.font.FontSizeTextView;
import app.theme6.DarkModeUtil;

final class BubbleAnchorHelper {

    /**
     * The status is "shown", "popup_not_showing" or "popup_cancelled", or the name of a failed
     * anchor check; each path through showBubble ends in one report, made either directly or from
     * the posted check.
     */
    interface ResultCallback { void onResult(boolean bubbleReady, String status); }

    private static final class CollectBubble extends BubbleTips1 {
        /**
         * Cleared by suppressShow and never set back, so a dismissed or replaced bubble no longer
         * shows or rebuilds its icon touch area.
         */
        private boolean showAllowed = true;

        CollectBubble(Context context) {
            super(context);
        }

        void suppressShow() {
            showAllowed = false;
        }

        @Override
        protected View createContentView() {
            // The title and icon made by the base view are swapped for app widgets at the same
            // child index, copying id, content and state, so later code using titleView and
            // actionIcon sees the new views.
            View root = super.createContentView();
            bubbleLayout.setMinimumHeight(DensityUtil.dpToPx(context, 46.0F));
            bubbleLayout.setCornerRadius(DensityUtil.dpToPx(6.0F));
            bubbleLayout.setArrowSize(DensityUtil.dpToPx(8.0F));
            bubbleLayout.setPadding(DensityUtil.dpToPx(11.0F), DensityUtil.dpToPx(9.0F),
                    DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F));
            if (titleView != null) {
                FontSizeTextView text = new FontSizeTextView(context);
                text.setId(titleView.getId());
                text.setText(titleView.getText());
                text.setTextColor(titleView.getTextColors());
                text.setFontSizeByKey("base_font_size_3-2");
                int index = bubbleLayout.indexOfChild(titleView);
                bubbleLayout.removeView(titleView);
                bubbleLayout.addView(text, index);
                titleView = text;
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setMinHeight(scaledPx(titleView, 21));
                // Zero width with weight 1 lets the title take the row space the fixed 12dp icon
                // leaves, and ellipsizing keeps long text on one line.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                titleView.setLayoutParams(textParams);
            }
            if (actionIcon != null) {
                QYScaleImageView icon = new QYScaleImageView(context);
                icon.setId(actionIcon.getId());
                icon.setImageDrawable(actionIcon.getDrawable());
                icon.setVisibility(actionIcon.getVisibility());
                icon.setOnClickListener(iconClickListener);
                int index = bubbleLayout.indexOfChild(actionIcon);
                bubbleLayout.removeView(actionIcon);
                bubbleLayout.addView(icon, index);
                actionIcon = icon;
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(12.0F));
                iconParams.leftMargin = DensityUtil.dpToPx(8.0F);
                actionIcon.setLayoutParams(iconParams);
                // Runs after every bubble layout and widens the icon's tap area to at least 36dp
                // each way, centred on the icon but clamped inside the bubble. At density 3, an
                // icon with hit rect 600..636 in a 650px bubble gives width 108 and centred left
                // 564, which is clamped to 542, so touches at 542..650 reach the icon.
                bubbleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (!showAllowed || icon.getVisibility() != View.VISIBLE) return;
                        Rect hitRect = new Rect();
                        icon.getHitRect(hitRect);
                        int minimumTouchTarget = DensityUtil.dpToPx(context, 36.0F);
                        int width = Math.min(v.getWidth(), Math.max(minimumTouchTarget, hitRect.width()));
                        int height = Math.min(v.getHeight(), Math.max(minimumTouchTarget, hitRect.height()));
                        int centerX = hitRect.centerX();
                        int centerY = hitRect.centerY();
                        int touchLeft = Math.max(0, Math.min(centerX - width / 2, v.getWidth() - width));
                        int touchTop = Math.max(0, Math.min(centerY - height / 2, v.getHeight() - height));
                        hitRect.set(touchLeft, touchTop, touchLeft + width, touchTop + height);
                        v.setTouchDelegate(new TouchDelegate(hitRect, icon));
                    }
                });
                if (actionIcon.getDrawable() != null && titleView != null) {
                    // mutate gives this icon its own drawable state, so tinting it to the title
                    // colour does not recolour other users of the drawable.
                    Drawable drawable = DrawableCompat.wrap(actionIcon.getDrawable().mutate());
                    DrawableCompat.setTint(drawable, titleView.getCurrentTextColor());
                    actionIcon.setImageDrawable(drawable);
                }
            }
            return root;
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Dropped after suppressShow, so a bubble dismissed or replaced in the meantime stays
            // hidden.
            if (showAllowed) super.showAtLocation(parent, gravity, x, y);
        }
    }

    private static final class CollectBubbleBuilder extends BubbleTips1.Builder {
        private final Context context;

        CollectBubbleBuilder(View anchor) {
            super(anchor.getContext());
            context = anchor.getContext();
        }

        @Override
        protected BubbleTips1 createTips() {
            return new CollectBubble(context);
        }
    }

    /**
     * Converts dp to pixels, scales the result and rounds it, so bubble width and title height
     * follow the user's text size.
     */
    private static int scaledPx(View view, int value) {
        // 按当前字号缩放 dp 尺寸
        return Math.round(FontSizeUtils.INSTANCE.scaleFontSizeDefault(DensityUtil.dpToPx(
                view.getContext(), value)));
    }

    /**
     * The only bubble this helper tracks, or null; a bubble stops being current before anything
     * tears it down.
     */
    private CollectBubble currentBubble;

    void showBubble(View anchor, String text, Runnable contentAction, Runnable iconAction,
                    ResultCallback resultCallback) {
        if (anchor == null) {
            reportResult(resultCallback, false, "anchor_null");
            return;
        }
        if (!anchor.isShown()) {
            reportResult(resultCallback, false, "anchor_not_shown");
            return;
        }
        if (!anchor.isAttachedToWindow() || anchor.getWindowToken() == null) {
            reportResult(resultCallback, false, "anchor_not_attached");
            return;
        }
        if (anchor.getWidth() == 0) {
            reportResult(resultCallback, false, "anchor_zero_width");
            return;
        }
        // The old bubble is closed without animation first, so at most one bubble is tracked at a
        // time.
        dismissBubble(false);
        boolean dark = DarkModeUtil.isDarkMode(anchor.getContext());
        currentBubble = (CollectBubble) new CollectBubbleBuilder(anchor)
                .setText(text)
                .setBubbleColor(dark ? 0xFF464F61 : 0xFFDADBDC)
                .setTextColorOverride(dark ? 0xFFDFE3EB : 0xF2000000)
                .setIconType(1)
                .setOutsideTouchable(false)
                .setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bubble closes before the optional action runs, so an action that
                        // calls showBubble again starts clean.
                        dismissBubble(false);
                        if (contentAction != null) contentAction.run();
                    }
                })
                .setIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissBubble(false);
                        if (iconAction != null) iconAction.run();
                    }
                })
                .build();
        // For example, a 700px scaled width on a 600px root view gives 600.
        int tipsWidth = Math.min(scaledPx(anchor, 235), anchor.getRootView().getWidth());
        currentBubble.setContentSize(tipsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentBubble.setAutoDismiss(false);
        currentBubble.setTouchable(true);
        CollectBubble bubble = currentBubble;
        bubble.postShow(anchor, Gravity.BOTTOM, 5, 0f);
        // Runs on a later pass of the anchor's queue. If the bubble is still current and showing,
        // it reports "shown". If it is still current but not showing, it is cleared and cancelled
        // as "popup_not_showing". If it was replaced, it reports "popup_cancelled" and leaves the
        // newer bubble alone.
        boolean scheduled = anchor.post(new Runnable() {
            @Override
            public void run() {
                boolean valid = currentBubble == bubble;
                boolean visible = valid && bubble.isShowing();
                String status = visible ? "shown" :
                        valid ? "popup_not_showing" : "popup_cancelled";
                if (!visible && valid) {
                    currentBubble = null;
                    bubble.suppressShow();
                    bubble.cancelAndDismiss();
                }
                reportResult(resultCallback, visible, status);
            }
        });
        // If the check cannot be queued, the bubble is torn down unless something already replaced
        // it.
        if (!scheduled) {
            if (currentBubble == bubble) {
                currentBubble = null;
                bubble.suppressShow();
                bubble.cancelAndDismiss();
            }
            reportResult(resultCallback, false, "result_check_not_scheduled");
        }
    }

    private void reportResult(ResultCallback callback, boolean ready, String status) {
        if (callback != null) callback.onResult(ready, status);
    }

    /**
     * The field is cleared before the old bubble is touched. An animated dismiss is used only when
     * asked for and when the bubble is on screen; otherwise cancelAndDismiss is called.
     */
    void dismissBubble(boolean animate) {
        CollectBubble bubble = currentBubble;
        currentBubble = null;
        if (bubble == null) return;
        bubble.suppressShow();
        if (animate && bubble.isShowing()) bubble.dismiss();
        else bubble.cancelAndDismiss();
    }
}
