/*
 * Answers each of the four callbacks it overrides by writing one debug log line with the URL and
 * nothing more; error logs only the URL and drops the throwable, so no stack trace is recorded
 * here.
 */
package org.velreren.video.router.callback;

import android.content.Context;

import keep.KeepAnnotation;

import org.velreren.video.router.utils.RouterLog;

@KeepAnnotation
public class SimpleRouteCallBack implements IRouteCallBack {

	@Override
	public void afterOpen(Context context, String url) {
		RouterLog.debug("SimpleRouteCallBack ->afterOpen:%s", url);
	}

	@Override
	public void beforeOpen(Context context, String url) {
		RouterLog.debug("SimpleRouteCallBack ->beforeOpen:%s", url);
	}

	@Override
	public void error(Context context, String url, Throwable e) {
		RouterLog.debug("SimpleRouteCallBack ->error:%s", url);
	}

	@Override
	public void notFound(Context context, String url) {
		RouterLog.debug("SimpleRouteCallBack ->not found:%s", url);
	}
}
