/*
 * Holder for one recommended-video card in the player's panel list, and its own click listener.
 * bind() stores the item, player position, adapter listener and statistics, then fills thumbnail,
 * title, tags and corner mark; click type 43 on card type 997 also gets a like count and a taller
 * two-line info area. onClick() reads that stored state: it rejects restricted albums and the
 * video already playing, pauses playback, then either passes types 42/43 to the ad click handler
 * or builds PlayData and plays it on the same player. A click before bind does nothing because
 * `_item` is still null.
 */
package app.panel3;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.globals.AppContext;
import app.dialog5.AccountGuard;
import event.PlayDataUtils2;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import ad.click.AdClickHandler;
import app.playback.PlayerStatisticsHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;

public class RecommendItemHolder extends BaseCardHolder implements View.OnClickListener {

    private BabelStatics statics;
    private CardAdapter.Listener cardListener;

    /**
     * Player position from bind, used as the key for every PlayerSessionManager and
     * PlayerUiHandler lookup.
     */
    private int pos;
    private View itemView;
    private FrescoImageView thumbnail;
    private TextView title;
    private FrescoImageView bottomRight;
    private RelativeLayout infoRelay;

    private FontTextView tagsText;
    private FontTextView likeCountText;
    private CardItem _item;
    /**
     * Initial info height and title line limit, captured so bind can restore them when a holder
     * that showed the taller 997/43 layout is bound to another item.
     */
    private int defaultInfoHeight;
    private int defaultTitleMaxLines;

