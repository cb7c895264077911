/*
 * A bottom panel view for buying short-drama episode packages. setData stores the program data and
 * the pay params, then bindData fills the package grid and pay type list, picks a package and a
 * pay type, and starts the marketing countdown. If autoShow is on, the panel then slides in and
 * retain info is fetched. Choosing a package refreshes the title, unlock text, pay button, corner
 * badge and header, copies its activity fields into payParams, and calls onSuiteSelected. The pay
 * button writes the package and pay type into payParams for onPayParamsReady, or opens login.
 * Close stops the timer, shows the retain dialog, then calls onClose.
 */
package com.iqiyi.commoncashier.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.commoncashier.model.ShortRetainPeriod;
import com.iqiyi.payment.model.CashierPayParams;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.base.ActionCallback;
import paycontext.AppContextHolder;

import app.cashier.ui.PayTypeInfoAdapter;
import app.cashier.ui.SuiteAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import app.cashier2.EpisodePurchaseTracker;

import app.cashierutil.CountDownUtils;
import app.player11.ViewHelper;

import app.retain.RetainDialogHelper;

import app.user2.LoginHelper;
import app.user2.UserInfoUtil;

import app.util8.AppUtils;
import app.util8.DrawableUtil;

import app.http3.ResponseListener;

import pay.info.PayBaseInfoUtils;

import payment.MicroSeriesRequests;

/**
 * 短剧购买面板
 */
public class ShortBuyPannelDialog extends RelativeLayout {

    private Context context;
    private View rootView;

    private RelativeLayout bottomLayout;
    private TextView titleView;
    private TextView unlockTextView;

    private RelativeLayout headLayout;
    private ImageView headImageView;
    private TextView headTitleView;

    private GridLayoutManager suiteLayoutManager;
    private SuiteAdapter suiteAdapter;
    private PayTypeInfoAdapter payTypeAdapter;
    private TextView payButton;
    private TextView cornerTextView;
    private TextView agreementTextView;
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one before
     * creating another.
     */
    private CountDownTimer countDownTimer;
    private Activity activity;
    private PannelCallback callback;
    /**
     * Set to true in initView; when false, setData binds the data but does not slide the panel in
     * or request retain info.
     */
    public boolean autoShow;
    /**
     * Set by setData along with payParams; selectPayType, updateCornerText and the pay paths read
     * them directly, so setData must run before those are used.
     */
    private CyleTiaData programData;
    private CashierPayParams payParams;
    /**
     * Filled asynchronously by requestRetainPeriod and handed as-is to the retain dialog on close,
     * so it is null until a response arrives.
     */
    private ShortRetainPeriod retainPeriod;
    /**
     * Value 2 maps to ALIPAY in updatePayParams; any other value maps to WECHAT_PAY.
     */
    private int payType = 1; // 默认微信支付
    /**
     * -1 means the user has not tapped a package, so selectSuite falls back to the package flagged
     * selected in the data; a tap stores the position here so a later bindData keeps the user's
     * choice.
     */
    public int selectedIndex = -1;
    /**
     * The package currently shown as chosen; the pay button, the corner badge and the countdown
     * ticks all read it.
     */
    private CyleTiaData.SuiteInfoBean selectedSuite;

    public ShortBuyPannelDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShortBuyPannelDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShortBuyPannelDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Splits the time into days, hours, minutes and seconds, each padded to two digits; 90061000
     * ms gives 90061 s, which is 1 day, 1 h, 1 min and 1 s, so the result is "01天 01:01:01". Zero
     * or negative input returns an empty string.
     */
    private String formatCountDown(long milliSeconds) {
        String countDown = "";
        if (milliSeconds > 0) {
            long totalSeconds = milliSeconds / 1000;
            long days = totalSeconds / (60 * 60 * 24);
            long hours = (totalSeconds / (60 * 60)) % 24;
            long minutes = (totalSeconds / 60) % 60;
            long seconds = totalSeconds % 60;
            NumberFormat formatter = new DecimalFormat("00");
            if (days > 0) {
                countDown += formatter.format(days) + "天 ";
            }
            countDown += formatter.format(hours) + ":";
            countDown += formatter.format(minutes) + ":";
            countDown += formatter.format(seconds);
        }
        return countDown;
    }

    // 显示面板
    private void showPanel() {
        // The bottom layout starts one screen height below its place and animates back up to 0
        // over 260 ms, so it slides in from the bottom edge.
        if (null != bottomLayout) {
            setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            int screenHeight = AppUtils.getScreenHeight(getContext());
            bottomLayout.setTranslationY(screenHeight);
            bottomLayout.animate().translationY(0).setDuration(260);
        }
    }

