/*
 * Connects ClubActivityItemViewHolder's fields to views in the inflated item and routes clicks on
 * the status button, picture container and title container to its onClick. Each clickable view is
 * looked up, cast to the field's type, kept in a private field and given a ButterKnife debouncing
 * listener that forwards the clicked view. The image view and the three text views are bound by
 * type without listeners. unbind nulls the seven bound fields, removes the three listeners, and
 * throws on a second call.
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

public class ClubActivityItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind nulls it, and that null is how a repeated unbind is caught.
     */
    private ClubActivityItemViewHolder target;

    /**
     * The clickable views are kept separately so their listeners can be removed after the holder's
     * fields are cleared.
     */
    private View titleView;
    private View picView;
    private View statusView;

    public ClubActivityItemViewHolder_ViewBinding(final ClubActivityItemViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, with the given description, when the id is absent or the
        // view has another type.
        target.fv_activity_pic = Utils.findRequiredViewAsType(source, R.id.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        target.tv_activity_name = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        target.tv_participates = Utils.findRequiredViewAsType(source, R.id.tv_participates, "field 'tv_participates'", TextView.class);
        target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
        // The found view serves both as the field value, after castView checks its type, and as
        // the target of the click listener.
        view = Utils.findRequiredView(source, R.id.btn_status, "field 'btn_status' and method 'onClick'");
        target.btn_status = Utils.castView(view, R.id.btn_status, "field 'btn_status'", TextView.class);
        statusView = view;
        // The debouncing listener suppresses rapid repeated clicks, then hands the clicked view to
        // target.onClick.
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
    }

    @Override
    public void unbind() {
        ClubActivityItemViewHolder target = this.target;
        // A second unbind throws instead of acting on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_activity_pic = null;
        target.tv_activity_name = null;
        target.tv_participates = null;
        target.tv_works = null;
        target.btn_status = null;
        target.rv_activity_pic = null;
        target.rl_activity_title = null;

        // Removing the listeners ensures no click reaches the holder once its view fields are
        // null.
        statusView.setOnClickListener(null);
        statusView = null;
        picView.setOnClickListener(null);
        picView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
