/*
 * Shows a centered, dimmed modal that lists the accounts in a MultiAccountResult and lets the user
 * switch to one, cancel, or turn the tip off. setData must run before the dialog starts, because
 * onStart binds the views and builds the rows from the presenter, result and activity it stores.
 * Each account becomes a divider plus a clickable row tagged with that account, and a row click
 * hands the account's token to the presenter behind a loading bar. Cancel, "no longer remind" and
 * the back key all go through closeDialog, which dismisses and then notifies the listener set by
 * setOnCanclClickListener. onDismiss hides the loading bar however the dialog closes.
 */
package org.velreren.android.video.ui.account.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.android.video.ui.account.view.PView;

public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {

    private View mDialogView;
    private IMultiAccountContract.IPresenter mPresenter;
    private MultiAccountResult mMultiAccountResult;
    private AccountBaseActivity mActivity;

    private TextView tv_multi_account_tip;
    private TextView tv_cancel;
    private TextView tv_no_longer_remind;
    private PLinearLayout pl_multi_account;

    private boolean mIsFillData = false;
    private View.OnClickListener mOnClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.psdk_multi_account, container);
        // The window styling is applied here in onCreateView, before the fragment sets this view
        // as the dialog's content, which is when the window still accepts requestFeature; the
        // transparent background lets the layout draw its own shape, and a 0.3 dim darkens the
        // screen behind.
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getAttributes().dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Outside touches do nothing, so the user can only leave through the buttons, a row or the
        // back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is routed through closeDialog so the cancel listener is told, and returning
                // true consumes the key so the default cancel does not also run; any other key
                // falls through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        return mDialogView;
    }

    @Override
    public void onStart() {
        // Views are looked up and filled on every start, but fillItem's flag makes sure rows are
        // only added the first time.
        PassportPingback.show(getRpage());
        initView();
        fillItem();
        super.onStart();
    }

    private void initView() {
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_no_longer_remind = (TextView) mDialogView.findViewById(R.id.tv_no_longer_remind);
        tv_multi_account_tip = (TextView) mDialogView.findViewById(R.id.tv_multi_account_tip);
        pl_multi_account = (PLinearLayout) mDialogView.findViewById(R.id.pl_multi_account);

        tv_cancel.setOnClickListener(this);
        tv_no_longer_remind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the account rows are PRelativeLayout views wired to this listener, and each carries
        // its MultiAccount as its tag; the loading bar shown here is cleared in onDismiss.
        if (v != null && v instanceof PRelativeLayout) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            MultiAccountResult.MultiAccount multiAccount = (MultiAccountResult.MultiAccount) v.getTag();
            // The chosen account is recorded in the login flow before the presenter switches,
            // using that account's token.
            LoginFlow.get().setMultiAccount(multiAccount);
            mPresenter.switchAccount(multiAccount.token);
        } else if(v != null){
            int id = v.getId();
            // The dialog closes first in both cases; "no longer remind" then also asks the
            // presenter to stop showing the tip, and each button logs its own click event.
            if (id == R.id.tv_cancel ||
                    id == R.id.tv_no_longer_remind) {
                closeDialog();
                if (id == R.id.tv_no_longer_remind) {
                    mPresenter.disableTip();
                    PassportPingback.click("Multi_account_noremind", getRpage());
                } else {
                    PassportPingback.click("Multi_account_cancel", getRpage());
                }
            }
        }
    }

    /**
     * The listener always receives a null view, so it cannot tell which control closed the dialog.
     */
    final void closeDialog() {
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(null);
        }
    }

    /**
     * Must be called before the dialog starts: fillItem reads the result, and row clicks use the
     * presenter and activity.
     */
    public void setData(IMultiAccountContract.IPresenter presenter, MultiAccountResult multiAccountResult, AccountBaseActivity activity) {
        this.mPresenter = presenter;
        this.mMultiAccountResult = multiAccountResult;
        this.mActivity = activity;
    }

    /**
     * Runs once per dialog instance. With two accounts, pl_multi_account gets four children in
     * order: divider, row, divider, row. A null or empty list leaves only the tip text set.
     */
    private void fillItem() {
        if (mIsFillData) return;
        mIsFillData = true;
        tv_multi_account_tip.setText(mMultiAccountResult.msg);
        if (mMultiAccountResult.multiAccounts == null || mMultiAccountResult.multiAccounts.isEmpty()) return;
        for (MultiAccountResult.MultiAccount item : mMultiAccountResult.multiAccounts) {
            PView pview = new PView(getActivity());
            // The divider's height of 1 is in pixels, not dp.
            pview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            pview.setBackgroundResource(R.color.psdk_divide_line_color);
            PRelativeLayout pRelativeLayout = new PRelativeLayout(getActivity());
            // Rows are 45dp tall with 36dp side margins, converted to pixels through dip2px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PsdkUtils.dip2px(45));
            linearParams.leftMargin = PsdkUtils.dip2px(36);
            linearParams.rightMargin = PsdkUtils.dip2px(36);
            pRelativeLayout.setLayoutParams(linearParams);
            pRelativeLayout.setOnClickListener(this);
            pRelativeLayout.setTag(item);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);


            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(relativeParams);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setTextColor(Color.parseColor("#0bbe06"));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The mark drawable sits to the right of the name, which is cut off with an ellipsis
            // if it runs past one line.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
            textView.setCompoundDrawablePadding(2);
            pRelativeLayout.addView(textView);
            pl_multi_account.addView(pview);
            pl_multi_account.addView(pRelativeLayout);
        }
    }

    public void setOnCanclClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // mActivity is null only if setData was never called, so the loading bar is hidden only
        // when there is an activity to ask.
        if (mActivity != null) {
            mActivity.dismissLoadingBar();
        }
    }

    private String getRpage() {
        return "Multi_account_page";
    }
}
