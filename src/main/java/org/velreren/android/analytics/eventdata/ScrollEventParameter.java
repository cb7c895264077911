/*
 * Event parameter subclass whose only addition is a four-way scroll direction enum.
 */
package org.velreren.android.analytics.eventdata;

public class ScrollEventParameter extends BaseEventParameter {
	
	public enum ScrollDirection {
		LEFT, TOP, RIGHT, BOTTOM;
	}

}
