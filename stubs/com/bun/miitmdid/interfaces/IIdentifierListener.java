// Stand-in for the device-identifier alliance SDK's result listener (the phone makers' OAID
// service, which is not served here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
