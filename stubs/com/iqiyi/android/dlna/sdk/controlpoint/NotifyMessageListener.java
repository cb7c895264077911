// Stand-in for the casting engine's notification listener (the casting engine is not served here).
package com.iqiyi.android.dlna.sdk.controlpoint;

public interface NotifyMessageListener {
    void onReceiveMessage(String msg);
}
