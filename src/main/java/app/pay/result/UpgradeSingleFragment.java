/*
 * Shows a single-content upgrade offer, loads its data through a presenter, lets the user pick a
 * plan and a pay type, and starts payment either from a price card button or by QR code. onCreate
 * reads the argument URI into fields, onViewCreated creates the pay manager and finds the views,
 * and onResume asks the presenter for data whenever upgradeData is null. A successful data
 * callback runs renderData, which binds the product text, the plan list, the pay types, the QR
 * view and the price card, all driven by the shared selectedProduct and selectedPayType fields. A
 * payment result, from the pay manager callback or from a QR success, opens PayResultFragment and
 * clears upgradeData, so the offer is fetched again on the next resume.
 */
package app.pay.result;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPassportPingback;
import logging.Logger2;
import payment.cashier2.BannerModel;
import payment.cashier2.PayParams;
import payment.cashier2.PlanInfo;
import payment.cashier2.PriceInfo;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;
import app.pay5.PayUi;
import basepayres.BaseStrings;
import app.res.values.StringRes;
import app.res.values.ViewIds;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.user2.LoginHelper;
import app.user2.UserInfoUtil;
import app.util8.ActivityUtils;
import app.util.TransitionUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.PayState;
import app.util8.StringColorUtil;
import app.util8.TimeUtil;
import app.vip.adapter.PlanCardAdapter;
import app.peltetro.UpgradeResultPresenter;
import app.peltetro.UpgradeSinglePresenter;
import app.peltetro.callback.PaymentCallback;
import app.peltetro.callback.UpgradeCallback;
import player.action.ActionData;
import player.action.ActionDispatcher;
import pay.info.PayBaseInfoUtils;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.view.OffsetImageSpan;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.iqiyi.peltetro.adapter.VipPayTypeAdapter;
import com.iqiyi.peltetro.dialog.VipBeforeDopayDialogHelper;
import com.iqiyi.peltetro.model.UpgradeSingleData;
import com.iqiyi.peltetro.pad.VipQrcodeView;
import com.iqiyi.peltetro.views.VipDetailPriceUpgradeCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the presenter's data and status callbacks through UpgradeCallback and the pay manager's
 * result callbacks through the overridden onPaymentResult and onSignResult.
 */
public class UpgradeSingleFragment extends VipBasePayFragment implements UpgradeCallback, PayUi {

    /**
     * Set only by setPresenter; while it is null, loadOrderData does nothing and onResume never
     * requests data.
     */
    private PaymentCallback presenter;

    /**
     * Null means the offer must be loaded. It is set only after a response whose code is A00000,
     * and openPaymentResult and onResume clear it to force a reload.
     */
    private UpgradeSingleData upgradeData;
    private String vipType;
    private String supportVipDiscount;
    private String fromSource;
    private String albumId;
    private String diyTag;
    /**
     * Starts as an empty string, which is what is sent when the URI has no non-empty skuId.
     */
    private String skuId = "";
    private String fcCode;
    private String fvCode;
    private String moviePid;

    private PayType selectedPayType;
    private PlanCardAdapter productAdapter;
    private VipPayTypeAdapter payTypeAdapter;
    private int selectedIndex;
    private PlanInfo selectedProduct;
    /**
     * Stamped at the end of renderData. startPayment turns the time elapsed since then into the
     * request-time text passed to doPay, so it stays 0 until the first render.
     */
    private long requestStartNanos = 0;

    private PayTypesView payTypesView;
    private RecyclerView productRecycler;
    private VipDetailPriceUpgradeCard priceCard;
    private ScrollView scrollView;
    private VipQrcodeView qrcodeView;

    private View headerView;
    private TextView titleView;
    private TextView priceView;
    private TextView tipText;

