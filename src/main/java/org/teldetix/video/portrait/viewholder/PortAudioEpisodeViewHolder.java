/*
 * Renders one audio episode row in a portrait player list and starts that episode when the row is
 * tapped. bindItemState subscribes to the player store's current player info, so the title colour,
 * playing indicator and cover border follow the episode that is playing; it also fills the title,
 * cover and corner mark. It sets a click listener that sends pingbacks and then goes through
 * onItemClick to playEpisode. The subscription is disposed before each rebind and on recycle, so
 * each holder keeps at most one observer. playEpisode turns the item into PlayData with statistics
 * and plays it through the UI handler for this holder's index, inside a focus guard.
 */
package org.teldetix.video.portrait.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.PlayDataHelper;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import mvi.core.Disposable;

import app.playback.PlayerStatisticsHelper;

import app.globals.AppContext;

import org.teldetix.video.cartoon.adapter.AbstractViewHolder;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.MarkUtil;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import app.resources6.DrawableResourceIds;

import app.util2.UnitValue;

import app.pingback3.PingbackHelper;

import event.PlayDataUtils2;

@ViewHolder(mLayout = "port_item_audio_episode",mType = 1271)
public class PortAudioEpisodeViewHolder extends AbstractViewHolder<_B> {

    FrescoImageView coverImage;
    FontTextView titleText;
    FrescoImageView checkIcon;
    FrescoImageView cornerTag;
    /**
     * Subscription to the player store's current player info; null when none is active.
     */
    private Disposable disposable;

    /**
     * The index passed to the base is later used to pick the player session and UI handler for
     * this row.
     */
    @KeepAnnotation
    public PortAudioEpisodeViewHolder(View v,int index){super(v,index);}

    /**
     * Called from initView; the four views must be bound before bindItemState, which uses them
     * without null checks.
     */
    private void bindViews(View root) {
        coverImage = root.findViewById(R.id.cartoon_album_cover);
        titleText = root.findViewById(R.id.audio_item_episode_title);
        checkIcon = root.findViewById(R.id.check);
        cornerTag = root.findViewById(R.id.markRight);
    }

