/*
 * Default system-info implementation: it always reports itself available and takes the CUID from
 * the SDK config. setLoginToken sends the token together with an MD5 of "appId|CUID" through
 * BdussRequest. A good reply is Base64-decoded, saved via NullLoginImpl and reported as 0 with the
 * bduss, and any failure is reported as 1 with an empty string. makePairToMateApp hands pairing to
 * MakePairJni, using the same CUID and app id.
 */
package com.baidu.duersdk.sysinfo;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.jni.MakePairJni;
import com.baidu.duersdk.login.NullLoginImpl;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;
import com.baidu.duersdk.sysinfo.http.request.BdussRequest;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.utils.Md5Util;
import com.baidu.robot.framework.network.http.BaseResponse;
import com.baidu.robot.framework.network.http.IResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 系统信息默认实现类
 * 
 */
public class NullSysInfoImpl implements SysInfoInterface {

    private static final String TAG = "NullSysInfoImpl";

    private Context mContext = null;
    /**
     * Last listener passed to makePairToMateApp; it is only stored here, because the MakePairJni
     * instance receives the listener directly.
     */
    private IMakePairListener makePairListener;

    public NullSysInfoImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void destory() {

    }

    @Override
    public String getCUID() {
        return DuerSDKImpl.getSdkConfig().getCUID();
    }

    @Override
    public void setLoginToken(final String token, final ISetLoginTokenListener loginTokenListener) {
        //拿bduss要求有token
        if (!TextUtils.isEmpty(token)) {
            getBduss(token, loginTokenListener);
        } else {
            // A null or empty token fails at once with code 1 and no network request. The listener
            // is dereferenced in both branches, so it must not be null.
            loginTokenListener.onResult(1, "");
        }
    }

    @Override
    public void makePairToMateApp(IMakePairListener makePairListener) {
        this.makePairListener = makePairListener;
        // A new MakePairJni is built on each call with the context and listener, and pairing is
        // keyed by the config CUID and the verified app id.
        new MakePairJni(mContext, makePairListener).startMakePair(DuerSDKImpl.getSdkConfig().getCUID(), SdkVerifyManager.getInstance().getAppId());
    }

    private void getBduss(String token, final ISetLoginTokenListener loginTokenListener) {
        JSONObject object = new JSONObject();
        // The device id is the MD5 of app id, a pipe and CUID. For example, app id 123 and CUID
        // abc hash the string "123|abc".
        String sign = SdkVerifyManager.getInstance().getAppId() + "|" + DuerSDKImpl.getSdkConfig().getCUID();
        try {
            object.put("device_id", Md5Util.stringToMD5(sign));
            object.put("auth_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BdussRequest bdussRequest = new BdussRequest(object.toString());
        bdussRequest.StartRequest(new IResponseListener() {

            @Override
            public void onRequestComplete(BaseResponse respone) {
                // Success needs both a successful response and a non-empty payload; the casts
                // assume the payload is a String.
                if (respone.isSuccess() && !TextUtils.isEmpty((String) respone.getData())) {
                    String bdussResult = (String)respone.getData();
                    // If the parser found no "auth" field the data is an empty string, which is
                    // reported as a failure.
                    byte[] decodeBase64 = Base64.decode(bdussResult.getBytes());
                    AppLogger.w(TAG, "get bduss");
                    // The decoded bytes become the bduss using the platform default charset. It is
                    // saved before the listener is told, so the listener can already read the
                    // stored value.
                    String bduss = new String(decodeBase64);
                    NullLoginImpl.saveBduss(mContext, bduss);
                    loginTokenListener.onResult(0, bduss);
                } else {
                    loginTokenListener.onResult(1, "");
                }
            }

        });
    }

}
