/*
 * Turns a play-video ad command into a showVideo call on the view's listener, using the command's
 * "uri" argument.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Handles a video play command from an ad.
 * 
 */
class MraidCommandPlayVideo extends MraidCommand {

	public MraidCommandPlayVideo(Map<String, String> args, MraidView view) {
		super(args, view);
	}

	void execute() {
		String url = getStringFromParamsForKey("uri");

		// A null or empty uri fires a PLAY_VIDEO error event instead, and the listener is never
		// called.
		if (url == null || url.equals("")) {
			mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.PLAY_VIDEO,
					"Video can't be played with null or empty URL");
			return;
		}
		mView.getMraidListener().showVideo(url);
	}
}
