/*
 * Declares the splash_screen module's calls for splash and hot-launch ads, ad material,
 * recommended-app downloads, the login guide, splash callbacks and key-event listeners. The 34
 * methods use ids 1 through 34 with each used once, but they are not declared in numeric order: 3
 * follows 6, 20 follows 3, 26 precedes 25, and 33 precedes 32. Every GET method here returns a
 * value and every SEND method is void, including GET methods named like actions, such as
 * tryCloseDetailVideo or showHotLaunchSplashAd.
 */
package org.velreren.video.module.api;

import android.view.KeyEvent;

import app.base.BaseHolder;
import lifecycle.WALifecycleObserver;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(
		id = 138412032,
		name = "splash_screen")
public interface ISplashScreenApi {

	@Method(
			id = 1,
			type = MethodType.SEND)
	void hotLaunchRegister();

	@Method(
			id = 2,
			type = MethodType.SEND
	)
	void setCupidMaterial(int material);

	@Method(
			id = 4,
			type = MethodType.GET
	)
	boolean isDownloadRecommendApp();

	@Method(
			id = 5,
			type = MethodType.SEND
	)
	void setDownloadRecommendApp(boolean on);

	@Method(
			id = 6,
			type = MethodType.GET
	)
	boolean isSelectedInstallIqiyi();

	/**
	 * Id 3 is declared after ids 4 to 6; the id comes from the annotation, not from where the
	 * method sits in the file.
	 */
	@Method(
			id = 3,
			type = MethodType.SEND)
	void requestAdAndDownload();

	@Method(
			id = 20,
			type = MethodType.SEND)
	void ensureAdsClientInit();

	@Method(
			id = 7,
			type = MethodType.SEND)
	void performAdClick();

	@Method(
			id = 9,
			type = MethodType.GET
	)
	String getOrderItemId();

	@Method(
			id = 8,
			type = MethodType.SEND
	)
	void notifyBootScreenSendInitLogin(int sType, String sSuccess);

	@Method(
			id = 10,
			type = MethodType.SEND
	)
	void removeCountdownMessage();

	@Method(
			id = 11,
			type = MethodType.GET
	)
	WALifecycleObserver getWALifecycleObserver(BaseHolder baseHolder);

	@Method(
			id = 12,
			type = MethodType.GET
	)
	boolean isAdFromHotLaunchShowing();

	@Method(
			id = 13,
			type = MethodType.SEND
	)
	void preload();

	@Method(
			id = 14,
			type = MethodType.GET
	)
	boolean isLoginGuideShow();

	@Method(
			id = 15,
			type = MethodType.SEND
	)
	void requestLoginGuideRes();

	@Method(
			id = 16,
			type = MethodType.GET
	)
	boolean isAdShowing();

	/**
	 * Paired with unregisterSplashCallback (18), which takes the same ISplashCallback type.
	 */
	@Method(
			id = 17,
			type = MethodType.SEND
	)
	void registerSplashCallback(ISplashCallback splashCallback);

	@Method(
			id = 18,
			type = MethodType.SEND
	)
	void unregisterSplashCallback(ISplashCallback splashCallback);

	@Method(
			id = 19,
			type = MethodType.SEND
	)
	void notifySplashFinished(int what);

	@Method(
			id = 21,
			type = MethodType.SEND
	)
	void notifyAdStarted(String adId);

	@Method(
			id = 22,
			type = MethodType.GET
	)
	int getVolumeStatus();

	/**
	 * Paired with unregisterKeyEventListener (24), which takes the same listener type.
	 */
	@Method(
			id = 23,
			type = MethodType.SEND
	)
	void registerKeyEventListener(ISplashKeyEventListener listener);

	@Method(
			id = 24,
			type = MethodType.SEND
	)
	void unregisterKeyEventListener(ISplashKeyEventListener listener);

	@Method(
			id = 26,
			type = MethodType.GET
	)
	boolean tryCloseDetailVideo();

	/**
	 * GET because it returns a boolean for the given KeyEvent; its id 25 is lower than that of
	 * tryCloseDetailVideo (26) declared above it.
	 */
	@Method(
			id = 25,
			type = MethodType.GET
	)
	boolean dispatchKeyEvent(KeyEvent event);

	@Method(
			id = 27,
			type = MethodType.GET
	)
	boolean hasSkipped();
	@Method(
			id = 28,
			type = MethodType.SEND
	)
	void notifyCupidInitSubType(String subType);

	@Method(
			id = 29,
			type = MethodType.SEND
	)
	void setStatus(String type, String value);

	@Method(
			id = 30,
			type = MethodType.GET
	)
	boolean showHotLaunchSplashAd(String code);

	@Method(
			id = 31,
			type = MethodType.GET
	)
	String getLoginGuideFromRpage();

	@Method(
			id = 33,
			type = MethodType.SEND
	)
	void setLoginGuideShow(boolean show, String rpage);

	@Method(
			id = 32,
			type = MethodType.GET
	)
	boolean isLoginGuideCancel();

	@Method(
			id = 34,
			type = MethodType.SEND
	)
	void notifyUgLaunchNotShowSplash(String rpage);
}
