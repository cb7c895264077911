/*
 * Checks on a background thread whether the system hosts file maps the ad server domain, which it
 * gets from native code. It stores the answer in a shared static flag. Callers start the scan with
 * checkAdDomainMapped and read adDomainMapped afterwards. The flag stays false until the scan
 * finds a line whose non-comment text contains the domain.
 */
package com.norvabex.cupid.utils;

import android.util.Log;

import com.norvabex.cupid.CupidJni;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CheckHosts {

    // hosts file location.
    private static final String HOSTS_PATH = "/system/etc/hosts";
    private static String LOG_TAG = "[CUPID]014";

	/**
	 * Written by the scan thread with no synchronization. It is only ever set to true and never
	 * reset, so a reader may still see false while a scan is running.
	 */
	public static boolean adDomainMapped = false;

	/**
	 * Read host file, check if ad domain in host.
	 * 子线程读取文件
	 */
	public static void checkAdDomainMapped() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String adDomain = "";
				try {
					adDomain = CupidJni.jniGetServerDomain();
				} catch (Throwable t) {
					Log.e(LOG_TAG, "error, jniGetServerDomain failed.");
				}

				// An empty domain ends the scan, and that includes the case where the native call
				// threw. Without this check, contains("") would match the first line and wrongly
				// set the flag.
				if (adDomain.equals("")) {
					return;
				}

				FileReader fileReader = null;
				BufferedReader bufferedReader = null;
				try {
					fileReader = new FileReader(HOSTS_PATH);
					bufferedReader = new BufferedReader(fileReader);
					String strLine = "";
					// read lines.
					while (true) {
						strLine = bufferedReader.readLine();
						if (strLine == null) {
							break;
						}
						// ignore comment lines.
						int hash = strLine.indexOf('#');
						if ((hash < 0 ? strLine : strLine.substring(0, hash)).contains(adDomain)) {
							adDomainMapped = true;
							break;
						}
					}
				} catch (FileNotFoundException ex) {
					Log.e(LOG_TAG, "error, host file not found.");
				} catch (IOException ex) {
					Log.e(LOG_TAG, "error, read host file failed.");
				} catch (Throwable t) {
					Log.e(LOG_TAG, "error, unknown exception.");
				} finally {
					// Both readers are closed, since either one may have been opened before an
					// exception was thrown. An IOException on close just ends the thread.
					try {
						if (fileReader != null) {
							fileReader.close();
						}
						if (bufferedReader != null) {
							bufferedReader.close();
						}
					} catch (IOException ex) {
						return;
					}
				}
			}
		}, "cupid_check_domain").start();
	}
}
