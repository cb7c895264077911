/*
 * Persists failed network deliveries in a multi-process MMKV store so they can be replayed later.
 * Callers save records under keys whose text names the delivery kind. checkAndSendRecovery starts
 * one thread once the singleton is more than ten seconds old; that thread hands each record to the
 * matching deliver's recover method and then deletes the key. Saving is skipped when the net
 * switch is off or the store already holds more than 2048 entries.
 */
package apm.storage;

import app.delivery.PribeNoDeliver;
import app.delivery.CommonDeliver;
import app.delivery.HttpDeliver;
import apm.config.ApmConfig;
import pelretec.PelreTec;

public class NetRecoveryStorage extends MmkvStorage {
	/**
	 * Ten seconds in milliseconds, measured from startTime.
	 */
	private final long checkInterval = 10*1000;
	private static volatile NetRecoveryStorage instance;
	private volatile boolean enabled = false;
	private static long startTime;
	private boolean recoveryStarted = false;

	private static long maxSavedCount = 2048;

	private NetRecoveryStorage() {
		if (!MmkvHelper.initialized) {
			MmkvHelper.init(ApmConfig.getAppContext());
		}
		if (MmkvHelper.libraryLoaded) {
			this.store = MmkvHelper.openMmkv("apm-network-recovery", "/apm-network");
			this.enabled = true;
		} else {
			this.enabled = false;
		}

	}

	public static NetRecoveryStorage getInstance() {
		if (instance == null) {
			synchronized (NetRecoveryStorage.class) {
				if (instance == null) {
					// startTime is stamped once, on the first getInstance call, just before the
					// store is opened.
					startTime = System.currentTimeMillis();
					instance = new NetRecoveryStorage();
				}
			}
		}
		return instance;
	}


	// Once, at least 10 s after creation, resends stored failed deliveries on a background thread
	public synchronized void checkAndSendRecovery(long now) {
		if(recoveryStarted){
			return;
		}
		// A zero argument means "use the current time".
		if(now == 0){
			now = System.currentTimeMillis();
		}
		if (!recoveryStarted && now - startTime > checkInterval) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] keys = NetRecoveryStorage.this.getKeys();
					if(null != keys && keys.length > 0){
						for (String key : keys) {
							// Markers are tested in this order, so a key containing several of
							// them goes to the first match.
							if (key.contains("pribeno")) {
								PelreTec.logHttpError("NetRecoveryStorage checkOrSendRecovery pribeno");
								PribeNoDeliver deliver = new PribeNoDeliver();
								String data = getRecord(key);
								if (data != null) {
									deliver.recover(data);
								}
							} else if (key.contains("httpDeliver")) {
								PelreTec.logHttpError("NetRecoveryStorage checkOrSendRecovery http");
								HttpDeliver deliver = new HttpDeliver();
								String data = getRecord(key);
								if (data != null) {
									deliver.recover(data);
								}
							} else if (key.contains("commonDeliver")) {
								PelreTec.logHttpError("NetRecoveryStorage checkOrSendRecovery common");
								CommonDeliver deliver = new CommonDeliver();
								String data = getRecord(key);
								if (data != null) {
									// Passes the key text before the first underscore, e.g. key
									// "abc_commonDeliver_1" gives "abc".
									deliver.recover(key.substring(0, key.indexOf("_")), data);
								}
							}
							// Runs for every key, including ones with no marker or no decodable
							// record, so each key is attempted at most once.
							remove(key);
						}
					}
				}
			}, "apm-http-recovery").start();
			// Set on the calling thread right after start, so every later call returns at the
			// first check.
			recoveryStarted = true;
		}
	}

	public String getRecord(String key) {
		if (this.store != null) {
			try {
				return this.store.decodeString(key);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				// A native failure clears enabled and falls through to return null.
				this.enabled = false;
			}
		}
		return null;
	}
	public void save(String key, String record) {
		if(!ApmConfig.isNetEnabled()){
			PelreTec.logHttpDebug("NetRecoveryStorage isNetworkFailRecoverySwitch false");
			return;
		}
		// The check is strictly greater, so a save at exactly 2048 entries still goes through,
		// giving 2049.
		if(count() > maxSavedCount){
			PelreTec.logHttpDebug("Http fail data more than "+maxSavedCount+" , do not saved!!");
			return;
		}
		if (this.store != null) {
			try {
				this.store.encode(key, record);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				this.enabled = false;
			}
		}
	}
}
