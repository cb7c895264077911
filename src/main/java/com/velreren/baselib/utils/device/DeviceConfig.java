/*
 * Declares a final class with no fields or methods.
 */
package com.velreren.baselib.utils.device;

public final class DeviceConfig {
}
