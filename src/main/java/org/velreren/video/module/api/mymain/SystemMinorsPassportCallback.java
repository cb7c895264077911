/*
 * Single-method callback that receives openSystemMinorsPassportVerify's boolean result.
 */
package org.velreren.video.module.api.mymain;

public interface SystemMinorsPassportCallback {
     void verifyResult(boolean ret);
}
