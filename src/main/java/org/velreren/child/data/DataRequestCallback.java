package org.velreren.child.data;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;
import org.velreren.child.datahelper.INetReqCallback;

import logging.DebugLog;

/**
 * Answer of the player-tabs request of a {@link PlayerPageDataMgr}: the reply is parsed into a
 * page, its kvpairs are kept on the manager, its cards are handed to the data centers, and the
 * page goes to the caller. A reply that comes after the manager was released is dropped.
 */
class DataRequestCallback implements IRequestCallBack<Object> {

    private final PlayerPageDataMgr dataMgr;
    private final INetReqCallback callback;
    private final int needDataType;
    private final String aid;
    private final String tvId;

    DataRequestCallback(PlayerPageDataMgr dataMgr, INetReqCallback callback, int needDataType, String aid, String tvId) {
        this.dataMgr = dataMgr;
        this.callback = callback;
        this.needDataType = needDataType;
        this.aid = aid;
        this.tvId = tvId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int key, Object result) {
        if (dataMgr.released) {
            return;
        }
        String response = result == null ? null : String.valueOf(result);
        Page page = ParserHolder.getInstance().parse(response);
        if (page == null) {
            if (callback != null) {
                callback.onFail(INetReqCallback.ResultCode.EMPTY, result);
            }
            return;
        }
        DebugLog.log("Cartoon.DataRequest", "player tabs loaded, needDataType = " + needDataType);
        dataMgr.kvpairs = dataMgr.parseKvpairs(response);
        dataMgr.updateWithPage(aid, tvId, page);
        if (callback != null) {
            callback.onSuccess(page);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        if (dataMgr.released) {
            return;
        }
        if (callback != null) {
            callback.onFail(INetReqCallback.ResultCode.NET_EXCEPTION, error);
        }
    }
}
