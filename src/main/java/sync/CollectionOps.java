package sync;

import android.content.Context;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.thread.impl.IfaceHandleQidanNew;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

import app.globals.AppContext;
import app.utils.SharedPrefs;
import collection2.CollectionManager;
import logging.DebugLog;

/**
 * The cloud side of the favorites kept by CollectionManager: uploads the queued additions and
 * deletions, clears the cloud list, merges the device's favorites into the account and fetches
 * the list. Every request goes through CartoonRequestManager under the key of the shared
 * favorites interface, and each reply is parsed by the interface instance that built its URL.
 */
public class CollectionOps {
    private static final String TAG = "PhoneCollectUi";
    private static final int PAGE_SIZE = 50;
    private static final String SUB_TYPES = "1,2,7";
    private static final String CODE_OK = "A00000";

    public interface CollectionSyncCallback {
        void onSuccess();

        void onFailure();
    }

    public interface CollectionCallback {
        void onSuccess();

        void onError();
    }

    public interface CollectionQueryCallback<T> {
        void onSuccess(List<T> collections);

        void onFailure(boolean permissionDenied);
    }

    public interface PageCallback<T> {
        void onSuccess(List<T> list, int pageNum, boolean hasMore);

        void onError(boolean empty);
    }

    private CollectionOps() {
    }

    /**
     * Logged in only (otherwise the callback is never called). Pending local changes go up first,
     * one kind per round: additions, then a full clear, then deletions, then the first merge of
     * the device's favorites; each success starts the next round. With nothing pending the list
     * is fetched and handed to the callback.
     */
    public static void query(final Context context, final CollectionQueryCallback<QidanInfor> callback) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        if (CollectionManager.hasAddedToSync()) {
            addByIds(CollectionManager.buildAddedIdString(), new CollectionSyncCallback() {
                @Override
                public void onSuccess() {
                    query(context, callback);
                }

                @Override
                public void onFailure() {
                    notifyFailure(callback);
                }
            });
        } else if (CollectionManager.isAllDeleted()) {
            deleteAll(new QueryStep(context, callback));
        } else if (CollectionManager.hasDeletedToSync()) {
            deleteByIds(CollectionManager.buildDeletedIdString(), new QueryStep(context, callback));
        } else if (!CollectionManager.isCollectionMerged(context)) {
            send(IfaceHandleQidanNew.HANDLE_QIDAN_MERGE, "", "", new ReplyHandler() {
                @Override
                void onReply(QidanInfor.BackData data) {
                    CollectionManager.setCollectionMerged(context, true);
                    query(context, callback);
                }

                @Override
                void onFailed() {
                    notifyFailure(callback);
                }
            });
        } else {
            send(IfaceHandleQidanNew.HANDLE_QIDAN_LIST, "", SUB_TYPES, new ReplyHandler() {
                @Override
                void onReply(QidanInfor.BackData data) {
                    if (callback != null) {
                        callback.onSuccess(data.list != null ? data.list : new ArrayList<QidanInfor>());
                    }
                }

                @Override
                void onFailed() {
                    notifyFailure(callback);
                }
            });
        }
    }

    /**
     * Uploads the queued additions (type@key@mark, comma separated); on success the records that
     * were queued when the request left are taken off the queue.
     */
    public static void addByIds(String ids, final CollectionSyncCallback callback) {
        final List<QidanInfor.AddedCollectionToSync> queued = new ArrayList<>(
                ControllerManager.getDataCacheController().<QidanInfor.AddedCollectionToSync>getAll(3));
        send(IfaceHandleQidanNew.HANDLE_QIDAN_SAVE_BATCH, ids, "0", new ReplyHandler() {
            @Override
            void onReply(QidanInfor.BackData data) {
                CollectionManager.getInstance().removeAddedFromSync(queued);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailed() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Deletes the queued records (type@key, comma separated) from the cloud; on success they are
     * taken off the queue.
     */
    public static void deleteByIds(String ids, final CollectionCallback callback) {
        final List<QidanInfor.DeletedCollectionToSync> queued = new ArrayList<>(
                ControllerManager.getDataCacheController().<QidanInfor.DeletedCollectionToSync>getAll(4));
        send(IfaceHandleQidanNew.HANDLE_QIDAN_DELETE_BATCH, ids, "0", new ReplyHandler() {
            @Override
            void onReply(QidanInfor.BackData data) {
                CollectionManager.getInstance().removeDeletedFromSync(queued);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailed() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Clears the account's cloud favorites; on success the "all deleted" mark set by
     * CollectionManager is lifted.
     */
    public static void deleteAll(final CollectionCallback callback) {
        send(IfaceHandleQidanNew.HANDLE_QIDAN_DELETE_ALL, "", "0", new ReplyHandler() {
            @Override
            void onReply(QidanInfor.BackData data) {
                SharedPrefs.putDefaultBoolean(AppContext.getContext(), "DELETED_ALL_COLLECTION", false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailed() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static void notifyFailure(CollectionQueryCallback<QidanInfor> callback) {
        if (callback != null) {
            callback.onFailure(false);
        }
    }

    /**
     * One page of the favourites list (of the given sub types); a full page means that more may
     * follow. A failed request is reported as not empty.
     */
    public static void requestFavorPage(final int pageNum, final int pageSize, String subTypes, final PageCallback<QidanInfor> callback) {
        final IfaceHandleQidanNew iface = new IfaceHandleQidanNew();
        send(iface, iface.getListUrl(subTypes, pageNum, pageSize), IfaceHandleQidanNew.HANDLE_QIDAN_LIST, new ReplyHandler() {
            @Override
            void onReply(QidanInfor.BackData data) {
                List<QidanInfor> list = data.list != null ? data.list : new ArrayList<QidanInfor>();
                callback.onSuccess(list, pageNum, list.size() >= pageSize);
            }

            @Override
            void onFailed() {
                callback.onError(false);
            }
        });
    }

    private static void send(int operation, String keys, String subTypes, final ReplyHandler handler) {
        final IfaceHandleQidanNew iface = new IfaceHandleQidanNew();
        send(iface, iface.getUrl(operation, keys, subTypes, PAGE_SIZE), operation, handler);
    }

    private static void send(final IfaceHandleQidanNew iface, String url, final int operation, final ReplyHandler handler) {
        CartoonRequestImpl<String> request = new CartoonRequestImpl<>();
        request.setRequestUrl(url);
        CartoonRequestManager.getInstance().sendRequest(IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), request,
                new IRequestCallBack<String>() {
                    @Override
                    public void onSuccess(int key, String result) {
                        QidanInfor.BackData data = iface.paras(result);
                        if (data != null && CODE_OK.equals(data.code)) {
                            handler.onReply(data);
                        } else {
                            DebugLog.w(TAG, "collection request ", operation, " failed: ", data != null ? data.code : "no data");
                            handler.onFailed();
                        }
                    }

                    @Override
                    public void onFail(int key, Object error) {
                        DebugLog.w(TAG, "collection request ", operation, " error: ", error);
                        handler.onFailed();
                    }
                });
    }

    private abstract static class ReplyHandler {
        abstract void onReply(QidanInfor.BackData data);

        abstract void onFailed();
    }

    /**
     * A clear or delete round of query: on success the next round starts.
     */
    private static class QueryStep implements CollectionCallback {
        private final Context context;
        private final CollectionQueryCallback<QidanInfor> callback;

        QueryStep(Context context, CollectionQueryCallback<QidanInfor> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            query(context, callback);
        }

        @Override
        public void onError() {
            notifyFailure(callback);
        }
    }
}
