/*
 * Lifecycle callbacks for a Bubble; the empty bodies let subclasses override only the events they
 * need.
 */
package org.velreren.basecore.widget.bubble;

public class BaseLifeCycleListener {
    public void onViewAdd(Bubble bubble) {

    }

    public void onShow(Bubble bubble) {

    }

    public void onHide(Bubble bubble) {

    }

    public void onViewRemove(Bubble bubble) {

    }
}
