/*
 * Declares the contract for an object that exposes title, URL, description and cover URL, fetches
 * data for an album and TV id through a callback, and has init, stop and release hooks.
 */
package app.ai;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface DownloadController {

    String getTitle();

    String getUrl();

    String getDescription();

    String getCoverUrl();

    void fetchData(String albumId, String tvId, Map<String, String> cookies, Function2<? super Boolean, ? super AiProcessResult, Unit> callback);

    void stop();

    void init();

    void release();
}
