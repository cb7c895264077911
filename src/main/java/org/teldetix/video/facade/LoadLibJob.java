/*
 * Loads the player's native libraries as a job: onRun calls doInitAndLoadLib, which sets the
 * simple-core flag and initializes CoreLoader, loads the libraries and, only if the core loaded,
 * sets up the Puma player pool. setPlugin must be called before the job runs to reach init.
 */
package org.teldetix.video.facade;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iqiyi.video.qyplayersdk.core.PumaPlayerSynchronizedPool;

import org.teldetix.video.jobmanager.PlayerJob;
import logging.Logger;
import org.velreren.android.coreplayer.core.CoreLoader;

public class LoadLibJob extends PlayerJob {

    /**
     * Transient so the Context is left out if the job is serialized.
     */
    private transient Context mContext;
    private boolean mIsPlugin;
    private final boolean onlyUseSimpleCore;

    public LoadLibJob(int jobId, @NonNull Context context, boolean onlyUseSimpleCore) {
        super((jobId));
        this.mContext = context;
        this.onlyUseSimpleCore = onlyUseSimpleCore;
    }

    public void setPlugin() {
        mIsPlugin = true;
    }

    public void doInitAndLoadLib() {
        CoreLoader.getInstance().setOnlyUseSimpleCore(onlyUseSimpleCore);
        CoreLoader.getInstance().init(this.mContext, mIsPlugin);
        Logger.log("qiyippsplay", "动态加载", "库加载开始");
        CoreLoader.getInstance().loadLibrary();
        CoreLoader.getInstance().loadCoreLibrary();

        if (CoreLoader.getInstance().isCoreLoaded()) {
            PumaPlayerSynchronizedPool.initPool(2, 1);
        }
    }

    @Override
    public Object onRun(Object[] jobParams) throws Throwable {
        doInitAndLoadLib();
        return null;
    }

    @Override
    public void onPostExecutor(Object result) {
    }
}
