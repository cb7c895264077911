/*
 * Shows a normal recommendation card and turns a tap on it into playback in the player at the
 * holder's position. bind stores the item, position, listener and statistics that onClick later
 * reads, so a click only works after bind. On click the card goes through several checks (blocked
 * album, already playing, no player info, same session video) and then either goes to the ad click
 * handler or becomes play data. Because holders are recycled, bind restores the default info
 * height, meta line count and visibility after the enlarged layout used by one card type.
 */
package app.cards;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;
import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import event.PlayDataUtils2;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.resources7.ResourceIdTable;
import app.merch.PlayerSessionManager;
import app.dialog5.AccountGuard;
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
import org.velreren.basecore.card.model.unit.EVENT;

public class PlainHolder extends BaseCardHolder implements View.OnClickListener {

    private View root;
    private FrescoImageView image;
    private TextView meta;
    private FrescoImageView cornerImage;
    private FontTextView likeCount;
    private RelativeLayout layout;

    private BabelStatics statics;
    private CardItem item;
    private CardAdapter.Listener listener;
    private int position;
    private FontTextView tags;
    /**
     * Height of the info layout when the view was inflated, kept so bind can undo the taller
     * two-line layout on a reused holder.
     */
    private int defaultInfoHeight;
    private int defaultMetaMaxLines;

    /**
     * Time of the last accepted ad click, read and updated only by isEnabledClick.
     */
    private long lastClickTime;