    public RecommendItemHolder(View view) {
        super(view);

        // Returns before any lookup, so every view field stays null for a null view.
        if (view == null) {
            return;
        }

        itemView = view;
        thumbnail = (FrescoImageView) itemView.findViewById(R.id.itemThumbnail);
        title = (TextView) itemView.findViewById(R.id.itemTitle);
        bottomRight = (FrescoImageView) itemView.findViewById(R.id.itemCornerMark);

        likeCountText = (FontTextView) itemView.findViewById(R.id.itemLikeCount);
        infoRelay = (RelativeLayout) itemView.findViewById(R.id.itemInfoLayout);

        tagsText = (FontTextView) itemView.findViewById(R.id.itemTags);
        // infoRelay and title must exist in the layout, since their initial values are read here.
        defaultInfoHeight = infoRelay.getLayoutParams().height;
        defaultTitleMaxLines = title.getMaxLines();

        itemView.setOnClickListener(this);
        // Large screens get a bigger corner mark and title text from the large dimension
        // resources; text size is set in pixels.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams lp = bottomRight.getLayoutParams();
            lp.width = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.cornerMarkWidthLarge);
            lp.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.cornerMarkHeightLarge);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.titleTextSizeLarge));
        }
    }

    /**
     * Starting at 0 lets the first click pass the 800 ms check.
     */
    private long lastCliclTime = 0;

    // 防止 800ms 内重复点击
    private boolean isEnabledClick() {
        // The timestamp moves only on accepted clicks, and Math.abs also rejects clicks within 800
        // ms of a clock set backwards. Example: last accepted at 10000 ms; a click at 10500
        // returns false and keeps 10000, one at 10801 returns true and stores 10801.
        long cur = System.currentTimeMillis();
        if (Math.abs(cur - lastCliclTime) > 800) {
            lastCliclTime = cur;
            return true;
        } else {
            return false;
        }
    }

    private boolean isCurrentPlaying(String videoId) {
        // getTvId(pos) is the receiver of equals, so it must return non-null for a bound position.
        return PlayerSessionManager.sharedInstance().getTvId(pos).equals(videoId);
    }

    @Override
    public void onClick(View v) {
        if (_item == null || _item.getData() == null) {
            return;
        }
        _B bData = _item.getData();
        // Only items with a click event and event data react.
        if (bData.click_event != null && bData.click_event.data != null) {
            String curTvId = bData._id;
            String albumId = bData.click_event.data.album_id;
            // Types 42 and 43 take the ad path below; every other type goes through AccountGuard
            // first and later starts playback.
            boolean isAihuaRelease = bData.click_event.type == 43 || bData.click_event.type == 42;
            if (!isAihuaRelease) {
                AccountGuard.getInstance().play(0);
            }

            // Three checks run in order: restricted album, item id equal to the current video,
            // then the event's tv_id equal to the session video. Each shows a toast and returns
            // before playback is paused.
            if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
                ToastUtils.showShortRes(R.string.albumRestrictedTip);
                return;
            }
            if (isCurrentPlaying(curTvId)) {
                ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.recommend_self_toast_str);
                return;
            }
            if (PlayerSessionManager.sharedInstance().getPlayerInfo(pos) != null
                    && TextUtils.equals(bData.click_event.data.tv_id, PlayerSessionManager.sharedInstance().getSessionVideoId(pos))) {
                ToastUtils.showLongRes(R.string.currentVideoTip);
                return;
            }
            // 先停止播放
            // 打开另一个视频，而不是自己，才停止播放
            PlayerUiHandler.getInstance(pos).pausePlayback(!PlayerSessionManager.sharedInstance().getUiConfig(pos).isEduPlayerV2(), isAihuaRelease ? 1 : 0, true);

            // Without player info for this position nothing more happens, though playback has
            // already been paused.
            if (PlayerSessionManager.sharedInstance().getPlayerInfo(pos) != null) {
                PingbackSender.sendItemClick("dhw_player", bData, bData.show_order + "");
                if (isAihuaRelease) {
                    // Only the ad click is throttled by isEnabledClick; the item-click pingback
                    // above is sent on every click.
                    if (isEnabledClick()) {
                        AdClickHandler.getInstance().handleClick(v.getContext(), bData, statics);
                    }
                } else {
                    // Uses the statics given to bind, so bind must have received non-null statics
                    // for this path.
                    PingbackHelper.sendBItem(statics.setIndex(1), _item.getBlockId(), bData, bData.show_order + "");
                    PlayData pData = PlayDataUtils2.toPlayData(bData);
                    BabelStatics ss = PlayerSessionManager.sharedInstance().getBabelStatics(pos);
                    // Session statistics for this position take priority; the bound statics are
                    // the fallback when the session has none.
                    PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(bData, 107, 4, ss != null ? ss : statics);
                    PlayerSessionManager.sharedInstance().setUiOption(pos, true);
                    PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(pData).setPlayerStatistics(statistics);
                    // For the edu V2 player the event's play_time becomes the start time and
                    // setSaveRc(false) is applied; other players play the copied PlayData
                    // unchanged.
                    if (PlayerSessionManager.sharedInstance().getUiConfig(pos).isEduPlayerV2()) {
                        if (bData.click_event != null && bData.click_event.data != null) {
                            builder.setPlayTime(bData.click_event.data.play_time);
                        }
                        builder.setSaveRc(false);
                    }
                    PlayerUiHandler.getInstance(pos).play(builder.build());
                    // cardListener comes from bind and must be non-null when playback starts.
                    cardListener.onPlayStarted();
                }
            }
        }
    }

    @Override
    public void bind(CardItem t, int pos, CardAdapter.Listener l, BabelStatics statics) {
        // State is stored before the data check, so a later click sees this item, and with null
        // data it returns at once as well.
        _item = t;
        this.pos = pos;
        this.cardListener = l;
        this.statics = statics;
        _B bData = t.getData();
        if (bData == null) {
            return;
        }
        // Highlights the card when its id equals the session's current video for this position.
        setSelectedState(isCurrentPlaying(bData._id));
        thumbnail.setImageURI(Uri.parse(bData.img));
        String text = "";
        // The title is the first meta entry's text, or empty when meta has no entries.
        if (!TextHelper.isCollectionEmpty(bData.meta)) {
            text = bData.meta.get(0).text;
        }
        title.setText(text);

        // The tags view may be absent from the layout; the row hides when the "tags" info fails
        // the null-string check.
        if (tagsText != null) {
            String tagStr = bData.getStrOtherInfo("tags");
            if (TextHelper.isNullString(tagStr)) {
                tagsText.setVisibility(View.GONE);
            } else {
                tagsText.setText(tagStr);
                tagsText.setVisibility(View.VISIBLE);
            }
        }

        // The "tr" mark text is loaded as an image URL into the view held in bottomRight; an empty
        // mark hides it.
        String topRight = MarkUtil.getMarkText(bData, "tr");
        if (TextUtils.isEmpty(topRight)) {
            bottomRight.setVisibility(View.GONE);
        } else {
            bottomRight.setImageUrl(topRight);
            bottomRight.setVisibility(View.VISIBLE);
        }

        // Only type 43 items of card type 997 get the like count and a two-line title.
        if (bData.click_event != null && bData.click_event.type == 43 && _item.getType() == 997) {
            // A missing or unparseable likeCount becomes 0 and hides the counter.
            int likeCount = TextHelper.toInt(bData.getStrOtherInfo("likeCount"), 0);
            if (likeCount > 0) {
                likeCountText.setText(TextHelper.formatWanShort(likeCount));
                likeCountText.setVisibility(View.VISIBLE);
            } else {
                likeCountText.setVisibility(View.GONE);
            }

            // The cast requires infoRelay's layout params to be RelativeLayout params.
            RelativeLayout.LayoutParams lpInfo = (RelativeLayout.LayoutParams) infoRelay.getLayoutParams();
            lpInfo.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.infoLayoutHeight);
            infoRelay.setLayoutParams(lpInfo);
            title.setSingleLine(false);
            title.setMaxLines(2);
        } else {
            // Restores the captured defaults; without this a holder reused after a 997/43 item
            // would keep the taller layout and two-line title.
            likeCountText.setVisibility(View.GONE);
            ViewGroup.LayoutParams lpInfo = infoRelay.getLayoutParams();
            lpInfo.height = defaultInfoHeight;
            infoRelay.setLayoutParams(lpInfo);
            title.setMaxLines(defaultTitleMaxLines);
        }
    }

    /**
     * Selection sets both the title's selected state and the highlight background; deselecting
     * removes the background entirely.
     */
    protected void setSelectedState(boolean selected) {
        title.setSelected(selected);
        if (selected) {
            itemView.setBackgroundResource(R.drawable.selectedItemBackground);
        } else {
            itemView.setBackgroundDrawable(null);
        }
    }

}
