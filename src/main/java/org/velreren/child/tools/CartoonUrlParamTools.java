/*
 * Builds request URLs by appending device, account, screen, network and child-profile parameters,
 * and signs parameter maps with an MD5 hex digest. appendCommonParams writes a fixed run of
 * key=value pairs into a caller's StringBuffer; buildHomeUrl, buildFilterTagUrl and buildCommonUrl
 * each make sure a '?' is present and then call it. The filter and common builders also pass the
 * result through appendCommonParamsToUrl, which adds a second set of keys picked by the URL's host
 * and card_v value. Birthday text comes from the current child profile, and the magnetic-sensor
 * answer is cached in preferences after the first lookup.
 */
package org.velreren.child.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonCommonUtils;
import com.velreren.video.child.utils.DateUtils;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.thread.IParamName;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.gps.SystemLocationManager;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.DevHdHelper;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class CartoonUrlParamTools implements IParamName {

    /**
     * Writes into the given buffer in place: one separator, '?' or '&', is chosen by whether the
     * buffer already holds a '?', and every later pair starts with '&'. Values go in as returned;
     * only dev_ua, dev_hw and cupid_v pass through StringUtils.encoding.
     */
    public static void appendCommonParams(StringBuffer buffer) {
        String uid = CartoonPassportUtils.getUserId();
        // A null or empty id becomes an empty string, so the pair is written as psp_uid= rather
        // than with the text null.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        String psp_cki = CartoonPassportUtils.getAuthCookie();
        JSONObject cpu = new JSONObject();
        try {
            cpu.put("cpu", DevHdHelper.getCpuClock());
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
        // dev_hw is the encoded text of a one-key JSON object holding the CPU clock; if put
        // throws, the object stays empty and the encoded text of {} is sent.
        String dev_hw = StringUtils.encoding(cpu.toString());
        // The test scans the whole buffer text, so a '?' anywhere, even inside an earlier value,
        // counts as an existing query.
        if (!buffer.toString().contains("?"))
            buffer.append("?");
        else
            buffer.append("&");
        Context context = CartoonGlobalContext.getAppContext();
        buffer.append("app_k").append("=").append(AppConstants.param_mkey_phone);
        buffer.append("&").append("dev_os").append("=")
                .append(DeviceUtil.getOSVersionInfo());
        buffer.append("&").append("dev_ua").append("=")
                .append(StringUtils.encoding(DeviceUtil.getMobileModel()));
        buffer.append("&").append("dev_hw").append("=").append(dev_hw);
        buffer.append("&").append("net_sts").append("=")
                .append(NetWorkTypeUtils.getNetWorkType(context));
        buffer.append("&").append("app_v").append("=")
                .append(QyContext.getClientVersion(context));
        buffer.append("&")
                .append("net_ip")
                .append("=")
                .append(SharedPreferencesFactory.get(
                        CartoonGlobalContext.getAppContext(), "PPS_IP_MESSAGE",
                        ""));
        buffer.append("&").append("scrn_sts").append("=").append("2");
        // Each '*' in the resolution becomes ',', so a value like 1080*1920 is sent as 1080,1920.
        buffer.append("&").append("scrn_res").append("=")
                .append(QyContext.getResolution(null).replace("*", ","));
        buffer.append("&").append("scrn_dpi").append("=")
                .append(ScreenTool.getScreenDpi(context));
        buffer.append("&").append("qyid").append("=")
                .append(QyContext.getQiyiId(QyContext.getAppContext()));
        buffer.append("&").append("cupid_id").append("=")
                .append(PlayerVideoLib.getCupId());
        buffer.append("&").append("cupid_v").append("=")
                .append(StringUtils.encoding(getCupidVersion()));
        buffer.append("&").append("psp_uid").append("=").append(uid);
        buffer.append("&").append("psp_cki").append("=").append(psp_cki);
        buffer.append("&").append("secure_v").append("=").append("1");
        buffer.append("&").append("device_id").append("=")
                .append(QyContext.getQiyiId(QyContext.getAppContext()));
        buffer.append("&").append("platform_id").append("=").append(10);
        buffer.append("&").append("sensor_m").append("=")
                .append(hasMagneticSensor(context));
        // birthday and secure_p are written only when their names appear nowhere in the buffer
        // yet; this is a plain substring test, so any earlier text containing the word also
        // suppresses the pair.
        if (!buffer.toString().contains("birthday"))
            buffer.append("&").append("birthday").append("=")
                    .append(getBirthday());
        if (!buffer.toString().contains("secure_p"))
            buffer.append("&").append("secure_p").append("=")
                    .append(APPConfiguration.getPlatformType());
        // The ENGLISH_MODE_SWITCH preference, read with a default of false, selects eng; otherwise
        // zh_CN is sent.
        if (SPUtils.getBoolean(CartoonGlobalContext.getAppContext(),
                "ENGLISH_MODE_SWITCH", false)) {
            buffer.append("&").append("lang").append("=").append("eng");
        } else {
            buffer.append("&").append("lang").append("=").append("zh_CN");
        }
        String coreParam = getCoreParam();
        // core 参数仅在非空时追加
        if (!TextUtils.isEmpty(coreParam)) {
            buffer.append("&").append("core").append("=").append(coreParam);
        }
        buffer.append("&").append("app_t").append("=").append("cartoon");
        buffer.append("&").append("os_cpu").append("=").append(Build.CPU_ABI);
        if (!DLController.getInstance().checkIsSystemCore()) {
            buffer.append("&").append("os_cpu_num_cores").append("=").append(CpuInfos.GetCpuCount());
            buffer.append("&").append("os_ram_memory").append("=").append(CpuInfos.GetRamSize());
        }
        buffer.append("&").append("os_gles_version").append("=")
                .append(getGlesVersion());

        buffer.append("&").append("sdk_version").append("=").append(Build.VERSION.SDK_INT);

    }

    /**
     * Reads the OpenGL ES version string from the device configuration reported by the activity
     * service for the application context.
     */
    private static String getGlesVersion() {
    return ((ActivityManager)CartoonGlobalContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();
}

	/**
	 * Returns 1 when the device lists a magnetic field sensor and 0 otherwise, caching the result
	 * under SENSOR_MAGNETIC. The value -1, also the default read, means no answer yet, so the
	 * sensor list is scanned only on the first call and later calls return the stored number.
	 */
	private static int hasMagneticSensor(Context context) {
		int magnetic_mode = SPUtils.getInt(context, "SENSOR_MAGNETIC", -1);
		if(magnetic_mode == -1){
			//first query
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
			/**TYPE_MAGNETIC_FIELD：地磁场传感器*/
			if(sensorList == null || sensorList.size() ==0){
				magnetic_mode = 0;//no sensor
			}else{
				magnetic_mode = 0;//no magnetic sensor unless found below
				for(Iterator<Sensor> iterator = sensorList.iterator(); iterator.hasNext();){
					Sensor sensor = iterator.next();
					if(sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
						magnetic_mode = 1;//is has 
						break;
					}
				}
			}
			//save
			SPUtils.put(context, "SENSOR_MAGNETIC", magnetic_mode);
		}
		return magnetic_mode;
	}

	/**
	 * Asks the player module for data with request code 203 and keeps it only if it is a String;
	 * null or any other type gives an empty string, which appendCommonParams then leaves out.
	 */
	private static String getCoreParam() {
		Object object = ModuleManager.getInstance().getPlayerModule()
				.getDataFromModule(PlayerExBean.obtain(203));
		if (object instanceof String) {
			return (String) object;
		}
		return "";
	}

	/**
	 * Keeps the older signature; context and process_mode are ignored and the one-argument version
	 * runs.
	 */
	@Deprecated
	public static void appendCommonParams(StringBuffer buffer, Context context, int process_mode) {
		appendCommonParams(buffer);
	}

	/**
	 * Writes '?' without checking, so the buffer should hold no query yet. With name list and a
	 * birthday of 2015-03-01 the appended text is ?page_t=ct_home&page_st=list&birthday=20150301;
	 * the same buffer is returned.
	 */
	public static StringBuffer appendSecondPageCommonParams(StringBuffer buffer, Context context, String name) {
		String birthday = getBirthday();
		buffer.append("?").append("page_t").append("=").append("ct_home").append("&").append("page_st").append("=").append(name)
				.append("&").append("birthday").append("=").append(birthday);
		return buffer;
	}

	/**
	 * Same pattern as getCoreParam with request code 202; a non-String reply yields an empty
	 * string, which is then encoded for cupid_v.
	 */
	private static String getCupidVersion() {
		Object obj = ModuleManager.getInstance().getPlayerModule()
        .getDataFromModule(PlayerExBean.obtain(202));
		if (obj instanceof String) {
			return (String) obj;
		}
		return "";
	}


    /**
     * Gathers a second parameter set in a LinkedHashMap, keeping insertion order, and hands it
     * with the URL to StringUtils.appendOrReplaceUrlParameter. URLs whose card_v is 3.0 skip
     * aqyid, pps and pu. The builders in this class pass 0 for isFromAuthVip, so for them acp
     * depends only on mPassCopyright being 1.
     */
    public static String appendCommonParamsToUrl(Context context, String url,
            int isFromAuthVip) {

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!isCardV3Url(url)) {
            params.put("aqyid", DeviceUtils.getOriginIds(context));
            params.put("pps", "0");
            params.put("pu", CartoonPassportUtils.getUserId());
        }
        params.put("cupid_uid", PlayerVideoLib.getCupId());
        params.put("secure_p", Utility.getPlatFormType());
        if (UrlAppendCommonParamTool.mPassCopyright == 1
                && isFromAuthVip != 4098) {
            params.put("acp",
                    String.valueOf(UrlAppendCommonParamTool.mPassCopyright));
        }
        // api_v and psp_status go to iface2-host and card v3 URLs except the ct_karaoke path;
        // app_gv goes to either iface host and is an empty string when the version constant is
        // empty.
        if (url != null && (url.contains(URLConstants.getIface2Host())
                || isCardV3Url(url))
                && !url.contains("views_bus/3.0/cartoon/ct_karaoke")) {
            params.put("api_v", "3.4");
            params.put("psp_status",
                    CartoonCommonUtils.getHu());
        }
        if (url != null && (url.contains(URLConstants.getIface2Host())
                || url.contains(URLConstants.getIfaceHost()))) {
            params.put("app_gv",TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)?"":CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
        }
        if(url.contains("serv.vip.video.example")) {
		    params.put("platform", APPConfiguration.getBossPlatform());
        }
        // These four keys are put for every URL, with app_lm set to tw in Taiwan mode and cn
        // otherwise.
        params.put("app_lm", ModeContext.isTaiwanMode() ? "tw" : "cn");
		params.put("app_t", "cartoon");
		params.put("app_k", APPConfiguration.getKEY());
        params.put("app_v", QyContext.getClientVersion(context));
        url = StringUtils.appendOrReplaceUrlParameter(url,
                params);
        return url;
    }

    /**
     * True only when the card_v query value equals exactly "3.0"; a null Uri or a missing
     * parameter gives false, and 3 or 3.00 do not match.
     */
    public static boolean isCardV3Url(Uri url) {
        if (url == null)
            return false;
        return "3.0".equals(url.getQueryParameter("card_v"));
    }

    /**
     * Empty input returns false, and any exception while parsing is printed and also ends in
     * false.
     */
    public static boolean isCardV3Url(String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                return isCardV3Url(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Leaves an empty url unchanged. Otherwise it adds birthday, lang, fixed paging of page=1 and
     * size=20, the install time and sex, then the common parameters; unlike buildCommonUrl it does
     * not run appendCommonParamsToUrl.
     */
    public static String buildHomeUrl(Context context, String url,
            Object... parmeters) {
        if (!StringUtils.isEmpty(url)) {
            if (!url.contains("?")) {
                url = url + "?";
            }
            UsercontrolDataNew.ChildData current = UserControlDataOperator.getInstance()
                    .getCurrentChild();
            String birthday = getBirthday();

            StringBuffer buffer = new StringBuffer(url);
            // The url already ends with or contains "?" from the step above, so only the else
            // branch runs; birthday is appended after a "&" unless the text ends with "?" or "&",
            // and only when absent.
            if (!buffer.toString().contains("?"))
                buffer.append("?");
            else
                // 已经有参数？
                // birthday没有才添加
                if (buffer.indexOf("birthday") < 0)
                    buffer.append(url.endsWith("?") || url.endsWith("&") ? "" : "&")
                            .append("birthday").append("=").append(birthday);
            if ((Boolean) SPUtils.get(CartoonGlobalContext.getAppContext(),
                    "ENGLISH_MODE_SWITCH", false)) {
                buffer.append("&").append("lang").append("=").append("eng");
            } else {
                buffer.append("&").append("lang").append("=").append("zh_CN");
            }
            buffer.append("&").append("page").append("=").append(1);
            buffer.append("&").append("size").append("=").append(20);
            // 安装日期
            buffer.append("&").append("clientInstallationTime").append("=")
                    .append(DateUtils.apkInstallTime(context));

            // sex is "0" when there is no current child; otherwise toStr converts the gender with
            // "0" as its fallback.
            String sex = "0";
            if (current != null) {
                sex = StringUtils.toStr(current.gender, "0");
            }
            buffer.append("&").append("sex").append("=").append(sex);
            // Runs last, so its birthday check sees the pair added above and writes no second one.
            appendCommonParams(buffer);
            url = buffer.toString();
            DebugLog.log("buildHomeUrl", url);
        }
        return url;
    }

    /**
     * url must not be null, since contains is called on it directly. Both parameter layers run:
     * appendCommonParams on the buffer, then appendCommonParamsToUrl with isFromAuthVip 0.
     */
    public static String buildFilterTagUrl(Context context, String url) {
        // Appends "?" only when the url has no query yet.
        StringBuffer buffer = new StringBuffer(url);
        if (!url.contains("?"))
            buffer.append("?");
        appendCommonParams(buffer);
        url = appendCommonParamsToUrl(context, buffer.toString(), 0);

        return url;
    }

    /**
     * An empty url is returned as is. When StringUtils.isEmptyArray(parmeters, 1) is false and the
     * first vararg is a LinkedHashMap, its entries are added with StringUtils.appendParam before
     * both common layers run; a first argument of another type is ignored.
     */
    public static String buildCommonUrl(Context context, String url,
            Object... parmeters) {
        if (!StringUtils.isEmpty(url)) {
            if (!StringUtils.isEmptyArray(parmeters, 1)) {
                Object obj = parmeters[0];
                if (obj instanceof LinkedHashMap<?, ?>) {
                    url = StringUtils.appendParam(url,
                            (LinkedHashMap<String, String>) obj);
                }
            }

            StringBuffer buffer = new StringBuffer(url);
            if (!url.contains("?"))
                // 已经有参数？
                buffer.append("?");
            appendCommonParams(buffer);
            url = appendCommonParamsToUrl(context, buffer.toString(), 0);
        }
        return url;
    }

    /**
     * Removes every '-' from the current child's birthday, so 2015-03-01 becomes 20150301; with no
     * current child it returns an empty string.
     */
    private static String getBirthday() {
        UsercontrolDataNew.ChildData current = UserControlDataOperator.getInstance()
                .getCurrentChild();
        String birthday = "";
        if (null != current) {
            birthday = (current.birthday).replaceAll("-", "");
        }
        return birthday;
    }

    /**
     * Adds a '?' if none exists, then appends each non-empty String value as key=value in the
     * map's iteration order, with '&' before the next entry while one remains. Entries holding
     * empty strings are removed from the caller's map through the iterator; non-String values are
     * skipped but kept. With a null buffer and a LinkedHashMap of a=1, b=2 the result is ?a=1&b=2.
     */
    public static StringBuffer getUrlFromMap(StringBuffer sb,
            Map<String, Object> params) {
        if (sb == null)
            sb = new StringBuffer();
        if (sb.indexOf("?") < 0)
            sb.append("?");
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    sb.append(key).append("=").append(entry.getValue());
                    if (iterator.hasNext())
                        sb.append("&");
                } else {
                    iterator.remove();
                }
            }
        }
        return sb;
    }

    /**
     * Copies params into a TreeMap, so keys are sorted and the caller's map is untouched when sign
     * is dropped. Each pair becomes key=value| with values passed through maskNull, the secret key
     * goes last, and the MD5 hex of that text is returned. For b=2, a=1, sign=x and key k the
     * hashed text is a=1|b=2|k.
     */
    public static String getSign(Map<String, String> params, String key) {
        SortedMap<String, String> sortedMap = new TreeMap<String, String>(params);
        sortedMap.remove("sign");
        StringBuilder builder = new StringBuilder();
        for (String keyStr : sortedMap.keySet()) {
            String val = sortedMap.get(keyStr);
            builder.append(keyStr).append("=")
                   .append(StringUtils.maskNull(val)).append("|");
        }
        String ori = builder.append(key).toString();
        return md5(ori);
    }

    /**
     * Returns the lowercase hex digest of the UTF-8 bytes, 32 characters for MD5; if any step
     * throws, the input string itself comes back.
     */
    public static String md5(String str) {
        String result = str;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(str.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Bytes below 0x10 give one hex digit, so a 0 is prefixed: 0x0a becomes 0a,
                // keeping two digits per byte.
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    builder.append("0").append(
                            Integer.toHexString(0xFF & bytes[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            result = builder.toString();
        } catch (Exception e) {

        }
        return result;
    }

    public interface IGetServiceFilter {
        String getServiceFilterStr();

        String getServiceSortStr();
    }

    /**
     * Builds an ordered map in which every wsc_ key is put even when its value is blank. A
     * location array of length two sends index 1 as wsc_lgt and index 0 as wsc_ltt; null or any
     * other length leaves both empty.
     */
    public static LinkedHashMap<String, String> getNetworkSecurityParams (Context context) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

        String[] langAndLat = SystemLocationManager.getInstance().getLocation(context);
        if (langAndLat != null && langAndLat.length == 2){
            paramMap.put("wsc_lgt", langAndLat[1]);
            paramMap.put("wsc_ltt", langAndLat[0]);
        } else {
            paramMap.put("wsc_lgt", "");
            paramMap.put("wsc_ltt", "");
        }

        paramMap.put("wsc_tt", "02");
        paramMap.put("wsc_ost", "14");
        // Only the default locale's language code is sent, URI-encoded, such as en.
        paramMap.put("wsc_osl", Uri.encode(Locale.getDefault().getLanguage()));

        paramMap.put("wsc_st", QyContext.getClientVersion(context));
        // Colons become dashes and letters upper case, so aa:bb:cc becomes AA-BB-CC.
        paramMap.put("wsc_sm", QyContext.getMacAddress(context).replace(':', '-').toUpperCase());
        paramMap.put("wsc_istr", QyContext.getQiyiId(context)); //qiyiId使用getQiyiId
        paramMap.put("wsc_sp", "");
        paramMap.put("wsc_iip", "");
        paramMap.put("wsc_sid", String.valueOf(DeviceUtil.getMobileCellId(context)));
        paramMap.put("wsc_cc", "");
        String imsi = DeviceUtil.getIMSI(context);
        paramMap.put("wsc_isc", imsi);

        paramMap.put("wsc_ldt", Uri.encode(android.os.Build.MODEL));
        paramMap.put("wsc_imei", QyContext.getIMEI(context));

        return paramMap;
    }
}
