package com.iqiyi.hcim.http;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.ConversationSync;
import com.iqiyi.hcim.entity.HistoryParam;
import com.iqiyi.hcim.entity.HistoryReceipt;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The IM history http client. clearPrivateMessage and the request helpers (history host,
 * /apis/{business}/...) come from HistoryServiceImplNew. The paths and answer shapes of the other
 * history calls are not in this tree, so each of them makes no request and answers a failed
 * result (no code, no body) whose message says so.
 */
public class HistoryServiceImple extends HistoryServiceImplNew {

    private static final HistoryServiceImple INSTANCE = new HistoryServiceImple();

    protected HistoryServiceImple() {
    }

    public static HistoryServiceImple getInstance() {
        return INSTANCE;
    }

    private static <T> HttpResult<T> notServed(String call) {
        return new HttpResult<T>().setMsg(call + ": this history call is not available in this client");
    }

    @Override
    public HttpResult<List<HistorySession>> getPrivateMessage(String token, Collection<HistoryParam> sessions) {
        return notServed("getPrivateMessage");
    }

    @Override
    public HttpResult<List<HistorySession>> getGroupMessage(String token, Collection<HistoryParam> sessions) {
        return notServed("getGroupMessage");
    }

    @Override
    public HttpResult<List<HistorySession>> getPrivateMessage(String token, Collection<HistoryParam> sessions, byte[] testId) {
        return notServed("getPrivateMessage");
    }

    @Override
    public HttpResult<List<HistorySession>> getGroupMessage(String token, Collection<HistoryParam> sessions, byte[] testId) {
        return notServed("getGroupMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineCommand(String token, String dateTag, String domain) {
        return notServed("getOfflineCommand");
    }

    @Override
    public HttpResult<OfflineMessage> getRevokeMessage(String atoken, String dateTag) {
        return notServed("getRevokeMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String token) {
        return notServed("getOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String token, String dateTag) {
        return notServed("getOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String token, String dateTag, Business business) {
        return notServed("getOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getAllBizOfflineMessage(String token, String dateTag) {
        return notServed("getAllBizOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String token, String dateTag, Business business, String world) {
        return notServed("getOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getAllBizOfflineMessage(String token, String world, String dateTag) {
        return notServed("getAllBizOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String token, String dateTag, Business business, String world, byte[] testId) {
        return notServed("getOfflineMessage");
    }

    @Override
    public HttpResult<OfflineMessage> getAllBizOfflineMessage(String token, String world, String dateTag, byte[] testId) {
        return notServed("getAllBizOfflineMessage");
    }

    @Override
    public HttpResult<ConversationSync> conversationSynced(String token, String world, boolean full, long time, long chatStoreId, byte[] data, String extra) {
        return notServed("conversationSynced");
    }

    @Override
    public HttpResult<ConversationSync> conversationSynced(String token, String world, boolean full, long time, long chatStoreId, byte[] data, String extra, boolean real) {
        return notServed("conversationSynced");
    }

    @Override
    public HttpResult<Map<String, Long>> getGroupCurrent(String uid, Collection<Long> groupIds) {
        return notServed("getGroupCurrent");
    }

    @Override
    public HttpResult<Map<String, Long>> getPrivateCurrent(String uid, Collection<Long> userIds) {
        return notServed("getPrivateCurrent");
    }

    @Override
    public HttpResult<HistoryReceipt> getGroupReceipt(String uid, long groupId, Collection<Long> ids) {
        return notServed("getGroupReceipt");
    }

    @Override
    public HttpResult<HistoryReceipt> getGroupReceiptMembers(String uid, long groupId, long messageId) {
        return notServed("getGroupReceiptMembers");
    }

    @Override
    public HttpResult<HistoryReceipt> getPrivateReceipt(String uid, long userId, Collection<Long> ids) {
        return notServed("getPrivateReceipt");
    }

    @Override
    public HttpResult<Map<String, Long>> getPrivateViewed(String uid) {
        return notServed("getPrivateViewed");
    }

    @Override
    public HttpResult<Map<String, Long>> getGroupViewed(String uid) {
        return notServed("getGroupViewed");
    }

    @Override
    public HttpResult setPrivateViewed(String uid, Map<Long, Long> viewed) {
        return notServed("setPrivateViewed");
    }

    @Override
    public HttpResult setGroupViewed(String uid, Map<Long, Long> viewed) {
        return notServed("setGroupViewed");
    }

    @Override
    public HttpResult<String> getConfig(String uid) {
        return notServed("getConfig");
    }
}
