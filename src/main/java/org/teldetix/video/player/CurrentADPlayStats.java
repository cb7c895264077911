/*
 * Tracks ad playback state per key, keeping one instance per int hash code in a static map so each
 * key holds its own flags. getInstance creates the entry on first use and records that key as
 * currentId, which clear later uses to drop an entry. setAdShowing turns a showing-to-hidden
 * transition into the sticky adHasShown flag. resetSome clears the per-playback flags but leaves
 * the ad details, pageid, adid and native-ad URL map in place.
 */
package org.teldetix.video.player;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import logging.DebugLog;

public class CurrentADPlayStats{
	private int adid;
    private static HashMap<Integer, CurrentADPlayStats> instances = new HashMap<Integer, CurrentADPlayStats>();
    private static int currentId = 0;
    
    public int getAdid() {
		return adid;
	}
	public void setAdid(int adid) {
		this.adid = adid;
	}
	
	/**
	 * The static synchronized method locks the class to guard the shared map; currentId is
	 * overwritten on every call, even when the entry already exists.
	 */
	public static synchronized CurrentADPlayStats getInstance(int hashcode) {
		currentId = hashcode;
		if (instances.get(currentId) == null) {
			instances.put(currentId, new CurrentADPlayStats());
		}
		return instances.get(currentId);
	}
	
    

	/**
	 * 是否隐藏其它一些特定的广告
	 */
	private boolean hidenOtherAds = false;

	public boolean isHidenOtherAds() {
		return hidenOtherAds;
	}

	public void setHidenOtherAds(boolean hidenOtherAds) {
		this.hidenOtherAds = hidenOtherAds;
	}

	/**
	 * 广告是否正在播放
	 */
	private boolean adShowing = false;
	
	public boolean isAdShowing() {
		return adShowing;
	}

	public void setAdShowing(boolean adShowing) {
		DebugLog.d("CurrentADPlayStats","setAdShowing ",adShowing);
		// Only a true-to-false change marks the ad as shown; repeated false calls or turning it on
		// leave adHasShown unchanged.
		if(!adShowing&&this.adShowing){
			adHasShown=true;
		}
		this.adShowing = adShowing;
	}

	//广告详细信息
	private CupidAD<BannerCommonAD> cupidAD;
	
	public CupidAD<BannerCommonAD> getCupidAD(){
		return cupidAD;
	}
	
	public void setCupidAD(CupidAD<BannerCommonAD> cupidAd){
	   this.cupidAD = cupidAd;
	}

	/**
	 * 广告播放记录
	 */
	private int aDPlayRecord=0;


	public int getADPlayRecord() {
		return aDPlayRecord;
	}

	/**
	 * 正片播放之后，是否播放过广告
	 */
	private boolean adHasPlaySuccessInAdDuration=false;


	public boolean isAdHasPlaySuccessInAdDuration() {
		return adHasPlaySuccessInAdDuration;
	}


	public boolean isImageAdShowing() {
		return imageAdShowing;
	}


	public boolean isNeedWaitMp4AdAfterImageAd() {
		return needWaitMp4AdAfterImageAd;
	}


	public void setNeedWaitMp4AdAfterImageAd(boolean needWaitMp4AdAfterImageAd) {
		this.needWaitMp4AdAfterImageAd = needWaitMp4AdAfterImageAd;
	}
	
	public boolean hasAdShown(){
		return adHasShown;
	}

	/**
	 * 广告是否已经展示过
	 */
	private boolean adHasShown=false;


	public boolean isCommonOverlayAdShowing(){
		return commonOverlayAdCount>0;
	}


	/**
	 * 轮播图（全屏）广告是否正在播放
	 */
	private boolean imageAdShowing=false;
	public Map<Integer,String> getCurrentShowNativeAd() {
		return currentShowNativeAd;
	}

	/**
	 * 当前展示的在线视频广告，adId对应的地址
	 */
	public Map<Integer,String> currentShowNativeAd=new HashMap<Integer,String>();


	/**
	 * Matches only when the URL stored for adId equals url exactly; an absent adId gives false.
	 */
	public boolean isNowPlayNativeVideoAd(int adId,String url) {
		return currentShowNativeAd!=null&&currentShowNativeAd.get(adId)!=null&&currentShowNativeAd.get(adId).equals(url);
	}


	/**
	 * A later call for the same adId replaces the stored URL.
	 */
	public void addCurrentShowNativeAd(int adId,String url) {
		if(currentShowNativeAd!=null)
		currentShowNativeAd.put(adId,url);
	}

	public int getPageid() {
		return pageid;
	}

	public void setPageid(int pageid) {
		this.pageid = pageid;
	}

	/**
	 * 轮播图广告的pageid
	 */
	private int pageid;

	/**
	 * 轮播图广告是否需要等待视频广告(后贴)结束后再显示
	 */
	private boolean needWaitMp4AdAfterImageAd=false;
	/**
	 * 当前正在显示的公共浮层数量
	 * */
	private int commonOverlayAdCount=0;
	public void resetSome(){
		DebugLog.d("CurrentADPlayStats","resetSome ");

		  adHasPlaySuccessInAdDuration=false;

		  adShowing=false;

		  imageAdShowing=false;

		  needWaitMp4AdAfterImageAd=false;

		  adHasShown=false;

		  aDPlayRecord=0;

		  hidenOtherAds=false;
			commonOverlayAdCount=0;
	}
	
    public void clear(){
        // Removes the entry for the last key passed to getInstance, not necessarily the one this
        // object is stored under, and takes the same class lock as getInstance.
        synchronized (CurrentADPlayStats.class) {
            if(!StringUtils.isEmptyMap(instances)){
                instances.remove(currentId);
            }
            currentId = 0;
        }
    }
}
