package org.teldetix.video.cartoon.view;

/**
 * 收藏的Toast消息类型<br>
 * cancel : 取消收藏<br>
 * fail : 收藏失败<br>
 * success : 收藏成功
 */
public enum FavorToast$FAVOR_MSG {
	/**
	 * Declaration order fixes each ordinal, so keep it if values are stored or indexed by
	 * position.
	 */
	cancel, fail, success;
}
