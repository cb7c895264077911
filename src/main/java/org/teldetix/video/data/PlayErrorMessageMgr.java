/*
 * Maps player error codes to messages and flags from a JSON table held in a static map shared by
 * the single instance. Each lookup first calls ensureLoaded, which fills the map for the current
 * simplified or traditional locale from the copy stored in CertStore or, failing that, from a
 * bundled asset. updateFromResponse compares a version from a play response with the loaded and
 * stored versions, then either downloads and stores a newer table or re-parses the stored one.
 * Message lookups fall back from the full code to "code-subCode", then "code", then a "default"
 * entry.
 */
package org.teldetix.video.data;

import android.os.Bundle;
import android.text.TextUtils;

import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.video.child.utils.StringUtils;

import prefs.CertStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;

import app.buy.CommonParamsUrlRequest;
import app.playernetwork.facade.RequestFacade;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import org.velreren.basecore.utils.FileUtils;

public class PlayErrorMessageMgr {
    private static PlayErrorMessageMgr instance;
    /**
     * Version of the table now in messageCache; -1 after an asset load or when none is known.
     */
    private static long lastVersion = -1;
    /**
     * MODE_NONE until the first successful load, which makes isLanguageMatched false and forces
     * ensureLoaded to load.
     */
    private static LanguageMode languageMode = LanguageMode.MODE_NONE;
    /**
     * Keys are code strings such as "15", "15-3" or "default". Loads only put entries, so keys
     * absent from a later table keep their earlier values.
     */
    private static final Map<String, ErrorMessageEntry> messageCache =
            new HashMap<>(500);


    private PlayErrorMessageMgr() {
    }

    public enum  LanguageMode{
        MODE_NONE,
        MODE_CN,
        MODE_TW
    }
    private boolean isLanguageMatched(){
        boolean  isTw = isTraditionalMode();

        switch (languageMode){
            case MODE_CN:
                return !isTw;
            case MODE_TW:
                return isTw;
        }
        return false;
    }
    private static String splitSegment(String errorCode, int index, int size) {
        if (!StringUtils.isEmpty(errorCode)) {
            // The limit keeps further dashes in the last piece: with size 3, "15-3-a-b" gives
            // "15", "3" and "a-b". Null or empty input, or an index past the pieces, gives "".
            String[] errCodeArr = errorCode.split("-", size);
            if (errCodeArr.length > index) {
                return errCodeArr[index];
            }
        }
        return "";
    }


