/*
 * Builds JSON objects describing device, user, network, screen, cache and ad test state, and hands
 * each one to Cupid.setSdkStatus through sendToCupid, which moves the call off the main thread.
 * Each public setter sends only its own keys: setFullSdkStatus covers the wide set, while
 * setNetworkStatus, setScreenStatus, setAbTestInfo and setSdkStatusField send small updates. Many
 * values are read from SharedPrefs under the app context, so they reflect whatever was stored
 * under those keys beforehand. abTestInfo and sIQIDSent are the static state kept between calls.
 */
package playerhelper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoHelper;
import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;
import org.teldetix.video.mode.PlayerGlobals;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.pingback5.PingbackFactory;
import app.network5.NetworkUtils2;
import app.talritia.TalriTiaHelper;
import app.settings4.AppConfig;
import license.LicenseChecker;
import config.PlayerConfigProvider;
import app.player.setup.DownloadController;
import privacy.PrivacyApi2;
import app.screen.ScreenUtil;

public class CupidDataTools {

    /**
     * Holds the last value passed to setAbTestInfo, with null stored as an empty string, and any
     * caller can read it.
     */
    public static String abTestInfo = "";

    /**
     * Becomes true only after loadIqid has sent a non-empty iqid. While the adapter is null or the
     * iqid is empty it stays false, so later calls try again.
     */
    private static boolean sIQIDSent;

    /**
     * The no-ad test applies only when isNoAD is true and the episode counts as the first, where
     * an empty videoOrder also counts as first. A non-empty videoOrder must be a decimal integer,
     * or Integer.parseInt throws NumberFormatException. When the test applies, the stored
     * ad_info.ad_params_kvs value is sent and pingback position "a" is reported. When isNoAD is
     * true for a later episode, the info is cleared and "b" is reported. When isNoAD is false, the
     * info is only cleared.
     */
    public static void applyNoAdAbTest(Boolean isNoAD, String videoOrder) {
        Boolean b;
        if (StringUtils.isEmpty(videoOrder)) {//为空的时候
            b=true;
            PlayerSdkLog.d("{CupidAdTool}", "checkAndSetNoAdAB  ad_info.ad_strategy=" + isNoAD + "videoOrder=empty");
        }
        else if (Integer.parseInt(videoOrder) == 1) {//第一集的时候
            b=true;
            PlayerSdkLog.d("{CupidAdTool}", "checkAndSetNoAdAB  ad_info.ad_strategy=" + isNoAD +"videoOrder==1");
        }
        else {
            b=false;
            PlayerSdkLog.d("{CupidAdTool}", "checkAndSetNoAdAB  ad_info.ad_strategy=" + isNoAD +"videoOrder="+ videoOrder);
        }
        // Example: isNoAD true with videoOrder "3" leaves b false, so control reaches the else
        // branch and reports position "b".
        if (isNoAD && b) {
            String abInfo = SharedPrefs.getDefaultString(QyContext.getAppContext(), "ad_info.ad_params_kvs", "");//测试标识
            setAbTestInfo(abInfo);
            PingbackFactory.createWithPosition("36", "ad_none", "ad_none", "a", null).send();
            PlayerSdkLog.d("{CupidAdTool}", "checkAndSetNoAdAB  abinfo=" + abInfo);
        } else {
            if(isNoAD){
                PlayerSdkLog.d("{CupidAdTool}", "checkAndSetNoAdAB  abinfo is OK but vOrder=false");
                setAbTestInfo("");
                PingbackFactory.createWithPosition("36", "ad_none", "ad_none", "b", null).send();
            }
            else {
                setAbTestInfo("");
            }
        }
    }

    /**
     * 获取磁盘剩余空间
     * @param path 路径，不存在时向上查找已存在的目录
     * @return bytes
     */
    public static long getFreeDiskSpace(String path) {
        File file = null;
        // Walks up parent directories until it reaches an existing directory or runs out of
        // parents. For "/data/x/y.tmp" where only "/data/x" exists, it stops at "/data/x", and
        // free space is measured on that directory's file system.
        for (file = new File(path); !(file == null || (file.exists() && file.isDirectory()));) {
            file = file.getParentFile();
        }
        // A null file means no ancestor existed, so the method reports 0 bytes without calling
        // StatFs.
        if (file == null || !file.exists()) {
            PlayerSdkLog.v("{CupidAdTool}","path:",path," not exist");
            return 0L;
        }
        String absolutePath = file.getAbsolutePath();
        StatFs stat = new StatFs(absolutePath);
        long blockSize = (long) stat.getBlockSize();
        // Free bytes are block size times available blocks, both widened to long before
        // multiplying so the product cannot overflow int; for example, 4096 * 1000 = 4,096,000
        // bytes.
        return blockSize * ((long) stat.getAvailableBlocks());
    }

