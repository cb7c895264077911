/*
 * Shows a two-tile card whose first item also plays as a muted inline preview in playerContainer
 * over tile 0; tapping that container opens the full player. bindView collapses the card to zero
 * size unless CardAssembler yields at least two items. Otherwise it binds both tiles, refills
 * DislikeState's card list and tags playerContainer with the first item. It then either autoplays
 * through startPlayback or updatePlayback, or shows tile 0 and tears the player down, depending on
 * lastState, which EventBus message 4231 and onStop set. Player callbacks and updatePlayback
 * switch between tile image and video through updateVisibility.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.mode.CardAssembler;
import app.mode.PrefsStore;
import app.player.dialog.LoginChecker;
import app.playback.PlayerStatisticsHelper;
import app.pingback3.PingbackHelper;
import app.dislike.DislikeState;
import app.util6.DeviceUtils2;
import app.util6.FileUtils2;
import app.util6.ImageUrlUtil;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import player.QYVideoViewFactory;

import app.globals.AppContext;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_624, mType = 624)
public class CardSub624ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Holds the inline video. Its tag is the first bound item, which startPlayback plays.
     */
    RelativeLayout playerContainer;
    List<BItemView> itemViews;
    BMaskView maskView;
    FrameLayout frameContainer;
    /**
     * Passed to CardAssembler.getCardItems. Like autoPlayEnabled, it lets bindView autoplay when
     * lastState is not 1.
     */
    boolean resumeOnBind = false;
    /**
     * Gates both autoplay in bindView and opening the full player from a tap on playerContainer.
     */
    boolean autoPlayEnabled = true;
    /**
     * Surface type for the control config. initVideoView can change it to 2 for one device model
     * before the first config is built.
     */
    int surfaceType = 1;
    private int position;
    private QYVideoView videoView;
    /**
     * Starts at -1. A 4231 message naming MainActivity while a player exists sets it to 0; onStop
     * or any other 4231 message sets it to 1. bindView autoplays only when it is not 1.
     */
    private int lastState = -1;
    /**
     * Item last read by startPlayback from the player tag. It stays null until startPlayback
     * passes its network check, and playItem ignores a null item, so a tap on the player then
     * opens nothing.
     */
    private _B currentItem = null;

    public CardSub624ViewHolder(Context context, View itemView) {
        super(context, itemView);
        playerContainer = itemView.findViewById(R.id.player_container);
        itemViews = new ArrayList();
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_2));
        maskView = itemView.findViewById(R.id.b_mask_view);
        frameContainer = itemView.findViewById(R.id.fl_container);
        for (BItemView itemView1 : itemViews) {
            itemView1.setOnClickListener(this::onClick);
            itemView1.setOnLongClickListener(this::onLongClick);
        }
        playerContainer.setOnClickListener(this::onClick);
        layoutItems();
    }


    /**
     * 1-显示第一个视频
     * 2-暂停，隐藏第一张图片，显示视频
     * 3-显示第一个视频，不用自动播放，视频错误或流量播放关闭的时候使用
     */
    private void updateVisibility(int status) {
        // Statuses 1 and 2 give the same result: tile 0 invisible and the player shown. Status 3
        // reverses it, and any other value changes nothing. INVISIBLE keeps tile 0's space, so the
        // player can sit in its place.
        switch (status) {
            case 3:
                //不显示视频，显示图片
                if (ListUtils.isValidIndex(itemViews, 0)) {
                    itemViews.get(0).setVisibility(View.VISIBLE);
                }
                if (null != playerContainer) {
                    playerContainer.setVisibility(View.GONE);
                }
                break;
            case 2:
                //暂停，隐藏图片，显示视频
                if (ListUtils.isValidIndex(itemViews, 0)) {
                    itemViews.get(0).setVisibility(View.INVISIBLE);
                }
                if (null != playerContainer) {
                    playerContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                //播放视频,设置第一个图片icon不可见
                if (ListUtils.isValidIndex(itemViews, 0)) {
                    itemViews.get(0).setVisibility(View.INVISIBLE);
                }
                if (null != playerContainer) {
                    playerContainer.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * 播放选中的视频
     */
    private void playItem(_B item) {
        // Only item and click_event are checked here.
        if (item == null || item.click_event == null) {
            return;
        }
        String albumId = item.click_event.data.album_id;
        String tvId = item.click_event.data.tv_id;
        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item, 0, 0, mBabelStatics);
        // Unlike the preview, the full player is launched with setSaveRc(true), rc check policy 1
        // and ctype 0, plus a UI config of zeroes and an empty Bundle.
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(albumId)
                                                          .setTvId(tvId)
                                                          .setPlayerStatistics(statistics)
                                                          .setRcCheckPolicy(1)
                                                          .setSaveRc(true)
                                                          .setCtype(0)
                                                          .build();

        PlayerUIConfig uiConfig = new PlayerUIConfig.Builder().setFromType(0)
                                                              .setPlayMode(0)
                                                              .setWindowMode(0)
                                                              .build();
        PlayerLauncher.startPlayer(mContext, playData, uiConfig, new Bundle());
    }


    private void layoutItems() {
        // Both tiles get one card height, with width taken from their aspect ratio.
        for (int i = 0; i < 2; i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ScreenUtils.getInstance().getCardHeight();
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);

            // The player container matches tile 0 minus c_20_dp in height, and minus c_6_dp plus 2
            // px in width. For a 400 px wide tile and an 18 px c_6_dp, the container is 384 px
            // wide.
            if (i == 0) {
                int customPadding = mContext.getResources()
                                            .getDimensionPixelOffset(R.dimen.c_6_dp);
                int customIconPadding = mContext.getResources()
                                                .getDimensionPixelOffset(R.dimen.c_20_dp);
                FrameLayout.LayoutParams flLp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
                flLp.height = lp.height - customIconPadding;
                flLp.width = lp.width - customPadding + 2;
                playerContainer.setLayoutParams(flLp);
            }
        }
        // The mask is hidden once here; bindView never binds it.
        maskView.setVisibility(View.GONE);
    }

    /**
     * Resumes a paused player only when byScroll is true and Wi-Fi or the switch, read with
     * fallback true, allows it, then applies status 1. Otherwise it pauses a playing player and
     * applies status 2, which looks the same. Nothing happens without a player.
     */
    public void updatePlayback(boolean byScroll) {
        if (videoView != null) {
            BaseState state = (BaseState) videoView.getCurrentState();
            if (byScroll && (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI ||
                    PrefsStore.isPlay3gSwitchOn(true))) {
                if (state.isOnPaused()) {
                    videoView.start();
                    updateVisibility(1);
                }
            } else {
                if (state.isOnPlaying()) {
                    videoView.pause();
                    updateVisibility(2);
                }
            }
        }
    }

    /**
     * Offline, only the login check runs. Off Wi-Fi with the switch off, status 3 shows tile 0
     * instead of the player. The item comes from playerContainer's tag, so bindView must tag it
     * first.
     */
    public void startPlayback() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
        } else {
            if (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI
                    || PrefsStore.isPlay3gSwitchOn(true)) {
                currentItem = (_B) playerContainer.getTag();
                if (currentItem != null && currentItem.click_event != null && currentItem.click_event.data != null) {
                    // initVideoView runs before the control config is built, so any surfaceType it
                    // sets applies to this first playback.
                    if (videoView == null) {
                        initVideoView();
                    }
                    String albumId = currentItem.click_event.data.album_id;
                    String tvId = currentItem.click_event.data.tv_id;
                    QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().videoScaleType(200)
                                                                                             .errorCodeVersion(2)
                                                                                             .surfaceType(surfaceType)
                                                                                             .build();
                    // isNeedUploadVV(false) is set for the inline preview only; playItem passes no
                    // such config.
                    QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder().isNeedUploadVV(false)
                                                                                                       .build();
                    QYPlayerConfig qyPlayerConfig = new QYPlayerConfig.Builder().controlConfig(controlConfig)
                                                                                .statisticsConfig(statisticsConfig)
                                                                                .build();
                    PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(currentItem, 0, 0, mBabelStatics);
                    PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(albumId)
                                                                      .setTvId(tvId)
                                                                      .setSaveRc(false)
                                                                      .setPlayerStatistics(statistics)
                                                                      .build();
                    videoView.doPlay(playData, qyPlayerConfig);
                    // Callbacks are set after doPlay. Prepare mutes the preview. Movie start and
                    // playing apply status 1, pause applies status 2, and either error applies
                    // status 3, showing tile 0 with the player hidden.
                    videoView.setOnPreparedListener(new IOnPreparedListener() {
                        @Override
                        public void onPrepared() {
                            videoView.setMute(true);
                        }

                        @Override
                        public void onPrepareMovie(long l) {

                        }

                        @Override
                        public void onPrepareMovieSync(long l, String s) {

                        }
                    });
                    videoView.setOnMovieStartListener(new IOnMovieStartListener() {
                        @Override
                        public void onMovieStart() {
                            updateVisibility(1);
                            // Once the movie starts, the player also receives command 19 with a
                            // loopplay value of 1.
                            videoView.invokeQYPlayerCommand(19, "{\"loopplay\":1}");
                        }
                    });
                    videoView.setOnErrorListener(new IOnErrorListener() {
                        @Override
                        public void onError(PlayerError playerError) {
                            updateVisibility(3);
                        }

                        @Override
                        public void onErrorV2(PlayerErrorV2 playerError) {
                            updateVisibility(3);
                        }

                        @Override
                        public void onErrorV2WithoutIntercept(PlayerErrorV2 playerError) {

                        }
                    });
                    videoView.setPlayStateListener(new IPlayStateListener() {
                        @Override
                        public void onMoviePlayingAfterAd() {

                        }

                        @Override
                        public void onPaused() {
                            updateVisibility(2);
                        }

                        @Override
                        public void onPlaying() {
                            updateVisibility(1);
                        }

                        @Override
                        public void onStopped() {

                        }
                    });
                }
            } else {
                updateVisibility(3);
            }

        }
    }

    /**
     * EventBus chooses subscribers by runtime class and generics are erased, so each of the three
     * ParamBuilder subscribers here receives every posted ParamBuilder; only the what code tells
     * them apart. 4108 carries the byScroll flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> paramBuild) {
        if (4108 == paramBuild.getWhat()) {
            updatePlayback(paramBuild.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageStr(ParamBuilder<String> paramBuild) {
        if (4231 == paramBuild.getWhat()) {
            // For a String-typed payload, this instanceof check only filters out null data.
            if ((paramBuild.getData()) instanceof String) {
                String className = paramBuild.getData();
                // Only a class name of MainActivity while videoView is non-null yields 0. A null
                // videoView gives 1 whatever the name.
                if (null != videoView) {
                    if (!FileUtils2.isBlank(className) && className.equals("com.velreren.video.child.MainActivity")) {
                        lastState = 0;
                    } else {
                        lastState = 1;
                    }
                } else {
                    lastState = 1;
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollMessage(ParamBuilder<Pair<Integer, Integer>> paramBuild) {
        if (4107 == paramBuild.getWhat()) {
            // first is inclusive and second exclusive. A range of (3, 7) resumes positions 3 to 6
            // and pauses 7.
            boolean isVisible = position >= paramBuild.getData().first && position < paramBuild.getData().second;
            updatePlayback(isVisible);
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // A tap on the player opens the full player for currentItem only when autoPlayEnabled is
        // true. It first sends a pingback with page card_playhistory, block autoplay and index 1.
        // This branch never reaches super.onClick.
        if (v.getId() == R.id.player_container) {
            if (autoPlayEnabled) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card_playhistory", "autoplay")
                                                                 .setIndex(1));
                playItem(CardSub551ViewHolder.withRseat(currentItem, "autoplay"));
            }
        } else {
            // Tile taps give their item rseat 0 or 1, by tile, before super.onClick runs. Any
            // other view goes to super.onClick unchanged.
            if (v.getId() == R.id.b_image_1) {
                CardSub551ViewHolder.setClickRseat((_B) v.getTag(), "0");
            } else if (v.getId() == R.id.b_image_2) {
                CardSub551ViewHolder.setClickRseat((_B) v.getTag(), "1");
            }
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Marks the holder stopped, so the next bindView shows tile 0 and drops the player instead
        // of autoplaying.
        lastState = 1;
    }


    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        this.position = position;
        // The card's own layout params are zeroed to collapse it when there is nothing to show.
        // setLayoutParams is called even when lp is null.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (null == data.bItems || data.bItems.size() < 1) {
            if (lp != null) {
                lp.width = 0;
                lp.height = 0;
            }
            itemView.setLayoutParams(lp);
            return;
        }
        // getCardItems, given resumeOnBind and false, decides which items are shown. Fewer than
        // two collapses the card just like an empty list, because the loop below binds exactly two
        // tiles.
        List<_B> visible = CardAssembler.getCardItems(data, resumeOnBind, false);
        int size = visible == null ? 0 : visible.size();
        if (size < 2) {
            if (lp != null) {
                lp.width = 0;
                lp.height = 0;
            }
            itemView.setLayoutParams(lp);
            return;
        }

        if (lp != null) {
            lp.width = ScreenUtils.getInstance().getCardWidth();
            // The card height is doubled by the shift: a card height of 300 px gives 600.
            lp.height = ScreenUtils.getInstance().getCardHeight() << 1;
        }
        itemView.setLayoutParams(lp);

        // The shared DislikeState list is cleared and then holds exactly this card's two items.
        // Any later bind of this holder type that reaches this point replaces them.
        DislikeState.getInstance().cardList.clear();
        for (int i = 0; i < 2; i++) {
            _B cardItem = visible.get(i);
            // Each item gets a reference to its card before binding.
            cardItem.card = data;
            String url = cardItem.img;

            // An image URL ending in 120_160.jpg is replaced on the item itself by ImageUrlUtil's
            // _480_270.jpg variant. The new URL is kept only when TextHelper.isNullString does not
            // flag it; otherwise the original stays.
            if (url != null && url.endsWith("120_160.jpg")) {
                String url1 = ImageUrlUtil.replaceImageSuffix(url, "_480_270.jpg");
                if (!TextHelper.isNullString(url1)) {
                    cardItem.img = url1;
                }
            }

            itemViews.get(i).setTag(cardItem);
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(cardItem);
            itemViews.get(i).setVisibility(View.VISIBLE);
            //默认显示第一张图视频
            if (i == 0) {
                // Only the first item is tagged for the player, so the preview plays item 0 of the
                // visible list.
                playerContainer.setTag(cardItem);
            }
            DislikeState.getInstance().cardList.add(cardItem);
        }
        // Autoplay needs lastState other than 1 and either flag. For example, after onStop sets
        // lastState to 1, this takes the else branch.
        if (1 != lastState && (resumeOnBind || autoPlayEnabled)) {
            Object tag = playerContainer.getTag();
            // Without a tagged item carrying click_event.data, bind returns and leaves the player
            // and visibility as they were.
            if (!(tag instanceof _B)) {
                return;
            }
            EVENT event = ((_B) tag).click_event;
            if (null == event || null == event.data) {
                return;
            }

            // An existing player is resumed only if paused; a playing one continues and is not
            // reloaded with the new tag.
            if (null != videoView) {
                BaseState state = (BaseState) videoView.getCurrentState();
                if (state.isOnPaused()) {
                    updatePlayback(true);
                }
            } else {
                startPlayback();
            }
        } else {
            // Status 3 shows tile 0. The player gets onActivityDestroyed and the field is cleared,
            // so the next startPlayback creates a new view through initVideoView.
            updateVisibility(3);
            if (null != videoView) {
                videoView.onActivityDestroyed();
            }
            videoView = null;
        }

    }


    /**
     * Takes the view from the factory pair's second value and anchors it to playerContainer. On
     * one device model it also sets surfaceType to 2, which startPlayback reads right after this
     * call.
     */
    protected void initVideoView() {
        videoView = QYVideoViewFactory.create(AppContext.getContext())
                                                    .second;
        videoView.setParentAnchor(playerContainer);
        if ("MI PAD 2".equals(DeviceUtils2.getDeviceModel())) {
            surfaceType = 2;
        }
    }
}
