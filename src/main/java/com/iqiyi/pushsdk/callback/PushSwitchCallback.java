/*
 * Callback for a push switch change that reports success or failure and carries no data.
 */
package com.iqiyi.pushsdk.callback;

public interface PushSwitchCallback
{
    public void onSuccess();
    public void onFailed();
}
