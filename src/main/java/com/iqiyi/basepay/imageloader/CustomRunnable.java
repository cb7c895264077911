/*
 * Base for tasks the executor can coalesce; by default each instance is its own identity and run
 * does nothing.
 */
package com.iqiyi.basepay.imageloader;

public abstract class CustomRunnable implements Runnable {

    protected abstract String getSubIdentity();

    protected abstract Resource<?> getResult();

    protected abstract void onResult(Resource<?> result, boolean err);

    public Object getIdentity() {
        return this;
    }

    @Override
    public void run() {
    }
}
