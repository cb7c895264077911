package app.delivery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import pelretec.PelreTec;
import app.net4.HttpClient;
import app.stats2.AppInfo;
import com.velreren.qyapm.agent.android.model.BaseModel;
import logging2.Logger2;

/**
 * 基础报告传递类，负责处理性能数据的HTTP请求发送和公共参数构建。
 * <p>
 * 该类提供了同步和异步两种发送方式，以及JSON和URL两种参数结构的构建方法。
 * </p>
 * <p>
 * 该类为其他报告类（如FpsDeliver等）提供基础功能支持。
 * </p>
 * 
 * @see HttpClient
 * 
 * @see JSONObject
 */
public class BaseDeliver {

    /**
     * 构建URL格式的参数字符串，用于HTTP请求中的URL参数部分。
     * <p>
     * 该方法将应用信息转换为URL查询参数格式，部分字段使用URL编码。
     * </p>
     * 
     * @param info 包含应用信息的AppInfo对象
     * @return 包含应用信息的URL参数字符串
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    protected static StringBuilder buildUrlParams(AppInfo info) throws UnsupportedEncodingException {
        // 构建URL格式的参数字符串，对部分字段进行编码
        return new StringBuilder().append("p1=").append(info.getPlatformName()).append("&appid=").append(info.getDeviceId()).append("&u=").append(info.getSessionId()).append("&qyidv2=").append(info.getBuildNumber())

                // 添加其余URL参数
                .append("&pu=").append(info.getOsVersion()).append("&os=").append(URLEncoder.encode(info.getManufacturer(), "UTF-8")).append("&v=").append(info.getAppKey()).append("&pchv=").append(info.getModelName()).append("&mkey=").append(info.getPackageName()).append("&net_work=").append(info.getClientType()).append("&brand=").append(URLEncoder.encode(info.getUserAgent(), "UTF-8")).append("&ua_model=").append(URLEncoder.encode(info.getRegion(), "UTF-8"));
    }

    /**
     * 异步发送POST请求到指定的URL，并通过回调处理响应结果。
     * 
     * @param baseUrl 请求的URL地址
     * @param data 要发送的数据
     * @param body 请求回调
     */
    protected static void doPostAsync(String baseUrl, String data, HttpClient.Callback2 body) {
        // All failures are swallowed here. If the call throws before the request is issued, the
        // callback is never invoked, and callers must not rely on it firing.
        try {
            // 记录上报日志
            Logger2.logError("[Deliver]: send reporter: " + baseUrl + " : " + data);
            PelreTec.logInfo("Deliver.DoPost()");
            // 获取HttpClient实例并发送POST请求
            HttpClient.getInstance().sendPostWithCallback(baseUrl, "msg=" + data, null, body);
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
            // 记录错误日志
            PelreTec.logInfo("Deliver.DoPost() exception:" + e.getMessage());
        }
    }

    /**
     * 同步发送POST请求到指定的URL。
     * 
     * @param baseUrl 请求的URL地址
     * @param data 要发送的数据
     */
    protected static void doPostSync(String baseUrl, String data) {
        // As in doPost, any exception here is logged and not rethrown.
        try {
            // 记录上报日志
            Logger2.logError("[Deliver]: send reporter: " + baseUrl + " : " + data);
            PelreTec.logInfo("Deliver.DoPostSync()");
            // 获取HttpClient实例并发送同步POST请求
            HttpClient.getInstance().sendSync(baseUrl, "POST", "msg=" + data, null);
        } catch (Exception e) {
            // 捕获并记录所有异常，确保不会中断应用
            e.printStackTrace();
            PelreTec.logInfo("Deliver.DoPostSync() exception:" + e.getMessage());
        }
    }
    
    /**
     * 发送POST请求到指定的URL地址。
     * 
     * @param baseUrl 请求的URL地址
     * @param data 要发送的数据
     */
    protected static void doPost(String baseUrl, String data) {
        // data is sent as the form field "msg" without being URL-encoded here. Callers pass raw
        // JSON strings.
        try {
            // 记录上报日志
            Logger2.logError("[Deliver]: send reporter: " + baseUrl + " : " + data);
            PelreTec.logInfo("Deliver.DoPost()");
            
            // 获取HttpClient实例并发送POST请求
            HttpClient.getInstance().sendPost(baseUrl, "msg=" + data, null);
        } catch (Exception e) {
            // 记录异常信息，但不中断应用
            e.printStackTrace();
            PelreTec.logInfo("Deliver.DoPost() exception:" + e.getMessage());
        }
    }

