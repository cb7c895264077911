/*
 * Fills the two RelativeLayout fields of a PadV2PlayerTopAreaUIMgr by resource id from a source
 * view, and unbind nulls them and drops the target, so the manager stops holding those views after
 * teardown.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PadV2PlayerTopAreaUIMgr_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by the first unbind, so a second unbind call throws instead of
   * running again.
   */
  private PadV2PlayerTopAreaUIMgr target;

  public PadV2PlayerTopAreaUIMgr_ViewBinding(PadV2PlayerTopAreaUIMgr target, View source) {
    this.target = target;

    target.cartoon_player_funtion_setting_stub_pad = ViewFinder.findRequiredViewAsType(source, R.id.cartoon_player_funtion_setting_stub_pad, "field 'cartoon_player_funtion_setting_stub_pad'", RelativeLayout.class);
    target.rl_ads_layout = ViewFinder.findRequiredViewAsType(source, R.id.rl_ads_layout, "field 'rl_ads_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerTopAreaUIMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartoon_player_funtion_setting_stub_pad = null;
    target.rl_ads_layout = null;
  }
}
