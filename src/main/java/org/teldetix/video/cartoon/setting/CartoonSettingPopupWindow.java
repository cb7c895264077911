/*
 * Runs a side settings panel for the cartoon player, opened as a popup three quarters of the
 * screen wide and the full screen high. The constructor inflates the layout, sets size and
 * behaviour, and wires every button and the brightness bar back to this object, so onClick routes
 * each button id to its own handler. The download path runs from startDownload through
 * getDownloadState and downloadEpisode to the player dispatcher, and it shares the downloadState,
 * isBatchMode, cardDataMgr and downloadPopup fields. The repeat and time-limit buttons work
 * through stored preferences and parental dialogs. Dismissing the panel also closes the download
 * popup and refreshes the player's control panel unless the player is exiting.
 */
package org.teldetix.video.cartoon.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.teldetix.video.cartoon.parental.ParentalGuardDialog;
import org.teldetix.video.cartoon.parental.ParentalPwdDialog;
import org.teldetix.video.cartoon.download.DownloadPopupWindow;
import org.teldetix.video.cartoon.download.DownloadSecGridAdapter;
import org.teldetix.video.cartoon.view.CartoonDialog;
import org.teldetix.video.cartoon.view.CartoonDialogCommon;
import org.teldetix.video.cartoon.view.FavorDialog;
import org.teldetix.video.cartoon.view.SingleRecDialog;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.data.VipStatsForDownload;
import org.teldetix.video.player.PlayerController;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerScreenHelper;
import org.teldetix.video.player.PlayerStateManager;
import org.teldetix.video.ui.PlayerUiManager;
import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutIds;
import org.velreren.android.resource.StringRes;
import org.velreren.android.resource.StyleIds;
import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.player.PlayerDispatcher;
import org.velreren.android.corejar.utils.UserInfoUtils;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * Serves as its own click, dismiss and seek-bar listener, so one instance handles every
 * interaction with the panel it builds.
 */
