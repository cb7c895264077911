/*
 * Records a config result: success sets issuc "1" and tm, fail sets issuc "0", and setNext changes
 * only ct.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "yb_qos",
		requestUrl = "http://stats.example/yb", isEncode = true)
public class DeliverQosYBStatistics {
	public String ct;

	public String tm;

	public String issuc;

	public String cnt;

	public void setNext() {
		this.ct = "15021742_nxt";
	}

	public void success(int time) {
		this.ct = "15021742_cfgrst";
		this.issuc = "1";
		// Dividing by 1000.0 gives a double, so 1500 becomes "1.5"; fail leaves tm unchanged.
		this.tm = String.valueOf(time / 1000.0);
	}

	public void fail() {
		this.ct = "15021742_cfgrst";
		this.issuc = "0";
	}
}
