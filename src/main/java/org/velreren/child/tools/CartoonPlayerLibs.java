/*
 * Holds static player values (a tag, a mode number and a shared map) and reads the guide-view
 * preference, passing true as its default.
 */
package org.velreren.child.tools;

import android.content.Context;

import com.velreren.video.child.common.SPUtils;

import java.util.HashMap;

public class CartoonPlayerLibs {

	public static String        PLAY_TAG               = "Cartoon_Player";
	
	public static int 	  	    PLAY_MODEL 			   = 0;

	public static HashMap<String,String> play_load_pic_map;
	


	public static boolean hasShowGuideUI(Context context) {

		boolean flag;
		try {
			flag = (Boolean) SPUtils.get(context, "KEY_SHOW_GUIDE_VIEW_STUB", true);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a non-Boolean or null stored value, gives false.
			flag = false;
		}
		return flag;
	}

}
