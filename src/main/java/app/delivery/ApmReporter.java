package app.delivery;

import com.velreren.qyapm.agent.android.model.CommonModel;

import pelretec.PelreTec;
import app.net4.TaskQueue;
import app.permission.PermissionChecker2;

import java.util.HashMap;

/**
 * APM数据上报器类，负责上报WebView性能监控及网络诊断数据。
 * <p>
 * 该类实现了单例模式，对数据进行校验后封装为CommonModel交给TaskQueue处理。
 * </p>
 * <p>
 * 使用双重检查锁定实现单例模式。
 * </p>
 */
public class ApmReporter {
    // ApmReporter单例实例
    private static ApmReporter instance;

    /**
     * 私有构造方法，防止外部实例化。
     * <p>
     * 只能通过getInstance()方法获取实例。
     * </p>
     */
    private ApmReporter() {
    }

    /**
     * 获取ApmReporter的单例实例。
     * <p>
     * 使用双重检查锁定实现单例模式。
     * </p>
     * 
     * @return ApmReporter的单例实例
     */
    public static ApmReporter getInstance() {

        // 第一次检查实例是否存在
        if (instance == null) {
            // 进入同步块
            synchronized (ApmReporter.class) {
                // 第二次检查确保线程安全
                if (instance == null) {
                    // Creation happens only inside the lock after the second null check, so
                    // concurrent first callers share a single construction.
                    instance = new ApmReporter();
                }
            }
        }
        // 返回单例实例
        return instance;
    }

    /**
     * 发送通用模型数据，将监控数据添加到任务队列。
     * 
     * @param params 包含监控数据的参数映射
     * @param name 监控项名称
     * @param ct 业务类型（如apmwebv为WebView性能监控）
     * @param t 监控数据类型
     * @param apmwebv_switch 类型（apmwebv为0，ntwk_diag为1）
     */
    private void sendCommonModel(HashMap<String, Object> params, String name, String ct, String t, int apmwebv_switch) {

        // 将业务类型添加到参数中
        params.put("ct", ct);
        // 将监控数据类型添加到参数中
        params.put("t", t);
        
        // 创建通用模型对象
        CommonModel commonModel = new CommonModel(params);

        // 设置监控项名称
        commonModel.setName(name);
        // 设置类型
        commonModel.setSwitchType(apmwebv_switch);
        
        // 将模型添加到任务队列
        TaskQueue.enqueue(commonModel);
    }

    /**
     * 上报WebView监控数据。
     * <p>
     * 该方法根据数据类型和业务类型判断数据是否需要上报，
     * WebView性能数据仅在开关开启时上报。
     * </p>
     * 
     * @param params 包含监控数据的参数映射
     * @param name 监控项名称
     * @param ct 业务类型（如apmwebv为WebView性能监控）
     * @param t 监控数据类型
     */
    public void reportWebViewMetric(HashMap<String, Object> params, String name, String ct, String t) {
        // 参数校验，确保数据有效
        if (params == null || params.size() == 0 || ct == null || ct.equals("") || t == null || t.equals("")) {
            // 参数无效，记录错误并返回
            PelreTec.logDeliverError("webview hashmap must not null!!");
            // Any null or empty argument drops the report after logging, and nothing is enqueued.
            // Combinations other than the two handled below also fall through silently.
            return;
        }
        // 判断是否为WebView性能监控数据
        if (ct.equals("apmwebv") && t.equals("11")) {
            // 开关未开启时只记录日志
            if (new PermissionChecker2().needsPermission()) {
                // Only the apmwebv path is gated. While needsPermission() returns true, the metric
                // is logged and discarded instead of being queued.
                PelreTec.logDeliverError("webview switch not open!!");
            } else {
                // 开关已开启，发送监控数据
                sendCommonModel(params, name, ct, t, 0);
            }
            // 判断是否为网络诊断数据
        } else if (ct.equals("ntwk_diag") && t.equals("11")){
            // 发送网络诊断数据
            sendCommonModel(params, name, ct, t, 1);
        }

    }
}
