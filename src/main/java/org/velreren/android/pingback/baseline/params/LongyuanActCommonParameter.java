/*
 * Common-parameter appender that fills a pingback with shared identity, version, device and timing
 * fields. The values come from the current PingbackContext, DeviceId and PingbackParameters. Every
 * field goes through addParamIfNotContains, so values the caller already set are kept, and the
 * method always reports success.
 */
package org.velreren.android.pingback.baseline.params;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.context.PingbackParameters;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.video.DeviceId;

public class LongyuanActCommonParameter extends BaseCommonParameterAppender {

    @Override
    public boolean appendParameter(@NonNull Pingback pingback) {
        // Requires a non-null context, because its getters are called directly.
        PingbackContext context = PingbackManagerWrapper.getPingbackContext();
        // rn records the time of appending, while stime below is the pingback's creation time. The
        // two differ whenever appending happens after creation.
        String timeStr = String.valueOf(System.currentTimeMillis());
        pingback.addParamIfNotContains("p1", context.getP1())
                .addParamIfNotContains("u", context.getQiyiId())
                .addParamIfNotContains("pu", context.getUid())
                .addParamIfNotContains("v", context.getClientVersion())
                .addParamIfNotContains("rn", timeStr)
                .addParamIfNotContains("de", context.getSid())
                .addParamIfNotContains("hu", context.getHu())
                .addParamIfNotContains("mkey", context.getParamKeyPhone())
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", context.getMode())
                .addParamIfNotContains("ua_model", PingbackParameters.getUaModel())
                .addParamIfNotContains("qyidv2", context.getQyIdV2())
                .addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                .addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()));
        return true;
    }
}
