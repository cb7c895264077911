/*
 * Shows a small floating player that keeps playing the video of a shared player id, with a
 * rotating poster, and opens the full player when tapped. On API 21 and above each view adds
 * itself to the activity's content FrameLayout. Below that, a single view is added as a
 * WindowManager window and remembered in currentInstance. Static fields hold the state that every
 * instance shares: counters, player id, ready flag, poster URL and the instance list.
 * startPlayback hooks the view into the player's QYVideoView so that player events reach the
 * callbacks here, and stopAndRelease or clearAll saves the position and tears everything down.
 */
package org.teldetix.video.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.DataUsageGuard;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.stat.PlayDataUtils;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.bean.MovieStartBean;
import org.teldetix.video.cartoon.WatchTimeController;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr.UIMessageType;
import org.teldetix.video.cartoon.ui.PlayerListenerAdapter;
import org.teldetix.video.cartoon.ui.PlayerViewCallback;
import org.teldetix.video.controller.PlayerController;
import org.teldetix.video.data.PlayerDataCenter;
import org.teldetix.video.data.PlayerStatusData;
import org.teldetix.video.helper.PlayerHelperProvider;
import org.teldetix.video.helper.VolumeHelper;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.PlayerHelper;
import org.teldetix.video.tools.PlayerSwitch;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CardDataManager;
import org.velreren.child.data.NextItemFinder;
import org.velreren.child.data.PlayListCardData;
import org.velreren.child.data.PlayRecordManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Implements PlayerViewCallback so that the PlayerListenerAdapter registered in startPlayback can
 * forward player events here; many of those callbacks are empty.
 */
public class MiniPlayerView extends RelativeLayout implements PlayerViewCallback {
    /**
     * When this is above zero at construction, the new view starts visible and playing; clearAll
     * resets it to 0, and removeInstance releases the player only when both counters are below 1.
     */
    public static int refCount;
    public static int refCountMax;
    /**
     * Key passed to PlayerController, PlayerDataCenter, PlayerStatusData, CardDataManager and
     * PlayRecordManager; stopAndRelease resets it to 0 only after it has used it.
     */
    public static int playerId;
    /**
     * Set once a video view was found and given a listener; cleared first thing in stopAndRelease.
     */
    public static boolean playerReady;
    public static int pendingPlayerId;
    public static boolean showEnabled = true;
    /**
     * Last poster URL loaded; loadPoster compares against it so that an unchanged URL skips the
     * reload and the pingbacks unless forced.
     */
    public static String posterUrl = "";

    @BindView(org.teldetix.video.R.id.img_mini_poster) FrescoImageView imgMiniPoster;
    @BindView(org.teldetix.video.R.id.circle_progress_bar) ProgressBar circleProgressBar;
    @BindView(org.teldetix.video.R.id.layout_loading_mask) RelativeLayout layoutLoadingMask;

    private Context context;
    private QYVideoView videoView;

    /**
     * Set only on the pre-21 window path; while non-null, the constructor returns early and
     * detachFromParent does nothing.
     */
    private static MiniPlayerView currentInstance;
    /**
     * Every view that has called startPlayback; clearAll removes each one from its parent.
     */
    private static List<MiniPlayerView> instances;
    private ObjectAnimator rotateAnimator;

    private WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Keeps the constructor from adding this view to the window manager twice.
     */
    private boolean windowAdded;

    private PlayerHelper playerHelper = PlayerHelperProvider.getPlayerHelper();
    private String pingbackPage;
    PanelVisibilityListener listener;

    public MiniPlayerView(Context context) {
        this(context,null);
    }

