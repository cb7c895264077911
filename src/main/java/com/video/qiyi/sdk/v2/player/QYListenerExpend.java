package com.video.qiyi.sdk.v2.player;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.cupid.CupidAD;

/**
 * Base listener with empty defaults, so a subclass overrides only the callbacks it needs; every
 * method here does nothing on its own.
 */
public class QYListenerExpend {
    /**
     * ----------------广告相关------------------
     ********************************************
     */

    public static final int AD_TYPE_CODERATE = 0;

    /**
     * 返回广告数据
     * @param adType 默认0，对应 AD_TYPE_CODERATE 仅有一种类型
     * @param cupidAd 广告数据
     */
    @Deprecated
    public void onReadyAd(int adType, CupidAD cupidAd) {

    }

    /**
     * 返回广告数据源，失去焦点等操作
     * @param dataSource
     */
    public void onAdDataSourceReady(QYAdDataSource dataSource) {}

    /**
     * UI广告组件的点击事件监听
     * @param adType 广告类型 麻将UI 0，暂停广告 1
     */
    public void onAdsUIClickEvent(int adType) {

    }




    /**
     * ----------------播放提示------------------
     ********************************************
     */

    public static final int NETWORK_STATUS_OFF = 0;  //当前网络不可用
    /**
     * Network status codes are not ordered by speed: 4G is 5, after OTHER, so callers must compare
     * exact values, never ranges.
     */
    public static final int NETWORK_STATUS_MOBILE_3G = 1; //当前设备已连接3G
    public static final int NETWORK_STATUS_MOBILE_2G = 2; //当前设备已连接2G(1x2000)
    public static final int NETWORK_STATUS_WIFI = 3; //当前设备已连接WIFI
    /**
     * OTHER covers both an unrecognised network type and a state not yet known, so it cannot be
     * read as "connected".
     */
    public static final int NETWORK_STATUS_OTHER = 4; //当前设备已连接上的网络为：（1）客户端当前版本无法识别，或者（2）网络尚未可知
    public static final int NETWORK_STATUS_MOBILE_4G = 5; //当前设备已连接4G

    /**
     * 通用Tip请求回调
     * @param b 是否打开或关闭Tip
     * @param vType tip类别。0：普通vip，1：体育vip，2：轮播图vip
     */
    public void onRequestShowOrHideVipTip(boolean b, int vType) {

    }

    /**
     * 请求切换网络状态，需要Activity处理
     * @param b 是否打开或关闭Tip
     * @param status
     */
    public void onRequestShowOrHideNetStatusTip(boolean b, int status) {

    }

    /**
     * Only a show/hide flag is passed; the tip content is left to the overriding class.
     */
    public void onRequestShowOrHideSolveViaTips(boolean isShow) {

    }

    /**
     * ----------------业务相关------------------
     ********************************************
     */

    /**
     * 获取下一集的PlayData数据
     * @return 下一集的PlayData数据
     */
    public PlayData getNextVideoInfo(){
        // Null by default means no next episode; callers of the base class always get null.
        return null;
    }

    /**
     * 更新Activity的下一集内容
     */
    public void updateNextVideoInfo() {

    }

    /**
     * 开始播放
     */
    public void onStartMovie() {

    }

    /**
     * Empty by default, so errors are silently dropped unless a subclass overrides this.
     */
    public void onPlayerError(PlayerError error) {}

    public void updateLiveStatus(String status){

    }

    /**
     * Progress is an int in milliseconds.
     */
    public void onPlayProgressChange(int msec){

    }

    public void onConcurrentTip(boolean isTrylookFinish, String concurrentTip, boolean needShowInScreen){

    }

    public void onBigCoreCallbackUpdateLiveStatus(int whatEvent, String errorMsg) {

    }

    /**
     * --------------- 播放数据相关 -------------------
     ***************************************************
     */


    public void onCodeRateChanged(boolean isMaxRate){

    }

    /**
     * Raw audio buffer with its analysis values; the default ignores it.
     */
    public void onGetAudioData(int second, byte[] buffer, int retVal, double tone, double spectrum) {

    }

    /**
     * 提前试看结束后失败时回调接口供用户获取状态
     * expire ==1 试看结束 用户继续试看，从onHideControlPanel换到onShowToolBarPanel
     * expire ==0 试看开始
     * @param buyInfo 购买信息 类似接口 {"id":"","expState"：“1”，"expire":"0","unlock"："1"，...}
     */
    public void onSolveViaCompleted(BuyInfo buyInfo){

    }
    /**
     * Convert callbacks come as a set (progress, completed, error); overriding only one leaves the
     * others silent.
     */
    public void onConvertCompleted(String playUrl){

    }
    public void onConvertProgress(float progress){

    }
    public void onConvertError(String errorMsg){

    }

    /**
     * 开始转换杜比声音
     * @param type 转换后轨道类型 0-dolbyOff 1-dolbyOn 2-dolbyOnVip
     */
    public void onDolbyChanging(int type){

    }
    /**
     * 杜比声音转换成功
     * @param type 转换后轨道类型 0-dolbyOff 1-dolbyOn 2-dolbyOnVip
     * @param retCode  0-成功 1-转换失败,恢复上个音轨 2-转换失败,且上个音轨已完成转换
     */
    public void onDolbyChanged(int type,int retCode){

    }
    /**
     * 试看开始
     * 切换到当前、跳转到当前、点击【试看】
     * @param trialWatchingData  试看信息
     */

    public void onTrialWatchingStart(TrialWatchingData trialWatchingData){

    }
}
