/*
 * Binds the top area's two RelativeLayout containers into a PlayerTopAreaUIMgr and nulls them
 * again in unbind. No listeners are attached.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import res.R;

import binding.ViewFinder;

public class PlayerTopAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerTopAreaUIMgr target;

  public PlayerTopAreaUIMgr_ViewBinding(PlayerTopAreaUIMgr target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes binding fail here, so the tablet code in initViews
    // can use both fields.
    target.cartoon_player_funtion_setting_stub_pad = ViewFinder.findRequiredViewAsType(source, R.id.cartoon_player_header_bg_ll, "field 'cartoon_player_funtion_setting_stub_pad'", RelativeLayout.class);
    target.rl_ads_layout = ViewFinder.findRequiredViewAsType(source, R.id.cartoon_ad_banner_bottom, "field 'rl_ads_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlayerTopAreaUIMgr target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartoon_player_funtion_setting_stub_pad = null;
    target.rl_ads_layout = null;
  }
}
