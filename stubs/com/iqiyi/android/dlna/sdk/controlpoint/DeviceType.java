// Stand-in for the casting engine's device types (the casting engine is not served here).
package com.iqiyi.android.dlna.sdk.controlpoint;

public enum DeviceType {
    MEDIA_RENDERER
}
