/*
 * Routes calls addressed to the traffic module to the query and command methods this abstract
 * class does not define itself. getDataFromModule is the synchronous path: it checks the bean's
 * module id, then getData switches on the action code, pulls any typed arguments out of the
 * "arg0"/"arg1" keys, logs them and returns the result. sendDataToModule follows the same path
 * through doAction, for commands that return nothing. Both entry points release the bean in a
 * finally block, so callers must not touch it after the call. Exceptions are logged and swallowed,
 * except in debug builds, where they are rethrown.
 */
package app.traffic2;

import android.os.Bundle;

import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class TrafficCommunication extends BaseCommunication<ModuleBean> implements ITrafficApi {

  private static final String LOG_TAG = "trafficModule";

  // 67108864 为流量模块 ID
  protected boolean checkActionModule(ModuleBean module) {
    // The null test comes first, so a null bean yields false instead of throwing. Any other module
    // id also yields false, which makes a query return null and a command do nothing.
    return (null != module) && (67108864 == module.getModule());
  }

  @Override
  public String getModuleName() {
    return "traffic";
  }

  /**
   * The caller picks V, and erasure turns the cast into a no-op here. If V does not match the real
   * result, for example a Boolean read as a String, the ClassCastException is raised at the
   * caller's assignment, not inside this method.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <V> V getDataFromModule(ModuleBean moduleBean) {
    try {
      // A bean for another module skips straight to the finally block and the trailing return
      // null.
      if (checkActionModule(moduleBean)) {
        return (V) getData(moduleBean);
      }
    } catch (Exception e) {
      LogUtils.e(LOG_TAG, "getDataFromModule# error=", e);
      if (LogUtils.isDebug()) {
        // Rethrowing the Exception-typed parameter compiles without a throws clause because the
        // try body can only raise unchecked exceptions.
        throw e;
      }
    } finally {
      // This runs on every path: normal return, swallowed error and debug rethrow. It runs after
      // getData has computed its value, so the bean's arguments are still readable while the
      // handler runs.
      ModuleBean.release(moduleBean);
    }
    return null;
  }

  @Override
  public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
    try {
      if (checkActionModule(moduleBean)) {
        doAction(moduleBean, callback);
      }
    } catch (Exception e) {
      LogUtils.e(LOG_TAG, "sendDataToModule# error=", e);
      if (LogUtils.isDebug()) {
        throw e;
      }
    } finally {
      ModuleBean.release(moduleBean);
    }
  }

  /**
   * Maps each action code to one query method. Primitive results are boxed into Object. An unknown
   * code reaches the default branch and returns null, which callers cannot tell apart from a
   * handler that itself returned null.
   */
  private Object getData(ModuleBean moduleBean) {
    switch (moduleBean.getAction()) {
      case 1001: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isDirectFlowValid();
      }
      case 1002: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isDirectFlowValidActually();
      }
      case 1003: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isDirectFlowValidActuallyForPlayer();
      }
      case 1004: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getDownloadToastOnWifiToCelluar();
      }
      case 1005: {
        // Both casts unbox into primitives. A missing argument therefore throws
        // NullPointerException, and a value of another type throws ClassCastException.
        // getDataFromModule catches either, logs it and returns null, or rethrows in debug builds.
        boolean useCallerString = (Boolean) moduleBean.getArg("arg0");
        boolean isOffline = (Boolean) moduleBean.getArg("arg1");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", useCallerString, ", arg1=", isOffline);
        return getDownloadToastOnAddSuccess(useCallerString, isOffline);
      }
      case 1012: {
        // A String cast lets a missing "arg0" through as null, so the handler, not this
        // dispatcher, decides how null is treated.
        String method = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", method);
        return buildJsModuleData(method);
      }
      case 1013: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isCMCCLeftPercentZero();
      }
      case 1014: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return supportLivePlay();
      }
      case 1015: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isShowSubscribePanel();
      }
      case 1016: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayNormalToast();
      }
      case 1017: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayNotSupportToast();
      }
      case 1018: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayErrorToast();
      }
      case 1019: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayingToast();
      }
      case 2031: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isTrafficLeft();
      }
      case 115: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isShowOrderEntryForPlayer();
      }
      case 116: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getCurrentOperatorFlowAvailable();
      }
      case 112: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isShowOrderEntryForMyMain();
      }
      case 172: {
        // The same "arg0" key carries a different meaning for each action, so the key name alone
        // does not say what the argument is.
        String tkey = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", tkey);
        return getTrafficOrderPageUrlForPlayer(tkey);
      }
      case 117: {
        String tkey = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", tkey);
        return getTrafficOrderPageUrlForMyMain(tkey);
      }
      case 135: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficPlayerDescriptionABTest();
      }
      case 134: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficFlowUsageDialogText();
      }
      case 126: {
        String type = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", type);
        return getFlowLog(type);
      }
      case 133: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficFlowUsageStatus();
      }
      case 143: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficSwitchFlowPromotionTextUrl();
      }
      case 141: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getSwitchFlowPromotionImgUrl();
      }
      case 129: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficLeftInPercentageDescriptionForPlayer();
      }
      case 158: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficLeftInPercentageDescriptionForB2C();
      }
      case 159: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficLeftInPercentageDescriptionForVR();
      }
      case 152: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isShowFreeNetDataView();
      }
      case 153: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isFullScreenShowFreeNetButtonView();
      }
      case 1007: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getDeliverTrafficType();
      }case 113: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return isTrafficStatusValid();
      }
      case 1008: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficParams();
      }

      case 2020: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayerVVStat();
      }

      case 2021: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getPlayerEntryUI();
      }
      case 2025: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getFakeId();
      }
      case 2026: {
        String mssid = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", mssid);
        return getLittleProgramId(mssid);
      }
      case 2029: {
        String mssid = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", mssid);
        return getTfStatus(mssid);
      }
      case 2022: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getTrafficParamsForPlayer();
      }
      case 2023: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getDownloadToastOnAddVideoInMobile();
      }
      case 2027: {
        // A missing or null Bundle is passed through unchanged, while a non-Bundle value fails the
        // cast and is handled by the caller's catch block.
        Bundle bundle = (Bundle) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction(), ", arg0=", bundle);
        return getJumpText(bundle);
      }
      case 2028: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return startAppToast();
      }
      case 157: {
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getInitLoginPingbackValue();
      }
      // This case has no braces, unlike the others, but behaves the same because it returns
      // immediately.
      case 2024:
        LogUtils.d(LOG_TAG, "getData# action=", moduleBean.getAction());
        return getOperator();
      default:
    }
    return null;
  }

  /**
   * Command counterpart of getData. Each recognised action calls one method with no result and
   * returns. An action code this switch does not list falls out silently with no log and no error.
   */
  private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
    switch (moduleBean.getAction()) {
      case 1006: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        requestCMCCTrafficPercent();
        return;
      }
      case 122: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        requestOrderStatusFromOrderPage();
        return;
      }
      case 123: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        updateFlowWifiToMobileData();
        return;
      }
      case 124: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        getOperatorOnIp();
        return;
      }
      case 1010: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        initTrafficData();
        return;
      }
      case 1009: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        clearTrafficData();
        return;
      }
      case 2030: {
        // Casting only checks the type, so a null Bundle reaches notifyTrafficLeft as null.
        Bundle bundle = (Bundle) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", bundle);
        notifyTrafficLeft(bundle);
        return;
      }
      case 2032: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        requestTrafficLeft();
        return;
      }
      case 1011: {
        // The raw String goes to parseTrafficMeal unparsed, and any parse failure there is handled
        // by sendDataToModule's catch block.
        String datas = (String) moduleBean.getArg("arg0");
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", datas);
        parseTrafficMeal(datas);
        return;
      }
      case 156: {
        LogUtils.d(LOG_TAG, "doAction# action=", moduleBean.getAction());
        setShowFreeNetDataShowTime();
        return;
      }
    }
  }
}