    public static int parseErrorCode(String errorCode) {
        String segment = splitSegment(errorCode, 0, 3);
        // A non-numeric first segment gives -1; a numeric one too large for int is logged and also
        // gives -1.
        if (StringUtils.isNumeric(segment)) {
            try {
                return Integer.valueOf(segment);
            } catch (NumberFormatException e) {
                ExceptionLogger.log(e);
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static String parseSubCodeSegment(String errorCode) {
        String segment = splitSegment(errorCode, 2, 3);
        return segment;
    }

    public static int parseSubCode(String errorCode) {
        // Same rules for the second segment: "15-3-a" gives 3, while "15" gives -1.
        String segment = splitSegment(errorCode, 1, 3);
        if (StringUtils.isNumeric(segment)) {
            try {
                return Integer.valueOf(segment);
            } catch (NumberFormatException e) {
                ExceptionLogger.log(e);
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static int parseTagErrorCode(PlayerErrorV2 playerError) {
        if (playerError != null) {
            String detailMessage = playerError.getDetails();
            if (detailMessage != null) {
                detailMessage = detailMessage.trim();
                // Details are "|"-separated and the code is the second field: "x|42|y" gives 42; a
                // null error, null details or fewer than two fields give 0.
                String[] error = detailMessage.split("\\|");
                if (error != null && error.length >= 2) {
                    return Integer.valueOf(error[1]);
                }
            }
        }
        return 0;
    }



    /**
     * 解析当前语言是繁体还是简体
     */
    private boolean  isTraditionalMode(){
        return LocaleInfo.isTraditional();
    }
    /**
     * 错误码第一段是否为15
     */
    public static boolean isErrorCode15(String errorCode) {
        int code = parseErrorCode(errorCode);
        return (code == 15);
    }
    /**
     *确保当前的缓存信息是正确的， 当语言类型与为设置的，或者加载的内容语言类型不对，就加载符合语言类型的缓存数据
     */
    private void ensureLoaded() {

        // Read before the match test so the stored copy and the asset both pick the same language.
        boolean isTw = isTraditionalMode();

        if (isLanguageMatched()) {
            return;
        }

        //优先加载缓存的内容
        String cache = loadCachedMessageValue();
        // The stored copy wins because updateFromResponse writes downloads there; its stored
        // version then replaces the one parsed from the JSON.
        if (!StringUtils.isEmpty(cache)) {
            if (parseAndStoreJson(cache)) {
                lastVersion = loadCachedVersion();
                languageMode = (isTw ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
                return;
            }
        }


        // Bundled fallback; lastVersion becomes -1 so any server version counts as newer. If both
        // sources fail, languageMode is unchanged and the next call tries again.
        String json =  FileUtils.readAsset(QyContext.getAppContext(), (isTw ? "player_error_code_msg_tw.json" : "player_error_code_msg.json"));
        if (!StringUtils.isEmpty(json)) {
            if (parseAndStoreJson(json)) {
                lastVersion = -1;
                languageMode = (isTw ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
                return;
            }
        }
    }

    /**
     * @return true if the json was parsed and stored
     */
    private boolean parseAndStoreJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return parseMessageJson(jsonObject);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
        return false;
    }

    /**
     * find error message by errorCode with bundle keys below:
     * withOutCode:               (boolean)   true if error code not wanted in message
     */
    public String getErrorMessage(String errorCode, Bundle bundle) {
        ensureLoaded();
        // E.g. "15-3-a" is tried as "15-3-a", then "15-3", then "15", then the default; an
        // unparsable code turns into "-1--1" and "-1".
        String msg = getCachedMessage(errorCode, bundle);
        if(!TextUtils.isEmpty(msg)){
            return msg;
        }else {
            int code = parseErrorCode(errorCode);
            int subCode = parseSubCode(errorCode);
            String subCodeStr = code + "-" + subCode;
            msg = getCachedMessage(subCodeStr, bundle);
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            } else {//把错误码格式化成code-subcode 进行匹配，然后仅仅按照code进行匹配,如果还是未匹配上，使用默认的信息
                msg = getCachedMessage(code + "", bundle);
                if (!TextUtils.isEmpty(msg)) {
                    return msg;
                }
            }
            return buildDefaultMessage(errorCode, bundle);
        }
    }

    private String buildDefaultMessage(String errorCode, Bundle bundle) {

        StringBuilder msgbuilder = new StringBuilder();
        ErrorMessageEntry entry = messageCache.get("default");
        // Without a usable "default" entry the resource string is used and the code is always
        // appended, ignoring withOutCode.
        if (entry == null || TextUtils.isEmpty(entry.message)) {
            msgbuilder.append(QyContext.getAppContext().getResources().getString(R.string.default_play_error_msg));
            msgbuilder.append(" [" + errorCode + "]");

        }else {
            msgbuilder.append(entry.message);
            if (bundle == null || !bundle.getBoolean("withOutCode", false)) {
                msgbuilder.append(" [" + errorCode + "]");
            }
        }
        return msgbuilder.toString();
    }

    private String getCachedMessage(String codeKey, Bundle bundle) {
        // Appends the matched key rather than the full code, so a hit on "15-3" shows " [15-3]";
        // the code is added only when show_code is 1 and withOutCode is not set. An empty message
        // counts as no match.
        if (messageCache.containsKey(codeKey)) {
            ErrorMessageEntry entry = messageCache.get(codeKey);
            if (entry != null && !TextUtils.isEmpty(entry.message)) {
                StringBuilder msgbuilder = new StringBuilder();
                msgbuilder.append(entry.message);
                if (shouldShowCode(codeKey)) {
                    if (bundle == null || !bundle.getBoolean("withOutCode", false)) {
                        msgbuilder.append(" [" + codeKey + "]");
                    }
                }
                return msgbuilder.toString();
            }
        }
        return "";
    }

    public ErrorMessageEntry getErrorEntry(String errorCode) {
        ensureLoaded();
        int code = parseErrorCode(errorCode);
        int subCode = parseSubCode(errorCode);
        String subKey = code + "-" + subCode;
        String codeKey = code + "";
        String key = errorCode;
        ErrorMessageEntry entry = null;
        // Same fallback order as getErrorMessage but without "default"; null when nothing matches.
        if (messageCache.containsKey(key)) {
            entry = messageCache.get(key);
        } else if (messageCache.containsKey(subKey)) {
            entry = messageCache.get(subKey);
        } else if (messageCache.containsKey(codeKey)) {
            entry = messageCache.get(codeKey);
        }
        return entry;
    }

    public int getShowAdFlag(String errorCode) {
        ensureLoaded();
        String key = errorCode;
        int showAd = 0;
        // Exact key only, unlike getErrorEntry: "15-3-a" never falls back to "15", and a missing
        // entry gives 0.
        if (messageCache.containsKey(key)) {
            ErrorMessageEntry entry = messageCache.get(key);
            if (entry != null) {
                showAd = entry.showAd;
            }
        }
        return showAd;
    }

    public int getFreshFlag(String errorCode) {
        ensureLoaded();
        String key = errorCode;
        int fresh = 0;
        // Exact-key lookup with 0 when absent, as in getShowAdFlag.
        if (messageCache.containsKey(key)) {
            ErrorMessageEntry entry = messageCache.get(key);
            if (entry != null) {
                fresh = entry.fresh;
            }
        }
        return fresh;
    }

    public int getFeedbackFlag(String errorCode) {
        ensureLoaded();
        String key = errorCode;
        int feedback = 0;
        if (messageCache.containsKey(key)) {
            ErrorMessageEntry entry = messageCache.get(key);
            if (entry != null) {
               feedback= entry.feedback;
            }
        }
        return feedback;
    }

    public String getJumpUrl(String errorCode) {
        // Uses the fallback chain; a missing entry or one without "jump" gives "".
        ErrorMessageEntry entry = getErrorEntry(errorCode);
        if (entry != null) {
            return entry.jumpUrl;
        }
        return "";
    }

    /**
     * whether wanna show errorCode
     */
    public boolean shouldShowCode(String errorCode) {
        ensureLoaded();
        String key = errorCode;
        // Unknown codes default to showing the code; a known entry shows it only when show_code is
        // 1, and show_code is 0 when the JSON omits it.
        if (messageCache.containsKey(key)) {
            ErrorMessageEntry entry = messageCache.get(key);
            if (entry != null) {
                return entry.showCode == 1;
            }
        }
        return true;
    }


    private String loadCachedMessageValue() {

        // Each language has its own stored JSON and version under separate keys.
        String key = isTraditionalMode() ? "error_msg_value_tw" : "error_msg_value";
        return CertStore.getInstance(QyContext.getAppContext()).getString(key, "");
    }

    private long loadCachedVersion() {
        String key = isTraditionalMode() ? "error_msg_version_tw" : "error_msg_version";
        // A missing or non-numeric stored version gives -1, so any server version above -1 counts
        // as newer.
        String version = CertStore.getInstance(QyContext.getAppContext()).getString(key, "-1");
        try {
            return Long.valueOf(version);
        } catch (NumberFormatException e) {
            ExceptionLogger.log(e);
        }
        return -1;
    }


    private boolean parseMessageJson(JSONObject message) {
        if (message == null) {
            return false;
        }
        // Expected shape: "version" plus a "data" object whose keys are codes and whose values
        // hold msg, show_code, jump, fresh, feedback and show_ad; non-object values are skipped.
        String version = message.optString("version");
        JSONObject data = message.optJSONObject("data");
        if (data != null) {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject element = data.optJSONObject(key);
                if (element != null) {
                    ErrorMessageEntry entry = new ErrorMessageEntry();
                    entry.key = key;
                    entry.showCode = element.optInt("show_code", 0);
                    entry.message = element.optString("msg", "");
                    entry.jumpUrl = element.optString("jump", "");
                    entry.fresh = element.optInt("fresh", 0);
                    entry.feedback = element.optInt("feedback", 0);
                    entry.showAd = element.optInt("show_ad", 0);
                    messageCache.put(key, entry);
                }
            }
            // A missing version reads as "" and fails to parse, leaving lastVersion as it was.
            try {
                lastVersion = Long.valueOf(version);
            } catch (NumberFormatException e) {
                ExceptionLogger.log(e);
            }
        }
        if (PlayerSdkLog.isDebug()) {
            PlayerDoctor.setErrorMsgJson(message.toString());
        }
        // True for any non-null object, even one without "data", so callers treat such input as a
        // successful load.
        return true;
    }

    /**
     * try store new message from NETWORK if necessary
     */
    public void updateFromResponse(VPlayResponse.ErrorMsgInfo info) {
        if (info == null) {
            return;
        }

        // Captured now so a reply arriving after a locale change is stored under the language it
        // was requested for.
        boolean isTw = isTraditionalMode();

        long version = info.errorMsgVerson;
        // E.g. lastVersion 7 with response version 7 does nothing when the language already
        // matches.
        if (isLanguageMatched() && version <= lastVersion) {
            return;
        }
        long cache = loadCachedVersion();
        // Stored 6 and server 7 triggers a download; stored 7 just re-parses the stored copy
        // below.
        if (version > cache) {
            CommonParamsUrlRequest commonParamsUrlRequest = new CommonParamsUrlRequest(info.errorMsgVerson, info.errorMsgUrl);
            RequestCallback callback = new RequestCallback() {

                @Override
                public void onFail(int code, Object response) {

                }

                @Override
                public void onSuccess(int code, Object response) {
                    if (response instanceof String) {
                        String str = (String) response;
                        if (parseAndStoreJson(str)) {
                            String msgKey = isTw?"error_msg_value_tw" :"error_msg_value" ;
                            String versionKey = isTw ?"error_msg_version_tw" :  "error_msg_version";

                            // Clears any copy under the same key in the default SharedPreferences,
                            // leaving the JSON only in CertStore.
                            if (!StringUtils.isEmpty( SharedPrefs.getDefaultString(QyContext.getAppContext(), msgKey, ""))) {
                                SharedPrefs.putDefaultString(QyContext.getAppContext(), msgKey, "");
                            }
                            CertStore.getInstance(QyContext.getAppContext()).putString( msgKey, str);
                            CertStore.getInstance(QyContext.getAppContext()).putString( versionKey, version + "");
                            // State changes only after the JSON is parsed and stored; a failed
                            // request or parse leaves everything as before.
                            lastVersion = version;
                            languageMode = isTw ? LanguageMode.MODE_TW : LanguageMode.MODE_CN;

                        }
                    }
                }
            };
            RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, commonParamsUrlRequest, callback
            );
        } else {
            if (parseAndStoreJson(loadCachedMessageValue())) {
                lastVersion = cache;
                languageMode = (isTw ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);

            }
        }
    }

    /**
     * Created on first use; the class lock stops two threads from building two instances.
     */
    public synchronized static PlayErrorMessageMgr getInstance() {
        if (instance == null) {
            instance = new PlayErrorMessageMgr();
        }
        return instance;
    }

    /**
     * Int flags are 0 when the JSON omits them.
     */
    public static class ErrorMessageEntry {
        public String key;
        public String message;
        public String jumpUrl;
        public int fresh;
        public int showCode;
        public int feedback;
        public int showAd;

    }
}
