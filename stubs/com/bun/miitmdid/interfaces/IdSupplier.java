// Stand-in for the device-identifier alliance SDK's identifier supplier (the phone makers' OAID
// service, which is not served here): the members its callers read.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
