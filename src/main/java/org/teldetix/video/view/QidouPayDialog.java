/*
 * Shows a modal purchase dialog that sells a picture book, a recommended book set, or an audio
 * album for Qidou currency. The constructor inflates and sizes the window, binds the views and
 * then calls setupViews. setupViews fills the product card, may inflate a second card for a
 * recommended set, and shows the balance. The buy button's text also records the next action (log
 * in, recharge or pay): updatePriceInfo sets that text, and the click handler reads it again after
 * login. Paying sends an order request or an audio payment request and reports back through
 * PayResultListener codes. Pingback helpers report shows and clicks, with a page name derived from
 * style and hasRecommend.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.PayMgr;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import app.ui.ClickThrottle;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.data.OrderWindowInfo;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.video.router.intent.QYIntent;

public class QidouPayDialog extends Dialog {

    @BindView(R.id.img_pay_qidou_closeBtn)
    ImageView closeBtn;
    @BindView(R.id.layout_membership_discount)
    RelativeLayout membershipDiscount;

    @BindView(R.id.txt_book_detail)
    TextView bookDetail;
    @BindView(R.id.layout_book_item_default)
    RelativeLayout bookDefault;
    @BindView(R.id.txt_pay_dialog_discount)
    TextView txt_pay_dialog_discount;
    @BindView(R.id.txt_item_book_name)
    TextView bookName;
    @BindView(R.id.txt_book_amount)
    TextView bookAmount;
    @BindView(R.id.loading_view_outline)
    CommonAnimLoadingView mLoadingView;
    @BindView(R.id.txt_book_qidou_charge)
    TextView qidouCharge;
    @BindView(R.id.txt_book_qidou_charge_no_discount)
    TextView qidouNoDiscount;
    @BindView(R.id.img_book_mark1)
    ImageView bookMark1;
    @BindView(R.id.stub_recommand_book)
    ViewStub recommandStub;
    /**
     * Stays null unless setupViews finds hasRecommend true; updateRecommendSelection and
     * bindRecommendInfo return early on null.
     */
    private RecommendStubView recommendView;
    @BindView(R.id.txt_qidou_discount)
    TextView qidouDiscount;
    @BindView(R.id.txt_qidou_actual)
    TextView qidouActual;
    @BindView(R.id.txt_qidou_left)
    TextView qidouLeft;
    @BindView(R.id.btn_qidou_buy)
    Button qidouBuy;
    @BindView(R.id.txt_qidou_discount_msg)
    TextView qidouDiscountMsg;
    @BindView(R.id.txt_qidou_actual_msg)
    TextView qidouActualMsg;
    @BindView(R.id.txt_save_qidou)
    TextView qidouSave;

    /**
     * Data source for the audio style: it supplies the title, count, duration and price.
     */
    private OrderWindowInfo.PayWindowsInfo payWindowInfo;
    private String audioId;

    protected Context context;
    /**
     * orderInfo describes the current picture book and setInfo the recommended set; setInfo being
     * non-null is what turns hasRecommend on in bindBookInfo.
     */
    private OrderWindowInfo.OrderInfo orderInfo;
    private OrderWindowInfo.SetInfo setInfo;
    private OrderWindowInfo.AccountQueryData accountData;

    //绘本：单书；绘本+配书
    //有声书
    public static enum DialogStyle {
        PICTURE_BOOK,JOYFUL_AUDIO;
    }
    /**
     * Selects which data object fills the texts, which request the buy button sends, and which
     * pingback page is reported; the constructor shown sets JOYFUL_AUDIO.
     */
    private DialogStyle style;
    /**
     * When this is 1, setupViews shows a toast 200 ms after setup.
     */
    int saleType = 0;

    /**
     * Written by bindBookInfo and read later in setupViews, so the stub is inflated only if
     * bindBookInfo has already run.
     */
    private boolean hasRecommend = false;
    private boolean isSetOnly;
    /**
     * False while the current item is selected and true after the recommended card is tapped;
     * createOrder reads it to pick the product parameters, and results report payType 2 when it is
     * true and 1 when it is false.
     */
    private boolean recommendChosen = false;
    private PayResultListener resultListener;

    private BabelStatics pingbackStatics;//包含dialog内页面级动态参数


    /**
     * The fields are assigned before setupContent and setupViews because setupViews reads style,
     * accountData and payWindowInfo; albumId is stored as audioId and later sent by payAudio.
     */
    public QidouPayDialog(Context context, OrderWindowInfo.AccountQueryData accountData, OrderWindowInfo.PayWindowsInfo data, String albumId) {
        super(context, R.style.qidouPayDialogBaseStyle);
        this.context = context;
        this.style = DialogStyle.JOYFUL_AUDIO;
        this.accountData = accountData;
        this.payWindowInfo = data;
        this.audioId = albumId;
        setupContent(context);
        setupViews();
    }

    private void setupContent(Context context) {
        // The layout is inflated and bound before the window is sized, since the window has no
        // content to lay out until setContentView.
        View vw = View.inflate(context, R.layout.book_pay_dialog, null);
        setContentView(vw);
        ButterKnife.bind(this,vw);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if (wl != null) {
            // Integer arithmetic truncates; for a 1080 px wide screen this gives 1080*56/100 = 604
            // px, or 1080*7/10 = 756 px when the ratio is below 1.5.
            int width = ScreenUtils.getInstance().getScreenWidth()*56/100;
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5){
                width = ScreenUtils.getInstance().getScreenWidth()*7/10;
            }
            wl.width = width;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        // Taps outside the dialog are ignored, so the close button and the back key are the paths
        // that dismiss it, and both report -111 to the listener.
        setCanceledOnTouchOutside(false);
    }

    private void setupViews() {

        // 设置中划线并抗锯齿
        qidouNoDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //初始选中当前书
        updateBookSelection(true);

        bindBookInfo();
        //加载推荐套书
        if(hasRecommend){
            // A ViewStub removes itself from its parent when inflated, so a non-null parent means
            // it has not been inflated yet; this check prevents a second inflate. The
            // RecommendStubView constructor binds the card, styles it as unselected and fills in
            // the set data.
            if (recommandStub.getParent() != null && recommendView == null) {
                View inflated = recommandStub.inflate();
                recommendView = new RecommendStubView(inflated);
            }
            recommendView.qidouNoDiscountRecommand.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // The balance string is shown as received, without conversion.
        qidouLeft.setText("余额：" + accountData.getRest() + "奇豆");
        if (saleType == 1) {
            // The toasts are posted on closeBtn with different delays: 200 ms for the sale-type
            // notice and 1000 ms for the set-only notice.
            closeBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppContext.getContext(), R.string.qidou_sale_from_recording);
                }
            }, 200);
        }

        if (isSetOnly) {
            closeBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppContext.getContext(), R.string.qidou_only_sale_for_set);
                }
            }, 1000);
        }

        // The back key dismisses the dialog and reports -111 with payType -1, as the close button
        // does but without its pingbacks; returning true consumes the key so that the default
        // cancel does not also run.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    //通知调用方已关闭
                    if (resultListener != null) {
                        resultListener.onPayResult(-111, -1);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void show() {

        super.show();

        // Sent after super.show() so that a show that fails does not report an impression.
        sendShowPingback();//show成功后再发送pingback
    }

    @Override
    public void dismiss() {
        //在某些状态时dismiss会出现异常
        try {
            // Callers such as the back key and close handlers still notify the listener even when
            // this call throws.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
       }

    /**
     * The null check covers calls from network callbacks made while the views may not be bound.
     */
    private void setLoading(boolean isLoading) {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(isLoading?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Returns without reporting when there is no context or its Activity is finishing. For the
     * picture-book style, the given button text decides which pair of events is sent: one
     * block-level click and one seat click. A text matching none of the three strings sends
     * nothing. The audio style sends a single seat click.
     */
    private void reportBuyClick(CharSequence qidouBuyText) {
        if(context == null){
            return;
        }
        if(context instanceof Activity && ((Activity) context).isFinishing()){
            return;
        }
        if(style == DialogStyle.PICTURE_BOOK) {
            if (StringUtils.equals(qidouBuyText, context.getString(R.string.qidou_go_charge))) {
                sendClickPingback(!hasRecommend ? "book_paypopup_norecommend_recharge" : "book_paypopup_recommend_recharge");
                PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_recharge"));
            } else if (StringUtils.equals(qidouBuyText, context.getString(R.string.qidou_go_login))) {
                sendClickPingback(!hasRecommend ? "book_paypopup_norecommend_login" : "book_paypopup_recommend_login");
                PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_login"));
            } else if (StringUtils.equals(qidouBuyText, context.getString(R.string.qidou_go_consume))) {
                sendClickPingback(!hasRecommend ? "book_paypopup_norecommend_pay" : "book_paypopup_recommend_pay");
                PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_pay"));
            }
        }else if(style == DialogStyle.JOYFUL_AUDIO){
            PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("dhw_audio_paypopup"));
        }
    }


    @OnClick
    public void onViewClicked(View view) {
        // Dispatches by view id; a click on any other id does nothing.
        int id = view.getId();
        if (id == R.id.txt_book_detail) {
            // Acts only when isShowSetInfo is true, which matches bindBookInfo hiding the details
            // text otherwise.
            if (orderInfo.isShowSetInfo()) {
                sendPingback("book_paypopup_norecommend_details", false);
                openBookDetails(orderInfo.getEntityId());
            }
        } else if (id == R.id.txt_save_qidou) {
            // When PayMgr requires a lock, payment opens only after LoginLauncher succeeds;
            // closing the login leaves the dialog as it was.
            if(PayMgr.isLockRequired()){
                LoginLauncher.launch(context, getPingbackStatics(), new LockCallback() {
                    @Override
                    public void doSuccess() {
                        launchPayment();
                    }

                    @Override
                    public void doClose() {

                    }
                });
            }else {
                launchPayment();
            }
        } else if (id == R.id.layout_book_item_default) {
            // Both calls leave recommendChosen false: updateBookSelection resets it, and
            // updateRecommendSelection(true) stores !true.
            updateBookSelection(true);
            if (hasRecommend) {
                updateRecommendSelection(true, recommendView);
            }
            sendPingback("book_paypopup_recommend_currentbook", false);

            PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_currentbook"));
        } else if (id == R.id.btn_qidou_buy) {
            // ClickThrottle rejects a second tap that comes too soon, so one order is not sent
            // twice.
            if(ClickThrottle.isFastClick()){//防连点
                return;
            }

            CharSequence buyText = qidouBuy.getText();//预记录点击时的文本
            reportBuyClick(buyText);

            // doSuccess reads the button text again instead of using buyText, so it acts on
            // whatever the text is once login finishes. The recharge text opens the recharge page
            // and dismisses the dialog. The login text reports -222 with the current payType. The
            // pay text sends the request that fits the style. Any other text does nothing.
            LoginLauncher.launch(context, getPingbackStatics(), new LockCallback() {
                @Override
                public void doSuccess() {
                    if (StringUtils.equals(qidouBuy.getText(), context.getString(R.string.qidou_go_charge))) {
                        PayMgr.openCharge(context);
                        dismiss();
                    } else if (StringUtils.equals(qidouBuy.getText(), context.getString(R.string.qidou_go_login))) {
                        if(resultListener!=null) resultListener.onPayResult(-222, recommendChosen ? 2 : 1);
                    } else if (StringUtils.equals(qidouBuy.getText(), context.getString(R.string.qidou_go_consume))) {
                        if(style == DialogStyle.PICTURE_BOOK) {
                            createOrder();
                        }else if(style == DialogStyle.JOYFUL_AUDIO){
                            payAudio(payWindowInfo.getTitle());
                        }
                    }
                }

                @Override
                public void doClose() {

                }
            });

        } else if (id == R.id.img_pay_qidou_closeBtn) {
            // The close button sends its pingbacks before dismissing and before reporting -111.
            sendClickPingback(!hasRecommend ? "book_paypopup_norecommend_close" : "book_paypopup_recommend_close");
            PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("close"));

            dismiss();
            //通知调用方已关闭
            if (resultListener != null) {
                resultListener.onPayResult(-111, -1);
            }
        }
    }

    private void launchPayment(){
        PayMgr.openAncientPayment(context, "", "", "YOUR_APP_ID");
    }

    /**
     * The selected flag styles only the current-item card. recommendChosen is always reset to
     * false, even when selected is false, so a caller that selects the recommendation must call
     * updateRecommendSelection afterwards. The final updatePriceInfo(selected) shows the current
     * item's price when true and the set's price when false.
     */
    private void updateBookSelection(boolean selected) {
        this.recommendChosen = false;

        bookDefault.setBackground(context.getResources().getDrawable(selected ? R.drawable.dialog_pay_book_choosen : R.drawable.dialog_pay_book_unchoosen));
        bookMark1.setImageResource(selected ? R.drawable.book_pay_mark_choosen : R.drawable.book_pay_mark_unchoosen);
        bookName.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_grey : R.color.pay_dialog_grey_trans_60));
        bookName.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));

        bookAmount.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_grey : R.color.pay_dialog_grey_trans_60));
        qidouCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(selected ? R.dimen.dimen_14dp : R.dimen.dimen_11dp));
        qidouCharge.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_orange : R.color.pay_dialog_orange_60));
        qidouCharge.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));

        updatePriceInfo(selected);
    }

    /**
     * Here the flag is inverted: selected true means the current item is chosen, so the
     * recommended card is drawn unselected. For example, selected false gives recommendChosen
     * true, the chosen background, a bold title and 14 dp price text.
     */
    private void updateRecommendSelection(boolean selected, RecommendStubView recommandViews) {
        if(!hasRecommend || recommandViews == null ){
            return;
        }

        this.recommendChosen = !selected;

        recommandViews.bookRecommand.setBackground(context.getResources().getDrawable(selected ? R.drawable.dialog_pay_book_unchoosen : R.drawable.dialog_pay_book_choosen));
        recommandViews.bookMark2.setImageResource(selected ? R.drawable.book_pay_mark_unchoosen : R.drawable.book_pay_mark_choosen);

        recommandViews.bookNameRecommand.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_grey_trans_60 : R.color.pay_dialog_grey));
        recommandViews.bookNameRecommand.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.NORMAL : Typeface.BOLD));

        recommandViews.bookAmountRecommand.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_grey_trans_60 : R.color.pay_dialog_grey));

        // The price colour is the 60% orange in both states; only its size and weight change.
        recommandViews.qidouChargeRecommand.setTextColor(context.getResources().getColor(R.color.pay_dialog_orange_60));
        recommandViews.qidouChargeRecommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(selected ? R.dimen.dimen_11dp : R.dimen.dimen_14dp));
        recommandViews.qidouChargeRecommand.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.NORMAL : Typeface.BOLD));

        recommandViews.qidouNoDiscountRecommand.setTextColor(context.getResources().getColor(selected ? R.color.pay_dialog_nodiscount_60 : R.color.pay_dialog_nodiscount));
    }

    /**
     * Returns early when the data for the current style is null, which leaves hasRecommend false
     * and the views without text.
     */
    private void bindBookInfo() {
        if(style == DialogStyle.PICTURE_BOOK){
            if (orderInfo == null) return;
        }else {
            if (payWindowInfo == null) return;
        }

        bookName.setText(style == DialogStyle.PICTURE_BOOK ?orderInfo.getTitle() : payWindowInfo.getTitle());
        if(style == DialogStyle.PICTURE_BOOK){
            bookAmount.setText("(共包含" + orderInfo.getCount() + "本)");
            qidouCharge.setText(orderInfo.getPrice()+ "奇豆");
            qidouNoDiscount.setText(orderInfo.getOriginPrice() + "奇豆");
            // There is no else branch, so the discount label is only ever made visible here, never
            // hidden.
            if (!StringUtils.isEmpty(orderInfo.getDiscount())) {
                txt_pay_dialog_discount.setVisibility(View.VISIBLE);
                txt_pay_dialog_discount.setText("限时" + orderInfo.getDiscount() + "折");
            }

            qidouActual.setText(orderInfo.getPrice() + "奇豆");

            if (setInfo != null) {
                hasRecommend = true;
            }
            if (!orderInfo.isShowSetInfo()) {//不能响应点击时也不需要显示文案
                bookDetail.setVisibility(View.GONE);
            } else {
                bookDetail.setVisibility(View.VISIBLE);
            }
        }else if(style == DialogStyle.JOYFUL_AUDIO){
            bookAmount.setText("("+payWindowInfo.getAudioCount() + "个音频，共计"+payWindowInfo.getDuration() + "分钟)");
            qidouCharge.setText(payWindowInfo.getPrice()+ "奇豆");

            qidouActual.setText(payWindowInfo.getPrice() + "奇豆");

            hasRecommend = false;//有声书无推荐套书
        }
    }

    /**
     * Called only from the RecommendStubView constructor. setInfo is non-null whenever
     * hasRecommend is true, because bindBookInfo sets the flag only for a non-null setInfo.
     */
    private void bindRecommendInfo(RecommendStubView recommandViews){
        if(!hasRecommend || recommandViews == null){
            return;
        }

        recommandViews.bookNameRecommand.setText(setInfo.getTitle());
        recommandViews.bookAmountRecommand.setText("(共包含" + setInfo.getCount() + "本)");
        recommandViews.qidouChargeRecommand.setText(setInfo.getPrice() + "奇豆");
        recommandViews.qidouNoDiscountRecommand.setText(setInfo.getOriginPrice() + "奇豆");

        if (!setInfo.isShowSetInfo()) {
            recommandViews.suitDetail.setVisibility(View.GONE);
        } else {
            recommandViews.suitDetail.setVisibility(View.VISIBLE);
        }

        // The coupon image is loaded only when the tip flag is set; otherwise the view is left as
        // inflated.
        if (setInfo.isShowRecommendTip()) {
            recommandViews.couponInfoImage.loadImageResource(R.drawable.pay_dialog_coupon);
        }
        if (!StringUtils.isEmpty(setInfo.getDiscount())) {
            recommandViews.recommandDiscountRecommand.setVisibility(View.VISIBLE);
            recommandViews.recommandDiscountRecommand.setText("限时" + setInfo.getDiscount() + "折");
        }

    }

    /**
     * Picks the button text in a fixed order: logged out gives the login text; a price above the
     * parsed balance gives the recharge text; everything else gives the pay text. For example, a
     * price of 30 against a balance of "20" gives recharge, while a balance of "30" gives pay
     * because the test is strictly greater. A null accountData skips the comparison and gives pay.
     */
    private void updatePriceInfo(boolean isCurrent) {
        long price =0L;
        if(isCurrent){
            if(style == DialogStyle.PICTURE_BOOK) {
                price = orderInfo.getPrice();
                if (!StringUtils.isEmpty(orderInfo.getSaveMoney())) {
                    membershipDiscount.setVisibility(View.VISIBLE);
                    qidouDiscount.setText(" -" + orderInfo.getSaveMoney() + "奇豆");
                    qidouSave.setVisibility(PassportUtils.isVip() ? View.INVISIBLE : View.VISIBLE);//是否显示开通会员
                } else {
                    membershipDiscount.setVisibility(View.GONE);
                }
            }else if(style == DialogStyle.JOYFUL_AUDIO){
                // A null payWindowInfo leaves the price at 0, which shows "0" and never triggers
                // the recharge text.
                if(payWindowInfo!=null){
                    price = payWindowInfo.getPrice();
                }
            }
            if (!PassportUtils.isLogin()) {
                qidouBuy.setText(context.getString(R.string.qidou_go_login));
            } else if (accountData != null && price > StringUtils.toLong(accountData.getRest(), 0L)) {
                qidouBuy.setText(context.getString(R.string.qidou_go_charge));
            } else {
                qidouBuy.setText(context.getString(R.string.qidou_go_consume));
            }
            qidouActual.setText(price + "奇豆");

        }else{//推荐套书选中只对绘本使用
            if (!PassportUtils.isLogin()) {
                qidouBuy.setText(context.getString(R.string.qidou_go_login));
            }else if(accountData != null && setInfo.getPrice() > StringUtils.toLong(accountData.getRest(), 0L)) {
                qidouBuy.setText(context.getString(R.string.qidou_go_charge));
            }else{
                qidouBuy.setText(context.getString(R.string.qidou_go_consume));
            }

            // The membership-discount row below mirrors the current-item branch, but uses
            // setInfo's saving.
            qidouActual.setText(setInfo.getPrice() + "奇豆");

            if (!StringUtils.isEmpty(setInfo.getSaveMoney())) {
                membershipDiscount.setVisibility(View.VISIBLE);
                qidouDiscount.setText(" -" + setInfo.getSaveMoney() + "奇豆");
                qidouSave.setVisibility(PassportUtils.isVip() ? View.INVISIBLE : View.VISIBLE);//是否显示开通会员
            } else {
                membershipDiscount.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds a GET URL for the selected product: setInfo when recommendChosen is true, orderInfo
     * otherwise. The entity type sets product_type: "book" gives 3, "set" gives 2 and "full_set"
     * gives 1. Any other type adds neither book_id nor product_type. The common parameters are
     * appended after the product parameters. The response is read as JSON, and its order_status,
     * or -1 when absent, goes to the listener.
     */
    private void createOrder(){
        setLoading(true);

        final HttpRequest<String> httpRequest = new HttpRequest<>();

        StringBuffer url = new StringBuffer("http://api.example/");
        url.append("views_bus/3.0/cartoon/create_order");
        // "?" opens the query because the path has none; every later parameter is joined with "&".
        if (recommendChosen) {
            url.append("?product_id=").append(setInfo.getEntityId());
            url.append("&product_name=").append(setInfo.getTitle());
            url.append("&real_fee=").append(setInfo.getPrice());
            url.append("&product_fee=").append(setInfo.getOriginPrice());
            url.append("&pay_type=").append("ACCOUNT_QD");

            if (!StringUtils.isEmpty(setInfo.getRefer())) {
                url.append("&refer=").append(setInfo.getRefer());
            }
            String type = setInfo.getEntityType();
            if (StringUtils.equals(type, "book")) {
                url.append("&book_id=").append(setInfo.getEntityId());
                url.append("&product_type=").append(3);
            } else if (StringUtils.equals(type, "set")) {
                url.append("&book_id=").append(setInfo.getBookIds());
                url.append("&package_set=").append(setInfo.getPackageSets());
                url.append("&product_type=").append(2);
            } else if (StringUtils.equals(type, "full_set")) {
                url.append("&book_id=").append(setInfo.getBookIds());
                url.append("&package_set=").append(setInfo.getPackageSets());
                url.append("&allpackage_set=").append(setInfo.getAllPackageSets());
                url.append("&product_type=").append(1);
            }
        } else {
            url.append("?product_id=").append(orderInfo.getEntityId());
            url.append("&product_name=").append(orderInfo.getTitle());
            url.append("&real_fee=").append(orderInfo.getPrice());
            url.append("&product_fee=").append(orderInfo.getOriginPrice());
            url.append("&pay_type=").append("ACCOUNT_QD");
            if (!StringUtils.isEmpty(orderInfo.getRefer())) {
                url.append("&refer=").append(orderInfo.getRefer());
            }
            String entityType = orderInfo.getEntityType();
            if (StringUtils.equals(entityType, "book")) {
                url.append("&book_id=").append(orderInfo.getEntityId());
                url.append("&product_type=").append(3);
            } else if (StringUtils.equals(entityType, "set")) {
                url.append("&book_id=").append(orderInfo.getBookIds());
                url.append("&package_set=").append(orderInfo.getPackageSets());
                url.append("&product_type=").append(2);
            } else if (StringUtils.equals(entityType, "full_set")) {
                url.append("&book_id=").append(orderInfo.getBookIds());
                url.append("&package_set=").append(orderInfo.getPackageSets());
                url.append("&allpackage_set=").append(orderInfo.getAllPackageSets());
                url.append("&product_type=").append(1);
            }
        }

        // Runs after the query has been started with "?", so the common parameters are added to
        // the existing query string.
        CartoonUrlParamTools.appendCommonParams(url);

        httpRequest.setUrl(url.toString());

        HttpManager.getInstance().sendRequest(null, httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(int requestId, Object result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject((String) result);

                        // recommendChosen is read when the response arrives, so it reflects the
                        // card selected at that moment.
                        if(resultListener!=null) resultListener.onPayResult(json.optInt("order_status", -1), recommendChosen ? 2 : 1);
                        setLoading(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setLoading(false);

                        if(resultListener!=null) resultListener.onPayResult(-1, !recommendChosen ? 1 : 2);
                    }
                }
                // The request is removed only when result is non-null; a null result skips the
                // callback and this removal.
                HttpManager.getInstance().removeRequest(httpRequest);
            }

            @Override
            public void onFail(int requestId, Object result) {
                setLoading(false);

                if(resultListener!=null) resultListener.onPayResult(-1, recommendChosen ? 2 : 1);
                HttpManager.getInstance().removeRequest(httpRequest);
            }
        });
    }

    /**
     * Sends the stored audioId and the given title after the common parameters. The success path
     * reports (1, 1), and every failure path reports (-1, 1) through onFail.
     */
    private void payAudio(String audioTitle){

        setLoading(true);

        HttpRequest<String> request = new HttpRequest<>();

        StringBuffer sb = new StringBuffer("http://api.example/");
        sb.append("views_bus/cartoon/audio/pay");

        CartoonUrlParamTools.appendCommonParams(sb);

        sb.append("&audioId=").append(audioId);
        sb.append("&audioTitle=").append(audioTitle);

        request.setUrl(sb.toString());

        HttpManager.getInstance().sendRequest(null, request, new HttpCallback() {
            @Override
            public void onSuccess(int requestId, Object result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject((String) result);

                        String resultCode = json.optString("resultCode");
                        // Only this exact result code counts as success; any other code, or a
                        // missing one (optString gives an empty string), goes to onFail.
                        if("A00000".equals(resultCode)) {

                            if(resultListener!=null) resultListener.onPayResult(1, 1);
                        }else{
                            onFail(-1,1);
                        }

                        setLoading(false);
                    }catch(JSONException e){
                        e.printStackTrace();

                        setLoading(false);
                        onFail(-1,1);
                    }
                }
            }

            @Override
            public void onFail(int requestId, Object result) {
                setLoading(false);

                if(resultListener!=null) resultListener.onPayResult(-1, 1);
            }
        });
    }

    /**
     * The listener may be null; every call site checks for null before calling it.
     */
    public void setPayResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Besides the documented values, the close button and the back key pass -1 as payType.
     */
    public static interface PayResultListener {

        /**
         * 支付结果
         *
         * @param resultCode 支付结果, -1:支付失败；-111:关闭；-222:去登陆；其他为订单状态
         * @param payType 1:当前书；2:推荐套书
         */
        public void onPayResult(int resultCode, int payType);
    }

    /**
     * A non-static inner class, so it can reach the dialog's selection state, setInfo and pingback
     * helpers. The generated binding assigns its fields and routes clicks on the card and the
     * details text to onRecommandClick.
     */
    public class RecommendStubView {

        @BindView
        RelativeLayout bookRecommand;
        @BindView
        FrescoImageView couponInfoImage;
        @BindView
        TextView recommandDiscountRecommand;
        @BindView
        TextView bookNameRecommand;
        @BindView
        TextView bookAmountRecommand;
        @BindView
        TextView qidouChargeRecommand;
        @BindView
        TextView qidouNoDiscountRecommand;
        @BindView
        ImageView bookMark2;
        @BindView
        TextView suitDetail;

        /**
         * Binding must come first so the fields are non-null. It then styles the card as
         * unselected (which leaves recommendChosen false) and fills in the set data.
         */
        public RecommendStubView(View view) {
            ButterKnife.bind(this, view);
            updateRecommendSelection(true, this);
            bindRecommendInfo(this);
        }

        @OnClick
        public void onRecommandClick(View view) {
            int id = view.getId();
            // The order matters: updateBookSelection(false) resets recommendChosen to false, and
            // updateRecommendSelection(false) then sets it to true. In the reverse order it would
            // end false and the order would be for the current item.
            if (id == R.id.layout_book_item_recommand) {
                updateBookSelection(false);
                updateRecommendSelection(false, this);
                sendPingback("book_paypopup_recommend_advisebook", true);

                PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_recbooks"));
            } else if (id == R.id.txt_suit_detail_recommand) {
                // Opens the details for the set entity, unlike the dialog's details link, which
                // uses orderInfo.
                openBookDetails(setInfo.getEntityId());
                sendPingback("book_paypopup_recommend_details", true);

                PingbackSender.sendClick(getPingbackStatics().setPage(getPingbackPage()).setSeat("book_paypopup_details"));
            }
        }

    }

    public void setPingbackStatics(BabelStatics statics) {
        pingbackStatics = statics;
    }

    /**
     * Created lazily and then shared; sendPingback and sendShowPingback add aid and bookt to it,
     * so later seat clicks carry the last values written.
     */
    private BabelStatics getPingbackStatics() {
        if(pingbackStatics == null){
            pingbackStatics = new BabelStatics();
        }
        return pingbackStatics;
    }

    private String getPingbackPage(){
        // Picture book with a recommendation gives "book_paypopup_rec", picture book without one
        // gives "book_paypopup_norec", and the audio style gives "dhw_audio_paypopup".
        return style == DialogStyle.PICTURE_BOOK ? hasRecommend ? "book_paypopup_rec" : "book_paypopup_norec" : "dhw_audio_paypopup";
    }

    /**
     * Wraps the entity id in an EVENT stored under "event" in a Bundle, which is passed as
     * "detail" to the "book_details" route.
     */
    private void openBookDetails(String entityId) {
        EVENT event = new EVENT();
        EVENT.Data data = new EVENT.Data();
        data.entity_id = entityId;
        event.data = data;
        Bundle detail = new Bundle();
        detail.putSerializable("event", event);
        QYIntent qyIntent = ActivityUtils.buildIntent("book_details");
        qyIntent.withParams("detail", detail);
        ActivityUtils.startActivity(context, qyIntent);
    }

    /**
     * For picture books, the return on missing data also skips the generic show at the end, so
     * nothing is reported. The audio style sends only the generic show for its page.
     */
    private void sendShowPingback() {
        if(style == DialogStyle.PICTURE_BOOK) {
            Map<String, String> map = new HashMap<>();
            if (hasRecommend) {
                if (setInfo == null) return;
                map.put("aid", setInfo.getEntityId());
                map.put("bookt", setInfo.getEntityType());

                getPingbackStatics().addParam("aid", setInfo.getEntityId())
                        .addParam("bookt", setInfo.getEntityType());
            } else {
                if (orderInfo == null) return;
                map.put("aid", orderInfo.getEntityId());
                map.put("bookt", orderInfo.getEntityType());

                getPingbackStatics().addParam("aid", orderInfo.getEntityId())
                        .addParam("bookt", orderInfo.getEntityType());
            }
            PingbackSender.sendShow("book_information", hasRecommend ? "book_paypopup_recommend" : "book_paypopup_norecommend", map);
        }

        PingbackSender.sendShow(getPingbackStatics(), getPingbackPage());
    }

    /**
     * Chooses the block by whether a recommendation exists, while direct sendPingback callers pass
     * which card was acted on.
     */
    private void sendClickPingback(String rtype) {
        sendPingback(rtype, hasRecommend);
    }

    /**
     * Does nothing for the audio style; missing data for the chosen card also sends nothing and
     * adds no parameters.
     */
    private void sendPingback(String rtype, boolean isRecommend) {
        if(style == DialogStyle.PICTURE_BOOK) {
            Map<String, String> map = new HashMap<>();
            if (isRecommend) {
                if (setInfo == null) return;
                map.put("aid", setInfo.getEntityId());
                map.put("bookt", setInfo.getEntityType());

                getPingbackStatics().addParam("aid", setInfo.getEntityId())
                        .addParam("bookt", setInfo.getEntityType());
            } else {
                if (orderInfo == null) return;
                map.put("aid", orderInfo.getEntityId());
                map.put("bookt", orderInfo.getEntityType());

                getPingbackStatics().addParam("aid", orderInfo.getEntityId())
                        .addParam("bookt", orderInfo.getEntityType());
            }
            PingbackSender.sendClick("book_information", isRecommend ? "book_paypopup_recommend" : "book_paypopup_norecommend", rtype, map);
        }
    }
}
