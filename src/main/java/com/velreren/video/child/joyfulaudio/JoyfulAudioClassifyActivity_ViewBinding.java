/*
 * Connects JoyfulAudioClassifyActivity to its layout: the constructor looks up the two lists, the
 * spread button and the top image by id and stores them in the activity's fields, then routes
 * clicks on the spread and back buttons to the activity's onClick. unbind reverses this and may be
 * called only once per binding.
 */
package com.velreren.video.child.joyfulaudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class JoyfulAudioClassifyActivity_ViewBinding implements Unbinder {
    private JoyfulAudioClassifyActivity target;

    /**
     * These two fields hold the back and spread button views so unbind can remove their click
     * listeners.
     */
    private View view2131296326;

    private View view2131296366;

    @UiThread
    public JoyfulAudioClassifyActivity_ViewBinding(final JoyfulAudioClassifyActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups, so a missing view or wrong type fails here rather than later.
        target.mTagListView = Utils.findRequiredViewAsType(source, R.id.classify_tags, "field 'mTagListView'", RecyclerView.class);
        target.mDataListView = Utils.findRequiredViewAsType(source, R.id.filter_data_list, "field 'mDataListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.spread_btn, "field 'mSpreadbtn' and method 'onClick'");
        target.mSpreadbtn = Utils.castView(view, R.id.spread_btn, "field 'mSpreadbtn'", ImageView.class);
        view2131296366 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTopBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
        // The back button has no field in the activity; it is found only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoyfulAudioClassifyActivity target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the activity.
        target.mTagListView = null;
        target.mDataListView = null;
        target.mSpreadbtn = null;
        target.mTopBg = null;

        view2131296366.setOnClickListener(null);
        view2131296366 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
    }
}
