/*
 * Subscribes the PassportModuleV2 singleton to EventMetroManager only when processName equals the
 * current process name, since the one-element list reduces contains to an equality test.
 */
package org.velreren.video.module;

import android.content.Context;

import passport2.PassportModuleV2;

import java.util.Arrays;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.v2.ModuleManager;

public class SubscriberRegister_passport {
    public SubscriberRegister_passport() {
    }

    public static void registerSubscriber(Context context, String processName) {
        if (Arrays.asList(processName).contains(ModuleManager.getCurrentProcessName())) {
            EventMetroManager.getInstance().registerSubscriber(PassportModuleV2.getInstance());
        }
    }
}
