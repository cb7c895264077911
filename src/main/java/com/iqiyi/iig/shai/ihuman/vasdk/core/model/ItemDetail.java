/*
 * Plain data holder for one catalogue item whose public fields callers fill in directly; toJson
 * turns part of it into an org.json object.
 */
package com.iqiyi.iig.shai.ihuman.vasdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetail {
    public String name;
    public String image;
    public String id;
    public int size;
    public boolean finished;
    public double score;
    public int channel;
    public int paymark;
    public boolean exclusive;
    public String site;
    public String epgAlbum;
    public String epg;
    public int panoType;
    public boolean is3D;
    public int videoDocType;
    public boolean isAlbum;
    public boolean isVRStandalone;
    public String maxRes;
    public String docId;

    /**
     * Writes sixteen fields; epgAlbum, epg and maxRes are not included. With org.json, putting a
     * null String removes the key, so unset strings leave no key. A JSONException, which put
     * raises for a NaN or infinite score, is only printed, and the object keeps the fields written
     * before it.
     */
    public JSONObject toJson(){
        JSONObject result = new JSONObject();
        try{
            result.put("name", this.name);
            result.put("image", this.image);
            result.put("id", this.id);
            result.put("size", this.size);
            result.put("finished", this.finished);
            result.put("score", this.score);
            result.put("channel", this.channel);
            result.put("paymark", this.paymark);
            result.put("exclusive", this.exclusive);
            result.put("site", this.site);
            result.put("docId", this.docId);
            result.put("isAlbum", this.isAlbum);
            result.put("is3D", this.is3D);
            result.put("isVRStandalone", this.isVRStandalone);
            result.put("panoType", this.panoType);
            result.put("videoDocType", this.videoDocType);

        }catch (JSONException e){

            e.printStackTrace();
        }
        return result;
    }
}