    /**
     * The click target's tag is the bound item, set in bindItemState. Items without click_event data
     * are ignored. Tapping the episode that is already playing in this session shows a toast and
     * does not restart playback.
     */
    private void playEpisode(View v) {
        _B item = (_B) v.getTag();
        if(item == null || item.click_event == null || item.click_event.data == null){
            return;
        }
        // The session's current video id for this index is compared with the item's tv_id, so a
        // second tap on the same episode only shows the toast.
        String curTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(index);
        if(TextHelper.contentEquals(item.click_event.data.tv_id,curTvId)){
            ToastUtils.showLongResDeprecated(AppContext.get(),R.string.audio_play_already_str);
            return;
        }
        PlayData playData = PlayDataUtils2.toPlayData(item);
        Map<String, String> extend = new LinkedHashMap<>();
        if (item.click_event.eventStatistics != null && !TextUtils.isEmpty(item.click_event.eventStatistics.c_rtype))
            extend.put("c_rtype", item.click_event.eventStatistics.c_rtype);
        extend.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
        // qpid falls back to the album id when the converted PlayData has no tv id.
        extend.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
        // Statistics are built from the item and this session's babel statics; the numeric
        // arguments are passed through as they are.
        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item, 107, 1, PlayerSessionManager.sharedInstance().getBabelStatics(index));
        // The builder copies the converted PlayData, then replaces its statistics and turns off
        // setSaveRc.
        playData = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics)
                .setSaveRc(false)
                .build();
        // playData is reassigned above, so the lambda needs this separate effectively final copy.
        PlayData finalPlayData = playData;
        LockScreenPlaybackCoordinator.runWithFocusGuard(index, () -> PlayerUiHandler.getInstance(index).play(finalPlayData));
    }

    /**
     * Nulling the field after dispose makes repeated calls no-ops; it runs on every rebind and on
     * recycle.
     */
    private void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void bind(_B data, int holderPos, int viewType, int itemCount) {
        super.bind(data,holderPos,viewType,itemCount);
    }

    @Override
    protected void bindItemState(_B data, boolean refresh, boolean fromRest, int cardPos, int holderPos, int cardItemCount) {
        // A null item returns early, leaving the previous styling and subscription in place.
        if(data == null){
            return;
        }
        // The previous observer must be dropped first, or a reused holder would keep restyling its
        // views for the item it showed before.
        unsubscribe();
        // With no store instance, no observer is attached and the playing highlight is never
        // applied.
        if (PlayerStore.Companion.getInstance() != null) {
            disposable = PlayerStore.Companion.getInstance().observeState(PlayerState::getCurPlayerInfo, playerInfo -> {
                if (playerInfo != null) {
                    String albumId = playerInfo.getAlbumInfo().getId();
                    String tvId = playerInfo.getVideoInfo().getId();
                    // Both the album id and the tv id must match; Objects.equals also counts two
                    // nulls as equal.
                    if (data.click_event != null && data.click_event.data != null &&
                            Objects.equals(albumId, data.click_event.data.album_id) &&
                            Objects.equals(tvId, data.click_event.data.tv_id)) {
                        // Playing style: green title, the playing indicator in checkIcon, and a
                        // cover border whose width comes from a dimension resource.
                        titleText.setTextColor(Color.parseColor("#00D15C"));
                        titleText.setSelected(true);
                        checkIcon.setVisibility(View.VISIBLE);
                        checkIcon.setAspectRatio(1f);
                        checkIcon.loadImageResource(R.drawable.audio_playing_indicator);
                        coverImage.setBorder2(Color.parseColor("#00D059"), context.getResources().getDimensionPixelOffset(R.dimen.playing_border_width));
                    } else {
                        titleText.setTextColor(Color.parseColor("#444444"));
                        titleText.setSelected(false);
                        // When not playing, checkIcon shows the item's "bl" mark if it has one;
                        // otherwise it becomes INVISIBLE, so it keeps its layout space.
                        String mark = MarkUtil.getMarkText(data, "bl");
                        if (!TextUtils.isEmpty(mark)) {
                            checkIcon.setVisibility(View.VISIBLE);
                            checkIcon.setAspectRatio(1f);
                            checkIcon.setImageUrl(mark);
                        } else {
                            checkIcon.setVisibility(View.INVISIBLE);
                        }
                        // A border width of 0 clears any border left by an earlier playing state.
                        coverImage.setBorder2(Color.parseColor("#00D059"), 0);
                    }
                }
                // The observer is a Kotlin function type, so it must return Unit.
                return kotlin.Unit.INSTANCE;
            });
        }

        titleText.setFocusable(false);
        // The title is set only when meta or other info exists; otherwise the text is left as it
        // was.
        if ((data.meta != null && data.meta.size() > 0) || data.hasOtherInfo()) {
            titleText.setText(getTitleText(data));
        }
        titleText.setTag(-1);
        // playEpisode reads the item back from this tag.
        itemView.setTag(data);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page info is cached with the card position and the click pingback is sent before
                // playback starts.
                PingbackHelper.cachePageInfo("dhw_audio", "dhw_audio_mullist", String.valueOf(cardPos));
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), "dhw_audio_mullist", String.valueOf(cardPos)).setFlag(true));

                onItemClick(PortAudioEpisodeViewHolder.this, v);
            }
        });

        coverImage.setImageUrl(data.img);
        String tag = MarkUtil.getMarkText(data, "tr");
        // On large screens the corner mark is resized; the cast assumes the view sits in a
        // RelativeLayout.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cornerTag.getLayoutParams();
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.corner_mark_width_large);
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.corner_mark_height_large);
            cornerTag.setLayoutParams(lp);
        }
        // An empty "tr" mark hides the corner tag entirely.
        if (TextUtils.isEmpty(tag)) {
            cornerTag.setVisibility(View.GONE);
        } else {
            // These corner mark types are hidden once the user is logged in
            if (MarkUtil.getMarkType(data, "tr") == 1015
                    || MarkUtil.getMarkType(data, "tr") == 10151370
                    || MarkUtil.getMarkType(data, "tr") == 1016
                    || MarkUtil.getMarkType(data, "tr") == 10161370) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    cornerTag.setVisibility(View.GONE);
                } else {
                    cornerTag.setVisibility(View.VISIBLE);
                    cornerTag.setImageUrl(tag);
                }
            } else {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setImageUrl(tag);
            }
        }
    }

    /**
     * Picks the first non-empty value: other "subtitle", then other "_t", then the text of the
     * first meta entry when the list passes isEmptyList; otherwise "". For example, with no
     * subtitle but _t "Ep", it returns "Ep".
     */
    private String getSubtitle(_B data) {
        if (data.hasOtherInfo() && !StringUtils.isEmpty(data.other.get("subtitle")))
            return data.other.get("subtitle");
        else if (data.hasOtherInfo() && !StringUtils.isEmpty(data.other.get("_t")))
            return data.other.get("_t");
        else if (!StringUtils.isEmptyList(data.meta, 1) && !StringUtils.isEmpty(data.meta.get(0).text))
            return data.meta.get(0).text;
        return "";
    }

    /**
     * Preview tv ids show only the subtitle; other episodes get show_order, a space and the
     * subtitle, so show_order 3 with subtitle "Intro" gives "3 Intro".
     */
    private String getTitleText(_B data) {
        if (data != null && data.click_event != null && data.click_event.data != null && PlayDataHelper.isPreviewTvId(data.click_event.data.tv_id))
            return getSubtitle(data);
        return data.show_order + " " + getSubtitle(data);
    }

    @Override
    public void initView(View root) {
        // The base initialisation runs first, then the views are looked up.
        super.initView(root);
        bindViews(root);
    }

    @Override
    protected void onViewRecycled() {
        // Drops the subscription so a recycled row stops reacting to player changes.
        unsubscribe();
    }

    /**
     * Static entry point used by the click listener to reach the holder's playEpisode.
     */
    static void onItemClick(PortAudioEpisodeViewHolder holder, View v) {
        holder.playEpisode(v);
    }
}
