package org.velreren.android.corejar.model.tkcloud;

import garritor.GarriTorData;

import java.util.List;

/**
 * Answer of a ticket cloud request: result code and message, and the subscription data of the
 * video when the server sends it.
 */
public class TkCloudInfo {
    public String code;
    public String msg;
    public GarriTorData subscribeData;
    /** The preview tips of the video (never null once parsed from a "data" object). */
    public List<TkCloudPreviewTipData> tipDataList;
    /** The ticket cloud product of the video; null when the server sends none. */
    public TkCloudProductData productData;
}
