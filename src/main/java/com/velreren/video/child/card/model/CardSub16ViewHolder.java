/*
 * Binds up to seven card items into seven BItemView slots, taking a video mark from the first
 * item. The constructor collects the slots in a fixed order, wires click and long-click to the
 * base handlers and sizes each slot once. bindView then tags and binds the items in slot order and
 * puts placeholders into slots that have no item.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558687, mType = 16)
public class CardSub16ViewHolder extends BaseNewViewHolder<Card> {

    List<BItemView> itemViews;
    BVerMaskView verMaskView;

    public CardSub16ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemViews = new ArrayList<BItemView>();
        itemViews.add((BItemView) convertView.findViewById(2131362059));
        itemViews.add((BItemView) convertView.findViewById(2131362063));
        itemViews.add((BItemView) convertView.findViewById(2131362065));
        itemViews.add((BItemView) convertView.findViewById(2131362066));
        itemViews.add((BItemView) convertView.findViewById(2131362067));
        itemViews.add((BItemView) convertView.findViewById(2131362069));
        itemViews.add((BItemView) convertView.findViewById(2131362070));
        verMaskView = (BVerMaskView) convertView.findViewById(2131364719);
        for (BItemView biv : itemViews) {
            biv.setOnClickListener(this::onClick);
            biv.setOnLongClickListener(this::onLongClick);
        }
        resizeItems();
    }

    /**
     * Slots whose layout height is MATCH_PARENT become two album heights tall, the others one, and
     * the width is the height times the slot's aspect ratio. For example, album height 200 with
     * ratio 0.75 gives 150 wide, or 300 for a double slot. The MATCH_PARENT height is overwritten,
     * so this runs only once per holder.
     */
    private void resizeItems() {
        for(BItemView item : itemViews){
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT){
                lp.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            }else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            lp.width = (int) (lp.height * item.getAspectRatio());
            item.setLayoutParams(lp);
        }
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
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView image : itemViews) {
                image.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int pos) {
        // Only a null list skips the bind. An empty list binds nothing and gives every slot the
        // placeholder.
        if (null == data.bItems) {
            return;
        }
        super.bindView(data, pos);
        int visual_count = itemViews.size();
        int item_count = data.bItems.size();
        // Bounded by both counts, so items past the seventh are ignored and a shorter list fills
        // slots starting from the first.
        for (int i = 0; i < visual_count && i < item_count; i++) {
            itemViews.get(i).setTag(data.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(data.bItems.get(i));
            // 处理视频角标
            if (i == 0) {
                verMaskView.bindMark(data.bItems.get(i));
            }
        }
        // Every unfilled slot gets the placeholder.
        for (int i = item_count; i < visual_count; i++) {
            itemViews.get(i).setTag(null);
            itemViews.get(i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

}
