package com.velreren.video.upload.api;

public abstract class VCOPClass {

	/**
	 * 每次级读取的大小
	 */

	public final static int READ_MAX_SIZE = 1024000;

	public final static int READ_MIN_SIZE = 10240;

	public static String CALVILIN_SERVER_2_URL = "https://upload.videohost.example";

	/**
	 * Built from the base URL when the class loads, so changing CALVILIN_SERVER_2_URL later does
	 * not update it.
	 */
	public static String CANCEL_UPLOAD_SERVER = CALVILIN_SERVER_2_URL + "/cancelupload";

	public static String FINISH_UPLOAD_SERVER = CALVILIN_SERVER_2_URL + "/split_upload_finish";

	/**
	 * 102400 bytes, which lies between the minimum and maximum read sizes.
	 */
	public static int READ_DEFAULT_SIZE = 1024 * 100; // 100K

	public static int DEFAULT_THREAD_COUNT = 3;
}
