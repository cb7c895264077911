/*
 * Wires a ChildCenterFavorAndRCFragment to the views inside a root view. The constructor looks up
 * each view by id and stores it in the matching fragment field. For the delete-all, edit and sync
 * views it also installs a debouncing click listener that forwards to the fragment's onClick.
 * unbind reverses all of this, so it must follow construction and run only once.
 */
package com.velreren.video.child.user_traces.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.teldetix.video.view.EmptyView;

public class ChildCenterFavorAndRCFragment_ViewBinding implements Unbinder {
  private ChildCenterFavorAndRCFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after that
   * field has been nulled.
   */
  private View viewTraceDeleteAll;

  private View viewTraceEditBtn;

  private View viewFtSyncRC;

  public ChildCenterFavorAndRCFragment_ViewBinding(final ChildCenterFavorAndRCFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, so a layout
    // lacking any of these views fails here rather than later with a null field.
    target.flContentTrace = Utils.findRequiredViewAsType(source, R.id.fl_content_trace, "field 'flContentTrace'", FrameLayout.class);
    target.userTraceContentRv = Utils.findRequiredViewAsType(source, R.id.userTraceContentRv, "field 'userTraceContentRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.traceDeleteAll, "field 'traceDeleteAll' and method 'onClick'");
    target.traceDeleteAll = Utils.castView(view, R.id.traceDeleteAll, "field 'traceDeleteAll'", TextView.class);
    viewTraceDeleteAll = view;
    // The debouncing base class drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.traceEditBtn, "field 'traceEditBtn' and method 'onClick'");
    target.traceEditBtn = Utils.castView(view, R.id.traceEditBtn, "field 'traceEditBtn'", ImageView.class);
    viewTraceEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.networkError = Utils.findRequiredViewAsType(source, R.id.trace_network_error_view, "field 'networkError'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.ftSyncRC, "field 'ftSyncRC' and method 'onClick'");
    target.ftSyncRC = Utils.castView(view, R.id.ftSyncRC, "field 'ftSyncRC'", FontTextView.class);
    viewFtSyncRC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    ChildCenterFavorAndRCFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContentTrace = null;
    target.userTraceContentRv = null;
    target.traceDeleteAll = null;
    target.traceEditBtn = null;
    target.networkError = null;
    target.ftSyncRC = null;
    target.top_bg = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the fragment reachable.
    viewTraceDeleteAll.setOnClickListener(null);
    viewTraceDeleteAll = null;
    viewTraceEditBtn.setOnClickListener(null);
    viewTraceEditBtn = null;
    viewFtSyncRC.setOnClickListener(null);
    viewFtSyncRC = null;
  }
}
