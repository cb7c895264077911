/*
 * Callback with one method that receives a single boolean readiness flag.
 */
package com.velreren.video.child.cocos.listener;

public interface StateChangeListener {

    void onStateChange(boolean ready);
}