    /**
     * 构建包含应用基本信息的JSONObject对象。
     * <p>
     * 该方法将应用信息打包成JSON格式，用于后续的数据上报请求。
     * 部分字符串进行URL编码处理。
     * </p>
     * 
     * @param appInfo 应用信息对象，包含应用相关基本数据
     * @return 包含应用基本信息的JSONObject对象
     * @throws JSONException 当JSON构建过程中发生错误时抛出
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    /**
     * The common fields of an agent record (the HTTP records are agent models): the same keys the
     * agent's own deliver writes for it.
     */
    protected static JSONObject buildJsonParams(BaseModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject params = new JSONObject();
        params.put("p1", model.getPlatform());
        params.put("u", model.getDeviceId());
        params.put("pu", model.getUserId());
        params.put("os", URLEncoder.encode(model.getOsVersion(), "UTF-8"));
        params.put("v", model.getAppVersion());
        params.put("pchv", model.getPatchVersion());
        params.put("mkey", model.getChannelId());
        params.put("net_work", model.getNetWork());
        params.put("brand", URLEncoder.encode(model.getDeviceBrand(), "UTF-8"));
        params.put("ua_model", URLEncoder.encode(model.getDeviceName(), "UTF-8"));
        return params;
    }

    protected static JSONObject buildJsonParams(AppInfo appInfo) throws JSONException, UnsupportedEncodingException {
        // 创建JSONObject对象，用于存储应用基本信息
        JSONObject params = new JSONObject();
        
        // 添加应用平台信息
        params.put("p1", appInfo.getPlatformName());

        // 添加应用ID
        params.put("appid", appInfo.getDeviceId());

        // 添加u字段
        params.put("u", appInfo.getSessionId());

        // 添加qyidv2字段
        params.put("qyidv2", appInfo.getBuildNumber());

        // 添加pu字段
        params.put("pu", appInfo.getOsVersion());

        // 添加os字段（URL编码）
        params.put( "os", URLEncoder.encode(appInfo.getManufacturer(), "UTF-8"));

        // 添加v字段
        params.put("v", appInfo.getAppKey());

        // 添加pchv字段
        params.put("pchv", appInfo.getModelName());

        // 添加arch字段
        params.put("arch", appInfo.getLanguage());

        // 添加mkey字段
        params.put("mkey", appInfo.getPackageName());

        // 添加网络类型
        params.put("net_work", appInfo.getClientType());

        // 添加品牌信息（URL编码）
        params.put("brand", URLEncoder.encode(appInfo.getUserAgent(), "UTF-8"));

        // 添加型号信息（URL编码）
        params.put("ua_model", URLEncoder.encode(appInfo.getRegion(), "UTF-8"));

        // 添加ohos字段
        params.put("ohos", appInfo.getMemoryInfo());
        
        // 非空时添加cpu字段
        if (!appInfo.getTimezone().isEmpty()) {
            // These getters must not return null, because isEmpty() on null throws and the
            // exception propagates to the caller. Empty values leave the key out of the JSON
            // entirely.
            params.put( "cpu", appInfo.getTimezone());
        }

        // 非空时添加tmem字段
        if (!appInfo.getCarrier().isEmpty()) {
            params.put( "tmem", appInfo.getCarrier());
        }
        
        // 非空时添加tmemh字段
        if (!appInfo.getNetworkType().isEmpty()) {
            params.put( "tmemh", appInfo.getNetworkType());
        }

        // 非空时添加graykey字段
        if (!appInfo.getScreenSize().isEmpty()) {
            params.put( "graykey", appInfo.getScreenSize());
        }
        
        // 非空时添加bv字段
        if (!appInfo.getCpuAbi().isEmpty()) {
            params.put( "bv", appInfo.getCpuAbi());
        }

        // 返回构建好的JSONObject对象
        return params;
    }
}
