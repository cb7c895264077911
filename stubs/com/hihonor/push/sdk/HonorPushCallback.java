// Stand-in for the phone maker's push SDK (Honor push, not on this host): the callback that
// receives a result or a failure code with its message.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String error);
}
