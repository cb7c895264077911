/*
 * Fans an event out to two processes of the app. sendGlobalEvent moves the work onto a worker
 * thread, asks BizWhitelist for the IEventSender of the main process and of the ":plugin1"
 * process, and calls sendEvent on each. sendEvent posts the event to ModuleManager in the process
 * where it runs.
 */
package org.teldetix.video.qimo.eventsender;

import keep.KeepAnnotation;

import org.velreren.context.QyContext;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.v2.ModuleManager;

import org.velreren.video.module.utils.ThreadUtils;

import logging.Logger2;

import com.iqiyi.cable.BizWhitelist;

@KeepAnnotation
public class EventSender implements IEventSender {

    public static final String TAG = "EventSender";

    /**
     * The sender is looked up again on every call, and sendGlobalEvent does not keep the result.
     */
    public static IEventSender process(String processName) {
        return BizWhitelist.getLocalOrProxyModule(IEventSender.class, EventSender.class, processName);
    }

    public static void sendGlobalEvent(final BaseEventBusMessageEvent<?> event) {
        // A null event is logged and dropped before any thread work is scheduled.
        if (event == null) {
            Logger2.warn(TAG, "sendGlobalEvent# eventData is null!");
            return;
        }
        Logger2.debug(TAG, "sendGlobalEvent# execute");
        //委托给线程池处理
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The package name serves as the main process name, and the plugin process name is
                // built by appending ":plugin1". The main process is notified before the plugin
                // process.
                String phoneMainProcessName = QyContext.getAppContext().getPackageName();//手机进程名
                Logger2.verbose(TAG, "sendGlobalEvent# eventData:", event);
                process(phoneMainProcessName).sendEvent(event);//通知主进程
                process(phoneMainProcessName + ":plugin1").sendEvent(event);//通知插件进程
            }
        }, "sendGlobalEvent");
    }

    @Override
    public void sendEvent(final BaseEventBusMessageEvent<?> event) {
        // Posts to the module event bus of the process this instance runs in.
        ModuleManager.postEvent(event);
    }
}
