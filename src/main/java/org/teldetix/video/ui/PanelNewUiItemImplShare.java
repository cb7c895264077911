/*
 * Holds only the share popup's three states: loading, content and error.
 */
package org.teldetix.video.ui;

public class PanelNewUiItemImplShare extends PanelNewUiItemAbs {
	public enum PopState{
		Loading , Content , Error
	}
}
