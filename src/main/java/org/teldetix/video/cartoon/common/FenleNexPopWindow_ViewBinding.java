/*
 * Copies the popup's four views, found by id in source, into the target's fields, and unbind nulls
 * them again. Because mTarget is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package org.teldetix.video.cartoon.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class FenleNexPopWindow_ViewBinding implements Unbinder {
    private FenleNexPopWindow mTarget;

    public FenleNexPopWindow_ViewBinding(FenleNexPopWindow target, View source) {
        mTarget = target;
        target.mRadioGroup = ViewFinder.findRequiredViewAsType(source, R.id.rate_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mRateLoginImg = ViewFinder.findRequiredViewAsType(source, R.id.rate_login_img, "field 'mRateLoginImg'", ImageView.class);
        target.mRateVipImg = ViewFinder.findRequiredViewAsType(source, R.id.rate_vip_img, "field 'mRateVipImg'", ImageView.class);
        target.m4kVipImage = ViewFinder.findRequiredViewAsType(source, R.id.rate_4k_vip_img, "field 'm4kVipImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FenleNexPopWindow target = mTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind reaches the exception above.
        mTarget = null;

        target.mRadioGroup = null;
        target.mRateLoginImg = null;
        target.mRateVipImg = null;
        target.m4kVipImage = null;
    }
}
