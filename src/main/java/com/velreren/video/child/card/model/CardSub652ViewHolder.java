/*
 * Binds a card of six item views, a mask view tied to the first item, and a round more button tied
 * to a seventh item. The constructor wires the click handlers and sizes the views from the screen
 * row height. bindView binds up to six items, tags the more button only when exactly seven items
 * exist, and turns unused trailing views into placeholders. A tap on the more button sends a
 * custom-click pingback for its tagged item before the base onClick runs.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.block_652, mType = 652)
public class CardSub652ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;
    BMaskView maskView;
    View moreButton;

    public CardSub652ViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);
        itemViews = new ArrayList<BItemView>();
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item1));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item2));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item3));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item4));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item5));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item6));
        maskView = (BMaskView) mRootView.findViewById(R.id.block_652_block534_item7);
        moreButton = mRootView.findViewById(R.id.more_button);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        moreButton.setOnClickListener(this::onClick);
        adjustItemSizes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击最后一个圆形的图片
        if (id == R.id.more_button) {

            // The tag is null unless the last bind had exactly seven items; in that case no
            // pingback is sent, but the base handler still runs.
            _B item = (_B) moreButton.getTag();
            if (item != null) {
                PingbackHelper.sendCustomClick(mBabelStatics, item);
            }
        }
        super.onClick(v);
    }

    /**
     * Works back from the last of the six views, clearing the tag and setting the placeholder on
     * holdNum of them. For example, with 4 items holdNum is 2, so block_item6 and block_item5
     * change.
     */
    private void hidePlaceholders(List<BItemView> rowViews, int holdNum) {
        int lastPos = rowViews.size() - 1;
        if (holdNum >= 1 && lastPos >= 1) {
            for (int i = 0; i < holdNum; i++) {
                rowViews.get(lastPos - i).setTag(null);
                rowViews.get(lastPos - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // This holder's pingback hook calls hideImage on each item view.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView view : itemViews) {
                view.hideImage();
            }
        }

    }

    @Override
    public void bindView(final Card model, int rowModelPos) {
        // A null list returns before super.bindView, so the base binding is skipped as well.
        if (model.bItems == null) {
            return;
        }
        super.bindView(model, rowModelPos);
        int realNum = model.bItems.size(); //真实数量
        int maxNum = itemViews.size(); //界面显示最大数量
        //Card 的前6个item绑定到需要显示的6个view上
        for (int index = 0; index < maxNum && index < realNum; index++) {
            itemViews.get(index).setTag(model.bItems.get(index));
            itemViews.get(index).setStatics(mBabelStatics);
            itemViews.get(index).bind(model.bItems.get(index));
            if (index == 0) {
                maskView.bindMark(model.bItems.get(index));
            }
        }

        //第七个item绑定到最后一个圆形的view上
        if (realNum == 7) {
            _B lastItem = model.bItems.get(6);
            moreButton.setTag(lastItem);
        } else {
            moreButton.setTag(null);
        }
        // With seven items holdNum is -1 and no view changes; with no items all six views become
        // placeholders.
        hidePlaceholders(itemViews, maxNum - realNum);
    }

    private void adjustItemSizes() {
        for (int index = 0; index < itemViews.size(); index++) {
            BItemView view = itemViews.get(index);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A MATCH_PARENT view gets twice the row height, and any other view gets one row
            // height. Its width is that height times the aspect ratio; for example, a 300 px row
            // with ratio 0.75 gives 225 px.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = ScreenUtils.getInstance().getRowHeight() * 2;
            } else {
                params.height = ScreenUtils.getInstance().getRowHeight();
            }
            params.width = (int)(params.height * view.getAspectRatio());
            view.setLayoutParams(params);
        }
    }
}
