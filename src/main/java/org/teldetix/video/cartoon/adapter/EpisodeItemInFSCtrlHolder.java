/*
 * Binds one episode card in the full-screen player's episode strip and starts playback when the
 * card is tapped. bindData fills the preview image, title, rank badge, corner tags, download mark,
 * lock state and recommendation header from a _B item. It keeps the item, position and playing
 * state in fields that onClick later reads. onClick turns the stored item into PlayData, sends
 * block and item pingbacks, adjusts the statistics and hands the result to PlayerLauncher for this
 * holder's host id. For users who are not logged in, binding also writes lock state into
 * PlayerDataManager.
 */
package org.teldetix.video.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.helper.PlayerControlHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.BlockPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.statistics.FromSubTypeHelper;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.CardTagUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.utils.DownloadStatusUtils;
import org.teldetix.video.cartoon.ui.PlayerFullScrEpisodeAreaUIMgr;
import org.teldetix.video.cartoon.ui.PlayerLauncher;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.PlayerUtils;
import logging.DebugLog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.AlbumData;
import org.velreren.child.data.PlayDataFactory;
import org.velreren.child.data.CardDataRepository;

public class EpisodeItemInFSCtrlHolder extends AbstractViewHolder<_B> {

    @BindView(R.id.episode_preview_img)
    FrescoImageView mPreviewImg;
    @BindView(R.id.episode_title)
    TextView mTitleTxt;
    @BindView(R.id.tv_period_title)
    TextView mPeriodTitle;
    @BindView(R.id.rl_period_title)
    RelativeLayout mRLPeriodTitle;
    @BindView(R.id.vip_corner_img)
    FrescoImageView mVipImg;
    @BindView(R.id.cartoon_download_flag_img)
    ImageView mDownloadFlag;
    @BindView(R.id.mask_img)
    FrescoImageView mMaskImg;
    @BindView(R.id.mask_img_right)
    FrescoImageView mMaskImgRight;
    @BindView(R.id.tv_title)
    FontTextView tv_title;
    @BindView(R.id.iv_star)
    ImageView iv_star;
    @BindView(R.id.item_mask_layout)
    LinearLayout item_mask_layout;
    @BindView(R.id.item_mask_title)
    TextView item_mask_title;

    /**
     * The last item passed to bindData. onClick builds play data from it, so it is null until the
     * first bind.
     */
    private _B mItem;
    /**
     * True when this card is the episode now playing. onClick then only shows a toast instead of
     * starting playback.
     */
    private boolean mPlaying;
    /**
     * Adapter position from the last bind. It is sent as the item position in pingbacks and, for
     * topic cards, as the block click position.
     */
    private int mPosition;
    /**
     * Badges for the first three ranked cards, indexed by position minus maskStartPos.
     */
    private static final int[] RANK_MARK_IDS = {
            R.drawable.rec_mark_top1,
            R.drawable.rec_mark_top2,
            R.drawable.rec_mark_top3
    };


