/*
 * Shows the payment page for one order and submits the payment. On each resume it binds the submit
 * button and, unless a coupon result has just triggered a reload, fetches order data with a GET
 * request built from the launch URI's query parameters. Given that response, onPayDataLoaded
 * rebuilds the countdown header, the product block, the discount and coupon rows and the sorted
 * pay-type list. The chosen pay type travels as the submit button's tag, and onClick hands it to
 * startPay, which fills a PayRequest for PayHelper. The fields payData, selectedItem,
 * couponApplied and expCard carry state across reloads, and the finish methods set an activity
 * result and close the activity.
 */
package org.velreren.android.video.pay.payviews;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayCouponActivity;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.models.OrderDetail;
import org.velreren.android.video.pay.models.OrderInfo2;
import org.velreren.android.video.pay.models.OrderItem;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.PayResultData;
import org.velreren.android.video.pay.models.parser.OrderParser2;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;

public class TicketsNativePayFragment extends PayBaseFragment implements View.OnClickListener {
    TextView payButton = null;
    /**
     * Check icons of the pay-type rows, each tagged with its payType string; buildItemList refills
     * it and selectByTag scans it.
     */
    private ArrayList<ImageView> payIconViews = new ArrayList<>();
    /**
     * Check icons of the discount and coupon rows, in the order they were added;
     * updateIconSelection acts only when it holds exactly two.
     */
    private ArrayList<ImageView> couponIconViews = new ArrayList<>();
    private ArrayList<LinearLayout> itemLayouts = new ArrayList<>();
    OrderInfo2 payData = null;
    /**
     * The pay type last submitted from onClick, kept so that a rebuilt list re-checks it in
     * preference to the server's default flag.
     */
    private OrderItem selectedItem = null;
    /**
     * Stored by scheduleTimer for the countdown task; startCountdownIfNeeded always passes 0.
     */
    int timerOffset = 0;
    private TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    private TextView countdownView = null;
    /**
     * Coupon value sent with the order request; never null after readArguments or
     * onActivityResult, which turn null or empty into "".
     */
    private String expCard = "";
    private AlertDialog.Builder dialogBuilder = null;
    private AlertDialog dialog = null;
    /**
     * Set in onCreate and cleared by the first qualifying showPromptDialogOnce, so the pay notice
     * appears at most once per fragment instance.
     */
    private boolean needsPromptDialog = false;
    /**
     * Set by onActivityResult after it has already reloaded, so the onResume that follows does not
     * fetch a second time.
     */
    private boolean skipReload = false;
    /**
     * Taken from the "otherflag" query parameter; the pay notice dialog is shown only while it
     * equals this default of 60000.
     */
    private int timeoutMillis = 60000;
    /**
     * True once a coupon value has come back from the coupon page; it picks which coupon-section
     * icon is checked and whether startPay sends the coupon code.
     */
    boolean couponApplied = false;
    /**
     * Bound to the main looper, so its messages, including the one sent when the countdown
     * expires, are handled on the UI thread.
     */
    Handler timerHandler = new TicketsCountdownHandler(this, Looper.getMainLooper());

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any order and selection so a recreated fragment starts without a stale pay type.
        clearData();
        this.needsPromptDialog = true;
        // Reads expCard before the first onResume, whose fetch puts it into the order URL.
        readArguments();
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_pay, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        // Views are looked up on the activity rather than the inflated root, so binding waits
        // until the activity's view hierarchy exists.
        bindViews();
        // Android delivers onActivityResult before onResume, so when that callback has just
        // reloaded, this skips the duplicate fetch and then clears the flag for later resumes.
        if (!this.skipReload) {
            loadData();
        }
        this.skipReload = false;
    }

    private void readArguments() {
        // Only a URI with the expected scheme supplies expCard; any other argument leaves it as
        // "".
        Uri uri = parseUriFromBundle(getArguments());
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            this.expCard = uri.getQueryParameter("expCard");
        }
        if (StringUtils.isEmpty(this.expCard)) {
            this.expCard = "";
        }
    }

    final void loadData() {
        // Closes any open notice dialog so it does not stay on top of the refreshed page.
        dismissDialog();
        setLoadingVisible(false);
        fetchPayData();
    }

    private void bindViews() {
        this.payButton = (TextView) getActivity().findViewById(R.id.pay_submit);
        this.payButton.setOnClickListener(this);
        View headerView = getHeaderView(getActivity());
        if (headerView != null) {
            // The header click is routed to TicketsBackClickListener, whose behaviour is defined
            // there.
            headerView.setOnClickListener(new TicketsBackClickListener(this));
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no more countdown ticks run after the fragment is gone.
        cancelCountdown();
        dismissProgress();
    }

    private void cancelCountdown() {
        try {
            if (this.countdownTask != null) {
                this.countdownTask.cancel();
            }
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearData() {
        this.payData = null;
        this.selectedItem = null;
    }

    /**
     * Branches on the response: a null response or a missing activity shows the load-error action;
     * a service code other than the one literal handled here, or data failing isDataValid, shows a
     * toast and finishes; only a valid match builds the page, in the order product info, coupon
     * section, pay-type list.
     */
    protected void onPayDataLoaded(OrderInfo2 data) {
        super.onDataLoaded(data);
        if (data != null && getActivity() != null) {
            if ("8928c4e7b84d6dcc".equals(data.serviceCode)) {
                // isDataValid reads the payData field, not the data parameter, so that field must
                // already hold this response when this runs.
                if (isDataValid()) {
                    setLoadingVisible(true);
                    fillProductInfo(data);
                    addCouponSection(data);
                    buildItemList(data);
                    return;
                }
                showErrorAndExit();
                return;
            }
            showErrorAndExit();
            return;
        }
        showLoadError();
    }

    private void showErrorAndExit() {
        // The activity finishes right after showing it.
        Toast.makeText(getActivity(), getString(R.string.order_data_error), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Replaces the header and product containers, so repeated loads do not stack rows. It must run
     * before updateCountdown because that method writes to countdownView, which is bound here.
     */
    private void fillProductInfo(OrderInfo2 data) {
        LinearLayout header = (LinearLayout) getActivity().findViewById(R.id.header_container);
        RelativeLayout headItem = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_countdown_header, null);
        header.removeAllViews();
        header.addView(headItem);
        this.countdownView = (TextView) headItem.findViewById(R.id.countdown_text);
        int bgWidth = 0;
        int bgHeight = 0;
        // Reads the default product image's pixel size to size the background and image views; if
        // decoding throws, both stay 0 and the layout's own sizes are kept.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.product_default_image, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            BitmapFactory.decodeResource(getResources(), R.drawable.product_default_image, options);
            bgWidth = options.outWidth;
            bgHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.product_container);
        layout.removeAllViews();
        RelativeLayout product = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.tickets_product_info, null);
        RelativeLayout bgView = (RelativeLayout) product.findViewById(R.id.product_background);
        ImageView icon = (ImageView) product.findViewById(R.id.product_image);
        if (!StringUtils.isEmpty(data.orderDetail.imageUrl)) {
            loadImage(icon, R.drawable.product_default_image, data.orderDetail.imageUrl);
        }
        TextView name = (TextView) product.findViewById(R.id.product_name);
        TextView subtitle = (TextView) product.findViewById(R.id.product_subtitle);
        TextView price = (TextView) product.findViewById(R.id.product_price);
        TextView validity = (TextView) product.findViewById(R.id.product_validity);
        name.setText(data.orderDetail.name);
        if (!TextUtils.isEmpty(data.orderDetail.subtitle)) {
            String sub = getString(R.string.product_subtitle_prefix) + data.orderDetail.subtitle;
            SpannableStringBuilder style = new SpannableStringBuilder(sub);
            // Colours from the fourth character to the end, leaving the first three characters of
            // the prefixed text plain; flag value 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_text)), 3, sub.length(), 18);
            subtitle.setText(style);
        }
        price.setText(getString(R.string.product_price_prefix) + data.orderDetail.price);
        validity.setText(getString(R.string.product_validity_prefix) + data.orderDetail.validity);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        if (bgHeight > 0 && bgWidth > 0) {
            params1.height = bgHeight;
            params12.height = bgHeight;
            params12.width = bgWidth;
        }
        bgView.setLayoutParams(params1);
        icon.setLayoutParams(params12);
        layout.addView(product);
        addInfoRow(layout, getString(R.string.order_info_label), data.orderDetail.info, true);
        String price2 = PayLogger.formatPrice(data.orderDetail.totalFee) + getString(R.string.currency_unit);
        addInfoRow(layout, getActivity().getString(R.string.total_price_label), price2, false);
        String amount = PayLogger.formatPrice(data.orderDetail.payFee) + getString(R.string.currency_unit);
        // An order that needs payment shows the prefix plus the formatted payFee; one that does
        // not shows the confirm text instead.
        if (this.payButton != null && data.orderDetail.needPay) {
            this.payButton.setText(getActivity().getString(R.string.pay_button_prefix) + amount);
        } else if (!data.orderDetail.needPay) {
            this.payButton.setText(getString(R.string.pay_button_confirm));
        }
        // Elapsed 0 draws the full remaining time at once; a remainSeconds of 0 or less goes
        // straight to the expired state.
        updateCountdown(0);
        // Runs after payButton text is set, so an order that is already expired still reaches the
        // prompt check, which then skips because remainSeconds is not positive.
        showPromptDialogOnce();
    }

    private void addInfoRow(LinearLayout parent, String title, CharSequence desc, boolean showDivider) {
        RelativeLayout row = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_info_row, null);
        ((TextView) row.findViewById(R.id.row_title)).setText(title);
        ((TextView) row.findViewById(R.id.row_value)).setText(desc);
        if (!showDivider) {
            // INVISIBLE keeps the row's height.
            row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        } else {
            row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        parent.addView(row);
    }

    /**
     * Adds a single coupon row only when the order exists and showCoupon is true; otherwise the
     * section stays empty. A named coupon with a positive count shows as the name plus, for
     * example, " x 2"; else couponText, else the no-coupon string.
     */
    private void addOrderItemRow(LinearLayout parent, OrderDetail order, boolean showDivider) {
        if (order != null && order.showCoupon) {
            RelativeLayout row = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_coupon_item_row, null);
            TextView title = (TextView) row.findViewById(R.id.row_title);
            TextView subtitle = (TextView) row.findViewById(R.id.row_subtitle);
            TextView desc = (TextView) row.findViewById(R.id.row_value);
            TextView action = (TextView) row.findViewById(R.id.coupon_item_action);
            if (!TextUtils.isEmpty(order.couponName) && order.couponCount > 0) {
                title.setText(getString(R.string.coupon_label));
                subtitle.setText(order.couponName);
                subtitle.setVisibility(View.VISIBLE);
                desc.setText(" x " + String.valueOf(order.couponCount));
            } else {
                title.setText(getString(R.string.coupon_label));
                subtitle.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(order.couponText)) {
                    desc.setText(order.couponText);
                } else {
                    desc.setText(getString(R.string.no_coupon));
                }
            }
            if (!showDivider) {
                row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            row.setOnClickListener(new TicketsCouponItemClickListener(this));
            if (order.showAction) {
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(new TicketsCouponItemActionListener(this));
            } else {
                action.setVisibility(View.GONE);
            }
            parent.addView(row);
        }
    }

    /**
     * Without a discount it shows just the coupon item row; with one it adds a title, a discount
     * row whose icon lands at index 0, then a coupon row whose icon lands at index 1, which is the
     * layout updateIconSelection needs.
     */
    private void addCouponSection(OrderInfo2 data) {
        LinearLayout couponSection = (LinearLayout) getActivity().findViewById(R.id.coupon_container);
        couponSection.setVisibility(View.VISIBLE);
        couponSection.removeAllViews();
        // Cleared before rows are added so the icon indexes restart at 0 on every reload.
        this.couponIconViews.clear();
        if (data == null || data.orderDetail.discountCount <= 0) {
            addOrderItemRow(couponSection, data.orderDetail, false);
            return;
        }
        RelativeLayout couponTitle = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_section_title, null);
        ((TextView) couponTitle.findViewById(R.id.row_title)).setText(getActivity().getString(R.string.discount_section_title));
        couponSection.addView(couponTitle);
        RelativeLayout couponRow = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_coupon_row, null);
        QiyiDraweeView icon = (QiyiDraweeView) couponRow.findViewById(R.id.coupon_check);
        this.couponIconViews.add(icon);
        TextView title = (TextView) couponRow.findViewById(R.id.coupon_title);
        TextView desc = (TextView) couponRow.findViewById(R.id.coupon_desc);
        title.setText(getString(R.string.discount_label));
        desc.setText(data.orderDetail.discountText);
        couponSection.addView(couponRow);
        TextView action = (TextView) couponRow.findViewById(R.id.coupon_row_action);
        if (data.orderDetail.showAction) {
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new TicketsDiscountActionListener(this));
        } else {
            action.setVisibility(View.GONE);
        }
        // The discount row listener receives the whole response, so it works with the data from
        // this load.
        couponRow.setOnClickListener(new TicketsDiscountRowClickListener(this, data));
        addCouponRow(couponSection, data.orderDetail, false);
        // Re-applies the coupon choice after a reload, for example after onActivityResult set
        // couponApplied.
        updateIconSelection(this.couponApplied);
    }

    /**
     * Adds the coupon row whose icon becomes index 1 of couponIconViews. For coupon "Gift" with
     * count 3 the text reads "Gift x 3"; with no name or count it falls back to couponText plus
     * ">", then to the no-coupon string.
     */
    private void addCouponRow(LinearLayout parent, OrderDetail order, Boolean showDivider) {
        RelativeLayout row = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_coupon_row, null);
        QiyiDraweeView icon = (QiyiDraweeView) row.findViewById(R.id.coupon_check);
        TextView action = (TextView) row.findViewById(R.id.coupon_row_action);
        this.couponIconViews.add(icon);
        TextView title = (TextView) row.findViewById(R.id.coupon_title);
        TextView desc = (TextView) row.findViewById(R.id.coupon_desc);
        title.setText(getString(R.string.coupon_label));
        if (!TextUtils.isEmpty(order.couponName) && order.couponCount > 0) {
            desc.setText(order.couponName + " x " + String.valueOf(order.couponCount));
        } else if (!TextUtils.isEmpty(order.couponText)) {
            desc.setText(order.couponText + ">");
        } else {
            desc.setText(getString(R.string.no_coupon));
        }
        if (!showDivider.booleanValue()) {
            row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        } else {
            row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        row.setOnClickListener(new TicketsCouponRowClickListener(this));
        if (order.showAction) {
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new TicketsCouponRowActionListener(this));
        } else {
            action.setVisibility(View.GONE);
        }
        parent.addView(row);
    }

    /**
     * Checks exactly one of the two coupon-section icons: true checks the coupon row (index 1),
     * false the discount row (index 0). Any other list size, such as the no-discount layout with
     * no icons, is left unchanged.
     */
    private void updateIconSelection(boolean selected) {
        if (this.couponIconViews.size() == 2) {
            if (selected) {
                this.couponIconViews.get(1).setImageResource(R.drawable.icon_checked);
                this.couponIconViews.get(0).setImageResource(R.drawable.icon_unchecked);
                return;
            }
            this.couponIconViews.get(0).setImageResource(R.drawable.icon_checked);
            this.couponIconViews.get(1).setImageResource(R.drawable.icon_unchecked);
        }
    }

    private void buildItemList(OrderInfo2 data) {
        // 0 when payFee is 0 and needPay is false, otherwise 1; for example payFee 0 with needPay
        // true still gives 1 and keeps the rows clickable.
        int checkIndex = (data.orderDetail.payFee != 0 || data.orderDetail.needPay) ? 1 : 0;
        TextView noAmountNotice = (TextView) getActivity().findViewById(R.id.free_notice);
        LinearLayout content = (LinearLayout) getActivity().findViewById(R.id.pay_type_container);
        content.removeAllViews();
        RelativeLayout channelTitle = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_section_title, null);
        ((TextView) channelTitle.findViewById(R.id.row_title)).setText(getActivity().getString(R.string.pay_type_section_title));
        content.addView(channelTitle);
        // The list is sorted in place, so data.payTypes itself is reordered.
        ArrayList<OrderItem> itemList = sortItems(data.payTypes);
        this.payIconViews.clear();
        this.itemLayouts.clear();
        View lastRow = null;
        for (int i = 0; i < itemList.size(); i++) {
            OrderItem item = itemList.get(i);
            RelativeLayout subItem = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_type_row, null);
            LinearLayout itemLayout = (LinearLayout) subItem.findViewById(R.id.pay_type_item);
            View divider = subItem.findViewById(R.id.divider);
            lastRow = divider;
            subItem.setTag(item);
            ImageView payIcon = (ImageView) subItem.findViewById(R.id.pay_type_icon);
            setPayIcon(item.payType, payIcon);
            TextView typeName = (TextView) subItem.findViewById(R.id.row_title);
            typeName.setText(item.name);
            TextView typeDesc = (TextView) subItem.findViewById(R.id.row_subtitle);
            if (!StringUtils.isEmpty(item.desc)) {
                typeDesc.setText("(" + item.desc + ")");
            }
            ImageView checkIcon = (ImageView) subItem.findViewById(R.id.row_value);
            checkIcon.setTag(item.payType);
            this.payIconViews.add(checkIcon);
            itemLayout.setTag(item);
            this.itemLayouts.add(itemLayout);
            // Checks one row: the remembered selectedItem wins by payType, otherwise any item
            // flagged "1". The checked item also becomes the submit button's tag, which onClick
            // later reads.
            if (this.selectedItem != null) {
                if (this.selectedItem.payType.equals(item.payType)) {
                    checkIcon.setImageResource(R.drawable.icon_checked);
                    this.payButton.setTag(item);
                } else {
                    checkIcon.setImageResource(R.drawable.icon_unchecked);
                }
            } else if ("1".equals(item.defaultFlag)) {
                checkIcon.setImageResource(R.drawable.icon_checked);
                this.payButton.setTag(item);
            } else {
                checkIcon.setImageResource(R.drawable.icon_unchecked);
            }
            // With checkIndex 0 rows get no click listener, so the pay type cannot be changed.
            if (checkIndex != 0) {
                subItem.setOnClickListener(new TicketsPayTypeClickListener(this));
            }
            // The "101" pay type is kept in the lists but gets no visible row
            if (!"101".equals(item.payType)) {
                content.addView(subItem);
            }
        }
        // Hides the divider of the last item in sorted order so the list ends without a trailing
        // line.
        if (lastRow != null) {
            lastRow.setVisibility(View.INVISIBLE);
        }
        // In the checkIndex 0 case the button tag becomes the plain string "101", replacing any
        // OrderItem set above, and onClick takes its String branch.
        if (checkIndex == 0) {
            this.payButton.setTag("101");
            noAmountNotice.setVisibility(View.VISIBLE);
            return;
        }
        noAmountNotice.setVisibility(View.GONE);
    }

    /**
     * Pay types other than "49", "55" and "48" keep whatever image the row layout supplies.
     */
    private void setPayIcon(String type, ImageView icon) {
        if (icon != null) {
            if ("49".equals(type)) {
                icon.setImageResource(R.drawable.pay_type_49_icon);
            } else if ("55".equals(type)) {
                icon.setImageResource(R.drawable.pay_type_55_icon);
            } else if ("48".equals(type)) {
                icon.setImageResource(R.drawable.pay_type_48_icon);
            }
        }
    }

    /**
     * Checks the icon whose tag equals tagName and unchecks the others; a null list or an empty
     * tagName changes nothing. It updates icons only, not the submit button's tag.
     */
    void selectByTag(String tagName) {
        if (this.payIconViews != null && !StringUtils.isEmpty(tagName)) {
            for (int i = 0; i < this.payIconViews.size(); i++) {
                ImageView icon = this.payIconViews.get(i);
                Object tagValue = icon.getTag();
                if (tagName.equals(tagValue)) {
                    icon.setImageResource(R.drawable.icon_checked);
                } else {
                    icon.setImageResource(R.drawable.icon_unchecked);
                }
            }
        }
    }

    /**
     * A null list becomes an empty one, so the page still shows just the section title. A single
     * item is returned unsorted; TicketsPayTypeComparator sets the order otherwise.
     */
    private ArrayList<OrderItem> sortItems(ArrayList<OrderItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() != 1) {
            Collections.sort(items, new TicketsPayTypeComparator(this));
        }
        return items;
    }

    private void fetchPayData() {
        // Cleared first so that, until the response arrives, startPay and the countdown see no
        // order.
        this.payData = null;
        showProgress(getActivity().getString(R.string.loading));
        Uri uri = parseUriFromBundle(getArguments());
        // Without a URI of the expected scheme there is nothing to request, so the activity
        // closes.
        if (uri == null || !"iqiyi".equals(uri.getScheme())) {
            Toast.makeText(getActivity(), getString(R.string.order_data_error), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        setUri(uri);
        String productid = uri.getQueryParameter("productid");
        int productId = -1;
        // A missing or non-numeric productid leaves -1, which resolveServiceCode maps to "".
        try {
            productId = Integer.parseInt(productid);
        } catch (Exception e) {
        }
        // A non-numeric otherflag puts timeoutMillis back to 60000; a missing one leaves the
        // current value.
        try {
            String otherflag = uri.getQueryParameter("otherflag");
            if (!TextUtils.isEmpty(otherflag)) {
                this.timeoutMillis = Integer.parseInt(otherflag);
            }
        } catch (Exception e2) {
            this.timeoutMillis = 60000;
        }
        String pid = uri.getQueryParameter("pid");
        this.pageRseat = uri.getQueryParameter("aid");
        String amount = uri.getQueryParameter("amount");
        String orderId = uri.getQueryParameter("orderId");
        String authC00Cookie = getUserCookie();
        String userId = getUserId2();
        this.pageBlock = uri.getQueryParameter("fc");
        this.pageRpage = uri.getQueryParameter("fr");
        String serviceCode = uri.getQueryParameter("serviceCode");
        // An explicit serviceCode parameter wins; otherwise it is derived from the product id.
        if (StringUtils.isEmpty(serviceCode)) {
            serviceCode = resolveServiceCode(productId);
        }
        // ONLY_NET means the response always comes from the network, never a cache.
        Request<OrderInfo2> orderRequest = new Request.Builder<OrderInfo2>().url(OrderUrlBuilder.buildUrl(getContext(), serviceCode, pid, amount, orderId, authC00Cookie, userId, this.pageRseat, this.pageBlock, this.pageRpage, this.expCard)).method(Request.Method.GET).parser(new OrderParser2()).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).build(OrderInfo2.class);
        orderRequest.sendRequest(new TicketsOrderCallback(this));
    }

    final void showLoadError() {
        bindActionListener(new TicketsLoadErrorListener(this));
    }

    /**
     * Only product id 10003 has a service code; any other id, including the -1 parse fallback,
     * yields "".
     */
    private String resolveServiceCode(int productId) {
        String serviceCode = "";
        switch (productId) {
            case 10003:
                serviceCode = "8928c4e7b84d6dcc";
                break;
            default:
                break;
        }
        return serviceCode;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Handles only the submit button, by the type of its tag: an OrderItem goes to payment
        // when the passport module reports true, otherwise a toast asks the user to log in; the
        // string "101" pays with a new item of that type; anything else, including no tag, asks
        // the user to choose a pay type.
        if (v.getId() == R.id.pay_submit) {
            if (v.getTag() != null && (v.getTag() instanceof OrderItem)) {
                // The unboxing cast assumes the passport module returns a Boolean for this
                // request.
                if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
                    if (v.getTag() != null && (v.getTag() instanceof OrderItem)) {
                        PayLogger.log(getActivity(), "txt_submit" + ((OrderItem) v.getTag()).name + "    " + ((OrderItem) v.getTag()).payType);
                        startPay((OrderItem) v.getTag());
                        // Recorded after the call so the next buildItemList re-checks this pay
                        // type.
                        this.selectedItem = (OrderItem) v.getTag();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_required), Toast.LENGTH_SHORT).show();
                }
            } else if (v.getTag() != null && (v.getTag() instanceof String) && "101".equals(v.getTag())) {
                OrderItem freeItem = new OrderItem();
                freeItem.payType = "101";
                startPay(freeItem);
            } else {
                Toast.makeText(getActivity(), getString(R.string.select_pay_type), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startPay(OrderItem item) {
        // Does nothing without loaded data or an item, and builds a request only for the one
        // service code handled here, so other codes never reach PayHelper.
        if (this.payData != null && item != null) {
            showProgress(getActivity().getString(R.string.paying));
            PayRequest request = new PayRequest();
            if ("8928c4e7b84d6dcc".equals(this.payData.serviceCode)) {
                request.partner = this.payData.orderDetail.partner;
                request.platform = this.payData.orderDetail.platform;
                request.payType = item.payType;
                request.orderId = this.payData.orderDetail.orderId;
                // The coupon code is sent only after a coupon came back from the coupon page;
                // otherwise it is an empty string.
                if (this.couponApplied) {
                    request.couponCode = this.payData.orderDetail.couponCode;
                } else {
                    request.couponCode = "";
                }
                request.cookie = getUserCookie();
                request.aid = this.pageRseat;
                request.userId = getUserId2();
                request.extra = "";
                request.fc = this.pageBlock;
                request.fr = this.pageRpage;
                new PayHelper(getActivity(), this.mainHandler).pay(request);
            }
        }
    }

    /**
     * Requires an order detail, at least one pay type, and non-empty orderId, platform and
     * partner, all of which startPay copies into the request.
     */
    private boolean isDataValid() {
        return this.payData.orderDetail != null && this.payData.payTypes != null && this.payData.payTypes.size() > 0 && !TextUtils.isEmpty(this.payData.orderDetail.orderId) && !TextUtils.isEmpty(this.payData.orderDetail.platform) && !TextUtils.isEmpty(this.payData.orderDetail.partner);
    }

    @Override
    public String getPageName() {
        return "TicketsNativePayFragment";
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent keeps the previous expCard; a "coupons" extra replaces it, and a
        // null or empty value becomes "".
        if (data != null) {
            this.expCard = data.getStringExtra("coupons");
        }
        if (this.expCard == null || TextUtils.isEmpty(this.expCard)) {
            this.expCard = "";
        } else if (data != null) {
            this.skipReload = true;
            this.couponApplied = true;
        }
        if (this.skipReload) {
            loadData();
        }
    }

    /**
     * Ticks start one second from now and repeat every second, and only while the order still has
     * time left.
     */
    final void startCountdownIfNeeded() {
        if (this.payData != null && this.payData.orderDetail != null && this.payData.orderDetail.remainSeconds > 0) {
            scheduleTimer(1000, 1000, 0);
        }
    }

    private void scheduleTimer(int delay, int period, int offset) {
        this.timerOffset = offset;
        // Any running task and timer are cancelled first, so calling this again never leaves two
        // timers ticking.
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.countdownTask = new TicketsCountdownTask(this);
        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(this.countdownTask, delay, period);
    }

    /**
     * Shows remainSeconds minus elapsed: for remainSeconds 90 and elapsed 30 it shows 60 seconds.
     * Once elapsed reaches 90 the page switches to the expired texts, disables the button, stops
     * the timer and sends message 10001 to timerHandler.
     */
    void updateCountdown(int elapsed) {
        if (this.payData != null && this.payData.orderDetail != null) {
            if (this.payData.orderDetail.remainSeconds - elapsed > 0) {
                String timeText = formatTime(this.payData.orderDetail.remainSeconds - elapsed);
                String countdown = getString(R.string.countdown_prefix) + timeText;
                this.countdownView.setText(countdown);
                return;
            }
            this.countdownView.setText(getString(R.string.order_expired));
            this.payButton.setText(getString(R.string.pay_button_expired));
            this.payButton.setClickable(false);
            cancelCountdown();
            this.timerHandler.sendEmptyMessage(10001);
        }
    }

    // Formats a second count as two-digit minutes and seconds
    private String formatTime(long totalSeconds) {
        if (totalSeconds <= 0) {
            return String.valueOf(totalSeconds);
        }
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minutes < 10 ? "0" + minutes : Long.valueOf(minutes)) + getString(R.string.minute_unit) + (seconds < 10 ? "0" + seconds : Long.valueOf(seconds)) + getString(R.string.second_unit);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void resetState() {
        showToastError();
    }

    /**
     * Builds a result with status 50002, order id and coupon code, sets it as RESULT_OK (-1),
     * passes the same data as JSON to jumpToTkPay and finishes. The int put under
     * "PAY_RESULT_DATA" is replaced by the serializable put under the same key.
     */
    public void showToastError() {
        Intent backIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PAY_RESULT_DATA", 50002);
        PayResultData payResultData = new PayResultData();
        payResultData.setOrderId(getOrderId());
        payResultData.setExpCard(getExpCard());
        payResultData.setPayResultStatus(50002);
        bundle.putSerializable("PAY_RESULT_DATA", payResultData);
        backIntent.putExtras(bundle);
        getActivity().setResult(-1, backIntent);
        jumpToTkPay(getActivity(), getOrderId(), payResultData.toJson().toString());
        getActivity().finish();
    }

    /**
     * Same result flow as showToastError, carrying status 50001.
     */
    public void finishPayFail() {
        Intent backIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PAY_RESULT_DATA", 50001);
        PayResultData payResultData = new PayResultData();
        payResultData.setOrderId(getOrderId());
        payResultData.setExpCard(getExpCard());
        payResultData.setPayResultStatus(50001);
        bundle.putSerializable("PAY_RESULT_DATA", payResultData);
        backIntent.putExtras(bundle);
        getActivity().setResult(-1, backIntent);
        jumpToTkPay(getActivity(), getOrderId(), payResultData.toJson().toString());
        getActivity().finish();
    }

    /**
     * Same result flow as showToastError, carrying status 50003; showNoticeDialog calls it for
     * status "8".
     */
    public void finishPayCancel() {
        Intent backIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PAY_RESULT_DATA", 50003);
        PayResultData payResultData = new PayResultData();
        payResultData.setOrderId(getOrderId());
        payResultData.setExpCard(getExpCard());
        payResultData.setPayResultStatus(50003);
        bundle.putSerializable("PAY_RESULT_DATA", payResultData);
        backIntent.putExtras(bundle);
        getActivity().setResult(-1, backIntent);
        jumpToTkPay(getActivity(), getOrderId(), payResultData.toJson().toString());
        getActivity().finish();
    }

    /**
     * Returns "" when no order is loaded, so the result methods can run before or without data.
     */
    private String getOrderId() {
        return (this.payData == null || this.payData.orderDetail == null) ? "" : this.payData.orderDetail.orderId;
    }

    /**
     * Reports the order's couponCode, not the expCard field, and "" when no order is loaded.
     */
    private String getExpCard() {
        return (this.payData == null || this.payData.orderDetail == null) ? "" : this.payData.orderDetail.couponCode;
    }

    /**
     * Requires loaded order data. The page started with request code 10000 answers in
     * onActivityResult, which reads its "coupons" extra.
     */
    final void openCouponPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayCouponActivity.class);
        intent.putExtra("coupons", this.payData.orderDetail.couponCode);
        intent.putExtra("orderid", this.payData.orderDetail.orderId);
        startActivityForResult(intent, 10000);
    }

    final void showNoticeDialog() {
        if (this.payData != null && this.payData.orderDetail != null) {
            // An order in status "8" closes with the cancel result instead of a dialog.
            if ("8".equals(this.payData.orderDetail.status)) {
                finishPayCancel();
                return;
            }
            String notice = this.payData.orderDetail.expireNotice;
            if (!TextUtils.isEmpty(notice)) {
                dismissDialog();
                // The dialog cannot be dismissed by touching outside it; its button and key
                // handling are left to the two listener classes.
                this.dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title)).setMessage(notice).setPositiveButton(getString(R.string.dialog_confirm), new TicketsExpireDialogListener(this)).setCancelable(false);
                this.dialogBuilder.setOnKeyListener(new TicketsDialogKeyListener(this));
                this.dialog = this.dialogBuilder.show();
            }
        }
    }

    private void showPromptDialogOnce() {
        // Needs loaded data, time remaining, the first qualifying call since onCreate and the
        // default timeout. The flag is cleared even when the notice is empty, so a later reload
        // never shows it.
        if (this.payData != null && this.payData.orderDetail != null && this.needsPromptDialog && this.payData.orderDetail.remainSeconds > 0 && 60000 == this.timeoutMillis) {
            this.needsPromptDialog = false;
            String notice = this.payData.orderDetail.payNotice;
            if (!TextUtils.isEmpty(notice)) {
                dismissDialog();
                this.dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title)).setMessage(notice).setPositiveButton(getString(R.string.dialog_confirm), new TicketsNoticeDialogListener(this)).setCancelable(false);
                this.dialog = this.dialogBuilder.show();
            }
        }
    }

    /**
     * The builder is cleared while the dialog reference is kept; an exception from dismiss is only
     * printed.
     */
    final void dismissDialog() {
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
                this.dialogBuilder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
