/*
 * Shows a video card with a cover image, title, tags and a corner badge, and can play its video
 * inline with a LitePlayerController. bindView fills the views and, when the card has a video_id
 * and the network allows autoplay, creates or re-prepares the player. Playback only starts when a
 * caller invokes play(). The playRequested flag ties play() to the movie-start listener, which
 * hides the cover only while a play request is still active. Recycling and the host's ON_PAUSE
 * pause playback, ON_DESTROY releases the player, and isNeedLifecycleObserver returning true
 * registers the annotated lifecycle methods.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import app.mode.PrefsStore;

import callbacks3.LitePlayerController;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.MarkUtil;
import app.util6.NetworkUtils2;

import logging.Logger2;

/**
 * Registers this holder for card type 962 with layout R.layout.cy.
 */
@ViewHolder(
        mLayoutId = R.layout.cy,
        mType = 962
)
public class NPhoneAutoPlayerViewHolder extends BaseNewViewHolder<Card> {
    private LitePlayerController player;
    private AutoPlayControlView controlView;

    /**
     * True once initLitePlayer has built the controller; showPlayer uses it to choose between
     * building a controller and re-preparing the current one.
     */
    private boolean playerCreated = false;
    /**
     * Set by play() and cleared by pausePlayer() and releasePlayer(), so a movie-start event that
     * arrives after a pause or release leaves the cover visible.
     */
    private boolean playRequested = false;

    RelativeLayout rl_prevue_layout;
    FrameLayout fl_cover;
    FrescoImageView iv_video;
    FrescoImageView iv_corner;
    FrescoImageView iv_poster;
    TextView tv_title;
    TextView tv_tags;
    LinearLayout ll_action;

    public NPhoneAutoPlayerViewHolder(Context context, View view) {
        super(context, view);
        rl_prevue_layout = view.findViewById(R.id.rl_prevue_layout);
        fl_cover = view.findViewById(R.id.fl_cover);
        iv_video = view.findViewById(R.id.iv_video);
        iv_corner = view.findViewById(R.id.iv_corner);
        iv_poster = view.findViewById(R.id.iv_poster);
        tv_title = view.findViewById(R.id.tv_title);
        tv_tags = view.findViewById(R.id.tv_tags);
        ll_action = view.findViewById(R.id.ll_action);
    }

    // ===================== LitePlayer 内部方法 =====================


    /**
     * 释放播放器并恢复封面
     */
    private void releasePlayer() {
        // Clearing the flag first keeps the movie-start listener from hiding the cover while
        // teardown is in progress.
        playRequested = false;
        if (player != null) {
            player.release();
            player = null;
        }
        controlView = null;
        playerCreated = false;
        // The player adds its own views to rl_prevue_layout. Every child except fl_cover is
        // removed, walking backwards so a removal does not shift the indices still to be visited.
        // With a single child there is nothing to strip.
        if (rl_prevue_layout != null && rl_prevue_layout.getChildCount() > 1) {
            for (int i = rl_prevue_layout.getChildCount() - 1; i >= 0; i--) {
                View child = rl_prevue_layout.getChildAt(i);
                if (child != fl_cover) {
                    rl_prevue_layout.removeViewAt(i);
                }
            }
        }
    }

    /**
     * 配置播放参数
     */
    private QYPlayerConfig buildConfig(QYPlayerConfig base) {
        // Copies the player's current control config and changes only the mute type: 1 when
        // AutoPlayControlView reports muted, otherwise 0. This keeps the mute state the same from
        // card to card.
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(base.getControlConfig())
                .muteType(AutoPlayControlView.Companion.isMuted() ? 1 : 0)
                .build();

        return new QYPlayerConfig.Builder()
                .copyFrom(base)
                .controlConfig(controlConfig)
                .build();
    }

    /**
     * 显示播放视频
     *
     * @param tvId  视频 tvId
     * @param thumb 视频封面
     */
    private void showPlayer(String tvId, String thumb) {
        // On a metered connection with the setting off, or with no network, any existing player is
        // torn down and the card shows only its static cover.
        if (!canAutoPlay()) {
            Logger2.info("NPhoneAutoPlayerVH", "showPlayer: 当前网络不允许自动播放，降级为静态封面");
            releasePlayer();
            return;
        }

        // A null page name becomes an empty string, so the prepare JSON always has an rpage key.
        String rpage = mRpage != null ? mRpage : "";

        // 构建 prepare 参数
        JSONObject prepareObj = new JSONObject();
        try {
            prepareObj.put("tvId", tvId);
            prepareObj.put("cover", thumb);
            prepareObj.put("rpage", rpage);
        } catch (Exception e) {
            Logger2.error("NPhoneAutoPlayerVH", "showPlayer: 构建 prepare 参数失败", e);
            return;
        }

        // The first bind creates the controller. Later binds reuse it: the current playback is
        // released and the controller is prepared with the new tvId, without inflating a new
        // control view.
        if (!playerCreated) {
            initLitePlayer(prepareObj);
        } else {
            player.release();
            player.prepare(prepareObj);
        }
    }

    private void configurePlayer() {
        if (controlView != null) {
            controlView.resetAutoPlay();
        }

        // Rebuilt on every play() so a mute change made on another card applies before playback
        // starts.
        QYPlayerConfig config = buildConfig(player.getConfig());

        player.setConfig(config);
    }

