package com.iqiyi.basepay.pingback;

/**
 * 支付Pingback常量
 */
public class PayPingbackConstants {

    /**
     * Holds constants only and is never instantiated.
     */
    private PayPingbackConstants(){}

    //t=22时， 标识开通会员的成功和失败
    public static final String BSTP = "bstp";
    //借调查看用户唯一序列号
    public static final String RTIME = "rtime";
    //cupid订单号
    public static final String BZID = "bzid";
    //每一期排期的素材的唯一标识，该字段借调查看
    public static final String MCNT = "mcnt";

    // pingback 字段
    public static final String S2 = "s2";
    /**
     * Key names for pingback fields, listed in the order described below.
     */
    public static final String AID = "aid";
    public static final String T = "t";
    public static final String S3 = "s3";
    public static final String S4 = "s4";
    public static final String RPAGE = "rpage";
    public static final String BLOCK = "block";
    public static final String RSEAT = "rseat";

    /**
     * rpage ,block, rseat 字段 位于各参数字段之前
     * 若每个参数都是分别出现的，字段顺序为：
     * block
     * rseat
     * section
     * //以上字段在特殊情况下支持单个出现。
     * S2 频道
     * S3 二级频道
     * S4 三级频道
     * aid 专辑
     * bstp 借调查看
     * rtime 借调查看
     */
    public static final String VIPTYPE = "vipType";
    //要统计vip的哪个pid, 该字段要求跟视频数据pid保持一致，不能根据需求自定义
    public static final String V_PID = "v_pid";
    //对应VIP试看的VID
    public static final String V_FV = "v_fv";
    //对应VIP试看的RESID
    public static final String V_FR = "v_fr";
    //对应VIP试看的CHID
    public static final String V_FC = "v_fc";
    //标识是否快速路由
    public static final String V_SVCD = "v_svcd";
    //标识是否测试数据
    public static final String V_TEST = "v_test";
    //区域
    public static final String V_AREA = "area";
    /**
     * These keys have no comment describing their meaning.
     */
    public static final String V_PLF = "v_plf";
    public static final String V_TD = "v_td";
    //v_rslt 服务端响应结果
    public static final String V_RSLT = "v_rslt";
    //标识是 开通, 购买, 续费, 包括cashier和资源位失败，支付失败
    public static final String T20_CLICK = "20";
    //t=21, 某个分区展现, 这种场景下, 肯定是支付成功的, bstp=1
    public static final String T21_SHOW_SECTION = "21";
    //t=22, 标识开通会员 成功或失败, bstp 等于1的时候表明支付成功
    public static final String T22_SHOW = "22";
    //后端几个lab实验的标记，形式 ： xxxx=aaa:361053,nnn:aa,xxx:cc
    public static final String TEST = "test";
    /**
     * 开通通道数据流转
     */
    public interface PayFlow {
        /**
         * Keys for the open-channel flow pingback that sendPayFlowPingback fills in.
         */
        String STEP = "step";
        String CASH = "cash";
        String PARTNER = "partner";
        String RESPONSE_CODE = "response_code";
        String PAY = "pay";
        String APPID = "appid";
        String FAIL = "fail";
        String PSV = "psv";
        String NET_WORK = "net_work";
        String OS = "os";
    }

    //支付方式
    public static final String PAY_TYPE = "pay_type";
}
