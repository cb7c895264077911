/*
 * Shows up to two marketing modules, each made of a title above a RecyclerView. bindItems walks
 * the module list: the module at index 0 fills the first title and recycler, index 1 fills the
 * second, and any later modules are ignored. Type "moreVip" gets a one-column GridLayoutManager
 * and "unionVip" gets a LinearLayoutManager. Both build a MarketItemAdapter from the module's
 * items and type. Every constructor inflates the layout, so bindItems can be called right after
 * construction.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import paytheme.ThemeColors;

import payutils.PayBaseUtils;

import java.util.List;

import payres.PayIds;
import payres.PayLayouts;

import marketadapter.MarketItemAdapter;

import marketmodel.MarketModule;

public class VipMarkeView extends RelativeLayout {

    private View contentView;
    private View rootLayout;

    private TextView firstTitle;
    private RecyclerView firstRecycler;
    private TextView secondTitle;
    private RecyclerView secondRecycler;

    /**
     * Holds whichever adapter the loop built most recently. It is shared across loop passes, not
     * kept per recycler.
     */
    private MarketItemAdapter adapter;

    public VipMarkeView(Context context) {
        super(context);
        initViews();
    }

    public VipMarkeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipMarkeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(PayLayouts.p_vip_marketing_module, this);
        rootLayout = contentView.findViewById(PayIds.root_layout);
        firstTitle = contentView.findViewById(PayIds.title1);
        firstRecycler = contentView.findViewById(PayIds.recyclerview1);
        secondTitle = contentView.findViewById(PayIds.title2);
        secondRecycler = contentView.findViewById(PayIds.recyclerview2);
    }

    public void bindItems(List<MarketModule> items) {
        // Only a null list hides the view. An empty list leaves it visible with nothing newly
        // bound.
        if (items == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        resetViews();

        for(int i=0; i < items.size(); i++) {
            MarketModule item = items.get(i);

            // Reset to null for each module, so a type other than the two handled ones reaches the
            // recycler with no layout manager.
            LinearLayoutManager layoutManager = null;
            if ("moreVip".equals(item.type)) {
                adapter = new MarketItemAdapter(getContext(), item.items, item.type);
                // GridLayoutManager extends LinearLayoutManager, so both kinds fit this variable.
                layoutManager = new GridLayoutManager(getContext(), 1);
                layoutManager.P2(0);
            } else if ("unionVip".equals(item.type)) {
                adapter = new MarketItemAdapter(getContext(), item.items, item.type);
                layoutManager = new LinearLayoutManager(getContext());
                layoutManager.P2(0);
            }

            // An empty title clears the earlier text, so no stale title stays.
            if (i == 0) {  //第一个
                if (!PayBaseUtils.isEmpty(item.title)) {
                    firstTitle.setText(item.title);
                    firstTitle.setTextColor(ThemeColors.titleColor);
                    // The title is made visible explicitly, so it shows even if the inflated
                    // layout starts it hidden.
                    firstTitle.setVisibility(View.VISIBLE);
                } else {
                    firstTitle.setText("");
                }

                // The recycler is shown on each bind whatever its initial visibility was, for
                // example a list of one module still reveals the first recycler.
                firstRecycler.setAdapter(adapter);
                firstRecycler.setLayoutManager(layoutManager);
                firstRecycler.setVisibility(View.VISIBLE);
            } else if (i == 1) {  //第二个
                if (!PayBaseUtils.isEmpty(item.title)) {
                    secondTitle.setText(item.title);
                    secondTitle.setTextColor(ThemeColors.titleColor);
                    secondTitle.setVisibility(View.VISIBLE);
                } else {
                    secondTitle.setText("");
                }
                // Uses the adapter built in this same pass, since adapter was reassigned just
                // above for module two.
                secondRecycler.setAdapter(adapter);
                secondRecycler.setLayoutManager(layoutManager);
                secondRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetViews() {}
}
