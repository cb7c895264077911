/*
 * Keeps the card data managers of a video play page in step with server pages and fetches the page
 * parts that feed them. updateWithPage routes each card of a parsed Page to its manager by
 * internal name and registers that manager in the inherited cardDataMgrs map, which
 * incrementVipRequest, decrementVipRequest and clearCardMgrs later read. Part loads run as jobs:
 * execute first tries the disk cache, which only ever serves part 2, records the result in a part
 * flag, then always issues a network request. Requests made before release are tracked so that
 * release can cancel them, after which the managers, the cache and the context are dropped.
 */
package org.teldetix.video.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Vector;

import org.teldetix.video.constants.PlayerConstants;
import org.teldetix.video.datahelper.DataChangeDispatcher;
import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.player.CurrentVideoPlayStats;
import org.teldetix.video.player.PlayerInstanceHolder;
import org.teldetix.video.request.PaoPaoRequest;
import org.teldetix.video.request.PaoPaoRequestParams;
import org.teldetix.video.request.PlayerRequest;
import org.teldetix.video.request.PlayerRequestParams;
import org.teldetix.video.request.RequestHolder;
import org.json.JSONObject;
import org.velreren.android.coreplayer.utils.PlayerTrace;
import logging.PlayerLog;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.CardPageDataMgr;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.PageParser;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

public class VideoContentPageDataMgr extends CardPageDataMgr
{
  /**
   * Used to open the disk cache and to issue requests; release sets it to null, so no cache or
   * request work can follow release.
   */
  private Context context;
  private DetailCardDataMgr detailMgr;
  private PresenterCardDataMgr presenterMgr;
  private LimitFreeCardDataMgr limitFreeMgr;
  private FocusCardDataMgr focusMgr;
  private IpCard17DataMgr ipCard17Mgr;
  private RelatedCardDataMgr relatedMgr;
  private AdCardDataMgr adMgr;
  private IpCard19DataMgr ipCard19Mgr;
  private IpCard18DataMgr ipCard18Mgr;
  private AroundCardDataMgr aroundMgr;
  private CommentCardDataMgr commentMgr;
  private ReadCardDataMgr readMgr;
  private Subscribe2CardDataMgr subscribe2Mgr;
  private RenewCardDataMgr renewMgr;
  private CardListDataMgr recommendMgr;
  private CardListDataMgr taVideoMgr;
  private StarCardDataMgr starMgr;
  private ExtraPageCardDataMgr extraPageMgr;
  private PaoPaoDetailCardDataMgr paopaoDetailMgr;
  private PaoPaoVideoListDataMgr paopaoVideoListMgr;
  private PaoPaoStarCardDataMgr paopaoStarMgr;
  private PaoPaoStarRuleCardDataMgr paopaoStarRuleMgr;
  private GameTopicCardDataMgr gameTopicMgr;
  private CollectionCardDataMgr collectionMgr;
  private SeriesCardDataMgr seriesMgr;
  private RewardCardDataMgr rewardMgr;

  /**
   * Requests started while not released; release cancels each one and empties the list.
   */
  private Vector<PlayerRequest> pendingPlayerRequests;
  private Vector<PaoPaoRequest> pendingPaoPaoRequests;
  private RequestHolder requestHolder;
  /**
   * Selects the PlayerInstanceHolder and CurrentVideoPlayStats instances and the target of
   * dispatched data events, so several players can each have their own manager.
   */
  private int playerIndex;
  /**
   * Set only after a page with at least one card has been routed; a null or empty page leaves the
   * previous ids in place.
   */
  protected String lastTvId;
  protected String lastAlbumId;

  ReflectionResponder reflectionResponder;
  ReflectionDiskCache diskCache;
  boolean cacheEnabled;

  /**
   * Set first thing in release; once true, newly created requests are still sent but no longer
   * tracked for cancelling.
   */
  boolean released;
  private boolean part1Loaded;
  private boolean part2Loaded;
  private boolean part3Loaded;
  /**
   * Guards the FEED_INIT event so it fires at most once; resetPartFlags does not clear it.
   */
  private boolean feedInitialized;

