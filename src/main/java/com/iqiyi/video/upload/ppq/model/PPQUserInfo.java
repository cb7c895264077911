/*
 * Serializable profile of one user account, filled through setters and read back through getters.
 * Identity rests on uid alone: equals and hashCode ignore every other field, so two objects with
 * the same uid match in sets and maps. The relation field holds one of the PPQConstants
 * USER_RELATION codes, and isFollowed, setFollowed and setUnFollowed read it or move it between
 * those codes. snsType starts as SNS_TYPE_QIYI, and gender may stay unset, in which case
 * showAsMale reports true.
 */
package com.iqiyi.video.upload.ppq.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PPQUserInfo implements Serializable {

	/**
	 * Fixed value keeps serialized instances readable after compatible class changes. Changing it
	 * makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 3539359588262210946L;

	/** 默认是男性 */
	public static final String GENDER_MALE = "1";

	public static final String GENDER_FEMALE = "0";

	/** 奇艺账号 */
	public static final String SNS_TYPE_QIYI = "0";

	/** 新浪微博 */
	public static final String SNS_TYPE_WEIBO = "2";

	/** 腾讯QQ */
	public static final String SNS_TYPE_QQ = "4";

	private String icon;

	private String uid;

	private String nick;

	private String mProvince;

	private String mCity;

	private String gender;

	private long birthday;

	private String followNum;

	private String videoNum;

	private String fansNum;
	/** 个人封面 */
	private String personalCover;

	private String signature;

	private boolean isFirstLogin = false; // 是否首次登录

	/**
	 * Holds a USER_RELATION code string. Null or empty makes isFollowed false, and both follow
	 * setters then do nothing.
	 */
	private String relation;

	/** 是否是好友 */
	private boolean isFriend = false;

	/** 默认 */
	private String snsType = SNS_TYPE_QIYI;

	/** 是否需要验证 */
	private boolean isNeedVerify;

	/** 账号名 */
	private String accountName;

	/** 备注名称 */
	private String noteName;
	
	// token
	private String mToken;

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}
	
	private String bindPhone;

	public String getRelation() {
	    return relation;
	}

	public void setRelation(String relation) {
	    this.relation = relation;
	}

	public String getPersonalCover() {
		return personalCover;
	}

	public void setPersonalCover(String personalCover) {
		this.personalCover = personalCover;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nickName) {
		this.nick = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String iconUrl) {
		this.icon = iconUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the followNum
	 */
	public String getFollowNum() {
		return followNum;
	}

	/**
	 * @param followNum
	 *            the followNum to set
	 */
	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	/**
	 * @return the videoNum
	 */
	public String getVideoNum() {
		return videoNum;
	}

	/**
	 * @param videoNum
	 *            the videoNum to set
	 */
	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}

	/**
	 * @return the fansNum
	 */
	public String getFansNum() {
		return fansNum;
	}

	/**
	 * @param fansNum
	 *            the fansNum to set
	 */
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * @return the Birthday
	 */
	public long getBirthday() {
		return birthday;
	}

	/**
	 * @param Birthday
	 *            the Birthday to set
	 */
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getNoteName() {
		return noteName;
	}
	
	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}
	
	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	/**
	 * Only a non-empty relation of '1' (FOLLOW_HIM) or '3' (FOLLOW_EACH_OTHER) gives true; '0',
	 * '2' and '10' give false.
	 */
	public boolean isFollowed() {
		if (!TextUtils.isEmpty(relation)) {
			return relation.equals(PPQConstants.USER_RELATION_FOLLOW_HIM)
					|| relation.equals(PPQConstants.USER_RELATION_FOLLOW_EACH_OTHER);
		}
		return false;
	}

	/**
	 * Adds this side of the follow: '0' becomes '1' and '2' becomes '3'. Already-following codes
	 * and '10' stay unchanged, so calling it twice has no further effect.
	 */
	public void setFollowed() {
		if (!TextUtils.isEmpty(relation)) {
			if (relation.equals(PPQConstants.USER_RELATION_NONE)) {
				relation = PPQConstants.USER_RELATION_FOLLOW_HIM;
			} else if (relation.equals(PPQConstants.USER_RELATION_FOLLOW_ME)) {
				relation = PPQConstants.USER_RELATION_FOLLOW_EACH_OTHER;
			}
		}
	}

	/**
	 * Inverse of setFollowed: '1' becomes '0' and '3' becomes '2'. Other codes are left as they
	 * are.
	 */
	public void setUnFollowed() {
		if (!TextUtils.isEmpty(relation)) {
			if (relation.equals(PPQConstants.USER_RELATION_FOLLOW_HIM)) {
				relation = PPQConstants.USER_RELATION_NONE;
			} else if (relation.equals(PPQConstants.USER_RELATION_FOLLOW_EACH_OTHER)) {
				relation = PPQConstants.USER_RELATION_FOLLOW_ME;
			}
		}
	}

	
	/**
	 * Covers only uid, nick, icon, cover, signature, relation and province. Counts, birthday,
	 * gender, sns fields and the token are not part of the string.
	 */
	@Override
	public String toString() {
		// The token is not included in this string.
		return "UserInfo [uid=" + uid + ", nick=" + nick + ", icon=" + icon
				+ ", personalCover=" + personalCover + ", signature="
				+ signature + ", relation=" + relation +"province"+mProvince+"]";
	}

	

	/**
	 * Two users are equal when both uids are null or the uids are equal. The getClass check means
	 * a subclass instance never equals a plain PPQUserInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PPQUserInfo other = (PPQUserInfo) obj;
		if (uid == null) {
			if (other.uid != null) {
				return false;
			}
		} else if (!uid.equals(other.uid)) {
			return false;
		}
		return true;
	}

	/**
	 * Matches equals by hashing only uid, with 0 for a null uid.
	 */
	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * Only a case-insensitive '1' sets true. The argument must be non-null, because
	 * equalsIgnoreCase is called on it.
	 */
	public void setFriend(String isFriend) {
		this.isFriend = isFriend.equalsIgnoreCase(PPQConstants.IS_FRIEND);
	}

	/**
	 * @return the isNeedVerify
	 */
	public boolean isNeedVerify() {
		return isNeedVerify;
	}

	/**
	 * @param isNeedVerify
	 *            the isNeedVerify to set
	 */
	public void setNeedVerify(boolean isNeedVerify) {
		this.isNeedVerify = isNeedVerify;
	}

	/**
	 * 未设置性别时默认显示为男性
	 */
	public boolean showAsMale() {
		// A null gender or '1' gives true. '0' and an empty string give false, because only null
		// is treated as unset.
		return getGender() == null || getGender().equalsIgnoreCase(GENDER_MALE);
	}

	public String getSnsType() {
		return snsType;
	}

	public void setSnsType(String snsType) {
		this.snsType = snsType;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getCity() {
		return mCity;
	}
	
	

}
