/*
 * Decides whether a request counts toward network flow statistics, and reports which whitelist
 * pattern let it through. A request is excluded outright when the agent is not started or either
 * switch is off. Otherwise it is kept only if some pattern from QyApm's flow whitelist is found in
 * the full URL. The result travels back as a FilterResult.
 */
package com.velreren.qyapm.agent.android.filter;

import com.velreren.qyapm.agent.android.QyApm;

import java.util.regex.Pattern;

import okhttp3.Request;

public class NetworkFlowFilter {

    //----------------------------------------------------------------
    // 流量监控域名白名单过滤器
    //----------------------------------------------------------------
    public FilterResult filter(Request request) {
        // Any one of the three disabled states excludes the request without reading its URL.
        boolean isFilter = !QyApm.isStarted()
                || !QyApm.isQyapmSwitch()
                || !QyApm.isNetworkFlowSwitch();
        String matchRule = null;
        if (!isFilter) {
            String url = request.url().toString();
            boolean hit = false;
            for (Pattern pattern : QyApm.getNetworkFlowWhiteList()) {
                if (pattern.matcher(url).find()) {
                    matchRule = pattern.pattern();
                    hit = true;
                    break;
                }
            }
            // The flag ends up false only when a pattern matched, and in that case re holds that
            // pattern's source text.
            isFilter = !hit || matchRule == null;
        }
        return new FilterResult(isFilter, matchRule);
    }

    //########################################################################
    // 内部类
    //########################################################################
    public static class FilterResult {

        public boolean flag;
        public String re;

        public FilterResult(boolean flag, String re) {
            this.flag = flag;
            this.re = re;
        }
    }

}
