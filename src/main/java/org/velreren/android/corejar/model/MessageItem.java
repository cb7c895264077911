package org.velreren.android.corejar.model;

/**
 * One pushed message of the message centre, as the server sends it. sourceId, time, typeId,
 * status and seqId together identify it in the show and click statistics.
 */
public class MessageItem {

	public String sourceId = "";
	public String time = "";
	public String typeId = "";
	public String seqId = "";

	public String id = "";
	public int type;
	public String subType = "";
	public String status = "";
	public int show;
	public String title = "";
	public String content = "";
	public String url = "";
	public String callbackUrl = "";
	public String icon = "";
	public String uid = "";
	public String uname = "";
	public String source = "";
	public String identifier = "";
	public String groupId = "";
	public String fc = "";
	public String sendTime = "";
	public String lastSendTime = "";
	public String updateTime = "";
	public String expireTime = "";
}
