/*
 * Shows a modal dialog for buying a book priced in 奇豆, with a second selectable row for a
 * recommended set when one is supplied. The constructor binds the layout, sizes the window, stores
 * the order, set and balance data, and calls updateViews. updateViews fills both rows, inflates
 * the recommendation stub and picks the buy-button label. Row taps here and in RecommendStubView
 * flip recommendSelected and relabel the button. onBuyBtnClick branches on that label to recharge,
 * restart for login, or call createOrder, which builds the order from the selected row.
 */
package com.velreren.video.child.book.normalpay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.book.BookColor;
import com.velreren.video.child.book.BookConstants;
import com.velreren.video.child.book.BookDimen;
import com.velreren.video.child.book.BookDrawable;
import com.velreren.video.child.book.BookLayout;
import com.velreren.video.child.book.BookResourceIds;
import com.velreren.video.child.book.BookString;
import com.velreren.video.child.book.BookStyle;
import com.velreren.video.child.book.entity.BookOrder$AccountQueryData;
import com.velreren.video.child.book.entity.BookOrder$OrderInfo;
import com.velreren.video.child.book.entity.BookOrder$SetInfo;
import com.velreren.video.child.book.jump.BookJumpUtils;
import com.velreren.video.child.book.pageflip.FastClickChecker;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.PayUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.view.FontTextView;
import org.velreren.child.tools.CartoonUrlParamTools;

public class QidouPayDialog extends Dialog {

    /**
     * Cleared in dismiss. updateViews and the click handlers read resources and strings through
     * it.
     */
    protected Context context;
    /**
     * Which row is chosen: false for the default book, true for the recommended set. It starts
     * false to match the styling updateViews applies.
     */
    boolean recommendSelected = false;

    /**
     * A value of 1 makes updateViews post PopupDelayedTask after 200 ms.
     */
    int popupType = 0;
    /**
     * Created lazily by getPingback unless setPingback supplies one.
     */
    private BabelStatics pingback;

    @BindView(com.velreren.video.child.book.R.id.rl_book_default)
    RelativeLayout bookDefault;

    @BindView(com.velreren.video.child.book.R.id.bookMark1)
    ImageView bookMark1;

