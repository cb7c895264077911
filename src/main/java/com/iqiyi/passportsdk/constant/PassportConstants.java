/*
 * Gathers the passport sdk's shared constant values in one class with no methods: string keys,
 * server result codes kept as strings, page addresses, int request and dialog codes, and a long
 * prefetch timeout. Callers read them directly as static members, so the class needs no instance.
 */
package com.iqiyi.passportsdk.constant;

public class PassportConstants {
    public static final String ANDROID_NATIVE = "android_native";

    public static final String PAGE_ACTION = "page_action_vcode";
    public static final String AUTHCOOKIE = "authcookie";//cookie
    public static final String PSDK_AUTHCOCE = "authCode";//authcode
    public static final String PHONENUM = "phoneNumber";//phone number
    public static final String PHONE_AREA_CODE = "areaCode";//the country Code the phone number comes from
    public static final String kEY_PAGE_ACTION_PRIMARY = "page_action_primary";//primary device
    /**
     * Result codes are strings, so match them against parsed values with equals rather than with
     * identity.
     */
    public static final String CODE_A00000 = "A00000";
    public static final String CODE_A00301 = "A00301";
    public static final String CODE_G00000 = "G00000";
    //复用各处接口:验证码（相互转跳有）
    public static final String CODE_P00180 = "P00180";//用户太频密
    public static final String CODE_P00181 = "P00181";//验证码获取次数太多
    public static final String CODE_A00001 = "A00001";//请求失败
    public static final String CODE_P01100 = "P01100";//账号未使用渠道手机号注册
    public static final String CODE_P00223 = "P00223";
    public static final String CODE_P00225 = "P00225";
    public static final String CODE_P00600 = "P00600";
    public static final String CODE_A00005 = "A00005";

    //login
    public static final String CODE_P00159 = "P00159";//account not exist
    public static final String CODE_P01118 = "P01118";//stealing Account Exception
    public static final String CODE_P01119 = "P01119";//device unknow More than a week
    public static final String CODE_P00183 = "P00183";//new device inspect

    //reset pwd
    public static final String CODE_P00182 = "P00182";

    /**
     * 本机号一键登录相关错误码
     */
    public static final String NEWDEVICE_NEED_VERIFY_PHONE = "P00801";
    public static final String NEWDEVICE_NEED_VERIFY_H5 = "P00803";
    public static final String MUST_VERIFY_PHONE = "P00807";
    public static final String NEED_ENTER_VCODE = "P00107";
    public static final String ACCOUNT_PROTECT_NOTINLIST = "P00908";

    /**
     * The page addresses in this class mix schemes: MDEVICE and VCURL use https, and the rest use
     * http.
     */
    public static final String FEEDBACK_URL = "http://feedback.videosite.example/f/b/s.html"; //反馈页面
    /**
     * The bind and change email pages share one address and query, and differ only in the value of
     * the f parameter.
     */
    public static final String H5BINDEMAIL = "http://m.videosite.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL";//绑定邮箱
    public static final String H5CHANGEEMAIL = "http://m.videosite.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL";//修改邮箱
    public static final String USER_EMAIL = "email";
    public static final String IS_OPEN_LOGOUT_REQUEST = "is_open_logout";
    /**
     * ICON, GENDER, SELF_INTRO and BIRTHDAY lack final, unlike the keys around them. They are
     * therefore not compile-time constants, cannot serve as switch case labels, and can be
     * reassigned at run time.
     */
    public static String ICON = "ICON";
    public static final String NICK = "NICK";
    public static String GENDER = "GENDER"; //性别 字段
    public static String SELF_INTRO = "SELF_INTRO"; //自拟签名 字段
    public static String BIRTHDAY = "BIRTHDAY"; //生日 字段

    public static final int MAX_NICKNAME_NUM = 30;

    //判断新设备需要跳转到二次验证页面
    public static final String IS_BASELINE = "isBaseLine";
    public static final String IS_SET_MAIN_DEVIDE = "isSetPrimaryDevice";
    public static final String IS_MAIN_DEVICE_CHANGE_PHONE = "isMdeviceChangePhone";//网络服务器判断是主设备

    public static final String MDEVICE = "https://www.videosite.example/kszt/mainDevice.html";//安全设备列表
    public static final String SAOYISAO = "http://www.videosite.example/kszt/saoyisao.html";//扫一扫
    public static final String LOGIN_HISTORY = "http://m.videosite.example/m5/security/location.html?isHideNav=1";//登录记录

