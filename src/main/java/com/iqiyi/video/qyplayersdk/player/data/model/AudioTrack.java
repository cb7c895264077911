/*
 * Describes one audio track of a video: a language code, a codec type and a sound-channel code
 * that are fixed at construction, plus display and switching state that callers set afterwards.
 * The constructor turns the language code into a Chinese display name through a static lookup
 * table, so that name never changes once the track exists. The other fields are plain holders the
 * player fills in later, such as the current, target, selected and changing flags, the EQ curves,
 * the show type and the sort value. clone gives a shallow copy, so a caller can keep a separate
 * set of flags.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.io.Serializable;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The int constants below are code values only; the constructors and setters accept any int and
 * never check it against them.
 */
public final class AudioTrack implements Serializable,Cloneable {

	/**
	 * Type codes skip 5, so these values are not a contiguous range.
	 */
	public static final int TYPE_NORMAL_AAC          = 0;       // 用aac解码
	public static final int TYPE_DOLBY               = 1;
	public static final int TYPE_MULTIPLE_TRACKS_AAC = 2;       // 多音轨
	public static final int IMAX_DTS                 = 3;       // dts
	public static final int TYPE_HIRES               = 4;
	public static final int TYPE_AUDIO_VIVID = 6;


	/**
	 * Channel codes skip 8, so a range check over these values would be wrong.
	 */
	public static final int CHANEL_STEREO = 1;                  // 立体声
	public static final int CHANEL_5_1 = 2;                     // 5.1音效
	public static final int CHANEL_7_1 = 3;                     // 7.1音效
	public static final int CHANEL_PANORAMA = 4;                // 全景声
	public static final int CHANEL_ENHANCE = 5;                 // 立体声(Enhance)
	public static final int CHANEL_EARPHONE_AUDIO = 6;          // 耳机环绕音
	public static final int CHANEL_SURROUND_SOUND = 7;          // IMAX增强声
	public static final int CHANNEL_ACCOMPANIMENT = 9;          // 卡拉ok伴唱声道
	public static final int CHANNEL_VOCAL = 10;                 // 卡拉ok原唱声道
	public static final int CHANNEL_AUDIO_VIVID_51 = 11;        // 沉浸环绕5.1
	public static final int CHANNEL_AUDIO_VIVID_714 = 12;       // 沉浸环绕7.1.4


	/**
	 * Show-type codes skip 3.
	 */
	public static final int SHOW_TYPE_DEFAULT  = 0;
	public static final int SHOW_TYPE_DOLBY    = 1;
	public static final int SHOW_TYPE_IQHIMERO = 2;
	public static final int SHOW_TYPE_HIRES    = 4;
	public static final int SHOW_TYPE_SURROUND = 5;

	private static final long serialVersionUID = 1L;

