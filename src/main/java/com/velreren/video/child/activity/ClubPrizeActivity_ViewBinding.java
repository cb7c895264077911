/*
 * Binds ClubPrizeActivity's title, list and loading views, and routes debounced back-button clicks
 * to its onClick. Every lookup is required, so a layout missing any of these ids fails during
 * construction. unbind() nulls the three fields, detaches the back listener, and throws
 * IllegalStateException on a second call.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.CommonAnimLoadingView;

public class ClubPrizeActivity_ViewBinding implements Unbinder {
  private ClubPrizeActivity target;
  
  private View backView;
  
  public ClubPrizeActivity_ViewBinding(final ClubPrizeActivity target, View source) {
    this.target = target;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTxt'", TextView.class);
    target.mPrizeRecyclerView = Utils.findRequiredViewAsType(source, R.id.prize_recyclerview, "field 'mPrizeRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.loading_view, "field 'mLoadingView'", CommonAnimLoadingView.class);
    // source is reassigned to the back view here, so it no longer refers to the root view after
    // this line.
    source = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    this.backView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }
  
  @Override
  public void unbind() {
    // Clearing target first is what makes a repeated unbind reach the exception.
    ClubPrizeActivity clubPrizeActivity = this.target;
    if (clubPrizeActivity != null) {
      this.target = null;
      clubPrizeActivity.mTitleTxt = null;
      clubPrizeActivity.mPrizeRecyclerView = null;
      clubPrizeActivity.mLoadingView = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
