/*
 * Wires DollExhibitionFragment's views and clicks. The constructor looks up each required view in
 * the source, casts it and stores it in the fragment's fields. Taps on the camera layout and the
 * type label are sent to the fragment's single onClick through DebouncingOnClickListener, which
 * drops rapid repeat taps. unbind clears every field and both listeners and can run once; a second
 * call throws IllegalStateException.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

public class DollExhibitionFragment_ViewBinding implements Unbinder {
    private DollExhibitionFragment target;

    /**
     * Held so unbind can remove the listener set on the type label.
     */
    private View exhibitionTypeView;

    /**
     * Held so unbind can remove the listener set on the camera layout.
     */
    private View takePhotoView;

    public DollExhibitionFragment_ViewBinding(final DollExhibitionFragment target, View source) {
        this.target = target;

        View view;
        // Each typed lookup throws if the id is absent from the source or the view has another
        // type. The quoted text only feeds that error message.
        target.doll_exhibition_bg = Utils.findRequiredViewAsType(source, R.id.doll_exhibition_bg, "field 'doll_exhibition_bg'", RelativeLayout.class);
        target.mRecRecyclerView = Utils.findRequiredViewAsType(source, R.id.rec_recycler_view, "field 'mRecRecyclerView'", RecyclerView.class);
        target.layout_doll_shelf = Utils.findRequiredViewAsType(source, R.id.layout_doll_shelf, "field 'layout_doll_shelf'", RelativeLayout.class);
        target.imgExhibitionType = Utils.findRequiredViewAsType(source, R.id.img_exhibition_type, "field 'imgExhibitionType'", ImageView.class);
        // Looked up untyped first so the same view serves both the field cast and the listener.
        view = Utils.findRequiredView(source, R.id.layout_exhibition_take_photo, "field 'layoutExhibitionTakePhoto' and method 'onClick'");
        target.layoutExhibitionTakePhoto = Utils.castView(view, R.id.layout_exhibition_take_photo, "field 'layoutExhibitionTakePhoto'", RelativeLayout.class);
        takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_exhibition_type, "field 'txt_exhibition_type' and method 'onClick'");
        target.txt_exhibition_type = Utils.castView(view, R.id.txt_exhibition_type, "field 'txt_exhibition_type'", FontTextView.class);
        exhibitionTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DollExhibitionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind hits the check above.
        this.target = null;

        target.doll_exhibition_bg = null;
        target.mRecRecyclerView = null;
        target.layout_doll_shelf = null;
        target.imgExhibitionType = null;
        target.layoutExhibitionTakePhoto = null;
        target.txt_exhibition_type = null;

        // Removing the listeners stops the views from calling back into the fragment after
        // unbinding.
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        exhibitionTypeView.setOnClickListener(null);
        exhibitionTypeView = null;
    }
}
