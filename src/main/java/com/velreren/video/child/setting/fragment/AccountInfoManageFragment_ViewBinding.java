/*
 * Binds AccountInfoManageFragment: the constructor sets its title field and attaches debounced
 * click listeners to five views, each forwarding to the fragment's onClick, which switches on the
 * view id. The five views are held in this binder's fields so unbind can clear the title field and
 * then remove every listener; unbind may run only once.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AccountInfoManageFragment_ViewBinding implements Unbinder {
  private AccountInfoManageFragment target;

  private View backView;

  private View deleteAccountView;

  private View queryAccountView;

  private View deregisterView;

  private View unfreezeView;

  public AccountInfoManageFragment_ViewBinding(final AccountInfoManageFragment target,
      View source) {
    this.target = target;

    View view;
    target.top_bar_title = ViewFinder.findRequiredViewAsType(source, 2131367206, "field 'top_bar_title'", TextView.class);
    // Only the title is stored in the fragment; the clickable views are found just to attach
    // listeners, so their description string names the method alone.
    view = ViewFinder.findRequiredView(source, 2131367204, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener runs doClick for a tap; the fragment's onClick adds its own 1000
    // ms throttle on three of the ids on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131361847, "method 'onClick'");
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131361849, "method 'onClick'");
    queryAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363450, "method 'onClick'");
    deregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366614, "method 'onClick'");
    unfreezeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoManageFragment target = this.target;
    // Clearing this.target first makes any second unbind throw here before it touches the
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar_title = null;

    backView.setOnClickListener(null);
    backView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
    queryAccountView.setOnClickListener(null);
    queryAccountView = null;
    deregisterView.setOnClickListener(null);
    deregisterView = null;
    unfreezeView.setOnClickListener(null);
    unfreezeView = null;
  }
}
