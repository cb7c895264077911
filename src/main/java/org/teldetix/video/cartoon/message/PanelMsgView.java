package org.teldetix.video.cartoon.message;

import android.view.View;

/**
 * A message view the panel message layer shows: built once (init), bound to its data, updated in
 * place when the same message comes again, and sending its own messages back to a receiver.
 */
public interface PanelMsgView {
	void init();

	View getView();

	void bindData(Object... obj);

	void update(Object... obj);

	void setMessageReceiver(MessageReceiver receiver);
}
