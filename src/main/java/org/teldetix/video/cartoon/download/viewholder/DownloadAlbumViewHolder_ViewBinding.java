/*
 * Binds DownloadAlbumViewHolder's poster, title, count and size views, and routes poster taps to
 * its onClick through a debouncing listener. unbind nulls every field and detaches the listener.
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

public class DownloadAlbumViewHolder_ViewBinding implements Unbinder {
    private DownloadAlbumViewHolder target;

    /**
     * Remembers the poster view so unbind can clear its listener.
     */
    private View view2;

    public DownloadAlbumViewHolder_ViewBinding(final DownloadAlbumViewHolder target, View source) {
        this.target = target;

        View view;
        // The poster is looked up once. It serves both as the click source and, after castView
        // checks its type, as the mPoserFrescoImg field.
        view = ViewFinder.findView(source, R.id.mPoserFrescoImg, "field 'mPoserFrescoImg' and method 'onClick'");
        target.mPoserFrescoImg = ViewFinder.castView(view, R.id.mPoserFrescoImg, "field 'mPoserFrescoImg'", FrescoImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining lookups are independent of each other and of the click wiring above.
        target.mTitleTxt = ViewFinder.findViewAsType(source, R.id.mTitleTxt, "field 'mTitleTxt'", TextView.class);
        target.mFlagTxt = ViewFinder.findViewAsType(source, R.id.mFlagTxt, "field 'mFlagTxt'", TextView.class);
        target.mSizeLayout = ViewFinder.findViewAsType(source, R.id.mSizeLayout, "field 'mSizeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DownloadAlbumViewHolder target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoserFrescoImg = null;
        target.mTitleTxt = null;
        target.mFlagTxt = null;
        target.mSizeLayout = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
