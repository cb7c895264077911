/*
 * Shows a touch-blocking hand-guide overlay over the player. initViews inflates the guide layout
 * into the parent, loads the hand image and installs a touch listener that consumes presses and
 * hides the overlay when the finger lifts. setGuideMargin places and reveals the image, and
 * onVisibilityChanged(false) hides the image together with the container.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.R;

public class PlayerFullScrWatchGuideAreaUIMgr extends PanelMsgUIBase {

    RelativeLayout rootLayout;
    @BindView(R.id.iv_hand_guide)
    FrescoImageView iv_hand_guide;
    /**
     * Static, so it is shared by every instance; the touch handler sets it to false when the
     * overlay is dismissed.
     */
    public static boolean guideDismissed;

    protected PlayerFullScrWatchGuideAreaUIMgr(Activity activity, int playerId, ViewGroup parentLayout) {
        super(activity, playerId, parentLayout);
    }

    @Override
    protected void initViews(ViewGroup parentLayout) {
        rootLayout = (RelativeLayout) View.inflate(activity, R.layout.cartoon_watch_group_guide_rl, parentLayout);
        // the guide swallows touches and hides itself when the finger is lifted
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // ACTION_UP has no break and falls through to return true after hiding, so
                        // down, move and up are all consumed; other actions return false.
                        guideDismissed = false;
                        onVisibilityChanged(false);
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return false;
            }
        });
        ButterKnife.bind(this, rootLayout);
        iv_hand_guide.loadImageResource(R.drawable.icon_group_hand_guide_wp);
    }

    public void releaseActivity() {
        this.activity = null;
    }

    public void setGuideMargin(int margin) {
        // The cast requires the image's parent to be a RelativeLayout; the margin is applied
        // before the image is made visible.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_hand_guide.getLayoutParams();
        lp.rightMargin = margin;
        iv_hand_guide.setLayoutParams(lp);
        iv_hand_guide.setVisibility(View.VISIBLE);
    }

    protected void onVisibilityChanged(boolean show) {
        // Hiding also hides the image, so setGuideMargin must run again to show it; showing leaves
        // the image's visibility unchanged.
        if (!show) {
            iv_hand_guide.setVisibility(View.GONE);
        }
        super.setContainerVisible(show);
    }
}
