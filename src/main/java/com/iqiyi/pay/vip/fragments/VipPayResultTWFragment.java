/*
 * Shows a VIP payment success page built from the PayResultData passed in the fragment arguments,
 * plus a bind-phone notice for some binding types. Each resume sets the title, asks for the user's
 * phone binding type and, 500 ms later, builds the page. Both results come back through PRHandler,
 * which ignores them once the fragment or its activity is gone. The back arrow and the submit
 * button both call setTransferData with H5_RESULT_CODE_SUCCESS unless the host is a recharge
 * activity, and then finish it.
 */
package com.iqiyi.pay.vip.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PriceFormatter;
import com.iqiyi.pay.common.handler.PayBaseHandler;
import com.iqiyi.pay.vip.pingback.VipResultPingbackHelper;
import com.iqiyi.pay.vippayment.models.PayResultData;

import java.util.List;

import org.velreren.android.video.pay.R;

public class VipPayResultTWFragment extends VipBaseFragment {
    protected View mContentView; //ContentView
    protected PayResultData mPayResultData = null;
    /**
     * Stays "" until a String bind reply arrives. A null reply leaves the old value in place, so
     * initView skips the bind notice.
     */
    protected String mUserBindType = ""; // 绑定手机类型
    protected PRHandler mPRHandler = new PRHandler(this);

    protected class PRHandler extends PayBaseHandler<VipBaseFragment> {

        PRHandler(VipBaseFragment vipFragment) {
            super(vipFragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages are dropped once ref() yields null, the fragment is detached, or its
            // activity is gone or finishing, so late replies never touch views.
            VipBaseFragment theFragment = ref();
            if (theFragment == null
                    || (!theFragment.isAdded())
                    || theFragment.getActivity() == null
                    || theFragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                //获取用户绑定状态结束
                case 231:
                    // The instanceof check also rejects the null obj that the failure paths of
                    // getUserBindStatus send.
                    if (msg.obj instanceof String) {
                        // PRHandler is an inner class, so this writes the enclosing fragment's
                        // field rather than one read through theFragment. The initView call below
                        // likewise runs on the enclosing fragment.
                        mUserBindType = (String) msg.obj;
                    }
                    //关闭Loading圈
                    theFragment.dismissLoading();
                    break;
                //延时初始化界面
                case 232:
                    initView();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取参数
        Bundle bundle = getArguments();
        //读取支付结果数据
        if(bundle != null && bundle.containsKey("presult")) {
            // A missing "presult" key leaves mPayResultData null, and initView then closes the
            // activity instead of showing the page.
            mPayResultData = (PayResultData)bundle.getSerializable("presult");
        } else {
            mPayResultData = null;
        }
    }

    /**
     * initView reads mUserBindType, so the bind notice reflects only a bind reply handled before
     * the delayed message 232 runs. A value from an earlier resume also carries over.
     */
    @Override
    public void onResume() {
        super.onResume();

        //初始化标题
        initTitleBar();

        //获取绑定手机状态
        getUserBindStatus(mPRHandler, 231);
        //延时初始化界面
        mPRHandler.sendEmptyMessageDelayed(232, 500);
    }

    private void initTitleBar() {
        //设置标题
        setTopTitle(getString(R.string.pay_vip_deal_success));

        if(getActivity() == null)
            return;

        View backView = getActivity().findViewById(R.id.phoneTopBack);
        if(backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host to be an OtherPayActivity. A recharge activity
                    // gets no result, and the activity closes either way.
                    if (getActivity() != null && ! ((OtherPayActivity)getActivity()).isRechargeActivity())
                        setTransferData(H5_RESULT_CODE_SUCCESS, "");
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * The inflated root is kept in mContentView because initBindPhoneNumView looks up the bind
     * layout through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化
        mContentView = inflater.inflate(R.layout.p_vip_payresult_page_tw, container, false);
        return mContentView;
    }

    protected void initView() {
        if (mPayResultData != null) {
            VipResultPingbackHelper.showPage();
            //初始化内容
            showCurrentView(R.id.pageview, true);
            //支付项
            //设置view
            initPayItemsView();

            //绑定手机
            if (!BaseCoreUtil.isEmpty(mUserBindType)) {
                //绑定view
                initBindPhoneNumView();
            }
        } else {
            // With no payment data there is nothing to show, so the host activity is closed.
            getActivity().finish();
        }
    }

    /**
     * 初始化支付结果项View
     * 开通/续费
     * 用户名
     * 开通项
     * 开通时长
     * 到期/下期扣费时间
     */
    private void initPayItemsView() {
        LinearLayout llayout = (LinearLayout) getActivity().findViewById(R.id.page_linear_p1);
        // initView runs on every resume, so old rows are cleared first to avoid duplicates.
        llayout.removeAllViews();
        TextView textView = (TextView) getActivity().findViewById(R.id.tw_prompts);
        // An empty prompt hides its text view rather than leaving a blank line.
        if (!BaseCoreUtil.isEmpty(mPayResultData.prompts)) {
            textView.setText(mPayResultData.prompts);
        } else {
            textView.setVisibility(View.GONE);
        }
        //用户名
        String userName = UserInfoTools.getUserName();
        if (!BaseCoreUtil.isEmpty(userName)) {
            // The user name is cut with an ellipsis at a third of the screen width, e.g. 0.33
            // times 1080 px gives 356.4 px. The other rows pass 0 and are never cut.
            addPayItemsView(llayout, getActivity().getString(R.string.pay_vip_uname), userName, true, 0.33F * getResources().getDisplayMetrics().widthPixels);
        }

        //开通项
        addPayItemsView(llayout, getActivity().getString(R.string.pay_vip_pname), mPayResultData.name, true, .0F);
        //开通时长
        addPayItemsView(llayout, getActivity().getString(R.string.pay_vip_ptimes), mPayResultData.amount + getUnit(mPayResultData.unit), true, .0F);
        //赠品
        List<PayResultData.VipGift> vipGifts = mPayResultData.gifts;
        // Each gift adds one row after the duration row. The deadline row then ends the list, with
        // its divider hidden.
        if(vipGifts != null && !vipGifts.isEmpty()) {
            for(PayResultData.VipGift gift : vipGifts) {
                addPayItemsView(llayout, getActivity().getString(R.string.p_vip_prsult_gifts), gift.toDisplayString(getActivity()), true, .0F);
            }
        }
        //到期/下期扣费时间
        addPayItemsView(llayout, getActivity().getString(R.string.pay_vip_deadline), mPayResultData.deadline, false, .0F);

        // The submit button behaves like the back arrow: it passes the success result unless the
        // host is a recharge activity, then closes it.
        TextView btn = (TextView) getActivity().findViewById(R.id.p_vip_payresult_submit);
        btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(getActivity() != null && ! ((OtherPayActivity)getActivity()).isRechargeActivity())
                    setTransferData(H5_RESULT_CODE_SUCCESS, "");
                getActivity().finish();
            }
        });
    }


