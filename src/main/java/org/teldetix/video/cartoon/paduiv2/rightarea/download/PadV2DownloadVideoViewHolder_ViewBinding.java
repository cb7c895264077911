/*
 * Connects a download-list view holder to its layout. The poster image and title text are looked
 * up in the given source view and assigned to the holder's fields, and poster clicks go to the
 * holder's onClick. unbind reverses this by nulling the fields and detaching the poster listener,
 * and it may run only once per binding.
 */
package org.teldetix.video.cartoon.paduiv2.rightarea.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PadV2DownloadVideoViewHolder_ViewBinding implements Unbinder {
    private PadV2DownloadVideoViewHolder target;
    /**
     * The poster view is kept only so unbind can remove its click listener after the holder's
     * field is cleared.
     */
    private View posterView;

    public PadV2DownloadVideoViewHolder_ViewBinding(final PadV2DownloadVideoViewHolder target, View source) {
        this.target = target;
        View view;
        view = ViewFinder.findRequiredView(source, R.id.poster_img, "field 'mPoserFrescoImg' and method 'onClick'");
        target.mPoserFrescoImg = ViewFinder.castView(view, R.id.poster_img, "field 'mPoserFrescoImg'", FrescoImageView.class);
        posterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        PadV2DownloadVideoViewHolder target = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoserFrescoImg = null;
        target.mTitleTxt = null;

        // Clearing the listener drops the anonymous DebouncingOnClickListener, which holds a reference to the
        // holder.
        posterView.setOnClickListener(null);
        posterView = null;
    }
}
