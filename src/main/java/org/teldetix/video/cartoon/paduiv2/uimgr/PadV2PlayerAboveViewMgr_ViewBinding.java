/*
 * Binds the title TextView and ads_img FrescoImageView from a source view into a
 * PadV2PlayerAboveViewMgr. unbind nulls both fields and may be called only once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PadV2PlayerAboveViewMgr_ViewBinding implements Unbinder {
    private PadV2PlayerAboveViewMgr target;

    public PadV2PlayerAboveViewMgr_ViewBinding(PadV2PlayerAboveViewMgr target, View source) {
        this.target = target;

        target.mTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAdsImg = ViewFinder.findRequiredViewAsType(source, R.id.ads_img, "field 'mAdsImg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target first means a second unbind finds null and throws
        // IllegalStateException.
        PadV2PlayerAboveViewMgr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mAdsImg = null;
    }
}
