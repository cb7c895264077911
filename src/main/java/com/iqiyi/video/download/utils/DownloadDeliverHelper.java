package com.iqiyi.video.download.utils;

import android.content.Context;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.video.module.deliver.exbean.DeliverDownloadStatistics;

import deliver.PingbackAltMessage;

/**
 * Sends the download engine's pingbacks: click and event pingbacks, and the download QoS record
 * of an error code.
 */
public class DownloadDeliverHelper {

    /** The QoS status of a failed download. */
    private static final String STAT_FAILED = "4";

    private DownloadDeliverHelper() {
    }

    public static void deliverClickPingback(Context context, PingbackAltMessage message) {
        MessageDelivery.getInstance().deliverClickPingback(context, message);
    }

    /** Sends the download QoS record of a failed download with errorCode. */
    public static void deliverQosDownload(Context context, String errorCode) {
        DeliverDownloadStatistics statistics = new DeliverDownloadStatistics();
        statistics.dlerr = errorCode;
        statistics.stat = STAT_FAILED;
        MessageDelivery.getInstance().deliver(context, statistics);
    }
}
