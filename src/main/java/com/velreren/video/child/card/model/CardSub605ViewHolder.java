/*
 * Shows a card's items in a horizontally scrolling two-row grid under an optional banner title.
 * initView sets up the grid layout manager and sends a block show pingback. bindView creates the
 * adapter on the first bind that has items, and after that only replaces its data. Item pingbacks
 * are delegated to the recycler view, and the card-level pingback is turned off.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558547, mType = 10605)
public class CardSub605ViewHolder extends BaseNewViewHolder<Card> {
    public CardSub605ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @BindView(R.id.content)
    CartoonRecyclerView mBRecyleView;
    @BindView(R.id.card_title)
    PadCardTitleView mCardTitle;
    private BaseNewRecyclerAdapter<_B> adapter;
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // With horizontal orientation, the span count of 2 gives two rows; items fill each column
        // top to bottom, and the grid scrolls sideways.
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(mContext, 2,
                RecyclerView.HORIZONTAL, false);
        gridLayoutManager.setTag("CardSub605ViewHolder");
        mBRecyleView.setLayoutManager(gridLayoutManager);
        // Sent from initView, so it does not depend on any card's data.
        PingbackSender.sendBlockShowPingback(mRpage, "dhw_fig_donghua_result", 0);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        List<_B> bItems = data.bItems;
        // With no items, the title is hidden and the adapter is emptied.
        if(bItems ==null || bItems.size() == 0){
            mCardTitle.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(new ArrayList<_B>());
            }
            return;
        }
        // The banner is shown only when the card's showBanner value is exactly "true"; a missing
        // key falls back to "false", which hides the title.
        boolean isShowBanner = StringUtils.isEqual(data.getOtherStr("showBanner", "false"), "true");
        if (isShowBanner) {
            mCardTitle.bindBanner(data.top_banner);
            mCardTitle.setVisibility(View.VISIBLE);
        } else {
            mCardTitle.setVisibility(View.GONE);
        }

        // The adapter is created and attached only once, on the first bind with items; later binds
        // reuse it and only replace its data.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<_B>(mContext, 1126, this.mRpage);
            adapter.setBabelStatics(this.mBabelStatics);
            mBRecyleView.setAdapter(adapter);
        }
        List<_B> bItems1 = data.bItems;
        adapter.setData(bItems1);
        mCardTitle.bindBanner(data.top_banner);
    }
    @Override
    public void sendItemPingback() {
        if (mBRecyleView != null) {
            mBRecyleView.sendItemPingbacks();
        }
    }


    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
