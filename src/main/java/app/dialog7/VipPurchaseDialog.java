/*
 * A VIP purchase prompt. Its views are refreshed on every show from login state and two ad lists.
 * show first sends exposure tracking through the web bridge and a pingback. Every button tap sends
 * its own pingback and then dismisses. The buy button launches payment, behind a login gate when
 * the cashier is hidden. The pay parameter comes from the last ad data loaded, falling back to
 * fallbackPayId. Setters return the dialog for chaining and only store values, which take effect
 * on the next show.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.pingback3.PingbackHelper;

import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;

import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;

import app.ui.ClickThrottle;
import app.util6.PingbackReporter;
import app.util6.TextHelper;

import app.webbridge.WebBridge;

/**
 * VIP购买对话框
 */
public class VipPurchaseDialog extends BaseDialog2 {

	TextView titleText;
	FrescoImageView adBanner;
	FrescoImageView topBanner;
	TextView buyButton;
	ImageView closeButton;
	TextView loginButton;
	ImageView vipIcon;
	// 弹窗标题
	private String dialogTitle;
	/**
	 * No setter changes this, so exposure tracking is sent on every show.
	 */
	private boolean trackOnShow = true;
	// 曝光打点内容
	private String trackUrl = "";
	// 弹窗banner类型
	private int bannerType = -1;
	// 关闭按钮是否显示
	private boolean showClose = true;
	// 埋点信息
	private String pingbackBlock = "dhw_buyvip";
	// 监听消失事件
	private DialogInterface.OnDismissListener dismissListener;

	// 是否使用登录弹窗进行登录
	private boolean useLoginDialog = true;
	/**
	 * Holds the data of whichever banner ad loaded last; showVipBanner runs after showBannerAd, so
	 * a shown top banner's data replaces the ad banner's.
	 */
	private _AD.Data adData;
	private String productId;
	private String fallbackPayId;
	private String statsExtra;

	/**
	 * No cancelable flag is set here, so the dialog keeps the default until setCancelableFlag is
	 * called.
	 */
	public VipPurchaseDialog(Context context, BabelStatics s) {
		super(context, s);
		bindViews();
	}

	private void bindViews() {
		loginButton = findViewById(R.id.vipLoginButton);
		titleText = findViewById(R.id.vipTitle);
		vipIcon = findViewById(R.id.vipIcon);
		topBanner = findViewById(R.id.vipTopBanner);
		adBanner = findViewById(R.id.vipAdBanner);
		closeButton = findViewById(R.id.vipCloseButton);
		buyButton = findViewById(R.id.vipBuyButton);
		// Only the buy button is throttled, since it can launch payment.
		buyButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

		loginButton.setOnClickListener(this::onClick);
		topBanner.setOnClickListener(this::onClick);
		closeButton.setOnClickListener(this::onClick);
	}

	private void showBannerAd() {
		// Only the first ad in the list for id 453 is used; a null or empty list leaves the banner
		// as the layout defines it.
		List<_AD> adItemList = AdJsonParser.getAds(453);
		if (adItemList != null && adItemList.size() > 0) {
			_AD adItem = adItemList.get(0);
			if (adItem != null) {
				adBanner.setVisibility(View.VISIBLE);
				adBanner.setImageUrl(adItem.banner_pic);
				if (adItem.data != null) {
					// Ad data is replaced only when the ad carries some, so an earlier value can
					// remain.
					adData = adItem.data;
				}
				PingbackHelper.sendAdEvent(getStatics(), adItem);
			}
		}
	}


	private void updateCloseButton() {
		closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
	}

	private void updateLoginHint() {
		if (!CartoonPassportUtils.isLoggedIn()) {
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setText(Html.fromHtml(getContext().getString(R.string.vipLoginHint)));
		} else {
			// INVISIBLE rather than GONE keeps the login hint's space, so the layout does not
			// shift after login.
			loginButton.setVisibility(View.INVISIBLE);
		}
	}

