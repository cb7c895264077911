/*
 * Lists the two user roles for device tags, PRODUCER and CONSUMER.
 */
package com.iqiyi.passportsdk.mdevice.model;

public enum DeviceTagUserType {
    PRODUCER,
    CONSUMER
}
