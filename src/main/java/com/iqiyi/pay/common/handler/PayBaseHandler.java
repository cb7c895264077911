/*
 * A Handler on the main looper that holds its target weakly, so pending messages don't keep the
 * target alive. Once the target is collected, ref() returns null.
 */
package com.iqiyi.pay.common.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

@Deprecated
public abstract class PayBaseHandler<T> extends Handler {

    private WeakReference<T> reference;

    protected T ref() {
        return reference.get();
    }

    protected PayBaseHandler(T cls) {
        super(Looper.getMainLooper());

        reference = new WeakReference<>(cls);
    }
}