	/**
	 * Maps language codes to display names. The codes are 1–6 and 101–170 with gaps (110, 116 and
	 * 120 are absent, for example), 69 entries in all, so an initial capacity of 70 holds them
	 * without regrowing. The static block fills it once, and only the constructor reads it.
	 */
	private static final SparseArray<String> LANGUAGE_DESCRIPTIONS = new SparseArray<String>(70);
	static {
		LANGUAGE_DESCRIPTIONS.put(1,   "普通话");
		LANGUAGE_DESCRIPTIONS.put(2,   "粤语");
		LANGUAGE_DESCRIPTIONS.put(3,   "英语");
		LANGUAGE_DESCRIPTIONS.put(4,   "法语");
		LANGUAGE_DESCRIPTIONS.put(5,   "韩语");
		LANGUAGE_DESCRIPTIONS.put(6,   "日语");

		LANGUAGE_DESCRIPTIONS.put(101, "南非荷兰语");
		LANGUAGE_DESCRIPTIONS.put(102, "阿尔巴尼亚语");
		LANGUAGE_DESCRIPTIONS.put(103, "阿拉伯语");
		LANGUAGE_DESCRIPTIONS.put(104, "亚美尼亚语");
		LANGUAGE_DESCRIPTIONS.put(105, "阿塞拜疆语");
		LANGUAGE_DESCRIPTIONS.put(106, "白俄罗斯语");
		LANGUAGE_DESCRIPTIONS.put(107, "波斯尼亚语");
		LANGUAGE_DESCRIPTIONS.put(108, "保加利亚语");
		LANGUAGE_DESCRIPTIONS.put(109, "缅甸语");
		LANGUAGE_DESCRIPTIONS.put(111, "加泰罗尼亚语");
		LANGUAGE_DESCRIPTIONS.put(112, "克罗地亚语");
		LANGUAGE_DESCRIPTIONS.put(113, "捷克语");
		LANGUAGE_DESCRIPTIONS.put(114, "丹麦语");
		LANGUAGE_DESCRIPTIONS.put(115, "荷兰语");
		LANGUAGE_DESCRIPTIONS.put(117, "爱沙尼亚语");
		LANGUAGE_DESCRIPTIONS.put(118, "波斯语");
		LANGUAGE_DESCRIPTIONS.put(119, "芬兰语");

		LANGUAGE_DESCRIPTIONS.put(121, "盖尔语");
		LANGUAGE_DESCRIPTIONS.put(122, "德语");
		LANGUAGE_DESCRIPTIONS.put(123, "希腊语");
		LANGUAGE_DESCRIPTIONS.put(124, "古吉拉特语");
		LANGUAGE_DESCRIPTIONS.put(125, "希伯来语");
		LANGUAGE_DESCRIPTIONS.put(126, "印地语");
		LANGUAGE_DESCRIPTIONS.put(127, "匈牙利语");
		LANGUAGE_DESCRIPTIONS.put(128, "冰岛语");
		LANGUAGE_DESCRIPTIONS.put(129, "印度尼西亚语");
		LANGUAGE_DESCRIPTIONS.put(130, "意大利语");

		LANGUAGE_DESCRIPTIONS.put(132, "高棉语");
		LANGUAGE_DESCRIPTIONS.put(134, "老挝语");
		LANGUAGE_DESCRIPTIONS.put(135, "拉脱维亚语");
		LANGUAGE_DESCRIPTIONS.put(136, "立陶宛语");
		LANGUAGE_DESCRIPTIONS.put(137, "马其顿语");
		LANGUAGE_DESCRIPTIONS.put(138, "马来西亚语");
		LANGUAGE_DESCRIPTIONS.put(140, "蒙古语");
		LANGUAGE_DESCRIPTIONS.put(141, "挪威语");
		LANGUAGE_DESCRIPTIONS.put(142, "波兰语");
		LANGUAGE_DESCRIPTIONS.put(143, "葡萄牙语");

		LANGUAGE_DESCRIPTIONS.put(144, "旁遮普语");
		LANGUAGE_DESCRIPTIONS.put(145, "罗马尼亚语");
		LANGUAGE_DESCRIPTIONS.put(146, "俄语");
		LANGUAGE_DESCRIPTIONS.put(147, "塞尔维亚语");
		LANGUAGE_DESCRIPTIONS.put(148,  "信德语");
		LANGUAGE_DESCRIPTIONS.put(149,  "斯洛伐克语");
		LANGUAGE_DESCRIPTIONS.put(150,  "斯洛文尼亚语");
		LANGUAGE_DESCRIPTIONS.put(151,  "索马里语");
		LANGUAGE_DESCRIPTIONS.put(152,  "西班牙语");

		LANGUAGE_DESCRIPTIONS.put(153,  "斯瓦西里语");
		LANGUAGE_DESCRIPTIONS.put(154,  "瑞典语");
		LANGUAGE_DESCRIPTIONS.put(155,  "泰米尔语");
		LANGUAGE_DESCRIPTIONS.put(156,  "鞑靼语");
		LANGUAGE_DESCRIPTIONS.put(157,  "泰语");
		LANGUAGE_DESCRIPTIONS.put(158,  "土耳其语");
		LANGUAGE_DESCRIPTIONS.put(159,  "乌克兰语");
		LANGUAGE_DESCRIPTIONS.put(160,  "乌尔都语");
		LANGUAGE_DESCRIPTIONS.put(161,  "越南语");
		LANGUAGE_DESCRIPTIONS.put(162,  "威尔士语");
		LANGUAGE_DESCRIPTIONS.put(163,  "意第绪语");
		LANGUAGE_DESCRIPTIONS.put(164,  "约鲁巴语");
		LANGUAGE_DESCRIPTIONS.put(166,  "四川话");
		LANGUAGE_DESCRIPTIONS.put(167,  "陕西话");
		LANGUAGE_DESCRIPTIONS.put(168,  "闽南语");
		LANGUAGE_DESCRIPTIONS.put(169,  "上海话");
		LANGUAGE_DESCRIPTIONS.put(170,  "其他");
	}

	/**
	 * These four fields are final and set only in the constructor, so a track never changes its
	 * language, type or channel; to get a different one, build a new AudioTrack.
	 */
	private final int mLanguage;
	private final int mType;
	private final int mSoundChannel;
	private final String mLanguageDescription;

	/**
	 * Starts as an empty string rather than null, so getAudioTrackDesc returns "" until
	 * setAudioTrackDesc is called.
	 */
	private String mAudioTrackDesc = "";
	private String mExtendInfo;

