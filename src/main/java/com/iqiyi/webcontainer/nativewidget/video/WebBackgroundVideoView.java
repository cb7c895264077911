/*
 * Shows a muted video with no controls behind a web page. buildVideoConfig and applyControlConfig
 * remove every UI layer and gesture, set looping from loopPlay and choose the scale type from
 * fitMode. setStyle reads a "cover-image" URL, prefetches it into Fresco's disk cache and removes
 * backgrounds, showCover lays that image over the video, and clearCover takes it off again on
 * resume and when the listener reports playback. createController installs
 * WebBackgroundVideoListener, and doPlay attaches a callback whose interaction steps reach the
 * page through that listener as cover events. isPlaying2 decides from the visible height, less a
 * bottom cutoff, whether the view counts as on screen for playback.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.videoview.player.VideoViewConfig;

import app.player4.PlayerConfig;
import app.player4.PlayerInteractCallback;

import componentconfig.LandscapeBottomConfigBuilder;
import componentconfig.LandscapeGestureConfigBuilder;
import componentconfig.LandscapeMiddleConfigBuilder;
import componentconfig.LandscapeTopConfigBuilder;
import componentconfig.PortraitBottomConfigBuilder;
import componentconfig.PortraitGestureConfigBuilder;
import componentconfig.PortraitMiddleConfigBuilder;
import componentconfig.PortraitTopConfigBuilder;

import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;

import app.player11.ViewFinder;

/**
 * 背景视频播放
 */
@SuppressLint("ViewConstructor")
public class WebBackgroundVideoView extends WebQiyiVideoView {
    /**
     * Holds the player view's background taken off by hideBackground, and is set only when that
     * background was non-null, so a later call with nothing left does not overwrite it.
     */
    private Drawable savedBackground;
    /**
     * Made lazily by the first showCover and reused after that, even after clearCover detaches it.
     */
    private QiyiDraweeView coverView;
    /**
     * The last "cover-image" value from setStyle; while it is null or empty showCover does
     * nothing.
     */
    private String coverImageUrl;
    /**
     * A global y coordinate compared with the visible rect's top and bottom in isPlaying2; 0 turns
     * the cut off.
     */
    private int bottomCutoff = 0;

    /**
     * Turns each interaction step into an error category and sends it to the page as a cover
     * event.
     */
    private final PlayerInteractCallback playerCallback = new VideoEventAdapter() {
        @Override
        public void onInteractStep(int step) {
            dispatchCoverEvent(WebVideoEventContract.toErrorCategory(step));
        }
    };

    public WebBackgroundVideoView(Context context, int id) {
        super(context, id);
        // With resumeEnabled false, applyControlConfig also turns the watermark off.
        resumeEnabled = false;
        subtitleEnabled = true;
    }

    private void dispatchCoverEvent(WebVideoEventContract.ErrorCategory type) {
        // createController always makes this listener, so the check only fails if a different
        // controller is set; the event is then dropped.
        if (playerController instanceof WebBackgroundVideoListener) {
            ((WebBackgroundVideoListener) playerController).dispatchCoverShown(type);
        }
    }

