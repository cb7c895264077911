/*
 * Callback with one method that receives a single boolean enable flag.
 */
package com.velreren.video.child.cocos.listener;

public interface MicrophoneClickListener {
    void backEnable(boolean enable);

}
