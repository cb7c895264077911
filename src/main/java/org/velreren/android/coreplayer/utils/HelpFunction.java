/*
 * Gathers device capability data for the player. It works out a TS stream support level from CPU
 * clock, NEON support and RAM, reads hardware decode formats from the play core status, builds a
 * JSON device description, and maps area settings to a locale code. getTSType runs loadLibs and
 * then getISPlayTS, which sets the static type field; getTSTypeFormat turns that type into a
 * comma-separated list of bit flags. getDeviceInfo combines passport data, CPU, core count, RAM
 * and app fields into one JSON string.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DevHdHelper;

public class HelpFunction {
    private static final String TAG = "HelpFunction";

    /**
     * Bit flags for TS bitrates, sent as decimal numbers: 300K is 4, 600K is 8, 1.1M is 16 and
     * 180K is 128.
     */
    public static final int TS_300KTS=1<<2;
    public static final int TS_600KTS=1<<3;
    public static final int TS_180_KTS=1<<7;
    public static final int TS_1_1_MTS=1<<4;
    
    public static final int NOT_SUPPORT_TS = -1;
    
    /**
     * Last TS level worked out by getISPlayTS, one of 180, 300, 600 or 1100. It stays
     * NOT_SUPPORT_TS until getISPlayTS gets past all its checks, and a later call that returns
     * false does not reset it.
     */
    private static int type = NOT_SUPPORT_TS;
    private static boolean sLoaded = false;
    private static int guessCpuClock = 0;
    private static int jniCpuClock = -1;
    private static final int MIN_RAM = 256 * 1024;
    
    public HelpFunction() throws Exception {
        Log.d(TAG, "HelpFunction load cpu detect lib ");
        if (!loadLibs()) {
            throw new Exception("Couldn't load native libs!!");
        }

    }

    private static boolean loadLibs() {
        sLoaded = false;

        return sLoaded;
    }


   
    public static int getTSType(){
        try {
            loadLibs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getISPlayTS();
        return type;
    }
    
    public static boolean getISPlayTS() {
        boolean support = true;
        support = support && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
        if (!support) {
            return false;
        }
        int cpuClock = 0;
        boolean neon = CpuInfos.ifSupprotNeon();
        if (!neon) {
            return false;
        }
        
        if (cpuClock == 0) {
            try {
                cpuClock = guessCpuClock();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // do nothing
            }
        }

        int memSize = HelpFunction.getRamSizeS();
        // The device must have more RAM than MIN_RAM (256 * 1024) and a clock of at least 1000000
        // before any level is set.
        if (memSize <= MIN_RAM|| cpuClock<1000000) {
            return false;
        }
        // Clock bands map to levels: 1100000 gives 300, 1300000 gives 600, and 1500000 or more
        // gives 1100. Only exactly 1000000, which passes the check above but matches no band,
        // gives 180.
        if(cpuClock>1000000 &&cpuClock<1200000)type=300;
        else if(cpuClock>=1200000 &&cpuClock<1400000)type=600;
        else if(cpuClock>=1400000)type=1100;
        else type=180;
        return true;
    }
    
    
    public static String getTSTypeFormat() {
    	String format="";
        int type=getTSType();
    	// Each level lists its own flag and all lower ones, always starting with 180K. Type 600
    	// yields "128,4,8", and any value not listed yields "-1".
    	switch(type){
    	case 180:
    		format=""+TS_180_KTS;
    		break;
    	case 300:
    		format=""+TS_180_KTS+","+TS_300KTS;
    		break;
    	case 600:
    		format=""+TS_180_KTS+","+TS_300KTS+","+TS_600KTS;
    		break;
    	case 1100:
    		format=""+TS_180_KTS+","+TS_300KTS+","+TS_600KTS+","+TS_1_1_MTS;
    		break;
  	   default:
  		format=""+NOT_SUPPORT_TS;
  		break;
    	}
       return format;
    }

    public static int guessCpuClock() {
        return 0;
    }

   

    public static int getRamSizeS() {
        return 0;
    }

    public static String getHWDecodeTypeUseNative() {
        String format="";
        DLController playerEngine = DLController.getInstance();
        // Without native hardware decode support the answer is "-1"; with it, every flag is
        // offered, giving "128,4,8,16".
        if(!playerEngine.getPlayCoreStatus().isSupportHWDecodeUseNative){
            return "-1";
        }
        format=""+TS_180_KTS+","+TS_300KTS+","+TS_600KTS+","+TS_1_1_MTS;
            
        return format;
     }
    
    public static String getDeviceInfo(Context context) {

	    	// Null passport values are replaced by empty strings, so the JSON always carries
	    	// psp_uid and psp_cki.
	    	String uid = PlayerPassportUtils.getUserId();
	    	if(uid == null)
	    	{
	    		uid = "";
	    	}
	    	
	    	String authCookie = PlayerPassportUtils.getAuthCookie();

	    	if(authCookie == null)
	    	{
	    		authCookie = "";
	    	}
        int cpuClock =DevHdHelper.getCpuClock();
        
        int ram =getRamSizeS()/1024;
        JSONObject json = new JSONObject();
        try {
            json.put("cpu_freq", toGB(cpuClock));
            json.put("cpu_core", getNumCores());
            json.put("mem", ram);
            json.put("platform_id", ApkInfoUtil.isQiyiPackage(context) ? 10 : 5);
            json.put("dev_os", StringUtils.encoding(DeviceUtil.getOSVersionInfo()));
            json.put("app_v",QyContext.getClientVersion(context));
            json.put("api_v","8.3");
            json.put("ua", "" + StringUtils.encoding(DeviceUtil.getMobileModel()));//机型名称
            json.put("bran", ""+ StringUtils.encoding(android.os.Build.BRAND));//手机品牌
            json.put("cpu_bran", ""+ StringUtils.encoding(android.os.Build.HARDWARE));//硬件平台
            json.put("huidu_version", "");
            json.put("app_k", AppConstants.param_mkey_phone);
            // app_t is "2" for third partners, "1" when isPpsPackage is true, and otherwise the
            // client name of the current client type.
            if(!PlayerStrategy.getInstance().isThirdPartner()){
				if (ApkInfoUtil.isPpsPackage(context)) {
					json.put("app_t", "1");
				} else {
					json.put("app_t", IQIYIClientType.getClientName(PlayerStrategy
							.getInstance().getIQIYIClientType().getValue()));
				}
            }else{
            	json.put("app_t", "2");
            }
            json.put("qyid",QyContext.getQiyiId(context));
            json.put("cupid_uid",SharedPreferencesFactory.get(context, "CUP_ID", ""));
            json.put("cupid_v",StringUtils.encoding(DLController.getInstance().getPlayCoreStatus().mAdVersion));
            
            json.put("psp_uid", uid);
            json.put("psp_cki", authCookie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string is taken before psp_cki is removed, so the returned value keeps the cookie
        // and only the logged copy drops it.
        String deviceInfo = json.toString();
        // 日志中不输出登录凭证
        json.remove("psp_cki");
        DebugLog.log("WhiteList", "deviceInfo----->",json.toString());
         return deviceInfo;
    }
    
    private static double toGB(int kb) {
        // Divides by 1024 twice and rounds half up to two decimals, so 1800000 gives 1.72.
        BigDecimal b = BigDecimal.valueOf(kb / 1024.0 / 1024);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    private static int getNumCores() {
        try {
            File cpuInfo = new File("/sys/devices/system/cpu/");
            // Counts the entries under /sys/devices/system/cpu/ that the filter accepts. listFiles
            // returns null when the folder can't be listed, and the exception that causes, or any
            // other, gives 1.
            File[] cpuFiles = cpuInfo.listFiles(new NegativeClickListener());
            return cpuFiles.length;
        } catch (Exception exception) {
            return 1;
        }
    }
    
    //播放地址对应语言，大陆不传
    public static String getLocalMod(){
    	String result = "";
    	// Only TW and ZH area modes produce a code. CN language gives tw_s or cn_s, HK or TW
    	// language gives tw_t or cn_t, and every other combination leaves the empty string.
    	if(Utility.getAreaMode() == AreaMode.Mode.TW){
    		if(Utility.getAreaLang() == AreaMode.Lang.CN){
    			result = "tw_s";
    		}else if(Utility.getAreaLang() == AreaMode.Lang.HK || Utility.getAreaLang() == AreaMode.Lang.TW){
    			result = "tw_t";
    		}
    	}else if(Utility.getAreaMode() == AreaMode.Mode.ZH){
    		if(Utility.getAreaLang() == AreaMode.Lang.CN){
    			result = "cn_s";
    		}else if(Utility.getAreaLang() == AreaMode.Lang.HK || Utility.getAreaLang() == AreaMode.Lang.TW){
    			result = "cn_t";
    		}
    	}
    	return result;
    	
    }
}
