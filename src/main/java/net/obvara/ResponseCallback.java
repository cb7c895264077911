/*
 * Receives the failed call, its statistics and the IOException after a request fails.
 */
package net.obvara;

import java.io.IOException;

import okhttp3.Call;

/**
 * 请求失败之后的回调
 */
public interface ResponseCallback {
    void onFailure(Call call, CallStatistics statics, IOException ioe);
}
