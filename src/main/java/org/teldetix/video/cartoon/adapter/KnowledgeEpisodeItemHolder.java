/*
 * Episode list item in the player that shows a thumbnail, a composed title, a corner mark, a
 * playing badge, a downloaded icon and a finished mark, and starts playback of its episode when
 * the thumbnail is tapped. `bindItemState` stores the item, its group position and whether it is
 * the current episode. `onClick` later reads those fields to build a `PlayData`, send click
 * pingbacks and pass the request to the `PlayerUiHandler` for `index`. `bindWithPayloads` handles
 * partial updates that carry a download percentage. `initView` must run before any binding, since
 * it fills every view field through `bindViews`.
 */
package org.teldetix.video.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import app.download2.DownloadModuleHelper;

import logging.Logger2;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerMainAreaUIMgr2;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import org.teldetix.video.portrait.redux.PlayerStore;

import app.util6.MarkUtil;
import app.util6.TextHelper;

import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;

import app.playback.PlayerStatisticsHelper;

@ViewHolder(mLayout = "cartoon_player_knowledge_episode_item_layout", mType = 1257)
public class KnowledgeEpisodeItemHolder extends AbstractViewHolder<_B> {
    // 缓存完成标识
    ImageView statusIcon;
    // 剧集缩略图
    FrescoImageView thumbnail;
    // 标题
    TextView titleView;
    // 角标
    FrescoImageView tagImage;
    FrescoImageView badgeImage;
    CustomCircleProgressBar progressBar;
    /**
     * Item from the latest `bindItemState`; if no bind has happened, a tap gets no further than
     * the `AccountGuard` call.
     */
    private _B currentItem;

    /**
     * Set on each bind; when true, a tap shows the already-playing toast instead of starting the
     * episode again.
     */
    private boolean isCurrent;
    /**
     * Group position from `bindItemState`, sent as the position string in course and block
     * pingbacks.
     */
    private int position;

    private static final int[] levelIconIds = {R.drawable.levelIcon1, R.drawable.levelIcon2, R.drawable.levelIcon3};
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    RelativeLayout cornerLayout;
    RelativeLayout badgeLayout;
    RelativeLayout highlightLayout;
    LinearLayout finishedMark;

    @KeepAnnotation
    public KnowledgeEpisodeItemHolder(View convertView, int viewType) {
        super(convertView, viewType);
    }

