/*
 * Carries the state passed around for one playback: the current and next video objects, their
 * play, download, ad and CDN addresses, related lists, timing, like status, subtitles and several
 * display flags. Most fields are private, with getters and setters that store and return
 * references as given, without copying. The remaining flags and counters are public and are read
 * or written directly. The copy constructor builds a second instance from an existing one. The
 * ifNull checks let callers test for an absent object, an empty list or an empty play address
 * before using it.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayerVideoInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

public class PlayExtraObject implements Serializable {

	/**
	 * A fixed stream version keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5076766344924137329L;

	private String event;

	/** A 对象 */
	private _A aObj;
	
	/**R 对象*/
	private FenleNex rObj;
	
	/**T 对象*/
	private PlayerVideoInfo tObj;
	
	/**Y 对象*/
	private List<_A> prevueList;
	
	/**O 对象*/
	private List<_A> otherList;
	
	/**视频播放地址*/
	private String mPlayAddr;
	
	public String atoken;
	
	/**带广告的播放地址*/
	private String mPlayAddrWithAD;
	
	private String mExtendInfo;
	
	/** 下载地址 */
	private String mDownAddr;
	
	/** 下一个视频属性 */
	private PlayerVideoInfo tNextObj;
	
	private String mNextPlayAddr;
	
	private String videoName;
	
	private DownloadObject dNextObj;
	
	private DownloadObject dObj;
	
	private long playTime;
	
	private long saveTime;
	
	private int mLikeStatus;
	
	private int aNextId;
	
	/**
	 * Holds values kept for statistics; toString prints only this array, so it is the text form of
	 * the whole object.
	 */
	private Object[] mForStatistics;
	
	private String mPingBackId;
	
	/**
	 * Starts as an empty string rather than null because the copy constructor passes it to new
	 * String, which rejects null; keep it non-null if instances are copied.
	 */
	private String fc = "";
	
	/** 当前播放的地址 */
	private String mCurrentPlayAddr;
	
	/** 专辑内所有视频tvId列表 */
	private List<String> otherTvId;
	
	/** 播放的视频是否为HLS直播流 */
	private boolean isLiving;
	
	/* 是否是离线播放 */
	private boolean isDownAndPlay;
	
	private int playerType;
	
	/**
	 * Public and true by default; the copy constructor carries it over unchanged.
	 */
	public boolean isDisplayBlock = true;
	
	/** CDN加速地址 **/
	private String cdnAccelerateAddress;
	
    /**
     * wallID and propid stay -1 until a caller assigns them, and userLevel defaults to the text
     * "0".
     */
    public int wallID = -1;
    
    public int propid = -1;
    
    public String userLevel = "0";
    
    public String starNickname = "";
    
    public int paopaoLevel = 0;
    
    public boolean isShowSplite = false;
    
    /** 视频为3D源 */
	private boolean is3DSource;
	
	public boolean isDownload;
	
	private String tm;
	
	private String authKey;
	
	private int video_type;

	/**
	 * Stays -1 until a rate is assigned; the copy constructor carries it over, but it does not
	 * copy currentSubtitle.
	 */
	public int currentDownloadRate = -1;
	
	/** 字幕类型列表 */
	private int[] subtitleList;
    
    /** 当前选择播放的字幕类型 */
    public int currentSubtitle = -1;
    
    public boolean isLocatePaoPao = false;
    
	public PlayExtraObject() {
		
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes its elements also changes this
	 * object's subtitle list.
	 */
	public int[] getSubtitleList() {
		return subtitleList;
	}

	public void setSubtitleList(int[] subtitleList) {
		this.subtitleList = subtitleList;
	}


    /**
     * Makes a shallow copy: the video objects, download objects, lists and statistics array are
     * shared with obj, not duplicated, so mutating a list through either instance affects both.
     * Only the fields assigned below are copied. Others, such as event, playerType, tm, authKey,
     * video_type, subtitleList, wallID and currentSubtitle, keep their declared defaults. obj must
     * be non-null.
     */
    public PlayExtraObject(PlayExtraObject obj) {
		aNextId = obj.aNextId;
		aObj = obj.getA();
		cdnAccelerateAddress = obj.getCdnAccelerateAddress();
		currentDownloadRate = obj.currentDownloadRate;
        dNextObj = obj.getNextD();
        dObj = obj.getD();
        // Throws NullPointerException if obj.fc is null; otherwise the copy holds the same
        // characters as a separate String.
        fc = new String(obj.fc);
        isDisplayBlock = obj.isDisplayBlock;
        isDownAndPlay = obj.isDownAndPlay;
        isDownload = obj.isDownload;
        isLiving = obj.isLiving;
        isShowSplite = obj.isShowSplite;
        mCurrentPlayAddr = obj.getmCurrentPlayAddr();
        mDownAddr = obj.getDownloadAddr();
        mForStatistics = obj.getForStatistics();
        mLikeStatus = obj.mLikeStatus;
        mNextPlayAddr = obj.getNextPlayAddr();
        mPingBackId = obj.getPingBackId();
        mPlayAddr = obj.getPlayAddr();
        mPlayAddrWithAD = obj.getPlayAddrWithADS();
        otherList = obj.getOtherList();
        otherTvId = obj.getOtherTvidList();
        playTime = obj.getPlayTime();
        prevueList = obj.getPrevueList();
        rObj = obj.getR();
        saveTime = obj.getSaveTime();
        tNextObj = obj.getNextT();
        tObj = obj.getT();
        videoName = obj.getVideoName();
    }
    
   
    @Override
    public String toString() {
    	// Arrays.toString gives the text "null" when no statistics array is set and "[]" for an
    	// empty one.
    	Object[] mForStatistics = getForStatistics();
    	return Arrays.toString(mForStatistics);
    }
	
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	
	public _A getA() {
		return aObj;
	}
	
	public void setA(_A obj) {
		aObj = obj;
	}
	
	public PlayerVideoInfo getT() {
		return tObj;
	}
	
	public void setT(PlayerVideoInfo obj) {
		tObj = obj;
	}

	public FenleNex getR() {
		return rObj;
	}
	
	public void setR(FenleNex obj) {
		rObj = obj;
	}

	public void setPrevueList(List<_A> list) {
		prevueList = list;
	}
	
	public void setOtherList(List<_A> list) {
		otherList = list;
	}
	
	public List<_A> getPrevueList() {
		return prevueList;
	}
	
	public List<_A> getOtherList() {
		return otherList;
	}
	
	public void setOtherTvidList(List<String> list) {
		otherTvId = list;
	}
	
	public List<String> getOtherTvidList() {
		return otherTvId;
	}
	
    /**
     * This class has no setter for mPlayAddr or mPlayAddrWithAD; in this class the copy
     * constructor is the only code that assigns them.
     */
    public String getPlayAddr() {
        return mPlayAddr;
    }
     
    public String getPlayAddrWithADS() {
    	return mPlayAddrWithAD;
    }
 
    
    public void setmExtendInfo(String info) {
    	mExtendInfo = info;
    }
    
    public String getmExtendInfo() {
    	return mExtendInfo;
    }
    
    public void setDownloadAddr(String addr) {
    	mDownAddr = addr;
    }
    
    public String getDownloadAddr() {
    	return mDownAddr;
    }
    
    public PlayerVideoInfo getNextT() {
    	return tNextObj;
    }
    
    public void setNextT(PlayerVideoInfo obj) {
    	tNextObj = obj;
    }
    
    public String getNextPlayAddr() {
    	return mNextPlayAddr;
    }
    
    public void setNextPlayAddr(String addr) {
    	mNextPlayAddr = addr;
    }
    
    public DownloadObject getNextD() {
    	return dNextObj;
    }
    
    public void setNextD(DownloadObject obj) {
    	dNextObj = obj;
    }
    
    public DownloadObject getD() {
    	return dObj;
    }
    
    public void setD(DownloadObject obj) {
    	dObj = obj;
    }
    
    public void setPlayTime(long time) {
    	playTime = time;
    }
    
    public void setSaveTime(long time) {
    	saveTime = time;
    }
    
    public long getPlayTime() {
    	return playTime;
    }

    public long getSaveTime() {
    	return saveTime;
    }
    
    public void setLikeStatus(int staus) {
    	mLikeStatus = staus;
    }
    
    public int getLikeStatus() {
    	return mLikeStatus;
    }
    
    public void setNextId(int id) {
    	aNextId = id;
    }
    
    public int getNextId() {
    	return aNextId;
    }
    
    public void setForStatistics(Object[] obj) {
    	mForStatistics = obj;
    }
    
    public Object[] getForStatistics() {
    	return mForStatistics;
    }
    
    public boolean ifNullDObject() {
    	return dObj == null;
    }
    
    /**
     * Applies StringUtils.isEmpty to the main play address only; the ad and current play addresses
     * are not checked.
     */
    public boolean ifNullPlayAddr() {
    	return StringUtils.isEmpty(mPlayAddr);
    }
    
    public boolean ifNullTNextObject() {
    	return tNextObj == null;
    }
    
    public boolean ifNullAObject() {
    	return aObj == null;
    }
    
    public boolean ifNullTObject() {
    	return tObj == null;
    }
    
    public boolean ifNullRObject() {
    	return rObj == null;
    }
    
    /**
     * A missing list and a list with zero entries both give true, so false means there is at least
     * one entry. The same rule holds for the other two list checks below.
     */
    public boolean ifNullYObject() {
    	return prevueList == null || prevueList.size() == 0;
    }
    
    public boolean ifNullOObject() {
    	return otherList == null || otherList.size() == 0;
    }
    
    public boolean ifNullTvIdObject() {
    	return otherTvId == null || otherTvId.size() == 0;
    }
    
    public String getPingBackId() {
    	return mPingBackId;
    }
    
    public void setPingBackId(String id) {
    	mPingBackId = id;
    }
    
    public String getFc() {
		return fc;
	}

	public void setFc(String fc) {
		this.fc = fc;
	}

	public void setIsLiving(boolean isHls) {
    	isLiving = isHls;
    }
	
	public boolean getIsLiving() {
    	return isLiving;
    }
	
	public void setPlayerType(int type) {
		playerType = type;
	}
	
	public int getPlayerType() {
		return playerType;
	}
	
	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}


	/**
	 * Stored apart from mPlayAddr; neither setter here updates the other.
	 */
	public String getmCurrentPlayAddr() {
		return mCurrentPlayAddr;
	}

	public void setmCurrentPlayAddr(String mCurrentPlayAddr) {
		this.mCurrentPlayAddr = mCurrentPlayAddr;
	}

	public boolean isDownAndPlay() {
		return isDownAndPlay;
	}

	public void setDownAndPlay(boolean isDownAndPlay) {
		this.isDownAndPlay = isDownAndPlay;
	}
	
	public String getCdnAccelerateAddress() {
		return cdnAccelerateAddress;
	}
	
	public void setCdnAccelerateAddress(String cdnAccelerateAddress) {
		this.cdnAccelerateAddress = cdnAccelerateAddress;
	}	

	public boolean is3DSource() {
		return is3DSource;
	}

	public void setIs3DSource(boolean is3DSource) {
		this.is3DSource = is3DSource;
	}

	public String getTm() {
		return tm;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}
	public String getAuthKey() {
		return authKey;
	}
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	
	public int getVideo_type() {
		return video_type;
	}

	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
	
}
