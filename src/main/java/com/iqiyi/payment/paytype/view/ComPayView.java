/*
 * A RelativeLayout that inflates a pay layout holding a RecyclerView and implements PayUi, so a
 * pay flow can drive a loading dialog through it. Each step callback shows the dialog and
 * dismissLoading hides it. Detaching from the window resets and drops the PayManager if one is
 * held.
 */
package com.iqiyi.payment.paytype.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Stage;
import app.dialog3.AppDialog;
import payres.PayLayouts;
import payres.PayStringIds;
import payres.PayViewIds;
import app.pay.stats.QosPingback;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.payment.paytype.models.EasyCashierInfo;

import java.util.List;
import java.util.Map;

public class ComPayView extends RelativeLayout implements PayUi {

    private String defaultPayType = "";
    private AppDialog loadingDialog;
    private PayManager payPresenter;
    private RecyclerView recyclerView;
    private View rootView;
    private List<PayItem> items = null;
    private String lastKey = "";
    private PayItem selectedItem = null;
    private Activity activity;
    private int state = 0;
    private int tag = 0;
    private int count = 0;
    private Map<String, EasyCashierInfo.ComProduct> productMap = null;
    private String productCode = "";
    private EasyCashierInfo.ComProduct selectedProduct = null;
    private QosDataModel qosData = null;

    public ComPayView(Context context) {
        super(context);
        initView();
    }

    public ComPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. The layout is inflated with this view as its parent, so its
     * contents attach here. The context is kept only when it is an Activity, and showLoading does
     * nothing without one.
     */
    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(PayLayouts.comPayView, this);
        recyclerView = rootView.findViewById(PayViewIds.recyclerView);
        defaultPayType = QosPingback.createTag();
        activity = getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    public void showLoading() {
        // Returns early without a live Activity, or while a dialog from this view is still
        // showing, so repeated steps never stack dialogs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = AppDialog.create(activity);
        loadingDialog.showProgress(getContext().getResources().getString(PayStringIds.loading), 0, "pay_loading.json", 0);
    }

    @Override
    public void dismissLoading() {
        // Does nothing if no dialog was ever created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStep(int step) {
        // Every step, whatever its number, asks for the dialog, and showLoading keeps it to one at
        // a time.
        showLoading();
    }

    @Override
    public void onFinish(String oid, String status, Stage stage) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the reference after reset means a second detach does nothing.
        if (payPresenter != null) {
            payPresenter.reset();
            payPresenter = null;
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // After each layout request, posts a pass that measures this view at exactly its current
        // width and height and lays it out at its current bounds. Children are re-laid-out on a
        // later turn of the message loop without this view changing size.
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    public static class PayItem {
        public String title = "";
        private String code = "";
        public long updateTime = 0L;
        private String remark = "";
    }
}
