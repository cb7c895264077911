package org.teldetix.video.cartoon.timmer;

/** 
 * 定时关闭倒计时回调接口.
 */
public interface TimmerSetBackListener {

	/**
	 * 定时倒计时取消回调方法
	 */
	public void onTimmerSetBackCancel();
	/**
	 * 定时倒计时设置成功回调方法
	 * @param hour 小时
	 * @param min 分钟
	 */
	public void onTimmerSetBackSuc(int hour, int min);
}
