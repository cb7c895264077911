/*
 * Declares the synchronous history-service calls the IM layer makes. Each call returns an
 * HttpResult that wraps a typed body read with getBody(). The calls cover per-session private and
 * group history, offline messages and commands resumed from a date tag, conversation sync, server
 * read state (current ids, receipts, viewed marks), clearing a private chat, and config. Overloads
 * add optional arguments such as business, world and testId. In the shown code the implementation
 * comes from HistoryServiceImple.getInstance(), and the OfflineMessage date tag is stored and
 * passed back as dateTag on the next call.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.ConversationSync;
import com.iqiyi.hcim.entity.HistoryParam;
import com.iqiyi.hcim.entity.HistoryReceipt;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;

import kotlin.Unit;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface HistoryServiceApi {

    /**
     * Takes one HistoryParam per session to fetch and returns the matching HistorySession list;
     * the group variant below has the same shape.
     */
    HttpResult<List<HistorySession>> getPrivateMessage(String token,
                                                       Collection<HistoryParam> sessions);

    HttpResult<List<HistorySession>> getGroupMessage(String token,
                                                     Collection<HistoryParam> sessions);

    /**
     * Same request as the two-argument form with an added testId byte array.
     */
    HttpResult<List<HistorySession>> getPrivateMessage(String token,
                                                       Collection<HistoryParam> sessions,
                                                       byte[] testId);

    HttpResult<List<HistorySession>> getGroupMessage(String token,
                                                     Collection<HistoryParam> sessions,
                                                     byte[] testId);

    /**
     * The domain is a plain string; HCHttpActions passes the domain of a Business value here.
     */
    HttpResult<OfflineMessage> getOfflineCommand(String token,
                                                 String dateTag,
                                                 String domain);

    /**
     * hotchat: get offline revoke command data.
     */
    HttpResult<OfflineMessage> getRevokeMessage(String atoken,
                                                String dateTag);

    HttpResult<OfflineMessage> getOfflineMessage(String token);

    HttpResult<OfflineMessage> getOfflineMessage(String token,
                                                 String dateTag);

    /**
     * Each longer overload adds one argument to the shorter form; here dateTag comes before world,
     * while the getAllBizOfflineMessage overloads take world before dateTag, so calls must follow
     * each signature's order.
     */
    HttpResult<OfflineMessage> getOfflineMessage(String token,
                                                 String dateTag,
                                                 Business business);

    /**
     * Unlike getOfflineMessage it takes no Business, so it serves every business in one request.
     */
    HttpResult<OfflineMessage> getAllBizOfflineMessage(String token,
                                                       String dateTag);

    HttpResult<OfflineMessage> getOfflineMessage(String token,
                                                 String dateTag,
                                                 Business business,
                                                 String world);

    HttpResult<OfflineMessage> getAllBizOfflineMessage(String token,
                                                       String world,
                                                       String dateTag);

    HttpResult<OfflineMessage> getOfflineMessage(String token,
                                                 String dateTag,
                                                 Business business,
                                                 String world,
                                                 byte[] testId);

    HttpResult<OfflineMessage> getAllBizOfflineMessage(String token,
                                                       String world,
                                                       String dateTag,
                                                       byte[] testId);

    /**
     * Carries no body on success (Unit); only the result's status matters.
     */
    HttpResult<Unit> clearPrivateMessage(String biz,
                                              String token,
                                              long id);

    HttpResult<ConversationSync> conversationSynced(String token,
                                                    String world,
                                                    boolean full,
                                                    long time,
                                                    long chatStoreId,
                                                    byte[] data,
                                                    String extra);

    /**
     * Same as the seven-argument form plus a trailing real flag.
     */
    HttpResult<ConversationSync> conversationSynced(String token,
                                                    String world,
                                                    boolean full,
                                                    long time,
                                                    long chatStoreId,
                                                    byte[] data,
                                                    String extra,
                                                    boolean real);

    /**
     * The returned map is keyed by String even though the ids are passed as longs, so callers must
     * convert keys before matching them.
     */
    HttpResult<Map<String, Long>> getGroupCurrent(String uid,
                                                  Collection<Long> groupIds);

    HttpResult<Map<String, Long>> getPrivateCurrent(String uid,
                                                    Collection<Long> userIds);

    /**
     * Receipt queries take the viewer uid, one conversation id and either a set of message ids or,
     * for members, a single message id.
     */
    HttpResult<HistoryReceipt> getGroupReceipt(String uid,
                                               long groupId,
                                               Collection<Long> ids);

    HttpResult<HistoryReceipt> getGroupReceiptMembers(String uid,
                                                      long groupId,
                                                      long messageId);

    HttpResult<HistoryReceipt> getPrivateReceipt(String uid,
                                                 long userId,
                                                 Collection<Long> ids);

    HttpResult<Map<String, Long>> getPrivateViewed(String uid);

    HttpResult<Map<String, Long>> getGroupViewed(String uid);

    /**
     * Returns a raw HttpResult with no body type, unlike the matching getPrivateViewed, which
     * returns Map<String, Long>.
     */
    HttpResult setPrivateViewed(String uid,
                                Map<Long, Long> viewed);

    HttpResult setGroupViewed(String uid,
                              Map<Long, Long> viewed);

    /**
     * Config is returned as an unparsed string body for the given uid.
     */
    HttpResult<String> getConfig(String uid);
}
