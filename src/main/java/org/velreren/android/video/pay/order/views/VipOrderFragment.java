/*
 * Drives a membership order page: it reads an order URI from the fragment arguments, requests the
 * order from the network, renders products, payment rows, coupon and membership status, and
 * submits the chosen product and pay type through PayHelper. onResume either re-renders a cached
 * order or starts loadOrder. The callback, which is not in this class, fills orderInfo and comes
 * back through refreshOrder or refreshWhenEnabled. The selected PayTypeInfo lives in the submit
 * button's tag and is mirrored into selectedItem, while selectedProduct holds the chosen product.
 * Both survive view rebuilds. A flag set while submitting with auto-renew makes the next onResume
 * query the sign result, and request codes returned to onActivityResult trigger reloads after
 * login or coupon choice.
 */
package org.velreren.android.video.pay.order.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccountManager;
import org.velreren.video.module.event.passport.UserTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.StyleIds;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.BindCardResponse;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.ProductGroup;
import org.velreren.android.video.pay.order.adapters.VipOrderInfoApdater;
import org.velreren.android.video.pay.order.constants.OrderPayType;
import org.velreren.android.video.pay.order.modles.PayTypeInfo;
import org.velreren.android.video.pay.order.modles.VipCouponInfo;
import org.velreren.android.video.pay.order.modles.VipOrderInfo;
import org.velreren.android.video.pay.order.modles.orderInfor;
import org.velreren.android.video.pay.order.modles.orderinfor_request;
import org.velreren.android.video.pay.order.request.orderInfor_business;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.payviews.PhonePayExpCode;
import org.velreren.android.video.pay.payviews.PhonePayExpCodeTw;
import org.velreren.android.video.pay.payviews.PhonePaySMS;
import org.velreren.android.video.pay.pingback.PingbackSender;
import org.velreren.android.video.pay.utils.PayChecker;
import com.iqiyi.basepay.util.PriceFormatter;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.commonwebview.WebViewConfigBuilder;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.config.ConfigHolder;
import org.velreren.net.Request;

/**
 * Handles clicks for the submit button, the exp-code action and the two agreement links through
 * onClick; every other clickable view gets its own listener object that calls back into
 * package-private methods here.
 */
public class VipOrderFragment extends PayBaseFragment implements View.OnClickListener {

    /**
     * Static marker value compared with autoRenewFlag in updateItemChecks and submitPaymentRequest
     * to tell whether a pay type offers auto-renew.
     */
    private static String defaultFlag = "1";
    /**
     * Besides being the pay button, its tag stores the currently chosen PayTypeInfo, which
     * onSubmitClick reads and setSubmitTag/clearSubmitTag write.
     */
    private TextView submitButton = null;
    /**
     * Rebuilt on each bindItemList call; each radio is tagged with its payType string so
     * updateSelectedIcon can match it.
     */
    private ArrayList<ImageView> radioIcons = new ArrayList<ImageView>();
    /**
     * Auto-renew rows of the current payment list, each tagged with its PayTypeInfo;
     * updateItemChecks shows at most the ones matching the chosen pay type.
     */
    private ArrayList<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();
    /**
     * Last order returned by the network; it is null before the first response and again right
     * after loadOrder calls clearOrderState.
     */
    orderInfor orderInfo = null;
    /**
     * Copy of the submit tag that outlives row rebuilds, so buildItemRows can re-check the same
     * pay type by ownerIndexId and payType.
     */
    private PayTypeInfo selectedItem = null;
    /**
     * Product the user is buying, set by bindProduct; loadOrder reads its amount and payAutoRenew
     * before clearOrderState resets it.
     */
    private VipOrderInfo selectedProduct = null;
    /**
     * Set before a reload started from onActivityResult so the following onResume does not start a
     * second load; onResume clears it again.
     */
    private boolean forceReload = false;
    /**
     * Coupon picked in the coupon list; getCouponKey prefers its key over the one in the launch
     * URI.
     */
    private VipCouponInfo selectedCoupon = null;
    private PayHelper payManager = null;
    /**
     * Set in submitPaymentRequest when an auto-renew payment uses pay type 64 or 84, and consumed
     * once by the next onResume to query the sign result.
     */
    private boolean fromWxSign = false;

