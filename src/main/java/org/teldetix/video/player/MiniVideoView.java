/*
 * A floating mini player: a round icon pinned to the top-left of the activity's content frame that
 * spins while shared playback runs and opens the full player when tapped. Playback itself lives in
 * the ShareVideoManager singleton; this view forwards player events to it (start, progress,
 * completion, player info) and only manages the cover image, the spin animation and pingbacks. As
 * a LifecycleObserver it refreshes the cover or removes itself on ON_RESUME, and stops spinning on
 * ON_STOP. The fullScreen flag, set through setFullScreen, decides both the cover source and which
 * player screen a tap opens.
 */
package org.teldetix.video.player;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.resources6.DrawableResourceIds;
import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.talvadex.TalvaDexManager;
import app.player.lock.LockTimerManager;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.merch.PlaybackState2;
import app.player.presenter.ShareVideoManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.ForeAudioService;

public class MiniVideoView extends RelativeLayout implements PlayerEventListener, LifecycleObserver {
    /**
     * Statistics context for pingbacks; stays null until setStatistics is called, which
     * sendSuspensionStat and setSubtitle check before use.
     */
    private BabelStatics babelStats;

    private Context context;

    FrescoImageView rotateIcon;

    /**
     * Set through setFullScreen; picks the cover source in refreshCover and the player entry used
     * by onRotateIconClick.
     */
    private boolean fullScreen;

    RelativeLayout topContainer;

    /**
     * Created lazily by initRotateAnimator and then reused, so every start and cancel acts on the
     * same animator.
     */
    private ObjectAnimator rotateAnimator;

    public MiniVideoView(Context context) {
        this(context, null);
    }

