/*
 * Builds the batch-download panel over the comic_playlist card data. The constructor inflates the
 * layout and wires a grid adapter and click handlers, then loads the playlist into the adapter,
 * picks a default rate, and sets the status text, the button state and the badge. Clicks go
 * through onClick to the download flow, the rate list, the download page or a dispatched status
 * action. The download flow filters a copy of the weakly held playlist and asks for confirmation.
 * It stores the kept items in selectedItems and hands the confirm button a listener, while
 * buildDownloadParams packages items with selectedRate.
 */
package org.teldetix.video.cartoon.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import hessian._R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonDialogCommon;
import org.teldetix.video.data.CardDataProvider;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.data.VipStatsForDownload;
import org.teldetix.video.player.PlayerSettings;
import org.teldetix.video.playlogic.DownloadRateUtils;
import org.teldetix.video.ui.PlayerUiManager;
import org.teldetix.video.util.BatteryLevelHolder;
import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.player.PlayerDispatcher;
import org.velreren.android.corejar.utils.UnitUtils;
import org.velreren.android.corejar.utils.UserUtils;
import org.velreren.android.res.ColorRes;
import org.velreren.android.res.DimenRes;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import org.velreren.android.res.LayoutIds;
import org.velreren.android.res.StringRes;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * Encapsulates the download function.
 */
public class MultiDownloadPanel implements View.OnClickListener, DownloadPopupCallback
{
  /**
   * Read only when initViews builds the grid layout manager, so a change affects panels
   * constructed afterwards, not existing ones.
   */
  public static int  columnCount = 3; // download list view columns

  /**
   * Package-private, like selectedRate, context and selectedItems, so other classes in this
   * package can reach it; loadData fills its items and loadRates sets its selectedRate.
   */
  DownloadTaskAdapter adapter;
  TextView            rateLabel;
  LinearLayout rateContainer;

  private List<_R>  rateItems;
  private TextView  batchDownloadButton;
  private TextView  statusText;
  private TextView  downloadTipView;

  private RecyclerView                 recyclerView;
  /**
   * Starts at 4 and is replaced by computeDefaultRate in loadRates; this is the rate written into
   * download params.
   */
  int               selectedRate = 4;
  /**
   * same as (@see CardInternalNameEnum#comic_playlist)
   */
  private WeakReference<List<_B>> cachedPlayList;
  private RecommendCardDataMgr  dataMgr;
  Context         context;
  /**
   * Set by onDownloadClick to the filtered items whose count the confirm dialog shows.
   */
  List<_B> selectedItems;
  private View                         rootView;
  private boolean             released         = false;

  public MultiDownloadPanel(Context context)
  {
    this.context = context;
    // Views must exist before loadData, which writes into them; without comic_playlist data,
    // loadData leaves the grid empty and the rate label, status text and button untouched.
    initViews();
    loadData();
  }

  public View getView()
  {
    return rootView;
  }

  private void initViews()
  {
    rootView = LayoutInflaterUtils.inflate(context, LayoutIds.multi_download_panel, null);
    rootView.setFocusableInTouchMode(true);
    rootView.setOnTouchListener(new SearchTimeoutTask(this));
    recyclerView = (RecyclerView) rootView.findViewById(R.id.download_grid);

    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(gridLayoutManager);
    // The adapter gets this panel as its second argument; its items and selectedRate are filled in
    // later by loadData and loadRates.
    recyclerView.setAdapter(adapter = new DownloadTaskAdapter(context, this));

    rateLabel = (TextView) rootView.findViewById(R.id.rate_label);
    rateContainer = (LinearLayout) rootView.findViewById(R.id.rate_list);

    statusText = (TextView) rootView.findViewById(R.id.status_text);
    batchDownloadButton = (TextView) rootView.findViewById(R.id.batch_download_btn);
    downloadTipView = (TextView) rootView.findViewById(R.id.download_page_entry);


    // statusText gets this listener only for non-VIP users, in updateStatusText.
    rateLabel.setOnClickListener(this);
    batchDownloadButton.setOnClickListener(this);
    downloadTipView.setOnClickListener(this);
  }

