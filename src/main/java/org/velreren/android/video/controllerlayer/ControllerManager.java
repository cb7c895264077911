package org.velreren.android.video.controllerlayer;

import android.content.Context;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;

import app.cache2.RecordCacheFacade;

/**
 * Gives process-wide access to two controllers. The RequestController is created once, under
 * double-checked locking. The RecordCacheFacade is created lazily by getDataCacheController
 * without a lock. initControllers and initCartoon always replace the RecordCacheFacade with a new
 * one and then send code 205 to the play-record module.
 */
public class ControllerManager {

    /**
     * Not volatile and not guarded by a lock, unlike sRequestController.
     */
    private static RecordCacheFacade sDataCacheController;
    private static volatile RequestController sRequestController;

    /**
     * The DB and pingback task queues, started on first use.
     */
    public static RequestController getRequestController() {
        if (sRequestController == null) {
            synchronized (ControllerManager.class) {
                if (sRequestController == null) {
                    // init() runs before the instance is assigned to the volatile field, so no
                    // thread can get a controller that has not been initialised.
                    RequestController controller = new RequestController();
                    controller.init();
                    sRequestController = controller;
                }
            }
        }
        return sRequestController;
    }

    public static RecordCacheFacade getDataCacheController() {
        // An unlocked check, so two threads calling this together can each build their own facade.
        if (sDataCacheController == null) {
            sDataCacheController = new RecordCacheFacade();
            sDataCacheController.init();
        }
        return sDataCacheController;
    }

    public static void initControllers(Context context) {
        initCartoon(context);
    }

    public static void initCartoon(Context context) {
        initDataCacheController();
        // Sends the context to the play-record module with code 205 after the cache facade has
        // been rebuilt.
        ModuleManager.getInstance().getPlayRecordModule().sendDataToModule(PlayRecordExBean.obtain(205, context));
    }

    private static void initDataCacheController() {
        // Always replaces any existing facade, unlike getDataCacheController, which reuses one
        // that already exists.
        sDataCacheController = new RecordCacheFacade();
        sDataCacheController.init();
    }
}