    public MiniPlayerView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    /**
     * The context must be an Activity on API 21 and above, because of the cast. On the older path,
     * if a window instance already exists, this view returns before the visibility step and is
     * never attached.
     */
    public MiniPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = View.inflate(context, org.teldetix.video.R.layout.mini_player_view, this);
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= 21) {
            setTransitionName(getResources().getString(org.teldetix.video.R.string.mini_player_transition_name));
            // findContentLayout returns null on any failure, and attachTo then adds nothing.
            attachTo(findContentLayout((Activity) this.context));
        } else {

            if (currentInstance != null) {
                return;
            }

            if (windowManager == null) {
                windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            }

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST; //TYPE_TOAST是Toast的样式
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不牵扯焦点
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;

            if (!windowAdded) {
                windowManager.addView(this, layoutParams);
                windowAdded = true;
            }
            currentInstance = this;
        }

        // Resumes the shared playerId right away when references exist; otherwise the view waits
        // hidden.
        if (refCount > 0) {
            setVisibility(View.VISIBLE);
            startPlayback(playerId);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The animator is built once and reused: one full turn per 6000 ms at constant speed, repeated
     * without end. The cancel paths null it, so the next call builds a fresh one.
     */
    private void startRotation() {
        if (rotateAnimator == null)
        {
            rotateAnimator = ObjectAnimator.ofFloat(imgMiniPoster, "rotation", 0.0F, 360.0F);
            rotateAnimator.setDuration(6000L);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        rotateAnimator.start();
    }

    /**
     * refCount is bumped, then forced to refCountMax, so after the call the two are always equal
     * (refCountMax 1 gives refCount 1, whatever it held). Returns the window instance when there
     * is one, otherwise a new view that attaches itself in its constructor.
     */
    public static MiniPlayerView getInstance(Activity context) {
        refCount++;
        if (refCount != refCountMax)
            refCount = refCountMax;

        return currentInstance != null ? currentInstance : new MiniPlayerView(context);
    }

    /**
     * Records this view and the shared id, then fetches that player's video view, copies its
     * duration and position into PlayerStatusData, and registers this view for callbacks. The
     * poster is always force-reloaded, even when no video view was found.
     */
    public void startPlayback(final int playerId) {

        if (instances == null)
            instances = new ArrayList<MiniPlayerView>();

        // The view is added to the list once, however many times this is called.
        if (!instances.contains(this))
            instances.add(this);
        MiniPlayerView.playerId = playerId;
        // An already-held view that was not yet marked ready is started before the reference is
        // replaced.
        if (videoView != null && !playerReady)
        videoView.start();
        videoView = PlayerController.getVideoView(MiniPlayerView.playerId);
        if (null != videoView) {
            //设置影片总时长
            PlayerStatusData.get(playerId).setDuration(getCurrentDuration());
            //设置影片当前播放进度
            PlayerStatusData.get(playerId).setCurrentPosition((int) (videoView.getCurrentPosition()));
            // 设置播放回调
            videoView.setPlayerListener(new PlayerListenerAdapter(this));
            playerReady = true;
        }

        updatePoster(true);
    }

    /**
     * The player is released only when both counters are below 1, so a view that leaves while
     * references remain keeps playback running.
     */
    public void removeInstance () {
        if (null != instances)
        instances.remove(this);
        if (refCount < 1 && refCountMax < 1) {
            stopAndRelease();
        }
    }

    /**
     * The position is saved first because it is read through playerId, which is zeroed at the end.
     * Falls back to PlayerController's view when this instance holds none. If stopping throws
     * UnsupportedOperationException, the trace is printed and videoView stays set.
     */
    public void stopAndRelease() {
        playerReady = false;

        savePlayPosition();

        if (videoView == null) {
            videoView = PlayerController.getVideoView(playerId);
        }

        if (videoView != null) {
            try {
                videoView.stopPlayback(true);
                videoView.onActivityDestroyed();
                videoView = null;

            }catch (UnsupportedOperationException e){
                e.printStackTrace();
            }
        }

        if (rotateAnimator != null) {
            if(imgMiniPoster!=null){
                imgMiniPoster.clearAnimation();
            }
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        // These stores are cleared under the old id, before playerId is reset.
        PlayerDataCenter.getInstance().clear(playerId);
        CardDataManager.getInstance(playerId).clear();
        PlayerController.release(playerId);

        playerId = 0;
        removeWindowView();
    }

    /**
     * Releases the player, removes every recorded view from its parent, empties the list and
     * zeroes refCount; refCountMax is left as it is.
     */
    public  void  clearAll(){
        stopAndRelease();

        if(null != instances){
            for(View miniPlayerView:instances){
                if(miniPlayerView.getParent()!=null){
                    ((ViewGroup)miniPlayerView.getParent()).removeView(miniPlayerView);
                }
            }
            instances.clear();
        }

        refCount = 0;
        removeWindowView();
    }

    /**
     * A no-op while a window instance exists, because that view belongs to the window manager
     * rather than to a ViewGroup.
     */
    public void detachFromParent() {
        if (currentInstance != null) {
            return;
        }

        if (null != instances) {
            instances.remove(this);
        }
        if(getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Removes the stored window instance, which may not be this view, through this instance's
     * windowManager. On API 21 and above windowManager stays null, so only the flags are reset.
     */
    private void removeWindowView() {
        if (this.windowManager != null && currentInstance != null) {
            this.windowManager.removeView(currentInstance);
        }
        windowAdded= false;
        currentInstance = null;
    }

    /**
     * Hides the window instance if one exists, otherwise this view; then stops the rotation and
     * detaches this view. Playback is not stopped.
     */
    public void hideAndDetach() {
        if (currentInstance != null) {
            currentInstance.setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);
        }

        if (rotateAnimator != null) {
            if(imgMiniPoster!=null){
                imgMiniPoster.clearAnimation();
            }
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        if(getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void updatePoster(boolean forceLoad) {
        loadPoster(forceLoad);
    }

    /**
     * Returns when no album info is stored for playerId. For example, the same URL with forceLoad
     * false does nothing. An empty URL skips the image load, but the rotation and both pingbacks
     * still happen.
     */
    private void loadPoster(boolean forceLoad) {
        PlayerAlbumInfo posterInfo = PlayerDataCenter.getInstance().getAlbumInfo(playerId);
        if (posterInfo == null)
            return;

        final String _posterUrl = posterInfo.getImg();

        if (forceLoad || !StringUtils.equals((CharSequence) _posterUrl, (CharSequence) posterUrl)) {
            posterUrl = _posterUrl;
            if (!StringUtils.isEmpty(posterUrl)) {
                imgMiniPoster.load(imgMiniPoster,posterUrl,imageListener);
            }

            startRotation();

            // 小窗口曝光pingback
            PingbackSender.sendShow(pingbackPage, "dhw_subpage_suspension", 0);

            // Needs context to be a BaseNewActivity, whereas onClick checks this with instanceof.
            PingbackSender.sendBlockShow(((BaseNewActivity)context).getPageName(), "dhw_subpage_suspension");
        }

    }

    /**
     * Callback passed to the Fresco load of the poster image.
     */
    ControllerListener imageListener = new AvatarLoadCallback(this);

    /**
     * Positions are in ms. At 3000 nothing is saved. At 60000 of 600000, 60000 is saved. At 597000
     * of 600000 (3000 left), 0 is saved, so the next play starts over.
     */
    private void savePlayPosition() {
        final int currentDuration = PlayerStatusData.get(playerId).getCurrentPosition();
        final int totalDuration = PlayerStatusData.get(playerId).getDuration();

        if (currentDuration <= 5000)
            return;
        // 播放位置若在结尾前5s，重置为0
        int startPosition = totalDuration - currentDuration <= 5000 ? 0 : currentDuration;
        PlayRecordManager.getInstance(playerId).saveStartPosition(startPosition);
    }

    /**
     * Copies the stored play data with the current album and tv ids, source 2, no record saving
     * and the live position. It adds a UI config that carries over repeat-one and pure-audio, then
     * routes to the full player. With no stored play data it does nothing.
     */
    @OnClick
    public void onClick(View view) {
        String albumId = PlayerDataCenter.getInstance().getAlbumId(playerId);
        String tvId = PlayerDataCenter.getInstance().getTvId(playerId);
        PlayData data = PlayerDataCenter.getInstance().getPlayData(playerId);

        if (data == null)
            return;
        PlayData playData = new PlayData.Builder().copyFrom(data).albumId(albumId).tvId(tvId)
                .playSource(2).saveRecord(false).startPosition(PlayerStatusData.get(playerId).getCurrentPosition()).build();
        PlayerUIConfig playerUIConfig = new PlayerUIConfig
                .Builder()
                .entranceType(4)
                .orientation(1)
                .playMode(1)
                .repeatOne(PlayerDataCenter.getInstance().isRepeatOne(playerId))
                .pureAudio(PlayerDataCenter.getInstance().getUIConfig(playerId).isPureAudio())
                .build();

        QYIntent qyIntent = new QYIntent("iqiyi://router/comic/player");
        qyIntent.withParams("playdata", playData);
        qyIntent.withParams("playerUIConfig", playerUIConfig);
        // FLAG_ACTIVITY_NEW_TASK lets the router start the activity even when context is not an
        // Activity.
        qyIntent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityRouter.getInstance().start(context, qyIntent);

        // 小窗口pingback
        PingbackSender.sendClick(pingbackPage, "dhw_subpage_suspension", "dhw_subpage_suspension");

        if (context instanceof BaseNewActivity)
            PingbackSender.send(PingbackSender.buildClick(((BaseNewActivity)context).getPageName(), "dhw_subpage_suspension", "dhw_subpage_suspension"));
    }

    /**
     * Adds this view at the top-left corner with wrap-content size; a null layout is ignored.
     */
    public void attachTo(FrameLayout contentLayout) {
        if (contentLayout == null)
            return;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;

        contentLayout.addView(this, lp);
    }

    /**
     * Any exception, including the cast to FrameLayout failing, is printed and turned into null.
     */
    public FrameLayout findContentLayout(Activity activity) {
        if (activity == null)
            return null;

        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static interface PanelVisibilityListener {
        void onShow();
        void onHide();
    }

    @Override
    public void showPanelMessage(boolean showUI, UIMessageType type, Object... args) {
        if (type == UIMessageType.Loading){
            layoutLoadingMask.setVisibility(showUI?View.VISIBLE:View.GONE);


        }else if(type == UIMessageType.ERROR){
            // clearAnimation does not stop an ObjectAnimator, so the rotator is cancelled
            // separately.
            clearAnimation();
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }

        }else if(type == UIMessageType.BuyVip){
            playOldProgram();

        }else if(type == UIMessageType.NetWorkStatusTip){
            clearAnimation();
        }
    }

    @Override
    public boolean isPanelMessageShowing(UIMessageType type){
        // No panel is ever reported as showing.
        return false;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        // Keys other than volume up and down are ignored.
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume moves by one step per key press. The volume pingback is sent only for
                // volume keys.
                VolumeHelper.setVolume(VolumeHelper.getVolume()+1,true);
                ClickPingback.send(null, null, "dhw_Pla_Volume");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeHelper.setVolume(VolumeHelper.getVolume()-1,true);
                ClickPingback.send(null, null, "dhw_Pla_Volume");
                break;
        }
    }

    /**
     * With no play data or no video view, the player is torn down instead of played.
     */
    private void startPlay(PlayData playData) {
        if (playData == null || videoView == null) {
            stopAndRelease();
        } else
            videoView.doPlay(playData);
    }

    /**
     * When WatchTimeController reports the limit reached, everything is cleared and true is
     * returned so that callers skip any further playback.
     */
    private boolean closeIfPanelShowing() {
        if (WatchTimeController.getInstance().isLimitReached()) {
            clearAll();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPlayStopped() {
        if (closeIfPanelShowing()) {
            return;
        }

        // Repeat-one replays the stored play data; otherwise only the poster is reloaded from the
        // album info.
        if(PlayerDataCenter.getInstance().isRepeatOne(playerId)){
            startPlay(PlayerDataCenter.getInstance().getPlayData(playerId));
        }else{
            PlayerAlbumInfo info = PlayerDataCenter.getInstance().getAlbumInfo(playerId);
            if(info!=null){
                imgMiniPoster.loadImage(info.getImg());
            }
        }
    }

    @Override
    public void onRelease() {}

    private void playOldProgram() {
        PlayData playData = buildPlayDataFromCard(
                ((PlayListCardData) CardDataManager.getInstance(playerId).getCardData(CardInternalNameEnum.play_old_program))
                        .getCardByAlbumId(PlayerDataCenter.getInstance().getAlbumId(playerId)).bItems.get(0),
                false);
        startPlay(playData);
    }

    @Override
    public void onSeek(long value,int flag) {
    }

    @Override
    public void onDataReceived(String data) {

    }

    @Override
    public void showQimoView(boolean showQimoView) {

    }

    @Override
    public void onAudioTrackChanged(boolean islock,AudioTrack questAudioTrack,AudioTrack supportAudioTrack) {

    }

    @Override
    public AudioTrack getAudioTrack(int dataType) {
        return null;
    }

    @Override
    public void onBitRateChanged(boolean b, FenleNex currentBitRate, FenleNex supportBitRate) {

    }

    @Override
    public void onVideoInfoChanged(PlayerInfo info) {

    }

    @Override
    public void onQimoChanged(Qimo qimo) {

    }

    @Override
    public void onMovieStarted(MovieStartBean movieStartBean) {

    }

    @Override
    public void onProgressChanged(long position) {
        // Keeps the live position that savePlayPosition and onClick read; checkLimit(false)
        // returning true closes everything.
        PlayerStatusData.get(playerId).setCurrentPosition((int) position);
        if (WatchTimeController.getInstance().checkLimit(false))
            clearAll();
    }

    @Override
    public void onStateChanged(int mData, int status, int update) {

    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onGestureEvent(boolean rightHalf, int curPlayType, int duration, Object obj) {

    }

    @Override
    public void onPlayTypeChanged(int toType, int fromType) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onPlayerInfoReady(PlayerInfo playerInfo) {
        // 存放播放影片的playerInfo
        PlayerDataCenter.getInstance().setPlayerInfo(playerId, playerInfo);
    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void onActivityPause() {
        // Activity pause and stop are forwarded only when a video view is held.
        if (videoView != null)
            videoView.onActivityPaused();
    }

    @Override
    public void onActivityStop() {
        if (videoView != null)
            videoView.onActivityStop();
    }

    @Override
    public void onMovieStart() {
        // Auto-skip is turned on only if it was never set and the switch allows it, so an earlier
        // choice is not overwritten.
        if (PlayerStatusData.get(playerId).isAutoSkipSet() == false && PlayerSwitch.isAutoSkipEnabled()) {
            PlayerStatusData.get(playerId).setAutoSkip(true);
        }
        PlayerStatusData.get(playerId).setMovieStarted(true);
        PlayerStatusData.get(playerId).setDuration(getCurrentDuration());
        PlayerDataCenter.getInstance().setPlayState(playerId, 1);
    }

    @Override
    public void onSurfaceCreated() {

    }

    private boolean isNetworkBlocked(NetworkStatus netStatus) {
        // True when the network is off, or on mobile without the user's confirmation while
        // DataUsageGuard disallows mobile play.
        return (!PlayerStatusData.get(playerId).isMobilePlayConfirmed() && NetworkUtils.isMobileNetwork(netStatus) && !DataUsageGuard
                .isMobilePlayAllowed(true)) || netStatus == NetworkStatus.OFF;
    }

    @Override
    public void checkNetworkStatus() {
        if (NetworkUtils.getNetworkStatus(context) == NetworkStatus.OFF) {
            return;
        }
        NetworkStatus netStatus = NetworkStatus.MOBILE_3G;
    }

    @Override
    public void onNetworkStatusChanged(int flag, int status) {
        NetworkStatus currentNewwrkStatus = NetworkUtils.getNetworkStatus(context);
        // For status 1, a pingback is sent when flag differs from the current status ordinal: one
        // name for WiFi and another for any other network except OFF.
        if (status == 1) {
            if (flag != currentNewwrkStatus.ordinal()) {
                if (currentNewwrkStatus.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_wrong");
                } else if (currentNewwrkStatus.ordinal() != NetworkStatus.OFF.ordinal()) {
                    ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_right");
                }
            }
        } else {
            isNetworkBlocked(currentNewwrkStatus);
        }
    }

    @Override
    public void onSeekProgress(int status, int flag) {
    }


    private int getCurrentDuration() {
        // 0 when no video view is held; the long duration is cast to int.
        return videoView == null ? 0 : (int) videoView.getDuration();
    }


    /**
     * Returns null without player info or a click event. fromLocal selects the local from-type
     * (argument 2); otherwise the from-type comes from the card statistics with 1 as the default,
     * and the subtype defaults to 107.
     */
    private PlayData buildPlayDataFromCard(_B card, boolean fromLocal) {
        PlayerInfo playerInfo = PlayerDataCenter.getInstance().getPlayerInfo(playerId);
        if (playerInfo == null || card.click_event == null)
            return null;

        if (card != null) {
            int fromType = fromLocal ? PlayDataUtils.getLocalFromType(2) : PlayDataUtils.getFromType(card.card == null ? null : card.card.statistics, 1);
            int subType = PlayDataUtils.getFromSubType(card.card != null ? card.card.statistics : null, 107);
            PlayData playData = new PlayData.Builder()
                    .albumId(card.click_event.data.album_id)
                    .tvId(card.click_event.data.tv_id)
                    .playSource(2).ctype(card.ctype)
                    .saveRecord(false).statistics(PlayDataUtils.buildStatistics(subType, fromType)).build();

            return playData;
        }
        return null;
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData playerTrialWatchingItem) {
        PlayerDataCenter.getInstance().setTrialWatchingData(playerId, playerTrialWatchingItem);
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void playNext(boolean fromUser) {
        // A null result makes startPlay release the player.
        PlayData playData = buildPlayData();
        startPlay(playData);
    }

    /**
     * With repeat-one, the stored data is replayed from 1000 ms. Otherwise the next item from
     * NextItemFinder is built as local card data, and with no next item the current data is
     * replayed from 1000 ms. With no stored data the result is null.
     */
    private PlayData buildPlayData(){
        PlayData odlPlayData = PlayerDataCenter.getInstance().getPlayData(playerId);
        PlayData buildPlayData = null;

        if (odlPlayData != null) {
            if (PlayerDataCenter.getInstance().isRepeatOne(playerId)){
                buildPlayData = new PlayData.Builder().copyFrom(odlPlayData).playSource(2).saveRecord(false).startPosition(1 * 1000).build();
            }else{

                _B nextItem = NextItemFinder.findNext(
                        PlayerDataCenter.getInstance().getAlbumId(playerId),
                        PlayerDataCenter.getInstance().getTvId(playerId),
                        playerId, false);

                if (nextItem != null) {
                    PlayData newPlayData = buildPlayDataFromCard(nextItem, true);
                    buildPlayData = newPlayData;
                } else {
                    // 找不到可播放的条目时重播当前内容
                    buildPlayData = new PlayData.Builder().copyFrom(odlPlayData).playSource(2).saveRecord(false).startPosition(1 * 1000).build();
                }
            }

        }
        return buildPlayData;
    }


    @Override
    public void onAudioModeChanged(boolean status) {}

    @Override
    public void onPlayingStateChanged(boolean b) {}

    /**
     * Same computation as playNext, without starting playback.
     */
    @Override
    public PlayData getNextPlayData() {return this.buildPlayData();}

	@Override
	public void setPanelVisible(boolean show) {
	}

	@Override
	public void onCompletion() {
        // The watch limit is checked first, so reaching it ends the session instead of advancing.
        if (closeIfPanelShowing()){
            return;
        }
       playNext(false);
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// The default handling is kept, so clicks are delivered through the click listener on
		// this view.
		return super.onTouchEvent(event);
	}

}
