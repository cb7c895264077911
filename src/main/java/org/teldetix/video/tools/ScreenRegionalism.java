/*
 * Works out gesture area sizes from the default display and stores them in static fields of
 * GestureDetectorParams: the height minus the status bar, the width, and the volume and seek step
 * sizes. The constructor does all of this, so PlayerGlobalStatus.playerGlobalContext must be set
 * before an instance is created.
 */
package org.teldetix.video.tools;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 视频屏幕手势区域参数
 */
public class ScreenRegionalism {

	public ScreenRegionalism() {
		initScreenSize();
	}

	/**
	 * 获取屏幕高宽 用于手势区域划分
	 */
	private void initScreenSize() {
		Context context = PlayerGlobalStatus.playerGlobalContext;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		GestureDetectorParams.mScreenHeight = display.getHeight();
		GestureDetectorParams.mSreenWidth = display.getWidth();
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            int temp = context.getResources().getDimensionPixelSize(x);
            // If the reflection fails, the height stays at the full display height.
            GestureDetectorParams.mScreenHeight = GestureDetectorParams.mScreenHeight - temp;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
		// A height of 1920 minus a 72 px bar gives 1848 and a volume step of 12, and a width of
		// 1080 gives a seek step of 9.
		GestureDetectorParams.mVolumnUpdateByY = GestureDetectorParams.mScreenHeight / 150;
		GestureDetectorParams.mSeekUpdateByX = GestureDetectorParams.mSreenWidth / 120;
	}

}
