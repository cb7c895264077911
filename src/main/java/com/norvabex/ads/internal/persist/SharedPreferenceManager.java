/*
 * Keeps small ad-related values in the private SharedPreferences file named by prefsFileName,
 * through one eagerly created instance. That instance does nothing until initialization gives it a
 * Context. Every method reopens the same file through that Context, so all callers share one
 * store: plain strings, a server state with the time it was recorded, a request id with its debug
 * time, and a daily boot screen impression count. Without a Context, reads return their defaults
 * (an empty string, 0 or Integer.MAX_VALUE) and writes are skipped.
 */
package com.norvabex.ads.internal.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceManager {
	/**
	 * Stored as a long holding System.currentTimeMillis() divided by 1000;
	 * recordRequestServerState writes it, and getServerState and getReqServerTime read it.
	 */
	public static final String REQ_SERVER_TIME = "req_server_time";      // unit: second

	/**
	 * Holds the current day's first impression time as a decimal string of milliseconds; it marks
	 * which day BOOTSCREN_IMPRESSION_COUNT belongs to.
	 */
	public static final String First_BOOTSCREEN_IMPRESSION_TIME = "firstBootscreenImpression";
	public static final String LAST_BOOTSCREEN_IMPRESSION_TIME = "lastBootscreenImpression";
	public static final String BOOTSCREN_IMPRESSION_COUNT = "bootscreen_impression_count";

	// Mixer related
	public static final String MIXER_HOST = "mixer_host";
	public static final String MIXER_RESPONSE = "mixer_response";
	public static final String MIXER_REQ_TIMEOUTS = "req_timeouts";
	private static String prefsFileName = "cupid_private";
	
	private static SharedPreferenceManager instance = new SharedPreferenceManager();
	private Context context;
	
	private SharedPreferenceManager() {}
	
	public static SharedPreferenceManager getInstance() {
        return instance;
    }
	
	public void initialization(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the stored string, or an empty string when the key is absent, the field fails
	 * CupidUtils.isValidStr, context is null or reading throws.
	 */
	public String getDataByKey(String field) {
	    String data = "";

        if (context != null && CupidUtils.isValidStr(field)) {
            try {
                SharedPreferences prefsReader = context.getSharedPreferences(
                        prefsFileName, 0);
                data = prefsReader.getString(field, "");
            } catch (Exception ex) {
                Logger.logErrorWithThrowable("getSharedPrefsDataByKey(): ", ex);
            }
        }

        return data;
	}
	
	public void saveDataByKey(String field, String value) {
	    if (context != null && field != null) {
	        try {
	            SharedPreferences prefsWriter = context.getSharedPreferences(
	                    prefsFileName, 0);
	            SharedPreferences.Editor editor = prefsWriter.edit();
	            editor.putString(field, value);
	            // apply writes to disk asynchronously and exists from API level 9 on; older
	            // platforms fall back to the synchronous commit, and every writer below uses the
	            // same switch.
	            if (Build.VERSION.SDK_INT >= 9) {
	                editor.apply();
                } else {
    	            editor.commit();
                }
	        } catch (Exception ex) {
                Logger.logErrorWithThrowable("getSharedPrefsDataByKey(): ", ex);
            }
	    }
	}

    /**
     * Puts every entry whose key passes CupidUtils.isValidStr into one editor, so all are saved
     * together; entries with other keys are skipped.
     */
    public void saveMapData(Map<String, String> dataMap) {
        if (context != null && dataMap != null) {
            SharedPreferences prefsWriter = context.getSharedPreferences(
                    prefsFileName, 0);
            SharedPreferences.Editor editor = prefsWriter.edit();

            Set<String> keySet = dataMap.keySet();
            for (String key : keySet) {
                if (CupidUtils.isValidStr(key)) {
                    editor.putString(key, dataMap.get(key));
                }
            }

            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
	
	public void recordRequestServerState(int state, Map<String,String> dataMap) {
	    if (context != null) {
            Logger.logDebugChunked("recordRequestserverState(): server state: " + state);

            SharedPreferences prefsWriter = context.getSharedPreferences(
                    prefsFileName, 0);
            SharedPreferences.Editor editor = prefsWriter.edit();
            // The state and its timestamp go into one editor, so getServerState can tell how old
            // the state is.
            editor.putInt("server_state", state);
            editor.putLong(REQ_SERVER_TIME, (System.currentTimeMillis() / 1000));
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

	public void appendMixerErrExtras(Map<String, String> dataMap) {
    }
	
	/**
	 * Returns true only when a valid id is already stored and equals reqId exactly. Otherwise it
	 * stores reqId as the last id and returns false, so a second call with the same id returns
	 * true.
	 */
	public boolean compareAndRecordRequestId(String reqId) {
	    String lastReqId = getDataByKey("bsf_req_id");
	    boolean result = false;

	    if (CupidUtils.isValidStr(lastReqId) && (reqId != null) && lastReqId.compareTo(reqId) == 0) {
	        result = true;
        } else {
            getInstance().saveDataByKey("bsf_req_id", reqId);
        }

	    return result;
    }
	
	public int getServerState() {
	    int state = 0;

	    if (context != null) {
	        SharedPreferences prefsReader = context.getSharedPreferences(
	                prefsFileName, 0);
	        state = prefsReader.getInt("server_state", 0);
	        long reqServerTime = prefsReader.getLong(REQ_SERVER_TIME, 0);
	        // Both values are in seconds, so the limit below is 604800, which is seven days.
	        long passTime = (System.currentTimeMillis() / 1000) - reqServerTime;

            // A state recorded more than seven days ago is reported as 39 instead of the stored
            // value; with no recorded time (0), the stored state is returned, and it defaults to
            // 0.
            if (0 != reqServerTime && passTime > (60 * 60 * 24 * 7)) {
                state = 39;
            }
        }

        return state;
    }

    public long getReqServerTime(){
	    if (context != null) {
	        SharedPreferences prefsReader = context.getSharedPreferences(
	                prefsFileName, 0);
	        return prefsReader.getLong(REQ_SERVER_TIME, 0);
        }

        return 0;
    }

	public void setDebugTime(String requestId, int debugTime) {
		if (context != null) {
			SharedPreferences prefsReader = context.getSharedPreferences(prefsFileName, 0);
			String savedRequestId = prefsReader.getString("request_id", "");
			// Writes only when no request id is stored or it differs, so for a given requestId the
			// first debugTime is kept and later calls with the same id change nothing.
			if (!CupidUtils.isValidStr(savedRequestId) || !savedRequestId.equals(requestId)) {
				SharedPreferences.Editor editor = prefsReader.edit();
				editor.putInt("debug_time", debugTime);
				editor.putString("request_id", requestId);
				if (Build.VERSION.SDK_INT >= 9) {
					editor.apply();
				} else {
					editor.commit();
				}
			}
		}
	}

	public int getDebugTime(String requestId) {
		// Stays Integer.MAX_VALUE whenever the stored request id is missing or differs from
		// requestId.
		int debugTime = Integer.MAX_VALUE;

		if (context != null) {
			SharedPreferences prefsReader = context.getSharedPreferences(prefsFileName, 0);
			String savedRequestId = prefsReader.getString("request_id", "");
			if (CupidUtils.isValidStr(savedRequestId) && savedRequestId.equals(requestId)) {
				debugTime = prefsReader.getInt("debug_time", Integer.MAX_VALUE);
			}
		}

		return debugTime;
	}
	
    /* PLEASE NOTICE that this API will NOT update impressions. */
	public int getTodayMaxBootScreenImpressions() {
	    int imps = 0;

	    if (context != null) {
	        try {
                SharedPreferences prefsReader = context.getSharedPreferences(
                        prefsFileName, 0);
                String firstShowStr = prefsReader.getString(
                        First_BOOTSCREEN_IMPRESSION_TIME, "");
                // An empty stored time becomes 0; a non-numeric one makes Long.valueOf throw,
                // which is caught and leaves imps at 0.
                long firstShowTime = firstShowStr.equals("") ? 0 : Long
                        .valueOf(firstShowStr);
                long nowInMs = (new Date()).getTime();

                // The stored count counts only when the first impression was today according to
                // CupidUtils.isSameday; otherwise 0 is returned.
                if (CupidUtils.isSameday(firstShowTime, nowInMs)) {
                    imps = prefsReader.getInt(BOOTSCREN_IMPRESSION_COUNT, 0);
                }
            } catch (Exception ex) {
                Logger.logErrorWithThrowable("getTodayMaxBootImpressions(): ", ex);
            }
        }

        return imps;
    }

	/**
	 * Always records now as the last impression time, and bumps the daily count only when
	 * updateImps is true; any exception, such as an unparsable stored time, is swallowed and
	 * nothing is written.
	 */
	public void updateBootScreenImpresssion(boolean updateImps) {

		long nowInMs = (new Date()).getTime();
		if (context != null) {
			try {
			    SharedPreferences prefsReader = context.getSharedPreferences(
			            prefsFileName, 0);
			    SharedPreferences.Editor editor = prefsReader.edit();

			    if (updateImps) {
			        String firstImpTimeStr = prefsReader.getString(First_BOOTSCREEN_IMPRESSION_TIME, "");
			        long firstImpTime = firstImpTimeStr.equals("") ? 0 : Long.valueOf(firstImpTimeStr);
			        // Example: with a first impression earlier today and a count of 3, the count
			        // becomes 4; if the first impression was on another day, it is reset to now
			        // and the count restarts at 1.
			        if (CupidUtils.isSameday(firstImpTime, nowInMs)) {
			            int currImpCount = prefsReader.getInt(BOOTSCREN_IMPRESSION_COUNT, 0);
                        editor.putInt(BOOTSCREN_IMPRESSION_COUNT, (currImpCount + 1));
                    } else {//not the same day
                        editor.putString(First_BOOTSCREEN_IMPRESSION_TIME, String.valueOf(nowInMs));
                        editor.putInt(BOOTSCREN_IMPRESSION_COUNT, 1);
                    }
                }
                editor.putString(LAST_BOOTSCREEN_IMPRESSION_TIME, String.valueOf(nowInMs));
			    if (Build.VERSION.SDK_INT >= 9) {
			        editor.apply();
                } else {
			        editor.commit();
                }
            } catch (Exception ex) {
				// do nothing
			}
		}
	}
}
