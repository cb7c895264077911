/*
 * Answers every resize ad command with an unsupported-action RESIZE error event on the view, and
 * never reads its arguments.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Handles a resize command from an ad.
 * 
 */
class MraidCommandResize extends MraidCommand {

	MraidCommandResize(Map<String, String> args, MraidView view) {
		super(args, view);
	}

	@Override
	void execute() {
		mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.RESIZE,
				"Unsupported action resize.");
	}

}
