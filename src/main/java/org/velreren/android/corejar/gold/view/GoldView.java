/*
 * Prepares an overlay window for showing gold ingots. The constructor fills the window parameters
 * from the application context, and startUpdater hands this view to a new FloatViewUpdater.
 */
package org.velreren.android.corejar.gold.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 金锭显示的入口类
 *
 */
@SuppressLint("InflateParams")
public class GoldView {

	
	WindowManager windowManager = null;
	private LayoutParams layoutParams = null;
	View floatView = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new GoldViewHandler(this);

	Context appContext;
	public GoldView(Context context) {
		initFloatView(context);
	}

	/**
	 * 初始化浮动窗口
	 */
	void initFloatView(Context context) {
		// With a null context the method returns early and leaves windowManager and layoutParams
		// null.
		if (context == null) {
			Log.e("gold_ingot", "initFloatView:context==null");
			return;
		}
		appContext = context.getApplicationContext();
		windowManager = (WindowManager) appContext.getSystemService("window");
		layoutParams = new LayoutParams();
		layoutParams.type = LayoutParams.TYPE_PHONE;
		layoutParams.format = 1;
		// The overlay takes no key focus and lets touches outside it pass to the windows behind.
		// It sits on the right edge, vertically centered, and is sized to its content.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT ;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 开始刷新
	 */
	final void startUpdater() {
		// Each call creates and starts a separate updater.
		FloatViewUpdater updater = new FloatViewUpdater(this);
		updater.start();

	}



	

}
