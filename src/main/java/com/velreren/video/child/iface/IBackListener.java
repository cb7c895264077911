/*
 * Declares a single back callback that takes any object and returns a boolean.
 */
package com.velreren.video.child.iface;

public interface IBackListener {
    boolean notifyBack(Object object);
}
