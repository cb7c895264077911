/*
 * Registers the video view module singleton under "videoview" with the icommunication manager
 * only; no process map entry or v2 registration is made, and both arguments are ignored.
 */
package org.velreren.video.module;

import android.content.Context;

import org.velreren.video.module.icommunication.ModuleManager;

import app.videoview.VideoViewModule;

public class VideoViewModuleRegistrar {

    public static void register(Context context, String processName) {
        // registered without a process check
        ModuleManager.getInstance().registerModule("videoview",
                VideoViewModule.getInstance());
    }
}
