/*
 * Records one operation's outcome: result "0" on success or "1" with error code ec on failure, and
 * both paths store psdetp.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "ybcontroller_qos",
		requestUrl = "http://stats.example/v5/mbd/sjzs", isEncode = true)
public class DeliverQosYBControllerStatistics {
	public String result;

	public String ec;

	private void setPsdetp(String s) {
		this.psdetp = s;
	}

	public String psdetp = "0";

	/**
	 * Leaves ec untouched, so an object reused after a failure still holds the old error code.
	 */
	public void operationSuccess(String psdetp) {
		// 0是成功
		this.result = "0";
		this.setPsdetp(psdetp);
	}

	public void operationFailed(String psdetp, String ec) {
		// 1是失败
		this.result = "1";
		this.setPsdetp(psdetp);
		this.ec = ec;
	}
}
