/*
 * Pop-up activity that shows the amount from the DecpAcountData passed in the intent as decpData,
 * lists its payment types and sends a pay request for the chosen one. Outcomes go back through the
 * static AccountPopLauncher.callback: onPayResult on A00000, and onPayError for server failures,
 * request errors (-1) and closing (-199). Each onResume rebuilds price and pay types and closes
 * the pop-up if the user id changed since onCreate; onDestroy clears the callback.
 */
package com.iqiyi.payment.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.payment.model.DecpAcountData;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypesView;

import java.util.ArrayList;
import java.util.List;

import app.fensarix.PayTypeAdapter;
import app.cashier.GetOrderRequests;
import pay.info.PayBaseInfoUtils;
import app.http3.ResponseListener;
import com.velreren.video.child.R;
import res.PayStringIds;
import res.PayTypeDrawableRes;
import app.payment2.AccountPopLauncher;
import payment.tracking.PayEcnyTrack;
import app.user2.LoginHelper;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.util8.DrawableUtils;
import app.util8.PriceFormatter;

/**
 * DECP 账户支付弹窗
 */
public class DecpAccountPopActivity extends PayBaseActivity {
    /**
     * Base context taken in onCreate and used for toasts, font assets and screen sizes.
     */
    private Context context;
    private DecpAcountData decpData;

    private View topView;
    private TextView titleView;
    private ImageView closeButton;
    private TextView priceView;
    private PayTypeAdapter payTypeAdapter;
    private PayType selectedPayType;
    private PayTypesView payTypesView;
    private View footerView;
    private TextView confirmButton;
    private ImageView iconView;
    private TextView tipView;
    /**
     * User id saved in onCreate; onResume compares the current id with it to detect a switched
     * account.
     */
    private String accountKey = "";
    /**
     * One-based position of the chosen pay type as a string, sent with tracking events.
     */
    private String selectedPayIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait unless the device runs API 26 with a target above 26, or PayBaseInfoUtils
        // reports VIP.
        if ((Build.VERSION.SDK_INT != 26|| getApplicationInfo().targetSdkVersion <= 26) && !PayBaseInfoUtils.isVip()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = getBaseContext();
        DrawableUtils.initContext(context);

        getIntent().getExtras();
        // decpData may be null here; onResume then shows a data-error toast and stops before
        // building the price or list.
        decpData = (DecpAcountData) getIntent().getSerializableExtra("decpData");
        setContentView(R.layout.decpAccountPop);
        accountKey = UserInfoUtil.getUserId();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountPopLauncher.clearCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
        if (UserInfoUtil.isLogin()) {
            LoginHelper.clearLogin();
        }
        // A user id different from the one at creation closes the pop-up and reports cancellation.
        if (!UserInfoUtil.getUserId().equals(accountKey)) {
            closePopup();
            return;
        }
        if (decpData == null) {
            PayToast.show(context, getString(PayStringIds.dataError));
            PayEcnyTrack.showEcnyFail();
            return;
        }
        showPrice();

        initPayTypes();
        applyTheme();
        PayEcnyTrack.showEcnyPage();
    }

