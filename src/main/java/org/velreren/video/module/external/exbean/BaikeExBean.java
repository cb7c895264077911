/*
 * Carries a parent Activity between modules in a bean whose action code gets a fixed module mask
 * unless it already has bits above the low 22. Instances come only from obtain, since the
 * constructor is private. release drops the Activity and gives the bean back to a synchronized
 * pool of up to 10.
 */
package org.velreren.video.module.external.exbean;

import android.app.Activity;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class BaikeExBean extends ModuleBean {
    public Activity mParentActivity;
    private BaikeExBean(int action) {
        if (checkHasModule(action)){
            mAction = action;
        }
        else {
            mAction = action | 0xa000000;
        }
    }

    // true if the action already carries module bits
    private static boolean checkHasModule(int action) {
        // For action 4 no bit above 0x3fffff is set, so the callers OR in 0xa000000. A negative
        // action also gives a result that is not above zero.
        return (action & ~0x3fffff) > 0;
    }

    private static final Pools.SynchronizedPool<BaikeExBean> baikeExBeanPool =
            new Pools.SynchronizedPool<>(10);
    public static BaikeExBean obtain(int action){
        BaikeExBean baikeExBean = baikeExBeanPool.acquire();
        if (baikeExBean != null) {
            if (checkHasModule(action)){
                baikeExBean.mAction = action;
            }
            else {
                baikeExBean.mAction = action|0xa000000;
            }
            return baikeExBean;
        }else {
            return new BaikeExBean(action);
        }
    }

    public static void release(BaikeExBean instance) {
        // Nulling the Activity stops the pool from keeping it reachable while the bean waits for
        // reuse.
        instance.mParentActivity = null;
        baikeExBeanPool.release(instance);
    }
}
