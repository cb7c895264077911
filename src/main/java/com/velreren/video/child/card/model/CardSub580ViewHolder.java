/*
 * Shows a card's items in a horizontal two-row grid whose height is set to two screen rows. A
 * label chosen by the card's "dataType" value goes above or over the grid. On large screens the
 * label is a title view placed above the grid, which is pushed down by a top margin. Otherwise it
 * is a mask view overlay. The recycler adapter is created on the first bind and reused afterwards,
 * and its data is replaced on every bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558709, mType = 580)
public class CardSub580ViewHolder extends BaseNewViewHolder<Card> {
    CartoonRecyclerView recyclerView;
    RelativeLayout container;

    BMaskView maskView;
    PadCardTitleView titleView;
    private BaseNewRecyclerAdapter<_B> adapter;

    public CardSub580ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        recyclerView = (CartoonRecyclerView) rootView.findViewById(2131363120);
        container = (RelativeLayout) rootView.findViewById(2131365152);
        maskView = (BMaskView) rootView.findViewById(2131364720);
        titleView = (PadCardTitleView) rootView.findViewById(2131362768);
        setupRecycler();
    }

    private void setupRecycler() {
        // A horizontal grid with a span count of 2 fills columns two items high and scrolls
        // sideways.
        recyclerView.setLayoutManager(new GridLayoutManagerWrap(mContext, 2, RecyclerView.HORIZONTAL, false).setTag("CardSub580ViewHolder"));
        setRecyclerHeight();
    }

    private void setRecyclerHeight() {
        // Two row heights, so each grid row is about one screen row high.
        int containerHeight = 2 * ScreenUtils.getInstance().getRowHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = containerHeight;
        recyclerView.setLayoutParams(layoutParams);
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
        if (adapter == null) {
            // Created once and kept for later binds. The statistics object is refreshed on each
            // bind on the next line.
            adapter = new BaseNewRecyclerAdapter<>(mContext, 1162, mRpage);
            recyclerView.setAdapter(adapter);
        }
        adapter.setBabelStatics(mBabelStatics);
        List<_B> items = data.bItems;
        // Empty or null items hide both labels and clear the adapter, so a recycled holder shows
        // no stale items.
        if (ListUtils.isEmpty(items)) {
            maskView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            adapter.setData(new ArrayList<_B>());
            return;
        }
        // items is known to be non-empty here, so this branch depends only on whether mOthers is
        // null.
        if (data.mOthers == null || ListUtils.isEmpty(items)) {
            maskView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            if (DeviceUtils2.isLargeScreen()) {
                titleView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);

                // Only the "img" and "scrawl" dataType values set a title. Any other value leaves
                // whatever text the view already had.
                if (TextHelper.contentEquals((String) data.mOthers.get("dataType"), "img")) {
                    titleView.setTitle("参赛作品", 2131233078, false);
                } else if (TextHelper.contentEquals((String) data.mOthers.get("dataType"), "scrawl")) {
                    titleView.setTitle("填色作品", 2131233078, false);
                }

                ViewGroup.MarginLayoutParams recyclerLayout = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                // This margin is set on every large-screen bind with labels and is never cleared
                // in the other branches.
                recyclerLayout.topMargin = mContext.getResources().getDimensionPixelOffset(2131166203);
                recyclerView.setLayoutParams(recyclerLayout);
            } else {
                titleView.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
                // Same mapping of dataType to text as the title branch, applied to the mask
                // overlay.
                if (TextHelper.contentEquals((String) data.mOthers.get("dataType"), "img")) {
                    maskView.setText("参赛作品");
                } else if (TextHelper.contentEquals((String) data.mOthers.get("dataType"), "scrawl")) {
                    maskView.setText("填色作品");
                }
            }

        }
        adapter.setData(items);
    }

}
