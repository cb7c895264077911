/*
 * Declares the Discovery module's calls: posting a comment, opening a slide-verify screen, pushing
 * message-list data or a single pushed message, refreshing a red-dot badge, and getting a share
 * Fragment. Each method carries a distinct id from 800 to 805 plus a SEND or GET type.
 */
package org.velreren.video.module.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import keep.KeepAnnotation;

import java.util.List;
import java.util.Map;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.bean.MsgDiscoveryInfo;
import org.velreren.video.module.icommunication.Callback;

/**
 * SEND is not limited to void methods here: onShowSlideVerifyActivity (801) is SEND yet returns a
 * boolean, while the only GET method (805) returns a Fragment.
 */
@ModuleApi(
        id = 230686720,
        name = "Discovery"
)
@KeepAnnotation
public interface IDiscoveryApi {
    /**
     * 发评论
     */
    @Method(
            id = 800,
            type = MethodType.SEND
    )
    void onShowComment(Context context, Map params, Callback callback);
    /**
     * 启动SlideVerifyActivity
     */
    @Method(
            id = 801,
            type = MethodType.SEND
    )
    boolean onShowSlideVerifyActivity(Context context, Map<String, String> params, Callback callback);

    /**
     * 发送信息栏数据
     */
    @Method(
            id = 802,
            type = MethodType.SEND
    )
    void notifyDiscoveryMsgInfoList(List<MsgDiscoveryInfo> list);

    /**
     * 发送信息栏单条推送消息
     */
    @Method(
            id = 803,
            type = MethodType.SEND
    )
    void notifyDiscoveryMsgInfoFromPush(MsgDiscoveryInfo msgDiscoveryInfo);

    /**
     * 切换消息提醒小红点
     */
    @Method(
            id = 804,
            type = MethodType.SEND
    )
    void refreshDiscoveryRedDot();

    /**
     * 获取信息栏拍摄分享Fragment
     */
    @Method(
            id = 805,
            type = MethodType.GET
    )
    Fragment getFeedShareFragment(Bundle params);

}
