/*
 * Collects device and network state and reports it as string key/value pairs through
 * HCDNDownloaderCreator.SetCubeParam. Start registers three broadcast receivers on the given
 * context and starts a handler thread. That thread's first message sends a one-off JSON snapshot
 * of build and memory data, then attaches a telephony signal-strength listener. The receivers and
 * the listener then push battery, storage, connection-type and signal-level updates, and skip any
 * value equal to the last one sent, using mnettype, mbatterylevel and msignallevel as that memory.
 * Stop undoes Start and clears the context, after which Start can run again.
 */
package com.velreren.hcdndownloader;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONObject;

public class InfoCollector {

    /**
     * Thread and handler are created anew by each Start; the handler runs SetInfo and the listener
     * setup off the caller's thread.
     */
    private HandlerThread mHt;
    private Handler mHd;
    /**
     * Last battery percentage reported; -1 until the first report, so the first valid reading is
     * always sent.
     */
    private int mbatterylevel = -1;
    /**
     * Guards Start and Stop against repeated calls; set only after Start has posted its message.
     */
    private boolean mbstart = false;
    /**
     * Cleared when registration throws in Start so Stop skips unregistering; Stop sets it back to
     * true.
     */
    private boolean mbregisterOK = true;

	static final String TAG = "[servicetest]";

    /**
     * Context passed to Start, null before Start and after Stop; the receivers and getNetType read
     * it.
     */
    private Context mctx = null;
    /**
     * Latest SignalStrength from the phone listener; while null, getSignalStrengthLevel returns
     * -1.
     */
    private SignalStrength msignalstrength = null;
    private TelephonyManager mtelephonymanager = null;
    /**
     * Last connection code from getNetType (0, 1, 2, 11, 12, 13 or 100), -1 until first set.
     */
    private int  mnettype = -1;
    /**
     * Last signal level sent, shared by the wifi receiver and the mobile listener, so an equal
     * level from one source suppresses the other.
     */
    private int  msignallevel = -1;
    /**
     * External storage event codes; toString yields the number, which prefixes the "exstorage"
     * value, e.g. "1-" followed by the intent's data string.
     */
    public enum ExStorageState
    {
        UNMOUT(0),
        MOUNT(1),
        READONLY(2),
        USB_ATTACHED(8),
        USB_DETACHED(9);

        private int index = 0;
        private ExStorageState(int value)
        {
            index = value;
        }
        public String toString()
        {
            return Integer.toString(index);
        }
    }

    /**
     * Ordinals 0..4 are the levels calculateLevel returns.
     */
    public enum SignalLevel
    {
        NONE_OR_UNKNOWN,
        POOR,
        MODERATE,
        GOOD,
        GREAT
    }

    /**
     * Runs on each connectivity broadcast and reports "conntype" only when getNetType differs from
     * mnettype, e.g. moving from wifi (1) to LTE (13) sends "4G".
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

            int mconntype = getNetType();

            if( mnettype == mconntype )
                return ;

            mnettype = mconntype;

			try {
				JSONObject systeminfo = new JSONObject();
                HCDNDownloaderCreator.SetCubeParam("conntype", getNetDescription(mnettype));
				Log.d(TAG, "conntype"+ getNetDescription(mnettype));
			} catch (Throwable t) {
				Log.d(TAG, "generate or set system info json fail...");
			}
        }
    };

    /**
     * Builds a key in param1 and a value in param2 from battery and storage broadcasts, then sends
     * the pair once at the end.
     */
    private BroadcastReceiver mBatterystorageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Both start empty so the final isEmpty check drops any path that leaves them unset,
            // such as a non-positive battery scale.
            String param1 = new String();
            String param2 = new String();

