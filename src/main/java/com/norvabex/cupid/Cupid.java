/*
 * Static entry point that forwards an app's ad calls to a native engine through CupidJni and to
 * UnionRollHandler for views and per-page union state. The expected order is: initialise stores
 * the application context, loadLibCupid or loadAllLibCupid loads the native libraries, createCupid
 * builds the native instance, then pages and episodes are started, delegates registered and events
 * reported, ending with shutdown or uninit calls and destroyCupid. Most wrappers catch
 * UnsatisfiedLinkError and return an empty string, 0 or an empty JSON object, so a missing native
 * library does not crash the caller. Until createCupid succeeds, nativeJSBridge type 1 data and
 * saveGlobalData data are also cached through CupidUtils.
 */
package com.norvabex.cupid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import bidding.AdTokenSource;

import com.norvabex.cupid.constant.AdCardEvent;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;
import com.norvabex.cupid.union.UnionRollHandler;
import com.norvabex.cupid.utils.CallAdsClientFun;
import com.norvabex.cupid.utils.CheckHosts;
import com.norvabex.cupid.utils.CupidUtils;
import com.norvabex.cupid.utils.LibUtils;
import com.norvabex.unionsdk.QiUnion;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import ads.core.AdRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one native instance and one set of flags.
 */
public class Cupid {
  /**
   * Holds the application context set by initialise; initCupidPage hands it to
   * UnionRollHandler.initEpisode, so initialise must run first or null is passed there.
   */
  public static Context sContext_;
  /**
   * Written only by setInitCupid and read only by getInitCupid; createCupid does not touch it and
   * sets the separate sInitCupidSdk instead.
   */
  private static boolean initCupidSdk_ = false;

  public static void addViewForInteraction(int pageId, String bid, String type, String adZoneId,
                                           ViewGroup adView, List<View> clickViews, List<View> creativeViews) {
    // This overload passes a null event listener; use the overload taking a CupidAdEventListener
    // to receive callbacks.
    UnionRollHandler.addViewForInteraction(pageId, bid, type, adZoneId, adView, clickViews, creativeViews, null);
  }

  public static void clearViewForInteraction(int pageId, String bid, String type, String adZoneId) {
    UnionRollHandler.clearViewForInteraction(pageId, bid, type, adZoneId);
  }

  /**
   * Requires the native library to be loaded already: unlike the other wrappers, a link failure is
   * logged and rethrown, so the caller sees it and none of the later setup steps run.
   */
  public static void createCupid(CupidInitParam initParams)
          throws UnsatisfiedLinkError {
    Log.d(LOG_TAG, "createCupid");
    try {
      CupidJni.jniCreateCupid(initParams);
      // Set only after native creation succeeds; from then on nativeJSBridge and saveGlobalData
      // stop caching data through CupidUtils.
      sInitCupidSdk = true;
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "createCupid called failed.");
      throw error;
    }
    CupidUtils.saveSplashData();
    CheckHosts.checkAdDomainMapped();
    CupidUtils.initHarmony();
    // Sends the system http.agent value, or an empty string when the property is absent, as
    // android_ua; if put fails, the empty object "{}" is still sent to jniSetSdkStatus.
    JSONObject data = new JSONObject();
    try {
      data.put("android_ua", System.getProperty("http.agent", ""));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    CupidJni.jniSetSdkStatus(data.toString());
    Log.d(LOG_TAG, "createCupid end");
  }

  /**
   * Has no catch, so an UnsatisfiedLinkError from the native call reaches the caller.
   */
  public static void deleteOfflineAds(String tvId) {
    Log.d(LOG_TAG, "DeleteOfflineAds(): tv id: " + tvId);
    CupidJni.jniDeleteOfflineAds(tvId);
  }

