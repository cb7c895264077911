/*
 * Connects ClubActivityItemViewHolderPad's fields to views in the inflated item and routes clicks
 * on the status button, picture container and title container to its onClick. Each clickable view
 * is looked up, cast to its field type, kept in a private field and given a ButterKnife debouncing
 * listener. The image view, text views, root layout and empty layout are looked up by type only.
 * unbind nulls every bound field and detaches the three listeners, and throws if called a second
 * time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubActivityItemViewHolderPad_ViewBinding implements Unbinder {
    /**
     * Holder being bound; cleared by unbind so that a repeat call can be detected.
     */
    private ClubActivityItemViewHolderPad target;

    /**
     * Clickable views kept so unbind can remove their listeners after the holder's fields are
     * nulled.
     */
    private View titleView;
    private View picView;
    private View statusView;

    public ClubActivityItemViewHolderPad_ViewBinding(final ClubActivityItemViewHolderPad target, View source) {
        this.target = target;

        View view;
        // The image view is bound without a listener; in this layout, clicks on the picture are
        // taken by its container, rv_activity_pic.
        target.fv_activity_pic = Utils.findRequiredViewAsType(source, R.id.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        target.tv_activity_name = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        target.tv_participates = Utils.findRequiredViewAsType(source, R.id.tv_participates, "field 'tv_participates'", TextView.class);
        target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
        // findRequiredView throws with the given description if the layout lacks the id; the found
        // view is cast for the field and also gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_status, "field 'btn_status' and method 'onClick'");
        target.btn_status = Utils.castView(view, R.id.btn_status, "field 'btn_status'", TextView.class);
        statusView = view;
        // The debouncing listener suppresses rapid repeated clicks and then forwards the view,
        // whose id onClick compares with the picture container's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rv_activity_pic, "field 'rv_activity_pic' and method 'onClick'");
        target.rv_activity_pic = Utils.castView(view, R.id.rv_activity_pic, "field 'rv_activity_pic'", RelativeLayout.class);
        picView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_activity_title, "field 'rl_activity_title' and method 'onClick'");
        target.rl_activity_title = Utils.castView(view, R.id.rl_activity_title, "field 'rl_activity_title'", RelativeLayout.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Root and empty layouts are bound for bindView's placeholder switch and background
        // change; they have no click handling.
        target.root_rl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'root_rl'", RelativeLayout.class);
        target.empty_rl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'empty_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubActivityItemViewHolderPad target = this.target;
        // Throws if the bindings were already cleared, so double unbinding is caught early.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_activity_pic = null;
        target.tv_activity_name = null;
        target.tv_participates = null;
        target.tv_works = null;
        target.btn_status = null;
        target.rv_activity_pic = null;
        target.rl_activity_title = null;
        target.root_rl = null;
        target.empty_rl = null;

        // Detaching the listeners keeps clicks from reaching the holder after its fields are null.
        statusView.setOnClickListener(null);
        statusView = null;
        picView.setOnClickListener(null);
        picView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
