/*
 * Collects device and network facts on Android and hands them to the native media player as JSON.
 * start keeps the context, registers three broadcast receivers (connectivity, battery/storage/USB,
 * Wi-Fi RSSI), starts a handler thread and queues message 1 to an InfoHandler on it.
 * collectSystemInfo reads Build fields and memory info, stores the active network code in
 * connectionType, and passes a nested JSON string to NativeMediaPlayer.SetIQiyiPlayerState.
 * computeSignalLevel turns the stored SignalStrength into a SignalLevel ordinal. stop quits the
 * thread, unregisters the receivers and clears the context, and the started flag makes repeated
 * start or stop calls return 0 without doing anything.
 */
package com.iqiyi.NetDoctor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;

import org.json.JSONObject;

public class InfoCollector {
	
	// 处理线程
	private HandlerThread handlerThread;
	/**
	 * Bound to handlerThread's looper and replaced on every successful start.
	 */
	private Handler handler;

	// network change listener
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	// battery, storage and usb change listener
	private BroadcastReceiver storageReceiver = new StorageReceiver(this);
	// wifi signal change listener
	private BroadcastReceiver wifiReceiver = new WifiReceiver(this);
	
	int lastSignal = -1;
	
	// started flag
	private boolean started = false;
	/**
	 * Starts true and is set back to true at the end of stop. It goes false only when registration
	 * in start throws, and then stop skips unregistering.
	 */
	private boolean receiverRegistered = true;
	
	// app context
	Context context = null;
	
	// signal strength
	SignalStrength signalStrength = null;
	TelephonyManager telephonyManager = null;
	
	// network type, signal level
	int connectionType = -1; 
	/**
	 * Holds codes from getNetworkType (0 none, 1 wifi, 2 ethernet, 11/12/13 for 2G/3G/4G, 100
	 * unknown). It is -1 until collectSystemInfo first runs.
	 */
	int signalLevel = -1;
			
	PhoneStateListener phoneStateListener = null;
	
	public InfoCollector() {
		Log.d("[servicetest]", "current version is released on 1021.17");
	}
	
	/**
	 * Start InfoCollector
	 * @param c app context
	 */
	public int start(Context c) {
		// Returns 1 only when this call started collection, and 0 if it was already started.
		boolean flag = false;
		
		if ( !started ) { 
			// save instance
			context = c;		
			// A registration failure is only logged and recorded. The thread still starts and
			// started is still set.
			try {
				// register receiver
				{
					// network change
					context.registerReceiver( connectivityReceiver, 
							new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION) );
			
					// battery, storage and usb change
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_BATTERY_CHANGED);
					filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
					filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
					filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
					filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
					context.registerReceiver( storageReceiver, filter);
							
					// wifi rssi
					context.registerReceiver( wifiReceiver, 
							new IntentFilter(WifiManager.RSSI_CHANGED_ACTION) );
					Log.d("[servicetest]", "register Receiver ok... ");
				}
			}
			catch (Exception e) {
				receiverRegistered = false;
				Log.d("[servicetest]", "register Receiver failed... ");
			}
				
			// start thread
			handlerThread = new HandlerThread("infocollector");
			handlerThread.start(); 
			// getLooper blocks until the new thread has prepared its looper, so the handler can be
			// built right after start().
			Looper looper = handlerThread.getLooper(); 
			handler = new InfoHandler(this, looper);
			Message msg = handler.obtainMessage();
			// Message 1 is the first work item on the worker thread.
			msg.what = 1;
			handler.sendMessage(msg);

