/*
 * Reports OpenGL resource leaks to the MemLeak host's /qos path. reportGlLeak logs the description
 * and builds a GlResourceRecord from the leak's name, type and description. buildGlLeakJson adds
 * the fixed tags t=9 and ct=memleaks, plugin fields, per-type leak codes and URL-encoded details
 * to the common fields, then returns a one-element JSON array for BaseDeliver.doPost. No switch or
 * sampling check gates this path.
 */
package app.delivery;

import com.iqiyi.xglleak.statistics.OpenGLInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import apm.config.ApmConfig;
import app.monitor.OpenGLLeakInfo;
import app.stats2.GlResourceRecord;
import logging2.Logger2;

/**
 * OpenGL资源泄漏数据上报类，负责上报OpenGL资源泄漏信息。
 * <p>
 * 该类实现了OpenGL资源泄漏数据的JSON格式化和上报功能。
 * 通过GlResourceRecord构建泄漏记录，并通过HTTP POST请求发送数据。
 * </p>
 * 
 * @see GlResourceRecord
 * @see OpenGLLeakInfo
 * @see OpenGLInfo
 */
public class GlLeakDeliver extends BaseDeliver {

    /**
     * 构建OpenGL资源泄漏信息的JSON字符串。
     * <p>
     * 该方法将GlResourceRecord对象转换为JSON格式，包含应用基本信息、资源类型、泄漏信息等。
     * 根据不同的资源类型设置不同的泄漏类型代码。
     * </p>
     * 
     * @param record OpenGL资源记录对象
     * @return OpenGL资源泄漏信息的JSON字符串
     * @throws JSONException 当JSON构建过程中发生错误时抛出
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    protected static String buildGlLeakJson(GlResourceRecord record) throws JSONException, UnsupportedEncodingException {

        // 调用BaseDeliver的buildJsonParams方法构建基础JSON参数
        JSONObject params = BaseDeliver.buildJsonParams(record);
        // 设置类型标识
        params.put("t", "9");
        // 设置上下文类型为内存泄漏
        params.put("ct", "memleaks");
        // 设置crpo字段
        params.put("crpo", record.getModuleName());
        // 设置当前插件标识
        params.put("crplg", record.getSdkVersion());
        // 设置当前插件版本
        params.put("crplgv", record.getEnvironment());

        // 获取资源类型
        OpenGLInfo.TYPE type = record.getType();
        // 根据资源类型设置不同的代码
        if (type == OpenGLInfo.TYPE.TEXTURE) {
            // 纹理类型资源
            params.put("diy_memtype", "5");
            // Each of the four known types sets diy_memtype to 5 and its own diy_leaktype: texture
            // 5, buffer 6, frame buffers 7, render buffers 8. Any other type, null included,
            // leaves both keys out of the record.
            params.put("diy_leaktype", "5");
        } else if (type == OpenGLInfo.TYPE.BUFFER) {
            // 缓冲区类型资源
            params.put("diy_memtype", "5");
            params.put("diy_leaktype", "6");
        } else if (type == OpenGLInfo.TYPE.FRAME_BUFFERS) {
            // 帧缓冲类型资源
            params.put("diy_memtype", "5");
            params.put("diy_leaktype", "7");
        } else if (type == OpenGLInfo.TYPE.RENDER_BUFFERS) {
            // 渲染缓冲类型资源
            params.put("diy_memtype", "5");
            params.put("diy_leaktype", "8");
        }

        // 如果泄漏信息存在，则设置泄漏信息
        if (record.getResourceId() != null) {
            // URLEncoder.encode throws on null, so the null check keeps a missing id from aborting
            // the whole report. Encoding turns spaces into '+' and escapes other reserved
            // characters.
            params.put("diy_leakinfo", URLEncoder.encode(record.getResourceId(), "UTF-8"));
        }

        // 如果名称存在，则设置名称
        if (record.getResourceName() != null) {
            // Same rule for the name: the pname key is written only when a name exists, and it is
            // URL-encoded.
            params.put("pname", URLEncoder.encode(record.getResourceName(), "UTF-8"));
        }

        // 创建JSON数组并添加JSON对象
        JSONArray jsonArray = new JSONArray();
        // A single record is still wrapped in an array, the same shape the FPS and frozen-frame
        // delivers post.
        jsonArray.put(params);
        
        // 返回构建好的JSON字符串
        return jsonArray.toString();
    }

    /**
     * 上报OpenGL资源泄漏信息。
     * <p>
     * 该方法首先创建GlResourceRecord对象，然后调用buildGlLeakJson方法构建JSON数据，
     * 最后通过HTTP POST请求发送。
     * </p>
     * 
     * @param info OpenGL资源泄漏信息对象
     */
    public static void reportGlLeak(OpenGLLeakInfo info) {
        // The log line runs before the record is built, so a report that later fails still shows
        // up in the log. A null info, or a JSON or encoding error, is swallowed by the catch.
        try {
            // 记录上报日志
            Logger2.logError(String.format("[GL_leakInfo_deliver]: send %s", info.getDescription()));
            // 创建GlResourceRecord对象，用于存储资源记录信息
            GlResourceRecord record = new GlResourceRecord(info.getName(), info.getType(), info.getDescription());
            // 构建上报数据
            String postData = buildGlLeakJson(record);
            // 构造完整的上报URL
            String url = ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("MemLeak") + "/qos";
            // 发送POST请求，上报资源记录信息
            BaseDeliver.doPost(url, postData);
        } catch (Exception e) {
            // 处理异常不做任何操作
        }
    }
}
