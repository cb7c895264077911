/*
 * Callback interface: onError delivers an integer error code and a message string.
 */
package com.iqiyi.nle_editengine.editengine;

public interface EventListener2 {
    void onError(int code, String message);
}
