/*
 * Lists the pay type codes, kept as numeric strings, that the VIP purchase pages support, and
 * groups them into fixed arrays per page and per region. Each array refers back to the single
 * constants, so changing one code's value changes it in every list that holds it. The private
 * constructor keeps the class a pure holder.
 */
package com.iqiyi.pay.vip.constants;

public class SupportVipPayTypes {

    private SupportVipPayTypes(){}
    //Vip开通页面默认要支持的paytypes
    public static final String PAYTYPE_ALI_SIGN = "84";
    public static final String PAYTYPE_WEIXIN_NEW = "64";
    public static final String PAYTYPE_WEIXIN_380 = "380";
    public static final String PAYTYPE_WEIXIN_SIGN = "65";
    public static final String PAYTYPE_SMS = "70";
    public static final String PAYTYPE_BAIDU_SDK_SIGN = "87";
    public static final String PAYTYPE_QY_WALLET = "88";
    public static final String PAYTYPE_QY_BANK = "95";
    public static final String PAYTYPE_QIDOU = "32";
    public static final String PAY_GOOGLE = "326";
    public static final String PAY_GOOGLE_SUBS = "327";
    public static final String PAY_PAL = "382";
    public static final String PAY_PAL_SIGN = "383";


    /**
     * Default VIP list of 13 codes. It differs from PAYMETHODS_VIP_FORSDK only by also holding
     * PAYTYPE_BAIDU_SDK_SIGN, PAY_GOOGLE and PAY_GOOGLE_SUBS.
     */
    public static final String[] PAYMETHODS_VIP = new String[]{PAYTYPE_ALI_SIGN, PAYTYPE_WEIXIN_NEW, PAYTYPE_WEIXIN_380, PAYTYPE_WEIXIN_SIGN,
        PAYTYPE_SMS, PAYTYPE_BAIDU_SDK_SIGN, PAYTYPE_QY_WALLET, PAYTYPE_QY_BANK, PAYTYPE_QIDOU, PAY_GOOGLE, PAY_GOOGLE_SUBS, PAY_PAL, PAY_PAL_SIGN};
    /**
     * Same order as PAYMETHODS_VIP with those three codes left out, 10 codes in all.
     */
    public static final String[] PAYMETHODS_VIP_FORSDK = new String[]{PAYTYPE_ALI_SIGN, PAYTYPE_WEIXIN_NEW, PAYTYPE_WEIXIN_380, PAYTYPE_WEIXIN_SIGN,
            PAYTYPE_SMS, PAYTYPE_QY_WALLET, PAYTYPE_QY_BANK, PAYTYPE_QIDOU, PAY_PAL, PAY_PAL_SIGN};
    //Vip开通页面默认要支持的paytypes(台湾专用)
    public static final String PAYTYPE_TW_VIP_TEL_SACCOUNT = "73"; //台湾--电讯Saccount
    public static final String PAY_TW_VIP_ZHI_FU_TONG = "310";     //台湾--支付通
    public static final String PAYTYPE_TW_VIP_CREDIT_CARD = "72";        //台湾--信用卡
    public static final String PAY_TW_VIP_CONVENIENCE_STORE = "302";

    public static final String PAYTYPE_TW_VIP_CREDIT_CARD_SIGN = "94"; //台湾--信用卡自动续订
    public static final String PAYTYPE_TW_VIP_TEL_SACCOUNT_SIGN = "93"; //台湾--电讯自动续订
    public static final String PAY_TW_VIP_ZHI_FU_TONG_AUTORENEW = "312";    //台湾--支付通自动续订

    /**
     * Nine codes: three one-off and three auto-renew regional codes, the convenience-store code,
     * then PAY_GOOGLE and PAY_GOOGLE_SUBS, the only two it shares with PAYMETHODS_VIP.
     */
    public static final String[] PAYMETHODS_VIP_TW = new String[]{PAYTYPE_TW_VIP_CREDIT_CARD,PAYTYPE_TW_VIP_TEL_SACCOUNT,  PAYTYPE_TW_VIP_CREDIT_CARD_SIGN, PAYTYPE_TW_VIP_TEL_SACCOUNT_SIGN, PAY_TW_VIP_CONVENIENCE_STORE, PAY_TW_VIP_ZHI_FU_TONG,
                                                                    PAY_TW_VIP_ZHI_FU_TONG_AUTORENEW, PAY_GOOGLE, PAY_GOOGLE_SUBS};

    public static final String  PAYTYPE_BAIDU = "48"; //百度外部钱包
    public static final String  PAYTYPE_ALIFASTPAY = "49"; //阿里快捷

    /**
     * Three-code list that pairs the two codes just above with PAYTYPE_WEIXIN_NEW from the main
     * VIP list.
     */
    public static final String[] PAYMETHODS_VIDEO_D_L = new String[] {PAYTYPE_ALIFASTPAY, PAYTYPE_BAIDU, PAYTYPE_WEIXIN_NEW};


    //台湾视频下载开屏,只支持"信用卡","电讯"免密码快捷支付
    public static final String[] PAYMETHODS_SINGLE_TW = new String[]{PAYTYPE_TW_VIP_CREDIT_CARD,PAYTYPE_TW_VIP_TEL_SACCOUNT, PAYTYPE_TW_VIP_CREDIT_CARD_SIGN, PAYTYPE_TW_VIP_TEL_SACCOUNT_SIGN};

    /**
     * This code and the ones below it appear in none of the arrays in this class.
     */
    public static final String PAYTYPE_WEIXIN = "55";

    public final static String  PAYTYPE_BAIDU_SDK = "78"; //百度内部钱包


    public static final String PAYTYPE_EXPCODE = "6"; //兑换码
    public static final  String PAYTYPE_BAIDU_2 = "2";
}
