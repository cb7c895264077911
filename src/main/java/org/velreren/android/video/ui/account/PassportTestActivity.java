/*
 * A debug screen for passport account actions. It shows a grid of labeled actions and a button
 * whose label and click action follow the login state. On create it builds the views, starts a
 * UserTracker that redraws the button when the user changes, and draws the current state. It then
 * refreshes the user info and, only if that succeeds, renews the auth cookie; a failure at either
 * step opens the re-login guide. Each bind action shows one shared loading dialog, and both of its
 * callbacks dismiss it.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.login2.LoginManager;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import com.iqiyi.passportsdk.model.UserInfo;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.psdk.base.config.PsdkConfig;
import com.iqiyi.psdk.base.utils.SdkInitializer;
import com.iqiyi.psdk.base.utils.ViewUtils;
import com.iqiyi.psdk.resources.R;
import app.monitor.PageTraceHooks;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import passport.util.PBUtils;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class PassportTestActivity extends Activity {
    /**
     * Created in onCreate and stopped in onDestroy, so it reports user changes only while the
     * activity exists.
     */
    private UserTracker userTracker;
    private Button bt_login;
    private GridView gv_main;
    /**
     * Built lazily by showLoadingBar and set to null after a dismiss, so the next show builds a
     * new dialog.
     */
    private LoadingProgressDialog mLoadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.beforeCreate(this);
        super.onCreate(savedInstanceState);
        ViewUtils.prepareActivity(getActivity());
        setContentView(R.layout.psdk_activity_test_passport);
        // Must run before updateUI, which writes to bt_login; if the order were reversed, the
        // field would still be null.
        initView();
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo old, UserInfo latest) {
                updateUI(latest);
            }
        };
        // Draws the state at startup instead of waiting for a change callback.
        updateUI(PassportBridge.getCurrentUser());
        // Starts the refresh-then-renew chain; the activity stays usable while it runs.
        updateUserInfo();
        SdkInitializer.init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the callback so updateUI no longer touches the views of a destroyed activity.
        userTracker.stopTracking();
    }

    private void initView() {
        bt_login = (Button) findViewById(R.id.bt_login);
        gv_main = (GridView) findViewById(R.id.gv_main);
        // The index of each label is the position the click switch receives, so the order of this
        // array and the case numbers must change together.
        gv_main.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, new String[]{"换肤", "账号与安全页",
                "最近的passport接口log", "wiki", "退登", "绑定微信",
                "绑定QQ", "老年登录"}));
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 has no case, so tapping it does nothing. For example, position 5
                // ("绑定微信") calls bindQQOrWx(1) and position 6 ("绑定QQ") calls bindQQOrWx(2).
                switch (position) {
                    case 1: {
                        PassportHelper.toAccountActivity(getActivity(), -2, false, -1);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent();
                        // The activity is started by a class-name string, so a wrong name only
                        // fails at run time, when startActivity throws ActivityNotFoundException.
                        intent.setClassName(getPackageName(), "org.velreren.android.video.activitys.SearchLogActivity");
                        intent.putExtra("text", PassportTestActivity.class.getName());
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies a fixed text; the toast shows that same text after a prefix.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, "Demo demo"));
                        ToastUtils.show(getActivity(), "已复制:" + "Demo demo");
                        break;
                    }
                    case 4:
                        PassportBridge.logout(1);
                        break;
                    case 5:
                        bindQQOrWx(1);
                        break;
                    case 6:
                        bindQQOrWx(2);
                        break;
                    case 7:
                        ElderLogin();
                        break;
                }
            }
        });
    }

    /**
     * Decides state from PassportBridge.isLoggedIn(), not from the argument. The argument is only what
     * the info dialog shows. Each call replaces the previous click listener.
     */
    private void updateUI(final UserInfo currentUser) {
        if (PassportBridge.isLoggedIn()) {
            bt_login.setText("查看用户信息");
            bt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.show(getActivity(), currentUser.toString(), null, "");
                }
            });
        } else {
            bt_login.setText("未登录");
            bt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the account page with 1, where the grid's account action passes -2.
                    PassportHelper.toAccountActivity(getActivity(), 1, false, -1);
                }
            });
        }
    }

    private void updateUserInfo() {
        // onSuccess calls renewAuthcookie, so the cookie is renewed only after the user info
        // refreshes; onFailed sends the server's reason and code to the re-login guide.
        LoginManager.getInstance().refreshUserInfo(new SimpleCallback() {
            @Override
            public void onFailed(String code, String reason) {
                GuideReLoginActivity.show(getActivity(), reason, code, "", false);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onSuccess() {
                renewAuthcookie();
            }
        });
    }

    private void renewAuthcookie() {
        // Renews with the cookie value that PassportUtil currently holds, passing false as the
        // last flag.
        LoginManager.getInstance().renewAuthCookie(PassportUtil.getCookieQencry(), new SimpleCallback() {
            @Override
            public void onFailed(String code, String reason) {
                GuideReLoginActivity.show(getActivity(), reason, code, "", false);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onSuccess() {
            }
        }, false);
    }

    private void bindQQOrWx(int type) {
        // Shown before the request starts; both callbacks dismiss it, so the loading bar closes
        // whether the bind succeeds or fails.
        showLoadingBar("正在绑定", true);
        getPassportModule().bindThirdPartyInfo(getActivity(), type, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingBar();
                ToastUtils.show(getActivity(), "绑定成功");
            }

            @Override
            public void onFail(Object o) {
                dismissLoadingBar();
                ToastUtils.show(getActivity(), "绑定失败");
            }
        });
    }

    public void showLoadingBar(String msg, boolean cancelable) {
        // do not show anything if the activity is not available
        if (!isActivityAvailable()) {
            return;
        }
        if (mLoadingBar == null) {
            mLoadingBar = new LoadingProgressDialog(this);
        }

        // If the dialog is already showing, a repeat call returns here, so the dialog neither
        // stacks nor changes its text.
        if (mLoadingBar.isShowing()) {
            return;
        }

        // An empty message is replaced by the SDK's default loading string.
        if (PBUtils.isEmpty(msg)) {
            msg = getString(R.string.psdk_loading_wait);
        }

        // getWindow can return null, so the centering is guarded.
        if (mLoadingBar.getWindow() != null) {
            mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        }
        mLoadingBar.setMessage(msg);
        mLoadingBar.setCancelable(cancelable);
        // The cancelable flag only sets whether the back key closes the dialog; a touch outside it
        // never does.
        mLoadingBar.setCanceledOnTouchOutside(false);

        if (!PBUtils.isEmpty(msg)) {
            mLoadingBar.setMessageText(msg);
        }
        mLoadingBar.show();
    }

    private boolean isActivityAvailable() {
        return PBUtils.isActivityAlive(this);
    }

    public void dismissLoadingBar() {
        // do nothing if the activity is not available
        if (!isActivityAvailable()) {
            return;
        }

        // Once dismissed, the instance is dropped. A call while no dialog is showing leaves it
        // unchanged, and an early return for a dead activity leaves the dialog as it is.
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    private IPassportApiV2 getPassportModule() {
        // The module is looked up by the name "passport" on every call rather than being cached.
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    private void ElderLogin() {
        // Sets the config flag before opening LiteAccountActivity with mode 1.
        PsdkConfig.getInstance().setTalriTiaEnabled(true);
        LiteAccountActivity.show(getActivity(), 1);
    }

    /**
     * Lets the anonymous listeners and callbacks reach the activity, because inside them "this"
     * refers to the listener.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.afterPause(this);
    }

    @Override
    protected void onResume() {
        // The trace hooks wrap the lifecycle call: beforeResume runs before super.onResume and
        // afterResume runs after it.
        PageTraceHooks.beforeResume(this);
        super.onResume();
        PageTraceHooks.afterResume(this);
    }

}
