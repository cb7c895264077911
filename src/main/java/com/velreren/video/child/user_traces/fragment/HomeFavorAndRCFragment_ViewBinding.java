/*
 * Binds the empty-state view of HomeFavorAndRCFragment from source by id and clears it again on
 * unbind. unbind may be called only once; a second call throws.
 */
package com.velreren.video.child.user_traces.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class HomeFavorAndRCFragment_ViewBinding implements Unbinder {
  private HomeFavorAndRCFragment target;

  @UiThread
  public HomeFavorAndRCFragment_ViewBinding(HomeFavorAndRCFragment target, View source) {
    this.target = target;

    // Fails with an exception naming mEmptyView if source has no empty_view of type EmptyView.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFavorAndRCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind hits the guard above.
    this.target = null;

    target.mEmptyView = null;
  }
}
