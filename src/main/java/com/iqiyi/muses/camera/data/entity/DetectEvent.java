/*
 * Single detection event type, for a change of detected gender.
 */
package com.iqiyi.muses.camera.data.entity;

public enum DetectEvent {
    GENDER_CHANGES;
}