    /**
     * The result is true only while the current time lies strictly between the stored start and
     * start plus length. With both keys missing, the bounds are -1 and -2, so the result is false.
     * A start of 1000 with a length of 500 gives true for times 1001 through 1499.
     */
    public static boolean isSignInNoAdPeriod() {
        long startTime = SharedPrefs.getDefaultLong(QyContext.getAppContext(), "sign_in_no_ad_begin_time", -1L);
        long lastTime = SharedPrefs.getDefaultLong(QyContext.getAppContext(), "sign_in_no_ad_time_length", -1L);
        long currentTime = System.currentTimeMillis();
        return currentTime > startTime && currentTime < startTime + lastTime;
    }

    /**
     * Only a stored value of exactly 1 counts as ad-free; a missing key reads as 0.
     */
    public static boolean isSilentUserAdFree(){
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "key_silent_user_ad_free",0) == 1;
    }

    public static boolean isYouthModelOpen() {
        return SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "KEY_YOUTH_MODEL_IS_OPEN", false);
    }

    /**
     * Reports the three cache paths, plus the free space under cupidCachePath in whole megabytes.
     */
    public static void setCachePathStatus(String pumaCachePath, String cupidCachePath,
                                          String cubeCachePath) {

        JSONObject jo = new JSONObject();
        try {
            // Two integer divisions by 1024 turn bytes into megabytes, rounding down, so 4,096,000
            // bytes becomes 3.
            long diskSpace = getFreeDiskSpace(cupidCachePath) / 1024 / 1024;
            jo.put("cube_cache_path", cubeCachePath);
            jo.put("puma_cache_path", pumaCachePath);
            jo.put("cupid_cache_path", cupidCachePath);
            jo.put("free_disk_space", diskSpace);
        } catch (JSONException e) {
            ExceptionLogger.e("{CupidAdTool}", e);
        }
        String data = jo.toString();
        PlayerSdkLog.d("{CupidAdTool}","setSdkStatus() ### " , data);
        sendToCupid(data);
    }

    /**
     * Null becomes an empty string, so tc_user_info is always present in the sent JSON as a
     * string.
     */
    public static void setAbTestInfo(String abTestData) {
        if (abTestData == null) {
            abTestData = "";
        }
        abTestInfo = abTestData;
        JSONObject jo = new JSONObject();
        try {
            jo.put("tc_user_info", abTestInfo);
        } catch (JSONException e) {
            ExceptionLogger.e("{CupidAdTool}",e);
        }
        String data = jo.toString();
        PlayerSdkLog.v("{CupidAdTool}","setCupidAbTest() ### " , data);
        sendToCupid(data);
    }

    /**
     * Sends the full status snapshot. The trace section opened here is closed after sendToCupid
     * returns.
     */
    public static void setFullSdkStatus(int orientation) {
        TraceHelper.beginSection("CupidDataTools.setSdkStatus");
        Context context = PlayerGlobals.appContext;
        String network = NetworkUtils2.getNetworkType(context);// see NetworkStatus enum
        String locale = LocaleInfo.getLocale();
        // Longitude and latitude default to empty strings. They are replaced only by a provider
        // array of exactly two entries, read as longitude then latitude.
        String[] locationArray = new String[] { "", "" };
        String[] location = PlayerLocationHelper.getLocation();
        if (location != null && location.length == 2) {
            locationArray = location;
        }

        String dfp = PlayerCommonParameterHelper.getDfp();
        JSONObject jo = new JSONObject();
        Context appContext = QyContext.getAppContext();
        String useParnterDate = SharedPrefs.getDefaultString(appContext,"ad_switch_in_privacy_setting", "0");
        try {
            // The MAC address key is present only when privacy is not blocked; otherwise it is
            // left out of the JSON.
            if (!PrivacyApi2.isPrivacyBlocked(appContext)) {
                jo.put("mac_address", QyContext.getMacAddress(PlayerGlobals.appContext));
            }
            int net=StringUtils.toInt(network, 0);
            // Negative network codes are clamped to 0, so the sent value is never below 0.
            if(net<0){
                net=0;
            }
            jo.put("network",net);
            jo.put("locale", locale);
            jo.put("lang", TextUtils.isEmpty(LocaleInfo.getLanguage()) ? ""
                    : LocaleInfo.getLanguage().toLowerCase());
            jo.put("platform_code", PlatformUtil.getClientIdentity(context));

            jo.put("screen_status",
                    orientation == Configuration.ORIENTATION_LANDSCAPE ? "horizontal" : "vertical");
            jo.put("gps_longitude", locationArray[0]);
            jo.put("gps_latitude", locationArray[1]);

            jo.put("open_cupid_log_out", PlayerSdkLog.isDebug()?"1":"0");
            jo.put("open_cupid_log_to_console", PlayerSdkLog.isDebug()?"1":"0");

            jo.put("use_partner_data", useParnterDate);

            if(!TextUtils.isEmpty(dfp)){
                jo.put("dfp",dfp);
            }

            // The checks run in priority order and the first match wins: youth mode gives 2, the
            // sign-in no-ad period 4, a new user 1, a silent user 5, and everyone else 0. A
            // youth-mode user who is also new is therefore sent as 2.
            String newUserType="0";/*普通用户*/
            if(isYouthModelOpen()){
                newUserType="2";/*青少年模式用户*/
            }
            else if(isSignInNoAdPeriod()){
                newUserType="4";/*签到用户*/
            }
            else if(PlayerGlobals.newUserType==1){
                newUserType="1";/*新用户*/
            }
            else if(isSilentUserAdFree()){
                newUserType="5";/*流失用户*/
            }

            jo.put("new_user_type",newUserType);

            String adFree;

            // Debug builds always report ad_free_type as "1"; other builds use the stored
            // KEY_AD_CTRL value, which is empty if unset.
            if(AppConfig.isDebug()){
                adFree="1";
            }
            else{
                adFree= SharedPrefs.getDefaultString(QyContext.getAppContext(),"KEY_AD_CTRL","");
            }

            jo.put("ad_free_type",adFree);
            jo.put("free_time",SharedPrefs.getDefaultString(QyContext.getAppContext(),"KEY_AD_FIRSTDATE",""));
            jo.put("low_user_type",SharedPrefs.getDefaultString(QyContext.getAppContext(),"KEY_AD_USERTYPE",""));
            jo.put("ab_test_info",SharedPrefs.getDefaultString(QyContext.getAppContext(),"KEY_AD_TESTGROUP",""));
            jo.put("resolution",ScreenUtil.getSizeString(QyContext.getAppContext(),","));
            jo.put("phone_manufacturer", Build.BRAND);
            jo.put("gray_app_version",QyContext.getAppVersion(QyContext.getAppContext()));
            jo.put("s_user_agent", SharedPrefs.getDefaultString(QyContext.getAppContext(),"user_agent","undefined"));
            /*广告定向*/
            boolean modeEnabled = PrivacyApi2.isMiniMode(QyContext.getAppContext());
            // Later rules override earlier ones: mini mode gives "1", isTalriTia then forces "2",
            // and alternate mode without mini mode forces "3". For example, mini mode off with
            // isTalriTia true and alternate mode on ends as "3".
            String isNewElder = modeEnabled ? "1" : "0";
            if(TalriTiaHelper.isTalriTia()){
                isNewElder="2";
            }
            if(!modeEnabled && QyContext.isAlternateMode(QyContext.getAppContext())){
                isNewElder="3";
            }

            jo.put("appMode",isNewElder);
            // Sends 1 when the stored personalizedAdSwitch is anything other than "1", and "0"
            // when it is "1" or missing.
            jo.put("personalized_ad_switch_close",!TextUtils.equals("1",SharedPrefs.getDefaultString(QyContext.getAppContext(), "personalizedAdSwitch", "1"))?1:"0");
            jo.put("oaid",QyContext.getOaid(QyContext.getAppContext()));

            //隐私政策开关
            int accept=LicenseChecker.checkLicensed()?1:0;
            //获取IMEI
            String imei= DeviceUtil.getPhoneId(QyContext.getAppContext());
            String androidID=QyContext.getAndroidId(QyContext.getAppContext());
            PlayerSdkLog.v("PLAY_SDK_LOADLIB", "{CupidAdTool}", " setPrivacyStatusAndInfo. acceptPrivacyPolicy:", ((accept!=0)?true:false)
                    ,"; imei empty:",StringUtils.isEmpty(imei)
                    ,"; androidId empty:",StringUtils.isEmpty(androidID));
            // privacy is 1 when LicenseChecker.checkLicensed returned true, else 0.
            jo.put("privacy",accept);
            jo.put("imei",imei);
            jo.put("androidId",androidID);

            final String mUuid = PlayerConfigProvider.getInstance().getPlayerId();
            // player_id is added only when the id is non-empty.
            if (!TextUtils.isEmpty(mUuid)) {
                jo.put("player_id", mUuid);
            }

            String sAppId = AppConfig.fallbackId;

            PlayerSdkLog.v("PLAY_SDK_LOADLIB", "{CupidAdTool}", " setPrivacyStatusAndInfo. LicenseChecker.checkLicensed() "+ LicenseChecker.checkLicensed());

            // The WXAPI lookup runs only when licensed; otherwise neither wx_ field is sent. Both
            // versions are sent as strings.
            if (LicenseChecker.checkLicensed()) {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(QyContext.getAppContext(), sAppId);
                int wxAppVersion = wxapi.getWXAppSupportAPI();
                jo.put("wx_app_version", wxAppVersion + "");
                jo.put("wx_opensdk_version", 638063104 + "");

                PlayerSdkLog.v("PLAY_SDK_LOADLIB", "{CupidAdTool}", " setPrivacyStatusAndInfo. wxAppVersion:",wxAppVersion
                        ,"; wxOpenSDKVersion:",638063104);
            }

        } catch (JSONException e) {
            // A JSONException skips the remaining puts, but the partial object built so far is
            // still sent below.
            ExceptionLogger.e("{CupidAdTool}", e);
        }
        String data = jo.toString();
        PlayerSdkLog.v("{CupidAdTool}","setCupidSdkStatus() ### " , data);
        sendToCupid(data);
        TraceHelper.endSection();
    }

    /**
     * Passes the iqid to setSdkStatusField. After one successful send, later calls do nothing.
     */
    public static void loadIqid() {
        if (!sIQIDSent) {
            IDeviceInfoAdapter deviceInfoAdapter = DeviceInfoHelper.getDeviceInfoAdapter();
            if (deviceInfoAdapter == null) {
                return;
            }
            String iqid = deviceInfoAdapter.getIqid(QyContext.getAppContext());
            if (!StringUtils.isEmpty(iqid)) {
                setSdkStatusField("iqid", iqid);
                sIQIDSent = true;
            }
        }
    }

    /**
     * Sends only the network code and location, using the same clamping and two-entry location
     * rule as setFullSdkStatus.
     */
    public static void setNetworkStatus(Context context) {
        String network = NetworkUtils2.getNetworkType(context);// see NetworkStatus enum

        String[] locationArray = new String[] { "", "" };
        String[] location = PlayerLocationHelper.getLocation();
        if (location != null && location.length == 2) {
            locationArray = location;
        }

        JSONObject jo = new JSONObject();
        try {
            int net=StringUtils.toInt(network, 0);
            if(net<0){
                net=0;
            }
            jo.put("network", net);
            jo.put("gps_longitude", locationArray[0]);
            jo.put("gps_latitude", locationArray[1]);
        } catch (JSONException e) {
            ExceptionLogger.e("{CupidAdTool}",e);
        }
        String data = jo.toString();
        PlayerSdkLog.d("{CupidAdTool}","setSdkStatus() ### " , data);
        sendToCupid(data);
    }

    /**
     * Any orientation other than landscape, including undefined, is reported as vertical.
     */
    public static void setScreenStatus(int orientation) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("screen_status",
                    orientation == Configuration.ORIENTATION_LANDSCAPE ? "horizontal" : "vertical");
        } catch (JSONException e) {
            ExceptionLogger.e("{CupidAdTool}",e);
        }
        String data = jo.toString();
        PlayerSdkLog.d("{CupidAdTool}","setSdkStatus() ### " , data);
        sendToCupid(data);
    }

    /**
     * On the main thread, the call to Cupid.setSdkStatus is queued on JobScheduler2 and this
     * method returns before the data is delivered. On any other thread, Cupid.setSdkStatus is
     * called directly and synchronously.
     */
    private static void sendToCupid(final String data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            JobScheduler2.execute(new Runnable() {
                @Override
                public void run() {
                    Cupid.setSdkStatus(data);
                }
            }, "{CupidAdTool}");
        } else {
            Cupid.setSdkStatus(data);
        }
    }


    /**
     * Sends a one-key object. If the put fails, the stack trace is printed and the empty object
     * "{}" is sent.
     */
    public static void setSdkStatusField(String key,String value){
        JSONObject jo = new JSONObject();
        try {
            jo.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayerSdkLog.v("{CupidAdTool}"," setSdkStaus:",jo.toString());
        sendToCupid(jo.toString());
    }

}
