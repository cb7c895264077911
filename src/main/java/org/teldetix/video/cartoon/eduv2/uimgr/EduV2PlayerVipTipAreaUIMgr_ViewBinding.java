/*
 * Fills the background image and countdown fields of an EduV2PlayerVipTipAreaUIMgr from views
 * under a root view, and nulls them again in unbind.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;

public class EduV2PlayerVipTipAreaUIMgr_ViewBinding implements Unbinder {
    private EduV2PlayerVipTipAreaUIMgr target;

    /**
     * The first parameter is the manager being filled, and the second is the root view the two ids
     * are looked up in.
     */
    public EduV2PlayerVipTipAreaUIMgr_ViewBinding(EduV2PlayerVipTipAreaUIMgr source, View target) {
        this.target = source;
        source.mBgView = ViewFinder.findRequiredViewAsType(target, R.id.bg_view, "field 'mBgView'", FrescoImageView.class);
        source.countDownVipTimeLayout = ViewFinder.findRequiredViewAsType(target, R.id.count_down_vip_time_layout, "field 'countDownVipTimeLayout'", CountDownVipTimeLayout.class);
    }

    @Override
    public void unbind() {
        EduV2PlayerVipTipAreaUIMgr target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBgView = null;
        target.countDownVipTimeLayout = null;
    }
}
