/*
 * Logs each content change, including whether this observer caused it, and then forwards it to
 * ModuleCenter's notifyServiceChanged.
 */
package org.velreren.video.module.v2.provider;

import android.database.ContentObserver;
import android.os.Handler;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 实现注册主进程的中接口Content变化的监听
 */
public class ModuleProcObserver extends ContentObserver {

    /**
     * The given Handler decides which thread onChange runs on; with a null Handler it runs on a
     * binder thread.
     */
    public ModuleProcObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        ModuleManager.sLogger.d("MMV2_ContentObserver", "onChange, selfChange=", selfChange);
        ModuleCenter.getInstance().notifyServiceChanged();
    }

}
