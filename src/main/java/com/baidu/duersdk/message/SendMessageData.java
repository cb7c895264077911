/*
 * Holds a mutable set of values describing one outgoing message. These include the query text and
 * type, hint and speech ids, image addresses at several stages, device name and location, and an
 * open map of extra parameters. It has no logic beyond its getters and setters, apart from a
 * fallback in getQueryType.
 */
package com.baidu.duersdk.message;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;

public class SendMessageData {

    private String query = "";
    /**
     * Defaults to "1". getQueryType returns "11" instead whenever this is null or empty, for
     * example after setQueryType("").
     */
    private String queryType = "1";
    private String hintId = "";
    private String speechId = "";
    /**
     * Null until set. The getter returns this same array object, so changes made to the returned
     * array are seen here.
     */
    private JSONArray supportedContentType;
    /**
     * Like the image address and content-type fields below it, this stays null until set, unlike
     * the string fields that start as empty strings.
     */
    private String imMessageType;

    //是否是撩
    private boolean iswisecall;


    //发送图片未上传之前的地址
    private String remoteImgUrl;

    //发送图片之后的地址
    private String thumbnailImgUrl;

    //传给服务器的图片原图地址
    private String oriImageUrl;

    private String contentType;

    //用于发图像搜索的原图参数
    private String request_from;

    private String client_query_intent;

    //互动关联云端控制-》"当前设备的手机唯一标示符"
    private String localSystemName = "";

    public String getLocalSystemName() {
        return localSystemName;
    }

    public void setLocalSystemName(String localSystemName) {
        this.localSystemName = localSystemName;
    }

    //互动关联云端控制-》"当前设备的经度"
    private float localLongitude = 0.0f;

    public float getLocalLongitude() {
        return localLongitude;
    }

    public void setLocalLongitude(float localLongitude) {
        this.localLongitude = localLongitude;
    }

    /**
     * Latitude and longitude both start at 0.0f, so an unset location reads the same as a real
     * position at 0,0.
     */
    public float getLocalLatitude() {
        return localLatitude;
    }

    public void setLocalLatitude(float localLatitude) {
        this.localLatitude = localLatitude;
    }

    //互动关联云端控制-》"当前设备的纬度"
    private float localLatitude = 0.0f;


    private String imgsearch_result = "";

    public String getImgsearch_result() {
        return imgsearch_result;
    }

    public void setImgsearch_result(String imgsearch_result) {
        this.imgsearch_result = imgsearch_result;
    }

    private String serviceName = "";

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    /**
     * Starts at 0; the setter accepts any int without a range check.
     */
    private int aisSwitch = 0;

    public int getAisSwitch() {
        return aisSwitch;
    }

    public void setAisSwitch(int aisSwitch) {
        this.aisSwitch = aisSwitch;
    }

    public JSONArray getSupportedContentType() {
        return supportedContentType;
    }

    public void setSupportedContentType(JSONArray supportedContentType) {
        this.supportedContentType = supportedContentType;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Only this getter applies a fallback; every other getter returns its field as stored, null
     * included.
     */
    public String getQueryType() {
        if (!TextUtils.isEmpty(queryType)) {
            return queryType;
        } else {
            return "11";
        }
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getHintId() {
        return hintId;
    }

    public void setHintId(String hintId) {
        this.hintId = hintId;
    }

    public String getSpeechId() {
        return speechId;
    }

    public void setSpeechId(String speechId) {
        this.speechId = speechId;
    }

    public String getImMessageType() {
        return imMessageType;
    }

    public void setImMessageType(String imMessageType) {
        this.imMessageType = imMessageType;
    }

    public boolean iswisecall() {
        return iswisecall;
    }

    public void setIswisecall(boolean iswisecall) {
        this.iswisecall = iswisecall;
    }

    public String getRemoteImgUrl() {
        return remoteImgUrl;
    }

    public void setRemoteImgUrl(String remoteImgUrl) {
        this.remoteImgUrl = remoteImgUrl;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public String getOriImageUrl() {
        return oriImageUrl;
    }

    public void setOriImageUrl(String oriImageUrl) {
        this.oriImageUrl = oriImageUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRequest_from() {
        return request_from;
    }

    public void setRequest_from(String request_from) {
        this.request_from = request_from;
    }

    public String getClient_query_intent() {
        return client_query_intent;
    }

    public void setClient_query_intent(String client_query_intent) {
        this.client_query_intent = client_query_intent;
    }

    //----------------------------------------备用--------------------
    private HashMap<String, Object> extraParamMap = new HashMap<>();

    /**
     * Returns the live map rather than a copy, so entries put into it are stored in this object.
     * After setExtraParamMap(null), this returns null.
     */
    public HashMap<String, Object> getExtraParamMap() {
        return extraParamMap;
    }

    public void setExtraParamMap(HashMap<String, Object> extraParamMap) {
        this.extraParamMap = extraParamMap;
    }


}
