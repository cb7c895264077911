/*
 * Pooled message bean that carries an action code, an IAIVoiceAction, a Bundle and an instance id.
 * obtain reuses a pooled instance or builds a new one, and both paths apply the same module-bit
 * rule to the action. release clears the payload and returns the bean to a shared pool of up to
 * 10.
 */
package com.velreren.aivoice.module.exbean;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.video.module.action.aivoice.IAIVoiceAction;
import org.velreren.video.module.icommunication.ModuleBean;

public class AIVoiceExBean extends ModuleBean implements Parcelable {
    public IAIVoiceAction functionExecute;
    public Bundle bundle;
    public long instanceID;
    private static final Pools.SynchronizedPool<AIVoiceExBean> pool = new Pools.SynchronizedPool<>(10);

    private AIVoiceExBean(int mAction) {
        if (checkHasModule(mAction))
            this.mAction = mAction;
        else
            // actions without module bits get this module's bits added
            this.mAction = (mAction | 0x6400000);
    }

    private static boolean checkHasModule(int action) {
        // The comparison is signed, so an action with the top bit set gives a negative result here
        // and returns false.
        return (action & 0xf9c00000) > 0;
    }

    public static AIVoiceExBean obtain(int action) {
        AIVoiceExBean bean = pool.acquire();
        if (bean != null) {
            if (checkHasModule(action))
                bean.mAction = action;
            else
                bean.mAction = (action | 0x6400000);
            return bean;
        }
        return new AIVoiceExBean(action);
    }

    public static void release(AIVoiceExBean aivoice) {
        aivoice.functionExecute = null;
        aivoice.bundle = null;
        aivoice.instanceID = 0;
        // mAction is not cleared here because obtain always overwrites it. The caller must stop
        // using the bean after this call.
        pool.release(aivoice);
    }
}
