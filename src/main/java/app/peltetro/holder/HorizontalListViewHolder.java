/*
 * Shows a MarketingModule as a titled row of cards that scrolls sideways, with an optional more
 * tag. Each bind creates a new VipCardAdapter and a horizontal LinearLayoutManager for the
 * module's items and type, then attaches both to the inner list. When unionVipMore is present, the
 * tag shows its text and, on tap, dispatches its url with action 6.
 */
package app.peltetro.holder;

import com.velreren.video.child.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.PlanListAdapter;
import app.vip.adapter.VipCardAdapter;

import payment.cashier2.MarketingModule;

import app.util8.AppUtils;

import app.theme.ThemeConfig;


import player.action.ActionData;
import player.action.ActionDispatcher;

public class HorizontalListViewHolder extends PlanListAdapter.BaseItemViewHolder<MarketingModule> {

    private final RecyclerView recyclerView;
    private final TextView tagView;
    private final TextView titleView;
    /**
     * Replaced on every bind; only the latest adapter is attached.
     */
    private VipCardAdapter adapter;

    public HorizontalListViewHolder(final View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        // The header container is needed only for the margin, so it stays a local.
        ViewGroup headerContainer = (ViewGroup) itemView.findViewById(R.id.header_container);

        titleView = (TextView) itemView.findViewById(R.id.module_title);
        tagView = (TextView) itemView.findViewById(R.id.more_view);

        recyclerView = itemView.findViewById(R.id.module_list);

        // Passes 12 to the inherited bindMargin, where the grid holder passes 4.
        bindMargin(headerContainer, 12);
    }

    private void bindHorizontal(final MarketingModule data) {
        adapter = new VipCardAdapter(context, data.items, data.type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // An empty title clears the earlier text, so recycled holders show no stale title.
        if (!AppUtils.isNullOrEmpty(data.title)) {
            titleView.setText(data.title);
            titleView.setTextColor(ThemeConfig.shadowColor);
        } else {
            titleView.setText("");
        }
        // The more tag is shown only when unionVipMore is set; otherwise it is hidden so a recycled
        // holder drops an old link.
        if (data.unionVipMore != null) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(data.unionVipMore.text);
            // The lambda captures this bind's data, so a rebind with a new module replaces the
            // listener with one for the new url.
            tagView.setOnClickListener(view -> {
                ActionData actionData = new ActionData();
                // unionVipMore is read at click time from the captured data.
                actionData.url = data.unionVipMore.url;
                ActionDispatcher.dispatch(context, 6, actionData);
            });
        } else {
            tagView.setVisibility(View.GONE);
        }

        // Unlike in the grid holder, nested scrolling is left at its default here.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void bind(int position, MarketingModule data) {
        super.bind(position, data);
        bindHorizontal(data);
    }
}
