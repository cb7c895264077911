// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

/** Receives the outcome of one SDK request: a result, or the SDK's exception. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(VerifyException e);
}
