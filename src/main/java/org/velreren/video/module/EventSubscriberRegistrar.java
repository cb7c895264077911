/*
 * Registers the passport extra module singleton as an event bus subscriber; both arguments are
 * ignored.
 */
package org.velreren.video.module;

import android.content.Context;

import org.greenrobot.eventbus.EventMetroManager;

import passport2.PassportExtraModule;

public class EventSubscriberRegistrar {
    public static void register(Context context, String processName) {
        EventMetroManager.getInstance().registerSubscriber(PassportExtraModule.getInstance());
    }
}
