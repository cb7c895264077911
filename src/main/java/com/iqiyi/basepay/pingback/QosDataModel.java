package com.iqiyi.basepay.pingback;

import java.io.Serializable;

/**
 * Pingback record whose fields are sent as reported parameters. No serialVersionUID is declared,
 * so adding, removing or renaming fields changes the computed one. Instances serialized before
 * such a change then cannot be read back.
 */
public class QosDataModel implements Serializable {

    //下面所有参数都是公共参数
    public String diy_step = "";                //字符串支付（或服务名、或 one end 的X的值）0: 下单流程，1：订单详情流程
    public String diy_cashier = "";             //字符串（MA收银台支付发独立支付时，上报接口名）
    public String diy_partner = "";             //字符串（支付渠道——“微信支付”等）
    public String diy_autorenew = "";           //字符串参考下表（是否为创建自动续费）0：非自动续费 1：创建自动续费 2：更改套餐着色
    public String diy_payname = "";             //字符串（创建自动续费或非自动续费时上传）
    public String diy_tag = "";                 //字符串 1：发起支付成功
    public String diy_quiet = "";               //字符串 参考下表（是否免密签约支付）0: 普通支付 1：免密签约支付
    public String diy_testmode = "";            //字符串，仅测试参数，沙箱模式参考下表 (diy_testmode=1 正式参数，=2，3，4 均为沙箱模式)
    public String diy_src = "";                 //字符串支付渠道来源，不传默认传1，el_pingback渠道请传2
    public String diy_bossplat = "";            // 支付成功的参数，参考下表 0：iqiyi  1：ipop  2：pps
    public String diy_paytype = "";             //支付成功的参数，参考下表 1：一二级会员  2：点播单点   3：pps点播

    //统计支付参数 新加
    public String diy_appid = "";               //字符串
    public String diy_pid = "";                 //字符串
    public String diy_sku = "";                 //字符串 参考下表
    public String diy_tradeid = "";             //字符串
    public String diy_oritradeid = "";          //字符串
    public String diy_closed = "";              //字符串 1：唤起支付成功  0：未唤起支付

    //bizId发起请求合并三个业务params参数，上传bizparams
    public String diy_reqtm="";                 //int调用时耗时毫秒数
    public String diy_backtm="";                //int后端接口耗时毫秒数(后端接口汇总时间)
    public String diy_getskutm="";              //int获取商品信息耗时毫秒数
    public String diy_iscache="";               //	Boolean从鉴权缓存取(cpmList)/客户端静默下单(wxAuthPay)
    public String diy_drawtm="";                //int界面初始化  (二次弹窗、sdk初始化、超时设置、开始支付流程动画)耗时毫秒数
    public String diy_waittm="";                //int一键支付界面出现到点击支付耗时毫秒数
    public String diy_dotm="";                  //int点击支付后dp参数汇总耗时毫秒数
    public String diy_sdktm="";                 //int请求SDK耗时毫秒数
    public String diy_checktm="";               //int支付结果状态监测耗时毫秒数
    public String diy_other="";                 //String其它参数上传，参考下表）
    public String diy_dbgmsg="";                //	String上传鉴权、支付或其他异常信息
    public String diy_failtype = "";            //支付失败类型（选项分类，参考下表
    public String diy_failcode = "";            //支付失败原因
    public String s2 = "";                      //BD-china_operator运营商
    public String s3 = "";                      //BD-ysh_ver: yushanghai版本
    public String s4 = "";                      //BD-gw_session: 支付唤起到ma_native收到回调的sessionId
    public String fv = "";                      //BD-session: 加密后的一键支付的fv

    //pinganbu fv 扩展字段
    public String diy_more = "";                // json字符串，统计操作耗时字段
    public String diy_dnstm = "";               // int,DNS查询耗时,例如 1
    public String diy_ssltm = "";               // int,SSL/TLS握手建立耗时,例如 2
    public String diy_tcpcontm = "";            // int,TCP连接耗时,例如 3
    public String diy_sendreqtm = "";           // int,数据请求耗时,例如 4
    public String diy_bizlatencytm = "";        // int,链路上最大耗时,例如 5
    public String diy_bizrestm = "";            // int,到达后端的总耗时,例如 6
    public String diy_back_ext = "";            // String,其它返回字段,例如 referrer: "oauth2"
    public String diy_orderid = "";             // String,订单id,例如 2018072117194624398
    public String diy_biztotaltm = "";          // int,SDK发起request以后的总耗时,例如 7
    public String diy_bizqueuet = "";           // int,请求耗时,例如 8
    public String diy_bizinterceptortm = "";    // int,
    public String diy_net_totaltm = "";         // int,网络耗时,例如 10
    public String diy_bizparsetm = "";          // int, 解析耗时,例如 1,
    public String diy_bizdelivertm = "";        // int, 请求SDK发起request以后的总耗时,例如 7,
    public boolean addNet = false;              //非diy字段
}
