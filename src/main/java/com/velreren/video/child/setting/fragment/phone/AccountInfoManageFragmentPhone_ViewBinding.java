/*
 * Binds AccountInfoManageFragmentPhone to its view. The constructor sets the fragment's title
 * field and attaches one debouncing click listener to each of five views, each forwarding to the
 * fragment's onClick. The views are held so unbind can clear their listeners, and the fragment
 * reference serves as the bound flag, so unbind works only once.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountInfoManageFragmentPhone_ViewBinding implements Unbinder {
  private AccountInfoManageFragmentPhone target;
  
  private View backView;
  
  private View deleteDataView;
  
  private View infoQueryView;
  
  private View deregisterView;
  
  private View unfreezeView;
  
  public AccountInfoManageFragmentPhone_ViewBinding(final AccountInfoManageFragmentPhone target, View source) {
    this.target = target;
    // Each lookup throws if source lacks the id, so binding fails at once instead of leaving a
    // null field; the quoted text names the field or method in that error.
    target.top_bar_title = Utils.findRequiredViewAsType(source, 2131366277, "field 'top_bar_title'", TextView.class);
    // The five ids bound below are the same five that onClick switches on, so every registered
    // click reaches a handled branch.
    View view = Utils.findRequiredView(source, 2131366274, "method 'onClick'");
    this.backView = view;
    // DebouncingOnClickListener absorbs rapid repeat clicks; the deregister, query and unfreeze
    // branches of onClick add their own isFastClick(1000) check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131361851, "method 'onClick'");
    this.deleteDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131361853, "method 'onClick'");
    this.infoQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131363155, "method 'onClick'");
    this.deregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, 2131365763, "method 'onClick'");
    this.unfreezeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    AccountInfoManageFragmentPhone accountInfoManageFragmentPhone = this.target;
    // Order matters: target is nulled first so a second unbind throws, then the fields and
    // listeners are dropped so the views no longer call into the fragment.
    if (accountInfoManageFragmentPhone != null) {
      this.target = null;
      accountInfoManageFragmentPhone.top_bar_title = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
      this.deleteDataView.setOnClickListener(null);
      this.deleteDataView = null;
      this.infoQueryView.setOnClickListener(null);
      this.infoQueryView = null;
      this.deregisterView.setOnClickListener(null);
      this.deregisterView = null;
      this.unfreezeView.setOnClickListener(null);
      this.unfreezeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
