/*
 * Renders a rounded, pill-shaped action button that shows an optional time line, an action label,
 * a right-arrow icon and an animation layer clipped to the same rounded shape. bindData decides
 * from an OverlayInfo whether the button is in play state, subscribe state or hidden, and routes
 * to updateStatus, showSubscribe or clearState. The status field records the current state;
 * updateSubscribeText only changes the label while that state is StatusSubscribe. Every state
 * change and detaching from the window stops the animation layer.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.util9.ScreenUtils;
import org.velreren.basecore.aeanimation.AEScaleType;
import org.velreren.basecore.aeanimation.QYAnimationView;

import ui.GradientRoundRectDrawable;

public class ImmersiveButtonBarView extends FrameLayout {
    private TextView timeText;
    private TextView actionText;
    private ImageView arrowIcon;
    private QYAnimationView animationView;
    private LinearLayout container;

    /**
     * A null status means the bar is hidden and not clickable.
     */
    private ActionStatus status;
    public enum ActionStatus { StatusPlay, StatusSubscribe, StatusPlayEnter }

    public ImmersiveButtonBarView(Context context) { super(context); initViews(); }
    public ImmersiveButtonBarView(Context context, AttributeSet attrs) { super(context, attrs); initViews(); }
    public ImmersiveButtonBarView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initViews(); }

    /**
     * Converts the given dp amount to whole pixels through ScreenUtils.
     */
    private int toDp(int pix){  return ScreenUtils.dipToPxInt(pix);   }

    private void applyRoundedOutline(View view) {
        // The outline is recomputed from the view's current width and height, so the 22dp corners
        // still fit after a resize.
        final float radius = toDp(22);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    private void tintIcon(ImageView imageView, int color) {
        ColorStateList list = ColorStateList.valueOf(color);
        imageView.setImageTintList(list);
    }

    private Drawable createBackground() {
        // Uses the same 22dp value as the animation outline, so the background and the clipped
        // animation share their corner shape.
        return new GradientRoundRectDrawable(toDp(22), toDp(1));
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.immersive_button_bar, this, true);

        container = findViewById(R.id.button_container);
        timeText = findViewById(R.id.time_text);
        actionText = findViewById(R.id.action_text);
        arrowIcon = findViewById(R.id.arrow_icon);
        animationView = findViewById(R.id.animation_view);

        setBackground(createBackground());

        // The arrow is set up here already tinted white; loadIconResource leaves the image
        // unchanged when the drawable lookup returns 0.
        loadIconResource(arrowIcon, "vector_base_arrow_right");
        tintIcon(arrowIcon, 0xFFFFFFFF);

        if (this.animationView != null) {
            this.animationView.setScaleType(AEScaleType.FIT_XY);
            applyRoundedOutline(this.animationView);
        }

        setClipChildren(true);
    }

    private void loadIconResource(ImageView imageView, String resourcePath) {
        Context context = getContext();
        int resId = OverlayUtils.getDrawableId(context, resourcePath);
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The time text appears only in subscribe state with a non-empty description, and the arrow
     * only in StatusPlayEnter. Example: (StatusPlay, "10:00", "Play") hides the time text and
     * shows "Play" with no arrow.
     */
    public void updateStatus(final ActionStatus status, final String statusDesc, final String actionDesc) {
        this.status = status;
        if (status == null) { setVisibility(GONE); stopAnimation(); return; }
        setVisibility(VISIBLE);
        setClickable(true);
        if (status == ActionStatus.StatusSubscribe && !TextUtils.isEmpty(statusDesc)) {
            this.timeText.setVisibility(View.VISIBLE);
            this.timeText.setText(statusDesc);
        } else {
            this.timeText.setVisibility(View.GONE);
            this.timeText.setText("");
        }
        this.actionText.setText(TextUtils.isEmpty(actionDesc) ? "" : actionDesc);
        this.actionText.setTextColor(0xFFFFFFFF);
        arrowIcon.setVisibility(status == ActionStatus.StatusPlayEnter ? VISIBLE : GONE);
        if (status == ActionStatus.StatusPlayEnter) {
            loadIconResource(arrowIcon, "vector_base_arrow_right");
            tintIcon(arrowIcon, 0xFFFFFFFF);
        }
    }

    public void bindData(final OverlayInfo info, final boolean isSubscribed) {
        if (info == null) { clearState(); return; }

        final OverlayConfig.ButtonConfig playAction = info.findAction("play");
        final OverlayConfig.ButtonConfig subscribeAction = info.findAction("subscribe");

        // The play state wins when the info has a badge and a play action; that action's text
        // becomes the action label, not the time line. Otherwise a subscribe action fills the
        // subscribe state from its extra fields, and with neither action the bar is cleared.
        if (info.hasBadge() && playAction != null) {
            String timeText = TextUtils.isEmpty(playAction.text) ? "" : playAction.text;
            updateStatus(ActionStatus.StatusPlay, null, timeText);
        } else {
            if (subscribeAction != null) {
                showSubscribe(subscribeAction.getOther("onlineTime"), isSubscribed, subscribeAction.getOther("sub"), subscribeAction.getOther("unsub"));
            } else {
                clearState();
            }
        }
    }

    public void showSubscribe(final String time, final boolean isSubscribed, final String subTips, final String unsubTips) {
        // The status must be set before updateSubscribeText runs, because that method returns
        // early unless the bar is already in subscribe state.
        this.status = ActionStatus.StatusSubscribe;
        setVisibility(VISIBLE);
        setClickable(true);

        stopAnimation();

        if (!TextUtils.isEmpty(time)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
        } else {
            timeText.setVisibility(View.GONE);
            timeText.setText("");
        }

        arrowIcon.setVisibility(GONE);

        updateSubscribeText(isSubscribed, subTips, unsubTips);
    }

    public ActionStatus getStatus() { return status; }

    public void clearState() {
        this.status = null;
        stopAnimation();
        setVisibility(GONE);
        setClickable(false);
    }

    public void stopAnimation() {
        // Progress is rewound to zero before stopping, so the next start begins from the first
        // frame, and the layer is hidden.
        if (this.animationView != null) { this.animationView.setProgress(0f); this.animationView.stopAnimation(); this.animationView.setVisibility(GONE); }
    }

    public void updateSubscribeText(final boolean isSubscribed, final String subTips, final String unsubTips) {
        // Calls made while the bar is not in subscribe state are ignored, so they cannot overwrite
        // a play label.
        if (status != ActionStatus.StatusSubscribe) return;
        // Subscribed state uses the unsubscribe tip at 0x99 alpha (about 60% opacity); empty tips
        // fall back to built-in default labels.
        if (isSubscribed) {
            String finalText = TextUtils.isEmpty(unsubTips) ? "已预约" : unsubTips;
            actionText.setText(finalText);
            actionText.setTextColor(0x99FFFFFF);
        } else {
            String finalText = TextUtils.isEmpty(subTips) ? "预约" : subTips;
            actionText.setText(finalText);
            actionText.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copies the container's measured size and position into the animation layer's margins and
        // size, so the overlay covers exactly the button area; a zero size leaves the old layout
        // untouched.
        if (this.animationView == null || this.container == null) {
            return;
        }
        // Keeps the animation overlay aligned with the button container
        int width = this.container.getMeasuredWidth();
        int height = this.container.getMeasuredHeight();
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.animationView.getLayoutParams();
            params.width = width;
            params.height = height;
            params.leftMargin = this.container.getLeft();
            params.topMargin = this.container.getTop();
            this.animationView.setLayoutParams(params);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
