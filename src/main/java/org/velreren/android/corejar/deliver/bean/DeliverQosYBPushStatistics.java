/*
 * Push-result report: each public method sets xytp to "1", derives psdetp from the device type,
 * and sets result plus either the timing tm1 or an error code ec. The device mapping matches the
 * one in the controller report.
 */
package org.velreren.android.corejar.deliver.bean;

import com.velreren.plugin.qimo.QimoService;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(
		name="ybpush_qos",
		requestUrl="http://msg.71.am/v5/mbd/sjzs",
		isEncode=true
)
public class DeliverQosYBPushStatistics {

//	买点	事件
//	手机	发送耗时：手机端推送消息，电视机端返回成功消息的全部时间	qimoPushSuccess
//	手机	发送失败：发送失败，则上报失败原因	qimoPushFailedSend
//	手机	效果问题：发送成功，但点击电视机播放时无效果（控制面板跳台异常等）	qimoPushFailedDevice
//	电视机	发送失败：发送失败埋点，并上报失败原因
//	电视机	发送成功	
//	电视机	拉起播放器	

	public String xytp;
	
	public String psdetp = "0";
	/**
	 * Same mapping as the controller report: "2" for a PC, "3" to "5" for a box matched by a
	 * vendor check, and "1" otherwise.
	 */
	private void setDeviceType(int type){
		psdetp = "1";
		if(QimoService.isBox(type)){//盒子
			if(QimoService.isXiaomi(type)){//小米
				psdetp = "3";
			}else if(QimoService.isHisense(type)){//海信
				psdetp = "4";
			}else if(QimoService.isSkyworth(type)){//创维
				psdetp = "5";
			}
		}else if(QimoService.isPc(type)){//pc
			psdetp = "2";
		}
	}

	public String result;
	
	public String ec;
	
	public String tm1;
	
	/**
	 * 发送耗时：手机端推送消息，电视机端返回成功消息的全部时间
	 */
	public void qimoPushSuccess(int type, int time) {
		xytp = "1";
		setDeviceType(type);
		result = "0";
		// Converts milliseconds to seconds as text, so a time of 1500 becomes "1.5".
		tm1 = String.valueOf((float)time/1000.0);
	}
	/**
	 * 发送失败：发送失败，则上报失败原因
	 */
	public void qimoPushFailedSend(int type) {
		xytp = "1";
		setDeviceType(type);
		result = "1";
		// Neither failure method clears tm1, so reusing an instance after a success keeps the
		// earlier time.
		ec = "2";
	}

	/**
	 * 效果问题：发送成功，但点击电视机播放时无效果
	 */
	public void qimoPushFailedDevice(int type) {
		xytp = "1";
		setDeviceType(type);
		result = "1";
		ec = "4";
	}
}
