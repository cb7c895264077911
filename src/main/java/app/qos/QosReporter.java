/*
 * Turns one QosData into a POST pingback to the sid's /qos path that carries fixed values, app and
 * device parameters, and every counter as a string. The pingback is created with a 5000 ms delay
 * and with default parameters turned off, so addCommonParams supplies all shared fields itself.
 */
package app.qos;

import android.content.Context;
import android.text.TextUtils;

import app.pingback9.AppContextHolder;
import app.pingback9.ParameterDelegate;
import app.pingback4.PingbackDeviceInfo;
import device2.DeviceIdCollector;
import logging.Logger2;
import app.util3.NetworkTypeHelper;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import pingback4.PingbackProperties;

class QosReporter {

  /**
   * Package name cached after the first successful lookup; it stays empty while no context is
   * available.
   */
  private static String cachedPackageName;

  private static void addCommonParams(Pingback p) {
    // A single timestamp string feeds both rn and stime, so the two always match.
    String currentTimeMillis = String.valueOf(System.currentTimeMillis());
    p
        .addParam("rn", currentTimeMillis)
        .addParam("p1", "7_72_722")
        .addParam("stime", currentTimeMillis)
        .addParam("ct", "pbsdkmtris")
        .addParam("t", "11");

    Context context = AppContextHolder.getAppContext();
    // Without a context or a parameter delegate, the method stops after the fixed parameters, and
    // the pingback is sent with only those.
    if (context == null) {
      Logger2.error("ERROR", "PingbackContextHolder has a NULL Context");
      return;
    }

    ParameterDelegate paramDelegate =
    PingbackManager.getParamDelegate();

    if (paramDelegate == null) {
      Logger2.error("ERROR", "ParameterDelegate is Null");
      return;
    }

    // An empty or null user id is sent as an empty string for pu.
    p
        .addParam("pkg_p1", paramDelegate.getPkgP1())
        .addParam("v", paramDelegate.getClientVersion())
        .addParam("dfp", paramDelegate.getDfp())
        .addParam("de", paramDelegate.getDe())
        .addParam("pu", TextUtils.isEmpty(paramDelegate.getUserId()) ? "" : paramDelegate.getUserId())
        .addParam("u", paramDelegate.getQiyiId())
        .addParam("model", PingbackDeviceInfo.getDeviceName())
        .addParam("osv", PingbackDeviceInfo.getOsVersion())
        .addParam("ntwk", NetworkTypeHelper.getNetworkTypeCode(context))
        .addParam("iqid", DeviceIdCollector.getCloudId(context))
        .addParam("biqid", DeviceIdCollector.getDeviceId(context));
  }

  /**
   * Returns "NA" while no context exists, without caching it, so a later call can still look up
   * the real name.
   */
  private static String getPackageName() {
    if (TextUtils.isEmpty(cachedPackageName)) {
      Context context = AppContextHolder.getAppContext();
      if (context == null) {
        return "NA";
      }
      cachedPackageName = context.getPackageName();
    }
    return cachedPackageName;
  }

  /**
   * asAvg and asAvgR are filled only by QosData.computeAverages, which also sets the final cTime
   * and replaces the cmRatio sentinel. It must run before this call, or those fields are sent as
   * they stand.
   */
  static void report(QosData data) {
    Pingback qosPb = Pingback.delayPingback(5000L)
        .initUrl(PingbackManager.getSid() + "/qos")
        .usePostMethod()
        .setAddDefaultParams(false);
    addCommonParams(qosPb);
    qosPb.addParam("pkg_name", getPackageName())
        .addParam("start_time", String.valueOf(data.getStartTime()))
        .addParam("end_time", String.valueOf(data.getEndTime()))
        .addParam("category", data.category)
        .addParam("total", String.valueOf(data.total))
        .addParam("instant", String.valueOf(data.instant))
        .addParam("delay", String.valueOf(data.delay))

        .addParam("handled", String.valueOf(data.handled))
        .addParam("send", String.valueOf(data.send))
        .addParam("request", String.valueOf(data.request))
        .addParam("success", String.valueOf(data.success))
        .addParam("fail", String.valueOf(data.fail))
        .addParam("retry", String.valueOf(data.retry))

        .addParam("init_cnt", String.valueOf(data.initCnt))
        .addParam("req_success", String.valueOf(data.reqSuccess))
        .addParam("req_fail", String.valueOf(data.reqFail))
        .addParam("discard", String.valueOf(data.discard))

        .addParam("cm_time", String.valueOf(data.cmTime))
        .addParam("cm_ratio", String.valueOf(data.cmRatio))
        .addParam("c_time", String.valueOf(data.cTime))
        .addParam("o_size", String.valueOf(data.oSize))
        .addParam("c_size", String.valueOf(data.cSize))

        .addParam("aas_time", String.valueOf(data.asAvg))
        .addParam("aas_time_r", String.valueOf(data.asAvgR))

        .addParam("sdk_v", PingbackProperties.getSdkVersion())
    .send();
  }
}
