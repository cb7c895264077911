/*
 * Builds the DLNA casting control panel inside the activity's dlna stub and keeps its status tip,
 * loading animation, reconnect icon and device title in step with casting events. Event methods
 * such as onDeviceConnected or onVideoPushBack turn each outcome into a numeric state and pass it
 * to onQimoStateChanged, which alone sets the tip text and animation. Showing the panel refreshes
 * the title and connection state and starts position polling on a main-looper handler; hiding or
 * release stops it. Clicks lead to leaving casting, choosing a device in a popup, or pushing the
 * current video again.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.PingBackChild;

import hessian.Qimo;

import java.lang.ref.WeakReference;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.PanelRightPopupWindow;
import org.teldetix.video.cartoon.dlna.IDlnaPlayerTaskController;
import org.teldetix.video.data.DlanPlayDataCenter;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

/**
 * 乐投页面管理类
 * 
 */
public class DlanViewAreaUIMgr implements View.OnClickListener {

	private String logTag = getClass().getName();

	/**
	 * Handled by SeekUpdateHandler but ignored there: it breaks out without doing anything.
	 */
	public final static int CARTOON_PLAYER_QIMO_EVENT_ERROR = 5002;

	/**
	 * Gate read by the handler: a message 1 that arrives after onInterruptSeekUpdate has set this
	 * false is dropped.
	 */
	boolean seekUpdating = false;

	PanelRightPopupWindow popupWindow;

	private Activity activity;

	private TextView connStateTips;

	private ImageView loadingView;

	private View rootView;

	private View exitIcon;

	private View reconnectIcon;

	private TextView deviceTitle;

	/**
	 * Passed to every getInstance call so the data center and task controller used belong to this
	 * player.
	 */
	int playerId;

	class SeekUpdateHandler extends Handler {

		SeekUpdateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			// Message 1 asks for one position poll; nothing in this class posts it again, so each
			// onRestartSeekUpdate yields a single getPosition_V2 request.
			int i = paramMessage.what;
			switch (i) {
			case 1:
				if (seekUpdating)
					SeekBarUpdateFromQimo();
				break;
			case CARTOON_PLAYER_QIMO_EVENT_ERROR:// 5002暂时不用
				break;
			}
		}
	}

	/**
	 * Bound to the main looper so polls and the view updates they lead to run on the UI thread;
	 * release sets it to null, after which the restart and interrupt methods skip it.
	 */
	Handler seekHandler = new SeekUpdateHandler(Looper.getMainLooper());

	public DlanViewAreaUIMgr(Activity activity, int playerId) {
		this.activity = activity;
		this.playerId = playerId;
		initViews();
		// The panel starts hidden, and hiding also clears seekUpdating and pending poll messages.
		onStartOrStopQimoPlayer(false);
	}

	private void initViews() {
		ViewGroup stub_viewgroup = (ViewGroup) activity.findViewById(R.id.cartoon_player_dlna_stub);
		// Inflated with no parent; it is attached to the stub below with MATCH_PARENT width and
		// height (-1, -1). If inflation returns null, none of the view fields are set.
		rootView = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.cartoon_dlna_panel_control_layout, null);
		if (rootView != null) {
			connStateTips = (TextView) rootView.findViewById(R.id.qimo_conn_state_tips);
			loadingView = (ImageView) rootView.findViewById(R.id.qimo_loading_view);
			exitIcon = (View) rootView.findViewById(R.id.qimo_exit_dlan_icon);
			reconnectIcon = (View) rootView.findViewById(R.id.qimo_reconnect_dlan_icon);
			deviceTitle = (TextView) rootView.findViewById(R.id.qimo_device_title);
			deviceTitle.setOnClickListener(this);
			exitIcon.setOnClickListener(this);
			reconnectIcon.setOnClickListener(this);
			stub_viewgroup.addView(rootView, new ViewGroup.LayoutParams(-1, -1));
		}
	}

	public void onStartOrStopQimoPlayer(boolean flag) {
		if (rootView != null) {
			DebugLog.log("CARTOON_PLAYER", logTag, "show UI#" + flag);
			// Only this root view is shown or hidden; the stub keeps its own visibility.
			rootView.setVisibility(flag == true ? View.VISIBLE : View.GONE);
			if (flag) {
				onRestartSeekUpdate();
				showQimoPanel(true);
			} else {
				onInterruptSeekUpdate();
			}
		}
	}

	private void showQimoPanel(boolean flag) {
		DebugLog.log("CARTOON_PLAYER", logTag, "showQimoPanel #" + flag);
		if (flag) {
			updateDeviceTitle();
			// Passes the data center's connection quality so the tip shows state 5 or the
			// disconnected state 6.
			onQimoConnectStatusChanged(DlanPlayDataCenter.getInstance(playerId).isGoodConnStats());
		}
	}

	public void showDevPopuWindow() {
		popupWindow = new PanelRightPopupWindow(activity, 1004, playerId);
		popupWindow.show(rootView);
		// The listener holds this manager only weakly, so an open popup does not keep the manager
		// reachable through it.
		popupWindow.setOnDismissListener(new PopupDismissListener(this));		
	}
	
	private static class PopupDismissListener implements PopupWindow.OnDismissListener{
        
        private WeakReference<DlanViewAreaUIMgr> reference;
        public PopupDismissListener(DlanViewAreaUIMgr dlanViewAreaUIMgr){
            this.reference = new WeakReference<DlanViewAreaUIMgr>(dlanViewAreaUIMgr);
        }
		
		@Override
		public void onDismiss() {
		    DlanViewAreaUIMgr dlanViewAreaUIMgr = reference.get();
			if (dlanViewAreaUIMgr!=null && dlanViewAreaUIMgr.popupWindow != null) {
				// Clears the field so the next showDevPopuWindow builds a new popup.
				dlanViewAreaUIMgr.popupWindow.dismiss();
				dlanViewAreaUIMgr.popupWindow = null;
			}			
		}
	}

	public void onQimoConnectStatusChanged(boolean flag) {
		DebugLog.log("CARTOON_PLAYER", logTag, "onQimoConnectStatusChanged #", Boolean.valueOf(flag));
		// Does nothing unless the data center reports a connected device.
		if (connStateTips != null && activity != null && DlanPlayDataCenter.getInstance(playerId).isConnected()) {
			MQimoService.DeviceDesc dev1 = IDlnaPlayerTaskController.getInstance(playerId).getConnectedDev();
			MQimoService.DeviceDesc dev2 = IDlnaPlayerTaskController.getInstance(playerId).getConnectedDev();
			String t = "";
			if (dev1 == null || dev2 == null) {
				t = activity.getResources().getString(R.string.player_qimo_dlan_connstatus_dev);
			}else{
				t = dev2.name;
			}
			// For a false flag the formatted device message goes to state 6, where it is only
			// logged; state 6 replaces the shown text with the fixed disconnected tip.
			if (flag) {
				onQimoStateChanged(5, new String[0]);
			} else {
				String r = activity.getResources().getString(R.string.player_qimo_dlan_connstatus, t);
				onQimoStateChanged(6, new String[] { r });
			}

		}
	}

	private void updateDeviceTitle() {
		if (activity != null) {
			MQimoService.DeviceDesc device = IDlnaPlayerTaskController.getInstance(playerId).getConnectedDev();
			// Falls back to the generic TV-name string when no device is connected.
			if (device != null){
				deviceTitle.setText(device.name);
			}else{
				deviceTitle.setText(activity.getResources().getString(R.string.player_qimo_dlan_tv_name));
			}
		}
	}

	public void SeekBarUpdateFromQimo() {
		boolean isDlnaModel = DlanPlayDataCenter.getInstance(playerId).isConnected();
		DebugLog.log("CARTOON_PLAYER", logTag, "SeekBarUpdateFromQimo #isDlanModel:" + isDlnaModel);
		if (isDlnaModel){
			// Leaving DLNA mode stops polling, so later message 1s are removed and the gate is
			// closed.
			IDlnaPlayerTaskController.getInstance(playerId).getPosition_V2();
		}else{
			onInterruptSeekUpdate();
		}
	}

	public void onRestartSeekUpdate() {
		seekUpdating = true;
		if (seekHandler != null) {
			// Removing pending 1s first keeps at most one poll queued; the zero delay runs it on
			// the next main-loop pass.
			seekHandler.removeMessages(1);
			seekHandler.sendEmptyMessageDelayed(1, 0L);
			DebugLog.log("CARTOON_PLAYER", logTag, "onRestartSeekUpdate");
		}
	}

	public void onInterruptSeekUpdate() {
		seekUpdating = false;
		if (seekHandler != null) {
			seekHandler.removeMessages(1);
			DebugLog.log("CARTOON_PLAYER", logTag, "onInterruptSeekUpdate");
		}
	}

	/**
	 * Unlike onInterruptSeekUpdate, this leaves seekUpdating unchanged.
	 */
	private void cancelSeekUpdate() {
		if (seekHandler != null){
			seekHandler.removeMessages(1);
		}
	}

	public void onServiceConnectSucc() {
		DebugLog.log("CARTOON_PLAYER", logTag, "onServiceConnectSucc");
		onQimoStateChanged(1, new String[0]);
	}

	public void onDisConnentService() {
		DebugLog.log("CARTOON_PLAYER", logTag, "onDisConnentService");
		String d = activity.getResources().getString(R.string.dlan_play_state_service_conn_fail,"");
		onQimoStateChanged(3, new String[] { d });
	}

	public void onDeviceConnecting(MQimoService.DeviceDesc device) {
		DebugLog.log("CARTOON_PLAYER", logTag, "onDeviceConnecting");
		// The title is overwritten again by updateDeviceTitle once onDeviceConnected runs.
		deviceTitle.setText("正在连接设备...");
		onQimoStateChanged(4, new String[0]);
	}

	public void onDeviceConnected(MQimoService.DeviceDesc device, boolean res) {
		DebugLog.log("CARTOON_PLAYER", logTag, "onDeviceConnected # result" + res);
		if (res) {
			onQimoStateChanged(5, new String[0]);
		} else {
			onQimoStateChanged(6, new String[] { "无连接设备，请重试！" });
		}
		updateDeviceTitle();
	}

	public void onPrepareVideoPush(Qimo video) {
		DebugLog.log("CARTOON_PLAYER", logTag, "onPrepareVideoPush");
		onQimoStateChanged(7, new String[] { "正在推送" });
	}

	public void onVideoPushBack(Qimo video, boolean success) {
		DebugLog.log("CARTOON_PLAYER", logTag, "onVideoPushBack #result" + success);
		if (success)
			onQimoStateChanged(8, new String[0]);
		else
			onQimoStateChanged(9, new String[] { "推送失败，请重试！" });
	}

	/**
	 * Central state switch: the first element of tips, if any, is the default text, and each case
	 * may replace it. The animation is stopped first, so only states 1, 4, 7 and 16 leave it
	 * running. States 3, 6, 9 and 13 show the fixed disconnected tip with a coloured link and the
	 * reconnect icon; 5, 8 and 10 clear the text and hide the icon; 15 shows the finished-episode
	 * tip.
	 */
	public void onQimoStateChanged(int type, String... tips) {
		String t = "";
		boolean error = false;
		// Assumes the loading image's drawable is an AnimationDrawable; the cast throws otherwise.
		final AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
		animationDrawable.stop();
		if (!StringUtils.isEmptyArray(tips))
			t = tips[0];
		DebugLog.log("CARTOON_PLAYER", logTag, "onQimoStateChanged # mConnectTips", t);
		DebugLog.log("CARTOON_PLAYER", logTag, "onQimoStateChanged # QimoState", type);
		switch (type) {
		case 13: {
			error = true;
			t = "设备已断开，我要报障>";
			animationDrawable.stop();
			reconnectIcon.setVisibility(View.VISIBLE);
			break;
		}
		case 15: {// 乐投结束
			t = "当前剧集已播完，请选择其他剧集！";
			animationDrawable.stop();
			reconnectIcon.setVisibility(View.GONE);
			break;
		}case 3:// 乐投离开
		case 6:// 无连接
		case 9:// 推送失败
		{
			error = true;
			t = "设备已断开，我要报障>";
			animationDrawable.stop();
			reconnectIcon.setVisibility(View.VISIBLE);
			break;
		}
		case 1:// 服务连接成功
		case 4:// 正在连接设备
		case 7:// 正在推送
		case 16:
			t = "正在启动...";
			reconnectIcon.setVisibility(View.GONE);
			animationDrawable.start();
			break;
		case 8:// 停止载入
		case 5: {// 连接tv成功
			t = "";
			animationDrawable.stop();
			reconnectIcon.setVisibility(View.GONE);
			break;
		}
		// Leaves the default text and the reconnect icon as they are, with the animation already
		// stopped.
		case 14: {
			break;
		}
		case 10:
			t = "";
			reconnectIcon.setVisibility(View.GONE);
			animationDrawable.stop();
			break;
		// 12 and any unlisted type only log; the text shown is then tips[0] or empty.
		case 12:
		default:
			DebugLog.log("CARTOON_PLAYER", logTag, "onQimoStateChanged #", "type error");
			break;
		}

		if (error) {
			SpannableStringBuilder builder = new SpannableStringBuilder(t);
			// For the 11-character tip "设备已断开，我要报障>", indices 6 to 11 cover its last five
			// characters, the report link, which are coloured green.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0bbe06")), 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			connStateTips.setText(builder);
			// The click listener is attached only in error states and is never removed, so the tip
			// stays clickable once any error has been shown.
			connStateTips.setOnClickListener(this);
		} else {
			connStateTips.setText(t);
		}
	}

	public void release() {
		DebugLog.log("CARTOON_PLAYER", logTag, "release");
		onInterruptSeekUpdate();
		cancelSeekUpdate();
		// After this the handler is gone; onRestartSeekUpdate still sets seekUpdating but
		// schedules nothing.
		seekHandler = null;
	}

	private void onConnStateTipsClick() {
	}

	@Override
	public void onClick(View paramView) {
		int i = paramView.getId();
		// Exit sends a ping-back and asks the controller to leave casting; the reconnect branch
		// pushes a copy of the data center's current video again.
		if (i == R.id.qimo_exit_dlan_icon) {
			PingBackChild.sendPingBack(0, null, null, null, "cast_h_quit");
			IDlnaPlayerTaskController.getInstance(playerId).onExitQimoPlay();
		}else if (i == R.id.qimo_device_title) {
			showDevPopuWindow();
		}else if (i == R.id.qimo_conn_state_tips)
			onConnStateTipsClick();
		else if (i == R.id.qimo_reconnect_dlan_icon) {
			PingBackChild.sendPingBack(0, null, null, null, "dhwbtn_tp_retry");
			Qimo localQimo = DlanPlayDataCenter.getInstance(playerId).copyQimo();
			IDlnaPlayerTaskController.getInstance(playerId).pushQimoVideoDesc(localQimo);
		}
	}
}
