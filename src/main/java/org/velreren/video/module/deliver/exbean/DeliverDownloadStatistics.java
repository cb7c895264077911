/*
 * Holds the fields of one download statistics message as public strings. t and ct start with the
 * fixed values "11" and "150204_offln", and the rest stay null until a caller sets them.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "download_qos",
    requestUrl = "http://stats.example/b",
    isEncode = true)
public class DeliverDownloadStatistics {
    public String t = "11";
    public String cubev;
    public String ct = "150204_offln";
    public String qpid;
    public String qpvid;
    public String filesz;
    public String svrip;
    public String ra;
    public String dltype;
    public String tm1;
    public String segidx;
    public String ht;
    public String stat;
    public String dlerr;
    public String dlerrdesc;
}
