/*
 * Singleton that receives CollectionExBean actions and routes them by module id. Id 41943040 goes
 * to favorites work through CollectionManager and CollectionOps, and id 12582912 goes to login and
 * logout handling. Asynchronous sends (200 add remote, 201 delete and sync, 202 query) report to
 * the caller's Callback with a null payload on both success and failure. The callback-free send
 * handles only action 1002, and getDataFromModule answers actions 100 to 102 synchronously. On
 * login, favorites are fetched and merged; on logout, they are all cleared.
 */
package collection;

import java.util.List;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

import collection2.CollectionManager;
import sync.CollectionOps;
import logging.Logger2;

@Module("collection")
public class CollectionModule extends BaseCommunication<CollectionExBean> {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static CollectionModule instance = null;

    /**
     * The constructor is private and only getInstance calls it, so the two event registrations run
     * once, when the instance is first requested.
     */
    private CollectionModule() {
        registerEvent(1, "collection", CollectionExBean.class);
        registerEvent(2, "collection", CollectionExBean.class);
    }

    @SingletonMethod(false)
    public static synchronized CollectionModule getInstance() {
        CollectionModule collectionModule;
        synchronized (CollectionModule.class) {
            if (instance == null) {
                instance = new CollectionModule();
            }
            collectionModule = instance;
        }
        return collectionModule;
    }

    /**
     * A null action is rejected here, which is why the later helpers can assume a non-null action.
     * Both module checks log under the PlayRecordModule tag.
     */
    private boolean isCollectionModule(CollectionExBean action) {
        if (action == null) {
            return false;
        }
        int moduleId = action.getModule();
        Logger2.log("PlayRecordModule", "checkActionModule:" + moduleId);
        // module id handled by this collection module
        if (moduleId == 41943040) {
            return true;
        }
        return false;
    }

    private boolean isPlayRecordModule(CollectionExBean action) {
        if (action == null) {
            return false;
        }
        int moduleId = action.getModule();
        Logger2.log("PlayRecordModule", "checkActionModule:" + moduleId);
        // module id whose login/logout events are processed here
        if (moduleId == 12582912) {
            return true;
        }
        return false;
    }

    @Override
    public String getModuleName() {
        return null;
    }

    /**
     * Caller must pass a non-null action. Action 100 asks whether the favorite given by subType
     * and subKey exists, 101 returns the local favorites, 102 returns the sync flag, and any other
     * action returns null.
     */
    private Object queryData(CollectionExBean action) {
        int actionType = action.getAction();
        if (actionType == 100) {
            return CollectionManager.getInstance().isFavorExists(action.subType, action.subKey);
        } else if (actionType == 101) {
            return CollectionManager.getInstance().getLocalFavor();
        } else {
            if (actionType != 102) {
                return null;
            }
            return CollectionManager.getInstance().isSyncEnabled();
        }
    }



    @Override
    public <V> void sendDataToModule(CollectionExBean action, Callback<V> callback) {
        // A null action or an unknown module matches neither branch, so nothing runs and the
        // callback is never invoked.
        if (isCollectionModule(action)) {
            handleCallbackAction(action, callback);
        } else if (isPlayRecordModule(action)) {
            // Login and logout events ignore the callback, so the caller hears nothing back.
            processEvent(action);
        }
    }

    /**
     * Every failure path calls onFail(null), so the caller gets no error detail. Action 202
     * discards the queried list and reports only success. Action types other than 200, 201 and 202
     * leave the callback uncalled.
     */
    private <V> void handleCallbackAction(CollectionExBean action, final Callback<V> callback) {
        int actionType = action.getAction();
        if (actionType == 200) {
            CollectionManager.getInstance().addFavorRemote(action.qidanInforList, new CollectionOps.CollectionSyncCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure() {
                    callback.onFail(null);
                }
            });
        } else if (actionType == 201) {
            CollectionManager.getInstance().deleteFavorAndSync(action.qidanInforList, new CollectionOps.CollectionCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(null);
                }

                @Override
                public void onError() {
                    callback.onFail(null);
                }
            }, false);
        } else if (actionType == 202) {
            CollectionOps.query(action.mContext, new CollectionOps.CollectionQueryCallback<QidanInfor>() {
                @Override
                public void onSuccess(List<QidanInfor> inforList) {
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure(boolean value) {
                    callback.onFail(null);
                }
            });
        }
    }

    @Override
    public void sendDataToModule(CollectionExBean action) {
        if (isCollectionModule(action)) {
            // Only action 1002 does anything in the callback-free path, and it deletes with a null
            // callback, so the result is never reported.
            if (action.getAction() == 1002) {
                CollectionManager.getInstance().deleteFavorAndSync(action.qidanInforList, null, false);
            }
        } else if (isPlayRecordModule(action)) {
            processEvent(action);
        }
    }

    private void processEvent(CollectionExBean action) {
        Logger2.log("PlayRecordModule", " processEvent ");
        // Action 1 triggers a login merge, action 2 a logout clear, and any other action is
        // ignored.
        if (action != null) {
            int actionType = action.getAction();
            if (actionType == 1) {
                notifyLogin();
            } else if (actionType == 2) {
                notifyLogout();
            }
        }
    }

    private void notifyLogin() {
        Logger2.log("PlayRecordModule", " notifyLogin ");
        CollectionManager.getInstance().fetchAndMerge();
    }

    private void notifyLogout() {
        Logger2.log("PlayRecordModule", " notifyLogout");
        CollectionManager.getInstance().clearAllFavor();
    }

    @Override
    public <V> V getDataFromModule(CollectionExBean action) {
        if (isCollectionModule(action)) {
            return (V) queryData(action);
        }
        return null;
    }
}
