/*
 * Shows a type 503 card as a horizontally scrolling list of its items, with an optional banner
 * above it. The constructor gives the list a horizontal linear layout. Each bind sets the banner's
 * visibility from the card's showBanner extra and feeds the items to one adapter, which is created
 * on the first bind and reused afterwards. Item pingbacks are handed to the list, and the
 * card-level pingback is turned off.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_503_layout, mType = {503})
public class CardSub503ViewHolder extends BaseNewViewHolder<Card> {
    CartoonRecyclerView recyclerView;
    BMaskView maskView;
    private BaseNewRecyclerAdapter<_B> adapter;

    public CardSub503ViewHolder(Context context, View root) {
        super(context, root);
        recyclerView = (CartoonRecyclerView) root.findViewById(R.id.content);
        maskView = (BMaskView) root.findViewById(R.id.maskView);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void sendItemPingback() {
        if (recyclerView != null) {
            recyclerView.sendItemPingbacks();
        }
    }

    @Override
    public void bindView(Card bean, int position) {
        super.bindView(bean, position);
        List<_B> items = bean.bItems;
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the exact string "true" shows the banner; a missing extra falls back to "false" and
        // hides it.
        boolean showBanner = StringUtils.contentEquals(bean.getOtherStr("showBanner", "false"), "true");
        if (showBanner) {
            maskView.setBanner(bean.top_banner);
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        // The adapter is built once per holder, so later binds only replace its data instead of
        // attaching a new adapter to the list.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<_B>(mContext, 1119, mRpage);
            adapter.setBabelStatics(mBabelStatics);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData((bean.bItems));
    }
}
