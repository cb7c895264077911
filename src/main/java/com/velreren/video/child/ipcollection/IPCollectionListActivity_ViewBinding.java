/*
 * Attaches click handling to four views of the list activity's layout, a back button and three
 * views looked up by numeric id, each routing a click to the activity's single onClick. The found
 * views are kept in fields, and unbind clears their listeners and the fields. Unbind must follow
 * the constructor and may run only once.
 */
package com.velreren.video.child.ipcollection;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public final class IPCollectionListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked at the start of unbind to reject a repeated call.
   */
  private IPCollectionListActivity target;

  private View backView;

  private View secondView;

  private View thirdView;

  private View fourthView;

  public IPCollectionListActivity_ViewBinding(final IPCollectionListActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    // Every listener here forwards to the same onClick, so the activity has to tell the four
    // sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity is reached through the captured constructor argument, not the field cleared
        // later.
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131363706, "method 'onClick'");
    secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131363707, "method 'onClick'");
    thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131363525, "method 'onClick'");
    fourthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The guard runs before anything is cleared, so a second call throws and leaves the views as
    // they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Setting the listener to null releases the anonymous listener and the activity it captured;
    // nulling the field alone would leave the view still calling onClick.
    backView.setOnClickListener(null);
    backView = null;
    secondView.setOnClickListener(null);
    secondView = null;
    thirdView.setOnClickListener(null);
    thirdView = null;
    fourthView.setOnClickListener(null);
    fourthView = null;
  }
}
