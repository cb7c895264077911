/*
 * Binds a PortPlayerDanmuAreaUIMgr to the views of its inflated layout: a RecyclerView, image
 * views (most loaded through FrescoImageView), text views and two relative layouts. Three views,
 * iv_list_switch, iv_close and iv_add, also get debouncing listeners that forward every click to
 * the target's single onClick(View). This binding keeps those three views so it can detach them
 * later. unbind() may run once: it nulls the sixteen target fields, removes the three listeners
 * and drops its own references; a second call throws IllegalStateException.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PortPlayerDanmuAreaUIMgr_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which treats null as already unbound.
     */
    private PortPlayerDanmuAreaUIMgr target;
    /**
     * Clickable views held here, independently of the target's fields, so unbind can still reach
     * them after those fields are nulled.
     */
    private View ivAddView;
    private View ivCloseView;
    private View ivListSwitchView;

    /**
     * Every id must resolve under view. The descriptions name the target field, and for clickable
     * views also onClick, for ViewFinder's use.
     */
    public PortPlayerDanmuAreaUIMgr_ViewBinding(PortPlayerDanmuAreaUIMgr portPlayerDanmuAreaUIMgr, View view) {
        this.target = portPlayerDanmuAreaUIMgr;
        portPlayerDanmuAreaUIMgr.rv_danmu = ViewFinder.findRequiredViewAsType(view, R.id.rv_danmu, "field 'rv_danmu'", RecyclerView.class);
        int listSwitchId = R.id.iv_list_switch;
        View listSwitch = ViewFinder.findRequiredView(view, listSwitchId, "field 'iv_list_switch' and method 'onClick'");
        // iv_list_switch is cast to a plain ImageView, unlike iv_close and iv_add, which are
        // FrescoImageView. Changing a field's type means changing the class passed here.
        portPlayerDanmuAreaUIMgr.iv_list_switch = ViewFinder.castView(listSwitch, listSwitchId, "field 'iv_list_switch'", ImageView.class);
        this.ivListSwitchView = listSwitch;
        // Because the listener captures the target, the view keeps the target reachable until
        // unbind removes it.
        listSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portPlayerDanmuAreaUIMgr.onClick(view2);
            }
        });
        int closeId = R.id.iv_close;
        View close = ViewFinder.findRequiredView(view, closeId, "field 'iv_close' and method 'onClick'");
        portPlayerDanmuAreaUIMgr.iv_close = ViewFinder.castView(close, closeId, "field 'iv_close'", FrescoImageView.class);
        this.ivCloseView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portPlayerDanmuAreaUIMgr.onClick(view2);
            }
        });
        // Apart from iv_add, the views from here on are bound without listeners, so clicks on them
        // do not reach onClick through this binding.
        portPlayerDanmuAreaUIMgr.iv_vip = ViewFinder.findRequiredViewAsType(view, R.id.iv_vip, "field 'iv_vip'", FrescoImageView.class);
        portPlayerDanmuAreaUIMgr.iv_guide_hand = ViewFinder.findRequiredViewAsType(view, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
        portPlayerDanmuAreaUIMgr.iv_anim = ViewFinder.findRequiredViewAsType(view, R.id.iv_anim, "field 'iv_anim'", FrescoImageView.class);
        portPlayerDanmuAreaUIMgr.iv_webp_anim = ViewFinder.findRequiredViewAsType(view, R.id.iv_webp_anim, "field 'iv_webp_anim'", FrescoImageView.class);
        portPlayerDanmuAreaUIMgr.iv_combo_icon = ViewFinder.findRequiredViewAsType(view, R.id.iv_combo_icon, "field 'iv_combo_icon'", FrescoImageView.class);
        int addId = R.id.iv_add;
        View add = ViewFinder.findRequiredView(view, addId, "field 'iv_add' and method 'onClick'");
        portPlayerDanmuAreaUIMgr.iv_add = ViewFinder.castView(add, addId, "field 'iv_add'", FrescoImageView.class);
        this.ivAddView = add;
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portPlayerDanmuAreaUIMgr.onClick(view2);
            }
        });
        portPlayerDanmuAreaUIMgr.iv_head_anim = ViewFinder.findRequiredViewAsType(view, R.id.iv_head_anim, "field 'iv_head_anim'", FrescoImageView.class);
        portPlayerDanmuAreaUIMgr.tv_tips = ViewFinder.findRequiredViewAsType(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        portPlayerDanmuAreaUIMgr.iv_close_prop = ViewFinder.findRequiredViewAsType(view, R.id.iv_close_prop, "field 'iv_close_prop'", FrescoImageView.class);
        portPlayerDanmuAreaUIMgr.click_num = ViewFinder.findRequiredViewAsType(view, R.id.click_num, "field 'click_num'", TextView.class);
        portPlayerDanmuAreaUIMgr.multiply = ViewFinder.findRequiredViewAsType(view, R.id.multiply, "field 'multiply'", TextView.class);
        portPlayerDanmuAreaUIMgr.multi_webp_rl = ViewFinder.findRequiredViewAsType(view, R.id.multi_webp_rl, "field 'multi_webp_rl'", RelativeLayout.class);
        portPlayerDanmuAreaUIMgr.combo_num_tips_rl = ViewFinder.findRequiredViewAsType(view, R.id.combo_num_tips_rl, "field 'combo_num_tips_rl'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PortPlayerDanmuAreaUIMgr portPlayerDanmuAreaUIMgr = this.target;
        // Checking the local copy makes a repeated unbind throw instead of failing on the
        // already-null view fields.
        if (portPlayerDanmuAreaUIMgr != null) {
            this.target = null;
            portPlayerDanmuAreaUIMgr.rv_danmu = null;
            portPlayerDanmuAreaUIMgr.iv_list_switch = null;
            portPlayerDanmuAreaUIMgr.iv_close = null;
            portPlayerDanmuAreaUIMgr.iv_vip = null;
            portPlayerDanmuAreaUIMgr.iv_guide_hand = null;
            portPlayerDanmuAreaUIMgr.iv_anim = null;
            portPlayerDanmuAreaUIMgr.iv_webp_anim = null;
            portPlayerDanmuAreaUIMgr.iv_combo_icon = null;
            portPlayerDanmuAreaUIMgr.iv_add = null;
            portPlayerDanmuAreaUIMgr.iv_head_anim = null;
            portPlayerDanmuAreaUIMgr.tv_tips = null;
            portPlayerDanmuAreaUIMgr.iv_close_prop = null;
            portPlayerDanmuAreaUIMgr.click_num = null;
            portPlayerDanmuAreaUIMgr.multiply = null;
            portPlayerDanmuAreaUIMgr.multi_webp_rl = null;
            portPlayerDanmuAreaUIMgr.combo_num_tips_rl = null;
            // Listeners are cleared after the target fields, using the views kept in this binding.
            this.ivListSwitchView.setOnClickListener(null);
            this.ivListSwitchView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            this.ivAddView.setOnClickListener(null);
            this.ivAddView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
