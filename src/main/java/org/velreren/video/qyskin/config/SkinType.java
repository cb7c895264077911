package org.velreren.video.qyskin.config;

/**
 * Skin sources, listed from the highest priority class down to the defaults.
 */
public enum SkinType {

    //高优先级的运营类
    TYPE_OPERATION_HIGH,
    //运营类
    TYPE_OPERATION,
    //商城基础类
    TYPE_IGOODS_BASIC,
    // 豪华 or 基础主题
    TYPE_THEME,
    //商城装扮类
    TYPE_IGOODS_ICON,
    //节日模式
    TYPE_HOLIDAY,
    //默认
    TYPE_DEFAULT,
    //默认-浅色模式导航栏
    TYPE_DEFAULT_NAV,
    //默认-深色模式导航栏
    TYPE_DEFAULT_DARK_NAV,
}
