/*
 * Tracks one webview page from creation to its last reported phase, for the QosHelper reports. The
 * constructor fixes url, page type, a random trace id and whether this is the first page, taken
 * from QosHelper.enabled, and starts the clock in START. QosHelper then calls setPhase and
 * updateTimes for each move and buildParams to get the values it sends. rpage, block and rseat
 * come from the params string first, and values from the url's query override them.
 */
package webview.qos.report;

import com.iqiyi.webview.qos.PageTypeEnum;
import com.iqiyi.webview.qos.PhaseEnum;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.UUID;

public class QosSession {

    private final String url;

    /**
     * 当前阶段
     */
    private PhaseEnum phase;

    /**
     * 当前页是否是第一个页面
     */
    private final boolean wasEnabled;

    /**
     * 当前页面 Page Type
     */
    private final int pageType;

    /**
     * 当前页面最开始时间
     */
    private long startTime;

    /**
     * 当前页面最后一个阶段时间
     */
    private long lastTime;

    /**
     * 当前页面从开始到最后一个阶段的总时长
     */
    private long elapsed;

    /**
     * 距离上次的阶段时间间隔
     */
    private long phaseTime;

    /**
     * 是否是预构建页
     */
    private boolean exited;

    /**
     * trace id
     */
    private final String traceId;

    /**
     * 用于 block, rseat, rpage
     */
    private String params;

    /**
     * Reads QosHelper.enabled before clearing it, so only the first session created while the flag
     * is true reports firstLoad. startTime and lastTime share one clock reading, so the first
     * phaseTime equals the first elapsed time.
     */
    public QosSession(String url, PageTypeEnum pageType) {

        this.url = url;

        this.phase = PhaseEnum.START;
        this.wasEnabled = QosHelper.enabled;
        this.pageType = pageType.type;

        this.startTime = System.currentTimeMillis();
        this.lastTime = startTime;
        this.elapsed = 0L;
        this.phaseTime = 0L;

        QosHelper.enabled = false; // 之后创建的页面不再是第一个页面

        this.exited = false;

        // A fresh random UUID per session lets every pingback from one page share a diy_trace_id.
        this.traceId = UUID.randomUUID().toString();
    }

    public int getPageType() {
        return pageType;
    }

    public PhaseEnum getPhase() {
        return phase;
    }

    public long getPhaseTime() {
        return phaseTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabledAtStart() {
        return wasEnabled;
    }

    public boolean isExited() {
        return exited;
    }

    public void setExited(boolean exited) {
        this.exited = exited;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPhase(PhaseEnum phase) {
        this.phase = phase;
    }

    /**
     * Example: start at 1000, LOAD at 1400 gives phaseTime 400 and elapsed 400; REQUEST at 1700
     * then gives phaseTime 300 and elapsed 700. Nothing clamps a nowTime earlier than lastTime, so
     * that gives a negative phaseTime.
     */
    public void updateTimes(long nowTime) {
        phaseTime = nowTime - lastTime;
        elapsed = nowTime - startTime;
        lastTime = nowTime;
    }

    /**
     * Parses a string such as "rpage=a&block=b". A piece must split into exactly two parts to
     * count, so "rseat=x=y" and "block=" are both ignored. Unknown keys are skipped, and a
     * repeated key keeps its last value.
     */
    private void applyParams(PingbackParams params) {
        if (StringUtils.isNotEmpty(this.params)) {
            String[] split = this.params.split("&");
            if (split.length > 0) {
                for (String kv : split) {
                    String[] kvs = kv.split("=");
                    if (kvs.length == 2) {
                        if ("rpage".equals(kvs[0])) {
                            params.setRpage(kvs[1]);
                        } else if ("block".equals(kvs[0])) {
                            params.setBlock(kvs[1]);
                        } else if ("rseat".equals(kvs[0])) {
                            params.setRseat(kvs[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * A key found in the url's query replaces any value from the params string, even when its
     * mapped value is null or empty. A null or empty map changes nothing.
     */
    private void applyUrlParams(PingbackParams params) {
        java.util.Map<String, String> map = StringUtils.parseQuery(url);
        if (map != null && !map.isEmpty()) {
            if (map.containsKey("rpage")) {
                params.setRpage(map.get("rpage"));
            }
            if (map.containsKey("block")) {
                params.setBlock(map.get("block"));
            }
            if (map.containsKey("rseat")) {
                params.setRseat(map.get("rseat"));
            }
        }
    }

    /**
     * Returns a new PingbackParams on each call from the session's current state. applyParams runs
     * before applyUrlParams, so values from the url take precedence.
     */
    public PingbackParams buildParams() {
        PingbackParams pingbackParams = new PingbackParams();
        pingbackParams.setUrl(url);
        pingbackParams.setFirstLoad(wasEnabled);
        pingbackParams.setPageType(pageType);
        pingbackParams.setPhase(phase.step);
        pingbackParams.setPhaseTime(phaseTime);
        // preTemplate is filled from the exited flag, which starts false and changes only through
        // setExited.
        pingbackParams.setPreTemplate(exited);
        pingbackParams.setTraceId(traceId);
        pingbackParams.setTotalTime(elapsed);
        applyParams(pingbackParams);
        applyUrlParams(pingbackParams); // url 中的参数覆盖 params 中的同名值
        return pingbackParams;
    }

}
