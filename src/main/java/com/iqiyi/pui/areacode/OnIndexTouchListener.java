package com.iqiyi.pui.areacode;

/**
 * Told which letter of an IndexBar is under the finger, and when the finger lifts.
 */
public interface OnIndexTouchListener {
    void onIndexTouched(int index, String letter);

    void onTouchReleased();
}
