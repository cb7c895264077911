/*
 * Pairs an int action code with an optional Android Bundle. The one-argument constructor leaves
 * the bundle null, so callers of getBundle must handle null, and toString prints only the action.
 */
package org.velreren.video.module.danmaku.external.model;

import android.os.Bundle;

public class BundleEvent {
	private int action;
	private Bundle bundle;

	public BundleEvent(int action) {
		this.action = action;
	}

	public BundleEvent(int action, Bundle bundle) {
		this.action = action;
		this.bundle = bundle;
	}

	public int getAction() {
		return action;
	}

	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public String toString() {
		return "BundleEvent{" +
				"mAction=" + action +
				'}';
	}
}
