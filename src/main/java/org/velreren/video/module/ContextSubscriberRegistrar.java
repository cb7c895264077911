/*
 * Registers the download module manager, built from the given context, as an event bus subscriber;
 * the process name is accepted but not used.
 */
package org.velreren.video.module;

import android.content.Context;

import org.greenrobot.eventbus.EventMetroManager;

import app.download.DownloadModuleManager;

public final class ContextSubscriberRegistrar {

    public static final ContextSubscriberRegistrar INSTANCE = new ContextSubscriberRegistrar();

    private ContextSubscriberRegistrar() {
    }

    public final void register(Context context, String processName) {
        EventMetroManager.getInstance().registerSubscriber(DownloadModuleManager.getInstance(context));
    }
}
