// Stand-in for the Xiaomi push SDK's LoggerInterface (a phone maker's push service that is not
// served here): where the SDK writes its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg);

    void log(String msg, Throwable throwable);
}
