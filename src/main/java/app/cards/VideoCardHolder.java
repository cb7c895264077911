/*
 * Shows a video card and, on tap, decides whether to start playback in the player at the stored
 * position. bind stores the card item, position, listener and pingback that onClick reads. It then
 * fills the cover, title, tags and corner mark, and for one card type also a like count and a
 * taller layout, restoring the defaults otherwise. onClick checks restrictions and whether the
 * tapped video is already current, pauses playback and sends click pingbacks. It then hands types
 * 42 and 43 to AdClickHandler, or builds a PlayData and plays it through PlayerUiHandler.
 */
package app.cards;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.dialog5.AccountGuard;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import ad.click.AdClickHandler;
import event.PlayDataUtils2;
import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.UIMgrType;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class VideoCardHolder extends BaseCardHolder implements View.OnClickListener {

    View mRootView;
    FrescoImageView mCoverImage;
    TextView mTitle;
    FrescoImageView mTagImage;
    FontTextView mLikeCount;
    RelativeLayout mLikeContainer;
    FontTextView mSubTitle;

    private CardAdapter.Listener mListener;
    private BabelStatics mPingback;
    private CardItem mCardItem;

    /**
     * Time of the last accepted click in milliseconds, used only by isEnabledClick.
     */
    private long mLastClickTime;

    private int mPosition;
    private int mDefaultCoverLayoutHeight;
    private int mDefaultTitleMaxLines;

    public VideoCardHolder(View itemView) {
        super(itemView);

        if (itemView == null) return;
        mRootView = itemView;

        mCoverImage = itemView.findViewById(R.id.card_cover);
        mTitle = mRootView.findViewById(R.id.card_title);
        mTagImage = mRootView.findViewById(R.id.card_mark);
        mLikeCount = mRootView.findViewById(R.id.card_like_count);
        mLikeContainer = mRootView.findViewById(R.id.card_cover_layout);
        mSubTitle = mRootView.findViewById(R.id.card_tags);
        // The layout's height and the title's max lines are captured once so that bind can restore
        // them on a recycled view.
        mDefaultCoverLayoutHeight = mLikeContainer.getLayoutParams().height;
        mDefaultTitleMaxLines = mTitle.getMaxLines();
        mRootView.setOnClickListener(this);
    }

    private boolean isEnabledClick() {
        long recent = System.currentTimeMillis();

        // Accepts a click when more than 800 ms have passed, and Math.abs also accepts it when the
        // clock moved back. With a last click at 1000, a tap at 1500 is rejected and the stored
        // time stays 1000; a tap at 1900 is accepted and 1900 is stored.
        if (Math.abs(recent - mLastClickTime) > 800) {
            mLastClickTime = recent;
            return true;
        }

        return false;
    }

    private boolean isSelf(String tvId) {
        // Compares a tv id with the one the session manager holds for this holder's stored
        // position.
        return PlayerSessionManager.sharedInstance().getTvId(mPosition).equals(tvId);
    }

    @Override
    public void onClick(View v) {
        if (mCardItem == null || mCardItem.getData() == null) return;

        _B cardItem = mCardItem.getData();

        EVENT clickEvent = cardItem.click_event;
        if (clickEvent == null || clickEvent.data == null) return;

        String tvId = cardItem._id;
        String albumId = clickEvent.data.album_id;
        int type = cardItem.click_event.type;

        // Only click types 42 and 43 take the AdClickHandler path further down; other types are
        // played in the player.
        boolean canPlay = type == 43 || type == 42;
        if (!canPlay) AccountGuard.getInstance().play(0);

        // Restricted albums stop here with a toast, before playback is paused.
        if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
            ToastUtils.showShortRes(R.string.album_restricted_tip);
            return;
        }

        // Tapping the video that is already current shows a toast and returns before the pause
        // call.
        if (isSelf(tvId)) {
            ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.recommend_self_toast_str);
            return;
        }

        // The pause runs before the later checks, including the one that returns for the video
        // already playing.
        PlayerUiHandler.getInstance(mPosition).pausePlayback(true, canPlay ? 1 : 0, true);

        // With no player info for this position, nothing happens after the pause.
        if (PlayerSessionManager.sharedInstance().getPlayerInfo(mPosition) != null) {
            // The tap is refused when the event's tv id matches the session's current video id.
            if (TextUtils.equals(cardItem.click_event.data.tv_id, PlayerSessionManager.sharedInstance().getSessionVideoId(mPosition))) {
                ToastUtils.showLongRes(R.string.video_playing_tip);
                return;
            }

            if (PlayerStore.Companion.getInstance() != null) {
                // While the expanded video list is visible, the pingback uses the fixed block
                // dhw_ip_chaojuji, and otherwise the card's own block id. In both cases the rseat,
                // the block and the show order are cached before the click event is sent.
                if (PlayerStore.Companion.getInstance().getState().getUiMgrVisibilityState().isVisible(UIMgrType.VIDEO_LIST_EXPAND)) {
                    PingbackHelper.cachePageInfo(mPingback.getRseat(), "dhw_ip_chaojuji", String.valueOf(cardItem.show_order));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            mPingback, "dhw_ip_chaojuji", String.valueOf(cardItem.show_order))
                            .setFlag(true));
                } else {
                    PingbackHelper.cachePageInfo(mPingback.getRseat(), mCardItem.getBlockId(), String.valueOf(cardItem.show_order));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            mPingback, mCardItem.getBlockId(), String.valueOf(cardItem.show_order))
                            .setFlag(true));
                }
            }

            if (canPlay) {
                // Only this branch is throttled by isEnabledClick; the play path below is not.
                if (isEnabledClick()) {
                    AdClickHandler.getInstance().handleClick(v.getContext(), cardItem, mPingback);
                }
                return;
            }

            PlayData playData = PlayDataUtils2.toPlayData(cardItem);
            // Statistics take the session's pingback for this position when there is one, and
            // otherwise the holder's own.
            BabelStatics pbStatics = PlayerSessionManager.sharedInstance().getBabelStatics(mPosition);
            PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(
                    cardItem, 107, 4, pbStatics == null ? mPingback : pbStatics);

            PlayerSessionManager.sharedInstance().setUiOption(mPosition, true);
            PlayData.PlayDataBuilder builder =
                    new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics);

            PlayerUiHandler.getInstance(mPosition).play(builder.build());
            // The listener hears of the play after the request has been handed to PlayerUiHandler.
            mListener.onPlayStarted();
        }
    }

    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {
        mCardItem = cardItem;
        mPosition = position;
        mListener = listener;
        mPingback = pingback;

        _B item = cardItem.getData();
        if (item == null) return;

        // The border and the selected title mark the card whose id is the session's current tv id.
        setBorderSelected(isSelf(item._id));

        mCoverImage.setImageURI(Uri.parse(item.img));

        String title = TextHelper.isCollectionEmpty(item.meta) ? "" : item.meta.get(0).text;
        mTitle.setText(title);

        // mSubTitle is null-checked because a layout may lack it, and a missing tags value hides
        // it.
        if (mSubTitle != null) {
            String tags = item.getStrOtherInfo("tags");
            if (TextHelper.isNullString(tags)) mSubTitle.setVisibility(View.GONE);
            else {
                mSubTitle.setText(tags);
                mSubTitle.setVisibility(View.VISIBLE);
            }
        }

        // The tr mark text is used as an image URL, and an empty one hides the mark view.
        String markText = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(markText)) mTagImage.setVisibility(View.GONE);
        else {
            mTagImage.setImageUrl(markText);
            mTagImage.setVisibility(View.VISIBLE);
        }

        // The like count and the taller two-line layout apply only to type-43 items in cards of
        // type 997. The else branch restores the layout's height and title lines for a recycled view.
        if (item.click_event != null && item.click_event.type == 43 && cardItem.getType() == 997) {
            int likeCount = TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0);
            // A zero count, or any value toInt turns into its default of 0, hides the like label.
            if (likeCount > 0) {
                mLikeCount.setText(TextHelper.formatWanShort(likeCount));
                mLikeCount.setVisibility(View.VISIBLE);
            } else {
                mLikeCount.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLikeContainer.getLayoutParams();
            lp.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.video_cover_layout_height);
            mLikeContainer.setLayoutParams(lp);

            mTitle.setSingleLine(false);
            mTitle.setMaxLines(2);

        } else {
            mLikeCount.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mLikeContainer.getLayoutParams();
            lp.height = mDefaultCoverLayoutHeight;
            mLikeContainer.setLayoutParams(lp);
            mTitle.setMaxLines(mDefaultTitleMaxLines);
        }
    }

    /**
     * The border color stays the same in both cases, and a width of 0 removes the visible border.
     */
    protected void setBorderSelected(boolean isSelected) {
        mTitle.setSelected(isSelected);
        if (isSelected) {
            mCoverImage.setBorder2(Color.parseColor("#00D059"),
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.selected_border_width));
        } else {
            mCoverImage.setBorder2(Color.parseColor("#00D059"), 0f);
        }
    }

}
