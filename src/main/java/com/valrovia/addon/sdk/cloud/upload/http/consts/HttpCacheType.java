package com.valrovia.addon.sdk.cloud.upload.http.consts;

/**
 * 缓存类型
 */
public enum HttpCacheType {

	/**
	 * 无缓存
	 */
	HTTP_CACHE_TYPE_NON,

	/**
	 * 普通缓存
	 */
	HTTP_CACHE_TYPE_NORMAL,

	/**
	 * 存储质量最小，体积最小的缓存
	 */
	HTTP_CACHE_TYPE_MIN,

	/**
	 * 存储质量最大，体积最大的缓存
	 */
	HTTP_CACHE_TYPE_MAX
}
