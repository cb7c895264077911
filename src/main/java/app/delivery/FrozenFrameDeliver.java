/*
 * Reports per-page frozen-frame statistics to the FfcTrace host. reportFrozenFrame checks debug
 * mode or the init, APM and monitor switches, logs the stats, and wraps them in a
 * FrameStatsSummary. The summary's session key and name fall back to ApmConfig's user agent and
 * extra when null. buildFrozenFrameJson adds frame counts, first-frame times and page details to
 * the common fields and posts a one-element JSON array. Unlike the FPS path, there is no random
 * sampling draw.
 */
package app.delivery;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import apm.config.ApmConfig;
import app.monitor.PageFrameStats;
import app.stats2.FrameStatsSummary;

/**
 * 用于处理页面冻帧统计数据的上报操作。
 * <p>
 * 该类负责将PageFrameStats对象转换为JSON格式，并根据配置决定是否上报数据。
 * </p>
 * 
 * @see PageFrameStats
 * 
 * @see FrameStatsSummary
 * 
 * @see BaseDeliver
 */
public class FrozenFrameDeliver extends BaseDeliver {

    private static Random random = new Random();

    /**
     * 构建页面帧统计数据的JSON字符串，包含应用信息和帧统计数据。
     * 
     * @param record 包含帧统计数据的FrameStatsSummary对象
     * @return 包含帧统计数据和应用基本信息的JSON字符串
     * @throws JSONException 当JSON构建过程中发生错误时抛出
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    protected static String buildFrozenFrameJson(FrameStatsSummary record) throws JSONException, UnsupportedEncodingException {

        // 调用父类BaseDeliver的方法构建基础JSON参数，包含应用基本信息
        JSONObject params = BaseDeliver.buildJsonParams(record);

        // 添加crpo字段
        params.put("crpo", record.getModuleName());
        // 添加插件标识
        params.put("plg", record.getSdkVersion());
        // 添加插件版本
        params.put("plgv", record.getEnvironment());

        // 添加ffc字段
        params.put("ffc", record.getFromFrameCount());
        // 添加tfc字段
        params.put("tfc", record.getToFrameCount());

        // 添加aff字段
        params.put("aff", record.getAverageFirstFrameTime());
        // 添加fft字段
        params.put("fft", record.getFirstFrameTimeSum());

        // 添加页面详细信息
        params.put("pages", record.getDetails());

        // 创建JSON数组并添加数据对象
        JSONArray jsonArray = new JSONArray();
        // 将构建好的数据对象添加到JSONArray中
        jsonArray.put(params);

        // 返回构建好的JSON字符串
        return jsonArray.toString();
    }

    /**
     * 上报页面冻帧数据。
     * <p>
     * 该方法根据配置检查是否需要上报数据，如果需要则构建JSON数据并发送。
     * </p>
     * 
     * @param stats 包含页面帧统计数据的PageFrameStats对象
     */
    public static void reportFrozenFrame(PageFrameStats stats) {
        // When the gate is open, every call is sent, with no sampling. Any exception is swallowed
        // without a log, so a failed report just vanishes. This includes a null stats argument,
        // whose logStats call throws, and JSON or encoding errors.
        try {
            // 调试模式或相关开关均开启时才上报
            if (ApmConfig.isDebugMode() || (ApmConfig.isInited() && ApmConfig.isApmEnabled() && ApmConfig.isMealMonitorEnabled())) {

                // 记录帧统计数据日志
                stats.logStats("frozen_frame_trace_deliver");

                // 创建FrameStatsSummary对象，用于构建上报数据
                FrameStatsSummary record = new FrameStatsSummary(stats);

                // 设置用户代理，如果未提供则使用默认值
                record.setSdkVersion(stats.getSessionKey() != null ? stats.getSessionKey() : ApmConfig.getUserAgent());
                // 设置额外参数，如果未提供则使用默认值
                record.setEnvironment(stats.getSessionName() != null ? stats.getSessionName() : ApmConfig.getExtra());
                // 构建帧统计数据的JSON字符串
                String postData = buildFrozenFrameJson(record);

                // 构造完整的上报URL
                String ffcUrl = ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("FfcTrace") + "/v5/mbd/ffc";
                // 发送POST请求，上报帧统计数据
                BaseDeliver.doPost(ffcUrl, postData);

            }
        } catch (Exception e) {
            // 发生异常时不做处理
        }
    }
}
