/*
 * Shows a small player that plays the pooled video for the shared playerId, with a rotating poster
 * image and a circular progress ring, and opens the full player at the current position when
 * clicked. On LOLLIPOP and newer, each instance is added to its activity's content frame. On older
 * releases, one instance goes into its own window through WindowManager and is kept in
 * floatingInstance, which obtain hands back instead of building another. The video view comes from
 * VideoViewPool by id, and startPlayback gives it a PanelPlayerListener wrapping this view.
 * Position, duration, album data and play state live in shared per-id stores, so they and the
 * static fields are shared by every instance. stopPlayback saves history before it clears those
 * stores, releases the pooled view and resets playerId to 0.
 */
package com.velreren.video.child.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.controller.ControllerListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.statistics.PlayStatisticsUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.PingbackUtils;
import com.velreren.video.child.utils.StringUtils;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.callback.PanelCallback;
import org.teldetix.video.cartoon.PlayLimitManager;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PanelPlayerListener;
import org.teldetix.video.cartoon.ui.PlayerPanelCallback;
import org.teldetix.video.data.PlayerDataCenter;
import org.teldetix.video.data.PlayerProgressCenter;
import org.teldetix.video.data.PlayerUIConfig;
import org.teldetix.video.data.PlayerUIConfigBuilder;
import org.teldetix.video.helper.PlayerStateFactory;
import org.teldetix.video.helper.VolumeHelper;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayRequestBuilder;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.videoview.VideoViewPool;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CardDataCenter;
import org.velreren.child.data.PlayHistoryCenter;
import org.velreren.child.data.PlayItemFinder;
import org.velreren.child.data.ProgramCardProvider;

public class MiniPlayerView extends RelativeLayout implements PlayerPanelCallback {

    /**
     * Last poster URL loaded; because it is static, a new instance skips reloading the same image
     * unless refreshPoster is forced.
     */
    public static String posterUrl = "";
    /**
     * Key for VideoViewPool and every per-id data store; set by startPlayback and reset to 0 by
     * stopPlayback.
     */
    public static int playerId;
    /**
     * Instances that ran startPlayback and were not yet released or detached; created on first
     * use, and releaseAll removes each one from its parent.
     */
    private static List<MiniPlayerView> attachedViews;
    /**
     * The constructor plays only while refCount is above 0, and release stops playback only when
     * refCount and refLimit are both below 1.
     */
    public static int refCount = 0;
    public static int refLimit = 0;    //过场引用计数、限制
    /**
     * Shared gate so that startPlayback calls start() on an existing video view at most once,
     * until stopPlayback clears it.
     */
    private static boolean playStarted = false;
    /**
     * Target of the poster rotation animator; bound with the other fields by ButterKnife in the
     * constructor.
     */
    @BindView(R.id.img_mini_poster)
    FrescoImageView imgMiniPoster;
    // 环形进度条
    @BindView(R.id.progressbar_mini)
    CustomCircleProgressBar progressbarMini;
    @BindView(R.id.circle_progress_bar)
    ProgressBar circleProgressBar;
    //loading 遮罩层
    @BindView(R.id.loading_maskLy)
    RelativeLayout layoutLoadingMask;
    /**
     * Last state applied by switchPlayerState; its level is compared with each new state's level
     * to decide whether to pause.
     */
    private PlayerState playerState  =  PlayerStateFactory.defaultState();
    /**
     * Pooled view for playerId; null before startPlayback, when the pool has none, and after
     * stopPlayback.
     */
    private QYVideoView videoView;
    /**
     * Only set on the pre-LOLLIPOP path; while it is non-null, obtain returns it and further
     * constructor calls return before attaching anything.
     */
    private static   MiniPlayerView floatingInstance;
    /**
     * Built once by startRotation; stopPlayback cancels and nulls it so the next refresh builds a
     * new one.
     */
    private ObjectAnimator posterAnimator;
    WindowManager.LayoutParams  layoutParams;