public class CartoonSettingPopupWindow extends PopupWindow
  implements View.OnClickListener, PopupWindow.OnDismissListener, SeekBar.OnSeekBarChangeListener
{
  private View anchorView;
  private TextView badgeText;
  private TextView closeButton;
  TextView downloadButton;
  RecommendCardDataMgr cardDataMgr;
  private ViewGroup contentView;
  Context context;
  private TextView favorButton;
  private Boolean isFavored = Boolean.valueOf(false);
  /**
   * When true, a download click downloads only the first card item; when false, it opens the batch
   * download popup.
   */
  Boolean isBatchMode = Boolean.valueOf(false);
  private SeekBar brightnessSeekBar;
  private DownloadPopupWindow downloadPopup;
  private DownloadSecGridAdapter.DOWNLOAD_STATE downloadState = DownloadSecGridAdapter.DOWNLOAD_STATE.NOMAL_STATE;
  private TextView repeatButton;
  private TextView soundButton;
  private TextView timeLimitButton;
  private LinearLayout containerLayout;
  ParentalPwdDialog parentalPwdDialog;
  ParentalGuardDialog parentalGuardDialog;
  /**
   * These listeners are built with this panel at field initialisation, so they exist before the
   * constructor body runs.
   */
  private DialogInterface.OnClickListener negativeListener = new VipNegativeListener(this);
  private DialogInterface.OnClickListener vipOpenListener = new VipOpenListener(this);
  /**
   * Rebuilt each time downloadFirst finds that the first item needs VIP, so it holds the most
   * recent VIP prompt.
   */
  CartoonDialog.Builder vipDialogBuilder = null;
  private DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);
  private DialogInterface.OnClickListener alternateDialogClickListener = new AlternateDialogClickListener(this);
  
  public CartoonSettingPopupWindow(Context paramContext) {
    context = paramContext;
    contentView = ((ViewGroup)LayoutInflaterUtils.inflate(context, LayoutIds.cartoon_setting_popup, null));
    setContentView(contentView);
    // The multiplication runs before the integer division, so a screen 1080 pixels wide gives 3240
    // / 4 = 810 pixels.
    setWidth(3 * PlayerScreenHelper.getInstance().getScreenWidth() / 4);
    setHeight(PlayerScreenHelper.getInstance().getScreenHeight());
    setFocusable(true);
    setOutsideTouchable(true);
    setClippingEnabled(false);
    // On Android a PopupWindow needs a non-null background for outside touches and the back key to
    // dismiss it, so an empty drawable is set.
    setBackgroundDrawable(new BitmapDrawable());
    setOnDismissListener(this);
    setAnimationStyle(StyleIds.popup_animation);
    initViews();
  }
  
  private void initViews()
  {
    closeButton = ((TextView)contentView.findViewById(IdRes.btn_close));
    downloadButton = ((TextView)contentView.findViewById(IdRes.btn_download));
    favorButton = ((TextView)contentView.findViewById(IdRes.btn_favor));
    brightnessSeekBar = ((SeekBar)contentView.findViewById(IdRes.seekbar_brightness));
    badgeText = ((TextView)contentView.findViewById(IdRes.txt_time_badge));
    timeLimitButton = ((TextView)contentView.findViewById(IdRes.btn_time_limit));
    repeatButton = ((TextView)contentView.findViewById(IdRes.btn_repeat));
    soundButton = ((TextView)contentView.findViewById(IdRes.btn_sound));
    containerLayout = ((LinearLayout)contentView.findViewById(IdRes.layout_container));
    favorButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    timeLimitButton.setOnClickListener(this);
    repeatButton.setOnClickListener(this);
    soundButton.setOnClickListener(this);
    brightnessSeekBar.setOnSeekBarChangeListener(this);
  }
  
  /**
   * Closes the child download popup first so it does not stay on screen after this panel is gone.
   */
  public void dismiss()
  {
    if ((downloadPopup != null) && (downloadPopup.isShowing())) downloadPopup.dismiss();
    super.dismiss();
  }
  
  /**
   * Ids not listed here, including the brightness bar, are ignored; each branch calls one private
   * handler.
   */
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == IdRes.btn_close)
    {
      closeWindow();
    }
    else if (i == IdRes.btn_download)
    {
      startDownload();
    }
    else if (i == IdRes.btn_favor)
    {
      showFavorDialog();
    }
    else if (i == IdRes.btn_time_limit)
    {
      onTimeLimitClick();
    }
    else if (i == IdRes.btn_repeat)
    {
      toggleRepeat();
    }
    else if (i == IdRes.btn_sound)
    {
      switchToSoundOn();
    }
  }
  
  /**
   * Skipped while the player is exiting, so the control panel is not redrawn during teardown.
   */
  public void onDismiss()
  {
    if (!PlayerManager.getInstance().isExiting())
    {
      PlayerUiManager.getInstance().updateControlPanel(false, 0, false);
      PlayerUiManager.getInstance().refreshControls();
    }
  }
  
  /**
   * Maps progress to a window brightness fraction, so progress 50 gives 0.5, and a negative
   * progress is clamped to 0 first. The fromUser flag is ignored, so setting the progress from
   * code also changes the brightness. The context must be an Activity or the cast throws.
   */
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    if (paramInt < 0) paramInt = 0;
    WindowManager.LayoutParams localLayoutParams = ((Activity)context).getWindow().getAttributes();
    localLayoutParams.screenBrightness = (StringUtils2.toFloat(Integer.valueOf(paramInt), 0.0F) / 100.0F);
    ((Activity)context).getWindow().setAttributes(localLayoutParams);
  }
  
  public void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  public void onStopTrackingTouch(SeekBar paramSeekBar) {}
  
  /**
   * Same mode switch as switchToSoundOn but with false as the second argument, and then the panel
   * closes.
   */
  private void closeWindow()
  {
    PlayerUiManager.getInstance().switchMode(true, false);
    dismiss();
  }
  
  private void startDownload()
  {
    if (downloadState == DownloadSecGridAdapter.DOWNLOAD_STATE.NO_COPYRIGHT_STATE)
    {
      LayoutInflaterUtils.showToast(context, contentView.getContext().getResources().getString(StringRes.no_copyright_tip));
      return;
    }
    if (isBatchMode.booleanValue())
    {
      downloadFirst();
      return;
    }
    downloadAll();
  }
  
  /**
   * An empty or null card list does nothing. Otherwise only item 0 is judged, and its state is
   * kept in downloadState for later clicks.
   */
  private void downloadFirst() { List localList = cardDataMgr.getItems();
    if ((localList == null) || (localList.size() == 0)) {
      return;
    }
    _B item = (_B)localList.get(0);
    downloadState = getDownloadState(item);
    switch (downloadState)
    {
    case DOWNLOADDED_STATE:
      // Toast duration 1 is Toast.LENGTH_LONG.
      Toast.makeText(context, "已在下载队列！", 1).show();
      break;
    case NOMAL_STATE:
      downloadEpisode(item);
      break;
    case NEED_LOGIN_VIP_STATE:
      vipDialogBuilder = new CartoonDialog.Builder(context).setStyle(CartoonDialog.CartoonDialogStyle.STYLE_HUANG_GUAN_X).setPositiveButton("开通星影会员", vipOpenListener).setNegativeButton(null, negativeListener).setMessage(context.getResources().getString(StringRes.need_vip_download_tip));
      vipDialogBuilder.create().show();
      break;
    case NO_COPYRIGHT_STATE:
      LayoutInflaterUtils.showToast(context, context.getResources().getString(StringRes.no_copyright_tip));
      break;
    case NEED_PAY_FOR_VIDEO_STATE:
      LayoutInflaterUtils.showToast(context, context.getResources().getString(StringRes.need_pay_download_tip));
      break;
    default:
      break;
    }
  }
  
  /**
   * Sorts the shared card list in place before showing the popup; a failing comparator is only
   * logged, and the popup is still shown with whatever order resulted.
   */
  private void downloadAll() {
    List localList = cardDataMgr.getItems();
    if (!StringUtils2.isEmpty((Collection) localList)) {
      try {
        Collections.sort(localList, new DownloadSortComparator(this));
      }
      catch (Exception localException) {
        DebugLog.log("Allegro", "" + localException.toString());
      }
      // Gravity 5 is Gravity.RIGHT, so the popup docks at the right edge of the anchor's window
      // with no offset.
      downloadPopup.showAtLocation(anchorView, 5, 0, 0);
    }
  }

    /**
     * Shows a two-second message and then lets the dialog helper handle the offline case.
     */
    private void showNetworkError() {
        new CartoonDialogCommon.Builder(context).setMessage(context.getResources().getString(ResourceUtils.getStringId("network_is_off"))).setDuration(2000).create().show();
        DialogHelper.getInstance(context.getApplicationContext()).handleNetworkOff(context);
    }
    /**
     * Offline shows the network error. A non-WiFi connection with the allow setting equal to "1"
     * shows a notice that downloads are off. Otherwise the item is wrapped in a one-element list
     * and sent to the player dispatcher as a batch.
     */
    private void downloadEpisode(_B item)
    {
        if (NetworkUtils.getNetworkStatus(context) == NetworkStatus.OFF) {
            showNetworkError();
        } else if ((NetworkUtils.getNetworkStatus(context) != NetworkStatus.WIFI) && ("1".equals(SharedPreferencesFactory.getSettingAllow(context, "")))) {
            SimpleDialogFragment.a(context, ((FragmentActivity)context).getSupportFragmentManager())
                    .a("当前不是WiFi网络，下载功能已关闭，请到设置中开启").b("确定").c();
        } else {
            List localList = new ArrayList();
            localList.add(item);
            PlayerDispatcher.getInstance().dispatch(4292, null, null, new Object[] { buildDownloadParams(localList) });
        }
    }

  // Decides whether the item can be downloaded, and if not, why.
  private DownloadSecGridAdapter.DOWNLOAD_STATE getDownloadState(_B item) {
    DownloadSecGridAdapter.DOWNLOAD_STATE download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.NO_COPYRIGHT_STATE;
    if (item == null){
      return download_state;
    }
    // Both ids stay empty when the item has no click event data, and those empty ids are what the
    // download manager is asked about.
    String albumId = "";
    if ((item.clickEvent != null) && (item.clickEvent.data != null))
    {
      albumId = item.clickEvent.data.albumId;
    }
    String tvId = "";
    if ((item.clickEvent != null) && (item.clickEvent.data != null))
      tvId = item.clickEvent.data.tvId;
    if (LocalDownloadManager.getInstance().isDownloaded(albumId, tvId) || LocalDownloadManager.getInstance().isDownloading(albumId, tvId))
      download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.DOWNLOADDED_STATE;
    else if (item.getDownloadFlag() != 1)
      download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.NO_COPYRIGHT_STATE;
    else if (item.getPayMark() == 40)
      download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.NEED_PAY_FOR_VIDEO_STATE;
    else if ((VipStatsForDownload.isVipOnlyVideo(Boolean.valueOf(item.getVipMark() == 1))) || ((item.getPayMark() == 30 && !VipStatsForDownload.isVipUser())) || !UserInfoUtils.isVip((UserInfo) null) && UserInfoUtils.isLogin(null) && item.getPayMark() > 20 ||  (VipStatsForDownload.isVipPayMark(item.getPayMark())) && (!VipStatsForDownload.isVipUser()) )
      download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.NEED_LOGIN_VIP_STATE;
    else
      download_state = DownloadSecGridAdapter.DOWNLOAD_STATE.NOMAL_STATE;
    return download_state;
  }
  
  /**
   * Builds a batch-add request that starts automatically, tagged with from type 8 and sub type 2,
   * with a callback that points back to this panel.
   */
  private PlayerToDownloadParams buildDownloadParams(List<_B> paramList) {
    PlayerToDownloadParams localPlayerToDownloadParams = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
    localPlayerToDownloadParams.setContext(context);
    localPlayerToDownloadParams.setDownloadList(paramList);
    localPlayerToDownloadParams.setFromType(8);
    localPlayerToDownloadParams.setFromSubType(2);
    localPlayerToDownloadParams.setAutoStart(true);
    localPlayerToDownloadParams.callback = new DownloadParamsCallback(this);
    return localPlayerToDownloadParams;
  }
  
  /**
   * Shows the failure message only when favouring is enabled and the item is not marked as
   * favoured; in every other case the click does nothing.
   */
  private void showFavorDialog/*收藏*/() {
    if ((PlayerUiManager.getInstance().isFavorEnabled()) && (!isFavored)) {
      new FavorDialog(context, FavorDialog.FAVOR_MSG.fail).show();
      return;
    }
  }
  
  /**
   * Example: stored mode 0 stores 1, selects the button and shows the success dialog; stored mode
   * 1 stores 0, deselects the button and shows the cancel dialog.
   */
  private void toggleRepeat() {
    StatisticsUtils.sendClickPingback(0, null, null, null, "dhw_Pla_Repeat");
    int  i = SharedPreferencesFactory.getCartoonLastPlayModel(context);
    int j;
    if (i == 0) {
      j = 1;
    }
    else {
      j = 0;
    }
    SharedPreferencesFactory.setCartoonLastPlayModel(context, j);
    if (repeatButton != null) repeatButton.setSelected(i != 1);
    // The player is refreshed only when it is ready; otherwise the new mode is just saved for
    // later.
    if (PlayerStateManager.getInstance().isReady()) {
      PlayerController.getInstance().refreshPlayMode();
    }
    SingleRecDialog.SINGLE_REC_MSG msg;
    if(i==0){
      msg = SingleRecDialog.SINGLE_REC_MSG.success;
    }
    else{
      msg = SingleRecDialog.SINGLE_REC_MSG.cancel;
    }

    new SingleRecDialog(context, msg).show();
  }
  
  /**
   * Sends the click statistic, switches the player mode with both flags true, then closes the
   * panel.
   */
  private void switchToSoundOn() {
    StatisticsUtils.sendClickPingback(0, null, null, null, "dhw_Pla_SoundOn");
    PlayerUiManager.getInstance().switchMode(true, true);
    dismiss();
  }
  
  /**
   * Kept in a field so the dialog stays reachable after it is shown.
   */
  final void showParentalGuardDialog() {
    parentalGuardDialog = new ParentalGuardDialog(context, new ParentalGuardCallback(this));
    parentalGuardDialog.show();
  }
  
  /**
   * A blank stored password or a release value below zero (the default -1 when unset) opens the
   * guard dialog; otherwise the password dialog is inflated and shown with a dismiss listener that
   * reports back to this panel.
   */
  public void onTimeLimitClick() {
    StatisticsUtils.sendClickPingback(0, null, null, null, "dhw_Pla_Time");
    boolean notHasPaw = TextUtils.isBlank((CharSequence)PreferenceUtils.get(context, "PARENTAL_PWD", ""));
    int enforced = ((Integer)PreferenceUtils.get(QYVideoLib.s_globalContext, "KEY_CHILD_TIME_LIMIT_RELEASE", Integer.valueOf(-1)));
    if ((notHasPaw) || (enforced < 0)) {
      showParentalGuardDialog();
    } else {
      View view = LayoutInflaterUtils.inflate(context, LayoutIds.parental_pwd_dialog, null);
      parentalPwdDialog = new ParentalPwdDialog(context, view, notHasPaw);
      parentalPwdDialog.setOnDismissListener(new ParentalDismissListener(this));
      parentalPwdDialog.show();
    }
  }
  
  /**
   * A positive count selects the button and shows the formatted number. Zero or a negative count
   * deselects it and makes the badge INVISIBLE (4), so the badge keeps its layout space.
   */
  public void updateBadge(int paramInt) {
    if (paramInt > 0) {
      timeLimitButton.setSelected(true);
      badgeText.setVisibility(0);
      badgeText.setText(StringUtils2.formatNumber(paramInt));
      return;
    }
    timeLimitButton.setSelected(false);
    badgeText.setVisibility(4);
  }
}
