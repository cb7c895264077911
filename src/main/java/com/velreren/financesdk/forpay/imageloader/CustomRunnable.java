/*
 * Base for pool tasks exposing an identity, defaulting to the task itself, a sub-identity, a
 * result and a result callback.
 */
package com.velreren.financesdk.forpay.imageloader;

public abstract class CustomRunnable implements Runnable {

    protected abstract String getSubIdentity();

    public Object getIdentity() {
        return this;
    }

    protected abstract Resource<?> getResult();

    protected abstract void onResult(Resource<?> resource, boolean forceUpdate);

    public void run() {
    }
}
