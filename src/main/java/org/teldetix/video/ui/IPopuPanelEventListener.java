/*
 * Holds only the popup panel event kinds: a recommendation picked, or the download panel changed.
 */
package org.teldetix.video.ui;

public interface IPopuPanelEventListener {
	
	public enum EVNET_TYPE {
		/**
		 * 猜你喜欢界面条目点击
		 */
		GUESS_LIKE_SELECTED, 
		/**
		 * 下载面板变化
		 */
		DOWNLOAD_CHANGED
	}
}
