/*
 * Static flags recording whether the SDK dex and native libraries were installed.
 */
package com.tencent.tinker.loader.pushsdk;

public class PushSdkLoadResult {
	// 是否加载了sdk dex
	public static boolean	dexLoaded;
	// 是否加载了SO
	public static boolean	libraryLoaded;
}
