package com.iqiyi.passportsdk.external;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

/**
 * UI configuration supplied by the host APP to passport.
 */

public interface IUIConfig {

    /**
     * Packed ARGB int, not a resource id.
     */
    @ColorInt int getLoadingCircleColor(); //主UI：loadingDialog循环样式颜色.

    Drawable getLogoDrawable(); //logo图片
    /**
     * True opens the main UI on SMS login instead of password login.
     */
    boolean isSmsLoginDefault(); // 主UI： 默认是否是短信登录

    boolean isOpenEditPwd(); // 是否开启重置密码功能
    boolean isOpenMasterDevice(); // 是否开启主设备功能
    boolean isOpenAccountProtect(); // 是否开启账号保护功能
    boolean isOpenEditPhone(); // 是否开启修改绑定第一个手机号功能
    boolean isOpenEditEmail(); // 是否开启账号限制情况下的修改绑定邮箱的功能
    boolean isOpenAppealSys(); // 是否开启申诉功能

    /**
     * 主UI ： 登录底页视频上的协议文本
     *
     * @return
     */
    boolean showLoginProtect();

    /**
     * showLogout 须知页面
     */
    boolean isShowSafePageLogout();

    /**
     * 频道设置顶部显示标题
     */
    String getTitleTextColor();

    /**
     * 频道设置底部设置按钮深色
     */
    String getButtonTextColorDark();

    /**
     * 频道设置底部设置按钮浅色
     */
    String getButtonTextColorLight();

    /**
     * True lets the user skip the set-password step.
     */
    boolean isShowSkipSetpassword();//获取是否能跳过设置密码

    boolean isShowRegisterProtocol();//获取是否需要注册协议

    String getTopbarBackgroudColor();// 顶栏背景颜色
    String getPageBackgroudColor();//页面背景颜色

    String getTextColorLevel1(); // 地址部分引用、注册协议等处需要
    String getTextColorLevel2(); // 地址部分引用标题、修改邮箱手机文本、设备二次验证失败等处需要
    String getTextColorLevel3();// 地址部分引用摘要说明等处需要

    String getTextColorPrimary(); // 修改邮箱手机的返回按钮文字颜色和协议点击颜色、修改邮箱手机注销帐户说明
    String getTextColorWarning(); // 修改邮箱手机注册协议等处需要

    String getDevideLineColorEntrance(); // 帐户部分分区横线颜色
    String getDevideLineColorPage();// 地址部分一些分区横线颜色
    String getDevideLineColorVertical();// 竖线颜色

    boolean isShowFeedback();//是否展示反馈
    boolean isShowHelpFeedback();//是否展示帮助
    boolean isShowForgetPassword();//获取是否能忘记密码
    boolean isShowEditBirthday(); // 是否开放生日修改入口
    boolean isShowEditSign(); // 是否开放签名修改入口
    boolean isShowEditAvatar(); // 是否开放头像修改入口
    boolean isShowEditNickName(); // 是否开放昵称修改入口
    boolean isShowEditGender(); // 是否开放性别修改入口
    /**
     * True sends the user to the modify-info page after register; false sends them to the
     * complete-info page.
     */
    boolean isToModifyPersonalInfoAfterRegister();// 控制注册后走完善信息页，还是走修改信息页
}
