/*
 * Drives a loading placeholder inside a supplied view. The constructor looks up the progress bar,
 * message text and error icon, and makes the whole view clickable through a retry listener that
 * receives this object. Callers switch states with setState or updateState, which record the state
 * and then toggle the three child widgets. The state and the listener set by setListener sit in
 * package-visible fields.
 */
package org.teldetix.video.commonview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.velreren.android.resources.IdRes;
import org.velreren.android.resources.StringRes;

/**
 * 视图加载进度指示组件
 */
public class LoadingView {

	/**
	 * 当前的加载状态
	 */
	LoadingView$LOAD_STATE state;

	LoadingListener listener;

	public LoadingView(Context context, View view) {
		this.context = context;
		this.view = view;
		this.state = LoadingView$LOAD_STATE.INIT;

		// bindViews must run before any updateState call, since every visible state dereferences
		// the three child widgets.
		bindViews();
		bindListeners();
	}

	public void setListener(LoadingListener _listener) {
		listener = _listener;
	}

	// UI相关
	private ProgressBar progressBar;
	private TextView messageText;
	private ImageView errorIcon;

	private Context context;
	private View view;

	private void bindViews() {
		progressBar = (ProgressBar) view.findViewById(IdRes.loading_progress);
		messageText = (TextView) view.findViewById(IdRes.loading_text);
		errorIcon = (ImageView) view.findViewById(IdRes.loading_icon);
	}

	private void bindListeners() {
		// 这里如果需要做其他的处理，另外做监听处理
		view.setOnClickListener(new LoadingRetryListener(this));
	}

	/**
	 * Passing 0 makes each state fall back to its default text, or to no text at all for INIT and
	 * LOADING.
	 */
	public void setState(LoadingView$LOAD_STATE _state) {
		updateState(_state, 0);
	}

	/**
	 * A non-zero messageId replaces the default text. For example, updateState(NET_ERROR, 0) shows
	 * net_error_tip with the icon, while updateState(LOADING, 0) shows only the spinner.
	 */
	public void updateState(LoadingView$LOAD_STATE _state, int messageId) {
		// The state is stored before the null check, so it is kept even when nothing is redrawn.
		this.state = _state;
		if (view == null) // 对有时候没创建就来做更新的情况做保护处理
			return;
		switch (_state) {
		case INIT:
		case LOADING:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			if (messageId == 0) {
				messageText.setVisibility(View.GONE);
			} else {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(messageId);
			}
			errorIcon.setVisibility(View.GONE);
			break;
		case NET_ERROR:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageText.setText(messageId == 0 ? StringRes.net_error_tip
					: messageId);
			messageText.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		case NET_BUSY:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageText.setText(messageId == 0 ? StringRes.net_busy_tip
					: messageId);
			messageText.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		case EMPTY_DATA:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageText
					.setText(messageId == 0 ? StringRes.empty_data_tip
							: messageId);
			messageText.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		// TIP shows text without the error icon, and falls back to the same empty_data_tip as
		// EMPTY_DATA.
		case TIP:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageText
					.setText(messageId == 0 ? StringRes.empty_data_tip
							: messageId);
			messageText.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.GONE);
			break;
		case UNKNOWN_ERROR:
			view.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageText.setText(messageId == 0 ? StringRes.unknown_error_tip
					: messageId);
			messageText.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		// COMPLETE hides only the container and leaves the children as they were; the next visible
		// state resets them.
		case COMPLETE:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
