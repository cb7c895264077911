/*
 * Declares a nested enum with two orientation values, PORTRAIT and LANDSCAPE.
 */
package org.teldetix.video.ui;

public class SingleDownloadPopPanel {
	public static enum SHOW_FROM {
		PORTRAIT, LANDSCAPE
	};
}
