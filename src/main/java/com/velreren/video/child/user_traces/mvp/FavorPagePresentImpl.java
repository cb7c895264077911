/*
 * Reads the user's collection and play-record lists from module data, removes albums flagged by
 * UserControlDataOperator, and builds cards from what remains. Two listeners drive it: the
 * CollectionManager result callback handles pageType 4, and the local play-record listener handles
 * pageType 3. The constructor registers both on their singletons. Each load path stores the
 * filtered list in a field and sets hasLocalData from whether a non-empty card map was built. It
 * then passes the outcome to showLocalState.
 */
package com.velreren.video.child.user_traces.mvp;

import android.content.Context;

import app.ads.CartoonApi;
import androidx.collection.ArrayMap;
import app.globals.AppContext;
import app.mode.CardAssembler;
import app.playrecord.PhonePlayRecordController;
import app.util6.TextHelper;
import base.BasePresenter;
import collection2.CollectionManager;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;

import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class FavorPagePresentImpl implements BasePresenter, CartoonApi.ApiCallback {
    private Context context;
    private int pageType;
    private boolean loadingFlag = false;
    /**
     * Filtered list from the last loadCollectionData call; a null or empty result is stored as it
     * came.
     */
    private List<QidanInfor> collectionInfos;
    private List<RC> playRecordInfos;
    /**
     * True only when the latest load built a non-empty card map; cleared at the start of each load
     * and in onCardLoaded.
     */
    private boolean hasLocalData;
    /**
     * A false result is ignored. When logged in, the sync runs first and the list is reloaded from
     * its success callback, so the local reload waits for the server.
     */
    private CollectionManager.ResultCallback loginListener = new CollectionManager.ResultCallback() {
        @Override
        public void onResult(boolean result) {
            if (result && pageType == 4) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    syncCollectionToServer();
                } else {
                    showCollectionData();
                }
            }
        }
    };
    //本地播放记录回调
    private PhonePlayRecordController.LocalRcListener recordListener = new PhonePlayRecordController.LocalRcListener() {

        @Override
        public void onLocalRcChanged(List<RC> localRc) {
            if (pageType == 3) {
                showRecordData();
            }
        }
    };

    public FavorPagePresentImpl(Context context) {
        this.context = context;
        // Both listeners are registered here, so their callbacks can arrive before any load has
        // been requested.
        CollectionManager.getInstance().setListener(loginListener);
        PhonePlayRecordController.getInstance().addLocalRcListener(recordListener);
    }

    @Override
    public void onCardLoaded(Object cardItems, Page page) {
        // Non-null input that is not an ArrayMap is sent to the error path as well.
        if (cardItems == null || !(cardItems instanceof ArrayMap)) {
            onCardError(cardItems);
            return;
        }
        ArrayMap cards = (ArrayMap) cardItems;
        // Looks up the entry stored under key 0 and casts it to Card; ArrayMap returns null when
        // that key is absent.
        ArrayMap items = CardAssembler.splitCardItems(cards, (Card) cards.get(0));
        hasLocalData = false;
        if (pageType == 3) {
            copyData(items);
        }
    }

    @Override
    public void onCardError(Object error) {
    }

    public void showLocalState(Object localData) {
        throw null;
    }

    /**
     * 数据拷贝
     */
    private ArrayMap copyData(ArrayMap originData) {
        ArrayMap copy = new ArrayMap();
        // Reindexes by reading keys 0 to size-1. For example, a source of size 3 gives a copy with
        // keys 0, 1 and 2, each holding originData.get(i); a key that is missing copies as null. A
        // null source gives an empty map.
        int size = originData == null ? 0 : originData.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            copy.put(index++, originData.get(i));
        }
        return copy;
    }

    /**
     * 移除UserControlDataOperator标记的专辑
     */
    private void filterCollections(List<QidanInfor> infoList) {
        if (TextHelper.isListEmpty(infoList)) return;
        // Removes through the iterator so the list can be pruned while walking it; the list must
        // support removal, and null entries are kept.
        Iterator<QidanInfor> infor = infoList.iterator();
        while (infor.hasNext()) {
            QidanInfor q = infor.next();
            if (q != null) {
                if (UserControlDataOperator.getInstance().containsAlbum(q.albumId)) {
                    infor.remove();
                }
            }
        }
    }

    /**
     * 移除UserControlDataOperator标记的专辑
     */
    private void filterRecords(List<RC> infoList) {
        if (TextHelper.isListEmpty(infoList)) return;
        Iterator<RC> infor = infoList.iterator();
        while (infor.hasNext()) {
            RC p = infor.next();
            if (p != null) {
                // Records, like collections, are matched on their albumId.
                if (UserControlDataOperator.getInstance().containsAlbum(p.albumId)) {
                    infor.remove();
                }
            }
        }
    }

    /**
     * 加载数据并且组装
     */
    private ArrayMap loadCollectionData() {
        // The list is filtered in place before it is stored, so collectionInfos holds no flagged
        // albums.
        List<QidanInfor> infoList = (List<QidanInfor>) ModuleManager.getInstance().getCollectionModule()
                .getDataFromModule(CollectionExBean.obtain(101));
        filterCollections(infoList);
        collectionInfos = infoList;
        // An empty list returns null rather than an empty map; showCollectionData treats both as
        // no data.
        if (TextHelper.isListEmpty(infoList)) {
            return null;
        }
        return CardAssembler.buildCollectionCard(infoList);
    }

    /**
     * 加载数据并且组装
     */
    private ArrayMap loadRecordData() {
        List<RC> infoList = (List<RC>) ModuleManager.getInstance().getPlayRecordModule()
                .getDataFromModule(PlayRecordExBean.obtain(102));
        filterRecords(infoList);
        playRecordInfos = infoList;
        Logger.d("FavorPagePresentImpl", "infoList=" + infoList);
        // Unlike the collection path, an empty list still goes to buildRecordCard; showRecordData
        // checks the map size instead.
        return CardAssembler.buildRecordCard(infoList);
    }

    private void showCollectionData() {
        ArrayMap cards = loadCollectionData();
        Logger.d("FavorPagePresentImpl", "localData=" + cards);
        hasLocalData = false;
        if (cards != null && cards.size() > 0) {
            hasLocalData = true;
            showLocalState(true);
            return;
        }
        // hasLocalData is false here, because the non-empty case returned above.
        showLocalState(hasLocalData);
    }

    private void showRecordData() {
        ArrayMap cards = loadRecordData();
        Logger.d("FavorPagePresentImpl", "localData=" + cards);
        hasLocalData = false;
        if (cards != null && cards.size() > 0) {
            hasLocalData = true;
            showLocalState(true);
            return;
        }
        // Reached only with no records, so the view is switched to the empty state.
        showLocalState(hasLocalData);
    }

    public void syncCollectionToServer() {
        // Without a login no request is sent and nothing is reloaded.
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        ModuleManager.getInstance().getCollectionModule()
                .sendDataToModule(CollectionExBean.obtain(202, AppContext.getContext()), new Callback<List>() {
                    @Override
                    public void onSuccess(List list) {
                        showCollectionData();
                    }
                });
    }
}
