/*
 * Declares the add_download module contract under module id 159383552: an interface whose methods
 * each carry a numeric method id and a GET or SEND type. Many calls that manage a download prompt
 * take an int padding as their key: showDownloadPanel, dismiss, release, reset, hasPopupWindow,
 * newPopupWindow, setDownloadHandler, removeDownloadHandler, updateBannerCacheAd and two show
 * overloads. So a caller must pass the same padding to each call that should address the same
 * prompt. Every GET method returns a value. The SEND methods return void, apart from
 * clickDownload, which returns a boolean. Each overload of show and startOuterActivity carries its
 * own method id.
 */
package org.velreren.video.module.api.adddownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

import keep.KeepAnnotation;

import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.basecard.v3.data.component.Block;

/**
 * The module id and name apply to the whole interface, and the per-method ids below are scoped
 * inside it.
 */
@ModuleApi(id = 159383552, name = "add_download")
@KeepAnnotation
public interface IAddDownloadApi {
    /**
     * this method will create the panel view
     */
    @Method(id = 1001, type = MethodType.GET)
    Object createPanelUI(Activity activity, int type, boolean needGifLoading);

    /**
     * this method will create the PPC panel view
     */
    @Method(id = 1018, type = MethodType.GET)
    Object createPPCPanelUI(Activity activity, int type, boolean needGifLoading, final View.OnClickListener clickListener);

    /**
     * 显示下载提示
     */
    @Method(id = 1002, type = MethodType.SEND)
    void showDownloadPanel(Activity activity, int type, int padding,
                           IDownloadPanelEventListener listener, Bundle bundle);

    /**
     * 删除下载监听
     */
    @Method(id = 1003, type = MethodType.SEND)
    void removeDownloadHandler(int padding);

    /**
     * 根据padding隐藏
     */
    @Method(id = 1004, type = MethodType.GET)
    boolean dismiss(int padding);

    /**
     * 根据padding 删除
     */
    @Method(id = 1008, type = MethodType.GET)
    boolean release(int padding);

    /**
     * 显示canNotDownload的提示
     */
    @Method(id = 1005, type = MethodType.SEND)
    void show(String reason, int sysErrCode);

    /**
     * 造成不能下载的日志
     */
    @Method(id = 1016, type = MethodType.GET)
    String getCanNotDownloadLog();

    /**
     * 当前下载提示是否已经创建
     */
    @Method(id = 1013, type = MethodType.GET)
    boolean hasPopupWindow(int padding);

    /**
     * 点击下载图窗
     */
    @Method(id = 1017, type = MethodType.SEND)
    boolean clickDownload(Activity activity, Block block);

    /**
     * 更新banner缓存广告数据
     */
    @Method(id = 1007, type = MethodType.SEND)
    void updateBannerCacheAd(int padding, CupidAD<BannerCommonAD> bannerCupidAD);

    /**
     * Carries a state code, a percent value and an untyped Object payload. The receiver gets only
     * Object and must check its runtime type before using it.
     */
    @Method(id = 1006, type = MethodType.SEND)
    void onExterEvent(int state, int percent, Object object);

    @Method(id = 1020, type = MethodType.SEND)
    void requestDownloadInit();

    /**
     * Returns the size for one tvId as a long, so the value is not bounded by the int range.
     */
    @Method(id = 1020, type = MethodType.GET)
    long getVideoSize(String tvId);
    /**
     * 显示单选提示
     */
    @Method(id = 1015, type = MethodType.SEND)
    void showSingleRateDownload(String videoId, List<FenleNex> rateList, boolean isOnlyPPCAd, Block block, int direction);

    /**
     * 启动程序
     */
    @Method(id = 1014, type = MethodType.SEND)
    void startOuterActivity(Context activity, String downloadUrl, String sc,String pingbackStr, Bundle bundle, boolean isGreen);

    /**
     * 启动程序
     */
    @Method(id = 1009, type = MethodType.SEND)
    void startOuterActivity(Context activity, String downloadUrl, String sc, String pingbackStr, boolean isGreen);

    /**
     * This show overload is keyed by padding and takes a description, a button text and a from
     * string. The overload at id 1019 keeps the same first three arguments but takes a Bundle in
     * place of from.
     */
    @Method(id = 1011, type = MethodType.SEND)
    void show(int padding, String desc, String btn, String from);

    /**
     * Takes the hosting Activity together with the padding key. hasPopupWindow at id 1013 answers
     * by that same key.
     */
    @Method(id = 1012, type = MethodType.SEND)
    void newPopupWindow(Activity activity, int padding);

    @Method(id = 1010, type = MethodType.SEND)
    void reset(int padding);

    /**
     * Matches the id 1011 overload in its padding, desc and btn arguments, and takes a Bundle for
     * further values instead of a from string.
     */
    @Method(id = 1019, type = MethodType.SEND)
    void show(int padding, String desc, String btn, Bundle bundle);

    /**
     * Pairs by name and by key with removeDownloadHandler at id 1003, so both calls must use the
     * same padding value.
     */
    @Method(id =1022, type = MethodType.SEND)
    void setDownloadHandler(int padding);
}
