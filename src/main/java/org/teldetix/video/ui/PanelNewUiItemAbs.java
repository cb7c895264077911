/*
 * Abstract base whose only member lists the view-point kinds: current or paused, single or
 * multiple.
 */
package org.teldetix.video.ui;

public abstract class PanelNewUiItemAbs {
	public enum ViewPointType {
		CURRENT_SINGLE_VIEW_POINT,
		CURRENT_MULTIPLE_VIEW_POINT,
		
		PAUSE_SINGLE_VIEW_POINT,
		PAUSE_MULTIPLE_VIEW_POINT
	};
}
