/*
 * Reports the outcome of a controller operation. operationSuccess or operationFailed sets result
 * to "0" or "1", the failure reason ec, and a device code psdetp derived from the integer type
 * through QimoService.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.qimo.QimoService;

@MessageAnnotation(
		name="ybcontroller_qos",
		requestUrl="http://msg.71.am/v5/mbd/sjzs",
		isEncode=true
)
public class DeliverQosYBControllerStatistics {

	public String psdetp = "0";
	/**
	 * psdetp becomes "1" by default, "2" for a PC, and "3" to "5" for a box matched by one of
	 * three vendor checks; a box matching none stays "1". The field holds "0" until a public
	 * method runs.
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
	


	public void operationSuccess(int type) {
		result = "0";
		setDeviceType(type);
	}

	/**
	 * operationSuccess never clears ec, so reusing an instance after a failure keeps the old
	 * reason.
	 */
	public void operationFailed(int type, String reason) {
		result = "1";
		setDeviceType(type);
		ec = reason;
	}
}
