package org.velreren.android.video.ui.account.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.pui.util.KeyboardUtils;

import account.lite.LiteBaseFragment;
import account.phone.LoginRouter;
import account.profile.edit.LiteSelfInfoHelper;
import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.util.PassportLog;

/**
 * The half-screen (lite) login screen. It holds one page at a time (a LiteBaseFragment shown into
 * psdk_container); the page to open first is chosen by LoginRouter from the "actionid" extra.
 */
public class LiteAccountActivity extends AccountBaseActivity {
    private static final String TAG = "LiteAccountActivity";

    private long startTime;
    private View contentView;
    private View containView;
    private View loadingView;
    private TextView titleView;
    private TextView topRightTv;
    private View backIcon;
    private ThirdPartyLoginLauncher thirdLoginPresenter;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private boolean keyboardShowing;
    private int originScreenHeight;
    private String currentFrame;
    private boolean landscape;

    public static void show(Context context, int actionId) {
        show(context, actionId, null);
    }

    public static void show(Context context, int actionId, Bundle bundle) {
        Intent intent = newIntent(context, actionId);
        if (bundle != null) {
            intent.putExtra("extra_lite_bundle", bundle);
            intent.putExtra("rpage", bundle.getString("rpage"));
            intent.putExtra("block", bundle.getString("block"));
            intent.putExtra("rseat", bundle.getString("rseat"));
        }
        start(context, intent);
    }

    public static void show(Context context, String rpage, int actionId, boolean noCallback) {
        Intent intent = newIntent(context, actionId);
        intent.putExtra("rpage", rpage);
        intent.putExtra("key_no_callback", noCallback);
        start(context, intent);
    }

    public static void show(Context context, boolean landscape, String title, int actionId,
                            String rpage, String block, String rseat, boolean noCallback) {
        Intent intent = newIntent(context, actionId);
        intent.putExtra("key_landscape", landscape);
        intent.putExtra("title", title);
        intent.putExtra("rpage", rpage);
        intent.putExtra("block", block);
        intent.putExtra("rseat", rseat);
        intent.putExtra("key_no_callback", noCallback);
        start(context, intent);
    }

    public static void show(Context context, boolean landscape, String title, int actionId,
                            String rpage, String block, String rseat, boolean noCallback,
                            boolean skipAuth, int uiMode, boolean guideUserInfo, boolean transPage,
                            int transPageBg, boolean newPadPage, String transPageBgUrl) {
        Intent intent = newIntent(context, actionId);
        intent.putExtra("key_landscape", landscape);
        intent.putExtra("title", title);
        intent.putExtra("rpage", rpage);
        intent.putExtra("block", block);
        intent.putExtra("rseat", rseat);
        intent.putExtra("key_no_callback", noCallback);
        intent.putExtra("key_skip_iqiyi_auth", skipAuth);
        intent.putExtra("KEY_CHANGE_UI_DARK_LIGHT", uiMode);
        intent.putExtra("KEY_GUIDE_USER_INFO_AFTER_LOGIN", guideUserInfo);
        intent.putExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", transPage);
        intent.putExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", transPageBg);
        intent.putExtra("USE_NEW_PAD_LOGIN_PAGE", newPadPage);
        intent.putExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", transPageBgUrl);
        start(context, intent);
    }

