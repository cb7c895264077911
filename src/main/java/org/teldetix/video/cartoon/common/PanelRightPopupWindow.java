/*
 * Right-side popup that hosts one page controller at a time inside a FrameLayout, sized to three
 * quarters of the landscape width and full height. The constructor builds the page for the given
 * id, and later page switches go through the shared callback, which releases the old controller
 * and builds the next. Events and updates are forwarded to whichever controller is current.
 * Showing sends pause-or-play through the player's UIRefreshHandler, darkens a gray holder in the
 * activity and posts an eye-state event; dismiss reverses these, releases the controller and drops
 * the context.
 */
package org.teldetix.video.cartoon.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonScreenManager;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.detail.RoleDetailMgr;
import org.teldetix.video.cartoon.dlna.DlnaViewMgr;
import org.teldetix.video.cartoon.download.DownloadViewMgr;
import org.teldetix.video.cartoon.setting.SettingViewMgr;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import logging.DebugLog;

public class PanelRightPopupWindow extends PopupWindow{

	/** 切换到正常界面 **/
	public static final int FAVOR_BACK_EVENT = 1;

	/** 切换播放倍速 **/
	public static final int RATE_CHANGED_EVENT = 2;

	/** 返回事件 **/
	public static final int BACK_PRESS_EVENT = 3;

	// 设置页 id
	public static final int SETTING = 1001;
	// 简介页 id
	public static final int INTRODUCE = 1002;
	/**
	 * These ids and SETTING select a controller in switchView; INTRODUCE has no case there, so
	 * passing it only logs.
	 */
	public static final int DOWNLOAD = 1003;
	public static final int DLNA = 1004;
	public static final int ROLE = 1005;

	private Context context;
	private FrameLayout contentLayout;
	private AbsPanelRightViewController currentViewController;
	private int playerHashCode;
	private boolean enabled = true;

	/**
	 * Function: 右侧弹出View的回调接口:<br/>
	 * 通知外部弹框需要重置或者隐藏
	 *
	 */
	public interface ChildViewCooperationCallBack {
		/** 外部需要处理的有第一个参数为 对应的界面id 其余个数的参数由该id 对应的界面决定**/
		void onChildViewSwitch(int viewId, Object... arg);
		void onRequestDismiss();
	}

	/**
	 * Handed to every controller built here, so a child page can ask for a page switch or for the
	 * popup to close.
	 */
	private ChildViewCooperationCallBack callBack = new ChildViewCooperationCallBack() {

		@Override
		public void onRequestDismiss() {
			// Dismiss releases and nulls the current controller, which is the caller of this
			// callback, so it runs later through the player's handler instead of inline.
			UIRefreshHandler.getInstance(playerHashCode).postDelay(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}

		@Override
		public void onChildViewSwitch(int viewId, Object... arg) {
			resetPanelWithId(viewId, arg);
		}
	};

	public PanelRightPopupWindow(@NonNull Context context, int viedId, int playerHashCode) {
		super();
		this.context = context;
		this.playerHashCode = playerHashCode;

		// Example: a landscape width of 1920 gives a 1440 px wide window; the height is the full
		// landscape height.
		setWidth(CartoonScreenManager.getInstance().getLandWidth() *3 / 4);
		setHeight(CartoonScreenManager.getInstance().getLandHeight());
		setFocusable(true);
		setOutsideTouchable(false);
		setClippingEnabled(false);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.playerPopupAnimStyle);
		setTouchInterceptor(new PanelTouchInterceptor(this));
		// The inflated layout is the container whose children switchView replaces.
		contentLayout = (FrameLayout) View.inflate(this.context ,R.layout.cartoon_dlna_pop_ly, null);
		setContentView(contentLayout);
		// Runs last because switchView needs context, playerHashCode and contentLayout to be set
		// already.
		switchView(viedId);
	}

