/*
 * Enumerates the push channels, each with a fixed numeric value. Some constants override the
 * metadata, permission or Qiyi-channel methods to declare the manifest entries they need. Every
 * constant also holds mutable credentials (key, id, secret), a Qiyi-channel flag and a message
 * handler, and these are shared process-wide because enum constants are singletons. toString
 * writes this configuration as JSON, and valueOfJson reads it back by mutating the matching
 * constant.
 */
package com.iqiyi.pushservice;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import pushmodule.PushModule;

public enum PushType {
     /**
      * The values 0 to 10 equal the declaration order, and valueOfJson depends on this by indexing
      * values() with the stored value. Reordering or inserting constants breaks that mapping.
      */
     ERROR_PUSH_TYPE(0) //0
    ,MI_PUSH(1){
        public String[] getPermissionCheckList() {
            // Below API 23 this returns null, the same as constants that declare no permissions.
            if (Build.VERSION.SDK_INT >= 23) {
                return new String[]{"com.iqiyi.pushdemo.permission.MIPUSH_RECEIVE"};
            }else{
                return null;
            }
        }
    } //1 小米渠道
    ,HW_PUSH(2){
        public String[] getMetaDataList(){
            return new String[]{"com.huawei.hms.client.appid"} ;
        }
        public String[] getPermissionCheckList() {
            return new String[]{"android.permission.VIBRATE"};
        }
    }     //2 华为渠道
    ,TIGASE_PUSH(3){
        // TIGASE_PUSH and PEC always report true here, regardless of the flag valueOfJson sets.
        public boolean isQiyiChannel(){
            return true;
        }
    }   //3 私有渠道，tigase
    ,FLYME_PUSH(4){
        public String[] getPermissionCheckList() {
            return new String[]{"com.iqiyi.pushdemo.push.permission.MESSAGE", "com.iqiyi.pushdemo.permission.C2D_MESSAGE"};
        }
    }      //4 魅族渠道
    ,FXC_PUSH(5)       // 5
    ,OP_PUSH(6)                         //6 OPPO渠道
    ,@Deprecated PEC(7){
        public boolean isQiyiChannel(){
            return true;
        }
    }        //7 私有PEC逻辑，已废弃
    ,VIVO_PUSH(8){                        //8 VIVO 渠道
        public String[] getMetaDataList(){
            return new String[]{"com.vivo.push.api_key" , "com.vivo.push.app_id" };
        }
    }
    ,DEVICE_SIGNAL_PUSH(9)              //9终端直推通道
    ,HONOR_PUSH(10){
        public String[] getMetaDataList(){
            return new String[]{"com.huawei.hms.client.appid"} ;
        }
        public String[] getPermissionCheckList() {
            return new String[]{"android.permission.VIBRATE"};
        }
    };                  //10 荣耀渠道

    private int mValue;
    private String key;
    private String id;
    private String secret;
    /**
     * Set only by valueOfJson and read only by the base isQiyiChannel.
     */
    private boolean mQiyiChannel = false;
    private PushModule messageHandler;

    PushType(int value){
        mValue = value;
    }

    public int value(){
        return mValue;
    }

    public String[] getMetaDataList(){
        return null;
    }

    public String[] getPermissionCheckList(){
        return null ;
    }

    public boolean isQiyiChannel(){
        return mQiyiChannel;
    }

    /**
     * 获取key
     */
    public String getKey(){
        return key;
    }

    /**
     * 获取id
     */
    public String getId(){
        return id;
    }

    /**
     * 获取secret
     */
    public String getSecret(){
        return secret;
    }

    /**
     * 设置key
     */
    public void setKey(String key){
        this.key = key;
    }

    /**
     * 设置id
     */
    public void setId(String id){
        this.id = id;
    }

    /**
     * 设置secret
     */
    public void setSecret(String secret){
        this.secret = secret;
    }


    /**
     * 设置message处理类
     */
    public void setMessageHandler(PushModule messageHandler){
        this.messageHandler = messageHandler ;
    }

    public PushModule getMessageHandler(){
        return messageHandler ;
    }

    /**
     * JSONObject.put drops a key whose value is null, and valueOfJson then reads it back with
     * optString as "". So a null key becomes "" after a round trip.
     */
    public String toString(){
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("id", id);
            json.put("secret", secret);
            json.put("isQiyiChannel", isQiyiChannel());
            json.put("value", mValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /**
     * A missing or non-integer "value" throws JSONException, which is caught, and ERROR_PUSH_TYPE
     * comes back untouched. A value outside 0 to 10 throws ArrayIndexOutOfBoundsException, which
     * this catch does not cover.
     */
    public static PushType valueOfJson(JSONObject object){
        PushType pushType = ERROR_PUSH_TYPE ;
        try{
            int value = object.getInt("value");
            pushType = values()[value] ;
            // Example: {"value":2,"key":"k"} sets HW_PUSH's key to "k", its id and secret to "",
            // and its flag to false. Every later reader of HW_PUSH sees these values.
            pushType.mQiyiChannel = object.optBoolean("isQiyiChannel");
            pushType.key = object.optString("key");
            pushType.id  = object.optString("id");
            pushType.secret = object.optString("secret");

        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return pushType;
    }
}
