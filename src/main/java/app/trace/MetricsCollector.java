package app.trace;

import app.delivery.RemoteDebugDeliver;
import app.stats2.RemoteDebugRecord;

public class MetricsCollector {
    public static void collect(RemoteDebugRecord remoteDebugRecord)
    {
        RemoteDebugDeliver.send(remoteDebugRecord.getCategory(), remoteDebugRecord.getModule(), remoteDebugRecord.getTitle(), remoteDebugRecord.getContent(),
                remoteDebugRecord.getExtra(),remoteDebugRecord.getTag());
    }
}
