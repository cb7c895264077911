/*
 * Unpacks a RemoteDebugRecord into op id, error number, message, response, SDK version and
 * environment, and passes them to RemoteDebugDeliver.send.
 */
package app.trace;

import app.delivery.RemoteDebugDeliver;
import app.stats2.RemoteDebugRecord;

public class MetricsCollector {
    public static void collect(RemoteDebugRecord remoteDebugRecord)
    {
        RemoteDebugDeliver.send(remoteDebugRecord.getOpid(), remoteDebugRecord.getErrno(), remoteDebugRecord.getErrmsg(), remoteDebugRecord.getResp(),
                remoteDebugRecord.getSdkVersion(),remoteDebugRecord.getEnvironment());
    }
}
