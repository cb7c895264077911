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

	/** The videos, users and albums (as given) the message is about; null when not sent. */
	public java.util.List<RelatedVideo> relatedVideos;
	public java.util.List<RelatedUser> relatedUsers;
	public java.util.List<String> relatedAlbums;

	/**
	 * Whether the message has not expired: true without an expire time (or with one that is not
	 * a number), else while the expire time (seconds) is still ahead.
	 */
	public boolean isValid() {
		long expire;
		try {
			expire = Long.parseLong(expireTime.trim());
		} catch (Exception e) {
			return true;
		}
		return expire <= 0 || System.currentTimeMillis() / 1000 < expire;
	}
}
