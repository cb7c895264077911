/*
 * Wires SettingProtectFragment to its inflated view. The constructor looks up the title TextView
 * and four clickable views by id, and gives each clickable view a debouncing listener that calls
 * the fragment's onClick with the clicked view. The views are kept in fields so unbind can detach
 * their listeners and drop every reference. unbind succeeds once; a second call throws.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingProtectFragment_ViewBinding implements Unbinder {
  private SettingProtectFragment target;
  
  private View backView;
  
  private View principleView;
  
  private View measuresView;
  
  private View tipsView;
  
  public SettingProtectFragment_ViewBinding(final SettingProtectFragment target, View source) {
    this.target = target;
    // Each findRequired lookup throws when source lacks the id, with the quoted text naming the
    // field or method in the error, so the layout must contain all five ids.
    target.top_bar_title = Utils.findRequiredViewAsType(source, 2131366277, "field 'top_bar_title'", TextView.class);
    View view = Utils.findRequiredView(source, 2131366274, "method 'onClick'");
    this.backView = view;
    // All four listeners forward to the same onClick, which tells them apart by switching on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131364847, "method 'onClick'");
    this.principleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131364848, "method 'onClick'");
    this.measuresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131364849, "method 'onClick'");
    this.tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    SettingProtectFragment settingProtectFragment = this.target;
    // target doubles as the bound flag: it is nulled first, so a repeated unbind finds null and
    // reaches the throw below.
    if (settingProtectFragment != null) {
      this.target = null;
      settingProtectFragment.top_bar_title = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
      this.principleView.setOnClickListener(null);
      this.principleView = null;
      this.measuresView.setOnClickListener(null);
      this.measuresView = null;
      this.tipsView.setOnClickListener(null);
      this.tipsView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
