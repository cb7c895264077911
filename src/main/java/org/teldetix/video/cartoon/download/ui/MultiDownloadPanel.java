/*
 * Shows a player's episodes in a three-column grid and lets the user pick a download rate and
 * queue every episode that can still be downloaded. The constructor inflates the views and then
 * loads episode cards and rates from the player's EpisodeDataCenter; if that data center is
 * missing, the panel stays empty. Every click goes through onClick, which first closes an open
 * rate list and consumes that tap. Download-all copies the cards into pendingList, filters them,
 * and asks for confirmation in a dialog whose listeners receive this panel; addBatchTasks hands a
 * list to DownloadModuleHelper with the selected rate. onAddSucceed raises the red-point count and
 * shows a tip, which a posted runnable hides two seconds later. release drops the card reference,
 * the handler registration, the callback and the context.
 */
package org.teldetix.video.cartoon.download.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.PingBackChild;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.common.PanelRightPopupWindow;
import org.teldetix.video.cartoon.download.IAddTaskForPlayerCallback;
import org.teldetix.video.cartoon.download.adapter.DownloadEpisodeAdapter;
import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.teldetix.video.cartoon.lock.FenbeMexUtils;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.tools.PlayTools;
import logging.DebugLog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.child.data.EpisodeDataCenter;
import org.velreren.child.data.PlayerPageDataMgr;

public class MultiDownloadPanel implements View.OnClickListener, DownloadEpisodeAdapter.AddDownloadUICallBack{

	private View rootView;
	private RecyclerView recyclerView;
	DownloadEpisodeAdapter adapter;
	/**
	 * Weak reference to the data center's full card list; the list is copied before each
	 * filtering, so filtering never trims the shared list the adapter also shows.
	 */
	private WeakReference<List<_B>> cardDataRef;
	private EpisodeDataCenter episodeDataCenter;
	private List<FenleNex> downloadRates;
	private LinearLayout rateSpinner;
	private TextView downloadAllBtn;
	private TextView toDownloadedBtn;
	private TextView tipsView;
	TextView parentalControlTime;
	private ImageView unfoldBtn;
	Context context;
	int playerId;
	/**
	 * Copy of the cards made by download-all and filtered in place; while it is null, onAddSucceed
	 * adds 1 to the red-point count instead of taskCount.
	 */
	List<_B> pendingList;
	public static int GIRD_VIEW_COLUMN_SIZE = 3;
	/**
	 * Rate code in use; it stays 4 until setupRates replaces it with the pick from
	 * PlayTools.chooseBestRate.
	 */
	int selectedRate = 4;
	boolean released = false;
	private PanelRightPopupWindow.ChildViewCooperationCallBack switchCallback;
	/**
	 * Passed to DownloadModuleHelper as the batch flag: false on the first addBatchTasks call and
	 * true on every call after it.
	 */
	private boolean batchAdded = false;
	/**
	 * Main-looper handler, registered with DownloadModuleHelper as the video UI handler and used
	 * for the tip-hiding runnable, so both run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Both helper objects hold this panel; the add-task callback is set to null by release.
	 */
	private IAddTaskForPlayerCallback addTaskCallback = new AddTaskCallback(this);
	private Runnable hideTipRunnable = new HideAddTipRunnable(this);
	
	public MultiDownloadPanel(Context context, PanelRightPopupWindow.ChildViewCooperationCallBack switchCallback, int playerId){
		this.context = context;
		this.switchCallback = switchCallback;
		this.playerId = playerId;
		// Views must exist before initData runs, because loading data fills the adapter and the
		// text views.
		initViews();
		initData();
	}
	
	public View getView(){
		return rootView;
	}
	
