/*
 * Click report for one top-bar message: t and rseat have preset defaults, and the constructor
 * derives msgid from the clicked message.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.model.MessageItem;

/**
 * 
 * 统计topbar消息点击情况
 * <br><br>http://msg.71.am/b
 * <br>t=20&rseat=508282_1&msgid=109:1372405747000:25:0:6,109:1372405747000:25:0:8
 * <br>注:t=20,并且消息中心处于显示状态，按照点击处理，上报数据值点击的消息，只有一个msgid
 * */
@MessageAnnotation(
		name="dragon_qos",
		requestUrl="http://msg.71.am/b",
		isEncode=true
)
public class DeliverMsgClickStatistics {
	
	/**
	 * 值为“20”，表示是点击事件
	 */
	public String t = "20";
	
	/**
	 * 点击消息，topbar的分区+位置
	 */
	public String rseat = "508282_10";
	
	/**
	 * sourceId:time:typeId:status:seqId
	 */
	public String msgid ="";
	
	/**
	 * Joins five message fields with colons in the order given by the msgid comment, so each click
	 * report carries a single id, unlike the show report, which accumulates several.
	 */
	public DeliverMsgClickStatistics(MessageItem message){
		StringBuilder builder = new StringBuilder(message.sourceId);
		builder.append(":");
		builder.append(message.time);
		builder.append(":");
		builder.append(message.typeId);
		builder.append(":");
		builder.append(message.status);
		builder.append(":");
		builder.append(message.seqId);
		msgid = builder.toString();
	}
}
