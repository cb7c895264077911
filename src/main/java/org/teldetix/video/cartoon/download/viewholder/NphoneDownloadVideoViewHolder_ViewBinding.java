/*
 * Binds the video download holder's poster and title views under the given root, routing poster
 * clicks through a debouncing listener to the holder's onClick; unbind nulls both fields, detaches
 * the listener and may run only once.
 */
package org.teldetix.video.cartoon.download.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class NphoneDownloadVideoViewHolder_ViewBinding implements Unbinder {
    private NphoneDownloadVideoViewHolder target;

    /**
     * Kept so unbind can clear the poster's listener, which holds the holder through the captured
     * target.
     */
    private View viewPoster;

    public NphoneDownloadVideoViewHolder_ViewBinding(final NphoneDownloadVideoViewHolder target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.download_poster_img, "field 'mPoserFrescoImg' and method 'onClick'");
        target.mPoserFrescoImg = ViewFinder.castView(view, R.id.download_poster_img, "field 'mPoserFrescoImg'", FrescoImageView.class);
        viewPoster = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.download_title_txt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        NphoneDownloadVideoViewHolder target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoserFrescoImg = null;
        target.mTitleTxt = null;

        viewPoster.setOnClickListener(null);
        viewPoster = null;
    }
}
