/*
 * Shows a card as one large BItemView built from the first _B in card.bItems. A badge image is
 * hidden for subshow type 29. The item is sized once in the constructor to two album heights plus
 * two gaps, and clicks and long clicks go to the base holder's handlers.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

/**
 * 专题类
 */
@ViewHolder(mLayoutId = 2131560726,mType = {35,29})
public class SpecialViewHolder extends BaseNewViewHolder<Card> {

    BItemView bItemView;
    ImageView badgeView;
    public SpecialViewHolder(Context context, View view) {
        super(context, view);
        bItemView=view.findViewById(R.id.spec_b_item);
        badgeView=view.findViewById(R.id.badge_back);
        bItemView.setOnClickListener(this::onClick);
        bItemView.setOnLongClickListener(this::onLongClick);
        adjustItemSize(view);
    }
    // Height is twice getAlbumHeight() plus twice getDeliverSpace(), and width follows from
    // BItemView's aspect ratio. With album height 300, space 20 and ratio 1.5, the item is 640
    // high and 960 wide.
    private void adjustItemSize(View view){
        ViewGroup.LayoutParams layoutParams=bItemView.getLayoutParams();
        layoutParams.height=(ScreenUtils.getInstance().getAlbumHeight()<<1)+2*ScreenUtils.getInstance().getDeliverSpace();
        layoutParams.width=(int)(layoutParams.height*bItemView.getAspectRatio());
        bItemView.setLayoutParams(layoutParams);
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
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card or an empty bItems list leaves the views as the previous bind set them.
        if(card!=null)
        {
            List<_B> list = card.bItems;
            if (list != null && !list.isEmpty()) {
                // Only the first item is shown. The badge is hidden for subshow_type 29 and
                // shown for other types.
                _B item = list.get(0);
                if(card.subshow_type==29){
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                }
                // Tag and statics are set on BItemView before bind(item) runs.
                bItemView.setTag(item);
                bItemView.setStatics(mBabelStatics);
                bItemView.bind(item);
            }
        }
    }

}