  /**
   * Only parts 1 to 3 have flags; any other part number, such as the 4 used for PaoPao requests,
   * changes nothing.
   */
  private void setPartLoaded(int part, boolean loaded)
  {
    if (part == 1)
      this.part1Loaded = loaded;
    if (part == 2)
      this.part2Loaded = loaded;
    if (part == 3)
      this.part3Loaded = loaded;
  }

  public void updateWithPage(String tvId, String albumId, Page page)
  {
    PlayerTrace.beginSection("VideoContentPageDataMgr.upateWithPage");
    // The page is stored before routing even when it is null, so currentPage always reflects the
    // latest call.
    super.setPage(page);
    if ((page != null) && (!StringUtils.isEmptyList(page.cards)))
    {
      for (int i = 0; i < page.cards.size(); i++)
      {
        Card card = (Card)page.cards.get(i);

        if (card != null)
        {
          DebugLog.log("dev_card_order", card.internalName + "*******" + card.id);
          // If fromName yields null, the switch below throws NullPointerException, which the catch
          // absorbs so that only this card is skipped.
          CardInternalNameEnum etype = CardInternalNameEnum.fromName(card.internalName);

          try
          {
            switch (etype) {
            case paopao_play_detail:
              this.paopaoDetailMgr.update(card);
              cardDataMgrs.put(etype, paopaoDetailMgr);
              break;
            case paopao_play_video_list:
              this.paopaoVideoListMgr.update(card);
              cardDataMgrs.put(etype, paopaoVideoListMgr);
              break;
            case paopao_play_star:
              this.paopaoStarMgr.update(card);
              cardDataMgrs.put(etype, paopaoStarMgr);
              break;
            case paopao_play_star_rule:
              this.paopaoStarRuleMgr.update(card);
              cardDataMgrs.put(etype, paopaoStarRuleMgr);
              break;
            // Three card names share recommendMgr, so one manager ends up in the map under up to
            // three keys.
            case play_rec:
            case play_like:
            case play_subject:
              this.recommendMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.recommendMgr);
              break;
            case play_ta_video:
              this.taVideoMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.taVideoMgr);
              break;
            case play_focus:
              this.focusMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_focus, this.focusMgr);
              break;
            case play_limit_free:
              this.limitFreeMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.limitFreeMgr);
              break;
            case play_game_topic:
              this.gameTopicMgr.update(card);
              cardDataMgrs.put(etype, this.gameTopicMgr);
              break;
            case play_collection:
            case play_old_program:
              // a cached collection card replaces the incoming one
              if (collectionMgr.hasCachedCard()) {
                updateCard(collectionMgr.getCachedCard());
                page.cards.set(i, collectionMgr.getCachedCard());
              } else {
                this.collectionMgr.update(tvId, albumId, card);
              }
              cardDataMgrs.put(etype, this.collectionMgr);
              break;
            case play_series:
              this.seriesMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.seriesMgr);
              break;
            case play_around:
              this.aroundMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.aroundMgr);
              break;
            case play_star:
              this.starMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_star, this.starMgr);
              break;
            case play_presenter:
              presenterMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, presenterMgr);
              break;
            case play_subscribe2:
              this.subscribe2Mgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_subscribe2, this.subscribe2Mgr);
              break;
            case play_read:
              this.readMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_read, this.readMgr);
              break;

            case play_comment:
              this.commentMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_comment, this.commentMgr);
              // Any feed content is cleared each time a comment card arrives, before the extra
              // page logic below can initialise it again.
              DataChangeDispatcher.dispatch(IDataEventListener.DATA_CHANGE_EVENT.FEED_CLEAR, null, this.playerIndex);
              break;
            case play_reward:
              this.rewardMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_reward, this.rewardMgr);
              break;
            case play_ip:
              // The manager depends on showType: 17, 18 and 19 each have their own, and any other
              // showType leaves play_ip unregistered for this card.
              if (card.showType == 17) {
                this.ipCard17Mgr.update(tvId, albumId, card);
                cardDataMgrs.put(CardInternalNameEnum.play_ip, this.ipCard17Mgr);
              } else if (card.showType == 18) {
                this.ipCard18Mgr.update(tvId, albumId, card);
                cardDataMgrs.put(CardInternalNameEnum.play_ip, this.ipCard18Mgr);
              } else if (card.showType == 19) {
                this.ipCard19Mgr.update(tvId, albumId, card);
                cardDataMgrs.put(CardInternalNameEnum.play_ip, this.ipCard19Mgr);
              }
              break;
            case play_ad:
              this.adMgr.update(tvId, albumId, card);
              cardDataMgrs.put(CardInternalNameEnum.play_ad, this.adMgr);
              break;
            case play_renew:
              this.renewMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.renewMgr);
              break;
            case play_detail:
              this.detailMgr.update(tvId, albumId, card);
              cardDataMgrs.put(etype, this.detailMgr);
            }
          }
          catch (Exception e)
          {
            // A failure in one manager's update is printed and the loop moves on, so the remaining
            // cards are still routed.
            e.printStackTrace();
          }
        }
      }

      this.lastTvId = tvId;
      this.lastAlbumId = albumId;
      // The extra page manager and the feed only take part when the player's fromType is zero or
      // negative.
      if (PlayerInstanceHolder.getInstance(this.playerIndex).getFromType() <= 0) {
        extraPageMgr.update(page);
        // FEED_INIT needs the flag still clear, a feed on the extra page and feed availability in
        // the play stats; once sent it is not sent again for this manager.
        if ((!feedInitialized) && (extraPageMgr.hasFeed()) && (CurrentVideoPlayStats.getInstance(this.playerIndex).isFeedAvailable())) {
          feedInitialized = true;
          DataChangeDispatcher.dispatch(IDataEventListener.DATA_CHANGE_EVENT.FEED_INIT, null, this.playerIndex);
        }

      }

    }

    // Runs for every call, including a null page, because updateStatistics checks for null itself.
    updateStatistics(page);
    PlayerTrace.endSection();
  }

  /**
   * Returns true only when a non-empty cached JSON string was found for this part; on a hit the
   * page is routed through updateWithPage before the callback is told SUCCESS, so managers hold
   * the data by the time the caller reacts.
   */
  final boolean tryLoadFromCache(String tvId, String albumId, int part, INetReqCallback callback)
  {
    if (!this.cacheEnabled) {
      return false;
    }
    boolean cached = false;
    if (isSecondPart(part)) {
      try {
        // Key format is tvId_albumId_part, e.g. tvId "100", albumId "200" and part 2 give
        // "100_200_2".
        String key = tvId + "_" + albumId + "_" + part;
        PlayerLog.debug("VideoContentPageDataMgr", "requestReflactionInfo test cache: " + key);
        openCache(this.context, "ReflectionDataCache");
        String json = "";

        ReflectionCacheEntry entry = null;
        // A read failure is printed and leaves json empty, so the method reports a miss and the
        // caller falls back to the network.
        try {
          entry = diskCache.get(key);
          if (entry != null) {
            PlayerLog.debug("VideoContentPageDataMgr", "requestReflactionInfo hit cache: " + key);
            InputStream in = entry.getInputStream(0);
            json = readStream(in);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }

        if (!StringUtils.isEmpty(json)) {
          cached = true;
          JSONObject jObj = new JSONObject(json);
          Page p = PageParser.getInstance().parse(jObj);
          updateWithPage(tvId, albumId, p);
          reflectionResponder.onResult(callback, INetReqCallback.ResultCode.SUCCESS, p);
        }
        else {
          cached = false;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return cached;
  }

  /**
   * Fills the ids and part into the given or a new params object, overwriting any values already
   * in those fields, and takes cid and ctype from the player instance.
   */
  private void requestPlayerPart(String tvId, String albumId, int part, INetReqCallback callback, boolean iscachehit, PlayerRequestParams param)
  {
    if (param == null)
      param = new PlayerRequestParams();
    param.tvId = tvId;
    param.albumId = albumId;
    param.part = part;
    param.cid = PlayerInstanceHolder.getInstance(this.playerIndex).getCid();
    param.ctype = PlayerInstanceHolder.getInstance(this.playerIndex).getCtype();

    ReflactionQosHelper.TASK task = ReflactionQosHelper.getInstance().getTask(part);
    // Same key format as the cache lookup, handed to the callback together with the hit flag.
    String key = tvId + "_" + albumId + "_" + part;
    // For part 3 this bumps the renew and subscribe2 request counters before the request starts.
    incrementVipRequest(part);
    ReflactionQosHelper.getInstance().startTask(task, ReflactionQosHelper.TASK_TYPE.TASK_TYPE_NET_REQUEST);

    PlayerRequest request = new PlayerRequest();
    request.request(this.context, new PlayerPartCallback(this, part, task, key, tvId, albumId, callback, iscachehit), param);

    // After release the request still goes out but is not kept, so nothing will cancel it.
    if (!this.released)
      this.pendingPlayerRequests.add(request);
  }

  /**
   * Works like requestPlayerPart, but also passes the player's fromType and fromSubType and tracks
   * the request in the PaoPao list.
   */
  private void requestPaoPaoPart(String tvId, String albumId, int part, INetReqCallback callback, boolean iscachehit, PaoPaoRequestParams params)
  {
    if (params == null) params = new PaoPaoRequestParams();
    params.tvId = tvId;
    params.albumId = albumId;
    params.part = part;
    params.cid = PlayerInstanceHolder.getInstance(this.playerIndex).getCid();
    params.ctype = PlayerInstanceHolder.getInstance(this.playerIndex).getCtype();
    params.fromType = PlayerInstanceHolder.getInstance(this.playerIndex).getFromType();
    params.fromSubType = PlayerInstanceHolder.getInstance(this.playerIndex).getFromSubType();

    ReflactionQosHelper.TASK task = ReflactionQosHelper.getInstance().getTask(part);
    String key = tvId + "_" + albumId + "_" + part;
    incrementVipRequest(part);
    ReflactionQosHelper.getInstance().startTask(task, ReflactionQosHelper.TASK_TYPE.TASK_TYPE_NET_REQUEST);

    PaoPaoRequest request = new PaoPaoRequest();
    request.request(this.context, new PaoPaoPartCallback(this, part, task, key, tvId, albumId, callback, iscachehit), params);

    if (!this.released)
      this.pendingPaoPaoRequests.add(request);
  }

  // only part 2 is served from the disk cache
  final boolean isSecondPart(int part)
  {
    return part == 2;
  }

  /**
   * Falls back to 1 when the package lookup fails; the result is passed to the cache as its
   * version.
   */
  private int getVersionCode(Context context) {
    int code = 1;
    try {
      PackageManager mgr = context.getPackageManager();
      PackageInfo info = mgr.getPackageInfo(context.getPackageName(), 0);
      code = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return code;
  }

  /**
   * Resolves a folder under the app cache directory, e.g. id "ReflectionDataCache" gives
   * cacheDir/ReflectionDataCache.
   */
  private File getCacheFile(Context context, String id) {
    String path = context.getCacheDir().getPath();
    return new File(path + File.separator + id);
  }

  private void openCache(Context context, String id)
  {
    // The cache is opened lazily, once; if opening throws, diskCache stays null and the next call
    // tries again.
    if (this.diskCache != null) {
      return;
    }
    try {
      File cacheFile = getCacheFile(context, id);
      if (!cacheFile.exists()) {
        cacheFile.mkdirs();
      }
      this.diskCache = ReflectionDiskCache.open(cacheFile, getVersionCode(context), 1, 81920);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Closing the writer in finally flushes the buffered text and closes the stream passed in; the
   * early return still runs that finally block.
   */
  private void writeToStream(OutputStream out, String content) {
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
      writer.write(content);
      return;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (writer != null)
        try {
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Reads the whole stream as UTF-8 in chunks of 2048 chars; returns null on any read or decode
   * failure, and always closes the reader, which also closes the stream.
   */
  private String readStream(InputStream in)
  {
    StringWriter writer = new StringWriter();
    InputStreamReader reader = null;
    try {
      reader = new InputStreamReader(in, "UTF-8");
      char[] buffer = new char[2048];
      int n;
      while (-1 != (n = reader.read(buffer))) {
        writer.write(buffer, 0, n);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return writer.toString();
  }

  /**
   * Job that loads one player page part: cache attempt, flag update, then the network request, in
   * that order.
   */
  public static class PlayerPartRequestJob extends PlayerJob
  {
    VideoContentPageDataMgr owner;
    private String tvId;
    private String albumId;
    private int partType;
    private PlayerRequestParams requestParams;
    private INetReqCallback callback;

    protected PlayerPartRequestJob()
    {
      super(0);
    }

    @Override
    public void execute()
    {
      // The owner must have been set before execute runs.
      boolean iscachehit = this.owner.tryLoadFromCache(this.tvId, this.albumId, this.partType, this.callback);

      this.owner.setPartLoaded(this.partType, iscachehit);

      // The network request runs even on a cache hit; iscachehit tells the callback that cached
      // data was already delivered.
      this.owner.requestPlayerPart(this.tvId, this.albumId, this.partType, this.callback, iscachehit, this.requestParams);
    }
  }

  /**
   * Job for the PaoPao part, which is always part 4.
   */
  public static class PaoPaoPartRequestJob extends PlayerJob
  {
    VideoContentPageDataMgr owner;
    private String tvId;
    private String albumId;
    private PaoPaoRequestParams requestParams;
    private INetReqCallback callback;

    protected PaoPaoPartRequestJob()
    {
      super(0);
    }

    @Override
    public void execute()
    {
      PlayerTrace.beginSection("requestPart_4");

      // isSecondPart(4) is false, so this lookup never hits and iscachehit is false here.
      boolean iscachehit = this.owner.tryLoadFromCache(this.tvId, this.albumId, 4, this.callback);

      this.owner.setPartLoaded(4, iscachehit);

      this.owner.requestPaoPaoPart(this.tvId, this.albumId, 4, this.callback, iscachehit, this.requestParams);

      PlayerTrace.endSection();
    }
  }

  /**
   * Clears each registered manager, then empties the map; because one manager can sit under
   * several keys, its clear may run more than once.
   */
  public void clearCardMgrs()
  {
    try {
      for (Map.Entry entry : this.cardDataMgrs.entrySet())
        ((AbsCardDataMgr)entry.getValue()).clear();
      this.cardDataMgrs.clear();
    } catch (ConcurrentModificationException e) {
      PlayerLog.debug("VideoContentPageDataMgr", "ConcurrentModificationException");
    }
    this.currentPage = null;
  }

  /**
   * Only part 3 counts as a VIP request; the renew and subscribe2 managers are looked up in the
   * map, so their counters move only once updateWithPage has registered those cards.
   */
  public void incrementVipRequest(int part)
  {
    switch (part) {
    case 3:
      AbsCardDataMgr mgr = getCardDataMgr(CardInternalNameEnum.play_renew);
      if (mgr != null) {
        mgr.increaseRequestCount();
        PlayerLog.debug("vipCard", " part3 vip request + 1");
      }
      AbsCardDataMgr mgr2 = getCardDataMgr(CardInternalNameEnum.play_subscribe2);
      if (mgr2 != null)
        getCardDataMgr(CardInternalNameEnum.play_subscribe2).increaseRequestCount();
      break;
    default:
      break;
    }
  }

  /**
   * Mirror of incrementVipRequest with the same part 3 rule and the same lookups.
   */
  public void decrementVipRequest(int part) {
    switch (part) {
    case 3:
      AbsCardDataMgr mgr = getCardDataMgr(CardInternalNameEnum.play_renew);
      if (mgr != null) {
        mgr.decreaseRequestCount();
        PlayerLog.debug("vipCard", " part3 vip request - 1");
      }
      AbsCardDataMgr mgr2 = getCardDataMgr(CardInternalNameEnum.play_subscribe2);
      if (mgr2 != null)
        getCardDataMgr(CardInternalNameEnum.play_subscribe2).decreaseRequestCount();
      break;
    default:
      break;
    }
  }

  private void resetPartFlags() {
    this.part1Loaded = (this.part2Loaded = this.part3Loaded = false);
  }

  /**
   * Writes process-wide static values, so the last page handled by any instance decides them; an
   * empty half or full falls back to "half_ply" or "full_ply".
   */
  private void updateStatistics(Page page)
  {
    if ((page != null) && (page.statistics != null) && (page.statistics.rpage != null))
    {
      if (StringUtils.isEmpty(page.statistics.rpage.half)) {
        PlayerConstants.rpageHalf = "half_ply";
        PlayerLog.info("VideoContentPageDataMgr", "rpage servier return half is null");
      }
      else {
        PlayerConstants.rpageHalf = page.statistics.rpage.half;
        PlayerLog.info("VideoContentPageDataMgr", "rpage servier return half is " + PlayerConstants.rpageHalf);
      }
      if (StringUtils.isEmpty(page.statistics.rpage.full)) {
        PlayerConstants.rpageFull = "full_ply";
        PlayerLog.info("VideoContentPageDataMgr", "rpage servier return full is null");
      }
      else {
        PlayerConstants.rpageFull = page.statistics.rpage.full;
        PlayerLog.info("VideoContentPageDataMgr", "rpage servier return full is " + PlayerConstants.rpageFull);
      }
    }
  }

  @Override
  public void release()
  {
    // Marking released first means request methods running from this point on stop adding to the
    // pending lists.
    this.released = true;
    // Clearing through the map must happen while the managers are still referenced, before the
    // fields below are set to null.
    clearCardMgrs();
    resetPartFlags();
    this.detailMgr = null;
    this.presenterMgr = null;
    this.limitFreeMgr = null;
    this.focusMgr = null;
    this.ipCard17Mgr = null;
    this.relatedMgr = null;
    this.adMgr = null;
    this.ipCard19Mgr = null;
    this.ipCard18Mgr = null;
    this.aroundMgr = null;
    this.commentMgr = null;
    this.readMgr = null;
    this.subscribe2Mgr = null;
    // Closing and nulling the cache means a later openCache would open it again.
    if (this.diskCache != null) {
      try {
        this.diskCache.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.diskCache = null;
    }
    this.renewMgr = null;
    this.taVideoMgr = null;
    this.extraPageMgr = null;
    this.gameTopicMgr = null;
    this.paopaoStarMgr = null;

    if (this.collectionMgr != null) {
      // The collection manager is destroyed rather than just dropped, which also discards any
      // cached card it holds.
      this.collectionMgr.destroy();
      this.collectionMgr = null;
    }

    if (this.reflectionResponder != null) {
      this.reflectionResponder.release();
      this.reflectionResponder = null;
    }

    // Each pending request is cancelled before the list is emptied, so callbacks for requests that
    // are still in flight can be stopped.
    if (!StringUtils.isEmptyList(this.pendingPlayerRequests)) {
      for (int i = 0; i < this.pendingPlayerRequests.size(); i++)
        ((PlayerRequest)this.pendingPlayerRequests.get(i)).cancel();
      this.pendingPlayerRequests.clear();
    }
    if (!StringUtils.isEmptyList(this.pendingPaoPaoRequests)) {
      for (int i = 0; i < this.pendingPaoPaoRequests.size(); i++)
        ((PaoPaoRequest)this.pendingPaoPaoRequests.get(i)).cancel();
      this.pendingPaoPaoRequests.clear();
    }

    if (this.requestHolder != null) {
      this.requestHolder.cancel();
      this.requestHolder = null;
    }

    // The QoS helper is a single shared instance with no player index, so this clears its tasks
    // for every player, not just this one.
    ReflactionQosHelper.getInstance().clear();

    // Set to null last among the resources, after everything that may still need it has been
    // released.
    this.context = null;

    this.currentPage = null;
  }
}
