/*
 * Holds process-wide player settings in one lazily created instance: host code sets flags and
 * limits for playback, downloads, ads, favourites and auto-continue through setters, and other
 * classes read them back through getters. The client type stored by setIQIYIClientType decides
 * whether isSdkPlayer reports true, and initJson fills a name-to-URL map from a JSON string.
 * ServerControlStrategy reads isThirdPartner to decide watermark display, and ThirdPartnerConfig
 * compares the platform constants declared here with the configured platform string.
 */
package org.velreren.android.corejar.strategy;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * add a collection of all manner of play strategy
 */
public class PlayerStrategy {
	/**
	 * Platform identifiers that ThirdPartnerConfig matches with equals against the configured
	 * platform string, so a change here must still match the exact values supplied by the manifest
	 * metadata or the identity overload.
	 */
	public static final String PARTNER_KAIXUN = "GPhone_trd_kaixun";
	public static final String PARTNER_OPPO = "GPhone_sdk_oppo";
	public static final String PARTNER_SJBAIDU_APK = "GPhone_player_apk_baidu";
	public static final String PARTNER_BOTAIVEHI = "GPhone_trd_botaivehi";
	public static final String PARTNER_XIAOMI_APK = "GPhone_player_apk_xiaomi";
	public static final String PARTNER_2345_YINGSHI = "GPhone_player_apk_yingshi";
	public static final String PARTNER_COMIC = "GPhone_comic";

	public static final String CLIENT_CARTOON = "GPhone_client_cartoon";
	public static String THIRD_COORPERATION_PACKAGE = "";
	/**
	 * Library name to URL map built by initJson; it stays null until the first call and is
	 * replaced by a new map, not merged, on every later call.
	 */
	public HashMap<String, String> mHasMap;
	private boolean enableDlan = false;
    private boolean thirdPartner = false;
    private boolean enableFavor = true;
    private boolean autoPlayNextOnComplete = true;
    /**
     * Both integer strategies default to 0 and are stored and returned unchanged; no method here
     * checks their range.
     */
    private int volumeStrategy = 0;
    private int advertisingStrategy = 0;
    /** The host's authentication status for ad clicks (2: ad creatives are not clickable); 0 until set. */
    private int authenticationStatus = 0;
    private boolean disableDownloadForApkUi = false;
    /*是否禁用APK上下集按钮*/
    private boolean disableUpDownForApkUi = false;
    /**
     * The type limit and the daily image ad count default to -1, unlike the 0 defaults of the
     * other numbers; nothing in this class interprets either value.
     */
    private int resTypeLimit = -1;
    private int imageAdDisplayTimesEveryDay = -1;
    private int imageAdDisplayTime = 0;
    private boolean disableDownload = false;
    private boolean disableChoiceDownloadRes = false;
    private boolean needShowJumpAd = false;
    private String imageAdUrl = null;
    private boolean otherProcessPlay = false;//标示视频是否将在其他进程进行播放
    private boolean pendingFlag = false;
	/**
	 * Starts from the type that IQIYIClientType.getClientType maps 0 to, the same lookup that
	 * setIQIYIClientType uses, so isSdkPlayer has a type to switch on before any setter call.
	 */
	private IQIYIClientType clientType = IQIYIClientType.getClientType(0);

    /**
     * The JVM builds the instance when it first initialises this nested class, which happens on
     * the first getInstance call, giving lazy creation without explicit locking.
     */
    static class InstanceHolder {
        static PlayerStrategy instance = new PlayerStrategy();
    }

    private PlayerStrategy() {}

