/*
 * Shows a book set's information page: the Page passed in the fragment arguments is split into
 * horizontally scrolling rows and one buy card that drives the bottom buy button. Purchase steps
 * are requested through BookPayHelper, and their outcomes are handled as event-bus messages. A
 * message carrying an OrderWindowInfo opens a QidouPayDialog, and the dialog's result comes back
 * through onPayResult, as do pay results that arrive as events. Events are received only between
 * onResume and onPause. initRecyclerView must run before updateCards, because updateCards fills
 * the adapter it creates.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.book.helper.BookHomeLauncher;
import com.velreren.video.child.book.helper.BookPayHelper;
import com.velreren.video.child.book.view.BookOutlineActivity;
import com.velreren.video.child.book.widget.BookRightBuyBtn;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pay.PayManager;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.data.OrderWindowInfo;
import org.teldetix.video.view.QidouPayDialog;
import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookSetInfoFragment extends BaseFragment implements View.OnClickListener, QidouPayDialog.OnPayResultListener {
    /**
     * Entity id from the first item's click event on the buy card. It is reset to empty on each
     * updateCards, sent with the buy-status query, and compared with eventData's entity id when
     * the pay dialog is built.
     */
    private String entityId;
    @BindView(R.id.rv_content)
    RecyclerView mRVContent;
    @BindView(R.id.btn_go_buy)
    BookRightBuyBtn btnGoBuy;
    private BaseNewRecyclerAdapter<Card> adapter;
    Card buyCard;
    /**
     * Read from the isBuyGoingOn argument; the value 1 makes initRecyclerView start a buy-status
     * query.
     */
    private int buyGoingOn = -1;             //标记是否有正在进行的购买
    /**
     * When true, an order-window reply goes straight to requestPayOrder with the stored payMode
     * instead of showing the dialog.
     */
    private boolean waitingForBuy = false;
    OrderWindowInfo orderWindowInfo;
    QidouPayDialog payDialog;
    /**
     * Pay mode last reported by a successful onPayResult; starts at 1.
     */
    int payMode = 1;
    /**
     * Mode of the order last requested; it is passed into onPayResult when pay results arrive as
     * events, and stays -1 until requestPayOrder runs.
     */
    int orderPayType = -1;
    EVENT eventData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRpage("book_information_package");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_set_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFromBundle(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows the resumed state, so pay and order messages posted while paused
        // are not handled here.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    /**
     * Does nothing on a null bundle, which leaves the adapter unset. A missing isBuyGoingOn key
     * reads as 0, so no status query starts.
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            eventData = (EVENT) bundle.getSerializable("eventData");
            buyGoingOn = bundle.getInt("isBuyGoingOn");
            // The adapter must exist before updateCards hands it the rows.
            initRecyclerView();
            updateCards((Page) bundle.getSerializable("Page"));
        }
    }

    /**
     * Rebuilds the list from page.cards. A card with subshow_type 522 becomes buyCard, shows the
     * button and binds its first item, whose status string becomes the button tag that
     * handleBuyAction reads. Cards with type 42 become rows, and all other cards are dropped. If
     * several cards have type 522, the last one sets buyCard. A null page or card list leaves
     * everything unchanged.
     */
    private void updateCards(Page page) {
        if (page != null && page.cards != null) {
            List<Card> rows = new ArrayList<>();
            buyCard = null;
            entityId = "";
            for (Card card : page.cards) {
                if (card.subshow_type == 522) {
                    btnGoBuy.setVisibility(View.VISIBLE);
                    buyCard = card;
                    if (buyCard.bItems != null && buyCard.bItems.size() > 0) {
                        btnGoBuy.setTag(buyCard.bItems.get(0).getStrOtherInfo("status"));
                        btnGoBuy.bindData(buyCard.bItems.get(0), getPageStatistics());
                        if (buyCard.bItems.get(0).click_event != null && buyCard.bItems.get(0).click_event.data != null) {
                            entityId = buyCard.bItems.get(0).click_event.data.entity_id;
                        }
                    }
                } else if (card.subshow_type == 42) {
                    rows.add(card);
                }
            }
            // Hides the button when no buy card came in, for example a page made only of type-42
            // cards.
            if (buyCard == null)
                btnGoBuy.setVisibility(View.GONE);
            adapter.setDataList(rows);
        }
    }

    private void initRecyclerView() {
        adapter = new BaseNewRecyclerAdapter(getActivity(), 1, getPageStatistics().getRpage());
        mRVContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRVContent.setAdapter(adapter);
        // Resumes a purchase in progress: when the arguments flagged one, a status query runs with
        // the loading indicator shown.
        if (buyGoingOn == 1 && btnGoBuy.getVisibility() == View.VISIBLE) {
            showLoading(true);
            queryBuyStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only views tagged with a _B block whose click event has type 11 and non-null
        // data. It sends two click pingbacks, but it opens the book home only when open_type is 1,
        // so other open types send pingbacks without navigating.
        if (v.getTag() != null && v.getTag() instanceof _B) {
            _B block = (_B) v.getTag();
            if (block.click_event.type == 11) {
                if (block.click_event.data == null)
                    return;
                ClickPingback.sendClick("book_information", block, StringUtils.valueOf(block.show_order, "0"));
                PingbackSender.sendBlockClick(getPageStatistics().getBlockStatistics(1), block);
                Bundle bundle = new Bundle();
                bundle.putSerializable("event", block.click_event);
                if (block.click_event.data.open_type == 1)
                    BookHomeLauncher.launch(getActivity(), bundle);
            }
        }
    }

    /**
     * Queries with the current entityId; the isQueryWhenBuy argument does not change the request.
     */
    private void queryBuyStatus(boolean isQueryWhenBuy) {
        BookPayHelper.queryBuyInfo(getHttpTag(), entityId);
    }

    /**
     * Stores the mode in orderPayType so that later pay-result events report which mode was used.
     * The loading indicator stays up until a result event hides it.
     */
    private void requestPayOrder(int payMode) {
        orderPayType = payMode;
        showLoading(true);
        BookPayHelper.requestPay(getHttpTag(), orderWindowInfo, payMode);
    }

    /**
     * Shared by the dialog and by pay-result events, and dismisses a showing dialog first. Code 1
     * records the mode, shows a success toast and hides the buy button. Code -222 moves the host
     * to position 1 and opens login. Code -111 is silent, and any other code shows a failure
     * toast.
     */
    @Override
    public void onPayResult(int code, int payMode) {
        if (payDialog != null && payDialog.isShowing())
            payDialog.dismiss();
        if (code == 1) {
            this.payMode = payMode;
            ToastUtils.show(AppContext.getContext(), R.string.pay_success);
            hideBuyButton();
        } else if (code == -222) {
            if (getActivity() != null) {
                ((BookOutlineActivity) getActivity()).setPosition(1);
                PassportHelper.toLogin(getActivity(), getPageStatistics());
            }
        } else if (code != -111)
            ToastUtils.show(AppContext.getContext(), R.string.pay_fail);
    }

    /**
     * Runs on the main thread, and every branch except 4124 first hides the loading indicator.
     * 4120 passes its Integer data as the result code, 4121 reports code -1, and 4114 and 4115
     * show recharge failure and success toasts. 4123 stores the OrderWindowInfo and opens the pay
     * dialog, and 4124 passes its String data to handleBuyAction. Other ids are only logged.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder event) {
        DebugLog.d("book", "handleEventMessage", "eventID:", event.getEventID());
        if (event.getEventID() == 4120) {
            showLoading(false);
            onPayResult((Integer) event.getData(), orderPayType);
        } else if (event.getEventID() == 4121) {
            showLoading(false);
            onPayResult(-1, orderPayType);
        } else if (event.getEventID() == 4114) {
            showLoading(false);
            ToastUtils.show(AppContext.getContext(), R.string.qidou_recharge_fail);
        } else if (event.getEventID() == 4115) {
            showLoading(false);
            ToastUtils.show(AppContext.getContext(), R.string.qidou_recharge_success);
        } else if (event.getEventID() == 4123) {
            showLoading(false);
            orderWindowInfo = (OrderWindowInfo) event.getData();
            // With no order info or a finished activity, no dialog appears, and loading is already
            // hidden.
            if (!waitingForBuy) {
                if (!ActivityUtils.isFinished(getActivity()) && orderWindowInfo.getOrderInfo() != null) {
                    // The boolean argument is true when the buy card's entity differs from the one
                    // in the launch event.
                    payDialog = new QidouPayDialog(getActivity(), orderWindowInfo.getOrderInfo(), orderWindowInfo.getSetInfo(),
                            orderWindowInfo.getAccountQueryData(), !StringUtils.isEqual(entityId, eventData.data.entity_id), 0);
                    payDialog.setOnPayResultListener(this);
                    payDialog.setStatistics(getPageStatistics());
                    // Finished state is checked again right before the dialog is shown.
                    if (!ActivityUtils.isFinished(getActivity()))
                        payDialog.show();
                }
            } else
                requestPayOrder(payMode);
        } else if (event.getEventID() == 4124) {
            handleBuyAction((String) event.getData());
        }

    }

    public void hideBuyButton() {
        btnGoBuy.setVisibility(View.GONE);
    }

    /**
     * Shows a toast and stops when offline. Otherwise either the button tag or the event action
     * can choose the path. "buyMember" on either side starts a lock check, and only when pay is
     * enabled; failing that, "buy" on either side starts a buy-status query. For example, tag
     * "buy" with action "buyMember" takes the member path.
     */
    private void handleBuyAction(String action) {
        if (NetworkUtils.isOffline())
            ToastUtils.show(AppContext.getContext(), R.string.network_offline);
        else {
            if (StringUtils.isEqual("buyMember", (String) btnGoBuy.getTag()) || "buyMember".equals(action)) {
                if (PayManager.isPayEnabled())
                    LockManager.checkLock(getActivity(), getPageStatistics(), new BuyMemberLockCallback(this));
            } else if (StringUtils.isEqual("buy", (String) btnGoBuy.getTag()) || "buy".equals(action)) {
                showLoading(true);
                queryBuyStatus(false);
            }
        }
    }

    /**
     * Starts payment through PayManager with two empty strings and a fixed code string.
     */
    final void launchPay() {
        PayManager.toPay(getActivity(), "", "", "90e054809926a843");
    }
}