    @BindView(com.velreren.video.child.book.R.id.book_name)
    FontTextView bookName;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_amount)
    FontTextView bookAmount;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_charge)
    FontTextView qidouCharge;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_no_discount)
    FontTextView qidouNoDiscount;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_save)
    FontTextView qidouSave;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_discount)
    FontTextView qidouDiscount;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_discount_msg)
    FontTextView qidouDiscountMsg;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_real_pay)
    FontTextView qidouActual;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_real_price)
    FontTextView qidouActualMsg;

    @BindView(com.velreren.video.child.book.R.id.txt_qidou_left)
    FontTextView qidouLeft;

    @BindView(com.velreren.video.child.book.R.id.btn_qidou_buy)
    Button qidouBuy;
    @BindView(com.velreren.video.child.book.R.id.txt_pay_dialog_discount)
    FontTextView txt_pay_dialog_discount;

    @BindView(com.velreren.video.child.book.R.id.txt_book_suited_for_age)
    FontTextView bookDetail;

    @BindView(com.velreren.video.child.book.R.id.rl_qidou_discount)
    RelativeLayout membershipDiscount;

    @BindView(com.velreren.video.child.book.R.id.btn_book_pay_back)
    ImageView closeBtn;

    /**
     * Inflated only when setInfo is present, and guarded against a second inflation.
     */
    @BindView(com.velreren.video.child.book.R.id.iv_book_recommand_stub)
    ViewStub recommandStub;

    @BindView(com.velreren.video.child.book.R.id.pb_book_loading_dialog)
    CommonAnimLoadingView mLoadingView;

    /**
     * Balance source. getRest is shown as text and parsed to compare against prices.
     */
    BookOrder$AccountQueryData accountData;
    BookOrder$OrderInfo orderInfo;
    /**
     * Set to true in updateViews when setInfo is non-null. It picks the recommend or norecommend
     * statistic names and the popup tag.
     */
    private boolean hasRecommend = false;
    BookOrder$SetInfo setInfo;
    private boolean autoClose;

    /**
     * Told about a login restart from onBuyBtnClick; may be null.
     */
    ScreenWaitRestarter payListener;

    public QidouPayDialog(@NonNull Context context, BookOrder$OrderInfo orderInfo, BookOrder$SetInfo setInfo, BookOrder$AccountQueryData accountData, boolean autoClose, int popupType) {
        super(context, BookStyle.pay_dialog);
        this.context = context;
        this.autoClose = autoClose;
        this.popupType = popupType;

        View layout = View.inflate(context, BookLayout.dialog_qidou_pay, null);

        setContentView(layout);
        // Fields must be bound before updateViews below touches them.
        ButterKnife.bind(this, layout);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int curWidth = ScreenUtils.getInstance().getScreenWidth();
        // The width is 56% of the screen width, or 70% when the screen ratio is under 1.5. Integer
        // math truncates, so 1080 px gives 604 or 756.
        int compatibleWidth = curWidth * 56 / 100;
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            compatibleWidth = curWidth * 7 / 10;
        }
        params.width = compatibleWidth;
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content.
        params.height = -2;

        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        this.orderInfo = orderInfo;
        this.setInfo = setInfo;
        this.accountData = accountData;
        // All three data fields must be assigned before updateViews, which reads them.
        updateViews();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Exceptions from the framework dismiss are printed and swallowed, so the context
        // reference is still dropped.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = null;
    }

    private void setLoadingVisible(boolean display) {
        if (mLoadingView != null)
            mLoadingView.setVisibility(display ? View.VISIBLE : View.GONE);
    }


    /**
     * Called from the constructor. The default book row gets the selected style and the
     * recommended row the unselected one, matching recommendSelected being false. Texts, the
     * optional stub, the buy label, the delayed tasks and a block-show statistic follow in that
     * order.
     */
    private void updateViews() {
        qidouNoDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线1/2
        bookDefault.setBackground(context.getResources().getDrawable(BookDrawable.pay_item_selected_bg));
        bookMark1.setImageResource(BookDrawable.pay_mark_selected);
        bookName.setTextColor(context.getResources().getColor(BookColor.pay_selected_text));
        bookName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bookAmount.setTextColor(context.getResources().getColor(BookColor.pay_selected_text));
        qidouCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(BookDimen.pay_selected_price_size));
        qidouCharge.setTextColor(context.getResources().getColor(BookColor.pay_selected_price));
        qidouCharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        qidouNoDiscount.setTextColor(context.getResources().getColor(BookColor.pay_selected_origin_price));

        bookName.setText(orderInfo.getTitle());
        // The count is wrapped in the layout's wording; for example, 5 becomes "(共包含5本)".
        bookAmount.setText("(共包含" + orderInfo.getCount() + "本)");

        qidouCharge.setText(orderInfo.getPrice() + "奇豆");
        qidouNoDiscount.setText(orderInfo.getOriginPrice() + "奇豆");

        // The limited-time discount badge is only ever shown here, never hidden, so its hidden
        // state comes from the layout.
        if (!StringUtils.isEmpty(orderInfo.getDiscount())) {
            txt_pay_dialog_discount.setVisibility(View.VISIBLE);
            txt_pay_dialog_discount.setText("限时" + orderInfo.getDiscount() + "折");
        }
        qidouActual.setText(orderInfo.getPrice() + "奇豆");

        // hasRecommend must be settled before the stub and statistics branches below.
        if (setInfo != null) {
            hasRecommend = true;
        }


        if (!orderInfo.isShowSetInfo()) {
            bookDetail.setVisibility(View.GONE);
        } else {
            bookDetail.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(orderInfo.getSaveMoney())) {
            membershipDiscount.setVisibility(View.VISIBLE);
            qidouDiscount.setText(" -" + orderInfo.getSaveMoney() + "奇豆");
            // INVISIBLE for VIP users hides the save prompt but keeps its space in the row.
            qidouSave.setVisibility(PassportUtils.isVip() ? View.INVISIBLE : View.VISIBLE);
        }


        if (hasRecommend) {

            // A ViewStub leaves its parent once inflated, so this check keeps inflate from running
            // on it twice.
            if (recommandStub.getParent() != null) {
                View stub = recommandStub.inflate();
                recommendStubView = new QidouPayDialog$RecommendStubView(this, stub);
                // The recommended row starts unselected, with the same unselected look that
                // onDefaultBookItemClick applies.
                recommendStubView.qidouNoDiscountRecommand.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线2/2
                recommendStubView.bookRecommand.setBackground(context.getResources().getDrawable(BookDrawable.pay_item_unselected_bg));
                recommendStubView.bookMark2.setImageResource(BookDrawable.pay_mark_unselected);
                recommendStubView.bookNameRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_text));
                recommendStubView.bookNameRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recommendStubView.bookAmountRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_text));
                recommendStubView.qidouChargeRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_price));
                recommendStubView.qidouChargeRecommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(BookDimen.pay_unselected_price_size));
                recommendStubView.qidouChargeRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recommendStubView.qidouNoDiscountRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_origin_price));

                recommendStubView.bookNameRecommand.setText(setInfo.getTitle());
                recommendStubView.bookAmountRecommand.setText("(共包含" + setInfo.getCount() + "本)");
                recommendStubView.qidouChargeRecommand.setText(setInfo.getPrice() + "奇豆");
                recommendStubView.qidouNoDiscountRecommand.setText(setInfo.getOriginPrice() + "奇豆");
                // The coupon tip image loads only when the set asks for it.
                if (setInfo.isShowRecommendTip()) {
                    recommendStubView.couponInfoImage.loadResource(BookDrawable.pay_coupon_tip);
                }
                if (!StringUtils.isEmpty(setInfo.getDiscount())) {
                    recommendStubView.recommandDiscountRecommand.setVisibility(View.VISIBLE);
                    recommendStubView.recommandDiscountRecommand.setText("限时" + setInfo.getDiscount() + "折");
                }
                if (!setInfo.isShowSetInfo()) {
                    recommendStubView.suitDetail.setVisibility(View.GONE);
                } else {
                    recommendStubView.suitDetail.setVisibility(View.VISIBLE);
                }
            }
        }

        // The balance is shown as received, without parsing.
        qidouLeft.setText("余额：" + accountData.getRest() + "奇豆");

        // The label encodes the action: login when signed out, recharge when the price exceeds the
        // balance, otherwise buy. Price 30 with rest "20" gives recharge. Rest "30" gives buy,
        // since equal is enough. 0 is the fallback value passed for parsing rest.
        if (!PassportUtils.isLogin()) {
            qidouBuy.setText(context.getString(BookString.pay_btn_login));
        } else {
            if (orderInfo.getPrice() > StringUtils.toLong(accountData.getRest(), 0L)) {
                qidouBuy.setText(context.getString(BookString.pay_btn_recharge));
            } else {
                qidouBuy.setText(context.getString(BookString.pay_btn_buy));
            }
        }

        // Both tasks are posted on closeBtn, so they run on the UI thread after 200 ms and 1000
        // ms.
        if (popupType == 1) {
            closeBtn.postDelayed(new PopupDelayedTask(this), 200L);
        }

        if (autoClose) {
            closeBtn.postDelayed(new AutoCloseTask(this), 1000L);
        }


        //------------pingback相关----------
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("s2", BookConstants.PINGBACK_S2);
        // Statistics use the set's id and type when a recommendation exists, otherwise the book's.
        // The same params go into the shared BabelStatics that later click statistics reuse.
        if (hasRecommend) {
            extraMap.put("aid", setInfo.getEntityId());
            extraMap.put("bookt", setInfo.getEntityType());
            getPingback().addParam("aid", setInfo.getEntityId()).addParam("bookt", setInfo.getEntityType());
            PingbackSender.sendBlockShow("book_information", "book_paypopup_recommend", extraMap);
        } else {
            extraMap.put("aid", orderInfo.getEntityId());
            extraMap.put("bookt", orderInfo.getEntityType());
            getPingback().addParam("aid", orderInfo.getEntityId()).addParam("bookt", orderInfo.getEntityType());
            PingbackSender.sendBlockShow("book_information", "book_paypopup_norecommend", extraMap);
        }
        PingbackHelper.sendBlockShow(getPingback(), getPopupTag());
    }


    /**
     * Acts on the button's current label, so changing where or how the label is set changes
     * behaviour. Taps that FastClickChecker flags as fast are ignored.
     */
    @OnClick
    public void onBuyBtnClick() {
        if (!FastClickChecker.isFastClick()) {
            Map<String, String> extraMap = new HashMap<>();
            // Recharge opens the recharge screen and closes this dialog. The statistic names
            // depend on hasRecommend, not on the selected row.
            if (qidouBuy.getText().equals(context.getString(BookString.pay_btn_recharge))) {  //去充值

                PayUtils.toRecharge(context);
                if (hasRecommend) {
                    extraMap.put("aid", setInfo.getEntityId());
                    extraMap.put("bookt", setInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_recharge", extraMap);
                } else {
                    extraMap.put("aid", orderInfo.getEntityId());
                    extraMap.put("bookt", orderInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_norecommend", "book_paypopup_norecommend_recharge", extraMap);
                }
                PingbackHelper.sendClick(getPingback().setBlock(getPopupTag()).setRseat("book_paypopup_recharge"));
                this.dismiss();
            } else if (qidouBuy.getText().equals(context.getString(BookString.pay_btn_login))) { //去登录
                // The restarter gets 2 when the set is selected and 1 for the default book.
                if (payListener != null) {
                    payListener.restart(-222, recommendSelected ? 2 : 1);
                }
                if (hasRecommend) {
                    extraMap.put("aid", setInfo.getEntityId());
                    extraMap.put("bookt", setInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_login", extraMap);
                } else {
                    extraMap.put("aid", orderInfo.getEntityId());
                    extraMap.put("bookt", orderInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_norecommend", "book_paypopup_norecommend_login", extraMap);
                }
                PingbackHelper.sendClick(getPingback().setBlock(getPopupTag()).setRseat("book_paypopup_login"));
                this.dismiss();
            } else if (qidouBuy.getText().equals(context.getString(BookString.pay_btn_buy))) {  //去购买

                // The dialog stays open while the order request runs.
                createOrder();

                if (hasRecommend) {
                    extraMap.put("aid", setInfo.getEntityId());
                    extraMap.put("bookt", setInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_pay", extraMap);
                } else {
                    extraMap.put("aid", orderInfo.getEntityId());
                    extraMap.put("bookt", orderInfo.getEntityType());
                    PingbackSender.sendClick("book_information", "book_paypopup_norecommend", "book_paypopup_norecommend_pay", extraMap);
                }
                PingbackHelper.sendClick(getPingback().setBlock(getPopupTag()).setRseat("book_paypopup_pay"));
            }
        }
    }


    @OnClick
    public void goSuitDetail(View v) {
        // Acts only for the book_detail view and only when the order allows showing set info.
        if (v.getId() == BookResourceIds.book_detail) {
            if (orderInfo.isShowSetInfo()) {
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("aid", orderInfo.getEntityId());
                extraMap.put("bookt", orderInfo.getEntityType());
                PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_details", extraMap);
                BookJumpUtils.openBookDetail(context, orderInfo.getEntityId(), 18);
            }
        }

    }


    @OnClick
    public void goRegisterVip() {
        // Opens VIP payment with two empty arguments and a fixed key string.
        PayUtils.toVipPay(context, "", "", "88969329beed79d2");
    }


    /**
     * Restores the initial selection: recommendSelected false, default row selected, recommended
     * row unselected. Unlike updateViews, it also hides the membership row when the book has no
     * saving, undoing what onRecommandClick may have shown.
     */
    @OnClick
    public void onDefaultBookItemClick(View v) {
        recommendSelected = false;
        bookDefault.setBackground(context.getResources().getDrawable(BookDrawable.pay_item_selected_bg));
        bookMark1.setImageResource(BookDrawable.pay_mark_selected);
        bookName.setTextColor(context.getResources().getColor(BookColor.pay_selected_text));
        bookName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bookAmount.setTextColor(context.getResources().getColor(BookColor.pay_selected_text));
        qidouCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(BookDimen.pay_selected_price_size));
        qidouCharge.setTextColor(context.getResources().getColor(BookColor.pay_selected_price));
        qidouCharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        qidouNoDiscount.setTextColor(context.getResources().getColor(BookColor.pay_selected_origin_price));

        qidouActual.setText(orderInfo.getPrice() + "奇豆");

        if (!StringUtils.isEmpty(orderInfo.getSaveMoney())) {
            membershipDiscount.setVisibility(View.VISIBLE);
            qidouDiscount.setText(" -" + orderInfo.getSaveMoney() + "奇豆");
        } else {
            membershipDiscount.setVisibility(View.GONE);
        }

        // Relies on recommendStubView having been created in updateViews when hasRecommend was
        // set.
        if (hasRecommend) {
            recommendStubView.bookRecommand.setBackground(context.getResources().getDrawable(BookDrawable.pay_item_unselected_bg));
            recommendStubView.bookMark2.setImageResource(BookDrawable.pay_mark_unselected);
            recommendStubView.bookNameRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_text));
            recommendStubView.bookNameRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            recommendStubView.bookAmountRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_text));
            recommendStubView.qidouChargeRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_price));
            recommendStubView.qidouChargeRecommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(BookDimen.pay_unselected_price_size));
            recommendStubView.qidouChargeRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            recommendStubView.qidouNoDiscountRecommand.setTextColor(context.getResources().getColor(BookColor.pay_unselected_origin_price));
        }

        // The label is recomputed against the book's price with the same rules as updateViews.
        if (!PassportUtils.isLogin()) {
            qidouBuy.setText(context.getString(BookString.pay_btn_login));
        } else {
            if (orderInfo.getPrice() > StringUtils.toLong(accountData.getRest(), 0L)) {
                qidouBuy.setText(context.getString(BookString.pay_btn_recharge));
            } else {
                qidouBuy.setText(context.getString(BookString.pay_btn_buy));
            }
        }
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("aid", orderInfo.getEntityId());
        extraMap.put("bookt", orderInfo.getEntityType());
        PingbackSender.sendClick("book_information", "book_paypopup_norecommend", "book_paypopup_recommend_currentbook", extraMap);
        PingbackHelper.sendClick(getPingback().setBlock(getPopupTag()).setRseat("book_paypopup_currentbook"));
    }

    /**
     * Sends the close statistic for the current popup variant, then dismisses.
     */
    @OnClick
    public void onBindBackClick() {
        if (hasRecommend) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("aid", setInfo.getEntityId());
            extraMap.put("bookt", setInfo.getEntityType());
            PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_close", extraMap);
        } else {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("aid", orderInfo.getEntityId());
            extraMap.put("bookt", orderInfo.getEntityType());
            PingbackSender.sendClick("book_information", "book_paypopup_norecommend", "book_paypopup_norecommend_close", extraMap);
        }
        PingbackHelper.sendClick(getPingback().setBlock(getPopupTag()).setRseat("close"));

        this.dismiss();
    }


    /**
     * Shows the loading indicator, then builds the request URL from the selected row. product_type
     * is 3 for "book", 2 for "set" and 1 for "full_set". Set types send book ids and package_set,
     * and full_set also sends allpackage_set. Any other type adds none of these fields.
     */
    private void createOrder() {
        setLoadingVisible(true);
        HttpRequest request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://kidsbook.example/").append("views_bus/3.0/cartoon/create_order");
        if (recommendSelected) {// 支付推荐套装书
            // Each value goes through encodeParam. A price of 30 stays "30", and spaces in a title
            // become "+".
            sb.append("?product_id=").append(encodeParam(setInfo.getEntityId())).append("&product_name=").append(encodeParam(setInfo.getTitle())).append(
                    "&real_fee=").append(encodeParam(setInfo.getPrice())).append("&product_fee=").append(encodeParam(setInfo.getOriginPrice())).append(
                    "&pay_type=").append("ACCOUNT_QD");
            // refer is sent only when non-empty.
            if (!StringUtils.isEmpty(setInfo.getRefer())) {
                sb.append("&refer=").append(encodeParam(setInfo.getRefer()));
            }
            String type = setInfo.getEntityType();
            // equals is called on the type, so getEntityType must not return null here.
            if (type.equals("book")) {
                sb.append("&book_id=").append(encodeParam(setInfo.getEntityId())).append("&product_type=").append(3);
            } else if (type.equals("set")) {
                sb.append("&book_id=").append(encodeParam(setInfo.getBookIds())).append("&package_set=").append(
                        encodeParam(setInfo.getPackageSets())).append("&product_type=").append(2);
            } else if (type.equals("full_set")) {
                sb.append("&book_id=").append(encodeParam(setInfo.getBookIds())).append("&package_set=").append(
                        encodeParam(setInfo.getPackageSets())).append("&allpackage_set=").append(
                        encodeParam(setInfo.getAllPackageSets())).append("&product_type=").append(1);
            }
        } else { // 支付原价书
            sb.append("?product_id=").append(encodeParam(orderInfo.getEntityId())).append("&product_name=").append(encodeParam(orderInfo.getTitle()))
                    .append("&real_fee=").append(encodeParam(orderInfo.getPrice())).append("&product_fee=").append(
                    encodeParam(orderInfo.getOriginPrice())).append("&pay_type=").append("ACCOUNT_QD");
            if (!StringUtils.isEmpty(orderInfo.getRefer())) {
                sb.append("&refer=").append(encodeParam(orderInfo.getRefer()));
            }
            String type = orderInfo.getEntityType();
            if (type.equals("book")) {
                sb.append("&book_id=").append(encodeParam(orderInfo.getEntityId())).append("&product_type=").append(3);
            } else if (type.equals("set")) {
                sb.append("&book_id=").append(encodeParam(orderInfo.getBookIds())).append("&package_set=").append(
                        encodeParam(orderInfo.getPackageSets())).append("&product_type=").append(2);
            } else if (type.equals("full_set")) {
                sb.append("&book_id=").append(encodeParam(orderInfo.getBookIds())).append("&package_set=").append(
                        encodeParam(orderInfo.getPackageSets())).append("&allpackage_set=").append(
                        encodeParam(orderInfo.getAllPackageSets())).append("&product_type=").append(1);
            }
        }
        // Common parameters are appended last, after the product fields.
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());

        // The response goes to a CreateOrderCallback built from this dialog and the request.
        HttpManager.getInstance().sendRequest(null, request, new CreateOrderCallback(this, request), new Object[0]);
    }

    /**
     * Turns any value into text with String.valueOf, so null becomes "null", then URL-encodes it
     * as UTF-8; for example, "a b&c" gives "a+b%26c". If UTF-8 were unsupported, the raw text
     * would be returned.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }


    /**
     * Stored for the login branch of onBuyBtnClick; optional.
     */
    public void setPayListener(ScreenWaitRestarter listener) {
        payListener = listener;
    }


    QidouPayDialog$RecommendStubView recommendStubView;

    public void setPingback(BabelStatics pingback) {
        this.pingback = pingback;
    }

    /**
     * Creates an empty BabelStatics on first use so callers never get null. That same instance
     * then collects params across calls.
     */
    final BabelStatics getPingback() {
        if (pingback == null) {
            pingback = new BabelStatics();
        }
        return pingback;
    }

    /**
     * Block name for the BabelStatics statistics, chosen by hasRecommend.
     */
    final String getPopupTag() {
        return hasRecommend ? "book_paypopup_rec" : "book_paypopup_norec";
    }

}
