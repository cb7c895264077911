/*
 * Decides whether a request is excluded from network monitoring. It checks, in order: the splash
 * gate, the start state and switches, a random sampling draw, and finally the monitor whitelist.
 */
package com.velreren.qyapm.agent.android.filter;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.log.Logger;

import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.Request;

public class NetworkMonitorFilter implements Filter {
    /**
     * Each instance keeps its own generator, which is reused for every sampling draw.
     */
    private Random mRandom = new Random();

    //----------------------------------------------------------------
    // 请求域名白名单过滤器
    //----------------------------------------------------------------
    @Override
    public boolean filter(Request request) {
        // 启动页启动后才开启网络监控功能
        if (!QyApm.hasEnterSplash()) {
            // d2 is the only Logger method that actually writes output.
            Logger.d2("has not enter splash");
            return true;
        }
        boolean isFilter = !QyApm.isStarted()
                || !QyApm.isQyapmSwitch()
                || !QyApm.isNetworkMonitorSwitch()
                || QyApm.getNetworkMonitorSamplingRate() == 0;
        if (!isFilter) {

            // 按采样比例过滤
            int sr = mRandom.nextInt(QyApm.getNetworkMonitorSamplingRateBase());
            isFilter = sr >= QyApm.getNetworkMonitorSamplingRate();
            if (!isFilter) {
                String url = request.url().toString();
                boolean hit = false;
                // Any exception thrown while reading or iterating the whitelist is swallowed. hit
                // then keeps its value so far, so a failure before any match excludes the request.
                try {
                    for (Pattern pattern : QyApm.getNetworkMonitorWhiteList()) {
                        if (pattern.matcher(url).find()) {
                            hit = true;
                            break;
                        }
                    }

                } catch (Exception e) {
                }
                isFilter = !hit;
            }
        }
        return isFilter;
    }
}
