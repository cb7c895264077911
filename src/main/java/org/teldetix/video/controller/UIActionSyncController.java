/*
 * Holds only a public, mutable, static request tag string.
 */
package org.teldetix.video.controller;

public class UIActionSyncController {

	public static String requestTag = "SyncDownloadRequest";

}
