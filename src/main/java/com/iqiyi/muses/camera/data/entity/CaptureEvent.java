/*
 * Lists the stages a capture reports: started, capturing, complete, error.
 */
package com.iqiyi.muses.camera.data.entity;

public enum CaptureEvent {
    STARTED,
    CAPTURING,
    COMPLETE,
    ERROR;
}
