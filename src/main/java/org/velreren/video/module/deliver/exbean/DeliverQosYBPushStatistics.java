/*
 * Records the outcome of one push as result, an error code and timing fields. Each outcome method
 * first stores psdetp and xytp through the private helper.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "ybpush_qos",
		requestUrl = "http://stats.example/v5/mbd/sjzs", isEncode = true)
public class DeliverQosYBPushStatistics {
	public String psdetp = "0";

	public String xytp;

	public String result;

	public String ec;

	public String tm1;

	public String ecd;

	public String na;

	public String ma;

	private void setPsdetpAndXytp(String psdetp, String xytp) {
		this.xytp = xytp;
		this.psdetp = psdetp;
	}

	/**
	 * Divides itme_ms by 1000 after a float cast, giving a double, so 1500 becomes "1.5" and 2000
	 * becomes "2.0".
	 */
	public void qimoPushSuccess(String psdetp, String xytp, int itme_ms) {
		this.setPsdetpAndXytp(psdetp, xytp);
		// 0是成功
		this.result = "0";
		// 记录时间
		this.tm1 = String.valueOf((float) itme_ms / 1000.0);
	}

	public void qimoPushFailedSend(String psdetp, String xytp, int itme_ms, String na, String ma) {
		this.setPsdetpAndXytp(psdetp, xytp);
		// 1失败
		this.result = "1";
		// 改错误码为2
		this.ec = "2";
		// Unlike the success path, this stores the raw itme_ms, so 1500 becomes "1500".
		this.ecd = String.valueOf(itme_ms);
		this.na = na;
		this.ma = ma;
	}

	/**
	 * Sets no tm1 or ecd, so both keep any earlier values.
	 */
	public void qimoPushFailedDevice(String psdetp, String xytp) {
		this.setPsdetpAndXytp(psdetp, xytp);
		// 1失败
		this.result = "1";
		// 改错误码为4
		this.ec = "4";
	}
}
