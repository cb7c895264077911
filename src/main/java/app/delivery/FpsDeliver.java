/*
 * Reports frame-rate samples to the FpsTrace host. reportFps first passes a debug-or-sampling
 * gate, splits the name into a label and a scene, and wraps the values in a RequestRecord.
 * buildFpsJson then adds frame fields to the common fields from BaseDeliver.buildJsonParams and
 * returns a one-element JSON array, which is posted through BaseDeliver.doPost. The only shared
 * state is the static Random used for the sampling draw, and every exception is swallowed, so
 * callers never see a failed report.
 */
package app.delivery;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import apm.config.ApmConfig;
import app.stats2.RequestRecord;
import logging2.Logger2;

/**
 * 用于处理FPS相关数据的上报操作。
 * <p>
 * 该类负责将RequestRecord对象转换为JSON格式，并根据采样策略决定是否上报数据。
 * </p>
 * <p>
 * 实现了数据采样机制和名称解析功能，同时提供了默认的User-Agent和extra参数回退机制。
 * </p>
 * 
 * @see RequestRecord
 * @see BaseDeliver
 */
public class FpsDeliver extends BaseDeliver {

    //随机数生成器，用于采样率计算
    private static Random random = new Random();

    /**
     * 构建FPS数据的JSON字符串，包含应用信息和FPS相关指标。
     * 
     * @param record 包含FPS数据的RequestRecord对象
     * @return 包含FPS数据和应用基本信息的JSON字符串
     * @throws JSONException 当JSON构建过程中发生错误时抛出
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    protected static String buildFpsJson(RequestRecord record) throws JSONException, UnsupportedEncodingException {

        // 调用父类BaseDeliver的方法构建基础JSON参数，包含应用基本信息
        JSONObject params = BaseDeliver.buildJsonParams(record);

        // 添加crpo字段
        params.put("crpo", record.getModuleName());

        // 添加插件标识
        params.put("plg", record.getSdkVersion());

        // 添加插件版本
        params.put("plgv", record.getEnvironment());

        // 添加应用类型标识
        params.put("apptt", 1);

        // 添加标签
        params.put("stype", record.getLabel());

        // 添加场景
        params.put("scene", record.getUrl());

        // 添加帧时间
        params.put("ftime", record.getStartMillis());

        // 添加帧数
        params.put("fnum", record.getEndMillis());

        // 添加跳过的帧数
        params.put("skfnum", record.getByteCount());

        // 创建JSON数组并添加FPS数据对象
        JSONArray jsonArray = new JSONArray();
        
        // 将构建好的FPS数据对象添加到JSONArray中
        jsonArray.put(params);
        
        // 返回构建好的JSON字符串
        return jsonArray.toString();
    }

    /**
     * 上报FPS数据。
     * <p>
     * 该方法根据采样配置决定是否上报数据，并从名称中解析label和scene信息，
     * 然后构建JSON数据并发送。
     * </p>
     * 
     * @param name FPS数据的名称标识，格式可为"label#scene"
     * @param startTime 帧时间（ftime）
     * @param endTime 帧数（fnum）
     * @param frameCount 跳过的帧数（skfnum）
     * @param fps FPS值
     * @param userAgent 为空时使用默认值
     * @param extra 为空时使用默认值
     */
    public static void reportFps(String name, long startTime, long endTime, long frameCount, int fps, String userAgent, String extra) {
        // Debug mode bypasses sampling. Otherwise a report passes when nextInt(total) falls below
        // the rate: with total 100 and rate 10, draws 0 to 9 pass, about one call in ten. The rate
        // != 0 check short-circuits before nextInt. A total of zero or less makes nextInt throw,
        // and the catch below drops the report silently. Name parsing splits only at the first
        // '#': "page#home" gives label "page" and url "home", "a#b#c" gives "a" and "b#c", and a
        // name without '#' keeps label "fps". The skip ratio is frameCount / endTime, so 6 and 60
        // give 0.1; it is used only in the log line.
        try {
            // 调试模式或符合采样条件时才上报
            if (ApmConfig.isDebugMode() || (ApmConfig.isInited() && ApmConfig.isApmEnabled() && ApmConfig.isFsSampled() && ApmConfig.getPostSampleRate() != 0 && random.nextInt(ApmConfig.getPostSampleTotal()) < ApmConfig.getPostSampleRate())) {
                // 默认label值
                String label = "fps";

                // 用于存储处理后的名称
                String url = name;
                // 查找名称中"#"的位置，用于分割label和url
                int urlStartAt = name.indexOf("#");
                // 如果找到"#"，则解析label和url
                if (urlStartAt >= 0) {

                    // 提取"#"前的部分作为label
                    label = name.substring(0, urlStartAt);
                    // 提取"#"后的部分作为url
                    url = name.substring(urlStartAt + 1);
                }

                // 计算跳帧比例
                double averageFps = endTime > 0 ? (((double) frameCount) / ((double) endTime)) : 0.0d;

                // 记录FPS数据日志
                Logger2.logError(String.format("[fps_trace_deliver]: send %s(%s): %d fps (%d/%d), %f skip(%d)", label,
                                     url, fps, endTime, startTime, averageFps, frameCount));

                // 创建RequestRecord对象，用于存储FPS数据
                RequestRecord record = new RequestRecord(label, url, startTime, endTime, frameCount);
                // 设置用户代理，如果未提供则使用默认值
                record.setSdkVersion(userAgent != null ? userAgent : ApmConfig.getUserAgent());
                // 设置额外参数，如果未提供则使用默认值
                record.setEnvironment(extra != null ? extra : ApmConfig.getExtra());
                
                // 构建FPS数据的JSON字符串
                String postData = buildFpsJson(record);

                // 构造完整的FPS上报URL
                String fpsUrl = ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("FpsTrace") + "/v5/mbd/viewfps";

                // 发送POST请求，上报FPS数据
                BaseDeliver.doPost(fpsUrl, postData);
            }
        } catch (Exception ex) {
            // 发生异常时不做处理
        }
    }
}
