/*
 * Keeps at most one message panel in a container view, keyed by a UIMessageType. show either
 * refreshes the panel already on screen when the type matches or replaces it with a new one, and
 * hide clears it only when asked for the type that is current. attachView registers this
 * controller as each panel's MessageReceiver, and handleMessage turns integer codes from panels
 * back into show and hide calls.
 */
package org.teldetix.video.cartoon.message;

import android.view.ViewGroup;

import logging.AppLogger;

public class PanelMsgLayerController implements MessageReceiver {
	private ViewGroup container;
	private PanelMsgView currentView;
	private boolean visible;
	private boolean active;

	private UIMessageType currentType;

	public enum UIMessageType {
		Loading, NetWorkStatusTip, BuyVip, Tip, UgcVideoTip, LIVING, ERROR, CONCURRENT
	};

	public void show(UIMessageType type, Object... obj) {
		if (type == null) {
			return;
		}
		// Same type as the panel on screen: the existing view is kept and only receives the new
		// arguments through update, with no reattach.
		if (currentType == type) {
			currentView.update(obj);
		} else {
			resetState(type);
			currentType = type;
			currentView = createView(type);
			attachView(obj);
		}
	}

	private void attachView(Object... obj) {
		visible = true;
		active = true;
		currentView.init();
		currentView.setMessageReceiver(this);
		// Clearing first leaves the container holding only the new panel's view.
		container.removeAllViews();

		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(currentView.getView(), param);
		currentView.bindData(obj);
	}

	public void hide(UIMessageType type) {
		// A hide for any type other than the current one is ignored, so a late hide meant for an
		// earlier panel cannot remove a newer one.
		if (type != currentType)
			return;
		currentType = null;
		currentView = null;
		if (type == UIMessageType.Loading) {
			AppLogger.debug("qiyippsplay", "loading图隐藏: 开始");
		}
		container.removeAllViews();
		if (type == UIMessageType.Loading) {
			AppLogger.debug("qiyippsplay", "loading图隐藏: 结束");
		}
		visible = false;
		active = false;
	}

	private PanelMsgView createView(UIMessageType type) {
		if (type == null)
			return null;
		switch (type) {
		case Loading:
		case NetWorkStatusTip:
		case BuyVip:
		case Tip:
		case UgcVideoTip:
		case LIVING:
		case ERROR:
		case CONCURRENT:
		default:
			return null;
		}
	}

	private void resetState(UIMessageType type) {

	}

	@Override
	public void handleMessage(int type, Object... obj) {
		// 256 hides whatever is current, 257 hides only the network tip, and 258 shows Loading
		// with no arguments; any other code is ignored.
		switch (type) {
		case 258:
			show(UIMessageType.Loading);
			break;
		case 256:
			hide(currentType);
			break;
		case 257:
			hide(UIMessageType.NetWorkStatusTip);
			break;
		}
	}
}
