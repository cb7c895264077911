package com.iqiyi.nle_editengine.editengine;

/**
 * Reports whether an operation succeeded and the resulting path.
 */
public interface ResultListener2 {
    void onComplete(boolean success, String path);
}
