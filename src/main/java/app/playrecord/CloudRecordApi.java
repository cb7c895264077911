/*
 * Builds and sends the play-record cloud requests and keeps a static list of card items used to
 * pick something to play. The three URL builders choose host and identity parameter by login state
 * and append shared device parameters; deleteCloudRecords and uploadRecordsToCloud send through
 * the Request builder and, on a success code, prune the matching sync queues through
 * PhonePlayRecordController before notifying the callback. downloadCloudRecords goes through
 * CartoonRequestManager with RCDataParser and, as well as handing back the list, stores the abtest
 * value and sets the favorites sync flag. replaceWithCard or replaceWithPageItems fill cardItems,
 * which getFirstPlayableItem scans, so one of them must run first or it returns null.
 */
package app.playrecord;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.ads.CartoonApi;
import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;
import app.log5.ListUtils;
import config.FavoritesConfig;
import app.mode.CardAssembler;
import app.mode.PrefsStore;
import lanmetra.RequestParams;
import logging.Logger2;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import com.velreren.video.child.utils.StringUtils;

public class CloudRecordApi {

    /**
     * Shared static state: the replaceWith methods overwrite it in place, and getFirstPlayableItem
     * reads it.
     */
    private static List<_B> cardItems = new ArrayList<_B>();

    private static void cancel(Request request) {
        request.cancel();
    }

    static void cancelRequest(Request request) {
        cancel(request);
    }

    public static String buildDeleteUrl(boolean isUserAuthed, String authCookie, String delRecords, int deleteAll, String extendInfo) {
        StringBuilder buffer = new StringBuilder();
        // Login state picks both the host and whether the user is identified by the auth cookie or
        // by the ckuid device id.
        if (isUserAuthed) {
            buffer.append("https://l-rcd.api.example/apis/mbd/");
        } else {
            buffer.append("https://nl-rcd.api.example/apis/mbd/");
        }
        buffer.append("delete.action").append("?");

        if (isUserAuthed) {
            buffer.append("auth").append("=").append(authCookie).append("&");
        } else {
            buffer.append("ckuid").append("=").append(DeviceUtils2.getQiyiId()).append("&");
        }
        buffer.append("agent_type").append("=").append(APPConfiguration.getAgentType()).append("&");
        // Version, model and OS are URL-encoded; agent_type, network and the auth or ckuid value
        // are appended as they are.
        buffer.append("version").append("=").append(StringUtils.urlEncode(DeviceUtils2.getAppVersion())).append("&");
        buffer.append("ua").append("=").append(StringUtils.urlEncode(DeviceUtils2.getDeviceModel())).append("&");
        buffer.append("network").append("=").append(NetworkUtils2.getNetworkName(AppContext.getContext(), 3000)).append("&");
        buffer.append("os").append("=").append(StringUtils.urlEncode(DeviceUtils2.getOsVersion()));

        buffer.append("&").append("del_records").append("=").append(StringUtils.urlEncode(delRecords));
        // deleteAll is sent as the empty flag, so a value of 1 gives "&empty=1", and
        // deleteCloudRecords then clears the whole delete queue on success.
        buffer.append("&").append("empty").append("=").append(deleteAll);
        return buffer.toString();
    }

    public static String buildPlayRecordUrl(String authCookie, int pageNumber, int pageSize) {
        StringBuilder buffer = new StringBuilder(CartoonApi.baseUrl());
        buffer.append("cartoon_function/play_record");
        // Unlike the delete and upload URLs, this one always carries both auth and ckuid and
        // always sets only_long=1.
        buffer.append("?").append("auth").append("=").append(authCookie).append("&");
        buffer.append("agent_type").append("=").append(APPConfiguration.getAgentType()).append("&");
        buffer.append("version").append("=").append(StringUtils.urlEncode(DeviceUtils2.getAppVersion())).append("&");
        buffer.append("ckuid").append("=").append(DeviceUtils2.getQiyiId()).append("&");
        buffer.append("ua").append("=").append(StringUtils.urlEncode(DeviceUtils2.getDeviceModel())).append("&");
        buffer.append("network").append("=").append(NetworkUtils2.getNetworkName(AppContext.getContext(), 3000)).append("&");
        buffer.append("only_long").append("=1").append("&");
        buffer.append("os").append("=").append(StringUtils.urlEncode(DeviceUtils2.getOsVersion()));
        // With pageNumber 2 and pageSize 20 the URL ends in "&pg_num=2&pg_size=20".
        buffer.append("&").append("pg_num").append("=").append(pageNumber);
        buffer.append("&").append("pg_size").append("=").append(pageSize);
        return buffer.toString();
    }

