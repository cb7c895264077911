/*
 * Fills a grid of video cards from a list of card items. It marks the entry whose id matches the
 * video now playing for this album, reports each grid position once, and turns a tap into one of
 * several outcomes: a notice, a hand-off to AdClickHandler, or a new play request. setItems
 * supplies the items, the BabelStatics and the page name that every report uses, so it must run
 * before the grid draws. Rows are built through ViewHolder2, which is also each row's click
 * listener and reads the adapter's item list directly. After a play request, PlayCallback.onClose
 * lets the host dismiss itself.
 */
package org.teldetix.video.cartoon.detail;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ad.click.AdClickHandler;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.MarkUtil;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.resources6.DrawableResourceIds;

import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import event.PlayDataUtils2;

import app.globals.AppContext;

import logging.Logger2;

public class RoleDetailAdapter extends BaseAdapter {

    private Activity activity;

    private BabelStatics statistics;
    private String pingbackPage;

    /**
     * Key used to select the player session in PlayerSessionManager and PlayerUiHandler for both
     * highlighting and playback.
     */
    private int albumId;

    /**
     * getView applies the like-count and two-line title layout only when this equals 1.
     */
    private int mode;

    private ArrayList<_B> items = new ArrayList<>();

    /**
     * Positions already reported through sendBItemClick, kept so that recycling or redrawing a row
     * does not report it again. Neither setItems nor clearItems empties it, so a position stays
     * reported across data changes.
     */
    private HashMap<Integer, Integer> reportedPositions = new HashMap<>();

    /**
     * Invoked after a tap has started playback of a different video, so the host can close.
     */
    public interface PlayCallback {
        void onClose();
    }

    private PlayCallback listener;

    public RoleDetailAdapter(PlayCallback callback, int albumId) {
        this.listener = callback;
        this.albumId = albumId;
    }

    /**
     * The session's tv id is the receiver of equals, so a null tvId argument gives false instead
     * of throwing.
     */
    private boolean isCurrentlyPlaying(String tvId) {
        return PlayerSessionManager.sharedInstance().getTvId(albumId).equals(tvId);
    }

