/*
 * Callback that SmartConfig invokes with the UUID and name a TCP client sent.
 */
package com.telledex.smartconfig;

public interface ISmartConfigListener {
        public void onDongleAPConfig(String devType, String ssidLeft);
}
