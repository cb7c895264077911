/*
 * Prepares the shared event bus for a process: all init steps, which install subscriber indexes,
 * run before any register step, which attaches subscribers. Of the sixteen calls, four do work:
 * two add indexes and two register the passport extra module and the download module manager as
 * subscribers; the other steps are empty.
 */
package org.velreren.video.module;

import android.content.Context;

import keep.KeepAnnotation;

@KeepAnnotation
public class GlobalSubscriberAutoRegister {

    public static void registerSubscribers(Context context, String processName) {
        EventIndexInstaller.INSTANCE.init();
        SecondInitStep.INSTANCE.init();
        EventIndexRegistrar.registerEventIndex();
        FourthInitStep.INSTANCE.init();
        FifthInitStep.INSTANCE.init();
        SixthInitStep.INSTANCE.init();
        SeventhInitStep.INSTANCE.init();
        EighthInitStep.INSTANCE.init();

        FirstRegisterStep.INSTANCE.register(context, processName);

        EventSubscriberRegistrar.register(context, processName);

        ThirdRegisterStep.INSTANCE.register(context, processName);
        FourthRegisterStep.INSTANCE.register(context, processName);
        FifthRegisterStep.INSTANCE.register(context, processName);
        SixthRegisterStep.INSTANCE.register(context, processName);

        ContextSubscriberRegistrar.INSTANCE.register(context, processName);
        EighthRegisterStep.INSTANCE.register(context, processName);
    }
}
