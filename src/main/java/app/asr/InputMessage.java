package app.asr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;

import app.net3.Logger2;
import app.player3.PlayerManager;

import com.iqiyi.valrovia.core.device.DeviceInfo;

import valrovia.sdk.Constants;
import valrovia.sdk.UserProfile;
import speech.InternalConfig;
import speech.SpeechGlobals;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的一次语音输入数据
 */
public class InputMessage {
    /**
     * Falls back to a generated id when the caller passes null or empty, so every message carries
     * a non-empty msgId.
     */
    private final String msgId;
    private final String raw;
    private int type;
    private String content;
    private byte[] audioData;
    private boolean onlyAsr;
    private Bitmap bitmap;
    /**
     * 识别到的人脸种类
     */
    private Set<Integer> faceTypes=new HashSet<>();
    private JSONObject response;
    private JSONObject intent;
    private int sourceType=1;
    private int age=-1;
    /**
     * Guards setType so only the first parse result sticks; setResponse clears it so a new
     * response can be parsed.
     */
    private boolean typeSpecified;

    public InputMessage(Context context, int sourceType, InternalConfig config, String msgId, String raw) {
        if(!TextUtils.isEmpty(msgId)){
            this.msgId=msgId;
        }else{
            this.msgId=generateMsgId(context,config);
        }
        this.raw=raw;
        this.typeSpecified=false;
        this.sourceType=sourceType;
    }

    public InputMessage(Context context, int sourceType, InternalConfig config, String msgId, String raw, JSONObject response, JSONObject intent) {
        this(context, sourceType, config, msgId, raw);
        setResponse(response, intent);
    }

    public static String generateMsgId(Context context, InternalConfig config) {
        // Id is device id plus wall-clock millis, e.g. "dev42_1700000000000"; two messages created
        // in the same millisecond share an id.
        return config.getDeviceId(context) + "_" + System.currentTimeMillis();
    }

    /**
     * Shared user block for toAsrJson; toJson builds the same fields inline, so changes must be
     * made in both places.
     */
    public static JSONObject buildUserJson(Context context, int age, InternalConfig accountInfo) throws JSONException{
        JSONObject jsonUser=new JSONObject();
        jsonUser.put("uid", accountInfo.getTokenUrl());
        jsonUser.put("authcookie", accountInfo.getLicenseKey());
        jsonUser.put("qyid", accountInfo.getDeviceId(context));
        UserProfile profile = accountInfo.getSpeechListener();
        if(profile!=null){
            jsonUser.put("profile", profile.toJson());
        }
        Location location= SpeechGlobals.getLocation();
        if(location!=null){
            // Location goes out as one "lat,lng" string, not two numbers.
            jsonUser.put("location", location.getLatitude()+","+location.getLongitude());
        }
        String city = SpeechGlobals.getCity();
        if(!TextUtils.isEmpty(city)) {
            jsonUser.put("city", city);
        }
        // Age is always written, as -1 when setAge was never called.
        jsonUser.put("age",age);
        return jsonUser;
    }

    public static JSONObject buildEnvironmentJson(Context context, ClientEnv authDialog, InternalConfig config, PlayerManager playerManager, Set<Integer> faceTypes) throws JSONException {
        JSONObject environment = new JSONObject();
        boolean screenOn = playerManager.isDefaultOn();
        environment.put("screen", screenOn ? 1 : 0);
        environment.put("version", config.getAuthToken());
        environment.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
        environment.put("rom",config.getSecretKey());
        // Both helpers below may throw JSONException, which the callers catch and log, returning a
        // partly filled object.
        environment.put("apiVersion",Constants.DEFAULT_TIMEOUT);
        if(authDialog!=null) {
            JSONObject clientInfoJson = authDialog.toJson(faceTypes);
            environment.put("client", clientInfoJson);
        }
        return environment;
    }

    private void setType(int type,String content){
        // A second setType is ignored and logged rather than overwriting the first result.
        if(typeSpecified){
            Logger2.logErrorIfEnabled("InputMessage","type is already specified, can't parse another json");
            return;
        }
        this.content = content;
        this.type = type;
        typeSpecified=true;
    }

    private void setDefaultType(){
        setType(0,"");
    }

