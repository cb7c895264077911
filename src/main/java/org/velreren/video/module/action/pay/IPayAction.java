/*
 * Holds the pay module's int action ids as compile-time constants, with no methods or state. The
 * values run from 100 to 138, and each of those 39 numbers is used exactly once. Declaration order
 * does not follow value order: 117 comes after 118, 122 comes after 125, and 126 sits near the
 * end. Because the fields are static final ints, javac copies each value into the code that reads
 * it, so a changed number only takes effect in callers that are rebuilt.
 */
package org.velreren.video.module.action.pay;

/**
 * The deprecated id 101 keeps its number, so callers that still use it compile with only a
 * deprecation warning.
 */
public final class IPayAction {
    /**
     * 打开白金会员支付页
     */
    public static final int ACTION_TO_GOLD_VIP = 100;
    /**
     * 打开白金会员支付页，并且填充优惠信息
     */
    @Deprecated
    public static final int ACTION_TO_GOLD_VIP_WITH_COUPON = 101;
    /**
     * 打开教育会员支付页
     */
    public static final int ACTION_TO_EDUCATE_PAY = 102;
    /**
     * 打开单点支付页
     */
    public static final int ACTION_TO_DEMAND_PAY = 103;
    /**
     * 打开直播单点支付页
     */
    public static final int ACTION_TO_LIVE_PAY = 104;
    /**
     * 打开通用支付页面
     */
    public static final int ACTION_TO_COMMON_PAY = 105;
    /**
     * 跳转打开白金自动续费界面
     */
    public static final int ACTION_TO_VIP_AUTORENEW = 106;
    /**
     * 跳转打开网球会员支付界面
     */
    public static final int ACTION_TO_TENNIS_PAY = 107;
    /**
     * 跳转奇豆支付界面
     */
    public static final int ACTION_TO_QIDOU_PAY = 108;
    /**
     * 跳转去开启自动续费
     */
    public static final int ACTION_TO_TENNIS_AUTORENEW = 109;
    /**
     * 跳转打开获取兑换券弹窗
     */
    public static final int ACTION_TO_GET_COUPON_BY_TEL = 110;
    /**
     * 跳转我的余额
     */
    public static final int ACTION_TO_MY_BALANCE = 111;
    /**
     * 跳转我的银行卡
     */
    public static final int ACTION_TO_MY_BANK_CARD = 112;
    /**
     * 跳转购买在线注册码付费页
     */
    public static final int ACTION_TO_REGISTERED = 113;
    /**
     * 跳转全部白金会员充值列表
     */
    public static final int ACTION_TO_ALL_VIP_LIST = 114;
    /**
     * 跳转奇遇会员支付页面
     */
    public static final int ACTION_TO_FUN_VIP = 115;
    /**
     * 跳转我的余额PLUS
     */
    public static final int ACTION_TO_MY_BALANCE_PLUS = 116;
    /**
     * 跳转钻石贵宾充值界面，自动续费
     */
    public static final int ACTION_TO_DIAMOND_AUTORENEW = 118;
    /**
     * 青春版，自动续费
     */
    public static final int ACTION_TO_YOUTH_AUTORENEW = 117;


    /**
     * 奇遇年费会员-自动续费
     */
    public static final int ACTION_TO_FUN_AUTO_RENEW = 119;

    /**
     * 百度钱包支付结果
     */
    public static final int ACTION_TO_BAIDU_PAY_RESULT = 120;
    /**
     * 121 and 123–125 have no doc comment, and 122 is declared after them, so these four are not
     * consecutive values.
     */
    public static final int ACTION_TO_INIT_PAY = 121;
    public static final int ACTION_TO_BAIDU_PAY = 123;
    public static final int ACTION_TO_ALI_PAY = 124;
    public static final int ACTION_TO_WX_PAY = 125;

    /**
     * 获取日志
     */
    public static final int ACTION_TO_GET_LOG = 122;
    /**
     * 获取内购要用到的初始化数据
     */
    public static final int ACTION_TO_REGISTER_PAY_INITIALIZER = 127;
    /**
     * 跳转单商品升级收银台
     */
    public static final int ACTION_TO_UPGRADE_SINGLE_CASHIER = 128;
    /**
     * 会员收银台
     */
    public static final int ACTION_TO_VIP_CASHIER = 130;
    /**
     * 小程序调用支付功能
     */
    public static final int ACTION_TO_COMMON_PAY_FOR_MINI_PROGRAM = 129;
    /**
     * 预请求收银台数据
     */
    public static final int ACTION_TO_PRE_REQUEST_CASHIER = 131;
    /**
     * 跳转支付页面选择支付方式、购买商品
     */
    public static final int ACTION_TO_COMMON_DO_PAY = 138;

    /**
     * 137 sits between 138 and 136. Together with 132–135 below, these fill the top of the range
     * in mixed order.
     */
    public static final int ACTION_TO_QIDIAN_PAY = 137;
    /**
     * 跳转至银行卡支付
     */
    public static final int ACTION_TO_BANK_CARD_PAY = 136;
    /**
     * 获取支付宝应用是否安装
     */
    public static final int ACTION_TO_ALI_INSTALLED = 132;
    /**
     * 跳转收银台界面
     */
    public static final int ACTION_TO_DO_PAY_CASHIER = 133;
    /**
     * 判断设备中是否安装微信客户端
     */
    public static final int ACTION_TO_WX_INSTALLED = 126;
    /**
     * 短VIP页面直接购买会员
     */
    public static final int ACTION_TO_SHORT_CASHIER = 135;

    /**
     * 134 is the last field declared but not the largest value. The first number above the used
     * block is 139, and taking it keeps every value in this class distinct.
     */
    public static final int ACTION_TO_DY_INSTALLED = 134;
}
