/*
 * Declares a source for the current Wi-Fi network's SSID and frequency.
 */
package org.teldetix.video.cartoon.dlna;

public interface QimoWifiUitl {

	String getCurrentWifiSSID();
	
	int getCurrentWifiFrequency();
}
