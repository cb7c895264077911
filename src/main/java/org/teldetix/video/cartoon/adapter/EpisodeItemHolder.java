/*
 * Binds one episode entry of the player's episode list and starts playback when its cover is
 * tapped. initView finds the child views through bindViews and resizes them on large screens.
 * bindItemState fills the cover, marks, title, topic name, period title, badges and margins from a
 * _B item, and it stores that item, its position and the lock flag. onClick reads that stored
 * state, sends click pingbacks, builds a PlayData and hands it to the PlayerUiHandler for the
 * inherited index, so a tap can only play after a bind. bindWithPayloads updates just the
 * download-complete icon without a full rebind.
 */
package org.teldetix.video.cartoon.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.condition.EpisodeListHelper;
import app.dialog5.AccountGuard;
import app.download2.DownloadModuleHelper;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.playback.PlayerStatisticsHelper;
import app.player.session.PlayerSessionConfig;
import org.teldetix.video.portrait.redux.PlayerStore;
import app.resources6.DrawableResourceIds;
import logging.DebugLog;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PhoneRebuildExperimentGroup;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerRouteResolver;
import com.velreren.video.child.view.FontTextView;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PlayerMainAreaUIMgr2;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;

/**
 * Registered for view type 1135 with the episode item layout; the generic parameter makes each
 * bound model a single _B item.
 */
@ViewHolder(mType = 1135, mLayout = "cartoon_player_episode_item_layout")
public class EpisodeItemHolder extends AbstractViewHolder<_B> {
    /**
     * Child views are looked up once in bindViews, and bindItemState reuses them for every item
     * the recycled view shows.
     */
    RelativeLayout periodLayout;
    RelativeLayout episodeLayout;
    RelativeLayout thumbLayout;
    FrescoImageView coverImage;
    FrescoImageView bottomImage;
    FrescoImageView cornerMarkImage;
    FrescoImageView vipBadge;
    TextView titleText;
    TextView subtitleText;
    ImageView completeIcon;
    CustomCircleProgressBar progressBar;
    FontTextView showNameText;
    ImageView scoreIcon;
    LinearLayout tagLayout;
    TextView tagText;
    /**
     * Set from the hasMini argument on each bind; when true, a tap only shows the locked toast and
     * plays nothing.
     */
    private boolean locked;
    /**
     * Item from the last bind; onClick returns early while it or its click event data is null.
     */
    private _B episodeItem;
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    /**
     * Adapter position from the last bind, sent as the pingback position in onClick.
     */
    private int position;
    /**
     * Three rank drawables indexed by an item's distance from cornerStartPos; e.g. position 6 with
     * cornerStartPos 4 gives index 2, the third mark, and any distance outside 0 to 2 hides the
     * mark.
     */
    private static final int[] cornerMarkResIds = new int[]{
            R.drawable.rankMark1,
            R.drawable.rankMark2,
            R.drawable.rankMark3
    };

    @KeepAnnotation
    public EpisodeItemHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    /**
     * Decides whether a non-interactive click must cache page info first. It returns true only
     * when the item has no topic_show_name, the screen is not large, a route config exists for
     * index, the config is not knowledge, mini or pad, its actual host is PLAYER and its
     * experiment group is A or C; a missing config returns false.
     */
    private boolean isRebuildPlayerRoute() {
        if (!TextHelper.isNullString(episodeItem.getStrOtherInfo("topic_show_name"))) return false;
        if (DeviceUtils2.isLargeScreen()) {
            return false;
        }
        PlayerSessionConfig config = PlayerSessionManager.sharedInstance().getRouteInfo(index);
        if (config == null) return false;
        if (config.isKnowledge() || config.isMini() || config.isPad()) {
            return false;
        }
        if (config.getActualHost() != PlayerRouteResolver.TargetHost.PLAYER) {
            return false;
        }
        PhoneRebuildExperimentGroup group = config.getExperimentGroup();
        return group == PhoneRebuildExperimentGroup.A || group == PhoneRebuildExperimentGroup.C;
    }

