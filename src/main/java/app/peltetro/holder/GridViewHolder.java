/*
 * Shows a MarketingModule as a titled, two-column vertical grid of cards. Each bind builds a fresh
 * VipCardAdapter and GridLayoutManager from the module's items and type and attaches both to the
 * inner RecyclerView.
 */
package app.peltetro.holder;

import com.velreren.video.child.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.PlanListAdapter;
import app.vip.adapter.VipCardAdapter;

import payment.cashier2.MarketingModule;

import app.util8.AppUtils;

import app.theme.ThemeConfig;


public class GridViewHolder extends PlanListAdapter.BaseItemViewHolder<MarketingModule> {

    private RecyclerView recyclerView;
    private VipCardAdapter adapter;
    private ViewGroup headerContainer;
    private TextView titleView;

    public GridViewHolder(final View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        headerContainer = itemView.findViewById(R.id.header_container);

        titleView = (TextView) itemView.findViewById(R.id.module_title);
        // Passes 4 to the inherited bindMargin, where the horizontal list holder passes 12.
        bindMargin(headerContainer, 4);
        recyclerView = itemView.findViewById(R.id.module_list);

    }

    private void bindGrid(final MarketingModule data) {
        adapter = new VipCardAdapter(context, data.items, data.type);
        // Two spans per row; with 5 items the grid has 3 rows, and the last row holds one card.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // An empty title clears the previous text, so a recycled holder shows no old title.
        if (!AppUtils.isNullOrEmpty(data.title)) {
            titleView.setText(data.title);
            titleView.setTextColor(ThemeConfig.shadowColor);
        } else {
            titleView.setText("");
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for the inner grid, so it takes no part in nested
        // scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void bind(int position, MarketingModule data) {
        super.bind(position, data);
        bindGrid(data);
    }
}
