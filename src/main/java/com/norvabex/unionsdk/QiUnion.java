/*
 * Initializes the ad network SDKs named in an AdSdkConfig and tracks whether each is ready. The
 * network behind getTouTiaoConfig starts asynchronously through AdSdkHelper, and its result
 * reaches queued callers through the shared initCallback. Baidu, Kuaishou and GDT start
 * synchronously at most once each, guarded by atomic flags, and report straight to the caller's
 * callback with type codes 5, 7 and 8. One call can therefore invoke the caller's callback several
 * times, once per configured network. initState and the flags feed getAdTypeStatus, where 3 means
 * ready.
 */
package com.norvabex.unionsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import ads.bidding.AdSdkHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import cupid.Logger2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.union.AdSdkConfig;

public class QiUnion {

  /**
   * onSuccess receives a type code: 4 directly when AdSdkHelper is already initialized, otherwise
   * whatever AdSdkHelper passes, and 5, 7 or 8 for the synchronous networks. The only fail raised
   * here is for Kuaishou, with code 7 and subCode -1.
   */
  public interface InitCallback extends Serializable {
    void fail(int code, int subCode, String message);

    void onSuccess(int deferredStatus);
  }

  /**
   * setContext stores only an Application context here, so this static field does not pin an
   * Activity.
   */
  @SuppressLint("StaticFieldLeak") public static Context appContext;

  private static String appId;

  private static final AtomicBoolean gdtInitialized = new AtomicBoolean(false);
  private static final AtomicBoolean ksInitialized = new AtomicBoolean(false);
  private static final AtomicBoolean adapterInitialized = new AtomicBoolean(false);

  /**
   * 0 means not started, 1 means pending (set just before AdSdkHelper.init), 2 means failed and 3
   * means succeeded. Only the AdSdkHelper path changes it.
   */
  private static final AtomicInteger initState = new AtomicInteger(0);
  private static long initStartTime = 0;
  /**
   * These are elapsedRealtime differences in milliseconds and stay -1 until the matching init has
   * run.
   */
  private static long ksInitCost = -1;
  private static long adapterInitCost = -1;
  private static long gdtInitCost = -1;
  private static long initTotalCost = -1;

  /**
   * Copy-on-write lets the loops in initCallback remove entries while iterating. Each loop walks a
   * snapshot, so every queued caller is notified and then dropped.
   */
  private static final List<InitCallback> callbacks = new CopyOnWriteArrayList<>();

  /**
   * The single listener handed to AdSdkHelper; it fans the result out to every queued caller.
   */
  private static final InitCallback initCallback = new InitCallback() {
    @Override
    public void fail(int code, int subCode, String message) {
      try {
        // Measured from initStartTime, which is set just before AdSdkHelper.init.
        initTotalCost = SystemClock.elapsedRealtime() - initStartTime;

        // The state is set before notifying, so callers that query getInitState inside their
        // callback already see the final value.
        initState.set(2);
        for (InitCallback callback : callbacks) {
          callback.fail(code, subCode, message);
          callbacks.remove(callback);
        }
      } catch (Exception e) {
        // If one caller's callback throws, the loop stops and the remaining callers stay queued
        // without being notified.
        Log.e("cupid_union", "onFail(): ", e);
      }
    }

    @Override
    public void onSuccess(int deferredStatus) {
      try {
        initTotalCost = SystemClock.elapsedRealtime() - initStartTime;

        initState.set(3);
        for (InitCallback callback : callbacks) {
          callback.onSuccess(deferredStatus);
          callbacks.remove(callback);
        }
      } catch (Exception e) {
        Log.e("cupid_union", "onSuccess(): ", e);
      }
    }
  };

  static List getCallbacks() {
    return callbacks;
  }

  /**
   * Type 4 returns initState as it stands. Types 5, 7 and 8 return 3 when their flag is set and 0
   * otherwise, and unknown types return 0. For example, a failed Kuaishou init resets its flag, so
   * type 7 reads 0.
   */
  public static int getAdTypeStatus(int type) {
    switch (type) {
      case 4:
        return getInitState();
      case 5:
        return (adapterInitialized.get()) ? 3 : 0;
      case 7:
        return (ksInitialized.get()) ? 3 : 0;
      case 8:
        return (gdtInitialized.get()) ? 3 : 0;
    }
    return 0;
  }

  public static int getInitState() {
    return initState.get();
  }

