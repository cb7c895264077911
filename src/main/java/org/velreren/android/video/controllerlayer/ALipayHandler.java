package org.velreren.android.video.controllerlayer;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The main-thread handler of ALipayController: it is built with its controller, which it keeps
 * only weakly (the controller is a process-wide singleton that holds the handler).
 */
public class ALipayHandler extends Handler {

    private final WeakReference<ALipayController> controller;

    public ALipayHandler(ALipayController controller) {
        super(Looper.getMainLooper());
        this.controller = new WeakReference<ALipayController>(controller);
    }
}
