/*
 * Two-state switch whose thumb slides inside a container. A click toggles the state relative to
 * selected. setChecked records whether the state changes and starts a 100 ms linear slide.
 * onLayout keeps the bounds that the slide distance is computed from. The animation's end is
 * handled by InitPanelClickListener, and refreshSelected and layoutThumb are exposed for updating
 * the thumb's look and position.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutRes;

public class SwitchView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout thumbContainer;
    ImageView thumb;

    private Animation slideAnimation;

    /**
     * State currently shown; onClick toggles from it and setChecked compares against it.
     */
    boolean selected;
    /**
     * True when the last setChecked asked for a state different from selected.
     */
    boolean changed;
    /**
     * Target state of the last setChecked, which chooses the slide direction.
     */
    boolean checked;

    int containerLeft;
    int containerRight;

    int thumbLeft;
    int thumbTop;
    int thumbRight;
    int thumbBottom;

    VoteYesClickListener listener;
    private Context context;

    public SwitchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Bounds are refreshed on every layout so slide lengths follow the current sizes; before the
     * first layout they are all 0, giving a zero-length slide.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // thumb容器的位置相对本身
        containerLeft = thumbContainer.getLeft();
        containerRight = thumbContainer.getRight();
        // thumb的位置相对容器的边界
        thumbLeft = thumb.getLeft();
        thumbTop = thumb.getTop();
        thumbRight = thumb.getRight();
        thumbBottom = thumb.getBottom();
    }

    @Override
    public void onClick(View v) {
        // Inflating with this as the root returns this view, so the listener set in initViews is
        // this view's own click listener and the check matches it.
        if (v == this) {
            setChecked(!selected);
        }
    }

    private void initViews() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View thumbLayout = inflate.inflate(LayoutRes.switch_view, this);
        thumbLayout.setOnClickListener(this);
        thumbContainer = (RelativeLayout) thumbLayout.findViewById(IdRes.switch_container);
        thumb = (ImageView) thumbLayout.findViewById(IdRes.switch_thumb);
    }

    /**
     * For example, selected false and setChecked(true) gives changed true; passing the current
     * state still animates, with changed false.
     */
    public void setChecked(boolean isChecked) {
        if (selected != isChecked) {
            changed = true;
        } else {
            changed = false;
        }
        checked = isChecked;
        //开启动画
        startSlideAnimation();
    }

    private void startSlideAnimation() {
        slideAnimation = null;
        if (checked) {
            // 滑path长度
            int length = thumbLeft - containerLeft;
            slideAnimation = new TranslateAnimation(0, 0 - length, 0, 0);
        } else {
            // Slides right by the gap on the right side; for example, containerRight 200 and
            // thumbRight 170 give 30 px.
            int length = containerRight - thumbRight;
            slideAnimation = new TranslateAnimation(0, length, 0, 0);
        }
        slideAnimation.setDuration(100);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new InitPanelClickListener(this));
        thumb.startAnimation(slideAnimation);
    }

    /**
     * Pushes selected onto the thumb's selected state.
     */
    final void refreshSelected() {
        thumb.setSelected(selected);
    }

    /**
     * Positions the thumb directly at the given bounds.
     */
    final void layoutThumb(int left, int top, int right, int bottom) {
        thumb.layout(left, top, right, bottom);
    }
}
