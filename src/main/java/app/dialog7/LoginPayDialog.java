/*
 * Shows a full-screen prompt that offers a paid upgrade and, for signed-out users, a login button,
 * and reports each action as a pingback. Callers configure it through chained setters and then
 * call show(). show() sizes the window, may pass the tip or title text to WebBridge, sends the
 * block pingback and calls refresh(). refresh() fills the title, switches the layout by login
 * state, loads a banner ad and toggles the close button. Every click goes through onClick, which
 * starts payment or login or just records the close, and then calls dismiss(), which releases the
 * bridge and notifies the dismiss listener.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;

import app.passport.LoginModuleCallback;

import app.account2.LoginGate;
import app.account2.LockListener;

import app.pingback3.PingbackHelper;

import app.webbridge.WebBridge;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import app.ui.ClickThrottle;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;

import app.player.dialog.BaseDialog2;

import app.resources6.DrawableResourceIds;

import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;

import app.globals.AppContext;

public class LoginPayDialog extends BaseDialog2 {
    TextView loginText;
    TextView titleView;
    ImageView iconView;
    FrescoImageView bannerImage;
    ImageView closeButton;
    TextView payButton;
    FrameLayout loginButton;
    RelativeLayout buttonContainer;
    /**
     * Seat value passed to the click report sent on payment taps; set only through the deprecated
     * setRseat.
     */
    private String rseat;
    private String payCode;
    /**
     * Sent as the pay fc whenever no ad data supplies a non-empty fc; see startPay.
     */
    private String fallbackCode;
    /**
     * Data of the first loaded ad; an earlier value is kept when a later ad arrives without data.
     */
    private _AD.Data adData;
    private String titleText;
    private DialogInterface.OnDismissListener dismissListener;
    private LoginListener loginListener;
    /**
     * Read by updateIconVisibility, where it controls the close button rather than iconView.
     */
    private boolean showIcon = true;
    private int scene = -1;
    /**
     * Chooses LoginGate over CartoonPassportUtils for launching login in onClick.
     */
    private boolean useNewLogin = true;
    private String rpage = "";
    /**
     * When true, show() passes tipText, or titleText if tipText is empty, to WebBridge.evaluateJs.
     */
    private boolean showTip = true;
    private String tipText = "";

    public LoginPayDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initViews();
    }

    /**
     * Launches the VIP cashier with payCode. The fc argument is adData.fc when an ad supplied a
     * non-empty one and fallbackCode otherwise. For example, with no ad loaded, or with adData.fc
     * empty, fallbackCode is sent. The dialog's own context is used first, and the tapped view's
     * context only when that is null.
     */
    private void startPay(View view) {
        Context base = this.context;
        if (base == null) {
            base = view.getContext();
        }
        String code = payCode;
        VipPayLauncher.launchVipPay(base, "", code,
                adData == null || StringUtils.isNullString(adData.fc)
                        ? fallbackCode
                        : adData.fc);
    }

    private void initViews() {
        loginText = (TextView) findViewById(R.id.loginPayLoginText);
        titleView = (TextView) findViewById(R.id.loginPayTitle);
        iconView = (ImageView) findViewById(R.id.loginPayIcon);
        bannerImage = (FrescoImageView) findViewById(R.id.loginPayBanner);
        closeButton = (ImageView) findViewById(R.id.loginPayClose);
        payButton = (TextView) findViewById(R.id.loginPayButton);
        loginButton = (FrameLayout) findViewById(R.id.loginPayLoginButton);
        buttonContainer = (RelativeLayout) findViewById(R.id.loginPayButtonContainer);
        // The pay button and the pay area are wrapped by ClickThrottle so quick repeat taps do not
        // start several payments; the login and close taps are bound directly without it.
        payButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        findViewById(R.id.loginPayArea)
                .setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        loginText.setOnClickListener(this::onClick);
        loginButton.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
    }

    /**
     * Reports both failure and success as onLoginResult. onClick builds this callback only when
     * loginListener is non-null, so the unchecked call inside it has a listener.
     */
    private LoginModuleCallback createLoginCallback() {
        return new LoginModuleCallback() {
            @Override
            public void onFail(Object result) {
                loginListener.onLoginResult();
            }

            @Override
            public void onSuccess(Object data) {
                loginListener.onLoginResult();
            }
        };
    }

    /**
     * Uses only the first ad returned for this slot: it shows the banner with that ad's picture,
     * keeps its data for the pay fc and sends an ad pingback. With a null or empty list the banner
     * keeps its layout visibility and adData is unchanged.
     */
    private void loadAd() {
        List<_AD> parse = AdJsonParser.getAds(453);
        if (parse != null && parse.size() > 0) {
            _AD ad = parse.get(0);
            if (ad != null) {
                bannerImage.setVisibility(View.VISIBLE);
                bannerImage.setImageUrl(ad.banner_pic);
                _AD.Data data = ad.data;
                if (data != null) {
                    adData = data;
                }
                PingbackHelper.sendAdEvent(getStatics(), ad);
            }
        }
    }

    private void updateIconVisibility() {
        closeButton.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Signed-out users see the login button and login text, and a pay button with empty text.
     * Signed-in users see only the pay button with its label. Each branch also resizes the button
     * container to match.
     */
    private void updateLoginState() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            loginButton.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.VISIBLE);
            payButton.setText("");
            setLoggedOutLayout();
        } else {
            loginButton.setVisibility(View.GONE);
            loginText.setVisibility(View.GONE);
            payButton.setText(AppContext.getAppContext().getResources().getString(R.string.loginPayButtonText));
            setLoggedInLayout();
        }
    }

    /**
     * The login button is gone here, so the container gets a fixed width with no weight and no
     * start margin. The cast requires the container's parent to be a LinearLayout.
     */
    private void setLoggedInLayout() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
        params.width = getContext().getResources()
                .getDimensionPixelSize(R.dimen.loginPayButtonWidth);
        params.weight = 0.0f;
        params.setMarginStart(0);
        buttonContainer.setLayoutParams(params);
    }

    /**
     * Width 0 with weight 1 lets the container take the space left beside the visible login
     * button, offset by a start margin.
     */
    private void setLoggedOutLayout() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
        params.width = 0;
        params.weight = 1.0f;
        params.setMarginStart(getContext().getResources()
                .getDimensionPixelSize(R.dimen.loginPayButtonMarginStart));
        buttonContainer.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_pay;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WebBridge.releaseBridge();
        DialogInterface.OnDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Pay taps: when the cashier is hidden, a login gate runs first and payment starts only
        // from its doSuccess; closing the gate does nothing further.
        if (id == R.id.loginPayButton || id == R.id.loginPayArea) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "1"));
            PingbackReporter.sendEvent(20, "", "", "", rseat);
            if (!VipPayLauncher.isCashierHidden()) {
                startPay(view);
            } else {
                LoginGate.requireLogin(view.getContext(), getStatics(), new LockListener() {
                    @Override
                    public void doClose() {
                    }

                    @Override
                    public void doSuccess() {
                        startPay(view);
                    }
                });
            }
        } else if (id == R.id.loginPayLoginText || id == R.id.loginPayLoginButton) {
            // Login taps notify the listener first and then launch login. With a listener set, the
            // callback variant is used so onLoginResult follows either outcome.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_login"));
            LoginListener listener = loginListener;
            if (listener != null) {
                listener.onLoginClick();
            }
            if (useNewLogin) {
                if (loginListener == null) {
                    LoginGate.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_login"));
                } else {
                    LoginGate.launchLoginWithCallback(view.getContext(),
                            PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_login"),
                            createLoginCallback());
                }
            } else if (loginListener == null) {
                CartoonPassportUtils.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_login"));
            } else {
                CartoonPassportUtils.launchLoginWithCallback(view.getContext(),
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_login"),
                        createLoginCallback());
            }
        } else if (id == R.id.loginPayClose) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), rpage, "dhw_close"));
        }
        // Runs for every id, including unmatched ones, so any tap closes the dialog, even while
        // the gate or login screen it launched is still open.
        dismiss();
    }

    protected void refresh() {
        // An empty or null title keeps the text from the layout.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        updateLoginState();
        loadAd();
        updateIconVisibility();
    }

    /**
     * These setters store values that show(), refresh() and onClick read later, and each returns
     * the dialog for chaining, so they belong before show().
     */
    public LoginPayDialog setFallbackCode(String fallbackCode) {
        this.fallbackCode = fallbackCode;
        return this;
    }

    public LoginPayDialog setPayCode(String payCode) {
        this.payCode = payCode;
        return this;
    }

    public LoginPayDialog setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen; it
        // is applied after super.show() to the shown window.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = -1;
            attributes.height = -1;
            getWindow().setAttributes(attributes);
        }
        if (showTip) {
            if (!TextUtils.isEmpty(tipText)) {
                WebBridge.evaluateJs(tipText);
            } else if (!TextUtils.isEmpty(titleText)) {
                WebBridge.evaluateJs(titleText);
            }
        }
        PingbackHelper.sendBlock(getStatics(), rpage);
        // refresh() runs on every show, so the login state, title and ad are read again each time
        // the dialog appears.
        refresh();
    }

    public LoginPayDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Deprecated
    public LoginPayDialog setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public LoginPayDialog setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public interface LoginListener {
        void onLoginClick();

        void onLoginResult();
    }

    public LoginPayDialog setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public LoginPayDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    /** Whether back and a touch outside may close the dialog; returns the dialog for chaining. */
    public LoginPayDialog setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
