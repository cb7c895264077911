/*
 * Fills a six-slot card straight from bItems in order, with no filtering. initView makes slots
 * laid out to match their parent's height twice the album height and the rest one album height.
 * bindView binds as many items as there are both slots and items, takes the title from the first
 * item, and resets the unused trailing slots to a placeholder.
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

import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = 2131558545, mType = 10603)
public class CardSub603ViewHolder extends BaseNewViewHolderPad<Card> {

    @BindViews({R.id.card_item0, R.id.card_item1, R.id.card_item2, R.id.card_item3, R.id.card_item4, R.id.card_item5})
    List<BItemView> mAlbumViewList;
    @BindView(R.id.card_title)
    PadCardTitleView mCardTitle;

    public CardSub603ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }


    //移除尾部固定数量的View的tag
    private void clearTrailingItems(List<BItemView> itemViews, int count) {
        // size is the last index, and clearing walks back from it count times: six slots and count
        // 2 clear slots 5 and 4, while count 6 from zero items clears all six. A count of zero or
        // below clears nothing.
        int size = itemViews.size() - 1;
        if (count >= 1 && size >= 1) {
            for (int i = 0; i < count; i++) {
                itemViews.get(size - i).setTag(null);
                itemViews.get(size - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        for (BItemView albumView : mAlbumViewList) {
            ViewGroup.LayoutParams params = albumView.getLayoutParams();
            // Example: album height 200 makes a MATCH_PARENT slot 400 high, with a width of 400
            // times its aspect ratio.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                params.height = ScreenUtils.getInstance().getAlbumHeight();
            }

            params.width = (int) (params.height * albumView.getAspectRatio());
            albumView.setLayoutParams(params);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        // Returning before super.bindView means the base class is not bound at all when there are
        // no items.
        if (data.bItems == null) {
            return;
        }
        super.bindView(data, position);
        // Binds the smaller of slot count and item count; four items fill slots 0 to 3.
        for (int i = 0, bItemsSize = data.bItems.size(), albumViewListSize = mAlbumViewList.size(); i < albumViewListSize && i < bItemsSize; i++) {
            this.mAlbumViewList.get(i).setTag(data.bItems.get(i));
            this.mAlbumViewList.get(i).setStatics(this.mBabelStatics);
            this.mAlbumViewList.get(i).bind(data.bItems.get(i));
            if (i == 0) {
                mCardTitle.bindCard(data.bItems.get(i));
            }
        }
        // With more items than slots the count is negative and nothing is cleared.
        clearTrailingItems(mAlbumViewList, (mAlbumViewList.size() - data.bItems.size()));
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @OnLongClick
    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override public void sendItemPingback() {
        // Returns early when the list is null or empty, as judged by StringUtils.isNullOrEmpty.
        if (StringUtils.isNullOrEmpty(mAlbumViewList)) return;
        for (BItemView bItemView : mAlbumViewList) {
            bItemView.sendShowPingback();
        }
    }
}