    public PlainHolder(View view) {
        super(view);
        root = view;
        if (root != null) {
            image = root.findViewById(R.id.cardImage);
            meta = root.findViewById(R.id.cardMeta);
            cornerImage = root.findViewById(R.id.cardCornerImage);
            likeCount = root.findViewById(R.id.cardLikeCount);
            layout = root.findViewById(R.id.cardInfoLayout);
            tags = root.findViewById(R.id.cardTags);
            if (layout != null) {
                defaultInfoHeight = layout.getLayoutParams().height;
            }
            defaultMetaMaxLines = meta.getMaxLines();

            root.setOnClickListener(this);

            // On large screens the corner image size and meta text size are set once here, so bind
            // does not have to change them again.
            if (DeviceUtils2.isLargeScreen()) {
                ViewGroup.LayoutParams params = cornerImage.getLayoutParams();
                params.width = view.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdX);
                params.height = view.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerS);
                float myScaledTextSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.largeMetaTextSize);
                meta.setTextSize(TypedValue.COMPLEX_UNIT_PX, myScaledTextSize);
            }
        }
    }

    /**
     * 节流
     */
    private boolean isEnabledClick() {
        long currentTime = System.currentTimeMillis();
        // Accepts a click only when more than 800 ms have passed since the last accepted one;
        // clicks at t, t+500 and t+900 are accepted, rejected and accepted, because a rejected
        // click does not move lastClickTime.
        if (Math.abs(currentTime - lastClickTime) > 800) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private boolean isCurrentPlaying(String id) {
        // The position given to bind is the key for the player session, so the card id is compared
        // with the tv id of that player.
        return PlayerSessionManager.sharedInstance().getTvId(position).equals(id);
    }

    @Override
    public void onClick(View v) {
        if (item == null || item.getData() == null) return;
        _B card = item.getData();
        final EVENT click = card.click_event;
        if (click == null || click.data == null) {
            return;
        }
        final String cid = card._id;
        final String albumId = card.click_event.data.album_id;
        // Click types 42 and 43 mark a large ad card: these skip the account play check, pause in
        // mode 1 and go to the ad click handler instead of playback.
        final boolean isAdvBig = card.click_event.type == 43 || card.click_event.type == 42;

        if (!isAdvBig) {
            AccountGuard.getInstance().play(0);
        }

        // A blocked album shows a toast and stops before the player is paused.
        if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
            ToastUtils.showShortRes(R.string.albumBlockedToast);
            return;
        }

        if (isCurrentPlaying(cid)) {
            ToastUtils.showShortResDeprecated(AppContext.getAppContext(), R.string.recommend_self_toast_str);
            return;
        }

        // Playback is paused before the session checks; the same-video case below calls
        // pausePlayback with false to resume it.
        PlayerUiHandler.getInstance(position).pausePlayback(true, isAdvBig ? 1 : 0, true);

        if (PlayerSessionManager.sharedInstance().getPlayerInfo(position) == null) {
            return;
        }

        String sessionVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(position);
        // A card whose tv_id matches the session video shows a toast and resumes playback.
        if (TextUtils.equals(card.click_event.data.tv_id, sessionVideoId)) {
            ToastUtils.showLongRes(R.string.alreadyPlayingToast);
            PlayerUiHandler.getInstance(position).pausePlayback(false, isAdvBig ? 1 : 0, true);
            return;
        }

        // The item click pingback is sent for both ad and normal cards, but the block pingback
        // further down is sent only for normal cards.
        PingbackComponents.sendItemClick("dhw_player", card, "" + card.show_order);

        if (isAdvBig) {
            // Only the ad path is throttled; repeated taps within 800 ms are dropped without any
            // message.
            if (isEnabledClick()) {
                AdClickHandler.getInstance().handleClick(v.getContext(), card, statics);
            }
            return;
        }

        PingbackHelper.sendBItem(statics.setIndex(1), item.getBlockId(), card, "" + card.show_order);

        PlayData playData = PlayDataUtils2.toPlayData(card);
        // Statistics stored in the player session take priority over the ones given to bind.
        BabelStatics currentStatics = PlayerSessionManager.sharedInstance().getBabelStatics(position);

        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(card, 107, 4, currentStatics != null ? currentStatics : statics);
        PlayerSessionManager.sharedInstance().setUiOption(position, true);
        // The play data is copied into a new builder so the statistics can be attached without
        // building the card's play data again.
        PlayerUiHandler.getInstance(position).play(
                new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics).build()
        );

        // The adapter listener hears about playback only after play has been requested, and ad
        // clicks never reach this call.
        listener.onPlayStarted();
    }

    @Override
    public void bind(CardItem item, int position, CardAdapter.Listener listener, BabelStatics statics) {
        this.item = item;
        this.position = position;
        this.listener = listener;
        this.statics = statics;

        _B card = item.getData();
        // With no card data the views keep whatever a previous bind showed, though the item and
        // position fields are already updated.
        if (card == null) {
            return;
        }

        // Highlights the card when its id matches the tv id playing at this position.
        setSelectedState(isCurrentPlaying(card._id));

        image.setImageURI(Uri.parse(card.img));
        String text = "";
        // Only the first meta entry is shown; an empty or missing list shows an empty string.
        if (!TextHelper.isCollectionEmpty(card.meta)) {
            text = card.meta.get(0).text;
        }
        meta.setText(text);
        if (tags != null) {
            String ts = card.getStrOtherInfo("tags");
            if (TextHelper.isNullString(ts)) {
                tags.setVisibility(View.GONE);
            } else {
                tags.setText(ts);
                tags.setVisibility(View.VISIBLE);
            }
        }
        // The top-right mark text is used as the corner image URL; an empty value hides the corner
        // image.
        String cornerImgUrl = MarkUtil.getMarkText(card, "tr");
        if (TextUtils.isEmpty(cornerImgUrl)) {
            cornerImage.setVisibility(View.GONE);
        } else {
            cornerImage.setImageUrl(cornerImgUrl);
            cornerImage.setVisibility(View.VISIBLE);
        }


        // Only type-43 cards inside an item of type 997 get the like count and a taller two-line
        // info area.
        boolean x = card.click_event != null && card.click_event.type == 43 && item.getType() == 997;
        if (x) {
            String strLikeCount = card.getStrOtherInfo("likeCount");
            // A value that is missing or gives 0 through toInt's fallback hides the like count.
            int iLikeCount = TextHelper.toInt(strLikeCount, 0);
            if (iLikeCount > 0) {
                likeCount.setText(TextHelper.formatWanShort(iLikeCount));
                likeCount.setVisibility(View.VISIBLE);
            } else {
                likeCount.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.twoLineInfoHeight);
            layout.setLayoutParams(layoutParams);

            meta.setSingleLine(false);
            meta.setMaxLines(2);
        } else {
            // Restores the like count, height and line limit, because a reused holder may still
            // carry the settings from a type-997 card.
            likeCount.setVisibility(View.GONE);
            if (layout != null) {
                ViewGroup.LayoutParams defaultParams = layout.getLayoutParams();
                defaultParams.height = defaultInfoHeight;
                layout.setLayoutParams(defaultParams);
            }
            meta.setMaxLines(defaultMetaMaxLines);
        }
    }

    /**
     * Selected cards get the selected background and selected meta text; unselected ones lose any
     * background.
     */
    protected void setSelectedState(boolean selected) {
        meta.setSelected(selected);
        if (selected) {
            root.setBackgroundResource(R.drawable.selectedCardBackground);
        } else {
            root.setBackgroundDrawable(null);
        }
    }

}
