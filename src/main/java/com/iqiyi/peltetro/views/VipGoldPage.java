/*
 * Renders a VIP cashier page as a RelativeLayout and turns the user's choices into payment
 * requests. A horizontal product strip, an upgrade list, a pay type list or QR code panel, coupon,
 * bundle and auto-renew sections, and a bottom price card all read the shared currentProduct,
 * selectedPayType, payData and payParams. setPayParams must come before setData, which
 * dereferences payParams, and initViews must come before show; show builds the product list and
 * top views, then refreshPage re-syncs every section from the current selection. User actions
 * change that state, then call refreshPage locally or delayedRefresh, which asks the host to
 * reload data after 500 ms. pay and payWithData check network, login, verification and pay type,
 * run a pre-pay dialog helper, then pass an OrderInfo from buildPayRequest to the host's doPay.
 */
package com.iqiyi.peltetro.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.core.widget.VipNestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.PlanListAdapter;
import app.vip.adapter.VipProductAdapter;

import com.airbnb.lottie.LottieCompositionFactory;
import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.view.CenterLayoutManager;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.iqiyi.payment.wx.WxInstallUtil;
import com.iqiyi.peltetro.adapter.VipPayTypeAdapter;
import com.iqiyi.peltetro.dialog.VipBeforeDopayDialogHelper;
import com.iqiyi.peltetro.model.BundleModel;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.PriceModel;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.model.VipTab;
import com.iqiyi.peltetro.model.VipTitle;
import com.iqiyi.peltetro.pad.GPadPayTypeModel;
import com.iqiyi.peltetro.pad.VipQrcodeButton;
import com.iqiyi.peltetro.pad.VipQrcodeView;

import app.payment2.PaymentHelper;
import app.payment2.PayParamUtils;

import payment.cashier2.AdditionModel;
import payment.cashier2.BannerModel;
import payment.cashier2.PayBundleModel;
import payment.cashier2.PayParams;
import payment.cashier2.PriceInfo;
import payment.cashier2.ProductInfo;

import basepayres.BaseStrings;
import cashierres.CashierStrings;
import fragment.BaseFragment;
import debug.DebugConfig;

