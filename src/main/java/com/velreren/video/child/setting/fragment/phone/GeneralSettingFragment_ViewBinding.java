/*
 * Binds GeneralSettingFragment's title, its three checkboxes and the tips TextView, and gives two
 * views debouncing click listeners that call the fragment's onClick. The checkboxes get no
 * listener here; the fragment attaches its own checked-change listener in initViews, after this
 * constructor has filled the fields. unbind clears the fields and listeners once and throws on any
 * later call.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GeneralSettingFragment_ViewBinding implements Unbinder {
  private GeneralSettingFragment target;
  
  private View backView;
  
  private View notificationView;
  
  public GeneralSettingFragment_ViewBinding(final GeneralSettingFragment target, View source) {
    this.target = target;
    target.top_bar_title = Utils.findRequiredViewAsType(source, 2131366277, "field 'top_bar_title'", TextView.class);
    // These checkbox ids are the ones onCheckedChanged switches on, so a change on any of the
    // three boxes reaches its own case.
    target.m3GDownloadBtn = Utils.findRequiredViewAsType(source, 2131365818, "field 'm3GDownloadBtn'", CheckBox.class);
    target.m3GPlayCheckbox = Utils.findRequiredViewAsType(source, 2131365819, "field 'm3GPlayCheckbox'", CheckBox.class);
    target.setting_switch_player_volume = Utils.findRequiredViewAsType(source, 2131365820, "field 'setting_switch_player_volume'", CheckBox.class);
    target.hasOpenTips = Utils.findRequiredViewAsType(source, 2131363266, "field 'hasOpenTips'", TextView.class);
    View view = Utils.findRequiredView(source, 2131366274, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131363898, "method 'onClick'");
    this.notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    GeneralSettingFragment generalSettingFragment = this.target;
    // A null target means unbind already ran; target is cleared first so that any repeated call
    // reaches the throw below.
    if (generalSettingFragment != null) {
      this.target = null;
      generalSettingFragment.top_bar_title = null;
      generalSettingFragment.m3GDownloadBtn = null;
      generalSettingFragment.m3GPlayCheckbox = null;
      generalSettingFragment.setting_switch_player_volume = null;
      generalSettingFragment.hasOpenTips = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
      this.notificationView.setOnClickListener(null);
      this.notificationView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
