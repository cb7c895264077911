/*
 * Passes a send ad command's "uri" argument to the view listener's send method. A null or empty
 * uri is dropped silently, with no error event.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Handles a send command from an ad.
 * 
 */
class MraidCommandSend extends MraidCommand {

	public MraidCommandSend(Map<String, String> args, MraidView view) {
		super(args, view);
	}

	void execute() {
		String url = getStringFromParamsForKey("uri");
		if (url == null || url.equals("")) {
			return;
		}
		mView.getMraidListener().send(url);
	}
}
