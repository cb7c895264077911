/*
 * Process-wide snapshot of the device manufacturer, model and device name, taken from
 * android.os.Build on the first get() call.
 */
package com.iqiyi.device.grading.fields;

import android.os.Build;

import keep.KeepAnnotation;

import app.serialization.FieldName;

@KeepAnnotation
public final class Device {

    @FieldName("manufacturer")
    private String manufacturer;
    private String model;
    private String device;

    public static Device get() {
        return DeviceHolder.instance;
    }

    private Device() {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        device = Build.DEVICE;
    }

    @Deprecated
    public String getBrand() {
        return null;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    /**
     * Holder class initialization creates the instance once, lazily and without explicit locking.
     */
    private static class DeviceHolder {
        private static final Device instance = new Device();
    }
}