    /**
     * 绑定卡片信息
     */
    private void bindCardInfo(Card card, _B bItem, String thumb, String img2) {
        // The img_2 poster is preferred; an empty value falls back to the video thumbnail.
        String poster = !TextUtils.isEmpty(img2) ? img2 : thumb;
        iv_poster.setImageUrl(poster);
        String titleText = "";
        // Only the first meta entry supplies the title. With a missing or empty list the title is
        // cleared to "" so a recycled holder does not show the previous card's text.
        if (bItem.meta != null && !bItem.meta.isEmpty()) {
            TEXT textMeta = bItem.meta.get(0);
            if (textMeta != null && !TextUtils.isEmpty(textMeta.text)) {
                titleText = textMeta.text;
            }
        }
        tv_title.setText(titleText);
        String tags = card.getOtherStr("tags", "");
        setTagsText(tags);
        String corner = MarkUtil.getMarkText(bItem, "tr");
        if (TextUtils.isEmpty(corner)) {
            iv_corner.setVisibility(View.GONE);
        } else {
            iv_corner.setVisibility(View.VISIBLE);
            iv_corner.setImageUrl(corner);
        }

        // The same item is used as the tag on all three clickable areas, so the base click handler
        // resolves the same item whichever one is tapped.
        ll_action.setTag(bItem);
        ll_action.setOnClickListener(this);
        rl_prevue_layout.setTag(bItem);
        rl_prevue_layout.setOnClickListener(this);
        fl_cover.setTag(bItem);
        fl_cover.setOnClickListener(this);
    }

    /**
     * tags 以 "/" 分割，展示时改为间隔符 4 个空格
     */
    private void setTagsText(String tags) {
        if (TextUtils.isEmpty(tags)) {
            tv_tags.setVisibility(View.GONE);
            return;
        }

        tv_tags.setVisibility(View.VISIBLE);
        // For example, "Songs/English" is displayed as "Songs    English".
        tv_tags.setText(tags.replace("/", "    "));
    }

    /**
     * 初始化 LitePlayer
     */
    private void initLitePlayer(JSONObject prepareObj) {
        // The controller constructor needs an Activity. With any other context no player is
        // created and playerCreated stays false, so the next bind tries again.
        if (!(mContext instanceof Activity)) {
            Logger2.warn("NPhoneAutoPlayerVH", "initLitePlayer: mContext 非 Activity，无法创建 LitePlayer");
            return;
        }
        View controlView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_player_control, null, false);
        // The layout root is expected to be an AutoPlayControlView; the cast fails if the layout
        // changes.
        this.controlView = (AutoPlayControlView) controlView;

        player = new LitePlayerController((Activity) mContext, rl_prevue_layout, this.controlView);

        // The cover is hidden only when playback really starts and a play request is still active,
        // so a paused or released card keeps its cover.
        player.setMovieStartListener(() -> {
            if (!playRequested) {
                return;
            }
            fl_cover.setVisibility(View.GONE);
        });

        player.prepare(prepareObj);
        // Set only after prepare has been called, so a failed Activity check above leaves the next
        // bind on the creation path.
        playerCreated = true;
    }


    /**
     * 判断当前网络是否允许自动播放
     */
    private boolean canAutoPlay() {
        // Wi-Fi always allows autoplay. Another connected network allows it only if the
        // mobile-data play setting is on, with true passed as its default. No connection returns
        // false.
        if (NetworkUtils2.isWifiConnected(mContext)) {
            return true;
        }

        if (NetworkUtils2.isNetworkConnected(mContext)) {
            return PrefsStore.isPlay3gSwitchOn(true);
        }

        return false;
    }

    // ===================== Lifecycle 方法 =====================

    @Override
    protected void onViewRecycled() {
        // Pausing on recycle stops a scrolled-off card from playing audio. The player is kept for
        // reuse on the next bind.
        pausePlayer();
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        List<_B> bItems = card.bItems;
        _B bItem = null;
        if (bItems != null && !bItems.isEmpty()) {
            bItem = card.bItems.get(0);
        }
        String thumb = bItem != null && bItem.img != null ? bItem.img : "";
        String tvId = card.getOtherStr("video_id", "");

        // The cover is shown again on every bind; the movie-start listener hides it later.
        fl_cover.setVisibility(View.VISIBLE);
        iv_video.setImageUrl(thumb);

        if (TextUtils.isEmpty(tvId)) {
            releasePlayer();
        } else {
            showPlayer(tvId, thumb);
        }
        // With no items the player branch above has still run, but the title, tags and click
        // targets are not bound.
        if (bItem == null) {
            return;
        }

        bindCardInfo(card, bItem, thumb, card.getOtherStr("img_2", ""));
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pausePlayer();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        releasePlayer();
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 播放目标卡片的视频
     */
    public void play() {
        // A card whose bind created no player, because there was no video_id, no autoplay network
        // or no Activity, ignores play requests.
        if (player == null) {
            return;
        }

        if (!canAutoPlay()) {
            Logger2.info("NPhoneAutoPlayerVH", "play: 当前网络不允许自动播放，跳过");
            return;
        }

        // Must be set before player.play(), because the movie-start listener checks it when the
        // first frame arrives.
        playRequested = true;
        configurePlayer();
        player.play();
    }

    /**
     * 暂停目标卡片的视频
     */
    public void pausePlayer() {
        playRequested = false;
        if (player != null) {
            player.pause();
            // The cover goes back over the paused frame, and playRequested being false keeps it
            // there.
            fl_cover.setVisibility(View.VISIBLE);
        }
    }
}