    private TextView actionText = null;
    private TextView autoRenewLink = null;
    private TextView agreementLink = null;
    private GridView productGrid = null;
    private VipOrderInfoApdater orderAdapter = null;
    /**
     * Parsed from the "productid" query parameter; -1 when it is missing or not a number, and used
     * for the serviceCode fallback and exp-code fragments.
     */
    private int productId = -1;
    private LinearLayout autoRenewLayout = null;
    private LinearLayout infoContainer = null;
    /**
     * Gate for refreshWhenEnabled; requestBindCard sets it to false while the bind-card request
     * runs.
     */
    private boolean enabled = true;
    /**
     * Pay-type grouping data; requestBindCard clears it before its request, and bindItemList
     * splits pay types into two groups only while it is non-empty.
     */
    ArrayList<ProductGroup> groupInfos = null;
    /**
     * Reassigned in loadOrder by overseas mode and then sent with the bind-card request and the
     * pingbacks.
     */
    private String appKey = "a0226bd958843452";
    /**
     * Taken from the URI's serviceCode parameter, or derived from productId when that is empty.
     */
    private String serviceCode = "";
    private UserTracker passportListener;
    private TextView amountText = null;
    /**
     * Bound to the main looper; it is handed to the product adapter and receives the delayed
     * message 5 from requestBindCard.
     */
    Handler handler = new OrderHandler(this, Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts every new instance with no order and no selection, so the first onResume goes
        // down the load path.
        clearOrderState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_order, container, false);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // initViews finds views through getActivity() rather than through contentView, so these
        // ids must resolve in the activity's hierarchy.
        initViews();
        // Created after the views; onDestroyView stops it, so this pairing must stay in step with
        // the view lifecycle.
        passportListener = new HideAnimationListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the listener created in onViewCreated; it would be null here only if
        // onViewCreated never ran.
        passportListener.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityTitle(getActivity(), getString(R.string.vip_order_title));
        // Created lazily because the activity is needed; submitPaymentRequest, resumeWxSign and
        // resumeAliSign repeat the same null check.
        if (payManager == null) {
            payManager = new PayHelper(getActivity(), mainHandler);
        }
        // When forceReload is set, onActivityResult has already started loadOrder, so this block
        // is skipped. Otherwise a cached order with products is re-rendered with ForceAmount true,
        // keeping the chosen product. Without one, a fresh request is sent with the current coupon
        // key and auto-buy flag "yes".
        if (!forceReload) {
            if (hasProducts()) {
                setLoadingVisible(true);
                refreshOrder(true);
            } else {
                setLoadingVisible(false);
                loadOrder(getCouponKey(), "yes");
            }
        }
        // Cleared unconditionally so that only the one resume following onActivityResult is
        // skipped.
        forceReload = false;
        PayLogger.log(getActivity(), "orderpay fragment on resume ...........00  VipPayType:" + payManager.getPayType() + " fromWxSign:" + fromWxSign + "  order_code:" + payManager.getOrderCode());
        if (fromWxSign) {
            PayLogger.log(getActivity(), "orderpay fragment on resume ...........01");
            // Cleared before the checks, so the sign-result query runs at most once per payment
            // even if neither branch below matches.
            fromWxSign = false;
            // Pay type "65" with an order code queries the first sign result and "84" with a
            // contract id queries the second; any other combination does nothing.
            if ("65".equals(payManager.getPayType()) && !TextUtils.isEmpty(payManager.getOrderCode())) {
                resumeWxSign();
            } else if ("84".equals(payManager.getPayType()) && !TextUtils.isEmpty(payManager.getContractId())) {
                resumeAliSign();
            }
        }
    }

    private void initViews() {
        productGrid = ((GridView) getActivity().findViewById(R.id.product_grid));
        submitButton = ((TextView) getActivity().findViewById(R.id.txt_submit));
        amountText = ((TextView) getActivity().findViewById(R.id.txt_title));
        autoRenewLayout = ((LinearLayout) getActivity().findViewById(R.id.auto_renew_layout));

        submitButton.setOnClickListener(this);
        actionText = ((TextView) getActivity().findViewById(R.id.txt_exp_code));
        actionText.setOnClickListener(this);

        agreementLink = ((TextView) getActivity().findViewById(R.id.txt_agreement));
        // Paint.setFlags replaces all paint flags, so anti-aliasing has to be switched back on
        // right after setting the underline.
        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLink.getPaint().setAntiAlias(true);
        agreementLink.setOnClickListener(this);

        autoRenewLink = ((TextView) getActivity().findViewById(R.id.txt_auto_renew_agreement));
        autoRenewLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        autoRenewLink.getPaint().setAntiAlias(true);
        autoRenewLink.setOnClickListener(this);

        infoContainer = ((LinearLayout) getActivity().findViewById(R.id.info_container));
        // Emptied here so that updateRegionView, which adds one info layout, never stacks on top
        // of old content.
        infoContainer.removeAllViews();

        View headerView = getHeaderView(getActivity());
        // The header comes from the base class and may be absent, in which case no header click is
        // installed.
        if (headerView != null) {
            headerView.setOnClickListener(new HeaderClickListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void clearOrderState() {
        // Resets the order and both selections; loadOrder calls it after reading selectedProduct,
        // so the previous amount still reaches the request.
        orderInfo = null;
        selectedItem = null;
        selectedProduct = null;
        if (submitButton != null) {
        }
    }

    void setSubmitTag(PayTypeInfo payItem) {
        // Does nothing before initViews has set submitButton; otherwise it stores the item and
        // mirrors it into selectedItem.
        if (submitButton != null) {
            submitButton.setTag(payItem);
            syncSelectedItem();
        }
    }

    private void syncSelectedItem() {
        try {
            // Copies the tag only when it is a PayTypeInfo, so a null tag leaves the previous
            // selectedItem in place.
            if (submitButton != null && submitButton.getTag() != null && submitButton.getTag() instanceof PayTypeInfo) {
                selectedItem = ((PayTypeInfo) submitButton.getTag());
            }
        } catch (Exception e) {
            selectedItem = null;
        }
    }

    // 网络获取完毕，展示页面数据
    protected void refreshOrder(boolean ForceAmount) {
        // The base class is told about the data first, even when it is null. With no order or a
        // finishing activity, fetchOrder only installs a reload action. An order is rendered only
        // when its serviceCode equals the one constant and it has products; any other case shows a
        // toast and finishes the activity.
        super.onDataLoaded(orderInfo);
        if (orderInfo == null || getActivity() == null || getActivity().isFinishing()) {
            fetchOrder();
            return;
        }
        if ("lyksc7aq36aedndk".equals(orderInfo.serviceCode)) {
            if (orderInfo.products != null && orderInfo.products.size() > 0) {
                setLoadingVisible(true);
                showPromotion(orderInfo);
                // ForceAmount is passed through to bindOrderInfo, which reselects selectedProduct
                // when it is true and the product still exists.
                bindOrderInfo(orderInfo, ForceAmount);
                updateVipCard();
            } else
                showErrorAndFinish(orderInfo);
        } else
            showErrorAndFinish(orderInfo);
    }

    void refreshWhenEnabled(boolean ForceAmount) {
        // While the bind-card request keeps enabled false, this refresh is dropped even when an
        // order is present.
        if (showToastError() && orderInfo != null) {
            dismissProgress();
            refreshOrder(ForceAmount);
        }
    }

    public boolean showToastError() {
        // Reports the enabled flag, which refreshWhenEnabled uses as its gate.
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void updateRegionView() {
        // Region comes from orderInfo.regionCode. Each branch replaces infoContainer's content
        // with its own info layout and sets region-specific title and action texts. The overseas
        // branch hides the auto-renew agreement link, and the other branch shows it again.
        if (isOverseasMode(getRegionCode())) {
            autoRenewLink.setVisibility(View.GONE);
            RelativeLayout itemLayout = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.vip_order_info_tw, null);
            infoContainer.removeAllViews();
            infoContainer.addView(itemLayout);

            actionText.setText(getActivity().getResources().getString(R.string.exp_code_action_tw));
            TextView titleTextView = (TextView) getActivity().findViewById(R.id.txt_title);
            titleTextView.setText(getActivity().getResources().getString(R.string.vip_title_tw));
        } else {
            autoRenewLink.setVisibility(View.VISIBLE);
            RelativeLayout itemLayout = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.vip_order_info, null);
            infoContainer.removeAllViews();
            infoContainer.addView(itemLayout);
            actionText.setVisibility(View.VISIBLE);

            TextView titleTextView = (TextView) getActivity().findViewById(R.id.txt_title);
            titleTextView.setText(getActivity().getResources().getString(R.string.vip_title));
        }
    }

    private String getRegionCode() {
        // An empty region is passed on to isOverseasMode while no order is loaded.
        return orderInfo != null ? orderInfo.regionCode : "";
    }

    /**
     * 展示vip状态
     */
    private void updateVipCard() {
        // The card is rebuilt from scratch on each call, because the container is emptied before
        // the new item is added.
        LinearLayout vipcardcontainer = (LinearLayout) getActivity().findViewById(R.id.vip_card_container);
        vipcardcontainer.removeAllViews();
        RelativeLayout vipItem = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.vip_card_item, null);
        QiyiDraweeView headImage = (QiyiDraweeView) vipItem.findViewById(R.id.img_head);
        TextView header = (TextView) vipItem.findViewById(R.id.txt_name);
        QiyiDraweeView vipImage = (QiyiDraweeView) vipItem.findViewById(R.id.img_icon);
        TextView amount = (TextView) vipItem.findViewById(R.id.txt_account);
        TextView status = (TextView) vipItem.findViewById(R.id.txt_status);
        TextView login = (TextView) vipItem.findViewById(R.id.txt_login);
        // Logged in: the status text and icon depend on membership. Valid shows the deadline in
        // highlight color, expired shows grey text, and anything else shows the default icon.
        // Logged out: the whole card becomes a login trigger.
        if (PayChecker.isLogin()) {
            login.setVisibility(View.GONE);
            vipImage.setVisibility(View.VISIBLE);
            String account = PayChecker.getUserAccount(getActivity());
            if (!TextUtils.isEmpty(account)) {
                amount.setVisibility(View.VISIBLE);
                amount.setText(getString(R.string.account_format, account));
            }
            if (!TextUtils.isEmpty(PayChecker.getUserIcon()))
                headImage.setImageURI(Uri.parse(PayChecker.getUserIcon()));
            header.setText(PayChecker.getUserName());
            if (PayChecker.isVipValid()) {
                status.setText(getString(R.string.vip_deadline_format, PayChecker.getVipDeadline()));
                status.setTextColor(getActivity().getResources().getColor(R.color.text_highlight));
                vipImage.setImageURI(Uri.parse(getIconUri(parseProductId(PayChecker.getVipLevel()), false)));
            } else if (PayChecker.isVipExpired()) {
                status.setText(getActivity().getString(R.string.vip_expired));
                status.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
                vipImage.setImageURI(Uri.parse(getIconUri(parseProductId(PayChecker.getVipLevel()), true)));
            } else {
                status.setText(getActivity().getString(R.string.not_vip));
                status.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
                vipImage.setImageURI(Uri.parse("res:///" + R.drawable.vip_icon_default));
            }
            // Removes any login listener installed by an earlier logged-out render, so the card
            // stops reacting once the user is logged in.
            vipcardcontainer.setOnClickListener(null);
        } else { // 未登录
            header.setText(getActivity().getString(R.string.not_login));
            status.setText(getActivity().getString(R.string.login_hint));
            vipImage.setVisibility(View.GONE);
            amount.setVisibility(View.GONE);
            status.setTextColor(getActivity().getResources().getColor(R.color.text_highlight));

            login.setVisibility(View.VISIBLE);
            vipcardcontainer.setOnClickListener(new LoginClickListener(this));
        }
        vipcardcontainer.addView(vipItem);
    }

    /**
     * 解析当前用户的会员类型id
     */
    private int parseProductId(String pid) {
        // Parses PayChecker.getVipLevel() as an int; an empty or non-numeric level gives -1, for
        // example "3" gives 3 and "abc" gives -1.
        int tmpProductId = -1;
        try {
            if (!TextUtils.isEmpty(PayChecker.getVipLevel())) {
                tmpProductId = Integer.parseInt(PayChecker.getVipLevel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpProductId;
    }

    /**
     * 获取会员图标
     * 
     * @param id of vip
     * @param enabled or not
     * @return uri
     */
    private String getIconUri(int id, boolean enabled) {
        String iconUri = "res:///";
        int[] array = { R.drawable.vip_icon_1, R.drawable.vip_icon_2, R.drawable.vip_icon_3,
                R.drawable.vip_icon_4, R.drawable.vip_icon_5, R.drawable.vip_icon_6, R.drawable.vip_icon_7 };
        int[] arrayDisable = { R.drawable.vip_icon_disabled_1, R.drawable.vip_icon_disabled_2, R.drawable.vip_icon_disabled_3,
                R.drawable.vip_icon_disabled_4, R.drawable.vip_icon_disabled_5, R.drawable.vip_icon_disabled_6,
        R.drawable.vip_icon_disabled_7 };
        if (enabled && id > 0 && id <= array.length) {
            iconUri += array[id - 1];
        } else if (!enabled && id > 0 && id <= arrayDisable.length) {
            iconUri += arrayDisable[id - 1];
        } else {
            iconUri += R.drawable.vip_icon_default;
        }
        return iconUri;
    }

    private void showPromotion(orderInfor orderInfo) {
        LinearLayout promotionLayout = (LinearLayout) getActivity().findViewById(R.id.promotion_container);
        // Rendered only when the promotion has text; otherwise the container is just emptied. The
        // action label and click listener are added only when the promotion has a url.
        if (orderInfo.promotion != null && !TextUtils.isEmpty(orderInfo.promotion.text)) {
            promotionLayout.removeAllViews();
            RelativeLayout promotionItem = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.promotion_item, null);
            QiyiDraweeView image = (QiyiDraweeView) promotionItem.findViewById(R.id.img_icon);
            TextView text = (TextView) promotionItem.findViewById(R.id.txt_promotion);
            TextView actionText = (TextView) promotionItem.findViewById(R.id.txt_promotion_action);

            text.setText(orderInfo.promotion.text);
            if (!TextUtils.isEmpty(orderInfo.promotion.iconUrl)) {
                image.setImageURI(Uri.parse(orderInfo.promotion.iconUrl));
            }

            if (!TextUtils.isEmpty(orderInfo.promotion.url)) {
                actionText.setVisibility(View.VISIBLE);
                promotionLayout.setOnClickListener(new PromotionClickListener(this,orderInfo));
            } else {
                actionText.setVisibility(View.GONE);
            }
            // A pingback with code "22" is sent each time a promotion is shown, including on
            // re-renders of a cached order.
            PingbackSender.send("22", "");
            promotionLayout.addView(promotionItem);
        } else {
            promotionLayout.removeAllViews();
        }
    }

    private void showErrorAndFinish(orderInfor orderInfo) {
        // The server message is preferred over the generic load-failed text; the activity is then
        // finished, so callers must not touch views afterwards.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.message))
            Toast.makeText(getActivity(), orderInfo.message, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), getString(R.string.order_load_failed), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    private void bindOrderInfo(orderInfor orderInfo, boolean ForceAmount) {
        // An autoRenewFlag of "1" hides the auto-renew layout; any other value, including null,
        // shows it.
        if ("1".equals(orderInfo.autoRenewFlag)) {
            autoRenewLayout.setVisibility(View.GONE);
        } else {
            autoRenewLayout.setVisibility(View.VISIBLE);
        }
        updateRegionView();
        if (amountText != null && !TextUtils.isEmpty(orderInfo.title)) {
            amountText.setText(String.valueOf(orderInfo.title));
        }
        // A new adapter is created on every render and receives the main-looper handler, so events
        // from product cells come back through OrderHandler.
        orderAdapter = new VipOrderInfoApdater(getActivity());
        orderAdapter.setHandler(handler);
        productGrid.setAdapter(orderAdapter);
        // The products are sorted in place by ProductComparator, and the same list object is
        // returned, so orderInfo.products keeps the sorted order.
        ArrayList<VipOrderInfo> sortInfo = sortDiscountList(this.orderInfo.products);
        if (sortInfo == null) {
            orderAdapter.setOrders(this.orderInfo.products);
        } else {
            orderAdapter.setOrders(sortInfo);
        }
        orderAdapter.notifyDataSetChanged();
        // When re-rendering with ForceAmount, the previously chosen product is reselected.
        // Otherwise selectOrder is called for every product whose selectedFlag is "1", in list
        // order.
        if (ForceAmount && selectedProduct != null) {
            orderAdapter.selectOrder(selectedProduct);
        } else {
            // 默认选择
            for (VipOrderInfo discountInfo : this.orderInfo.products) {
                if ("1".equals(discountInfo.selectedFlag)) {
                    orderAdapter.selectOrder(discountInfo);
                }
            }
        }
    }


    private void bindDiscountRow(VipOrderInfo product) {
        // Coupon row styling: colorType "g" or "b" tints the title, while "g" or "o" tints the
        // value text, which is set only when non-empty. An arrowFlag of "n" makes the arrow
        // INVISIBLE so its space is kept. Without coupon info, the default title is shown and the
        // click goes to EmptyCouponClickListener.
        LinearLayout discountLayout = (LinearLayout) getActivity().findViewById(R.id.coupon_layout);
        TextView titleText = (TextView) getActivity().findViewById(R.id.txt_coupon_title);
        TextView amountText = (TextView) getActivity().findViewById(R.id.txt_coupon_value);
        TextView actionText = (TextView) getActivity().findViewById(R.id.txt_coupon_arrow);
        if (product != null && product.couponInfo != null) {
            if ("g".equalsIgnoreCase(product.couponInfo.colorType)) {
                titleText.setTextColor(getResources().getColor(R.color.text_gray));
            } else if ("b".equalsIgnoreCase(product.couponInfo.colorType)) {
                titleText.setTextColor(getResources().getColor(R.color.text_black));
            }
            if (!TextUtils.isEmpty(product.couponInfo.text)) {
                amountText.setText(product.couponInfo.text);
                if ("g".equalsIgnoreCase(product.couponInfo.colorType)) {
                    amountText.setTextColor(getResources().getColor(R.color.text_gray));
                } else if ("o".equalsIgnoreCase(product.couponInfo.colorType)) {
                    amountText.setTextColor(getResources().getColor(R.color.text_orange));
                }
            }
            if(!"n".equalsIgnoreCase(product.couponInfo.arrowFlag)){
                actionText.setVisibility(View.VISIBLE);
            }else{
                actionText.setVisibility(View.INVISIBLE);
            }
            discountLayout.setOnClickListener(new CouponClickListener(this,product));
        } else {
            titleText.setText(getString(R.string.coupon_default));
            amountText.setText("");
            actionText.setVisibility(View.VISIBLE);
            discountLayout.setOnClickListener(new EmptyCouponClickListener(this));
        }
    }

   /**
    *  打开优惠券列表
    */
    final void openCouponList() {
        // Logged out: the account page opens with request code 1070, whose result reloads the
        // order. Logged in: the list opens only with a pid and a positive amount, and its result
        // returns as request code 1050.
        if (PayChecker.isLogin()) {
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.pid) && selectedProduct != null && selectedProduct.amount > 0) {
                // Syncs selectedItem first so the chosen pay type is restored when the order is
                // reloaded with the picked coupon.
                syncSelectedItem();
                Intent intent = new Intent();
                intent.setClass(getActivity(), VipCouponListActivity.class);
                intent.putExtra("INTENT_DATA_VIP_PID", orderInfo.pid);
                intent.putExtra("INTENT_DATA_VIP_AMOUNT", String.valueOf(selectedProduct.amount));
                intent.putExtra("INTENT_DATA_VIP_COUPON_KEY", getDiscountCode(selectedProduct));
                startActivityForResult(intent, 1050);
            }
        } else {
            // 先进行登陆拉起账户中心
            startCashier("card2", "mc_redeem", 1070);
        }
    }

    private void clearSubmitTag() {
        // Called at the start of bindItemList so a pay type from the previous product cannot be
        // submitted; buildItemRows sets the tag again.
        if (submitButton != null) {
            submitButton.setTag(null);
        }
    }

    void applySelection(PayTypeInfo payItem) {
        if (submitButton != null) {
            // For any pay type other than "70", the selected product is re-bound, which rebuilds
            // prices, rows and the coupon row; for "70", the price and discount texts are cleared.
            if (!"70".equals(payItem.payType) && selectedProduct != null) {
                if (selectedProduct != null) {
                    bindProduct(selectedProduct);
                }
            } else {
                showNoticeText("", "");
            }
        }
    }

    private void showNoticeText(String price, String discountInfo) {
        TextView priceText = (TextView) getActivity().findViewById(R.id.txt_price);
        TextView discountText = (TextView) getActivity().findViewById(R.id.txt_discount);
        View discount = getActivity().findViewById(R.id.discount_layout);
        // An empty price clears the price text. Visibility of the discount layout is then decided
        // by discountInfo alone: for example, ("12.00", "") shows the price and hides the
        // discount, while ("12.00", "x") shows both.
        if (price != null && !TextUtils.isEmpty(price)) {
            priceText.setText(getString(R.string.price_format, price));
        } else {
            discount.setVisibility(View.GONE);
            priceText.setText("");
        }
        if (discountInfo != null && !TextUtils.isEmpty(discountInfo)) {
            discount.setVisibility(View.VISIBLE);
            discountText.setText(discountInfo);
        } else {
            discount.setVisibility(View.GONE);
            discountText.setText("");
        }
    }

    void updateItemChecks(PayTypeInfo targetItem, boolean requireAdd, String discountCode) {
        // Each auto-renew row is hidden except the one whose payType equals targetItem's and whose
        // autoRenewFlag is "1", provided the type is in SIGN_PAY_TYPES and discountCode is not
        // "2". buildItemRows passes the product's payAutoRenew as discountCode.
        if (itemLayouts != null && itemLayouts.size() > 0) {
            for (int i = 0; i < itemLayouts.size(); i++) {
                LinearLayout layout = itemLayouts.get(i);
                int visibility = View.GONE;

                PayTypeInfo payItem = ((PayTypeInfo) layout.getTag());
                // 可展开
                if (defaultFlag.equals(payItem.autoRenewFlag) && targetItem.payType.equals(payItem.payType) && containsString(targetItem.payType, OrderPayType.SIGN_PAY_TYPES) && !"2".equals(discountCode)) {
                    visibility = View.VISIBLE;
                    // On the default-selection path requireAdd is false, so the checked state is
                    // reset from autoRenewDefault; the restore path passes true and keeps the
                    // user's choice.
                    if (!requireAdd) {
                        targetItem.autoRenewChecked = (defaultFlag.equals(targetItem.autoRenewDefault));
                    }
                    visibility = View.VISIBLE;
                    final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check_auto_renew);
                    if (!StringUtils.isEmpty(payItem.autoRenewText))
                        checkbox.setText(payItem.autoRenewText);

                    checkbox.setOnCheckedChangeListener(new AutoRenewCheckedListener(this));

                    // When the checkbox is not read-only, the item is unchecked and the product
                    // defaults to auto-renew, the submit tag's item is marked as checked.
                    if (!isReadOnly() && !targetItem.autoRenewChecked) {
                        if (isDefaultSelected()) {
                            setSelectedChecked(true);
                        }
                    }
                    if (targetItem.autoRenewChecked) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                    // The checkbox is clickable only when isReadOnly() is true, that is, when the
                    // order is suspended or the product has no sign flag. A sign-required,
                    // unsuspended product locks it.
                    if (isReadOnly()) {
                        checkbox.setClickable(true);
                    } else {
                        checkbox.setClickable(false);
                    }

                    // A locked box that is checked gets the disabled-checked drawable; every other
                    // state uses the normal selector.
                    if (!checkbox.isClickable() && checkbox.isChecked()) {
                        checkbox.setButtonDrawable(R.drawable.checkbox_disabled_checked);
                    } else {
                        checkbox.setButtonDrawable(R.drawable.checkbox_selector);
                    }

                }
                layout.setVisibility(visibility);
            }
        }
    }

    private boolean isReadOnly() {
        // True when the order is suspended or the selected product does not carry signFlag "1",
        // including when no product is selected.
        return isSuspended() || !isSignRequired();
    }

    private boolean isSuspended() {
        return orderInfo != null && "1".equals(orderInfo.suspendFlag);
    }

    void setSelectedChecked(boolean isChecked) {
        // Changes autoRenewChecked on the item held in the submit tag, then re-stores it so
        // selectedItem follows.
        if (submitButton != null && submitButton.getTag() != null && submitButton.getTag() instanceof PayTypeInfo) {
            PayTypeInfo payItem = (PayTypeInfo) submitButton.getTag();
            if (isSelectable(payItem)) {
                payItem.autoRenewChecked = isChecked;
            }
            setSubmitTag(payItem);
        }
    }

    private boolean isSelectable(PayTypeInfo payItem) {
        return true;
    }


    private void setPayIcon(String payType, ImageView image) {
        // A null image is ignored. Types 49 and 84 share one drawable, 55 and 64 share another,
        // and 48, 78 and 87 share a third. Types 88, 95, 72 and 70 each have their own, and any
        // other type leaves the image unchanged.
        if (image == null) {
            return;
        }
        if ("49".equals(payType) || "84".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_alipay);
        } else if ("55".equals(payType) || "64".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_wechat);
        } else if ("48".equals(payType) || "78".equals(payType)||"87".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_baidu);
        } else if ("88".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_88);
        } else if ("95".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_95);
        } else if ("72".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_72);
        } else if ("70".equals(payType)) {
            image.setImageResource(R.drawable.pay_icon_sms);
        }
    }

    void updateSelectedIcon(String selectedPayType) {
        // Matches by the payType tag set in buildItemRows; an empty type leaves all radios as they
        // are, and every radio sharing the tag is checked.
        if (radioIcons == null) {
            return;
        }
        if (!StringUtils.isEmpty(selectedPayType)) {
            for (int i = 0; i < radioIcons.size(); i++) {
                ImageView image = radioIcons.get(i);
                if (selectedPayType.equals(image.getTag()))
                    image.setImageResource(R.drawable.radio_checked);
                else
                    image.setImageResource(R.drawable.radio_unchecked);
            }
        }
    }

    // 对支付进行排序
    private ArrayList<PayTypeInfo> sortItems(ArrayList<PayTypeInfo> payItems) {
        // A null group from groupItems becomes an empty list, so callers always get a list back;
        // lists with other than one element are sorted in place by PayTypeComparator.
        if (payItems == null) {
            payItems = new ArrayList<PayTypeInfo>();
        }

        if (payItems == null || payItems.size() != 1) {
            Collections.sort(payItems, new PayTypeComparator(this));
        }

        return payItems;
    }

    private ArrayList<VipOrderInfo> sortDiscountList(ArrayList<VipOrderInfo> discountList) {
        // The list is sorted in place and the same object is returned; a single-element list is
        // left as it is.
        if (discountList == null || discountList.size() != 1) {
            Collections.sort(discountList, new ProductComparator(this));
        }
        return discountList;
    }

    // 获取优惠券值
    final String getCouponKey() {
        // The coupon chosen in the list wins. Otherwise the "expCard" query parameter of the
        // launch URI is used when the URI has the expected scheme. Without either, the key stays
        // empty, and the query lookup itself returns null when the parameter is absent.
        String key = "";
        // try to find from selected
        if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getKey())) {
            key = selectedCoupon.getKey();
        } else {
            // try to find from data
            Uri uri = parseUriFromBundle(getArguments());
            if (uri != null && "iqiyi".equals(uri.getScheme())) {
                key = uri.getQueryParameter("expCard");
            }
        }
        return key;
    }

    void loadOrder(String couponKey, String coupon_auto_buy_flag) {
        // The progress indicator is shown before the URI check; the request part below runs only
        // when the arguments carry a URI with the expected scheme.
        showProgress(getActivity().getString(R.string.loading));
        String productIdStr = "";
        Uri uri = parseUriFromBundle(getArguments());
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            setUri(uri);
            productIdStr = uri.getQueryParameter("productid");
            productId = -1;
            // A missing "productid" makes parseInt receive null, which throws, so productId falls
            // back to -1.
            try {
                productId = Integer.parseInt(productIdStr);
            } catch (Exception e) {
                productId = -1;
            }
            appKey = "a0226bd958843452";
            // No order is loaded at this point, so overseas mode is asked with an empty region.
            if (isOverseasMode("")) {
                appKey = "afb17baedc4eebcf";
            }
            pageRseat = uri.getQueryParameter("aid");
            pageBlock = uri.getQueryParameter("fc");
            pageRpage = uri.getQueryParameter("fr");
            serviceCode = uri.getQueryParameter("serviceCode");
            // With no serviceCode in the URI, getServiceCode maps productId; for productId -1 it
            // stays empty.
            if(StringUtils.isEmpty(serviceCode)){
                serviceCode = getServiceCode(productId);
            }
            
            // The bind-card request starts before the order request, and both run side by side; it
            // is skipped unless the config switch is on.
            requestBindCard(serviceCode,appKey);
            // This start time is handed to OrderRequestCallback so it can report how long the
            // order request took.
            final long requestStartTime = System.currentTimeMillis();
            /* ---------------------请求创建订单-------------------- */
            orderinfor_request orderRequest = new orderinfor_request();
            appKey = isOverseasMode("") ? "afb17baedc4eebcf" : "a0226bd958843452";
            orderRequest.appKey = "a0226bd958843452";
            if (isOverseasMode("")) {
                orderRequest.appKey = "afb17baedc4eebcf";
            }
            // The URI amount is used unless a product with a positive amount is already selected;
            // selectedProduct is still set here because clearOrderState runs only after the
            // request fields are filled.
            String amountStr = uri.getQueryParameter("amount");
            String payAutoRenewStr = "";
            if (selectedProduct != null) {
                if (!TextUtils.isEmpty(selectedProduct.payAutoRenew)) {
                    payAutoRenewStr = selectedProduct.payAutoRenew;
                }
                if (selectedProduct.amount > 0) {
                    amountStr = String.valueOf(selectedProduct.amount);
                }
            }
            orderRequest.amount = amountStr;
            orderRequest.payType = "";
            orderRequest.couponKey = couponKey;
            orderRequest.productCode = "";
            orderRequest.userId = PayChecker.getUserId();
            orderRequest.partnerCode = "";
            orderRequest.extendParams = "";
            // Callers pass "yes" normally and "no" when the coupon list reports that the user
            // declined coupons.
            orderRequest.couponAutoBuy = coupon_auto_buy_flag;
            orderRequest.payAutoRenew = payAutoRenewStr;
            orderRequest.clientVersion = PayChecker.getClientVersion();
            orderRequest.aid = pageRseat; // aid
            orderRequest.fc=pageBlock;
            orderRequest.fr=pageRpage;
            // Clearing after the request is built keeps the previous product's values in the
            // request, while the render path sees no order until the callback arrives.
            clearOrderState();
            orderInfor_business.buildRequest(getActivity(), orderRequest).sendRequest(new OrderRequestCallback(this,requestStartTime));
        }
    }
    
    void sendPingback(Long startTime, String isOnline) {
        // The order code is empty before an order exists; code 22 and the start time go out with
        // the page parameters, and any exception is swallowed.
        try {
            String orderCode = "";
            if (orderInfo != null) {
                orderCode = orderInfo.orderCode;
            }
            sendPingbackWithExt(getUserId2(), pageBlock, appKey, serviceCode,"", pageRpage, pageRseat, 22, orderCode, isOnline, String.valueOf(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void fetchOrder() {
        // No request is sent here; the base class receives ReloadOrderListener to run a reload
        // later.
        this.bindActionListener(new ReloadOrderListener(this));
    }

    /**
     * 根据产品id获取业务线 serviceCode
     * @param productId
     * @return
     */
    private String getServiceCode(int productId) {
        // Products 10000, 10001, 10002, 10004 and 10005 share one code, and 10003 has its own; any
        // other id, including -1, returns an empty string.
        String serviceCode = "";
        switch (productId) {
            case 10000:
            case 10001:
            case 10002:
            case 10004:
            case 10005:
                serviceCode = "lyksc7aq36aedndk";
                break;
            case 10003:
                serviceCode = "8928c4e7b84d6dcc";
                break;
            default:
                break;
        }
        return serviceCode;
    }

    void onSubmitClick() {
        // Without a PayTypeInfo tag a "select pay type" toast is shown. A logged-out user is sent
        // to the account page with request code 1080, whose result reloads the order.
        if (submitButton != null && submitButton.getTag() != null && submitButton.getTag() instanceof PayTypeInfo) {
            PayLogger.log(getActivity(), "txt_submit" + ((PayTypeInfo) submitButton.getTag()).name + "  " + ((PayTypeInfo) submitButton.getTag()).autoRenewChecked+"  "+((PayTypeInfo) submitButton.getTag()).payType+"  ownerIndexid:"+((PayTypeInfo) submitButton.getTag()).ownerIndexId);
            if (PayChecker.isLogin()) {
                if (!isLoading()) {
                    handlePayClick((PayTypeInfo) submitButton.getTag());
                    // Re-syncs after handling so selectedItem matches whatever the tag holds after
                    // the dialog or payment path.
                    syncSelectedItem();
                }
            } else {
                // 先拉起支付页面，让其进行登陆
                startCashier("bottom", "mc_paynow", 1080);
                Toast.makeText(getActivity(), getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.select_pay_type), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_submit) {
            onSubmitClick();
        } else if (v.getId() == R.id.txt_exp_code) {
            onExpCodeClick();
        } else if (v.getId() == R.id.txt_agreement) {
            String titleString = getString(R.string.agreement_title);
            String agreementUrl = "http://vip.video.example/membershipagreement-ipad.html";
            // The agreement page depends on the order's region, while the auto-renew agreement
            // below always uses the same page.
            if (isOverseasMode(getRegionCode())) {
            	agreementUrl = "http://vip.video.example/tw-membershipagreement.html";
            }
            WebViewConfiguration configuration = new WebViewConfigBuilder()
            .setTitle(titleString)
            .setUrl(agreementUrl)
            .build();
            
            // Both links open a web view through an implicit intent carrying the built
            // WebViewConfiguration under "CONFIGURATION".
            Intent intent = new Intent("com.velreren.video.CommonWebViewNew");
            intent.putExtra("CONFIGURATION", configuration);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.txt_auto_renew_agreement) {
            String titleString =  getString(R.string.auto_renew_agreement_title);
            String agreementUrl = "http://vip.video.example/autorenewagreement-ipad.html";
            WebViewConfiguration configuration = new WebViewConfigBuilder()
            .setTitle(titleString)
            .setUrl(agreementUrl)
            .build();
            
            Intent intent = new Intent("com.velreren.video.CommonWebViewNew");
            intent.putExtra("CONFIGURATION", configuration);
            getActivity().startActivity(intent);
        }
    }

    private void onExpCodeClick() {
        // Logged in: the exp-code fragment opens, the overseas variant with an extra pingback.
        // Logged out: login runs first with request code 1090, whose result opens the same
        // fragment once the user is logged in.
        if (PayChecker.isLogin()) {
            if (!isOverseasMode(getRegionCode())) {
                startFragmentWithArgs(new PhonePayExpCode(), productId, "PAY-JMP-0102");
            } else {
                startFragmentWithArgs(new PhonePayExpCodeTw(), productId, "PAY-JMP-0102");
                sendPingbackSimple("jihuoma_ym", "", "jihuoma_tw", "");
            }
        } else {
            // 先进行登陆拉起账户中心
            startCashier("card2", "mc_deposit", 1090);
        }
    }

    void startPayment(PayTypeInfo payItem, boolean confirmed) {
        // Nothing happens without an order, an item, or a selected product with a positive amount.
        if (orderInfo == null || payItem == null || selectedProduct == null || selectedProduct.amount <= 0) {
            return;
        }
        // The event name records whether the user paid for the product the server flagged as
        // default or switched to another one.
        if ("1".equals(selectedProduct.selectedFlag)) {
            PingbackSender.sendEvent("vip_payment_unswitch", null);
        } else {
            PingbackSender.sendEvent("vip_payment_switch", null);
        }
        
        // Only orders with this service code proceed. Pay type "70" goes to the SMS fragment, and
        // every other type, including "87" which only adds a log line, goes to
        // submitPaymentRequest.
        if ("lyksc7aq36aedndk".equals(orderInfo.serviceCode)) {
            if ("70".equals(payItem.payType)) {
                showSmsPay(selectedProduct.amount, selectedProduct.payAutoRenew, payItem.tips);
            } else if("87".equals(payItem.payType)){
                AppLogger.log("dataPrepared", "...............PAYTYPE_BAIDU_SDK_SIGN........");
                submitPaymentRequest(payItem,confirmed);
            } else {
                submitPaymentRequest(payItem,confirmed);
            }
        }
    }

    private void submitPaymentRequest(PayTypeInfo payItem,boolean confirmed) {
        if (orderInfo != null && payItem != null && selectedProduct != null && selectedProduct.amount > 0) {
            if ("lyksc7aq36aedndk".equals(orderInfo.serviceCode))
            {
                // Reset first, so only this request can set the flag that makes onResume query the
                // sign result.
                fromWxSign = false;
                showProgress(getActivity().getString(R.string.loading));
                PayRequest pinfor = new PayRequest();
                pinfor.serviceCode = orderInfo.serviceCode;
                pinfor.pid = orderInfo.pid;
                pinfor.payType = payItem.payType;
                pinfor.amount = selectedProduct.amount;
                pinfor.cookie = getUserCookie();
                pinfor.aid = pageRseat;
                pinfor.userId = getUserId2();
                pinfor.extraParams = "";
                pinfor.fc = pageBlock;
                pinfor.fr = pageRpage;
                pinfor.skuCode = selectedProduct.payParam;
                pinfor.extendInfo = orderInfo.extraParam;
                // The coupon key attached to the selected product, empty when it has none.
                pinfor.couponKey = getDiscountCode(selectedProduct);
                // autoRenew carries the product's payAutoRenew when the pay item offers auto-renew
                // ("1") and is checked, or when the product's payAutoRenew is "2"; otherwise it is
                // empty. In both auto-renew cases pay types 64 and 84 set fromWxSign.
                if (defaultFlag.equals(payItem.autoRenewFlag) && payItem.autoRenewChecked)
                {
                    pinfor.autoRenew = selectedProduct.payAutoRenew;
                    if ("64".equals(payItem.payType) || "84".equals(payItem.payType))
                        fromWxSign = true;
                }
                else if ("2".equals(selectedProduct.payAutoRenew))
                {
                    if ("64".equals(payItem.payType) || "84".equals(payItem.payType))
                        fromWxSign = true;
                    pinfor.autoRenew = selectedProduct.payAutoRenew;
                }
                else
                {
                    pinfor.autoRenew = "";
                }
                // With confirmed true, autoRenew is forced empty after the choice above, so the
                // payment is sent as a one-off request.
                if(confirmed){
                    pinfor.autoRenew = "";
                }
                pinfor.cardVersion=getCardVersion();
                if (payManager == null) {
                    payManager = new PayHelper(getActivity(), mainHandler);
                }
                payManager.pay(pinfor);
            }
        }
    }

    private String getDiscountCode(VipOrderInfo productInfo) {
        String key= "";
        try {
           // Null-tolerant lookup: a missing product or coupon gives an empty key.
           key =  productInfo != null && productInfo.couponInfo != null ? productInfo.couponInfo.key : "";
        } catch (Exception e) {
        }
        return key ;
    }

    /**
     * 跳转到短信支付界面
     * 
     * @param amount
     * @param payAutoRenew
     * @param payTrips
     */
    private void showSmsPay(int amount, String payAutoRenew, String payTrips) {
        // Logged-out users get nothing here; otherwise amount, auto-renew value, tips and page
        // parameters travel in the bundle to PhonePaySMS, which is pushed onto the stack.
        if (PayChecker.isLogin()) {
            PayLogger.log(getActivity(), "sms pay amount :" + amount + "   payAutoRenew:" + payAutoRenew);
            PayBaseFragment payMent = new PhonePaySMS();
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_DATA_VIP_AMOUNT", amount);
            bundle.putString("INTENT_DATA_PAY_AUTORENEW", payAutoRenew);
            bundle.putString("INTENT_DATA_PAY_TRIPS", payTrips);
            bundle.putString("INTENT_DATA_VIP_AID", pageRseat);
            bundle.putString("INTENT_DATA_VIP_FR", pageRpage);
            bundle.putString("INTENT_DATA_VIP_FC", pageBlock);
            payMent.setArguments(bundle);
            pushFragment(payMent, true);
        }
    }

    private boolean hasProducts() {
        // True only for an order with a non-empty product list; onResume uses it to choose between
        // re-rendering and reloading.
        return (orderInfo != null && orderInfo.products != null && orderInfo.products.size() > 0);
    }

    @Override
    public String getPageName() {
        return "OrderPayFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1050 is the coupon list. A coupon with a key is stored and the order reloads with it. No
        // coupon and no "unUseCoupon" extra reloads with an empty key and "yes". An "unUseCoupon"
        // value above zero reloads with "no". Other combinations change nothing. forceReload stops
        // the onResume that follows from loading again.
        if (requestCode == 1050) {
            if (data != null && data.getExtras() != null) {
                VipCouponInfo coupon = null;
                if (data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON") != null 
                   &&  data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON")instanceof VipCouponInfo) {
                  	coupon = (VipCouponInfo) data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
                }
                if (coupon != null && !TextUtils.isEmpty(coupon.getKey())) {
                    selectedCoupon = coupon;
                    forceReload = true;
                    loadOrder(coupon.getKey(), "yes");
                } else if (coupon == null && data.getIntExtra("unUseCoupon", -1) == -1) {
                    forceReload = true;
                    loadOrder("", "yes");
                } else if (data.getIntExtra("unUseCoupon", -1) > 0) {
                    forceReload = true;
                    loadOrder("", "no");
                }
            }
        } else if (requestCode == 1060) {
            refreshOnResult(1060);
        } else if (requestCode == 1070) {
            refreshOnResult(1070);
        } else if (requestCode == 1080) {
            refreshOnResult(1080);
        } else if (requestCode == 1090) {
            if(PayChecker.isLogin()){
                if (!isOverseasMode(getRegionCode())) {
                     startFragmentWithArgs(new PhonePayExpCode(), productId, "PAY-JMP-0102");
                 } else {
                     startFragmentWithArgs(new PhonePayExpCodeTw(), productId, "PAY-JMP-0102");
                 }
              }
      }
    }

    void refreshOnResult(int requestCode) {
        // The reload happens only if login succeeded; forceReload keeps the next onResume from
        // repeating it.
        if (PayChecker.isLogin()) {
            forceReload = true;
            loadOrder(getCouponKey(), "yes");
        }
    }

    private void resumeWxSign() {
        // Shows progress and asks PayHelper for the sign result; the answer comes back through
        // mainHandler, which belongs to the base class.
        if (payManager == null) {
            payManager = new PayHelper(getActivity(), mainHandler);
        }
        PayLogger.log(getActivity(), "orderpay fragment on resume ...wx sign........02");
        showProgress(getActivity().getString(R.string.loading));
        payManager.queryWxSignResult();
    }

    private void resumeAliSign() {
        if (payManager == null) {
            payManager = new PayHelper(getActivity(), mainHandler);
        }
        PayLogger.log(getActivity(), "orderpay fragment on resume ......ali sign.....02");
        showProgress(getActivity().getString(R.string.loading));
        payManager.queryAliSignResult();
    }

    void bindProduct(VipOrderInfo productInfo) {
        // A null product is ignored. Price 0 shows "0", and any positive price is formatted with
        // PriceFormatter.priceFormat(price, 1). The original-price text is built only when
        // originalPrice is above 0, so for example price 0 and originalPrice 0 gives "0" with the
        // discount line hidden. Pay rows and the coupon row are then rebuilt for this product.
        if (productInfo != null) {
            selectedProduct = productInfo;
            String rightText = "";
            String leftText = "";
            leftText = productInfo.price > 0 ?PriceFormatter.priceFormat(productInfo.price, 1) : "0";
            if (productInfo.originalPrice > 0) {
                rightText = PriceFormatter.priceFormat(productInfo.originalPrice, 1);
            }
            showNoticeText(leftText, !TextUtils.isEmpty(rightText) ? getString(R.string.original_price) + rightText + PriceFormatter.getUnit(getActivity(), productInfo.unit) : rightText);
            bindItemList(productInfo, true);
            bindDiscountRow(productInfo);
            // Refreshes the grid so it redraws with the new selection; any exception is logged and
            // ignored.
            if(orderAdapter!=null){
                try{
                    orderAdapter.notifyDataSetChanged();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isLoading() {
        return false;
    }

    // 传值jumpType
    void startCashier(String from, String seat, int requestCode) {
        if (getActivity() != null) {
            launchAccountForResult(getActivity(), "mobile_cashier",from, seat, requestCode);
        }
    }

    private boolean isSignRequired() {
        // True when a product is selected and its signFlag is "1"; it decides both the confirm
        // dialog and the checkbox lock.
        return  selectedProduct != null && "1".equals(selectedProduct.signFlag);
    }

    private boolean isDefaultSelected() {
        // True when the selected product's autoRenewDefault is "1"; updateItemChecks uses it to
        // pre-check auto-renew.
        return selectedProduct != null && "1".equals(selectedProduct.autoRenewDefault);
    }

    private HashMap<String, ArrayList<PayTypeInfo>> groupItems(ArrayList<PayTypeInfo> itemsList, ArrayList<ProductGroup> groupInfos) {
        HashMap<String, ArrayList<PayTypeInfo>> items = null;
        ArrayList<PayTypeInfo> productGroupFold = null;
        ArrayList<PayTypeInfo> productGroupExoand = null;
        // Null is returned when either list is null or empty; bindItemList then falls back to one
        // flat list.
        if (itemsList == null || itemsList.size() == 0 || groupInfos == null || groupInfos.size() == 0) {
            return null;
        }
        items = new HashMap<String, ArrayList<PayTypeInfo>>();

        productGroupFold = new ArrayList<PayTypeInfo>();
        productGroupExoand = new ArrayList<PayTypeInfo>();

        Iterator<PayTypeInfo> iter = itemsList.iterator();
        while (iter.hasNext()) {
            PayTypeInfo item = iter.next();
            boolean result = true;
            if (item != null) {
                Iterator<ProductGroup> iterator = groupInfos.iterator();
                while (iterator.hasNext()) {
                    ProductGroup gp = iterator.next();
                    if (gp != null) {
                        // A pay type is expanded when it matches an enabled group ("1"), and its
                        // promotion text becomes promotion + two spaces + description when both
                        // are non-empty. Pay types matching no enabled group go to the fold group.
                        if (gp.enabled != null && "1".equals(gp.enabled)) {
                            if (gp.payType.equals(item.payType)) {
                                result = false;
                                item.group = "PT_GROUP_EXPAND";
                                if (!TextUtils.isEmpty(gp.promotion) && !TextUtils.isEmpty(gp.description)) {
                                    item.promotionText = gp.promotion + "  " + gp.description;
                                }
                                productGroupExoand.add(item);
                            }
                        }
                    }
                }
            }
            if (result) {
                item.group = "PT_GROUP_FOLD";
                productGroupFold.add(item);
            }
        }// while end

        // A key is present only for a non-empty group, so get() on the map can return null, which
        // sortItems turns into an empty list.
        if (productGroupFold.size() > 0) {
            items.put("PT_GROUP_FOLD", productGroupFold);
        }

        if (productGroupExoand.size() > 0) {
            items.put("PT_GROUP_EXPAND", productGroupExoand);
        }
        return items;
    }

    private void bindItemList(VipOrderInfo productInfo, boolean showError) {
        clearSubmitTag();
        // Exactly zero price marks a free product; after the rows are built, the submit tag is
        // replaced by a placeholder item with payType "33" and the other-pay link is shown.
        boolean visible = productInfo.price == 0;
        TextView otherPay = (TextView) getActivity().findViewById(R.id.txt_other_pay);
        LinearLayout listLayout = (LinearLayout) getActivity().findViewById(R.id.pay_type_container);
        listLayout.removeAllViews();
        RelativeLayout header = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.pay_type_header, null);
        TextView paymentText = (TextView) header.findViewById(R.id.txt_pay_name);
        paymentText.setText(getActivity().getString(R.string.pay_type_title));
        listLayout.addView(header);

        ArrayList<PayTypeInfo> productGroupFold = null;
        ArrayList<PayTypeInfo> productGroupExpand = null;
        // Both lists are cleared because the rows are rebuilt below, and the old views would
        // otherwise stay in updateSelectedIcon and updateItemChecks.
        radioIcons.clear();
        itemLayouts.clear();

        HashMap<String, ArrayList<PayTypeInfo>> items = null;
        if (groupInfos != null && groupInfos.size() > 0) {
            items = groupItems(productInfo.payTypes, groupInfos);
            if (items != null) {
                productGroupFold = sortItems(items.get("PT_GROUP_FOLD"));
                productGroupExpand = sortItems(items.get("PT_GROUP_EXPAND"));
            }
        }

        // Grouping is used only when both groups are non-empty; otherwise every pay type of the
        // product is sorted into one list.
        if (productGroupFold == null || productGroupFold.size() == 0 || productGroupExpand == null || productGroupExpand.size() == 0) {
            ArrayList<PayTypeInfo> paymentItems = sortItems(productInfo.payTypes);
            listLayout.addView(buildItemRows(paymentItems, productInfo));
        } else {

            // Expanded shows expand items first, then fold items. Collapsed shows the expand group
            // with a guaranteed default, a "more" header, and the fold rows hidden with their
            // defaults cleared; MorePayTypesClickListener receives the hidden list and the header
            // to reveal them.
            if (productInfo.expanded) { // 展开
                ArrayList<PayTypeInfo> paymentItems = new ArrayList<PayTypeInfo>();
                if (productGroupExpand != null) {
                    paymentItems.addAll(productGroupExpand);
                }
                if (productGroupFold != null) {
                    paymentItems.addAll(productGroupFold);
                }
                listLayout.addView(buildItemRows(paymentItems, productInfo));
            } else { // 折叠
                listLayout.addView(buildItemRows(ensureDefaultSelected(productGroupExpand), productInfo));
                final RelativeLayout header2 = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.pay_type_more, null);
                final TextView paymentText2 = (TextView) header2.findViewById(R.id.txt_pay_name);
                paymentText2.setText(getActivity().getString(R.string.more_pay_types));
                listLayout.addView(header2);
                final LinearLayout list = buildItemRows(clearDefaultSelection(productGroupFold), productInfo);
                list.setVisibility(View.GONE);
                listLayout.addView(list);
                header2.setOnClickListener(new MorePayTypesClickListener(this,list,header2,productInfo));
            }
        }

        // Runs after the rows, so for a free product the placeholder overrides any selection the
        // rows made.
        if (visible) {
            PayTypeInfo invalidItem = new PayTypeInfo();
            invalidItem.payType = "33";
            setSubmitTag(invalidItem);
            
            otherPay.setVisibility(View.VISIBLE);
            otherPay.setOnClickListener(new OtherPayClickListener(this));
        } else {
            otherPay.setVisibility(View.GONE);
        }
    }

    void syncProductStatus(VipOrderInfo targetProduct) {
        // Copies expanded onto every product in orderInfo matching typeCode, price, amount and
        // unitCode, so a re-render from the cached order keeps the fold state.
        if (targetProduct != null && orderInfo != null && orderInfo.products.size() > 0) {
            for (int i = 0; i < orderInfo.products.size(); i++) {
                VipOrderInfo itemData = orderInfo.products.get(i);
                if (itemData != null && itemData.typeCode == targetProduct.typeCode && itemData.price == targetProduct.price && itemData.amount == targetProduct.amount && itemData.unitCode == targetProduct.unitCode) {
                    orderInfo.products.get(i).expanded = targetProduct.expanded;
                }
            }
        }
    }

    /**
     * When no item has selectedFlag "1", the first item is flagged; the list must be non-empty,
     * which bindItemList guarantees by taking this path only when the expand group has items.
     */
    private ArrayList<PayTypeInfo> ensureDefaultSelected(ArrayList<PayTypeInfo> list) {
        if (list != null) {
            boolean isFound = false;
            for (PayTypeInfo item : list) {
                if ("1".equals(item.selectedFlag)) {
                    isFound = true;
                }
            }
            if (!isFound) {// not found default item then try to use first item
                list.get(0).selectedFlag = "1";
            }
        }
        return list;
    }

    private ArrayList<PayTypeInfo> clearDefaultSelection(ArrayList<PayTypeInfo> productGroupFold2) {
        // clear default selection
        if (productGroupFold2 != null) {
            Iterator<PayTypeInfo> iter = productGroupFold2.iterator();
            while (iter.hasNext()) {
                PayTypeInfo iterator = iter.next();
                iterator.selectedFlag = "";
            }
        }
        return productGroupFold2;
    }

    private LinearLayout buildItemRows(ArrayList<PayTypeInfo> itemList, final VipOrderInfo product) {
        LinearLayout container = new LinearLayout(getActivity());
        container.setBackgroundColor(getActivity().getResources().getColor(R.color.pay_list_background));
        container.setOrientation(LinearLayout.VERTICAL);
        View divider = null;
        // Every row and its auto-renew row are tagged with the item, and every radio with the
        // payType, before the selection decision is made.
        for (int i = 0; i < itemList.size(); i++) {
            final PayTypeInfo item = itemList.get(i);
            RelativeLayout paymentItem = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.pay_type_item, null);
            LinearLayout itemLayout = (LinearLayout) paymentItem.findViewById(R.id.auto_renew_row);
            divider = paymentItem.findViewById(R.id.divider);

            paymentItem.setTag(item);
            final ImageView icon = (ImageView) paymentItem.findViewById(R.id.img_pay_icon);
            setPayIcon(item.payType, icon);
            final TextView paymentItemText = (TextView) paymentItem.findViewById(R.id.txt_pay_name);
            paymentItemText.setText(item.name);
            final TextView spendText = (TextView) paymentItem.findViewById(R.id.txt_pay_tips);
            if (!StringUtils.isEmpty(item.tips)) {
                spendText.setText("(" + item.tips + ")");
            }
            final TextView amountText = (TextView) paymentItem.findViewById(R.id.txt_pay_promotion);
            if (!StringUtils.isEmpty(item.promotionText)) {
                amountText.setText(item.promotionText);
                amountText.setVisibility(View.VISIBLE);
            } else {
                amountText.setVisibility(View.GONE);
            }
            final ImageView radio = (ImageView) paymentItem.findViewById(R.id.img_pay_radio);
            radio.setTag(item.payType);
            radioIcons.add(radio);
            itemLayout.setTag(item);
            itemLayouts.add(itemLayout);
            // Precedence: a remembered selectedItem with the same ownerIndexId decides first, and
            // the row is checked only if the payType also matches. Otherwise the row is checked
            // when its selectedFlag is "1". Each checked row updates the submit tag and the
            // auto-renew rows.
            if (selectedItem != null && selectedItem.ownerIndexId == item.ownerIndexId) {
                if (selectedItem.payType.equals(item.payType)) {
                    radio.setImageResource(R.drawable.radio_checked);
                    setSubmitTag(item);
                    // A checked fold-group item is also stored on the container's tag, alongside
                    // the submit button's tag.
                    if ("PT_GROUP_FOLD".equals(item.group)) {
                        container.setTag(item);
                    }
                    updateItemChecks(selectedItem, true, product.payAutoRenew);
                } else {
                    radio.setImageResource(R.drawable.radio_unchecked);
                }
            } else if ("1".equals(item.selectedFlag)) {
                radio.setImageResource(R.drawable.radio_checked);
                setSubmitTag(item);
                if ("PT_GROUP_FOLD".equals(item.group)) {
                    container.setTag(item);
                }
                updateItemChecks(item, false, product.payAutoRenew);
            } else {
                radio.setImageResource(R.drawable.radio_unchecked);
            }
            paymentItem.setOnClickListener(new PayItemClickListener(this,product));
            container.addView(paymentItem);
        }
        // Only the divider of the last row built is hidden, which removes the separator under the
        // final item.
        if (divider != null) {
            divider.setVisibility(View.INVISIBLE);
        }
        return container;
    }


    private boolean isBaiduBindEnabled() {
        // The switch is on only when the pay config is loaded and baiduBindCard equals "1".
        if (ConfigHolder.payConfig != null && "1".equals(ConfigHolder.payConfig.baiduBindCard)) {
            AppLogger.log("OrderVipFragment", "is request baidu bind card iface:: true");
            return true;
        }
        AppLogger.log("OrderVipFragment", "is request baidu bind card iface:: false");
        return false;
    }
    
    private void requestBindCard(String serviceCode, String appKey) {
        if (!isBaiduBindEnabled()) {
            return;
        }
        String uid = "";
        // The uid comes from the SapiAccountManager session when that session is logged in, and is
        // empty otherwise or on any exception.
        try {
            if (SapiAccountManager.getInstance().isLogin()) {
                uid = SapiAccountManager.getInstance().getSession().uid;
            }
        } catch (Exception e) {
            uid = "";
            e.printStackTrace();
        }

        // Runs only for a logged-in user. Message 5 is scheduled for 500 ms later, refreshes are
        // disabled, and groupInfos is cleared before a network-only GET with 1000 ms timeouts.
        // BindCardCallback receives the start time.
        if (PayChecker.isLogin()) {
            final long start = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(5, 500);
            setEnabled(false);
            groupInfos = null;
            new Request.Builder<BindCardResponse>()
                    .url(
                            OrderUrlBuilder.buildBindCardUrl(
                                    getContext(), uid, getUserCookie(), serviceCode, appKey))
                    .method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)
                    .timeOut(1000, 1000, 1000)
                    .build(BindCardResponse.class).sendRequest(new BindCardCallback(this,start));
        }
    }

    /**
     * 发送 调用百度绑卡接口，返回绑卡数据的情况
     * 
     * @param elapsed 绑卡接口调用耗时
     */
    void sendTimingPingback(long elapsed) {
        try {
            // Three outcomes. Groups present and under 500 ms reports whether the first group has
            // a description. Over 500 ms reports the elapsed time. Under 500 ms with no groups
            // reports zeros. Exactly 500 ms matches none of them, so nothing is sent; groups
            // present at 600 ms take the second branch.
            if (groupInfos != null && groupInfos.size() > 0 && elapsed < 500) {
                int isGroundData = 0;
                try {
                    if (groupInfos.get(0) != null && !TextUtils.isEmpty(groupInfos.get(0).description)) {
                        isGroundData = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isGroundData = 0;
                }
                sendBaiduPingback(getUserId2(), pageBlock, appKey, serviceCode, "", pageRpage, pageRseat, 21, "1", String.valueOf(isGroundData), "1", "", "", "");
            } else if (elapsed > 500) {
                sendBaiduPingback(getUserId2(), pageBlock, appKey, serviceCode, "", pageRpage, pageRseat, 21, "1", "0", "0", "1", String.valueOf(elapsed), "");
            } else if (elapsed < 500 && (groupInfos == null || groupInfos.size() == 0)) {
                sendBaiduPingback(getUserId2(), pageBlock, appKey, serviceCode, "", pageRpage, pageRseat, 21, "1", "0", "0", "", "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    // 处理支付按钮
	private void handlePayClick(PayTypeInfo itemData) {
		// A product that needs signing on an unsuspended order goes through the confirm dialog
		// first; every other case pays directly without the confirmed override.
		if (isSignRequired() && !isSuspended()) {
			showConfirmDialog(selectedProduct, itemData);
		} else {
			startPayment(itemData, false);
		}
    }
    
	/**
	 * At most one confirm dialog is kept; showConfirmDialog dismisses the previous one before
	 * creating another.
	 */
	private Dialog dialog = null;
	// 以下为设置签约的操作
	private void showConfirmDialog(VipOrderInfo productInfo,final PayTypeInfo itemData) {
		if (dialog != null) {
			dismissDialog();
		}
		dialog = new Dialog(getActivity(), StyleIds.sign_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		view = inflater.inflate(R.layout.sign_confirm_dialog, null);
		LinearLayout AgreementLayout = (LinearLayout) view.findViewById(R.id.agreement_layout);
		TextView agreementTextView = (TextView) view.findViewById(R.id.txt_dialog_agreement);
		// The agreement row and the tips text are each hidden when their product field is empty.
		if (TextUtils.isEmpty(productInfo.agreementName)) {
			AgreementLayout.setVisibility(View.GONE);
		} else {
			agreementTextView.setText(getString(R.string.agreement_format, productInfo.agreementName));
			AgreementLayout.setVisibility(View.VISIBLE);
		}
		TextView contentTextView = (TextView) view.findViewById(R.id.txt_dialog_content);
		if (TextUtils.isEmpty(productInfo.signTips)) {
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setText(productInfo.signTips);
			contentTextView.setVisibility(View.VISIBLE);
		}

		dialog.setContentView(view);
		// Touching outside cancels the dialog, and the key listener installed below handles key
		// events.
		dialog.setCanceledOnTouchOutside(true);
		TextView contuineButton = (TextView) view.findViewById(R.id.txt_dialog_continue);
		// The continue and agree buttons both carry the pay item, while cancel carries only the
		// fragment; their actions live in the listener classes.
		contuineButton.setOnClickListener(new SignContinueClickListener(this,itemData));
		TextView agreeButton = (TextView) view.findViewById(R.id.txt_dialog_agree);
		agreeButton.setOnClickListener(new SignAgreeClickListener(this,itemData));
		TextView cancelButton = (TextView) view.findViewById(R.id.txt_dialog_cancel);
		cancelButton.setOnClickListener(new SignCancelClickListener(this));

		dialog.setOnKeyListener(new SignDialogKeyListener(this));
		dialog.show();
	}

	final void dismissDialog() {
		// The field is set to null even when dismiss throws, so the next showConfirmDialog always
		// builds a fresh dialog.
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			dialog = null;
			e.printStackTrace();
		}
	}

}
