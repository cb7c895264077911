/*
 * Supplies a PaoPao icon flag and the subscription is_fan and uploader id values.
 */
package org.teldetix.video.player;

public interface ICooperations {
	// 获取是否显示泡泡图标标志
	boolean isShowPaoPaoIcon();

	// 获取关注视频的is_fan字段
	String getSubscribeIsfan();

	//获取关注的uploaderId
	String getSubscribeUploaderid();
}
