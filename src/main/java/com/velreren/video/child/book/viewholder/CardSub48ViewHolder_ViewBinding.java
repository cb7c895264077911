/*
 * Generated view binding that assigns the holder's mask view from its item view and clears it
 * again on unbind. The constructor must run first; unbind may run only once per binding.
 */
package com.velreren.video.child.book.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookMaskView;

public class CardSub48ViewHolder_ViewBinding<T extends CardSub48ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CardSub48ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a BookMaskView, so the
    // field is non-null after binding.
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mMaskView'", BookMaskView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMaskView = null;

    // Dropping the target reference lets the holder be collected and marks this binding as used.
    this.target = null;
  }
}
