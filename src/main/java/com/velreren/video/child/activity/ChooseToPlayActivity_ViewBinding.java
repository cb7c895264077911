/*
 * Connects ChooseToPlayActivity's list field and skip button to the layout. The constructor
 * requires both views to exist and routes debounced skip clicks to onViewClicked. unbind() clears
 * the field and the listener, and throws if it is called a second time.
 */
package com.velreren.video.child.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseToPlayActivity_ViewBinding implements Unbinder {
  private ChooseToPlayActivity target;
  
  private View skipView;
  
  public ChooseToPlayActivity_ViewBinding(final ChooseToPlayActivity target, View source) {
    this.target = target;
    target.rvContent = Utils.findRequiredViewAsType(source, 2131365574, "field 'rvContent'", RecyclerView.class);
    // The source parameter is reused to hold the skip view, so after this line it no longer refers
    // to the root view.
    source = Utils.findRequiredView(source, 2131365951, "method 'onViewClicked'");
    this.skipView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
  }
  
  @Override
  public void unbind() {
    ChooseToPlayActivity chooseToPlayActivity = this.target;
    if (chooseToPlayActivity != null) {
      this.target = null;
      chooseToPlayActivity.rvContent = null;
      this.skipView.setOnClickListener(null);
      this.skipView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
