/*
 * Shows a card with four item views under a title in a tablet card layout. initView sizes each
 * item once, from the screen's standard item height and the item's aspect ratio. bindView fills
 * the items in order from the card's bItems, takes the title from the first item and resets unused
 * trailing items to a placeholder. Clicks and long clicks on items reach this holder through the
 * generated binding and go straight on to the base holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.velreren.video.child.annotation.ViewHolder;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558546, mType = 10604)

public class CardSub604ViewHolder extends BaseNewViewHolderPad<Card> {
    public CardSub604ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }
    @BindView(R.id.card_title)
    PadCardTitleView mCardTitle;
    @BindViews({R.id.card_item0, R.id.card_item1, R.id.card_item2, R.id.card_item3})
    List<BItemView> mAlbumViewList;
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Runs exactly four times, once for each of the four ids bound into mAlbumViewList.
        for (int i = 0; i < 4; i++) {

            BItemView albumFrescoView = mAlbumViewList.get(i);
            ViewGroup.LayoutParams layoutParams = albumFrescoView.getLayoutParams();
            // A MATCH_PARENT height marks a tall item that becomes twice the standard item
            // height. Any other height becomes one item height.
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            // Width follows height: a standard height of 200 px with an aspect ratio of 0.75 gives
            // width 150, and a MATCH_PARENT item gets 400 by 300.
            layoutParams.width = (int) (layoutParams.height * albumFrescoView.getAspectRatio());
            albumFrescoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        if (data.bItems == null) {
            return;
        }
        // Works on a copy, so whatever doFilterHistoryCard does to the list leaves data.bItems
        // unchanged.
        List<_B> albums = new ArrayList<>(data.bItems);

        // Only the card whose id is card_cainizaizhui is filtered; data.id must be non-null here.
        if(data.id.equals("card_cainizaizhui")){
            doFilterHistoryCard(albums);
        }

        int albumSize = albums.size();
        int itemSize = mAlbumViewList.size();
         // Binds only the first min views; for example, 2 albums on 4 views binds views 0 and 1.
         int min = Math.min(albumSize, itemSize);
        for (int i = 0; i < min; i++) {
            _B album = albums.get(i);
            mAlbumViewList.get(i).setTag(album);
            mAlbumViewList.get(i).setStatics(mBabelStatics);
            mAlbumViewList.get(i).bind(album);
            if(i==0){
                mCardTitle.bindCard(album);
            }
        }
        // Passes the number of views left without an album; with 2 albums this is 4 - 2 = 2, and
        // views 3 and 2 are reset.
        clearTrailingItems(mAlbumViewList, itemSize - min);
    }

    // Resets the last "count" item views to placeholders.
    private void clearTrailingItems(List<BItemView> frescoViews, int count) {
        // Index of the last view; views are cleared from the end backwards, so with four views and
        // count 2, indexes 3 and 2 are reset.
        int size = frescoViews.size() - 1;
        if (count < 1 || size < 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            frescoViews.get(size - i).setTag(null);
            frescoViews.get(size - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    @OnLongClick
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // Calls sendShowPingback on all four item views, whether or not the last bindView gave
        // them an album.
        if (StringUtils.isEmpty(mAlbumViewList)) {
            return;
        }
        for (BItemView v : mAlbumViewList) {
            v.sendShowPingback();
        }
    }


}
