package org.velreren.basecore.widget;

import android.view.ViewGroup;

/**
 * Posted to the UI thread when {@link ItemsFlowViewUtils#removeItemFlowFromViewGroup} is called
 * from another thread: there it removes the flow view, as the call would have done on the UI
 * thread (only when the group's last child is an {@link ItemsFlowView}).
 */
class RemoveItemFlowTask implements Runnable {

    private final ViewGroup viewGroup;

    RemoveItemFlowTask(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void run() {
        ItemsFlowViewUtils.removeItemFlowFromViewGroup(viewGroup);
    }
}
