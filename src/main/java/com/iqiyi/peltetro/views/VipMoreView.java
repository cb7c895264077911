/*
 * Shows either an empty state or a scrollable page made of a vertical list of VIP entries and a
 * four-column menu grid. Construction inflates the layout, sets up the list's spacing and layout
 * manager and the grid's adapter, and hides the scroll area. Each updateData call then hides
 * everything and decides from its arguments which parts appear. The empty state is positioned from
 * dataType. In the scroll area, the list, title and grid are each shown only when their data is
 * non-empty.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.membership.Dimens;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.vip.adapter.TopSpacingDecoration;

import com.iqiyi.basepay.view.PayNoneScrollGridView;
import com.iqiyi.basepay.view.VipEmptyView;
import com.iqiyi.peltetro.adapter.VipMenuAdapter;
import com.iqiyi.peltetro.adapter.VipMoreAdapter;
import com.iqiyi.peltetro.model.MenuModel;
import com.iqiyi.peltetro.model.MoreVipData;

import payment.cashier2.PayParams;

/**
 * 显示更多VIP数据
 */
public class VipMoreView extends RelativeLayout
{
    /**
     * Assigned in every constructor before initViews, which needs it to build both adapters.
     */
    protected Context context;
    protected View rootView;
    protected View contentView;
    private ScrollView scrollView;
    private RecyclerView vipRecyclerView;
    private TextView titleText;
    private PayNoneScrollGridView menuGrid;
    private VipMoreAdapter vipAdapter;
    private VipMenuAdapter menuAdapter;
    private VipEmptyView emptyView;

    private MoreVipData moreVipData;
    private MenuModel menuModel;

    public VipMoreView(Context context)
    {
        super(context);
        this.context = context;

        initViews();
    }

    public VipMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public VipMoreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews()
    {
        rootView = LayoutInflater.from(getContext()).inflate(
            R.layout.vipMoreView, this
        );
        contentView = rootView.findViewById(ViewIds.contentView);
        scrollView = (ScrollView) rootView.findViewById(ViewIds.scrollView);
        titleText = (TextView) rootView.findViewById(ViewIds.titleText);
        vipRecyclerView = (RecyclerView) rootView.findViewById(ViewIds.vipRecyclerView);
        emptyView = (VipEmptyView) rootView.findViewById(ViewIds.emptyView);

        TopSpacingDecoration spacingDecoration = new TopSpacingDecoration(
                Dimens.spacingLarge);
        vipRecyclerView.addItemDecoration(spacingDecoration);

        // The adapter is attached to the list only in updateData, and only when there are VIP
        // entries to show.
        vipAdapter = new VipMoreAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vipRecyclerView.setLayoutManager(layoutManager);

        menuGrid = (PayNoneScrollGridView) rootView.findViewById(ViewIds.menuGrid);
        menuGrid.setNumColumns(4);
        menuAdapter = new VipMenuAdapter(context);
        menuGrid.setAdapter(menuAdapter);

        // Stays hidden until updateData receives content.
        scrollView.setVisibility(GONE);
    }

    public void updateData(int dataType,
                           MoreVipData moreVipData,
                           MenuModel menuModel,
                           PayParams payParams)
    {
        // Hiding both areas first makes every call start from the same state, whichever one the
        // last call showed.
        scrollView.setVisibility(GONE);
        emptyView.setVisibility(GONE);

        // 菜单列表为null时不视为空
        if (moreVipData == null &&
                (menuModel == null || (menuModel.list != null && menuModel.list.size() <= 0)))
        {
            emptyView.setVisibility(VISIBLE);
            // The existing layout params are changed in place. With dataType 1 on a
            // 2000-pixel-tall screen, the top margin becomes 360 pixels; any other type centres
            // the view instead.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView
                    .getLayoutParams();
            if (dataType == 1)
                params.topMargin = (int) (AppUtils.getScreenHeight(getContext()) * 0.18);
            else
                params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            emptyView.setLayoutParams(params);
            emptyView.setType(dataType);
            return;
        }

        // Kept only when content is shown; an empty call leaves the previously stored data in
        // place.
        this.moreVipData = moreVipData;
        this.menuModel = menuModel;

        scrollView.setVisibility(VISIBLE);

        // All three sections are hidden and then turned back on one by one, so a section with no
        // data stays gone.
        vipRecyclerView.setVisibility(GONE);
        titleText.setVisibility(GONE);
        menuGrid.setVisibility(GONE);

        // With moreVipData null and a menu whose list is null, this check and the grid check both
        // fail. The scroll area is then visible but empty.
        if (moreVipData != null && moreVipData.vipTypeInfoList != null &&
                moreVipData.vipTypeInfoList.size() > 0)
        {
            vipRecyclerView.setVisibility(VISIBLE);
            vipAdapter.setData(this.moreVipData);
            // Tracking values are passed only when payParams is non-null; otherwise the adapter
            // keeps whatever it had.
            if (payParams != null)
                vipAdapter.setTrackParams(payParams.fc, payParams.fv);
            vipRecyclerView.setAdapter(vipAdapter);

            // VIP区显示且有菜单时，显示标题文本
            if (menuModel != null && menuModel.list != null && menuModel.list.size() > 0)
                titleText.setVisibility(VISIBLE);
        }

        // The grid is shown independently of the VIP list, so a menu alone still fills the page.
        if (menuModel != null && menuModel.list != null && menuModel.list.size() > 0)
        {
            menuGrid.setVisibility(VISIBLE);
            menuAdapter.setModel(this.menuModel);
        }
    }
}
