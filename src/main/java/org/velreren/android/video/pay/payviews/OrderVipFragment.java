/*
 * Drives a product order screen. It reads the product id, tracking values and coupon key from a
 * deep-link URI in the fragment arguments, requests the order as an OrderInfo, and renders a
 * product grid plus a list of pay-type rows for each product. The chosen pay type travels as the
 * tag of the submit TextView: bindPayType writes it, syncSelectedItem copies it into selectedItem,
 * and submitPayment reads it to build a PayRequest for PayHelper. The checkIcons and
 * autoRenewLayouts lists are rebuilt on every showPayTypes call and read by later clicks. Results
 * from the coupon, cashier and account screens arrive through onActivityResult, and several of
 * those paths set skipResumeRefresh so the next onResume does not start a second load.
 */
package org.velreren.android.video.pay.payviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccountManager;
import org.velreren.video.module.event.passport.UserTracker;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayCouponListActivity;
import org.velreren.android.video.pay.activitys.PayMonthlyManagerActivity;
import org.velreren.android.video.pay.adapter.VipOrderApdater;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.BindCardResponse;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.android.video.pay.models.OrderInfo;
import org.velreren.android.video.pay.models.OrderItem;
import org.velreren.android.video.pay.models.PayProduct;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.ProductGroup;
import org.velreren.android.video.pay.models.parser.OrderParser;
import org.velreren.android.video.pay.order.constants.OrderPayType;
import org.velreren.android.video.pay.utils.PayChecker;
import com.iqiyi.basepay.util.PriceFormatter;
import org.velreren.android.video.pay.views.PayDialog;
import org.velreren.android.video.pay.views.PayDialog$Builder;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.commonwebview.WebViewConfigBuilder;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.config.ConfigHolder;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class OrderVipFragment extends PayBaseFragment implements View.OnClickListener {
   /**
    * Shared "on" marker. Pay-type and product flags are compared against it with equals, so only
    * the exact string "1" counts as set.
    */
   private static String flagOn = "1";
   /**
    * Created in onViewCreated and stopped in onDestroyView, so it lives exactly as long as the
    * fragment's view.
    */
   private UserTracker passportSession;
   private TextView submitText;
   /**
    * One check icon per pay-type row, each tagged with its payType string. showPayTypes clears and
    * refills the list, and updateCheckIcons then reads it to light the matching row.
    */
   private ArrayList<ImageView> checkIcons;
   /**
    * Auto-renew panels of the current rows, each tagged with its OrderItem. The list is rebuilt
    * together with checkIcons and scanned by showAutoRenewOption.
    */
   private ArrayList<LinearLayout> autoRenewLayouts;
   /**
    * Latest loaded order. It is null until a load completes, and resetSelection nulls it again at
    * the start of every loadOrderInfo; while it is null, showOrderInfo falls back to
    * requestOrderInfo.
    */
   OrderInfo orderInfo;
   /**
    * Copy of the submit button's tag taken by syncSelectedItem. buildItemViews uses it to restore
    * the checked row when the list is rebuilt, matching ownerIndexId and then payType.
    */
   private OrderItem selectedItem;
   /**
    * Product chosen in the grid. Its amount, autoRenew, skuCode and couponKey feed the order
    * reload and the pay request, and payment is refused while it is null or its amount is not
    * above zero.
    */
   private PayProduct selectedProduct;
   /**
    * Set just before a reload started from onActivityResult, so the onResume that follows skips
    * its own load. onResume always clears it again.
    */
   private boolean skipResumeRefresh;
   private CouponInfo couponInfo;
   private PayHelper payHelper;
   /**
    * Set by sendPayRequest when pay type "64" or "84" is sent with auto-renew. The next onResume
    * consumes it once to query the sign result.
    */
   private boolean fromWxSign;
   private TextView expCodeText;
   private TextView autoRenewAgreementText;
   private TextView agreementText;
   private GridView productGrid;
   private VipOrderApdater productAdapter;
   /**
    * Stays -1 when the deep link carries no parsable productid. The value is mapped to a service
    * code and passed to the recharge-card fragments.
    */
   private int productId;
   private LinearLayout productPanel;
   private LinearLayout headerContainer;
   /**
    * Gate for refreshOrder. requestBindCard sets it to false when it sends its request.
    */
   private boolean enabled;
   /**
    * Pay-type groups used to split rows into an expanded and a folded section. It is nulled
    * whenever a bind-card request starts; until it is filled again, showPayTypes shows one flat
    * list.
    */
   ArrayList<ProductGroup> productGroups;
   /**
    * Sent with the order and bind-card requests. It is reset to the default literal on each load
    * and switched to the alternative literal in overseas mode.
    */
   String platformCode;
   String serviceCode;
   private boolean showMonthlyManage;
   /**
    * Bound to the main looper, so the messages it receives, including the delayed one
    * requestBindCard posts, run on the UI thread. It is also handed to the product adapter.
    */
   Handler handler;
   /**
    * Only one dialog builder is kept. dismissDialog closes its dialog and drops it before a new
    * one is built.
    */
   private PayDialog$Builder dialogBuilder;
   /**
    * Compared with equalsIgnoreCase against account status strings, so "FALSE" or "False" match as
    * well, while a null field never matches.
    */
   private String falseValue;

   /**
    * Sets defaults only; views are bound later in initViews. A productId of -1 marks that no
    * product id has been parsed yet.
    */
   public OrderVipFragment() {
      this.submitText = null;
      this.checkIcons = new ArrayList<>();
      this.autoRenewLayouts = new ArrayList<>();
      this.orderInfo = null;
      this.selectedItem = null;
      this.selectedProduct = null;
      this.skipResumeRefresh = false;
      this.couponInfo = null;
      this.payHelper = null;
      this.fromWxSign = false;
      this.expCodeText = null;
      this.autoRenewAgreementText = null;
      this.agreementText = null;
      this.productGrid = null;
      this.productAdapter = null;
      this.productId = -1;
      this.productPanel = null;
      this.headerContainer = null;
      this.enabled = true;
      this.productGroups = null;
      this.platformCode = "a0226bd958843452";
      this.serviceCode = "";
      this.showMonthlyManage = true;
      this.handler = new PayHandler(this, Looper.getMainLooper());
      this.dialogBuilder = null;
      this.falseValue = "false";
   }

   /**
    * Starts from an empty selection. submitText is still null here, so only orderInfo and the two
    * selection fields are cleared.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.resetSelection();
   }

   /**
    * Inflates without attaching and leaves adding the view to the container to the fragment
    * manager.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.pay_order_vip, container, false);
   }

   /**
    * Binds views and click listeners first, then creates the passport tracker that onDestroyView
    * stops.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.initViews();
      this.passportSession = new Session(this);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.passportSession.stopTracking();
   }

   /**
    * PayHelper is created lazily because it needs the hosting activity, and the sign checks and
    * payments reuse that instance. When orderInfo already has products, the screen is redrawn with
    * the current selection kept; otherwise a fresh load starts with the key from getCouponKey.
    */
   @Override
   public void onResume() {
      super.onResume();
      if(this.payHelper == null) {
         this.payHelper = new PayHelper(this.getActivity(), this.mainHandler);
      }

      // skipResumeRefresh is true only right after onActivityResult has started its own reload, so
      // two requests do not overlap. The flag is cleared below in either case.
      if(!this.skipResumeRefresh) {
         if(this.hasProducts()) {
            this.setLoadingVisible(true);
            this.showOrderInfo(true);
         } else {
            this.setLoadingVisible(false);
            this.loadOrderInfo(this.getCouponKey());
         }
      }

      this.skipResumeRefresh = false;
      PayLogger.log(this.getActivity(), "orderpay fragment on resume ...........00  PayType:" + this.payHelper.getPayType() + " fromWxSign:" + this.fromWxSign + "  order_code:" + this.payHelper.getOrderCode());
      // Returning from a sign-up flow: check the sign result
      if(this.fromWxSign) {
         PayLogger.log(this.getActivity(), "orderpay fragment on resume ...........01");
         // Cleared before the checks so the query runs only once, even if the activity resumes
         // again.
         this.fromWxSign = false;
         // Each branch needs the identifier its query uses: an order code for pay type "65" and a
         // contract id for "84". Any other pay type ends the sign flow without a query.
         if("65".equals(this.payHelper.getPayType()) && !TextUtils.isEmpty(this.payHelper.getOrderCode())) {
            this.checkWxSign();
         } else if("84".equals(this.payHelper.getPayType()) && !TextUtils.isEmpty(this.payHelper.getContractId())) {
            this.checkAliSign();
         }
      }

   }

   /**
    * Finds views through the hosting activity rather than through the fragment's own view, so each
    * id must be unique in the activity's hierarchy. The header container is emptied here and
    * filled again by updateRegionViews once an order has loaded.
    */
   private void initViews() {
      this.productGrid = (GridView)this.getActivity().findViewById(R.id.product_grid);
      this.submitText = (TextView)this.getActivity().findViewById(R.id.txt_submit);
      this.productPanel = (LinearLayout)this.getActivity().findViewById(R.id.product_panel);
      this.submitText.setOnClickListener(this);
      this.expCodeText = (TextView)this.getActivity().findViewById(R.id.txt_exp_code);
      this.expCodeText.setOnClickListener(this);
      this.agreementText = (TextView)this.getActivity().findViewById(R.id.txt_agreement);
      this.agreementText.setOnClickListener(this);
      this.autoRenewAgreementText = (TextView)this.getActivity().findViewById(R.id.txt_autorenew_agreement);
      this.autoRenewAgreementText.setOnClickListener(this);
      this.headerContainer = (LinearLayout)this.getActivity().findViewById(R.id.header_container);
      this.headerContainer.removeAllViews();
      // getHeaderView may return null, and in that case no click listener is attached.
      View headerView = this.getHeaderView(this.getActivity());
      if(headerView != null) {
         headerView.setOnClickListener(new PayEntryClickListener(this));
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

   /**
    * Clears the order and product selection so the display and payment paths cannot act on stale
    * data. The submit tag is handled separately by clearItemTag.
    */
   private void resetSelection() {
      this.orderInfo = null;
      this.selectedItem = null;
      this.selectedProduct = null;
      if(this.submitText != null) {
         ;
      }

   }

   /**
    * The only writer of the submit button's tag. The tag is the pay type that submitPayment will
    * use, and selectedItem is refreshed from it right away. Nothing happens before initViews has
    * run.
    */
   void bindPayType(OrderItem item) {
      if(this.submitText != null) {
         this.submitText.setTag(item);
         this.syncSelectedItem();
      }

   }

   /**
    * Copies the tag into selectedItem only when the tag holds an OrderItem. A null or foreign tag
    * leaves the previous selection in place.
    */
   private void syncSelectedItem() {
      try {
         if(this.submitText != null && this.submitText.getTag() != null && this.submitText.getTag() instanceof OrderItem) {
            this.selectedItem = (OrderItem)this.submitText.getTag();
         }
      } catch (Exception e) {
         this.selectedItem = null;
      }

   }

   /**
    * Has three outcomes. With no order, or with a finishing activity, the work goes to
    * requestOrderInfo. An order whose serviceCode differs from the expected literal, or whose
    * product list is empty, shows the load-failed toast and closes the activity. Otherwise the
    * account row and the products are drawn. super.onDataLoaded receives the order first, even
    * when it is null.
    */
   protected void showOrderInfo(boolean keepSelection) {
      super.onDataLoaded(this.orderInfo);
      if(this.orderInfo != null && this.getActivity() != null && !this.getActivity().isFinishing()) {
         if("lyksc7aq36aedndk".equals(this.orderInfo.serviceCode)) {
            if(this.orderInfo.products != null && this.orderInfo.products.size() > 0) {
               this.setLoadingVisible(true);
               this.showUserInfo();
               this.showProducts(this.orderInfo, keepSelection);
            } else {
               this.showErrorAndFinish();
            }
         } else {
            this.showErrorAndFinish();
         }
      } else {
         this.requestOrderInfo();
      }

   }

   /**
    * Ignored while a bind-card request has disabled the fragment or when no order is loaded, so a
    * late call never redraws from nothing.
    */
   void refreshOrder(boolean keepSelection) {
      if(this.isEnabled() && this.orderInfo != null) {
         this.dismissProgress();
         this.showOrderInfo(keepSelection);
      }

   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Swaps the header layout and its texts according to the region taken from orderInfo. Each
    * branch removes the old header before adding the new one, so repeated loads never stack
    * headers. The notice TextView is looked up through the activity only after the new header has
    * been added.
    */
   private void updateRegionViews() {
      if(this.isOverseasMode(this.getRegion())) {
         this.autoRenewAgreementText.setText(this.getString(R.string.autorenew_agreement_tw));
         RelativeLayout header = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.pay_header_tw, null);
         this.headerContainer.removeAllViews();
         this.headerContainer.addView(header);
         this.expCodeText.setText(this.getActivity().getResources().getString(R.string.exp_code_tw));
         ((TextView)this.getActivity().findViewById(R.id.txt_header_notice)).setText(this.getActivity().getResources().getString(R.string.header_notice_tw));
      } else {
         this.autoRenewAgreementText.setText(this.getString(R.string.autorenew_agreement));
         RelativeLayout header = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.pay_header, null);
         this.headerContainer.removeAllViews();
         this.headerContainer.addView(header);
         this.expCodeText.setVisibility(View.VISIBLE);
         ((TextView)this.getActivity().findViewById(R.id.txt_header_notice)).setText(this.getActivity().getResources().getString(R.string.header_notice));
      }

   }

   /**
    * Returns an empty string when no order is loaded, and isOverseasMode decides what that means.
    */
   private String getRegion() {
      return this.orderInfo != null ? this.orderInfo.region : "";
   }

   /**
    * When the passport module's Boolean query (code 100) is true, shows the account name, hides
    * the login hint and may offer monthly management. Otherwise the whole user row gets a click
    * listener instead. This relies on orderInfo being non-null, which showOrderInfo checks before
    * calling it.
    */
   private void showUserInfo() {
      LinearLayout userLayout = (LinearLayout)this.getActivity().findViewById(R.id.user_layout);
      TextView userNameText = (TextView)this.getActivity().findViewById(R.id.txt_user_name);
      TextView loginHintText = (TextView)this.getActivity().findViewById(R.id.txt_login_hint);
      ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
      if(((Boolean)passportModule.getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
         String prefix = this.getString(R.string.account_prefix);
         UserInfo info = (UserInfo)passportModule.getDataFromModule(PassportExBean.obtain(101));
         // Name fallback order: login response uname, then user account, then the bare prefix.
         // Example: uname "" and account "abc" give prefix + "abc".
         if(info.getLoginResponse() != null && !"".equals(info.getLoginResponse().uname)) {
            userNameText.setText(prefix + info.getLoginResponse().uname);
         } else if(!StringUtils.isEmpty(info.getUserAccount()) && !"".equals(info.getUserAccount())) {
            userNameText.setText(prefix + info.getUserAccount());
         } else {
            userNameText.setText(prefix);
         }

         loginHintText.setVisibility(View.GONE);
         TextView monthlyManageText = (TextView)this.getActivity().findViewById(R.id.txt_monthly_manage);
         // Shown only when autoRenewed equals exactly the lowercase "true" and showMonthlyManage
         // is still set. A successful cancel (request 1091 with RESULT_OK) clears that flag, so
         // the reloaded page hides the entry.
         if(this.orderInfo.accountStatus != null && this.orderInfo.accountStatus.autoRenewed.equals("true") && this.showMonthlyManage) {
            monthlyManageText.setVisibility(View.VISIBLE);
            monthlyManageText.setOnClickListener(new RenvaNoListener(this));
         } else {
            monthlyManageText.setVisibility(View.GONE);
         }

         // Removes a listener that an earlier pass may have attached while the check was false.
         userLayout.setOnClickListener(null);
      } else {
         userLayout.setOnClickListener(new LoginClickListener(this));
      }

   }

   /**
    * Request code 1091 routes the result back to onActivityResult, which reloads the order.
    */
   final void openMonthlyManager() {
      Intent intent = new Intent();
      intent.setClass(this.getContext(), PayMonthlyManagerActivity.class);
      this.startActivityForResult(intent, 1091);
   }

   /**
    * Finishes the host activity, so callers must not touch views afterwards.
    */
   private void showErrorAndFinish() {
      Toast.makeText(this.getActivity(), this.getString(R.string.order_load_failed), Toast.LENGTH_SHORT).show();
      this.getActivity().finish();
   }

   /**
    * Builds a new adapter on every call, so any row state held by the old adapter is dropped. The
    * selection is then applied again through selectItem.
    */
   private void showProducts(OrderInfo info, boolean keepSelection) {
      if("1".equals(info.hideOptions)) {
         this.productPanel.setVisibility(View.GONE);
      } else {
         this.productPanel.setVisibility(View.VISIBLE);
      }

      this.updateRegionViews();
      this.productAdapter = new VipOrderApdater(this.getActivity());
      this.productAdapter.setHandler(this.handler);
      this.productGrid.setAdapter(this.productAdapter);
      // sortProducts sorts the list in place and returns it, so orderInfo.products itself ends up
      // in display order.
      ArrayList<PayProduct> sorted = this.sortProducts(this.orderInfo.products);
      if(sorted == null) {
         this.productAdapter.setItems(this.orderInfo.products);
      } else {
         this.productAdapter.setItems(sorted);
      }

      this.productAdapter.notifyDataSetChanged();
      // keepSelection restores the previously chosen product. Otherwise selectItem is called for
      // every product whose recommended flag is "1", in list order.
      if(keepSelection && this.selectedProduct != null) {
         this.productAdapter.selectItem(this.selectedProduct);
      } else {
         for(PayProduct product : this.orderInfo.products) {
            if("1".equals(product.recommended)) {
               this.productAdapter.selectItem(product);
            }
         }
      }

   }

   /**
    * Fills the coupon row from the product title and shows the tag only when showTip is "1". A
    * null product leaves the row unchanged.
    */
   private void showCouponEntry(PayProduct product) {
      if(product != null) {
         LinearLayout couponLayout = (LinearLayout)this.getActivity().findViewById(R.id.coupon_layout);
         TextView couponText = (TextView)this.getActivity().findViewById(R.id.txt_coupon);
         TextView renewTag = (TextView)this.getActivity().findViewById(R.id.txt_renew_tag);
         if("1".equals(product.showTip)) {
            renewTag.setVisibility(View.VISIBLE);
         } else {
            renewTag.setVisibility(View.GONE);
         }

         couponText.setText(product.title);
         // The listener captures this product, so the row is rebound to the new product each time
         // one is selected.
         couponLayout.setOnClickListener(new CouponClickListener(this, product));
      }

   }

   /**
    * Needs a pid and a selected product with a positive amount. The amount is passed as a string
    * extra together with the product's couponKey, and the result returns under request code 1050.
    * When the passport check fails, the cashier opens instead with request code 1070.
    */
   final void openCouponList() {
      if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
         if(this.orderInfo != null && !TextUtils.isEmpty(this.orderInfo.pid) && this.selectedProduct != null && this.selectedProduct.amount > 0) {
            // Saves the current pay-type selection so it survives the reload that follows a coupon
            // choice.
            this.syncSelectedItem();
            Intent intent = new Intent();
            intent.setClass(this.getActivity(), PayCouponListActivity.class);
            intent.putExtra("INTENT_DATA_VIP_PID", this.orderInfo.pid);
            intent.putExtra("INTENT_DATA_VIP_AMOUNT", String.valueOf(this.selectedProduct.amount));
            intent.putExtra("INTENT_DATA_VIP_COUPON_KEY", this.selectedProduct.couponKey);
            this.startActivityForResult(intent, 1050);
         }
      } else {
         this.openCashier("card2", "mc_redeem", 1070);
      }

   }

   /**
    * Called at the start of showPayTypes, so a pay type from the previous product cannot be
    * submitted with the new one.
    */
   private void clearItemTag() {
      if(this.submitText != null) {
         this.submitText.setTag(null);
      }

   }

   /**
    * Pay type "70" gets the SMS label. Any other type rewrites the price label by running
    * selectProduct again, which also rebuilds the pay-type rows.
    */
   void updateSubmitText(OrderItem item) {
      if(this.submitText != null) {
         if(!"70".equals(item.payType) && this.selectedProduct != null) {
            if(this.selectedProduct != null) {
               this.selectProduct(this.selectedProduct);
            }
         } else {
            this.submitText.setText(this.getActivity().getString(R.string.submit_sms_pay));
         }
      }

   }

   /**
    * A panel is shown only when all of these hold: its row supports auto-renew ("1"), its payType
    * equals the chosen one, that payType is in SIGN_PAY_TYPES or RENEW_PAY_TYPES, and
    * autoRenewType is not "2". Every other panel is hidden. With keepChecked false, the item's
    * checked state is reset from its defaultAutoRenew.
    */
   void showAutoRenewOption(OrderItem item, boolean keepChecked, String autoRenewType) {
      if(this.autoRenewLayouts != null && this.autoRenewLayouts.size() > 0) {
         for(int index = 0; index < this.autoRenewLayouts.size(); ++index) {
            LinearLayout layout = this.autoRenewLayouts.get(index);
            OrderItem tag = (OrderItem)layout.getTag();
            if(flagOn.equals(tag.supportAutoRenew) && item.payType.equals(tag.payType) && (this.containsString(item.payType, OrderPayType.SIGN_PAY_TYPES) || this.containsString(item.payType, OrderPayType.RENEW_PAY_TYPES)) && !"2".equals(autoRenewType)) {
               layout.setVisibility(View.VISIBLE);
               if(!keepChecked) {
                  // Example: defaultAutoRenew "1" checks the box on first display, and any other
                  // value leaves it unchecked.
                  item.autoRenewChecked = flagOn.equals(item.defaultAutoRenew);
               }

               CheckBox checkBox = (CheckBox)layout.findViewById(R.id.auto_renew_check);
               if(!StringUtils.isEmpty(tag.autoRenewText)) {
                  checkBox.setText(tag.autoRenewText);
               }

               // The listener is attached before setChecked, so an initial state that differs from
               // the box's current state also fires it.
               checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
               if(item.autoRenewChecked) {
                  checkBox.setChecked(true);
               } else {
                  checkBox.setChecked(false);
               }
            } else {
               layout.setVisibility(View.GONE);
            }
         }
      }

   }

   /**
    * Writes the checkbox state into the tagged OrderItem and binds it again, so selectedItem
    * follows. Nothing happens when no OrderItem is tagged.
    */
   void setAutoRenewChecked(boolean checked) {
      if(this.submitText != null && this.submitText.getTag() != null && this.submitText.getTag() instanceof OrderItem) {
         OrderItem tag = (OrderItem)this.submitText.getTag();
         if(this.canChangeAutoRenew(tag)) {
            tag.autoRenewChecked = checked;
         }

         this.bindPayType(tag);
      }

   }

   private boolean canChangeAutoRenew(OrderItem item) {
      return true;
   }

   /**
    * Maps pay-type codes to drawables, with codes in the same group sharing one image: "49"/"84",
    * "55"/"64", "48"/"78"/"87", "73"/"93" together with "70" on the mobile icon, and "72"/"94".
    * "88" and "95" each have their own. Any other code keeps the image from the row layout.
    */
   private void setPayTypeIcon(String payType, ImageView icon) {
      if(icon != null) {
         if(!"49".equals(payType) && !"84".equals(payType)) {
            if(!"55".equals(payType) && !"64".equals(payType)) {
               if(!"48".equals(payType) && !"78".equals(payType) && !"87".equals(payType)) {
                  if("88".equals(payType)) {
                     icon.setImageResource(R.drawable.ic_pay_type_88);
                  } else if("95".equals(payType)) {
                     icon.setImageResource(R.drawable.ic_pay_type_95);
                  } else if(!"73".equals(payType) && !"93".equals(payType)) {
                     if(!"72".equals(payType) && !"94".equals(payType)) {
                        if("70".equals(payType)) {
                           icon.setImageResource(R.drawable.ic_pay_mobile);
                        }
                     } else {
                        icon.setImageResource(R.drawable.ic_pay_type_72);
                     }
                  } else {
                     icon.setImageResource(R.drawable.ic_pay_mobile);
                  }
               } else {
                  icon.setImageResource(R.drawable.ic_pay_baidu);
               }
            } else {
               icon.setImageResource(R.drawable.ic_pay_wechat);
            }
         } else {
            icon.setImageResource(R.drawable.ic_pay_alipay);
         }
      }

   }

   /**
    * Lights exactly the icons whose tag equals payType and clears all the others. A null or empty
    * payType changes nothing.
    */
   void updateCheckIcons(String payType) {
      if(this.checkIcons != null && !StringUtils.isEmpty(payType)) {
         for(int index = 0; index < this.checkIcons.size(); ++index) {
            ImageView icon = this.checkIcons.get(index);
            if(payType.equals(icon.getTag())) {
               icon.setImageResource(R.drawable.ic_check_on);
            } else {
               icon.setImageResource(R.drawable.ic_check_off);
            }
         }
      }

   }

   /**
    * Null input becomes an empty list, and a one-element list is returned untouched. Any other
    * list is sorted in place with OrderItemComparator and returned as the same object.
    */
   private ArrayList<OrderItem> sortItems(ArrayList<OrderItem> items) {
      ArrayList<OrderItem> sorted;
      if(items == null) {
         sorted = new ArrayList<>();
      } else {
         sorted = items;
      }

      if(sorted == null || sorted.size() != 1) {
         Collections.sort(sorted, new OrderItemComparator(this));
      }

      return sorted;
   }

   /**
    * Sorts in place with ProductComparator unless the list has exactly one element. The caller
    * gets back the same list instance.
    */
   private ArrayList<PayProduct> sortProducts(ArrayList<PayProduct> products) {
      if(products == null || products.size() != 1) {
         Collections.sort(products, new ProductComparator(this));
      }

      return products;
   }

   /**
    * A coupon chosen in the coupon list takes priority. Otherwise the key is the expCard query
    * parameter of a deep link with the expected scheme, or "" when there is no such link.
    * Uri.getQueryParameter returns null for a missing parameter, so the result can be null.
    */
   final String getCouponKey() {
      String key;
      if(this.couponInfo != null && !TextUtils.isEmpty(this.couponInfo.getKey())) {
         key = this.couponInfo.getKey();
      } else {
         Uri uri = this.parseUriFromBundle(this.getArguments());
         key = "";
         if(uri != null && "iqiyi".equals(uri.getScheme())) {
            key = uri.getQueryParameter("expCard");
         }
      }

      return key;
   }

   /**
    * Sends a request only for a deep link with the expected scheme. The tracking values (aid, fc,
    * fr) and serviceCode are stored on the fragment because later pay requests and pingbacks reuse
    * them.
    */
   void loadOrderInfo(String couponKey) {
      this.showProgress(this.getActivity().getString(R.string.loading));
      Uri uri = this.parseUriFromBundle(this.getArguments());
      if(uri != null && "iqiyi".equals(uri.getScheme())) {
         this.setUri(uri);
         String productIdParam = uri.getQueryParameter("productid");
         // Example: productid=10001 parses to 10001, while a missing or non-numeric value throws
         // and leaves -1.
         this.productId = -1;

         try {
            this.productId = Integer.parseInt(productIdParam);
         } catch (Exception e) {
            this.productId = -1;
         }

         // Reset on every load so an earlier overseas decision does not carry over.
         this.platformCode = "a0226bd958843452";
         if(this.isOverseasMode("")) {
            this.platformCode = "af7de4c61c0a1805";
         }

         this.pageRseat = uri.getQueryParameter("aid");
         String amount = uri.getQueryParameter("amount");
         String cookie = this.getUserCookie();
         String userId = this.getUserId2();
         this.pageBlock = uri.getQueryParameter("fc");
         this.pageRpage = uri.getQueryParameter("fr");
         this.serviceCode = uri.getQueryParameter("serviceCode");
         // Without an explicit serviceCode, the product id picks one; -1 and unknown ids give "".
         if(StringUtils.isEmpty(this.serviceCode)) {
            this.serviceCode = this.getServiceCode(this.productId);
         }

         // Read before resetSelection below clears selectedProduct. A chosen product overrides the
         // link's amount and supplies the auto-renew type for the request.
         String autoRenewType = "";
         if(this.selectedProduct != null) {
            if(!TextUtils.isEmpty(this.selectedProduct.autoRenew)) {
               autoRenewType = this.selectedProduct.autoRenew;
            }

            if(this.selectedProduct.amount > 0) {
               amount = String.valueOf(this.selectedProduct.amount);
            }
         }

         // Clears orderInfo and the selection, so showOrderInfo cannot draw stale data while the
         // request is pending.
         this.resetSelection();
         // The bind-card request is sent alongside the order request and calls setEnabled(false)
         // when it goes out.
         this.requestBindCard(this.serviceCode, this.platformCode);
         // The callback receives this start time together with the fragment.
         long startTime = System.currentTimeMillis();
         // Network only with no cache, timeouts of 20000, 5000 and 5000 ms, and the response
         // parsed by OrderParser into an OrderInfo.
         new Request.Builder<OrderInfo>().url(OrderUrlBuilder.buildOrderUrl(this.getContext(), this.serviceCode, this.platformCode, amount, cookie, userId, this.pageRseat, this.pageBlock, this.pageRpage, couponKey, autoRenewType)).method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).timeOut(20000, 5000, 5000).parser(new OrderParser()).build(OrderInfo.class).sendRequest(new OrderRequestCallback(this, startTime));
      }

   }

   /**
    * Registers OrderLoadCallback through the base class when showOrderInfo has no order to show.
    */
   final void requestOrderInfo() {
      this.bindActionListener(new OrderLoadCallback(this));
   }

   /**
    * Example: 10000, 10001, 10002, 10004 and 10005 share one code, 10003 gets another, and
    * anything else, including -1, yields "".
    */
   private String getServiceCode(int productId) {
      String code = "";
      switch(productId) {
      case 10000:
      case 10001:
      case 10002:
      case 10004:
      case 10005:
         code = "lyksc7aq36aedndk";
         break;
      case 10003:
         code = "8928c4e7b84d6dcc";
         break;
      default:
         break;
      }

      return code;
   }

   /**
    * Requires an OrderItem in the submit tag; otherwise a toast asks for a pay type. When
    * PayChecker.isAvailable is false, the cashier opens with request code 1080, and its result
    * reloads the order.
    */
   final void submitPayment() {
      if(this.submitText != null && this.submitText.getTag() != null && this.submitText.getTag() instanceof OrderItem) {
         PayLogger.log(this.getActivity(), "txt_submit" + ((OrderItem)this.submitText.getTag()).name + "  " + ((OrderItem)this.submitText.getTag()).autoRenewChecked + "  " + ((OrderItem)this.submitText.getTag()).payType + "  ownerIndexid:" + ((OrderItem)this.submitText.getTag()).ownerIndexId);
         if(PayChecker.isAvailable()) {
            if(!this.shouldSkipPay()) {
               // syncSelectedItem runs after startPay so that selectedItem matches the item
               // actually submitted.
               this.startPay((OrderItem)this.submitText.getTag());
               this.syncSelectedItem();
            }
         } else {
            this.openCashier("bottom", "mc_paynow", 1080);
            Toast.makeText(this.getActivity(), this.getString(R.string.login_required), Toast.LENGTH_SHORT).show();
         }
      } else {
         Toast.makeText(this.getActivity(), this.getString(R.string.select_pay_type), Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * In overseas mode the submit button goes through onPayClicked, which may show a dialog first.
    * Both agreement rows open the common web view with a page and title chosen by region.
    */
   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.txt_submit) {
         if(this.isOverseasMode(this.getRegion())) {
            this.onPayClicked();
         } else {
            this.submitPayment();
         }
      } else if(view.getId() == R.id.txt_exp_code) {
         this.openRechargeCard();
      } else if(view.getId() == R.id.txt_agreement) {
         String url = this.isOverseasMode(this.getRegion()) ? "http://vip.example/tw-membershipagreement.html" : "http://vip.example/membershipagreement-ipad.html";
         WebViewConfiguration configuration = new WebViewConfigBuilder().setTitle(this.getString(R.string.membership_agreement)).setUrl(url).build();
         Intent intent = new Intent("com.velreren.video.CommonWebViewNew");
         intent.putExtra("CONFIGURATION", configuration);
         this.getActivity().startActivity(intent);
      } else if(view.getId() == R.id.txt_autorenew_agreement) {
         this.getString(R.string.autorenew_agreement);
         String url;
         String title;
         if(this.isOverseasMode(this.getRegion())) {
            url = "http://vip.example/tw/autorenewagreement.html";
            title = this.getString(R.string.autorenew_agreement_tw);
         } else {
            url = "http://vip.example/autorenewagreement-ipad.html";
            title = this.getString(R.string.autorenew_agreement);
         }

         WebViewConfiguration configuration = new WebViewConfigBuilder().setTitle(title).setUrl(url).build();
         Intent intent = new Intent("com.velreren.video.CommonWebViewNew");
         intent.putExtra("CONFIGURATION", configuration);
         this.getActivity().startActivity(intent);
      }

   }

   /**
    * When the passport check fails, the cashier opens with request code 1090, and onActivityResult
    * repeats the same region choice after the user returns.
    */
   private void openRechargeCard() {
      if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
         if(!this.isOverseasMode(this.getRegion())) {
            this.startFragmentWithArgs(new PhonePayExpCode(), this.productId, "PAY-JMP-0102");
         } else {
            this.startFragmentWithArgs(new PhonePayExpCodeTw(), this.productId, "PAY-JMP-0102");
            this.sendPingbackSimple("jihuoma_ym", "", "jihuoma_tw", "");
         }
      } else {
         this.openCashier("card2", "mc_deposit", 1090);
      }

   }

   /**
    * The guards match those in sendPayRequest: an order with the expected serviceCode, an item,
    * and a selected product with a positive amount. Pay type "70" leaves for the SMS fragment;
    * every other type, "87" included, goes through sendPayRequest.
    */
   private void startPay(OrderItem item) {
      if(this.orderInfo != null && item != null && this.selectedProduct != null && this.selectedProduct.amount > 0 && "lyksc7aq36aedndk".equals(this.orderInfo.serviceCode)) {
         if("70".equals(item.payType)) {
            this.openSmsPay(this.selectedProduct.amount, this.selectedProduct.autoRenew, item.tips);
         } else if("87".equals(item.payType)) {
            AppLogger.debug("dataPrepared", (Object)"...............PAYTYPE_BAIDU_SDK_SIGN........");
            this.sendPayRequest(item);
         } else {
            this.sendPayRequest(item);
         }
      }

   }

   /**
    * Copies order, product and tracking fields into a PayRequest and hands it to PayHelper, whose
    * results reach mainHandler. fromWxSign is cleared first so that only this request can arm the
    * sign check in onResume.
    */
   private void sendPayRequest(OrderItem item) {
      if(this.orderInfo != null && item != null && this.selectedProduct != null && this.selectedProduct.amount > 0 && "lyksc7aq36aedndk".equals(this.orderInfo.serviceCode)) {
         this.fromWxSign = false;
         this.showProgress(this.getActivity().getString(R.string.loading));
         PayRequest request = new PayRequest();
         request.serviceCode = this.orderInfo.serviceCode;
         request.pid = this.orderInfo.pid;
         request.payType = item.payType;
         request.amount = this.selectedProduct.amount;
         request.cookie = this.getUserCookie();
         request.aid = this.pageRseat;
         request.userId = this.getUserId2();
         request.extraParams = "";
         request.fc = this.pageBlock;
         request.fr = this.pageRpage;
         request.skuCode = this.selectedProduct.skuCode;
         request.extendInfo = this.orderInfo.extendInfo;
         request.couponKey = this.selectedProduct.couponKey;
         // autoRenew is sent in two cases: the row supports auto-renew and its box is checked, or
         // the product's own autoRenew is "2" whatever the box says. Example: an unchecked box
         // with product autoRenew "1" sends "".
         if(flagOn.equals(item.supportAutoRenew) && item.autoRenewChecked) {
            request.autoRenew = this.selectedProduct.autoRenew;
            // Only pay types "64" and "84" arm the sign check in onResume.
            if("64".equals(item.payType) || "84".equals(item.payType)) {
               this.fromWxSign = true;
            }
         } else if("2".equals(this.selectedProduct.autoRenew)) {
            if("64".equals(item.payType) || "84".equals(item.payType)) {
               this.fromWxSign = true;
            }

            request.autoRenew = this.selectedProduct.autoRenew;
         } else {
            request.autoRenew = "";
         }

         request.cardVersion = this.getCardVersion();
         // Normally created in onResume; created here as well in case payment starts first.
         if(this.payHelper == null) {
            this.payHelper = new PayHelper(this.getActivity(), this.mainHandler);
         }

         this.payHelper.pay(request);
      }

   }

   /**
    * Pushes the SMS fragment with the amount, auto-renew value, tips and stored tracking values.
    * Nothing happens when the passport check fails.
    */
   private void openSmsPay(int amount, String autoRenew, String tips) {
      if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
         PayLogger.log(this.getActivity(), "sms pay amount :" + amount + "   payAutoRenew:" + autoRenew);
         PayBaseFragment fragment = new PhonePaySMS();
         Bundle bundle = new Bundle();
         bundle.putInt("INTENT_DATA_VIP_AMOUNT", amount);
         bundle.putString("INTENT_DATA_PAY_AUTORENEW", autoRenew);
         bundle.putString("INTENT_DATA_PAY_TRIPS", tips);
         bundle.putString("INTENT_DATA_VIP_AID", this.pageRseat);
         bundle.putString("INTENT_DATA_VIP_FR", this.pageRpage);
         bundle.putString("INTENT_DATA_VIP_FC", this.pageBlock);
         fragment.setArguments(bundle);
         this.pushFragment(fragment, true);
      }

   }

   /**
    * True only for a loaded order with at least one product.
    */
   private boolean hasProducts() {
      return this.orderInfo != null && this.orderInfo.products != null && this.orderInfo.products.size() > 0;
   }

   @Override
   public String getPageName() {
      return "OrderPayFragment";
   }

   /**
    * Android delivers this before onResume, which is why the reload paths set skipResumeRefresh:
    * the reload started here replaces the one onResume would start.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == 1050) {
         if(data != null && data.getExtras() != null) {
            CouponInfo coupon = (CouponInfo)data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
            // A returned coupon with a non-empty key is kept in couponInfo, so later reloads keep
            // using it through getCouponKey.
            if(coupon != null && !TextUtils.isEmpty(coupon.getKey())) {
               this.couponInfo = coupon;
               this.skipResumeRefresh = true;
               this.loadOrderInfo(coupon.getKey());
            }
         }
      } else if(requestCode == 1060) {
         this.refreshAfterResult(1060);
      } else if(requestCode == 1070) {
         this.refreshAfterResult(1070);
      } else if(requestCode == 1080) {
         this.refreshAfterResult(1080);
      } else if(requestCode == 1090) {
         // Completes the recharge-card navigation that openRechargeCard handed to the cashier,
         // provided the passport check now passes.
         if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            if(!this.isOverseasMode(this.getRegion())) {
               this.startFragmentWithArgs(new PhonePayExpCode(), this.productId, "PAY-JMP-0102");
            } else {
               this.startFragmentWithArgs(new PhonePayExpCodeTw(), this.productId, "PAY-JMP-0102");
            }
         }
      } else if(requestCode == 1091) {
         // -1 is Activity.RESULT_OK. The reload below runs for any result code.
         if(resultCode == -1) {
            AppLogger.info("TwCancleMonthlyFragment", "result_ok");
            this.showMonthlyManage = false;
            Toast.makeText(this.getActivity(), this.getString(R.string.cancel_monthly_success), Toast.LENGTH_LONG).show();
         }

         this.refreshAfterResult(1091);
      }

   }

   /**
    * Reloads with the current coupon key when the passport check passes, and marks the resume
    * refresh as already handled.
    */
   void refreshAfterResult(int requestCode) {
      if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
         this.skipResumeRefresh = true;
         this.loadOrderInfo(this.getCouponKey());
      }

   }

   /**
    * Shows progress and asks PayHelper for the sign result, which comes back through mainHandler,
    * the handler the helper was built with.
    */
   private void checkWxSign() {
      if(this.payHelper == null) {
         this.payHelper = new PayHelper(this.getActivity(), this.mainHandler);
      }

      PayLogger.log(this.getActivity(), "orderpay fragment on resume ...wx sign........02");
      this.showProgress(this.getActivity().getString(R.string.loading));
      this.payHelper.queryWxSignResult();
   }

   /**
    * Same as checkWxSign, but queries the sign result of the contract flow.
    */
   private void checkAliSign() {
      if(this.payHelper == null) {
         this.payHelper = new PayHelper(this.getActivity(), this.mainHandler);
      }

      PayLogger.log(this.getActivity(), "orderpay fragment on resume ......ali sign.....02");
      this.showProgress(this.getActivity().getString(R.string.loading));
      this.payHelper.queryAliSignResult();
   }

   /**
    * Stores the product, writes the price into the submit label, rebuilds the pay-type rows,
    * rebinds the coupon row and sets the agreement's visibility. Example label: submit prefix +
    * priceFormat(price, 1) + the unit for unitType. A null product changes nothing.
    */
   void selectProduct(PayProduct product) {
      if(product != null) {
         this.selectedProduct = product;
         String price = PriceFormatter.priceFormat(product.price, 1) + PriceFormatter.getUnit(this.getActivity(), product.unitType);
         if(this.submitText != null) {
            this.submitText.setText(this.getActivity().getString(R.string.submit_pay_prefix) + price);
         }

         this.showPayTypes(product, true);
         this.showCouponEntry(product);
         this.updateAutoRenewAgreement(product);
         if(this.productAdapter != null) {
            // Refreshes the grid highlighting. Exceptions from the adapter are logged and
            // otherwise ignored.
            try {
               this.productAdapter.notifyDataSetChanged();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Hidden only in overseas mode for a product whose autoRenew is not "2". A null product, or any
    * other case, shows the agreement.
    */
   private void updateAutoRenewAgreement(PayProduct product) {
      if(product != null && this.isOverseasMode(this.getRegion()) && !"2".equals(product.autoRenew)) {
         if(this.autoRenewAgreementText != null) {
            this.autoRenewAgreementText.setVisibility(View.GONE);
         }
      } else if(this.autoRenewAgreementText != null) {
         this.autoRenewAgreementText.setVisibility(View.VISIBLE);
      }

   }

   private boolean shouldSkipPay() {
      return false;
   }

   /**
    * Skipped while the fragment is detached, so in that case no result arrives for requestCode.
    */
   void openCashier(String block, String rseat, int requestCode) {
      if(this.getActivity() != null) {
         this.launchAccountForResult(this.getActivity(), "mobile_cashier", block, rseat, requestCode);
      }

   }

   // Splits pay types into the expanded group (matched by an expandable product group) and the folded rest
   private HashMap<String, ArrayList<OrderItem>> groupItems(ArrayList<OrderItem> items, ArrayList<ProductGroup> groups) {
      // Returns null when either list is null or empty, which makes showPayTypes fall back to one
      // flat list.
      HashMap<String, ArrayList<OrderItem>> result;
      if(items != null && items.size() != 0 && groups != null && groups.size() != 0) {
         result = new HashMap<>();
         ArrayList<OrderItem> folded = new ArrayList<>();
         ArrayList<OrderItem> expanded = new ArrayList<>();
         for(OrderItem item : items) {
            boolean fold;
            if(item != null) {
               fold = true;
               for(ProductGroup group : groups) {
                  // A group matches when enabled is exactly "1" and its payType equals the item's.
                  // Example: items A, B and C with one enabled group for B give expanded [B] and
                  // folded [A, C].
                  if(group != null && group.enabled != null && "1".equals(group.enabled) && group.payType.equals(item.payType)) {
                     fold = false;
                     item.group = "PT_GROUP_EXPAND";
                     // promotion and description are joined with two spaces only when both are
                     // non-empty; otherwise the item keeps its own promotion.
                     if(!TextUtils.isEmpty(group.promotion) && !TextUtils.isEmpty(group.description)) {
                        item.promotion = group.promotion + "  " + group.description;
                     }

                     expanded.add(item);
                  }
               }
            } else {
               fold = true;
            }

            if(fold) {
               item.group = "PT_GROUP_FOLD";
               folded.add(item);
            }
         }

         // Empty buckets are left out of the map, so callers get null for that key.
         if(folded.size() > 0) {
            result.put("PT_GROUP_FOLD", folded);
         }

         if(expanded.size() > 0) {
            result.put("PT_GROUP_EXPAND", expanded);
         }
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Clears the submit tag and both row lists before building, so the tags and list entries always
    * refer to the rows on screen. A title row comes first. The rows follow either as one list, or
    * as an expanded section with a hidden folded section behind a "more" toggle.
    */
   private void showPayTypes(PayProduct product, boolean keepSelection) {
      this.clearItemTag();
      int paid = product.price == 0 ? 0 : 1;
      TextView freeOrderText = (TextView)this.getActivity().findViewById(R.id.txt_free_order);
      LinearLayout payTypeContainer = (LinearLayout)this.getActivity().findViewById(R.id.pay_type_container);
      payTypeContainer.removeAllViews();
      RelativeLayout titleRow = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.pay_type_title, null);
      ((TextView)titleRow.findViewById(R.id.txt_title)).setText(this.getActivity().getString(R.string.pay_type_title));
      payTypeContainer.addView(titleRow);
      this.checkIcons.clear();
      this.autoRenewLayouts.clear();
      HashMap<String, ArrayList<OrderItem>> groups;
      ArrayList<OrderItem> expanded;
      ArrayList<OrderItem> folded;
      // Two sections are used only when groups exist and both buckets are non-empty; otherwise all
      // of the product's pay types are shown sorted in one list.
      if(this.productGroups != null && this.productGroups.size() > 0 && (groups = this.groupItems(product.payTypes, this.productGroups)) != null) {
         folded = this.sortItems(groups.get("PT_GROUP_FOLD"));
         expanded = this.sortItems(groups.get("PT_GROUP_EXPAND"));
      } else {
         expanded = null;
         folded = null;
      }

      if(folded != null && folded.size() != 0 && expanded != null && expanded.size() != 0) {
         // product.expanded records that the toggle was opened, and syncProductState copies it
         // into orderInfo, so a redraw keeps every row visible, with the expanded rows first.
         if(product.expanded) {
            ArrayList<OrderItem> all = new ArrayList<>();
            if(expanded != null) {
               all.addAll(expanded);
            }

            if(folded != null) {
               all.addAll(folded);
            }

            payTypeContainer.addView(this.buildItemViews(all, product));
         } else {
            // The expanded section gets a default row if none is flagged, and the folded rows have
            // their flags cleared, so a default check can appear only among the visible rows.
            payTypeContainer.addView(this.buildItemViews(this.ensureDefaultSelected(expanded), product));
            RelativeLayout moreRow = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.pay_type_more, null);
            ((TextView)moreRow.findViewById(R.id.txt_title)).setText(this.getActivity().getString(R.string.more_pay_types));
            payTypeContainer.addView(moreRow);
            LinearLayout foldedLayout = this.buildItemViews(this.clearSelectedFlags(folded), product);
            foldedLayout.setVisibility(View.GONE);
            payTypeContainer.addView(foldedLayout);
            moreRow.setOnClickListener(new FoldToggleListener(this, foldedLayout, moreRow, product));
         }
      } else {
         payTypeContainer.addView(this.buildItemViews(this.sortItems(product.payTypes), product));
      }

      // A free product gets the free order pay type
      if(paid == 0) {
         // Example: a price of 0 binds a new item with pay type "33" as the submit tag, replacing
         // whatever the row loop bound earlier.
         OrderItem freeItem = new OrderItem();
         freeItem.payType = "33";
         this.bindPayType(freeItem);
         freeOrderText.setVisibility(View.VISIBLE);
         freeOrderText.setOnClickListener(new FreeOrderListener(this));
      } else {
         freeOrderText.setVisibility(View.GONE);
      }

   }

   /**
    * Matches by productId, price, amount and unitType, and copies the expanded flag to every equal
    * entry in orderInfo.products.
    */
   void syncProductState(PayProduct product) {
      if(product != null && this.orderInfo != null && this.orderInfo.products.size() > 0) {
         for(int index = 0; index < this.orderInfo.products.size(); ++index) {
            PayProduct current = this.orderInfo.products.get(index);
            if(current != null && current.productId == product.productId && current.price == product.price && current.amount == product.amount && current.unitType.equals(product.unitType)) {
               this.orderInfo.products.get(index).expanded = product.expanded;
            }
         }
      }

   }

   /**
    * Example: flags ["", "0"] become ["1", "0"], while a list that already has a "1" is returned
    * unchanged. The list is modified in place.
    */
   private ArrayList<OrderItem> ensureDefaultSelected(ArrayList<OrderItem> items) {
      if(items != null) {
         boolean hasDefault = false;
         for(OrderItem item : items) {
            hasDefault = "1".equals(item.defaultFlag) ? true : hasDefault;
         }

         if(!hasDefault) {
            items.get(0).defaultFlag = "1";
         }
      }

      return items;
   }

   /**
    * Blanks defaultFlag on every item in place, so none of these rows can claim the default check.
    */
   private ArrayList<OrderItem> clearSelectedFlags(ArrayList<OrderItem> items) {
      if(items != null) {
         Iterator<OrderItem> iterator = items.iterator();

         while(iterator.hasNext()) {
            iterator.next().defaultFlag = "";
         }
      }

      return items;
   }

   /**
    * Inflates one row per item and registers its check icon and auto-renew panel in the fragment's
    * lists. When selectedItem has the row's ownerIndexId, the row is checked only if the payType
    * matches as well, and it keeps its auto-renew state. Otherwise a row whose defaultFlag is "1"
    * is checked, and its auto-renew state is reset to the default.
    */
   private LinearLayout buildItemViews(ArrayList<OrderItem> items, PayProduct product) {
      LinearLayout container = new LinearLayout(this.getActivity());
      container.setBackgroundColor(this.getActivity().getResources().getColor(R.color.pay_list_bg));
      container.setOrientation(LinearLayout.VERTICAL);
      View divider = null;

      for(int index = 0; index < items.size(); ++index) {
         OrderItem item = items.get(index);
         RelativeLayout row = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.pay_type_item, null);
         LinearLayout autoRenewLayout = (LinearLayout)row.findViewById(R.id.auto_renew_layout);
         // Each iteration overwrites divider, so after the loop it points at the last row's
         // divider, and it stays null for an empty list.
         divider = row.findViewById(R.id.divider);
         row.setTag(item);
         ImageView payIcon = (ImageView)row.findViewById(R.id.img_pay_icon);
         this.setPayTypeIcon(item.payType, payIcon);
         ((TextView)row.findViewById(R.id.txt_title)).setText(item.name);
         TextView detailText = (TextView)row.findViewById(R.id.txt_detail);
         if(!StringUtils.isEmpty(item.tips)) {
            detailText.setText("(" + item.tips + ")");
         }

         TextView discountText = (TextView)row.findViewById(R.id.txt_discount);
         if(!StringUtils.isEmpty(item.promotion)) {
            discountText.setText(item.promotion);
            discountText.setVisibility(View.VISIBLE);
         } else {
            discountText.setVisibility(View.GONE);
         }

         ImageView checkIcon = (ImageView)row.findViewById(R.id.img_check);
         checkIcon.setTag(item.payType);
         this.checkIcons.add(checkIcon);
         autoRenewLayout.setTag(item);
         this.autoRenewLayouts.add(autoRenewLayout);
         if(this.selectedItem != null && this.selectedItem.ownerIndexId == item.ownerIndexId) {
            if(this.selectedItem.payType.equals(item.payType)) {
               checkIcon.setImageResource(R.drawable.ic_check_on);
               this.bindPayType(item);
               // A checked row from the folded group also tags its section container with its
               // item.
               if("PT_GROUP_FOLD".equals(item.group)) {
                  container.setTag(item);
               }

               this.showAutoRenewOption(this.selectedItem, true, product.autoRenew);
            } else {
               checkIcon.setImageResource(R.drawable.ic_check_off);
            }
         } else if("1".equals(item.defaultFlag)) {
            checkIcon.setImageResource(R.drawable.ic_check_on);
            this.bindPayType(item);
            if("PT_GROUP_FOLD".equals(item.group)) {
               container.setTag(item);
            }

            this.showAutoRenewOption(item, false, product.autoRenew);
         } else {
            checkIcon.setImageResource(R.drawable.ic_check_off);
         }

         // Each row's listener captures the product these rows belong to.
         row.setOnClickListener(new ProductClickListener(this, product));
         container.addView(row);
      }

      // The last row needs no divider
      if(divider != null) {
         divider.setVisibility(View.INVISIBLE);
      }

      return container;
   }

   private boolean isBaiduBindCardEnabled() {
      boolean enabled;
      // True only when payConfig exists and baiduBindCard is exactly "1"; both outcomes are
      // logged.
      if(ConfigHolder.payConfig != null && "1".equals(ConfigHolder.payConfig.baiduBindCard)) {
         AppLogger.debug("OrderVipFragment", (Object)"is request baidu bind card iface:: true");
         enabled = true;
      } else {
         AppLogger.debug("OrderVipFragment", (Object)"is request baidu bind card iface:: false");
         enabled = false;
      }

      return enabled;
   }

   /**
    * Runs only when the config flag is on and the passport check passes. Before sending, it posts
    * message 5 with a 500 ms delay, disables refreshOrder and drops productGroups; the request
    * itself uses 1000 ms timeouts. If reading the SDK session throws, the uid falls back to an
    * empty string.
    */
   private void requestBindCard(String service, String platform) {
      if(this.isBaiduBindCardEnabled()) {
         String baiduUid;

         try {
            baiduUid = SapiAccountManager.getInstance().isLogin() ? SapiAccountManager.getInstance().getSession().uid : "";
         } catch (Exception e) {
            e.printStackTrace();
            baiduUid = "";
         }

         if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            long startTime = System.currentTimeMillis();
            this.handler.sendEmptyMessageDelayed(5, 500L);
            this.setEnabled(false);
            this.productGroups = null;
            new Request.Builder<BindCardResponse>().url(OrderUrlBuilder.buildBindCardUrl(this.getContext(), baiduUid, this.getUserCookie(), service, platform)).method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).timeOut(1000, 1000, 1000).build(BindCardResponse.class).sendRequest(new SignStatusCallback(this, startTime));
         }
      }

   }

   // Reports how long the bind card request took and whether it returned group info
   void sendTimingStat(long elapsed) {
      // Three cases around 500 ms. Faster with groups sends "1" plus whether the first group has a
      // description. Slower sends "0", "0", "1" and the elapsed time. Faster without groups sends
      // "0", "0". Exactly 500 ms matches no case and sends nothing. Example: 320 ms with an empty
      // first description gives hasGroupInfo 0.
      try {
         if(this.productGroups != null && this.productGroups.size() > 0 && elapsed < 500L) {
            int hasGroupInfo;

            try {
               if(this.productGroups.get(0) != null && !TextUtils.isEmpty(this.productGroups.get(0).description)) {
                  hasGroupInfo = 1;
               } else {
                  hasGroupInfo = 0;
               }
            } catch (Exception e) {
               e.printStackTrace();
               hasGroupInfo = 0;
            }

            this.sendBaiduPingback(this.getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "", this.pageRpage, this.pageRseat, 21, "1", String.valueOf(hasGroupInfo), "1", "", "", "");
         } else if(elapsed > 500L) {
            this.sendBaiduPingback(this.getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "", this.pageRpage, this.pageRseat, 21, "1", "0", "0", "1", String.valueOf(elapsed), "");
         } else if(elapsed < 500L && (this.productGroups == null || this.productGroups.size() == 0)) {
            this.sendBaiduPingback(this.getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "", this.pageRpage, this.pageRseat, 21, "1", "0", "0", "", "", "");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * For a product with autoRenew "2", the account status fields are checked in order.
    * accountBound "false" opens the cashier; an autoRenewed value other than "false" shows the
    * agreement dialog; a renewConfirmed value other than "false" shows the cancel dialog. Only
    * when all three are "false" does submitPayment run, and a null field counts as not "false".
    * Other products submit directly.
    */
   private void onPayClicked() {
      if(this.selectedProduct != null && "2".equals(this.selectedProduct.autoRenew)) {
         if(this.orderInfo != null && this.orderInfo.accountStatus != null) {
            if(this.falseValue.equalsIgnoreCase(this.orderInfo.accountStatus.accountBound)) {
               this.launchCashierWithFlag();
            } else if(!this.falseValue.equalsIgnoreCase(this.orderInfo.accountStatus.autoRenewed)) {
               this.showAgreementDialog();
            } else if(!this.falseValue.equalsIgnoreCase(this.orderInfo.accountStatus.renewConfirmed)) {
               this.showCancelDialog();
            } else {
               this.submitPayment();
            }
         } else if(!PayChecker.isAvailable()) {
            this.openCashier("bottom", "mc_paynow", 1080);
            Toast.makeText(this.getActivity(), this.getString(R.string.login_required), Toast.LENGTH_SHORT).show();
         }
      } else {
         this.submitPayment();
      }

   }

   /**
    * Both calls use the same cashier target and request code 1080; only actionId differs, 3 when
    * PayChecker.isAvailable is true and 1 otherwise.
    */
   private void launchCashierWithFlag() {
      if(PayChecker.isAvailable()) {
         this.launchPhoneAccount("mobile_cashier", "bottom", "mc_paynow", 1080, 3);
      } else {
         this.launchPhoneAccount("mobile_cashier", "bottom", "mc_paynow", 1080, 1);
      }

   }

   /**
    * Builds the implicit action from the app's package name, so only a component registered for
    * that package-specific action receives it. requestCode travels as an extra and startActivity
    * is used, so no result comes back through onActivityResult. Failures such as a missing
    * matching activity are caught and logged.
    */
   public void launchPhoneAccount(String rpage, String block, String rseat, int requestCode, int actionId) {
      try {
         Intent intent = new Intent();
         intent.setAction("android.intent.action.qiyivideo.phone.fortk.account." + this.getActivity().getPackageName());
         intent.putExtra("rpage", rpage);
         intent.putExtra("block", block);
         intent.putExtra("rseat", rseat);
         intent.putExtra("plug", "216");
         intent.putExtra("requestCode", requestCode);
         intent.putExtra("actionid", actionId);
         this.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Does nothing without a builder. Otherwise it dismisses any dialog the builder holds and drops
    * the builder so that the next show creates a new one.
    */
   void dismissDialog() {
      if(this.dialogBuilder != null) {
         if(this.dialogBuilder.getDialog() != null) {
            this.dialogBuilder.getDialog().dismiss();
         }

         this.dialogBuilder = null;
      }

   }

   /**
    * Highlights characters 5 to 13 of the message with the highlight color and a Typeface.NORMAL
    * style span; flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The message must be at least 13
    * characters long, or setSpan throws.
    */
   private void showAgreementDialog() {
      this.dismissDialog();
      this.dialogBuilder = new PayDialog$Builder(this.getActivity());
      String message = this.getString(R.string.agreement_dialog_message);
      SpannableStringBuilder text = new SpannableStringBuilder(message);
      text.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.pay_highlight)), 5, 13, 18);
      text.setSpan(new StyleSpan(0), 5, 13, 18);
      this.dialogBuilder.setTitleText(text);
      // The positive button, dismiss and key listeners all receive this fragment, so the dialog's
      // outcomes are handled here.
      this.dialogBuilder.setPositiveButton(this.getString(R.string.agreement_dialog_confirm), new ContinueDialogListener(this));
      PayDialog dialog = this.dialogBuilder.create();
      dialog.setOnDismissListener(new DialogDismissListener(this));
      dialog.setOnKeyListener(new DialogKeyListener(this));
      dialog.show();
   }

   /**
    * Replaces any open dialog with a two-button prompt. Both buttons and the dismiss and key
    * events go to listeners that hold this fragment.
    */
   private void showCancelDialog() {
      this.dismissDialog();
      this.dialogBuilder = new PayDialog$Builder(this.getActivity());
      this.dialogBuilder.setTitle(this.getString(R.string.cancel_dialog_message));
      this.dialogBuilder.setPositiveButton(this.getString(R.string.cancel_dialog_positive), new DialogPositiveListener(this));
      this.dialogBuilder.setNegativeButton(this.getString(R.string.cancel_dialog_negative), new DialogNegativeListener(this));
      PayDialog dialog = this.dialogBuilder.create();
      dialog.setOnDismissListener(new CancelDismissListener(this));
      dialog.setOnKeyListener(new CancelKeyListener(this));
      dialog.show();
   }

}
