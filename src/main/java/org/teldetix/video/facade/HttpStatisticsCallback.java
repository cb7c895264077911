package org.teldetix.video.facade;

import org.velreren.net.HttpLog;
import org.velreren.net.performance.INetworkPerformanceCallback;
import org.velreren.net.performance.NetworkPerformanceEntity;

/** Network statistics callback of QYAppInitUtil's http setup: logs each finished request's outcome and timing. */
public class HttpStatisticsCallback implements INetworkPerformanceCallback {

    @Override
    public void onRequestEnd(NetworkPerformanceEntity entity) {
        if (entity == null || !HttpLog.DEBUG) {
            return;
        }
        HttpLog.d("request end url:%s success:%s total:%d ms dns:%d ms connect:%d ms canceled:%d",
                entity.getUrl(), entity.isSuccess(), entity.getTotalTime(), entity.getDnsTime(),
                entity.getConnectTime(), entity.getCanceled());
        if (entity.getException() != null) {
            HttpLog.d("request failed url:%s error:%s", entity.getUrl(), entity.getException());
        }
    }
}
