/*
 * Shows a card's items in a horizontal list. When the card's "dataType" is "video", a label is
 * shown, as a title view above the list on large screens or as a mask overlay on others. With the
 * label shown, the list is cut to its first two items and the second is marked with a "dataFinish"
 * entry. The adapter is created on the first non-empty bind and reused. Item pingbacks are sent
 * through the recycler view instead of a card pingback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558711, mType = 583)
public class CardSub583ViewHolder extends BaseNewViewHolder<Card> {

    CartoonRecyclerView recyclerView;
    BMaskView maskView;
    PadCardTitleView titleView;

    private BaseNewRecyclerAdapter<_B> adapter;

    public CardSub583ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        recyclerView = (CartoonRecyclerView) rootView.findViewById(R.id.content);
        maskView = (BMaskView) rootView.findViewById(2131364722);
        titleView = (PadCardTitleView) rootView.findViewById(2131362768);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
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
        List<_B> items = data.bItems;
        // Empty or null items hide both labels and clear an existing adapter. If no adapter exists
        // yet, the recycler view has no adapter at all.
        if (items == null || items.size() == 0) {
            maskView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(new ArrayList<_B>());
            }
            return;
        }
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(mContext, 1161, mRpage);
            // The statistics object is passed only when the adapter is created, so later binds
            // keep the first one.
            adapter.setBabelStatics(mBabelStatics);
            recyclerView.setAdapter(adapter);
        }

        // A label appears only for dataType "video". Any other value, or a missing mOthers, hides
        // both views and shows all items.
        if (data.mOthers == null || !TextHelper.contentEquals((String) data.mOthers.get("dataType"), "video") || ListUtils.isEmpty(items)) {
            maskView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            String dataType = (String) data.mOthers.get("dataType");
            if (DeviceUtils2.isLargeScreen()) {
                titleView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);
                titleView.setTitle("视频作品", 2131233078, false);
                ViewGroup.MarginLayoutParams recyclerLayout = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                // This margin is set on large screens with labels and is not reset when a later
                // bind hides the labels.
                recyclerLayout.topMargin = mContext.getResources().getDimensionPixelOffset(2131166203);
                recyclerView.setLayoutParams(recyclerLayout);
            } else {
                titleView.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
                maskView.setText("视频作品");
            }
            // Example: 5 items become a view of the first 2, and item 1 gets dataFinish set to
            // "video". This changes the card's own item object. With exactly 2 items, no marker is
            // added.
            if (items.size() > 2) {
                items = items.subList(0, 2);
                if (items.get(1).other == null) {
                    items.get(1).other = new HashMap<>();
                }
                items.get(1).other.put("dataFinish", dataType);
            }
        }
        adapter.setData(items);
    }


}
