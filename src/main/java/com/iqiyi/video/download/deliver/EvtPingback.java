/*
 * Turns a `DownloadStatistics` record into one "dl" event request. It copies its fields into fixed
 * param names and sends it. Both overloads use subType "2" when the status is "4" (the standalone
 * error-code reports) and "1" otherwise. The five-argument form also adds a map of extra params,
 * which `DownloadQosHelper` uses for the hour counts.
 */
package com.iqiyi.video.download.deliver;

import com.velreren.video.child.utils.StringUtils;

import java.util.Map;

import pingback.events.BasePingbackRequest;
import events.EventPingbackRequest;

import deliver.DownloadStatistics;

public class EvtPingback {

    /**
     * 数据打点.
     */
    public static void send(DownloadStatistics qos, String c1, String fatherId, String missionType, Map<String, String> map) {
        // The request is assigned to the base type so that `addParams(map)` can be called after
        // the chain.
        BasePingbackRequest evtPingback = (EventPingbackRequest) EventPingbackRequest.obtain()
                .setType("dl")
                .setSubType("4".equals(qos.status) ? "2" : "1")
                .addParam("stat", qos.status)
                .addParam("t", qos.type)
                .addParam("ec", StringUtils.toParamValue(qos.errorCode))
                .addParam("errdes", qos.errorDesc)
                .addParam("ra", qos.resType)
                .addParam("svrip", qos.serverIp)
                .addParam("seri", qos.serial)
                .addParam("cubev", qos.cubeV)
                .addParam("dlt", qos.downloadType)
                .addParam("r", qos.qpid)
                .addParam("fsz", qos.fileSize)
                .addParam("dladd", qos.downloadAddress)
                .addParam("ht", qos.vipFlag)
                .addParam("tm", qos.downloadTime)
                .addParam("c1", c1)
                .addParam("fatherid", fatherId)
                .addParam("missiontype", missionType);
        // `map` is added after the fixed params. `deliverDownloadQosInner` always passes a
        // non-null map, which may be empty.
        evtPingback.addParams(map);
        evtPingback.send();
    }

    /**
     * Sends the same params as the overload above, without extra map params. Used by the
     * heartbeat, power, rate-length, storage and error-code reports.
     */
    public static void send(DownloadStatistics qos, String c1, String fatherId, String missionType) {
        EventPingbackRequest.obtain().setType("dl").setSubType("4".equals(qos.status) ? "2" : "1").addParam("stat", qos.status).addParam("t", qos.type)
                .addParam("ec", StringUtils.toParamValue(qos.errorCode)).addParam("errdes", qos.errorDesc).addParam("ra", qos.resType).addParam("svrip", qos.serverIp).addParam("seri", qos.serial).addParam("cubev", qos.cubeV)
                .addParam("dlt", qos.downloadType).addParam("r", qos.qpid).addParam("fsz", qos.fileSize).addParam("dladd", qos.downloadAddress).addParam("ht", qos.vipFlag).addParam("tm", qos.downloadTime)
                .addParam("c1", c1).addParam("fatherid", fatherId).addParam("missiontype", missionType).send();
    }
}
