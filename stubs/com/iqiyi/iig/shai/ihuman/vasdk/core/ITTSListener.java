package com.iqiyi.iig.shai.ihuman.vasdk.core;

/**
 * Stand-in for the digital-human voice SDK's speech listener (the SDK is not served here): how one
 * spoken text went.
 */
public interface ITTSListener {
    void onStart();

    void onFinished();

    void onError(int code, String msg);

    void onCanceled();
}
