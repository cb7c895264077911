package org.velreren.video.router.intent;

/**
 * Router route url interface
 * to allow other component to use the router to route url.
 *
 */
public interface IntentUrlSource {

	/**
	 * return component url
	 * <p>
	 * 获取组件url
	 */
	String getUrl();
}
