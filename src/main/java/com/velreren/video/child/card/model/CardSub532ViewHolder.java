/*
 * Shows a card that plays audio through the shared ShareVideoManager player and mirrors its state
 * with a title, a subtitle, a rotating cover and previous, play and next buttons. When the card is
 * bound and a mini player is showing, it registers as the player's listener and shows the player's
 * album info. Otherwise it shows the card's own item until play is pressed. That first press
 * creates the player and starts either the card's program or the latest audio record. As a
 * PlayerEventListener it receives player callbacks that drive the loading view, the button icon,
 * the cover rotation and the move to the next video on completion. Lifecycle hooks register the
 * listener again on resume and release the player on destroy when it is not in a valid state.
 */
package com.velreren.video.child.card.model;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import app.player.dialog.LoginChecker;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.RecordModule;

import java.util.List;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;

import app.player.presenter.ShareVideoManager;
import app.player.presenter.VideoViewPresenter;
import app.player.presenter.RequestParam;

import app.merch.PlayerSessionManager;

import player.tabs.PlayerTabsRequester;

import player.QYVideoViewFactory;

import app.player.util.FenleNexFactory;

import app.util6.ImmersionHelper;

import app.player.lock.LockTimerManager;

import app.pingback3.PingbackHelper;

import logging.Logger2;

/**
 * Holds no player of its own: every action goes through the single ShareVideoManager instance, so
 * play, pause and release here also affect anything else bound to that instance.
 */
@ViewHolder(mLayoutId = 2131558703, mType = 532)
public class CardSub532ViewHolder extends BaseNewViewHolder<Card> implements PlayerEventListener {
    FontTextView titleText;
    FontTextView subtitleText;
    FrescoImageView coverImage;
    RelativeLayout loadingContainer;
    ImageView playingIcon;
    RelativeLayout controlPanel;
    ImageView previousButton;
    ImageView playButton;
    ImageView nextButton;
    RelativeLayout playerContainer;
    RelativeLayout clickContainer;

    /**
     * Last flag given to updatePlayButton. onClick uses it to pick the report seat,
     * onPlayButtonClick uses it to choose start or pause, and requestProgramInfo's callback uses
     * it to choose which tvId to look up.
     */
    private boolean isPlaying = false;
    /**
     * Created lazily by ensureRotateAnimator and set back to null by stopRotation, so the next
     * setRotating call builds a new one.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * First bItem of the last bound card. A later bind with a null or empty card leaves the
     * earlier item in place.
     */
    private _B cardItem;

    public CardSub532ViewHolder(Context context, View itemView) {
        super(context, itemView);
        titleText = (FontTextView) itemView.findViewById(R.id.title_text);
        subtitleText = (FontTextView) itemView.findViewById(R.id.subtitle_text);
        coverImage = (FrescoImageView) itemView.findViewById(R.id.cover_img);
        loadingContainer = (RelativeLayout) itemView.findViewById(R.id.loading_container);
        playingIcon = (ImageView) itemView.findViewById(R.id.img_playing);
        controlPanel = (RelativeLayout) itemView.findViewById(R.id.control_panel);
        previousButton = (ImageView) itemView.findViewById(R.id.btn_prev);
        playButton = (ImageView) itemView.findViewById(R.id.btn_play);
        nextButton = (ImageView) itemView.findViewById(R.id.btn_next);
        playerContainer = (RelativeLayout) itemView.findViewById(R.id.video_container);
        clickContainer = (RelativeLayout) itemView.findViewById(R.id.click_container);
        // Only the three buttons are throttled; the click container gets the raw listener, so
        // every tap on it reaches onClick.
        previousButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        playButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        clickContainer.setOnClickListener(this::onClick);
        // setupLayout reads mContext, so it must run after the super constructor has set it.
        setupLayout(itemView);
    }

    /**
     * A null button returns before isPlaying is touched. A true flag shows the first drawable and
     * cancels the cover animation; a false flag shows the second drawable and starts it.
     */
    private void updatePlayButton(boolean playing) {
        if (playButton == null)
            return;
        isPlaying = playing;
        playButton.setImageResource(playing ? 2131230907 : 2131230906);
        setRotating(playing);
    }

