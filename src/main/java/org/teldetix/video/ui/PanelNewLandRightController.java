/*
 * Holds only the item kinds: episodes, download, settings, rate, share, recommendations and four
 * view-point variants.
 */
package org.teldetix.video.ui;

public class PanelNewLandRightController {

	public static enum UiItemType {
		EPISODE, DOWNLOAD, SETTING, CODERATE, SHARE,
		
		RECOMMEND, // 猜你喜欢

		// 发现内容面板
		CURRENT_SINGLE_VIEW_POINT,
		CURRENT_MULTIPLE_VIEW_POINT,
		
		
		
		PAUSE_SINGLE_VIEW_POINT,
		PAUSE_MULTIPLE_VIEW_POINT
	}

}
