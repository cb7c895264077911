package com.iqiyi.pushsdk.oppo;

import com.coloros.mcssdk.callback.PushCallback;

/**
 * The callback handed to the OPPO push SDK when registering. The SDK here is a stand-in that
 * never registers or calls back, so there is nothing to answer.
 */
class OppoPushCallbackImpl implements PushCallback {
}