	private void showVipBanner() {
		// The banner is hidden first, so it stays hidden when there is no ad or the feature check
		// fails.
		topBanner.setVisibility(View.GONE);
		List<_AD> adItemList = AdJsonParser.getAds(459);
		if (adItemList != null && adItemList.size() > 0) {
			_AD adItem = adItemList.get(0);
			// The top banner appears only when an ad exists and isFeatureDisabled returns true.
			if (adItem != null && CartoonPassportUtils.isFeatureDisabled()) {
				topBanner.setVisibility(View.VISIBLE);
				topBanner.setImageUrl(adItem.banner_pic);
				if (adItem.data != null) {
					adData = adItem.data;
				}
				PingbackHelper.sendAdEvent(getStatics(), adItem);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_vip_purchase;
	}

	protected void refreshViews() {
		// An empty title keeps whatever text the layout already shows.
		if (!TextUtils.isEmpty(dialogTitle)) {
			titleText.setText(dialogTitle);
		}
		updateLoginHint();
		showBannerAd();
		updateCloseButton();
		showVipBanner();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The web bridge is released on every dismiss, after the dialog itself is closed.
		WebBridge.releaseBridge();
		//弹窗消失事件回调
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		int id = v.getId();
		// dismiss runs after every branch, so the dialog closes even while the login gate started
		// here is still pending; purchase then falls back to the view's context if needed.
		if (id == R.id.vipBuyButton) {
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackBlock, "1"));
			PingbackReporter.sendEvent(20, "", "", "", statsExtra);
			if (!VipPayLauncher.isCashierHidden()) {
				purchase(v);
			} else {
				LoginGate.requireLogin(v.getContext(), getStatics(), new LockListener() {
					@Override
					public void doClose() {

					}

					@Override
					public void doSuccess() {
						purchase(v);
					}
				});
			}
		} else if (id == R.id.vipLoginButton) {
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackBlock, "dhw_login"));
			if (useLoginDialog) {
				LoginGate.launchLogin(v.getContext(),
						PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackBlock, "dhw_login"));
			} else {
				CartoonPassportUtils.launchLogin(v.getContext(),
						PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackBlock, "dhw_login"));
			}
		} else if (id == R.id.vipTopBanner) {
			// The banner tap passes a fixed argument of 1 and closes the dialog like every other
			// button.
			LoginChecker.showPingback(v.getContext(), 1);
		} else if (id == R.id.vipCloseButton) {
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackBlock, "dhw_close"));
		}
		dismiss();
	}

	private void purchase(View v) {
		// Prefers the context from the base dialog and uses the tapped view's context only when
		// that is null.
		Context context = this.context == null ? v.getContext() : this.context;
		String productId = this.productId;
		// A non-empty fc in the loaded ad wins. With no ad data or an empty fc, fallbackPayId is
		// used, which may itself be null.
		String fc = adData != null && !TextHelper.isNullString(adData.fc) ? adData.fc : this.fallbackPayId;
		VipPayLauncher.launchVipPay(context, "", productId, fc);
	}

	public VipPurchaseDialog setFallbackPayId(String fallbackPayId) {
		this.fallbackPayId = fallbackPayId;
		return this;
	}

	public VipPurchaseDialog setProductId(String productId) {
		this.productId = productId;
		return this;
	}

	public VipPurchaseDialog setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
		return this;
	}

	@Deprecated
	public VipPurchaseDialog setStatsExtra(String statsExtra) {
		this.statsExtra = statsExtra;
		return this;
	}

	@Override
	public void show() {
		// Tracking and refreshViews run after super.show, so banner and login state are re-read
		// each time the dialog appears.
		super.show();
		//弹窗曝光打点
		if (trackOnShow) {
			// trackUrl takes precedence; dialogTitle is sent to the bridge only when no trackUrl
			// is set, and nothing is sent when both are empty.
			if (!TextUtils.isEmpty(trackUrl)) {
				WebBridge.evaluateJs(trackUrl);
			} else if (!TextUtils.isEmpty(dialogTitle)) {
				WebBridge.evaluateJs(dialogTitle);
			}
		}
		PingbackHelper.sendBlock(getStatics(), pingbackBlock);
		refreshViews();
	}


	/**
	 * The value is stored for chaining, but none of the drawing in this class reads it.
	 */
	public VipPurchaseDialog setBannerType(int bannerType) {
		this.bannerType = bannerType;
		return this;
	}

	/**
	 * 弹窗曝光打点内容
	 */
	public VipPurchaseDialog setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
		return this;
	}

	public VipPurchaseDialog setShowClose(boolean showClose) {
		this.showClose = showClose;
		return this;
	}

	/** Whether back and a touch outside may close the dialog; returns the dialog for chaining. */
	public VipPurchaseDialog setCancelableFlag(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}
}
