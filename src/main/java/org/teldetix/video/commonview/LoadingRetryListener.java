package org.teldetix.video.commonview;

import android.view.View;

/**
 * Click on a LoadingView's view: passes the view's current state to its listener, which decides
 * whether to load again (the failure and empty states) or to ignore the tap.
 */
class LoadingRetryListener implements View.OnClickListener {

	private final LoadingView loadingView;

	LoadingRetryListener(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onClick(View v) {
		// No listener is set until setListener is called; a tap before that does nothing.
		if (loadingView.listener != null) {
			loadingView.listener.onLoadStateChanged(loadingView.state);
		}
	}
}
