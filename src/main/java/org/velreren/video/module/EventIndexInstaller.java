/*
 * Adds the generated subscriber index to the shared event bus manager;
 * GlobalSubscriberAutoRegister calls this before any other init step.
 */
package org.velreren.video.module;

import org.greenrobot.eventbus.EventMetroManager;

import app.eventbus2.SubscriberIndex;

public final class EventIndexInstaller {

    public static final EventIndexInstaller INSTANCE = new EventIndexInstaller();

    private EventIndexInstaller() {}

    public final void init() {
        EventMetroManager.getInstance().addEventIndex(new SubscriberIndex());
    }
}
