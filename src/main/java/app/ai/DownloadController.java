package app.ai;

import app.util2.UnitValue;

import java.util.Map;

import functions.Function2;

/**
 * Contract for a download source: metadata getters, an async fetch, and a lifecycle of init, stop
 * and release.
 */
public interface DownloadController {

    String getTitle();

    String getUrl();

    String getDescription();

    String getCoverUrl();

    /**
     * Result arrives through the callback as a success flag plus an AiProcessResult rather than as
     * a return value.
     */
    void fetchData(String albumId, String tvId, Map<String, String> cookies, Function2<? super Boolean, ? super AiProcessResult, UnitValue> callback);

    void stop();

    void init();

    void release();
}
