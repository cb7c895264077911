/*
 * Sends the user-device HTTP calls (get, add, update, delete and push count) through one
 * RequestSender built from the SDK config. getInstance hands out a single, lazily created
 * instance. Each call adds the auth token as the "token" parameter and builds a path under the
 * user id. HttpResult.fill then turns the response into a result through a callback specific to
 * that operation.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserDevice;

public class PushUserDeviceService implements PushUserDeviceApi {
    private final RequestSender mRequester;

    public static PushUserDeviceApi getInstance() {
        return DeviceServiceHolder.instance;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private PushUserDeviceService() {
        HCConfig config = HCSDK.getInstance().getConfig();
        String version = config.getClientVersion();
        String domain = config.getServiceName();
        // The URL template carries placeholders, and the resolved host, client version and service
        // name are passed alongside it. The config must therefore be ready when getInstance is
        // first called.
        mRequester = new RequestSender("https://@host()/api/public/userdevice/@path(domain)/", getHost(config.getBusiness()), version, domain);
    }

    /**
     * PAOPAO, CMC and TOUTIAO share the open API host, ITALK uses a fixed host, and any other
     * business gets null.
     */
    private String getHost(String business) {
        Business biz = Business.nameOf(business);
        switch (biz) {
            case PAOPAO:
            case CMC:
            case TOUTIAO:
                return EnvironmentHelper.getOpenApiHost();
            case ITALK:
                return "im-extend.example";
            default:
                return null;
        }
    }

    @Override
    public HttpResult<PushUserDevice> get(String authToken, String userId) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        return HttpResult.fill(mRequester.fetch(userId, params), new DeviceGetCallback(this));
    }

    @Override
    public HttpResult add(String authToken, String userId, PushUserDevice me) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        return HttpResult.fill(mRequester.sendJson(userId, params, me.toJson()), new DeviceAddCallback(this));
    }

    @Override
    public HttpResult update(String authToken, String userId, String deviceId, PushUserDevice me) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        // For user "42" and device "abc" the relative path is "42/abc". delete and pushCount
        // append their own segment to the same prefix.
        String path = String.format("%s/%s", userId, deviceId);
        return HttpResult.fill(mRequester.sendJson(path, params, me.toJson()), new DeviceUpdateCallback(this));
    }

    @Override
    public HttpResult delete(String authToken, String userId, String deviceId) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        String path = String.format("%s/%s/delete", userId, deviceId);
        return HttpResult.fill(mRequester.submit(path, params), new DeviceDeleteCallback(this));
    }

    @Override
    public HttpResult updatePushCount(String authToken, String userId, String deviceId, int count) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        String path = String.format("%s/%s/pushCount", userId, deviceId);
        return HttpResult.fill(mRequester.submit(path, params), new DevicePushCountCallback(this));
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that creation happen exactly once.
     */
    private static class DeviceServiceHolder {
        private static final PushUserDeviceApi instance = new PushUserDeviceService();
    }
}
