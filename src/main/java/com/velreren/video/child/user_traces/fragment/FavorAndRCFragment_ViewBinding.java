/*
 * Binds a FavorAndRCFragment's fields to views found in a root view. Clicks on the sync,
 * delete-all and edit views are routed to the fragment's single onClick, which tells them apart by
 * view id. Unlike the child-center binding, it binds no top background view. unbind may be called
 * only once; it nulls the fields and detaches the listeners.
 */
package com.velreren.video.child.user_traces.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.teldetix.video.view.EmptyView;

public class FavorAndRCFragment_ViewBinding implements Unbinder {
  private FavorAndRCFragment target;

  /**
   * These raw views are retained only so unbind can detach their listeners.
   */
  private View viewTraceDeleteAll;

  private View viewTraceEditBtn;

  private View viewFtSyncRC;

  public FavorAndRCFragment_ViewBinding(final FavorAndRCFragment target, View source) {
    this.target = target;

    View view;
    target.flContentTrace = Utils.findRequiredViewAsType(source, R.id.fl_content_trace, "field 'flContentTrace'", FrameLayout.class);
    target.userTraceContentRv = Utils.findRequiredViewAsType(source, R.id.userTraceContentRv, "field 'userTraceContentRv'", RecyclerView.class);
    // The description string goes into the exception message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.traceDeleteAll, "field 'traceDeleteAll' and method 'onClick'");
    target.traceDeleteAll = Utils.castView(view, R.id.traceDeleteAll, "field 'traceDeleteAll'", TextView.class);
    viewTraceDeleteAll = view;
    // All three listeners call the same onClick. The debouncing base class ignores clicks until
    // its posted re-enable runs.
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
  }

  @Override
  public void unbind() {
    FavorAndRCFragment target = this.target;
    // this.target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContentTrace = null;
    target.userTraceContentRv = null;
    target.traceDeleteAll = null;
    target.traceEditBtn = null;
    target.networkError = null;
    target.ftSyncRC = null;

    // Listeners are cleared through the retained views, because target.traceDeleteAll and the
    // other fields are already null by this point.
    viewTraceDeleteAll.setOnClickListener(null);
    viewTraceDeleteAll = null;
    viewTraceEditBtn.setOnClickListener(null);
    viewTraceEditBtn = null;
    viewFtSyncRC.setOnClickListener(null);
    viewFtSyncRC = null;
  }
}