    @Override
    public int getCount() {
        if (TextHelper.isListEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids describe slots, not items, and shift when
        // setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;

        // A new row is inflated only when the grid offers no recycled view; otherwise the holder
        // kept in the tag is reused, which is why every visible field below is set on each call.
        if (convertView == null) {
            convertView = DensityUtil.inflateView(AppContext.getContext(), R.layout.role_detail_item, null);
            holder = new ViewHolder2(convertView);
            if (convertView != null)
                convertView.setTag(holder);
        } else
            holder = (ViewHolder2) convertView.getTag();
        _B item = items.get(position);
        // The row whose item id equals the session's tv id gets the selected border and title
        // state; every other row is reset to unselected.
        holder.setSelectedState(isCurrentlyPlaying(item._id));
        holder.coverImage.setImageURI(Uri.parse(item.img));
        // The title is the first meta entry's text, or empty when meta is empty, so a recycled row
        // never keeps an earlier title.
        String meta1 = TextHelper.isCollectionEmpty(item.meta) ? "" : item.meta.get(0).text;
        holder.titleText.setText(meta1);
        // A non-empty "bl" mark is loaded as the badge image URL; an empty one hides the badge.
        String bl = MarkUtil.getMarkText(item, "bl");

        if (TextUtils.isEmpty(bl))
            holder.badgeImage.setVisibility(View.GONE);
        else {
            holder.badgeImage.setImageUrl(bl);
            holder.badgeImage.setVisibility(View.VISIBLE);
        }
        // The holder is reused across positions, so it records the current one for onClick to look
        // up its item.
        holder.position = position;
        // 每个位置只上报一次
        if (reportedPositions.get(position) == null) {
            // Only key presence matters: position 3 is reported on its first draw and skipped on
            // every later redraw.
            reportedPositions.put(position, position);
            PingbackHelper.sendBItemClick(statistics, pingbackPage, item);
        }
        // likeCount
        if (item.click_event != null && item.click_event.type == 43 && mode == 1) {
            // A missing or non-numeric likeCount becomes 0 and hides the count view.
            int likeCount = TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0);
            if (likeCount > 0) {
                holder.likeCountText.setText(TextHelper.formatWanShort(likeCount));
                holder.likeCountText.setVisibility(View.VISIBLE);
            } else {
                holder.likeCountText.setVisibility(View.GONE);
            }
            // This path enlarges the meta area to role_item_meta_height and lets the title wrap to
            // two lines.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.metaLayout.getLayoutParams();
            params.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.role_item_meta_height);
            holder.metaLayout.setLayoutParams(params);
            holder.titleText.setSingleLine(false);
            holder.titleText.setMaxLines(2);
        }
        Logger2.log("RoleDetailMgr", " getView end " + position);
        return convertView;
    }

    /**
     * Caches a row's child views and handles taps on the whole row; as an inner class it reads the
     * adapter's items, albumId, statistics and listener directly.
     */
    class ViewHolder2 implements View.OnClickListener {
        private int position;
        private View itemView;
        private FrescoImageView coverImage;
        private TextView titleText;

        private FrescoImageView badgeImage;
        private FontTextView likeCountText;
        private RelativeLayout metaLayout;
        private long lastClickTime;

        public ViewHolder2(View itemView) {
            if (itemView == null)
                return;

            this.itemView = itemView;
            this.coverImage = itemView.findViewById(R.id.role_item_cover);
            this.titleText = this.itemView.findViewById(R.id.role_item_title);
            this.badgeImage = this.itemView.findViewById(R.id.role_item_badge);
            this.likeCountText = this.itemView.findViewById(R.id.role_item_like_count);
            this.metaLayout = this.itemView.findViewById(R.id.role_item_meta_layout);

            itemView.setOnClickListener(this);
        }

        /**
         * Debounces taps: one counts only when more than 800 ms separate it from the last accepted
         * tap. For example, taps at 0, 500 and 900 ms accept 0 and 900.
         */
        private boolean shouldHandleClick() {
            long currentTimer = System.currentTimeMillis();
            if (Math.abs(currentTimer - lastClickTime) > 800) {
                lastClickTime = currentTimer;
                return true;
            }
            return false;
        }

        /**
         * Selected rows get the selected border colour at role_item_border_width; unselected rows
         * get a border of width 0.
         */
        protected void setSelectedState(boolean state) {
            titleText.setSelected(state);
            if (state)
                coverImage.setBorder2(ContextCompat.getColor
                                (AppContext.getContext(), R.color.role_item_selected_border),
                        AppContext.getContext().getResources().getDimension
                                (R.dimen.role_item_border_width));
            else
                coverImage.setBorder2
                        (R.color.role_item_border_default, 0);
        }

        @Override
        public void onClick(View v) {
            // getView stores this holder as the row's tag, and the size check drops taps whose
            // stored position is past the end of a list that has since shrunk.
            ViewHolder2 holder = (ViewHolder2) v.getTag();
            if (items == null || holder == null || holder.position >= items.size()) {
                return;
            }
            String itemId = items.get(holder.position)._id;
            // The album id of the tapped item, or empty when its click event or event data is
            // missing.
            String clickAlbumId = items.get(holder.position).click_event != null &&
                    items.get(holder.position).click_event.data != null ?
                    items.get(holder.position).click_event.data.album_id : "";
            // Albums in the user's restricted set only show a toast, before any change to
            // playback.
            if (UserControlDataOperator.getInstance().containsAlbum(clickAlbumId)) {
                ToastUtils.showShortRes(R.string.album_restricted_toast);
                return;
            }
            // Tapping the item already highlighted as playing only shows a toast.
            if (isCurrentlyPlaying(itemId)) {
                ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.recommend_self_toast_str);
                return;
            }
            if (items == null || items.size() < position + 1) {
                return;
            }
            _B item = items.get(holder.position);

            if (item.click_event != null && item.click_event.data != null) {
                // Types 42 and 43 also make the pause call below pass 1 rather than 0 as its
                // second argument.
                int actionType = item.click_event.type;
                boolean showShareDesk = false;
                // 类型 42 或 43 不直接播放，交由点击处理
                if (actionType == 42
                        || actionType == 43)
                    showShareDesk = true;

                // A second check against the session's video id, distinct from the tv id used in
                // isCurrentlyPlaying. It runs before the pause, so tapping the current video
                // leaves playback as it is.
                if (PlayerSessionManager.sharedInstance().getPlayerInfo(albumId) != null
                        && TextUtils.equals(item.click_event.data.tv_id, PlayerSessionManager.sharedInstance().getSessionVideoId(albumId))) {
                    ToastUtils.showLongRes(R.string.current_video_playing_toast);
                    return;
                }
                // Pausing happens before either branch, so if the session's player info is gone
                // afterwards, the tap ends with playback paused and nothing started.
                PlayerUiHandler.getInstance(albumId).pausePlayback(true, showShareDesk ? 1 : 0, true);
                if (PlayerSessionManager.sharedInstance().getPlayerInfo(albumId) == null) {
                    return;
                }
                boolean isPlay = true;

                if (isPlay) {
                    // Reports the tap with index 1 and the item's show_order converted to a
                    // string.
                    PingbackHelper.sendBItem(
                            statistics.setIndex(1),
                            pingbackPage, item, item.show_order + "");
                    if (showShareDesk) {
                        if (shouldHandleClick()) {
                            // Falls back to the row view's context when no activity is set.
                            AdClickHandler.getInstance().handleClick(null != activity ? activity : v.getContext(), item, statistics);
                        }
                    } else {
                        // The new request copies the item's play data and adds statistics built
                        // from the session's BabelStatics with the arguments 107 and 4. It then
                        // sets the UI option, plays, and finally asks the host to close.
                        PlayData p = PlayDataUtils2.toPlayData(item);
                        PlayerStatistics ps = PlayerStatisticsHelper.createItemStatistics(item, 107, 4,
                                PlayerSessionManager.sharedInstance().getBabelStatics(albumId));
                        PlayerSessionManager.sharedInstance().setUiOption(albumId, true);
                        PlayerUiHandler.getInstance(albumId).play(new PlayData.PlayDataBuilder().copyFrom(p).setPlayerStatistics(ps).build());
                        listener.onClose();
                    }

                }
            }

        }
    }

    /**
     * The grid does not redraw until the caller invokes notifyDataSetChanged, and
     * reportedPositions is kept.
     */
    public void clearItems() {
        if (items != null)
            items.clear();
    }

    /**
     * Replaces the contents, not the list object, so the grid keeps reading the same list; a null
     * argument leaves it empty. The statistics and page name are kept for every later report, and
     * the caller must still call notifyDataSetChanged.
     */
    public void setItems(List<_B> items, BabelStatics statistics, String pingbackPage) {
        if (this.items == null)
            this.items = new ArrayList<>();
        this.statistics = statistics;
        this.pingbackPage = pingbackPage;
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
    }
}