    /**
     * closeBtn and qrcodeView may be absent from the layout: the close listener is only attached
     * when the view exists, and bindQrCode returns early on a null qrcodeView.
     */
    private void bindViews() {
        headerView = findView(ViewIds.upgradeHeader);
        adjustLayoutHeight(headerView);
        titleView = (TextView) findView(ViewIds.upgradeTitle);
        priceView = (TextView) findView(ViewIds.upgradePrice);
        tipText = (TextView) findView(ViewIds.upgradeTip);
        scrollView = (ScrollView) findView(ViewIds.upgradeScroll);
        View closeBtn = findView(ViewIds.upgradeClose);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onExit();
                }
            });
        }
        qrcodeView = (VipQrcodeView) findView(ViewIds.qrcodeView);
    }

    private void loadOrderData() {
        if (presenter != null) {
            showProgress();
            // A fresh QosDataModel per request, later handed to the QR view and to the result
            // fragment's arguments.
            qosData = new QosDataModel();
            presenter.onPaymentResult(albumId, moviePid, vipType, supportVipDiscount, fromSource, skuId);
        }
    }

    private void selectPayType(PayType payType) {
        this.selectedPayType = payType;
        // Every selection, including the ones the pay-type filter and the initial default trigger,
        // sends a click pingback with the pay type and moviePid.
        CasherPassportPingback.sendPaymentClick(payType.payType, moviePid);
    }

    private void bindPayTypes() {
        PlanInfo product = selectedProduct;
        // QR-paid products (hasQrcodePay) go through the QR view, so the pay-type list is not
        // built for them.
        if (product == null || product.hasQrcodePay) {
            return;
        }
        List<PayType> payTypes = new ArrayList<PayType>();
        payTypes = selectedProduct.payTypeList;

        // The adapter and filter are re-created on every call, which happens on each render and on
        // each plan selection.
        payTypesView = (PayTypesView) findView(ViewIds.payTypesView);
        payTypeAdapter = new VipPayTypeAdapter();
        payTypesView.setFactory(payTypeAdapter);
        // The filter never removes anything, since it always returns true. Its side effect is that
        // each pay type it is asked about becomes selectedPayType.
        payTypesView.setFilter(new PayTypesView.PayTypeFilter() {
            @Override
            public boolean isAllowed(PayType payType, int index) {
                selectPayType(payType);
                return true;
            }
        });
        if (payTypes != null && payTypes.size() > 0) {
            payTypesView.setVisibility(View.VISIBLE);
            payTypesView.setData(payTypes, "");
            // The view's own selected type, when it has one, wins over whatever the filter calls
            // left in selectedPayType.
            if (payTypesView.getSelectedPayType() != null) {
                selectPayType(payTypesView.getSelectedPayType());
            }
        } else {
            payTypesView.setVisibility(View.GONE);
        }
    }

    private void bindPriceCard() {
        priceCard = (VipDetailPriceUpgradeCard) findView(ViewIds.priceCard);
        PlanInfo product = selectedProduct;
        // This is the counterpart of bindQrCode. A QR-paid product hides this card and shows the
        // QR view, and any other product does the opposite.
        if (product == null || product.hasQrcodePay) {
            priceCard.setVisibility(View.GONE);
            return;
        }
        priceCard.setVisibility(View.VISIBLE);
        // The upgrade listener, price model and card content are set up only once bindPayTypes has
        // chosen a pay type, which is why renderData and the plan listener call bindPayTypes
        // before this method.
        if (selectedPayType != null) {
            priceCard.setOnUpgradeClickListener(new VipDetailPriceUpgradeCard.UpgradeListener() {
                @Override
                public void onUpgradeClick() {
                    startPayment();
                }
            });
            // buildPriceInfo reads selectedProduct, which the check above has proved non-null.
            priceCard.setUpgradeModel(buildPriceInfo());
            priceCard.show();
            // Button text and agreement info come from the offer-wide priceModel, not from the
            // selected plan, and are skipped when priceModel is null.
            if (upgradeData.priceModel != null) {
                priceCard.setDescription(upgradeData.priceModel.payButtonText);
                priceCard.setAgreeInfo(upgradeData.priceModel.agreeTitle, upgradeData.priceModel.agreeUrl);
            }
        }
    }

    private void bindProductList() {
        productRecycler = (RecyclerView) findView(ViewIds.productList);
        // With no plans the list is hidden and the method returns before touching selectedProduct,
        // so it keeps its earlier value, which is null on a first render.
        if (upgradeData != null && upgradeData.productList != null && upgradeData.productList.size() > 0) {
            productRecycler.setVisibility(View.VISIBLE);
        } else {
            productRecycler.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler.setLayoutManager(layoutManager);
        productAdapter = new PlanCardAdapter(getContext(), upgradeData.productList, -1);
        productRecycler.setAdapter(productAdapter);
        // The adapter decides the initial selection. An index outside the list leaves
        // selectedProduct unchanged.
        selectedIndex = productAdapter.getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex < upgradeData.productList.size()) {
            selectedProduct = upgradeData.productList.get(selectedIndex);
        }
        productAdapter.setListener(new PlanCardAdapter.ItemSelectionListener() {
            @Override
            public void onItemSelected(PlanInfo product, int index) {
                // selectedIndex is updated even when it is out of range, but selectedProduct only
                // changes for a valid index.
                selectedIndex = index;
                if (upgradeData != null && upgradeData.productList != null
                        && selectedIndex >= 0 && selectedIndex < upgradeData.productList.size()) {
                    selectedProduct = upgradeData.productList.get(selectedIndex);
                }
                // Same order as in renderData: pay types first, so that bindPriceCard sees the new
                // selectedPayType.
                bindPayTypes();
                bindQrCode();
                bindPriceCard();
            }
        });
    }

    private void bindProductInfo() {
        List texts = new ArrayList<String>();
        List colors = new ArrayList<Integer>();
        // Both branches fill texts and colors in step, a label followed by a date with one color
        // per text, and the last line of the method applies them to priceView.
        if (!upgradeData.isPreSale) {
            titleView.setText(upgradeData.productName);
            texts.add(getString(StringRes.validUntil));
            colors.add(Integer.valueOf(0xE6000000));
            texts.add(upgradeData.productDeadline);
            colors.add(Integer.valueOf(0xFFD6964D));
            if (!AppUtils.isNullOrEmpty(upgradeData.productEpisodeDesc)) {
                tipText.setText(upgradeData.productEpisodeDesc);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        } else {
            // The pre-sale title is the presaleTitle string formatted with the product name, shown
            // at once as plain text. The icon, if any, is added later.
            String prefix = getString(StringRes.presaleTitle, new Object[]{upgradeData.productName});
            titleView.setText(prefix);
            if (!AppUtils.isNullOrEmpty(upgradeData.preSaleIcon)) {
                ImageLoader.loadImageUrlWithOptions(getContext(), upgradeData.preSaleIcon, new AbstractImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(int i) {
                        Logger2.error("UpgradeSingleFragment", "Image load error,errorCode=" + i);
                    }

                    @Override
                    public void onSuccessResponse(Bitmap bmp, String url) {
                        // The image arrives asynchronously, so a fragment that is already
                        // detached, which has no context, ignores it.
                        if (getContext() == null) {
                            return;
                        }
                        // Append the pre-sale icon as an image span after the title
                        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + " ");
                        OffsetImageSpan span = new OffsetImageSpan(getContext(), bmp);
                        span.setOffsetX(AppUtils.dpToPx(getContext(), 5.0f));
                        // The span covers only the trailing space at index prefix.length(), so the
                        // icon replaces that space. For example, a 10-character title gets the
                        // span on 10 to 11, shifted 5 dp to the right.
                        ssb.setSpan(span, prefix.length(), prefix.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        titleView.setText(ssb);
                    }
                }, true);
            }
            texts.add(getString(StringRes.validUntil));
            colors.add(Integer.valueOf(0xE6000000));
            // Pre-sale offers show productExpire formatted as yyyy-MM-dd HH:mm instead of the
            // preformatted productDeadline.
            texts.add(TimeUtil.formatTimestamp(upgradeData.productExpire, "yyyy-MM-dd HH:mm"));
            colors.add(Integer.valueOf(0xFFD6964D));
            if (!AppUtils.isNullOrEmpty(upgradeData.preSaleText)) {
                tipText.setText(upgradeData.preSaleText);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
        StringColorUtil.applyColors(priceView, (String[]) texts.toArray(new String[0]), (Integer[]) colors.toArray(new Integer[0]));
    }

    private void renderData(boolean isVip) {
        // The support flag is read before binding but stored into isVip only after all sections
        // are bound. The isVip parameter is not used.
        boolean vipState = PayBaseInfoUtils.isSupported(getContext());
        // bindProductList must run before the three pay sections because it sets selectedProduct,
        // which they all read.
        bindProductInfo();
        bindProductList();
        bindPayTypes();
        bindQrCode();
        bindPriceCard();
        refreshVipStatus();
        this.isVip = vipState;
        // Starts the clock that startPayment uses to report how long the user took before paying.
        requestStartNanos = System.nanoTime();
    }

    private void openPaymentResult(String orderId, String fail, String paytype, String dopayrequesttime) {
        // Clearing the offer makes onResume reload it when the user comes back from the result
        // page.
        upgradeData = null;
        Uri uri = Uri.parse("qypay://payment/order?orderCode=" + orderId);
        PayResultFragment fragment = new PayResultFragment();
        // The presenter attaches itself to the result fragment
        new UpgradeResultPresenter(fragment);
        // The order code travels in the URI, and the extra values are added to the same bundle
        // under fixed keys the result fragment reads.
        Bundle args = ArgsUtils.toBundle(uri);
        args.putString("fail", fail);
        if (!AppUtils.isNullOrEmpty(paytype)) {
            args.putString("paytype", paytype);
        }
        args.putString("dopayrequesttime", dopayrequesttime);
        // Tags the result with the same upgradesingle cashier name used in pingbacks and order
        // requests.
        args.putString("cash", "upgradesingle");
        args.putSerializable("qosdata", this.qosData);
        fragment.setArguments(args);
        // Opened only after setArguments, so the result fragment sees the arguments from the
        // start.
        showFragment(fragment, true);
    }

    private void startPayment() {
        // Without a network, only a toast is shown: no pingback, login check or order request.
        if (!AppUtils.isNetworkAvailable(activity)) {
            PayToast.show(getContext(), getContext().getString(BaseStrings.p_net_error));
        } else {
            CasherPassportPingback.sendPassportPay(moviePid, selectedPayType.payType);
            // A user who is not logged in is sent to ActionDispatcher with action 1 and an empty
            // ActionData, and no payment starts. onResume may later reload the offer for the new
            // user.
            if (!UserInfoUtil.isLogin()) {
                ActionData dataValue = new ActionData();
                ActionDispatcher.dispatch(activity, 1, dataValue);
                return;
            }
            // The helper decides the no-password method. Only onMethodSelected acts, building the
            // order with that method id and calling doPay, and the other callbacks are left empty.
            VipBeforeDopayDialogHelper helper = new VipBeforeDopayDialogHelper(getContext());
            helper.setListener(new VipBeforeDopayDialogHelper.DopayListener() {
                @Override
                public void onMethodSelected(String methodId) {
                    OrderInfo payInfo = buildPayRequest(methodId);
                    // The last argument is the time elapsed since requestStartNanos, as text.
                    doPay(selectedPayType.payType, "upgradesingle", payInfo, true, TimeUtil.elapsedMillisText(requestStartNanos));
                }

                @Override
                public void onNext() {
                }

                @Override
                public void onPayResult(boolean success) {
                }

                @Override
                public void onPopupPay(BannerModel bannerModel) {
                }

                @Override
                public void onClose() {
                }
            });
            helper.start(null, null, null, selectedPayType, 2);
        }
    }

    private PriceInfo buildPriceInfo() {
        // Coupon, discount and red-envelope fees are always zero here, so price and originalPrice
        // carry the whole amount.
        PriceInfo data = new PriceInfo();
        data.couponFee = 0;
        data.minusFee = 0;
        data.priceUnit = "CNY";
        PlanInfo pi = selectedProduct;
        // The displayed prices are the single content's price plus the membership's. For example,
        // vodPrice 1500 with vipPrice 300 gives 1800, in whatever units PlanInfo uses.
        data.originalPrice = pi.vodOriginPrice + pi.vipOriginPrice;
        data.price = pi.vipPrice + pi.vodPrice;
        data.redEnvelopeFee = 0;
        return data;
    }

    /**
     * Both callers reach this only with a non-null selectedProduct: the price card's button and
     * the QR branch of bindQrCode. The QR branch passes an empty methodId.
     */
    public OrderInfo buildPayRequest(String methodId) {
        OrderInfo data = new OrderInfo();
        data.partner = "lyksc7aq36aedndk";
        data.pid = selectedProduct.vodCode;
        // A missing pay type gives empty strings for payType, payUrl and scanPayUrl rather than
        // nulls.
        data.payType = selectedPayType != null ? selectedPayType.payType : "";
        data.albumId = albumId;
        data.fc = fcCode;
        data.fv = fvCode;
        data.amount = selectedProduct.vodAmount;
        data.cashierName = "upgradesingle";
        data.payUrl = selectedPayType != null ? selectedPayType.payUrl : "";
        data.scanPayUrl = selectedPayType != null ? selectedPayType.scanPayUrl : "";
        data.skuId = skuId;
        // productType stays at its default when the offer has been cleared.
        if (upgradeData != null) {
            data.productType = upgradeData.productType;
        }
        data.orderSource = "3";
        // A membership sku turns the order into a bundle: one JSON object at index 0 holds the vip
        // product code and amount, and autoRenew only when vipPayAutoRenew is 3.
        if (!AppUtils.isNullOrEmpty(selectedProduct.vipSkuId)) {
            JSONArray array = new JSONArray();
            try {
                JSONObject object = new JSONObject();
                object.put("productCode", selectedProduct.vipCode);
                object.put("amount", selectedProduct.vipAmount);
                // Comparing with "3".equals keeps a null vipPayAutoRenew from throwing.
                if ("3".equals(selectedProduct.vipPayAutoRenew)) {
                    object.put("autoRenew", selectedProduct.vipPayAutoRenew);
                }
                array.put(0, object);
            } catch (JSONException e) {
                Logger2.printException(e);
            }
            // Set even if building the object threw, in which case the logged error leaves an
            // empty array, serialized as [].
            data.bunddleJsonStr = array.toString();
        }
        data.noPasswordType = methodId;
        // hasDutTips is only ever set to true, and only when the pay type has non-empty dutTips
        // text.
        if (selectedPayType != null && !AppUtils.isNullOrEmpty(selectedPayType.dutTips)) {
            data.hasDutTips = "true";
        }
        return data;
    }

    @Override
    public void setPresenter(PaymentCallback presenter2) {
        // Passing null installs a default UpgradeSinglePresenter bound to this fragment, so the
        // presenter is non-null after any call.
        if (presenter2 != null) {
            this.presenter = presenter2;
        } else {
            this.presenter = new UpgradeSinglePresenter(this);
        }
    }

    public void bindQrCode() {
        // The layout may have no QR view, and then neither it nor the scroll margin is touched.
        if (qrcodeView == null) {
            return;
        }
        // The margin is changed on the existing params object and written back with
        // setLayoutParams below, which makes the layout pick up the change.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        PlanInfo product = selectedProduct;
        // hasQrcodePay means the product is paid by scanning a QR code
        if (product == null || !product.hasQrcodePay) {
            // Whenever the QR view is hidden, the scroll view keeps 69 dp free at the bottom. When
            // it is shown, the margin drops to 0.
            qrcodeView.hide();
            lp.bottomMargin = AppUtils.dpToPx(getContext(), 69.0f);
        } else {
            // The QR view gets the same combined price and order request as the card path, but the
            // order has an empty no-password method.
            qrcodeView.setPayInfo(buildPriceInfo());
            qrcodeView.bindPayTypeSimple(getActivity(), selectedProduct.qrcodePayType, selectedProduct.hasQrcodePay);
            qrcodeView.setPayParams(buildPayRequest(""), this.qosData);
            qrcodeView.show2();
            qrcodeView.setListener(new VipQrcodeView.QrPayListener() {
                @Override
                public void onPayModeChanged(int mode) {
                }

                @Override
                public void onPaySuccess(String orderId) {
                    // Sets the shared PayState.requestCount to 1 before the result page opens for
                    // the QR order.
                    PayState.requestCount = 1;
                    openPaymentResult(orderId, "", "378", "");
                }
            });
            lp.bottomMargin = 0;
        }
        // Writing the params back is what applies either margin.
        scrollView.setLayoutParams(lp);
    }

    @Override
    protected void onPaymentResult(String orderId, String fail, String paytype, String backsource, String price, String txnfee, String actualpay, String campus, String errorcode, String timelimit) {
        // Only orderId, fail, paytype and price are forwarded, and price lands in the fourth slot,
        // which openPaymentResult stores as dopayrequesttime. The other result fields are not
        // used.
        openPaymentResult(orderId, fail, paytype, price);
    }

    @Override
    protected void onSignResult(String fee, String timelimit, String orderId, String amount, String backSource, boolean signSuccess, String signText, String activityCount, String activityBanner) {
        // A sign result only shows a fixed toast. None of its values are read.
        PayToast.show(activity, getString(StringRes.signResultTip));
    }

    @Override
    public void onUpgradeSingleData(UpgradeSingleData data, String code, String fail, String msg) {
        // The loading indicator is dismissed even when the fragment is no longer active, while all
        // other handling is skipped in that case.
        dismissLoading();
        if (isActive()) {
            // nanoTime marks the start of this handler, so dopayrequesttime below measures how
            // long renderData took. startTime in milliseconds feeds the wait time reported to
            // PayStats.
            long nanoTime = System.nanoTime();
            long startTime = System.currentTimeMillis();
            if (data != null) {
                // Only the code A00000 counts as success. Any other code, or null data, shows a
                // toast, records an error pingback and leaves the page through onBackPressed.
                if ("A00000".equals(data.code)) {
                    upgradeData = data;
                    renderData(true);
                    // Measured after renderData, so it covers the time spent binding the offer.
                    String dopayrequesttime = TimeUtil.elapsedMillisText(nanoTime);
                    fillPingbackData("qiyue_vod", code, data.cost, "", "", dopayrequesttime, diyTag, fcCode, "upgradesingle", "", "", "", "0", "", "", "", "", "");
                    PayStats.setPartnerInfo(code, PayStats.defaultStatus, 0L);
                    PayStats.reportWithWaitTime(TimeUtil.elapsedSince(startTime));
                } else {
                    PayStats.reportInit();
                    // The server message is preferred, with the generic loadFailed text used when
                    // it is null or empty.
                    String message = data.msg;
                    if (AppUtils.isNullOrEmpty(message)) {
                        message = getString(StringRes.loadFailed);
                    }
                    PayToast.show(getActivity(), message);
                    fillPingbackData("qiyue_vod", code, data.cost, ErrorTypes.reqErrorType, data.code, "", diyTag, fcCode, "upgradesingle", "", "", "", "0", "", "", "", "", "");
                    PayStats.setPartnerInfo(code, PayStats.payErrorCode, 0L);
                    PayStats.reportInit();
                    onBackPressed();
                }
            } else {
                // A null response is reported with PayErrorCodes.emptyData, and no data cost is
                // sent.
                PayStats.reportInit();
                PayToast.show(getActivity(), getString(StringRes.loadFailed));
                fillPingbackData("qiyue_vod", code, "", ErrorTypes.reqErrorType, PayErrorCodes.emptyData, "", diyTag, fcCode, "upgradesingle", "", "", "", "0", "", "", "", "", "");
                PayStats.setPartnerInfo(code, PayStats.payErrorCode, 0L);
                PayStats.reportInit();
                onBackPressed();
            }
            // Sent for success and failure alike, as long as the fragment was active.
            CasherPassportPingback.sendFcPingback(moviePid, albumId, fcCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial support flag is read before any data arrives. renderData refreshes it later.
        isVip = PayBaseInfoUtils.isSupported(getActivity());
        ThemeConfig.applyTheme("1");
        // Without a URI every parameter field stays unset, except skuId, which keeps its
        // empty-string default.
        Uri uri = ArgsUtils.getUri(getArguments());
        if (uri != null) {
            payParams = new PayParams();
            payParams.parseUri(uri);
            // fc and fv fall back to the app-wide defaults from ActivityUtils when the URI has no
            // non-empty value.
            fcCode = uri.getQueryParameter("fc");
            if (AppUtils.isNullOrEmpty(fcCode)) {
                fcCode = ActivityUtils.getDefaultFc();
            }
            fvCode = uri.getQueryParameter("fv");
            if (AppUtils.isNullOrEmpty(fvCode)) {
                fvCode = ActivityUtils.getDefaultFv();
            }
            moviePid = uri.getQueryParameter("moviePid");
            vipType = uri.getQueryParameter("viptype");
            supportVipDiscount = uri.getQueryParameter("supportVipDiscount");
            // Normalized to exactly 1 or 0, so a missing or unexpected value becomes 0. fromSource
            // gets the same treatment below.
            if (!"1".equals(supportVipDiscount)) {
                supportVipDiscount = "0";
            }
            fromSource = uri.getQueryParameter("from");
            if (!"1".equals(fromSource)) {
                fromSource = "0";
            }
            albumId = uri.getQueryParameter("aid");
            diyTag = uri.getQueryParameter("diy_tag");
            // skuId is replaced only by a non-empty query value.
            if (!AppUtils.isNullOrEmpty(uri.getQueryParameter("skuId"))) {
                skuId = uri.getQueryParameter("skuId");
            }
        }
        // Snapshot of the user name, compared in onResume to notice a login that happened while
        // away.
        extraText = UserInfoUtil.getUserName();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Enter and exit use the shared TransitionUtils animations, whatever transit and nextAnim
        // are.
        if (enter) {
            return TransitionUtils.enterAnimation();
        }
        return TransitionUtils.exitAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.upgradeSingleFragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a user is logged in, LoginHelper.clearLogin is called on each resume, before the
        // reload check.
        if (UserInfoUtil.isLogin()) {
            LoginHelper.clearLogin();
        }
        // When extraText is empty and the current user id differs from it, the user has just logged
        // in, so the offer is loaded again for that user.
        if (!UserInfoUtil.getUserName().equals(extraText) && AppUtils.isNullOrEmpty(extraText)) {
            // The check above passes only when the stored name was empty and the current one
            // differs. In that case the name is re-stored and the offer cleared, so the code below
            // reloads it.
            extraText = UserInfoUtil.getUserName();
            upgradeData = null;
        }
        // Data is requested only when a presenter exists and no offer is held, so returning to an
        // already loaded page does not refetch.
        if (presenter != null) {
            if (upgradeData == null) {
                loadOrderData();
            }
        }
        // payManager always exists here because onViewCreated creates it, and onViewCreated runs
        // before onResume.
        payManager.resendPayData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pay manager is created before the views are bound and before any resume uses it.
        createPayManager(this);
        bindViews();
    }

    @Override
    public void onUpgradeStatus(String code, String msg, String addition, String errorCode) {
        // A status callback is always treated as a failure: a loadFailed toast, an error pingback
        // with netErrorCode, and a back press, but only while the fragment is active.
        dismissLoading();
        if (isActive()) {
            PayToast.show(getActivity(), getString(StringRes.loadFailed));
            fillPingbackData("qiyue_vod", code, "0", addition, errorCode, "0", diyTag, fcCode, "upgradesingle", "", "", "", "0", "", "", "", "", "");
            PayStats.setPartnerInfo(code, PayStats.netErrorCode, 0L);
            PayStats.reportInit();
            onBackPressed();
        }
    }
}
