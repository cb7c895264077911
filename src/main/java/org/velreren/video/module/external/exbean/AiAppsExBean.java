/*
 * Carries a list between modules in a bean whose action code gets a fixed module mask unless it
 * already has bits above the low 22. Instances come only from obtain, since the constructor is
 * private. release clears the list and gives the bean back to a synchronized pool of up to 10.
 */
package org.velreren.video.module.external.exbean;

import androidx.core.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class AiAppsExBean extends ModuleBean {
    public List<Object> mSwanAppInfoList;
    private AiAppsExBean(int action) {
        if (checkHasModule(action)){
            mAction = action;
        }
        else {
            mAction = action | 0xbc00000;
        }
    }

    // true if the action already carries module bits
    private static boolean checkHasModule(int action) {
        // For action 3 no bit above 0x3fffff is set, so the callers OR in 0xbc00000. A negative
        // action also gives a result that is not above zero.
        return (action & ~0x3fffff) > 0;
    }

    private static final Pools.SynchronizedPool<AiAppsExBean> aiAppsExBeanPool =
            new Pools.SynchronizedPool<>(10);
    public static AiAppsExBean obtain(int action){
        AiAppsExBean aiAppsExBean = aiAppsExBeanPool.acquire();
        if (aiAppsExBean != null) {
            if (checkHasModule(action)){
                aiAppsExBean.mAction = action;
            }
            else {
                aiAppsExBean.mAction = action|0xbc00000;
            }
            return aiAppsExBean;
        }else {
            return new AiAppsExBean(action);
        }
    }

    public static void release(AiAppsExBean instance) {
        // Cleared so a pooled bean keeps no list from its last use.
        instance.mSwanAppInfoList = null;
        aiAppsExBeanPool.release(instance);
    }

}
