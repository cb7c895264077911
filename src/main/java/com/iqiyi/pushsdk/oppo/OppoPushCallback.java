/*
 * Holds one shared OppoPushCallbackImpl, typed as the vendor SDK's PushCallback.
 */
package com.iqiyi.pushsdk.oppo;

import com.coloros.mcssdk.callback.PushCallback;

public class OppoPushCallback{
    public static PushCallback mPushCallback = new OppoPushCallbackImpl();
}