  public static void deregisterCupidDataDelegate(int typeId, ICupidDataDelegate delegate) {
    Log.d(LOG_TAG, "deregisterCupidDataDelegate(): typeId: " + typeId);
    try {
      CupidJni.jniDeregisterCupidDataDelegate(typeId, delegate);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "deregisterCupidDataDelegate called failed.");
    }
  }

  /**
   * Link failures here and in the other deregister and register object or JSON delegate wrappers
   * are swallowed without a log line.
   */
  public static void deregisterJsonDelegate(int pageId, int slotType,
                                            IAdJsonDelegate delegate) {
    Log.d(LOG_TAG, "deregisterJsonDelegate(): vv id: " + pageId + ", slot type: " + slotType);
    try {
      CupidJni.jniDeregisterJsonDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  public static void deregisterObjectAppDelegate(int pageId, int slotType,
                                                 IAdObjectAppDelegate delegate) {
    Log.d(LOG_TAG, "deregisterObjectAppDelegate(): vv id: " + pageId + ", slot" +
            " type: " + slotType);
    try {
      CupidJni.jniDeregisterObjectAppDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  public static void deregisterObjectDelegate(int pageId, int slotType,
                                              IAdObjectDelegate delegate) {
    Log.d(LOG_TAG, "deregisterObjectDelegate(): vv id: " + pageId + ", slot type: " + slotType);
    try {
      CupidJni.jniDeregisterObjectDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  public static void destroyAd(int bannerId) {
    UnionRollHandler.destroyAd(bannerId);
  }

  /**
   * Teardown runs on a new thread named cupid_destroy, so this returns before the native instance
   * is gone; any Throwable on that thread is only logged, and sInitCupidSdk is not reset.
   */
  public static void destroyCupid() {
    Log.d(LOG_TAG, "DestroyCupid");
    Thread destroyThread = new Thread(() -> {
      try {
        Log.d(LOG_TAG, "DestroyCupid start");
        CupidJni.jniDestroyCupid();
        Log.d(LOG_TAG, "DestroyCupid end");
      } catch (Throwable e) {
        Log.d(LOG_TAG, "DestroyCupid e:" + e.toString());
      }
    }, "cupid_destroy");

    destroyThread.start();
  }

  /**
   * Returns an empty string when the native call cannot be linked; the call is logged at error
   * level even on success.
   */
  public static String generateRequestUrl(int type, String extParam) {
    Log.e(LOG_TAG, "generateRequestUrl(), type:" + type + "extParam:" + extParam);
    String url = "";
    try {
      url = CupidJni.jniGenerateRequestUrl(type, extParam);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "generateRequestUrl called failed.");
    }
    return url;
  }

  /**
   * Returns an empty string if the native library is unavailable, without logging.
   */
  public static String getAdExtraInfo(int adId) {
    Log.d(LOG_TAG, "GetAdExtraInfo(): ad id: " + adId);
    String request_url = "";
    try {
      request_url = CupidJni.jniGetAdExtraInfo(adId);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
    return request_url;
  }

  /**
   * Arguments are passed to the native call in the same order; an empty string is the result on
   * link failure.
   */
  public static String getAdInfoByAdZoneId(int pageId, int slotType, long tvId,
                                           String pageTriggerEvent, String extParam) {
    Log.d(LOG_TAG, "getAdInfoByAdZoneId(): pageId: " + pageId + ", resultId: " + slotType + ", adZoneId: "
            + tvId + ", timeSlice: " + pageTriggerEvent + ", properties: " + extParam);
    String info = "";
    try {
      info = CupidJni.jniGetAdInfoByAdZoneId(pageId, slotType, tvId, pageTriggerEvent, extParam);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getAdInfoByAdZoneId called failed.");
    }
    return info;
  }

  public static View getAdView(int bannerId) {
    return UnionRollHandler.getAdView(bannerId);
  }

  public static String getCupidGlobalConfig() {
    String info = "";
    try {
      info = CupidJni.jniGetCupidGlobalConfig();
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getCupidGlobalConfig called failed.");
    }
    return info;
  }

  public static String getCupidInfo(String type) {
    String info = "";
    try {
      info = CupidJni.jniGetCupidInfo(type);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getCupidInfo called failed.");
    }
    return info;
  }

  public static String getExportLog() {
    String log = "";
    try {
      log = CupidJni.jniGetExportLog();
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getExportLog called failed.");
    }
    return log;
  }

  /**
   * Reports the flag written by setInitCupid, not whether createCupid has succeeded.
   */
  public static boolean getInitCupid() {
    return initCupidSdk_;
  }

  /**
   * Returns an empty string on link failure, silently.
   */
  public static String getReadySlotsInfoByVVId(int pageId) {
    Log.d(LOG_TAG, "GetReadySlotsInfoByVVId(): vv id: " + pageId);
    String result = "";
    try {
      result = CupidJni.jniGetReadySlotsInfoByVVId(pageId);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
    return result;
  }

  /**
   * Calls the static no-argument getRequestAppendString declared on AdRequestManager by
   * reflection, so invoke takes null as its receiver. Any reflective failure, such as a missing or
   * inaccessible method, is printed and leaves the empty string; a null result becomes the text
   * "null" through String.valueOf.
   */
  public static String getRequestAppendString() {
    String request = "";
    try {
      Class<?> cls = AdRequestManager.class;
      Context context = AdRequestManager.appContext;
      Method method = cls.getDeclaredMethod("getRequestAppendString");
      Object obj = method.invoke(null);
      request = String.valueOf(obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * When the native library is not linked, the placeholder text assigned in the catch is returned
   * instead of a real version.
   */
  public static String getSdkVersion() {
    String version = "";
    try {
      version = CupidJni.jniGetSdkVersion();
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getSdkVersion called failed.");
      version = "__CUPID_SDK_VERSION__";
    }
    return version;
  }

  public static String getServerDomain() {
    String result = "";
    try {
      result = CupidJni.jniGetServerDomain();
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "getServerDomain called failed.");
    }
    return result;
  }

  /**
   * Bidding tokens come from UnionRollHandler, not the native engine.
   */
  public static String getToken(List<AdTokenSource> sourceList) {
    return UnionRollHandler.getToken(sourceList);
  }

  /**
   * Returns 0 when the native call cannot be linked.
   */
  public static int handleAdDataReqByProxyServer(int type, String url,
                                                 ExtraParams extraParams) {
    int result = 0;
    try {
      result = CupidJni.jniHandleAdDataReqByProxyServer(type, url, extraParams);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
    return result;
  }

  /**
   * Returns 0 on link failure; unlike the overload taking a Context, this does not set up the
   * union episode in UnionRollHandler.
   */
  public static int initCupidEpisode(CupidEpisodeParam episodeParams) {
    Log.d(LOG_TAG, "InitCupidEpisode()");
    int tv_id = 0;
    try {
      tv_id = CupidJni.jniInitCupidEpisode(episodeParams);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "initCupidEpisode call failed.");
    }
    return tv_id;
  }

  /**
   * pageId: return the page id
   */
  public static int initCupidPage(CupidPageParam initParams) {
    Log.d(LOG_TAG, "initCupidPage():");
    int pageId = 0;
    try {
      // UnionRollHandler.initEpisode runs only if this native call succeeds; on link failure it is
      // skipped and 0 is returned.
      pageId = CupidJni.jniInitCupidPage(initParams);

      // Initialize the union episode for this page.
      UnionRollHandler.initEpisode(pageId, sContext_);
    } catch (UnsatisfiedLinkError e) {
      Log.e(LOG_TAG, "initCupidPage called failed.");
    }
    return pageId;
  }

  /**
   * Keeps the application context rather than an Activity, so an Activity passed in is not
   * retained; a null context throws at getApplicationContext.
   */
  public static void initialise(Context context) {
    Log.d(LOG_TAG, "initialise");
    if (context instanceof Application) {
      sContext_ = context;
    }
    else {
      sContext_ = context.getApplicationContext();
    }

    // Any Throwable from QiUnion.setContext is swallowed so initialisation still completes.
    try {
      QiUnion.setContext(sContext_);
    } catch (Throwable e) {
      // avoid crash
    }
    Log.d(LOG_TAG, "initialise end");
  }

  /**
   * Reads the flag kept by CheckHosts, which createCupid asks to check the ad domains.
   */
  public static boolean isAdDomainMapped() {
    return CheckHosts.adDomainMapped;
  }

  /**
   * A null or empty map fails fast with a Throwable; otherwise LibUtils does the loading and its
   * boolean is returned.
   */
  public static boolean loadAllLibCupid(Map<String, String> supportDict) throws Throwable {
    if (supportDict == null || supportDict.isEmpty()) {
      Log.e(LOG_TAG, "loadAllLibCupid: load cupid failed. path is null");
      throw new Throwable("loadAllLibCupid: load failed. path is null");
    }
    Log.d(LOG_TAG, "loadAllLibCupid: " + supportDict);
    return LibUtils.loadAllLibCupid(supportDict);
  }

  /**
   * A null or empty path throws before LibUtils is asked to load anything.
   */
  public static boolean loadLibCupid(String path) throws Throwable {
    if (path == null || path.isEmpty()) {
      throw new Throwable("loadLibCupid: load failed. path is null");
    }
    return LibUtils.loadLibCupid(path);
  }

  /**
   * Only logs the notice; nothing is forwarded to the native engine.
   */
  public static void lossNotification(int adId, String lossNotice) {
    Log.d(LOG_TAG, "lossNotification(): adId: " + adId + ", properties: " + lossNotice);
  }

  /**
   * Passes data to the native bridge and returns its JSON answer, or an empty object.
   * Type 4 is handled by the client's appointment utility.
   */
  public static JSONObject nativeJSBridge(int type, String otherData) {
    Log.e(LOG_TAG, "nativeJSBridge(), type:" + type + "data:" + otherData);
    String data = "";
    JSONObject jsonObject = new JSONObject();
    // Type 4 goes to CallAdsClientFun and returns the empty object at once, never reaching the
    // native bridge or the splash cache.
    if(type == 4)
    {
      CallAdsClientFun.callAppointmentUtil(otherData);
      return jsonObject;
    }
    try {
      // Cache splash data while the SDK has not been created yet.
      if (type == 1 && !sInitCupidSdk) {
        CupidUtils.cacheSplashData(otherData);
        Log.d(LOG_TAG, "cacheSplashData");
      }
      data = CupidJni.jniNativeJSBridge(type, otherData);
      // An invalid native answer returns the empty object; a malformed one, say "abc", makes the
      // JSONObject constructor throw, and the catch leaves jsonObject as the original empty
      // object.
      if (!CupidUtils.isValidStr(data)) {
        return jsonObject;
      }

      jsonObject = new JSONObject(data);
    } catch (UnsatisfiedLinkError | JSONException e) {
      Log.e(LOG_TAG, "nativeJSBridge called failed.");
    }
    return jsonObject;
  }

  /**
   * Forwards a callback result to the native engine; a link failure is only logged.
   */
  public static void notifyCupidCallback(int type, int result) {
    Log.d(LOG_TAG, "notifyCupidCallback(): typeId: " + type + ", delegateId: " + result);
    try {
      CupidJni.jniNotifyCupidCallback(type, result);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "notifyCupidCallback called failed.");
    }
  }

  public static void notifyCupidErrorAds(int pageId, int slotType, String extParam) {
    Log.d(LOG_TAG, "notifyCupidErrorAds(): vvId: " + pageId + ", slotId: " + slotType + ", properties: " + extParam);
    try {
      CupidJni.jniNotifyCupidErrorAds(pageId, slotType, extParam);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "notifyCupidErrorAds called failed.");
    }
  }

  /**
   * A null event throws a NullPointerException at event.value(), which this catch does not handle.
   */
  public static void onAdCardEvent(int pageId, AdCardEvent event) {
    Log.d(LOG_TAG, "onAdCardEvent(): vv id: " + pageId + ", ad card event: " + event);
    try {
      CupidJni.jniOnAdCardEvent(pageId, event.value());
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnAdCardEvent called failed.");
    }
  }

  public static void onAdCardShow(int pageId, int slotType, long adZoneId,
                                  String timeSlice, String properties) {
    Log.d(LOG_TAG, "onAdCardShow(): pageId: " + pageId + ", resultId: " + slotType + ", adZoneId: " + adZoneId + ", timeSlice: " + timeSlice + ", properties: " + properties);
    try {
      CupidJni.jniOnAdCardShow(pageId, slotType, adZoneId, timeSlice, properties);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "onAdCardShow called failed.");
    }
  }

  public static void onAdEvent(int adId, int event) {
    Log.d(LOG_TAG, "OnAdEvent(): ad id: " + adId + ", event: " + event);
    try {
      CupidJni.jniOnAdEvent(adId, event);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnAdEvent call failed.");
    }
  }

  public static void onAdEventByAdZoneId(int event, int pageId, int slotType,
                                         long adZoneId, String timeSlice,
                                         String properties) {
    Log.d(LOG_TAG, "onAdEventByAdZoneId(): event: " + event + "pageId: " + pageId + ", resultId: " +
            slotType + ", adZoneId: " + adZoneId + ", timeSlice: " + timeSlice + ", properties: " + properties);
    try {
      CupidJni.jniOnAdEventByAdZoneId(event, pageId, slotType, adZoneId, timeSlice, properties);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "onAdEventByAdZoneId called failed.");
    }
  }

  public static void onCreativeEvent(int pageId, int slotType, int creativeType,
                                     String url) {
    Log.d(LOG_TAG, "OnCreativeEvent(): ad id: " + pageId + ", event: " + slotType + ", request index: " + creativeType + ", url: " + url);

    try {
      CupidJni.jniOnCreativeEvent(pageId, slotType, creativeType, url);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnCreativeEvent called failed.");
    }
  }

  public static void onVVEvent(int pageId, int event) {
    Log.d(LOG_TAG, "OnVVEvent(): vv id: " + pageId + ", event: " + event);
    try {
      CupidJni.jniOnVVEvent(pageId, event);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnVVEvent called failed.");
    }
  }

  /**
   * Stored per page in UnionRollHandler, which reports network load results through
   * IAdnLoadReceiver.
   */
  public static void registerAdnLoadReceiver(int pageId, IAdnLoadReceiver receiver) {
    // register ad load receiver.
    UnionRollHandler.registerAdnLoadReceiver(pageId, receiver);
  }

  /**
   * Returns 0 both for a null delegate, without calling native code, and for a link failure;
   * otherwise the native return value is passed back.
   */
  public static int registerCupidDataDelegate(int typeId, ICupidDataDelegate delegate) {
    Log.d(LOG_TAG, "registerCupidDataDelegate(): typeId: " + typeId);
    if (delegate == null) {
      Log.e(LOG_TAG, "registerCupidDataDelegate delegate is null!");
      return 0;
    }

    try {
      return CupidJni.jniRegisterCupidDataDelegate(typeId, delegate);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "registerCupidDataDelegate called failed.");
    }
    return 0;
  }

  public static void registerJsonDelegate(int pageId, int slotType,
                                          IAdJsonDelegate delegate) {
    Log.d(LOG_TAG, "RegisterJsonDelegate(): vv id: " + pageId + ", slot type: " + slotType);
    try {
      CupidJni.jniRegisterJsonDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  public static void registerObjectAppDelegate(int pageId, int slotType,
                                               IAdObjectAppDelegate delegate) {
    Log.d(LOG_TAG, "registerObjectAppDelegate(): vv id: " + pageId + ", slot type: " + slotType);
    try {
      CupidJni.jniRegisterObjectAppDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  public static void registerObjectDelegate(int pageId, int slotType,
                                            IAdObjectDelegate delegate) {
    Log.d(LOG_TAG, "registerObjectDelegate(): vv id: " + pageId + ", slot type: " + slotType);
    try {
      CupidJni.jniRegisterObjectDelegate(pageId, slotType, delegate);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  /**
   * Same as the short overload, but passes the given listener so interaction events reach the
   * caller.
   */
  public static void addViewForInteraction(int pageId, String bid, String type, String adZoneId,
                                           ViewGroup adView, List<View> clickViews, List<View> creativeViews,
                                           CupidAdEventListener eventListener) {
    UnionRollHandler.addViewForInteraction(pageId, bid, type, adZoneId, adView, clickViews, creativeViews, eventListener);
  }

  /**
   * Binds views to an ad already identified by its banner id, with an optional close view and
   * listener.
   */
  public static void registerViewForInteraction(int bannerId, ViewGroup adView,
                                                List<View> clickViews, List<View> creativeViews,
                                                View closeView, CupidAdEventListener eventListener) {
    UnionRollHandler.registerViewForInteraction(bannerId, adView, clickViews, creativeViews, closeView, eventListener);
  }

  /**
   * Uses the id returned by the native call as the key for UnionRollHandler.initEpisode, with the
   * given context rather than sContext_; if the native call fails, neither step happens and 0 is
   * returned.
   */
  public static int initCupidEpisode(Context context, CupidEpisodeParam episodeParams) {
    Log.d(LOG_TAG, "InitCupidEpisode() with context");
    int tv_id = 0;
    try {
      tv_id = CupidJni.jniInitCupidEpisode(episodeParams);
      UnionRollHandler.initEpisode(tv_id, context);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "initCupidEpisode with context call failed.");
    }
    return tv_id;
  }

  /**
   * Variant that forwards extra properties with the card event; a null event throws here too,
   * outside the catch.
   */
  public static void onAdCardEvent(int pageId, AdCardEvent event,
                                   String properties){
    Log.d(LOG_TAG, "onAdCardEvent(): vv id: " + pageId + ", ad card event: " + event + ", properties: " + properties);
    try {
      CupidJni.jniOnAdCardEventWithProperties(pageId, event.value(), properties);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnAdCardEvent called failed.");
    }
  }

  public static void onAdEvent(int adId, int event, String properties) {
    Log.d(LOG_TAG, "jniOnAdEventWithProperties(): ad id: " + adId + ",event: " + event + ", properties:" + properties);
    try {
      CupidJni.jniOnAdEventWithProperties(adId, event, properties);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnAdEventWithProperties call failed.");
    }
  }

  public static void onVVEvent(int pageId, int event, String properties) {
    Log.d(LOG_TAG, "OnVVEvent(): vv id: " + pageId + ", event: " + event + ", properties:" + properties);
    try {
      CupidJni.jniOnVVEventWithProperties(pageId, event, properties);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniOnVVEventWithProperties called failed.");
    }
  }

  public static void requestAd(int pageId) {
    Log.d(LOG_TAG, "requestAd(): vv id: " + pageId);
    try {
      CupidJni.jniRequestAd(pageId);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }
  }

  /**
   * Before createCupid, the data is cached whatever its type, and the native call still runs after
   * caching; its link failure is logged.
   */
  public static void saveGlobalData(int type, String data) {
    try {
      if(!sInitCupidSdk)
      {
        CupidUtils.cacheSplashData(data);
        Log.d(LOG_TAG, "cacheSplashData");
      }
      CupidJni.jniSaveGlobalData(type, data);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "SaveGlobalData called failed.");
    }
  }

  public static void setActivityForDownloadApp(int bannerId, Activity activity) {
    UnionRollHandler.setActivityForDownloadApp(bannerId, activity);
  }

  /**
   * The only writer of initCupidSdk_; callers decide when to mark the SDK as initialised.
   */
  public static void setInitCupid(boolean isInit) {
    initCupidSdk_ = isInit;
    Log.d(LOG_TAG, "setInitCupid(): isInit " + isInit);
  }

  /**
   * A null memberParam throws a NullPointerException that is not caught. The user property goes to
   * jniSetSdkStatus only when it is non-null and non-empty; true means neither native call hit a
   * link failure.
   */
  public static boolean setMemberStatus(CupidMemberParam memberParam) {
    Log.d(LOG_TAG, "setMemberStatus()");
    boolean result;
    try {
      Log.d(LOG_TAG, "setMemberStatus() start 0");
      CupidJni.jniSetMemberStatus(memberParam.getVip(), memberParam.getPassportId(), memberParam.getPassportCookie());
      Log.d(LOG_TAG, "setMemberStatus() start 1");
      if (memberParam.getUserProperty() !=null && !memberParam.getUserProperty().equals("")) {
        Log.d(LOG_TAG, "setMemberStatus() start 2");
        CupidJni.jniSetSdkStatus(memberParam.getUserProperty());
        Log.d(LOG_TAG, "setMemberStatus() start 3");
      }
      result = true;
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "setMemberStatus called failed.");
      result = false;
    }
    Log.d(LOG_TAG, "setMemberStatus() end");
    return result;
  }

  public static void setPlayRoutines(CupidPlayRoutines playRoutines) {
    Log.d(LOG_TAG, "setPlayRoutines()");
    try {
      CupidJni.jniSetPlayRoutines(playRoutines);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "setPlayRoutines called failed.");
    }
  }

  /**
   * Null or empty input is ignored. The native call runs before the value is cached, so a link
   * failure skips caching; other exceptions are printed.
   */
  public static void setSdkStatus(String userProperty) {
    try {
      if (userProperty != null && userProperty.length() != 0) {
        CupidJni.jniSetSdkStatus(userProperty);
        //Cache SDK status.
        CupidUtils.initSdkStatus(userProperty);
      }
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "setSdkStatus called failed.");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The union episode is shut down even if the native call fails, because that step sits outside
   * the try.
   */
  public static void shutDownCupidEpisode(int pageId) {
    Log.d(LOG_TAG, "ShutDownCupidEpisode(): vv id: " + pageId);
    try {
      CupidJni.jniShutDownCupidEpisode(pageId);
    } catch (UnsatisfiedLinkError error) {
      // exception ignored
    }

    // destroy episode.
    UnionRollHandler.shutDownEpisode(pageId);
  }

  /**
   * Unlike shutDownCupidEpisode, the union episode is shut down only after the native call
   * succeeds; a link failure skips it.
   */
  public static void uninitCupidPage(int pageId) {
    Log.d(LOG_TAG, "uninitCupidPage():");
    try {
      CupidJni.jniUninitCupidPage(pageId);

      // destroy episode.
      UnionRollHandler.shutDownEpisode(pageId);
    } catch (UnsatisfiedLinkError e) {
      Log.e(LOG_TAG, "uninitCupidPage called failed.");
    }
  }

  /**
   * Link failures are logged at error level; nothing is logged on success.
   */
  public static void updateAdProgress(int adId, int playTime) {
    try {
      CupidJni.jniUpdateAdProgress(adId, playTime);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniUpdateAdProgress call failed.");
    }
  }

  /**
   * Forwards playback time and whether video is playing for the page; link failures are logged.
   */
  public static void updateVVProgress(int pageId, int playTime, boolean isPlayVideo) {
    try {
      CupidJni.jniUpdateVVProgress(pageId, playTime, isPlayVideo);
    } catch (UnsatisfiedLinkError error) {
      Log.e(LOG_TAG, "jniUpdateVVProgress call failed.");
    }
  }

  /**
   * Only logs the notice; nothing is forwarded to the native engine.
   */
  public static void winNotification(int adId, String successNotice) {
    Log.d(LOG_TAG, "winNotification(): adId: " + adId + ", properties: " + successNotice);
  }

  /**
   * Set by createCupid and read by nativeJSBridge and saveGlobalData; volatile makes the write
   * visible to callers on other threads.
   */
  private static volatile boolean sInitCupidSdk;

  /**
   * Registered per page through registerAdnLoadReceiver and called with the network name, ad id,
   * success flag, ad type and error message.
   */
  public interface IAdnLoadReceiver {
    void onAdnLoadInfo(String adnName, int cupidAd, boolean success, int adType, String errorMsg);
  }

  /**
   * Tag used by every log call in this class.
   */
  public static String LOG_TAG = "[CUPID]019";

  /**
   * Listener passed through addViewForInteraction and registerViewForInteraction to
   * UnionRollHandler, which reports video progress, status changes and ad events.
   */
  public interface CupidAdEventListener {
    void onAdVideoStatusChanged(int adId, long position, long duration, String extraInfo);
    void onAdStatusChanged(int adType, int adStatus, int adId);
    void onAdEvent(int pageId, AdEvent event, String extraInfo);
  }
}
