/*
 * Attaches a click listener to the entrance container of a DollMachineEntryViewHolder and removes
 * it on unbind. The container is kept in a field so unbind can reach it after the constructor
 * returns.
 */
package com.velreren.video.child.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class DollMachineEntryViewHolder_ViewBinding implements Unbinder {
  private DollMachineEntryViewHolder target;

  private View entranceContainer;

  @UiThread
  public DollMachineEntryViewHolder_ViewBinding(final DollMachineEntryViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Binding fails at once if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.doll_machine_entrance_container, "method 'onClick'");
    entranceContainer = view;
    // The listener is constructed with both this binding and the holder.
    view.setOnClickListener(new PendantChosenTask(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    entranceContainer.setOnClickListener(null);
    entranceContainer = null;
  }
}
