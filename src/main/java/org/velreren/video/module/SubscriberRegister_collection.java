/*
 * Provides a subscriber-registration hook that registers nothing and reads neither of its
 * arguments.
 */
package org.velreren.video.module;

import android.content.Context;

public class SubscriberRegister_collection {
    public SubscriberRegister_collection() {
    }

    public static void registerSubscriber(Context context, String processName) {
    }
}
