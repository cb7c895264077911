/*
 * Connects PuzzleModelViewHolder's annotated fields to the views of a row layout and routes clicks
 * on the box image to the holder's onClick. The constructor looks up each view by id and assigns
 * it. unbind clears the same fields and the click listener, and it can run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class PuzzleModelViewHolder_ViewBinding<T extends PuzzleModelViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept separately because unbind must remove the click listener that was set on this view.
   */
  private View modelBoxView;

  @UiThread
  public PuzzleModelViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type. A layout
    // lacking any of these views therefore fails here, not at first use.
    target.rv_puzzle_model = Utils.findRequiredViewAsType(source, R.id.rv_puzzle_model, "field 'rv_puzzle_model'", RecyclerView.class);
    target.tv_model_title = Utils.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tv_model_title'", FontTextView.class);
    target.tv_model_progress = Utils.findRequiredViewAsType(source, R.id.tv_model_progress, "field 'tv_model_progress'", FontTextView.class);
    modelBoxView = Utils.findRequiredView(source, R.id.iv_model_box, "field 'iv_model_box' and method 'onClick'");
    target.iv_model_box = Utils.castView(modelBoxView, R.id.iv_model_box, "field 'iv_model_box'", ImageView.class);
    // The debouncing listener drops extra clicks that arrive right after one, so a fast double tap
    // reaches onClick once.
    modelBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_honor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'iv_honor'", ImageView.class);
    target.tv_honor = Utils.findRequiredViewAsType(source, R.id.tv_honor, "field 'tv_honor'", FontTextView.class);
    target.ll_model_honor = Utils.findRequiredViewAsType(source, R.id.ll_model_honor, "field 'll_model_honor'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_puzzle_model = null;
    target.tv_model_title = null;
    target.tv_model_progress = null;
    target.iv_model_box = null;
    target.iv_honor = null;
    target.tv_honor = null;
    target.ll_model_honor = null;

    modelBoxView.setOnClickListener(null);
    modelBoxView = null;

    this.target = null;
  }
}
