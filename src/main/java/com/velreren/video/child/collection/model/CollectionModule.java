/*
 * Routes requests for the collection module through one lazily created instance. Each request bean
 * is checked first by its module value: one value marks collection actions and another marks
 * play-record actions, which are treated as login and logout events. Within each kind, the action
 * code picks the branch. Synchronous reads go to CollectionController and return its result.
 * Asynchronous add, delete and cloud-fetch actions are handed to CollectionController or
 * CollectionRemoteDataSource together with a callback wrapper. Beans that match neither module
 * value are ignored, and getDataFromModule returns null for them.
 */
package com.velreren.video.child.collection.model;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;

import logging.DebugLog;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

@org.velreren.annotation.module.Module("collection")
public class CollectionModule extends BaseCommunication<CollectionExBean> {
    public final static String TAG = "PlayRecordModule";
    private static CollectionModule moduleInstance;

    /**
     * Registers event ids 1 and 2 with the base class under the name collection, typed to
     * CollectionExBean; processEvent maps the same two codes to login and logout.
     */
    private CollectionModule() {
        // 1: 登录通知, 2: 登出通知
        registerEvent(1, "collection", CollectionExBean.class);
        registerEvent(2, "collection", CollectionExBean.class);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, which would register
     * the events twice; the private constructor leaves this as the only way to get the module.
     */
    @SingletonMethod(false)
    public synchronized static CollectionModule getInstance() {
        if (moduleInstance == null) {
            moduleInstance = new CollectionModule();
        }
        return moduleInstance;
    }

    /**
     * A null bean gives false here and in isPlayRecordAction, so a null request falls through
     * every dispatcher without doing anything.
     */
    private boolean isCollectionAction(CollectionExBean param) {
        boolean ret = false;
        if (null != param) {
            int acFlag = param.getModule();
            DebugLog.i(TAG, "checkActionModule:" + acFlag);
            if (acFlag == 41943040) {
                ret = true;
            }
        }
        return ret;
    }

    private boolean isPlayRecordAction(CollectionExBean param) {
        boolean ret = false;
        if (null != param) {
            int acFlag = param.getModule();
            DebugLog.i(TAG, "checkActionModule:" + acFlag);
            if (acFlag == 12582912) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The cast is unchecked, so the caller's V must match what the action returns: 100 and 102
     * give a boxed Boolean and 101 gives a List of QidanInfor; a mismatch surfaces as a
     * ClassCastException at the caller's assignment.
     */
    @Override
    public  <V> V getDataFromModule(CollectionExBean param) {
        V v = null;
        if (isCollectionAction(param)) {
            v = (V) getDataForAction(param);
        }
        return v;
    }

    private Object getDataForAction(CollectionExBean param) {
        Object ret = null;
        // Unknown action codes leave ret null.
        switch (param.getAction()) {
            case 100:
                ret = CollectionController.getInstance().checkFavor(param.subType, param.subKey);
                break;
            case 101:
                ret = CollectionController.getInstance().getLocalCollection();
                break;
            case 102:
                ret = CollectionController.getInstance().getIsCollectionReachMax();
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
     public <V> void sendDataToModule(CollectionExBean param, Callback<V> callback) {
        if (isCollectionAction(param)) {
            handleCollectionAction(param, callback);
        } else if (isPlayRecordAction(param)) {
            processEvent(param);
        }
    }

    //处理收藏的异步事件
    private <V> void handleCollectionAction(CollectionExBean param, Callback<V> callback) {
        // Each case wraps the caller's callback together with this module; an unknown action
        // starts nothing, so the callback is never invoked.
        switch (param.getAction()) {
            case 200:
                CollectionController.getInstance().addCollection(param.qidanInforList,
                        new ClubRequestCallback(this, callback));
                break;
            case 201:
                // Passing false makes the controller queue each item for per-item remote deletion
                // instead of clearing the whole cloud collection.
                CollectionController.getInstance().deleteCollection(param.qidanInforList,
                        new NegativeClickListener(this, callback), false);
                break;
            case 202:
                CollectionRemoteDataSource.getCloudCollection(param.mContext,
                        new AddRCCallback(this, callback));
                break;
            default:
                break;
        }
    }

    /**
     * The callback-free form handles only action 203 for collection beans; other collection
     * actions are ignored here.
     */
    @Override
    public void sendDataToModule(CollectionExBean param) {
        if (isCollectionAction(param)) {
            switch (param.getAction()) {
                case 203:
                    CollectionController.getInstance().CompatibleLowVersioncollection();
                    break;
                default:
                    break;
            }
        } else if (isPlayRecordAction(param)) {
            processEvent(param);
        }
    }

    @Override
    public String getModuleName() {
        return null;
    }

    /**
     * Action codes other than 1 and 2 are logged and dropped.
     */
    private void processEvent(CollectionExBean param) {
        DebugLog.i(TAG, " processEvent ");
        if (null == param) {
            return;
        }
        switch (param.getAction()) {
            case 1:
                notifyLogin();
                break;
            case 2:
                notifyLogout();
                break;
            default:
                break;
        }
    }

    private void notifyLogin() {
        DebugLog.i(TAG, " notifyLogin ");
        CollectionController.getInstance().syncAfterLogin();
    }

    private void notifyLogout() {
        DebugLog.i(TAG, " notifyLogout");
        CollectionController.getInstance().clearAfterLogout();
    }


}
