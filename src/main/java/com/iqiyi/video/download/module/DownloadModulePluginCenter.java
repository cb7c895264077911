/*
 * Starts the BI plugin by putting its id on an intent, attaching it to a plugin-center request
 * bean and sending that to the host-process module. Callers may send it at once or after a delay
 * scheduled on JobScheduler2, two minutes normally and five on devices configured as low
 * performance.
 */
package com.iqiyi.video.download.module;

import android.content.Context;
import android.content.Intent;

import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

public class DownloadModulePluginCenter {

    private static final String TAG = "DownloadModulePluginCenter";
    /**
     * Delays in milliseconds: 120000 and 300000.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * 启动BI插件
     */
    public static void tryStartBIPlugin() {
        ICommunication<PluginCenterExBean> pluginCenterModule = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean pluginCenterExBean = PluginCenterExBean.obtain(105);
        Intent intent = new Intent();
        // The plugin to start is named only by the "plugin_id" extra; the bean carries the intent
        // as startIntent.
        intent.putExtra("plugin_id", "tv.pps.bi.biplugin");
        pluginCenterExBean.startIntent = intent;
        pluginCenterModule.sendDataToHostProcessModule(pluginCenterExBean);
    }

    public static void tryStartBIPlugin(Context context, boolean needDelay) {
        if (needDelay) {
            long delay = TWO_MINUTES;
            if (DeviceUtil.isLowPerfByConfig(context)) {
                //如果是差机则时延5分钟
                delay = FIVE_MINUTES;
            }
            // The job is tagged with TAG; on a low-performance device it runs after 300000 ms,
            // otherwise after 120000 ms.
            JobScheduler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryStartBIPlugin();
                }
            }, delay, TAG);
        } else {
            tryStartBIPlugin();
        }
    }
}
