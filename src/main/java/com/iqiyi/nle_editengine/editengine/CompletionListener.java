/*
 * Callback interface: OnStart signals a start; onFinish delivers result, info and extra strings.
 */
package com.iqiyi.nle_editengine.editengine;

public interface CompletionListener
{
    void OnStart();
    void onFinish(boolean result, String info, String extra);
}
