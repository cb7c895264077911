/*
 * Binds one episode card in the player's episode list and starts playback when its cover is
 * tapped. bindItemState fills in the cover, marks, topic, title, period, tag, downloaded and
 * finished markers from the item. It also subscribes to PlayerStore so the cover border and
 * playing indicator follow the current PlayerInfo. That subscription is dropped before each rebind
 * and when the view is recycled. onClick reads the episode, vipOnly and position saved by the last
 * bind, builds PlayData, sends list pingbacks, dispatches EpisodeSwitchRequested and hands the
 * data to PlayerUiHandler for this index.
 */
package org.teldetix.video.portrait.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.PlayDataHelper;

import app.util2.UnitValue;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mvi.core.BaseStore;
import mvi.core.Disposable;

import app.resources6.DrawableResourceIds;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.adapter.AbstractViewHolder;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerMainAreaUIMgr2;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.velreren.basecore.card.model.item._B;

import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import app.pingback3.PingbackHelper;

import app.download2.DownloadModuleHelper;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;

import app.globals.AppContext;

import logging.Logger2;

@ViewHolder(mLayout = "phone_cartoon_player_episode_item_layout", mType = 0x4f2)
public class PhonePlayerEpisodeItemHolder extends AbstractViewHolder<_B> {
    /**
     * Rank badges for a locked list. The offsets 0, 1 and 2 from the first visible position map to
     * rank_1, rank_2 and rank_3.
     */
    private static final int[] indexResIds = {R.drawable.rank_1, R.drawable.rank_2, R.drawable.rank_3};

    FrescoImageView coverImage;
    TextView titleText;
    TextView periodText;
    RelativeLayout periodLayout;
    FrescoImageView cornerImage;
    ImageView downloadedIcon;
    FrescoImageView indexImage;
    FrescoImageView loginHint;
    FontTextView topicText;
    ImageView scoreIcon;
    FrescoImageView playingImage;
    LinearLayout finishedLayout;
    /**
     * Holds at most one live store subscription per holder. It is replaced on every non-null bind.
     */
    private Disposable stateSubscription;
    private _B episode;
    private boolean vipOnly;
    private int position;
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    @KeepAnnotation
    public PhonePlayerEpisodeItemHolder(View view, int viewType) {
        super(view, viewType);
    }

