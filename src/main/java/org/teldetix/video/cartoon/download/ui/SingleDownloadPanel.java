/*
 * Builds the per-episode download panel: it lists the download rates held by the episode data
 * center found through playerHashCode, then turns a tap on a rate into a download task. When the
 * panel is built, the rate already used by a download of the same album gets its selected mark. A
 * rate tap first checks that the current video is not yet downloaded, then network state, the
 * mobile-data setting and, for rate 512, gold VIP status, before calling DownloadModuleHelper. On
 * success, the callback recolours and bolds the chosen rate, shows the button that opens the
 * download list, refreshes the red-point count and writes a result line into the tips view.
 */
package org.teldetix.video.cartoon.download.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.PingBackChild;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.common.PanelRightPopupWindow;
import org.teldetix.video.cartoon.download.IAddTaskForPlayerCallback;
import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.teldetix.video.cartoon.lock.FenbeMexUtils;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.tools.PlayTools;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.child.data.EpisodeDataCenter;
import org.velreren.child.data.PlayerPageDataMgr;
import org.velreren.video.module.download.exbean.DownloadObject;

public class SingleDownloadPanel implements View.OnClickListener {
    private Context context;

    private LinearLayout rateList;

    private TextView toDownloadBtn;

    private TextView tipsView;

    private List<FenleNex> rates;
    private int selectedRateIndex;

    private View contentView;
    private EpisodeDataCenter dataCenter;
    boolean hasPending = false;
    /**
     * Passed to addBatchDownloadTasks as its sixth argument, so it is false on the first add from
     * this panel and true on every later add.
     */
    private boolean taskAdded = false;
    boolean hasRetried = false;
    private Handler handler = new Handler();
    private Runnable hideSuccessRunnable = new Runnable() {
        public void run() {
            //添加任务成功后什么都不做了
        }
    };

    /**
     * Only onSucceed acts: a null or empty list shows nothing, and failures or SD card errors
     * leave the panel unchanged.
     */
    private IAddTaskForPlayerCallback addTaskCallback = new IAddTaskForPlayerCallback() {
        public void onFailed() {

        }

        public void onSdCardError() {
        }

        public void onSucceed(List<DownloadObject> downloadObjects) {
            //展示添加成功的文本
            if (downloadObjects != null && downloadObjects.size() > 0) {
                showAddSuccess(downloadObjects.size());
            }
        }
    };

    /**
     * Key shared with PlayerPageDataMgr, PlayerDataManager and UIRefreshHandler, so the panel
     * reads and signals the same player instance that created it.
     */
    private int playerHashCode;
    private ImageView unfoldBtn;
    private PanelRightPopupWindow.ChildViewCooperationCallBack callBack;

    /**
     * initViews must run first, because initRates fills rateList and updateVipTips writes
     * tipsView.
     */
    public SingleDownloadPanel(Context context, PanelRightPopupWindow.ChildViewCooperationCallBack callBack, int hashcode) {
        this.context = context;
        this.playerHashCode = hashcode;
        contentView = UIUtils.inflateView(CartoonGlobalContext.getAppContext(),
                R.layout.cartoon_download_single_panel, null);
        this.callBack = callBack;
        initViews();
        initRates();
        updateVipTips();
    }

    private void initViews() {
        rateList = (LinearLayout) contentView.findViewById(R.id.rate_list);
        tipsView = (TextView) contentView.findViewById(R.id.tips);
        unfoldBtn = (ImageView) contentView.findViewById(R.id.btn_unflod);
        unfoldBtn.setOnClickListener(this);
    }

