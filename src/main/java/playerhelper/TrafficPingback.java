/*
 * Sends flux_manager pingbacks for a video from a JobScheduler2 background job, as delayed,
 * guaranteed POST requests carrying traffic, operator, network and player-version parameters.
 * sendFluxNotice and sendFluxAction differ in that one sends jni_act and the other action. Both
 * fill shared fields through getTrafficParams and getDeliverTrafficType.
 */
package playerhelper;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.teldetix.video.mode.PlayerGlobals;

import app.network5.NetworkUtils2;

public class TrafficPingback {

    public static void sendFluxNotice(final String tvId, final String jniAct) {
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                // Every '&' is removed from jniAct before sending, so "a&b=1" becomes "ab=1".
                String jniAct1 = jniAct.replace("&", "");
                // Parameter values are read when the job runs, not when sendFluxNotice is called,
                // so tickcnt and net_type reflect the time the job ran.
                Pingback.delayPingback(10*1000).initUrl("http://stats.example/v5/ypt/flux_manager?")
                        .usePostMethod().setGuaranteed(true)
                        .addParam("req_src" ,"AndroidQYPlayer")
                        .addParam("play_notice" ,"1")
                        .addParam("jni_act" ,jniAct1)
                        .addParam("flow_type" ,getDeliverTrafficType())
                        .addParam("pumav" , PumaPlayer.GetMctoPlayerVersion())
                        .addParam("traffic_params" ,getTrafficParams())
                        .addParam("operator" , PlayerTrafficHelper.getOperatorPingbackValue())
                        .addParam("is_traffic_left", "" + !PlayerTrafficHelper.isTrafficDataLeftOver())
                        .addParam("tvid" ,tvId)
                        .addParam("tickcnt" , StringUtils.toStr(Long.valueOf(System.currentTimeMillis()),""))
                        .addParam("net_type", NetworkUtils2.getNetworkType(PlayerGlobals.appContext))
                        .send();
            }
        }, "PlayerTrafficeTool");
    }

    public static void sendFluxAction(final String tvId, final String action) {
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                // Built the same way as sendFluxNotice, except that action is sent unchanged and
                // jni_act is not sent.
                Pingback.delayPingback(10*1000).initUrl("http://stats.example/v5/ypt/flux_manager?")
                        .usePostMethod().setGuaranteed(true)
                        .addParam("req_src" ,"AndroidQYPlayer")
                        .addParam("play_notice" ,"1")
                        .addParam("action" ,action)
                        .addParam("flow_type" ,getDeliverTrafficType())
                        .addParam("traffic_params" ,getTrafficParams())
                        .addParam("operator" , PlayerTrafficHelper.getOperatorPingbackValue())
                        .addParam("is_traffic_left", "" + !PlayerTrafficHelper.isTrafficDataLeftOver())
                        .addParam("pumav" , PumaPlayer.GetMctoPlayerVersion())
                        .addParam("tvid" ,tvId)
                        .addParam("tickcnt" , StringUtils.toStr(Long.valueOf(System.currentTimeMillis()),""))
                        .addParam("net_type", NetworkUtils2.getNetworkType(PlayerGlobals.appContext))
                        .send();
            }
        }, "PlayerTrafficeTool");

    }

    /**
     * isDirectTestApp is true only when this app's package name is found in the test id list from
     * QyContext. That flag decides which traffic parameter string PlayerTrafficHelper returns.
     */
    public static String getTrafficParams() {
        String res = "";
        boolean isDirectTestApp = false;

        String testIds = QyContext.getTestIds(PlayerGlobals.appContext);
        String curPkgName = PlayerGlobals.appContext.getPackageName();

        if (QyContext.containsPackage(testIds, curPkgName)) {
            isDirectTestApp = true;
        }

        res = PlayerTrafficHelper.getTrafficParamsForPlayer(isDirectTestApp);
        return res;
    }

    /**
     * Returns PlayerTrafficHelper's deliver type when NetworkUtils2 reports the network as
     * connected or as unavailable; in every other case it returns "0".
     */
    public static String getDeliverTrafficType() {
        if (NetworkUtils2.isNetworkConnected(PlayerGlobals.appContext) ||
                NetworkUtils2.isNetworkUnavailable(PlayerGlobals.appContext)) {
            return PlayerTrafficHelper.getDeliverTrafficType();
        } else {
            return "0";
        }
    }
}
