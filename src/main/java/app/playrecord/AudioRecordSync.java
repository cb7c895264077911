/*
 * Calls the server's audio history endpoints through CartoonRequestManager, building each URL from
 * CartoonApi.baseUrl plus UrlParamBuilder's legacy parameters. uploadLocalRecords posts the whole
 * upload queue as JSON and, on success, removes exactly the items it sent; downloadHistoryRecords
 * fetches one page of history, turns each card item into an RC and replaces the local caches with
 * them. clearAllRemoteRecords sends two separate deleteAll requests, one for history and one for
 * favorites. Every onFail is empty, so nothing is retried here and unsent items stay queued for
 * the next upload.
 */
package app.playrecord;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.playrecord.exbean.RC;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.cache2.AddedAudioRcItem;
import app.log5.ListUtils;
import lanmetra.RequestParams;
import app.card.parser.ParserHolder;
import app.url2.UrlParamBuilder;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

public class AudioRecordSync {

    /**
     * Both requests go out back to back without waiting for each other, and neither result is
     * looked at.
     */
    public static void clearAllRemoteRecords() {
        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/audio/history");
        url.append("?handleType=");
        url.append("deleteAll");
        UrlParamBuilder.appendLegacyParams(url, AppContext.getContext(), 3);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback() {
            @Override
            public void onFail(int status, Object data) {
            }

            @Override
            public void onSuccess(int status, Object data) {
            }
        });

        RequestParams params1 = new RequestParams<>();
        StringBuffer url1 = new StringBuffer(CartoonApi.baseUrl());
        url1.append("ct_page/audio/favorite");
        url1.append("?handleType=");
        url1.append("deleteAll");
        UrlParamBuilder.appendLegacyParams(url1, AppContext.getContext(), 3);
        params1.setUrl(url1.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, params1, new ResponseCallback() {
            @Override
            public void onFail(int status, Object data) {
            }

            @Override
            public void onSuccess(int status, Object data) {
            }
        });
    }

    public static void downloadHistoryRecords() {
        // Declared final so the callback can fill it; it collects the items of all cards on the
        // page.
        final List<RC> records = new ArrayList<RC>();
        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/audio/history");
        url.append("?handleType=");
        url.append("get");
        UrlParamBuilder.appendLegacyParams(url, AppContext.getContext(), 3);
        // Only the first page, of 21 records, is asked for, so the local cache never holds more
        // than that page.
        url.append("&pg_num=").append(1).append("&pg_size=").append("21");
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback() {
            @Override
            public void onFail(int status, Object data) {
            }

            @Override
            public void onSuccess(int status, Object data) {
                Page page = ParserHolder.getInstance().parsePage((String) data);
                // A null page or one with no cards goes to onFail, which does nothing, so the
                // local caches stay as they were.
                if (page != null && !ListUtils.isEmpty(page.cards)) {
                    for (Card card : page.cards) {
                        if (card != null && !ListUtils.isEmpty(card.bItems)) {
                            List<RC> list = cardToRecords(card);
                            records.addAll(list);
                        }
                    }
                    // Both caches, the upload queue included, are cleared before the downloaded
                    // records are written, so the local history mirrors the server page; cards
                    // with no items add nothing, and if none had items the caches end up empty.
                    AudioRecordController.clearLocalAudioRecords();
                    AudioRecordController.addLocalAudioRecords(records);
                } else {
                    onFail(status, data);
                }
            }
        });
    }

    /**
     * Only album_id, tv_id and time_nodes are taken from each item's click event data; other RC
     * fields keep their defaults.
     */
    public static List<RC> cardToRecords(Card card) {
        List<RC> list = new ArrayList<RC>();
        for (_B item : card.bItems) {
            RC record = new RC();
            EVENT.Data d = item.click_event.data;
            record.albumId = d.album_id;
            record.tvId = d.tv_id;
            record.videoPlayTime = d.time_nodes;
            list.add(record);
        }
        return list;
    }

    public static void uploadLocalRecords() {
        // The queue is read once here, and this snapshot is both what gets sent and what is later
        // removed.
        final List<AddedAudioRcItem> records = ControllerManager.getDataCacheController().getAll(6);
        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/audio/history/batchSave");
        UrlParamBuilder.appendLegacyParams(url, AppContext.getContext(), 3);
        params.setUrl(url.toString());
        // Sent as a request with a JSON body, not as query parameters.
        params.setMethod(2);
        params.setContentType("application/json");
        params.setBody(AudioRecordController.toJsonArray(records));
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback() {
            @Override
            public void onFail(int status, Object data) {
            }

            @Override
            public void onSuccess(int status, Object data) {
                // Removes only the snapshot, so records queued while the request was in flight
                // stay for the next upload.
                AudioRecordController.deleteAddedAudioRecordsToSync(records);
            }
        });
    }
}
