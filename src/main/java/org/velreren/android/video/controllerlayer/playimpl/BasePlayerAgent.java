package org.velreren.android.video.controllerlayer.playimpl;

import android.content.Context;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;

/**
 * 播放器的Agent，
 * 即与播放器交流需要的统一接口
 *
 */
public abstract class BasePlayerAgent {
	/**
	 * Shared log tag for the player agents.
	 */
	protected static final String TAG = Class.class.getSimpleName();
	/**
	 * 播放模块跳转到动漫的过滤器页面
	 * @param mContext
	 * @param channel 
	 */
	public abstract void go2Filter(Context mContext, String channel);

	/**
	 * 播放tts
	 * @param text
	 */
	public abstract void playTTS(String text);
	
	/**
	 * targetView is passed through to the implementation unchanged.
	 */
	public abstract void cartoonQimoToCustomerServer(Context context, int targetView);

	/**
	 * 调用跳转到客户客服的函数
	 */
	public abstract void openOnlineCustomer(Context mContext);

	/**
	 * 在线帮助
	 * @param url
	 */
	public abstract void openH5(Context mContext, String url);
	/**
	 * 用于跳转继续编辑页面
	 * @param extra
	 */
	public abstract void mediaRecordSaveRC(KaraOkExtra extra);

}
