/*
 * Tells page JavaScript whether uploads are supported and forwards file chooser requests to the
 * web chrome client. A support state starts at 0 and keeps the first non-zero value it is given.
 */
package org.velreren.basecore.widget.commonwebview;

import android.webkit.JavascriptInterface;

/**
 * @Package org.velreren.basecore.widget.commonwebview
 * @Description: 文件上传支持检查
 */
public class CheckSupportUploadNew {
	private int uploadSupportState = 0;//是否支持上传，1:支持 0:不支持 -1:支持但是不是本次页面打开期间
	private final Object lock = new Object();
	private CustomWebChromeClient webChromeClient = null;
	public CheckSupportUploadNew(CustomWebChromeClient webChromeClient){
		this.webChromeClient = webChromeClient;
	}
	
	/**
	 * 是否支持上传  1支持，0不支持
	 * @param isSupport 1支持，0不支持
	 */
	public void setIsSupportUpload(int isSupport) {
		synchronized (lock) {
			// Once the state is 1 or -1, later calls leave it unchanged, so the first non-zero
			// value set under the lock wins.
			if (getIsSupportUpload() == 0) {
				uploadSupportState = isSupport;
			}
		}
	}

	/**
	 * 是否支持上传 1支持，0不支持
	 * @return 1 支持 0不支持
	 */
	public int getIsSupportUpload() {
		return uploadSupportState;
	}
	
	/**
	 * 是否支持文件上传
	 */
	@JavascriptInterface
	public boolean isSupport(){
		return getIsSupportUpload() == 1;
	}
	
	/**
	 * 打开上传文件选择器
	 */
	@JavascriptInterface
	public void openCustomFileChooser(){
		openCustomFileChooser("image/*", null);
	}
	
	/**
	 * 打开上传文件选择器
	 */
	@JavascriptInterface
	public void openCustomFileChooser(String acceptType, String captureType){
		// This changes the state only if it is still 0. With state 1 the method returns early;
		// with 0 or -1 the chooser opens if a client exists.
		setIsSupportUpload(-1);//改变状态
		if(isSupport() || webChromeClient == null){
			return;
		}
		
		webChromeClient.openCustomFileChooser(acceptType, captureType);
	}
}
