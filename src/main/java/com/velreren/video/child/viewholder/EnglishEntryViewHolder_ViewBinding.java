package com.velreren.video.child.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

/**
 * Wires the EnglishEntryViewHolder click handler to its entrance container and detaches it on
 * unbind.
 */
public class EnglishEntryViewHolder_ViewBinding implements Unbinder {
  private EnglishEntryViewHolder target;

  private View entranceContainer;

  @UiThread
  public EnglishEntryViewHolder_ViewBinding(final EnglishEntryViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the entrance container id.
    view = Utils.findRequiredView(source, R.id.english_entrance_container, "method 'onClick'");
    entranceContainer = view;
    view.setOnClickListener(new EnglishEntryClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference to this binding.
    entranceContainer.setOnClickListener(null);
    entranceContainer = null;
  }
}
