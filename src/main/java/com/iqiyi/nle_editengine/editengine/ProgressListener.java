package com.iqiyi.nle_editengine.editengine;

/**
 * Receives start, progress and final result of an operation.
 */
public interface ProgressListener
{
    void OnStart();
    void onResult(boolean result);
    void onProgress(int progress);
}
