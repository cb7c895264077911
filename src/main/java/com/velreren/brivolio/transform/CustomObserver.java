/*
 * Receives lifecycle state changes from whatever LifecycleOwner it is registered with, and takes
 * no action on any event.
 */
package com.velreren.brivolio.transform;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class CustomObserver implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
