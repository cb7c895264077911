/*
 * Binds an album poster card and turns a tap into in-place playback or a generic click. bind
 * stores the item, position, listener and statics that onClick later reads, so a tap before any
 * bind does nothing. The card is bordered when its id matches the tv id playing in the session for
 * its position. Items of click type 43 in cards of type 997 get a like count and a taller two-line
 * info area, and other items restore the height and line count captured in the constructor. A tap
 * first pauses playback, then starts the chosen video or forwards the click, and resumes playback
 * where a video is started or already playing.
 */
package cartoon.ui;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;
import app.globals.AppContext;
import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.dialog5.AccountGuard;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.playback.PlayerStatisticsHelper;
import event.PlayDataUtils2;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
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
import org.velreren.basecore.card.model.unit.EVENT;

public class AlbumCardHolder extends BaseCardHolder implements View.OnClickListener {
    private FrescoImageView coverView;
    private TextView titleView;
    private FrescoImageView tagImageView;
    private FontTextView likeCountView;
    private RelativeLayout infoLayout;
    private FontTextView tagsView;
    private CardItem item;
    private CardAdapter.Listener listener;
    private int position;
    private View rootView;
    private BabelStatics statics;
    /**
     * Time of the last accepted generic click; it starts at zero, so the first click passes.
     */
    private long lastClickTime;
    /**
     * Layout height of the info area as inflated, used to undo the expanded height when a holder
     * is rebound to a plain item.
     */
    private int defaultInfoHeight;
    private int defaultTitleMaxLines;

    public AlbumCardHolder(View parent) {
        super(parent);
        // With a null parent no views are looked up and no click listener is set.
        if (parent != null) {
            this.rootView = parent;
            this.coverView = (FrescoImageView) this.rootView.findViewById(R.id.posterImage);
            this.titleView = (TextView) this.rootView.findViewById(R.id.posterTitle);
            this.tagImageView = (FrescoImageView) this.rootView.findViewById(R.id.posterMark);
            this.likeCountView = (FontTextView) this.rootView.findViewById(R.id.likeCountText);
            this.infoLayout = (RelativeLayout) this.rootView.findViewById(R.id.infoLayout);
            this.tagsView = (FontTextView) this.rootView.findViewById(R.id.tagsText);
            // Read once here, before any bind can change the layout params.
            this.defaultInfoHeight = this.infoLayout.getLayoutParams().height;
            this.defaultTitleMaxLines = this.titleView.getMaxLines();
            this.rootView.setOnClickListener(this);
        }
    }

