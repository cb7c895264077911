/*
 * Shows a privilege comparison table for a ListPrivilegeModel under a fixed title and an optional
 * subtitle link. bindPrivilege sets the title and shows the subtitle only when it is non-empty. It
 * adds an arrow and a click handler only when a url is also present, then calls setupTable, which
 * builds a fresh adapter and a grid layout whose column count comes from the model. findViews runs
 * from the constructor, so every view field is set before any bind.
 */
package app.peltetro.holder;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManagerFixHeadColum;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.peltetro.adapter.VipListPriviledgeAdapter;
import com.iqiyi.peltetro.model.ListPrivilegeModel;

import app.vip.adapter.PlanListAdapter;

import app.util8.AppUtils;

import app.theme.ThemeConfig;


import player.action.ActionData;
import player.action.ActionDispatcher;

public class PrivilegeViewHolder extends PlanListAdapter.BaseItemViewHolder<ListPrivilegeModel> {

    private RecyclerView table;
    private TextView titleView;
    private TextView subtitleView;

    public PrivilegeViewHolder(final View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        findViews(itemView);
    }


    private void setupTable(final ListPrivilegeModel model) {
        VipListPriviledgeAdapter adapter = new VipListPriviledgeAdapter(context);
        adapter.setModel(model);
        GridLayoutManagerFixHeadColum layoutManager = new GridLayoutManagerFixHeadColum(context, model.colums);
        // The fixed head column is 57dp wide for the standard font size and 60dp for any other
        // size.
        layoutManager.setHeadColumWidth(AppUtils.dpToPx(context, VipFontUtils.FontSizeType.STANDARD == VipFontUtils.getFontSizeType() ? 57.0F : 60.0F));
        table.setLayoutManager(layoutManager);
        table.setAdapter(adapter);
    }


    private void showArrowIcon() {
        if (subtitleView != null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables draws within the drawable's own bounds, so the bounds are set
            // to 12dp by 12dp first; a drawable without bounds would not show.
            drawable.setBounds(0, 0, AppUtils.dpToPx(context, 12f), AppUtils.dpToPx(context, 12f));
            subtitleView.setCompoundDrawables(null, null, drawable, null);
        }
    }


    public void bindPrivilege(final ListPrivilegeModel model) {
        // The title is a fixed string and is not taken from the model.
        titleView.setText("会员特权对比");
        titleView.setTextColor(ThemeConfig.shadowColor);
        // An empty subtitle hides the view.
        if (!AppUtils.isNullOrEmpty(model.subtitle)) {
            subtitleView.setText(model.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextColor(ThemeConfig.overlayColor);
            // Drawables are cleared before the url check, so a recycled holder loses an old arrow
            // when the new model has no url.
            subtitleView.setCompoundDrawables(null, null, null, null);
            if (!AppUtils.isNullOrEmpty(model.url)) {
                showArrowIcon();
                // The listener is removed when url is empty, so a recycled holder does not keep an
                // old link.
                subtitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionData actionData = new ActionData();
                        actionData.url = model.url;
                        ActionDispatcher.dispatch(context, 6, actionData);
                    }
                });
            } else {
                subtitleView.setOnClickListener(null);
            }
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        // The table is rebuilt on every bind, whatever the subtitle state.
        setupTable(model);
    }

    @Override
    protected void bind(int position, ListPrivilegeModel data) {
        super.bind(position, data);
        bindPrivilege(data);
    }

    public void findViews(View view) {
        table = (RecyclerView) view.findViewById(R.id.privilege_table);
        titleView = (TextView) view.findViewById(R.id.module_title);
        subtitleView = (TextView) view.findViewById(R.id.more_view);
    }


}
