package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.TraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.tracing.Trace;

/**
*页面性能数据是通过 页面耗时打点时的tag前缀 来识别。
 * tag前缀约定:
 *  H5页面: webview#*#
 *
 */
public class WebPageCollector {
    public static boolean collect(Trace trace) {
        boolean web = false;
        String tag = trace.getTag();
        // Example: "webview#*#home#*#42" gives the name "home" and the data "42".
        if (tag != null && tag.startsWith("webview#*#")) {
            AgentLog.debug(String.format("[web page start time]: %d ms", trace.getIntervalTime()));

            //从第一个#*#，到最后一个#*#之前为名称, 从最后一个#*#到结束为数据
            int tagFlag = "#*#".length();
            int indexOfFirstFlag = tag.indexOf("#*#");
            int indexOfLastFlag = tag.lastIndexOf("#*#");
            String webName = "";
            String webData = "";
            try {
                // With only one separator, the first and last index are equal, giving an empty
                // name and the rest as the data.
                webName = indexOfLastFlag >= indexOfFirstFlag + tagFlag ? tag.substring(indexOfFirstFlag + tagFlag, indexOfLastFlag) : "";
                webData = tag.substring(indexOfLastFlag + tagFlag);
                TraceDeliver.send(webName, webData, trace.getIntervalTime());
            } catch (Throwable e) {
            } finally {
                web = true;
            }
        }
        return web;
    }
}
