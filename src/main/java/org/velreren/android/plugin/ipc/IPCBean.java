/*
 * Carries one request or response between processes as a single Parcelable holder with many public
 * fields, most of them unused by any one message. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two methods form one wire format and must
 * always be changed together. The int what selects the message kind, and getCurrentIPCEnum maps it
 * to an IPCPlugNative.IPCDataEnum constant by ordinal. toString and toJsonStr render the same
 * fields as text for logging, and toJsonStr turns nested objects into their toString form.
 */
package org.velreren.android.plugin.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.model.Game;
import org.velreren.android.plugin.plugins.videotransfer.VideoTransferDownloadObj;
import org.velreren.video.module.download.exbean.DownloadAPK;

/**
 * for IPC Transfer
 */

public class IPCBean implements Parcelable {

    /**
     * Message kind, matched against IPCDataEnum ordinals in getCurrentIPCEnum; a value with no
     * matching constant resolves to DEFAULT.
     */
    public int what;
    public int args;
    /**
     * Booleans like this one travel as an int, 1 for true and 0 for false, because they are
     * written with writeInt.
     */
    public boolean isLogin;
    public String cookie_qencry;
    public String pakName;
    public Intent intent;
    public IPCDataCenter.IPCDataUser mIPCDataUser;
    public IPCDataCenter.IPCDataForPlay mIPCDataForPlay;
    public String gpsInfo;
    public String shareJson;
    public int count;
    public int type;
    public String url_icon;
    public String uid;
    public String userAccount;
    public String aid;
    public String searchSource;
    public int loginType;
    public String appstore_msg; //appstore的messages
    public boolean isQiyi;
    public String apkPath;
    public String apkName;
    public String qpid;
    public boolean flag;
    public String url;
    public String title;
    public boolean isActive;
    public boolean isFromAppstore; //是否来自应用市场
    public Game game;
    public String ppjson;
    public String methodName; //请求的方法名
    public int paopaoStatuSwitch;
    /**
     * Initialised here because the Parcel constructor fills this existing list with readStringList
     * rather than assigning a new one; if the field were left null, that call would fail.
     */
    public List<String> voiceDataList = new ArrayList<>();
    public IPCDataCenter.IPCData4Appstore mIPCData4Appstore;
    /**
     * Not pre-initialised: the Parcel constructor assigns the list returned by readArrayList,
     * which is null when null was written.
     */
    public List<DownloadAPK> mDownloadApks;
    /**
     * Defaults to -1 only for beans built with the no-argument constructor; a bean read from a
     * Parcel takes whatever value was written.
     */
    public int action_type = -1;
    public boolean gameDownloadFlag = false;

    public String deviceID;
    public String pushMsg;

    public ShareBean shareBean;
    public String shareToast; //分享提示信息
    public Bundle shareQQBundle; //QQ分享回调信息
    public Intent shareRespIntent;
    /**
     * Pre-filled for the same reason as voiceDataList: readStringList writes into this list
     * instead of replacing it.
     */
    public List<String> mDownloadKeys = new ArrayList<String>();

