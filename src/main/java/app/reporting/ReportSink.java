/*
 * Defines the back end that ReportHub hands each message to, with or without a parameter map.
 */
package app.reporting;

import java.util.Map;

import callback3.StringCallback;

/**
 * Internal helper for sending reports
 */
public interface ReportSink {
    void sendWithParams(String message, Map<String, String> params, StringCallback callback);

    void send(String message, StringCallback callback);
}
