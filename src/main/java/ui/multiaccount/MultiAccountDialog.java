/*
 * Shows a centered, dimmed dialog that lists the accounts in a MultiAccountResult and lets the
 * user switch to one, cancel, or stop the reminder. The caller must call setData before the dialog
 * starts, because onStart builds the rows from loginModel and clicks use switchCallback. onAttach
 * keeps the host PBActivity, onCreateView inflates the layout and configures the window, and
 * onStart finds the views and fills the list once. onClick sends row taps to switchAccount with
 * that row's token, and button taps to dismissal plus a pingback. The cancel, no-remind and
 * back-key paths all go through dismissDialog, so the dismiss listener fires for each of them.
 */
package ui.multiaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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

import androidx.fragment.app.DialogFragment;

import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountResult;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PLL;
import psdk.view.PLV;
import psdk.view.PRL;

import theme.ThemeConfig;
import theme.ThemeManager;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import com.iqiyi.passportsdk.login.LoginManager;

/**
 * 免密账号机制下的多账号登录
 * 弹出选择账号列表的对话框
 */
public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only when the attached context is a PBActivity, otherwise it stays null;
     * populateAccounts and row clicks dereference it, so the host must be a PBActivity.
     */
    private PBActivity activity;
    private View rootView;
    /**
     * onStart runs again every time the dialog becomes visible; this flag makes populateAccounts
     * add rows only on the first run, otherwise each restart would append a duplicate set of rows.
     */
    private boolean initialized = false;
    //对话框关闭时的回调
    private View.OnClickListener dismissListener;
    private TextView multiAccountTip;
    private PLL accountList;
    /**
     * Receives the row-click switch request and the no-remind request; set by setData and needed
     * before any click.
     */
    private MultiAccountActions switchCallback;
    /**
     * Source of the tip text and the account rows; it must be set before onStart, because
     * populateAccounts reads its message without a null check.
     */
    private MultiAccountResult loginModel;

    /**
     * Called on every onStart; only the tip and list container are kept in fields, while both
     * buttons just get this dialog as listener and onClick tells them apart by view id.
     */
    private void initViews() {
        TextView btnClose = rootView.findViewById(R.id.tv_cancel);
        TextView btnNoMoreRemind = rootView.findViewById(R.id.tv_no_longer_remind);
        multiAccountTip = rootView.findViewById(R.id.tv_multi_account_tip);
        accountList = rootView.findViewById(R.id.pl_multi_account);
        btnClose.setOnClickListener(this);
        btnNoMoreRemind.setOnClickListener(this);
    }

    /**
     * Constant page name used by every pingback this dialog sends.
     */
    private String getRpage() {
        return "Multi_account_page";
    }

    /**
     * Dismisses first and then notifies the listener, passing null as the view, so the listener
     * must not rely on its argument.
     */
    private void dismissDialog() {
        this.dismiss();
        if (dismissListener != null) {
            dismissListener.onClick(null);
        }
    }

    private void populateAccounts() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The tip is always set, but rows are added only when the account list is non-null and
        // non-empty; otherwise the list container stays empty.
        multiAccountTip.setText(loginModel.message);
        List<MultiAccountResult.AccountItem> accounts = loginModel.accounts;
        if (accounts != null && !accounts.isEmpty()) {
            // Dimensions are converted from dp to pixels once, before the loop: a 10 dp drawable
            // gap, 16 dp side margins and 45 dp row height.
            int compoundDrawablePadding = PBUtils.dipToPx(10.0f);
            int margin = PBUtils.dipToPx(16.0f);
            int height = PBUtils.dipToPx(45.0f);
            ThemeConfig themeConfig = ThemeManager.getInstance().getConfig();
            for (MultiAccountResult.AccountItem item : loginModel.accounts) {
                PLV plv = new PLV(activity);
                // Each account gets a 1-pixel-high PLV before its row, so two accounts give the
                // container four children: PLV, row, PLV, row.
                plv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

                // 点击view创建
                PRL itemView = new PRL(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                itemView.setLayoutParams(layoutParams);
                // onClick recognises rows by their PRL type and reads the AccountItem back from
                // the tag set on the next line.
                itemView.setOnClickListener(this);
                itemView.setTag(item);
                // name view创建
                RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                nameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView textView = new TextView(activity);
                textView.setLayoutParams(nameLayoutParams);
                textView.setText(item.name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                textView.setTextColor(PBUtils.parseColor(themeConfig.textColor));
                textView.setSingleLine();
                // Middle ellipsizing keeps both the start and the end of a long name visible on a
                // single line.
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // Puts the account mark drawable at the right end of the name, with the 10 dp
                // padding between them.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
                textView.setCompoundDrawablePadding(compoundDrawablePadding);
                itemView.addView(textView);
                accountList.addView(plv);
                accountList.addView(itemView);
            }
        }
    }

    /**
     * Must be called before the dialog is shown; both values are used from onStart and onClick.
     */
    public void setData(MultiAccountActions listener, MultiAccountResult result) {
        this.switchCallback = listener;
        loginModel = result;
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PBActivity) {
            this.activity = (PBActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // A row tap shows the loading bar and records the chosen account before calling
        // switchAccount, so code that later handles the switch result can read it through
        // getCurrentAccount. The dialog stays open; the loading bar is hidden again in onDismiss.
        if (v instanceof PRL) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            MultiAccountResult.AccountItem item = (MultiAccountResult.AccountItem) v.getTag();
            //记录回调点击的对象
            LoginManager.getInstance().setCurrentAccount(item);
            switchCallback.switchAccount(item.token);
            return;
        }

        if (v != null) {
            int id = v.getId();
            // Both buttons dismiss the dialog. No-remind also calls dismissMultiAccount and sends
            // its own pingback, then returns, so the cancel pingback is sent only for the cancel
            // button.
            if (id == R.id.tv_cancel || id == R.id.tv_no_longer_remind) {
                dismissDialog();
                if (id == R.id.tv_no_longer_remind) {
                    switchCallback.dismissMultiAccount();
                    PingbackSender.sendPingbackSimple("Multi_account_noremind", "Passport", getRpage());
                    return;
                }
                PingbackSender.sendPingbackSimple("Multi_account_cancel", "Passport", getRpage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_multi_account, container);
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Requesting the no-title feature has to happen before the dialog's content is set,
            // which is why the window is configured here in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own background show, while the 0.3
            // dim darkens whatever is behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Outside touches are ignored; the back key is consumed by returning true, so the dialog's
        // default cancel does not run and dismissDialog handles it instead.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for any dismissal, so the loading bar shown by a row tap never outlives the dialog.
        if (activity != null) {
            activity.dismissLoadingBar();
        }
    }

    @Override
    public void onStart() {
        // A page pingback is sent on every start. Views are prepared before super.onStart, so the
        // rows already exist when the dialog is shown.
        PingbackSender.sendPingbackNoExtra(getRpage());
        initViews();
        populateAccounts();
        super.onStart();
    }
}
