/*
 * Rejects every setResizeProperties ad command by firing an unsupported-action
 * SET_RESIZE_PROPERTIES error event on the view. The supplied properties are never read or stored.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Handles a setResizeProperties command from an ad.
 * 
 */
class MraidCommandSetResizeProperties extends MraidCommand {
	MraidCommandSetResizeProperties(Map<String, String> args, MraidView view) {
		super(args, view);
	}

	@Override
	void execute() {
		mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.SET_RESIZE_PROPERTIES,
				"Unsupported action setResizeProperties.");
	}
}
