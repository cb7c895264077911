/*
 * Holds the bitrate choices of one playback: the current FenleNex, the full list of them and, for
 * live streams, a Dolby support flag with its own rate list. getFenleNex searches the full list by
 * rate. The two live-Dolby setters return this, so they can be chained after construction.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;
import java.util.List;

import org.teldetix.video.mode.FenleNex;

public final class BitRateInfo implements Serializable {
	private static final long serialVersionUID = 3204262314263534346L;

	private static final String TAG = "BitRateInfo";

	private FenleNex mCurrentBitRate;
	private boolean mIsSupportDolbyForLive;
	private List<FenleNex> mAllBitRates;
	private List<FenleNex> mLiveDolbyRates; // 直播杜比的码率

	public BitRateInfo() {}

	public BitRateInfo(FenleNex currentBitRate, List<FenleNex> allBitRates) {
		mCurrentBitRate = currentBitRate;
		mAllBitRates = allBitRates;
	}

	public  boolean checkHasSomeRate(){
		return false;

	}

	/**
	 * 获取全部的码率信息
	 */
	public List<FenleNex> getAllBitRates() {
		return mAllBitRates;
	}
	/**
	 * 获取当前码率信息
	 */
	public FenleNex getCurrentBitRate() {
		return mCurrentBitRate;
	}

	/**
	 * 获取直播杜比码率
	 */
	public List<FenleNex> getLiveDolbyRates() {
		return mLiveDolbyRates;
	}

	public FenleNex getFenleNex(int rate) {
		// Linear scan in list order that returns the first entry whose getRate equals rate. Null
		// entries are skipped, and a null list or no match gives null. For example, with rates
		// [200, null, 300, 300] and rate 300, the entry at index 2 is returned.
		for (int i = 0; mAllBitRates != null && i < mAllBitRates.size(); i++) {
			FenleNex bitRate = mAllBitRates.get(i);
			if (bitRate != null) {
				if (bitRate.getRate() == rate) {
					return bitRate;
				}
			}
		}
		return null;
	}

	/**
	 * 是否支持直播杜比
	 * @return 是否支持直播杜比
	 */
	public boolean isSupportDolbyForLive() {
		return mIsSupportDolbyForLive;
	}

	public BitRateInfo setLiveDolbyRates(List<FenleNex> mLiveDolbyRates) {
		this.mLiveDolbyRates = mLiveDolbyRates;
		return this;
	}

	public BitRateInfo setSupportDolbyForLive(boolean mIsSupportDolbyForLive) {
		this.mIsSupportDolbyForLive = mIsSupportDolbyForLive;
		return this;
	}
}
