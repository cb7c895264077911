/*
 * Shows a titled grid of up to eight privilege items, with an optional header tip on the right.
 * init must run first: it inflates the layout, finds the grid and stores the item and header
 * listeners. Each bindPrivileges call with a non-empty list sets the header, then builds a new
 * VipPriviledgeAdapter with the item listener and attaches it to the grid. A null or empty list
 * hides the whole view.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;

import org.velreren.android.video.pay.R;

import java.util.List;

public class VipPrivilegeView extends LinearLayout {
    PrivilegeHeaderListener listener;
    private VipPriviledgeAdapter.PrivilegeClickListener adapterListener; //子项的响应

    private View container;
    private GridView grid;
    private VipPriviledgeAdapter adapter;

    public interface PrivilegeHeaderListener {
        void onHeaderClick(Location location, String title);
    }

    public VipPrivilegeView(Context context) {
        super(context);
    }

    public VipPrivilegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The constructors inflate nothing, so this must run before bindPrivileges, which uses `grid`
     * and `container`.
     */
    public void init(VipPriviledgeAdapter.PrivilegeClickListener adapterListener, PrivilegeHeaderListener listener) {
        container = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_priviledge_view, this);
        grid = (GridView) container.findViewById(R.id.vip_gv_priviledge);

        this.adapterListener = adapterListener;
        this.listener = listener;
    }

    public void bindPrivileges(String title, List<Location> privileges, Location topLocation) {
        if (privileges != null && privileges.size() > 0) {
            // Lists longer than eight are cut to their first eight. For example, 11 items give
            // 0–7. subList is a view of the caller's list, not a copy.
            List<Location> showList = privileges.size() > 8 ? privileges.subList(0, 8) : privileges;
            setVisibility(VISIBLE);
            bindHeader(title, topLocation);

            // A new adapter per bind avoids any need to notify an old adapter of changed data.
            adapter = new VipPriviledgeAdapter(getContext());
            adapter.setListener(adapterListener);
            adapter.setData(title, showList);
            grid.setAdapter(adapter);
        } else {
            // Hides the view; a later non-empty bind makes it visible again.
            setVisibility(GONE);
        }
    }

    private void bindHeader(final String title, final Location topLocation) {
        TextView tvPriviledge = (TextView) container.findViewById(R.id.vip_tv_priviledge);
        tvPriviledge.setText(title);

        TextView tvTip = (TextView) container.findViewById(R.id.vip_tv_tip_right);
        // The tip is shown only when both the view and topLocation exist. It is clickable only
        // when topLocation has a url, and a rebind without a url clears the earlier listener.
        if (tvTip != null && topLocation != null) {
            tvTip.setText(topLocation.text);
            tvTip.setVisibility(VISIBLE);

            if (!CommonUtils.isEmpty(topLocation.url)) {
                tvTip.setOnClickListener(new PrivilegeTipClickListener(this, topLocation, title));
            } else {
                tvTip.setOnClickListener(null);
            }
        } else {
            if (tvTip != null) {
                tvTip.setVisibility(GONE);
            }
        }
    }
}