    private static Intent newIntent(Context context, int actionId) {
        Intent intent = new Intent(context, LiteAccountActivity.class);
        intent.putExtra("actionid", actionId);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Started from a non-activity context the screen needs a task of its own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        landscape = intent.getBooleanExtra("key_landscape", false);
        LoginManager manager = LoginManager.getInstance();
        manager.setLiteShowing(true);
        String rpage = intent.getStringExtra("rpage");
        if (rpage != null) {
            manager.setRpage(rpage);
        }
        String block = intent.getStringExtra("block");
        if (block != null) {
            manager.setBlock(block);
        }
        String rseat = intent.getStringExtra("rseat");
        if (rseat != null) {
            manager.setRseat(rseat);
        }

        setContentView(R.layout.psdk_lite_account);
        contentView = findViewById(R.id.psdk_lite_content);
        containView = findViewById(R.id.psdk_container);
        loadingView = findViewById(R.id.psdk_lite_loading);
        titleView = findViewById(R.id.psdk_lite_title);
        topRightTv = findViewById(R.id.psdk_lite_top_right);
        backIcon = findViewById(R.id.psdk_lite_back);
        // The back arrow goes back the way the Back key does: the current page decides.
        backIcon.setOnClickListener(v -> onBackPressed());
        String title = intent.getStringExtra("title");
        if (title != null) {
            titleView.setText(title);
        }
        originScreenHeight = getResources().getDisplayMetrics().heightPixels;

        LoginRouter router = LoginRouter.getInstance();
        ThirdPartyViewCallback thirdView = router.newThirdPartyView(this);
        thirdLoginPresenter = router.newThirdLoginPresenter(thirdView);

        keyboardListener = KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardCallback() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
            }

            @Override
            public void onKeyboardShowing(boolean isShowing) {
                keyboardShowing = isShowing;
            }

            @Override
            public void onGlobalLayout(boolean isShowing, android.graphics.Rect visibleFrame, View view) {
            }
        });

        // A recreated activity keeps the page that the fragment manager restores.
        if (savedInstanceState == null) {
            router.handleLoginEntry(this, contentView, intent.getIntExtra("actionid", 1));
        }
    }

    @Override
    protected void onDestroy() {
        if (keyboardListener != null && containView != null) {
            containView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        LoginRouter.getInstance().finishLoginFlow(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LiteBaseFragment page = getCurentLiteDialog();
        if (page != null) {
            page.onClickBackKey();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isLitePage() {
        return true;
    }

    @Override
    public boolean isLandscapeMode() {
        return landscape;
    }

    /**
     * Pages use their centred (dialog-like) layouts in landscape and on tablets.
     */
    public boolean isCenterView() {
        return landscape || passport.util.PBUtils.isPadDevice();
    }

    public long getStartTime() {
        return startTime;
    }

    public ThirdPartyLoginLauncher getThirdLoginPresenter() {
        return thirdLoginPresenter;
    }

    /** The view that holds the whole lite frame; hidden while a direct third-party login runs. */
    public View getContentView() {
        return contentView;
    }

    public View getContainView() {
        return containView;
    }

    public View getKeyChangeContainView() {
        return containView;
    }

    public int getOriginScreenHeight() {
        return originScreenHeight;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Shows the back arrow at the left of the title bar, for pages with a step to go back to. */
    public void showOrHiddenBackIcon(boolean show) {
        backIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getTopRightTv() {
        return topRightTv;
    }

    public void changeTitleViewTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** A page shown under a tag other than the current one replaces the frame without a fade. */
    public boolean isNeedChangeFrame(String tag) {
        return currentFrame != null && !currentFrame.equals(tag);
    }

    public void changeFrame(String tag) {
        currentFrame = tag;
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** The full-screen loading animation is used when the login was opened from the one-tap entry. */
    public boolean useNewJalveToAnima() {
        return "jalveto_new".equals(LoginManager.getInstance().getLoginSource());
    }

    public void showLoginSuccessToast(boolean phoneEncrypted) {
        ToastUtils.showToast(this, R.string.psdk_login_success);
    }

    public void sendLoadPageException(Exception e, String source, String type) {
        PassportLog.logInfo(TAG, "load page failed, source " + source + ", type " + type + ": " + e);
    }

    public void jumpToSMSLoginPage() {
        LoginRouter.getInstance().routeLastLoginUser(this);
    }

    public void jumpToDefaultLogin(boolean openImeDirectly) {
        LoginRouter.getInstance().routeToLoginByFlag(this, openImeDirectly);
    }

    public void jumpToUserInfoPage(LiteAccountActivity activity) {
        LiteSelfInfoHelper.routeSelfInfo(activity);
    }
}
