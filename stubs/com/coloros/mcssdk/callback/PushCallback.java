// Stand-in for the OPPO push SDK's callback type (the OPPO push SDK is not available here): the
// app hands one to PushManager.register; the stand-in never calls back, so it has no members.
package com.coloros.mcssdk.callback;

public interface PushCallback {
}
