/*
 * Success or failure result state for a library file.
 */
package com.iqiyi.muses.manager.libfile;

public enum LibState {
    /**
     * 成功
     */
    SUCCESS,

    /**
     * 失败
     */
    FAILURE
}
