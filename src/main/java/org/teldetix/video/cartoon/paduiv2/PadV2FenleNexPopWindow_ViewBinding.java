/*
 * Binds the four annotated views of PadV2FenleNexPopWindow by id from the inflated source view,
 * and clears them again on unbind. A second unbind throws IllegalStateException, because target is
 * nulled after the first.
 */
package org.teldetix.video.cartoon.paduiv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PadV2FenleNexPopWindow_ViewBinding implements Unbinder {
    private PadV2FenleNexPopWindow target;

    /**
     * Each lookup is required, so an id missing from the layout fails here, naming the field.
     */
    public PadV2FenleNexPopWindow_ViewBinding(PadV2FenleNexPopWindow target, View source) {
        this.target = target;

        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rate_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mRateLoginImg = Utils.findRequiredViewAsType(source, R.id.time_shift_retry_btn, "field 'mRateLoginImg'", ImageView.class);
        target.mRateVipImg = Utils.findRequiredViewAsType(source, R.id.rate_vip_img, "field 'mRateVipImg'", ImageView.class);
        target.m4kVipImage = Utils.findRequiredViewAsType(source, R.id.rate_4k_vip_img, "field 'm4kVipImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        PadV2FenleNexPopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.mRateLoginImg = null;
        target.mRateVipImg = null;
        target.m4kVipImage = null;
    }
}
