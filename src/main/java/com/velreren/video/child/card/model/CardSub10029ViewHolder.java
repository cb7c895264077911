/*
 * Shows a card's first item in one double-height item view, with a badge image picked by list
 * position for positions 0 to 2 of cards whose subshow_type is 29.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mType = 10029, mLayoutId = 2131558664)
public class CardSub10029ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Badges for positions 0, 1 and 2, indexed directly by pos.
     */
    private static final int[] backgroundIds = {
            2131234375,
            2131234376,
            2131234377
    };

    BItemView itemView;
    ImageView imageView;


    public CardSub10029ViewHolder(Context mContext, View rootView) {
        super(mContext, rootView);
        itemView = (BItemView) rootView.findViewById(2131364726);
        imageView = (ImageView) rootView.findViewById(2131362077);
        itemView.setOnClickListener(this::onClick);
        itemView.setOnLongClickListener(this::onLongClick);
        resizeItemView();
    }

    /**
     * The height spans two album heights plus two divider spaces: album height 200 and space 10
     * give 420, and width then follows the view's aspect ratio.
     */
    private void resizeItemView() {
        ViewGroup.LayoutParams itemParam = itemView.getLayoutParams();
        itemParam.height = (ScreenUtils.getInstance().getAlbumHeight() << 1) + ScreenUtils.getInstance().getDeliverSpace() * 2;
        itemParam.width = (int) (itemParam.height * itemView.getAspectRatio());
        itemView.setLayoutParams(itemParam);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card cardItems, int pos) {
        // super.bindView runs even for an empty list, which then leaves the badge and item view as
        // previously bound.
        super.bindView(cardItems, pos);
        List<_B> cardItemList = cardItems.bItems;
        if (cardItemList == null || cardItemList.isEmpty()) {
            return;
        }
        // Null and empty lists both return above.
        _B cardItem = cardItemList.get(0);
        // The badge changes only for subshow_type 29; for other types imageView is
        // hidden.
        if (cardItems.subshow_type == 29) {
            // Positions 0 to 2 each pick their own badge; later positions hide it.
            if (pos < 3) {
                imageView.setBackgroundResource(backgroundIds[pos]);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Only the first item is bound; any further items in the list are ignored.
        itemView.setTag(cardItem);
        itemView.setStatics(mBabelStatics);
        itemView.bind(cardItem);
    }

}