    /**
     * Guards windowManager.addView in the constructor; removeFloatingView clears it.
     */
    private boolean addedToWindow;

    private WindowManager windowManager;

    MiniPlayerCallback listener;

    private Context context;

    private String pingbackPage;


    public MiniPlayerView(Context context) {
        this(context, null, 0);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and binds the layout and attaches the view according to the API level. It then
     * either starts playback for the shared id or hides the view.
     */
    public MiniPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root adds the layout's children to this view, and ButterKnife
        // binds the fields and the click handler from that tree.
        ButterKnife.bind(this, inflate(context, R.layout.mini_player_layout, this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransitionName(getResources().getString(R.string.share_mini_player_transitions));
            // The context must be an Activity here, or the cast throws; when no content frame is
            // found, the view stays unattached.
            attachToLayout(findContentLayout((Activity) this.context));
        } else {
            // A window already holds a mini player, so this object stays out of the window and
            // also skips the visibility and playback step below.
            if (MiniPlayerView.floatingInstance != null) {
                return;
            }
            if (windowManager == null) {
                windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            layoutParams = new WindowManager.LayoutParams();
            // A translucent, non-focusable window anchored bottom-left and sized to its content;
            // FLAG_NOT_FOCUSABLE leaves key input to the windows behind it.
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!addedToWindow) {
                windowManager.addView(this, layoutParams);
                addedToWindow = true;
            }

            // From here on, obtain returns this instance and later constructor calls return early.
            floatingInstance = this;
        }

        // 当存在引用时，就播放
        if (refCount > 0) {
            setVisibility(VISIBLE);
            // Plays the id left by an earlier startPlayback, so a new instance continues the same
            // video.
            startPlayback(MiniPlayerView.playerId);
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            setVisibility(INVISIBLE);
        }

    }


    /**
     * The animator is built only on the first call, so later calls restart the existing one and
     * ignore currentValue. Starting from 0, it turns once every 6000 ms at a steady rate and
     * repeats forever.
     */
    private void startRotation(float currentValue) {
        if (posterAnimator == null) {
            posterAnimator = ObjectAnimator.ofFloat(imgMiniPoster, "rotation", currentValue, 360f);
            posterAnimator.setDuration(6000);
            posterAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            posterAnimator.setInterpolator(new LinearInterpolator());
        }

        posterAnimator.start();
    }

    /**
     * On LOLLIPOP and newer, floatingInstance is never set, so each call builds and attaches a new
     * view. On older releases, the first call creates the window view and later calls return it.
     */
    public static MiniPlayerView obtain(Activity activity) {
        refCount++;
        if (refCount != refLimit) {
            refCount = refLimit;
        }
        if (floatingInstance == null) {
            return new MiniPlayerView(activity);
        }

        return floatingInstance;
    }


    /**
     * One listener per view, reused for every poster load in refreshPoster.
     */
    ControllerListener imageListener = new PosterImageListener(this);

    /**
     * The view is added to attachedViews once, however many times this is called. The old
     * videoView is started before being swapped for the pooled one for the new id, and duration
     * and position are copied from it into the progress center.
     */
    public void startPlayback(int id) {
        if (attachedViews == null) {
            attachedViews = new ArrayList<>();
        }
        if (!attachedViews.contains(this)) {
            attachedViews.add(this);
        }
        // The shared id is set before the pool lookup so that the progress and data stores below
        // are read for the new id.
        playerId = id;
        if (videoView != null && !playStarted) {
            videoView.start();
            playStarted = true;
        }
        // The pool may return null; then no listener is set and progress is not copied, but the
        // poster still refreshes.
        videoView = VideoViewPool.get(playerId);
        if (videoView != null) {
            // getDuration reads the newly fetched view, not the one started above.
            PlayerProgressCenter.get(playerId).setDuration(getDuration());
            PlayerProgressCenter.get(playerId).setCurrentPosition((int) videoView.getCurrentPosition());

            videoView.setPlayerListener(new PanelPlayerListener(this));
        }
        // Forcing reloads the poster even when the URL is unchanged, which restarts the rotation
        // and sends the show pingback.
        updateInfo(true);
    }

    /**
     * With refCount at 1, the view leaves the list but playback keeps running.
     */
    public void release() {
        if (attachedViews != null) {
            attachedViews.remove(this);
        }
        if (refCount < 1 && refLimit < 1) {
            stopPlayback();
        }
    }

    /**
     * Order matters: saveHistory reads the position and the album card for playerId, which the
     * clearing calls below wipe and the reset to 0 then detaches.
     */
    public void stopPlayback() {
        playStarted = false;
        saveHistory();
        if (videoView != null) {
            // If stopPlayback throws UnsupportedOperationException, the stack trace is printed and
            // videoView stays set, but the rest of the teardown still runs.
            try {
                videoView.stopPlayback(true);
                videoView.onActivityDestroyed();
                videoView = null;
            } catch (UnsupportedOperationException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // 关闭动画
        if (posterAnimator != null) {
            // clearAnimation only drops a view Animation; the property animator is stopped by the
            // cancel call on the next line.
            if (imgMiniPoster != null) {
                imgMiniPoster.clearAnimation();
            }
            posterAnimator.cancel();
            posterAnimator = null;
        }

        // Per-id data is cleared before the pooled view is released, and both use the id that was
        // playing.
        PlayerDataCenter.getInstance().clearData(playerId);
        CardDataCenter.getInstance(playerId).clear();
        VideoViewPool.release(playerId);
        // playerId is static, so this resets it for every instance.
        this.playerId = 0;
        // On the window path this removes the floating view; otherwise it only clears the fields.
        removeFloatingView();

    }

    /**
     * This tears down the player and removes every tracked view from its parent, whatever the
     * counters say. attachedViews is emptied afterwards.
     */
    public void releaseAll() {
        stopPlayback();
        if (attachedViews != null) {
            // Removing a view from its parent does not change attachedViews, so the list can be
            // iterated while views are removed.
            for (View child : attachedViews) {
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
            }
            attachedViews.clear();
        }
        // Only refCount is reset; refLimit keeps its value.
        refCount = 0;
        removeFloatingView();
    }

    /**
     * Acts only when no window-hosted instance exists, so a view living in the floating window
     * stays where it is.
     */
    public void detachFromParent() {
        if (MiniPlayerView.floatingInstance == null) {
            if (attachedViews != null) {
                attachedViews.remove(this);
            }
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    /**
     * windowManager is non-null only for an instance that went through the window path in its
     * constructor, so only that instance removes the window view. Every call still nulls
     * floatingInstance.
     */
    private void removeFloatingView() {
        if (windowManager != null && floatingInstance != null) {
            windowManager.removeView(floatingInstance);
        }
        addedToWindow = false;
        floatingInstance = null;
    }

    public void updateInfo(boolean force) {
        refreshPoster(force);
    }

    /**
     * Does nothing when there is no album info for playerId, or when it is not forced and the
     * image URL equals posterUrl. For example, with posterUrl "a", an album image "a" is skipped,
     * while an image "b" loads b and restarts the ring.
     */
    private void refreshPoster(boolean force) {
        final PlayerAlbumInfo albumInfo = PlayerDataCenter.getInstance().getAlbumInfo(playerId);
        if (albumInfo != null) {
            String img = albumInfo.getImg();
            if (force || !StringUtils.equals((CharSequence) img, (CharSequence) posterUrl)) {
                posterUrl = img;
                // An empty URL skips the image load, but the rotation, ring maximum and pingback
                // still happen.
                if (!StringUtils.isEmpty(posterUrl)) {
                    imgMiniPoster.loadImage(imgMiniPoster, posterUrl, imageListener);
                }
                startRotation(0);
                // The maximum is the duration stored for this id, which is 0 when startPlayback
                // found no video view.
                progressbarMini.setMaxProgress(PlayerProgressCenter.get(playerId).getDuration());
                updateProgress();
                PingbackSender.sendShow(pingbackPage, "dhw_subpage_suspension", 0);
            }
        }
    }

    private void updateProgress() {
        int currentPos = PlayerProgressCenter.get(playerId).getCurrentPosition();
        // Non-positive positions leave the ring at its last value.
        if (currentPos > 0 && progressbarMini != null) {
            progressbarMini.setCurrentProgress(currentPos);
        }
    }

    /*
    *
    * 保存播放历史
    * */
    private void saveHistory() {
        // History is kept only for an album that has a card in the play_old_program provider of
        // this id's card store.
        String albumId = PlayerDataCenter.getInstance().getAlbumId(playerId);
        ProgramCardProvider cardProvider = (ProgramCardProvider) CardDataCenter.getInstance(playerId).getCardProvider(CardInternalNameEnum.play_old_program);
        if (cardProvider != null) {
            Card card = cardProvider.getCard(albumId);
            if (card != null) {
                int currentProgress = PlayerProgressCenter.get(playerId).getCurrentPosition();
                int durtion = PlayerProgressCenter.get(playerId).getDuration();
                // Worked example: duration 600000 and position 597000 leave 3000, so the entry is
                // saved with progress 0; position 4000 saves nothing.
                if (currentProgress > 5000) {
                    //  小于5s不保存播放进度,大于5s但剩余时长小于5s也不保存播放进度.
                    if (durtion - currentProgress <= 5000) {
                        currentProgress = 0;
                    }
                    PlayHistoryCenter.getInstance(playerId).saveHistory(playerId, currentProgress,
                            card.getOtherStr("title", ""),
                            card.getOtherStr("ep_count", "")
                    );
                }
            }
        }
    }

    /**
     * Continues the mini player's video in the full player at the current position, with history
     * recording off. It then sends the click pingback, plus a second one when the context is a
     * BaseNewActivity.
     */
    @OnClick
    public void onClick(View v) {
        PlayData currentPlayData = null;
        String albumId = PlayerDataCenter.getInstance().getAlbumId(MiniPlayerView.playerId);
        String videoId = PlayerDataCenter.getInstance().getTvId(MiniPlayerView.playerId);
        currentPlayData = PlayerDataCenter.getInstance().getPlayData(playerId);
        // Copies the stored request, then overrides the album id, tv id and start time with the
        // values for the shared id.
        PlayData playData = new PlayRequestBuilder()
                .copyFrom(currentPlayData)
                .albumId(albumId).tvId(videoId).playSource(2)
                .recordHistory(false)
                .playTime(PlayerProgressCenter.get(MiniPlayerView.playerId).getCurrentPosition())
                .build();
        PlayerUIConfig playerUiConfig = new PlayerUIConfigBuilder()
                .fromType(4)
                .playerMode(1)
                .panelStyle(1)
                .screenMode(1)
                .directPlay(PlayerDataCenter.getInstance().isDirectPlay(playerId))
                .build();
        PlayerLauncher.startPlayer(context, playData, playerUiConfig);
        PingbackSender.sendClick(pingbackPage, "dhw_subpage_suspension", "dhw_subpage_suspension");

        if(context instanceof BaseNewActivity){
            PingbackHelper.send(PingbackHelper.buildClick(((BaseNewActivity) context).getPingbackPage(),
                    "dhw_subpage_suspension", "dhw_subpage_suspension"));
        }
    }

    /**
     * Anchors the view to the bottom-left of the frame at its content size; a null frame leaves it
     * unattached.
     */
    private void attachToLayout(FrameLayout playerContainer) {
        if (playerContainer != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            playerContainer.addView(this, params);
        }
    }

    /**
     * Returns the activity's android.R.id.content frame, or null when the activity is null or the
     * lookup or cast throws.
     */
    private FrameLayout findContentLayout(Activity activity) {
        FrameLayout layout = null;

        try {
            layout = activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return layout;
    }

    @Override
    public void onPanelRelease() {

    }

    @Override
    public void onShowMessage(String s) {

    }

    @Override
    public void onControlPanelHide() {

    }


    @Override
    public void onPlayProgress(int progress, int duration) {

    }

    @Override
    public void onError(int errorType, int errorCode) {

    }

    @Override
    public void onRequestClose() {

    }

    @Override
    public void onControlPanelShow() {

    }

    @Override
    public void onTipsVisibilityChanged(boolean isShow) {

    }

    @Override
    public void onPlayerCreated() {

    }

    /**
     * Loading shows the mask only when isMobile is true and hides it otherwise. ERROR also cancels
     * the rotation animator. BuyVip and NetWorkStatusTip only clear the poster's view Animation,
     * so the property rotation keeps running.
     */
    @Override
    public void showMessage(boolean isMobile, PanelMsgUIMgr.UIMessageType type, Object... objects) {
        if (type == PanelMsgUIMgr.UIMessageType.Loading) {
            layoutLoadingMask.setVisibility(isMobile ? View.VISIBLE : View.GONE);
        } else if (type == PanelMsgUIMgr.UIMessageType.ERROR) {
            clearPosterAnimation();
            if (posterAnimator != null) {
                posterAnimator.cancel();
            }
        } else if (type == PanelMsgUIMgr.UIMessageType.BuyVip) {
            clearPosterAnimation();
        } else if (type == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
            clearPosterAnimation();
        }
    }

    private void clearPosterAnimation() {
        if (imgMiniPoster != null) {
            imgMiniPoster.clearAnimation();
        }
    }

    @Override
    public boolean isMessageShowing(PanelMsgUIMgr.UIMessageType type) {
        return false;
    }

    /**
     * For type 1, a pingback is sent when the current status ordinal differs from lastStatus: one
     * pingback for WIFI, another for any other status except OFF.
     */
    @Override
    public void onNetworkChanged(int lastStatus, int type) {
        NetworkStatus netStatu = NetworkUtils.getNetworkStatus(this.context);
        if (type == 1) {
            if (lastStatus != netStatu.ordinal()) {
                if (netStatu.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    PingbackUtils.sendPingback(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
                } else if (netStatu.ordinal() != NetworkStatus.OFF.ordinal()) {
                    PingbackUtils.sendPingback(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
                }
            }
        } else {
            isNetworkBlocked(netStatu);
        }
    }

    /**
     * The limit check may stop playback; otherwise the next item is played.
     */
    @Override
    public void onCompletion() {
        if (!stopForCartoon()) {
            playNext(false);
        }
    }

    @Override
    public void setPanelCallback(PanelCallback callback) {

    }

    @Override
    public void onActivityStart() {

    }


    @Override
    public void onDragFinished(boolean moved) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {
        if (videoView != null) {
            videoView.onActivityPaused();
        }
    }

    @Override
    public void onActivityStop() {
        if (videoView != null) {
            videoView.onActivityStop();
        }
    }

    /**
     * Volume keys change the volume by one step through VolumeHelper and send a pingback; other
     * keys are ignored.
     */
    @Override
    public void onKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                VolumeHelper.setVolume(VolumeHelper.getVolume() + 1, true);
                PingbackUtils.sendPingback(0, null, null, null, "dhw_Pla_Volume");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeHelper.setVolume(VolumeHelper.getVolume() - 1, true);
                PingbackUtils.sendPingback(0, null, null, null, "dhw_Pla_Volume");
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkCheck() {
        NetworkStatus netStatu = NetworkUtils.getNetworkStatus(context);
        if (netStatu == NetworkStatus.OFF) {
        } else if (netStatu != NetworkStatus.MOBILE_3G) {
        }
    }

    /**
     * Duration is read again here because the view now has it. When the network blocks play, a
     * state made from code 256 goes through switchPlayerState, which may pause.
     */
    @Override
    public void onPlayStarted() {
        PlayerProgressCenter.get(playerId).setPlaying(true);
        PlayerProgressCenter.get(playerId).setDuration(getDuration());
        PlayerDataCenter.getInstance().setPlayState(playerId, 1);
        if (isNetworkBlocked(NetworkUtils.getNetworkStatus(AppContext.getContext()))) {
            switchPlayerState(PlayerStateFactory.create(256));
        }
    }

    /**
     * Returns true when it paused. Once the error flag is set for this id, by this call or an
     * earlier level-5 state, every later state pauses and stores the pause state. Otherwise, the
     * new state is stored and play is paused when its level exceeds the current one, when
     * isResumable holds, or whenever the view is playing. For example, a current level of 2 and a
     * new level of 3 pauses.
     */
    public boolean switchPlayerState(PlayerState playerState) {
        boolean isPauseAction = false;
        if (playerState != null) {
            boolean isErrorMsgShow = PlayerProgressCenter.get(playerId).isErrorShown() || playerState.getLevel() == 5;
            PlayerProgressCenter.get(playerId).setErrorShown(isErrorMsgShow);
            if (isErrorMsgShow) {
                this.playerState = PlayerStateFactory.pauseState();
                pausePlayback();
                isPauseAction = true;
            } else {
                //判断播放状态是否正在播放
                boolean completing = videoView != null && videoView.isPlaying();
                boolean isInvalidAction = playerState.getLevel() > this.playerState.getLevel() || isResumable(playerState) || completing;

                if (isInvalidAction) {
                    this.playerState = playerState;
                    pausePlayback();
                    isPauseAction = true;
                }
            }
        }
        return isPauseAction;
    }

    /**
     * cancel leaves the poster at its current angle; a later startRotation restarts the same
     * animator from its start value.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            PlayerProgressCenter.get(playerId).setPlaying(false);
        }
        if (posterAnimator != null) {
            posterAnimator.cancel();
        }
    }

    /**
     * Needs a prepared video view, and either a new level of at least 1 or a current state of type
     * 1; the cast assumes getCurrentState returns a BaseState.
     */
    private boolean isResumable(PlayerState playerState) {
        return videoView != null && ((BaseState) videoView.getCurrentState()).isOnPrepared()
                && (playerState.getLevel() >= 1 || this.playerState.getType() == 1);
    }

    /**
     * Missing data or a missing video view ends playback completely rather than leaving it idle.
     */
    private void startPlay(PlayData playData) {
        if (playData != null && videoView != null) {
            videoView.doPlay(playData);
        } else {
            stopPlayback();
        }
    }

    /**
     * 需要禁止播放时，停止播放，释放资源
     *
     * @return true 已经停止播放
     */
    private boolean stopForCartoon() {
        boolean isForbidPlay = PlayLimitManager.getInstance().isPlayForbidden();
        if (isForbidPlay) {
            stopPlayback();
            return true;
        }
        return false;
    }

    /**
     * 判断当前网络环境下是否不能继续播放
     *
     * @param networkStatus
     * @return true 不可播放   false 可播放
     */
    private boolean isNetworkBlocked(NetworkStatus networkStatus) {
        // Blocked when the network is OFF, or when on a mobile network while mobile play is not
        // allowed for this id.
        return (!PlayerProgressCenter.get(playerId).isMobilePlayAllowed() && NetworkUtils.isMobileNetwork(networkStatus))
                || networkStatus == NetworkStatus.OFF;
    }

    private int getDuration() {
        // The long duration is narrowed to int; the result is 0 without a view.
        return videoView == null ? 0 : (int) videoView.getDuration();
    }

    @Override
    public void onProgressChanged(long progress) {
        // Each tick stores the position, moves the ring, then checks the play limit; a true result
        // stops playback.
        PlayerProgressCenter.get(playerId).setCurrentPosition((int) progress);
        updateProgress();
        if (PlayLimitManager.getInstance().checkPlayLimit(false)) {
            stopPlayback();
        }
    }

    @Override
    public void onSeekTo(long position, int type) {

    }

    @Override
    public void onVideoInfoReady(PlayerInfo playerAlbumInfo) {

    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        PlayerDataCenter.getInstance().setPlayerInfo(playerId, playerInfo);
    }

    @Override
    public void onRateChanged(boolean goon, FenleNex before, FenleNex current) {

    }

    @Override
    public void onPlayerStopped() {

    }

    @Override
    public void onExitPlayer() {

    }

    /**
     * Plays whatever buildPlayData returns; a null request stops playback through startPlay.
     */
    @Override
    public void playNext(boolean creating) {
        startPlay(buildPlayData());
    }

    @Override
    public void onControlEvent(int key, int action, int event) {

    }


    @Override
    public void onPreviewImage(boolean isFirst, int curIndex, int width, Object bitmap) {

    }

    @Override
    public void onAdRequest(boolean isRequestAd) {

    }

    @Override
    public void onCastVideo(Qimo o) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public AudioTrack getAudioTrack(int i) {
        return null;
    }

    @Override
    public void onAudioTrackChanged(boolean b, AudioTrack audioTrack, AudioTrack audioTrack1) {

    }

    /**
     * Direct play reuses the stored request; otherwise the item for the current album and tv ids
     * is looked up and turned into a request. A null result makes startPlay stop playback.
     */
    private PlayData buildPlayData() {
        PlayData playData = null;
        if (PlayerDataCenter.getInstance().isDirectPlay(MiniPlayerView.playerId)) {
            playData = PlayerDataCenter.getInstance().getPlayData(MiniPlayerView.playerId);
        } else {
            _B _B = PlayItemFinder.findItem(
                    PlayerDataCenter.getInstance().getAlbumId(MiniPlayerView.playerId),
                    PlayerDataCenter.getInstance().getTvId(MiniPlayerView.playerId),
                    MiniPlayerView.playerId,
                    false);
            playData = _B == null ? null : buildPlayDataFromCard(_B, true);
        }
        return playData;
    }

    @Override
    public PlayData getNextPlayData() {
        return buildPlayData();
    }


    private PlayData buildPlayDataFromCard(_B _B, boolean switchOnShare) {
        PlayData playData = null;
        if (PlayerDataCenter.getInstance().getVideoInfo(MiniPlayerView.playerId) != null && _B.click_event != null && _B != null) {
            // buildPlayData always passes true, so play-from comes from getPlayFrom. The channel
            // number is given the card's statistics, or null when there is no card.
            int playfrom = switchOnShare ? PlayStatisticsUtils.getPlayFrom(2) : PlayStatisticsUtils.getCardPlayFrom(_B.card == null ? null : _B.card.statistics, 1);
            int channelnum = PlayStatisticsUtils.getChannelNum(_B.card == null ? null : _B.card.statistics, 107);
            // Only the album id, tv id, source, ctype and statistics are set; nothing is copied
            // from the stored request.
            playData = new PlayRequestBuilder()
                    .albumId(_B.click_event.data.album_id)
                    .tvId(_B.click_event.data.tv_id)
                    .playSource(2)
                    .ctype(_B.ctype)
                    .statistics(PlayStatisticsUtils.buildStatistics(channelnum, playfrom))
                    .build();
        }
        return playData;
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        PlayerDataCenter.getInstance().setTrialWatchingData(playerId, trialWatchingData);
    }

    @Override
    public void setGestureEnabled(boolean enable) {

    }


    /**
     * Unless play is forbidden, direct play restarts with the stored request. Otherwise only the
     * poster is reloaded and no playback starts.
     */
    @Override
    public void replay() {
        if (!stopForCartoon()) {
            if (PlayerDataCenter.getInstance().isDirectPlay(playerId)) {
                startPlay(PlayerDataCenter.getInstance().getPlayData(playerId));
            } else {
                PlayerAlbumInfo playerInfo = PlayerDataCenter.getInstance().getAlbumInfo(playerId);
                if (playerInfo != null) {
                    imgMiniPoster.loadUrl(playerInfo.getImg());
                }
            }
        }
    }

    /**
     * Touches go through the default view handling, so presses reach the bound click handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