    public static String buildUploadUrl(boolean isUserAuthed, String authCookie, List<RC.AddedItemToSync> addRecords, String extendInfo) {
        StringBuilder buffer = new StringBuilder();
        if (isUserAuthed) {
            buffer.append("https://l-rcd.api.example/apis/mbd/");
        } else {
            buffer.append("https://nl-rcd.api.example/apis/mbd/");
        }
        buffer.append("upload.action")
                .append("?");

        if (isUserAuthed) {
            buffer.append("auth").append("=").append(authCookie).append("&");
        } else {
            buffer.append("ckuid").append("=").append(DeviceUtils2.getQiyiId()).append("&");
        }

        buffer.append("agent_type").append("=").append(APPConfiguration.getAgentType()).append("&");
        buffer.append("version").append("=").append(StringUtils.urlEncode(DeviceUtils2.getAppVersion())).append("&");
        buffer.append("ua").append("=").append(StringUtils.urlEncode(DeviceUtils2.getDeviceModel())).append("&");
        buffer.append("network").append("=").append(NetworkUtils2.getNetworkName(AppContext.getContext(), 3000)).append("&");
        buffer.append("os").append("=").append(StringUtils.urlEncode(DeviceUtils2.getOsVersion()));

        // The records travel in the query string, serialized by
        // PhonePlayRecordController.toJsonString and then URL-encoded, so the URL grows with each
        // record; uploadRecordsToCloud caps a batch at ten.
        buffer.append("&").append("upload_records").append("=").append(StringUtils.urlEncode(PhonePlayRecordController.toJsonString(addRecords)));

        return buffer.toString();
    }

    public static void deleteCloudRecords(final Context context, final boolean isUserAuthed, final String authCookie, final String delRecords, final int deleteAll, final String extendInfo, final int method, final PhonePlayRecordController.DeleteCallback callback) {
        // A logged-out caller gets no request and no callback.
        if (!isUserAuthed) {
            return;
        }
        String url = buildDeleteUrl(isUserAuthed, authCookie, delRecords, deleteAll, extendInfo);
        final Request<RCOperationRespConverter.RCOperationResp> request = new Request.Builder<RCOperationRespConverter.RCOperationResp>()
                .url(url)
                .parser(new RCOperationRespConverter())
                .build(RCOperationRespConverter.RCOperationResp.class);
        request.sendRequest(new IHttpCallback<RCOperationRespConverter.RCOperationResp>() {
            @Override
            public void onResponse(RCOperationRespConverter.RCOperationResp result) {
                // Only the code "A00000" counts as success; any other code, or a null result, goes
                // to onDeleteError with that code or null.
                if (result != null && result.code.equals("A00000")) {
                    Logger2.info("PhonePlayRecordUi", "deleteCloudRC # OK");
                    if (deleteAll == 1) {
                        // For a delete-all, the whole delete queue is cleared; otherwise
                        // delRecords is parsed back into items and each is removed from the queue
                        // on its own.
                        PhonePlayRecordController.clearDeletedRcToSync(context);
                    } else {
                        List<RC.DeletedItemToSync> list = PhonePlayRecordController.parseDeletedRcs(delRecords);
                        for (RC.DeletedItemToSync item : list) {
                            PhonePlayRecordController.deleteDeletedRcToSync(context, item);
                        }
                    }
                    if (callback != null) {
                        callback.onDeleteSuccess();
                    }
                } else {
                    Logger2.info("PhonePlayRecordUi", "deleteCloudRC # Error");
                    if (callback != null) {
                        callback.onDeleteError(result != null ? result.code : null, method);
                    }
                }
                // The request is cancelled after every response, success or error, once the
                // callback has been told.
                cancelRequest(request);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                Logger2.info("PhonePlayRecordUi", "deleteCloudRC # Error");
                if (callback != null) {
                    callback.onDeleteError(null, method);
                }
                cancelRequest(request);
            }
        });
    }