    /**
     * The holder field is not final and is visible to the package, so this check rebuilds the
     * instance only if it has been cleared; otherwise every call returns the same object.
     */
    public static PlayerStrategy getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new PlayerStrategy();
        }

        return InstanceHolder.instance;
    }
    
    /**
     * The int goes through the same IQIYIClientType lookup as the field's default, and the result
     * replaces the type that isSdkPlayer switches on.
     */
    public void setIQIYIClientType(int clientType){
    	this.clientType = IQIYIClientType.getClientType(clientType);
    }
   
    public IQIYIClientType getIQIYIClientType(){
    	return this.clientType;
    }
    
    /**
     * Returns true only for the eight client types listed in the switch; every other type reaches
     * default and yields false.
     */
    public boolean isSdkPlayer()
    {
    	boolean isSdkPlayer = false;
    	switch (clientType) {
		case CLIENT_TOUTIAO:
		case CLIENT_DONGHUAWU:
		case CLIENT_QIXIU:
		case CLIENT_A71_TVGUO:
		case GAMELIVE:
		case ANIME:
		case PAOPAO:
		case MOVIE_TICKET_APP:
			isSdkPlayer = true;
			break;

		default:
			break;
		}
    	return isSdkPlayer;
    }

    public boolean isEnableDlan() {
        return enableDlan;
    }

	public void setEnableDlan(boolean enableDlan) {
		this.enableDlan = enableDlan;
	}

    /**
     * Also drives ServerControlStrategy.isNeedShowWatermark, so turning this on makes that method
     * report a watermark.
     */
    public boolean isThirdPartner() {
        return thirdPartner;
    }

	public void setThirdPartner(boolean thirdPartner) {
		this.thirdPartner = thirdPartner;
	}

    public int getVolumeStrategy() {
        return volumeStrategy;
    }

    public void setVolumeStrategy(int volumeStrategy) {
        this.volumeStrategy = volumeStrategy;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getAdvertisingStrategy() {
        return advertisingStrategy;
    }

    public void setAdvertisingStrategy(int advertisingStrategy) {
        this.advertisingStrategy = advertisingStrategy;
    }

    public boolean isDisableDownloadForAPKUI() {
        return disableDownloadForApkUi;
    }

    public void setDisableDownloadForAPKUI(boolean disableDownloadForApkUi) {
        this.disableDownloadForApkUi = disableDownloadForApkUi;
    }
    
    public boolean isDisableUpDownForAPKUI() {
        return disableUpDownForApkUi;
    }
    
    public void setDisableUpDownForAPKUI(boolean disableUpDownForApkUi) {
        this.disableUpDownForApkUi = disableUpDownForApkUi;
    }

    public int getResTypeLimit() {
        return resTypeLimit;
    }

    public void setResTypeLimit(int resTypeLimit) {
        this.resTypeLimit = resTypeLimit;
    }

    public boolean isDisableDownload() {
        return disableDownload;
    }

    public void setDisableDownload(boolean disableDownload) {
        this.disableDownload = disableDownload;
    }

    public String getImageAdUrl() {
        return imageAdUrl;
    }

    public void setImageAdUrl(String imageAdUrl) {
        this.imageAdUrl = imageAdUrl;
    }

    public int getImageAdDisplayTimesEveryDay() {
        return imageAdDisplayTimesEveryDay;
    }
    public void setImageAdDisplayTimesEveryDay(int imageAdDisplayTimesEveryDay) {
        this.imageAdDisplayTimesEveryDay = imageAdDisplayTimesEveryDay;
    }

    public boolean isDisableChoiceDownloadRes() {
        return disableChoiceDownloadRes;
    }

    public void setDisableChoiceDownloadRes(boolean disableChoiceDownloadRes) {
        this.disableChoiceDownloadRes = disableChoiceDownloadRes;
    }

    public boolean isNeedShowJumpAd() {
        return needShowJumpAd;
    }

    public void setNeedShowJumpAd(boolean needShowJumpAd) {
        this.needShowJumpAd = needShowJumpAd;
    }

    public int getImageAdDisplayTime() {
        return imageAdDisplayTime;
    }

    public void setImageAdDisplayTime(int imageAdDisplayTime) {
        this.imageAdDisplayTime = imageAdDisplayTime;
    }
    
    public void setOtherProcessPlay(boolean otherProcessPlay) {
        this.otherProcessPlay = otherProcessPlay;
    }
    
    public boolean isOtherProcessPlay() {
        return this.otherProcessPlay;
    }

    public void setEnableFavor(boolean enableFavor) {
        this.enableFavor = enableFavor;
    }

    public boolean isEnableFavor() {
        return enableFavor;
    }

    public void setAutoPlayNextOnComplete(boolean autoPlayNextOnComplete) {
        this.autoPlayNextOnComplete = autoPlayNextOnComplete;
    }

    public boolean isAutoPlayNextOnComplete() {
        return autoPlayNextOnComplete;
    }
    
    /**
     * Expects an object whose "os_array" holds objects with "so_name" and "so_url"; for example
     * {"os_array":[{"so_name":"a","so_url":"u"}]} yields the map {a=u}. Items where either string
     * is empty are skipped, and a repeated name keeps the last URL.
     */
    public void initJson(String jsonStr) {

        // The map is replaced before parsing starts, so a string that fails to parse leaves an
        // empty map rather than the previous contents.
        mHasMap = new HashMap<String, String>();
        try {
            JSONObject mainObject = new JSONObject(jsonStr);
            // With org.json, getJSONArray throws when the key is missing or is not an array, so
            // that case ends in the catch below rather than at the null check.
            JSONArray array = mainObject.getJSONArray("os_array");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        // getString throws when either key is missing, which stops the loop;
                        // entries added before that item stay in the map.
                        String soDl = obj.getString("so_name");
                        String url = obj.getString("so_url");
                        if (!StringUtils.isEmpty(soDl) && !StringUtils.isEmpty(url)) {
                            mHasMap.put(soDl, url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; callers get no signal and have to check mHasMap for
            // the entries they need.
            e.printStackTrace();
        }
    }
}
