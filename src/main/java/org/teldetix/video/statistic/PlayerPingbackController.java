/*
 * Holds, in one static field, the adapter that pingback calls go through. getInstance creates an
 * EmptyPingbackImpl on first use or after null was set, so it never returns null.
 */
package org.teldetix.video.statistic;

import logging.DebugLog;

public class PlayerPingbackController {
	private static AbstractPingbackAdapter pingbackImpl = null;

	public static AbstractPingbackAdapter getInstance(){
		if (pingbackImpl == null) {
			pingbackImpl = new EmptyPingbackImpl();
		}
		DebugLog.log("PlayerPingbackController", "get pingbackImpl = " , pingbackImpl.hashCode());
		return pingbackImpl;
	}

	public static void setPingbackImpl(AbstractPingbackAdapter controller) {
		pingbackImpl = controller;
		DebugLog.d("PlayerPingbackController", "set pingbackImpl = ", pingbackImpl != null ? pingbackImpl.hashCode(): "null");
	}
}
