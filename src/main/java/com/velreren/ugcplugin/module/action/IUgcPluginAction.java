/*
 * Holds the numeric action ids that IUgcPluginApi attaches to its methods through the @Method
 * annotation.
 */
package com.velreren.ugcplugin.module.action;

import keep.KeepAnnotation;

/**
 * Ids in the 1000 range are used by the SEND methods of IUgcPluginApi, and ids in the 2000 range
 * by its GET methods.
 */
@KeepAnnotation
public final class IUgcPluginAction {

    /*销毁草稿
    *
    *
    * */
    public static final int ACTION_SEND_DELETE_DRAFT = 1001;

    /*
    * 短视频预处理
    *
    * */
    public static final int ACTION_SEND_PREPROCESS_VIDEO = 1002;

    /*
    * 是否通过发现入口创建的
    *
    * */
    public static final int ACTION_GET_INIT_FOR_EXPLORE = 2001;

    /*
    * 获取发现入口草稿
    *
    * */
    public static final int ACTION_GET_GET_EXPLORE_DRAFTS = 2002;

    /*
    * 获取视频信息
    *
    * */
    public static final int ACTION_GET_GET_VIDEO_INFO_OF = 2003;
}
