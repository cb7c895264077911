/*
 * Groups the audio-track state of one playback: the current track, the list of all tracks, three
 * authorization objects, two int arrays and two Dolby codes. It is a plain holder, and nothing
 * here checks that the current track is in the list or keeps the two in step, so a caller that
 * switches tracks must set the current track itself. Lists and arrays are stored and returned by
 * reference, not copied.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.List;

public class AudioTrackInfo {

	private int[] mUt;

	private int[] mVut;

	/**
	 * Both Dolby codes start at -1 and keep that value, through either constructor, until their
	 * setters run.
	 */
	private int mDolbyS = -1;

	private int mDolbyCType = -1;

	/**
	 * 当前音轨
	 */
	private AudioTrack mCurrentAudioTrack;

	/**
	 * 所有音轨
	 */
	private List<AudioTrack> mAllAudioTracks;

	private AudioAuth mAudioAuth;

	private IQHimeroAudioAuth mIQHimeroAudioAuth;

	/**
	 * Uses the same IQHimeroAudioAuth type as mIQHimeroAudioAuth but is a separate slot with its
	 * own getter and setter; setting one leaves the other unchanged.
	 */
	private IQHimeroAudioAuth mAudioVividAudioAuth;

	public AudioTrackInfo() {
	}

	public AudioTrackInfo(AudioTrack currentAudioTrack, List<AudioTrack> allAudioTracks) {
		mCurrentAudioTrack = currentAudioTrack;
		mAllAudioTracks = allAudioTracks;
	}

	public List<AudioTrack> getAllAudioTracks() {
		return mAllAudioTracks;
	}

	public AudioAuth getAudioAuth() {
		return mAudioAuth;
	}

	public IQHimeroAudioAuth getAudioVividAudioAuth() {
		return mAudioVividAudioAuth;
	}

	public AudioTrack getCurrentAudioTrack() {
		return mCurrentAudioTrack;
	}

	public int getDolbyCType() {
		return mDolbyCType;
	}

	public int getDolbyS() {
		return mDolbyS;
	}

	public IQHimeroAudioAuth getIQHimeroAudioAuth() {
		return mIQHimeroAudioAuth;
	}

	public int[] getUt() {
		return mUt;
	}

	public int[] getVut() {
		return mVut;
	}

	public void setAllAudioTracks(List<AudioTrack> audioTracks) {
		mAllAudioTracks = audioTracks;
	}

	public void setAudioAuth(AudioAuth audioAuth) {
		mAudioAuth = audioAuth;
	}

	public void setAudioVividAudioAuth(IQHimeroAudioAuth muUserAuth) {
		mAudioVividAudioAuth = muUserAuth;
	}

	public void setCurrentAudioTrack(AudioTrack currentAudioTrack) {
		mCurrentAudioTrack = currentAudioTrack;
	}

	public void setDolbyCType(int dolbyCType) {
		mDolbyCType = dolbyCType;
	}

	public void setDolbyS(int dolbyS) {
		mDolbyS = dolbyS;
	}

	public void setIQHimeroAudioAuth(IQHimeroAudioAuth muAuth) {
		mIQHimeroAudioAuth = muAuth;
	}

	public void setUt(int[] ut) {
		mUt = ut;
	}

	public void setVut(int[] vut) {
		mVut = vut;
	}

	@Override
	public String toString() {
		// Leaves out mUt, mVut and the two Dolby codes.
		return "AudioTrackInfo{" +
				"currentAudioTrack=" + mCurrentAudioTrack +
				", mAllAudioTracks=" + mAllAudioTracks +
				", mAudioAuth=" + mAudioAuth +
				", mIQHimeroAudioAuth=" + mIQHimeroAudioAuth +
				", mAudioVividAudioAuth=" + mAudioVividAudioAuth +
				'}';
	}
}
