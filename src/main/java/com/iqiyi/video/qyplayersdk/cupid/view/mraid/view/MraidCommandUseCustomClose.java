/*
 * Reads the boolean "shouldUseCustomClose" argument of a useCustomClose ad command and forwards it
 * unchanged to the view listener's useCustomClose method.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Handles a useCustomClose command from an ad.
 * 
 */
class MraidCommandUseCustomClose extends MraidCommand {
	MraidCommandUseCustomClose(Map<String, String> args, MraidView view) {
		super(args, view);
	}

	@Override
	void execute() {
		boolean useCustomClose = getBooleanFromParamsForKey("shouldUseCustomClose");

		mView.getMraidListener().useCustomClose(useCustomClose);
	}
}
