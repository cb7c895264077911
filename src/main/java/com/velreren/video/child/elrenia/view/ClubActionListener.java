/*
 * Single-method callback, invoked with no arguments through onAction.
 */
package com.velreren.video.child.elrenia.view;

public interface ClubActionListener {
    void onAction();
}