	/**
	 * context must be an Activity that holds a gray_holder ImageView. The fade animation plays
	 * only when darkening, and hiding is immediate. Once dismiss has cleared context, this does
	 * nothing.
	 */
	public void backgroundAlpha(boolean bgAlpha) {
		if (context != null) {
			Activity activity = (Activity) context;
			ImageView imgHolder = (ImageView) activity.findViewById(R.id.gray_holder);
			Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.anmi_alpha);
			if (bgAlpha == true) {
				// 背景变暗
				imgHolder.startAnimation(fadeInAnimation);
			}
			imgHolder.setVisibility(bgAlpha ? View.VISIBLE : View.GONE);
		}
	}

	public void show(View parent){
		DebugLog.log("CARTOON_PLAYER", "PanelRightPopupWindow", "PauseOrPlay #I", "Show PopupWindow");
        // Pause-or-play and the eye-state event are sent before the window appears; dismiss makes
        // the mirror calls with false and true.
        UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
        postEyeStateEvent(false);
		backgroundAlpha(true);
		showAtLocation(parent, (Gravity.RIGHT | Gravity.TOP), 0, 0);
	}

	/**
	 * Posts event 4098 only while the EYES_SITTING_POSTURE preference is true; show sends false
	 * and dismiss sends true.
	 */
	private void postEyeStateEvent(boolean flag){
        if(SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "EYES_SITTING_POSTURE", false)){
            EventBusUtils.post(new EventMessage<Boolean>().setEventID(4098).setData(flag));
        }
	}

	/**
	 * The outgoing controller is released before the new one is built. If viewId has no case, no
	 * controller remains afterwards, while the old view stays in the layout.
	 */
	public void resetPanelWithId(int viewId, Object... arg){
		if (currentViewController != null) {
			currentViewController.release();
			currentViewController = null;
		}
		// 每当有切换 子界面需要的东西有可能发生变化
		switchView(viewId, arg);
	}

	private void switchView(int viewId, Object... arg){
		// Only SETTING, DOWNLOAD, DLNA and ROLE build controllers, and only DOWNLOAD receives the
		// extra arguments.
		switch (viewId) {
			case SETTING:
				currentViewController = new SettingViewMgr(context, callBack, playerHashCode);
				break;
			case DOWNLOAD:
				currentViewController = new DownloadViewMgr(context, callBack, playerHashCode,arg);
				break;
			case DLNA:
				currentViewController = new DlnaViewMgr(context, callBack, playerHashCode);
				break;
			case ROLE:
				currentViewController = new RoleDetailMgr(context, callBack, playerHashCode);
				break;
			default:
				DebugLog.log("CARTOON_PLAYER", "PanelRightPopupWindow", "initConvertView #", "Illegal View_id Error!");
				return;
		}
		// Old children are removed so that, after a successful switch, the layout holds just the
		// current controller's view.
		contentLayout.removeAllViews();
		contentLayout.addView(currentViewController.getView());
	}


	public void onEvent(int eventID, Object... para) {
		if (currentViewController != null) {
			currentViewController.onEvent(eventID, para);
		}
	}

	/**
	 * 处理返回事件 是否由本界面处理
	 *
	 * @return
	 */
	private boolean handleBackPress() {
		// Only a DownloadViewMgr page receives BACK_PRESS_EVENT and reports the back press as
		// handled; for every other page false is returned.
		boolean handled = false;
		if (currentViewController instanceof DownloadViewMgr) {
			currentViewController.onEvent(BACK_PRESS_EVENT);
			handled = true;
		}
		return handled;
	}

	@Override
	public void update() {
		// On API 24 the window is placed explicitly, with x set to a quarter of the landscape
		// width. For example, 480 for 1920, so the 1440-wide window ends at the right edge.
		if (Build.VERSION.SDK_INT == 24){
			update(CartoonScreenManager.getInstance().getLandWidth() / 4, 0, getWidth(),  getHeight());
		} else {
			super.update();
		}

		if (currentViewController != null) {
			currentViewController.update();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs before context is cleared at the end, because hiding the holder needs the activity.
		backgroundAlpha(false);
        if (currentViewController != null) {
            currentViewController.release();
            currentViewController = null;
        }
		postEyeStateEvent(true);
        UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(false, 0, false);
        // Queues message 1 on the player's handler 5000 ms after closing; how it is handled is up
        // to UIRefreshHandler.
        UIRefreshHandler.getInstance(playerHashCode).sendEmptyMessageDelayed(1, 5000);
		// Clearing context makes backgroundAlpha a no-op and would give controllers a null context
		// if switchView ran again.
		context = null;
	}


}
