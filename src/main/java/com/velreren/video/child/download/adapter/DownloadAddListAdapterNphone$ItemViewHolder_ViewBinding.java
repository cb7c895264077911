/*
 * Finds the four views of one download-list row inside the source view and stores them on an
 * ItemViewHolder. It routes clicks on the album view to the holder's onClick through ButterKnife's
 * debouncing listener. The constructor does all binding at once, and unbind undoes it and may run
 * only once per binding.
 */
package com.velreren.video.child.download.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PhoneBItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import org.teldetix.video.view.CustomCircleProgressBar;

public class DownloadAddListAdapterNphone$ItemViewHolder_ViewBinding implements Unbinder {
    private DownloadAddListAdapterNphone.ItemViewHolder target;

    private View albumView;

    /**
     * Every lookup is a required one, so a layout lacking small_view, img_cov, img_dwn or
     * custom_circle_progress_bar fails here instead of leaving a null field. The album view is
     * kept in albumView so that unbind can detach its listener.
     */
    public DownloadAddListAdapterNphone$ItemViewHolder_ViewBinding(final DownloadAddListAdapterNphone.ItemViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.small_view, "field 'mAlbumView' and method 'onClick'");
        target.mAlbumView = Utils.castView(view, R.id.small_view, "field 'mAlbumView'", PhoneBItemView.class);
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        target.mImg_cov = Utils.findRequiredViewAsType(source, R.id.img_cov, "field 'mImg_cov'", SimpleDraweeView.class);
        target.mImg_dwn = Utils.findRequiredViewAsType(source, R.id.img_dwn, "field 'mImg_dwn'", ImageView.class);
        target.custom_circle_progress_bar = Utils.findRequiredViewAsType(source, R.id.custom_circle_progress_bar, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
    }

    @Override
    public void unbind() {
        DownloadAddListAdapterNphone.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlbumView = null;
        target.mImg_cov = null;
        target.mImg_dwn = null;
        target.custom_circle_progress_bar = null;

        albumView.setOnClickListener(null);
        albumView = null;
    }
}
