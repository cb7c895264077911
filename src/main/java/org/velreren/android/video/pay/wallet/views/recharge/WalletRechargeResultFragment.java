/*
 * Shows the outcome of a recharge: the account name and the amount from the "fee" argument, as
 * rows added to the activity's result container. onResume sets the title, makes the header and the
 * done button close the activity, and rebuilds the rows each time. isFullScreen returns true, so
 * WalletPayBaseActivity's back handling calls resetState, which here finishes the activity instead
 * of popping the fragment.
 */
package org.velreren.android.video.pay.wallet.views.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import com.velreren.video.child.R;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class WalletRechargeResultFragment extends WalletRechargeBaseFragment {
    private final String payTag = "Pay";
    private String feeText = "";
    private RelativeLayout footerLayout = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.wallet_recharge_result, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
		setActivityTitle(getActivity(), getString(R.string.recharge_result_title));

        View headerView = getHeaderView(getActivity());
        if(headerView != null){
        	headerView.setOnClickListener(new ResultBackClickListener(this));
        }
        // The footer is hidden here and shown again inside showToastError, so it ends up visible
        // after each resume.
        setFooterVisible(false);
        showToastError();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	private void setFooterVisible(boolean visible) {
		footerLayout = (RelativeLayout) this.getActivity().findViewById(R.id.result_footer);
		if (visible) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.INVISIBLE);
		}
	}

    private void showToastError(){
    	// Expects the arguments gotoResult sets. A missing "fee" key gives null, which prints as
    	// "null" in front of the currency unit.
    	String fee = this.getArguments().getString("fee");
        setFooterVisible(true);
    	LinearLayout infoLayout = (LinearLayout) this.getActivity().findViewById(R.id.result_info_container);
        // Cleared first so that repeated resumes do not stack duplicate rows.
        infoLayout.removeAllViews();
        String nickname = null;

        boolean isLogin;
        UserInfo userinfo = null;
        ICommunication service = ModuleManager.getInstance().getPassportModule();
        isLogin=(Boolean)service.getDataFromModule(PassportExBean.obtain(100));
        // Uses the login response's uname first, then the user account. When logged out, or when
        // both are empty, nickname stays null and the row shows empty text.
        if (isLogin) {
            userinfo = (UserInfo) service.getDataFromModule(PassportExBean.obtain(101));
            if(userinfo.getLoginResponse() != null && (false == TextUtils.isEmpty(userinfo.getLoginResponse().uname))){
                nickname = userinfo.getLoginResponse().uname;
            }else if(false == TextUtils.isEmpty(userinfo.getUserAccount())){
                nickname=userinfo.getUserAccount();
            }
        }
        // 往展示充值结果的页面添加充值用户的用户名、充值的金额
        addInfoRow(infoLayout, getActivity().getString(R.string.account_label), nickname, true, 0);
        // Only the account row draws a bottom line, and a maxWidth of 0 means neither row is
        // ellipsized.
        addInfoRow(infoLayout, getActivity().getString(R.string.amount_label), fee + getString(R.string.currency_unit), false, 0);

        TextView footerText = (TextView) this.getActivity().findViewById(R.id.result_done);
        footerText.setOnClickListener(new ResultDoneClickListener(this));
    }
    
    /**
     * Finishes the whole host activity, not just this fragment, so the wallet back stack goes with
     * it.
     */
    final void closeActivity2() {
        getActivity().finish();
    }
    
    @Override
	public boolean isFullScreen() {
		return true;
	}

    /**
     * Inflates one wallet_info_row with no parent and appends it to parentLayout. A positive
     * maxWidth cuts the content with a trailing ellipsis to fit that width, measured with the
     * content view's paint.
     */
    private void addInfoRow(LinearLayout parentLayout, String title, CharSequence content, boolean bottomLineVisible, float maxWidth) {
	    RelativeLayout infoLayout = (RelativeLayout) ViewInflater.inflateView(
                getActivity(), R.layout.wallet_info_row, null);

	    TextView titleText = (TextView)infoLayout.findViewById(R.id.row_title);
	    titleText.setText(title);
	    
	    TextView contentText = (TextView)infoLayout.findViewById(R.id.row_content);
	    if (maxWidth > 0) {
	        contentText.setText(TextUtils.ellipsize(content, contentText.getPaint(), maxWidth, TextUtils.TruncateAt.END));
	    } else {
	        contentText.setText(content);
	    }

	    if (!bottomLineVisible) {
	        infoLayout.findViewById(R.id.row_bottom_line).setVisibility(View.INVISIBLE);
	    }else{
	    	infoLayout.findViewById(R.id.row_bottom_line).setVisibility(View.VISIBLE);
	    }

	    parentLayout.addView(infoLayout);
	}
    
    /**
     * Called by the base activity's back handling because isFullScreen is true, so pressing back
     * on the result page leaves the recharge flow entirely.
     */
    @Override
	public void resetState() {
		super.resetState();
        closeActivity2();
	}
}