  private void loadData()
  {
    DebugLog.log("Allegro", "MultiDownloadPanel #", "Start Time:"
        + System.currentTimeMillis());

    dataMgr = (RecommendCardDataMgr) CardDataProvider
        .getCardData(CardInternalNameEnum.comic_playlist);

    // Without data the method stops before cachedPlayList is set, so it stays null;
    // onDownloadClick checks for that.
    if (dataMgr == null)
      return;
    // Held through a WeakReference, so get() can return null once nothing else holds the list
    // strongly; updateDownloadButton and onDownloadClick copy from it.
    cachedPlayList = new WeakReference<>(dataMgr.getItems());
    adapter.setItems(dataMgr.getItems());
    adapter.notifyDataSetChanged();
    // Order matters: loadRates needs dataMgr, and updateDownloadButton reads the cachedPlayList
    // set above.
    loadRates();
    updateStatusText();
    updateDownloadButton();
    // The badge is refreshed only when the tip view is shown.
    boolean needShowTip = PlayerSettings.getInstance().isTipEnabled();
    downloadTipView.setVisibility(needShowTip ? View.VISIBLE : View.GONE);
    if (needShowTip)
      updateBadge();
    DebugLog.log("Allegro", "MultiDownloadPanel #", "End Time:"
        + System.currentTimeMillis());
  }

  final void updateStatusText()
  {
    // VIP users get plain text with no click handler; others get text coloured from index 16 up to
    // 20, and a click then opens the status action.
    if (UserUtils.isVip(null))
    {
      statusText.setText(QYVideoLib.s_globalContext
          .getString(StringRes.download_status_vip));
    }
    else
    {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
          QYVideoLib.s_globalContext
              .getString(StringRes.download_status_join_vip));
      spannableStringBuilder.setSpan(new ForegroundColorSpan(
              Color.parseColor("#fed325")), 16, 20,
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      statusText.setText(spannableStringBuilder);
      statusText.setOnClickListener(this);
    }
    statusText.setVisibility(View.VISIBLE);
  }

  /**
   * Download quality list
   */
  private void loadRates()
  {
    // A fresh copy of the data manager's request list; computeDefaultRate reads this field, so it
    // must be filled first.
    rateItems = new ArrayList<>();
    rateItems.addAll(dataMgr.buildRequestList());

    selectedRate = computeDefaultRate();
    adapter.selectedRate = selectedRate;
    // The chosen rate is also saved in PlayerSettings and shown on the label through
    // BatteryLevelHolder's string lookup.
    PlayerSettings.getInstance().setDownloadRate(selectedRate);
    rateLabel.setText(QYVideoLib.s_globalContext
        .getString(BatteryLevelHolder
            .getRateStringRes(selectedRate)));
  }

  private void updateBadge()
  {
    int unreadCount = PreferenceUtils.getUnreadCount(QYVideoLib.s_globalContext);
    TextView tv = (TextView) rootView.findViewById(R.id.download_badge);
    if (unreadCount > 0)
    {
      tv.setVisibility(View.VISIBLE);
      // Counts of 100 or more display "99+".
      tv.setText((unreadCount > 99) ? "99+" : String.valueOf(unreadCount));
    }
    else
    {
      tv.setVisibility(View.GONE);
    }
  }

