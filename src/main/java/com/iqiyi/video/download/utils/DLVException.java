package com.iqiyi.video.download.utils;

/**
 * An error of the video download module, made to be reported with its message (not thrown).
 */
public class DLVException extends Exception {
    public DLVException(String message) {
        super(message);
    }
}