    public static void downloadCloudRecords(final Context context, final String authCookie, final int recordType, final int intInfo, final int pageNumber, final int pageSize, final String extendInfo, final PhonePlayRecordController.ResultCallback<RC> callback) {
        StringBuffer urlBuffer = new StringBuffer(CloudRecordApi.buildPlayRecordUrl(authCookie, pageNumber, pageSize));
        // Default parameters are added after the play-record URL is built, so they come after
        // pg_size.
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        RequestParams params = new RequestParams<>();
        params.setUrl(urlBuffer.toString());
        params.setResponseClass(JSONObject.class);

        CartoonRequestManager.getInstance().sendWithContextAndParser(null, params,
                new ResponseCallback<RCDataParser.RCDataResp>() {
                    @Override
                    public void onSuccess(int status, RCDataParser.RCDataResp resp) {
                        // On success the abtest value is stored, the favorites sync flag is set
                        // true only when sync_status is exactly "true", an event is posted, and
                        // the list goes to the callback.
                        if (resp != null && resp.code.equals("A00000")) {
                            Logger2.info("PhonePlayRecordUi", "downloadCloudRC # OK");
                            PrefsStore.put(context, CartoonConstants.KEY_RC_ABTEST, resp.abtest);
                            Logger2.verbose("rcdebug", "resp.sync_status---" + resp.syncStatus);
                            FavoritesConfig.syncEnabled = StringUtils.contentEquals(resp.syncStatus, "true");
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4259));
                            if (callback != null) {
                                callback.onSuccess(resp.rcList);
                            }
                        } else {
                            Logger2.info("PhonePlayRecordUi", "downloadCloudRC # Error");
                            // A bad or missing code is sent into onFail, so the callback sees
                            // onError(null) either way.
                            onFail(status, "");
                        }
                    }

                    @Override
                    public void onFail(int status, Object data) {
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }
                }, new RCDataParser());
    }

    private static List<_B> buildPlayItems(List<RC> records) {
        // Gives null, not an empty list, when there is nothing to build, and also when every
        // record was skipped.
        if (records == null || records.size() == 0) {
            return null;
        }

        LinkedHashMap<String, _B> itemMap = new LinkedHashMap<String, _B>();
        for (int i = 0; i < records.size(); i++) {
            RC record = records.get(i);
            // Null records and those whose albumId UserControlDataOperator.containsAlbum reports
            // are skipped.
            if (record == null || UserControlDataOperator.getInstance().containsAlbum(record.albumId)) {
                continue;
            }

            _B item = CardAssembler.recordToBItem(record);
            // show_order keeps the record's index in the input list, counting skipped records too.
            item.show_order = i;
            // Keyed by _id, so a later record with the same _id replaces the earlier item but
            // keeps its place: for _ids A, B, A the result is A with show_order 2, then B with
            // show_order 1.
            itemMap.put(item._id, item);
        }

        if (!ListUtils.isMapEmpty(itemMap)) {
            return new ArrayList<_B>(itemMap.values());
        }

        return null;
    }

    public static _B getFirstPlayableItem() {
        try {
            for (_B _B : cardItems) {
                String cid = _B.click_event.data.album_id;
                // The first item with a non-empty album_id that containsAlbum does not report
                // wins.
                if (!TextUtils.isEmpty(cid) && !UserControlDataOperator.getInstance().containsAlbum(cid)) {
                    return _B;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If no item qualifies, the first item is returned even though it failed the check; an
        // empty list gives null.
        if (cardItems.size() > 0)
            return cardItems.get(0);

        return null;
    }

    public static List<_B> loadModuleRecords() {
        // The play record module's data is fetched with request code 102 and cast to a list of RC.
        List<RC> list = (List<RC>) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));

        if (StringUtils.isListEmpty(list)) {
            return null;
        }

        return buildPlayItems(list);
    }

    public static boolean isPlayableRecord(RC record) {
        // Playable means a non-empty sourceId other than "0" and recordType 0.
        return record != null && !StringUtils.isNullString(record.sourceId) && !record.sourceId.equals("0") && record.recordType == 0;
    }

    public static boolean shouldShowRecord(RC record) {
        if (record == null) return false;
        // A tvId longer than two characters that ends in "09", such as "12309", is hidden; a tvId
        // of exactly "09" is not checked.
        if (record.tvId.length() > 2) {
            String suffix = record.tvId.substring(record.tvId.length() - 2);
            if ("09".equals(suffix)) {
                return false;
            }
        }
        switch (record.recordType) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                // Type 2 records show only when videoDuration is at least 1200; types 0 and 1
                // always show, any other type never does.
                if (record.videoDuration >= 1200) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    public static boolean isOnlyLongVideo(Context context) {
        boolean isOnlyLongVideo = false;
        Logger2.debug("PhonePlayRecordUi", "isShowOnlyLongVideo # " + isOnlyLongVideo);
        isOnlyLongVideo = true;
        return isOnlyLongVideo;
    }

    public static void replaceWithCard(Card card) {
        // The list is emptied first, so a null card or one with no items leaves it empty.
        cardItems.clear();
        if (card != null && card.bItems != null) {
            cardItems.addAll(card.bItems);
        }
    }

    public static void replaceWithPageItems(Page page) {
        cardItems.clear();
        // Only the items of the first card with subshow_type 13 are kept; later matching cards are
        // ignored.
        for (Card card : page.cards) {
            if (card != null && card.bItems != null && card.subshow_type == 13) {
                cardItems.addAll(card.bItems);
                break;
            }
        }
    }

    public static void uploadRecordsToCloud(final Context context, final boolean isAuth, final String auth, String extInfo, final int rcCount, final PhonePlayRecordController.UploadCallback callback) {
        if (!isAuth) {
            return;
        }

        // Cache 2 holds the play records still waiting to be uploaded.
        List<RC.AddedItemToSync> list = ControllerManager.getDataCacheController().getAll(2);

        // at most 10 pending records go up in one request
        final List<RC.AddedItemToSync> uploadingList;
        if (list.size() > 10) {
            // The batch is copied out of the cache list, so the exact items sent are the ones
            // removed on success and anything beyond the first ten waits for a later call.
            uploadingList = new ArrayList<RC.AddedItemToSync>(list.subList(0, 10));
        } else {
            uploadingList = new ArrayList<RC.AddedItemToSync>(list);
        }

        String url = buildUploadUrl(isAuth, auth, uploadingList, extInfo);

        final Request<RCOperationRespConverter.RCOperationResp> request = new Request.Builder<RCOperationRespConverter.RCOperationResp>()
                .url(url)
                .parser(new RCOperationRespConverter())
                .build(RCOperationRespConverter.RCOperationResp.class);
        request.sendRequest(new IHttpCallback<RCOperationRespConverter.RCOperationResp>() {
            @Override
            public void onResponse(RCOperationRespConverter.RCOperationResp result) {
                if (result != null && result.code.equals("A00000")) {
                    Logger2.info("PhonePlayRecordUi", "uploadRCToCloud # OK");
                    // Only the uploaded batch leaves the queue; rcCount is passed back to the
                    // callback on error only.
                    PhonePlayRecordController.deleteAddedRcToSync(context, uploadingList);
                    if (callback != null) {
                        callback.onUploadSuccess();
                    }
                } else {
                    Logger2.info("PhonePlayRecordUi", "uploadRCToCloud # Error");
                    if (callback != null) {
                        callback.onUploadError(result != null ? result.code : null, rcCount);
                    }
                }
                cancelRequest(request);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                Logger2.info("PhonePlayRecordUi", "uploadRCToCloud # Error");
                if (callback != null) {
                    callback.onUploadError(null, rcCount);
                }
                cancelRequest(request);
            }
        });
    }
}