import app.casher.CasherPingback;
import app.pay4.VipPayManager;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.ErrorTypes;
import app.pay.stats.QosPingback;
import app.pay.stats.DiyStep;
import app.pay.stats.PayStats;
import app.redpacket.VipPingbackLogger;
import app.redpacket.VipRedPacketDialog;
import app.theme.ThemeConfig;
import app.user2.UserInfoUtil;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.PayState;
import app.util8.PriceFormatter;
import app.util8.TimeUtil;
import app.vip.dialog.VipDialogs;
import app.peltetro.pay.MelreVanTypeLoader;
import vipres.VipIds;
import vipres.VipLayouts;
import platform.PlatformActions;
import platform.PlatformInfo;
import app.util6.DeviceUtils2;
import pay.info.PayBaseInfoUtils;
import callback.ActionCallback;
import player.action.ActionData;
import player.action.ActionDispatcher;
import logging.Logger2;
import vip.cashier.PayTypeBinder;
import com.iqiyi.vipbase.util.CubicBezierInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipGoldPage extends RelativeLayout {
	private Activity activity;
	private BaseFragment activityListener;
	private VipTitle title;
	private List<ProductInfo> productList;
	private QosDataModel qosData;
	private PayParams payParams;
	private VipPayData payData;
	/**
	 * Normally the element of productList at currentProductIndex. selectProduct and
	 * loadProductList keep the two in step. An upgrade pick is written into payData.productList at
	 * currentProductIndex, so the slot index stays the same while the product in it changes.
	 */
	private ProductInfo currentProduct;
	private int currentProductIndex;
	private PayType selectedPayType;
	private VipGoldPageCallback pageCallback;
	public PriceModel priceModel;
	/**
	 * Copied from payData.make_prices by loadProductList, then passed to onProductChanged and
	 * stamped onto every OrderInfo built by buildPayRequest.
	 */
	private String makePrices;
	private String currentPid;
	private String currentVipType;
	private View rootView;
	private VipNestedScrollView scrollView;
	private VipTopView topView;
	private VipTopView fixedTopView;
	private VipMoreView moreView;
	private VipCouponFloatView couponFloatView;
	public VipDetailPriceCard priceCard;
	private UpgradeProductListView upgradeListView;
	private VipChangeProductTitleView productTitleView;
	private RecyclerView productListView;
	private VipAutoRenewView autoRenewView;
	private VipBunndleView bundleView;
	private VipCouponView couponView;
	private PayTypesView payTypesView;
	private VipQrcodeView qrcodeView;
	private VipQrcodeButton qrcodeButton;
	private View qrcodeLayout;
	private VipProductDetailView productDetailView;
	private RecyclerView optionRecycler;
	private PlanListAdapter optionAdapter;
	/**
	 * Set in show(). submitPayment and submitPaymentFor turn the time since then into the elapsed
	 * text given to doPay.
	 */
	private long startTimeNanos = 0;
	private VipProductAdapter productAdapter;
	private VipPayTypeAdapter payTypeAdapter;
	/**
	 * Set by payWithData just before its pre-pay helper starts, and cleared only in that helper's
	 * onClose. While it is set, the product adapter's onRefresh request is ignored, so a data
	 * reload cannot replace the product list in the middle of a payment.
	 */
	private boolean payInProgress = false;
	/**
	 * Created once and kept, so calling initViews again reattaches the same listener instead of
	 * building a new one.
	 */
	private VipNestedScrollView.OnScrollChangeListener scrollListener;

	/**
	 * Decides whether the price card shows its promotion bar by comparing screen Y positions. If
	 * the top of the pay type list sits lower on screen than the card background, for example 1800
	 * against 1600, the list is still out of view below the card and the bar is shown. Otherwise,
	 * or when the list is hidden or not yet measured (height 0), the bar is hidden.
	 */
	private final Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if(payTypesView != null && payTypesView.getVisibility() == View.VISIBLE && payTypesView.getHeight() > 0) {
				int[] payTypesLocation = new int[2];
				payTypesView.getLocationOnScreen(payTypesLocation);
				
				int[] priceCardLocation = new int[2];
				priceCard.getBackgroundView().getLocationOnScreen(priceCardLocation);
				DebugConfig.log("VipGoldPage", "onScrollChange payTypesLocation:" + payTypesLocation[1] + " priceCardLocation:" + priceCardLocation[1]);
				if(payTypesLocation[1] > priceCardLocation[1]) {
					priceCard.showPromotion();
				} else {
					priceCard.hidePromotion();
				}
			} else {
				priceCard.hidePromotion();
			}
		}
	};
	
	/**
	 * -999 means the bounds have not been measured yet. initQrcodeButtonBounds measures only while
	 * the top value is still -999, and resetScrollPosition puts both values back to force a new
	 * measurement.
	 */
	private int qrcodeTopOffset = -999;
	private int qrcodeBottomOffset = -999;
	
	/**
	 * Created lazily by showRedEnvelope and reused. handleLoginResult dismisses it before choosing
	 * which dialog to show next.
	 */
	private VipRedPacketDialog redEnvelopeHelper;
	
	/**
	 * Measures, once per reset and only for VIP users, the screen range the QR code button works
	 * in, then hands that range and a tap handler to the button. The top comes from the fixed top
	 * bar when it is visible, otherwise from the scrolling top view plus 100 dp. If both top views
	 * are null, the top stays -999.
	 */
	private void initQrcodeButtonBounds() {
		if(!PayBaseInfoUtils.isVip() || qrcodeTopOffset != -999) {
			return;
		}
		int[] offsetLoc = new int[2];
		if (fixedTopView != null && fixedTopView.getVisibility() == View.VISIBLE) {
			fixedTopView.getLocationOnScreen(offsetLoc);
			qrcodeTopOffset = offsetLoc[1];
		} else if (topView != null) {
			topView.getLocationOnScreen(offsetLoc);
			// Example: a top view at screen Y 200 gives a top of 200 plus the pixel size of 100
			// dp.
			qrcodeTopOffset = offsetLoc[1] + AppUtils.dpToPx(activity, 100.0F);
		}
		
		if (rootView != null) { 
			// Reads the status bar height through qrcodeView's context, so qrcodeView must already
			// be found by initViews when rootView exists.
			int topInset = DeviceUtils2.getStatusBarHeight(qrcodeView.getContext());
			int[] rootViewLoc = new int[2];
			rootView.getLocationOnScreen(rootViewLoc);
			qrcodeBottomOffset = rootViewLoc[1] + topInset;
			// The bottom is the root view's screen Y plus the status bar height. The button and
			// scrollToQrcodeAnimated both use this range.
			qrcodeButton.setRange(qrcodeTopOffset, qrcodeBottomOffset);
			qrcodeButton.setClickListener(new VipQrcodeButton.OnTapListener() {
				@Override
				public void onTap() {
					scrollToQrcodeAnimated();
				}
			});
		}
	}
	/**
	 * Shows the bundle section only when the product's bundle is flagged to show, at least one of
	 * top gifts, pay bundles or a free gift exists, and the pay type is not the special one ("70",
	 * set by applyPayType). Otherwise the section is cleared and hidden. The listener is rebuilt
	 * on every refresh, so it always captures the current product.
	 */
	private void updateBundleView() {
		if (bundleView == null) {
			return;
		}
		if (currentProduct != null && currentProduct.bundle != null 
			&& currentProduct.bundle.isShow
			&& (currentProduct.topGiftList != null && !currentProduct.topGiftList.isEmpty()
			|| currentProduct.payBundleList != null && !currentProduct.payBundleList.isEmpty()
			|| currentProduct.freeGift != null)
			&& !currentProduct.isSpecialPayType) {
			bundleView.setPageSource(currentProduct.vipType);
			bundleView.setListener(new VipBunndleView.BundleViewListener() {
				@Override
				public void onItemSelected(List<PayBundleModel> productCodeList, int position) {
					// Writes to both currentProduct and its list slot, so the choice survives when
					// currentProduct is later reread from productList.
					currentProduct.payBundleList = productCodeList;
					productList.get(currentProductIndex).payBundleList = productCodeList;
					try {
						// Rebuilds selectedProductCodes from bundleParams, appending the tapped
						// item only if it is now selected. Example: bundleParams [{A}] and a newly
						// selected item B give [{A},{B}]. Deselecting B with empty bundleParams
						// gives an empty array, which is stored as "".
						JSONArray newProductCodeListJsonArray = new JSONArray();
						if (!AppUtils.isEmpty(currentProduct.bundleParams)) {
							newProductCodeListJsonArray = new JSONArray(currentProduct.bundleParams);
						}
						if (productCodeList.get(position).selected) {
							JSONObject neweProductCodeJsonObject = new JSONObject();
							neweProductCodeJsonObject.put("productCode", productCodeList.get(position).productCode);
							neweProductCodeJsonObject.put("skuId", productCodeList.get(position).skuId);
							neweProductCodeJsonObject.put("skuAmount", productCodeList.get(position).skuAmount);
							neweProductCodeJsonObject.put("code", productCodeList.get(position).code);
							newProductCodeListJsonArray.put(neweProductCodeJsonObject);
						}
						// Storing "" rather than "[]" makes buildPayRequest fall back to
						// bundleParams, because it tests with AppUtils.isEmpty.
						if (newProductCodeListJsonArray.length() > 0) {
							currentProduct.selectedProductCodes = newProductCodeListJsonArray.toString();
						} else {
							currentProduct.selectedProductCodes = "";
						}
						productList.get(currentProductIndex).selectedProductCodes = currentProduct.selectedProductCodes;
					} catch (JSONException e) {
						// If bundleParams cannot be parsed, selectedProductCodes keeps its old
						// value, but the price card and QR code below still refresh.
						Logger2.printStack(e);
					}
					// Both read currentProduct.payBundleList, so the newly selected bundle price
					// appears in the card total and in the QR order.
					refreshPriceCard();
					refreshQrcode();
				}
				
				@Override
				public void onModelUpdated(BundleModel model) {
					currentProduct.bundle = model;
					productList.get(currentProductIndex).bundle = model;
				}
				
				@Override
				public void onBundleClick() {
					// A bundle tap asks the host to reload the page data rather than only
					// redrawing locally.
					delayedRefresh();
				}
			});
			bundleView.setData(currentProduct.bundle, currentProduct.topGiftList, currentProduct.payBundleList, currentProduct.freeGift);
		} else {
			bundleView.clearBundleList();
			bundleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every refreshPage. Each run builds a fresh PlanListAdapter from the current
	 * payParams and payData, so the option list always reflects the latest data. The listener has
	 * no overrides, so taps on options cause no callbacks here.
	 */
	private void initOptionRecycler() {
		optionRecycler = rootView.findViewById(VipIds.option_list);
		optionAdapter = new PlanListAdapter();
		optionRecycler.setAdapter(optionAdapter);
		optionAdapter.init(activity, payParams, payData);
		optionAdapter.buildItems();
		optionAdapter.setListener(new PlanListAdapter.Listener() {
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		optionRecycler.setVisibility(View.VISIBLE);
		optionRecycler.setLayoutManager(layoutManager);
	}
	
	/**
	 * Shows the coupon picker for the given list of coupon parameter maps. The loading callbacks
	 * drive the host fragment's progress indicator.
	 */
	private void showCouponFloat(List<Map> couponMapList, String productCode, String couponCode) {
		if(couponFloatView != null) {
			couponFloatView.setListener(new VipCouponFloatView.FloatViewListener() {
				@Override
				public void onLoadStart() {
					if(activityListener != null) {
						activityListener.showProgress();
					}
				}
				
				@Override
				public void onLoadFinished() {
					if(activityListener != null) {
						activityListener.dismissLoading();
					}
				}

				@Override
				public void onCouponSelected(String couponCode, int couponFee) {
					// A picked coupon is applied only with a positive fee, a callback set and a
					// coupon object on the product. The code, fee and a "-¥" tip built by
					// PriceFormatter are written into it, and refreshPage then redraws the price
					// and QR code with the discount.
					if (pageCallback != null
						&& couponFee > 0
						&& currentProduct != null
						&& currentProduct.coupon != null) {
						currentProduct.coupon.couponCode = couponCode;
						currentProduct.coupon.couponFee = couponFee;
						currentProduct.coupon.tips = "-¥" + PriceFormatter.format(couponFee);
						refreshPage();
					}
				}
			});
			// currentProduct is dereferenced here, so callers must have a current product. payMode
			// 1 is the QR code mode, which changes the float's bottom margin.
			couponFloatView.setBottomMargin(currentProduct.payMode == 1);
			couponFloatView.show(couponMapList, couponCode, productCode, payData != null ? payData.requestId : "");
		}
	}
	
	/**
	 * Shows the countdown login dialog at most once for this payData, guarded by
	 * switchModel.isShowLoginDialog. showQuickLoginDialog shares the same flag.
	 */
	private void showLoginDialog(String defaultLoginStr, int loginResultType) {
		if (payData.switchModel.isShowLoginDialog) {
			return;
		}
		payData.switchModel.isShowLoginDialog = true;
		VipDialogs.showCountdownDialog(activity, defaultLoginStr, loginResultType);
	}

	/**
	 * Runs on every refreshPage and picks the dialog from payData.loginResultType. Type 3 shows
	 * the countdown login dialog, but only with a non-empty defaultLoginStr. Type 2 shows the
	 * quick login dialog. Type 1 and every other value go to the red envelope. The shared
	 * once-flags keep repeated refreshes from reopening dialogs.
	 */
	private void handleLoginResult() {
		int loginResultType = payData.loginResultType;
		if (redEnvelopeHelper != null) {
			redEnvelopeHelper.dismissDialog();
		}
		if (loginResultType == 3) {
			if (!AppUtils.isEmpty(payData.defaultLoginStr)) {
				showLoginDialog(payData.defaultLoginStr, loginResultType);
			}
		} else if (loginResultType == 2) {
			showQuickLoginDialog(loginResultType);
		}  else if (loginResultType == 1) {
			showRedEnvelope(loginResultType);
		} else {
			showRedEnvelope(loginResultType);
		}
	}
	/**
	 * Shown only when the current price is below the original price, so the dialog only appears
	 * when there is a discount. It uses the product title as its text.
	 */
	private void showQuickLoginDialog(int loginResultType) {
		if (currentProduct == null
			|| currentProduct.price >= currentProduct.originalPrice) {
			return;
		}
		if (payData.switchModel.isShowLoginDialog) {
			return;
		}
		
		payData.switchModel.isShowLoginDialog = true;
		VipDialogs.showCountdownDialog(activity, currentProduct.title, loginResultType);
	}
	
	/**
	 * Re-syncs every section from currentProduct, and the order matters. refreshPayTypes runs
	 * early because applyPayType sets selectedPayType and isSpecialPayType, which the coupon,
	 * bundle, QR code, cashier params and price card read afterward. syncQuickPayFlag may start
	 * pay() once the page is in step. schedulePriceCardCheck is posted last, so it measures the
	 * final layout.
	 */
	private void refreshPage() {
		updateBottomMargin();
		refreshPayTypes();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
		refreshAutoRenew();
		refreshProductTitle();
		refreshCoupon();
		updateBundleView();
		initQrcodeButtonBounds();
		refreshQrcode();
		updateCashierParams();
		syncQuickPayFlag();
		handleLoginResult();
		refreshPriceCard();
		refreshProductDetail();
		initOptionRecycler();
		schedulePriceCardCheck();
	}
	private void refreshPayTypes() {
		if (currentProduct == null || payTypesView == null) {
			return;
		}
		// payMode 1 shows the qrcode instead of the pay type list
		if (currentProduct.payMode != 1) {
			payTypesView.setVisibility(View.VISIBLE);
			// The expand entry, which switches to QR code mode, is offered only when
			// payData.morepaytype is "1".
			payTypesView.setShowExpand("1".equals(payData.morepaytype));
			List<PayType> payTypeList = currentProduct.payTypes;
			if(payTypeList != null) {
				String currentPayType = currentProduct.payType;
				// After a quick login started by pay() (logTag 1) succeeds, the pay type saved
				// then wins over the product default. It is cleared right away so it applies once.
				if (!AppUtils.isEmpty(payParams.payType)
					&& VipPayManager.logTag == 1 && UserInfoUtil.isLogin()) {
					currentPayType = payParams.payType;
					payParams.payType = "";
				}
				// setData chooses the selection; applyPayType copies it into selectedPayType,
				// currentProduct.payType and the price card.
				payTypesView.setData(payTypeList, currentPayType);
				if(payTypesView.getSelectedPayType() != null) {
					applyPayType(payTypesView.getSelectedPayType());
				}
				CasherPingback.showVipFeDirectPayment();
				CasherPingback.showVipFePayTypes(payTypeList);
				// Returns early so the hide below runs only for QR code mode or a product without
				// a pay type list.
				return;
			}
		}
		payTypesView.setVisibility(View.GONE);	
	}

	/**
	 * Updates the bottom price card. Price data, toggle listener and agreement tips are set only
	 * once a pay type is selected. The button text is chosen whenever payData.priceModel exists.
	 * The card is shown only outside QR code mode and when the product has pay types; otherwise it
	 * is hidden.
	 */
	private void refreshPriceCard() {
		if (currentProduct != null
			&& priceCard != null) {
			if (currentProduct.payMode != 1) {
				if (selectedPayType != null) {
					priceCard.setToggleListener(new VipDetailPriceCard.ToggleListener() {
						@Override
						public void onStateChanged() {
							if (upgradeListView != null) {
								upgradeListView.hide(true);
							}
						}

						@Override
						public void onDetailClick() {
							// A tap on the card's detail area starts a payment with an empty
							// product code, which buildPayRequest records as login state "1_1".
							pay("");
						}
					});
					priceCard.setPriceData(buildPriceInfo());
					priceCard.render();
					// The agreement model applies only when it has an agree title. Its addition
					// tips are replaced by the product's confirmDescFirst.
					if(payData.priceModel != null && !AppUtils.isEmpty(payData.priceModel.agreeTitle)) {
						priceModel = payData.priceModel;
						if(priceModel.additionModel != null) {
							priceModel.additionModel.tips = currentProduct.confirmDescFirst;
						}
						priceCard.bindPriceModel(priceModel);
					} else{
						priceCard.clearTips();
					}
				}
				String payButtonText = "";
				boolean showJump = false;
				if(payData.priceModel != null) {
					 // Later checks override earlier ones. Auto-renew "3" picks autoPayButtonText,
					 // sku type 5 or 6 picks pureSignPayButtonText, and a selected pay type "489"
					 // or "-1" with jump text wins over both. Only "489" sets the jump flag.
					 // Example: payAutoRenew "3", skuType "5" and pay type "489" give that pay
					 // type's jump text with showJump true.
					 payButtonText = "3".equals(currentProduct.payAutoRenew) ? payData.priceModel.autoPayButtonText : payData.priceModel.payButtonText;
					if("5".equals(currentProduct.skuType) || "6".equals(currentProduct.skuType)) {
						payButtonText = payData.priceModel.pureSignPayButtonText;
					}
					if(selectedPayType != null && !AppUtils.isEmpty(selectedPayType.jumpButtonText)) {
						if("489".equals(selectedPayType.payType)) {
							payButtonText = selectedPayType.jumpButtonText;
							showJump = true;
						} else if("-1".equals(selectedPayType.payType)) {
							payButtonText = selectedPayType.jumpButtonText;
						}
					}
				}
				priceCard.setTitle(payButtonText, showJump);
				
				if (currentProduct.payTypes != null && !currentProduct.payTypes.isEmpty()) {
					priceCard.setVisibility(View.VISIBLE);
					priceCard.getPromotionBar().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int[] payTypesLocation = new int[2];
							payTypesView.getLocationOnScreen(payTypesLocation);
							
							int[] priceCardLocation = new int[2];
							priceCard.getBackgroundView().getLocationOnScreen(priceCardLocation);
							// Scrolls so the bottom of the pay type list lands just above the
							// promotion bar. Example: list top 1900, card top 1600, list height
							// 400 and bar height 80 give a scroll of 620, which puts the list
							// bottom at 1680.
							int scrollOffset = payTypesLocation[1] - priceCardLocation[1] + payTypesView.getHeight() - v.getHeight() ;
							scrollView.smoothScrollBy(0, scrollOffset);
						}
					});
					return;
				}
			}
			// Reached for QR code mode or a product without pay types.
			priceCard.setVisibility(View.GONE);
		}
	}
	/**
	 * Inflates and binds the detail layout on each refresh when the product has a detail model;
	 * otherwise it hides the view.
	 */
	private void refreshProductDetail() {
		if (productDetailView == null) {
			return;
		}
		if(currentProduct != null && currentProduct.detailModel != null) {
			productDetailView.inflateLayout(currentProduct.detailModel);
			productDetailView.bindData(currentProduct.detailModel);
		} else {
			productDetailView.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets up the horizontal product strip with a centering layout manager and an adapter over
	 * productList. The listener turns adapter events into selection, reload, red envelope expiry
	 * and upgrade list actions.
	 */
	private void initProductList() {
		if(productListView == null) {
			return;
		}
		LinearLayoutManager products = new CenterLayoutManager(getContext());
		products.setOrientation(LinearLayoutManager.HORIZONTAL);
		productListView.setLayoutManager(products);
		productListView.setVisibility(View.VISIBLE);
		VipProductAdapter.ProductListener productListener = new VipProductAdapter.ProductListener() {
			@Override
			public void onItemSelected(ProductInfo product, int position) {
				// Order matters: selectProduct sets currentVipType before the theme is applied,
				// and refreshPage then redraws with the new product and theme.
				selectProduct(position, false);
				ThemeConfig.applyTheme(currentVipType);
				refreshPage();
				if (productListView != null) {
					productListView.smoothScrollToPosition(position);
				}
				CasherPingback.clickPackageShow(currentProduct.skuId);

				// The pad product code is kept only for a VIP user in QR code mode who is not
				// logged in; otherwise it is cleared.
				if (PayBaseInfoUtils.isVip() && currentProduct.payMode == 1
					 && !UserInfoUtil.isLogin()) {
					payParams.padProductCode = currentProduct.skuId;
				} else {
					payParams.padProductCode = "";
				}
			}
			
			@Override
			public void onRefresh() {
				if (payInProgress) {
					return;
				}
				delayedRefresh();
			}

			@Override
			public void onTimeUp() {
				// When the red envelope countdown ends, the selection state goes back to 0.
				// updateRedEnvelopeState does this for packets of show type 1 or 2 in all three
				// lists, and the current product and its slot are reset whatever their show type.
				if(productList == null || currentProduct == null) {
					return;
				}
				updateRedEnvelopeState(productList, 0);
				if (currentProduct.redPacket != null) {
					currentProduct.redPacket.selectState = 0;
				}
				if (productList.size() > currentProductIndex
					&& productList.get(currentProductIndex).redPacket != null) {
					productList.get(currentProductIndex).redPacket.selectState = 0;
				}
				updateRedEnvelopeState(payData.upgradeAutoProductList, 0);
				updateRedEnvelopeState(payData.upgradeProductList, 0);
			}

			@Override
			public void onCancelled() {
				if (upgradeListView != null) {
					upgradeListView.hide(true);
				}
			}

			@Override
			public void onItemAction(ProductInfo product, int position) {
				// Only products with a positive upgradeFlag open the upgrade list.
				if (product.upgradeFlag > 0) {
					showUpgradeList();
				}
			}
		};
		productAdapter = new VipProductAdapter(activity, productList, currentProductIndex, 
			payData.updrateProductType, payData.switchModel != null && payData.switchModel.bPackageNumber);
		productListView.setAdapter(productAdapter);
		productAdapter.setListener(productListener);
		// Posted so the scroll runs after the strip's first layout. Only a preselected index of 2
		// or more triggers it.
		productListView.post(new Runnable() {
			@Override
			public void run() {
				if(payData.selectProductIndex >= 2){
					productListView.scrollToPosition(payData.selectProductIndex);
				}
			}
		});
	}

	/**
	 * Always shows the title row. Its action scrolls the page to the plan options.
	 */
	private void refreshProductTitle() {
		if (productTitleView == null) {
			return;
		}
		productTitleView.setVisibility(View.VISIBLE);
		productTitleView.bindModel(payData.productTitleModel, new VipChangeProductTitleView.ActionListener2() {
			@Override
			public void onActionClick() {
				scrollToOptions();
			}
		});
	}

	/**
	 * Updates the QR code panel for the current product and selected pay type, and switches
	 * between QR code mode (payMode 1) and list mode. currentProduct is read for qrcodePayType
	 * before the null check below, so it must be set.
	 */
	private void refreshQrcode() {
		if (qrcodeView == null) {
			return;
		}
		qrcodeView.setPayInfo(buildPriceInfo());
		
		GPadPayTypeModel vipPayTypeModel = payData.padPayTypeModel;
		if (vipPayTypeModel == null) {
			// Falls back to an empty model when the data has none, so the consent and more-scene
			// flags can still be set.
			vipPayTypeModel = new GPadPayTypeModel();
		}
		vipPayTypeModel.mobileConsent = payData.switchModel.mobileConsent;
		vipPayTypeModel.isMoreSence = "1".equals(payData.morepaytype);
		qrcodeView.bindPayType(activity, currentProduct.qrcodePayType, vipPayTypeModel);

		qrcodeView.setPayParams(buildPayRequest(currentProduct, selectedPayType, "", ""), qosData);
		qrcodeView.setListener(new VipQrcodeView.QrPayListener() {
			@Override
			public void onPaySuccess(String orderCode) {
				if (pageCallback != null) {
					// A QR code payment reports success with pay type "378" and no product code.
					pageCallback.onQueryOrder(orderCode, "378", "", payParams.payChannel, currentPid, payParams.s2Param, payParams.s3Param, payParams.s4Param, payParams.rpage);
				}
			}
			
			@Override
			public void onPayModeChanged(int status) {
				// Any status other than 1 switches the product to list mode (payMode 2). The
				// button's visibility is captured before refreshPage changes it, and the scroll is
				// forced only if the button was visible.
				if (status != 1) {
					boolean isButtonVisible = qrcodeButton != null && qrcodeButton.getVisibility() == View.VISIBLE;
					currentProduct.payMode = 2;
					refreshPage();
					CasherPingback.clickVipFeTabDirect();
					scrollToQrcodeButton(isButtonVisible);
				}
			}
		});
		if(currentProduct != null && currentProduct.payMode == 1) {
			qrcodeView.show2();
			// padPayMode 1 or 2 records in payParams which mode the page is in. List mode also
			// clears the pad product code and resets the button.
			payParams.padPayMode = 1;
			qrcodeLayout.setVisibility(View.VISIBLE);
		} else {
			qrcodeView.hide();
			payParams.padPayMode = 2;
			payParams.padProductCode = "";
			qrcodeButton.reset();
			qrcodeLayout.setVisibility(View.GONE);
		}
		qrcodeButton.refreshState(qrcodeView, currentProduct != null && currentProduct.redPacket != null ? currentProduct.redPacket.tips : "");
	}

	/**
	 * Shows the red envelope dialog for the current product, at most once per payData, and never
	 * for the special pay type. The callbacks mark the envelope as claimed, update expiry times or
	 * ask for a reload.
	 */
	private void showRedEnvelope(int loginResultType) {
		if(payData.switchModel.showRedEnvelopeFloatOnce == true
			|| currentProduct.isSpecialPayType) {
			return;
		}
		if(redEnvelopeHelper == null) {
			redEnvelopeHelper = new VipRedPacketDialog(this.activity, getContext(), this.rootView);
		}
		redEnvelopeHelper.show(currentProduct, currentProduct.redPacket, loginResultType, new VipRedPacketDialog.DialogCallback() {
			@Override
			public void onComplete() {
				// Claiming sets state 2 on every show-type 1 or 2 packet in the three lists, and
				// on the current product and its slot. The envelope deduction then appears in the
				// price card and QR order.
				payData.switchModel.showRedEnvelopeFloatOnce = true;
				updateRedEnvelopeState(productList, 2);
				updateRedEnvelopeState(payData.upgradeProductList, 2);
				updateRedEnvelopeState(payData.upgradeAutoProductList, 2);
				currentProduct.redPacket.selectState = 2;
				productList.get(currentProductIndex).redPacket.selectState = 2;
				notifyProductAdapterSelect();
				refreshPriceCard();
				refreshQrcode();
			}

			@Override
			public void onSuccess(Map<String, Long> map) {
				// The map is keyed by red packet code. When the current product's code has a valid
				// time, it is stored, expired is set to 0, and the dialog is shown again for it.
				// Other products in the list get the same update, but are not shown.
				if (currentProduct.redPacket != null && map.containsKey(currentProduct.redPacket.code)
					&& map.get(currentProduct.redPacket.code) != null) {
					currentProduct.redPacket.validTime = map.get(currentProduct.redPacket.code);
					currentProduct.redPacket.expired = 0;
					showRedEnvelope(loginResultType);
				}
				for (int i = 0; i < productList.size(); i++) {
					ProductInfo product = productList.get(i);
					if (product != null && product.redPacket != null
						&& map.get(product.redPacket.code) != null) {
						productList.get(i).redPacket.validTime = map.get(product.redPacket.code);
						productList.get(i).redPacket.expired = 0;
					}
				}
			}

			@Override
			public void onError(int type) {
				// The error type is kept in payParams. Type 0 for a non-special product with
				// sub-items stops here; every other case asks the host to reload.
				payParams.redPacketState = type;
				if (type == 0
					&& currentProduct != null && currentProduct.hasSubItems() && !currentProduct.isSpecialPayType) {
					return;
				}
				delayedRefresh();
			}
		});
	}

	/**
	 * Adds the paid add-on answer to the product's orderExt JSON. Status 1 with an activity id
	 * adds agreePaidAddOn "1" and the id, and status 2 adds "0". Example: orderExt {"k":1} with
	 * status 2 gives {"k":1,"agreePaidAddOn":"0"}. Unparsable orderExt is returned as is, and when
	 * nothing was added to an empty object, orderExt is returned unchanged.
	 */
	private String buildPayExtraJson(ProductInfo currentProduct, OrderInfo orderInfo) {
		if (currentProduct == null || orderInfo == null) {
			return null;
		}
		JSONObject extraJson;
		if (!TextUtils.isEmpty(currentProduct.orderExt)) {
			try {
				extraJson = new JSONObject(currentProduct.orderExt);
			} catch (JSONException e) {
				Logger2.logError("PayBundle", "err:", e);
				return currentProduct.orderExt;
			}
		} else {
			extraJson = new JSONObject();
		}
		try {
			if (orderInfo.addOnStatus == 1 && !TextUtils.isEmpty(orderInfo.addOnActId)) {
				extraJson.put("agreePaidAddOn", "1");
				extraJson.put("paidAddOnActId", orderInfo.addOnActId);
			} else if (orderInfo.addOnStatus == 2) {
				extraJson.put("agreePaidAddOn", "0");
			}
		} catch (JSONException e) {
			Logger2.logError("PayBundle", "err:", e);
		}
		if (extraJson.length() == 0) {
			return currentProduct.orderExt;
		}
		return extraJson.toString();
	}
	
	/**
	 * Binds the scrolling top view and, if present, the floating copy that the scroll listener
	 * shows, with identical listeners. The floating copy starts invisible and the scroll position
	 * is reset to 0. A tab pick rewrites payParams for the new tab and asks the host to switch.
	 */
	private void initTopViews() {
		if (topView == null) {
			return;
		}
		if (fixedTopView != null) {
			AppUtils.invisibleViews(fixedTopView);
			scrollView.stopScrollThenScrollTo(0, 0);
			fixedTopView.bind(payData.userModel, payParams, title, payData.productTitleModel != null);
			fixedTopView.setListener(new VipTopView.TopViewListener() {
				@Override
				public void onTipClick(BannerModel bannerModel) {
					handleCashierAction(bannerModel);
				}
				
				@Override
				public void onLoginClick() {
					// Clears the auto-renew check before login, so checkAutoRenew decides again
					// afterward.
					payParams.autoRenewChecked = "";
				}
				
				@Override
				public void onRechargeClick() {
					if (pageCallback != null) {
						pageCallback.onBackClick();
					}
				}
				
				@Override
				public void onTabSelected(VipTab vipTab, int position) {
					// Clearing amount and auto-renew and calling resetSelection drops the old
					// tab's choice, so the host loads the new tab without a carried-over product.
					// requestFrom "1" is also set by delayedRefresh.
					payParams.pid = vipTab.pid;
					payParams.isAllVip = vipTab.isMoreVip;
					payParams.requestFrom = "1";
					payParams.vipType = vipTab.vipType;
					payParams.amount = "";
					payParams.vipAutoRenew = "";
					payParams.designatedVipType = vipTab.vipType;
					payParams.resetSelection();
					if (pageCallback != null) {
						pageCallback.onSwitchTab(payParams, title);
					}
				}
				
				@Override
				public void onCloseClick() {
					if (pageCallback != null) {
						pageCallback.onMoreClick();
					}
				}
			});
		}
		topView.setVisibility(View.VISIBLE);
		topView.bind(payData.userModel, payParams, title, payData.productTitleModel != null);
		topView.setListener(new VipTopView.TopViewListener() {
			@Override
			public void onTipClick(BannerModel bannerModel) {
				handleCashierAction(bannerModel);
			}
			
			@Override
			public void onLoginClick() {
				payParams.autoRenewChecked = "";
			}
			
			@Override
			public void onRechargeClick() {
				if (pageCallback != null) {
					pageCallback.onBackClick();
				}
			}
			
			@Override
			public void onTabSelected(VipTab vipTab, int position) {
				payParams.pid = vipTab.pid;
				payParams.isAllVip = vipTab.isMoreVip;
				payParams.requestFrom = "1";
				payParams.vipType = vipTab.vipType;
				payParams.amount = "";
				payParams.vipAutoRenew = "";
				payParams.designatedVipType = vipTab.vipType;
				payParams.resetSelection();
				if (pageCallback != null) {
					pageCallback.onSwitchTab(payParams, title);
				}
			}
			
			@Override
			public void onCloseClick() {
				if (pageCallback != null) {
					pageCallback.onMoreClick();
				}
			}
		});
	}

	/**
	 * Binds the auto-renew tips and keeps them on the chosen side of the bundle section. The
	 * special pay type uses its fixed tips, and the dialog text is passed only for auto-renew "3".
	 * currentProduct is dereferenced, so it must be set.
	 */
	private void refreshAutoRenew() {
		if (autoRenewView == null || payData == null) {
			return;
		}
		String dutTips = currentProduct.autoRenewTip;
        if (currentProduct.isSpecialPayType) {
        	dutTips = currentProduct.fixedAutoRenewTip;
        }
        
		autoRenewView.bind(dutTips, "3".equals(currentProduct.payAutoRenew) ? payData.autoRenewDialogStr : "");
		if (autoRenewView == null || bundleView == null) {
			return;
		}
		ViewGroup parentGroup = (ViewGroup) autoRenewView.getParent();
		if (parentGroup == null) {
			return;
		}
		int autoRenewIndex = parentGroup.indexOfChild(autoRenewView);
		int bundleIndex = parentGroup.indexOfChild(bundleView);
		// Example with isDutTipsTop: auto-renew at index 4 and bundle at 2 means auto-renew is
		// removed and added back at 2, which pushes the bundle to 3. When the flag is off and
		// auto-renew comes first, it is re-added at the bundle's old index plus one.
		if (payData.switchModel.isDutTipsTop) {
			if (autoRenewIndex > bundleIndex) {
				parentGroup.removeView(autoRenewView);
				parentGroup.addView(autoRenewView, bundleIndex);
			}
		} else {
			if (autoRenewIndex < bundleIndex) {
				parentGroup.removeView(autoRenewView);
				parentGroup.addView(autoRenewView, bundleIndex + 1);
			}
		}
	}

	/**
	 * Opens the upgrade product sheet. Upgrade types 2 and 4 use the auto-renew upgrade list, 3
	 * and 5 use the plain upgrade list, and any other type does nothing. The listener maps picks
	 * and type switches back onto the page selection.
	 */
	private void showUpgradeList() {
		List<ProductInfo> productInfos = null;
		if (2 == payData.updrateProductType
			|| 4 == payData.updrateProductType) {
			productInfos = payData.upgradeAutoProductList;
		} else if (3 == payData.updrateProductType
			|| 5 == payData.updrateProductType) {
			productInfos = payData.upgradeProductList;
		} else {
			return;
		}
		List<ProductInfo> upgradeAutoProductInfos = payData.upgradeAutoProductList;
		// Both titles come from the first entry of each list. A null or empty list gives an empty
		// title.
		String autoRenewProductTitle = upgradeAutoProductInfos != null && !upgradeAutoProductInfos.isEmpty() && upgradeAutoProductInfos.get(0) != null ? payData.upgradeAutoProductList.get(0).autoRenewTip : "";
		List<ProductInfo> upgradeProductInfos = payData.upgradeProductList;
		String upgradeProductTitle = upgradeProductInfos != null && !upgradeProductInfos.isEmpty() && upgradeProductInfos.get(0) != null ? payData.upgradeProductList.get(0).autoRenewTip : "";
		upgradeListView.setData(autoRenewProductTitle, upgradeProductTitle, 
			currentProduct.vipType, productInfos, payData.updrateProductType);
		upgradeListView.setVisibility(View.VISIBLE);
		// Button visibility is updated first, because the sheet's bottom margin depends on whether
		// the button is visible now.
		if (qrcodeButton != null) {
			qrcodeButton.updateVisibility(qrcodeView);
		}
        upgradeListView.setBottomMargin(currentProduct.payMode == 1, 
			qrcodeButton.isVisibleNow());
		upgradeListView.show();
		upgradeListView.setListener(new UpgradeProductListView.ProductListListener(){
			@Override
			public void onProductSelected(int index) {
				// Passes true, so the picked upgrade product replaces the current slot instead of
				// changing the strip index.
				selectProduct(index, true);
				notifyProductAdapterUpdate();
				refreshPage();
				if (PayBaseInfoUtils.isVip()) {
					upgradeListView.setBottomMargin(currentProduct.payMode == 1, 
						qrcodeButton.isVisibleNow());
				}
			}

			@Override
			public void onTypeSwitched(int upgradeType) {
				// After the type changes, the current product is reloaded from the stored index of
				// the other list, and the sheet is rebuilt with that list.
				payData.updrateProductType = upgradeType;
				loadProductList(true);
				notifyProductAdapterUpdate();
				refreshPage();
				showUpgradeList();
			}

			@Override
			public void onClose() {
				if (productAdapter != null) {
					// Restores the strip adapter to the current productList when the sheet closes.
					productAdapter.setItems(productList);
				}
			}
		});
	}

	/**
	 * Marks isSelected true only at the stored index of the list in use and false elsewhere.
	 * Example: selectProductIndex 1 over three products gives false, true, false. For upgrades,
	 * types outside 2 to 5 leave the flags unchanged.
	 */
	private void updateProductSelection(boolean isUpgrade) {
		int flag;
		if (isUpgrade) {
			flag = payData.updrateProductType;
			if (2 == flag
				|| 4 == flag) {
				for (int i = 0; i < payData.upgradeAutoProductList.size(); i++) {
					payData.upgradeAutoProductList.get(i).isSelected = i == payData.selectUpgrateAutoProuctIndex;
				}
			} else if (3 == flag
				|| 5 == flag) {
				for (int i = 0; i < payData.upgradeProductList.size(); i++) {
					payData.upgradeProductList.get(i).isSelected = i == payData.selectUpgrateProuctIndex;
				}
			}
		} else  {
			if (payData.productList != null) {
				for (int i = 0; i < payData.productList.size(); i++) {
					payData.productList.get(i).isSelected = i == payData.selectProductIndex;
				}
			}
		}
	}
	
	/**
	 * Opens bank card binding with the price card's discount amount as text, or "" without a card.
	 * On success, the returned aid is used to bind cards into the pay type list.
	 */
	private void showCardBindDialog(String tvId, String vipID) {
		PaymentHelper.openBankCardBinding(getContext(),
				priceCard != null ? "" + priceCard.getDiscountAmount() : "",
				tvId, vipID, new ActionCallback() {
					@Override
					public void onSuccess(Object obj) {
						refreshPayTypeList(currentProduct, (String) obj, true);
					}
				});
	}
	/**
	 * logTag 1 means pay() started a quick login. Once the user is logged in, the flag becomes 2
	 * and payment resumes with a product code that marks the quick-pay resume. pay() then sets the
	 * flag back to 0. In every other case it is set to 0 here.
	 */
	private void syncQuickPayFlag() {
		if (VipPayManager.logTag == 1
			&& UserInfoUtil.isLogin()) {
			VipPayManager.logTag = 2;
			pay(selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay_dopay" : "");
		} else {
			VipPayManager.logTag = 0;
		}
	}
	/**
	 * A coupon can only be changed when logged in and verified; otherwise the login action (1) or
	 * verification opens instead.
	 */
	private void showCouponDialog() {
		if(!UserInfoUtil.isLogin()){
			ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
			return;
		}
		if(UserInfoUtil.needVerify()){
			PlatformActions.openVerify();
			return;
		}
		// Builds one copied parameter map per product that has coupon parameters, marked
		// "selected" "true" only for the product with the current productId. productId is compared
		// with equals, so every such product needs one.
		if (currentProduct != null 
			&& currentProduct.coupon !=  null
			&& productList != null && !productList.isEmpty()) {
			List<Map> couponMapList = new ArrayList<Map>();
			for(ProductInfo info : productList) {
				if (info != null && info.coupon != null && info.coupon.paramMap != null) {
					Map selMap = new HashMap<String, String>();
					selMap.putAll(info.coupon.paramMap);
					if(info.productId.equals(currentProduct.productId)) {
						selMap.put("selected", "true");
					} else {
						selMap.put("selected", "false");
					}
					couponMapList.add(selMap);
				}
			}
			showCouponFloat(couponMapList, currentProduct.skuId, currentProduct.coupon.couponCode);
		}
	}
	
	/**
	 * Returns the JSON product code list for an order that includes the add-on sku chosen in the
	 * pre-pay dialog. With no picked sku, or none matching in payBundleList, bundleParams is
	 * returned unchanged. Example: empty bundleParams with picked sku "s1" found gives a
	 * one-element array built from that bundle's four fields.
	 */
	private String buildSkuJson(ProductInfo currentProduct, String pickedSkuId) {
		String baseJson = currentProduct.bundleParams;
		if (TextUtils.isEmpty(pickedSkuId)) {
			return baseJson;
		}
		
		PayBundleModel selected = null;
		if (currentProduct.payBundleList != null && !currentProduct.payBundleList.isEmpty()) {
			for (int i = 0, len = currentProduct.payBundleList.size(); i < len; ++i) {
				PayBundleModel item = currentProduct.payBundleList.get(i);
				if (item != null && TextUtils.equals(item.skuId, pickedSkuId)) {
					selected = item;
					break;
				}
			}
		}
		if (selected == null) {
			return baseJson;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("productCode", selected.productCode);
			object.put("skuId", selected.skuId);
			object.put("skuAmount", selected.skuAmount);
			object.put("code", selected.code);
			JSONArray skuArray = new JSONArray();
			if (!AppUtils.isEmpty(currentProduct.bundleParams)) {
				skuArray = new JSONArray(currentProduct.bundleParams);
			}
			skuArray.put(object);
			return skuArray.toString();
		} catch (JSONException e) {
			// Debug builds fail loudly on bad JSON; release builds fall back to bundleParams.
			if (DebugConfig.isDebug) {
				throw new RuntimeException(e);
			}
			return baseJson;
		}
	}
	
	/**
	 * urlType 4 opens the banner's redirect URL through action 6. urlType 24 points payParams at
	 * the banner's product and vip type and reloads. Any other type, or a null banner, does
	 * nothing.
	 */
	private void handleCashierAction(BannerModel bannerModel) {
		if (bannerModel == null) {
			return;
		}
		if (bannerModel.urlType == 4) {
			ActionData data = new ActionData();
			data.url = bannerModel.redirectUrl;
			ActionDispatcher.dispatch(getContext(), 6, data);
		} else if (bannerModel.urlType == 24) {
			payParams.requestFrom = bannerModel.pelteTroType;
			payParams.pid = bannerModel.pid;
			payParams.skuId = bannerModel.skuId;
			payParams.designatedVipType = bannerModel.targetVipType;
			delayedRefresh();
		}
	}
	
	/**
	 * Sets payParams.autoRenewChecked only when the platform has not already recorded an
	 * auto-renew check. An openAutoRenewWindow of "1" is used once: it is cleared, the check is
	 * set to "1" and action 11 is dispatched. An already opened auto-renew clears the check before
	 * dispatching. Otherwise a dialog sets "1" on confirm and "" on cancel.
	 */
	private void checkAutoRenew() {
		if (!PlatformInfo.isAutoRenewChecked()) {
			if("1".equals(payParams.openAutoRenewWindow)){
				payParams.openAutoRenewWindow = "";
				payParams.autoRenewChecked = "1";
				ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams.rpage));
			}else if (payParams.autoRenewOpened) {
				payParams.autoRenewChecked = "";
				ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams.rpage));
			} else {
				VipDialogs.showSimpleDialog(activity, new ActionCallback() {
					@Override
					public void onFailure(Object obj) {
						payParams.autoRenewChecked = "";
					}
					
					@Override
					public void onSuccess(Object obj) {
						payParams.autoRenewChecked = "1";
					}
				});
			}
		} else {
			payParams.autoRenewChecked = "";
		}
	}
	
	private void resetPriceCard() {
		if(priceCard != null) {
			priceCard.resetBackground();
		}
	}
	
	/**
	 * Reloads the pay type list with the product's default pay type selected. When usePayTypes is
	 * true, bank cards for the aid are bound first, and a failed bind leaves the list as it was.
	 */
	private void refreshPayTypeList(ProductInfo productInfo, String aid, boolean usePayTypes) {
		if (productInfo == null || payTypesView == null) {
			return;
		}
		List<PayType> payTypeList = productInfo.payTypes;
		if (payTypeList == null || (usePayTypes && !PayTypeBinder.bindBankCards(payTypeList, aid))) {
			return;
		}
		payTypesView.setData(payTypeList, String.valueOf(productInfo.defaultPayType));
		if (payTypesView.getSelectedPayType() != null) {
			applyPayType(payTypesView.getSelectedPayType());
		}
	}

	/**
	 * Cancels any pending check before posting a new one, so a burst of scroll events leaves only
	 * one check waiting for the next layout pass.
	 */
	private void schedulePriceCardCheck() {
		if(priceCard != null && payTypesView != null && payTypesView.getVisibility() == View.VISIBLE){
			payTypesView.removeCallbacks(scrollCheckRunnable);
			payTypesView.post(scrollCheckRunnable);
	 	}
	}
	
	/**
	 * Only packets of show type 1 or 2 get the new state; others keep theirs. The list parameter
	 * shadows the productList field.
	 */
	private void updateRedEnvelopeState(List<ProductInfo> productList, int state) {
		if(productList == null || productList.isEmpty()) {
			return;
		}
		for (int i = 0; i < productList.size(); ++i) {
			ProductInfo productInfo = productList.get(i);
			if (productInfo != null && productInfo.redPacket != null) {
				if (productInfo.redPacket.showType == 2
					|| productInfo.redPacket.showType == 1) {
					productList.get(i).redPacket.selectState = state;
					productList.get(i).redPacket.selectState = state;
				}
			}
		}
	}

	/**
	 * Leaves space under the scroll view for the bottom price card: 79 dp with the standard font
	 * size, 85 dp otherwise. The margin is 0 in QR code mode or while the more-vip view is
	 * visible, because the card is not shown then.
	 */
	private void updateBottomMargin() {
		int bottomMargin = VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD
				? AppUtils.dpToPx(getContext(), 79f) : AppUtils.dpToPx(getContext(), 85f);
		if (currentProduct != null && currentProduct.payMode == 1) {
			bottomMargin = 0;
		}
		if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
			bottomMargin = 0;
		}
		if (scrollView == null) {
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		// Skips setLayoutParams when the value is unchanged, so refreshPage does not request a
		// layout pass each time.
		if (params.bottomMargin == bottomMargin) {
			return;
		}
		params.bottomMargin = bottomMargin;
		scrollView.setLayoutParams(params);
	}
	
	public VipGoldPage(Context context) {
		super(context);
	}
	
	public VipGoldPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VipGoldPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Inflates the page layout into this view, looks up every section, wires the pay type list,
	 * and attaches the scroll listener that drives the floating top bar, the promotion check and
	 * the QR code button. A remote switch value of "1" forces inflation even when rootView already
	 * exists.
	 */
	public void initViews() {
		if (rootView == null 
			|| TextUtils.equals(PlatformActions.getSwitchValue("m_qiyi_android_tech", "vip_c_tab_view_init"), "1")) {
			rootView = LayoutInflater.from(getContext()).inflate(VipLayouts.vip_gold_page, this);
		}
		scrollView = rootView.findViewById(VipIds.scroll_view);
		
		topView = rootView.findViewById(VipIds.top_view);
		fixedTopView = rootView.findViewById(VipIds.top_view_fixed);
		moreView = rootView.findViewById(VipIds.more_view);
		couponFloatView = rootView.findViewById(VipIds.coupon_float);
		priceCard = rootView.findViewById(VipIds.price_card);
		upgradeListView = rootView.findViewById(VipIds.upgrade_list);
		productTitleView = rootView.findViewById(VipIds.product_title);
		productListView = rootView.findViewById(VipIds.product_list);
		autoRenewView = rootView.findViewById(VipIds.auto_renew);
		bundleView = rootView.findViewById(VipIds.bundle_view);
		couponView = rootView.findViewById(VipIds.coupon_view);
		payTypesView = rootView.findViewById(VipIds.pay_types);
		qrcodeView = rootView.findViewById(VipIds.qrcode_view);
		qrcodeButton = rootView.findViewById(VipIds.qrcode_button);
		qrcodeLayout = rootView.findViewById(VipIds.qrcode_layout);

		initPayTypesView();
		
		productDetailView = rootView.findViewById(VipIds.product_detail);

		if (fixedTopView != null) {
			if (scrollListener == null) {
				scrollListener = new VipNestedScrollView.OnScrollChangeListener() {
					@Override
					public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
											   int oldScrollX, int oldScrollY) {
						// The floating bar takes its position from topView at this scroll offset.
						// The promotion check and QR code button state depend on scroll position
						// too, so all three update here.
						fixedTopView.adjustForScroll(VipGoldPage.this, topView, scrollY);
						schedulePriceCardCheck();
						if (qrcodeButton != null) {
							qrcodeButton.updateVisibility(qrcodeView);
						}
					}
				};
			}
			fixedTopView.setTabFloating(true);
			scrollView.setOnScrollChangeListener(scrollListener);
		}
	}

	/**
	 * Connects the pay type list to this page. A tap applies the pay type at once and always
	 * allows the selection. For VIP users, it is also saved in payParams. Selection completion
	 * redraws the page, and the expand entry switches the product to QR code mode.
	 */
	private void initPayTypesView() {
		payTypeAdapter = new VipPayTypeAdapter();
		payTypesView.setFactory(payTypeAdapter);
		payTypeAdapter.setBindCardListener(new VipPayTypeAdapter.BindCardListener() {
			@Override
			public void onBindCardSelected(BindCardPayType payType, int position) {
				refreshPayTypeList(currentProduct, "", false);
			}

			@Override
			public void onBindCardOperation(String tvId, String vipID) {
				showCardBindDialog(tvId, vipID);
			}
		});
		payTypesView.setListener(new PayTypesView.PayTypeListener() {
			@Override
			public boolean isSelectable(PayType payType, int position) {
				applyPayType(payType);
				if (PayBaseInfoUtils.isVip()) {
					payParams.payType = payType.payType;
				}
				CasherPingback.clickVipFePayment(payType.payType);
				return true;
			}

			@Override
			public void onSelected(PayType payType, boolean changed) {
				refreshPage();
			}

			@Override
			public void onExpandClicked() {
				// payMode 1 is the QR code mode. After refreshPage shows the panel, the scroll is
				// forced because the button may not be visible yet.
				currentProduct.payMode = 1;
				refreshPage();
				CasherPingback.clickVipFeTabScan();
				CasherPingback.showVipFeScan();
				scrollToQrcodeButton(false);
			}
		});
	}

	/**
	 * Gives the host the current order and product on every refreshPage. buildPayRequest clears
	 * payParams.quickLogin and loginForPay and resets PayState, so this call uses up those
	 * one-shot values.
	 */
	private void updateCashierParams() {
		if (pageCallback != null) {
			OrderInfo orderInfo = buildPayRequest(currentProduct, selectedPayType, "", "");
			pageCallback.onProductChanged(orderInfo, makePrices, payData.needSendRedPacket, payData.self_e, currentProduct,
				payData.needSendGift, payData.redPacketRetainSkuIds, payData.giftRetainSkuIds);
		}
	}

	public void releaseQrcode() {
		if (qrcodeView != null) {
			qrcodeView.stopAllTimers();
		}
	}

	/**
	 * Asks the host to reload page data after 500 ms on the main thread. The request is dropped if
	 * the activity is gone or finishing by then. Each call posts its own delayed task, so two
	 * calls give two reloads. Without payParams or a callback, it does nothing.
	 */
	private void delayedRefresh() {
		if (payParams == null 
			|| pageCallback == null) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity != null
					&& !activity.isFinishing()) {
					payParams.requestFrom = "1";
					pageCallback.onRefresh(payParams);
				}
			}
		}, 500);
	}
	private void applyBackground() {
		// Uses the accent colour that ThemeConfig.applyTheme set for the current vip type, so show
		// applies the theme first.
		rootView.setBackgroundColor(ThemeConfig.accentColor);
	}
	
	private void notifyProductAdapterSelect() {
		if (productAdapter != null) {
			productAdapter.updateItems(productList);
		}
	}

	private void notifyProductAdapterUpdate() {
		if (productAdapter != null) {
			productAdapter.setItems(productList);
		}
	}
	
	/**
	 * Handles the result of a mini program payment for a user who is not logged in. payFrom is the
	 * pay type plus "MINI", or just "MINI" without a pay type. Without a path, or 500 ms after the
	 * mini program fails to open, the login action and a login toast are shown if the user is
	 * still logged out. On success, a known order code is queried; otherwise the page reloads.
	 */
	private void payWithMiniProgram(final String productCode,
									final String miniPayPath,
									final String orderCode) {
		final String payFrom = (selectedPayType != null ? selectedPayType.payType : "") + "MINI";
		if (!AppUtils.isEmpty(miniPayPath)) {
			PlatformActions.openMiniProgram(miniPayPath, new ActionCallback() {
				@Override
				public void onFailure(Object obj) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (activity != null
								&& !activity.isFinishing()
								&& !UserInfoUtil.isLogin()) {
								ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
								PayToast.show(getContext(),
									getContext().getString(CashierStrings.login_tip));
							}
						}
					}, 500);
				}

				@Override
				public void onSuccess(Object obj) {
					if (!AppUtils.isEmpty(orderCode)) {
						if (pageCallback != null
							&& selectedPayType != null) {
							pageCallback.onQueryOrder(orderCode, payFrom, productCode, payParams.payChannel, currentPid, payParams.s2Param, payParams.s3Param, payParams.s4Param, payParams.rpage);
						}
					} else {
						delayedRefresh();
					}
				}
			});
		} else {
			if (activity != null
				&& !activity.isFinishing()
				&& !UserInfoUtil.isLogin()) {
				ActionDispatcher.dispatch(activity, 1,
					new ActionData("", payParams != null ? payParams.rpage : ""));
				PayToast.show(getContext(),
					getContext().getString(CashierStrings.login_tip));
			}
		}
	}

	/**
	 * Scrolls to the first plan option of type 2. Example: list top 1200 and the item's top 300
	 * give a target of 1500. If that item is at position 0, has no laid-out holder or is absent,
	 * only the list top is used.
	 */
	private void scrollToOptions() {
		if (optionRecycler == null) {
			return;
		}
		int offset = optionRecycler.getTop();
		RecyclerView.Adapter adapter = optionRecycler.getAdapter();
		if (adapter instanceof PlanListAdapter) {
			int index = ((PlanListAdapter) adapter).findPositionByType(2);
			if (index > 0) {
				RecyclerView.ViewHolder holder = optionRecycler.findViewHolderForAdapterPosition(index);
				if (holder != null) {
					offset += holder.itemView.getTop();
				}
			}
		}
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, offset, 300, true);
		}
	}

	/**
	 * Reports a payment that stopped before an order was created, as a client-side failure at the
	 * prepare step with the given code.
	 */
	private void reportQosFailure(String errorCode) {
		if (qosData != null) {
			qosData.diy_step = DiyStep.PREPARE;
			qosData.diy_failcode = errorCode;
			qosData.diy_failtype = ErrorTypes.clientErrorType;
			QosPingback.sendQos(qosData, false);
		}
	}

	/**
	 * Makes payType the page's selection and copies its code into the product. Code "70" marks the
	 * special pay type, which hides coupon, bundle and red envelope and uses fixedPrice in
	 * buildPriceInfo. payType.payType is compared with equals, so it must not be null.
	 */
	private void applyPayType(PayType payType) {
		if (payType != null && currentProduct != null) {
			selectedPayType = payType;
			currentProduct.payType = payType.payType;
			currentProduct.isSpecialPayType = currentProduct.payType.equals("70");
			if (priceCard != null) {
				priceCard.bindPayType(payType);
			}
		}
	}
	
	/**
	 * Makes a product current. For a strip pick, index is the strip position and is saved as
	 * selectProductIndex. For an upgrade pick, index is saved for the upgrade list, the upgrade
	 * product is written into payData.productList at the current slot, and the slot stays the
	 * same. Example: slot 1 with upgrade pick 3 puts upgrade item 3 at productList[1]. productList
	 * is the same list as payData.productList, so the reread below returns the upgrade product.
	 */
	private void selectProduct(int index, boolean fromUpgrade) {
		if(fromUpgrade) {
			if (2 == payData.updrateProductType
				|| 4 == payData.updrateProductType) {
				payData.selectUpgrateAutoProuctIndex = index;
				currentProduct = payData.upgradeAutoProductList.get(index);
			} else if (3 == payData.updrateProductType
				|| 5 == payData.updrateProductType) {
				payData.selectUpgrateProuctIndex = index;
				currentProduct = payData.upgradeProductList.get(index);
			} else {
				return;
			}
			index = currentProductIndex;
			payData.productList.set(currentProductIndex, currentProduct);
		} else {
			payData.selectProductIndex = index;
		}
		currentProductIndex = index;
		currentProduct = productList.get(index);
		currentPid = currentProduct.pid;
		currentVipType = currentProduct.vipType;
		updateProductSelection(fromUpgrade);
		Logger2.logInfo("viptagcashier", "setCurrentProduct:" + index);
	}
	
	/**
	 * Reloads the current product from payData without changing the strip position. For upgrades,
	 * the stored index of the active upgrade list is used and its product replaces the current
	 * slot. Otherwise productList and the index come from payData. currentProduct is dereferenced
	 * afterward, so a null productList relies on a product that was already set.
	 */
	private void loadProductList(boolean isUpgrade) {
		if(isUpgrade){
			if (2 == payData.updrateProductType
				|| 4 == payData.updrateProductType) {
				currentProduct = payData.upgradeAutoProductList.get(payData.selectUpgrateAutoProuctIndex);
			} else if (3 == payData.updrateProductType
				|| 5 == payData.updrateProductType) {
				currentProduct = payData.upgradeProductList.get(payData.selectUpgrateProuctIndex);
			} else {
				return;
			}
			payData.productList.set(currentProductIndex, currentProduct);
		} else {
			productList = payData.productList;
			currentProductIndex = payData.selectProductIndex;
			if(productList != null) {
				currentProduct = productList.get(currentProductIndex);
			}
		}
		currentPid = currentProduct.pid;
		currentVipType = currentProduct.vipType;
		makePrices = payData.make_prices;
		updateProductSelection(isUpgrade);
		Logger2.logInfo("viptagcashier", "setCurrentProductList currentPid:" + currentPid
			+ " currentVipType:" + currentVipType + " currentProductIndex:" + currentProductIndex);
	}
	
	/**
	 * Implemented by the host. onRefresh reloads data with the given params, onSwitchTab changes
	 * the vip tab, doPay places the order, and onQueryOrder checks an order placed by the QR code
	 * or mini program.
	 */
	public interface VipGoldPageCallback {
		void onBackClick();
		void onMoreClick();
		void onQuickLogin(PayParams payParams);
		void onRefresh(PayParams payParams);
		void onSwitchTab(PayParams payParams, VipTitle vipTitle);
		void onProductChanged(OrderInfo orderInfo, String makePrices, int needSendRedPacket, String selfE, 
			ProductInfo productInfo, int needSendGift, String redPacketRetainSkuIds, String giftRetainSkuIds);
		void doPay(String payType, String channel, OrderInfo orderInfo, String elapsed);
		void onQueryOrder(String orderCode, String payType, String productCode, String channel, String pid, String s2, String s3, String s4, String rpage);
	}
	
	/**
	 * Requires initViews first. Builds and draws the page only when setData has supplied payData,
	 * and prefetches a Lottie animation in every case. The theme is applied before the background
	 * reads its colour.
	 */
	public void show() {
		if (scrollView == null) {
			scrollView = rootView.findViewById(VipIds.scroll_view);
		}
		startTimeNanos = System.nanoTime();
		if (payData != null) {
			setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			ThemeConfig.applyTheme(currentVipType);
			applyBackground();
			UserInfoUtil.refreshPhoneStatus();
			UserInfoUtil.refreshVipStatus();
			initProductList();
			initTopViews();
			refreshPage();
			checkAutoRenew();
			if (scrollView != null) {
				scrollView.scrollTo(0, 0);
			}
			moreView.setVisibility(View.GONE);
		}
		LottieCompositionFactory.fromUrl(activity, VipDialogs.bubbleZipUrl,
				"vip_cancel_wx_bg");
	}
	/**
	 * The coupon row is shown only when the product has a coupon and the special pay type is not
	 * selected. Tapping it opens the coupon picker.
	 */
	protected void refreshCoupon() {
		if(couponView == null) {
			return;
		}
		if (currentProduct != null 
			&& currentProduct.coupon != null
			&& !currentProduct.isSpecialPayType) {
			couponView.updateBackground();
			couponView.bindInfo(currentProduct.coupon, false);
			couponView.refresh();
			couponView.setListener(new VipCouponView.ClickListener() {
				@Override
				public void onClick() {
					showCouponDialog();
				}
			});
		} else {
			couponView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Switches the page to the more-vip view. All product, pay type, QR code and option sections,
	 * the price card, the upgrade sheet and the coupon float are hidden. The top views are rebound
	 * with the new user model, and the bottom margin drops to 0 because moreView is visible before
	 * it is recomputed.
	 */
	public void showMoreVip(MoreVipData data) {
		if (moreView == null) {
			return;
		}
		if (fixedTopView != null && data != null) {
			scrollView.stopScrollThenScrollTo(0, 0);
			AppUtils.invisibleViews(fixedTopView);
			fixedTopView.bind(data.userModel, payParams, title, payData.productTitleModel != null);
		}
		moreView.setVisibility(View.VISIBLE);
		updateBottomMargin();
		moreView.updateData(1, data, payData == null ? null : payData.menuModel, payParams);
		AppUtils.hideViews(productTitleView, productListView, productDetailView,
			bundleView, autoRenewView, couponView, payTypesView, qrcodeView, optionRecycler);
		if (topView != null && data != null) {
			topView.bind(data.userModel, payParams, title, payData.productTitleModel != null);
		}
		if(couponFloatView != null) {
			couponFloatView.hide();
		}
		if(priceCard != null){
			priceCard.setVisibility(View.GONE);
		}
		if (upgradeListView != null) {
			upgradeListView.hide(true);
		}
		if (qrcodeButton != null) {
			qrcodeButton.updateVisibility(qrcodeView);
		}
	}

	public void updateQrcodeText(String text) {
		if (qrcodeView != null) {
			qrcodeView.showQrDialog(text);
		}
	}
	
	/**
	 * Starts a payment for the current product. Logged-out users are sent to quick login, normal
	 * login or a mini program depending on the switches. Logged-in users must be verified and have
	 * a pay type. A pre-pay dialog helper then decides between the current product and a backup
	 * product. productCode becomes payFrom, and a non-empty value makes the order's login state
	 * "0_1".
	 */
	public void pay(String productCode) {
		PayState.requestCount = 1;
		PayState.reset();
		if(!AppUtils.isNetworkAvailable(activity)){
			PayToast.show(getContext(), getContext().getString(BaseStrings.network_error));
			reportQosFailure(PayErrorCodes.noneNet);
			return;
		}
		VipPayManager.logTag = 0;
		if(!UserInfoUtil.isLogin()){
			boolean allowQuickPay = payData.switchModel.bAllPaymentQuickPay;
			boolean allowWxQuickLogin = payData.switchModel.bWeichatQuickLogin;
			boolean isWeChatPacketAuth = UserInfoUtil.wxLoginEnabled
				&& PayParamUtils.isWechatChannel(selectedPayType != null ? selectedPayType.payType : "")
				&& WxInstallUtil.isWxInstalled(getContext())
				&& WxInstallUtil.isWxVersionSupported(getContext());
			// When both switches are on, the order of preference is quick login, then the mini
			// program when it is possible, then normal login. Each login route saves the pay type,
			// amount and auto-renew into payParams and sets logTag to 1, so syncQuickPayFlag can
			// resume payment after login.
			if (allowQuickPay && allowWxQuickLogin) {
				if (UserInfoUtil.quickLoginEnabled) {
					ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams != null ? payParams.rpage : ""));
					VipPayManager.logTag = 1;
					payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
					payParams.requestFrom = "1";
					payParams.amount = String.valueOf(currentProduct.amount);
					payParams.vipAutoRenew = currentProduct.payAutoRenew;
					pageCallback.onQuickLogin(payParams);
					reportQosFailure(PayErrorCodes.notLogin);
					CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				} else if (isWeChatPacketAuth) {
					new VipPayManager().enterWxMiniPay(activity, buildPayRequest(currentProduct, selectedPayType, "", ""), new VipPayManager.WxMiniCallback() {
						@Override
						public void onResult(String productCode, String miniPayPath, String orderCode) {
							String validProductCode = "0".equalsIgnoreCase(productCode) ? "" : productCode;
							payWithMiniProgram(validProductCode, miniPayPath, orderCode);
						}
					});
					reportQosFailure(PayErrorCodes.goMiniProgram);
				} else {
					ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
					VipPayManager.logTag = 1;
					payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
					payParams.requestFrom = "1";
					payParams.amount = String.valueOf(currentProduct.amount);
					payParams.vipAutoRenew = currentProduct.payAutoRenew;
					pageCallback.onQuickLogin(payParams);
					reportQosFailure(PayErrorCodes.notLogin);
					CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				}
				return;
			}

			// With only quick pay on, action 11 is dispatched when quick login is enabled and
			// action 1 otherwise, and the payment is saved for resuming in the same way.
			if (allowQuickPay) {
				if (UserInfoUtil.quickLoginEnabled) {
					ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams != null ? payParams.rpage : ""));
				} else {
					ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
				}
				VipPayManager.logTag = 1;
				payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
				payParams.requestFrom = "1";
				payParams.amount = String.valueOf(currentProduct.amount);
				payParams.vipAutoRenew = currentProduct.payAutoRenew;
				pageCallback.onQuickLogin(payParams);
				reportQosFailure(PayErrorCodes.notLogin);
				CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				return;
			}
			
			// With only the WeChat switch on, the mini program is used only for a WeChat channel
			// pay type with a supported WeChat installed. Otherwise control falls through to the
			// plain login below.
			if (allowWxQuickLogin && isWeChatPacketAuth) {
				new VipPayManager().enterWxMiniPay(activity, buildPayRequest(currentProduct, selectedPayType, "", ""), new VipPayManager.WxMiniCallback() {
					@Override
					public void onResult(String productCode, String miniPayPath, String orderCode) {
						String validProductCode = "0".equalsIgnoreCase(productCode) ? "" : productCode;
						payWithMiniProgram(validProductCode, miniPayPath, orderCode);
					}
				});
				reportQosFailure(PayErrorCodes.goMiniProgram);
				return;
			}
		}
		
		if(!UserInfoUtil.isLogin()){
			// loginForPay together with payParams.quickLogin makes buildPayRequest record login
			// state "0_1" for the next order.
			payParams.loginForPay = true;
			ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams.rpage));
			PayToast.show(getContext(), getContext().getString(CashierStrings.login_tip));
			reportQosFailure(PayErrorCodes.notLogin);
			CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType : "passport_pay_un");
			return;
		}
		
		if(UserInfoUtil.needVerify()){
			reportQosFailure(PayErrorCodes.needVerify);
			PlatformActions.openVerify();
			return;
		}
		
		// A null pay type fails this check too, because the pingback just below reads
		// selectedPayType.payType.
		if (selectedPayType == null || AppUtils.isEmpty(selectedPayType.payType)) {
			PayToast.show(getContext(), getContext().getString(BaseStrings.pay_type_empty));
			reportQosFailure(PayErrorCodes.emptyPaytype);
			return;
		}
		
		CasherPingback.clickRseatPassport(payParams, AppUtils.isEmpty(productCode) ? "passport_pay_" + selectedPayType.payType : productCode);
		ProductInfo backupProductInfo = null;
		// A backup product applies only to sku type "5" with a backup sku id and pop type 1. It is
		// the first entry in backUpProductList with that sku id.
		if ("5".equals(currentProduct.skuType) && !AppUtils.isEmpty(currentProduct.backSkuId) && currentProduct.popType == 1 && payData.backUpProductList != null) {
			for (int i = 0; i < payData.backUpProductList.size(); ++i) {
				if (currentProduct.backSkuId.equals(payData.backUpProductList.get(i).skuId)) {
					backupProductInfo = payData.backUpProductList.get(i);
					break;
				}
			}
		}
		VipBeforeDopayDialogHelper helper = new VipBeforeDopayDialogHelper(getContext());
		final ProductInfo backupProductInfoCopy = backupProductInfo;
		helper.setListener(new VipBeforeDopayDialogHelper.DopayListener() {
			@Override
			public void onPopupPay(BannerModel banner) {
				handleCashierAction(banner);
			}

			@Override
			public void onNext() {
				resetPriceCard();
			}

			@Override
			public void onMethodSelected(String aid) {
				// A non-empty aid is reported with its own failure code after the payment is
				// submitted, to record that a bank card account was chosen.
				submitPayment(productCode, aid);
				if (!AppUtils.isEmpty(aid)) {
					reportQosFailure(PayErrorCodes.aidSelected);
				}
			}
			
			@Override
			public void onClose() {
			}
			
			@Override
			public void onPayResult(boolean hasBackup) {
				if (hasBackup) {
					if (backupProductInfoCopy != null) {
						List<PayType> backUpPayTypeList = backupProductInfoCopy.payTypes;
						// The backup product uses the same pay type code as the current selection
						// when it offers one; otherwise its first pay type. Its pay type list must
						// therefore be non-empty.
						PayType payType = backUpPayTypeList.get(0);
						for (int i = 0; i < backupProductInfoCopy.payTypes.size(); i++) {
							if (selectedPayType.payType.equals(backupProductInfoCopy.payTypes.get(i).payType)) {
								payType = backupProductInfoCopy.payTypes.get(i);
								break;
							}
						}
						pageCallback.doPay(payType.payType, payParams.payChannel, buildPayRequest(backupProductInfoCopy, payType, "", ""), "");
					}
				} else {
					submitPayment(productCode, "");
				}
			}
		});
		// The addition agreement is marked checked before the helper starts, so the helper begins
		// in the agreed state.
		AdditionModel.setChecked(true);
		helper.start(payData, currentProduct, backupProductInfo, selectedPayType, 0);
	}
	
	/**
	 * Marks every bundle item with the given sku id as selected and refreshes the bundle's expand
	 * state. It does nothing for VIP users, for an empty sku id, or for the special pay type.
	 */
	public void showBundleItemSelect(String skuId) {
		if(PayBaseInfoUtils.isVip()) {
			return;
		}
		if(TextUtils.isEmpty(skuId)) {
			return;
		}
		if (currentProduct == null
			|| !currentProduct.hasSubItems() || currentProduct.isSpecialPayType) {
			return;
		}
		List<PayBundleModel> skuList = currentProduct.payBundleList;
		if (skuList == null) {
			return;
		}

		for (int i = 0; i < skuList.size(); i++) {
			PayBundleModel info = skuList.get(i);
			if (info != null && TextUtils.equals(skuId, info.skuId)) {
				info.selected = true;
				CasherPingback.showPaidExtraFloat(info.skuId);
			}
		}

		if (bundleView != null && currentProduct != null) {
			bundleView.updateExpandState(currentProduct.bundle);
		}
	}
	
	/**
	 * Same flow as pay(), but for the first product in the given data instead of the page's
	 * current product. It still uses the page's selected pay type and payParams. The helper's
	 * onClose clears payInProgress, stores uid in payParams and reloads the page.
	 */
	public void payWithData(String productCode, VipPayData data, String uid) {
		if (data == null || data.productList == null
		  || data.productList.isEmpty() || data.productList.get(0) == null) {
		  return;
		}
		final ProductInfo product = data.productList.get(0);
		PayState.requestCount = 1;
		PayState.reset();
		if(!AppUtils.isNetworkAvailable(activity)){
			PayToast.show(getContext(), getContext().getString(BaseStrings.network_error));
			reportQosFailure(PayErrorCodes.noneNet);
			return;
		}
		VipPayManager.logTag = 0;
		if(!UserInfoUtil.isLogin()){
			boolean allowQuickPay = data.switchModel.bAllPaymentQuickPay;
			boolean allowWxQuickLogin = data.switchModel.bWeichatQuickLogin;
			boolean isWeChatPacketAuth = UserInfoUtil.wxLoginEnabled
				&& PayParamUtils.isWechatChannel(selectedPayType != null ? selectedPayType.payType : "")
				&& WxInstallUtil.isWxInstalled(getContext())
				&& WxInstallUtil.isWxVersionSupported(getContext());
		
			if (allowQuickPay && allowWxQuickLogin) {
				if (UserInfoUtil.quickLoginEnabled) {
					ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams != null ? payParams.rpage : ""));
					VipPayManager.logTag = 1;
					payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
					payParams.requestFrom = "1";
					payParams.amount = String.valueOf(product.amount);
					payParams.vipAutoRenew = product.payAutoRenew;
					pageCallback.onQuickLogin(payParams);
					reportQosFailure(PayErrorCodes.notLogin);
					CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				} else if (isWeChatPacketAuth) {
					new VipPayManager().enterWxMiniPay(activity, buildPayRequest(product, selectedPayType, "", ""), new VipPayManager.WxMiniCallback() {
						@Override
						public void onResult(String productCode, String miniPayPath, String orderCode) {
							String validProductCode = "0".equalsIgnoreCase(productCode) ? "" : productCode;
							payWithMiniProgram(validProductCode, miniPayPath, orderCode);
						}
					});
					reportQosFailure(PayErrorCodes.goMiniProgram);
				} else {
					ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
					VipPayManager.logTag = 1;
					payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
					payParams.requestFrom = "1";
					payParams.amount = String.valueOf(product.amount);
					payParams.vipAutoRenew = product.payAutoRenew;
					pageCallback.onQuickLogin(payParams);
					reportQosFailure(PayErrorCodes.notLogin);
					CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				}
			return;
			}

			if (allowQuickPay) {
				if (UserInfoUtil.quickLoginEnabled) {
					ActionDispatcher.dispatch(activity, 11, new ActionData("", payParams != null ? payParams.rpage : ""));
				} else {
					ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
				}
				VipPayManager.logTag = 1;
				payParams.payType = selectedPayType != null ? selectedPayType.payType : "";
				payParams.requestFrom = "1";
				payParams.amount = String.valueOf(product.amount);
				payParams.vipAutoRenew = product.payAutoRenew;
				pageCallback.onQuickLogin(payParams);
				reportQosFailure(PayErrorCodes.notLogin);
				CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType + "_quickpay" : "passport_pay_un");
				return;
			}
			
			if (allowWxQuickLogin && isWeChatPacketAuth) {
				new VipPayManager().enterWxMiniPay(activity, buildPayRequest(product, selectedPayType, "", ""), new VipPayManager.WxMiniCallback() {
					@Override
					public void onResult(String productCode, String miniPayPath, String orderCode) {
						String validProductCode = "0".equalsIgnoreCase(productCode) ? "" : productCode;
						payWithMiniProgram(validProductCode, miniPayPath, orderCode);
					}
				});
				reportQosFailure(PayErrorCodes.goMiniProgram);
				return;
			}
		}
		
		if(!UserInfoUtil.isLogin()){
			payParams.loginForPay = true;
			ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams.rpage));
			PayToast.show(getContext(), getContext().getString(CashierStrings.login_tip));
			reportQosFailure(PayErrorCodes.notLogin);
			CasherPingback.clickRseatPassport(payParams, selectedPayType != null ? "passport_pay_un_" + selectedPayType.payType : "passport_pay_un");
			return;
		}
		
		if(UserInfoUtil.needVerify()){
			reportQosFailure(PayErrorCodes.needVerify);
			PlatformActions.openVerify();
			return;
		}
		
		if (selectedPayType == null || AppUtils.isEmpty(selectedPayType.payType)) {
			PayToast.show(getContext(), getContext().getString(BaseStrings.pay_type_empty));
			reportQosFailure(PayErrorCodes.emptyPaytype);
			return;
		}
		
		CasherPingback.clickRseatPassport(payParams, AppUtils.isEmpty(productCode) ? "passport_pay_" + selectedPayType.payType : productCode);
		ProductInfo backupProductInfo = null;
		if ("5".equals(product.skuType) && !AppUtils.isEmpty(product.backSkuId) && product.popType == 1 && data.backUpProductList != null) {
			for (int i = 0; i < data.backUpProductList.size(); ++i) {
				if (product.backSkuId.equals(data.backUpProductList.get(i).skuId)) {
					backupProductInfo = data.backUpProductList.get(i);
					break;
				}
			}
		}
		VipBeforeDopayDialogHelper helper = new VipBeforeDopayDialogHelper(getContext());
		final ProductInfo backupProductInfoCopy = backupProductInfo;
		helper.setListener(new VipBeforeDopayDialogHelper.DopayListener() {
			@Override
			public void onPopupPay(BannerModel banner) {
				handleCashierAction(banner);
			}

			@Override
			public void onNext() {
				resetPriceCard();
			}

			@Override
			public void onMethodSelected(String aid) {
				submitPaymentFor(productCode, aid, product);
				if (!AppUtils.isEmpty(aid)) {
					reportQosFailure(PayErrorCodes.aidSelected);
				}
			}
			
			@Override
			public void onClose() {
				payInProgress = false;
				payParams.uid = uid;
				delayedRefresh();
			}
			
			@Override
			public void onPayResult(boolean hasBackup) {
				if (hasBackup) {
					if (backupProductInfoCopy != null) {
						List<PayType> backUpPayTypeList = backupProductInfoCopy.payTypes;
						PayType payType = backUpPayTypeList.get(0);
						for (int i = 0; i < backupProductInfoCopy.payTypes.size(); i++) {
							if (selectedPayType.payType.equals(backupProductInfoCopy.payTypes.get(i).payType)) {
								payType = backupProductInfoCopy.payTypes.get(i);
								break;
							}
						}
						pageCallback.doPay(payType.payType, payParams.payChannel, buildPayRequest(backupProductInfoCopy, payType, "", ""), "");
					}
				} else {
					submitPaymentFor(productCode, "", product);
				}
			}
		});
		// Set just before the helper starts, so adapter refresh requests are ignored until the
		// helper closes.
		payInProgress = true;
		helper.start(data, product, backupProductInfo, selectedPayType, 0);
	}
	
	/**
	 * Looks up a replacement pay type after a cancelled WeChat payment. When one matches, the
	 * bubble counter is reset to 0. On Android 9 and later (SDK above 27), with showPop "1", a
	 * popup is shown first and the switch happens only if it is confirmed; otherwise the product
	 * switches at once. refreshPayTypes then selects the new code.
	 */
	public void handleCancelWxPay(){
		MelreVanTypeLoader.Callback callback = new MelreVanTypeLoader.Callback() {
			@Override
			public void onDataLoaded(VipPayData payData) {}
			
			@Override
			public void onPayTypeMatched(VipPayData payData, final PayType payType) {
				if (payType != null) {
					ActivityUtils.putInt(activity,
						VipDialogs.bubbleKey, 0, false);
					if ("1".equals(payType.showPop) && Build.VERSION.SDK_INT > 27) {
						VipDialogs.showPopupDialog(activity, payType.popTitleImg, payType.popDetailImg, new ActionCallback() {
							@Override
							public void onSuccess(Object obj) {
								currentProduct.payType = payType.payType;
								refreshPayTypes();
							}
						});
						CasherPingback.showActivity(payType.actCode);
					} else {
						currentProduct.payType = payType.payType;
						refreshPayTypes();
					}
				}
			}
		};
		MelreVanTypeLoader melrevanTypeLoader = new MelreVanTypeLoader();
		melrevanTypeLoader.fetchMelreVanTypesWithSku(payParams, "cancelWxPay",
				payData, currentProduct.skuId, callback);
	}

	/**
	 * Sends the current product's order to the host with the time since show(). Payment stats
	 * start before the null checks, so they are started even when nothing is sent.
	 */
	public void submitPayment(String payFrom, String aid) {
		PayStats.startPayStats(payParams.payChannel, 1);

		if (currentProduct == null
			|| selectedPayType == null) {
			return;
		}
		String elapsed = TimeUtil.elapsedMillisText(startTimeNanos);
		pageCallback.doPay(selectedPayType.payType, payParams.payChannel, 
			buildPayRequest(currentProduct, selectedPayType, payFrom, aid), elapsed);

		CasherPingback.clickPackagePay(payParams, currentProduct.skuId);
		VipPingbackLogger.logPackagePay(currentProduct.pid, currentProduct.amount,
			currentProduct.payAutoRenew, currentProduct.pingbackExt, currentProduct.redPacket);
	}
	
	/**
	 * Same as submitPayment for a product the caller passes in.
	 */
	public void submitPaymentFor(String payFrom, String aid, ProductInfo productInfo) {
		PayStats.startPayStats(payParams.payChannel, 1);

		if (productInfo == null
			|| selectedPayType == null) {
			return;
		}
		String elapsed = TimeUtil.elapsedMillisText(startTimeNanos);
		pageCallback.doPay(selectedPayType.payType, payParams.payChannel, 
			buildPayRequest(productInfo, selectedPayType, payFrom, aid), elapsed);

		CasherPingback.clickPackagePay(payParams, productInfo.skuId);
		VipPingbackLogger.logPackagePay(productInfo.pid, productInfo.amount,
			productInfo.payAutoRenew, productInfo.pingbackExt, productInfo.redPacket);
	}

	/**
	 * Builds the display price for the current product. The special pay type shows fixedPrice as
	 * both prices and drops coupon, gifts, bundles and red envelope. A coupon fee below 0 is
	 * clamped to 0. The red envelope state is copied only when the packet shows a float; otherwise
	 * it stays 0.
	 */
	public PriceInfo buildPriceInfo() {
		PriceInfo priceInfo = new PriceInfo();
		priceInfo.priceUnit = currentProduct.moneyUnit;
		priceInfo.priceExtra = currentProduct.unitPricePromotion;
		priceInfo.originalPrice = currentProduct.originalPrice;
		priceInfo.price = currentProduct.price;
		if(currentProduct.isSpecialPayType) {
			priceInfo.originalPrice = currentProduct.fixedPrice;
			priceInfo.price = currentProduct.fixedPrice;
		}
		
		priceInfo.showPrice = true;
		if(currentProduct.coupon != null && !currentProduct.isSpecialPayType) {
			priceInfo.couponFee = currentProduct.coupon.couponFee;
			if(priceInfo.couponFee <= 0) {
				priceInfo.couponFee = 0;
			}
		}
		if(selectedPayType != null) {
			priceInfo.minusFee = selectedPayType.minusFee;
			priceInfo.payTypeName = selectedPayType.name;
		}
		
		priceInfo.vipType = currentProduct.vipType;
		priceInfo.payMode = currentProduct.payMode;

		priceInfo.priceTips = currentProduct.bottomPromotion;
		priceInfo.autoRenewType = currentProduct.payAutoRenew;
		priceInfo.periodUnit = currentProduct.unit;
		
		if (!currentProduct.isSpecialPayType) {
			if (currentProduct.topGiftList != null && !currentProduct.topGiftList.isEmpty()) {
				priceInfo.gifts = new ArrayList<PriceInfo.Item>();
				for (int i = 0; i < currentProduct.topGiftList.size(); i++) {
					PriceInfo.Item bundle = new PriceInfo.Item();
					bundle.name = currentProduct.topGiftList.get(i).name;
					bundle.code = "" + currentProduct.topGiftList.get(i).type;
					bundle.price = currentProduct.topGiftList.get(i).originalPrice;
					bundle.originPrice = currentProduct.topGiftList.get(i).originalPrice;
					priceInfo.gifts.add(bundle);
				}
			}
			
			// Totals only the selected bundles. Example: selected items selling at 300 and 500
			// with originals 600 and 800 give bundleFee 800 and bundleOriginalFee 1400.
			if (currentProduct.payBundleList != null && !currentProduct.payBundleList.isEmpty()) {
				priceInfo.bundleSkus = new ArrayList<PriceInfo.Item>();
				priceInfo.bundleFee = 0;
				priceInfo.bundleOriginalFee = 0;
				for (int i = 0; i < currentProduct.payBundleList.size(); i++) {
					if (currentProduct.payBundleList.get(i).selected) {
						PriceInfo.Item bundle = new PriceInfo.Item();
						bundle.name = currentProduct.payBundleList.get(i).showName;
						bundle.fee = currentProduct.payBundleList.get(i).salesPrice;
						bundle.originPrice = currentProduct.payBundleList.get(i).originalPrice;
						priceInfo.bundleFee += bundle.fee;
						priceInfo.bundleOriginalFee += currentProduct.payBundleList.get(i).originalPrice;
						priceInfo.bundleSkus.add(bundle);
					}
				}
			}
		}
		
		priceInfo.redEnvelopeState = 0;
		if (currentProduct.redPacket != null && currentProduct.redPacket.isShow
			&& !currentProduct.isSpecialPayType) {
			priceInfo.redEnvelopeFee = currentProduct.redPacket.price;
			priceInfo.redEnvelopeTips = currentProduct.redPacket.tips;
			if (currentProduct.redPacket.showFloat) {
				priceInfo.redEnvelopeState = currentProduct.redPacket.selectState;
			}
			priceInfo.redEnvelopeType = currentProduct.redPacket.showType;
		}
		if (payData.priceModel != null) {
			if (payData.priceModel.additionModel != null) {
				// This is the model object itself from payData, so setting tips here also changes
				// the shared model.
				priceInfo.additionModel = payData.priceModel.additionModel;
				priceInfo.additionModel.tips = currentProduct.confirmDescFirst;
			}
		}

		return priceInfo;
	}

	/**
	 * Builds the order the host submits. Params come from payParams and payData, pay details come
	 * from payType (empty when it is null), and the product fields come from productInfo. It also
	 * uses up one-shot state: the quick login flags in payParams and the add-on choice in PayState
	 * are cleared by every call.
	 */
	public OrderInfo buildPayRequest(ProductInfo productInfo, PayType payType, String payFrom, String aid) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.vipType = productInfo.vipType;
		orderInfo.pid = productInfo.pid;
		orderInfo.serviceCode = productInfo.serviceCode;
		orderInfo.payType = payType != null ? payType.payType : "" ;
		orderInfo.fc = payParams.fc;
		orderInfo.fv = payParams.fv;
		orderInfo.test = payParams.test;
		orderInfo.partner = payParams.bizId;
		orderInfo.s2 = payParams.s2Param;
		orderInfo.s3 = payParams.s3Param;
		orderInfo.s4 = payParams.s4Param;
		orderInfo.rpage = payParams.rpage;
		orderInfo.couponFrom = payParams.sourceTag;
		orderInfo.channel = payParams.payChannel;
		orderInfo.abTest = payData.abTest;
		orderInfo.extendParam = "";
		// "0_1" marks an order started through login or with a payFrom code; "1_1" marks a direct
		// payment by a logged-in user.
		if (payParams.quickLogin && payParams.loginForPay) {
			orderInfo.loginState = "0_1"; 
		} else {
			if (!AppUtils.isEmpty(payFrom)) {
				orderInfo.loginState = "0_1"; 
			} else {
				orderInfo.loginState = "1_1";
			}
		}
		
		payParams.quickLogin = false;
		payParams.loginForPay = false;
		orderInfo.productType = String.valueOf(productInfo.productType);
		orderInfo.amount = productInfo.amount;
		// Only auto-renew "3" gives autoRenewFlag "true" and payAutoRenew "3"; every other value
		// gives "false" and "".
		orderInfo.autoRenewFlag = "3".equals(productInfo.payAutoRenew) ? "true" : "false";
		orderInfo.payAutoRenew = !"3".equals(productInfo.payAutoRenew) ? "" : "3";
		
		orderInfo.payParamCoupon = productInfo.coupon != null ? productInfo.coupon.couponCode : "";

		// add-on status: 1 agreed to the paid add-on, 2 declined it
		if(PayState.addOnStatus == 1) {
			// Uses the bundle list picked in the bundle view when it differs from bundleParams;
			// otherwise the add-on sku is appended to bundleParams. PayState is read before it is
			// reset.
			if (!AppUtils.isEmpty(productInfo.selectedProductCodes)
				&& !TextUtils.equals(productInfo.bundleParams, productInfo.selectedProductCodes)) {
				orderInfo.productCodeList = productInfo.selectedProductCodes;
			} else {
				orderInfo.productCodeList = buildSkuJson(productInfo, PayState.addOnSkuId);
			}
			orderInfo.addOnStatus = 1;
			orderInfo.addOnActId = PayState.addOnActId;
			orderInfo.addOnSkuId = PayState.addOnSkuId; 
			PayState.reset();
		} else if (PayState.addOnStatus == 2) {
			orderInfo.addOnStatus = 2;
			PayState.reset();
			if (!AppUtils.isEmpty(productInfo.selectedProductCodes)) {
				orderInfo.productCodeList = productInfo.selectedProductCodes;
			} else {
				orderInfo.productCodeList = productInfo.bundleParams;
			}
		} else {
			PayState.reset();
			if (!AppUtils.isEmpty(productInfo.selectedProductCodes)) {
				orderInfo.productCodeList = productInfo.selectedProductCodes;
			} else {
				orderInfo.productCodeList = productInfo.bundleParams;
			}
		}
		orderInfo.payFrom = payFrom;
		orderInfo.aid = aid;
		if (payType != null && !AppUtils.isEmpty(payType.dutTips)) {
			orderInfo.hasDutTips = "true";
		}
		orderInfo.fromCashier = "1";
		orderInfo.payTypeActCode = payType != null ? payType.actCode : "";
		orderInfo.marketingCode = payType != null ? payType.marketingCode : "";
		orderInfo.skuId = productInfo.skuId;
		
		orderInfo.payUrl = payType != null ? payType.payUrl : "";
		orderInfo.scanPayUrl = payType != null ? payType.scanPayUrl : "";
		orderInfo.fixedPayUrl = payType != null ? payType.fixedPayUrl : "";
		orderInfo.payTypeExtraData = payType != null ? payType.extraData : "";
		
		if (payType != null && payType.installmentPayTypeList != null) {
			for (int i = 0; i < payType.installmentPayTypeList.size(); ++i) {
				// Uses the first recommended installment with a positive period, as text.
				if (payType.installmentPayTypeList.get(i).recommend == 1 &&  payType.installmentPayTypeList.get(i).period > 0) {
					orderInfo.installmentPeriod = "" + payType.installmentPayTypeList.get(i).period;
					break;
				}
			}
		}
		orderInfo.cardId = "";
		// Uses the first selected bound card; with none selected, cardId stays "".
		if (payType != null && payType.bindCardPayTypeList != null && !payType.bindCardPayTypeList.isEmpty()) {
			for (int i = 0; i < payType.bindCardPayTypeList.size(); ++i) {
				BindCardPayType temp = payType.bindCardPayTypeList.get(i);
				if (temp != null && temp.isSelect) {
					orderInfo.cardId = temp.cardId;
					break;
				}
			}
		}

		orderInfo.makePrices = makePrices;
		if (productInfo.redPacket != null) {
			orderInfo.redPacketCode = productInfo.redPacket.code;
			orderInfo.redPacketBatchCode = productInfo.redPacket.batchCode;
			orderInfo.redPacketFee = "" + productInfo.redPacket.price;
			orderInfo.redEnvelopeActivity = productInfo.redPacket.pingbackE;
			orderInfo.redEnvelopeStrategy = productInfo.redPacket.pingbackBkt;
			orderInfo.redEnvelopeRule = productInfo.redPacket.pingbackRArea;
		}
		orderInfo.ruleId = productInfo.activityId;

		orderInfo.loginResultType = payData.loginResultType;
		orderInfo.orderExtraInfo = productInfo.orderExtraInfo;

		orderInfo.extInfo = payParams.bizParams;
		String finalPrice = "" + productInfo.price;
		String reportPrice = finalPrice;
		// The reported final price is the product price minus the red packet price, for example
		// 1500 and 300 give 1200. Without a packet, it is the plain price.
		if (productInfo.redPacket != null) {
			reportPrice = "" + (productInfo.price - productInfo.redPacket.price);
		}
		orderInfo.priceDesc = productInfo.savingDescription;
		orderInfo.finalPrice = reportPrice;
		orderInfo.orderSource = payParams.pageSource;
		// The add-on answer is merged into orderExt only when one was recorded; otherwise the
		// product's orderExt passes through.
		if (orderInfo.addOnStatus == 1 || orderInfo.addOnStatus == 2) {
			orderInfo.orderExt = buildPayExtraJson(productInfo, orderInfo);
		} else {
			orderInfo.orderExt = productInfo.orderExt;
		}
		orderInfo.signType = productInfo.skuType;
		return orderInfo;
	}

	/**
	 * Animates the scroll 120 dp further down over 500 ms, so the QR code area comes into view. It
	 * runs only when the button is visible or the caller forces it.
	 */
	public void scrollToQrcodeButton(boolean force) {
		if (scrollView == null) {
			return;
		}
		if (qrcodeButton != null && qrcodeButton.getVisibility() == View.VISIBLE || force) {
			int scrollY = scrollView.getScrollY();
			int targetY = AppUtils.dpToPx(getContext(), 120.0F) + scrollY;
			ValueAnimator animator = ValueAnimator.ofInt(scrollY, targetY);
			animator.setInterpolator(new CubicBezierInterpolator(0.4F, 0.0F, 0.68F, 0.06F));
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int value = (Integer) animator.getAnimatedValue();
					scrollView.scrollTo(0, value);
				}
			});
			animator.setDuration(500L);
			animator.start();
		}
	}

	/**
	 * Animates to half the measured button range. Example: top 500 and bottom 2100 give a target
	 * scroll of 800. While the range is unmeasured, both values are -999 and the target is 0.
	 */
	public void scrollToQrcodeAnimated() {
		if (scrollView == null) {
			return;
		}
		if (qrcodeButton != null && qrcodeButton.getVisibility() == View.VISIBLE) {
			ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), (qrcodeBottomOffset - qrcodeTopOffset) / 2);
			animator.setInterpolator(new CubicBezierInterpolator(0.4F, 0.0F, 0.68F, 0.06F));
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int value = (Integer) animator.getAnimatedValue();
					scrollView.scrollTo(0, value);
				}
			});
			animator.setDuration(500L);
			animator.start();
		}
	}

	public void setActivity(Activity activity, BaseFragment activityListener) {
		this.activity = activity;
		this.activityListener = activityListener;
	}
	
	/**
	 * payParams must already be set, because its red packet state is cleared here. The product
	 * list is loaded right away. Pay types for the data are then fetched asynchronously, and the
	 * list is refreshed when they arrive.
	 */
	public void setData(VipTitle title, VipPayData payData, QosDataModel qosData) {
		this.title = title;
		this.payData = payData;
		this.payParams.redPacketState = 0;
		this.qosData = qosData;
		loadProductList(false);
		payParams.selfE = payData.self_e;
		
		MelreVanTypeLoader.Callback melrevanCallback = new MelreVanTypeLoader.Callback() {
			@Override
			public void onDataLoaded(VipPayData payData) {
				refreshPayTypes();
			}
			@Override
			public void onPayTypeMatched(VipPayData payData, PayType payType) {}
		};
		MelreVanTypeLoader dypayloader = new MelreVanTypeLoader();
		dypayloader.fetchMelreVanTypes(payParams, this.payData, melrevanCallback);
	}
	public void setCallback(VipGoldPageCallback callback) {
		pageCallback = callback;
	}

	public void setPayParams(PayParams payParams){
		this.payParams = payParams;
	}

	/**
	 * Puts the QR code button range back to unmeasured and measures it again. Only VIP users get a
	 * new range, because initQrcodeButtonBounds returns early for others.
	 */
	public void resetScrollPosition() {
		qrcodeTopOffset = -999;
		qrcodeBottomOffset = -999;
		initQrcodeButtonBounds();
		if (qrcodeButton != null) {
			qrcodeButton.updateVisibility(qrcodeView);
		}
	}
}
