package com.velreren.video.child.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that DollMachineEntryViewHolder_ViewBinding sets on the
 * doll_machine_entrance_container view: passes the click on to the DollMachineEntryViewHolder's
 * onClick.
 */
class PendantChosenTask extends DebouncingOnClickListener {
    final DollMachineEntryViewHolder_ViewBinding binding;
    final DollMachineEntryViewHolder target;

    PendantChosenTask(DollMachineEntryViewHolder_ViewBinding binding, DollMachineEntryViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
