/*
 * Holds one set of camera filter and beautification settings as plain fields with getters and
 * setters. Nothing is validated, so any int is accepted for each level, and values take effect
 * only where other code reads them. Defaults are the portrait-normal filter, smart beauty on, and
 * every level and the slimming direction at 0.
 */
package com.iqiyi.video.ppq.camcorder;

public class FilterParams {

	/**
	 * Starts as the portrait-normal filter, so an instance that is never configured still names a
	 * valid filter.
	 */
	private CameraFilter mFilter = CameraFilter.FILTER_PORTRAIT_NORMAL;
	private boolean mIsSmartBeauty = true;		//智能美颜开关
	private int mBeautyLevel = 0;				//美颜等级
	private int mLiveMopiLevel = 0;			//磨皮等级
	private int mLiveLightenLevel = 0;		//美白等级
	private int mLiveContrastLevel = 0;		//对比度
	private int mSlimmingLevel = 0;			//瘦脸因子
	private int mSlimmingDirection = 0;		//瘦脸方向
	
	public FilterParams() {
	}
	
	public void setIsSmartBeauty(boolean beauty) {
		this.mIsSmartBeauty = beauty;
	}
	
	public boolean getIsSmartBeauty() {
		return this.mIsSmartBeauty;
	}
	/**
	 * setCameraFilter接口，如果不调用就不会改变原效果
	 */
	public void setCameraFilter(CameraFilter filterType) {
		this.mFilter = filterType;
	}
	
	public CameraFilter getCameraFilter() {
		return this.mFilter;
	}
	
	public void setBeautyFilterLevel(int beautyLevel) {
		// Stored as given without range checks; the meaning of each level depends on the code that
		// reads it.
		this.mBeautyLevel = beautyLevel;		
	}

	public int getBeautyFilterLevel() {		
		return this.mBeautyLevel;
	}

	public void setLiveMopiLevel(int mopiLevel) {
		this.mLiveMopiLevel = mopiLevel;
	}
	
	public int getLiveMopiLevel() {
		return this.mLiveMopiLevel;
	}
	
	public void setLiveLightenLevel(int lightenLevel) {
		this.mLiveLightenLevel = lightenLevel;
	}
	
	public int getLiveLightenLevel(){
		return this.mLiveLightenLevel;
	}
	
	public void setLiveContrastLevel(int contrastLevel) {
		this.mLiveContrastLevel = contrastLevel;
	}
	
	public int getLiveContrastLevel(){
		return this.mLiveContrastLevel;
	}
	public void setSlimmingFaceLevel(int slimingLevel){
		this.mSlimmingLevel = slimingLevel;
	}
	public int getSlimmingFaceLevel(){
		return this.mSlimmingLevel;
	}
	public void setSlimmingFaceDirection(int slimingDirection){
		this.mSlimmingDirection = slimingDirection;
	}
	public int getSlimmingFaceDirection(){
		return this.mSlimmingDirection;
	}
	
}
