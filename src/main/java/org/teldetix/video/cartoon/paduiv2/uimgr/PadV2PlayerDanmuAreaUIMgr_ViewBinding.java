/*
 * Connects the views of an inflated layout to the fields of a PadV2PlayerDanmuAreaUIMgr and sends
 * clicks on three of them to the target's onClick. The constructor looks up every view under the
 * source view and stores it in the target. For the list-switch, close and add views it also keeps
 * the view in a local field and attaches a click listener. unbind reverses this: it nulls the
 * target's fields and detaches those three listeners. The target must be unbound at most once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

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

public class PadV2PlayerDanmuAreaUIMgr_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind, so a null value means the bindings are already
     * cleared.
     */
    private PadV2PlayerDanmuAreaUIMgr target;

    /**
     * The three clickable views are kept here only so unbind can detach their listeners later.
     */
    private View listSwitchView;

    private View closeView;

    private View addView;

    public PadV2PlayerDanmuAreaUIMgr_ViewBinding(final PadV2PlayerDanmuAreaUIMgr target, View source) {
        this.target = target;

        View view;
        target.rv_danmu = ViewFinder.findRequiredViewAsType(source, R.id.rv_danmu, "field 'rv_danmu'", RecyclerView.class);
        // For a clickable view the lookup and the cast are two separate steps, so the same View
        // object fills the field, is stored for unbind and gets the listener.
        view = ViewFinder.findRequiredView(source, R.id.iv_list_switch, "field 'iv_list_switch' and method 'onClick'");
        target.iv_list_switch = ViewFinder.castView(view, R.id.iv_list_switch, "field 'iv_list_switch'", ImageView.class);
        listSwitchView = view;
        // The listener is an anonymous class that captures the target, so the view keeps the
        // target reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same onClick, so the target must tell the
                // list-switch, close and add views apart by the view it is given.
                target.onClick(view);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = ViewFinder.castView(view, R.id.iv_close, "field 'iv_close'", FrescoImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.iv_vip = ViewFinder.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", FrescoImageView.class);
        target.iv_guide_hand = ViewFinder.findRequiredViewAsType(source, R.id.iv_guide_hand, "field 'iv_guide_hand'", ImageView.class);
        target.iv_anim = ViewFinder.findRequiredViewAsType(source, R.id.iv_anim, "field 'iv_anim'", FrescoImageView.class);
        target.iv_webp_anim = ViewFinder.findRequiredViewAsType(source, R.id.iv_webp_anim, "field 'iv_webp_anim'", FrescoImageView.class);
        target.iv_combo_icon = ViewFinder.findRequiredViewAsType(source, R.id.iv_combo_icon, "field 'iv_combo_icon'", FrescoImageView.class);
        view = ViewFinder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
        target.iv_add = ViewFinder.castView(view, R.id.iv_add, "field 'iv_add'", FrescoImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.iv_head_anim = ViewFinder.findRequiredViewAsType(source, R.id.iv_head_anim, "field 'iv_head_anim'", FrescoImageView.class);
        target.tv_tips = ViewFinder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.iv_close_prop = ViewFinder.findRequiredViewAsType(source, R.id.iv_close_prop, "field 'iv_close_prop'", FrescoImageView.class);
        target.click_num = ViewFinder.findRequiredViewAsType(source, R.id.click_num, "field 'click_num'", TextView.class);
        target.multiply = ViewFinder.findRequiredViewAsType(source, R.id.multiply, "field 'multiply'", TextView.class);
        target.multi_webp_rl = ViewFinder.findRequiredViewAsType(source, R.id.multi_webp_rl, "field 'multi_webp_rl'", RelativeLayout.class);
        target.combo_num_tips_rl = ViewFinder.findRequiredViewAsType(source, R.id.combo_num_tips_rl, "field 'combo_num_tips_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The field is cleared before the views are released, so a second call reaches the throw
        // instead of running on fields that are already null.
        PadV2PlayerDanmuAreaUIMgr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // The listeners are removed as well as the fields, because each listener still holds the
        // captured target.
        listSwitchView.setOnClickListener(null);
        listSwitchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
