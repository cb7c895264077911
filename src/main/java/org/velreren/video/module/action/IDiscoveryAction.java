/*
 * Integer action codes 800 through 805 for discovery-page requests such as comments, slide
 * verification and red-dot updates; as static final int constants, they are inlined into callers
 * at compile time.
 */
package org.velreren.video.module.action;

import keep.KeepAnnotation;

@KeepAnnotation
public class IDiscoveryAction {

    public static final int ACTION_SHOW_COMMENT = 800;

    public static final int ACTION_SHOW_SLIDE_VERIFY_ACTIVITY = 801;
    /**
     * 获取初始化所有的红点消息列表
     */
    public static final int ACTION_DISCOVERY_GET_INIT_REDDOT_MSG_INFO_LIST = 802;
    /**
     * 通知发现页更新某条消息的红点属性
     */
    public static final int ACTION_DISCOVERY_NOTIFY_NEW_REDDOT_INFO = 803;

    /**
     * 更新tab上的红点属性动作
     */
    public static final int ACTION_NOTIFY_TAB_REFRESH_REDDOT = 804;

    /**
     *  获取FeedShareFragment
     */
    public static final int ACTION_GET_FEED_SHARE_FRAGMENT = 805;
}
