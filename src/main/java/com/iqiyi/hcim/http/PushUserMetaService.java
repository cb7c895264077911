/*
 * Sends the user-meta HTTP calls through one RequestSender built from the SDK config. These read,
 * create, update and delete a user's meta record, and mute or unmute users and groups. getInstance
 * returns a single, lazily created instance. Every call sends the auth token as the "token"
 * parameter and uses a path relative to the user id. HttpResult.fill then parses the response with
 * the matching callback.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserMeta;

import java.util.Collection;

public class PushUserMetaService implements PushUserMetaApi {
    private final RequestSender mRequester;
    /**
     * Service name taken from the config. It is used both in the request URL and when add and
     * update serialize a PushUserMeta.
     */
    private final String mDomain;
    public static PushUserMetaApi getInstance() {
        return MetaServiceHolder.instance;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private PushUserMetaService() {
        HCConfig config = HCSDK.getInstance().getConfig();
        String version = config.getClientVersion();
        mDomain = config.getServiceName();
        // Uses the same URL template shape as the device service, but under usermeta. The config
        // must be ready on the first getInstance call.
        mRequester = new RequestSender("https://@host()/api/public/usermeta/@path(domain)/", getHost(config.getBusiness()), version, mDomain);
    }

    /**
     * Same mapping as the device service: PAOPAO, CMC and TOUTIAO use the open API host, ITALK
     * uses a fixed host, and anything else gets null.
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
    public HttpResult<PushUserMeta> get(String authToken, String userId) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        return HttpResult.fill(mRequester.fetch(userId, params), new MetaGetCallback(this));
    }

    @Override
    public HttpResult<PushUserMeta> add(String authToken, String userId, PushUserMeta me) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        return HttpResult.fill(mRequester.sendJson(userId, params, me.toJson(mDomain)), new MetaAddCallback(this));
    }

    @Override
    public HttpResult<PushUserMeta> update(String authToken, String userId, PushUserMeta me) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        // For user "42" the body is sent to "42/update", while add sends the same kind of JSON
        // body to "42" itself.
        String path = String.format("%s/update", userId);
        return HttpResult.fill(mRequester.sendJson(path, params, me.toJson(mDomain)), new MetaUpdateCallback(this));
    }

    @Override
    public HttpResult delete(String authToken, String userId) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        String path = String.format("%s/delete", userId);
        return HttpResult.fill(mRequester.submit(path, params), new MetaDeleteCallback(this));
    }

    @Override
    public HttpResult<PushUserMeta> mute(String authToken, String userId, Collection<String> mutedUsers, Collection<String> mutedGroups) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        // A null collection leaves its parameter out entirely, while an empty one is still joined
        // and sent. Either list may be given on its own.
        if (mutedUsers != null) {
            String users = mRequester.joinValues(mutedUsers, false);
            params.putString("muteusers", users);
        }
        if (mutedGroups != null) {
            String groups = mRequester.joinValues(mutedGroups, false);
            params.putString("mutegroups", groups);
        }
        String path = String.format("%s/mute", userId);
        return HttpResult.fill(mRequester.submit(path, params), new MetaMuteCallback(this));
    }

    @Override
    public HttpResult<PushUserMeta> unmute(String authToken, String userId, Collection<String> mutedUsers, Collection<String> mutedGroups) {
        Bundle params = new Bundle();
        params.putString("token", authToken);
        if (mutedUsers != null) {
            // joinValues is called with true here and with false in mute. Apart from that, the two
            // requests differ only in the path: "42/mute/delete" versus "42/mute" for user "42".
            String users = mRequester.joinValues(mutedUsers, true);
            params.putString("muteusers", users);
        }
        if (mutedGroups != null) {
            String groups = mRequester.joinValues(mutedGroups, true);
            params.putString("mutegroups", groups);
        }
        String path = String.format("%s/mute/delete", userId);
        return HttpResult.fill(mRequester.submit(path, params), new MetaUnmuteCallback(this));
    }

    /**
     * Initialized on the first getInstance call, and class initialization ensures the service is
     * built only once.
     */
    private static class MetaServiceHolder {
        private static final PushUserMetaApi instance = new PushUserMetaService();
    }

}