    // 计算倒计时
    private void startCountDown(long endTime, long sysTime) {
        // Cancelling first keeps a repeated bindData from leaving an old timer ticking next to the
        // new one.
        cancelCountDown();
        if (endTime <= 0) {
            return;
        }
        // Both timestamps come from the marketing info; a missing end time or nothing left means
        // no timer, and the corner keeps whatever updateCornerText set.
        long remaining = CountDownUtils.getRemainingTime(endTime, sysTime);
        if (remaining <= 0) {
            return;
        }
        // 多加1秒，使倒计时能走到0
        countDownTimer = new CountDownTimer(remaining + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != selectedSuite) {
                    // Same rule as updateCornerText: the badge counts down only when the package
                    // has no fixed corner text but has a countdown prefix or suffix.
                    boolean showCorner = AppUtils.isNullOrEmpty(selectedSuite.payCornerText) && (!AppUtils.isNullOrEmpty(selectedSuite.payCornerCountDownSecondPrefix) || !AppUtils.isNullOrEmpty(selectedSuite.payCornerCountDownSecondSuffix));
                    if (showCorner) {
                        // The extra second added to the timer is taken off again here; with 5000
                        // ms remaining, the timer runs 6000 ms and the first tick shows 00:00:05.
                        String countDown = formatCountDown(millisUntilFinished - 1000);
                        cornerTextView.setText(selectedSuite.payCornerCountDownSecondPrefix + countDown + selectedSuite.payCornerCountDownSecondSuffix);
                    }
                }
            }