    public JSONObject toJson(Context context, ClientEnv authDialog, PlayerManager playerManager, InternalConfig accountInfo){
        JSONObject obj=new JSONObject();
        try {
            obj.put("msgid", msgId);
            obj.put("source",accountInfo.getAppKey());
            // The token is the session id with the current millis appended as text, so it differs
            // on every call.
            obj.put("token",accountInfo.getSessionId()+System.currentTimeMillis());
            obj.put("result",response);
            obj.put("raw",raw);
            JSONObject jsonEnvironment = new JSONObject();
            boolean screenOn = playerManager.isDefaultOn();
            jsonEnvironment.put("screen", screenOn ? 1 : 0);
            jsonEnvironment.put("version", accountInfo.getAuthToken());
            jsonEnvironment.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
            jsonEnvironment.put("rom",accountInfo.getSecretKey());
            if(authDialog!=null) {
                // The player info is written into the top-level object, not into the environment
                // block.
                authDialog.fillPlayerInfo(obj);
                // Side effect: the screenshot is kept in audioData so getBitmap and hasAudio can
                // see it later.
                audioData=authDialog.getScreenshotBytes();
            }
            obj.put("environment",jsonEnvironment);

            JSONObject jsonUser=new JSONObject();
            jsonUser.put("uid", accountInfo.getTokenUrl());
            jsonUser.put("authcookie", accountInfo.getLicenseKey());
            jsonUser.put("qyid", accountInfo.getDeviceId(context));
            UserProfile profile = accountInfo.getSpeechListener();
            if(profile!=null){
                jsonUser.put("profile", profile.toJson());
            }
            Location location=SpeechGlobals.getLocation();
            if(location!=null){
                jsonUser.put("location", location.getLatitude()+","+location.getLongitude());
            }
            String city = SpeechGlobals.getCity();
            if(!TextUtils.isEmpty(city)) {
                jsonUser.put("city", city);
            }
            jsonUser.put("age",age);
            obj.put("user", jsonUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setOnlyAsr(){
        onlyAsr =true;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setResponse(JSONObject response, JSONObject intent){
        this.intent=intent;
        // Reset so parseDirectives runs again against the new response and intent.
        typeSpecified=false;
        this.response=response;
    }

    public JSONObject toAsrJson(Context context, ClientEnv authDialog, InternalConfig accountInfo, PlayerManager playerManager, Set<Integer> faceTypes){
        JSONObject obj=new JSONObject();
        try {
            obj.put("msgid", msgId);
            obj.put("source",accountInfo.getAppKey());
            obj.put("only_asr", onlyAsr);
            obj.put("token",accountInfo.getSessionId()+System.currentTimeMillis());
            obj.put("result",response);
            obj.put("raw",raw);
            JSONObject jsonEnvironment = buildEnvironmentJson(context, authDialog, accountInfo, playerManager, faceTypes);
            // The screenshot is only taken when face recognition (face type 1) was requested.
            if(authDialog!=null && faceTypes!=null && faceTypes.contains(1)) {
                audioData=authDialog.getScreenshotBytes();
            }
            obj.put("environment",jsonEnvironment);
            obj.put("user", buildUserJson(context, age, accountInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public boolean isOnlyAsr() {
        return onlyAsr;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Needs setResponse to have been called with non-null response and intent, or this throws
     * NullPointerException. It parses at most once per response.
     */
    public void parseDirectives(){
        if(!typeSpecified){
            String bot=response.optString("bot_id","");
            String intent=this.intent.optString("intent","");
            Logger2.logErrorIfEnabled("InputMessage","from bot: "+bot);
            if("audio.music.play".equalsIgnoreCase(intent) ||
                    "audio.music.next".equalsIgnoreCase(intent) ||
                    "audio.music.continue".equalsIgnoreCase(intent) ||
                    "audio.live.play".equalsIgnoreCase(intent) ||
                    "audio.unicast.play".equalsIgnoreCase(intent) ||
                    "audio.unicast.next".equalsIgnoreCase(intent)){
                // Playback intents take only the first directive's stream url as type 1 content; a
                // missing nested object is caught by the Throwable handler and leaves the type
                // unset.
                JSONArray dArray=response.optJSONArray("directives");
                if(dArray!=null && dArray.length()>0){
                    JSONObject d2=dArray.optJSONObject(0);
                    if(d2!=null){
                        try {
                            JSONObject payload=d2.optJSONObject("payload");
                            JSONObject audio_item=payload.optJSONObject("audio_item");
                            JSONObject player=audio_item.optJSONObject("stream");
                            setType(1,player.optString("url"));
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                JSONArray dArray = response.optJSONArray("directives");
                if (dArray != null) {
                    for(int i=0;i<dArray.length();i++){
                        JSONObject d = dArray.optJSONObject(i);
                        if(d!=null){
                            JSONObject header=d.optJSONObject("header");
                            JSONObject payload=d.optJSONObject("payload");
                            if(header!=null && payload!=null) {
                                String name = header.optString("name", "");
                                if (!TextUtils.isEmpty(name)) {
                                    switch (name) {
                                        case "StartRecognize":
                                                // A face StartRecognize directive marks face type 1,
                                                // which later makes toAsrJson capture a screenshot.
                                                String type=payload.optString("type","");
                                                if("face".equals(type)){
                                                    faceTypes.add(1);
                                                }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Anything unresolved ends as type 0 with empty content, so getType and getContent
            // always have a result after parsing.
            if(!typeSpecified){
                setDefaultType();
            }
        }
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public String getRaw() {
        return raw;
    }

    public String getMsgId() {
        return msgId;
    }

    public Bitmap getBitmap() {
        // Decoded lazily once and cached; a decode failure leaves it null, so it is tried again on
        // the next call.
        if(bitmap==null){
            if(audioData!=null) {
                this.bitmap = BitmapFactory.decodeByteArray(audioData, 0, audioData.length);
            }
        }
        return bitmap;
    }

    public Set<Integer> getFaceTypes(){
        // In ASR-only mode callers get null instead of the face set.
        return onlyAsr?null:faceTypes;
    }

    public boolean hasAudio(){
        return audioData!=null;
    }

}
