/*
 * Static holders for a cache file, null at first, and the global context.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;

public class StatisticsUtil {
	private static File cacheFile = null;
	/**
	 * Captured once when the class loads, so if QYVideoLib's global context is still null at that
	 * moment, this field stays null.
	 */
	private static Context context = QYVideoLib.s_globalContext;
}