    /**
     * Does nothing when no animator was ever created; otherwise it clears the cover's view
     * animation as well as cancelling the animator.
     */
    private void stopRotation() {
        if (rotateAnimator != null) {
            if (coverImage != null)
                coverImage.clearAnimation();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Creates the shared video view and its presenter, and registers it with ShareVideoManager. It
     * must run before the first doPlay, so onPlayButtonClick calls it when no key hash code
     * exists yet.
     */
    private void attachPlayerView() {
        // The factory returns a pair, and its int half is passed with the view to the presenter.
        Pair<Integer, QYVideoView> videoView = QYVideoViewFactory.create(AppContext.get());
        RelativeLayout parent = new RelativeLayout(AppContext.get());
        videoView.second.setParentAnchor(parent);
        VideoViewPresenter presenter = new VideoViewPresenter(videoView.second, videoView.first);
        ShareVideoManager.getInstance().bindQYVideoViewPresenter(presenter);
        // The listener is registered before any doPlay, so the first callbacks of the new player
        // already reach this holder.
        registerPlayerListener();
        // Drops the parent left by any earlier attach so the container never hosts two players.
        playerContainer.removeAllViews();
        // the shared video view is hosted in a 1x1 container, only its audio is used
        playerContainer.addView(parent, new RelativeLayout.LayoutParams(1, 1));
    }

    private void startPlay(PlayData playData) {
        ShareVideoManager.getInstance().doPlay(playData);
    }

    // continues from the latest audio play record, if there is one
    private PlayData buildPlayData(PlayData playData) {
        // Only the first record is used. With a null or empty list the play data passed in comes
        // back unchanged, and buildPlayData copies no other fields from that record.
        List<RC> records = RecordModule.getAudioRecords();
        if (records != null && records.size() > 0) {
            String albumId = records.get(0).albumId;
            String tvId = records.get(0).tvId;
            // The album id fills in when TextHelper.isNullString rejects the record's tvId, so
            // both ids then carry the album id.
            if (TextHelper.isNullString(tvId))
                tvId = albumId;
            // Keeps every other field of the given play data; the cast to int truncates
            // videoPlayTime, and setSaveRc(false) passes a flag telling the builder not to save
            // this play as a record.
            PlayData.PlayDataBuilder builder =
                    new PlayData.PlayDataBuilder().copyFrom(playData).setAlbumId(albumId).setTvId(tvId).setRcCheckPolicy(2)
                            .setSaveRc(false).setPlayTime((int) records.get(0).videoPlayTime);
            playData = builder.build();
            return playData;
        }
        return playData;
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onAudioTrackChanged(boolean b, AudioTrack audioTrack, AudioTrack audioTrack1) {

    }

    @Override
    public void onBufferingUpdate(boolean b) {

    }

    @Override
    public void onCompletion() {
        // Moves straight to the manager's next video, the same one getPlayData returns.
        PlayData playData = ShareVideoManager.getInstance().getNextVideo();
        this.startPlay(playData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view tree hosting the player is always removed, but the shared player is released
        // with reset only when the manager reports an invalid state; a valid player keeps running.
        if (playerContainer != null)
            playerContainer.removeAllViews();
        if (!ShareVideoManager.getInstance().isPlayerValidState()) {
            ShareVideoManager.getInstance().releaseWithReset(true);
        }
        stopRotation();
    }

    private void ensureRotateAnimator() {
        if (rotateAnimator == null) {
            // One full turn per 6000 ms with a linear interpolator, so the cover turns at a steady
            // 60 degrees per second; a repeat count of -1 loops it until cancel.
            rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 360f);
            rotateAnimator.setDuration(6000L);
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    public void onMovieStart() {
        // Tells the manager first, then refreshes the texts and cover, and passes false to show
        // the playing icon and start the rotation.
        ShareVideoManager.getInstance().onMovieStarted();
        bindPlayerInfo();
        updatePlayButton(false);
    }

    @Override
    public void onNextVideoPrepareStart() {
        // Refreshes the titles and cover for the item about to play, before its own onMovieStart
        // arrives.
        bindPlayerInfo();
    }

    @Override
    public void onPauseChanged(boolean b) {
        // The flag passed in is true while playing (CartoonPlayerListener.onPlaying), so the
        // button, whose flag is inverted, receives its negation.
        updatePlayButton(!b);
    }

    @Override
    public void onProgressChanged(long l) {
        // Any progress tick hides the loading view, even if no Loading message with onTop false
        // ever came.
        loadingContainer.setVisibility(View.GONE);
        // Records the position that goPlayer and the play record read back; it does not seek.
        ShareVideoManager.getInstance().seekTo(l);
        // The lock timer is checked on every tick; once it reports time up, startPlayback(true,
        // false) asks the manager to pause.
        if (LockTimerManager.getInstance().onTimeUp(false)) {
            startPlayback(true, false);
        }
    }

    @Override
    public void onRateChanged(boolean b, FenleNex fenleNex, FenleNex fenleNex1) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.i("ShareVideoManager1", "onResume()", "itemview:", getLayoutPosition());
        // With a valid player the holder registers again, refreshes and asks to resume. Otherwise
        // it only shows the idle icon and stops the cover.
        if (ShareVideoManager.getInstance().isPlayerValidState()) {
            registerPlayerListener();
            bindPlayerInfo();
            startPlayback(false, false);
        } else {
            updatePlayButton(true);
        }
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onClick(View v) {
        // When offline every click, the container included, goes to LoginChecker and nothing is
        // reported.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
            return;
        }
        switch (v.getId()) {
            case R.id.click_container:
                // Opens the full player when the mini player shows or the session already has play
                // data for the current key; only otherwise does the base class handle the click.
                // The click is reported in all three cases.
                if (ShareVideoManager.getInstance().isMiniShow()) {
                    ShareVideoManager.getInstance().goPlayer(mContext);
                } else if (PlayerSessionManager.sharedInstance().getPlayData(ShareVideoManager.getInstance().getKeyHashCode()) != null) {
                    ShareVideoManager.getInstance().goPlayer(mContext);
                } else
                    super.onClick(v);
                reportClick("dhw_audio_mini");
                return;
            case R.id.btn_play:
                // The seat is chosen from isPlaying before onPlayButtonClick changes the playback
                // state.
                reportClick(isPlaying ? "dhw_audio_mini_stop" : "dhw_audio_mini_play");
                onPlayButtonClick();
                break;
            case R.id.btn_next:
                // The next and previous actions run inside runWithFocusGuard, keyed by the current
                // hash code; the report is sent whether or not the guard lets them run.
                LockScreenPlaybackCoordinator.runWithFocusGuard(ShareVideoManager.getInstance().getKeyHashCode(), () -> playNext(true));
                reportClick("dhw_audio_mini_next");

                break;
            case R.id.btn_prev:
                LockScreenPlaybackCoordinator.runWithFocusGuard(ShareVideoManager.getInstance().getKeyHashCode(), () -> playPrevious());
                reportClick("dhw_audio_mini_previous");
                break;
        }
    }

    /**
     * Plays the manager's recommended play data, not an item found by index in the episode list.
     */
    private void playPrevious() {
        startPlay(ShareVideoManager.getInstance().getRecommendPlayData());
    }

    @Override
    public void onShowSubtitle(String s) {

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.i("ShareVideoManager1", "onStop()", "itemview:", getLayoutPosition());
        // Passing true cancels the cover animation; the icon and isPlaying stay as they were.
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

    public void onStop2() {

    }

    @Override
    public PlayData getPlayData() {
        // Supplies the same next video that onCompletion plays.
        return ShareVideoManager.getInstance().getNextVideo();
    }

    @Override
    public void updatePlayerInfo(PlayerInfo playerInfo) {
        // updatePlayerInfo and onPlayerInfoChanged both only forward the info to the manager.
        ShareVideoManager.getInstance().updatePlayerInfo(playerInfo);
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        ShareVideoManager.getInstance().updatePlayerInfo(playerInfo);
    }

    private void handlePlayError() {
        // Stops the cover and releases the shared player; isPlaying and the icon are left
        // unchanged.
        setRotating(true);
        ShareVideoManager.getInstance().release();
    }

    private void requestProgramInfo(final String albumId, final String tvId) {
        // Does nothing while the key hash code is 0, the same value that makes onPlayButtonClick
        // call attachPlayerView.
        if (ShareVideoManager.getInstance().getKeyHashCode() == 0)
            return;
        EpisodeCardDataManager episodeDataManager = (EpisodeCardDataManager) PlayerDataManager
                .getInstance(ShareVideoManager.getInstance().getKeyHashCode()).getDataMgr(CardInternalNameEnum.play_old_program);
        // Clears the episode card before the request. The callback then looks the data manager up
        // again by key instead of reusing this reference.
        if (episodeDataManager != null)
            episodeDataManager.clearCard();
        PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
        params.albumId = albumId;
        // The request always goes out with a blank tvId and need type 4; the tvId argument is read
        // only in the success callback.
        params.tvId = "";
        params.needDataType = 4;
        params.audioPlayIds = "";
        PlayerDataManager.getInstance(ShareVideoManager.getInstance().getKeyHashCode())
                .requestContentData(albumId, params.tvId, 4, new INetReqCallback<Object>() {
                    // A failed request leaves the previous button as it was.
                    @Override
                    public void onFail(ResultCode resultCode, Object o2) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        EpisodeCardDataManager episodeDataManager = (EpisodeCardDataManager) PlayerDataManager
                                .getInstance(ShareVideoManager.getInstance().getKeyHashCode()).getDataMgr(CardInternalNameEnum.play_old_program);
                        if (episodeDataManager == null)
                            return;
                        // While playing, the session's tvId is looked up instead of the card's.
                        // Any index above 0 shows the previous button, and 0 or a negative result
                        // hides it.
                        int pos = episodeDataManager.indexOfItem(albumId, onPlaying(CardSub532ViewHolder.this) ?
                                PlayerSessionManager.sharedInstance().getTvId(ShareVideoManager.getInstance().getKeyHashCode()) : tvId);
                        if (previousButton != null)
                            previousButton.setVisibility(pos > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }, params);
    }

    /**
     * The callback reads the flag through this accessor when the response arrives, not when the
     * request was sent.
     */
    private static boolean onPlaying(CardSub532ViewHolder holder) {
        return holder.isPlaying;
    }

    private void reportClick(String rseat) {
        // No report is sent before a card item has been bound.
        if (cardItem == null)
            return;
        PingbackHelper.sendBItemWithBlock(mBabelStatics, cardItem, rseat);
    }


    private void setupLayout(View itemView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            // Width is two thirds of the card height, truncated: a height of 301 gives 200.67,
            // stored as 200. The left margin uses one dimension and the other three margins share
            // another.
            params.height = ImmersionHelper.getCardHeight();
            params.width = (int) (params.height / 1.5);
            params.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165440);
            params.topMargin = mContext.getResources().getDimensionPixelOffset(2131165730);
            params.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165730);
            params.bottomMargin = mContext.getResources().getDimensionPixelOffset(2131165730);
            itemView.setLayoutParams(params);
        }
        // Elevation is set even when the item view has no margin layout params.
        ViewCompat.setElevation(clickContainer, mContext.getResources().getDimensionPixelOffset(2131165693));
    }

    private void refreshProgramState() {
        // Both ids come from the session of the current key. If either fails
        // TextHelper.isNullString, or no episode manager exists, the previous button keeps its
        // visibility.
        String currentAlbumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(ShareVideoManager.getInstance().getKeyHashCode());
        String currentTvId = PlayerSessionManager.sharedInstance().getTvId(ShareVideoManager.getInstance().getKeyHashCode());
        EpisodeCardDataManager episodeDataManager = (EpisodeCardDataManager) PlayerDataManager
                .getInstance(ShareVideoManager.getInstance().getKeyHashCode())
                .getDataMgr(CardInternalNameEnum.play_old_program);
        if (episodeDataManager != null) {
            if (!TextHelper.isNullString(currentAlbumId) && !TextHelper.isNullString(currentTvId)) {
                int pos = episodeDataManager.indexOfItem(currentAlbumId, currentTvId);
                previousButton.setVisibility(pos > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void setRotating(boolean isRotating) {
        // A true flag cancels the animator and a false flag starts it. Cancel leaves the cover at
        // whatever angle it had reached.
        ensureRotateAnimator();
        if (rotateAnimator != null) {
            if (isRotating) {
                rotateAnimator.cancel();
            } else {
                rotateAnimator.start();
            }
        }
    }

    @Override
    public void onUiMessage(boolean onTop, PanelMsgUIMgr.UIMessageType uiType, Object... objects) {
        // Only four message types are handled and all others are ignored. A network status tip
        // asks the player to resume.
        if (uiType == PanelMsgUIMgr.UIMessageType.Loading) {
            loadingContainer.setVisibility(onTop ? View.VISIBLE : View.GONE);
        } else if (uiType == PanelMsgUIMgr.UIMessageType.ERROR) {
            ToastUtils.showShortText("音频播放失败");
            handlePlayError();
        } else if (uiType == PanelMsgUIMgr.UIMessageType.BuyVip) {
            // On a BuyVip message the session's play data is replayed when it exists; otherwise
            // the button falls back to idle.
            PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(ShareVideoManager.getInstance().getKeyHashCode());
            if (playData != null)
                ShareVideoManager.getInstance().doPlay(playData);
            else
                updatePlayButton(true);
        } else if (uiType == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
            startPlayback(false, false);
        }
    }

    private void onPlayButtonClick() {
        // With the mini player showing and isPlaying true, startPlayback(false, true) asks the
        // manager to start; with false it asks to pause. focus true picks the rate-five parameter.
        if (ShareVideoManager.getInstance().isMiniShow()) {
            startPlayback(!isPlaying, true);
        } else {
            // Start time comes from the click event's time_nodes; without event data it stays 0.
            int startTime = 0;
            if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
                startTime = cardItem.click_event.data.time_nodes;
            }
            PlayData playData = PlayDataHelper.buildPlayData(cardItem, false, false, mBabelStatics);
            // Returns before any player is created if the helper builds no play data.
            if (playData == null)
                return;
            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayTime(startTime);
            if (ShareVideoManager.getInstance().getKeyHashCode() == 0)
                attachPlayerView();
            // another program is shown than the card's own one: resume from the play record
            if (!TextHelper.contentEquals(cardItem.img, (String) coverImage.getTag())) {
                playData = buildPlayData(builder.build());
            } else {
                // The tags match when bindCardData last set the cover, so the card's own start
                // time is used and the card views and the previous-button request are refreshed.
                playData = builder.build();
                bindCardData();
            }
            startPlay(playData);
        }
    }

    private void bindCardData() {
        // The first meta text fills the title and the second fills the subtitle. The cover URL is
        // also stored as the cover's tag, which onPlayButtonClick compares.
        if (cardItem == null)
            return;
        if (cardItem.meta != null) {
            if (cardItem.meta.size() > 0)
                titleText.setText(cardItem.meta.get(0).text);
            if (cardItem.meta.size() > 1)
                subtitleText.setText(cardItem.meta.get(1).text);
        }
        coverImage.setImageUrl(cardItem.img);
        coverImage.setTag(cardItem.img);
        clickContainer.setTag(cardItem);
        // Without click event data the views are bound but no episode request is made.
        if (cardItem.click_event == null || cardItem.click_event.data == null)
            return;
        EVENT.Data eventData = cardItem.click_event.data;
        requestProgramInfo(eventData.album_id, eventData.tv_id);
    }

    private void registerPlayerListener() {
        // ShareVideoManager swaps its listener only when the controller changes, so repeated binds
        // and resumes do not register this holder twice.
        ShareVideoManager.getInstance().bindPlayerViewController(this);
    }

    private void bindPlayerInfo() {
        // Only values that pass the null checks overwrite the views, so card-bound text remains
        // otherwise. The subtitle shows the manager's current album key, and the cover tag follows
        // the new URL.
        String url = ShareVideoManager.getInstance().getAlbumImage();
        if (!TextHelper.isNullString(ShareVideoManager.getInstance().getAlbumTitle()))
            titleText.setText(ShareVideoManager.getInstance().getAlbumTitle());
        if (!TextHelper.isNullString(ShareVideoManager.getInstance().getCurrentAlbumKey()))
            subtitleText.setText(ShareVideoManager.getInstance().getCurrentAlbumKey());
        if (!TextUtils.isEmpty(url)) {
            coverImage.setImageUrl(url);
            coverImage.setTag(url);
        }
        refreshProgramState();
    }

    private void updateView() {
        // A showing mini player takes priority over the card's own data: the holder registers,
        // mirrors the player and asks it to resume.
        if (ShareVideoManager.getInstance().isMiniShow()) {
            registerPlayerListener();
            bindPlayerInfo();
            startPlayback(false, false);
        } else {
            bindCardData();
        }
    }

    private void startPlayback(boolean pause, boolean focus) {
        // pause is inverted into doPauseOrStart's start flag. The button then follows the
        // manager's real state: a player that is playing gives updatePlayButton(false).
        RequestParam param = focus ? FenleNexFactory.createRateWithFive() : FenleNexFactory.createDefaultRate();
        ShareVideoManager.getInstance().doPauseOrStart(!pause, param);
        updatePlayButton(!ShareVideoManager.getInstance().isPlaying());
    }

    public void playNext(boolean isHand) {
        PlayData nextPlayData = ShareVideoManager.getInstance().getNextVideo();
        // When there is no next video the click does nothing.
        if (nextPlayData == null)
            return;
        ShareVideoManager.getInstance().doPlay(nextPlayData);
    }

    @Override
    public void bindView(Card card, int i) {
        super.bindView(card, i);
        // Only the first bItem is used; a null or empty card keeps the earlier cardItem before
        // updateView runs.
        if (card != null && !TextHelper.isCollectionShorterThan(card.bItems, 1)) {
            this.cardItem = card.bItems.get(0);
        }
        updateView();
    }
}