    public EpisodeItemInFSCtrlHolder(View itemView, int hostId) {
        super(itemView, hostId);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // On large screens the preview is resized to 118dp by 70dp by changing its params object
        // in place.
        if (PlayerUtils.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = mPreviewImg.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_70dp);
                layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_118dp);
            }
        }
    }

    @OnClick
    public void onClick(final View v) {
        // While the episode area is collapsed, a tap does not play. A tap on the preview image is
        // passed to the item view's own click listener, and any other tap is dropped.
        if (!PlayerFullScrEpisodeAreaUIMgr.expanded) {
            if (v.getId() == R.id.episode_preview_img) {
                itemView.performClick();
            }
            return;
        }

        PlayerControlHelper.getInstance().notifyAction(0);

        if (mPlaying) {
            ToastUtils.show(AppContext.getContext(), R.string.episode_tips_playing_curtid);
        } else {
            // Items without a click event or its data cannot be played and are ignored without
            // feedback.
            if(mItem == null || mItem.click_event == null || mItem.click_event.data == null) {
                return;
            }
            // 此处才用播放卡片信息数据生成播放数据
            PlayData playData = PlayDataFactory.create(mItem, false, true, getStatics());
            Map<String, String> pingbackMap = new LinkedHashMap<>();
            if (mItem.click_event.eventStatistics != null && !TextUtils.isEmpty(mItem.click_event.eventStatistics.c_rtype))
                pingbackMap.put("c_rtype", mItem.click_event.eventStatistics.c_rtype);

            pingbackMap.put("sqpid", PlayerDataManager.getInstance().getSqpid(mHostId));
            // qpid uses the tv id and falls back to the album id when the tv id is empty.
            pingbackMap.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());

            BabelStatics blockStatics = getStatics();
            // Items with no topic_show_name count as isZidaiPo and report to the play list block.
            // Other items report to the course list with their position. Their item pingback uses
            // fresh statics whose block is the play_old_program card id, or empty when that card
            // is missing.
            boolean isZidaiPo = StringUtils.isEmpty(mItem.getStrOtherInfo("topic_show_name"));
            if (isZidaiPo){
                BlockPingback.sendClick("dhw_player", "dhw_play_list", "dhw_play_list", pingbackMap);
            }else {
                BlockPingback.sendClick("dhw_player", "dhw_p_courselist", mPosition+"", pingbackMap);
                blockStatics = new BabelStatics();
                blockStatics.setRpage(getStatics().getRpage()).setSource(getStatics().getSource());
                AlbumData albumData = (AlbumData) CardDataRepository.getInstance(mHostId).getCardData(CardInternalNameEnum.play_old_program);
                blockStatics.put("block",albumData != null && albumData.card != null ? albumData.card.id : "");
            }
            // A non-empty recommendEpisodePos marks a recommended episode: it replaces the
            // position in the item pingback and sets recommendType 1 instead of 2.
            boolean isRecommend = !StringUtils.isEmpty(mItem.getStrOtherInfo("recommendEpisodePos"));
            if (isRecommend){
                PingbackSender.sendItemClick(blockStatics, mItem, mItem.getStrOtherInfo("recommendEpisodePos"));
            }else {
                PingbackSender.sendItemClick(blockStatics, mItem, mPosition+"");
            }

            PlayerStatistics playerStatistics = playData.getPlayerStatistics();

            boolean isKeyWordCard = PlayDataFactory.isKeyWordCard(mItem.card);
            PlayerDataManager.getInstance().setKeyWordCard(mHostId, isKeyWordCard);
            // Only the last four decimal digits are tested. For example, 20004 % 10000 is 4, so
            // that sub type is rebuilt with FromSubTypeHelper.getFromSubType(5), while other
            // values pass through unchanged.
            if (playerStatistics.getFromSubType() % 10000 == 4) {
                playerStatistics = new PlayerStatistics.Builder()
                        .copyFrom(playerStatistics)
                        .fromSubType(FromSubTypeHelper.getFromSubType(5))
                        .build();
            }
            // PlayData is rebuilt rather than modified: all fields are copied, and only
            // recommendType and the statistics are overridden.
            PlayData build = new PlayData.Builder().copyFrom(playData).recommendType(isRecommend ? 1 : 2).playerStatistics(playerStatistics).build();
            PlayerLauncher.getInstance(mHostId).play(build);
            // After playback starts, a tap on the preview image is also forwarded to the item view
            // so its click listener runs too.
            if (v.getId() == R.id.episode_preview_img) {
                itemView.performClick();
            }
        }
    }

    @Override
    protected void bindData(_B item, boolean playing, boolean oneMask, int position, int maskStartPos, int totalCount) {
        // A null item returns early, so the holder keeps showing and storing the previous item.
        if (item == null) return;
        mPosition = position;
        // The cast requires RecyclerView layout params. Every card gets an 8dp left margin and no
        // right margin.
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        if (position == totalCount - 1) {
            itemLayoutParams.rightMargin = 0;
        } else {
            itemLayoutParams.rightMargin = 0;
        }
        itemView.setLayoutParams(itemLayoutParams);

        mPlaying = playing;
        // Stored before the lock section below, which reads need_login through mItem.
        this.mItem = item;

        DebugLog.log("Recommend Image URL:",item.img);
        if (!TextUtils.isEmpty(item.img)) {
            mPreviewImg.loadUrl(item.img);
        } else {
            mPreviewImg.setImageDrawable(null);
        }
        // playing
        if (playing) {
            // The playing card gets a 3dp green border, and every other card gets a zero-width
            // border.
            mPreviewImg.setBorder(ContextCompat.getColor(AppContext.getContext(), R.color.player_green_normal), AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
        } else {
            mPreviewImg.setBorder(R.color.alpha_100, 0);
        }

        // The bl tag icon, when present, is shown in the corner image; an empty value hides that
        // image.
        String blIcon = CardTagUtils.getTagIcon(item, "bl");

        if (TextUtils.isEmpty(blIcon)) {
            mVipImg.setVisibility(View.GONE);
        } else {
            mVipImg.loadUrl(blIcon);
            mVipImg.setVisibility(View.VISIBLE);
        }

        boolean isZidaiPo = StringUtils.isEmpty(item.getStrOtherInfo("topic_show_name"));

        if (isZidaiPo){
            tv_title.setVisibility(View.GONE);
            iv_star.setVisibility(View.GONE);
        }else {
            // The title's width limit depends on the preview width, which is known only after
            // layout. A one-shot listener therefore sets it to that width minus 22dp and then
            // removes itself.
            mPreviewImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mPreviewImg.getWidth();
                    tv_title.setMaxWidth(width - mPreviewImg.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_22dp));
                    mPreviewImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            tv_title.setVisibility(View.VISIBLE);
            iv_star.setVisibility(View.VISIBLE);
            tv_title.setText(item.getStrOtherInfo("topic_show_name"));

            boolean isHasStar = StringUtils.equals("1", item.getStrOtherInfo("has_score"));
            if (isHasStar) {
                iv_star.setImageResource(R.drawable.schedules_star);
            } else {
                iv_star.setImageResource(R.drawable.schedules_star_nor);
            }
        }

        String albumId = item.click_event != null && item.click_event.data != null ? item.click_event.data.album_id : "";
        String tvId = item.click_event != null && item.click_event.data != null ? item.click_event.data.tv_id : "";
        String title = "";
        // The order prefix is used only for plain episodes with no topic or recommendation data.
        // It also requires that one-mask mode is off and that is_show_order is not "0".
        if (StringUtils.isEmpty(item.getStrOtherInfo("topic_show_name")) && StringUtils.isEmpty(item.getStrOtherInfo("recommendEpisodePos"))){
            if (!oneMask && !TextUtils.equals("0", item.getStrOtherInfo("is_show_order"))) {
                title = item.order + ".";
            }
        }
        int maskVisibility = View.GONE;
        // Rank badges go only to the three cards starting at maskStartPos, and only in one-mask
        // mode. For example, maskStartPos 2 and position 3 give index 1 and the top2 mark; every
        // other card hides the badge.
        if (oneMask && position >= maskStartPos) {
            int index = position - maskStartPos;
            if (0 <= index && index < RANK_MARK_IDS.length) {
                mMaskImg.loadResource(RANK_MARK_IDS[index]);
                maskVisibility = View.VISIBLE;
            }
        }
        mMaskImg.setVisibility(maskVisibility);

        // The download mark follows DownloadStatusUtils for the click event's album and tv ids,
        // which are empty strings when the click data is missing.
        boolean isDownloaded = DownloadStatusUtils.isDownloaded(albumId, tvId);
        mDownloadFlag.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);

        // The title text comes from subtitle, else _t, else the first meta text. Every copy of the
        // prefix is first removed from subtitle, so order 3 with subtitle "3.Hello" gives "3."
        // plus "Hello" rather than a doubled prefix.
        if (!TextUtils.isEmpty(item.getStrOtherInfo("subtitle"))) {
            title += item.other.get("subtitle").replace(title, "");
        } else if (!TextUtils.isEmpty(item.getStrOtherInfo("_t"))) {
            title += item.other.get("_t");
        } else if (!StringUtils.isSizeLessThan(item.meta, 1) && !StringUtils.isEmpty(item.meta.get(0).text)) {
            title += item.meta.get(0).text;
        }

        mTitleTxt.setText(title);

        // An empty periodTitle hides its row.
        String periodTitle = !TextUtils.isEmpty(item.getStrOtherInfo("periodTitle")) ? item.getStrOtherInfo("periodTitle") : "";

        mRLPeriodTitle.setVisibility(StringUtils.isEmpty(periodTitle) ? View.GONE : View.VISIBLE);
        mPeriodTitle.setText(periodTitle);

        String imageUrl = CardTagUtils.getTagIcon(item, "tr");
        boolean isLogin = PassportUtils.isLogin();

        // A tr tag icon with no logged-in user marks the episode as locked. The right mask is
        // shown, the topic title and star are hidden, and the album and tv ids are saved with lock
        // state 0. Otherwise the mask is hidden, and when need_login is "true" lock state 1 is
        // recorded for the tv id.
        if (!StringUtils.isEmpty(imageUrl) && !isLogin) {
            mMaskImgRight.loadUrl(imageUrl);
            mMaskImgRight.setVisibility(View.VISIBLE);

            tv_title.setVisibility(View.GONE);
            iv_star.setVisibility(View.GONE);
            PlayerDataManager.getInstance().setLockedAlbumId(albumId);
            PlayerDataManager.getInstance().setLockedTvId(tvId);
            PlayerDataManager.getInstance().setTvLockState(tvId, 0);
        } else {
            boolean needLogin = "true".equals(mItem.getStrOtherInfo("need_login"));
            if (needLogin) {
                PlayerDataManager.getInstance().setTvLockState(tvId, 1);
                mMaskImgRight.setVisibility(View.GONE);
            } else {
                mMaskImgRight.setVisibility(View.GONE);
            }

        }

        // The cast requires the preview image's layout params to support margins.
        ViewGroup.MarginLayoutParams itemLayout = (ViewGroup.MarginLayoutParams) mPreviewImg.getLayoutParams();

        String first = "first";
        // The card whose recommendEpisode is "first" shows the recommendation header. Its label
        // depends on whether personal recommendations are enabled.
        if (first.equals(item.getStrOtherInfo("recommendEpisode"))) {
            item_mask_layout.setVisibility(View.VISIBLE);
            itemLayout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
            item_mask_title.setText(ChildPrefs.isPersonalRecommendEnabled(true) ? "为你推荐" : "热门推荐");
        } else {
            item_mask_layout.setVisibility(View.GONE);
            itemLayout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        }

        mPreviewImg.setLayoutParams(itemLayout);
    }
}
