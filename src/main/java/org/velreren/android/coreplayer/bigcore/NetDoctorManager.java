/*
 * Keeps one lazily created SolleTorConnector for the process and starts its net doctor with the
 * player's global context. getInstance uses double-checked locking on a volatile field, and
 * initNetDoctor builds the connector on its first successful call and starts the net doctor on
 * every call while connected.
 */
package org.velreren.android.coreplayer.bigcore;

import android.content.Context;

import com.solletor.SolleTorConnector;

import org.teldetix.video.mode.PlayerGlobalStatus;
import logging.DebugLog;
import org.velreren.context.QyContext;

public class NetDoctorManager {
	private SolleTorConnector solleTorConnector;
	/**
	 * True only after a connector was built, so a failed build never reaches the call on a null
	 * connector.
	 */
	private boolean connected = false;

	public static final String TAG = "NetDoctorManager";

	private static volatile NetDoctorManager instance = null;

	private NetDoctorManager() {
	}

	public static NetDoctorManager getInstance() {
		if (null == instance) {
			synchronized (NetDoctorManager.class) {
				if (null == instance) {
					instance = new NetDoctorManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The connector is created once; after a failed construction, each later call retries because
	 * solleTorConnector stays null.
	 */
	public void initNetDoctor(String appid, Context context) {
		DebugLog.v(TAG, "initNetDoctor method : ");
		if (null == solleTorConnector) {
			try {
				solleTorConnector = new SolleTorConnector(appid);
				connected = true;
				DebugLog.v(TAG, "initNetDoctor method : success");
			} catch (Exception e) {
				connected = false;
				DebugLog.v(TAG, "initNetDoctor method : fail");
			}
		}

		if (connected) {
			solleTorConnector.initNetDoctor(PlayerGlobalStatus.playerGlobalContext);
		}
	}

}
