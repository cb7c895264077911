/*
 * Shows an account settings page with a title, the current balance, and entries for account info,
 * balance details, logging off and a web page. The balance comes from a signed HTTP query, fired
 * at setup when logged in and again on each login-state change through a listener registered under
 * a per-instance key. A sticky EventBus message of one type can also overwrite the balance text.
 * The login listener lives from initPage to onDestroy, and the EventBus subscription lives from
 * onStart to onStop. Entries that need an account start a login instead when no one is logged in.
 */
package com.velreren.video.child.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.activity.QidouAccountDetailedActivity;
import com.velreren.video.child.api.ApiConfig;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.LoginStateManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.user.fragment.AccountInfoFragment;
import com.velreren.video.child.utils.AccountLoginUtils;
import app.ui.ClickThrottle;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ResourceStringUtils;
import com.velreren.video.child.utils.StringUtils;

import lib.base.request.sign.UrlSigner;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAccountFragment extends BaseFragment {
    /**
     * Combined with hashCode() to form the login-listener key. Adding and removing the listener
     * use the same expression, so both must stay in step.
     */
    private final String TAG = SettingAccountFragment.class.getSimpleName();

    /**
     * Filled by the view binding class, which also routes taps on this view to onClick.
     */
    @BindView
    TextView mAccountBalance;
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    /**
     * Gets a fragment from the manager's j0 with the tag "AccountInfoFragment" and creates one
     * when that returns null. A transaction runs only when the fragment is not yet added, so
     * repeat taps don't queue a second one. It carries slide animations, container id 16908290 and
     * a back-stack entry named after this class.
     */
    private void openAccountInfo() {
        Fragment create = getFragmentManager().j0("AccountInfoFragment");
        if (create == null) {
            create = new AccountInfoFragment();
        }
        if (!create.isAdded()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().m();
            fragmentTransaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
            fragmentTransaction.c(16908290, create, "AccountInfoFragment");
            fragmentTransaction.addToBackStack(getClass().getSimpleName());
            fragmentTransaction.j();
        }
    }

    /**
     * Follows the same pattern as openAccountInfo, for the log-off page under the tag
     * "SettingLogOffFragment".
     */
    private void openLogOff() {
        Fragment create = getFragmentManager().j0("SettingLogOffFragment");
        if (create == null) {
            create = new SettingLogOffFragment();
        }
        if (!create.isAdded()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().m();
            fragmentTransaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
            fragmentTransaction.c(16908290, create, "SettingLogOffFragment");
            fragmentTransaction.addToBackStack(getClass().getSimpleName());
            fragmentTransaction.j();
        }
    }

    /**
     * Appends the path, platform_code and testMode=0 to the base URL. UrlSigner.sign runs on the
     * buffer after every parameter is added and before the buffer becomes the request URL.
     */
    private void loadAccountBalance() {
        HttpRequest httpRequest = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.getBaseUrl());
        stringBuffer.append("views_bus/3.0/cartoon/account_query");
        stringBuffer.append("?platform_code=account_qd");
        stringBuffer.append("&testMode=");
        stringBuffer.append("0");
        UrlSigner.sign(stringBuffer);
        httpRequest.setUrl(stringBuffer.toString());
        HttpManager.getInstance().send(getRequestTag(), httpRequest, new HttpCallback() {

            @Override
            public void onSuccess(int i11, Object result) {
                // Parses the response as JSON and takes "rest", which optString turns into "" when
                // absent. That value is formatted with StringUtils.formatAmount and placed into
                // the resource string. A malformed body, a null result or a null view is caught
                // and only logged, which leaves the old text in place.
                try {
                    SettingAccountFragment.this.mAccountBalance.setText(ResourceStringUtils
                            .getString(2131886216, StringUtils
                                    .formatAmount(new JSONObject((String) result).optString("rest"))));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the displayed balance unchanged.
            @Override
            public void onFail(int i, Object result) {
            }
        });
    }

    /**
     * The login listener is registered before the first load, so a later login refreshes the
     * balance even when no one is logged in now.
     */
    private void initPage() {
        this.top_bar_title.setText(2131888581);
        setRpage("dhw_account");
        registerLoginListener();
        if (PassportUtils.isLogin()) {
            loadAccountBalance();
        }
    }

    /**
     * Sends a position-1 pingback, then opens the URL through AccountLoginUtils with the app
     * context, the second argument as given, and an extra "cross"="1" entry.
     */
    private void openWebPage(String str, String str2) {
        BabelStatics createPingback = PingbackSender.createPingback(getPingbackStatics(), "dhw_pc_we");
        createPingback.setPosition(1);
        PingbackSender.send(createPingback);
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("cross", "1");
        AccountLoginUtils.openWebPage(AppContext.getContext(), str, str2, linkedHashMap);
    }

    /**
     * Each login-state callback reloads the balance. On logout the text is cleared first, so the
     * previous account's balance is not left showing while the reload runs.
     */
    private void registerLoginListener() {
        LoginStateManager.getInstance().addListener(this.TAG + hashCode(), new LoginListener() {

            @Override
            public void login() {
                SettingAccountFragment.this.loadAccountBalance();
            }

            @Override
            public void logout() {
                SettingAccountFragment.this.mAccountBalance.setText("");
                SettingAccountFragment.this.loadAccountBalance();
            }

            @Override
            public void onLoginUserInfoChanged() {
                SettingAccountFragment.this.loadAccountBalance();
            }
        });
    }

    /**
     * Because the subscription is sticky, a message posted before onStart is still delivered when
     * this fragment registers. Delivery on the main thread lets the handler set the view directly.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)

    public void handleEventMessage(EventMessage<String> eventMessage) {
        // Handles only type 4133. The null check covers delivery after the view field has been
        // cleared.
        if (eventMessage.getType() == 4133 && this.mAccountBalance != null) {
            this.mAccountBalance.setText(ResourceStringUtils.getString(2131886216, eventMessage.getData()));
        }
    }


    /**
     * Dispatches by view id. Two of the cases ignore a tap that comes within 1000 ms of the
     * previous one, using ClickThrottle.isFastClick.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131363921:
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                // When logged in, it sends a pingback and opens the log-off page. When logged out,
                // it starts a login whose pingback carries the same block plus "dhw_login".
                if (PassportUtils.isLogin()) {
                    BabelStatics createPingback = PingbackSender.createPingback(getPingbackStatics(), "dhw_set_logout");
                    createPingback.setPosition(1);
                    PingbackSender.send(createPingback);
                    openLogOff();
                    break;
                }
                PassportUtils.login(getContext(), PingbackSender
                        .createPingbackWithLogin(getPingbackStatics(), "dhw_set_logout", "dhw_login"));
                break;
            case 2131363922:
            // Two ids share the balance entry. The balance text currently shown is passed as the
            // "account" extra, so it may still be empty if the query has not yet returned.
            case 2131365764: {
                BabelStatics createPingback2 = PingbackSender.createPingback(getPingbackStatics(), "dhw_personal_balance");
                createPingback2.setPosition(1);
                PingbackSender.send(createPingback2);
                if (PassportUtils.isLogin()) {
                    Intent intent = new Intent(getActivity(), QidouAccountDetailedActivity.class);
                    intent.putExtra("account", mAccountBalance.getText());
                    getActivity().startActivity(intent);
                    break;
                }
                PassportUtils.login(getContext(), PingbackSender
                        .createPingbackWithLogin(getPingbackStatics(), "dhw_personal_balance", "dhw_login"));
                break;
            }
            // Opens the web page with an empty second argument, with no login check.
            case 2131365763: {
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                BabelStatics createPingback3 = PingbackSender.createPingback(getPingbackStatics(), "dhw_set_unfreeze");
                createPingback3.setPosition(1);
                PingbackSender.send(createPingback3);
                openWebPage("https://m.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1", "");
                break;
            }
            // Account info needs a login; otherwise a login is started with a matching pingback.
            case 2131365767: {
                BabelStatics createPingback4 = PingbackSender.createPingback(getPingbackStatics(), "dhw_set_acc");
                createPingback4.setPosition(1);
                PingbackSender.send(createPingback4);
                if (PassportUtils.isLogin()) {
                    openAccountInfo();
                    break;
                }
                PassportUtils.login(getContext(), PingbackSender
                        .createPingbackWithLogin(getPingbackStatics(), "dhw_set_acc", "dhw_login"));
                break;
            }
            case 2131366274:
                onBackClick(view);
                break;
            default:
                break;
        }
    }


    /**
     * Removes the login listener under the same key it was added with. The key includes
     * hashCode(), so each fragment instance has its own entry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this.TAG + hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    /**
     * Sticky EventMessage events are removed before unregistering, so the next onStart does not
     * replay an old balance.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.removeStickyEvent(EventMessage.class);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initPage();
    }

    @Override
    protected int getLayoutId() {
        return 2131558990;
    }
}
