/*
 * Carries one image-load duration as a decimal string in tm1; the message name and endpoint come
 * from the class annotation.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 记录网络图片加载耗时情况统计信息
 */
@MessageAnnotation(name="dragon_qos",isEncode=false,requestUrl="http://msg.stats.example/qos")
public class ImageLoaderStatistics {
	public String tm1;
	public static final String t="60120_1";
	
	/**
	 * @param timeMillis 图片加载耗时,单位毫秒
	 */
	public ImageLoaderStatistics(long timeMillis){
		// String.valueOf keeps the exact millisecond count, so 1534 becomes "1534".
		this.tm1=String.valueOf(timeMillis);
	}
	
}
