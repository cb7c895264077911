/*
 * Runs the parent settings screen: initView, called from onViewCreated, binds the views, sizes the
 * content panel, registers login and user-control listeners, fetches the settings card page and
 * starts a silent login when signed out. Card data flows from loadCards into the left list adapter
 * and into firstItem, qrItem and qrDouyinItem, which later clicks read, so the baby report row
 * does nothing until a load has filled firstItem. One click handler sends a pingback per row and
 * then opens a web page, an activity or a settings sub-fragment stacked over android.R.id.content.
 * Listeners added in initView are removed in onDestroy with the same key, and EventBus
 * registration is bound to onStart and onStop.
 */
package com.velreren.video.child.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.action.CardActionHelper;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.data.DataCenter;
import com.velreren.video.child.fobbiden.ForbiddenActivity;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.LoginStateManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.setting.PrivacyMainActivity;
import com.velreren.video.child.setting.fragment.SettingAboutQbbFragment;
import com.velreren.video.child.setting.fragment.SettingTalvaDexFragment;
import com.velreren.video.child.setting.fragment.SettingFunctionControlFragment;
import com.velreren.video.child.setting.fragment.SettingModeControlFragment;
import com.velreren.video.child.setting.fragment.SettingShortVideoFragment;
import com.velreren.video.child.setting.fragment.SettingTimeControlFragment;
import com.velreren.video.child.api.ApiConfig;
import com.velreren.video.child.user.fragment.AccountInfoFragment;
import com.velreren.video.child.utils.AccountLoginUtils;
import com.velreren.video.child.utils.ActivityUtils;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.DisplayUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.GuideHelper;
import com.velreren.video.child.utils.IntentRouter;
import s00.ScreenUtils;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.core.debug.log.config.DebugSwitch;
import lib.core.net.params.UrlSigner;
import app.log5.ListUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.WxSubscribeSuccessDialog;
import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.RearrangingGridLayout;
import org.velreren.basecore.card.parser.PageParser;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;

public class SettingInfoFragment extends BaseFragment {
    /**
     * Combined with hashCode() to form the per-instance key under which the login listener is
     * added and later removed, so each instance uses its own key.
     */
    private final String logTag = SettingInfoFragment.class.getSimpleName();

