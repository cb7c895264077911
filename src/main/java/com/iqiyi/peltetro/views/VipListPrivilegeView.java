/*
 * Shows a privilege comparison block: a fixed left title, an optional subtitle link and two
 * non-scrolling grids. Both grids are fed from the same ListPrivilegeModel. One grid has a single
 * column and uses VipListPriviledgeAdapter1; the other takes its column count from model.colums
 * and uses VipListPriviledgeAdapter. initViews must run before bindModel, because bindModel and
 * bindAdapters use the child fields it fills.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.view.PayNoneScrollGridView;
import com.iqiyi.peltetro.adapter.VipListPriviledgeAdapter;
import com.iqiyi.peltetro.adapter.VipListPriviledgeAdapter1;
import com.iqiyi.peltetro.model.ListPrivilegeModel;

import paytheme.ThemeColors;

import payutils.PayBaseUtils;

import payres.PayDrawables;
import payres.PayIds;
import payres.PayLayouts;

import payjump.JumpData;
import payjump.PayJumper;

public class VipListPrivilegeView extends RelativeLayout {
    private View contentView;

    private PayNoneScrollGridView gridView;
    private PayNoneScrollGridView listGridView;
    private VipListPriviledgeAdapter1 gridAdapter;
    private VipListPriviledgeAdapter listAdapter;
    private TextView leftTitle;
    private TextView rightTitle;

    public VipListPrivilegeView(Context context) {
        super(context);
    }

    public VipListPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipListPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fresh adapters are built on every bind instead of updating the old ones, so each grid always
     * reflects the latest model. The model must be non-null; bindModel checks this before calling.
     */
    private void bindAdapters(final ListPrivilegeModel model) {
        gridAdapter = new VipListPriviledgeAdapter1(getContext());
        gridAdapter.setPrivilegeModel(model);
        gridView.setAdapter(gridAdapter);
        gridView.setNumColumns(1);

        listAdapter = new VipListPriviledgeAdapter(getContext());
        listAdapter.setDataModel(model);
        listGridView.setAdapter(listAdapter);
        // The second grid's column count comes straight from the model, while the first grid is
        // fixed at one column.
        listGridView.setNumColumns(model.colums);

        // The cast assumes the grid sits directly in a RelativeLayout within the inflated layout.
        // The null check skips the margins when no params are attached yet.
        RelativeLayout.LayoutParams Params = (LayoutParams) listGridView.getLayoutParams();
        if (Params != null) {
            Params.topMargin = PayBaseUtils.dipToPx(getContext(), 8.0f);
            Params.bottomMargin = PayBaseUtils.dipToPx(getContext(), 8.0f);
            // Writing the changed params back with setLayoutParams makes the 8 dp top and bottom
            // margins take effect on the next layout.
            listGridView.setLayoutParams(Params);
        }

        RelativeLayout.LayoutParams gridParams = (LayoutParams) gridView.getLayoutParams();
        if (gridParams != null) {
            gridParams.topMargin = PayBaseUtils.dipToPx(getContext(), 8.0f);
            gridParams.bottomMargin = PayBaseUtils.dipToPx(getContext(), 8.0f);
            gridView.setLayoutParams(gridParams);
        }
    }

    /**
     * Inflates into this view and caches the two grids and both titles. It must be called once
     * before bindModel.
     */
    public void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(PayLayouts.p_vip_list_privilege_view, this);
        gridView = contentView.findViewById(PayIds.gridview1);
        listGridView = contentView.findViewById(PayIds.listgridview);
        leftTitle = contentView.findViewById(PayIds.left_title);
        rightTitle = contentView.findViewById(PayIds.right_title);
    }

    public void bindModel(final ListPrivilegeModel model) {
        //列表必须>1条才展示
        if (model == null || model.dataList == null || model.dataList.size() <= 1) {
            setVisibility(GONE);
            return;
        }

        // The left title is a fixed literal, not model data, and only its color follows the theme.
        leftTitle.setText("会员特权对比");
        leftTitle.setTextColor(ThemeColors.titleColor);

        if (!PayBaseUtils.isEmpty(model.subtitle)) {
            rightTitle.setText(model.subtitle);
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setTextColor(ThemeColors.subtitleColor);
            // An arrow from a previous bind is cleared first, so it only reappears when this model
            // has a url.
            rightTitle.setCompoundDrawables(null, null, null, null);

            if (!PayBaseUtils.isEmpty(model.url)) {
                Drawable drawable = getResources().getDrawable(PayDrawables.p_right_arrow_2);
                // setCompoundDrawables uses the drawable's own bounds, so the arrow needs this
                // explicit 12 by 12 dp box to be visible.
                drawable.setBounds(0, 0, PayBaseUtils.dipToPx(getContext(), 12.0f), PayBaseUtils.dipToPx(getContext(), 12.0f));
                rightTitle.setCompoundDrawables(null, null, drawable, null);

                rightTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpData bi = new JumpData();
                        bi.url = model.url;
                        PayJumper.jump(getContext(), 6, bi);
                    }
                });
            } else {
                // Drops a link listener from an earlier bind when the new model has no url.
                rightTitle.setOnClickListener(null);
            }
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        // Adapters are bound only after the size check passes, so a hidden block never creates
        // adapters.
        bindAdapters(model);
        setVisibility(View.VISIBLE);
    }
}