			if (action.equals (Intent.ACTION_BATTERY_CHANGED)) {

                int status = intent.getIntExtra (BatteryManager.EXTRA_STATUS, -1);
                // an unknown status is reported as full and running on AC
                boolean isUnknown = (status == BatteryManager.BATTERY_STATUS_UNKNOWN);

                if( isUnknown )
                {
                    param1 = "batterystatus";
                    param2 = "100-USEAC";
                }
                else
                {
                    param1 = "batterystatus";
                    int level =intent.getIntExtra (BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra (BatteryManager.EXTRA_SCALE, -1);

                    int percentage = -1;

                    // A scale of zero or less would divide by zero, so no value is produced then.
                    if (scale > 0)
                    {
                        // Integer division truncates, e.g. level 45 with scale 50 gives 90.
                        percentage = (level * 100) / scale;

                        // Only a percentage change is reported; a new plug state at the same
                        // percentage returns here.
                        if( mbatterylevel == percentage )
                            return ;

                        mbatterylevel = percentage;

                        int plugged = intent.getIntExtra (BatteryManager.EXTRA_PLUGGED, -1);

                        // Value takes the form "percent-source", e.g. 90 on USB gives "90-USB".
                        String s = Integer.toString(percentage) + "-";

                        switch (plugged)
                        {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                s = s  + "AC";
                                break;

                            case BatteryManager.BATTERY_PLUGGED_USB:
                                s = s  + "USB";
                                break;

                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                s = s + "WIRELESS";
                                break;

                            default:
                                s = s + "NOTHING";
                                Log.d(TAG,"pluged = " +plugged);
                                break;
                        }

                        param2 = s;

                    }
                    else
                    {
                        Log.d(TAG,"receive new battery, scale = "+ scale);
                    }
                }
            }
            else if (action.equals (Intent.ACTION_MEDIA_MOUNTED))
            {
                param1 = "exstorage";
                String datastring = intent.getDataString();

                // A missing extra counts as read-only because the default is true.
                boolean readonly = intent.getBooleanExtra("read-only",true);

                if( readonly )
                {
                    param2 = ExStorageState.READONLY.toString() + "-" + datastring;
                }
                else
                {
                    param2 = ExStorageState.MOUNT.toString() + "-" + datastring;
                }

			}
            else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
            {
                param1 = "exstorage";
                String datastring = intent.getDataString();
                param2 = ExStorageState.UNMOUT.toString() + "-" + datastring;
            }
            else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            {
                param1 = "exstorage";
                // USB device events carry no data string, so the literal "null" fills the path
                // part.
                param2 = ExStorageState.USB_ATTACHED.toString() + "-null";
            }
            else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED))
            {
                param1 = "exstorage";
                param2 = ExStorageState.USB_DETACHED.toString() + "-null";
            }
            else
            {
                Log.d(TAG,"receive nothing...");
                return ;
            }

			// Throwable is caught so a failure inside SetCubeParam never leaves the receiver.
			if( !param1.isEmpty() && !param2.isEmpty() )
			{
				try {
					HCDNDownloaderCreator.SetCubeParam(param1, param2);
					Log.d(TAG,param1 + ":" + param2);
				} catch (Throwable t) {
					Log.d(TAG, "generate or set system info fail when changed...");
				}
			}

        }
    };

    /**
     * Reacts to RSSI change broadcasts and reports only while connected to an access point, shown
     * by a non-null BSSID.
     */
    private BroadcastReceiver mwifichangereceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            WifiManager wifimanager = (WifiManager)mctx.getSystemService(Context.WIFI_SERVICE);
            if( wifimanager == null )
            {
                Log.d(TAG,"wifi manager is null");
                return ;
            }

            WifiInfo info = wifimanager.getConnectionInfo();
            if( info == null )
            {
                Log.d(TAG,"wifi connection info is null");
                return ;
            }

            if(info.getBSSID()!=null)
            {
                // connected to an access point
                int level = WifiManager.calculateSignalLevel( info.getRssi(), 5);

                if( level == msignallevel )
                    return ;

                msignallevel = level;

                try {
                    HCDNDownloaderCreator.SetCubeParam("singalstrength", Integer.toString(level));
                    Log.d(TAG,"singalstrength:" + Integer.toString(level));
                } catch (Throwable t) {
                    Log.d(TAG, "generate or set system info json fail...");
                }
            }
        }
    };


    public InfoCollector()
    {
        Log.d(TAG, "current version is released on 1020.14" );
    }

    /**
     * Sends one "systeminfo" JSON snapshot of build fields, memory and connection type, and sets
     * mnettype from the current connection.
     */
    private void SetInfo()
    {
        String manu = android.os.Build.MANUFACTURER;
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String dev = android.os.Build.DEVICE;

        int sdkInt = Build.VERSION.SDK_INT;
        String devisabi = Build.CPU_ABI;
        String androidver = Build.VERSION.RELEASE;

        ActivityManager am = (ActivityManager) mctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        mnettype = getNetType();

        try {
            JSONObject sysinfo = new JSONObject();
            sysinfo.put("manufacturer", manu);
            sysinfo.put("brand", brand);
            sysinfo.put("model", model);
            sysinfo.put("device", dev);
            sysinfo.put("sdkint", Integer.toString(sdkInt));
            sysinfo.put("release", androidver);
            sysinfo.put("cpuabi", devisabi);

			// MemoryInfo.totalMem exists only from API 16, so older devices report "0".
			if( sdkInt >= 16 )
			{
            	sysinfo.put("totalmem", Long.toString(mi.totalMem));
			}
			else
			{
            	sysinfo.put("totalmem", Long.toString(0));
			}
            sysinfo.put("availmem", Long.toString(mi.availMem));
            sysinfo.put("conntype", getNetDescription(mnettype));

            HCDNDownloaderCreator.SetCubeParam("systeminfo", sysinfo.toString());
            Log.d(TAG,"systeminfo:"+sysinfo.toString());
        } catch (Throwable t) {
            Log.d(TAG, "generate or set system info json fail at beginning...");
        }
    }

    /**
     * Maps dBm to a SignalLevel ordinal: at least -75 gives GREAT (4), -85 GOOD (3), -95 MODERATE
     * (2), -105 POOR (1), and lower values give 0; e.g. -90 returns 2.
     */
    private  int  calculateLevel(int dbm)
    {
        // Zero or positive dBm is treated as no valid reading.
        if (dbm >= 0)
        {
            return InfoCollector.SignalLevel.NONE_OR_UNKNOWN.ordinal();
        }
        else
        {
            int level = InfoCollector.SignalLevel.NONE_OR_UNKNOWN.ordinal();

            if (dbm >= -75)
            {
                level = InfoCollector.SignalLevel.GREAT.ordinal();
            }
            else if(dbm >= -85)
            {
                level = InfoCollector.SignalLevel.GOOD.ordinal();
            }
            else if(dbm >= -95)
            {
                level = InfoCollector.SignalLevel.MODERATE.ordinal();
            }
            else if(dbm >= -105)
            {
                level = InfoCollector.SignalLevel.POOR.ordinal();
            }
            return level;
        }
    }

    /**
     * @return signal level as an int from 0..4
     */

    private  int getLevelOfCdma() {

        final int cdmaDbm = msignalstrength.getCdmaDbm();
        return calculateLevel(cdmaDbm);
    }

    /**
     * @return signal level as an int from 0..4
     */
    private int getLevelOfEvdo() {

        final int evdoDbm = msignalstrength.getEvdoDbm();
        return calculateLevel(evdoDbm);
    }

    /**
     * Returns 0 with no manager or no active network, 1 for wifi, 2 for ethernet, 11, 12 or 13 for
     * mobile subtype groups and 100 for any other subtype; getNetDescription names these codes.
     */
    private int getNetType()
    {
        ConnectivityManager connMgr =
                (ConnectivityManager) mctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if( connMgr == null )
        {
            Log.d(TAG,"connMgr null");
            return 0;
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if( networkInfo == null )
        {
            Log.d(TAG,"networkInfo null");
            return 0;
        }

        int netType = networkInfo.getType();

        if( netType == ConnectivityManager.TYPE_WIFI )
        {
            Log.d(TAG,Integer.toString(Integer.MAX_VALUE));

            return  1;
        }

        if( netType == ConnectivityManager.TYPE_ETHERNET )
        {
            return  2;
        }

        int netsubtype = networkInfo.getSubtype();

        // Subtypes are grouped into codes that getNetDescription names "2G" (11), "3G" (12) and
        // "4G" (13).
        switch( netsubtype )
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
                return  11;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return  12;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return  13;
        }

        return 100;
    }
	
	/**
	 * Returns a level from 0..4, or -1 when no strength has arrived, the type is not mobile, the
	 * string is too short or parsing fails.
	 */
	private int getSignalStrengthLevel(int nettype)
	{	
		if( msignalstrength == null )
			return -1;
		
		if( nettype == 13 ) // the LTE level is not exposed directly, so it is parsed from the string form
		{
			String mstrength = msignalstrength.toString();
			
			String[] strnums = mstrength.split(" ");
			
			// Fewer than ten space-separated fields means there is no tenth field to read.
			if( strnums.length < 10 )
				return -1;
			
			try{
				return calculateLevel(Integer.parseInt(strnums[9]));
			}catch(Throwable t)
			{
				Log.d(TAG,"get letddem fail...");
			}
			
		}
		else if( nettype == 11 || nettype == 12)
		{
			// For CDMA the higher of the CDMA and EVDO levels is returned.
			if (!msignalstrength.isGsm()) {
				int opslevel = getLevelOfCdma();
				int oterlevel = getLevelOfEvdo();

				return ((opslevel <= oterlevel) ? oterlevel : opslevel);

			} else {
				final int asu = msignalstrength.getGsmSignalStrength();
				// Converts ASU to dBm, e.g. asu 20 gives -73, which calculateLevel maps to GREAT
				// (4).
				int dbm = -113 + 2*asu;
				
				return calculateLevel(dbm);
			}
		}
		
		return -1;
	}
	
    /**
     * Returns 0 when already started, otherwise 1, even if registration threw; that case only
     * clears mbregisterOK.
     */
    public int Start(Context ctx)
    {
        if( mbstart )
            return 0;

        mctx = ctx;

        try {
            // register connect receiver:
            ctx.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // register battery storage receiver:
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);

            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            ctx.registerReceiver(mBatterystorageReceiver,filter);

            //wifi signal strength:
            ctx.registerReceiver(mwifichangereceiver,new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));

            Log.d(TAG,"register Receiver ok... ");
        }catch(Exception e)
        {
            mbregisterOK = false;
            Log.d(TAG,"register Receiver failed... ");
        }


        // The thread is started before the handler is built, because getLooper needs a running
        // thread.
        mHt = new HandlerThread("infocollector");
        mHt.start();
        mHd = new Handler(mHt.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    {
                        SetInfo();

                        // The listener is created on the handler thread, and its callback ignores
                        // any connection that is not mobile (11, 12 or 13).
                        mPhoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                                if( signalStrength == null )
                                    return ;

                                msignalstrength = signalStrength;

                                int nettype = getNetType();

                                if( nettype != 11 && nettype != 12 && nettype != 13 )
                                    return ;

                                int level = getSignalStrengthLevel(nettype);

                                // -1 is never sent, and an unchanged level is skipped.
                                if( level != msignallevel && level != -1 )
                                {
                                    msignallevel = level;

                                    try {
                                        HCDNDownloaderCreator.SetCubeParam("singalstrength", Integer.toString(msignallevel));
                                        Log.d(TAG,"mobile signal:" + Integer.toString(msignallevel));
                                    } catch (Throwable t) {
                                        Log.d(TAG, "generate or set system info json fail...");
                                    }
                                }

                            }
                        };
                        mtelephonymanager = (TelephonyManager) mctx.getSystemService(Context.TELEPHONY_SERVICE);
                        mtelephonymanager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);


                    }
                    break;
                }
            }
        };

        // Message 1 runs SetInfo and the listener setup asynchronously, so Start returns before
        // the snapshot is sent.
        Message msg = mHd.obtainMessage();
        msg.what = 1;
        mHd.sendMessage(msg);

        mbstart = true;
        return 1;
    }

    /**
     * Returns 0 when not started, otherwise 1 after tearing down.
     */
    public int Stop()
    {
        if( !mbstart )
        {
            return 0;
        }

        mbstart = false;

        // quit() discards any pending messages. If message 1 has not been handled yet, the
        // telephony listener is never registered. join() waits for a message being handled.
        mHt.quit();
        try {
            // Interruption is restored on the current thread instead of being swallowed.
            mHt.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // Unregistering runs in sequence inside one try, so an exception from one call skips the
        // calls after it.
        if( mbregisterOK )
		{
			try {
				mctx.unregisterReceiver(mConnectivityReceiver);
				mctx.unregisterReceiver(mBatterystorageReceiver);
				mctx.unregisterReceiver(mwifichangereceiver);
				mtelephonymanager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_NONE);

				Log.d(TAG,"unregister Receiver ok... ");
			}
			catch( Exception e )
			{
				Log.d(TAG,"unregister Receiver failed... ");
			}
		}
		// Reset so the next Start begins by assuming registration works.
		mbregisterOK = true;

        if( mctx != null )
        {
            mctx = null;
        }

        return 1;
    }

    /**
     * Assigned by the handler's message 1, and null until then.
     */
    private PhoneStateListener mPhoneStateListener = null;

    /**
     * Maps getNetType codes to names; 100, -1 and any other code give "unknown".
     */
    private String getNetDescription(int ntype)
    {
        switch(ntype)
        {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "ethernet";
            case 12:
                return "3G";
            case 11:
                return "2G";
            case 13:
                return "4G";
        }

        return "unknown";
    }

}