    /**
     * Looks up every child view by id; only the cover gets a click listener, and onClick ignores
     * taps from any other id.
     */
    private void bindViews(View itemView) {
        coverImage = (FrescoImageView) itemView.findViewById(R.id.episodeCover);
        titleText = (TextView) itemView.findViewById(R.id.episodeTitle);
        subtitleText = (TextView) itemView.findViewById(R.id.periodTitle);
        periodLayout = (RelativeLayout) itemView.findViewById(R.id.periodLayout);
        bottomImage = (FrescoImageView) itemView.findViewById(R.id.markImage);
        completeIcon = (ImageView) itemView.findViewById(R.id.downloadedIcon);
        cornerMarkImage = (FrescoImageView) itemView.findViewById(R.id.rankMark);
        vipBadge = (FrescoImageView) itemView.findViewById(R.id.topRightMark);
        showNameText = (FontTextView) itemView.findViewById(R.id.topicName);
        scoreIcon = (ImageView) itemView.findViewById(R.id.scoreIcon);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.recommendTagLayout);
        tagText = (TextView) itemView.findViewById(R.id.recommendTagText);
        progressBar = (CustomCircleProgressBar) itemView.findViewById(R.id.progressBar);
        episodeLayout = (RelativeLayout) itemView.findViewById(R.id.episodeLayout);
        thumbLayout = (RelativeLayout) itemView.findViewById(R.id.thumbLayout);
        if (coverImage != null) {
            coverImage.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        bindViews(itemView);
        // On large screens the cover, thumb frame and corner badge take their sizes from dimension
        // resources and the title size is set in raw pixels, so the layout file's sizes apply only
        // on other devices.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            if (params != null) {
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.coverHeight);
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.thumbWidth);
            }
            coverImage.setLayoutParams(params);

            ViewGroup.LayoutParams thumbLayoutLp = thumbLayout.getLayoutParams();
            if (thumbLayoutLp != null) {
                thumbLayoutLp.height = context.getResources().getDimensionPixelOffset(R.dimen.thumbHeight);
                thumbLayoutLp.width = context.getResources().getDimensionPixelOffset(R.dimen.thumbWidth);
            }
            thumbLayout.setLayoutParams(thumbLayoutLp);

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.titleTextSize));

            ViewGroup.LayoutParams vipBadgeLp = vipBadge.getLayoutParams();
            vipBadgeLp.width = context.getResources().getDimensionPixelOffset(R.dimen.markWidth);
            vipBadgeLp.height = context.getResources().getDimensionPixelOffset(R.dimen.markHeight);
            vipBadge.setLayoutParams(vipBadgeLp);
        }
    }

    /**
     * Handles a cover tap in a fixed order: the account guard call, then the lock check, then the
     * null check on the stored item, then pingbacks, then playback. The guard call runs even for
     * locked items.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.episodeCover) {
            AccountGuard.getInstance().play(0);
            if (locked) {
                ToastUtils.showLongResDeprecated(AppContext.get(), R.string.episodeLockedTip);
                return;
            }
            if (episodeItem == null || episodeItem.click_event == null || episodeItem.click_event.data == null) {
                return;
            }
            BabelStatics statics;
            // Interactive non-story mode sends the interactive-video pingback and builds
            // statistics with the position as block; every other mode uses the holder's own
            // statistics.
            boolean isNonStory = InteractStatistics.isCurrentNonStoryMode(index);
            if (isNonStory) {
                InteractStatistics.sendPingbackInternal("dhw_player_interactvideo", "episode_list", String.valueOf(position), true);
                statics = PingbackHelper.cloneWithPageAndBlock(new BabelStatics().setRseat("dhw_player_interactvideo"), "episode_list", String.valueOf(position));
            } else {
                // 非互动视频，若走了Player重构方案，则需要缓存下来pageInfo信息
                if (isRebuildPlayerRoute()) {
                    PingbackHelper.cachePageInfo("dhw_player", "episode_list", String.valueOf(position));
                }
                statics = getBabelStatics();
            }
            // Builds the play data from the stored item with the chosen statistics. The extras
            // carry the current player's tv id as sqpid and the clicked id as qpid, which falls
            // back to the album id when the tv id is empty.
            PlayData playData = PlayDataHelper.buildPlayData(episodeItem, false, true, statics);
            Map<String, String> extras = new LinkedHashMap<>();
            if (episodeItem.click_event.eventStatistics != null
                    && !TextUtils.isEmpty(episodeItem.click_event.eventStatistics.c_rtype)) {
                extras.put("c_rtype", episodeItem.click_event.eventStatistics.c_rtype);
            }
            extras.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
            extras.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
            // Only story mode sends list pingbacks here. Topic items report to the course list
            // with the position and a fresh statistics object whose block is the program card id,
            // or empty when that card manager or card is missing. The item pingback uses
            // recommendEpisodePos when it is set and the bound position otherwise.
            if (!isNonStory) {
                if (TextHelper.isNullString(episodeItem.getStrOtherInfo("topic_show_name"))) {
                    PingbackSender.sendClickWithExtras("dhw_player", "dhw_play_list", "dhw_play_list", extras);
                } else {
                    PingbackSender.sendClickWithExtras("dhw_player", "dhw_p_courselist", position + "", extras);
                    statics = new BabelStatics();
                    statics.setRseat(getBabelStatics().getRseat()).setChannel(getBabelStatics().getChannel());
                    AbsCardDataMgr dataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(index).getCardDataMgr(CardInternalNameEnum.play_old_program);
                    statics.putExtra("block", dataMgr != null && dataMgr.card != null ? dataMgr.card.id : "");
                }
                if (!TextHelper.isNullString(episodeItem.getStrOtherInfo("recommendEpisodePos"))) {
                    PingbackHelper.sendBItemWithBlock(statics, episodeItem, episodeItem.getStrOtherInfo("recommendEpisodePos"));
                } else {
                    PingbackHelper.sendBItemWithBlock(statics, episodeItem, position + "");
                }
            }
            // An item counts as a normal play when it carries no recommendEpisodePos; this feeds
            // the rc check policy below.
            boolean isNormalPlay = TextHelper.isNullString(episodeItem.getStrOtherInfo("recommendEpisodePos"));
            PlayerStatistics from = playData.getPlayerStatistics();
            boolean hasMini = PlayDataHelper.isSeriesCard(episodeItem.card);
            PlayerSessionManager.sharedInstance().setUiOption(index, hasMini);
            // Interactive statistics, when present, replace the play data's statistics. Otherwise
            // a sub type whose last four digits are 4 is rebuilt with applyEnglishOffset(5): e.g.
            // 30004 % 10000 = 4 is replaced, while 30014 is kept.
            PlayerStatistics dataStatistic = isNonStory ? InteractStatistics.getPlayerStatistics() : null;
            if (dataStatistic != null) {
                from = dataStatistic;
            } else if (from.getFromSubType() % 10000 == 4) {
                from = new PlayerStatistics.Builder()
                        .copyFrom(from)
                        .fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5))
                        .build();
            }
            // The static flag is set only when the host is a PlayerActivity, so other hosts leave
            // it unchanged.
            if (context instanceof PlayerActivity) {
                PlayerMainAreaUIMgr2.needLoginPopupCheck = true;
            }
            // Policy 1 applies only to recommended items outside the edu player; every other click
            // gets policy 2.
            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData).setRcCheckPolicy(!isNormalPlay && !PlayerSessionManager.sharedInstance().getUiConfig(index).isEduPlayer() ? 1 : 2).setPlayerStatistics(from);
            // The episode switch intent is dispatched before play, so the store sees the request
            // first; with no store instance this step is skipped.
            PlayerStore store = PlayerStore.Companion.getInstance();
            if (store != null) {
                store.dispatch(PlayerIntent.Playback.EpisodeSwitchRequested.INSTANCE);
            }
            PlayData data = builder.build();
            PlayerUiHandler.getInstance(index).play(data);
            // For non-interactive data, message 1 is removed and re-posted with a 5000 ms delay,
            // so repeated taps leave a single pending message.
            if (!EpisodeListHelper.isInteractData(index, data)) {
                PlayerUiHandler.getInstance(index).removeMessages(1);
                PlayerUiHandler.getInstance(index).sendDelayedMessage(1, 5000);
            }
        }
    }

    /**
     * Handles partial updates in order. Each leading Float payload shows the complete icon only
     * when it equals exactly 100, so e.g. 99.5 hides it. The first payload of another type stops
     * the loop, and any payloads after it are ignored.
     */
    @Override
    protected void bindWithPayloads(_B model, int position, int screenType, int realCountSize, List<Object> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof Float) {
                float progress = (float) payload;
                completeIcon.setVisibility(progress == 100 ? View.VISIBLE : View.GONE);
            } else {
                break;
            }
        }
    }

    /**
     * Full bind: stores the position, lock flag and item that onClick reads, then sets every
     * item-dependent view so a recycled view keeps nothing from its previous item. A null model
     * returns at once and keeps the earlier state.
     */
    @Override
    protected void bindItemState(_B model, boolean hasMini, boolean isCorner, int position, int cornerStartPos, int itemCount) {
        if (model == null) {
            return;
        }
        this.position = position;
        // Every item gets the common left margin, but only the last one gets a right margin (with
        // 10 items, only position 9). All other items reset it to 0 because the params object is
        // reused.
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.commonSize);
        if (position == itemCount - 1) {
            itemLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.lastItemMarginRight);
        } else {
            itemLayoutParams.rightMargin = 0;
        }
        itemView.setLayoutParams(itemLayoutParams);
        // The hasMini argument drives both the lock used in onClick and the selected background
        // below.
        locked = hasMini;
        episodeItem = model;
        DebugLog.log("Recommend Image URL:", model.img);
        // An empty img clears the previous cover on a recycled view.
        if (!TextUtils.isEmpty(model.img)) {
            coverImage.setImageUrl(model.img);
        } else {
            coverImage.setImageDrawable(null);
        }
        if (hasMini) {
            itemView.setBackgroundResource(R.drawable.selectedItemBg);
        } else {
            itemView.setBackgroundDrawable(null);
        }
        // The bottom-left mark image is shown only when the item has bl mark text.
        String bin = MarkUtil.getMarkText(model, "bl");
        if (TextUtils.isEmpty(bin)) {
            bottomImage.setVisibility(View.GONE);
        } else {
            bottomImage.setImageUrl(bin);
            bottomImage.setVisibility(View.VISIBLE);
        }

        if (TextHelper.isNullString(model.getStrOtherInfo("topic_show_name"))) {
            showNameText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
        } else {
            // 限制话题名称的最大宽度
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs after layout, so the cover has its real width; the topic name is capped
                    // at that width minus the inset, and the listener removes itself so it fires
                    // once per bind.
                    int width = coverImage.getWidth();
                    showNameText.setMaxWidth(width - coverImage.getContext().getResources().getDimensionPixelOffset(R.dimen.topicNameInset));
                    coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            showNameText.setVisibility(View.VISIBLE);
            scoreIcon.setVisibility(View.VISIBLE);

            showNameText.setText(model.getStrOtherInfo("topic_show_name"));
            // A has_score of exactly "1" picks the scored icon; any other value, including a
            // missing one, picks the unscored icon.
            if (TextHelper.contentEquals("1", model.getStrOtherInfo("has_score"))) {
                scoreIcon.setImageResource(R.drawable.topicScored);
            } else {
                scoreIcon.setImageResource(R.drawable.topicUnscored);
            }
        }

        // Both ids fall back to an empty string when the click event or its data is missing; they
        // feed the session manager and the download lookup below.
        final String albumId = model.click_event != null && model.click_event.data != null ? model.click_event.data.album_id : "";
        final String tvId = model.click_event != null && model.click_event.data != null ? model.click_event.data.tv_id : "";
        String title;
        // The order prefix, e.g. "3.", is added only for plain list items: no topic name, no
        // recommendEpisodePos, not a corner item, and is_show_order not equal to "0".
        if (TextHelper.isNullString(model.getStrOtherInfo("topic_show_name")) && TextHelper.isNullString(model.getStrOtherInfo("recommendEpisodePos")) && !isCorner && !TextUtils.equals("0", model.getStrOtherInfo("is_show_order"))) {
            title = model.order + ".";
        } else {
            title = "";
        }

        // A value of -1 for non-corner items keeps the rank mark hidden.
        int startIndex = isCorner ? position - cornerStartPos : -1;
        int visibility = View.GONE;
        if (startIndex >= 0 && startIndex < cornerMarkResIds.length) {
            cornerMarkImage.loadImageResource(cornerMarkResIds[startIndex]);
            visibility = View.VISIBLE;
        }
        cornerMarkImage.setVisibility(visibility);

        // The title text comes from the first non-empty value among subtitle, _t and the first
        // meta text. The order prefix is stripped from subtitle before appending, so order 3 with
        // subtitle "3.Bath" gives "3.Bath" rather than "3.3.Bath".
        if (!TextUtils.isEmpty(model.getStrOtherInfo("subtitle"))) {
            title += model.other.get("subtitle").replace(title, "");
        } else if (!TextUtils.isEmpty(model.getStrOtherInfo("_t"))) {
            title += model.other.get("_t");
        } else if (!TextHelper.isCollectionShorterThan(model.meta, 1) && !TextHelper.isNullString(model.meta.get(0).text)) {
            title += model.meta.get(0).text;
        }
        titleText.setText(title);
        String periodTitle = "";
        if (!TextUtils.isEmpty(model.getStrOtherInfo("periodTitle"))) {
            periodTitle = model.getStrOtherInfo("periodTitle");
        }
        // The period row is hidden when periodTitle is missing or empty.
        periodLayout.setVisibility(TextHelper.isNullString(periodTitle) ? View.GONE : View.VISIBLE);
        subtitleText.setText(periodTitle);
        String tr = MarkUtil.getMarkText(model, "tr");
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        String iFaceCode = CartoonConstants.IFACE_CODE_A00000;
        // A top-right mark hides the topic name and score icon set above. For the four listed mark
        // types, the album and video ids go to the session manager with episode index 0, and the
        // badge is shown only to logged-out users; any other mark type is always shown.
        if (!TextHelper.isNullString(tr)) {
            if (MarkUtil.getMarkType(model, "tr") == 1015 ||
                    MarkUtil.getMarkType(model, "tr") == 10151370 ||
                    MarkUtil.getMarkType(model, "tr") == 1016 ||
                    MarkUtil.getMarkType(model, "tr") == 10161370) {
                PlayerSessionManager.sharedInstance().setAlbumId(albumId);
                PlayerSessionManager.sharedInstance().setVideoId(tvId);
                PlayerSessionManager.sharedInstance().putEpisodeIndex(tvId, 0);
                if (!isLogin) {
                    vipBadge.setImageUrl(tr);
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.GONE);
                }
            } else {
                vipBadge.setImageUrl(tr);
                vipBadge.setVisibility(View.VISIBLE);
            }
            showNameText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
        } else if ("true".equals(episodeItem.getStrOtherInfo("need_login"))) {
            PlayerSessionManager.sharedInstance().putEpisodeIndex(tvId, 1);
            vipBadge.setVisibility(View.GONE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) thumbLayout.getLayoutParams();
        // Only the first recommended item shows the tag and shifts the cover and thumb frame by
        // the recommend margin. All other items reset both margins to 0, which matters because the
        // params are reused across binds. The label is one of two fixed texts chosen by
        // PrefsStore.isVideoRecommendOn(true).
        if ("first".equals(model.getStrOtherInfo("recommendEpisode"))) {
            tagLayout.setVisibility(View.VISIBLE);
            marginLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.recommendMarginLeft);
            layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.recommendMarginLeft);
            tagText.setText(PrefsStore.isVideoRecommendOn(true) ? "为你推荐" : "热播动画");
        } else {
            tagLayout.setVisibility(View.GONE);
            marginLayoutParams.leftMargin = 0;
            layoutParams.leftMargin = 0;
        }
        thumbLayout.setLayoutParams(layoutParams);
        coverImage.setLayoutParams(marginLayoutParams);
        // The completion icon shows the download state at bind time; later progress arrives
        // through bindWithPayloads.
        boolean downloaded = DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId);
        completeIcon.setVisibility(downloaded ? View.VISIBLE : View.GONE);
    }

}