    /**
     * 初始化清晰度列表展示信息
     */
    private void initRates() {
        dataCenter = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(playerHashCode).getCardDataMgr(CardInternalNameEnum.play_old_program);
        if (dataCenter != null) {
            rates = new ArrayList<FenleNex>(dataCenter.getDownloadRates());
            RelativeLayout rateItem;
            rateList.removeAllViews();
            toDownloadBtn = (TextView)contentView.findViewById(R.id.toDownloadded_btn);
            toDownloadBtn.setOnClickListener(this);
            // -1 means no download of this album was found; if several downloads share the album,
            // the last one in the list decides, e.g. res_type 4 then 16 leaves 16.
            int rateType = -1;
            //这里一次性检测当前所有项是否已经下载过了。
            List<DownloadObject> addedList = DownloadModuleHelper.getAllVideoDownloadList();
            for (DownloadObject obj : addedList) {
                if (obj.getAlbumId().equals(dataCenter.getAlbumId())) rateType = obj.res_type;
            }
            for (int i = 0; i < rates.size(); i++) {
                FenleNex rate = rates.get(i);
                rateItem = (RelativeLayout) UIUtils.inflateView(CartoonGlobalContext.getAppContext(),
                        R.layout.cartoon_download_rate_item, null);
                TextView rateText = (TextView) rateItem.findViewById(R.id.rate_txt);
                rateText.setText(context.getString(PlayTools.getRateResId(rate.rt)));
                // Rate 512 gets a VIP badge; the same value gates the VIP dialog in
                // onDownloadClick.
                if (rate.rt == 512) {
                    ImageView vipicon = new ImageView(context);
                    vipicon.setImageResource(R.drawable.cartoon_player_ratelist_vip);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.rate_txt);
                    rateItem.addView(vipicon, params);
                }
                if (rate.rt == rateType) rateItem.findViewById(R.id.rate_selected).setVisibility(View.VISIBLE);
                // The tag is the index into rates and equals the child position in rateList;
                // onClick and showAddSuccess both rely on that match.
                rateItem.setTag(i);
                rateItem.setOnClickListener(this);
                rateList.addView(rateItem);
            }
        }
    }

    public View getView() {
        return contentView;
    }

    /**
     * Only the context is dropped; the views, handler and callback stay referenced.
     */
    public void release() {
         context = null;
    }

    /**
     * Counts above 99 are capped, e.g. 120 shows "99+"; zero or a negative count hides the dot.
     */
    private void updateRedPoint() {
        int n = SPUtils.getRedPointNeedShow(CartoonGlobalContext.getAppContext());
        TextView redDote = (TextView) contentView.findViewById(R.id.red_dote);
        if (n > 0) {
            redDote.setVisibility(View.VISIBLE);
            redDote.setText(n > 99 ? "99+" : String.valueOf(n));
        } else {
            redDote.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: offline shows the no-network dialog; any non-WiFi network without the
     * setting "1" shows the mobile-data dialog; rate 512 without gold VIP opens the purchase
     * dialog. Only when all pass is the item wrapped in a one-item list and queued.
     */
    private void onDownloadClick(_B mSrcCardItem) {
        NetworkStatus networkStatus = CartoonNetWorkTypeUtils.getNetworkStatus(CartoonGlobalContext.getAppContext());
        if (networkStatus == NetworkStatus.OFF) {
            DialogUtils.showNetOffDialog(context);
            return;
        }

        // 用户流量播放选择
        if (networkStatus != NetworkStatus.WIFI
                && !SPUtils.getSettingAllow(CartoonGlobalContext.getAppContext(), "-1").equals("1")) {
            DialogUtils.showSwitch3GNetDialog(context);
            return;
        }

        boolean vip = CartoonPassportUtils.isHuangjinVip();
        if (rates.get(selectedRateIndex).rt == 512 && (!vip)) {
            // Age comes from preferences with default 0 and picks the fc code passed to the VIP
            // dialog.
            int age =  (Integer)SPUtils.get(context,"age_params", 0);
            String fcCode =FcCodeHelper.getFcCodeWithAgeRes(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
            new CartoonVipDialog(context).setRseat("dhw_p_down_buyvip").setFC(fcCode).setFr("P-VIP-0002").setisShowExitBtn(true).setMessage(context.getString(R.string.vip_tips_download_message)).setSoundType(2).show();
            PingBackChild.sendPingBack(21, null, null, "dhw_p_down_alert_buyvip", null);
            return;
        } else {
            List<_B> selectedList = new ArrayList<_B>();
            selectedList.add(mSrcCardItem);
            addDownloadTasks(selectedList);
        }
    }

    /**
     * The weak reference is dereferenced at once, and the field addTaskCallback keeps the callback
     * reachable. taskAdded is read before being set, so the helper sees the previous state.
     */
    private void addDownloadTasks(List<_B> selectedList) {
        WeakReference<IAddTaskForPlayerCallback> mAddTaskCallback = new WeakReference<IAddTaskForPlayerCallback>(
                addTaskCallback);
        DownloadModuleHelper.addBatchDownloadTasks((Activity) context, selectedList, rates.get(selectedRateIndex).rt,
                2, false, taskAdded, mAddTaskCallback.get());
        taskAdded = true;
    }


    /**
     * Gold or platinum VIP users see plain text. Others see HTML text, and the tips view becomes
     * clickable, leading to onTipsClick. The listener is never removed, so it stays if this runs
     * again later for a VIP user.
     */
    final void updateVipTips() {
        boolean vip = CartoonPassportUtils.isHuangjinVip();
        boolean biJinVip = CartoonPassportUtils.isBaijinVip();
        if (vip || biJinVip) {
            tipsView.setText(CartoonGlobalContext.getAppContext().getString(R.string.play_download_login_vip_tips));
        } else {
            tipsView.setText(Html.fromHtml(CartoonGlobalContext.getAppContext().getString(R.string.play_download_logout_vip_tips)));
            tipsView.setOnClickListener(this);
        }
        tipsView.setVisibility(View.VISIBLE);
    }

    private void showAddSuccess(int count) {
        // The colour covers fixed offsets, skipping the first 4 and last 7 characters, e.g. a
        // 15-character result colours characters 4 to 7. This needs the formatted text to be at
        // least 11 characters long.
        SpannableStringBuilder ssb = new SpannableStringBuilder(CartoonGlobalContext.getAppContext().getString(R.string.play_download_add_suc, count));
        ssb.setSpan(new ForegroundColorSpan(CartoonGlobalContext.getAppContext().getResources().getColor(
                R.color.alarm_tips_dark_red)), 4, ssb.length() - 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaijinVip()) {
            ssb.append(CartoonGlobalContext.getAppContext().getString(R.string.cartoon_download_add_succeed_vip_tips));
        }
        //变化清晰度选项
        rateList.getChildAt(selectedRateIndex).findViewById(R.id.rate_selected).setVisibility(View.VISIBLE);
        ((TextView)rateList.getChildAt(selectedRateIndex).findViewById(R.id.rate_txt)).setTextColor(CartoonGlobalContext.getAppContext().getResources().getColor(
                R.color.download_rate_item_selected_color));
        ((TextView)rateList.getChildAt(selectedRateIndex).findViewById(R.id.rate_txt)).getPaint().setFakeBoldText(true);
        toDownloadBtn.setVisibility(View.VISIBLE);
        updateRedPoint();
        tipsView.setText(ssb);
        // Removing before posting keeps only one pending run, 2000 ms after the latest success.
        handler.removeCallbacks(hideSuccessRunnable);
        handler.postDelayed(hideSuccessRunnable, 2000);
    }

    @Override
    public void onClick(View v) {
        // Each view without one of these three ids is a rate item, whose tag carries its index.
        if (v.getId() == R.id.toDownloadded_btn) {
            onToDownloadClick();
        } else if (v.getId() == R.id.tips) {
            onTipsClick();
        } else if (v.getId() == R.id.btn_unflod) {
            // Sends message 25 with arg1 1001 to this player's UIRefreshHandler.
            UIRefreshHandler.getInstance(playerHashCode).obtainMessage(25,
                    1001,0).sendToTarget();
        } else {
            // If the playing video's album and tv id are already downloaded, only a toast appears
            // and selectedRateIndex is left unchanged.
            if (!DownloadModuleHelper.checkHasDownloadedByAlbumidAndTvId(PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerHashCode),
                    PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerHashCode))) {
                selectedRateIndex = (Integer)v.getTag();
                // The first card item of the data center is always the one queued. The rate
                // preference and pingback below are still recorded when onDownloadClick stops at a
                // dialog.
                onDownloadClick(dataCenter.getBObjcet(0));
                //记住用户选择的下载清晰度
                SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
                        "USER_DOWNLOAD_RATE_TYPE", rates.get(selectedRateIndex).rt);

                PingBackChild.sendRateClickPingback(rates.get(selectedRateIndex).getRate(),"dhw_p_dowp");
            } else {
                ToastUtils.makeText(CartoonGlobalContext.getAppContext(),
                        CartoonGlobalContext.getAppContext().getString(R.string.cartoon_download_item_added_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void onToDownloadClick() {
        PingBackChild.sendPingBack(0, null, "dhw_p_dowm",null,"dhw_p_dowm");
        // With no callback set, only the pingback is sent.
        if(callBack != null) callBack.onChildViewSwitch(1003 , 3);
    }

    private void onTipsClick() {
        PingBackChild.sendPingBack(20, "", "", "", "dhw_p_down_buyvip");

        // The listener gets this panel, so the dialog result can act on it.
        FenbeMexUtils.showParentLockedDialog(context, new DialogKeyListener(this));
    }
}
