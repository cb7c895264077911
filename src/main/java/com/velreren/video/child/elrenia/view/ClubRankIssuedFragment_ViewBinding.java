/*
 * Binds the week dialog's recycler and routes taps on the cancel and confirm views, through
 * ButterKnife's debouncing listener, to the fragment's onClick. The two clickable views are kept
 * only so unbind can remove their listeners; the recycler needs no listener.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ClubRankIssuedFragment_ViewBinding implements Unbinder {
  private ClubRankIssuedFragment target;

  private View cancelView;

  private View confirmView;

  public ClubRankIssuedFragment_ViewBinding(final ClubRankIssuedFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.issued_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_txt, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_txt, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClubRankIssuedFragment target = this.target;
    // Unbinding twice throws; the target is cleared first so the second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
