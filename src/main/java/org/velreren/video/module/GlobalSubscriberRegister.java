/*
 * Initializes the EventMetroManager singleton with two fixed activity class names; neither the
 * context nor the project argument is read.
 */
package org.velreren.video.module;

import android.content.Context;

import org.greenrobot.eventbus.EventMetroManager;

public class GlobalSubscriberRegister {
    public GlobalSubscriberRegister() {
    }

    public static void registerSubscribers(Context context, String project) {
        EventMetroManager.getInstance().initEventMetro("com.velreren.video.child.WelcomeActivity", "com.velreren.video.child.MainActivity");
    }
}
