/*
 * Single-method callback that receives an int and a boolean through onToggle.
 */
package com.velreren.video.child.elrenia.view;

public interface ClubToggleListener {
    void onToggle(int i, boolean z);
}
