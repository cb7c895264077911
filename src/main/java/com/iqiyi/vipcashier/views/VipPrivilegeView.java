/*
 * Shows a grid of up to eight privilege entries under a left title and an optional right link.
 * initView must run first, because the constructors inflate nothing: it records the page and block
 * used for pingbacks and inflates the layout. setData hides the whole view for a null or empty
 * list. Otherwise it applies skin colors, binds both titles and gives the grid a new adapter
 * holding at most the first eight entries.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util8.DrawableUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.adapter.VipPriviledgeAdapter;
import com.iqiyi.vipcashier.jump.PageJumper;
import com.iqiyi.vipcashier.jump.JumpParams;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.vipcashier.pingback.VipPingback;

import java.util.List;

public class VipPrivilegeView extends LinearLayout {
    private GridView gridView;
    private VipPriviledgeAdapter adapter;
    private View rootView;
    private View dividerView;
    private View rootLayout;
    private String pingbackRpage;
    private String pingbackBlock;

    public VipPrivilegeView(Context context) {
        super(context);
    }

    private void bindTitles(final Location leftTitle, final Location rightTitle) {
        TextView leftText = rootView.findViewById(R.id.left_title);
        // A missing or empty left title leaves the text view as it was instead of clearing it.
        if (leftTitle != null && !BaseCoreUtil.isEmpty(leftTitle.text)) {
            leftText.setText(leftTitle.text);
            leftText.setTextColor(SkinManager.getInstance().getColor("vip_base_text_color1"));
        }
        TextView rightText = rootView.findViewById(R.id.right_title);
        // A non-null right title is shown even when its text is empty; a null one hides the view.
        if (rightText != null && rightTitle != null) {
            rightText.setText(rightTitle.text);
            rightText.setTextColor(SkinManager.getInstance().getColor("vip_base_text_color2"));
            DrawableUtil.setRightDrawable(getContext(), rightText, SkinManager.getInstance().getIcon("right_arrow_gray"), 12.0F, 12.0F);
            rightText.setVisibility(VISIBLE);

            // Without a URL any earlier click listener is removed, so a rebind cannot keep
            // following an old link.
            if (!BaseCoreUtil.isEmpty(rightTitle.url)) {
                rightText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpParams jumpParams = new JumpParams();
                        jumpParams.url = rightTitle.url;
                        PageJumper.jump(getContext(), 6, jumpParams);
                        // The pingback uses the rpage and block saved by initView.
                        VipPingback.clickPrivilegeMore(pingbackRpage, pingbackBlock);
                    }
                });
            } else {
                rightText.setOnClickListener(null);
            }
        } else if (rightText != null) {
            rightText.setVisibility(GONE);
        }
    }

    public void initView(String rpage, String block) {
        this.pingbackRpage = rpage;
        this.pingbackBlock = block;

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.p_vip_privilege, this);
        rootLayout = rootView.findViewById(R.id.root_layout);
        dividerView = rootView.findViewById(R.id.divider_scope);
        gridView = rootView.findViewById(R.id.pGridView);
    }

    public void updateBackground() {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(SkinManager.getInstance().getColor("vip_base_bg_color1"));
        }
        if (dividerView != null) {
            dividerView.setBackgroundColor(SkinManager.getInstance().getColor("vip_base_line_color2"));
        }
    }

    public void setData(Location leftTitle, List<Location> locations, Location rightLocation) {
        if (locations != null && locations.size() > 0) {
            setVisibility(VISIBLE);
            updateBackground();
            // 最多展示8项
            List<Location> result;
            // Example: 10 entries give subList(0, 8), the first eight; exactly 8 entries use the
            // list as it is. subList is a view backed by the caller's list, not a copy.
            if (locations.size() > 8) {
                result = locations.subList(0, 8);
            } else {
                result = locations;
            }
            bindTitles(leftTitle, rightLocation);
            // A new adapter on each call means the grid never mixes entries from two setData
            // calls.
            adapter = new VipPriviledgeAdapter(getContext());
            adapter.setLocations(result);
            // gridView is set only by initView, so a non-empty setData before initView throws
            // NullPointerException.
            gridView.setAdapter(adapter);
        } else {
            setVisibility(GONE);
        }
    }

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
