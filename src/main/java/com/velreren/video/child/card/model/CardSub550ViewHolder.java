/*
 * Shows a video card: a muted preview played in place over a cover image, with up to four role
 * images beneath it. bindView puts the first _B item on the video area and the others on the role
 * views, then starts playback through startPlayback on the first bind or resumes a paused player
 * on later ones. EventBus messages 4108 and 4107 call updatePlayback to play or pause as the
 * card's visibility changes. The cover is hidden while the video plays and shown when it pauses,
 * fails or may not play. Clicks reach onClick, which opens the _B item stored as the clicked
 * view's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.upload.R;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.business.ItemClickDispatcher;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.PlayerPermission;
import com.velreren.video.child.global.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.ClickFilter;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ValueUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.video.PlayerStatisticsHelper;
import lib.core.util.collection.impl.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.OfflineTipHelper;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.pool.VideoViewPool;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558563, mType = 550)
public class CardSub550ViewHolder extends BaseNewViewHolder<Card> {
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.card_view)
    FrameLayout card_view;
    @BindView(R.id.img_video)
    FrescoImageView imgVideo;
    @BindViews({R.id.img_role_first, R.id.img_role_second, R.id.img_role_third,
                R.id.img_role_fourth})
    List<FrescoImageView> mRoleViews;
    @BindView(R.id.ll_role_bg)
    LinearLayout ll_role_bg;

    /**
     * Created by initPlayer on the first startPlayback that passes the network and permission
     * checks; until then updatePlayback does nothing.
     */
    private QYVideoView player;
    /**
     * Position from the last bind, compared against the visible range sent with event 4107.
     */
    private int position;

    public CardSub550ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Gives root a rounded background of the given color with radius dimen_8dp; a null root does
     * nothing.
     */
    private void applyBackground(View root, String colorStr) {
        if (root == null) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        int cornerRadius = root.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        gd.setCornerRadius(cornerRadius);
        try {
            gd.setColor(Color.parseColor(colorStr));
            root.setBackground(gd);
        } catch (IllegalArgumentException e) {
            // unparsable color: the background is left unchanged
        }
    }

    private void initPlayer() {
        // The pool returns a pair whose second element is used as the player; it is anchored in
        // rlVideo.
        Pair<?, ?> videoPair = VideoViewPool.obtain(AppContextHolder.getAppContext());
        player = (QYVideoView) videoPair.second;
        player.setParentAnchor(rlVideo);
    }

    /**
     * The flag refers to the video, not the image: true sets the cover GONE as playback shows,
     * false brings it back.
     */
    private void setImageVisible(boolean isVisible){
        imgVideo.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> eventMessage) {
        // Event 4108 carries the visibility flag directly.
        if (eventMessage.getEventId() == 4108) {
            updatePlayback(eventMessage.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollMessage(EventMessage<Pair<Integer, Integer>> eventMessage) {
        // The card counts as shown when first <= position < second: with data (3, 7), position 5
        // resumes the video and position 7 pauses it.
        if(eventMessage.getEventId() == 4107){
            boolean isShow =
                    position >= eventMessage.getData().first && position < eventMessage.getData().second;
            updatePlayback(isShow);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Height is twice the card unit and width keeps a 302:250 ratio, truncated to int: a unit
        // of 300 gives 600 high by 724 wide.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = ScreenUtils.getInstance().getCardUnit() << 1;
        layoutParams.width = (int) ((float)layoutParams.height * 302 / 250);
        rootView.setLayoutParams(layoutParams);

        // Four equal squares span the width less dimen_12dp, and the video frame takes the height
        // less dimen_20dp and one square; with those at 36 and 60 px and a 724 by 600 root,
        // squares are 172 and the frame 368 high.
        int squareWidth = (layoutParams.width - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp)) / 4;
        int rootHeight = layoutParams.height - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        int cardHeight = rootHeight - squareWidth;
        LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams)card_view.getLayoutParams();
        cardParam.height = cardHeight;
        card_view.setLayoutParams(cardParam);
        for(ImageView imageView : mRoleViews){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            params.width = squareWidth;
            params.height = squareWidth;
            imageView.setLayoutParams(params);
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        // A card without items is skipped, including the base bind.
        if(CollectionUtils.isEmpty(card.bItems))
            return;
        super.bindView(card, position);
        // #FFE4B1 is used when the card gives no background_color.
        applyBackground(ll_role_bg, card.getOtherStr("background_color", "#FFE4B1"));
        // startPlayback and onClick read this tag, so it must be set before either runs.
        rlVideo.setTag(card.bItems.get(0));
        imgVideo.setImageUrl(card.bItems.get(0).img);
        // Item i goes to role view i - 1, so at most five items fit; role views beyond the item
        // count keep the tag and image of an earlier bind.
        for (int i = 1; i < card.bItems.size(); i++) {
            FrescoImageView frescoImageView = mRoleViews.get(i - 1);
            frescoImageView.setTag(card.bItems.get(i));
            frescoImageView.bindPingbackItem(card.bItems.get(i), mBabelStatics);
            frescoImageView.setImageUrl(card.bItems.get(i).img);
        }
        this.position = position;
        // An existing player is only resumed from the paused state, through updatePlayback's
        // network and permission check; it is not given the new item's video.
        if(player != null){
            BaseState state = (BaseState) player.getCurrentState();
            if(state.isOnPaused()){
                updatePlayback(true);
            }
        }else{
            // 默认自动播放
            startPlayback();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        if(ClickFilter.isFastClick())
            return;
        // The tag must be a _B, set in bindView on rlVideo and the filled role views.
        _B bItem = (_B) v.getTag();
        ItemClickDispatcher.getInstance().onItemClick(v.getContext(), bItem, mBabelStatics);
    }

    @Override
    public void sendItemPingback() {
        // Sends the show pingback for all four role views, including ones left without an item.
        if(ValueUtils.isEmptyList(mRoleViews)){
            return;
        }
        for (FrescoImageView roleView : mRoleViews) {
            roleView.sendShowPingback(4);
        }
    }

    /**
     * Plays only when shown and either on Wi-Fi or allowed by PlayerPermission, and only moves
     * paused to playing or playing to paused; other states and a null player are left alone.
     */
    public void updatePlayback(boolean isOnShow){
        if(player != null){
            BaseState state = (BaseState) player.getCurrentState();
            if(isOnShow && (NetworkUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI || PlayerPermission.canPlay(true))){
                if (state.isOnPaused()) {
                    player.start();
                    setImageVisible(true);
                }
            }else{
                if (state.isOnPlaying()) {
                    player.pause();
                    setImageVisible(false);
                }
            }
        }
    }

    public void startPlayback(){
        // Offline shows a tip and leaves the cover as it is; a refused permission shows the cover.
        // Unlike updatePlayback, Wi-Fi does not bypass this permission check.
        if (NetworkUtils.isOffline()) {
            OfflineTipHelper.show(mContext, mBabelStatics);
            return;
        }
        if (!PlayerPermission.canPlay(true)) {
            setImageVisible(false);
            return;
        }

        if(player == null){
            initPlayer();
        }

        // Album and tv ids come from the click event of the item tagged on rlVideo; saveRecord is
        // false for this preview.
        _B bItem = (_B) rlVideo.getTag();
        String albumId = bItem.click_event.data.album_id;
        String playId = bItem.click_event.data.tv_id;
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .videoScaleType(200).errorCodeVersion(2).build();
        QYPlayerConfig config = new QYPlayerConfig.Builder().controlConfig(controlConfig).build();
        PlayerStatistics playerStatistics = PlayerStatisticsHelper.create(bItem, 0, 0, mBabelStatics);
        PlayData.Builder builder = new PlayData.Builder();
        builder.albumId(albumId);
        builder.tvId(playId);
        builder.saveRecord(false);
        builder.playerStatistics(playerStatistics);
        PlayData playData = builder.build();
        player.doPlay(playData, config);
        // Listeners are registered after doPlay: the player is muted once prepared, the cover
        // hides when the movie starts and command 19 is sent with the loopplay option, and the
        // cover returns on any error or pause.
        player.setOnPreparedListener(new IOnPreparedListener() {
            @Override
            public void onPrepareMovieSync(long tvId, String audioTrackLang) {

            }

            @Override
            public void onPrepareMovie(long tvId) {

            }
            @Override
            public void onPrepared() {
                player.setMute(true);
            }

        });
        player.setOnMovieStartListener(new IOnMovieStartListener() {
            @Override
            public void onMovieStart() {
                setImageVisible(true);
                player.invokeQYPlayerCommand(19, "{\"loopplay\":1}");
            }
        });
        player.setOnErrorListener(new IOnErrorListener() {
            @Override
            public void onError(PlayerError data) {
                setImageVisible(false);
            }

            @Override
            public void onErrorV2(PlayerErrorV2 data) {
                setImageVisible(false);
            }
        });

        player.setPlayStateListener(new IPlayStateListener() {
            @Override
            public void onPaused() {
                setImageVisible(false);
            }

            @Override
            public void onPlaying() {
                setImageVisible(true);
            }

            @Override
            public void onStopped() {

            }
        });
    }
}
