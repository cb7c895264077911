package org.teldetix.video;

/**
 * Constants/Tags for player sdk core.<br/>
 * <br/>
 */
public class CoreTag {
	/**
	 * Private constructor, so the class only holds constants and is never instantiated.
	 */
	private CoreTag() {

	}

	////////////////////////////// string tag

	public final static String TAG_SDK_GLOBAL_SETTING = "PLAY_SDK_GLOBAL_SETTING";

}
