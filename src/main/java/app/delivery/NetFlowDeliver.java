package app.delivery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import apm.config.ApmConfig;
import app.stats2.CounterMap;

/**
 * 用于处理网络流量统计信息的上报操作。
 * <p>
 * 该类负责将计数器映射中的网络流量统计数据转换为JSON格式，并通过HTTP POST请求上报。
 * 支持按URL前缀统计的数据处理。
 * </p>
 * 
 * @see CounterMap
 * 
 * @see BaseDeliver
 */
public class NetFlowDeliver extends BaseDeliver {

    /**
     * 构建网络流量统计数据的JSON字符串，包含各个URL前缀的统计信息。
     * 
     * @param cm CounterMap对象，包含按URL前缀统计的网络流量数据
     * @return 包含网络流量统计信息的JSON字符串
     * @throws JSONException 当JSON构建过程中发生错误时抛出
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    private static String buildNetFlowJson(CounterMap cm) throws JSONException, UnsupportedEncodingException {

        // 创建JSON数组，用于存储各个URL前缀的统计数据
        JSONArray jsonArray = new JSONArray();
        // 遍历计数器映射中的所有计数器
        for (Map.Entry<String, CounterMap.Counter> entry : cm.getCounters().entrySet()) {

            // 创建JSON对象，用于存储单个URL前缀的统计信息
            JSONObject itemInfo = new JSONObject();
            // 添加URL前缀（URL编码）
            itemInfo.put("urlre", URLEncoder.encode(entry.getKey(), "UTF-8"));
            // 添加请求数量
            itemInfo.put("cnt", entry.getValue().getCount());
            // 添加流量总大小
            itemInfo.put("sz", entry.getValue().getTotal());

            // 将单个URL前缀的统计信息添加到JSON数组中
            jsonArray.put(itemInfo);
        }

        // 返回构建好的JSON字符串
        return jsonArray.toString();
    }

    /**
     * 构建网络流量统计数据的URL参数字符串，包含应用基本信息和统计时间范围。
     * 
     * @param cm CounterMap对象，包含按URL前缀统计的网络流量数据
     * @return 包含应用基本信息和统计时间范围的URL参数字符串
     * @throws UnsupportedEncodingException 当URL编码过程中发生错误时抛出
     */
    private static String buildNetFlowQuery(CounterMap cm) throws UnsupportedEncodingException {

        // 使用StringBuilder构建URL参数字符串
        return BaseDeliver.buildUrlParams(cm)
                // 添加统计开始时间和结束时间
                .append("&sttm=").append(cm.getFirstTime()).append("&edtm=").append(cm.getLastTime())
                .toString();
    }

    /**
     * 上报网络流量统计数据到服务器。
     * 
     * @param cm CounterMap对象，包含按URL前缀统计的网络流量数据
     */
    public static void reportNetFlow(CounterMap cm) {
        // The query string goes after "?" and the JSON goes in the POST body. An empty counter map
        // still sends "[]". A failure in any step aborts the whole report silently.
        try {
            // 构造上报URL，包含协议、主机和路径
            String url = ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl("NetFlow") + "/v5/mbd/qos_flow" + "?";
            // 获取上报数据查询参数
            String query = buildNetFlowQuery(cm);
            // 构建POST请求的JSON数据
            String body = buildNetFlowJson(cm);
            // 发送POST请求
            BaseDeliver.doPost(url + query, body);
            // 忽略所有异常，确保不会中断应用
        } catch (Exception e) {}
    }
}
