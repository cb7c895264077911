/*
 * String keys that name navigation pages. NAVI_TYPE_LOHAS has the value "find", which differs from
 * NAVI_TYPE_DISCOVERY's "discovery", so pages must be compared by these values rather than by
 * constant names.
 */
package org.velreren.video.navigation.config;

public interface NavigationPageType {

    //首页
    String NAVI_TYPE_REC = "rec";
    //热点
    String NAVI_TYPE_HOT = "hot";
    //关注
    String NAVI_TYPE_FOLLOW = "follow";
    //vip
    String NAVI_TYPE_VIP = "vip";
    //视频
    String NAVI_TYPE_VIDEO = "video";
    //社区
    String NAVI_TYPE_FRIEND = "friend";
    //乐活
    String NAVI_TYPE_LOHAS = "find";

    //发现
    String NAVI_TYPE_DISCOVERY = "discovery";
    //我的
    String NAVI_TYPE_MY = "my";

    //导航主页，包括所有切换页面
    String NAVI_TYPE_NAV = "nav";

    //播放器
    String NAVI_TYPE_PLAYER = "player";

}