    private void prefetchCover(String url) {
        // Fresco.getImagePipeline cannot be used before Fresco is initialized, so such a prefetch
        // is skipped rather than attempted.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return;
        }
        ImageRequest request = ImageRequest.fromUri(url);
        if (request != null) {
            Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        }
    }

    @Override
    protected boolean isFullscreenAllowed() {
        return true;
    }

    @Override
    public void resumeVideo() {
        // The cover is removed before resuming so the video is not left hidden behind a still
        // image.
        clearCover();
        super.resumeVideo();
    }

    @Override
    public void doPlay() {
        // The callback is attached before super.doPlay so steps raised while playback starts are
        // not missed.
        if (playerView != null) {
            playerView.setListener(playerCallback);
        }
        super.doPlay();
    }

    public void setVerticalOffset(int offset) {
        setTranslationY(offset);
    }

    public void hideBackground() {
        setBackground(null);
        if (playerView == null) {
            return;
        }
        Drawable background = playerView.getBackground();
        if (background != null) {
            savedBackground = background;
        }
        playerView.setBackground(null);
    }

    public void clearCover() {
        // The cover may still be attached after the URL was cleared, so it is removed whenever it
        // exists.
        if (coverView != null) {
            ViewFinder.removeFromParent(coverView);
        }
    }

    public void setBottomCutoff(int cutoff) {
        // A negative cutoff is stored as 0, which turns the cut off.
        bottomCutoff = Math.max(0, cutoff);
    }

    /**
     * Adds the cover full size only when it is detached, so repeated calls reuse one view, and
     * raises it above the video surface.
     */
    public void showCover() {
        if (TextUtils.isEmpty(coverImageUrl)) {
            return;
        }
        if (coverView == null) {
            coverView = new QiyiDraweeView(getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (coverView.getParent() == null) {
            // -1 means MATCH_PARENT for both width and height.
            addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        }
        coverView.setImageURI(coverImageUrl);
        coverView.bringToFront();
    }

    @Override
    protected void applyControlConfig(QYPlayerControlConfig.Builder controlBuilder) {
        super.applyControlConfig(controlBuilder);
        controlBuilder.loopPlay(loopPlay);
        controlBuilder.videoScaleType(fitMode ? 3 : 0);
        controlBuilder.surfaceType(2);
        controlBuilder.showWaterMark(resumeEnabled);
        controlBuilder.pauseLoadOnPause(true);
        controlBuilder.muteType(0);
    }

    @Override
    public void setStyle(JSONObject styleObj) {
        super.setStyle(styleObj);
        hideBackground();

        if (styleObj != null) {
            // A missing key yields "", which clears coverImageUrl so later showCover calls do
            // nothing; a null styleObj leaves the URL as it was.
            String cover = styleObj.optString("cover-image", "");
            // The image is prefetched only when the URL changes, so repeated style updates do not
            // refetch it.
            if (!TextUtils.equals(coverImageUrl, cover)) {
                coverImageUrl = cover;
                prefetchCover(cover);
            }
        }
    }

    /**
     * Example: a visible rect from y=100 to 500 with bottomCutoff 200 gives cutHeight
     * min(500,200)-100 = 100 and visibleHeight 300; with view height 600 the ratio is 0.5, so
     * slidePlayRatio 0.5 returns true.
     */
    @Override
    public boolean isPlaying2() {
        Rect visibleRect = new Rect();
        if (!getGlobalVisibleRect(visibleRect)) {
            return false;
        }

        int visibleHeight = visibleRect.height();
        if (bottomCutoff > 0) {
            // The part of the visible rect lying above y = bottomCutoff is subtracted; a cutoff
            // above the rect's top gives a negative difference, which is clamped to 0.
            int cutHeight = Math.max(0, Math.min(visibleRect.bottom, bottomCutoff) - visibleRect.top);
            visibleHeight = Math.max(0, visibleRect.height() - cutHeight);
        }

        // At a ratio of 0.05 or less, any visible row is enough.
        if (slidePlayRatio <= 0.05) {
            return visibleHeight > 0;
        }

        int totalHeight = getHeight();
        // A view with no height is treated as not playable, which also avoids dividing by zero
        // below.
        if (totalHeight <= 0) {
            return false;
        }

        double ratio = visibleHeight * 1.0 / totalHeight;
        return ratio >= slidePlayRatio;
    }

    @Override
    protected WebVideoViewListener createController() {
        return new WebBackgroundVideoListener(this);
    }

    @Override
    public VideoViewConfig buildVideoConfig() {
        VideoViewConfig config = super.buildVideoConfig();
        // Gestures off, no fullscreen, and always muted.
        PlayerConfig playerConfig = new PlayerConfig.Builder().enableGesture(false).setFullScreen(false).setMuted(true).build();
        config.playerFunctionConfig(playerConfig);
        // clearAll on every portrait and landscape layer removes each overlay and gesture
        // component, so only the video shows.
        config.portraitTopConfig(new PortraitTopConfigBuilder().clearAll().build());
        config.portraitMiddleConfig(new PortraitMiddleConfigBuilder().clearAll().build());
        config.portraitBottomConfig(new PortraitBottomConfigBuilder().clearAll().build());
        config.portraitGestureConfig(new PortraitGestureConfigBuilder().clearAll().build());
        config.landscapeTopConfig(new LandscapeTopConfigBuilder().clearAll().build());
        config.landscapeMiddleConfig(new LandscapeMiddleConfigBuilder().clearAll().build());
        config.landscapeBottomConfig(new LandscapeBottomConfigBuilder().clearAll().build());
        config.landscapeGestureConfig(new LandscapeGestureConfigBuilder().clearAll().build());
        return config;
    }
}
