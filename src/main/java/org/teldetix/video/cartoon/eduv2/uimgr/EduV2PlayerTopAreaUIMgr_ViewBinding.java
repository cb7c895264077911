/*
 * Fills the two RelativeLayout fields of an EduV2PlayerTopAreaUIMgr from views under a root view,
 * and clears them again in unbind.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class EduV2PlayerTopAreaUIMgr_ViewBinding implements Unbinder {
    private EduV2PlayerTopAreaUIMgr target;

    /**
     * The first parameter is the manager whose fields are set, and the second is the root view
     * searched by id.
     */
    public EduV2PlayerTopAreaUIMgr_ViewBinding(EduV2PlayerTopAreaUIMgr source, View target) {
        this.target = source;
        source.cartoon_player_funtion_setting_stub_pad = ViewFinder.findRequiredViewAsType(target, R.id.function_setting_stub_pad, "field 'cartoon_player_funtion_setting_stub_pad'", RelativeLayout.class);
        source.rl_ads_layout = ViewFinder.findRequiredViewAsType(target, R.id.ads_layout, "field 'rl_ads_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EduV2PlayerTopAreaUIMgr target = this.target;
        // Calling unbind a second time throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cartoon_player_funtion_setting_stub_pad = null;
        target.rl_ads_layout = null;
    }
}
