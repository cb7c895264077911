/*
 * Declares what a pre-roll ad view must support on top of IBaseView: building its UI, refreshing
 * the countdown, ending the ad on demand, returning or swapping its CupidAD<PreAD> model, muting,
 * and hosting extra embedded views. The IAdInvoker passed to setAdInvoker is its link back to the
 * player.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

public interface IPreAdView extends IBaseView{
    /**
     * 初始化PreAd的UI
     */
    void initAdView();
    /**
     * 刷新广告倒计时时间
     */
    void updateAdCountTime();
    /**
     * 主动触发onPreAdEnd
     */
    void onPreAdEnd();

    /**
     * 获取CupidAD
     * @return
     */
    CupidAD<PreAD> getCupidAd();

    /**
     * 会员状态变化
     */
    @Override
    void memberStatusChange();

    /**
     * 设置IAdInvoker
     * @param iAdInvoker
     */
    void setAdInvoker(IAdInvoker iAdInvoker);

    /**
     * Takes only a package name; no other download detail reaches the view through this call.
     */
    void notifyPreAdDownloadStatus(String packageName);
    /**
     * 添加PreAd嵌入的View
     *
     * @param view
     * @param params
     */
    void addEmbeddedView(View view, RelativeLayout.LayoutParams params);
    /**
     * 设置静音
     *
     * @param mute
     * @param force
     */
    void setAdMute(boolean mute, boolean force);

    /**
     * updateAdModel
     *
     * @param cupidAD
     */
    void updateAdModel(CupidAD<PreAD> cupidAD);

}
