/*
 * Each view is looked up with a required lookup, so a missing id or a wrong view type fails at
 * bind time. Debounced clicks from the back and exchange buttons go to the same onClick, which
 * must tell them apart by view id.
 */
package com.velreren.video.child.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.CircleRecyclerView;
import org.teldetix.video.view.ScoreTextView;

/**
 * Wires ElreNiaActivity's four view fields and two click targets; unbind() undoes all of it and
 * may run only once per binding.
 */
public class ElreNiaActivity_ViewBinding implements Unbinder {
  private ElreNiaActivity target;
  
  private View backView;
  
  private View exchangeView;
  
  public ElreNiaActivity_ViewBinding(final ElreNiaActivity target, View source) {
    this.target = target;
    // mActiveRecycleView is bound from the btn_active id and cast to CircleRecyclerView, so the
    // layout must hold that type there.
    target.mActiveRecycleView = Utils.findRequiredViewAsType(source, R.id.btn_active, "field 'mActiveRecycleView'", CircleRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", CommonAnimLoadingView.class);
    target.btn_score = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
    target.topBackground = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'topBackground'", FrescoImageView.class);
    // Unlike the other bindings, this one holds the clicked views in a separate local view, so
    // source still refers to the root view when the second lookup runs.
    View view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // The exchange button gets its own listener instance, but it calls the same handler.
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onClick'");
    this.exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }
  
  @Override
  public void unbind() {
    ElreNiaActivity activity = this.target;
    if (activity != null) {
      this.target = null;
      activity.mActiveRecycleView = null;
      activity.mLoadingView = null;
      activity.btn_score = null;
      activity.topBackground = null;
      // Both listeners are removed, because each anonymous listener holds a reference to the
      // activity.
      this.backView.setOnClickListener(null);
      this.backView = null;
      this.exchangeView.setOnClickListener(null);
      this.exchangeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
