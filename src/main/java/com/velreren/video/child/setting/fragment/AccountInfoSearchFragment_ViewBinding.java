/*
 * Binds AccountInfoSearchFragment: it fills the title, works entry and works divider fields and
 * attaches debounced click listeners to five views that each forward to the fragment's onClick.
 * The works entry is both a field and a clickable view, so one lookup serves both. unbind clears
 * the three fields, then removes each listener; a second call throws.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AccountInfoSearchFragment_ViewBinding implements Unbinder {
  private AccountInfoSearchFragment target;

  private View myWorksView;

  private View backView;

  private View accountView;

  private View historyView;

  private View orderView;

  public AccountInfoSearchFragment_ViewBinding(final AccountInfoSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.top_bar_title = ViewFinder.findRequiredViewAsType(source, 2131367206, "field 'top_bar_title'", TextView.class);
    // The works view is looked up once and cast, so target.myWorks and myWorksView are the same
    // object; hiding it in the fragment also hides this click target.
    view = ViewFinder.findRequiredView(source, 2131364847, "field 'myWorks' and method 'onClick'");
    target.myWorks = ViewFinder.castView(view, 2131364847, "field 'myWorks'", FontTextView.class);
    myWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is kept as a plain View since the fragment only changes its visibility.
    target.myWorksDivider = ViewFinder.findRequiredView(source, 2131364848, "field 'myWorksDivider'");
    view = ViewFinder.findRequiredView(source, 2131367204, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Taps here go to the fragment's onClick, which also applies a 1000 ms throttle to this id.
    view = ViewFinder.findRequiredView(source, 2131361845, "method 'onClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131367962, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131368117, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoSearchFragment target = this.target;
    // Because this.target is cleared before the listeners are removed, a repeat unbind throws
    // before dereferencing the now-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar_title = null;
    target.myWorks = null;
    target.myWorksDivider = null;

    myWorksView.setOnClickListener(null);
    myWorksView = null;
    backView.setOnClickListener(null);
    backView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    orderView.setOnClickListener(null);
    orderView = null;
  }
}
