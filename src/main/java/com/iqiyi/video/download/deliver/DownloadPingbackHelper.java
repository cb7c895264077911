/*
 * Sends click statistics for the storage-cleanup panel. The public entry fills a
 * PingbackAltMessage with t "20" and the caller's rpage, block and rseat, logs them, and hands the
 * message to the deliver module inside a DeliverExBean constructed with 2000. The constants are
 * the rpage, block and rseat values that callers pass in.
 */
package com.iqiyi.video.download.deliver;

import android.content.Context;

import logging.Logger2;
import deliver.PingbackAltMessage;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.deliver.exbean.DeliverExBean;

/**
 * 下载模块增加的统计点：缓存方案面板
 */

public class DownloadPingbackHelper {
    private static final String TAG = "DownloadPingbackHelper";

    /*******************************************************************
     ****  缓存方案面板 点击统计 START
     *******************************************************************/
    public static final String RPAGE_DOWNLOAD_OPTION = "download_option";
    public static final String RPAGE_DOWNLOAD_HCZT = "download_hczt";

    public static final String BLOCK_KJBZ_DIALOG = "kjbz_dialog"; //空间不足弹框
    public static final String BLOCK_HCZT_DIALOG = "kjbz_hczt_dialog";

    public static final String RSEAT_KJBZ_LJQL = "kjbz_ljql"; //立即清理
    public static final String RSEAT_KJBZ_ZDL = "kjbz_zdl";
    public static final String RSEAT_KJBZ_YHZS = "kjbz_yhzs";
    public static final String RSEAT_KJBZ_HCZT_LJQL = "kjbz_hczt_ljql";
    public static final String RSEAT_KJBZ_HCZT_YHZS = "kjbz_hczt_yhzs";
    /*******************************************************************
     ****  缓存方案面板 点击统计  END
     *******************************************************************/


    private static void deliverClickPingback(Context context, PingbackAltMessage clickBean){
        // The deliver module is fetched on every send and is not cached.
        ICommunication moduleDataProvider = ModuleManager.getInstance().getDeliverModule();
        DeliverExBean bean = new DeliverExBean(2000, context);
        bean.mClickPingbackStatistics = clickBean;
        moduleDataProvider.sendDataToModule(bean);
    }

    /**
     * 发送缓存界面的点击统计。
     * @param context 上下文
     * @param rpage 页面
     * @param block 板块ID
     * @param rseat 点击按钮
     */
    public static void deliverClickPingbackForOfflineClean(Context context, String rpage, String block, String rseat) {
        Logger2.log(TAG, "空间清理-点击pingback");
        PingbackAltMessage clickBean = new PingbackAltMessage();
        // t is the same for every click sent here; only rpage, block and rseat vary.
        clickBean.t = "20";
        clickBean.rpage = rpage;
        clickBean.block = block;
        clickBean.rseat = rseat;
        Logger2.log(TAG, "rpage = " + rpage);
        Logger2.log(TAG, "block = " + block);
        Logger2.log(TAG, "rseat = " + rseat);
        deliverClickPingback(context, clickBean);
    }
}
