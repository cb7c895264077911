/*
 * Shows a card's items in a grid-managed recycler view under a banner title, which the card's
 * showBanner setting can turn on. The layout manager is set up once at construction. The adapter
 * is created on the first bind that has items and is reused afterwards, with each later bind only
 * replacing its data. Card-level pingbacks are switched off and item pingbacks are left to the
 * recycler view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.widget.PadCardTitleView;

import com.velreren.video.child.pingback.PingbackSender;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558668, mType = 10505)
public class CardSub10505ViewHolder extends BaseNewViewHolder<Card> {

    CartoonRecyclerView recyclerView;
    PadCardTitleView titleView;
    private BaseNewRecyclerAdapter<_B> adapter;


    public CardSub10505ViewHolder(Context context, View itemView) {
        super(context, itemView);
        recyclerView = (CartoonRecyclerView) itemView.findViewById(R.id.content);
        titleView = (PadCardTitleView) itemView.findViewById(2131362768);
        setupRecyclerView();
    }


    private void setupRecyclerView() {
        GridLayoutManagerWrap gm = new GridLayoutManagerWrap(mContext,2,0,false).setTag("CardSub605ViewHolder");
        recyclerView.setLayoutManager(gm);
        // Sent once per holder at construction, not on each bind.
        PingbackSender.sendBlockShow(mRpage, "dhw_fig_donghua_result",0);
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
    public void bindView(Card data, int position) {

        super.bindView(data, position);
        List<_B> moduleList = data.bItems;
        // An empty card hides the title and empties any existing adapter, so a reused holder shows
        // no items from a previous card.
        if (moduleList == null || moduleList.size() == 0) {
            titleView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(new ArrayList<_B>());
            }
            return;
        }
        // Only the exact string true turns the banner on; a missing value defaults to false.
        boolean showBanner = TextHelper.contentEquals(data.getOtherStr("showBanner", "false"), "true");
        if (showBanner) {
            titleView.bindBanner(data.top_banner);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Built lazily, so a holder that only ever sees empty cards never creates one.
        if (adapter == null){
            adapter = new BaseNewRecyclerAdapter<>(mContext,1128, mRpage);
            adapter.setBabelStatics(mBabelStatics);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(moduleList);
        titleView.bindBanner(data.top_banner);
    }
}
