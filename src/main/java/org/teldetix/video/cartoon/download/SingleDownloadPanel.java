/*
 * Builds a panel that downloads one playlist item at a chosen rate. The constructor inflates the
 * layout, builds one clickable row per rate from the comic_playlist card data and sets the status
 * text. A row click first checks whether the current video is already downloading or downloaded.
 * If not, it records the row's index in selectedIndex and passes the data manager's first item to
 * startDownload. startDownload checks the network and dispatches event 4292 with params built from
 * selectedIndex; showDownloadTip reads the same index to mark the chosen row.
 */
package org.teldetix.video.cartoon.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import hessian._R;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonDialogCommon;
import org.teldetix.video.data.CardDataProvider;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.player.PlayerController;
import org.teldetix.video.player.PlayerSettings;
import org.teldetix.video.ui.PlayerUiManager;
import org.teldetix.video.util.BatteryLevelHolder;
import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.player.PlayerDispatcher;
import org.velreren.android.corejar.utils.UserUtils;
import org.velreren.android.res.ColorRes;
import com.velreren.video.child.R;
import org.velreren.android.res.LayoutIds;
import org.velreren.android.res.StringRes;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ResourceUtils;

public class SingleDownloadPanel implements View.OnClickListener
{
  private View                 rootView;
  private TextView             statusText;
  private LinearLayout rateContainer;
  Context          context;
  private List<_R> rateItems;
  private TextView             downloadPageView;
  /**
   * Index into rateItems of the last clicked row; set in onClick before startDownload and read by
   * buildDownloadParams and showDownloadTip.
   */
  private int                  selectedIndex;
  private RecommendCardDataMgr dataMgr;
  private Handler              handler         = new Handler();
  private Runnable             hideTipRunnable = new SingleTipHideTask(this);

  public SingleDownloadPanel(Context context)
  {
    this.context = context;
    // populateRates needs the views created by initViews.
    initViews();
    populateRates();
    updateStatusText();
  }

  private void initViews()
  {
    rootView = LayoutInflaterUtils.inflate(context, LayoutIds.single_download_panel, null);
    rateContainer = (LinearLayout) rootView.findViewById(R.id.rate_container);
    statusText = (TextView) rootView.findViewById(R.id.status_text);
  }

  private void populateRates()
  {
    dataMgr = (RecommendCardDataMgr) CardDataProvider
        .getCardData(CardInternalNameEnum.comic_playlist);
    // Without data the method returns before downloadPageView is looked up, so that field stays
    // null and no rate rows are added.
    if (dataMgr == null)
      return;

    rateItems = new ArrayList<>(dataMgr.buildRequestList());

    // Clears earlier rows so that child positions match rateItems, which selectedIndex relies on.
    rateContainer.removeAllViews();

    downloadPageView = (TextView) rootView.findViewById(R.id.download_page_entry);
    downloadPageView.setOnClickListener(this);

    for (int i = 0; i < rateItems.size(); i++)
    {
      _R rate = rateItems.get(i);

      View rateView = LayoutInflaterUtils.inflate(context,
          LayoutIds.single_download_rate_item, null);
      TextView rateName = (TextView) rateView.findViewById(R.id.rate_name);
      rateName.setText(context
          .getString(BatteryLevelHolder.getRateStringRes(rate.rt)));

      if (rate.rt == 512)
      {
        // The mark view is shown for this rate.
        rateView.findViewById(R.id.rate_mark).setVisibility(View.VISIBLE);
      }
      // The tag is the row's position in rateItems and is read back in onClick as selectedIndex.
      rateView.setTag(i);
      rateView.setOnClickListener(this);
      rateContainer.addView(rateView);
    }
  }

  public View getView()
  {
    return rootView;
  }

  public void release()
  {
    // Only clears the context.
    context = null;
  }

  private void updateBadge()
  {
    int unreadCount = PreferenceUtils
        .getUnreadCount(QYVideoLib.s_globalContext);
    TextView txt = (TextView) rootView.findViewById(R.id.download_badge);
    if (unreadCount > 0)
    {
      txt.setVisibility(View.VISIBLE);
      txt.setText((unreadCount > 99) ? "99+" : String.valueOf(unreadCount));
    }
    else
    {
      txt.setVisibility(View.GONE);
    }
  }

  private void startDownload(_B playData)
  {
    // With the network off, a message and a dialog are shown and nothing is queued.
    if (NetworkUtils.getNetworkStatus(QYVideoLib.s_globalContext) == NetworkStatus.OFF)
    {
      showNetworkOffDialog();
    }
    else
    {
      // On any other network than WIFI, only the warning dialog is shown, unless the saved setting
      // is "1".
      if (NetworkUtils.getNetworkStatus(QYVideoLib.s_globalContext) != NetworkStatus.WIFI
          && !"1".equals(SharedPreferencesFactory.getSettingAllow(QYVideoLib.s_globalContext,
          "")))
      {
        SimpleDialogFragment.createBuilder(context,
                ((FragmentActivity) context).getSupportFragmentManager())
            .setTitle(QYVideoLib.s_globalContext
                .getString(StringRes.mobile_network_dialog_title))
            .setMessage(QYVideoLib.s_globalContext
                .getString(StringRes.mobile_network_dialog_message))
            .show();
      }
      else
      {
        // The single item is wrapped in a list because the params take a download list.
        List<_B> items = new ArrayList<>();
        items.add(playData);
        PlayerDispatcher.getInstance().dispatch(
            4292, null, null,
            new Object[]{buildDownloadParams(items)});
      }
    }
  }

