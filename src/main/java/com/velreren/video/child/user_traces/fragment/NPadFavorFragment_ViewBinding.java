/*
 * Binds the fragment's annotated view fields to views found by id in the given root, and routes
 * clicks on the delete-all and edit buttons to the fragment's onClick through debouncing
 * listeners. The constructor assigns every field and listener. unbind sets every one of them back
 * to null, and calling it a second time throws IllegalStateException.
 */
package com.velreren.video.child.user_traces.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.NpadEmptyView;

public class NPadFavorFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private NPadFavorFragment target;

  /**
   * Kept so unbind can remove the click listener from this view after the fragment's field is
   * cleared.
   */
  private View traceDeleteAllView;

  private View traceEditBtnView;

  public NPadFavorFragment_ViewBinding(final NPadFavorFragment target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from the layout, with the quoted field name
    // in the error message.
    target.userTraceContentRv = Utils.findRequiredViewAsType(source, R.id.public_content_rv, "field 'userTraceContentRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.trace_delete_all, "field 'traceDeleteAll' and method 'onClick'");
    target.traceDeleteAll = Utils.castView(view, R.id.trace_delete_all, "field 'traceDeleteAll'", TextView.class);
    traceDeleteAllView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding them to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trace_edit_btn, "field 'traceEditBtn' and method 'onClick'");
    target.traceEditBtn = Utils.castView(view, R.id.trace_edit_btn, "field 'traceEditBtn'", ImageView.class);
    traceEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.networkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkError'", NpadEmptyView.class);
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    NPadFavorFragment target = this.target;
    // Reading the target first and nulling it afterwards makes a second call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTraceContentRv = null;
    target.traceDeleteAll = null;
    target.traceEditBtn = null;
    target.networkError = null;
    target.top_bg = null;

    // Removing the listeners stops clicks from reaching a fragment whose fields are already null.
    traceDeleteAllView.setOnClickListener(null);
    traceDeleteAllView = null;
    traceEditBtnView.setOnClickListener(null);
    traceEditBtnView = null;
  }
}
