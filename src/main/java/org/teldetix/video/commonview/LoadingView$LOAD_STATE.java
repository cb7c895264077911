package org.teldetix.video.commonview;

/**
 * OutterEpisodeActivity retries loading for EMPTY_DATA, NET_BUSY, NET_ERROR and UNKNOWN_ERROR.
 */
public enum LoadingView$LOAD_STATE {

	/**
	 * 初始化状态
	 */
	INIT,

	/**
	 * 正在加载中
	 */
	LOADING,

	/**
	 * 网络访问繁忙（超时）或者频繁访问
	 */
	NET_BUSY,

	/**
	 * 加载失败，网络不通或者访问失败等
	 */
	NET_ERROR,

	/**
	 * 未知错误
	 */
	UNKNOWN_ERROR,

	/**
	 * 加载完成
	 */
	COMPLETE,

	/**
	 * 加载数据为空
	 */
	EMPTY_DATA,

	/**
	 * 普通提示状态
	 */
	TIP;
}