	private int mIQHimeroVolumeGain;
	private boolean isCurrent;
	private boolean isTarget;
	private String mLanguageDesFromServer;
	private boolean mIsSelected;
	private boolean mChanging;
	private boolean mChangedFinish;
	/**
	 * The EQ arrays are stored and returned by reference, so a change a caller makes to the array
	 * is seen by this track and by any clone of it.
	 */
	private float[] mSpeakerEQ;
	private float[] mHeadphoneEQ;

	/**
	 * 当前音轨的播控展示数
	 */
	private int mShowEntrance;
	/**
	 * 当前音轨的展示类型
	 */
	private int mShowType;

	/**
	 * 记录音轨sort字段
	 */
	private int mSort;

	private Drawable mDrawableResource;

	public AudioTrack(int language, int type, int soundChannel) {
		// Passes an empty extendInfo, so a track built this way returns "" rather than null from
		// getExtendInfo.
		this(language, type, soundChannel, "");
	}

	public AudioTrack(int language, int type, int soundChannel, String extendInfo) {
		mLanguage = language;
		mType = type;
		mSoundChannel = soundChannel;
		mExtendInfo = extendInfo;

		// The name is resolved once, here. SparseArray.get returns null for a code that is not in
		// the table: language 3 gives the English name, but language 110 gives null, and
		// getLanguageDescription then returns null for the life of the track.
		mLanguageDescription = LANGUAGE_DESCRIPTIONS.get(language);
	}

	public String getAudioTrackDesc() {
		return mAudioTrackDesc;
	}

	public Drawable getDrawableResource() {
		return mDrawableResource;
	}

	public String getExtendInfo() {
		return mExtendInfo;
	}

	public float[] getHeadphoneEQ() {
		return mHeadphoneEQ;
	}

	public int getIQHimeroVolumeGain() {
		return mIQHimeroVolumeGain;
	}

	public int getLanguage() {
		return mLanguage;
	}

	public String getLanguageDesFromServer() {
		return mLanguageDesFromServer;
	}

	public String getLanguageDescription() {
		return mLanguageDescription;
	}

	public int getShowEntrance() {
		return mShowEntrance;
	}

	public int getShowType() {
		return mShowType;
	}

	public int getSort() {
		return mSort;
	}

	public int getSoundChannel() {
		return mSoundChannel;
	}

	public float[] getSpeakerEQ() {
		return mSpeakerEQ;
	}

	public int getType() {
		return mType;
	}

	public boolean isChangedFinish() {
		return mChangedFinish;
	}

	public boolean isChanging() {
		return mChanging;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public boolean isTarget() {
		return isTarget;
	}

	public void setAudioTrackDesc(String audioTrackDesc) {
		mAudioTrackDesc = audioTrackDesc;
	}

	public void setChangedFinish(boolean changedFinish) {
		mChangedFinish = changedFinish;
	}

	public void setChanging(boolean changing) {
		mChanging = changing;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public void setDrawableResource(Drawable drawableResource) {
		mDrawableResource = drawableResource;
	}

	public void setExtendInfo(String extendInfo) {
		mExtendInfo = extendInfo;
	}

	public void setHeadphoneEQ(float[] headphoneEQ) {
		mHeadphoneEQ = headphoneEQ;
	}

	public void setIQHimeroVolumeGain(int mIQHimeroVolumeGain) {
		this.mIQHimeroVolumeGain = mIQHimeroVolumeGain;
	}

	public void setLanguageDesFromServer(String languageDesFromServer) {
		mLanguageDesFromServer = languageDesFromServer;
	}

	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}

	public void setShowEntrance(int showEntrance) {
		this.mShowEntrance = showEntrance;
	}

	public void setShowType(int showType) {
		this.mShowType = showType;
	}

	public void setSort(int sort) {
		this.mSort = sort;
	}

	public void setSpeakerEQ(float[] speakerEQ) {
		mSpeakerEQ = speakerEQ;
	}

	public void setTarget(boolean target) {
		isTarget = target;
	}

	@Override
	public String toString() {
		// Prints only the constructor-set values and the language name; selection, show and EQ
		// state are left out.
		return "AudioTrack{" +
				"mLanguage=" + mLanguage +
				", mLanguageDescription=" + mLanguageDescription +
				", mType=" + mType +
				", mExtendInfo='" + mExtendInfo + '\'' +
				", mSoundChannel=" + mSoundChannel +
				'}';
	}

	/**
	 * Shallow copy through Object.clone: primitive flags are copied, but the EQ arrays, the
	 * Drawable and the strings are shared with the original. Because the class implements
	 * Cloneable, Object.clone does not throw here; if it did, the caller would get null.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			ExceptionUtils.printStackTrace(e);
			return null;
		}
	}
}
