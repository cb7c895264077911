package com.iqiyi.passportsdk.login;

/**
 * Told of the next login success, under the name the passport module uses; it waits in the same
 * place as a LoginResultCallback (see LoginManager.setOneShotCallback).
 */
public interface SuccessCallback extends LoginResultCallback {
}
