/*
 * Binds the rate popup's four view fields from a source view by id, each lookup required and
 * type-checked through Butter Knife's Utils, and nulls them again in unbind.
 */
package org.teldetix.video.cartoon.eduv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EduV2FenleNexPopWindow_ViewBinding implements Unbinder {
    private EduV2FenleNexPopWindow target;

    public EduV2FenleNexPopWindow_ViewBinding(EduV2FenleNexPopWindow target, View source) {
        this.target = target;

        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rate_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mRateLoginImg = Utils.findRequiredViewAsType(source, R.id.rate_login_img, "field 'mRateLoginImg'", ImageView.class);
        target.mRateVipImg = Utils.findRequiredViewAsType(source, R.id.rate_vip_img, "field 'mRateVipImg'", ImageView.class);
        target.m4kVipImage = Utils.findRequiredViewAsType(source, R.id.rate_4k_vip_img, "field 'm4kVipImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        EduV2FenleNexPopWindow target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.mRateLoginImg = null;
        target.mRateVipImg = null;
        target.m4kVipImage = null;
    }
}
