/*
 * Lets the user pick a rate for downloading the program currently loaded for one player, and shows
 * the outcome in the same panel. The constructor builds the views and fills one row per rate from
 * the player's play_old_program data manager, marking the rate already downloaded for that album.
 * It also sets the VIP hint. Tapping a row runs network, VIP and login gates in checkAndDownload
 * before queuing one item through DownloadModuleHelper. The success callback marks the row,
 * updates the badge and swaps the hint for a confirmation that reverts two seconds later; release
 * stops that callback and the pending revert.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.player.dialog.RightPopupWindow;
import app.player.util.PlayerSettingsUtils;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.screen.DensityUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;
import app.utils.SharedPrefs;
import app.webbridge.WebBridge;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadRatePanel extends BasePanel implements View.OnClickListener {

	private Context context;
	private int playerIndex;
	private RightPopupWindow.PanelCallback listener;

	private View rootView;
	private List<FenleNex> rates;
	private LinearLayout ll_rates;
	private TextView tv_download;
	private TextView tv_tips;
	private ImageView iv_close;

	/**
	 * Index of the tapped row, taken from its tag; checkAndDownload, startDownload and
	 * showSelectedRate all read it, so onClick sets it before calling them.
	 */
	private int selectedIndex;
	/**
	 * Set by release; downloadCallback ignores results once it is true.
	 */
	private boolean isDestroyed = false;
	/**
	 * False for the first download request from this panel and true for every later one; passed to
	 * addPlayerDownloadTasks.
	 */
	private boolean hasDownloaded = false;
	private EpisodeCardDataManager cards;
	/**
	 * Becomes true after the first successful add, so the stored red-dot count is raised at most
	 * once per panel.
	 */
	private boolean tipsShowing = false;

	public DownloadRatePanel(Context context, RightPopupWindow.PanelCallback listener, int playerIndex) {
		this.context = context;
		this.playerIndex = playerIndex;
		this.listener = listener;

		// Order matters: updateDownloadList and updatePaymentHint use ll_rates and tv_tips, which
		// initViews assigns.
		initViews();
		updateDownloadList();
		updatePaymentHint();
	}

	private void initViews() {
		rootView = DensityUtil.inflateView(AppContext.getContext(), R.layout.download_rate_panel, null);
		ll_rates = (LinearLayout) rootView.findViewById(R.id.rate_container);
		tv_tips = (TextView) rootView.findViewById(R.id.download_tips);
		iv_close = (ImageView) rootView.findViewById(R.id.close_button);
		iv_close.setOnClickListener(this);

		LayoutSizeUtil.applyCoverStyle(iv_close);

		View rl_panel = rootView.findViewById(R.id.panel_background);
		ViewBackgroundUtil.applyBackground(rl_panel);
	}

	private void updatePaymentHint() {
		if (CartoonPassportUtils.isVip()) {
			tv_tips.setText(AppContext.getContext().getString(R.string.download_tips_vip));
		} else {
			// Non-VIP users get HTML-formatted text, and the hint becomes clickable, routing
			// through onClick to onBuyVipClick.
			Spanned spanned = Html.fromHtml(AppContext.getContext().getString(R.string.download_tips_non_vip));
			tv_tips.setText(spanned);
			tv_tips.setOnClickListener(this);
		}
		tv_tips.setVisibility(View.VISIBLE);
	}

	private void updateDownloadList() {
		// When no data manager exists for this player, no rows are built and tv_download stays
		// unassigned.
		cards = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerIndex).getDataMgr(CardInternalNameEnum.play_old_program);
		if (cards != null) {
			List<FenleNex> rates = cards.getPlayerRates();
			// Works on a copy, whose order gives the row indexes stored as tags below.
			this.rates = new ArrayList<FenleNex>(rates);
			ll_rates.removeAllViews();

			tv_download = (TextView) rootView.findViewById(R.id.download_entry);
			tv_download.setOnClickListener(this);

			List<DownloadObject> downloadObjects = DownloadModuleHelper.getAllVideoList2();
			int existRate = -1;
			// If several downloads belong to this album, the last one in the list wins: entries
			// with res_type 4 then 8 leave existRate at 8. It stays -1 when none match.
			for (DownloadObject object : downloadObjects) {
				if (object.getAlbumId().equals(cards.getChannelId())) {
					existRate = object.res_type;
				}
			}

			for (int i = 0; i < this.rates.size(); i++) {
				FenleNex playRate = this.rates.get(i);
				RelativeLayout view_option = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), R.layout.download_rate_item, null);

				TextView textView = (TextView) view_option.findViewById(R.id.rate_name);
				textView.setText(context.getString(PlayerSettingsUtils.getRateLabelResId(playRate.rt)));
				// Rows for rate value 512 get a badge image placed to the right of the rate name.
				if (playRate.rt == 512) {
					ImageView vip = new ImageView(context);
					vip.setImageResource(R.drawable.vip_rate_badge);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.RIGHT_OF, R.id.rate_name);
					view_option.addView(vip, params);
				}

				// Marks the row whose rate matches the album's existing download.
				if (playRate.rt == existRate) {
					View vDownloaded = view_option.findViewById(R.id.rate_downloaded_mark);
					vDownloaded.setVisibility(View.VISIBLE);
				}

				// The tag is the row's index into rates, read back in onClick.
				view_option.setTag(Integer.valueOf(i));
				view_option.setOnClickListener(this);
				ll_rates.addView(view_option);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download_entry) {
			onDownloadClick();
		} else if (v.getId() == R.id.download_tips) {
			onBuyVipClick();
		} else if (v.getId() == R.id.close_button) {
			// When the right area is resident, the player handler gets message 25 with 1001 and 0;
			// otherwise the panel callback closes with -1.
			if (PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isRightAreaResident()) {
				PlayerUiHandler.getInstance(playerIndex).obtainMessage(25, 1001, 0).sendToTarget();
			} else {
				listener.onPanelClose(-1);
			}
		} else {
			// Any other clicked view is a rate row; if the current session video is already
			// downloaded, only a toast is shown.
			String tvId = PlayerSessionManager.sharedInstance().getTvId(playerIndex);
			String sessionVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerIndex);
			if (DownloadModuleHelper.isDownloadedByAidTvid(tvId, sessionVideoId)) {
				ToastUtils.showShortText(AppContext.getContext().getString(R.string.download_already_added));
			} else {
				selectedIndex = (Integer)v.getTag();
				// The item downloaded is the one at index 0 of the data manager, whichever row was
				// tapped.
				_B current = cards.getItemByIndex(0);
				checkAndDownload(current);
				// The chosen rate is saved and reported even when checkAndDownload stopped at one
				// of its gates.
				SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", rates.get(selectedIndex).rt);
				PingbackReporter.sendWithSuffix(rates.get(selectedIndex).getRate(), "dhw_p_dowp");
			}
		}
	}

	private void checkAndDownload(_B current) {
		boolean canDownload;
		NetworkStatus netType = NetworkUtils2.getNetworkStatus(AppContext.getContext());
		//判断网络是否可用
		if (NetworkUtils2.isOffline()) {
			LoginChecker.showNetworkDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex), false);
			return;
		}
		// Downloads proceed on Wi-Fi, or on other networks only when PrefsStore allows mobile-data
		// downloads.
		if (netType == NetworkStatus.WIFI || PrefsStore.isAllow3gDownload(true)) {
			canDownload = true;
		}else {
			canDownload = false;
		}

		if (!canDownload) {
			LoginChecker.showNoWifi(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex));
			return;
		} else if (rates.get(selectedIndex).rt == 512 && !CartoonPassportUtils.isVip()) {
			String fcStr = FcCodeHelper.getCode((Integer)PrefsStore.get(context, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
			VipPurchaseDialog vipDialog = new VipPurchaseDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex));
			vipDialog.setStatsExtra("dhw_p_down_buyvip").setFallbackPayId(fcStr)
					.setProductId("P-VIP-0002").setDialogTitle(context.getString(R.string.buy_vip_download_title)).setBannerType(2);
			vipDialog.setCanceledOnTouchOutside(true);
			vipDialog.show();
			PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
			return;
		} else if (rates.get(selectedIndex).rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
			WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
			CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_download_720p"));
			return;
		} else if (!CartoonPassportUtils.isLoggedIn()) {
			WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
			CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_login"));
			return;
		}
		// Only after every gate passes is the single item wrapped in a list and queued.
		List<_B> items = new ArrayList<>();
		items.add(current);
		startDownload(items);
	}

	private void startDownload(List<_B> items) {
		// The weak reference is dereferenced at once; downloadCallback is a field, so the panel
		// itself keeps it reachable.
		Reference<DownloadListener2> listener = new WeakReference<DownloadListener2>(downloadCallback);
		DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, items,
				rates.get(selectedIndex).rt, 2, false, hasDownloaded, listener.get());
		// Flipped after the call so only the first request passes false.
		hasDownloaded = true;
	}

	private void onDownloadClick() {
		PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm");
		// Reports the click, then asks the panel callback for action 1003 with argument 3.
		if (listener != null) {
			listener.onPanelAction(1003, 3);
		}
	}

	private void updateBadge() {
		int count = DownloadModuleHelper.getReddotCount();
		TextView badge = (TextView) rootView.findViewById(R.id.download_count_badge);
		// Example: a count of 150 shows 99+, 7 shows 7, and 0 hides the badge.
		if (count > 0) {
			badge.setVisibility(View.VISIBLE);
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	private void onBuyVipClick() {
		PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip");
		// When the cashier is hidden, payment opens only after LoginGate reports success; closing
		// that gate does nothing.
		if (VipPayLauncher.isCashierHidden()) {
			LoginGate.requireLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerIndex),
					new LockListener() {
				@Override
				public void doSuccess() {
					openPayment();
				}

				@Override
				public void doClose() {
				}
			});
		}else {
			openPayment();
		}
	}

	private void openPayment() {
		VipPayLauncher.launchVipPay(context, "", "P-VIP-0002", "9e562aa77555267d");
	}

	/**
	 * Created during field initialisation with the constructing thread's looper, so the panel must
	 * be built on a thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler();

	private Runnable hideTipTask = new Runnable() {
		public void run() {
			updatePaymentHint(); // 2秒后恢复会员提示
		}
	};

	private DownloadListener2 downloadCallback = new DownloadListener2() {
		@Override
		public void addSuccess(List<_SSD> list) {
			// Results arriving after release are dropped so no views are touched.
			if (isDestroyed) {
				return;
			}
			if (!tipsShowing) {
				PrefsStore.setDownloadRedDot(AppContext.getContext(), false, PrefsStore.getDownloadRedDot(AppContext.getContext()) +list.size());
			}
			// The confirmation always shows a count of 1, whatever the list size.
			showSelectedRate(1);
			tipsShowing = true;
		}

		@Override
		public void addCancel() {
		}
	};

	private void showSelectedRate(int count) {
		String text = AppContext.getContext().getString(R.string.download_added_tips, count);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(AppContext.getContext().getResources().getColor(R.color.tips_highlight));
		// Colours the text from index 4 up to seven characters before the end; for a 20-character
		// string that covers indexes 4 to 12. Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
		ssb.setSpan(whiteSpan, 4, ssb.length() - 7, 18);
		// VIP users get extra text appended after the highlighted range, so it stays uncoloured.
		if (CartoonPassportUtils.isVip()) {
			ssb.append(AppContext.getContext().getString(R.string.download_added_vip_tips));
		}

		// Marks the selected row as downloaded and draws its name in the selected colour with faux
		// bold.
		View childView = ll_rates.getChildAt(selectedIndex);
		childView.findViewById(R.id.rate_downloaded_mark).setVisibility(View.VISIBLE);
		((TextView) ll_rates.getChildAt(selectedIndex).findViewById(R.id.rate_name)).setTextColor(AppContext.getContext().getResources().getColor(R.color.rate_selected_text));
		TextPaint tp = ((TextView)ll_rates.getChildAt(selectedIndex).findViewById(R.id.rate_name)).getPaint();
		tp.setFakeBoldText(true);
		// Reveals the entry into the download list.
		tv_download.setVisibility(View.VISIBLE);

		updateBadge();

		tv_tips.setText(ssb);
		// Removing first means repeated successes restart the two-second timer instead of queuing
		// several reverts.
		handler.removeCallbacks(hideTipTask);
		handler.postDelayed(hideTipTask, 2 * 1000L);
	}

	public View getView() {
		return rootView;
	}

	public void release() {
		// After this, downloadCallback ignores results and no hint revert is pending; the context
		// is dropped so the panel no longer holds it.
		isDestroyed = true;
		handler.removeCallbacks(hideTipTask);
		context = null;
	}
}