	private void initViews(){
		// Inflated with the application context and no parent; the layout manager, the badge views
		// and the dialogs use the constructor's context instead.
		rootView = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.cartoon_download_mutil_panel, null);
		rootView.setFocusableInTouchMode(true);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.download_grid_list_rec);
		// The column count comes from the public static GIRD_VIEW_COLUMN_SIZE, so changing it
		// affects every panel built afterwards.
		GridLayoutManager linearLayoutManager = new GridLayoutManager(context, GIRD_VIEW_COLUMN_SIZE);
		linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DownloadEpisodeAdapter(context, this);
        recyclerView.setAdapter(adapter);
		parentalControlTime = (TextView) rootView.findViewById(R.id.parental_control_time);
		rateSpinner = (LinearLayout) rootView.findViewById(R.id.rate_spinner);
		tipsView = (TextView) rootView.findViewById(R.id.tips);
		downloadAllBtn = (TextView) rootView.findViewById(R.id.cartoon_download_all_btn);
		toDownloadedBtn = (TextView) rootView.findViewById(R.id.toDownloadded_btn);
		unfoldBtn = (ImageView) rootView.findViewById(R.id.btn_unflod);

		// These four views share this panel's onClick; tipsView gets its listener later, and only
		// when updateVipTips shows the HTML tip.
		parentalControlTime.setOnClickListener(this);
		downloadAllBtn.setOnClickListener(this);
		toDownloadedBtn.setOnClickListener(this);
		unfoldBtn.setOnClickListener(this);
	}
	
	private void initData(){
		DebugLog.log("Allegro", "MultiDownloadPanel #", "Start Time:" + System.currentTimeMillis());
		// Cards and rates come from the per-player data manager looked up by playerId.
		episodeDataCenter = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(playerId).getCardDataMgr(
	               CardInternalNameEnum.play_old_program);
		// Without episode data the panel keeps its default selectedRate of 4, and cardDataRef and
		// downloadRates stay null, so the download-all and rate buttons do nothing until this
		// succeeds.
		if(episodeDataCenter != null){
			this.cardDataRef = new WeakReference<List<_B>>(this.episodeDataCenter.getAllData());
			refreshAdapter();
			// DownloadModuleHelper posts UI work to this panel's main-thread handler until release
			// clears the registration.
			DownloadModuleHelper.setVideoUIHandler(handler);
			setupRates();
		    updateVipTips();
		    refreshDownloadList();
		    DebugLog.log("Allegro", "MultiDownloadPanel #", "End Time:" + System.currentTimeMillis());
		}
	}
	
	private void refreshAdapter(){
		adapter.setData(this.cardDataRef.get());
		adapter.notifyDataSetChanged();
	}
	
	final void updateVipTips() {
		// True when either isHuangjinVip or isBaijinVip holds; those users get the plain login
		// tip, and all others get an HTML tip that can be tapped.
		boolean isNotHuangjinVip = (CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaijinVip());
		if (isNotHuangjinVip) {
			tipsView.setText(CartoonGlobalContext.getAppContext().getString(R.string.play_download_login_vip_tips));
		} else {
			tipsView.setText(Html.fromHtml(CartoonGlobalContext.getAppContext().getString(R.string.play_download_logout_vip_tips)));
			// Tapping the tip goes to showFenbeMex through onClick.
			tipsView.setOnClickListener(this);
		}
		tipsView.setVisibility(View.VISIBLE);
	}

	private void setupRates() {
		downloadRates = new ArrayList<FenleNex>();
		downloadRates.addAll(episodeDataCenter.getDownloadRates());
		
		// The chosen rate is saved as USER_DOWNLOAD_RATE_TYPE, recorded for this player and given
		// to the adapter, so the grid items use the same rate.
		selectedRate = PlayTools.chooseBestRate(downloadRates);
		SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
				"USER_DOWNLOAD_RATE_TYPE", selectedRate);
		CurrentVideoPlayStats.getInstance(playerId).setCurrentDownloadRate(selectedRate);
		adapter.curSelectedRes = selectedRate;
		// Rate code 512 is labelled with the 1080P string instead of going through getRateResId;
		// showRatePopup makes the same exception.
		if (selectedRate == 512) {
			parentalControlTime.setText(R.string.player_rate_1080P);
		} else {
			parentalControlTime.setText(CartoonGlobalContext.getAppContext().getString(PlayTools.getRateResId(selectedRate)));
		}
		
	}
	
	private void updateRedPoint() {
		int redPointNum = SPUtils.getRedPointNeedShow(CartoonGlobalContext.getAppContext());
		TextView red_dote = (TextView) rootView.findViewById(R.id.red_dote);
		if (redPointNum > 0) {
			red_dote.setVisibility(View.VISIBLE);
			// Counts above 99 are shown as 99+; for example, 120 shows 99+ and 42 shows 42.
			red_dote.setText(redPointNum > 99 ? "99+" : String.valueOf(redPointNum));
		} else {
			red_dote.setVisibility(View.GONE);
		}
	}

	@TargetApi(23)
	private void showRatePopup() {
		// Rates are loaded only when episode data existed, so without them this tap does nothing.
		if (downloadRates == null) {
			return;
		}
		// Rows are rebuilt each time the list opens, so the selected mark follows the current
		// selectedRate.
		rateSpinner.removeAllViews();
		parentalControlTime.setSelected(true);
		int i = 0;
		for (FenleNex rate : downloadRates) {
			ViewGroup rateItemView = (ViewGroup) UIUtils.inflateView(CartoonGlobalContext.getAppContext(),
					R.layout.cartoon_download_rate_item_layout, null);
			TextView rateItem = (TextView) rateItemView.findViewById(R.id.txt);
			// Rate 512 also gets a VIP badge placed to the right of its label.
			if (rate.rt == 512) {
				rateItem.setText(R.string.player_rate_1080P);
				ImageView vipView = new ImageView(context);
				vipView.setImageResource(R.drawable.cartoon_player_ratelist_vip);
				RelativeLayout.LayoutParams vipParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				vipParam.addRule(RelativeLayout.RIGHT_OF, R.id.txt);
				rateItemView.addView(vipView, vipParam);
			} else {
				rateItem.setText(context.getString(PlayTools.getRateResId(rate.rt)));
			}
			rateItem.setSelected(rate.getRate() == selectedRate);
			View devideView = rateItemView.findViewById(R.id.devide);
			// the last item has no divider
			devideView.setVisibility(i++ == downloadRates.size() - 1 ? View.GONE : View.VISIBLE);
			// The tag carries the row's rate code for RateItemClickListener.
			rateItemView.setTag(rate.rt);
			rateItemView.setOnClickListener(new RateItemClickListener(this));
			rateSpinner.addView(rateItemView);
		}
		rateSpinner.setVisibility(View.VISIBLE);
	}
	
	private void refreshDownloadList() {
		if (this.cardDataRef.get() != null) {
			// Filtering a copy leaves both the data center's list and the adapter's data as they
			// are.
			List<_B> cardItems = new ArrayList<_B>(this.cardDataRef.get());
			filterDownloadable(cardItems);
		}
	}

    /**
     * Keeps only the items that can still be downloaded; returns true if any of them
     * needs VIP while the user is not a VIP.
     */
    private boolean filterDownloadable(List<_B> cardItems) {
    	boolean toNotify = false;
        if (!StringUtils.isEmpty(cardItems)) {
            List<_B> tempList = new ArrayList<_B>();
            for (_B cardItem : cardItems) {
            	// If click_event or its data is missing, empty ids are used for the downloaded
            	// check.
            	boolean isDownloaded = DownloadModuleHelper.checkHasDownloadedByAlbumidAndTvId(
                        cardItem.click_event != null && cardItem.click_event.data != null ? cardItem.click_event.data.album_id : "",
                        cardItem.click_event != null && cardItem.click_event.data != null ? cardItem.click_event.data.tv_id : "");
            	// comic_vip must parse to 1; a value that is not a number makes Integer.valueOf
            	// throw NumberFormatException.
            	boolean isEpisodeVIP = cardItem.hasOtherInfo()
                                && cardItem.other.get("comic_vip") != null
                                && Integer.valueOf(cardItem.other.get("comic_vip")).equals(Integer.valueOf(1));
                if (!isDownloaded
                        && cardItem.getDlCtrl() == 1
                        && cardItem.getDlLevel() != 40) {
                    // A kept item sets the flag unless its level is below 20 and it is not
                    // comic_vip, or the user passes either VIP check; for a non-VIP user, level 20
                    // sets toNotify and level 10 without comic_vip does not.
                    if (!((cardItem.getDlLevel() < 20 && !isEpisodeVIP)
                            || CartoonPassportUtils.isHuangjinVip()
                            || CartoonPassportUtils.isBaijinVip())) {
                        toNotify = true;
                    }
                    tempList.add(cardItem);
                }
            }
            // The surviving items are written back into the caller's list in place, in their
            // original order.
            cardItems.clear();
            cardItems.addAll(tempList);
        }
        return toNotify;
    }
    
    private void onDownloadAllClick(){
    	PingBackUtils.sendClick("dhw_player", "", "dhw_p_dowa");
    	// cardDataRef is null only when initData found no data; pendingList then keeps whatever
    	// value it already had.
    	if(this.cardDataRef != null){
    		pendingList = new ArrayList<_B>(this.cardDataRef.get());
    	}
        
        // On a mobile network the switch dialog appears unless the stored setting equals 1, and
        // nothing is queued.
        if (!StringUtils.isEmpty(pendingList) && CartoonNetWorkTypeUtils.isMobileNetwork(context) && !SPUtils
                .getSettingAllow(CartoonGlobalContext.getAppContext(),
                        "-1").equals("1")) {
                DialogUtils.showSwitch3GNetDialog(context);
                return;
        }
        
        if (pendingList == null) {
            return;
        }
        //弹出对话框
        boolean toNotify = filterDownloadable(pendingList);
        // If nothing is left after filtering, a toast is shown instead of the confirmation dialog.
        if(pendingList.size() == 0){
            ToastUtils.defaultToast(CartoonGlobalContext.getAppContext(), R.string.cartoon_download_item_added_tips);
        }else{
            CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context)
            .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setMessage(CartoonGlobalContext.getAppContext().getString(R.string.play_control_download_all_confirm
                        ,pendingList.size()))
            .setNagetiveButton(CartoonGlobalContext.getAppContext().getString(R.string.cartoon_dialog_cancel), new DownloadAllCancelListener(this)).
            setPositiveButton(CartoonGlobalContext.getAppContext().getString(R.string.cartoon_download_all_btn), new DownloadAllConfirmListener(this, toNotify));
            builder.create().show();
        }
    }

	
	final void addBatchTasks(List<_B> cardItems){

			// get() is read at once, so the call receives addTaskCallback itself, which is null
			// after release.
			WeakReference<IAddTaskForPlayerCallback> callbackRef = new WeakReference<IAddTaskForPlayerCallback>(addTaskCallback);
			if(context != null){
				// context is cast to Activity, so the panel must have been built with an Activity
				// when this runs; a null context after release skips the call.
				DownloadModuleHelper.addBatchDownloadTasks((Activity)context, cardItems, selectedRate, 2, false, batchAdded, callbackRef.get());
			}
		// The flag is set even when context is null, so every later call passes true.
		batchAdded = true;
	}
	
	private void showAddSucceedTip(int addedTaskSize){
		// The message is formatted with the number of added tasks, and part of it is coloured dark
		// red.
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(CartoonGlobalContext.getAppContext().getString(R.string.play_download_add_suc, addedTaskSize));
		int colour = CartoonGlobalContext.getAppContext().getResources().getColor(R.color.alarm_tips_dark_red);   
		spannableStr.setSpan(new ForegroundColorSpan(colour),4,spannableStr.length()-7,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        boolean isNotHuangjinVip = (CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaijinVip());
		if (isNotHuangjinVip) {
			spannableStr.append(CartoonGlobalContext.getAppContext().getString(R.string.cartoon_download_add_succeed_vip_tips));
		}
		
		toDownloadedBtn.setVisibility(View.VISIBLE);
		updateRedPoint();
		tipsView.setText(spannableStr);
		// Removing the pending runnable first restarts the two-second timer when adds arrive close
		// together.
		handler.removeCallbacks(hideTipRunnable);
		handler.postDelayed(hideTipRunnable, 2 * 1000);
	}
	
    private void openDownloaded(){
    	PingBackChild.sendPingBack(0,null,"dhw_p_dowm",null,"dhw_p_dowm");
        // Switching views is left to the host popup's callback; without one, the tap only sends
        // the pingback.
        if (switchCallback != null) {
            switchCallback.onChildViewSwitch(1003, 3);
        }
    }
    
    private void showVipDialog(String fcCode) {
    	CartoonVipDialog cartoonVipDialog;
    	
        // An empty code is replaced by one built from the stored age_params value, which defaults
        // to 0, for the download event.
        fcCode = TextUtils.isEmpty(fcCode) 
        		? FcCodeHelper.getFcCodeWithAgeRes((Integer) SPUtils.get(context, "age_params", 0),
										FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD)
				: fcCode;
        
        cartoonVipDialog = new CartoonVipDialog(context);
        cartoonVipDialog.setFC(fcCode)
                .setFr("P-VIP-0002")
                .setRseat("dhw_p_down_buyvip")
                .setisShowExitBtn(true)
                .setMessage(context.getString(R.string.vip_tips_download_message))
                .setSoundType(2).show();
    }
    
    private void showFenbeMex(){
    	PingBackChild.sendPingBack(20,"","","","dhw_p_down_buyvip");
    	FenbeMexUtils.showParentLockedDialog(context, new FenbeMexCallback(this));
    }
    
    public void release(){
    	released = true;
    	// Only the weak reference is cleared; the data center's list is left as it is.
    	if(cardDataRef != null){    		
    		cardDataRef.clear();
    	}
    	if(recyclerView != null){
    		recyclerView.removeAllViews();
    	}
    	// DownloadModuleHelper stops posting to this panel's handler.
    	DownloadModuleHelper.setVideoUIHandler(null);
    	addTaskCallback = null;
    	// With context null, later addBatchTasks calls skip queuing.
    	context = null;
    }
	
	@Override
	public void onClick(View v) {
		// An open rate list takes the first tap on any listened view: the list closes and the tap
		// goes no further.
		if(onHideSpinnerEvent()){
			return;
		}
		if(v.getId() == R.id.cartoon_download_all_btn){
			onDownloadAllClick();
        	
        }else if(v.getId() == R.id.toDownloadded_btn){
        	openDownloaded();
		}else if(v.getId() == R.id.parental_control_time){
			showRatePopup();
		}else if(v.getId() == R.id.tips){
			showFenbeMex();
		}else if (v.getId() == R.id.btn_unflod) {
            // Sends message 25 with arg1 1001 to this player's UIRefreshHandler instead of acting
            // here.
            UIRefreshHandler.getInstance(playerId).obtainMessage(25,
                    1001, 0).sendToTarget();
        }
	}
	

	@Override
	public void onAddSucceed(int taskCount) {
		// The red-point count grows by 1 when pendingList is null and by taskCount otherwise; for
		// example, a count of 3 and taskCount 5 after download-all gives 8.
		if (pendingList == null) {
			SPUtils.resetRedPointNeedShow(CartoonGlobalContext.getAppContext(), false,
					SPUtils.getRedPointNeedShow(CartoonGlobalContext.getAppContext()) + 1);
			showAddSucceedTip(taskCount);
		} else {
            SPUtils.resetRedPointNeedShow(CartoonGlobalContext.getAppContext(), false,
					SPUtils.getRedPointNeedShow(CartoonGlobalContext.getAppContext()) + taskCount);
			showAddSucceedTip(taskCount);
		}
		// The cards are checked again after each add.
		refreshDownloadList();
	}

	@Override
	public boolean onHideSpinnerEvent() {
        boolean isSpinnerPopup = false;
		// Returns true only when the list was open, which lets onClick consume that tap.
		if(rateSpinner.getVisibility() == View.VISIBLE){
			parentalControlTime.setSelected(false);
			rateSpinner.setVisibility(View.GONE);
			isSpinnerPopup = true;
		}
        return isSpinnerPopup;
	}
	
}