    public static final String AUTH_H5_ACCESS_TOKEN = "passport_access_token";
    public static final String AUTH_H5_REFRESH_TOKEN = "passport_refresh_token";
    public static final String AUTH_H5_EXPIRES_IN = "passport_expires_in";
    public static final String AUTH_H5_SAVE_TIME = "passport_save_time";

    /**
     * Holds the same value as CODE_P00182, so a check against either name matches the same server
     * code.
     */
    public static final String ACCOUT_LOGIN_DIS_ALLOW_ALTER = "P00182";//账号登录情况只能修改手机号
    public static final String INSPECT_API_VERSION = "1.1";
    //接口v2---start
    public static final String INSPECT_SECOND_TOKEN = "secondToken";
    public static final String KEY_INSPECT_FLAG = "KEY_INSPECT_FLAG";
    public static final String FROM_SECOND_INSPECT = "from_second_inspect";
    public static final String FROM_SECOND_INSPECT_ACTION = "from_second_inspect_action";

    /**
     * The value ends with a slash, so a path appended to it needs no leading separator.
     */
    public static final String PASSPORT_SWITCH_URL_INFO = "http://static-s.videosite.example/sdks/";
    //接口v2---end
    public static final String IS_AlREADY_SHOW_REGISTER_DIALOG = "is_already_show_register_dialog";
    public static final String VCURL = "https://qcaptcha.videosite.example";

    /**
     * The dialog types are 1 and 2, while DIALOG_REMOVE_MOBILE_LOGIN sits apart at 20001, so the
     * three values never collide.
     */
    public static final int DIALOG_REMOVE_MOBILE_LOGIN = 20001;//弹登录退出框
    public static final int DIALOG_TYPE_PUSH_LOGOUT = 1;
    public static final int DIALOG_TYPE_MOBILE_LOGIN = 2;
    // 指纹识别start
    public static final String FINGER_SET_RESULT_SUCCESS = "FINGER_SET_RESULT_SUCCESS";// 指纹识别-手机指纹设置成功
    public static final String FINGER_SET_RESULT_FAILED = "FINGER_SET_RESULT_FAILED";// 指纹识别-手机指纹设置失败
    public static final String FINGER_AUTO_SHOW_DIALOG = "FINGER_AUTO_SHOW_DIALOG";// 是否自动弹出指纹设置框
    public static final String KEY_FINGER_RECEIVER_RESULT = "KEY_FINGER_RESULT";// 广播接收结果
    public static final String KEY_FINGER_FROM = "KEY_FINGER_FROM";// 跳向指纹设置页面来源
    public static final String KEY_FINGER_PHONE_NUM = "KEY_FINGER_PHONE_NUM";// 加密的手机号，指纹登录后回调的时候需要提供的参数
    public static final String KEY_FINGER_USER_ID = "KEY_FINGER_USER_ID";// userId，第二次验证身份的时候回用到
    public static final String KEY_FINGER_ALREADY_REGISTER = "KEY_FINGER_ALREADY_REGISTER";// 是否有注册指纹
    /**
     * The slide and register request codes form one consecutive block from 30000 to 30003.
     * REQUEST_PREMISSION_LOGOUT_WRITE at 50000 lies outside that block, so all of these request
     * codes stay distinct from one another.
     */
    public static final int FINGE_SET_LOGIN_SLIDE_REQUEST = 30000;// 指纹设置页面进入滑块请求
    public static final int FINGE_AUTH_LOGIN_SLIDE_REQUEST = 30001;// 指纹验证登录页面进入滑块请求
    public static final int VALUE_FINGER_ALREDY_CHECKED = 30002;// 标志位，指纹设置页面是否需要验证指纹
    public static final int ACTION_INSPECT_REGISTER_SLIDE = 30003;// 注册页面进入滑块请求标识
    // 指纹识别end

    public static final int GET_INFO_FROM_BAIDU_SDK = 1; // 从百度SDK获取信息，自动填充标识位
    public static final int SYNC_INFO_FOR_BAIDU_SDK = 2; // 同步信息标识位

    public static final int REQUEST_PREMISSION_LOGOUT_WRITE = 50000;//申请内存卡读写权限返回码

    //Constants for lite for upload file
    public final static String LITE_KEY_IMG_URL = "lite_key_url";//头像

    /**
     * The timeout is declared long, so int arithmetic that uses it widens to long.
     */
    public final static long PREFETCH_PHONE_TIMEOUT = 3000;//一键登录取号超时
}