    /**
     * 获取用户绑定状态
     */
    protected void getUserBindStatus(final Handler wHandler, final int mgsType) {
        // Without an auth cookie the user counts as logged out, and null is posted at once so the
        // loading indicator still closes.
        if (!BaseCoreUtil.isEmpty(UserInfoTools.getUserAuthCookie())) { // 已登录
            try {
                // 获取绑定状态
                UserInfoTools.getUserBindType(new ValueChangeListener() {
                    @Override
                    public void onSuccess(String value) {
                        //获取绑定手机状态返回
                        if(wHandler != null) {
                            // Success, failure, a thrown exception and the logged-out branch each
                            // post mgsType, but only success carries a value.
                            sendHandlerMessage(wHandler, mgsType, value);
                        }
                    }

                    @Override
                    public void onFail(String errorCode) {
                        if(wHandler != null) {
                            sendHandlerMessage(wHandler, mgsType, null);
                        }
                    }

                    @Override
                    public void clear() {
                    }
                });
            } catch (Exception e) {
                sendHandlerMessage(wHandler, mgsType, null);
            }
        } else {
            sendHandlerMessage(wHandler, mgsType, null);
        }
    }

    /**
     * 发送Handler消息
     */
    final void sendHandlerMessage(final Handler wHandler, final int mgsType, final Object value) {
        if(wHandler != null) {
            // obtainMessage sets both what and obj, so the handler reads the bind value from
            // msg.obj.
            Message msg = wHandler.obtainMessage(mgsType, value);
            wHandler.sendMessage(msg);
        }
    }

    /**
     * 添加条目
     */
    protected void addPayItemsView(LinearLayout llayout, String title, CharSequence value, boolean topLine, float width) {
        // Each row is a freshly inflated item with no parent. addView attaches it at the end of
        // llayout, so rows keep call order.
        RelativeLayout rayout = (RelativeLayout)View.inflate(getActivity(), R.layout.p_vip_payresult_item_tw, null);
        //标题
        TextView textView = (TextView)rayout.findViewById(R.id.txt_p1);
        textView.setText(title);
        //文字
        textView = (TextView)rayout.findViewById(R.id.txt_p3);
        //超出宽度时省略
        if(width > 0) {
            // Shortens the value to fit width pixels, measured with the value view's paint, and
            // ends it with an ellipsis. A width of 0 or below keeps the full text.
            value = TextUtils.ellipsize(value, textView.getPaint(), width, TextUtils.TruncateAt.END);
        }
        textView.setText(value);
        //线
        rayout.findViewById(R.id.dv1).setVisibility(topLine ? View.VISIBLE : View.INVISIBLE);
        // The divider set just above is INVISIBLE when topLine is false, so it still takes up its
        // space in the row.
        llayout.addView(rayout);
    }

    /**
     * Shows the bind notice only for bind types "1" and "2". Any other value hides the whole
     * layout.
     */
    protected void initBindPhoneNumView() {
        LinearLayout binLayout = (LinearLayout)mContentView.findViewById(R.id.bindpnlayout);
        //图标显示标示
        boolean flag = "1".equals(mUserBindType) || "2".equals(mUserBindType);
        //显示绑定状态
        if(flag) {
            //显示view
            binLayout.setVisibility(View.VISIBLE);
            TextView view = (TextView)binLayout.findViewById(R.id.bindphonenum);
            String bindStr = getString(R.string.p_bindphone);
            SpannableStringBuilder builder = new SpannableStringBuilder(bindStr);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.p_color_464646));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.p_color_85c210));
            // The first color covers all but the last five characters and the second covers the
            // last five, e.g. a 12-character string gets 0 to 7 and 7 to 12. The string resource
            // must hold at least five characters, or the span indexes go negative.
            builder.setSpan(span1, 0, bindStr.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, bindStr.length() - 5, bindStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(builder);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        } else {
            binLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取单位字符串
     */
    protected  String getUnit(String unit) {
        // Delegates to PriceFormatter with the host activity to turn the unit code into display
        // text.
        return PriceFormatter.getUnit(getActivity(), unit);
    }
}
