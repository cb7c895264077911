/*
 * Keeps at most one message panel, such as loading, network status, tip or error, inside a
 * container view. show refreshes the current panel when the same type is shown again, and
 * otherwise builds a panel through createPanel and swaps it in. hide clears the panel only when
 * the given type is the one showing. Panels report button actions back through handleMessage. The
 * loading flag in PlayerUiStatus follows each type change and each hide.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.view.ViewGroup;

import org.teldetix.video.player.PlayerUiStatus;
import logging.DebugLog;

/**
 * 管理消息层
 */
public class PanelMsgLayerController implements UiMessageListener {
	public enum UIMessageType {
		Loading, NetWorkStatusTip, BuyVip, Tip, UgcVideoTip, LIVING, ERROR, CONCURRENT
	}

	private UIMessageType currentType;
	private ViewGroup container;
	private PanelLayer currentPanel;
	private Activity activity;
	private PanelStateManager panelStateManager;
	private boolean active;
	private boolean shown;

	/**
	 * tip提示显示消息
	 */
	public void show(UIMessageType type, Object... args) {
		if (type == null) {
			return;
		}
		// The same type is already showing, so the new args go to the live panel instead of
		// rebuilding it.
		if (currentType == type) {
			currentPanel.update(args);
		} else {
			// This runs before the switch, so moving from Loading to any other type turns the
			// loading flag off.
			updateLoadingState(type);
			currentType = type;
			currentPanel = createPanel(type);
			attachPanel(args);

		}

	}

	private void attachPanel(Object... args) {
		shown = true;
		active = true;
		currentPanel.init();
		currentPanel.setListener(this);
		// The container is emptied so that only the new panel's view remains.
		container.removeAllViews();
		container.addView(currentPanel.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		currentPanel.show(args);
	}

	/**
	 * 隐藏tip提示消息
	 */
	public void hide(UIMessageType type) {
		// 正在显示的和隐藏的消息相同
		if (type == currentType) {
			// Clearing the type makes a later show of the same type build a fresh panel.
			currentType = null;
			currentPanel = null;
			if (type == UIMessageType.Loading) {
				DebugLog.e("qiyippsplay","loading图隐藏: 开始");
			}
			container.removeAllViews();
			if (type == UIMessageType.Loading) {
				DebugLog.e("qiyippsplay","loading图隐藏: 结束");
			}
			PlayerUiStatus.getInstance().setLoadingShowing(false);
			shown = false;
			active = false;
		}
	}
	

	/**
	 * 
	 * 创建新Panel
	 */
	private PanelLayer createPanel(UIMessageType type) {
		PanelLayer layer = null;
		if (type != null)
			switch (type) {
			case Loading:
				layer = new LoadingPanel(activity);
				break;
			case NetWorkStatusTip:
				layer = new NetworkStatusPanel(activity);
				break;
			case BuyVip:
				layer = new BuyVipPanel(activity);
				break;
			case Tip:
			// Tip and ERROR share one panel class but count as different types, so switching
			// between them still builds a new panel.
			case ERROR:
				layer = new TipPanel(activity);
				break;
			case LIVING:
				layer = new LivingPanel(activity);
				break;
			case UgcVideoTip:
				layer = new UgcVideoTipPanel(activity);
				break;
			case CONCURRENT:
				layer = new ConcurrentPanel(activity);
				break;
			}
		return layer;
	}

	/**
	 * 
	 * 各个msg_layer 内包含按钮控件，其事件消息插入此处
	 */
	@Override
	public void handleMessage(int flag, Object... msg) {
		// Flag 256 hides whatever is showing. With nothing showing, both types are null, so the
		// container is still cleared and the flags reset. Unknown flags are ignored.
		switch (flag) {
		case 256:
			// 隐藏内层消息
			hide(currentType);
			break;
		case 257:
			// 隐藏网络状态消息
			hide(UIMessageType.NetWorkStatusTip);
			break;
		case 258:
			// 显示loading图
			show(UIMessageType.Loading);
			break;
		case 259:
			panelStateManager.onTimeout();
			break;
		}
	}

	/**
	 * 播放器loading图出现机制
	 * 
	 */
	private void updateLoadingState(UIMessageType type) {
		PlayerUiStatus.getInstance().setLoadingShowing(UIMessageType.Loading == type ? true : false);
	}
}
