package org.teldetix.video.event;

/**
 * UI事件
 */
public enum PortraitEventConstants$Event {
	/**
	 * 未指定
	 */
	UNDEFINE,
	/**
	 * 剧集切换卡片选项卡切换
	 */
	EPISODE_TAB_SELECTED,
	/**
	 * 单集视频下载按钮点击
	 */
	DETAIL_DOWNLOAD,
	/**
	 * 剧集选中
	 */
	EPISODE_SELECTED,
	/**
	 * 焦点选中
	 */
	FOCUS_SELECTED,
	/**
	 * "更多"文字按钮点击
	 */
	MORE_OPTION,
	/**
	 * 明星点击
	 */
	CLICK_STAR,
	/**
	 * 视频列表的选中
	 */
	VIDEO_LIST_SELECTED,
	/**
	 * 收藏点击
	 */
	DETAIL_FAVOR,
	/**
	 * 翻页到列表的末尾
	 */
	LIST_SCROLL_TO_END,
	/**
	 * 翻页时滚动状态改变
	 */
	LIST_SCROLL_STATE_CHANGE,
	/**
	 * 发表评论或者回复
	 */
	COMMENT,
	/**
	 * 评论卡片上点击了回复按钮
	 */
	COMMENT_REPLY,
	/**
	 * 弹出层某条回复上点击了回复按钮
	 */
	REPLY_REPLY,
	/**
	 * 点击了查看所有回复选卡
	 */
	CHECK_ALL_REPLY,
	/**
	 * 播放器获取到专辑信息
	 */
	PLAYER_GET_ALBUM_SUCC,
	/**
	 * 播放器播放内容切换
	 */
	PLAYER_PLAY_CHANGE,
	/**
	 * 收藏状态发生变化
	 */
	FAVORITES_STATUS_CHANGE,
	/**
	 * 下载状态发生变化
	 */
	DOWNLOAD_STATUS_CHANGE,
	/**
	 * 选中的块发生变化
	 */
	BLOCK_SELECTED_CHANGE,
	/**
	 * 卡片模式下loading view的状态
	 */
	CARD_MODEL_LOADING_STATE,
	/**
	 * 卡片模式下被点击loading view
	 */
	CARD_MODEL_LOADING_CLICK,
	/**
	 * 广告返回
	 */
	PLAYER_RENDER_AD_CALLBACK,
	/**
	 * 播放器界面恢复
	 */
	PLAYER_ACTIVITY_RESUME,
	/**
	 * 播放器界面明星图片点击
	 */
	PLAYER_STAR_ICON_SELECT,
	/**
	 * 播放器界面明星名字点击
	 */
	PLAYER_STAR_NAME_SELECT,

	/**
	 * 视频下载列表中视频文件被选中
	 */
	DOWNLOAD_VIDEO_SELECTED,

	/**
	 * 视频下载列表中视频文件被取消选中
	 */
	DOWNLOAD_VIDEO_UNSELECTED,

	/**
	 * 全选
	 */
	DOWNLOAD_VIDEO_SELECTE_ALL,

	/**
	 * 取消全选
	 */
	DOWNLOAD_VIDEO_CANCEL_ALL,

	/**
	 * 开始下载
	 */
	DOWNLOAD_VIDEO_DOWNLOAD,

	/**
	 * 更新app下载的安装状态
	 */
	PORTRAIT_APP_DONWLOAD_STATS
	

}
