/*
 * Shows up to two album tiles from a card in an editable row, each tile paired with a delete icon.
 * initViews binds the views and sizes each tile from the screen item height. bindData fills the
 * tiles from the card's bItems and shows the delete icons only when editMode is set. A click on an
 * ImageView hides that view and reports through actionListener; any other click goes to the
 * superclass.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import logging.Logger;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;

public class HomeLibTypeEditViewHolder extends CardViewHolder {

    /**
     * Tiles in layout order. bindData indexes this list in step with the card's bItems, so a card
     * may hold at most two items.
     */
    @BindViews({R.id.album_num_1, R.id.album_num_2})
    List<BItemView> mAlbumViewList;

    /**
     * Delete icons, matched by index to mAlbumViewList. bindData gives each icon its album id as
     * the tag.
     */
    @BindViews({R.id.item_delete_button_1, R.id.item_delete_button_2})
    List<View> mDelIconViewList;
    /**
     * Copied from the card's float_type on each bind and sent with every delete action.
     */
    private int floatType;


    public HomeLibTypeEditViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View mRootView) {
        // Binding must run first, because the loop below reads mAlbumViewList and ButterKnife
        // fills it here.
        ButterKnife.bind(this, mRootView);
        for (BItemView itemView : mAlbumViewList) {

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // A tile laid out as MATCH_PARENT spans two item heights and any other tile spans one.
            // For example, an item height of 200 px gives a tile 400 or 200 px tall.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                itemView.getLayoutParams().height = ScreenInfo.getInstance().getItemHeight() * 2;
            } else {
                itemView.getLayoutParams().height = ScreenInfo.getInstance().getItemHeight();
            }
            // Width follows from the new height and the view's aspect ratio, so a 200 px height at
            // ratio 1.5 gives 300 px. params is the object getLayoutParams returned, so
            // setLayoutParams re-applies these edited values.
            itemView.getLayoutParams().width = (int) (itemView.getLayoutParams().height * itemView.getAspectRatio());
            itemView.setLayoutParams(params);
        }

    }

    @Override
    @OnClick
    public void onClick(View view) {
        if (view instanceof ImageView) {

            view.setVisibility(View.GONE);
            // delete icon: report the album id and the card's float type
            actionListener.onAction(null, new Object[]{0, view.getTag(), floatType});
        } else {
            super.onClick(view);
        }
    }

    @Override
    @OnLongClick
    public boolean onLongClick(View v) {

        return super.onLongClick(v);
    }

    @Override
    public void bindData(Object object) {
        Logger.log(TAG, " bindViewHolder");
        // Data that is not a Card leaves the holder unchanged, so it keeps whatever it showed
        // before.
        if (!(object instanceof Card)) return;
        Card mCard = (Card) object;
        this.card = mCard;
        floatType = card.float_type;
        // Each item's tile gets the item as both tag and data. Its delete icon gets the album id
        // from click_event.data, so every item needs a click_event with data.
        for (int i = 0; i < mCard.bItems.size(); i++) {
            mAlbumViewList.get(i).setTag(mCard.bItems.get(i));
            mAlbumViewList.get(i).setData(mCard.bItems.get(i));
            mDelIconViewList.get(i).setTag(mCard.bItems.get(i).click_event.data.album_id);
            mDelIconViewList.get(i).setVisibility(editMode ? View.VISIBLE : View.GONE);
            mAlbumViewList.get(i).setVisibility(View.VISIBLE);


        }
        // With one item, the second tile and its icon are hidden. With zero items, only the last
        // of each is hidden and the first keeps its previous state.
        if (mAlbumViewList.size() > mCard.bItems.size()) {
            mAlbumViewList.get(mAlbumViewList.size() - 1).setVisibility(View.GONE);
            mDelIconViewList.get(mDelIconViewList.size() - 1).setVisibility(View.GONE);
        }
    }

}
