/*
 * Polls the loop-sign result of an order and turns it into one view call. sendSms starts the loop.
 * The first query runs at once and later ones run one second apart on the handler, each cancelling
 * the previous request, for up to five queries. A response can end the loop early; otherwise the
 * sixth tick calls finishWithResult, which picks the view call from the last response, the error
 * flag and loopType. Loop type 2 waits for order status "1", while any other type stops on the
 * first response carrying a card id.
 */
package app.pay6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.velreren.financesdk.forpay.bankcard.models.WLoopSignResultModel;
import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.financesdk.forpay.base.net.FinanceGsonUtils;
import com.velreren.net.adapter.HttpRequest;

import bankcard.contract.SmsPresenter;
import bankcard.contract.SmsView;
import bankpay.BankCardApi;
import forpay.ui.CommonUtils;
import app.http3.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoopSignResultPresenter implements SmsPresenter {
    /**
     * Set by every response, including non-success codes, so finishWithResult judges the last
     * reply received, not the last good one.
     */
    private FinanceBaseResponse<WLoopSignResultModel> lastResult;
    private String orderCode;
    private Handler handler;
    /**
     * Counts scheduler ticks and is never reset, so this presenter polls only once.
     */
    private int pollCount;
    /**
     * Set by any request error and never cleared; it only matters when no response at all has
     * arrived.
     */
    private boolean failed;
    private List<HttpRequest> requests = new ArrayList<>();
    private SmsView view;
    private int loopType;

    public LoopSignResultPresenter(Activity activity, SmsView view) {

        this.view = view;
        if (this.handler == null) {
            // Uses the looper of the constructing thread, so the polling callbacks run on that
            // thread.
            this.handler = new Handler(Looper.myLooper());
        }
    }

    private void finishWithResult() {
        this.removeCallbacks();
        this.cancelRequests();
        // No response plus at least one error leads to showSmsSent. No response and no error falls
        // through to the final else.
        if (this.lastResult == null && this.failed) {
            this.view.showSmsSent(); return;
        }

         // With a card id, type 2 gets the response as JSON through showSmsHint. Without a card
         // id, or without data, type 2 gets showSmsCountdown. Every other type gets showSmsInvalid
         // in all these cases.
         if (this.lastResult != null && this.lastResult.data != null){
             String cardId = this.lastResult.data.card_id;
             if (CommonUtils.isEmptyString(cardId)) {
                 if (this.loopType == 2) {
                     this.view.showSmsCountdown(); return;
                 }

                 this.view.showSmsInvalid(); return;
             }

             if (this.loopType == 2) {
                 this.view.showSmsHint(FinanceGsonUtils.createGson().toJson(this.lastResult)); return;
             }else {
                 this.view.showSmsInvalid(); return;
             }

         }else{
            if (this.loopType == 2) {
                this.view.showSmsCountdown(); return;
            }else {
                this.view.showSmsInvalid(); return;
            }
         }
    }

    private void queryOrderStatus() {
        // Keeps at most one request in flight: a reply slower than the one-second interval is
        // cancelled by the next query.
        this.cancelRequests();

        HttpRequest<FinanceBaseResponse<WLoopSignResultModel>> request = BankCardApi.queryLoopSignResult(this.orderCode);
        this.requests.add(request);
        request.setCallback(new ResponseListener<FinanceBaseResponse<WLoopSignResultModel>>() {
            @Override
            public void onError(Exception exception) {
                failed = true;
            }

            @Override
            public void onResponse(FinanceBaseResponse<WLoopSignResultModel> bResponse) {

                lastResult = bResponse;
                // Non-success or empty replies keep polling; they only update lastResult.
                if(!"A00000".equals(bResponse.code) || bResponse.data == null) {
                    return;
                }

                //得到plusCardId
                WLoopSignResultModel resultModel = bResponse.data;
                String plusCardId = resultModel.card_id;
                if(CommonUtils.isEmptyString(plusCardId)) {
                    return;
                }

                //根据类型来得结果
                if(loopType == 2) {

                    // A null order_status is treated like any status other than 1.
                    String status = resultModel.order_status;
                    // With loop type 2, only status "1" stops the loop early, by cancelling
                    // everything and forwarding the full response as JSON; other statuses let
                    // polling continue.
                    if("1".equals(status)) {
                        cancelRequests();
                        removeCallbacks();
                        String json = FinanceGsonUtils.createGson().toJson(bResponse);
                        view.showSmsHint(json);
                        return;
                    }

                } else {
                    // Any other loop type stops at the first reply with a card id and calls
                    // showSmsInvalid without reading order_status.
                    cancelRequests();
                    removeCallbacks();
                    view.showSmsInvalid();
                }
            }
        });
    }


    private void scheduleQuery() {
        // Clears any pending tick so only one is ever queued. For example, ticks at 0, 1, 2, 3 and
        // 4 seconds send queries, and the tick at 5 seconds finishes.
        this.handler.removeCallbacksAndMessages(null);
        int delayMillis = 1000;
        if (this.pollCount == 0) {
            delayMillis = 0;
        }

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuery();
            }
        }, (long)delayMillis);
    }

    @Override
    public void sendSms(int smsloopType, final String orderCode) {
        this.loopType = smsloopType;
        this.orderCode = orderCode;
        // A poll already under way or finished ignores the call, apart from the new type and order
        // code it has just stored.
        if(pollCount > 0) {
            return;
        }
        this.scheduleQuery();
    }

    @Override
    public void cancelSms() {
        // Stops both the next tick and the current request. finishWithResult is not called, so the
        // view gets no result.
        this.removeCallbacks();
        this.cancelRequests();
    }

    private void removeCallbacks() {
        if(this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    // 吧所有的网络请求取消
    private void cancelRequests() {
        if(this.requests != null && this.requests.size() > 0) {

            List<HttpRequest> lists = this.requests;
            Iterator iterator = lists.iterator();
            while (iterator.hasNext()) {
                HttpRequest request = (HttpRequest) iterator.next();
                if(request == null) {
                    continue;
                }
                request.cancel();
            }
            this.requests.clear();
        }
    }

    // 最多轮询5次，之后给出最终结果
    private void nextQuery() {
        // Incremented before the check, so ticks 1 to 5 query and tick 6 finishes.
        ++pollCount;
        if(this.pollCount > 5) {
            this.finishWithResult();
            return;
        }

        queryOrderStatus();
        scheduleQuery();
    }
}
