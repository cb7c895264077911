package org.velreren.android.pingback;

import app.params.PingbackParams;
import app.params.PingbackSender;
import app.params.ValueProvider;
import app.pingback9.ParameterDelegate;
import pingback.filter.PingbackInterceptor;

import java.util.Map;

/**
 * 本 interface 管理 Pingback 发送
 */
public interface PingbackDispatcher {

    // region 通用方法

    /**
     * Start Pingback handlers
     */
    void start();
    // endregion

    // region 参数

    /**
     * 添加一个全局配置项
     *
     * @param name  json key
     * @param value json value
     */
    void setParam(String name, String value);



    /**
     * 设置 legacy 格式的全局配置
     */
    @Deprecated
    void setLegacyParams(PingbackSender newSender);

    /**
     * 设置多个全局参数
     *
     * @param parameters 一组要设置的配置
     */
    void setGlobalParams(Map<String, String> parameters);

    /**
     * 设置 Pingback 拦截器
     *
     * @param listener Pingback 拦截器
     */
    void setListener(PingbackInterceptor listener);
    // endregion

    // region 发送

    /**
     * 发送一个 Pingback
     *
     * @param pingback Pingback 数据封装
     */
    void send(Pingback pingback);

    /**
     * 发送一组 Pingback
     *
     * @param sendable Sendable 一组 Pingback 或另一组
     */
    void sendBatch(PingbackResolver<Pingback> sendable);

    /**
     * 获取待发送 Pingback 的参数回调实现。
     */
    ParameterDelegate getConfig();

    // region 核心参数和状态

    /**
     * 设置参数值提供器，用以生成 Pingback 时注入参数
     *
     * @param name   参数名
     * @param getter 值提供回调
     */
    void sendWithCallback(String name, ValueProvider getter);

    /**
     * 获取全局配置和状态
     *
     * @return 当前全局配置和状态
     */
    PingbackParams.ParamStore getStats();

    /**
     * 获取 legacy 格式的全局配置
     *
     * @return legacy 格式的全局配置
     */
    @Deprecated
    PingbackSender getLegacyParams();
    // endregion
}