    private void bindViews(View convertView) {
        this.thumbnail = (FrescoImageView) convertView.findViewById(R.id.episodeThumbnail);
        this.titleView = (TextView) convertView.findViewById(R.id.episodeTitle);
        this.statusIcon = (ImageView) convertView.findViewById(R.id.downloadedIcon);
        this.tagImage = (FrescoImageView) convertView.findViewById(R.id.markImage);
        this.badgeImage = (FrescoImageView) convertView.findViewById(R.id.playingBadge);
        this.progressBar = (CustomCircleProgressBar) convertView.findViewById(R.id.downloadProgress);
        this.cornerLayout = (RelativeLayout) convertView.findViewById(R.id.cornerLayout);
        this.badgeLayout = (RelativeLayout) convertView.findViewById(R.id.badgeLayout);
        this.highlightLayout = (RelativeLayout) convertView.findViewById(R.id.highlightLayout);
        this.finishedMark = (LinearLayout) convertView.findViewById(R.id.finishedMark);
        // Only the thumbnail gets a click listener; the null check lets a layout without that view
        // still bind.
        if (thumbnail != null) {
            thumbnail.setOnClickListener(this::onClick);
        }
    }


    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        bindViews(convertView);
    }

    public void onClick(View view) {
        //播放
        if (view.getId() == R.id.episodeThumbnail) {
            // Runs on every thumbnail tap, before the already-playing and null checks.
            AccountGuard.getInstance().play(0);
            if (isCurrent) {
                ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.already_playing);
                return;
            }
            // An item without `click_event`, or whose event has no data, starts nothing.
            if (null != currentItem && null != currentItem.click_event) {
                EVENT.Data data = currentItem.click_event.data;

                if (data == null) {
                    return;
                }
                PlayData playData = PlayDataHelper.buildPlayData(currentItem, false, true, getBabelStatics());

                // `LinkedHashMap` keeps the extras in insertion order: `c_rtype` when present,
                // then `sqpid`, then `qpid`.
                Map<String, String> map = new LinkedHashMap<>();
                EventStatistics eventStatistics = this.currentItem.click_event.eventStatistics;
                if (eventStatistics != null && !TextUtils.isEmpty(eventStatistics.c_rtype)) {
                    map.put("c_rtype", this.currentItem.click_event.eventStatistics.c_rtype);
                }
                map.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
                // `qpid` falls back to the album id when the play data has no tv id.
                map.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
                BabelStatics statistics = getBabelStatics();
                // Items without `topic_show_name` send a plain play-list click; course items send
                // a course-list click keyed by position and use their own statistics object.
                if (TextHelper.isNullString(currentItem.getStrOtherInfo("topic_show_name"))) {
                    //非课程视频
                    PingbackSender.sendClickWithExtras("dhw_player", "dhw_play_list",
                            "dhw_play_list", map);
                } else {
                    //课程视频
                    PingbackSender.sendClickWithExtras("dhw_player", "dhw_p_courselist",
                            position + "", map);
                    // Course clicks use a new `BabelStatics` that copies only rseat and channel,
                    // so the `block` extra goes onto this object and not onto the one
                    // `getBabelStatics` returns.
                    statistics = new BabelStatics();
                    statistics.setRseat(getBabelStatics().getRseat()).setChannel(getBabelStatics().getChannel());

                    EpisodeCardDataManager episodeCardDataManager = (EpisodeCardDataManager)
                            PlayerDataManager.getInstance(index).getDataMgr(CardInternalNameEnum.play_old_program);

                    // `block` is the card id of the `play_old_program` data manager, or an empty
                    // string when that manager or its card is missing.
                    String blockName = "";
                    if (episodeCardDataManager != null && episodeCardDataManager.card != null) {
                        blockName = episodeCardDataManager.card.id;
                    }

                    statistics.putExtra("block", blockName);
                }

                // A recommended episode carries `recommendEpisodePos`; that value replaces the
                // position in the block pingback, allows rc check policy 1 and copies `play_time`
                // into the build.
                boolean isRecommendEpisode = !TextHelper.isNullString(currentItem.getStrOtherInfo
                        ("recommendEpisodePos"));

                if (isRecommendEpisode) {
                    PingbackHelper.sendBItemWithBlock(statistics, currentItem, currentItem.getStrOtherInfo("recommendEpisodePos"));
                } else {
                    PingbackHelper.sendBItemWithBlock(statistics, currentItem, position + "");
                }

                PlayerStatistics playStatistics = playData.getPlayerStatistics();

                boolean isTabTopicShort = PlayDataHelper.isSeriesCard(currentItem.card);
                PlayerSessionManager.sharedInstance().setUiOption(index, isTabTopicShort);

                // Only the last four digits are tested: 20004 % 10000 = 4 matches and the
                // statistics are rebuilt with `applyEnglishOffset(5)` as sub type, while 20005
                // keeps its own.
                if (playStatistics.getFromSubType() % 10000 == 4) {
                    playStatistics = new PlayerStatistics.Builder().copyFrom(playStatistics)
                            .fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5)).build();
                }

                // The login popup check flag is set only when the holder's context is a
                // `PlayerActivity`.
                if (context instanceof PlayerActivity) {
                    PlayerMainAreaUIMgr2.needLoginPopupCheck = true;
                }

                // Policy 1 applies only to a recommended episode outside the edu player; every
                // other tap uses 2.
                PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData)
                        .setRcCheckPolicy(isRecommendEpisode && !PlayerSessionManager.sharedInstance().getUiConfig(index).isEduPlayer() ? 1 : 2)
                        .setPlayerStatistics(playStatistics);

                if (isRecommendEpisode && currentItem != null && currentItem.click_event != null && currentItem.click_event.data != null) {
                    builder.setPlayTime(currentItem.click_event.data.play_time);
                }
                // Every start from this list sets `setSaveRc(false)`.
                builder.setSaveRc(false);

                // The episode-switch intent is dispatched before `play`; if no store instance
                // exists, the step is skipped.
                PlayerStore store = PlayerStore.Companion.getInstance();
                if (store != null) {
                    store.dispatch(PlayerIntent.Playback.EpisodeSwitchRequested.INSTANCE);
                }

                PlayerUiHandler.getInstance(index).play(builder.build());

                // Removing message 1 before scheduling it again 5000 ms later leaves at most one
                // pending, however many taps come in.
                PlayerUiHandler.getInstance(index).removeMessages(1);
                PlayerUiHandler.getInstance(index).sendDelayedMessage(1, 5 * 1000);
            }


        }

    }

    @Override
    protected void bindWithPayloads(_B data, int position, int absPosition, final int grouPosition, List<Object> payloads) {
        // Each `Float` payload updates the downloaded icon; the first payload of any other type
        // stops the loop and the rest are ignored.
        for (Object payload : payloads) {
            if (payload instanceof Float) {
                final float downloadProgress = (float) payload;
                // Exact float equality: 100.0 shows the icon, while 99.9 hides it.
                statusIcon.setVisibility((downloadProgress == 100 ? View.VISIBLE : View.GONE));
            } else {
                break;
            }
        }
    }

    @Override
    protected void bindItemState(_B data, boolean isCurrent, boolean hideOrder, int groupPosition, int absPosition, int
            relativePosition) {
        if (null == data) {
            return;
        }
        // The stored position is the group position, not `absPosition`.
        this.position = groupPosition;

        // The cast requires `RecyclerView` layout params; the left margin is applied again on
        // every bind.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.episodeItemLeftMargin);
        itemView.setLayoutParams(params);

        this.isCurrent = isCurrent;
        this.currentItem = data;
        //设置剧集图片
        Logger2.print("Recommend Image URL:", data.img);
        // An empty URL clears the drawable, so a recycled view does not keep the previous
        // episode's thumbnail.
        if (!TextUtils.isEmpty(data.img)) {
            this.thumbnail.setImageUrl(data.img);
        } else {
            this.thumbnail.setImageDrawable(null);
        }
        if (this.isCurrent) {
            // Each bind of the current item asks the handler to update the panel with its group
            // and relative positions.
            PlayerUiHandler.getInstance(index).sendPanelUpdate(groupPosition, relativePosition);
            badgeImage.loadImageResource(R.drawable.playingBadgeIcon);
            badgeImage.setVisibility(View.VISIBLE);
            highlightLayout.setBackgroundResource(R.drawable.currentItemBackground);
        } else {
            badgeImage.setVisibility(View.GONE);
            highlightLayout.setBackground(null);
        }
        //设置剧集名称
        String resAlbumId = null != data.click_event && null != data.click_event.data ? data.click_event.data.album_id : "";
        String resVideoId = null != data.click_event && null != data.click_event.data ? data.click_event.data.tv_id : "";
        String titleString = "";
        //第几集拼装
        if (TextHelper.isNullString(data.getStrOtherInfo("topic_show_name")) &&
                TextHelper.isNullString(data.getStrOtherInfo("recommendEpisodePos")) && !hideOrder && !TextUtils.equals("0", data
                .getStrOtherInfo("is_show_order"))) {
            titleString = data.order + ".";
        }
        //视频标题
        if (!TextUtils.isEmpty(data.getStrOtherInfo("subtitle"))) {
            // The prefix is removed from the subtitle before it is appended, so subtitle
            // "3.Colors" with prefix "3." gives "3.Colors", not "3.3.Colors".
            titleString = titleString + data.other.get("subtitle").replace(titleString, "");
        } else if (!TextUtils.isEmpty(data.getStrOtherInfo("_t"))) {
            // If there is no subtitle, the title falls back to `_t`, then to the first meta text;
            // with none of these, only the prefix or an empty string is shown.
            titleString = titleString + data.other.get("_t");
        } else if (!TextHelper.isCollectionShorterThan(data.meta, 1) && !TextHelper.isNullString
                (data.meta.get(0).text)) {
            titleString = titleString + data.meta.get(0).text;
        }
        this.titleView.setText(titleString);
        //角标
        String tag = MarkUtil.getMarkText(data, "tr");
        boolean isLogin = CartoonPassportUtils.isLoggedIn();


        if (!TextHelper.isNullString(tag)) {
            // For these four mark types, the album id, video id and episode index 0 are stored in
            // the session, and the mark is shown only when the user is logged out.
            if (MarkUtil.getMarkType(data, "tr") == 1015 ||
                    MarkUtil.getMarkType(data, "tr") == 10151370 ||
                    MarkUtil.getMarkType(data, "tr") == 1016 ||
                    MarkUtil.getMarkType(data, "tr") == 10161370) {
                PlayerSessionManager.sharedInstance().setAlbumId(resAlbumId);
                PlayerSessionManager.sharedInstance().setVideoId(resVideoId);
                PlayerSessionManager.sharedInstance().putEpisodeIndex(resVideoId, 0);
                if (!isLogin) {
                    tagImage.setImageUrl(tag);
                    tagImage.setVisibility(View.VISIBLE);
                } else {
                    tagImage.setVisibility(View.GONE);
                }
            } else {
                tagImage.setImageUrl(tag);
                tagImage.setVisibility(View.VISIBLE);
            }
        } else {
            // With no mark text, `need_login` "true" stores episode index 1 for the video; the
            // mark is hidden in both branches.
            if ("true".equals(currentItem.getStrOtherInfo("need_login"))) {
                PlayerSessionManager.sharedInstance().putEpisodeIndex(resVideoId, 1);
                tagImage.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.GONE);
            }
        }

        // Download state is read again on every full bind; later `Float` payloads can change the
        // icon without a rebind.
        boolean isCacheDone = DownloadModuleHelper.hasTvDownloadFinished(resAlbumId, resVideoId);
        statusIcon.setVisibility(isCacheDone ? View.VISIBLE : View.GONE);

        // Only `finished == 1` shows the mark; otherwise `INVISIBLE` hides it but keeps its space
        // in the layout.
        if (data.click_event != null && data.click_event.data != null && data.click_event.data.finished == 1) {
            finishedMark.setVisibility(View.VISIBLE);
        } else {
            finishedMark.setVisibility(View.INVISIBLE);
        }
    }
}
