/*
 * Renders a ranking card of up to five album tiles with three rank badges, a background image and
 * a "more" button, and turns taps on the button or background into a launch of SpecialActivity.
 * initView sizes the tiles once from the screen item height. bindView then fills the tiles from
 * the card's item list in order, paints badges on the first tiles and stores the last item as the
 * tag of the button and of the background. onClick later reads that tag back to build the launch
 * extras, so bindView must run before those views can open anything. Other taps and long presses
 * go to the base holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import app.log5.ListUtils;

import app.player.dialog.LoginChecker;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558632, mType = 650)
public class CardSub650ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * 榜单卡Ui 总共5位， icon 相应展示
     */
    @BindViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    List<BItemView> mAlbumViewList;
    /**
     * Rank badge overlays, indexed in step with the tiles, so badge i sits on tile i and takes
     * MASK_BACKGROUNDS[i].
     */
    @BindViews({R.id.rank_no1, R.id.rank_no2, R.id.rank_no3})
    List<ImageView> mMaskImgList;
    @BindView(R.id.more_rank_list_bt)
    FrescoImageView more_rank_list_bt;
    @BindView(R.id.rank_card_bg)
    FrescoImageView rank_card_bg;
    /**
     * Badge drawables, one per entry of mMaskImgList in the same order; bindView indexes this
     * array only below the mask list size, so the list must not be longer than the array.
     */
    private static final int[] MASK_BACKGROUNDS = {2131232906, 2131232907, 2131232908};

    public CardSub650ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Walks back from the last tile and, for each of the last extra tiles, drops its tag and shows
     * the placeholder image; it does nothing when extra is below 1 or the list has fewer than two
     * tiles.
     */
    private void hideExtraAlbumViews(List<BItemView> albumViewList, int extra) {
        int pos = albumViewList.size() - 1;
        if (extra >= 1 && pos >= 1) {
            for (int i = 0; i < extra; i++) {
                albumViewList.get(pos - i).setTag(null);
                albumViewList.get(pos - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //动态的设置view高宽
        for (BItemView albumView : mAlbumViewList) {
            ViewGroup.LayoutParams layoutParams = albumView.getLayoutParams();
            // A tile laid out as MATCH_PARENT is treated as a double-height tile: with an item
            // height of 200 px and 15dp at 45 px, it gets 310 px here, and a normal tile gets 155
            // px.
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = (ScreenInfo.getInstance().getItemHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp)) * 2;
            } else {
                layoutParams.height = ScreenInfo.getInstance().getItemHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
            }
            // Width follows the tile's aspect ratio and is truncated to int, so a 155 px tile at
            // ratio 0.75 gets 116 px.
            layoutParams.width = (int) (layoutParams.height * albumView.getAspectRatio());
            albumView.setLayoutParams(layoutParams);
        }
        if (!ListUtils.isEmpty(mAlbumViewList)) {
            ViewGroup.MarginLayoutParams itemViewLp =
            (ViewGroup.MarginLayoutParams) mAlbumViewList.get(0).getLayoutParams();
            // Only the first tile gets a left margin, 0.86 of the item height, so an item height
            // of 200 px gives 172 px.
            itemViewLp.leftMargin = (int)(ScreenInfo.getInstance().getItemHeight() * 0.86f);
            mAlbumViewList.get(0).setLayoutParams(itemViewLp);
        }

    }


    @Override
    public void bindView(Card mData, int position) {
        super.bindView(mData, position);
        // With no items there is nothing to tag, and returning here also keeps the last-item
        // lookups below from indexing an empty list.
        if (mData == null || ListUtils.isEmpty(mData.bItems)) {
            return;
        }
        // Both images come from the card's extra strings, falling back to an empty URL when a key
        // is absent.
        rank_card_bg.setImageUrl(mData.getOtherStr("card_bg_pad",""));
        more_rank_list_bt.setImageUrl(mData.getOtherStr("btn_bg",""));
        int bSize = mData.bItems.size();
        int albumSize = mAlbumViewList.size();
        int maskSize = mMaskImgList.size();
        // Binds min(tile count, item count) tiles, each tagged with its item so that clicks and
        // pingbacks can find it.
        for (int i = 0; i < albumSize && i < bSize; i++) {

            mAlbumViewList.get(i).setTag(mData.bItems.get(i));
            mAlbumViewList.get(i).setStatics(mBabelStatics);
            mAlbumViewList.get(i).bind(mData.bItems.get(i));
            if (i < maskSize) {
                //设置背景
                mMaskImgList.get(i).setBackgroundResource(MASK_BACKGROUNDS[i]);
            }

        }
        hideExtraAlbumViews(mAlbumViewList, albumSize - (bSize - 1));
        // The button and the background both carry the last item of the list; onClick casts this
        // tag to _B.
        more_rank_list_bt.setTag(mData.bItems.get(mData.bItems.size() - 1));
        rank_card_bg.setTag(mData.bItems.get(mData.bItems.size() - 1));
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Only the button and the background are handled here; tile clicks fall through to the
        // base class.
        if (view.getId() == R.id.more_rank_list_bt || view.getId() == R.id.rank_card_bg) {
            // When offline, a network dialog is shown and neither a pingback nor navigation
            // happens.
            if (NetworkUtils.isOffline()) {
                LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
            } else {
                String more_block = "more";

                // The click pingback is sent before the tag is checked, so it goes out even when
                // no activity is launched.
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(mBabelStatics, "card_video_top_rebo", more_block));
                Bundle bundle = new Bundle();
                bundle.putString("topic_type", "2");
                _B tag = (_B) view.getTag();
                bundle.putSerializable("key", tag);
                // The activity starts only when the tag, its click_event and the event's data are
                // all non-null.
                if (tag != null) {
                    if (tag.click_event != null) {
                        if (tag.click_event.data != null) {
                            // open_type 2 with an empty from_type defaults fromtype to "84"; in
                            // every other case from_type is passed through as is, even when it is
                            // empty.
                            if (tag.click_event.data.open_type == 2 && TextUtils.isEmpty(tag.click_event.data.from_type)) {
                                bundle.putString("fromtype", "84");
                            } else {
                                bundle.putString("fromtype", tag.click_event.data.from_type);
                            }

                            bundle.putString("fromsubtype", tag.click_event.data.from_subtype);

                            Intent intent = new Intent(mContext, SpecialActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    @OnLongClick
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }


    @Override
    public void sendItemPingback() {
        if (StringUtils.isEmptyList(mAlbumViewList)) {
            return;
        }

        // Sends the show pingback for every tile in the list, whether it is bound to an item or
        // reset to a placeholder.
        for (BItemView view : mAlbumViewList) {
            view.sendShowPingback();
        }

    }
}
