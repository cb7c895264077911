/*
 * Connects ClubActivityItemViewHolderPadSingle's fields to views in the inflated item and routes
 * clicks to its onClick. Each view with a click handler is looked up once, cast to its field type,
 * kept in a private field and given a ButterKnife debouncing listener that forwards to
 * target.onClick. The other views are looked up with their type directly. unbind nulls the
 * holder's fields and removes the listeners, and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubActivityItemViewHolderPadSingle_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ClubActivityItemViewHolderPadSingle target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * holder's own fields are cleared.
     */
    private View picView;
    private View statusView;
    private View titleView;

    public ClubActivityItemViewHolderPadSingle_ViewBinding(final ClubActivityItemViewHolderPadSingle target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the given description, if the id is missing from the
        // layout. The same view is then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.fv_activity_pic, "field 'fv_activity_pic' and method 'onClick'");
        target.fv_activity_pic = Utils.castView(view, R.id.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        picView = view;
        // The debouncing listener suppresses rapid repeated clicks, then passes the view to
        // onClick, which checks its id to choose the pingback value.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_activity_name = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        target.tv_participates = Utils.findRequiredViewAsType(source, R.id.tv_participates, "field 'tv_participates'", TextView.class);
        target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_status, "field 'btn_status' and method 'onClick'");
        target.btn_status = Utils.castView(view, R.id.btn_status, "field 'btn_status'", TextView.class);
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_activity_title, "field 'll_activity_title' and method 'onClick'");
        target.ll_activity_title = Utils.castView(view, R.id.ll_activity_title, "field 'll_activity_title'", LinearLayout.class);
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
        ClubActivityItemViewHolderPadSingle target = this.target;
        // A second call throws instead of running against already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_activity_pic = null;
        target.tv_activity_name = null;
        target.tv_participates = null;
        target.tv_works = null;
        target.btn_status = null;
        target.ll_activity_title = null;

        // Removing the listeners stops later clicks from reaching a holder whose fields are now
        // null.
        picView.setOnClickListener(null);
        picView = null;
        statusView.setOnClickListener(null);
        statusView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
