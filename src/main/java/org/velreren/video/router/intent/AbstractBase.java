package org.velreren.video.router.intent;

import java.util.List;

import org.velreren.video.router.utils.UrlUtils;

/**
 * A route target named by its URL (QYIntent): the URL and the parts the route table matches on,
 * its scheme, host and path segments.
 */
public abstract class AbstractBase implements IntentUrlSource {

    private final String mUrl;

    protected AbstractBase(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The URL's scheme, or null for an empty URL.
     */
    public String getScheme() {
        return UrlUtils.getScheme2(mUrl);
    }

    /**
     * The URL's host, or null for an empty URL or a relative one.
     */
    public String getHost() {
        return UrlUtils.getHost2(mUrl);
    }

    /**
     * The URL's path segments; empty for an empty URL.
     */
    public List<String> getPath() {
        return UrlUtils.getPathSegments2(mUrl);
    }
}