    /**
     * Accepts a click only when more than 800 ms separate it from the last accepted one. For
     * example, with the last accepted click at 1000 ms, a click at 1700 ms gives 700 and is
     * refused without moving the mark, while one at 1900 ms gives 900 and is accepted and becomes
     * the new mark. Math.abs also refuses clicks when the clock has moved back by 800 ms or less.
     */
    private boolean isEnabledClick() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - this.lastClickTime) <= 800) {
            return false;
        }
        this.lastClickTime = now;
        return true;
    }

    /**
     * Compares the session tv id stored for this holder's position with the given item id.
     */
    private boolean isCurrentPlaying(String id) {
        return PlayerSessionManager.sharedInstance().getTvId(this.position).equals(id);
    }

    @Override
    public void onClick(View v) {
        // Taps without a bound item, item data or click event data are ignored.
        if (this.item != null && this.item.getData() != null) {
            _B data = this.item.getData();
            EVENT clickEvent = data.click_event;
            if (clickEvent != null && clickEvent.data != null) {
                String id = data._id;
                String albumId = clickEvent.data.album_id;
                // Click types 42 and 43 go through the generic click handler; other items play in place.
                int likeFlag = (clickEvent.type == 43 || clickEvent.type == 42) ? 1 : 0;
                // Only in-place play items notify the account guard, and this happens before the
                // restriction checks below.
                if (likeFlag == 0) {
                    AccountGuard.getInstance().play(0);
                }
                // Albums found in the user control data are blocked with a toast, and playback is
                // left untouched.
                if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
                    ToastUtils.showShortRes(R.string.albumRestrictedToast);
                } else if (isCurrentPlaying(id)) {
                    ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.recommend_self_toast_str);
                } else {
                    // Playback is paused before the checks below; the already-playing branch
                    // resumes it before returning.
                    PlayerUiHandler.getInstance(this.position).pausePlayback(true, likeFlag, true);
                    if (PlayerSessionManager.sharedInstance().getPlayerInfo(this.position) != null) {
                        // Compares the item's tv id with the session video id, so clicking the
                        // video already in the session shows a toast and plays on.
                        if (TextUtils.equals(data.click_event.data.tv_id, PlayerSessionManager.sharedInstance().getSessionVideoId(this.position))) {
                            ToastUtils.showLongRes(R.string.alreadyPlayingToast);
                            PlayerUiHandler.getInstance(this.position).pausePlayback(false, likeFlag, true);
                            return;
                        }
                        // The item click pingback is sent for both kinds of item, using the item's
                        // show order as its position.
                        PingbackSender.sendItemClick("dhw_player", data, "" + data.show_order);
                        if (likeFlag == 0) {
                            PingbackHelper.sendBItem(this.statics.setIndex(1), this.item.getBlockId(), data, "" + data.show_order);
                            PlayData playData = PlayDataUtils2.toPlayData(data);
                            // Falls back to the statics given at bind time when the session holds
                            // none for this position.
                            BabelStatics sessionStatics = PlayerSessionManager.sharedInstance().getBabelStatics(this.position);
                            if (sessionStatics == null) {
                                sessionStatics = this.statics;
                            }
                            PlayerStatistics pingBackStatistics = PlayerStatisticsHelper.createItemStatistics(data, 107, 4, sessionStatics);
                            // The UI option flag for this position is set before the new play data
                            // is handed to the player.
                            PlayerSessionManager.sharedInstance().setUiOption(this.position, true);
                            // The play data is copied from the item and given the statistics built
                            // above.
                            PlayerUiHandler.getInstance(this.position).play(new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(pingBackStatistics).build());
                            // Resumes after the new play request, undoing the pause made before
                            // the checks.
                            PlayerUiHandler.getInstance(this.position).pausePlayback(false, likeFlag, true);
                            // The listener comes from bind, which onClick relies on having run.
                            this.listener.onPlayStarted();
                        } else if (isEnabledClick()) {
                            AdClickHandler.getInstance().handleClick(v.getContext(), data, this.statics);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bind(CardItem data, int position, CardAdapter.Listener listener, BabelStatics statics) {
        String text;
        // These fields are what onClick reads, so they must be set before any early return.
        this.item = data;
        this.position = position;
        this.listener = listener;
        this.statics = statics;
        _B item = data.getData();
        if (item != null) {
            // Each bind recomputes the border, so a recycled holder does not keep an old
            // selection.
            setSelectedStyle(isCurrentPlaying(item._id));
            this.coverView.setImageURI(Uri.parse(item.img));
            // The title is the first meta entry's text, or empty when the meta list is empty.
            if (TextHelper.isListEmpty(item.meta)) {
                text = "";
            } else {
                text = item.meta.get(0).text;
            }
            this.titleView.setText(text);
            // The tags view may be absent from the inflated layout, so it is checked for null.
            if (this.tagsView != null) {
                text = item.getStrOtherInfo("tags");
                if (TextHelper.isNullString(text)) {
                    this.tagsView.setVisibility(View.GONE);
                } else {
                    this.tagsView.setText(text);
                    this.tagsView.setVisibility(View.VISIBLE);
                }
            }
            // The mark image comes from the item's "tr" mark, and is hidden when that text is
            // empty.
            text = MarkUtil.getMarkText(item, "tr");
            if (TextUtils.isEmpty(text)) {
                this.tagImageView.setVisibility(View.GONE);
            } else {
                this.tagImageView.setImageUrl(text);
                this.tagImageView.setVisibility(View.VISIBLE);
            }
            // Only type 43 items in cards of type 997 show a like count, use a taller info area
            // and a two-line title; other items get the layout's own height and lines back.
            if (item.click_event != null && item.click_event.type == 43 && data.getType() == 997) {
                // A missing or unparsable like count falls back to 0, which hides the count.
                int likeCount = TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0);
                if (likeCount > 0) {
                    this.likeCountView.setText(TextHelper.formatWanShort(likeCount));
                    this.likeCountView.setVisibility(View.VISIBLE);
                } else {
                    this.likeCountView.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.infoLayout.getLayoutParams();
                // The expanded height comes from a dimension resource.
                layoutParams.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.infoLayoutExpandedHeight);
                this.infoLayout.setLayoutParams(layoutParams);
                this.titleView.setSingleLine(false);
                this.titleView.setMaxLines(2);
                // Returning here skips the reset below, which applies only to the plain layout.
                return;
            }
            // These steps undo the expanded state a recycled holder may still carry.
            this.likeCountView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = this.infoLayout.getLayoutParams();
            layoutParams.height = this.defaultInfoHeight;
            this.infoLayout.setLayoutParams(layoutParams);
            this.titleView.setMaxLines(this.defaultTitleMaxLines);
        }
    }

    /**
     * The border keeps the same color in both states; a width of zero hides it.
     */
    protected void setSelectedStyle(boolean selected) {
        if (selected) {
            this.coverView.setBorder2(Color.parseColor("#35cc67"), this.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.selectedBorderWidth));
            return;
        }
        this.coverView.setBorder2(Color.parseColor("#35cc67"), 0.0f);
    }
}