    /**
     * Clearing the field after dispose makes a second call a no-op, so rebinding and recycling can
     * both call this.
     */
    private void disposeSubscription() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    /**
     * Turning the indicator on only acts when it is not already visible, so repeated true updates
     * do not reload the border or the image. Turning it off always sets the border width to 0 and
     * hides the indicator.
     */
    private void setPlayingState(boolean playing) {
        if (playing) {
            if (playingImage.getVisibility() != View.VISIBLE) {
                int borderColor = Color.parseColor("#35cc67");
                int borderWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.border_width);
                coverImage.setBorder2(borderColor, borderWidth);
                playingImage.setVisibility(View.VISIBLE);
                playingImage.loadImageResource(R.drawable.playing_indicator);
            }
            return;
        }
        coverImage.setBorder2(Color.parseColor("#35cc67"), 0);
        playingImage.setVisibility(View.GONE);
    }

    private void bindViews(View root) {
        coverImage = root.findViewById(R.id.episode_cover);
        titleText = root.findViewById(R.id.episode_title);
        periodText = root.findViewById(R.id.period_title);
        periodLayout = root.findViewById(R.id.period_layout);
        cornerImage = root.findViewById(R.id.corner_image);
        downloadedIcon = root.findViewById(R.id.downloaded_icon);
        indexImage = root.findViewById(R.id.index_image);
        loginHint = root.findViewById(R.id.tag_image);
        topicText = root.findViewById(R.id.topic_text);
        scoreIcon = root.findViewById(R.id.score_icon);
        playingImage = root.findViewById(R.id.playing_image);
        finishedLayout = root.findViewById(R.id.finished_layout);
        // Only the cover takes clicks, so a layout without episode_cover leaves the item
        // unclickable.
        if (coverImage != null) {
            coverImage.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void bindItemState(_B cardItem, boolean vipOnly, boolean locked, int position, int firstVisible, int size) {
        // A null item returns before anything changes, so the views and the previous subscription
        // stay as they were.
        if (cardItem == null) {
            return;
        }
        // The old subscription is disposed before a new one is made, so a reused holder stops
        // reacting to changes for the item it showed before.
        disposeSubscription();
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            stateSubscription = store.observeState(PlayerState::getCurPlayerInfo, info -> {
                PhonePlayerEpisodeItemHolder holder = PhonePlayerEpisodeItemHolder.this;
                // Only a PlayerInfo value updates the indicator; any other value leaves it as it
                // is. The lambda returns Unit because observeState takes a Kotlin function.
                if (info instanceof PlayerInfo) {
                    // An item without click_event or its data is never shown as playing.
                    holder.setPlayingState(cardItem.click_event != null && cardItem.click_event.data != null
                            && Objects.equals(info.getVideoInfo().getId(), cardItem.click_event.data.tv_id));
                }
                return kotlin.Unit.INSTANCE;
            });

        }
        this.position = position;
        // The margin is reset on every bind, so a recycled item always gets
        // episode_item_margin_right, whatever its earlier params held.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.episode_item_margin_right);
        itemView.setLayoutParams(params);
        this.vipOnly = vipOnly;
        episode = cardItem;
        Logger2.log("Recommend Image URL:", cardItem.img);
        // An empty URL clears the drawable, so a recycled view does not keep showing the previous
        // episode's cover.
        if (!TextUtils.isEmpty(cardItem.img)) {
            coverImage.setImageUrl(cardItem.img);
        } else {
            coverImage.setImageDrawable(null);
        }
        // The bottom-left ("bl") mark text is used as an image URL for the corner image; no text
        // hides it.
        String cornerText = MarkUtil.getMarkText(cardItem, "bl");
        if (TextUtils.isEmpty(cornerText)) {
            cornerImage.setVisibility(View.GONE);
        } else {
            cornerImage.setImageUrl(cornerText);
            cornerImage.setVisibility(View.VISIBLE);
        }
        if (TextHelper.isNullString(cardItem.getStrOtherInfo("topic_show_name"))) {
            topicText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
        } else {
            // The cover's width is known only after layout. The listener sets the topic text's
            // maximum width once and then removes itself. For example, a 300 px cover with a 40 px
            // margin gives a maximum of 260 px.
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = coverImage.getWidth();
                    topicText.setMaxWidth(width - coverImage.getContext().getResources().getDimensionPixelOffset(R.dimen.topic_text_margin));
                    coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            topicText.setVisibility(View.VISIBLE);
            scoreIcon.setVisibility(View.VISIBLE);
            topicText.setText(cardItem.getStrOtherInfo("topic_show_name"));
            // Only the exact string "1" in has_score selects score_on; any other value, including
            // missing, selects score_off.
            if (TextHelper.contentEquals("1", cardItem.getStrOtherInfo("has_score"))) {
                scoreIcon.setImageResource(R.drawable.score_on);
            } else {
                scoreIcon.setImageResource(R.drawable.score_off);
            }
        }
        // albumId and tvId fall back to "" when click_event or its data is missing. Those empty
        // ids still go to the session and download checks below.
        String albumId = cardItem.click_event != null && cardItem.click_event.data != null
                ? cardItem.click_event.data.album_id : "";
        String tvId = cardItem.click_event != null && cardItem.click_event.data != null
                ? cardItem.click_event.data.tv_id : "";
        String displayText = "";
        // The order prefix is left out for topic items, recommended positions, locked lists and
        // items whose is_show_order is "0". Otherwise order 3 gives the prefix "3.".
        if (!TextHelper.isNullString(cardItem.getStrOtherInfo("topic_show_name"))
                || !TextHelper.isNullString(cardItem.getStrOtherInfo("recommendEpisodePos"))
                || locked
                || TextUtils.equals("0", cardItem.getStrOtherInfo("is_show_order"))) {
            displayText = "";
        } else {
            displayText = cardItem.order + ".";
        }
        int visibility = View.GONE;
        // The badge is shown only in locked lists and only within the first three positions from
        // firstVisible. For example, with firstVisible 4, position 5 gives offset 1 and shows
        // rank_2, while position 7 gives offset 3 and stays hidden.
        if (locked && position >= firstVisible) {
            int adjustedPosition = position - firstVisible;
            if (adjustedPosition < indexResIds.length) {
                indexImage.loadImageResource(indexResIds[adjustedPosition]);
                visibility = View.VISIBLE;
            }
        }
        indexImage.setVisibility(visibility);
        // The title text comes from subtitle first, then _t, then the first meta text. The prefix
        // is removed from the subtitle before appending, so "3." plus "3.Ocean" reads "3.Ocean"
        // rather than "3.3.Ocean".
        if (!TextUtils.isEmpty(cardItem.getStrOtherInfo("subtitle"))) {
            String subtitle = cardItem.other.get("subtitle");
            displayText = displayText + subtitle.replace(displayText, "");
        } else if (!TextUtils.isEmpty(cardItem.getStrOtherInfo("_t"))) {
            displayText = displayText + cardItem.other.get("_t");
        } else if (!TextHelper.isCollectionShorterThan(cardItem.meta, 1) && !TextHelper.isNullString(cardItem.meta.get(0).text)) {
            displayText = displayText + cardItem.meta.get(0).text;
        }
        titleText.setText(displayText);
        String periodTitle = "";
        if (!TextUtils.isEmpty(cardItem.getStrOtherInfo("periodTitle"))) {
            periodTitle = cardItem.getStrOtherInfo("periodTitle");
        }
        // The period row is hidden when periodTitle is empty or missing.
        periodLayout.setVisibility(TextHelper.isNullString(periodTitle) ? View.GONE : View.VISIBLE);
        periodText.setText(periodTitle);
        // The top-right ("tr") mark drives the tag image. Binding has a side effect here: some
        // tags write this item's ids into the shared PlayerSessionManager.
        String tagText = MarkUtil.getMarkText(cardItem, "tr");
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        String ifaceCode = CartoonConstants.IFACE_CODE_A00000;
        if (!TextHelper.isNullString(tagText)) {
            // For these four mark types, binding stores the album id and tv id and records index 0
            // for the tv id. The tag image is then shown only to logged-out users. Other mark
            // types always show the tag.
            if (MarkUtil.getMarkType(cardItem, "tr") == 1015
                    || MarkUtil.getMarkType(cardItem, "tr") == 10151370
                    || MarkUtil.getMarkType(cardItem, "tr") == 1016
                    || MarkUtil.getMarkType(cardItem, "tr") == 10161370) {
                PlayerSessionManager.sharedInstance().setAlbumId(albumId);
                PlayerSessionManager.sharedInstance().setVideoId(tvId);
                PlayerSessionManager.sharedInstance().putEpisodeIndex(tvId, 0);
                if (!isLogin) {
                    loginHint.setImageUrl(tagText);
                    loginHint.setVisibility(View.VISIBLE);
                } else {
                    loginHint.setVisibility(View.GONE);
                }
            } else {

                loginHint.setImageUrl(tagText);
                loginHint.setVisibility(View.VISIBLE);
            }
            // Any tag hides the topic text and score icon, even if they were made visible above.
            topicText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
        } else if ("true".equals(episode.getStrOtherInfo("need_login"))) {
            PlayerSessionManager.sharedInstance().putEpisodeIndex(tvId, 1);
            loginHint.setVisibility(View.GONE);
        } else {
            loginHint.setVisibility(View.GONE);
        }
        // The downloaded icon reflects the finished state for the album and tv id at bind time.
        // bindWithPayloads can change it later.
        boolean downloadFinished = DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId);
        downloadedIcon.setVisibility(downloadFinished ? View.VISIBLE : View.GONE);
        // An item without click_event or its data is treated as not finished.
        if (cardItem.click_event != null && cardItem.click_event.data != null
                && cardItem.click_event.data.finished == 1) {
            finishedLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the finished area's space, so item sizes stay
            // equal.
            finishedLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        bindViews(itemView);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.episode_cover) {
            // AccountGuard.play(0) runs on every cover tap, even when the tap is then blocked by
            // vipOnly or missing click data.
            AccountGuard.getInstance().play(0);
            if (vipOnly) {
                ToastUtils.showLongResDeprecated(AppContext.getContext(), ResourceIdTable.vip_only_toast);
                return;
            }
            if (episode == null || episode.click_event == null || episode.click_event.data == null) {
                return;
            }
            BabelStatics babel = getBabelStatics();
            // The page falls back to "dhw_player" when there are no statistics or their rseat is
            // empty.
            String rPage = babel != null && !TextUtils.isEmpty(babel.getRseat()) ? babel.getRseat() : "dhw_player";
            // Items without topic_show_name cache the page info before PlayData is built; the
            // others cache the same values after it. The list position is the block position in
            // both cases.
            boolean isEduEpisode = TextHelper.isNullString(episode.getStrOtherInfo("topic_show_name"));
            int rCheckPolicy = 1;
            if (isEduEpisode) {
                PingbackHelper.cachePageInfo(rPage, "episode_list", String.valueOf(position));
            }
            PlayData baseData = PlayDataHelper.buildPlayData(episode, false, true, babel);
            Map<String, String> extras = new LinkedHashMap<>();
            if (episode.click_event.eventStatistics != null && !TextUtils.isEmpty(episode.click_event.eventStatistics.c_rtype)) {
                extras.put("c_rtype", episode.click_event.eventStatistics.c_rtype);
            }
            extras.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
            extras.put("qpid", TextUtils.isEmpty(baseData.getTvId()) ? baseData.getAlbumId() : baseData.getTvId());
            if (!isEduEpisode) {
                PingbackHelper.cachePageInfo(rPage, "episode_list", String.valueOf(position));
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babel, "episode_list", String.valueOf(position)).setFlag(true));
            boolean omitPosCheck = TextHelper.isNullString(episode.getStrOtherInfo("recommendEpisodePos"));
            PlayerStatistics stats = baseData.getPlayerStatistics();
            // The static needLoginPopupCheck flag is set only when the host is a PlayerActivity.
            if (context instanceof PlayerActivity) {
                PlayerMainAreaUIMgr2.needLoginPopupCheck = true;
            }
            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(baseData);
            // The check policy is 1 by default and 2 when recommendEpisodePos is empty or this
            // index uses the edu player UI.
            if (omitPosCheck
                    || PlayerSessionManager.sharedInstance().getUiConfig(index).isEduPlayer()) {
                rCheckPolicy = 2;
            }
            builder.setRcCheckPolicy(rCheckPolicy);
            builder.setPlayerStatistics(stats);
            PlayerStore storePlayer = PlayerStore.Companion.getInstance();
            if (storePlayer != null) {
                // The store learns of the episode switch before PlayerUiHandler starts the new
                // PlayData.
                storePlayer.dispatch(PlayerIntent.Playback.EpisodeSwitchRequested.INSTANCE);
            }
            PlayerUiHandler.getInstance(index).play(builder.build());
        }
    }

    @Override
    protected void onViewRecycled() {
        // Recycled holders stop observing the store, so an off-screen item does not keep updating
        // its indicator.
        disposeSubscription();
    }

    @Override
    protected void bindWithPayloads(_B cardItem, int position, int firstVisible, int size, List<Object> payloads) {
        // Only Float payloads are read as download progress, and the loop stops at the first
        // non-Float. The last value decides, so [50f, 100f] shows the icon, while ["x", 100f]
        // changes nothing.
        for (Object payload : payloads) {
            if (!(payload instanceof Float)) break;
            float progress = (Float) payload;
            downloadedIcon.setVisibility(progress == 100f ? View.VISIBLE : View.GONE);
        }
    }
}