  private void showRateList()
  {
    // Rebuilt on each click of the rate label, so earlier rows are removed first.
    rateContainer.removeAllViews();
    for (_R rateItem : rateItems)
    {
      TextView textView = new TextView(context);
      textView.setText(QYVideoLib.s_globalContext
          .getString(BatteryLevelHolder
              .getRateStringRes(rateItem.rt)));
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(QYVideoLib.s_globalContext
          .getResources().getColor(ColorRes.rate_normal));
      // Only the row whose value equals selectedRate gets the selected colour.
      if (rateItem.rt == selectedRate)
      {
        textView.setTextColor(QYVideoLib.s_globalContext
            .getResources().getColor(ColorRes.rate_selected));
      }
      // Each row is tagged with the same value compared against selectedRate above, for the row's
      // click listener.
      textView.setTag(rateItem.rt);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          context.getResources().getDimension(DimenRes.rate_text_size));
      textView.setOnClickListener(new DeviceItemClickListener(this));
      // Rows are 30dp tall and as wide as their text.
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          UnitUtils.dp2px(30.0F));
      rateContainer.addView(textView, layoutParams);
    }

    rateContainer.setVisibility(View.VISIBLE);
  }

  /**
   * @return 选中的默认码率
   */
  private int computeDefaultRate()
  {
    // With no rates offered the result is 4.
    int defaultRate = 4;
    if (rateItems == null || StringUtils2.isEmpty(rateItems))
    {
      return defaultRate;
    }
    // A saved value of zero or less counts as none; then 4 is kept if offered, otherwise the first
    // offered item's value is used.
    int lastDownloadRate = SharedPreferencesFactory.getUserDownloadRateType();
    if (lastDownloadRate > 0)
    {
      if (DownloadRateUtils.containsRate(rateItems, lastDownloadRate))
      {
        defaultRate = lastDownloadRate;
      }
      else
        // fall back to a nearby rate when the last used one is not offered
        switch (lastDownloadRate)
        {
          // Example: saved 4 is not offered and the list offers 8 and 16; 128 is absent and 8 is
          // present, so the result is 8. If neither 128 nor 8 is offered, the result is 16 without
          // checking it.
          case 4:
            defaultRate = DownloadRateUtils.containsRate(rateItems, 128) ?
                128 : DownloadRateUtils.containsRate(rateItems, 8) ?
                8 : 16;
            break;
          // Saved 8 not offered: tries 4, then 16, and otherwise returns 128 without checking it.
          case 8:
            defaultRate =
                DownloadRateUtils.containsRate(rateItems, 4) ? 4 :
                    DownloadRateUtils.containsRate(rateItems, 16) ? 16
                        : 128;
            break;
          case 16:
            // Saved 16 not offered: the first offered item's value.
            defaultRate = rateItems.get(0).rt;
            break;
          default:
            // Any other saved value is returned as it is, although it is not in the list.
            defaultRate = lastDownloadRate;
            break;
        } // end switch-case
    }
    else if (!DownloadRateUtils.containsRate(rateItems, 4))
    {
      defaultRate = rateItems.get(0).rt;
    }
    return defaultRate;
  }

  final void updateDownloadButton()
  {
    // Works on a copy, because the filter rewrites its argument and the cached list must stay
    // intact.
    List<_B> playList = new ArrayList<_B>(cachedPlayList.get());
    filterPlayableItems(playList);
    // If no item survives filtering, the button shows the disabled drawable and loses its
    // listener, so clicks do nothing.
    batchDownloadButton.setBackgroundResource(StringUtils2.isEmpty(playList)
        ? DrawableRes.batch_download_disabled
        : DrawableRes.batch_download_enabled);
    batchDownloadButton
        .setOnClickListener(StringUtils2.isEmpty(playList) ? null : this);
  }

  /**
   * 过滤选中的未缓存和限时免费的视频
   */
  private Boolean filterPlayableItems(List<_B> itemsToUpdate)
  {
    // A list that StringUtils2 reports empty gives null rather than false and is left unchanged.
    if (StringUtils2.isEmpty(itemsToUpdate))
      return null;
    List<_B> items = new ArrayList<_B>();
    boolean requireVip = false; // 标记选中项中是否有vip抢先版
    for (_B playData : itemsToUpdate)
    {
      // A missing event or event data gives empty ids for the download-state lookup.
      String albumId = playData.event != null && playData.event.data != null ? playData.event.data.albumId : "";
      String tvId = playData.event != null && playData.event.data != null ? playData.event.data.tvId : "";
      // Items already downloading or downloaded are dropped; the rest must be downloadable (value
      // 1) and not channel type 40.
      boolean isAvailable = LocalDownloadManager.getInstance().isDownloading(albumId, tvId)
          || LocalDownloadManager.getInstance().isDownloaded(albumId, tvId) ? true : false;
      if (!isAvailable)
      {
        // 遍历除已缓存和限免视频外，其它视频
        if (playData.getDownloadable() != 1 || playData.getChannelType() == 40)
          continue;

        // Each flag marks a kept item that needs VIP; requireVip stays true once any kept item
        // sets one.
        boolean isTimeFree = VipStatsForDownload.isVipOnlyFlag(playData.getVipOnlyFlag() == 1);
        boolean isAccount = playData.getChannelType() == 30 && !VipStatsForDownload.hasVipRight();
        boolean isTimeLogIn = !UserUtils.isUserValid((UserInfo) null) && UserUtils.isLoggedIn(null)
            && playData.getChannelType() > 20;
        // true代表所有的vip抢先版
        boolean earlyAccount = VipStatsForDownload.isVipOnlyType(playData.getChannelType())
            && !VipStatsForDownload.hasVipRight();
        requireVip = requireVip || isTimeFree || isAccount || isTimeLogIn
            || earlyAccount;

        items.add(playData);
      }
    }
    // The list is rewritten in place, so callers see only the kept items, in their original order.
    itemsToUpdate.clear();
    itemsToUpdate.addAll(items);

    return requireVip;
  }

  private void onDownloadClick()
  {
    // cachedPlayList is null when loadData found no data.
    if (cachedPlayList == null)
      return;
    selectedItems = new ArrayList<>(cachedPlayList.get());

    // On any network status other than WIFI, a warning dialog is shown and nothing is queued,
    // unless the saved setting is "1".
    if (!StringUtils2.isEmpty(selectedItems)
        && NetworkUtils.getNetworkStatus(context) != NetworkStatus.WIFI
        && !"1".equals(SharedPreferencesFactory.getSettingAllow(context, "")))
    {
      SimpleDialogFragment.createBuilder(context,
              ((FragmentActivity) context).getSupportFragmentManager())
          .setTitle(QYVideoLib.s_globalContext
              .getString(StringRes.mobile_network_dialog_title))
          .setMessage(QYVideoLib.s_globalContext
              .getString(StringRes.mobile_network_dialog_message))
          .show();
      return;
    }

    // Filters selectedItems in place, so the dialog's count is the number of items that would be
    // queued.
    boolean hasVipItems = filterPlayableItems(selectedItems); // false -> 没有vip抢先版

    // Cancel does nothing; confirm hands this panel and the VIP flag to a listener object.
    new CartoonDialogCommon.Builder(context)
        .setMessage(QYVideoLib.s_globalContext
            .getString(StringRes.batch_download_confirm,
                selectedItems.size()))
        .setNegativeButton(QYVideoLib.s_globalContext
            .getString(StringRes.dialog_cancel), null)
        .setPositiveButton(QYVideoLib.s_globalContext
            .getString(StringRes.dialog_confirm), new DevicesHost(this, hasVipItems))
        .create().show();
  }

  final PlayerToDownloadParams buildDownloadParams(List<_B> selected)
  {
    // Packages the given items with selectedRate, a from-type of 2 and a callback object holding
    // this panel.
    PlayerToDownloadParams downloadParams = new PlayerToDownloadParams(
        PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
    downloadParams.setContext(context);
    downloadParams.setDownloadList(selected);
    downloadParams.setRate(selectedRate);
    downloadParams.setFromType(2);
    downloadParams.callback = new GuideListener(this);
    return downloadParams;
  }

  private void showDownloadTip(int size)
  {
    SpannableStringBuilder span = new SpannableStringBuilder(
        QYVideoLib.s_globalContext
            .getString(StringRes.download_added_tip, size));
    // Colours from index 4 to 7 characters before the end of the formatted text; the VIP suffix is
    // appended afterwards and stays outside the span.
    span.setSpan(
        new ForegroundColorSpan(QYVideoLib.s_globalContext
            .getResources().getColor(ColorRes.tip_highlight)),
        4, span.length() - 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    if (UserUtils.isVip(null))
      span.append(QYVideoLib.s_globalContext
          .getString(StringRes.download_added_vip_tip));
    downloadTipView.setVisibility(View.VISIBLE);
    PlayerSettings.getInstance().setTipShown(true);
    updateBadge();
    statusText.setText(span);
    // Removing first restarts the 5 second delay, so repeated tips leave only one pending
    // runnable.
    handler.removeCallbacks(hideTipRunnable);
    handler.postDelayed(hideTipRunnable, 5000L);
  }

  private void openDownloadPage()
  {
    // sendBroadcastSync runs the matching receivers before it returns, so they run before the flag
    // and UI mode below are set.
    LocalBroadcastManager.getInstance(QYVideoLib.s_globalContext)
        .sendBroadcastSync(new Intent("OPEN_DOWNLOAD_PAGE_EVENT"));
    PreferenceUtils.setDownloadPageFlag(
        QYVideoLib.s_globalContext, true, 0);
    PlayerUiManager.getInstance().setUiMode(0);
  }

  /**
   * These are field initializers, so they run before the constructor body even though they are
   * declared here.
   */
  private Handler        handler       = new Handler();
  private Runnable       hideTipRunnable  = new DonglePage(this);
  DialogInterface.OnClickListener wifiDialogListener   = new ContactsIconTextWatcher(
      this);
  DialogInterface.OnClickListener cancelDialogListener = new ContactsIconClickListener(
      this);

  public void release()
  {
    // Afterwards cachedPlayList.get() returns null and context is null.
    released = true;
    cachedPlayList.clear();
    recyclerView.removeAllViews();
    context = null;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.batch_download_btn) // batch download button
    {
      onDownloadClick();
    }
    else if (v.getId() == R.id.download_page_entry) // download page text
    {
      openDownloadPage();
    }
    else if (v.getId() == R.id.rate_label) // rate label
    {
      showRateList();
    }
    else if (v.getId() == R.id.status_text)
    {
      // Reads the stored age_params preference, default 0, and dispatches event 4320 with a code
      // derived from it and a listener holding this panel.
      int age_params = (Integer) PreferenceUtils.getPreference(
          QYVideoLib.s_globalContext, "age_params", 0);
      PlayerDispatcher.getInstance().dispatch(
          4320, null, null,
          new Object[]{FcCodeHelper.getCode(age_params, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD),
              new AmountTextWatcher(this)});
    }
  }

  @Override
  public void refresh()
  {
    // Called through DownloadPopupCallback; it always reports one added item, and re-checking the
    // button filters out items that are now downloading.
    showDownloadTip(1);
    updateDownloadButton();
  }

}
