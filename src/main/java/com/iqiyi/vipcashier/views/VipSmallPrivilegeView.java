/*
 * Shows up to eight privilege entries in a grid under a title row whose subtitle can link to a
 * URL. initViews must be called before bindData, because the constructors do not inflate the
 * layout. initViews also stores the pingback page and block reported when the subtitle is tapped.
 * bindData hides the view when there is no data; otherwise it styles the grid, fills the title row
 * and sets a fresh adapter with the trimmed list.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.vipcashier.adapter.VipSmallPriviledgeAdapter;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.vipcashier.model.SmallPrivilegeModel;

import java.util.List;

import jump.JumpHelper;
import jump.JumpParams;

import pingback.VipPingback;

import res.Drawables;
import res.Ids;
import res.Layouts;

import theme.VipTheme;

import utils.BaseUtils;
import utils.ViewStyleUtils;

public class VipSmallPrivilegeView extends LinearLayout {
    private View rootView;
    private View rootLayout;
    private GridView gridView;

    private VipSmallPriviledgeAdapter adapter;

    //region Pingback
    private String pingbackPage;
    private String pingbackBlock;
    //endregion

    public VipSmallPrivilegeView(Context context) {
        // No layout is inflated here; rootView stays null until initViews runs.
        super(context);
    }

    public VipSmallPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipSmallPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty title leaves the left text unchanged. The subtitle shows only when non-empty. With
     * a url it gets a 12dp arrow and a jump listener; without one both are removed, so a rebind
     * drops the earlier link.
     */
    private void bindTitle(String title, String subtitle, final String url) {
        TextView textView = rootView.findViewById(Ids.left_title);
        if (!BaseUtils.isEmpty(title)) {
            textView.setText(title);
            textView.setTextColor(VipTheme.titleColor);
        }
        TextView subText = rootView.findViewById(Ids.right_title);
        if (!BaseUtils.isEmpty(subtitle)) {
            subText.setText(subtitle);
            subText.setTextColor(VipTheme.secondaryColor);
            subText.setVisibility(VISIBLE);
            if (!BaseUtils.isEmpty(url)) {
                Drawable drawable = getResources().getDrawable(Drawables.p_right_arrow_2);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set
                // explicitly here.
                drawable.setBounds(0, 0, BaseUtils.dipToPx(getContext(), 12), BaseUtils.dipToPx(getContext(), 12));
                subText.setCompoundDrawables(null, null, drawable, null);
                subText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpParams urlParam = new JumpParams();
                        urlParam.url = url;
                        JumpHelper.jump(getContext(), 6, urlParam);

                        // Reports the page and block given to initViews, after the jump has been
                        // started.
                        VipPingback.privilegeMoreClicked(pingbackPage, pingbackBlock);
                    }
                });
            } else {
                subText.setCompoundDrawables(null, null, null, null);
                subText.setOnClickListener(null);
            }
        } else {
            if (subText != null) {
                subText.setVisibility(GONE);
            }
        }
    }

    public void initViews(String pingbackPage, String pingbackBlock) {
        this.pingbackPage = pingbackPage;
        this.pingbackBlock = pingbackBlock;

        rootView = LayoutInflater.from(getContext()).inflate(Layouts.p_vip_privilege, this);
        rootLayout = rootView.findViewById(Ids.root_layout);
        gridView = rootView.findViewById(Ids.pGridView);
    }

    public void updateGridStyle() {
        // Does nothing while rootLayout is null, that is, before initViews. Otherwise the grid
        // gets a 6dp rounded card-colored background.
        if (rootLayout != null) {
            ViewStyleUtils.setRoundBackground(gridView, VipTheme.cardColor, 6);
        }
    }

    public void bindData(SmallPrivilegeModel smallPrivilegeModel) {
        if (smallPrivilegeModel == null || smallPrivilegeModel.list == null || smallPrivilegeModel.list.size() <= 0) {
            // 8 is Android's View.GONE, so a null model or an empty list hides the whole view.
            setVisibility(0x00000008);
            return;
        }
        setVisibility(VISIBLE);

        updateGridStyle();
        //只取前面8个
        List<Location> list = smallPrivilegeModel.list;
        if (list.size() > 8) {
            // subList is a view backed by the model's own list, not a copy; the adapter gets its
            // first eight elements.
            list = smallPrivilegeModel.list.subList(0, 8);
        }

        bindTitle(smallPrivilegeModel.title, smallPrivilegeModel.subtitle, smallPrivilegeModel.url);

        (adapter = new VipSmallPriviledgeAdapter(getContext())).setLocations(list);
        gridView.setAdapter(adapter);
    }
}
