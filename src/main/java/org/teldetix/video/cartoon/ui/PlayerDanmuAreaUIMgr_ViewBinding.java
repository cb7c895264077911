/*
 * Looks up the danmu area's views in the inflated layout by resource id and stores them in the
 * matching fields of a PlayerDanmuAreaUIMgr. The list switch, close and add views also get
 * debouncing click listeners that forward to the target's onClick. Those three views are kept here
 * so that unbind can detach their listeners after it nulls every injected field. An instance binds
 * once in the constructor and can be unbound once; a second unbind throws.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import resources.R;

public class PlayerDanmuAreaUIMgr_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind; a null value is how unbind detects
     * that it already ran.
     */
    private PlayerDanmuAreaUIMgr target;

    /**
     * Kept only so unbind can remove the click listener; target.iv_list_switch is nulled first, so
     * unbind cannot reach the view through it.
     */
    private View listSwitchView;

    private View closeView;

    private View addView;

    public PlayerDanmuAreaUIMgr_ViewBinding(final PlayerDanmuAreaUIMgr target, View source) {
        this.target = target;

        // A required lookup: ButterKnife fails with an exception naming this field if the layout
        // has no such id or the view is not a RecyclerView.
        target.rv_danmu = Utils.findRequiredViewAsType(source, R.id.rv_danmu, "field 'rv_danmu'", RecyclerView.class);
        View view;
        // The view is fetched untyped first because it serves two roles, the injected ImageView
        // field and the click source, and the description names both so a missing id points at
        // each of them.
        view = Utils.findRequiredView(source, R.id.iv_list_switch, "field 'iv_list_switch' and method 'onClick'");
        target.iv_list_switch = Utils.castView(view, R.id.iv_list_switch, "field 'iv_list_switch'", ImageView.class);
        listSwitchView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, then passes the tapped view to the shared onClick, which must tell
        // the three buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", FrescoImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views are field-only bindings with no listener, so unbind only nulls them.
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", FrescoImageView.class);
        target.iv_guide_hand = Utils.findRequiredViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
        target.iv_anim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'iv_anim'", FrescoImageView.class);
        target.iv_webp_anim = Utils.findRequiredViewAsType(source, R.id.iv_webp_anim, "field 'iv_webp_anim'", FrescoImageView.class);
        target.iv_combo_icon = Utils.findRequiredViewAsType(source, R.id.iv_combo_icon, "field 'iv_combo_icon'", FrescoImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
        target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", FrescoImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_head_anim = Utils.findRequiredViewAsType(source, R.id.iv_head_anim, "field 'iv_head_anim'", FrescoImageView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.iv_close_prop = Utils.findRequiredViewAsType(source, R.id.iv_close_prop, "field 'iv_close_prop'", FrescoImageView.class);
        target.click_num = Utils.findRequiredViewAsType(source, R.id.click_num, "field 'click_num'", TextView.class);
        target.multiply = Utils.findRequiredViewAsType(source, R.id.multiply, "field 'multiply'", TextView.class);
        target.multi_webp_rl = Utils.findRequiredViewAsType(source, R.id.multi_webp_rl, "field 'multi_webp_rl'", RelativeLayout.class);
        target.combo_num_tips_rl = Utils.findRequiredViewAsType(source, R.id.combo_num_tips_rl, "field 'combo_num_tips_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local and clears the field before nulling the views, so a
        // second unbind call fails fast instead of nulling an already released target.
        PlayerDanmuAreaUIMgr target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_danmu = null;
        target.iv_list_switch = null;
        target.iv_close = null;
        target.iv_vip = null;
        target.iv_guide_hand = null;
        target.iv_anim = null;
        target.iv_webp_anim = null;
        target.iv_combo_icon = null;
        target.iv_add = null;
        target.iv_head_anim = null;
        target.tv_tips = null;
        target.iv_close_prop = null;
        target.click_num = null;
        target.multiply = null;
        target.multi_webp_rl = null;
        target.combo_num_tips_rl = null;

        // Detaching the listeners drops the anonymous classes' references to the target, which
        // they captured as a final parameter.
        listSwitchView.setOnClickListener(null);
        listSwitchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
