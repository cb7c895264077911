package com.velreren.cupid;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the system hosts file once to see whether the ad server domain is remapped there, and
 * records the answer in Cupid.adDomainMapped. Runs on its own thread (Cupid.checkAdDomainMapped).
 */
class AdDomainCheckTask implements Runnable {

	private static final String HOSTS_PATH = "/system/etc/hosts";

	@Override
	public void run() {
		String adDomain = "";
		try {
			adDomain = CupidJni.jniGetServerDomain();
		} catch (Throwable t) {
			Log.e(Cupid.LOG_TAG, "error, jniGetServerDomain failed.");
		}
		// An empty domain would match every line, so there is nothing to look for.
		if (adDomain == null || adDomain.length() == 0) {
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(HOSTS_PATH));
			String line;
			while ((line = reader.readLine()) != null) {
				// comment lines do not count
				int hash = line.indexOf('#');
				if ((hash < 0 ? line : line.substring(0, hash)).contains(adDomain)) {
					Cupid.adDomainMapped = true;
					break;
				}
			}
		} catch (IOException e) {
			Log.e(Cupid.LOG_TAG, "error, read host file failed.");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
