/*
 * Plays a card's first item inline in a small player box and opens the full player when the play
 * button is tapped. bindCardItem stores the item as the tag of playerLayout, and play(), onClick
 * and launchPlayer read it back from there. play() creates the video view lazily and registers
 * listeners that switch the cover, loading, message and error views. Playback is gated at movie
 * start, on tap and on resume by a one-hour lock time read from preferences and by a mobile-data
 * switch. The holder observes the host activity's lifecycle and keeps a screen-state receiver
 * registered from onCreate to onDestroy.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import app.player.dialog.LoginChecker;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.listener.IOnBufferingUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.util.List;

import payresult.PayResultCallback;

import app.playback.PlayerStatisticsHelper;

import app.mode.PrefsStore;

import app.pingback3.PingbackHelper;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.helper.screenlock.ScreenBroadcastReceiver;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.ParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;

import player.ContentBuyImpl;
import player.QYVideoViewFactory;

@ViewHolder(mType = 611, mLayoutId = R.layout.cartoon_card_col_medium_2127_video)
public class CardSub611ViewHolder extends BaseNewViewHolder<Card> implements LifecycleObserver, PayResultCallback {

    /**
     * Set on each bind from the first item's "isHome" extra info. When true, the video is muted,
     * clicks go to the base holder, theme pingbacks are skipped and errors show an image instead
     * of text.
     */
    boolean isHome = false;
    FrameLayout videoContainer;
    RelativeLayout playerLayout;
    ImageView coverView;
    ImageView playButton;
    CommonAnimLoadingView loadingView;
    TextView messageView;
    FrescoImageView errorImage;
    /**
     * Created by initPlayer on the first play() and null until then, which is why several methods
     * check it before use.
     */
    private QYVideoView videoView;
    private int position;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Written only by isLockExpired: true while the stored lock time lies within one hour of now.
     * updateViewVisibility leaves messageView showing while it is true.
     */
    private boolean isLockActive = false;
    /**
     * Read into the control config in play(). initPlayer changes it to 2 for one device model
     * before the first config is built.
     */
    int surfaceType = 1;

    public CardSub611ViewHolder(Context context, View rootView) {
        super(context, rootView);
        videoContainer = rootView.findViewById(R.id.short_play_container);
        playerLayout = rootView.findViewById(R.id.player_layout);
        coverView = rootView.findViewById(R.id.cover_view);
        playButton = rootView.findViewById(R.id.play_button);
        loadingView = rootView.findViewById(R.id.loading_view);
        messageView = rootView.findViewById(R.id.message_view);
        errorImage = rootView.findViewById(R.id.error_image);

        playButton.setOnClickListener(this::onClick);
        playerLayout.setOnClickListener(this::onClick);

        // setupLayout also registers this holder as a lifecycle observer, so mContext must be a
        // BaseNewActivity or the cast there throws.
        setupLayout(rootView);
    }

    private void launchPlayer(
            final _B item
    ) {
        // launchPlayer pauses the inline video before opening the full player for the same album
        // and episode ids. The full player gets new statistics and an empty extras bundle.
        if (item == null || item.click_event == null) {
            return;
        }

        if (videoView != null) {
            videoView.onActivityPaused();
        }

        EVENT.Data data = item.click_event.data;
        String albumId = data.album_id;
        String tvId = data.tv_id;

        PlayerStatistics playerStatistics =
                PlayerStatisticsHelper.createItemStatistics(item, 0, 0, mBabelStatics);
        PlayData playData = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setPlayerStatistics(playerStatistics)
                .setRcCheckPolicy(1)
                .setSaveRc(true)
                .build();

        PlayerUIConfig playerUIConfig = new PlayerUIConfig.Builder()
                .setFromType(0)
                .setPlayMode(0)
                .setWindowMode(0)
                .build();

        Bundle extra = new Bundle();
        PlayerLauncher.startPlayer(mContext, playData, playerUIConfig, extra);
    }

    private void initPlayer() {
        // The created pair's second element is used as the view.
        videoView = QYVideoViewFactory.create(AppContext.getContext()).second;
        videoView.setParentAnchor(playerLayout);
        // play() reads surfaceType right after calling initPlayer, so this override already
        // applies to the first config.
        if ("MI PAD 2".equals(DeviceUtils2.getDeviceModel())) {
            surfaceType = 2;
        }
    }

    private void setupLayout(
            final View rootView
    ) {
        // The scale is twice the album height divided by 252, with the multiplication done in int
        // first. Album height 126 gives scale 1.0, so the container gets top margin 55, height 120
        // and a 16:9 width of (int)(120*16/9) = 213.
        float widthScale = ScreenUtils.getInstance().getAlbumHeight() * 2 / 252f;

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        int topMargin = (int) (55 * widthScale);
        int containerHeight = (int) (120 * widthScale);
        int containerWidth = (int) (containerHeight * 16f / 9f);

        containerLp.topMargin = topMargin;
        containerLp.height = containerHeight;
        containerLp.width = containerWidth;
        videoContainer.setLayoutParams(containerLp);

        BaseNewActivity activity = (BaseNewActivity) mContext;
        // onDestroy removes this observer again.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Returns true, meaning play is allowed, when the stored lock time is more than an hour from
     * now in either direction. That includes the case where nothing is stored and the default 0 is
     * used. isLockActive is set to the opposite of the result: a lock stored 30 minutes ago gives
     * false and sets isLockActive to true.
     */
    private boolean isLockExpired() {
        long lockTime = PrefsStore.getLong(
                AppContext.getContext(),
                "KEY_LAST_LOCK_TIME",
                0L);

        if (Math.abs(System.currentTimeMillis() - lockTime) > 3600 * 1000L) {
            isLockActive = false;
            return true;
        }

        isLockActive = true;
        return false;
    }

    private void togglePlayback(
            final boolean play
    ) {
        // Starts only from the paused state and pauses only from the playing state, so a repeated
        // call in the same direction does nothing. The matching pingback is sent only outside home
        // mode.
        if (videoView == null) return;

        BaseState state = (BaseState) videoView.getCurrentState();

        if (play) {
            if (state.isOnPaused()) {
                videoView.start();
                // Pingbacks
                if (!isHome) {
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_theme_TV", "dhw_theme_TVplay"));
                }
            }
        } else {
            if (state.isOnPlaying()) {
                videoView.pause();
                if (!isHome) {
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_theme_TV", "dhw_theme_TVpause"));
                }
            }
        }
    }

    private void registerScreenReceiver() {
        // unregisterScreenReceiver unregisters this instance and clears the field.
        screenReceiver = new ScreenBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(screenReceiver, filter);
    }

    private void setLoadingVisible(
            final boolean visible
    ) {
        // Showing starts the loading animation. Hiding stops it before setting GONE.
        if (loadingView == null) return;

        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void updateViewVisibility(
            final boolean isPlaying
    ) {
        // In home mode the cover and message are always hidden. Otherwise the cover shows whenever
        // the video is not playing, and the message is hidden only when no lock is active, so the
        // lock text stays up. Playing also clears the error image and the loading view.
        if (isHome) {
            coverView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            if (!isLockActive) {
                messageView.setVisibility(View.GONE);
            }
        }

        if (isPlaying) {
            errorImage.setVisibility(View.GONE);
            setLoadingVisible(false);
        }
    }

    private void bindCardItem(Card t) {
        // Only the first item is used, and only if it has a click event with data.
        List<_B> items = t.bItems;
        if (CollectionUtils.isNullOrEmpty(items)) return;

        Object obj = items.get(0);
        if (!(obj instanceof _B)) return;

        _B currentItem = (_B) obj;
        if (currentItem.click_event == null || currentItem.click_event.data == null) return;

        String isHomeInfo = currentItem.getStrOtherInfo("isHome");
        // Any value other than the exact string "true" means interactive mode.
        isHome = isHomeInfo.equals("true");

        if (videoView != null) {
            _B item = (_B) playerLayout.getTag();
            BaseState state = (BaseState) videoView.getCurrentState();

            if (item != null && item.click_event != null && item.click_event.data != null) {
                // An album already tagged on playerLayout is resumed if paused rather than
                // restarted. A different album, a missing tag or a first bind re-tags the layout
                // and calls play().
                if (currentItem.click_event.data.album_id.equals(item.click_event.data.album_id)) {
                    if (state.isOnPaused()) {
                        togglePlayback(true);
                    }
                } else {
                    playerLayout.setTag(obj);
                    play();
                }
            } else {
                playerLayout.setTag(obj);
                play();
            }
        } else {
            playerLayout.setTag(obj);
            play();
        }

        if (!isHome) {
            // The block pingback and the error-image reset run on every bind outside home mode,
            // whichever branch above was taken.
            PingbackHelper.sendBlock(mBabelStatics, "dhw_theme_TV");
            errorImage.setVisibility(View.GONE);
        }
    }

    public void play() {
        // With no network the call goes to LoginChecker and nothing plays. Otherwise play() needs
        // the _B tag that bindCardItem sets before calling.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
            return;
        }

        _B item = (_B) playerLayout.getTag();
        if (item == null) return;

        EVENT clickEvent = item.click_event;
        if (clickEvent == null || clickEvent.data == null) return;

        if (videoView == null) {
            initPlayer();
        }

        EVENT.Data data = item.click_event.data;
        String albumId = data.album_id;
        String tvId = data.tv_id;

        // Outside home mode, an album listed by UserControlDataOperator shows the tip string
        // instead of playing, before the loading view is started.
        if (UserControlDataOperator.getInstance().containsAlbum(albumId) && !isHome) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(mContext.getString(R.string.player_yongzhe_tip));
            return;
        }

        // Builds the inline player config from the surfaceType chosen in initPlayer, with VV
        // upload turned off.
        QYPlayerControlConfig config = new QYPlayerControlConfig.Builder()
                .videoScaleType(200)
                .surfaceType(surfaceType)
                .errorCodeVersion(2)
                .build();
        QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                .isNeedUploadVV(false)
                .build();
        QYPlayerConfig playerConfig = new QYPlayerConfig.Builder()
                .controlConfig(config)
                .statisticsConfig(statisticsConfig)
                .build();

        PlayerStatistics playerStatistics =
                PlayerStatisticsHelper.createItemStatistics(item, 0, 0, mBabelStatics);
        PlayData playData = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setRcCheckPolicy(1)
                .setSaveRc(true)
                .setPlayerStatistics(playerStatistics)
                .build();

        // Every call to play() registers a new set of listeners, each capturing this call's item,
        // so the error image shows the cover of the item being played.
        setLoadingVisible(true);
        videoView.doPlay(playData, playerConfig);
        videoView.setOnPreparedListener(new IOnPreparedListener() {
            @Override
            public void onPrepared() {
                // Home mode plays muted. Interactive mode unmutes explicitly, since the same video
                // view is reused across albums.
                if (isHome) {
                    videoView.setMute(true);
                } else {
                    videoView.setMute(false);
                }
            }

            @Override
            public void onPrepareMovie(
                    final long tvId
            ) {

            }

            @Override
            public void onPrepareMovieSync(
                    final long tvId,
                    final String albumId
            ) {

            }
        });
        videoView.setOnMovieStartListener(new IOnMovieStartListener() {
            @Override
            public void onMovieStart() {
                // Movie start checks the lock time again. When play is allowed, the mobile-data
                // switch decides whether a non-WiFi connection may continue.
                if (checkLockTime()) {
                    if (!PrefsStore.isPlay3gSwitchOn(true)
                            && NetworkUtils2.isNetworkConnected(mContext)
                            && NetworkUtils2.getNetworkStatus(mContext) != NetworkStatus.WIFI) {
                        // 移动网络，不播放
                        updateLoading(false);
                        videoView.pause();
                    } else { // WIFI 或者 移动网络同意播放
                        // updateVisibility runs after checkLockTime has refreshed isLockActive, so
                        // the message is hidden when no lock is active.
                        updateVisibility(true);
                        videoView.invokeQYPlayerCommand(19, "{\"loopplay\":1}");
                    }
                } else {
                    // The lock period has not passed: hide loading, show the rest text and pause.
                    updateLoading(false);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("小朋友，不能看太长时间哦\n休息一下眼睛吧");
                    videoView.pause();
                }
            }
        }); // cmd 需等到play 后才能调用
        videoView.setOnErrorListener(new IOnErrorListener() {
            @Override
            public void onError(
                    final PlayerError error
            ) {

            }

            @Override
            public void onErrorV2(
                    final PlayerErrorV2 error
            ) {
                // Outside home mode, business code 3 together with a bound email selects a
                // separate message. Every other error gets the generic text.
                if (error != null) {
                    updateVisibility(false);
                    updateLoading(false);
                    if (isHome) {
                        errorImage.setVisibility(View.VISIBLE);
                        errorImage.setImageUrl(item.img);
                    } else {
                        messageView.setVisibility(View.VISIBLE);
                        if (error.getBusiness() == 3
                                && CartoonPassportUtils.isEmailBound()) {
                            messageView.setText("账号已封停，请联系客服");
                        } else {
                            messageView.setText("播放出错了，看看其他视频吧");
                        }
                    }
                }
            }

            @Override
            public void onErrorV2WithoutIntercept(
                    final PlayerErrorV2 error
            ) {

            }
        });
        videoView.setPlayStateListener(new IPlayStateListener() {

            @Override
            public void onMoviePlayingAfterAd() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onPlaying() {
                // Playing and paused states toggle the cover through updateViewVisibility.
                updateVisibility(true);
            }

            @Override
            public void onPaused() {
                updateVisibility(false);

            }
        });
        videoView.setContentBuy(new ContentBuyImpl() {
            @Override
            public void onTrialWatchingEnd() {
                super.onTrialWatchingEnd();
                updateVisibility(false);
                // When the trial ends in home mode, the video seeks to 0 and starts again.
                // Interactive mode shows a message instead.
                if (isHome) {
                    videoView.seekTo(0);
                    videoView.start();
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("试看结束\n开通爱奇艺会员\n全部内容随心看");
                }
            }
        });
        videoView.setOnBufferingUpdateListener(new IOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(
                    final boolean isBufferingStart
            ) {
                // Buffering start shows the loading view and buffering end hides it.
                updateLoading(isBufferingStart);
            }
        });
        // Pingbacks
        if (!isHome) {
            // This play pingback goes out when play() finishes its setup, not when the movie
            // actually starts.
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_theme_TV", "dhw_theme_TVplay"));
        }
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            mContext.unregisterReceiver(screenReceiver);
            // Clearing the field makes a second call skip unregistering.
            screenReceiver = null;
        }
    }

    private boolean checkLockTime() {
        // True means play is allowed. As a side effect, isLockActive is refreshed.
        return isLockExpired();
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onPayHandled() {
        // Resumes only if the video is paused.
        togglePlayback(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollMessage(
            final ParamBuilder<Pair<Integer, Integer>> message
    ) {
        if (message.getLimit() == 4107 && position >= message.getValue().first) {
            int dx = message.getValue().second;
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public boolean isNeedSendCardPingback() {
        // Returns true only in home mode. Interactive mode sends its own block pingback from
        // bindCardItem.
        if (isHome) return true;

        return false;
    }

    @Override
    public void onPayMessage() {
        // Pauses only if the video is playing.
        togglePlayback(false);
    }

    @Override
    public void onClick(View v) {
        if (isHome) {
            // Home mode forwards the click to the base holder only once an item has been tagged.
            _B item = (_B) playerLayout.getTag();
            if (item != null) {
                super.onClick(v);
            }
        } else {
            if (!isEnabledClick()) {
                return;
            }
            int vid = v.getId();

            // The play button opens the full player for the tagged item after sending its
            // pingback.
            if (vid == R.id.play_button) {
                // 点击跳转播放器
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_theme_TV", "dhw_theme_TVview")
                                .setIndex(1));
                _B item = (_B) playerLayout.getTag();
                launchPlayer(item);
            } else if (vid == R.id.player_layout) {
                if (videoView == null) return;

                BaseState state = (BaseState) videoView.getCurrentState();
                // A paused video resumes only once the lock time has passed. In any other state
                // togglePlayback(false) pauses it, but only if it is playing.
                if (state.isOnPaused()) {
                    if (checkLockTime()) {
                        // 锁定时间已过才继续播放
                        togglePlayback(true);
                    }
                } else {
                    togglePlayback(false);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver registered here stays registered until onDestroy.
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and removes the lifecycle observer before the base teardown
        // runs.
        unregisterScreenReceiver();
        BaseNewActivity activity = (BaseNewActivity) mContext;
        activity.getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when no message is showing or the showing message is the lock text, so error
        // and tip messages are left in place.
        if (messageView.getVisibility() != View.VISIBLE
                || messageView.getText().toString().contains("不能看太长时间")) {
            if (videoView == null) return;

            BaseState state = (BaseState) videoView.getCurrentState();

            // Play is allowed on WiFi, or on any network when the mobile-data switch is on.
            boolean networkState = NetworkUtils2.getNetworkStatus(mContext)
                    == NetworkStatus.WIFI || PrefsStore.isPlay3gSwitchOn(true);

            // The lock period is still running: show the rest text and pause, whatever the
            // network.
            if (!checkLockTime()) {
                setLoadingVisible(false);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("小朋友，不能看太长时间哦\n休息一下眼睛吧");
                videoView.pause();
            } else {
                if (!networkState) {
                    if (state.isOnPlaying()) {
                        videoView.pause();
                    }
                } else if (!isLockActive) {
                    messageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Hides the loading view so it is not left animating while the activity is stopped.
        setLoadingVisible(false);
        super.onStop();
    }

    private void updateLoading(
            boolean bufferingStart
    ) {
        // Listener callbacks go through updateLoading and updateVisibility instead of calling the
        // underlying helpers directly.
        setLoadingVisible(bufferingStart);
    }

    private void updateVisibility(
            boolean isPlaying
    ) {
        updateViewVisibility(isPlaying);
    }

    @Override
    public void bindView(
            final Card t,
            final int position
    ) {
        super.bindView(t, position);
        // bindCardItem runs before position is stored. The scroll-message handler compares
        // position against the message value.
        bindCardItem(t);
        this.position = position;
    }

}