    public VideoTransferDownloadObj mVideoTransferDownloadObj;
    public UserInfo userInfo;
    /**
     * Leaves every field at its default, so a sender sets only the fields its message uses.
     */
    public IPCBean() {
    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel. Each read must match the type and
     * position of the corresponding write; a field added to one method but not the other shifts
     * every later read and yields wrong values or an exception. Nested Parcelables are read with
     * their own class's loader so that non-framework classes resolve in the receiving process, and
     * a null written by writeParcelable comes back as null.
     */
    public IPCBean(Parcel in) {
        what = in.readInt();
        args = in.readInt();
        isLogin = in.readInt() == 1;
        cookie_qencry = in.readString();
        pakName = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
        mIPCDataUser = in.readParcelable(IPCDataCenter.IPCDataUser.class.getClassLoader());
        mIPCDataForPlay = in.readParcelable(IPCDataCenter.IPCDataForPlay.class.getClassLoader());
        gpsInfo = in.readString();
        shareJson = in.readString();
        count = in.readInt();
        type = in.readInt();
        url_icon = in.readString();
        uid = in.readString();
        userAccount = in.readString();
        aid = in.readString();
        searchSource = in.readString();
        loginType = in.readInt();
        appstore_msg = in.readString();
        isQiyi = in.readInt() == 1;
        apkPath = in.readString();
        apkName = in.readString();
        qpid = in.readString();
        flag = in.readInt() == 1;
        url = in.readString();
        title = in.readString();
        isActive = in.readInt() == 1;
        isFromAppstore = in.readInt() == 1;
        game = in.readParcelable(Game.class.getClassLoader());
        ppjson = in.readString();
        methodName = in.readString();
        paopaoStatuSwitch = in.readInt();
        // readStringList replaces the contents of the existing list with the written entries.
        in.readStringList(voiceDataList);
        mIPCData4Appstore = in.readParcelable(IPCDataCenter.IPCData4Appstore.class.getClassLoader());
        deviceID = in.readString();
        pushMsg = in.readString();
        mDownloadApks = in.readArrayList(DownloadAPK.class.getClassLoader());
        action_type = in.readInt();
        gameDownloadFlag = in.readInt() == 1 ? true : false;
        shareBean = in.readParcelable(ShareBean.class.getClassLoader());
        shareToast = in.readString();
        shareQQBundle = in.readParcelable(Bundle.class.getClassLoader());
        shareRespIntent = in.readParcelable(Intent.class.getClassLoader());
        in.readStringList(mDownloadKeys);
        mVideoTransferDownloadObj = in.readParcelable(VideoTransferDownloadObj.class.getClassLoader());
        // This final read pairs with the final write of userInfo; anything appended to
        // writeToParcel must be appended here as well.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        // Returns 0, so the bean reports no special contents, such as file descriptors, to the
        // framework.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them; flags is passed through
        // unchanged to every nested Parcelable.
        dest.writeInt(what);
        dest.writeInt(args);
        dest.writeInt(isLogin ? 1 : 0);
        dest.writeString(cookie_qencry);
        dest.writeString(pakName);
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(mIPCDataUser, flags);
        dest.writeParcelable(mIPCDataForPlay, flags);
        dest.writeString(gpsInfo);
        dest.writeString(shareJson);
        dest.writeInt(count);
        dest.writeInt(type);
        dest.writeString(url_icon);
        dest.writeString(uid);
        dest.writeString(userAccount);
        dest.writeString(aid);
        dest.writeString(searchSource);
        dest.writeInt(loginType);
        dest.writeString(appstore_msg);
        dest.writeInt(isQiyi ? 1 : 0);
        dest.writeString(apkPath);
        dest.writeString(apkName);
        dest.writeString(qpid);
        dest.writeInt(flag ? 1 : 0);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeInt(isFromAppstore ? 1 : 0);
        dest.writeParcelable(game, flags);
        dest.writeString(ppjson);
        dest.writeString(methodName);
        dest.writeInt(paopaoStatuSwitch);
        dest.writeStringList(voiceDataList);
        dest.writeParcelable(mIPCData4Appstore, flags);
        dest.writeString(deviceID);
        dest.writeString(pushMsg);
        // writeList tags each element with its type, which lets readArrayList rebuild the
        // DownloadAPK objects with that class's loader.
        dest.writeList(mDownloadApks);
        dest.writeInt(action_type);
        dest.writeInt(gameDownloadFlag? 1 : 0);
        dest.writeParcelable(shareBean, flags);
        dest.writeString(shareToast);
        dest.writeParcelable(shareQQBundle, flags);
        dest.writeParcelable(shareRespIntent, flags);
        dest.writeStringList(mDownloadKeys);
        dest.writeParcelable(mVideoTransferDownloadObj, flags);
        dest.writeParcelable(userInfo, flags);
    }

    /**
     * Parcelable requires this public static CREATOR field; the framework uses it to rebuild beans
     * from a Parcel on the receiving side.
     */
    public static final Creator<IPCBean> CREATOR = new IPCBeanCreator();

    /**
     * Walks all IPCDataEnum constants and returns the one whose ordinal equals what, falling back
     * to DEFAULT. For example, what = 2 yields the third declared constant, while -1 or any value
     * at or past the constant count yields DEFAULT. Because ordinals follow declaration order,
     * reordering or inserting constants in IPCDataEnum changes which message an existing what
     * value means.
     */
    public IPCPlugNative.IPCDataEnum getCurrentIPCEnum() {
        IPCPlugNative.IPCDataEnum[] enums = IPCPlugNative.IPCDataEnum.values();
        for (IPCPlugNative.IPCDataEnum enumItem : enums) {
            if (enumItem.ordinal() == what) {
                return enumItem;
            }
        }
        return IPCPlugNative.IPCDataEnum.DEFAULT;
    }

    @Override
    public String toString() {
        // Lists the fields for logging; the order differs slightly from the parcel order, for
        // example isFromAppstore follows aid here.
        return "IPCBean{" +
                "what=" + what +
                ", args=" + args +
                ", isLogin=" + isLogin +
                ", cookie_qencry='" + cookie_qencry + '\'' +
                ", pakName='" + pakName + '\'' +
                ", intent=" + intent +
                ", mIPCDataUser=" + mIPCDataUser +
                ", mIPCDataForPlay=" + mIPCDataForPlay +
                ", gpsInfo='" + gpsInfo + '\'' +
                ", shareJson='" + shareJson + '\'' +
                ", count=" + count +
                ", type=" + type +
                ", url_icon='" + url_icon + '\'' +
                ", uid='" + uid + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", aid='" + aid + '\'' +
                ", isFromAppstore=" + isFromAppstore +
                ", searchSource='" + searchSource + '\'' +
                ", loginType=" + loginType +
                ", appstore_msg='" + appstore_msg + '\'' +
                ", isQiyi=" + isQiyi +
                ", apkPath='" + apkPath + '\'' +
                ", apkName='" + apkName + '\'' +
                ", qpid='" + qpid + '\'' +
                ", flag=" + flag +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", isActive=" + isActive +
                ", game=" + game +
                ", ppjson='" + ppjson + '\'' +
                ", methodName='" + methodName + '\'' +
                ", paopaoStatuSwitch=" + paopaoStatuSwitch +
                ", voiceDataList=" + voiceDataList +
                ", mIPCData4Appstore=" + mIPCData4Appstore +
                ", mDownloadApks=" + mDownloadApks +
                ", action_type=" + action_type +
                ", gameDownloadFlag=" + gameDownloadFlag +
                ", deviceID='" + deviceID + '\'' +
                ", pushMsg='" + pushMsg + '\'' +
                ", shareBean=" + shareBean +
                ", shareToast='" + shareToast + '\'' +
                ", shareQQBundle=" + shareQQBundle +
                ", shareRespIntent=" + shareRespIntent +
                ", mDownloadKeys=" + mDownloadKeys +
                ", mVideoTransferDownloadObj=" + mVideoTransferDownloadObj +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * Builds the same field set as a JSON string. Primitives and strings are stored directly,
     * while Intents, Bundles, lists and model objects are stored as their toString text, so the
     * result is readable but cannot be parsed back into those objects. org.json drops a key whose
     * value is null, so unset strings and objects are absent from the output rather than shown as
     * null.
     */
    public String toJsonStr() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("what", what);
            obj.put("args", args);
            obj.put("isLogin", isLogin);
            obj.put("cookie_qencry", cookie_qencry);
            obj.put("pakName", pakName);
            obj.put("intent", safeToString(intent));
            obj.put("mIPCDataUser", safeToString(mIPCDataUser));
            obj.put("mIPCDataForPlay", safeToString(mIPCDataForPlay));
            obj.put("gpsInfo", gpsInfo);
            obj.put("shareJson", shareJson);
            obj.put("count", count);
            obj.put("type", type);
            obj.put("url_icon", url_icon);
            obj.put("uid", uid);
            obj.put("userAccount", userAccount);
            obj.put("aid", aid);
            obj.put("isFromAppstore", isFromAppstore);
            obj.put("searchSource", searchSource);
            obj.put("loginType", loginType);
            obj.put("appstore_msg", appstore_msg);
            obj.put("isQiyi", isQiyi);
            obj.put("apkPath", apkPath);
            obj.put("apkName", apkName);
            obj.put("qpid", qpid);
            obj.put("flag", flag);
            obj.put("url", url);
            obj.put("title", title);
            obj.put("isActive", isActive);
            obj.put("game", safeToString(game));
            obj.put("ppjson", ppjson);
            obj.put("methodName", methodName);
            obj.put("paopaoStatuSwitch", paopaoStatuSwitch);
            obj.put("voiceDataList", safeToString(voiceDataList));
            obj.put("mIPCData4Appstore", safeToString(mIPCData4Appstore));
            obj.put("mDownloadApks", safeToString(mDownloadApks));
            obj.put("action_type", action_type);
            obj.put("gameDownloadFlag", gameDownloadFlag);
            obj.put("deviceID", deviceID);
            obj.put("pushMsg", pushMsg);
            obj.put("shareBean", safeToString(shareBean));
            obj.put("shareToast", shareToast);
            obj.put("shareQQBundle", safeToString(shareQQBundle));
            obj.put("shareRespIntent", safeToString(shareRespIntent));
            obj.put("mDownloadKeys", safeToString(mDownloadKeys));
            obj.put("mVideoTransferDownloadObj", safeToString(mVideoTransferDownloadObj));
            obj.put("userInfo", safeToString(userInfo));
            return obj.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
    /**
     * Returns null for null input so the matching key is left out of the JSON, instead of holding
     * the text "null" that String.valueOf would give.
     */
    private static String safeToString(Object obj) {
        if (obj != null) {
            return obj.toString();
        } else {
            return null;
        }
    }
}
