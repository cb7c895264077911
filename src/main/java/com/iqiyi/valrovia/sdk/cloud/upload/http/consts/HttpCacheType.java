/*
 * Cache-level choices, with ordinals in declaration order, so NORMAL comes before MIN.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.consts;

public enum HttpCacheType {
	HTTP_CACHE_TYPE_NON, HTTP_CACHE_TYPE_NORMAL,
	HTTP_CACHE_TYPE_MIN,
	HTTP_CACHE_TYPE_MAX
}
