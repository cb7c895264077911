/*
 * Static wrappers over android Log: debug writes under the fixed media-upload tag, the others
 * under a caller tag, all only while enabled is true.
 */
package iqiyi.upload;

import android.util.Log;

public class UploadLog {

	private static String TAG = "media-upload";
	private static boolean enabled = true;

	public static void debug(String msg){
		if(enabled){
			Log.d(TAG,msg);
		}
	}

	public static void debugWithTag(String tag,String msg){
		if(enabled){
			Log.d(tag,msg);
		}
	}
	
	public static void error(String tag, String msg)
	{
		if(enabled){
			Log.e(tag,msg);
		}
	}
}
