/*
 * Static helpers that read and change a viewer's reservation for a live item over HTTP. Each
 * builds a query URL by concatenation, sends it asynchronously through RequestFacade and turns the
 * reply into a plain data object with a nested ResponseAdapter. The result goes to the caller's
 * callback. onGetReserveState picks the logged-in or logged-out endpoint from
 * PassportHelper2.isLogin, and onReserveRequest picks the add or cancel endpoint from isAdd.
 * Failed requests are ignored: onFail is empty, so the callback is simply never called.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;

import app.playernetwork.facade.RequestFacade;
import logging.DebugLog;
import app.player.capability.PassportHelper2;
import app.pingback.PlyModes;
import app.screen.ScreenUtil;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.httprequest.Request2;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class LiveReserveCardDataMgr {

    /**
     * keys is appended exactly as given, with no URL encoding, so it must already be a valid query
     * value.
     */
    public static void onGetReserveState(final Context context, String keys, final CheckReserveStateCallBack callBack) {
        String url = null;
        StringBuilder sb = null;

        // The two branches send the same subType, agentType and subKeys; only the logged-in branch
        // adds the auth cookie.
        if (PassportHelper2.isLogin()) {
            sb = new StringBuilder("https://subscription.example/services/subscribe/login/countAndState.htm");
            sb.append("?");
            sb.append("subType").append("=").append(3);
            sb.append("&");
            sb.append("agentType").append("=").append(21);
            sb.append("&");
            sb.append("authcookie").append("=").append(PassportHelper2.getAuthCookie());
            sb.append("&");
            sb.append("subKeys").append("=").append(keys);
        } else {
            sb = new StringBuilder("http://subscription.example/services/subscribe/unlogin/countAndState.htm");
            sb.append("?");
            sb.append("subType").append("=").append(3);
            sb.append("&");
            sb.append("agentType").append("=").append(21);
            sb.append("&");
            sb.append("subKeys").append("=").append(keys);
        }

        url = sb.toString();

        Request2 request = new NoAutoParamsRequest<>();
        request.setRequestUrl(url);
        RequestFacade.sendRequestAsync(context, request, new RequestCallback<CheckReserveStateData>() {
            @Override
            public void onFail(int httpcode, Object object) {
            }

            @Override
            public void onSuccess(int httpcode, CheckReserveStateData checkReserveStateData) {
                // The callback runs only on success with parsed data; a null callBack is tolerated
                // here.
                if (callBack != null && checkReserveStateData != null) {
                    callBack.onCallback(checkReserveStateData);
                    DebugLog.i("onGetReserveState", "请求直播订阅状态 返回 ：", checkReserveStateData.toString());
                }
            }
        }, new ParaseCheckReserveStateData());
    }

    /**
     * tvid serves as both subKeys and tvid, and the user is identified by the QyContext id in u
     * and the client version in v.
     */
    public static void onReserveRequest(final Context context, final boolean isAdd, String tvid, final ReserveCallBack callBack) {
        StringBuilder sb;
        String url = null;
        String qiyiid = QyContext.getQiyiId(QyContext.getAppContext());
        String version = QyContext.getClientVersion(PlayerGlobals.appContext);
        // The add and cancel URLs differ only in endpoint and rseat value, ply_book versus
        // ply_unbook; both use the logged-out path whatever the login state.
        if (isAdd) {
            sb = new StringBuilder("http://subscription.example/services/subscribe/unlogin/add.htm");
            sb.append("?");
            sb.append("subType").append("=").append(3);
            sb.append("&");
            sb.append("agentType").append("=").append(21);
            sb.append("&");
            sb.append("subKeys").append("=").append(tvid);
            sb.append("&");
            sb.append("p1").append("=").append("2_22_222");
            sb.append("&");
            sb.append("u").append("=").append(qiyiid);
            sb.append("&");
            sb.append("v").append("=").append(version);
            sb.append("&");
            sb.append("tvid").append("=").append(tvid);
            sb.append("&");
            sb.append("pu1").append("=").append("");
            sb.append("&");
            sb.append("rseat").append("=").append("ply_book");
            // rpage reflects orientation at the moment of the call: landscape sends
            // PlyModes.fullPly, anything else PlyModes.halfPly.
            if (ScreenUtil.isLandscape(PlayerGlobals.appContext)) {
                sb.append("&");
                sb.append("rpage").append("=").append(PlyModes.fullPly);
            } else {
                sb.append("&");
                sb.append("rpage").append("=").append(PlyModes.halfPly);

            }
        } else {
            sb = new StringBuilder("http://subscription.example/services/subscribe/unlogin/cancel.htm");
            sb.append("?");
            sb.append("subType").append("=").append(3);
            sb.append("&");
            sb.append("agentType").append("=").append(21);
            sb.append("&");
            sb.append("subKeys").append("=").append(tvid);
            sb.append("&");
            sb.append("p1").append("=").append("2_22_222");
            sb.append("&");
            sb.append("u").append("=").append(qiyiid);
            sb.append("&");
            sb.append("v").append("=").append(version);
            sb.append("&");
            sb.append("tvid").append("=").append(tvid);
            sb.append("&");
            sb.append("pu1").append("=").append("");
            sb.append("&");
            sb.append("rseat").append("=").append("ply_unbook");
            if (ScreenUtil.isLandscape(PlayerGlobals.appContext)) {
                sb.append("&");
                sb.append("rpage").append("=").append(PlyModes.fullPly);
            } else {
                sb.append("&");
                sb.append("rpage").append("=").append(PlyModes.halfPly);
            }

        }
        url = sb.toString();
        DebugLog.i("onReserveRequest", "onReserveRequest url = ", url);
        Request2 request = new NoAutoParamsRequest<>();
        request.setRequestUrl(url);
        RequestFacade.sendRequestAsync(context, request, new RequestCallback<ReserveCallBackData>() {
            @Override
            public void onFail(int httpcode, Object object) {
            }

            @Override
            public void onSuccess(int httpCode, ReserveCallBackData datas) {

                if (datas != null) {
                    // callBack must be non-null, because it is called without a check once a reply
                    // parses. isAdd is passed back so one callback can tell an add from a cancel.
                    callBack.onCallback(isAdd, datas);
                    DebugLog.i("onReserveRequest", "请求直播订阅或取消订阅 请求 返回 ：", datas.toString());
                }
            }
        }, new ParaseReserveData());

    }


    public interface ReserveCallBack {
        void onCallback(boolean isAdd, ReserveCallBackData datas);
    }

    public interface CheckReserveStateCallBack {
        void onCallback(CheckReserveStateData data);
    }

    /**
     * Filled by ParaseReserveData: mCode and mMsg come from code and msg, and mSubscribeNum from
     * the first entry under data.
     */
    public static class ReserveCallBackData {
        public String mCode;
        public int mSubscribeNum;
        public String mMsg;

        public String toString() {
            return "ReserveCallBackData  mCode = " + mCode + " mSubscribeNum = " + mSubscribeNum +
                    " mMsg = " + mMsg;
        }
    }

    /**
     * Filled by ParaseCheckReserveStateData. state and count stay 0 when data is absent, but
     * become -1 when the inner object exists without those fields.
     */
    public static class CheckReserveStateData {
        public String mCode;
        public int count;
        public String mMsg;
        public int state;

        public String toString() {
            return "ReserveCallBackData  mCode = " + mCode + " count = " + count +
                    " mMsg = " + mMsg + " state = " + state;
        }
    }


    /**
     * Parser for add and cancel replies; isSuccessData accepts any non-null result.
     */
    public static class ParaseReserveData extends ResponseAdapter<ReserveCallBackData> {

        @Override
        public ReserveCallBackData convert(byte[] data, String coding) {
            return null;
        }

        @Override
        public boolean isSuccessData(ReserveCallBackData reserveCallBackData) {
            return reserveCallBackData != null;
        }

        /**
         * Text before the first brace is cut away. For example, for abc{"code":"x"}, the brace is
         * at index 3, so parsing starts from there. If the brace is at index 0 or missing, the
         * whole reply is parsed. On malformed JSON the exception is printed and parse(null) still
         * returns an empty data object, so callers get non-null data with null mCode.
         */
        @Override
        public ReserveCallBackData parse(String response) {
            if (TextUtils.isEmpty(response) || response == null)
                return null;
            // skip anything in front of the JSON body
            String value = null;
            int i = response.indexOf("{");
            if (i > 0) {
                value = response.substring(i);
            } else {
                value = response;
            }

            JSONObject object = null;
            try {
                object = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parse(object);
        }

        @Override
        public ReserveCallBackData parse(JSONObject response) {
            // A new object comes back even for null input, so isSuccessData always passes for it.
            ReserveCallBackData data = new ReserveCallBackData();
            if (response != null) {
                data.mCode = response.optString("code", "");
                data.mMsg = response.optString("msg", "");
                if (response.has("data")) {
                    JSONObject obj = response.optJSONObject("data");
                    if (obj != null) {
                        // Only the first key in the JSONObject's iteration order is read, and
                        // other keys are ignored. For example, {"data":{"123":45}} gives
                        // mSubscribeNum 45; a non-numeric value gives 0.
                        Iterator<String> keys = obj.keys();
                        if (keys.hasNext()) {
                            String key = keys.next();
                            data.mSubscribeNum = obj.optInt(key, 0);
                        }
                    }
                }
            }
            return data;
        }
    }


    /**
     * Parser for state queries; isSuccessData accepts any non-null result.
     */
    public static class ParaseCheckReserveStateData extends ResponseAdapter<CheckReserveStateData> {


        @Override
        public CheckReserveStateData convert(byte[] data, String coding) {
            return null;
        }

        @Override
        public boolean isSuccessData(CheckReserveStateData checkReserveStateData) {
            return checkReserveStateData != null;
        }

        @Override
        public CheckReserveStateData parse(String response) {
            return null;
        }

        @Override
        public CheckReserveStateData parse(JSONObject response) {
            // Always returns a new object, null input included, so success depends only on the
            // response arriving.
            CheckReserveStateData data = new CheckReserveStateData();
            if (response != null) {
                data.mCode = response.optString("code", "");
                data.mMsg = response.optString("msg", "");
                if (response.has("data")) {
                    JSONObject obj = response.optJSONObject("data");
                    if (obj != null) {
                        Iterator<String> keys = obj.keys();
                        if (keys.hasNext()) {
                            String key = keys.next();
                            // The first key under data must map to an object. For example,
                            // {"data":{"k":{"state":1,"count":7}}} gives state 1 and count 7,
                            // while a non-object value leaves both at 0.
                            JSONObject object = obj.optJSONObject(key);
                            if (object != null) {
                                data.state = object.optInt("state", -1);
                                data.count = object.optInt("count", -1);
                            }
                        }
                    }
                }
            }
            return data;
        }
    }
}
