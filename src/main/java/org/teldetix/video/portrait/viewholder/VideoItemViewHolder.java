/*
 * Renders a recommended video card on the portrait player screen; tapping its cover either
 * switches playback to that video or passes an ad click on. bindView stores the item and
 * re-subscribes to the player store's current player info, so the cover gets a border while the
 * playing album matches the item; it also fills the cover, title and "tr" mark. onClick uses the
 * stored item. It stops with a toast for albums in the user-control list or the album already
 * playing. Otherwise it calls pausePlayback, sends a click pingback, and then either hands ad
 * event types to the ad handler or builds PlayData with statistics and plays it. The subscription
 * is disposed on rebind and on recycle.
 */
package org.teldetix.video.portrait.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.util2.UnitValue;

import app.pingback3.PingbackComponents;

import keep.KeepAnnotation;

import mvi.core.Disposable;

import app.album.ExtensionsKt;

import app.playback.PlayerStatisticsHelper;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.MarkUtil;

import app.dialog5.AccountGuard;


import app.merch.PlayerSessionManager;

import ad.click.AdClickHandler;

import event.PlayDataUtils2;

@ViewHolder(mLayout = "phone_cartoon_player_video_item_layout", mType = 1267)
public class VideoItemViewHolder extends BaseNewViewHolder<_B>{
    public FrescoImageView coverImage;
    public FrescoImageView tagImage;
    public FontTextView titleText;
    /**
     * The last item bound, read by onClick.
     */
    private _B item;
    private Disposable disposable;
    @KeepAnnotation
    public VideoItemViewHolder(Context context, View rootView) {
        super(context, rootView);

    }

    private void bindViews(View root) {
        coverImage = root.findViewById(R.id.video_cover);
        tagImage = root.findViewById(R.id.video_tag);
        titleText = root.findViewById(R.id.video_text);
        // The cover is the only click target, and the listener is registered only when the view
        // exists.
        if(coverImage != null) coverImage.setOnClickListener(this::onClick);
    }

    private void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        bindViews(root);
    }

    @Override
    public void onClick(View v) {
        // Items without click_event data are ignored.
        if (item.click_event == null || item.click_event.data == null) {
            return;
        }

        String albumId = item.click_event.data.album_id;
        int type = item.click_event.type;
        // Event types 43 and 42 are handled as ad clicks
        boolean isAd = type == 43 || type == 42;
        if (!isAd) {
            // The account guard mode is reset only for non-ad clicks.
            AccountGuard.getInstance().setMode(0);
        }
        // This check runs before any player call, so a matching album only shows the toast.
        if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
            ToastUtils.showShortRes(R.string.same_cartoon_toast_str);
            return;
        }

        // Without a store instance the click does nothing further.
        if(PlayerStore.Companion.getInstance() == null){
            return;
        }

        PlayerInfo playerInfo = PlayerStore.Companion.getInstance().getState().getCurPlayerInfo();
        if(playerInfo != null && ExtensionsKt.matchesAlbum(playerInfo,item)){
            ToastUtils.showLongResDeprecated(AppContext.get(),R.string.recommend_self_toast_str);
            return;
        }
        // The current state's hash code is the key for both the UI handler and the session's babel
        // statics, so both lookups use the same value.
        int hashCode = PlayerStore.Companion.getInstance().getState().hashCode();
        PlayerUiHandler.getInstance(hashCode).pausePlayback(true, isAd ? 1 : 0, true);
        PingbackComponents.sendItemClick("dhw_player", item, item.show_order + "");

        if (isAd) {
            // Ad clicks are forwarded only when isEnabledClick allows it.
            if (isEnabledClick())
                AdClickHandler.getInstance().handleClick(v.getContext(), item, mBabelStatics);
        } else {
            PlayData playData = PlayDataUtils2.toPlayData(item);
            BabelStatics statics = PlayerSessionManager.sharedInstance().getBabelStatics(hashCode);
            if(statics == null){
                // Falls back to this holder's own statics when the session has none.
                statics = mBabelStatics;
            }
            PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item, 107, 4, statics);
            playData = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics).build();
            PlayerUiHandler.getInstance(hashCode).play(playData);
            // This second pausePlayback call, with false as the first argument, runs only after
            // play on the non-ad path.
            PlayerUiHandler.getInstance(hashCode).pausePlayback(false, isAd ? 1 : 0, true);
        }
    }

    @Override
    protected void onViewRecycled() {
        unsubscribe();
    }

    @Override
    protected void bindView(_B item, int index) {
        // A null item returns early and keeps the previously stored item.
        if(item == null){
            return;
        }
        this.item = item;
        unsubscribe();
        if (PlayerStore.Companion.getInstance() != null) {
            disposable = PlayerStore.Companion.getInstance().observeState(PlayerState::getCurPlayerInfo, playerInfo -> {
                // The instanceof check also filters out null player info.
                if (playerInfo instanceof PlayerInfo) {
                    if (ExtensionsKt.matchesAlbum(playerInfo,item)) {
                        // While the album matches, the border width comes from a dimension
                        // resource; otherwise it is set to 0, which clears it.
                        coverImage.setBorder2(Color.parseColor("#35cc67"), itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.video_cover_border_width));
                    } else {
                        coverImage.setBorder2(Color.parseColor("#35cc67"), 0);
                    }
                }
                return kotlin.Unit.INSTANCE;
            });
        }

        coverImage.setImageURI(Uri.parse(item.img));
        // The title is the first meta entry's text, or empty when meta is empty.
        String title = !TextHelper.isCollectionEmpty(item.meta) ? item.meta.get(0).text : "";
        titleText.setText(title);
        String markText = MarkUtil.getMarkText(item, "tr");
        // With no "tr" mark the tag view is hidden and binding stops here.
        if(TextUtils.isEmpty(markText)){
            tagImage.setVisibility(View.GONE);
            return;
        }
        tagImage.setImageUrl(markText);
        tagImage.setVisibility(View.VISIBLE);
    }
}
