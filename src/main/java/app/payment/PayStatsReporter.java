package app.payment;

import android.text.TextUtils;

import forpay.ui.PayInfoUtils;
import forpay.ui.PingbackInfoUtils;

import pingback3.DefaultPingback;

import pingback.events.ActPingback;

/**
 * 支付统计数据上报工具类
 * 负责收集和上报支付相关的统计数据信息
 * 支持默认统计上报和特定支付事件上报功能
 * 
 * @see pingback3.DefaultPingback
 * @see pingback.events.ActPingback
 */
public class PayStatsReporter {

    //默认上报器实例，用于处理通用统计数据的收集和上报
    private static DefaultPingback reporter;

    static {
        // 初始化默认上报器实例
        reporter = DefaultPingback.create();
        // 设置回调接口，回调时补充业务标识参数
        reporter.setCallback(new DefaultPingback.Callback2() {
            // Each time the reporter reports being filled, the bstp parameter is added again.
            @Override
            public void onFilled() {
                PayStatsReporter.reportDefault();
            }
        });
    }

    /**
     * 默认统计数据补充方法
     * 添加业务标识参数到默认上报器中
     */
    public static void reportDefault() {
        // 添加默认业务标识参数
        reporter.addParam("bstp", "55_1_2");
    }

    /**
     * 构建支付统计请求对象
     * 创建ActPingback实例并设置支付统计参数
     * 包含业务标识、用户信息、版本信息等统计字段
     * 
     * @param pingType 统计事件类型
     * @param fc v_fc参数值
     * @return 构建好的支付统计请求对象
     */
    private static ActPingback buildPayRequest(String pingType, String fc) {
        // A fresh ActPingback is obtained for every call, so parameters from one send never leak
        // into the next one.
        ActPingback request = (ActPingback) ActPingback.obtain()
                .setType(pingType)
                .addParam("bstp", "55")
                .addParam("v_fc", fc)
                .addParam("business", "55_1_2")
                .addParam("bizd", "")
                .addParam("u", PayInfoUtils.getQiyiId())
                .addParam("p1", PingbackInfoUtils.getP1Token())
                .addParam("v", PayInfoUtils.getClientVersion())
                .addParam("pay_type", "money_plus_pay")
                .addParam("pu", PayInfoUtils.getUid());
        return request;
    }

    /**
     * 上报支付入口事件统计
     * 包含页面路径、区块信息、支付类型等数据
     * 
     * @param rpage 页面路径
     * @param block 区块名称
     * @param fc v_fc参数值
     */
    public static void reportPayEntry(String rpage, String block, String fc) {
        // 设置统计事件类型为入口事件
        reporter.addParam("t", "21");
        // 如果页面路径不为空则添加页面参数
        if (!TextUtils.isEmpty(rpage)) {
            // reporter is a single static instance shared by all calls. Empty or null values are
            // skipped rather than sent as blank parameters.
            reporter.addParam("rpage", rpage);
        }
        // 如果区块名称不为空则添加区块参数
        if (!TextUtils.isEmpty(block)) {
            reporter.addParam("block", block);
        }
        // 如果v_fc不为空则添加该参数
        if (!TextUtils.isEmpty(fc)) {
            reporter.addParam("v_fc", fc);
        }
        // 设置支付类型参数
        reporter.addParam("pay_type", "money_plus_pay");
        // 发送默认上报器中的统计数据
        reporter.send();

        // 通过ActPingback发送相同的统计数据
        sendPayRequest("21", rpage, block, "", fc);
    }
    
    /**
     * 发送支付统计请求
     * 使用ActPingback构建并发送统计请求
     * 
     * @param pingType 统计事件类型
     * @param page 页面标识
     * @param block 区块标识
     * @param rseat 位置标识
     * @param fc v_fc参数值
     */
    public static void sendPayRequest(String pingType, String page, String block, String rseat,
                                      String fc) {
        // Page, block and rseat are passed through unchanged. reportPayResult passes "" for block
        // and rseat, and reportPayEntry passes "" for rseat.
        buildPayRequest(pingType, fc).setRpage(page).setBlock(
                block).setRseat(rseat).send();
    }

    /**
     * 上报支付结果事件统计
     * 包含页面路径、支付类型等数据
     * 
     * @param rpage 页面路径
     * @param fc v_fc参数值
     */
    public static void reportPayResult(String rpage, String fc) {
        // 设置统计事件类型为支付结果事件
        reporter.addParam("t", "22");
        // 如果页面路径不为空则添加页面参数
        if (!TextUtils.isEmpty(rpage)) {
            reporter.addParam("rpage", rpage);
        }
        // 如果v_fc不为空则添加该参数
        if (!TextUtils.isEmpty(fc)) {
            reporter.addParam("v_fc", fc);
        }
        // 设置支付类型参数
        reporter.addParam("pay_type", "money_plus_pay");
        // 发送默认上报器中的统计数据
        reporter.send();

        // 通过ActPingback发送相同的统计数据
        sendPayRequest("22", rpage, "", "", fc);
    }
}
