/*
 * Binds DownloadVideoViewHolder's poster and title views and sends poster taps to its onClick
 * through a debouncing listener. unbind nulls both fields, removes the listener and throws on a
 * second call.
 */
package org.teldetix.video.cartoon.download.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class DownloadVideoViewHolder_ViewBinding implements Unbinder {
    private DownloadVideoViewHolder target;

    /**
     * Kept so unbind can detach the poster's listener.
     */
    private View view2;

    public DownloadVideoViewHolder_ViewBinding(final DownloadVideoViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves as the click source and, once castView checks its type, as the poster
        // field.
        view = ViewFinder.findView(source, R.id.mPoserFrescoImg, "field 'mPoserFrescoImg' and method 'onClick'");
        target.mPoserFrescoImg = ViewFinder.castView(view, R.id.mPoserFrescoImg, "field 'mPoserFrescoImg'", FrescoImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleTxt = ViewFinder.findViewAsType(source, R.id.mTitleTxt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw.
        this.target = null;

        target.mPoserFrescoImg = null;
        target.mTitleTxt = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
