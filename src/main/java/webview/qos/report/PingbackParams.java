/*
 * Holds one webview page measurement and turns it into a string map for a pingback. The setters
 * fill the fields, then toParams adds app, device and network values and writes every field under
 * its own key. rpage, block and rseat start as empty strings. traceId and url start as null, so
 * their keys carry null until they are set.
 */
package webview.qos.report;

import android.os.Build;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.HashMap;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.network4.NetworkTypeUtils;

public class PingbackParams {

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setPhaseTime(long phaseTime) {
        this.phaseTime = phaseTime;
    }

    public void setPreTemplate(boolean preTemplate) {
        this.preTemplate = preTemplate;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    long totalTime; // 当前页面从开始到最后一个阶段的总时长

    boolean firstLoad; // 当前页面是否是第一个页面

    int pageType; // 当前页面 Page Type

    int phase; // 当前阶段

    long phaseTime; // 距离前一个阶段的时间差

    /**
     * rpage, block and rseat default to "" so their keys carry an empty value when neither the
     * session's params string nor the url supplies them.
     */
    String rpage = "";

    String block = "";

    String rseat = "";

    /**
     * Sent as diy_pre_template; QosSession fills it from its exited flag.
     */
    boolean preTemplate; //是否是预构建页

    String traceId; // trace id

    String url; // 当前页面的 Url

    /**
     * Builds a new map on each call. Common values are read from the app context at call time, so
     * two calls can differ in stime and in network status.
     */
    public HashMap<String,String> toParams() {
        HashMap<String,String> params = new HashMap<>();
        // common params
        params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
        params.put("u", QyContext.getQiyiId(QyContext.getAppContext()));
        params.put("v", QyContext.getClientVersion(QyContext.getAppContext()));
        // stime is the wall clock when toParams runs, not the start time of the page or of the
        // phase.
        params.put("stime", String.valueOf(System.currentTimeMillis()));
        params.put("os", DeviceUtil.getOsRelease());
        params.put("brand", Build.BRAND);
        params.put("model", DeviceUtil.getModelName());
        params.put("diy_net_status", NetworkTypeUtils.getNetworkTypeCode(QyContext.getAppContext()));

        // diy params
        params.put("diy_trace_id", traceId);
        params.put("purl", url);
        // diy_surl is url cut at its first '?', so "h/p?rpage=a" gives "h/p", while purl keeps the
        // full url.
        params.put("diy_surl", QosHelper.stripQuery(url));
        params.put("diy_host", StringUtils.getHost(url));
        params.put("diy_s_rpage", rpage);
        params.put("diy_s_block", block);
        params.put("diy_s_rseat", rseat);
        // Booleans are sent as "1" or "0", and numbers as decimal strings, so a phaseTime of 350
        // is sent as "350".
        params.put("diy_is_first", firstLoad ? "1" : "0");
        params.put("diy_pre_template", preTemplate ? "1" : "0");
        params.put("diy_page_type", String.valueOf(pageType));
        params.put("diy_phase", String.valueOf(phase));
        params.put("diy_phase_time_ms", String.valueOf(phaseTime));
        params.put("diy_all_time", String.valueOf(totalTime));

        return params;
    }
}