    public MiniVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The context must be an Activity because it is cast for attaching, and the view adds itself
     * to the window during construction; adjustWidth runs after attaching because it edits the
     * layout params that addView assigns.
     */
    public MiniVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        View inflate = View.inflate(context, R.layout.mini_video_layout, this);
        bindViews(inflate);
        attachToActivity((Activity) context);
        adjustWidth();
        adjustTopMargin();
    }

    private void attachToActivity(Activity activity) {
        FrameLayout viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup == null) {
            return;
        }
        // -2 is WRAP_CONTENT for both sides, and gravity 51 is Gravity.TOP | Gravity.LEFT (48 |
        // 3), which pins the view to the top-left corner of the content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 51;
        viewGroup.addView(this, layoutParams);
    }

    private void bindViews(View root) {
        rotateIcon = root.findViewById(R.id.miniVideoIcon);
        topContainer = root.findViewById(R.id.miniVideoContainer);
        rotateIcon.setOnClickListener(this::onRotateIconClick);
    }

    private void startPlayback(PlayData data) {
        ShareVideoManager.getInstance().doPlay(data);
    }

    // 设置旋转Icon动画
    private void initRotateAnimator() {
        // Built only once; each full turn takes 6000 ms, -1 repeats it without end, and the linear
        // interpolator keeps the speed even so the loops join without easing.
        if (this.rotateAnimator == null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.rotateIcon, "rotation", 0.0f, 360.0f);
            this.rotateAnimator = ofFloat;
            ofFloat.setDuration(6000L);
            this.rotateAnimator.setRepeatCount(-1);
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    private void adjustTopMargin() {
        // The top margin is changed only on screens that are not large and only when the
        // phone_rebuild flag is on; otherwise the layout's own margin stays.
        if (DeviceUtils2.isLargeScreen() || !CartoonConstants.phone_rebuild) {
            return;
        }
        if (topContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = context.getResources().getDimensionPixelOffset(R.dimen.miniViewTopMargin);
            topContainer.setLayoutParams(layoutParams);
        }
    }

    private void refreshCover() {
        // In full-screen mode the icon shows the video key as its image URL and the method returns
        // early, so the view is not bound as controller and playback is not resumed.
        if (fullScreen) {
            rotateIcon.setImageUrl(ShareVideoManager.getInstance().getVideoKey());
            return;
        }
        String albumImage = ShareVideoManager.getInstance().getAlbumImage();
        if (!TextUtils.isEmpty(albumImage)) {
            this.rotateIcon.setImageUrl(albumImage);
        }
        // Binding registers this view with the manager; updateSuspension(false) then resumes
        // playback, starts the spin unless the state is preloaded, and sends the suspension
        // pingback.
        ShareVideoManager.getInstance().bindPlayerViewController(this);
        updateSuspension(false);
    }

    // true 停止旋转，false 开始旋转
    private void setRotating(boolean rotating) {
        initRotateAnimator();
        ObjectAnimator objectAnimator = this.rotateAnimator;
        if (objectAnimator != null) {
            if (rotating) {
                objectAnimator.cancel();
            } else {
                objectAnimator.start();
            }
        }
    }

    private void updateSuspension(boolean isStop) {
        ShareVideoManager.getInstance().pauseOrStart(isStop);
        // The spin stops when pausing or when the PlaybackState2 entry for the current key reports
        // isPreloaded; the icon rotates only when both are false.
        setRotating(isStop || PlaybackState2.getOrCreate(ShareVideoManager.getInstance().getKeyHashCode()).isPreloaded());
        if (!isStop) {
            PingbackHelper.sendBlock(this.babelStats, "dhw_subpage_suspension");
        }
    }

    @Override
    public void onPauseChanged(boolean z) {
    }

    @Override
    public PlayData getPlayData() {
        // Supplies the manager's next video as this listener's play data.
        return ShareVideoManager.getInstance().getNextVideo();
    }

    @Override
    public void updatePlayerInfo(PlayerInfo playerInfo) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAudioTrackChanged(boolean z, AudioTrack audioTrack, AudioTrack audioTrack2) {
    }

    @Override
    public void onUiMessage(boolean z, PanelMsgUIMgr.UIMessageType type, Object... objArr) {
        // Loading is ignored, ERROR takes the view off the window, and BuyVip plays the next
        // card's data when there is any; every other type has no effect.
        if (type == PanelMsgUIMgr.UIMessageType.Loading) {
            return;
        }
        if(type == PanelMsgUIMgr.UIMessageType.ERROR){
            removeFromWindow();
            return;
        }
        if(type == PanelMsgUIMgr.UIMessageType.BuyVip){
            PlayData data = ShareVideoManager.getInstance().getNextCardPlayData();
            if(data != null){
                ShareVideoManager.getInstance().doPlay(data);
            }
        }
    }

    public void onRotateIconClick(View view) {
        // The click pingback is sent before navigating; fullScreen chooses the history-based
        // player entry over the plain one.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStats, "dhw_subpage_suspension", "dhw_subpage_suspension"));
        if (fullScreen) {
            ShareVideoManager.getInstance().goPlayerUseHistory(getContext());
        } else {
            ShareVideoManager.getInstance().goPlayer(getContext());
        }
    }

    @Override
    public void onCompletion() {
        Logger2.log("ShareVideoManager", " MiniVideoView onComplete ");
        // Moves on to the next video only when AudioPlaybackGuard.stopPlayback returns true for
        // the current key; a false result leaves playback ended.
        if (!AudioPlaybackGuard.stopPlayback(ShareVideoManager.getInstance().getKeyHashCode())) {
            return;
        }
        startPlayback(ShareVideoManager.getInstance().getNextVideo());
    }

    @Override
    public void onMovieStart() {
        ShareVideoManager.getInstance().onMovieStarted();
        // With primary mode on and the lock timer reporting time up, playback is paused right
        // after it starts; the foreground audio service gets BUTTON_UPDATE in every case.
        if (TalvaDexManager.getInstance().isPrimaryEnabled() && LockTimerManager.getInstance().onTimeUp(false)) {
            updateSuspension(true);
        }
        ForeAudioService.controller.sendCommand(this.context, "BUTTON_UPDATE");
    }

    @Override
    public void onNextVideoPrepareStart() {
        Logger2.log("ShareVideoManager", " MiniVideoView onNextVideoPrepareStart ");
        String albumImage = ShareVideoManager.getInstance().getAlbumImage();
        if (!TextUtils.isEmpty(albumImage)) {
            this.rotateIcon.setImageUrl(albumImage);
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        ShareVideoManager.getInstance().updatePlayerInfo(playerInfo);
    }

    @Override
    public void onProgressChanged(long j) {
        // Each progress tick is forwarded to the manager; in primary mode the timer is only
        // checked, otherwise a time-up result pauses playback here.
        ShareVideoManager.getInstance().seekTo(j);
        if (TalvaDexManager.getInstance().isPrimaryEnabled()) {
            LockTimerManager.getInstance().checkTimeUp(false);
        } else if (LockTimerManager.getInstance().onTimeUp(false)) {
            updateSuspension(true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Ignored while detached, so a view that has already been removed stays removed.
        if (getParent() == null) {
            return;
        }
        // The view is dropped when the manager neither shows the mini player nor holds all ids;
        // otherwise the cover and playback state are refreshed.
        if (!ShareVideoManager.getInstance().isMiniShow() && !ShareVideoManager.getInstance().hasAllIds()) {
            removeFromWindow();
            return;
        }
        refreshCover();
    }

    public void removeFromWindow() {
        Logger2.log("ShareVideoManager", " MiniVideoView removeMiniFromWindow ");
        // The animator is cancelled before detaching so it stops driving the icon; on a view that
        // is already detached this only stops the spin.
        setRotating(true);
        rotateIcon.clearAnimation();
        if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onBufferingUpdate(boolean z) {
    }

    @Override
    public void onRateChanged(boolean z, FenleNex fenleNex, FenleNex fenleNex2) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onShowSubtitle(String str) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Only stops the spin, and only while attached; playback is not paused here.
        if (getParent() == null) {
            return;
        }
        setRotating(true);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreate(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
    }

    public void sendSuspensionStat() {
        if (this.babelStats != null) {
            PingbackHelper.sendBlock(this.babelStats, "dhw_subpage_suspension");
        }
    }

    public void setStatistics(BabelStatics babelStatics) {
        this.babelStats = babelStatics;
    }

    public void adjustWidth() {
        Context context = getContext();
        // Applies only to screens with a cutout and adds half the notch height to the width. A
        // negative width (WRAP_CONTENT) is first replaced by the miniViewWidth dimension, so a 200
        // px width with an 80 px notch becomes 240 px.
        if (context instanceof Activity && ImmersionHelper.detectCutout(context)) {
            int notchHeight = ImmersionHelper.getNotchHeight((Activity) context);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int i = layoutParams.width;
            if (i < 0) {
                i = getResources().getDimensionPixelOffset(R.dimen.miniViewWidth);
            }
            layoutParams.width = i + (notchHeight / 2);
            setLayoutParams(layoutParams);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Changing the mode refreshes the cover at once.
        this.fullScreen = fullScreen;
        refreshCover();
    }

    public void onStop2() {}

    public void setSubtitle(String str) {
        if (this.babelStats != null) {
            // The string is stored as rseat on the statistics object; it is dropped when no
            // statistics are set.
            this.babelStats.setRseat(str);
        }
    }
}