  public static void init(Context context, AdSdkConfig adSdkConfig) {
    initWithCallback(context, adSdkConfig, null);
  }

  /**
   * Class-level synchronization serializes concurrent init calls, and the networks are always
   * handled in the same fixed order.
   */
  public static synchronized void initWithCallback(Context context, final AdSdkConfig adSdkConfig,
      InitCallback callback) {
    setContext(context);
    // A blank app key keeps the previously stored appId.
    String appId = adSdkConfig.getAppKey();
    if (!TextUtils.isEmpty(appId)) {
      QiUnion.appId = appId;
    }
    Logger2.debug("init adn sdk.");
    if (adSdkConfig.getTouTiaoConfig() != null) {
      // When AdSdkHelper is already initialized, this reports 4 at once without rerunning it and
      // without touching initState or the timer.
      if (isInitialized()) {
        if (callback != null) {
          callback.onSuccess(4);
        }
      } else {
        initState.set(1);
        if (callback != null) {
          // The caller is queued and notified and removed when initCallback fires.
          callbacks.add(callback);
        }
        initStartTime = SystemClock.elapsedRealtime();
        AdSdkHelper.init(context, adSdkConfig.getTouTiaoConfig(), initCallback);
      }
    }
    if (adSdkConfig.getBaiduConfig() != null) {
      // compareAndSet runs the Baidu init at most once per process. Every later call whose config
      // includes Baidu still gets onSuccess(5).
      if (adapterInitialized.compareAndSet(false, true)) {
        long ts = SystemClock.elapsedRealtime();
        adSdkConfig.getBaiduConfig().init();
        adapterInitCost = SystemClock.elapsedRealtime() - ts;
      }
      if (callback != null) {
        callback.onSuccess(5);
      }
    }
    // 快手
    if (adSdkConfig.getKuaishouConfig() != null) {
      if (ksInitialized.compareAndSet(false, true)) {
        long ts = SystemClock.elapsedRealtime();
        boolean result = KsAdSDK.init(context, adSdkConfig.getKuaishouConfig());
        ksInitCost = SystemClock.elapsedRealtime() - ts;
        // Clearing the flag on failure lets a later call retry the Kuaishou init. ksInitCost still
        // records the failed attempt.
        if (!result) {
          ksInitialized.set(false);
        }
        if (callback != null) {
          if (result) {
            callback.onSuccess(7);
          } else {
            callback.fail(7, -1, "ks sdk init error");
          }
        }
      } else {
        // Because calls are serialized, a set flag here means an earlier call already succeeded.
        if (callback != null) {
          callback.onSuccess(7);
        }
      }
    }
    // 广点通
    if (!TextUtils.isEmpty(adSdkConfig.getAppId())) {
      if (gdtInitialized.compareAndSet(false, true)) {
        // Every privacy key is set to false before GDTAdSdk.init. The same map is then cleared and
        // refilled for the conversion setting.
        Map<String, Boolean> settings = new HashMap<>(5);
        settings.put("mac_address", false);
        settings.put("android_id", false);
        settings.put("device_id", false);
        settings.put("cell_id", false);
        settings.put("oaid", false);
        settings.put("netop", false);
        settings.put("caes", false);
        settings.put("ssid", false);
        settings.put("bssid", false);
        settings.put("taid", false);
        settings.put("mipaddr", false);
        settings.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(settings);
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        settings.clear();
        settings.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(settings);

        long ts = SystemClock.elapsedRealtime();
        GDTAdSdk.init(context, adSdkConfig.getAppId());
        gdtInitCost = SystemClock.elapsedRealtime() - ts;

      }

      // Reported on every call with a GDT app id, even when an earlier call did the actual init.
      if (null != callback) {
        callback.onSuccess(8);
      }
    }
  }

  /**
   * A null context is only logged and leaves any earlier appContext in place.
   */
  public static void setContext(Context context) {
    if (context == null) {
      Logger2.errorMessage("init Context nil!");
    } else {
      if (context instanceof Application) {
        appContext = context;
      } else {
        appContext = context.getApplicationContext();
      }
    }
  }

  /**
   * Reflects AdSdkHelper alone; Baidu, Kuaishou and GDT readiness is read from getAdTypeStatus
   * instead.
   */
  public static boolean isInitialized() {
    return AdSdkHelper.isInitialized();
  }
}
