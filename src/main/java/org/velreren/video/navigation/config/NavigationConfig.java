/*
 * Serializable description of one navigation page entry. It holds the entry's type, page class
 * name, label text, unread count, red-dot, default-show and float-page flags, preload state, and
 * optionally a ready Fragment plus parameters for the page. Apart from toString, every member is a
 * plain getter, setter or constructor that copies values. The params Bundle is transient, so Java
 * serialization skips it and a deserialized copy has it null, while the other fields go through
 * the normal serialization path.
 */
package org.velreren.video.navigation.config;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import keep.KeepAnnotation;

import java.io.Serializable;
import java.util.Map;

@KeepAnnotation
public class NavigationConfig implements Serializable{

	private String type;
	private String pageClass;
	private String text;
	private int unReadMessageNum;
	private boolean reddotFlag;
	private boolean defaultShow;
	/**
	 * Public with no accessor, so callers read and write this flag directly; it starts false.
	 */
	public boolean mIsClickJump = false;
	private boolean mIsPreload;//是否处于预加载状态
	/**
	 * -1 stands for "no container set" until setPreloadContainerId supplies an id.
	 */
	private int mPreloadContainerId = -1;//预加载容器 id
	private boolean floatPage;
	
	/**页面reg标识*/
	private String pageReg;
	private Fragment pageFragment;
	
	/**
	 * Transient, so this Bundle is not written by Java serialization and reads back as null after
	 * deserialization; paramMap is the non-transient way to carry string parameters.
	 */
	private transient Bundle params;
	private Map<String, String> paramMap;
	
	public NavigationConfig() {
		
	}
	/**
	 * Constructors set only the fields they take; the rest stay null, false or 0, except the
	 * preload container id, which stays -1.
	 */
	public NavigationConfig(String pageClass) {
		this.pageClass = pageClass;
	}
	
	public NavigationConfig(String type, String pageClass) {
		this.type = type;
		this.pageClass = pageClass;
	}
	
	public NavigationConfig(String type, String pageClass, Fragment pageFragment) {
		this.type = type;
		this.pageClass = pageClass;
		this.pageFragment = pageFragment;
	}
	/**
	 * Returns null here, since this object stores no icon.
	 */
	public Drawable getIco() {
		return null;
	}
	public String getPageClass() {
		return pageClass;
	}
	public Fragment getPageFragment() {
		return pageFragment;
	}
	public String getPageReg() {
		return pageReg;
	}
	public Map<String, String> getParamMap() {
		return paramMap;
	}
	public Bundle getParams() {
		return params;
	}
	public int getPreloadContainerId() {
		return mPreloadContainerId;
	}
	public String getText() {
		return text;
	}
	public String getType() {
		return type;
	}
	public int getUnReadMessageNum() {
		return unReadMessageNum;
	}
	public boolean isDefaultShow() {
		return defaultShow;
	}
	public boolean isFloatPage() {
		return floatPage;
	}
	/**
	 * Reads the mIsPreload flag that setIsPreload writes.
	 */
	public boolean isIsPreload() {
		return mIsPreload;
	}
	public boolean isReddotFlag() {
		return reddotFlag;
	}

	public void setDefaultShow(boolean defaultShow) {
		this.defaultShow = defaultShow;
	}
	
	public void setFloatPage(boolean floatPage) {
		this.floatPage = floatPage;
	}

	public void setIsPreload(boolean isPreload) {
		this.mIsPreload = isPreload;
	}

	public void setPageClass(String pageClass) {
		this.pageClass = pageClass;
	}

	public void setPageReg(String pageReg) {
		this.pageReg = pageReg;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setPreloadContainerId(int preloadContainerId) {
		this.mPreloadContainerId = preloadContainerId;
	}

	public void setReddotFlag(boolean reddotFlag) {
		this.reddotFlag = reddotFlag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnReadMessageNum(int unReadMessageNum) {
		this.unReadMessageNum = unReadMessageNum;
	}
	/**
	 * Prints only type, pageClass and text, comma-separated, with null fields shown as "null", for
	 * example "tab, null, Home".
	 */
	@Override
	public String toString() {
		return type+", "+pageClass+", "+text;
	}
}
