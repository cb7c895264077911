/*
 * Callback interface: onMessage delivers an integer message type and an info string.
 */
package com.iqiyi.nle_editengine.editengine;

public interface MessageListener
{
    void onMessage(int type, String info);
}