            @Override
            public void onFinish() {
                cancelCountDown();
                selectedIndex = -1; // 倒计时结束，清空记录选择的套餐
                if (null != callback) {
                    // Called after the stored selection has been reset, so the next bindData falls
                    // back to the data's own selected flag.
                    callback.onCountDownFinish();
                }
            }
        };
        countDownTimer.start();
    }

    // 绑定普通套餐项
    @SuppressLint("NotifyDataSetChanged")
    private void bindData(CyleTiaData.DataBean dataBean) {
        // 套餐组
        if (null != suiteAdapter && null != dataBean.suiteInfos && !dataBean.suiteInfos.isEmpty()) {
            // A single package switches the grid to one column and puts the adapter in single
            // mode; two or more use two columns.
            boolean single = dataBean.suiteInfos.size() == 1; // 只有一组
            if (null != suiteLayoutManager) suiteLayoutManager.setSpanCount(single ? 1 : 2);

            suiteAdapter.setSingleItemMode(single);
            suiteAdapter.setSuites(dataBean.suiteInfos);
            suiteAdapter.notifyDataSetChanged();

            if (null != payParams) {
                String source = payParams.source;
                String rpage = payParams.rpage;
                String block = payParams.block;
                String rseat = payParams.rseat;
                String fc = payParams.fc;
                String fv = payParams.fv;
                String bizType = payParams.bizType;
                String albumId = payParams.albumQipuId;
                String tvId = payParams.videoQipuId;
                // The activity id and type fall back to an empty string when the marketing info is
                // missing or the field is empty.
                String activityId = programData.data.marketingInfoBean != null && !AppUtils.isNullOrEmpty(programData.data.marketingInfoBean.activityListId) ? programData.data.marketingInfoBean.activityListId : "";
                String activityType = programData.data.marketingInfoBean != null && !AppUtils.isNullOrEmpty(programData.data.marketingInfoBean.activityListType) ? programData.data.marketingInfoBean.activityListType : "";
                // The exposure is reported only when a non-empty package list was bound and
                // payParams is set.
                EpisodePurchaseTracker.reportExposure(single, source, rpage, block, rseat, fc, fv,
                        bizType, albumId, tvId, activityId, activityType);
            }
        }

        // Runs even when no new list was bound, so it re-selects within the adapter's current
        // list; false suppresses the click report because no user tap happened.
        selectSuite(selectedIndex, false);

        // 倒计时
        startCountDown(null != dataBean.marketingInfoBean ? dataBean.marketingInfoBean.endTime : 0,
                null != dataBean.marketingInfoBean ? dataBean.marketingInfoBean.systemTime : 0);

        // 支付方式
        if (null != payTypeAdapter && null != dataBean.payTypeInfoBeans && !dataBean.payTypeInfoBeans.isEmpty()) {
            payTypeAdapter.setPayTypes(dataBean.payTypeInfoBeans);
            payTypeAdapter.notifyDataSetChanged();
        }

        // -1 keeps any pay type already marked in the data and marks the first one only when none
        // is marked.
        selectPayType(-1);
    }

    /**
     * Reached only from the pay button, and only when the user is logged in and a package is
     * selected.
     */
    private void updatePayParams(CyleTiaData.SuiteInfoBean suiteInfo) {
        payParams.payType = payType == 2 ? "ALIPAY" : "WECHAT_PAY"; // 2支付宝
        payParams.amount = String.valueOf(suiteInfo.price);
        payParams.quota = suiteInfo.quota;
        payParams.suiteType = suiteInfo.suiteType;
        payParams.unlockVideoCnt = suiteInfo.unlockVideoCnt; // 放开的集数

        // The unlocked episode ids are joined with commas, so ids 11 and 12 give "11,12". The list
        // is non-empty here, so deleting the last character always removes a trailing comma. With
        // no ids, the previous unlockVideoQipuIds value is left in place.
        if (null != suiteInfo.unlockVideoInfos && !suiteInfo.unlockVideoInfos.isEmpty()) {
            // 拼接放开的剧集
            StringBuilder builder = new StringBuilder();
            for (CyleTiaData.StartUnlockVideoInfoBean info : suiteInfo.unlockVideoInfos) {
                builder.append(info.videoQipuId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);// 去掉最后一个，
            payParams.unlockVideoQipuIds = builder.toString();
        }

        // The callback receives the same payParams object that this panel keeps and changes.
        if (null != callback) {
            callback.onPayParamsReady(payParams);
        }
    }

    private void initView() {
        autoShow = true;

        // Inflating with this as the parent attaches the layout inside this RelativeLayout, so
        // rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.shortBuyPannel, this);

        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        // Kept hidden until showPanel slides it in.
        bottomLayout.setVisibility(View.GONE);

        ImageView close = rootView.findViewById(R.id.closeButton);
        // Widens the close button's touch area by 16 dp.
        ViewHelper.expandTouchArea(close, AppUtils.dpToPx(context, 16f));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        titleView = rootView.findViewById(R.id.suiteTitle);
        unlockTextView = rootView.findViewById(R.id.unlockText);

        // 头图区域
        headLayout = rootView.findViewById(R.id.headLayout);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        // The header height is 31.5% of the shorter screen side; for a 1080 px side, that is 340
        // px. The image below gets the same height.
        params1.height = (int) (AppUtils.getMinScreenSide(getContext()) * 0.315);
        headLayout.setLayoutParams(params1);
        headImageView = rootView.findViewById(R.id.headImage);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) headImageView.getLayoutParams();
        params2.height = params1.height;
        headImageView.setLayoutParams(params2);
        headTitleView = rootView.findViewById(R.id.headTitle);

        RecyclerView suiteRecycler = rootView.findViewById(R.id.suiteList);
        suiteLayoutManager = new GridLayoutManager(context, 2);
        suiteRecycler.setLayoutManager(suiteLayoutManager);
        int spacing = AppUtils.dpToPx(context, 8f);
        suiteRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spreads an 8 dp gap evenly across columns. With a spacing of 24 px and 2
                // columns, column 0 gets left 0 and right 12, and column 1 gets left 12 and right
                // 0. Columns are 24 px apart with no outer margin, and every row after the first
                // gets a 24 px top gap. One column gets no offsets.
                if (null != suiteLayoutManager) {
                    int spanCount = suiteLayoutManager.getSpanCount();
                    if (spanCount == 1) return;
                    int pos = parent.getChildAdapterPosition(view);
                    int col = pos % spanCount;

                    outRect.left = col * spacing / spanCount;
                    outRect.right = spacing - (col + 1) * spacing / spanCount;

                    if (pos >= spanCount) {
                        outRect.top = spacing;
                    }
                }
            }
        });
        suiteAdapter = new SuiteAdapter(new SuiteAdapter.OnSuiteClickListener() {
            @Override
            public void onSuiteClick(int position) {
                // Stored before selecting so a later bindData re-applies this choice instead of
                // the data's default.
                selectedIndex = position;
                selectSuite(position, true);
            }
        });
        suiteRecycler.setAdapter(suiteAdapter);

        RecyclerView payTypeRecycler = rootView.findViewById(R.id.payTypeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payTypeRecycler.setLayoutManager(layoutManager);
        payTypeAdapter = new PayTypeInfoAdapter(new PayTypeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectPayType(position);
            }
        });
        payTypeRecycler.setAdapter(payTypeAdapter);

        // 支付按钮
        payButton = rootView.findViewById(R.id.payButton);
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setData has run and a package is selected.
                if (null == payParams || null == selectedSuite) {
                    return;
                }
                // The buy click is reported before the login check, so it is counted even when the
                // user is sent to log in.
                if (null != suiteAdapter) {
                    boolean single = suiteAdapter.isSingleItemMode();
                    EpisodePurchaseTracker.reportBuyClick(
                            single, payParams.source, payParams.rpage,
                            payParams.block, payParams.rseat, payParams.fc,
                            payParams.fv, payParams.bizType, payParams.albumQipuId,
                            payParams.videoQipuId, selectedSuite.activityInfoBean != null ? selectedSuite.activityInfoBean.activityId : "",
                            selectedSuite.activityInfoBean != null ? selectedSuite.activityInfoBean.activityType : "");
                }

                // 已登录则更新支付参数，未登录则跳转登录
                if (UserInfoUtil.isLogin()) {
                    updatePayParams(selectedSuite);
                } else {
                    // Uses the activity given through setActivity; payParams are not updated on
                    // this path.
                    LoginHelper.openLoginPage(activity, "Mobile_Casher");
                }
            }
        });

        // 倒计时角标
        cornerTextView = rootView.findViewById(R.id.payCorner);

        initAgreement();
    }

    // 短剧付费服务协议
    private void initAgreement() {
        agreementTextView = rootView.findViewById(R.id.agreementText);
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paid-service agreement page in the pay web view.
                QYPayWebviewBean webBean = new QYPayWebviewBean.Builder().setUrl("https://pay.example/h5/miniPlay/agreement").build();
                PayBaseInfoUtils.toWebview(context, webBean);
            }
        });
        AppContextHolder.getInstance().init();
        // 默认短剧
        setAgreementName("短剧");
    }

    // 更新协议名称
    public void setAgreementName(String agreementName) {
        if (null == agreementTextView) {
            return;
        }
        if (null == agreementName || agreementName.isEmpty()) {
            agreementName = "短剧";
        }
        agreementTextView.setText("支付前请阅读《" + agreementName + "付费服务协议》");
    }

    // 更新角标文案
    private void updateCornerText() {
        // Three cases: fixed corner text is shown as-is; a countdown prefix or suffix with time
        // left shows a one-off snapshot of the countdown, which later ticks overwrite; anything
        // else hides the badge.
        if (null != selectedSuite && null != cornerTextView) {
            if (!AppUtils.isNullOrEmpty(selectedSuite.payCornerText)) {
                cornerTextView.setVisibility(View.VISIBLE);
                cornerTextView.setText(selectedSuite.payCornerText);
            } else {
                if (AppUtils.isNullOrEmpty(selectedSuite.payCornerText) && (!AppUtils.isNullOrEmpty(selectedSuite.payCornerCountDownSecondPrefix) || !AppUtils.isNullOrEmpty(selectedSuite.payCornerCountDownSecondSuffix))) {
                    long remaining = CountDownUtils.getRemainingTime(programData.data.marketingInfoBean != null ? programData.data.marketingInfoBean.endTime : 0, programData.data.marketingInfoBean != null ? programData.data.marketingInfoBean.systemTime : 0);
                    if (remaining <= 0) {
                        cornerTextView.setVisibility(View.GONE);
                    } else {
                        cornerTextView.setVisibility(View.VISIBLE);
                        String countDown = formatCountDown(remaining);
                        cornerTextView.setText(selectedSuite.payCornerCountDownSecondPrefix + countDown + selectedSuite.payCornerCountDownSecondSuffix);
                    }
                } else {
                    cornerTextView.setVisibility(View.GONE);
                }

            }
        }
    }

    // 选中某个套餐项
    @SuppressLint("NotifyDataSetChanged")
    private void selectSuite(int selectIndex, boolean needReport) {
        // selectedSuite is cleared first, so it always reflects the current list. The package at
        // selectIndex is chosen if that index is 0 or more; otherwise the one flagged selected in
        // the data is chosen, the last one winning if several are flagged. If neither finds a
        // package, the first one is used. For example, index 5 with 3 packages matches nothing, so
        // the first is marked.
        if (null != suiteAdapter) {
            List<CyleTiaData.SuiteInfoBean> suiteInfos = suiteAdapter.getSuites();
            selectedSuite = null;
            if (null != suiteInfos && !suiteInfos.isEmpty()) {
                if (selectIndex >= 0) {
                    for (int i = 0; i < suiteInfos.size(); i++) {
                        CyleTiaData.SuiteInfoBean info = suiteInfos.get(i);
                        if (i == selectIndex) {
                            selectedSuite = info;
                            selectedSuite.isSelected = true;
                        } else {
                            info.isSelected = false;
                        }
                    }
                } else {
                    for (int i = 0; i < suiteInfos.size(); i++) {
                        CyleTiaData.SuiteInfoBean info = suiteInfos.get(i);
                        if (info.selected) {
                            selectedSuite = info;
                            selectedSuite.isSelected = true;
                        } else {
                            info.isSelected = false;
                        }
                    }
                }

                if (null == selectedSuite) {
                    selectedSuite = suiteInfos.get(0);
                    selectedSuite.isSelected = true;
                }
                suiteAdapter.notifyDataSetChanged();

                if (null != selectedSuite) {
                    if (null != titleView) {
                        titleView.setText(selectedSuite.title);
                    }
                    if (null != unlockTextView) {
                        String text = selectedSuite.unlockVideoText;
                        CyleTiaData.RichTextRange textRange = selectedSuite.textRange;
                        // Colors are applied only when the range fits inside the text. For a
                        // 10-character text with location 2 and length 3, characters 0–1 get the
                        // first color, 2–4 get the highlight color, and 5–9 get the first color
                        // again. Otherwise the plain text is shown.
                        if (!AppUtils.isNullOrEmpty(text)&& null!=textRange&& text.length()>textRange.location && text.length()>= textRange.length && text.length()>= textRange.location + textRange.length) {
                            Spannable spannableString = new SpannableString(text);
                            spannableString.setSpan(new ForegroundColorSpan(Integer.MIN_VALUE),0,textRange.location, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(0x80FF8000), textRange.location, textRange.location + textRange.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Integer.MIN_VALUE), textRange.location + textRange.length, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            unlockTextView.setText(spannableString);
                        } else {
                            unlockTextView.setText(text);
                        }
                    }
                    if (null != payButton) {
                        payButton.setText("确认协议并支付" + SuiteAdapter.formatPrice(selectedSuite));
                    }
                    // Paints the button with the package's start and end colors as a gradient with
                    // 21 dp corners, then sets the package's text color.
                    DrawableUtil.setGradientDp(payButton, selectedSuite.styleBean.startBtnColor, selectedSuite.styleBean.endBtnColor, 21, 21, 21, 21);
                    payButton.setTextColor(selectedSuite.styleBean.btnColor);

                    // Runs after selectedSuite is set, because the badge text depends on the new
                    // package.
                    updateCornerText();

                    if (null != selectedSuite.headResourceBean && !AppUtils.isNullOrEmpty(selectedSuite.headResourceBean.title)) {
                        headLayout.setVisibility(View.VISIBLE);
                        headImageView.setTag(selectedSuite.headResourceBean.image);
                        ImageLoader.resetView(headImageView);
                        headTitleView.setText(selectedSuite.headResourceBean.title);
                    } else {
                        headLayout.setVisibility(View.GONE);
                    }

                    // The fields are reset to empty strings when the package has no activity, so
                    // values from the previously chosen package do not carry over.
                    if (null != selectedSuite.activityInfoBean) {
                        payParams.activityId = selectedSuite.activityInfoBean.activityId;
                        payParams.activityType = selectedSuite.activityInfoBean.activityType;
                    } else {
                        payParams.activityId = "";
                        payParams.activityType = "";
                    }

                    if (null != callback) {
                        callback.onSuiteSelected(payParams);
                    }

                    // Only user taps are reported, with the tapped position; selections made
                    // during bindData pass false.
                    if (needReport && null != payParams) {
                        boolean single = suiteAdapter.isSingleItemMode();
                        EpisodePurchaseTracker.reportEpisodeNumberPriceClick(single, selectIndex,
                                payParams.source, payParams.rpage, payParams.block,
                                payParams.rseat, payParams.fc, payParams.fv,
                                payParams.bizType, payParams.albumQipuId, payParams.videoQipuId,
                                payParams.activityId, payParams.activityType);
                    }
                }
            }
        }
    }

    // 选中某种支付方式
    private void selectPayType(int selectIndex) {
        // Works on programData's list, the same list that bindData gave to the adapter. With a
        // single pay type, payType is taken from it and the list is not marked or refreshed. An
        // index of 0 or more marks that item and clears the rest; an index past the end clears
        // every mark and leaves payType as it was. An index of -1 uses the last marked item, or
        // marks the first one.
        if (null != payTypeAdapter) {
            List<CyleTiaData.PayTypeInfoBean> payTypeInfoBeans = programData.data.payTypeInfoBeans;
            if (null != payTypeInfoBeans && !payTypeInfoBeans.isEmpty()) {
                if (programData.data.payTypeInfoBeans.size() == 1) {
                    payType = programData.data.payTypeInfoBeans.get(0).payType;
                    return;
                } else {
                    if (selectIndex >= 0) {
                        for (int i = 0; i < programData.data.payTypeInfoBeans.size(); i++) {
                            CyleTiaData.PayTypeInfoBean info = programData.data.payTypeInfoBeans.get(i);
                            if (i == selectIndex) {
                                info.isSelect = true;
                                payType = info.payType;
                            } else {
                                info.isSelect = false;
                            }
                        }
                    } else {
                        boolean hasSelect = false;
                        for (int i = 0; i < programData.data.payTypeInfoBeans.size(); i++) {
                            if (programData.data.payTypeInfoBeans.get(i).isSelect) {
                                hasSelect = true;
                                payType = programData.data.payTypeInfoBeans.get(i).payType;
                            }
                        }
                        // payType follows the marked type, or the first type when none is marked.
                        if (!hasSelect && programData.data.payTypeInfoBeans.size() > 0) {
                            programData.data.payTypeInfoBeans.get(0).isSelect = true; // 默认第一个
                            payType = programData.data.payTypeInfoBeans.get(0).payType;
                        }
                    }
                }
                payTypeAdapter.setPayTypes(programData.data.payTypeInfoBeans);
                payTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The call is ignored unless both arguments are non-null.
     */
    public void setData(CyleTiaData programData, CashierPayParams params) {
        if (null != programData && null != params) {
            this.programData = programData;
            this.payParams = params;
            // An album id in the program data replaces the one passed in the params.
            if (null != programData.data.microSeriesInfo) {
                String albumQipuId = programData.data.microSeriesInfo.albumQipuId;
                if (!AppUtils.isNullOrEmpty(albumQipuId) && null != payParams) {
                    payParams.albumQipuId = String.valueOf(albumQipuId);
                }
            }
            bindData(programData.data);
            if (autoShow) {
                showPanel();
                requestRetainPeriod(); // 获取挽留信息
            }
        }
    }

    // 通知关闭
    public void notifyClose() {
        if (null != callback) {
            callback.onClose();
        }
    }

    // 取消倒计时
    public void cancelCountDown() {
        // The corner badge is refreshed only when a timer was actually running, so it falls back
        // to its static state.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
            updateCornerText();
        }
    }

    // 点击关闭按钮
    public void onCloseClick() {
        // 上报关闭点击
        if (null != suiteAdapter && null != payParams) {
            boolean single = suiteAdapter.isSingleItemMode();
            EpisodePurchaseTracker.reportCloseClick(single, payParams.source,
                    payParams.rpage, payParams.block, payParams.rseat, payParams.fc, payParams.fv,
                    payParams.bizType, payParams.albumQipuId, payParams.videoQipuId);
        }

        // The timer is stopped before the retain dialog so ticks do not keep updating the hidden
        // panel.
        cancelCountDown();

        // 挽留处理完成后通知关闭
        RetainDialogHelper.showRetain(context, retainPeriod, new ActionCallback() {
            @Override
            public void onAction(Object o) {
                notifyClose();
            }
        });
    }

    // 获取挽留信息
    public void requestRetainPeriod() {
        MicroSeriesRequests.buildRetainPeriodRequest().setCallback(new ResponseListener<ShortRetainPeriod>() {
            @Override
            public void onResponse(ShortRetainPeriod response) {
                // Stored for the next close; a failed request leaves the previous value in place.
                retainPeriod = response;
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PannelCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuiteSelected fires after every package selection, onPayParamsReady on a logged-in pay
     * tap, onCountDownFinish when the timer ends, and onClose after the retain dialog finishes.
     */
    public interface PannelCallback {
        void onClose();

        void onSuiteSelected(CashierPayParams payParams);

        void onPayParamsReady(CashierPayParams payParams);

        void onCountDownFinish();
    }
}
