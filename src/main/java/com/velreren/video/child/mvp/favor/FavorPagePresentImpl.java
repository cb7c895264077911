/*
 * Presents either the user's saved collection or their play records to a bound view, picking
 * between them by mode. The constructor registers change listeners with the collection and
 * play-record managers, and onDestroy removes them, so the two calls belong together. loadData
 * reads local module data, turns it into card maps and pushes them to the view. When signed in, it
 * instead starts a collection sync or a cloud record request, whose results come back through
 * listeners and callbacks. With no local play records it asks the card server for a default page,
 * which arrives in onDataLoaded.
 */
package com.velreren.video.child.mvp.favor;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import app.globals.AppContext;
import com.velreren.video.child.common.CardDataBuilder;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.data.collection.local.manager.CollectionChangeListener;
import com.velreren.video.child.data.collection.local.manager.CollectionManager;
import com.velreren.video.child.net.CardRequestManager;
import com.velreren.video.child.net.PresenterCallback;
import com.velreren.video.child.net.ServerUrls;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.playrecord.PlayRecordChangeListener;
import com.velreren.video.child.playrecord.PlayRecordManager;
import logging.Logger;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.log.DebugLogger;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class FavorPagePresentImpl
  implements FavorPageView, PresenterCallback
{
  /**
   * Page keys for the default history page; loadHistoryData picks the _eng key while the
   * ENGLISH_MODE_SWITCH preference is on.
   */
  private static final String PLAY_RECORD_KEY = "playrecord";
  private static final String PLAY_RECORD_ENG_KEY = "playrecord_eng";
  /**
   * Set through setMode; loadData acts only on 4 and 3, so any other value makes it do nothing.
   */
  int mode;
  Context context;
  private boolean hasMore;
  private boolean hasData;
  /**
   * Snapshot from the last getCollectionData call; deleteFavor and deleteAllFavor search it, so a
   * delete before any load finds nothing.
   */
  private List<QidanInfor> favorList;
  /**
   * Snapshot from the last getHistoryData call, searched by deleteHistory and deleteAllHistory.
   */
  private List<RC> historyList;
  /**
   * Set by markLoaded; once true, signed-in history mode stops requesting cloud records on each
   * loadData.
   */
  private boolean loaded = false;

  private CollectionChangeListener collectionListener = new FavorChangeListener(this);

  private PlayRecordChangeListener playRecordListener = new PlayRecordListener(this);
  FavorView view;

  /**
   * The collection manager takes a single listener through a setter, while the play-record manager
   * keeps a list that this presenter is added to.
   */
  public FavorPagePresentImpl(Context context)
  {
    this.context = context;
    CollectionManager.getInstance().setChangeListener(this.collectionListener);
    PlayRecordManager.getInstance().addListener(this.playRecordListener);
  }

  @Override
  public void bindView(Object paramObject)
  {
    setView((FavorView)paramObject);
  }

  @Override
  public void loadData()
  {
    // mode 4 shows favorites, mode 3 shows the play history
    if (this.mode == 4) {
      if (PassportUtils.isLogin())
        syncCollections();
      else
        loadCollectionData();
    }
    else if (this.mode == 3)
      if (PassportUtils.isLogin()) {
        if (!this.loaded)
          PlayRecordManager.requestCloudRecords(AppContext.getContext());
      }
      else
        loadHistoryData();
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onDestroy() {
    CollectionManager.getInstance().setChangeListener(null);
    PlayRecordManager.getInstance().removeListener(this.playRecordListener);
  }

  /**
   * Sets hasData from the local map, shows the map (or null when empty) and hides loading.
   * notifyResult runs in both branches without a null check, so a view must be bound first.
   */
  final void loadCollectionData()
  {
    SimpleArrayMap localSimpleArrayMap = getCollectionData();
    Logger.d("FavorPagePresentImpl", new Object[] { "localData=" + localSimpleArrayMap });

    this.hasData = false;
    if ((localSimpleArrayMap != null) && (localSimpleArrayMap.size() > 0)) {
      this.hasData = true;
      if (this.view != null) {
        this.view.showData(localSimpleArrayMap, 0, this.hasData);
      }
      if (this.view != null) {
        this.view.hideLoading();
      }
      notifyResult(Boolean.valueOf(this.hasData));
    } else {
      notifyResult(Boolean.valueOf(this.hasData));
      if (this.view != null){
	      this.view.showData(null, 0, this.hasData);
	      this.view.hideLoading();
      }
    }
  }

  /**
   * With local records it shows them at once. Otherwise the loading indicator stays up until the
   * server answer reaches onDataLoaded through this presenter's PresenterCallback role.
   */
  final void loadHistoryData() {
    SimpleArrayMap localSimpleArrayMap = getHistoryData();
    Logger.d("FavorPagePresentImpl", new Object[] { "localData=" + localSimpleArrayMap });
    this.hasData = false;
    if ((localSimpleArrayMap != null) && (localSimpleArrayMap.size() > 0)) {
      this.hasData = true;
      if (this.view != null) {
        DebugLogger.log("FavorPagePresentImpl", new Object[] { "requestRCData #Adapter", "Data" });
        this.view.showData(localSimpleArrayMap, 0, this.hasData);
      }
      if (this.view != null) {
        this.view.hideLoading();
      }
      notifyResult(Boolean.valueOf(this.hasData));
    } else {
      // no local records: request the default page from the server
      StringBuffer localStringBuffer = new StringBuffer(ServerUrls.getCardUrl());
      CartoonUrlParamTools.appendSecondPageCommonParams(localStringBuffer, this.context, PreferenceUtils.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? PLAY_RECORD_ENG_KEY : PLAY_RECORD_KEY);

      DebugLogger.log("FavorPagePresentImpl", new Object[] { "requestRCData #Adapter", "GetDefault" });
      // hashCode() tags the request as coming from this presenter instance, and this is the
      // callback that receives the cards.
      CardRequestManager.getInstance().requestCards(hashCode(), this, "", localStringBuffer.toString());
    }
  }

  public void setView(FavorView paramFavorView)
  {
    this.view = paramFavorView;
  }

  @Override
  public void onResume()
  {
  }

  /**
   * Expects an array of status, id and mode. It acts only when there are at least three entries
   * and the status is 0; the id and mode are then cast and passed to deleteFavor.
   */
  @Override
  public void onDeleteResult(List paramList, Object[] paramArrayOfObject)
  {
    if ((paramArrayOfObject != null) && (paramArrayOfObject.length > 2) && (((Integer)paramArrayOfObject[0]).intValue() == 0))
    {
      deleteFavor((String)paramArrayOfObject[1], "0", ((Integer)paramArrayOfObject[2]).intValue());
    }
  }

  /**
   * Ignores its argument and forwards the stored hasData flag to the view.
   */
  @Override
  public void notifyResult(Object paramObject)
  {
    this.view.setHasData(this.hasData);
  }

  @Override
  public void showEmpty(Object paramObject)
  {
    this.view.showData(null, 0, false);
  }

  /**
   * The card at key 0 of the server map drives CardDataBuilder. hasData is reset to false, so a
   * server default page never counts as user data, and the view gets hasMore rather than hasData
   * here.
   */
  @Override
  public void onDataLoaded(Object paramObject, Page paramPage)
  {
    if ((paramObject != null) && ((paramObject instanceof SimpleArrayMap))) {
      SimpleArrayMap localSimpleArrayMap1 = (SimpleArrayMap)paramObject; Card localCard = (Card)localSimpleArrayMap1.get(Integer.valueOf(0)); SimpleArrayMap localSimpleArrayMap = CardDataBuilder.buildCardMap(localSimpleArrayMap1, localCard);
      this.hasData = false;
      if (this.mode == 3) {
        localSimpleArrayMap = toIndexedMap(localSimpleArrayMap);
      }
      if (this.view != null)
      {
        this.view.showData(localSimpleArrayMap, 0, this.hasMore);
      }
    } else {
      showEmpty(paramObject);
    }
    if (this.view != null)
    	this.view.hideLoading();
  }

  /**
   * Copies values under keys 0 to size-1. For example, a source with keys 0, 2 and 5 (size 3)
   * yields 0→value at 0, 1→null, 2→value at 2, and key 5 is dropped.
   */
  private SimpleArrayMap toIndexedMap(SimpleArrayMap paramSimpleArrayMap)
  {
    SimpleArrayMap localSimpleArrayMap = new SimpleArrayMap();
    int i = paramSimpleArrayMap == null ? 0 : paramSimpleArrayMap.size();
    for (int j = 0; j < i; j++) {
      localSimpleArrayMap.put(Integer.valueOf(j), paramSimpleArrayMap.get(Integer.valueOf(j)));
    }
    return localSimpleArrayMap;
  }

  /**
   * Also caches the list in favorList. It returns null when StringUtils.isEmpty reports the list
   * as empty, and loadCollectionData treats that as no data.
   */
  final SimpleArrayMap getCollectionData()
  {
    List localList = (List)ModuleManager.getInstance().getCollectionModule().getDataFromModule(CollectionExBean.obtain(101));

    this.favorList = localList;
    Logger.d("FavorPagePresentImpl", new Object[] { "infoList=" + localList });
    return StringUtils.isEmpty(localList) ? null : CardDataBuilder.buildCollectionCards(localList, false);
  }

  private SimpleArrayMap getHistoryData()
  {
    List localList = (List)ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));

    this.historyList = localList;
    Logger.d("FavorPagePresentImpl", new Object[] { "infoList=" + localList });
    return StringUtils.isEmpty(localList) ? null : CardDataBuilder.buildRecordCards(localList, false);
  }

  /**
   * Mode 4 with a non-empty favorList deletes the first entry whose albumId or tvId equals the id,
   * through the manager and DeleteCallback. Loading is not hidden here, and stays shown when
   * nothing matches. Any other mode, or mode 4 with an empty favorList, takes the history branch.
   */
  public void deleteFavor(String paramString1, String paramString2, int paramInt) {
    Logger.d("FavorPagePresentImpl", new Object[] { "deleteFavorData" });
    if (this.view != null) {
      this.view.showLoading(1);
    }
    if ((paramInt == 4) && (!StringUtils.isEmpty(this.favorList))) {
      for (QidanInfor localQidanInfor : this.favorList) {
        if (((!TextUtils.isEmpty(localQidanInfor.albumId)) && (localQidanInfor.albumId.equals(paramString1))) || ((!TextUtils.isEmpty(localQidanInfor.tvId)) && (localQidanInfor.tvId.equals(paramString1)))) {
          List<QidanInfor> localList = new ArrayList<QidanInfor>();
          localList.add(localQidanInfor);
          deleteCollections(localList, false);
          break; }
      }
    }
    else {
      deleteHistory(paramString1);
      // Each getHistoryData call re-reads the module and refreshes historyList. setEmpty is called
      // on the view without a null check.
      if ((getHistoryData() == null) || (getHistoryData().size() < 1)) {
        this.view.setEmpty(true);
      }
      // Reloads according to the current mode, not paramInt.
      loadData();
      if (this.view != null)
        this.view.hideLoading();
    }
  }

  /**
   * Same branching as deleteFavor, but it removes the whole cached list, passing true to the
   * managers.
   */
  @Override
  public void deleteAllFavor(int paramInt)
  {
    Logger.d("FavorPagePresentImpl", new Object[] { "deleteFavorData" });
    if (this.view != null) {
      this.view.showLoading(1);
    }
    if ((paramInt == 4) && (!StringUtils.isEmpty(this.favorList))) {
      deleteCollections(this.favorList, true);
    } else {
      deleteAllHistory();
      if ((getHistoryData() == null) || (getHistoryData().size() < 1)) {
        this.view.setEmpty(true);
      }
      loadData();
      if (this.view != null)
        this.view.hideLoading();
    }
  }

  private void deleteCollections(List<QidanInfor> paramList, boolean paramBoolean)
  {
    CollectionManager.getInstance().deleteCollections(paramList, new DeleteCallback(this), paramBoolean);
  }

  /**
   * Matches on albumId only and deletes the first hit. paramString must not be null, because
   * equals is called on it.
   */
  private void deleteHistory(String paramString) {
    if (!StringUtils.isEmpty(this.historyList))
      for (RC localRC : this.historyList)
        if (paramString.equals(localRC.albumId)) {
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(localRC);
          PlayRecordManager.deleteRecords(this.context, localArrayList, false);
          break;
        }
  }

  private void deleteAllHistory()
  {
    if (!StringUtils.isEmpty(this.historyList))
      PlayRecordManager.deleteRecords(this.context, this.historyList, true);
  }

  @Override
  public void setMode(int paramInt)
  {
    this.mode = paramInt;
  }

  @Override
  public void markLoaded()
  {
    this.loaded = true;
  }

  /**
   * Does nothing when signed out. When signed in, the module answers through CollectionCallback,
   * not through a return value.
   */
  public void syncCollections()
  {
    if (PassportUtils.isLogin())
      ModuleManager.getInstance().getCollectionModule().sendDataToModule(CollectionExBean.obtain(202, AppContext.getContext()), new CollectionCallback(this));
  }
}
