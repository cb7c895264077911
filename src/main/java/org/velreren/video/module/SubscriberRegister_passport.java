package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportModule;

import java.util.Arrays;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.v2.ModuleManager;

public class SubscriberRegister_passport {
    public SubscriberRegister_passport() {
    }

    public static void registerSubscriber(Context context, String processName) {
        // Subscribes passport only when the current process equals processName.
        if (Arrays.asList(processName).contains(ModuleManager.getCurrentProcessName())) {
            EventMetroManager.getInstance().registerSubscriber(PassportModule.get());
        }
    }
}
