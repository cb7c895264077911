package com.valrovia.addon.sdk.cloud.upload.http.consts;

/**
 * 请求方法
 * GET： 请求指定的页面信息，并返回实体主体。
		HEAD： 只请求页面的首部。
		POST： 请求服务器接受所指定的文档作为对所标识的 URI 的新的从属实体。
		PUT： 从客户端向服务器传送的数据取代指定的文档的内容。
		DELETE： 请求服务器删除指定的页面。
		TRACE： 追踪路径。
		OPTIONS： 允许客户端查看服务器的性能。
 */
public enum HttpMethod {
	
	/**
	 * Values follow the order listed above, except that DELETE comes before PUT. Code that relies
	 * on ordinal() depends on this order.
	 */
	GET, HEAD, POST, DELETE, PUT, TRACE, OPTIONS;

}
