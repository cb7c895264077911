package org.velreren.android.video.ui.account;

/**
 * Account page identifiers. Code that stores or compares ordinal() values would shift if entries
 * are reordered or inserted, so new entries are safest appended at the end.
 */
public enum UiId {
    //login partly pages
    LOGIN_PHONE,
    LOGIN_SMS,
    LOGIN_MAIL,
    LOGIN_REPWD,
    LOGIN_RESMS,
    LOGIN_RESNS,

    LOGIN_QR_CODE,
    LOGIN_MOBILE,
    VERIFY_QR_CODE,


    //验证码
    VERIFY_SMS_CODE, //短信校验
    VERIFY_SMS_CODE2, //短信校验
    VERIFY_UP_SMS,//上行短信校验

    VERIFY_DEVICE,//新设备校验
    VERIFY_DEVICE_H5,

    //关于第三方登录
    UNDERLOGIN, //登录器
    SNSBIND, //第三方登陆绑定手机
    SNSLOGIN, //第三方登陆 根据昵称选择登陆的账号
    SNSBINDLIST, //一个设备绑定多个手机

    //注册
    REGISTER,//注册
    BIND_PHONE_NUMBER,//绑定手机

    PRIMARYDEVICE,//设置首选设备
    PHONENUMBER,//修改手机号

    //个人信息
    EDIT_PERSONAL_INFO,//个人信息

    //修复密码
    SETTING_PWD,//密码校验
    BAIDU_LOGIN,//百度账号登录

    BIND_PHONE_H5,
    CHANGE_PHONE, //更换手机

    ACCOUNT_PROTECT, //账号保护
    ONLINE_DEVICE,
    ONLINE_DETAIL,
    DEVICE_DETAIL,
    SAFE_DEVICE_DELETE, //删除不可信设备

    //修改密码、忘记密码、 通过手机，邮箱找回密码、
    MODIFY_PWD_ENTRANCE, //修改密码、忘记密码方式选择
    MODIFY_PWD_PHONE,//手机号找回密码
    MODIFY_PWD_EMAIL,//邮箱找回密码
    MODIFY_PWD_SENT,//提交发送邮件请求
    VERIFY_EMAIL_CODE,//邮箱验证码验证页
    MODIFY_PWD_APPLY,


    //phone verification pages
    VERIFICATION_PHONE_ENTRANCE,
    VERIFICATION_PHONE_SETPWD,
    TRUST_DEVICE,
    VERIFY_PHONE_NUM,
    INSPECT_SAFE_PAGE,

    //修改昵称界面
    EDIT_NICKNAME_INFO_PAGE,
    //修改简介界面
    EDIT_SELFINTRO_PAGE,
    //青少年模式申诉页
    YOUTH_APPEAL_PAGE,
    //青少年一级页
    YOUTH_VERIFY_PAGE,

    //3方绑定手机
    THIRD_ACCOUNT_BIND,
    //绑定手机(新)
    CHANGE_BIND_PHONE_PAGE,
    //二验
    LOGIN_SECOND_VERIFY_NEW,
    LOGIN_OR_PLAYER_VERIFY_PAGE,
    //授权管理页
    AUTH_APP_LIST_PAGE,
    //注销账号页
    ACCOUNT_LOGOUT_PAGE,
    //手机号设置成功页
    PHONE_SETTING_SUCCESS,
    //手机短信校验页
    PHONE_VERIFY_SMS
}
