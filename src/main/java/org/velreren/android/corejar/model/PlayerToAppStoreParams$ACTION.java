package org.velreren.android.corejar.model;

/**
 * The three requests the player can make to the app store.
 */
public enum PlayerToAppStoreParams$ACTION {
	DOWNLOAD_APP,				///< 下载app SDK管理内未下载的app
	SHOW_APP_DETAILS,		     ///< 应用商店app详情页
	SHOW_APP_CENTER			 ///< 应用商店主页
}