    /**
     * Fills the pay type list from decpData and hides it when the list is empty. The filter
     * records every type it is asked about as the selection and allows all of them; the view's
     * preselected entry, if any, is recorded again afterwards.
     */
    private void initPayTypes() {
        if (decpData == null || decpData.payTypeList == null) {
            return;
        }

        List<PayType> payTypes = new ArrayList<>();

        payTypes = decpData.payTypeList;
        payTypesView = findViewById(R.id.payTypes);

        payTypeAdapter = new PayTypeAdapter();
        payTypesView.setFactory(payTypeAdapter);
        payTypesView.setFilter(new PayTypesView.PayTypeFilter() {
            @Override
            public boolean isAllowed(PayType payType, int index) {
                selectPayType(payType, index);
                return true;
            }
        });

        if (payTypes != null && payTypes.size() > 0) {
            payTypesView.setVisibility(View.VISIBLE);
            payTypesView.setData(payTypes, "");
            if (payTypesView.getSelectedPayType() != null) {
                selectPayType(payTypesView.getSelectedPayType(), payTypesView.getSelectedIndex());
            }
        } else {
            payTypesView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds symbol, space and price, sized separately: the symbol at 19dp, the space and price at
     * 38dp. Example: symbol "¥" and formatted price "30" give "¥ 30", with [0,1) at 19 and [1,4)
     * at 38. An empty currency falls back to CNY.
     */
    private void showPrice() {
        if (decpData != null) {
            String currency = decpData.moneyUnit;
            if (AppUtils.isNullOrEmpty(currency)) {
                currency = "CNY";
            }

            String symbol = PriceFormatter.formatSymbol(context, currency);
            String price = symbol + " " + PriceFormatter.formatPrice(decpData.originalPrice);
            if (priceView != null) {
                int symbolLength = symbol.length();

                SpannableStringBuilder builder = new SpannableStringBuilder(price);
                builder.setSpan(new AbsoluteSizeSpan(19, true), 0, symbolLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(38, true), symbolLength, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(builder);
            }
        }
    }


    /**
     * Looks up the views and wires the close and confirm buttons; the price font is loaded from
     * the assets file fonts/IQYHT-Bold.ttf.
     */
    private void initView() {
        topView = findViewById(R.id.topLayout);
        setHeightByRatio(topView);
        titleView = findViewById(R.id.title);
        titleView.setText(PayStringIds.title);

        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        priceView = findViewById(R.id.price);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/IQYHT-Bold.ttf");
        if (tf != null && priceView != null) {
            priceView.setTypeface(tf);
        }
        footerView = findViewById(R.id.footer);

        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setText(PayStringIds.confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing until a pay type has been selected.
                requestDecpData();

            }
        });
        iconView = findViewById(R.id.icon);
        tipView = findViewById(R.id.tip);
    }

    /**
     * Finishes first, then reports cancellation with code -199 to the launcher callback when one
     * is set.
     */
    private void closePopup() {
        finish();

        String msg = getString(PayStringIds.cancelled);
        if (AccountPopLauncher.callback != null) {
            AccountPopLauncher.callback.onPayError("-199", msg);
        }
    }

    /**
     * Tracks the click with the one-based index and sends the pay request for the selected type;
     * both the response and an error go to handleDecpResponse.
     */
    private void requestDecpData() {
        if (selectedPayType != null) {
            PayEcnyTrack.clickEcnyGoPay(selectedPayIndex);
            GetOrderRequests.buildDecpPayRequest(selectedPayType).setCallback(new ResponseListener<DecpAcountData>() {
                @Override
                public void onError(Exception exception) {
                    handleDecpResponse(null, exception);
                }

                @Override
                public void onResponse(DecpAcountData response) {
                    handleDecpResponse(response, null);
                }
            });
        }
    }



    /**
     * A00000 toasts success, closes and calls onPayResult. Any other code keeps the pop-up open,
     * toasts the server message or the default failure text, and calls onPayError with that code.
     * A null response with an exception reports -1; if both are null nothing happens.
     */
    private void handleDecpResponse(DecpAcountData response, Exception e) {
        if (response != null) {
            String code = response.code;
            if ("A00000".equals(code)) {
                String msg = getString(PayStringIds.paySuccess);
                PayToast.show(context, msg);
                finish();

                if (AccountPopLauncher.callback != null) {
                    AccountPopLauncher.callback.onPayResult(code, msg);
                }
            } else {
                String msg;
                if (AppUtils.isNullOrEmpty(response.message)) {
                    msg = getString(PayStringIds.payFailed);
                } else {
                    msg = response.message;
                }
                PayToast.show(context, msg);

                if (AccountPopLauncher.callback != null) {
                    AccountPopLauncher.callback.onPayError(code, msg);
                }
            }
        } else if (e != null) {
            String msg = getString(PayStringIds.payFailed);
            PayToast.show(context, msg);
            if (AccountPopLauncher.callback != null) {
                AccountPopLauncher.callback.onPayError("-1", msg);
            }
        }
    }

    /**
     * Sets colour pairs and drawables through DrawableUtils; each view is null-checked, so views
     * not yet found are skipped.
     */
    private void applyTheme() {
        if (topView != null) {
            DrawableUtils.setRoundedBackground(topView, 0xFFFFFFFF, 0xFF191C21, 12, 12, 0, 0);
        }

        if (titleView != null) {
            DrawableUtils.setTextColorStates(titleView, 0xFF040F26, 0xFFDFE3EB);
        }

        if (closeButton != null) {
            DrawableUtils.setImageStates(closeButton, PayTypeDrawableRes.closeIcon, PayTypeDrawableRes.closeIconDark);
        }

        if (footerView != null) {
            DrawableUtils.setBackgroundStates(footerView, 0xFFEBEDF0, 0xFF22262E);
        }

        if (priceView != null) {
            DrawableUtils.setTextColorStates(priceView, 0xFFA17435, 0xFFBF8B4D);
        }

        if (confirmButton != null) {
            DrawableUtils.setTextColorStates(confirmButton, 0xFF663C00, 0xFF5E3B20);
            DrawableUtils.setStrokeBackground(confirmButton, 0xFFFAD9A6, 0xFFDAA86A, 0xFFFAD9A6, 0xFFDAA86A, 2);
        }

        if (tipView != null) {
            DrawableUtils.setTextColorStates(tipView, 0xFFBF8F4D, 0xFFBF8F4D);
        }

        if (iconView != null) {
            DrawableUtils.setStrokeBackground(iconView, 0xFFF9F1E6, 0xFFFFF9F0, 0xFF24272B, 0xFF24272C, 2);
        }
    }

    /**
     * Stores the chosen type and turns the zero-based index into a one-based string, e.g. index 0
     * becomes "1".
     */
    private void selectPayType(PayType payType, int index) {
        selectedPayType = payType;
        selectedPayIndex = "" + (index + 1);
        PayEcnyTrack.clickEcnyFail(selectedPayIndex);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closePopup reports cancellation to the callback.
        super.onBackPressed();
        closePopup();
    }

    /**
     * Sets the view height to the longer screen side minus 9/16 of the shorter side. Example: 1080
     * x 2340 gives 2340 - 1080*9/16 = 2340 - 607 = 1733 px. The params must be RelativeLayout
     * params; null params leave the height unchanged.
     */
    private void setHeightByRatio(View view) {
        int h = AppUtils.getScreenWidth(context);
        int w = AppUtils.getScreenHeight(context);
        if (w < h) {
            int mTemp = h;
            h = w;
            w = mTemp;
        }
        int height = w;
        int barH = h * 9 / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.height = height - barH;
            view.setLayoutParams(params);
        }
    }
}
