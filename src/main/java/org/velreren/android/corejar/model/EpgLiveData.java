/*
 * Parses a JSON message into this object's public fields and returns the same instance, so calls
 * can be chained. parseJson needs non-empty text with a non-empty "msgType", then passes the
 * "msgBody" object to parseMsgBodyJsonToEpgLiveData. That method reads the body's own fields and
 * hands the "eposideInfo" and "bossInfo" objects to parseEpisodeJson and parseBossInfoJson. Most
 * fields are set only when their key is present, so a missing key keeps the earlier value. A
 * JSONException is printed and swallowed, and fields set before the failure are kept.
 */
package org.velreren.android.corejar.model;

import com.velreren.video.child.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgLiveData implements Serializable {
    private static final long serialVersionUID = -6359337684487198083L;
    /**
     * Read from the msgBody keys "qd" and "pd"; the value is 0 when the key is present but not an
     * int.
     */
    public int qd;
    public int pd;
    
    /** 消息类型 */     
    public String msgType;    
    /** 是否在直播中 */
    public boolean isLiving;

    
    /** 失败原因类型 */
    public String failType;
 
   
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy holds null here.
     */
    public transient BossInfo bossInfo;
    
    public String vrsResult;
    
    /** msgBody 中的 serverTime */  
    public long updateServerTime;
    
   
    /** 是否支持回看 */
    public boolean canReplay;
    /** 频道 ID */  
    public String channelID;
    public String tvID;
    public String vodID;
    
    /** 开始时间戳 */
    public long startTime;
    /** 结束时间戳 */
    public long endTime;
    
    /** 服务器时间戳 */
    public long serverTime;
    /** endTime 与 startTime 之差 */
    public long liveDuration;
   
    /**
     * Unlike the other body fields, this one is written on every body parse and becomes false when
     * "is_charge" is absent.
     */
    public boolean is_charge;
    
    
    public EpgLiveData parseJson(String jsonData) {
        if (StringUtils.isEmpty(jsonData)) {
            // Null or empty input leaves every field untouched.
            return this;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonData);
            if (!json.has("msgType")) {
                return this;
            }
            // msgType is stored before it is checked, so an empty value is kept as "" even though
            // parsing then stops.
            msgType = json.optString("msgType", "");
            if (StringUtils.isEmpty(msgType)) {
                return this;
            }
            
            JSONObject msgBody = null;
            if (json.has("msgBody")) {
                // getJSONObject throws if "msgBody" is not an object, which jumps to the catch and
                // skips all body parsing.
                msgBody = json.getJSONObject("msgBody");
            }
            
            // When "msgBody" is absent this passes null, which returns at once with only msgType
            // updated.
            return this.parseMsgBodyJsonToEpgLiveData(msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return this;
    }
    
    private void parseEpisodeJson(JSONObject json) {
        if (json == null) {
            return;
        }
        
        if (json.has("canReplay")) {
            this.canReplay = json.optBoolean("canReplay", false);
        }
        
        if (json.has("channelID")) {
            channelID = json.optString("channelID", "");
        }
        
        if (json.has("tvID")) {
            tvID = json.optString("tvID", "");
        }
        
        if (json.has("vodID")) {
            vodID = json.optString("vodID", "");
        }
        
        if (json.has("serverTime")) {
            serverTime = json.optLong("serverTime", 0);
        }
        
        if (json.has("startTime")) {
            startTime = json.optLong("startTime", 0);
        }
        
        if (json.has("endTime")) {
            endTime = json.optLong("endTime", 0);
        }
        
        // liveDuration is only recomputed when end is after start; otherwise it keeps its old
        // value (0 on a new object). Example: start 1000, end 4600 gives 3600.
        if (endTime > startTime) {
            liveDuration = endTime - startTime;
        }
        
        //如果当前服务器时间已经超过了直播结束时间
        if (liveDuration > 0 && endTime < serverTime) {
            isLiving = false;
        } else {
            isLiving = true;
        }
    }
    
    
    /**
     * A null object keeps any existing bossInfo; otherwise it is replaced, and missing keys become
     * 0 or "".
     */
    private void parseBossInfoJson(JSONObject json) {
        if (json != null) {
            bossInfo = new BossInfo();
            bossInfo.code = json.optInt("code", 0); 
            bossInfo.responseCode = json.optInt("response_code", 0);
            bossInfo.serverCode = json.optString("server_code", "");
            bossInfo.bossInfo = json.optString("boss_info", "");
        }
    }

    private EpgLiveData parseMsgBodyJsonToEpgLiveData(JSONObject msgBody) {
        if (msgBody == null) {
            return this;
        }
        
        try {
            if (msgBody.has("serverTime")) {
                updateServerTime = msgBody.optLong("serverTime", 0);
            }
            
            if (msgBody.has("type")) {
                failType = msgBody.optString("type", "none");
            }
            
            if (msgBody.has("vrsResult")) {
                vrsResult = msgBody.optString("vrsResult", "");
            }
            
            if (msgBody.has("qd")) {
                qd = msgBody.optInt("qd", 0);
            }
            
            if (msgBody.has("pd")) {
                pd = msgBody.optInt("pd", 0);
            }
            
            is_charge = msgBody.optBoolean("is_charge", false);
            
            // If "eposideInfo" is not an object, getJSONObject throws and the bossInfo parse below
            // is skipped.
            if (msgBody.has("eposideInfo")) {
                parseEpisodeJson(msgBody.getJSONObject("eposideInfo"));
            }
            
            // optJSONObject gives null when the key is missing or not an object, so bossInfo is
            // left as it was.
            JSONObject bossjson = msgBody.optJSONObject("bossInfo");
            parseBossInfoJson(bossjson);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        return this;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("msgType=").append(msgType)
          .append(" canReplay=").append(canReplay)
          .append(" channelID=").append(channelID)
          .append(" tvID=").append(tvID)
          .append(" startTime=").append(this.startTime)
          .append(" endTime=").append(this.endTime)
          .append(" serverTime=").append(this.serverTime)
          .append(" failType=").append(this.failType)
          .append(" vrsResult=").append(this.vrsResult)
          .append(" liveDuration=").append(this.liveDuration)
          .append(" isLiving=").append(this.isLiving)
          .append("vodID = ").append(vodID)
          .append(" is_charge=").append(is_charge)
          .append("bossInfo=")
          .append(bossInfo == null ? "null":bossInfo.toString());
        
        return sb.toString();
    }

  public static class BossInfo {
   
       public int code;
       public int responseCode;
       public String serverCode;
       public String bossInfo;
       
       @Override
       public String toString() {
           StringBuilder sb = new StringBuilder();
           sb.append("code = ").append(code)
             .append(" response_code=").append(responseCode)
             .append(" server_code=").append(serverCode)
             .append(" boss_info=").append(bossInfo);
           return sb.toString();
       }
   }


    
 
}