  private PlayerToDownloadParams buildDownloadParams(List<_B> selected)
  {
    PlayerToDownloadParams downloadParams = new PlayerToDownloadParams(
        PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
    downloadParams.setContext(context);
    downloadParams.setDownloadList(selected);
    // Uses the rate of the row at selectedIndex, so onClick must set the index before calling
    // startDownload.
    downloadParams.setRate(rateItems.get(selectedIndex).rt);
    downloadParams.setFromType(2);
    // Unlike the batch panel, the request is marked as a single download, and its callback object
    // holds this panel.
    downloadParams.setSingleDownload(true);
    downloadParams.callback = new AmountClearClickListener(this);
    return downloadParams;
  }

  private void showNetworkOffDialog()
  {
    // The message dialog is given a duration of 2000, and DialogHelper then shows its own dialog
    // as well.
    new CartoonDialogCommon.Builder(context)
        .setMessage(QYVideoLib.s_globalContext
            .getString(ResourceUtils
                .getStringId("network_is_off")))
        .setDuration(2000).create().show();
    DialogHelper.getInstance(QYVideoLib.s_globalContext).show(context);
  }

  final void updateStatusText()
  {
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
      // Text from index 16 up to 20 takes the status highlight colour; only non-VIP users get a
      // click handler.
      spannableStringBuilder.setSpan(new ForegroundColorSpan(
              QYVideoLib.s_globalContext
                  .getResources()
                  .getColor(ColorRes.status_highlight)), 16,
          20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      statusText.setText(spannableStringBuilder);
      statusText.setOnClickListener(this);
    }
    statusText.setVisibility(View.VISIBLE);
  }

  private void showDownloadTip(int size)
  {
    SpannableStringBuilder span = new SpannableStringBuilder(
        QYVideoLib.s_globalContext
            .getString(StringRes.download_added_tip, size));
    // Highlights from index 4 to 7 characters before the end, before the VIP suffix is appended,
    // so the suffix stays outside the span.
    span.setSpan(
        new ForegroundColorSpan(QYVideoLib.s_globalContext
            .getResources().getColor(ColorRes.tip_highlight)),
        4, span.length() - 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    if (UserUtils.isVip(null))
      span.append(QYVideoLib.s_globalContext
          .getString(StringRes.download_added_vip_tip));
    // Marks the row at selectedIndex with the selected icon and colour, relying on rows matching
    // rateItems by position.
    rateContainer.getChildAt(selectedIndex).findViewById(R.id.rate_selected_icon)
        .setVisibility(View.VISIBLE);
    ((TextView) rateContainer.getChildAt(selectedIndex).findViewById(R.id.rate_name))
        .setTextColor(QYVideoLib.s_globalContext.getResources().getColor(
            ColorRes.rate_selected));
    downloadPageView.setVisibility(View.VISIBLE);
    PlayerSettings.getInstance().setTipShown(true);
    updateBadge();
    statusText.setText(span);
    // Removing first restarts the 5 second delay, leaving one pending runnable.
    handler.removeCallbacks(hideTipRunnable);
    handler.postDelayed(hideTipRunnable, 5000L);
  }

  private void openDownloadPage()
  {
    // Unlike the batch panel, the flag and UI mode are set first and the broadcast is
    // asynchronous, so receivers get it after this method returns.
    PreferenceUtils.setDownloadPageFlag(QYVideoLib.s_globalContext,
        true, 0);
    PlayerUiManager.getInstance().setUiMode(0);
    LocalBroadcastManager.getInstance(QYVideoLib.s_globalContext)
        .sendBroadcast(new Intent("OPEN_DOWNLOAD_PAGE_EVENT"));
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.download_page_entry) // download page text
    {
      openDownloadPage();
    }
    else if (v.getId() == R.id.status_text)
    {
      // Same status action as the batch panel: the age_params preference, default 0, feeds the
      // dispatched code.
      int age_params = (Integer) PreferenceUtils.getPreference(
          QYVideoLib.s_globalContext, "age_params", 0);
      PlayerDispatcher.getInstance().dispatch(
          4320, null, null,
          new Object[]{FcCodeHelper.getCode(age_params, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD),
              new PhoneSafeDialogOkListener(this)});
    }
    else
    {
      // Any other click comes from a rate row. The download-state check uses ids from the player's
      // current and next videos, not from the playlist item.
      String albumId = PlayerController.getInstance().getPlayData()
          .getCurrentVideo()._id;
      String tvId = PlayerController.getInstance().getPlayData()
          .getNextVideo()._id;
      boolean isAvailable = LocalDownloadManager.getInstance()
          .isDownloading(albumId, tvId)
          || LocalDownloadManager.getInstance().isDownloaded(albumId, tvId)
          ? true
          : false;
      if (!isAvailable)
      {
        selectedIndex = (Integer) v.getTag();
        // Always downloads the data manager's first item, at the clicked row's rate.
        startDownload(dataMgr.getItem(0));
      }
      else
      {
        // If that video is downloading or downloaded, only a toast is shown and selectedIndex is
        // unchanged.
        LayoutInflaterUtils
            .showToast(
                context,
                QYVideoLib.s_globalContext
                    .getString(StringRes.already_downloaded_tip));
      }
    }
  }
}
