/*
 * Impression report for top-bar messages that were not clicked. Callers create it with its preset
 * defaults and call appendMsg once per shown message. Each call extends the comma-separated msgid
 * list and raises the mssgnumb count.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.model.MessageItem;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 
 * 统计没有点击的消息，包括是点击topbar没有进入到消息中心，还是本来就没有弹出消息
 * <br><br>http://msg.71.am/b
 * <br>t=21&rseat=508282_10&block=508282_10&pos=2&msgid=109:1372405747000:25:0:6,109:1372405747000:25:0:
 * <br>注:点击消息转发地址：http://msg.71.am/b、字段描述：
 * 1.t=21
 * 2.rseat：消息显示的点位置，值为“508282_10”、block：消息显示的点位置，值=“508282_10”
 * 3.mssgnumb：弹出的消息数目
 * 4.pos=2
 * 5.msgid：sourceId:time:typeId:status:seqId
 * 
 * */
@MessageAnnotation(
		name="dragon_qos",
		requestUrl="http://msg.71.am/b",
		isEncode=true
)
public class DeliverMsgShowStatistics {
	
	/**
	 * 值为“21”，表示是展示事件
	 */
	public String t = "21";
	
	/**
	 *消息显示的点位置，值为“508282_10”
	 */
	public String rseat = "508282_10";
	
	/**
	 * 消息显示的点位置，值=“508282_10”
	 */
	public String block = "508282_10";
	
	/**
	 * 弹出的消息数目
	 */
	public String mssgnumb = "0";
	
	/**
	 * 位置信息
	 */
	public String pos = "2";
	
	/**
	 * sourceId:time:typeId:status:seqId
	 */
	public String msgid = "";
	
	
	/**
	 * Adds one message id, putting a comma in front only when msgid already has content. Example:
	 * starting from msgid "" and mssgnumb "0", two calls give "id1,id2" and "2".
	 */
	public void appendMsg(MessageItem message){
		StringBuilder builder = new StringBuilder(msgid);
		if(!StringUtils2.isEmpty(msgid)){
			builder.append(",");
		}
		builder.append(message.sourceId);
		builder.append(":");
		builder.append(message.time);
		builder.append(":");
		builder.append(message.typeId);
		builder.append(":");
		builder.append(message.status);
		builder.append(":");
		builder.append(message.seqId);
		msgid = builder.toString();
		// mssgnumb is parsed with Integer.valueOf, so it must hold a decimal integer; otherwise
		// this line throws NumberFormatException after msgid has already been updated.
		mssgnumb = String.valueOf(Integer.valueOf(mssgnumb) + 1);
	}
}
