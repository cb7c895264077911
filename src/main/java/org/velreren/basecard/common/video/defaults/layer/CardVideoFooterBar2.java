/*
 * Footer bar variant whose layout holds both a full control layout and a thin line progress bar,
 * showing one or the other depending on the visibility requested. It links a landscape seek bar to
 * the inherited progress bar and returns the control layout from getControlView, so event 11
 * reveals only that part.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoFooterBar2 extends CardVideoFooterBar {
    protected View controlLayout;
    protected View progressBarLayout;
    protected ICardVideoLayer lineProgressBar;
    protected SeekBar landscapeSeekBar; // 横屏的进度条

    public CardVideoFooterBar2(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_footer_two_progress";
    }

    @Override
    protected void initViews(View rootView, ResourcesToolForPlugin resourceTool) {
        // The parent binds the inherited views first and calls setters on them directly, so this
        // layout must contain all of them as well.
        super.initViews(rootView, resourceTool);
        controlLayout = (View) ResourceViewUtils.findViewByName(rootView, resourceTool, "control_layout");
        progressBarLayout = (View) ResourceViewUtils.findViewByName(rootView, resourceTool, "progress_bar_layout");
        lineProgressBar = (ICardVideoLayer) ResourceViewUtils.findViewByName(rootView, resourceTool, "line_progress_bar");
        landscapeSeekBar = (SeekBar) ResourceViewUtils.findViewByName(rootView, resourceTool, "play_progress_landscape");
        // The landscape seek bar is attached as an extra seek bar only when both views were found.
        if (progressBar != null && landscapeSeekBar != null) {
            progressBar.setExtraSeekBar(landscapeSeekBar);
        }
    }

    @Override
    protected View getControlView() {
        return controlLayout;
    }

    @Override
    public void setLayerVisibility(int visibility) {
        // VISIBLE shows the controls and hides the line bar, and any other value does the reverse,
        // so the thin progress line stays on screen while the controls are hidden.
        if (visibility == View.VISIBLE) {
            controlLayout.setVisibility(visibility);

            lineProgressBar.setLayerVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.GONE);
            lineProgressBar.setLayerVisibility(View.VISIBLE);
        }

        // The root view follows isHidden, not the requested visibility.
        this.setVisibility(isHidden ? GONE : View.VISIBLE);

        // Hiding also drops any pending auto-hide message, since the controls are already gone.
        if (visibility == View.GONE) {
            handler.removeMessages(110);
        }
    }

    @Override
    public int getLayerVisibility() {
        // Reports the control layout's visibility rather than the root view's, which
        // setLayerVisibility keeps visible unless isHidden is set.
        return controlLayout.getVisibility();
    }

    @Override
    public int getLayerType() {
        return 6;
    }
}
