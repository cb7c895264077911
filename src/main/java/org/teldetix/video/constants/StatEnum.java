/*
 * Defines an enum whose only constant, ISALBUMSUCCESS, is documented below.
 */
package org.teldetix.video.constants;

/**
 * 播放统计相关常量
 * 
 */
public enum StatEnum {
	ISALBUMSUCCESS // 判断是否已获取专辑信息
}
