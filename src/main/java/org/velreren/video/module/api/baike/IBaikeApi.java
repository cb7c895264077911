package org.velreren.video.module.api.baike;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import keep.KeepAnnotation;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.action.baike.IBaikeAction;
import org.velreren.video.module.icommunication.Callback;

/**
 * 百科模块api,同进程调用
 *
 */
@ModuleApi(id = 167772160, name = "baike")
@KeepAnnotation
public interface IBaikeApi {

    /**
     * 创建视频相关回调
     *
     * @param callback 播放器的回调
     * @return 百科的回调
     */
    @Method(id= IBaikeAction.ACTION_CREATE_VIDEO_INIT, type=MethodType.GET)
    Callback<String> onVideoInit(Callback<String> callback);


    /**
     * 右侧面板创建时相关回调
     *
     * @param callback 播放器的回调
     * @return 百科的回调
     */
    @Method(id= IBaikeAction.ACTION_CREATE_VIDEO_RIGHT_PANEL_INIT, type=MethodType.GET)
    Callback<String>  onVideoRightPanelInit(Callback<String> callback);

    /**
     * 显示百科UI
     * @param id 展示的页面id，即百科的id
     * @param params 其余参数
     */
    @Method(id= IBaikeAction.ACTION_SHOW_UI, type=MethodType.SEND)
    void onShowBaikeUI(String id, Bundle params);

    /**
     * 创建话题
     * @param activity 宿主activity
     * @param wallId  创建话题的id
     * @param callback 创建的回调
     */
    @Method(id= IBaikeAction.ACTION_CREATE_TOPIC, type=MethodType.SEND)
    void createTopic(Context activity, String wallId, IBaikeCreateTopicCallback callback);

    /**
     * 获取创建话题的回调
     * @return 返回创建话题的回调
     */
    @Method(id= IBaikeAction.ACTION_CREATE_TOPIC_CALLBACK, type=MethodType.GET)
    IBaikeCreateTopicCallback getCreateTopicCallback();

    /**
     * 隐藏图集面板
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_HIDE_GALLERY, type=MethodType.SEND)
    void hide(boolean isOrientationPortrait);

    /**
     * 隐藏百科的全部面板
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_HIDE_ALL_PANEL, type=MethodType.SEND)
    void hideAll(boolean isOrientationPortrait);

    /**
     * 隐藏百科中某一个Panel
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_HIDE_CURRENT_PANEL, type=MethodType.SEND)
    void hideCurrentPanel(boolean isOrientationPortrait);

    /**
     * 显示剧照面板
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_SHOW_GALLERY, type=MethodType.SEND)
    void showGallery(List<String> galleryList, String name, boolean isOrientationPortrait);


    @Method(id= IBaikeAction.ACTION_SHOW_GALLERY_PARMAMS, type=MethodType.SEND)
    void showGallery(List<String> galleryList, String id, String name);
    /**
     * 显示明星资料
     * @param name  明星资料组件
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_SHOW_STAR_SECONPAGE, type=MethodType.SEND)
    void showStarSecondPage(String name, boolean isOrientationPortrait);

    /**
     * 进入暂停状态
     */
    @Method(id= IBaikeAction.ACTION_PAUSE_VIDEO, type=MethodType.SEND)
    void pauseVideo();

    /**
     * 显示详情
     * @param name 详情组件的id
     * @param isOrientationPortrait 横竖屏状态
     */
    @Method(id= IBaikeAction.ACTION_SHOW_DETAIL_SECONPAGE, type=MethodType.SEND)
    void showDetailSecondPage(String name, boolean isOrientationPortrait);

    /**
     * 返回百科Fragment
     *
     * @param baikeType 组件类型
     * @param id        组件id
     * @return 百科所在的的fragment
     */
    @Method(id= IBaikeAction.ACTION_GET_FRAGMENT, type=MethodType.GET)
    Fragment getBaikeFragment(int baikeType, String id);

    /**
     * 显示或隐藏百科
     * @param isShow 是否显示百科
     * @param isForcePushPlayer 是否通知播放器
     */
    @Method(id= IBaikeAction.ACTION_SHOW_PANEL, type=MethodType.SEND)
    void notifyShowPanel(String isShow,boolean isForcePushPlayer);

    /**
     * 获取分享弹框，使用分享接口传入的参数
     *
     * @param activity        宿主Activity
     * @param shareScene      分享场景
     * @param imageUrl        分享图
     * @param title           分享标题
     * @param subTitle        分享图下的文字
     * @param downloadUrl     数据数据的下载链接
     * @param downloadFileKey 数据文件的存储名称
     * @param biItem          分享按钮点击后，H5视图，客户端的water_fall事件
     * @return 单个组件分享的弹框
     */
    @Method(id= IBaikeAction.ACTION_GET_SHARE_DIALOG, type=MethodType.GET)
    Fragment getShareDialog(Context activity, String shareScene, String imageUrl, String title, String subTitle, String downloadUrl, String downloadFileKey, String biItem);


    /**
     * @param isShow 百科图标是否被点击
     * @param title  播放器标题
     */
    @Method(id= IBaikeAction.ACTION_NOTIFY_BAIKE_PLAYER_VISIBLITY_CHANGED, type=MethodType.SEND)
    void notifyBaikePlayerVisibilityChanged(boolean isShow, String title);


    /**
     * 获取本地草稿
     * @param wallId 百科组件id
     * @return 草稿内容
     */
    @Method(id= IBaikeAction.ACTION_GET_DRAFT_FROM_DB, type=MethodType.GET)
    List<String> getDraftFromDb(String wallId);

    /**
     * 是否存在失败的数据
     * @param wallId 百科组件id
     * @return 是否存在失败的数据
     */
    @Method(id= IBaikeAction.ACTION_GET_POST_FAILED_FROM_DB, type=MethodType.GET)
    boolean hasFailedPost(String wallId);

    /**
     * 页面是否可以弹出
     * @param fragment 所在页面
     * @return 是否可以弹出
     */
    @Method(id= IBaikeAction.ACTION_CAN_POPUP, type=MethodType.GET)
    boolean canPopup(Fragment fragment );

    /**
     * 通知播放器右侧面板
     * @param params 通知参数
     */
    @Method(id= IBaikeAction.ACTION_NOTIFY_TO_PALYER, type=MethodType.SEND)
    void notifyActionPlayerRightPanel(String params);




}