    @BindView(R.id.lit_7f0a0ec2)
    RecyclerView rv_left;
    @BindView(R.id.viewj)
    RelativeLayout childInfo;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lit_7f0a0fbd)
    NotchRelativeLayout rl_title;
    @BindView(R.id.lit_7f0a0fc3)
    TextView mVersion;
    @BindView(R.id.lit_7f0a0f9c)
    ScrollView mContentParent;
    @BindView(R.id.view_id_2131365813)
    FrescoImageView mSetQrImg;
    @BindView(R.id.view_id_2131365814)
    FrescoImageView mSetQrDYImg;

    @BindView(R.id.view_id_2131365292)
    RearrangingGridLayout mRearrangingGridLayout;

    /**
     * Holds only the first card of the loaded page, or the placeholder card when loading fails.
     */
    private BaseNewRecyclerAdapter<Card> adapter;
    /**
     * Filled from bItems 0, 1 and 2 of the page's second card; they stay null until such a load
     * succeeds, and keep their old values if a later page lacks those indexes.
     */
    private _B firstItem, qrItem, qrDouyinItem;
    /**
     * Read and cleared only in the login callback; a value of 1 makes a successful login open the
     * schedules page.
     */
    private int pendingScheduleAction;

    // Debug settings: tapping the version row 9 times within 2 seconds enables debug mode
    private int debugTapCount = 0;
    /**
     * Start time of the current tap run, stamped whenever debugTapCount is below 1, that is at 0
     * or after a reset to -1.
     */
    private long firstTapTime = 0;

    /**
     * Rechecks the activity first because the fragment may be gone by the time data changes, then
     * posts to the UI thread before touching the adapter.
     */
    private DataCenter.DataChangeListener userControlListener = new DataCenter.DataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew info) {
            if (ActivityUtils.isInvalid(getActivity())) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null payload, or an adapter not yet built by initView, skips the reload.
                    if (info == null || adapter == null) {
                        return;
                    }
                    loadCards();
                }
            });
        }
    };

    /**
     * The login listener is registered before refreshCards and autoLogin, so a login that
     * completes afterwards still reaches refreshCards through the listener.
     */
    private void initView() {
        tv_title.setText(2131888660);
        setRpage("dhw_pc");
        adjustLayoutMargins();

        rv_left.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean x() {
                return false;
            }
        });

        adapter = new BaseNewRecyclerAdapter<Card>(getContext(), "dhw_pc");
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int eventType) {
            }
        });

        rv_left.setAdapter(adapter);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentParent.getLayoutParams();
        // Multiplication happens before division in integer math, so on a 1280 px wide screen the
        // panel is 1280 * 370 / 640 = 740 px.
        params.width = ScreenUtils.getInstance().getScreenWidth() * 370 / 640;
        mContentParent.setLayoutParams(params);

        // Bundled images shown until loadCards supplies QR image URLs; the same resources are
        // passed to setImageUrl as fallbacks.
        mSetQrImg.loadImageResource(2131233353);
        mSetQrDYImg.loadImageResource(2131231469);
        mVersion.setText(getString(2131889123, DeviceUtils.getVersionName()));

        registerLoginListener();
        refreshCards();
        autoLogin();
        showGuide();

        mRearrangingGridLayout.init();
    }

    /**
     * Stores the current app version under APP_VERSION; called each time the debug config opens.
     */
    private void saveAppVersion() {
        PreferenceUtils.putValue(AppContext.get(), "APP_VERSION", QyContext.getAppVersion(AppContext.get()));
    }

    // Tap version to open debug settings
    private void onVersionTap() {
        // Once debug mode is on, every tap opens the config directly without counting.
        if (DebugSwitch.isDebug()) {
            saveAppVersion();
            showDebugConfig();
            return;
        }

        if (debugTapCount < 1) {
            firstTapTime = System.currentTimeMillis();
        }

        // Trace: taps 1 to 8 raise debugTapCount from 0 to 8, the first stamping firstTapTime; tap
        // 9 sees 8 > 7, resets the count to -1 and, if under 2000 ms have passed, turns debug on.
        // If too slow, the count falls through to 0 and the next tap starts a new run with a fresh
        // timestamp.
        if (debugTapCount > 7) {
            debugTapCount = -1;
            if (System.currentTimeMillis() - firstTapTime < 2000) {
                String msg = "Debug opened";
                ToastUtils.show(msg);
                // The flag is written to preferences as well as passed to DebugSwitch.
                PreferenceUtils.putValue(AppContext.get(), "debug", Boolean.TRUE);
                DebugSwitch.setDebug(true);
                saveAppVersion();
                showDebugConfig();
                return;
            }
        }

        debugTapCount++;
    }

    /**
     * Opens the schedules route with page_type 1; returns quietly if the fragment has no context.
     */
    private void openSchedules() {
        if (getContext() == null) return;
        QYIntent qyIntent = IntentRouter.createIntent("schedules");
        qyIntent.withParams("page_type", "1");
        IntentRouter.start(getContext(), qyIntent);
    }

    private void showDebugConfig() {
        // Reuses a fragment already registered under the tag, and the isAdded check keeps a
        // repeated call from adding it twice.
        Fragment f = getFragmentManager().findFragmentByTag("DebugConfigFragment");
        if (f == null) {
            f = new DebugConfigFragment();
        }
        if (f.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
        transaction.c(android.R.id.content, f, "DebugConfigFragment");
        // The back stack entry is named after this class, so back navigation pops the debug config
        // and returns here.
        transaction.addToBackStack(getClass().getSimpleName());
        transaction.j();
    }

    /**
     * Every call sends the dhw_pc_we pingback first, whichever row triggered it; pageTag goes out
     * as the cross parameter, and isNight picks AccountLoginUtils.openUrl over openPage.
     */
    private void openWebPage(String url, String title, String pageTag, boolean isNight) {
        BabelStatics statics = PingbackSender.createStatics(getRpage(), "dhw_pc_we");
        statics.setType(1);
        PingbackSender.send(statics);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", pageTag);
        if (isNight) {
            AccountLoginUtils.openUrl(AppContext.get(), url, title, params);
        } else {
            AccountLoginUtils.openPage(AppContext.get(), url, title, params);
        }
    }

    /**
     * Both registrations here are undone in onDestroy; the login key must match the one passed to
     * removeListener there.
     */
    private void registerLoginListener() {
        DataCenter.getInstance().addDataChangeListener(userControlListener);
        LoginStateManager.getInstance().addListener(logTag + hashCode(), new LoginListener() {
            @Override
            public void onLoginUserInfoChanged() {
                refreshCards();
            }

            @Override
            public void login() {
                // after login, refresh cards to get new info
                refreshCards();
                // handle pending user action after login
                if (pendingScheduleAction == 1) {
                    openSchedules();
                }
                // Cleared on every login, so a pending action fires at most once.
                pendingScheduleAction = 0;
            }

            @Override
            public void logout() {
                refreshCards();
            }
        });
    }

    /**
     * Starts a login only when signed out, first setting SHOW_SETTING_SILENTLOGIN in preferences,
     * and sends a matching autologin click pingback.
     */
    private void autoLogin() {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }

        if (!PassportUtils.isLoggedIn()) {
            PreferenceUtils.putValue(AppContext.get(), "SHOW_SETTING_SILENTLOGIN", Boolean.TRUE);
            PassportUtils.login(getContext(), PingbackSender.createClickStatics(getRpage(), "dhw_autologin", "dhw_login"));
            PingbackSender.send(PingbackSender.createClickStatics(getRpage(), "dhw_autologin", "dhw_login"));
        }
    }

    /**
     * The boolean travels as the EVENT_SHOW_INTRO extra; the settings row passes false.
     */
    private void openForbidden(boolean showIntro) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), ForbiddenActivity.class);
        intent.putExtra("EVENT_SHOW_INTRO", showIntro);
        getActivity().startActivity(intent);
    }

    private void showGuide() {
        // Shows the guide only when GuideHelper allows it and records it as shown straight after.
        if (GuideHelper.INSTANCE.shouldShow()) {
            GuideHelper.INSTANCE.show(getContext(), getRpage());
            GuideHelper.INSTANCE.markShown();
        }
    }

    /**
     * Each call sends a new signed request to the base URL under this fragment's request tag; the
     * callbacks put the first card in the list and read the QR and report items from the second
     * card.
     */
    private void loadCards() {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        // The URL is read from the buffer only after sign has run on it, since its return value is
        // not used.
        UrlSigner.sign(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback() {
            @Override
            public void onFail(int code, Object data) {
                // Failure shows a single placeholder card with one empty item instead of leaving
                // the list blank or stale.
                Card fake = new Card();
                fake.id = "";
                fake.subshow_type = 38;
                fake.show_type = 700;
                fake.show_order = 1;
                List<_B> bItems = new ArrayList<>();
                bItems.add(new _B());
                fake.bItems = bItems;
                List<Card> cardList = new ArrayList<>();
                cardList.add(fake);
                adapter.setDatas(cardList);
            }

            @Override
            public void onSuccess(int code, Object data) {
                Page page = PageParser.getInstance().parse((String) data);
                // A page that fails to parse or has no cards takes the same placeholder path.
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    onFail(code, data);
                    return;
                }

                // subList(0, 1) shows only the first card; if that card is null the adapter keeps
                // its previous data.
                if (page.cards.get(0) != null) {
                    adapter.setDatas(page.cards.subList(0, 1));
                }

                // Second card items: index 0 backs the baby report row, 1 and 2 the two QR
                // buttons; each QR image comes from the item's QR_code_img info, falling back to
                // the bundled image.
                if (page.cards.size() > 1 && page.cards.get(1) != null) {
                    List<_B> bItems = page.cards.get(1).bItems;

                    if (ListUtils.hasIndex(bItems, 0)) {
                        firstItem = page.cards.get(1).bItems.get(0);
                    }

                    if (ListUtils.hasIndex(bItems, 1)) {
                        qrItem = page.cards.get(1).bItems.get(1);
                        mSetQrImg.setImageUrl(qrItem.getStrOtherInfo("QR_code_img"), 2131233353);
                    }

                    if (ListUtils.hasIndex(bItems, 2)) {
                        qrDouyinItem = page.cards.get(1).bItems.get(2);
                        mSetQrDYImg.setImageUrl(qrDouyinItem.getStrOtherInfo("QR_code_img"), 2131231469);
                    }
                }
            }
        });
    }

    private void openPrivacy() {
        Intent intent = new Intent(getActivity(), PrivacyMainActivity.class);
        getActivity().startActivity(intent);
    }

    private void openBabyReport() {
        // Returns silently until a load has provided firstItem with a click event and its data.
        if (firstItem == null || firstItem.click_event == null || firstItem.click_event.data == null) {
            return;
        }

        EVENT.Data data = firstItem.click_event.data;

        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", data.cross);
        params.put("webview_style", data.webview_style);
        params.put("webview_type", data.webview_type);

        String pingback = data.pingback;
        // The page URL is the event's type_page, with cross and the two webview settings forwarded
        // as parameters; the event pingback goes out only when it is non-empty.
        AccountLoginUtils.openPage(getActivity(), data.type_page,
                getResources().getString(2131888774), params);
        if (!TextUtils.isEmpty(pingback)) {
            PingbackSender.send("dhw_pc", "", pingback);
        }
    }


    @OnClick
    void onClick(View view) {
        // Every view except the version row goes through a 1000 ms fast-click throttle; the
        // version row is exempt because its nine-tap run must fit within two seconds.
        if (view.getId() != R.id.setting_about_version_layout) {
            if (ClickThrottle.isFastClick(1000)) {
                return;
            }
        }

        switch (view.getId()) {
            case R.id.iv_back: {
                onBackClick(view);
                break;
            }

            case R.id.csl_privacy_center: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "privacy_center");
                statics.setType(1);
                PingbackSender.send(statics);
                openPrivacy();
                break;
            }

            case R.id.csl_service_agreement: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "service_agreement");
                statics.setType(1);
                PingbackSender.send(statics);
                openWebPage("https://www.kidsvideo.example/common/loginProtocol.html", "儿童视频服务协议", "0", false);
                break;
            }

            case R.id.csl_privacy_summary: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "privacy_summary");
                statics.setType(1);
                PingbackSender.send(statics);
                String url = "https://www.kidsvideo.example/common/kids/private_abstract.html";
                openWebPage(url, "儿童视频隐私政策摘要", "0", true);
                break;
            }

            case R.id.csl_function_setting: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_setcard", "functionsetting");
                statics.setType(1);
                PingbackSender.send(statics);
                switchFragment("SettingFunctionControlFragment");
                break;
            }

            case R.id.csl_eye_protection: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_setcard", "eyeprotection");
                statics.setType(1);
                PingbackSender.send(statics);
                switchFragment("SettingTalvaDexFragment");
                break;
            }

            case R.id.csl_account_info: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "account");
                statics.setType(1);
                PingbackSender.send(statics);
                // Signed-in users see account info; others get a login prompt, and the login
                // callback does not open account info afterwards.
                if (PassportUtils.isLoggedIn()) {
                    switchFragment("AccountInfoFragment");
                } else {
                    PassportUtils.login(getContext(), PingbackSender.createClickStatics(getRpage(), "dhw_set_acc", "dhw_login"));
                }
                break;
            }

            case R.id.btn_feedback: {
                BabelStatics statics = PingbackSender.createStatics(getRpage(), "dhw_set_fdbk");
                statics.setType(1);
                PingbackSender.send(statics);
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_help_center/index.html?resourceId=18364872012",
                        getResources().getString(2131886509), "1", true);
                break;
            }
            // Both QR buttons hand their item to CardActionHelper; the item is null until
            // loadCards has filled it.
            case R.id.tv_set_qr_wx_subscribe: {
                CardActionHelper.getInstance().handle(getActivity(), qrDouyinItem, getRpage());
                break;
            }
            case R.id.tv_set_qr: {
                CardActionHelper.getInstance().handle(getActivity(), qrItem, getRpage());
                break;
            }
            case R.id.setting_about_version_layout: {
                onVersionTap();
                break;
            }
            case R.id.csl_child_report: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "dhw_pc_babyreport");
                statics.setType(1);
                PingbackSender.send(statics);

                openBabyReport();
                break;
            }
            case R.id.csl_about_us: {
                BabelStatics statics = PingbackSender.createStatics(getRpage(), "dhw_pc_we");
                statics.setType(1);
                PingbackSender.send(statics);
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_about_us/list.html", "关于我们", "1", true);
                break;
            }

            case R.id.csl_eng_mode_control: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_setcard", "Englishmode");
                statics.setType(1);
                PingbackSender.send(statics);
                switchFragment("SettingModeControlFragment");
                break;
            }

            case R.id.csl_forbidden: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_setcard", "dhw_pc_forbidden");
                statics.setType(1);
                PingbackSender.send(statics);
                // Passes false as EVENT_SHOW_INTRO.
                openForbidden(false);
                break;
            }

            case R.id.csl_support_qbb: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_account", "supportqbb");
                statics.setType(1);
                PingbackSender.send(statics);
                switchFragment("SettingAboutQbbFragment");
                break;
            }
            case R.id.csl_time_control: {
                BabelStatics statics = PingbackSender.createClickStatics(getRpage(), "dhw_pc_setcard", "timecontrol");
                statics.setType(1);
                PingbackSender.send(statics);
                switchFragment("SettingTimeControlFragment");
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131559646;
    }

    /**
     * Releases the adapter and removes both listeners added in registerLoginListener, using the
     * same logTag plus hashCode key.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        LoginStateManager.getInstance().removeListener(logTag + hashCode());
        DataCenter.getInstance().removeDataChangeListener(userControlListener);
    }

    /**
     * Show pingbacks go out on every resume, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    /**
     * EventBus registration spans onStart to onStop, so messages are handled only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * initView runs here because it needs the bound views to exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Maps seven tag names to new fragment instances; any other name returns null, which
     * switchFragment treats as nothing to show.
     */
    public Fragment createFragment(String name) {
        switch (name) {
            case "SettingTimeControlFragment":
                return new SettingTimeControlFragment();
            case "AccountInfoFragment":
                return new AccountInfoFragment();
            case "SettingFunctionControlFragment":
                return new SettingFunctionControlFragment();
            case "SettingTalvaDexFragment":
                return new SettingTalvaDexFragment();
            case "SettingModeControlFragment":
                return new SettingModeControlFragment();
            case "SettingAboutQbbFragment":
                return new SettingAboutQbbFragment();
            case "SettingShortVideoFragment":
                return new SettingShortVideoFragment();
        }
        return null;
    }

    /**
     * Looks up an existing fragment by tag before creating one, and skips fragments already added
     * so repeated taps don't stack duplicates; the transaction is built on the parent fragment
     * manager and its back stack entry carries this class's name.
     */
    public void switchFragment(String fragmentName) {
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
        if (fragment == null) {
            fragment = createFragment(fragmentName);
        }
        if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
            fragmentTransaction.c(android.R.id.content, fragment, fragmentName);
            fragmentTransaction.addToBackStack(getClass().getSimpleName());
            fragmentTransaction.j();
        }
    }

    protected void reportPageShow() {
        PingbackSender.sendShow(getRpage(), "dhw_pc_setcard");
        PingbackSender.sendShow(getRpage(), "dhw_pc_account");
    }

    /**
     * Every refresh trigger (initView, login, logout, user info change) goes through here to a
     * fresh network load.
     */
    private void refreshCards() {
        loadCards();
    }

    /**
     * Example: at aspect ratio 2.0 the content gets a 40dp right margin and childInfo takes the
     * cutout width as left margin, or 12dp with no cutout; at 2.5 both get 40dp; at 1.4 childInfo
     * gets 30dp top and 40dp bottom; above 1.5 up to 1.9 childInfo is left unchanged.
     */
    private void adjustLayoutMargins() {
        if (ScreenUtils.getInstance().getAspectRatio() > 1.9) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentParent.getLayoutParams();
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            mContentParent.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childInfo.getLayoutParams();
        if (ScreenUtils.getInstance().getAspectRatio() > 2.3) {
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        } else if (ScreenUtils.getInstance().getAspectRatio() > 1.9) {
            int cutOut = DisplayUtils.getCutoutWidth(getActivity());
            params.leftMargin = cutOut > 0 ? cutOut : getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        } else if (ScreenUtils.getInstance().getAspectRatio() <= 1.5) {
            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        } else {
            // Returning here skips setLayoutParams since nothing changed.
            return;
        }
        childInfo.setLayoutParams(params);
    }

    /**
     * Sticky, so an event posted before registration is still delivered when onStart registers;
     * only code 4201 shows the subscribe success dialog, with this page's rpage.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> message) {
        if (message.getCode() == 4201) {
            WxSubscribeSuccessDialog s = new WxSubscribeSuccessDialog(getActivity(), getRpage());
            s.show();
        }
    }
}
