/*
 * Delivers a result through onSuccess, while onFail does nothing unless overridden.
 */
package org.velreren.video.module.icommunication;

import keep.KeepAnnotation;

@KeepAnnotation
public abstract class Callback<T> {

    public abstract void onSuccess(T data);
    public void onFail(Object data) {
    }

}
