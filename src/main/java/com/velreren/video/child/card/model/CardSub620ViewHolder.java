/*
 * Shows a card of up to six image tiles and, over the tile at index 4, a muted inline video
 * preview of that tile's item. The constructor sizes the tiles and the player container. bindView
 * then binds items to tiles, stores the index-4 item as the playerContainer tag, and either starts
 * playback or resumes a paused player. startPlayback reads that tag, creates the QYVideoView on
 * first use and registers callbacks that hide tile 4 while video plays and show it again on pause
 * or error. EventBus messages 4108 and 4107 later pause or resume the same player through
 * updatePlayback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.mode.PrefsStore;
import app.player.dialog.LoginChecker;
import app.playback.PlayerStatisticsHelper;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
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
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import player.QYVideoViewFactory;

import app.globals.AppContext;

@Deprecated
@ViewHolder(mLayoutId = R.layout.card_sub_620, mType = 620)
public class CardSub620ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Hosts the inline video. Its tag holds the item startPlayback plays, and bindView sets it
     * only when the card has at least five items.
     */
    RelativeLayout playerContainer;
    /**
     * Six tiles in layout order b_image_1 to b_image_6. layoutItems loops over indices 0 to 5 and
     * index 4 is paired with the player, so the list must keep six entries in this order.
     */
    List<BItemView> itemViews;
    BMaskView maskView;
    FrameLayout frameContainer;
    /**
     * Created lazily by initVideoView on the first startPlayback that passes the network and item
     * checks. It stays null until then, and updatePlayback treats null as nothing to do.
     */
    private QYVideoView videoView;
    /**
     * Adapter position from the last bindView, compared against the visible range in
     * handleScrollMessage.
     */
    private int position;

    public CardSub620ViewHolder(Context context, View itemView) {
        super(context, itemView);
        playerContainer = itemView.findViewById(R.id.player_container);
        itemViews = new ArrayList();
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_2));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_3));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_4));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_5));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_image_6));
        maskView = itemView.findViewById(R.id.b_mask_view);
        frameContainer = itemView.findViewById(R.id.fl_container);
        for (BItemView itemView1 : itemViews) {
            itemView1.setOnClickListener(this::onClick);
            itemView1.setOnLongClickListener(this::onLongClick);
        }
        playerContainer.setOnClickListener(this::onClick);
        // Sizing happens once, at construction; bindView does not resize tiles.
        layoutItems();
    }

    /**
     * Toggles the tile at index 4, the one the player sits over. It is hidden while video plays
     * and visible when the video is paused, has failed, or playback is not allowed.
     */
    private void setFourthItemHidden(boolean isHidden) {
        itemViews.get(4).setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Resets the last `start` tiles, counting back from the end, to a null tag and the placeholder
     * image; start is the number of tiles with no item. With six tiles and four items, start is 2
     * and end is 5, so indices 5 and 4 are cleared. Nothing happens when start is 0 or the list
     * has fewer than two tiles.
     */
    private void clearPlaceholders(List<BItemView> itemViews, int start) {
        int end = itemViews.size() - 1;
        if ((start < 1) || (end < 1)) {
            return;
        }
        for (int i = 0; i < start; i++) {
            itemViews.get(end - i).setTag(null);
            itemViews.get(end - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    /**
     * QYVideoViewFactory.create returns a pair, and only its second value, the view, is kept and
     * anchored to playerContainer.
     */
    private void initVideoView() {
        videoView = QYVideoViewFactory.create(AppContext.getContext())
                                                    .second;
        videoView.setParentAnchor(playerContainer);
    }

    private void layoutItems() {
        // A tile whose layout height is MATCH_PARENT gets twice the card height; any other tile
        // gets one card height. Width follows the tile's aspect ratio: with a card height of 300
        // px and a ratio of 1.5, a normal tile becomes 300 by 450 and a MATCH_PARENT tile 600 by
        // 900.
        for (int i = 0; i < 6; i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = ScreenUtils.getInstance().getCardHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getCardHeight();
            }
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);

            // The player container takes tile 4's size inset by c_20_dp in height and c_6_dp in
            // width.
            if (i == 4) {
                int customPadding = mContext.getResources()
                                            .getDimensionPixelOffset(R.dimen.c_6_dp);
                int customIconPadding = mContext.getResources()
                                                .getDimensionPixelOffset(R.dimen.c_20_dp);
                FrameLayout.LayoutParams flLp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
                flLp.height = lp.height - customIconPadding;
                flLp.width = lp.width - customPadding;
                playerContainer.setLayoutParams(flLp);
            }
        }
    }

    /**
     * byScroll true means the card is in view. The player then resumes from pause only on Wi-Fi or
     * when the switch, read with true as its fallback, allows playback. Every other case,
     * including byScroll false, pauses a playing video and shows tile 4 again. A player that is
     * neither paused nor playing is left alone, and with no player nothing happens.
     */
    public void updatePlayback(boolean byScroll) {
        if (videoView != null) {
            BaseState state = (BaseState) videoView.getCurrentState();
            if (byScroll && (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI ||
                    PrefsStore.isPlay3gSwitchOn(true))) {
                if (state.isOnPaused()) {
                    videoView.start();
                    setFourthItemHidden(true);
                }
            } else {
                if (state.isOnPlaying()) {
                    videoView.pause();
                    setFourthItemHidden(false);
                }
            }
        }
    }

    /**
     * Inline preview playback runs only in the branch where the network is on.
     * When it is off, only the login check runs. Off Wi-Fi, the switch passed `true` as its
     * fallback gates the preview. If the switch is off, the fifth image is shown instead.
     */
    public void startPlayback() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
        } else {
            if (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI
                    || PrefsStore.isPlay3gSwitchOn(true)) {
                // The item comes from the playerContainer tag set by bindView, so bindView must
                // run first. Without an item carrying click_event.data, nothing plays and tile 4
                // is left as it is.
                _B currentItem = (_B) playerContainer.getTag();
                if (currentItem != null && currentItem.click_event != null && currentItem.click_event.data != null) {
                    if (videoView == null) {
                        initVideoView();
                    }
                    String albumId = currentItem.click_event.data.album_id;
                    String tvId = currentItem.click_event.data.tv_id;
                    QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().videoScaleType(200)
                                                                                             .errorCodeVersion(2)
                                                                                             .build();
                    QYPlayerConfig qyPlayerConfig = new QYPlayerConfig.Builder().controlConfig(controlConfig)
                                                                                .build();
                    // Statistics are built from the item with indices 0 and 0, and the preview
                    // passes setSaveRc(false).
                    PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(currentItem, 0, 0, mBabelStatics);
                    PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(albumId)
                                                                      .setTvId(tvId)
                                                                      .setSaveRc(false)
                                                                      .setPlayerStatistics(statistics)
                                                                      .build();
                    videoView.doPlay(playData, qyPlayerConfig);
                    // Listeners are set after doPlay on each call. The prepared callback mutes the
                    // preview.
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
                            setFourthItemHidden(true);
                            // Once the movie starts, tile 4 is hidden and the player receives
                            // command 19 with a loopplay value of 1.
                            videoView.invokeQYPlayerCommand(19, "{\"loopplay\":1}");
                        }
                    });
                    videoView.setOnErrorListener(new IOnErrorListener() {
                        @Override
                        public void onError(PlayerError playerError) {
                            // Both error callbacks show tile 4 again, putting the image back in
                            // place of the failed video.
                            setFourthItemHidden(false);
                        }

                        @Override
                        public void onErrorV2(PlayerErrorV2 playerError) {
                            setFourthItemHidden(false);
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
                            // Pause and play callbacks keep tile 4 in step with the player's
                            // state.
                            setFourthItemHidden(false);
                        }

                        @Override
                        public void onPlaying() {
                            setFourthItemHidden(true);
                        }

                        @Override
                        public void onStopped() {

                        }
                    });
                }
            } else {
                setFourthItemHidden(false);
            }

        }
    }

    /**
     * EventBus chooses subscribers by the event's runtime class and generics are erased, so both
     * subscribers here receive every ParamBuilder posted. The what code 4108 selects this one,
     * whose data is the byScroll flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> paramBuild) {
        if (4108 == paramBuild.getWhat()) {
            updatePlayback(paramBuild.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollMessage(ParamBuilder<Pair<Integer, Integer>> paramBuild) {
        if (4107 == paramBuild.getWhat()) {
            // first is inclusive and second exclusive. With a range of (3, 7), positions 3 to 6
            // resume and position 7 pauses.
            boolean isVisible = position >= paramBuild.getData().first && position < paramBuild.getData().second;
            updatePlayback(isVisible);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on each tile; TextHelper.isListEmpty guards the loop.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Stored before the null check, so scroll messages still compare against this position
        // when there are no items.
        this.position = position;
        // With no items the method returns before binding tiles or touching playback.
        if (null == data.bItems) {
            return;
        }

        int dataCount = data.bItems.size();
        int viewCount = itemViews.size();
        // Only the first min tiles are bound. With eight items, six are shown; with three items,
        // tiles 3 to 5 become placeholders below.
        int min = Math.min(dataCount, viewCount);
        for (int i = 0; i < min; i++) {
            itemViews.get(i).setTag(data.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(data.bItems.get(i));
            // Index 0 drives the mask view and index 4 the player tag, so fewer than five items
            // leaves playerContainer's tag as it was.
            if (i == 0) {
                maskView.bindMark(data.bItems.get(0));
            }

            if (i == 4) {
                playerContainer.setTag(data.bItems.get(4));
            }
        }
        clearPlaceholders(itemViews, viewCount - min);

        // The first bind starts playback. Later binds only resume a paused player, so a playing
        // one keeps playing and is not reloaded with the new tag.
        if (null == videoView) {
            startPlayback();
        } else {
            BaseState state = (BaseState) videoView.getCurrentState();
            if (state.isOnPaused()) {
                updatePlayback(true);
            }
        }
    }

}
