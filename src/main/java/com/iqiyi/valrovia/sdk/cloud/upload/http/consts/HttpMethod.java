/*
 * Standard HTTP request methods, one constant per verb.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.consts;

public enum HttpMethod {
	GET,
	HEAD,
	POST,
	DELETE,
	PUT,
	TRACE,
	OPTIONS
}
