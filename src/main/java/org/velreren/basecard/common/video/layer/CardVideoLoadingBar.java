/*
 * Loading overlay with two children from card_video_loading_default: a start-loading view and a
 * buffering view. Events 769 and 7611 set loadingActive, and 7615, 7617, 7619 and release clear it
 * and hide everything. While it is set, buffering events 7612, 7613 and 7614 show or hide the
 * buffering view. Events 767 and 769/7611 post a delayed HideLoadingRunnable, and event 76104
 * resets visibility only when loading is not active.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoLoadingBar extends AbsVideoLayerView {

    /**
     * Gates the buffering handlers and updateVisibility; true between a start event and a stop
     * event or release.
     */
    protected boolean loadingActive = false;
    protected View startLoadingView;
    protected View bufferLoadingView;

    public CardVideoLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_loading_default";
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin resourceTool) {
        startLoadingView = CardViewUtils.findViewByName(view, resourceTool, "start_loading_layout");
        bufferLoadingView = CardViewUtils.findViewByName(view, resourceTool, "buffer_loading_layout");
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        switch (event.type) {
            case 767:
                onLoadingEvent();
                break;
            case 769:
            case 7611:
                onStartLoading();
                break;
            case 7612:
                onBufferingStart(event);
                break;
            case 7613:
                onBufferingEnd(event);
                break;
            case 7614:
                onBufferingResume(event);
                break;
            case 7615:
            case 7617:
            case 7619:
                onLoadingStop();
                break;
            case 76104:
                updateVisibility(event);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when loading is not active. In landscape with the player not playing it shows the
     * start view; otherwise it hides just this container and leaves the children's visibility as
     * it was.
     */
    private void updateVisibility(CardVideoEvent event) {
        if (controller != null && !loadingActive) {
            ICardVideoPlayer player = controller.getVideoPlayer();
            if (player != null) {
                if (event.windowMode == CardVideoWindowMode.LANDSCAPE && !player.isPlaying()) {
                    setLayerVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * VISIBLE shows the container and the start view and hides the buffering view; any other value
     * is applied to all three. Both children must exist in the layout.
     */
    @Override
    public void setLayerVisibility(int visibility) {
        setVisibility(visibility);
        startLoadingView.setVisibility(visibility);
        if (visibility == VISIBLE) {
            bufferLoadingView.setVisibility(GONE);
        } else {
            bufferLoadingView.setVisibility(visibility);
        }
    }

    @Override
    public int getLayerVisibility() {
        return getVisibility();
    }

    protected void onStartLoading() {
        loadingActive = true;
        postDelayedAction();
    }


    protected void onBufferingStart(CardVideoEvent event) {
        // Acts only when the container is not already visible, and then shows it with the
        // buffering view in place of the start view.
        if (loadingActive && getLayerVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            startLoadingView.setVisibility(GONE);
            bufferLoadingView.setVisibility(VISIBLE);
        }
    }

    protected void onBufferingEnd(CardVideoEvent event) {
        // Hides the container and the buffering view and leaves the start view's own visibility
        // unchanged.
        if (loadingActive && getVisibility() != GONE) {
            setVisibility(GONE);
            bufferLoadingView.setVisibility(GONE);
        }
    }


    protected void onLoadingEvent() {
        postDelayedAction();
    }

    protected void onBufferingResume(CardVideoEvent event) {
        // Resuming buffering goes through the same path as starting it, so it also needs
        // loadingActive.
        if (event != null) {
            onBufferingStart(event);
        }
    }

    protected void onLoadingStop() {
        loadingActive = false;
        setLayerVisibility(GONE);
    }


    @Override
    public void release() {
        loadingActive = false;
        setLayerVisibility(GONE);
    }

    protected void postDelayedAction() {
        // Each call posts a new runnable to run after 200 ms on the UI thread through
        // View.postDelayed.
        postDelayed(new HideLoadingRunnable(this), 200);
    }
}