			started = true;
			flag = true;
		} 
		return (flag? 1 : 0);		

	}
	
	/**
	 * Needs a non-null context, so it only works between start and stop. It also updates the
	 * shared connectionType field.
	 */
	final void collectSystemInfo()
	{
		
		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		
		String model = Build.MODEL;
		String device = Build.DEVICE;
		int sdkInt = Build.VERSION.SDK_INT;
		String cpuAbi = Build.CPU_ABI;
		String osver = Build.VERSION.RELEASE;			
		// Stays "0" on SDK levels below JELLY_BEAN, where MemoryInfo.totalMem is not read.
		String totalmem = Long.toString(0);
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		connectionType = getNetworkType();
		
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("manufacturer", manufacturer);
			jsonObj.put("brand", brand);
			jsonObj.put("model", model);
			jsonObj.put("device", device);
			jsonObj.put("sdkint", Integer.toString(sdkInt));
			jsonObj.put("release", osver);
			jsonObj.put("cpuabi", cpuAbi);
			// MemoryInfo.totalMem exists from JELLY_BEAN (API 16) onward.
			if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN ) {				
				totalmem = Long.toString(mi.totalMem);				
			}
         	jsonObj.put("totalmem", totalmem);
         	// availMem is sent on every SDK level.
         	jsonObj.put("availmem", Long.toString(mi.availMem));
         	jsonObj.put("conntype", networkTypeName(connectionType));					
         			
         	JSONObject jsonValObj = new JSONObject();
         	jsonValObj.put("key", "systeminfo");
         	// The device object goes in as an escaped JSON string, not as a nested object, giving
         	// {"set_p2p_params":{"key":"systeminfo","value":"{...}"}}.
         	jsonValObj.put("value", jsonObj.toString());
         	
         	JSONObject jsonValObj_SetState = new JSONObject();
         	jsonValObj_SetState.put("set_p2p_params", jsonValObj);
         	
    		NativeMediaPlayer.SetIQiyiPlayerState(jsonValObj_SetState.toString());
    		Log.d("[servicetest]", jsonValObj_SetState.toString() );
		}
		catch (Throwable e) {
			Log.d("[servicetest]", "generate or set system info json fail at beginning..." );
		}
	}

	/**
	 * Returns 1 only if collection was running. The order is: quit and join the worker, then
	 * unregister, then drop the context.
	 */
	public int stop()
	{
		boolean flag = false;
		if ( started ) {		
			{				
				started = false;
				// quit() discards pending messages; join() waits for one being handled, so the
				// worker no longer reads the context cleared below.
				handlerThread.quit();
				try {
					handlerThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// unregister
				if ( receiverRegistered ) {
					try {						
						context.unregisterReceiver(connectivityReceiver );
						context.unregisterReceiver(storageReceiver );
						context.unregisterReceiver(wifiReceiver);
						// This call is the last in the try block, so if it throws, the three
						// receivers have already been unregistered.
						telephonyManager.listen( phoneStateListener, PhoneStateListener.LISTEN_NONE );
						Log.d("[servicetest]", "unregister Receiver ok... ");	
					}
					catch (Exception e) {
						Log.d("[servicetest]", "unregister Receiver failed... ");	
					}
				}
				// Reset so the next start assumes success unless registration throws again.
				receiverRegistered = true;
			}
			flag = true;
			
			if ( context != null ) {
				// A later start must supply the context again.
				context = null;				
			}
				
		}		
		return (flag? 1 : 0);		
	}
	
	/**
	 * Returns 0 when either the ConnectivityManager or the active NetworkInfo is null. Any type
	 * other than Wi-Fi or 9 is classified only by its mobile subtype.
	 */
	final int getNetworkType()
	{
		
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		int connType=0;
        if (connMgr == null)
        {
            Log.d("[servicetest]", "connMgr null");
        }
        else
        {
        	networkInfo=connMgr.getActiveNetworkInfo();
        	if (networkInfo == null)
            {
                Log.d("[servicetest]", "networkInfo null");
            }
            else
            {                    
                if ( networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                	connType = 1; // wifi
                	Log.d("[servicetest]", Integer.toString( Integer.MAX_VALUE) );
                } 
                //ConnectivityManager.TYPE_ETHERNET = 9
                else if (networkInfo.getType() == 9) {
                	connType = 2; // ethernet
                } else {
                	// For example, NETWORK_TYPE_LTE gives 13, HSPAP gives 12, EDGE gives 11, and
                	// any subtype not listed gives 100.
                	int mobileSubType =  networkInfo.getSubtype();
                	switch (mobileSubType) {
                	case TelephonyManager.NETWORK_TYPE_1xRTT:
                		connType=11; // 2G
                		break;
                	case TelephonyManager.NETWORK_TYPE_HSUPA:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_HSPA:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_HSDPA:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_EVDO_B:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_EHRPD:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_HSPAP:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_EVDO_A:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_EVDO_0:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_LTE:
                		connType=13; // 4G
                		break;
                	case TelephonyManager.NETWORK_TYPE_GPRS:
                		connType=11; // 2G
                		break;
                	case TelephonyManager.NETWORK_TYPE_EDGE:
                		connType=11; // 2G
                		break;
                	case TelephonyManager.NETWORK_TYPE_UMTS:
                		connType=12; // 3G
                		break;
                	case TelephonyManager.NETWORK_TYPE_CDMA:
                		connType=11; // 2G
                		break;
                	case TelephonyManager.NETWORK_TYPE_IDEN:
                		connType=11; // 2G
                		break;
                	
                	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                		connType=100; // unknown
                		break;
                	default:
                		connType=100; // unknown
                		break;
                	}
                	
                	
                }
	        }
        }
        return connType;
	}
	
	/**
	 * Returns -1 when no SignalStrength is stored or the type is not 11, 12 or 13 (so Wi-Fi and
	 * ethernet give -1). Otherwise it returns a SignalLevel ordinal.
	 */
	private int computeSignalLevel(int connectionType) 
	{
		// This local shadows the signalLevel field, which this method does not change.
		int signalLevel = -1;  // no signal level available, so make it -1
		
		if ( signalStrength != null ){
		
			if ( connectionType == 13 ) 
			{
				// 4G: parse the dbm from the signal strength text
				String state = signalStrength.toString();
				// Takes the tenth space-separated token of SignalStrength.toString() as dBm. With
				// fewer than ten tokens, or a token that does not parse, the result stays -1.
				String[] parts = state.split(" ");
				if ( parts.length >= 10 )
				{
					try{
						int dbm = Integer.parseInt(parts[9]);
						signalLevel = levelFromDbm(dbm);
					}
					catch (Throwable e) {
						Log.d("[servicetest]", "get letddem fail..." );
					}
				}
			} 
			else if ( connectionType == 11 || connectionType == 12 ) 
			{
				//cdma
				if ( signalStrength.isGsm() == false ) {
					int cdmaLevel = getCdmaLevel();
					int evdoLevel = getEvdoLevel();
					// Keeps the better of the CDMA and EVDO levels. For example, CDMA at -90 dBm
					// gives MODERATE (2) and EVDO at -80 gives GOOD (3), so the result is 3.
					signalLevel = (cdmaLevel > evdoLevel ? cdmaLevel : evdoLevel);					
				}
				// gsm
				else {				
					int asu = signalStrength.getGsmSignalStrength();
					// Converts ASU to dBm: ASU 15 gives -113+30 = -83 dBm, which is GOOD. ASU 99
					// gives +85, and any non-negative value maps to NONE_OR_UNKNOWN.
					int dbm = -113 + 2*asu;
					signalLevel = levelFromDbm(dbm);
				}
			}
			
		}		
		
		return signalLevel;
	}
	
	// CDMA signal level
	private int getCdmaLevel() {
		return levelFromDbm(signalStrength.getCdmaDbm());
	}
	
	// EVDO signal level
	private int getEvdoLevel() {
		return levelFromDbm(signalStrength.getEvdoDbm());
	}
	
	/**
	 * Returns an ordinal, not the enum. Bounds are inclusive, so -85 is GOOD (3), -105 is POOR
	 * (1), and -106 or lower falls back to NONE_OR_UNKNOWN (0).
	 */
	private int levelFromDbm(int dbm) {
		// dbm = -75 : SIGNAL_STRENGTH_GREAT; -85 : SIGNAL_STRENGTH_GOOD; -95:SIGNAL_STRENGTH_MODERATE; -105:SIGNAL_STRENGTH_POOR
		int tempLevel = InfoCollector$SignalLevel.NONE_OR_UNKNOWN.ordinal();
		if (dbm >= 0) {
			tempLevel = InfoCollector$SignalLevel.NONE_OR_UNKNOWN.ordinal();
		}
		else {
			tempLevel = InfoCollector$SignalLevel.NONE_OR_UNKNOWN.ordinal();
			if (dbm >= -75) {
				tempLevel = InfoCollector$SignalLevel.GREAT.ordinal();
			} 
			else if (dbm >= -85) {
				tempLevel = InfoCollector$SignalLevel.GOOD.ordinal();
			}
			else if (dbm >= -95) {
				tempLevel = InfoCollector$SignalLevel.MODERATE.ordinal();
			}
			else if (dbm >= -105) {
				tempLevel = InfoCollector$SignalLevel.POOR.ordinal();
			}
		}
		return tempLevel;
	}
	
	/**
	 * Inverse of the getNetworkType codes. Any other value, including 100 and the initial -1,
	 * gives "unknown".
	 */
	final String networkTypeName(int connType)
	{
		String strConnTypeName = "unknown";
		if ( connType == 2 ) {
			strConnTypeName = "ethernet";
		}
		else if ( connType == 13 ) {
			strConnTypeName = "4G";
		}
		else if ( connType == 12 ) {
			strConnTypeName = "3G";
		}
		else if ( connType == 11 ) {
			strConnTypeName = "2G";
		}
		else if ( connType == 1 ) {
			strConnTypeName = "wifi";
		}
		else if ( connType == 0 ) {
			strConnTypeName = "none";
		}
		
		return strConnTypeName;
	}
}
