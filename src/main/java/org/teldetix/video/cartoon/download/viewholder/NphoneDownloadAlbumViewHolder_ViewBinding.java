/*
 * Binds an album download row's views into NphoneDownloadAlbumViewHolder: the constructor looks up
 * the poster, title, flag and size-layout views under the given root and routes poster clicks to
 * the holder's onClick, and unbind reverses this once.
 */
package org.teldetix.video.cartoon.download.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class NphoneDownloadAlbumViewHolder_ViewBinding implements Unbinder {
    private NphoneDownloadAlbumViewHolder target;

    /**
     * Poster view kept so unbind can detach its click listener after the holder's fields are
     * cleared.
     */
    private View viewPoster;

    public NphoneDownloadAlbumViewHolder_ViewBinding(final NphoneDownloadAlbumViewHolder target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.download_poster_img, "field 'mPoserFrescoImg' and method 'onClick'");
        target.mPoserFrescoImg = ViewFinder.castView(view, R.id.download_poster_img, "field 'mPoserFrescoImg'", FrescoImageView.class);
        viewPoster = view;
        // The listener captures the constructor's final target parameter, not the field, so it
        // keeps the holder reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.download_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mFlagTxt = ViewFinder.findRequiredViewAsType(source, R.id.download_flag_txt, "field 'mFlagTxt'", TextView.class);
        target.mSizeLayout = ViewFinder.findRequiredViewAsType(source, R.id.download_size_layout, "field 'mSizeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NphoneDownloadAlbumViewHolder target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoserFrescoImg = null;
        target.mTitleTxt = null;
        target.mFlagTxt = null;
        target.mSizeLayout = null;

        viewPoster.setOnClickListener(null);
        viewPoster = null;
    }
}
