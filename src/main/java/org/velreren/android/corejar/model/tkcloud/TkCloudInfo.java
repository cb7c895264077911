package org.velreren.android.corejar.model.tkcloud;

import garritor.GarriTorData;

/**
 * Answer of a ticket cloud request: result code and message, and the subscription data of the
 * video when the server sends it.
 */
public class TkCloudInfo {
    public String code;
    public String msg;
    public GarriTorData subscribeData;
}
