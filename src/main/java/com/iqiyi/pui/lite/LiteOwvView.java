/*
 * Shows the available login types as icon pages in a ViewPager with a row of page-indicator dots,
 * and turns a tap on a type into the matching login flow. Construction builds the pager, the
 * adapter and the two dot drawables. bind then stores the protocol host, the third-party helper
 * and the pingback page, loads and filters the type list, splits it into pages of at most five,
 * and adds one dot per page. The adapter reports taps back through onLoginTypeClick, which
 * requires protocol acceptance, possibly through a dialog, before loginByType dispatches on the
 * type string. bind must run before any tap, since the helper and rpage are only set there.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.iqiyi.passportsdk.config.LoginConfig;
import com.iqiyi.passportsdk.config.LoginConfigManager;
import com.iqiyi.passportsdk.thirdparty.login.ThirdPartyLoginHelper;
import com.velreren.video.child.utils.NetworkUtils;
import com.iqiyi.passportsdk.utils.PingbackSender;
import com.iqiyi.passportsdk.utils.ToastLogger;
import app.util6.ToastUtils;
import com.iqiyi.pbui.protocol.ProtocolHost;
import com.iqiyi.pbui.util.ProtocolAnimator;
import com.iqiyi.psdk.base.config.PsdkConfig;
import com.iqiyi.psdk.base.utils.LogUtils;
import com.iqiyi.psdk.base.utils.PingbackHelper;
import com.iqiyi.psdk.base.utils.TraceUtils;
import com.iqiyi.psdk.base.utils.ViewUtils;
import com.iqiyi.pui.adapter.LoginPagerAdapter;
import com.iqiyi.pui.dialog.ProtocolDialog;
import com.iqiyi.pui.util.ClickGuard;
import com.iqiyi.pui.util.WeixinLoginTask;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.PCheckBox;

/**
 * Acts as the adapter's click listener. The constructor context must be a LiteAccountActivity,
 * because initView casts it.
 */
public class LiteOwvView extends RelativeLayout implements LoginPagerAdapter.LoginTypeClickListener {
    private static final String TAG = "LiteOwvView-->";
    /**
     * Host activity taken from the constructor context; it launches every flow and is finished by
     * the flows that hand off to another account screen.
     */
    private LiteAccountActivity lActivity;
    private ProtocolHost protocolView;
    private ViewPager viewPager;
    private List<View> dots;
    /**
     * Maps a page index to the type strings on that page. The same instance is handed to the
     * adapter, so filling it in initLoginTypes changes what the adapter shows once it is notified.
     */
    private SparseArray<List<String>> pageItems;
    private LoginPagerAdapter pagerAdapter;
    /**
     * Sizes are in pixels: the selected dot is 7dp wide against 3dp for the others, all are 3dp
     * high, and every dot except the first has a 3dp gap before it.
     */
    private final int cornerRadius = ViewUtils.dpToPx(2f);
    private final int selectedDotWidth = ViewUtils.dpToPx(7f);
    private final int normalDotWidth = ViewUtils.dpToPx(3f);
    private final int dotHeight = ViewUtils.dpToPx(3f);
    private final int dotMargin = ViewUtils.dpToPx(3f);
    private ThirdPartyLoginHelper thirdPartyLogin;
    /**
     * Filled by the loader on bind and then filtered; with five or fewer types this list itself is
     * stored as page 0 rather than a copy.
     */
    private final List<String> loginTypes = new ArrayList<>();
    /**
     * Page id sent with every pingback from this view.
     */
    private String rpage;

    public LiteOwvView(Context context) {
        this(context, null);
    }

    public LiteOwvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteOwvView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Same as the four-argument form with behavior 0, which removes no login type.
     */
    public void bind(ProtocolHost protocol, ThirdPartyLoginHelper thirdPartyLogin, String rpage) {
        bind(protocol, thirdPartyLogin, 0, rpage);
    }
    /**
     * Behaviors 1, 2 and 4 each drop one type (PSDK_WECHAT, PSDK_QQ, PSDK_SINA); any other value
     * keeps them all.
     */
    public void bind(ProtocolHost protocol, ThirdPartyLoginHelper thirdPartyLogin, int behavior, String rpage) {
        this.thirdPartyLogin = thirdPartyLogin;
        this.protocolView = protocol;
        this.rpage = rpage;
        initLoginTypes(behavior);
    }


    /**
     * Runs from every constructor, before bind, so the pager starts with an empty page map and
     * both dot drawables exist before any dot is styled.
     */
    private void initView(Context context) {
        lActivity = (LiteAccountActivity) context;
        viewPager = new ViewPager(context);
        pageItems = new SparseArray<>();
        pagerAdapter = new LoginPagerAdapter(lActivity, pageItems, this);
        viewPager.setAdapter(pagerAdapter);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, pagerParams);
        dots = new ArrayList<>();
        initSelectedDrawable();
        initNormalDrawable();

        // Only page selection is handled: it restyles the dots so the one at the new position
        // becomes the wide gradient dot.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one dot per stored page in a horizontal row pinned to the bottom centre, then marks
     * page 0 as selected. It must run after pageItems is filled, or no dots are made.
     */
    private void initDots(Context context) {
        LinearLayout dotsContainer = new LinearLayout(context);
        dotsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(ALIGN_PARENT_BOTTOM);
        containerParams.addRule(CENTER_HORIZONTAL);
        dotsContainer.setLayoutParams(containerParams);
        LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < pageItems.size(); i++) {
            View point = new View(context);
            dots.add(point);
            dotsContainer.addView(point, dotParam);
        }
        addView(dotsContainer);
        selectDot(0);
    }

    private GradientDrawable normalBackground;

    private GradientDrawable getNormalDrawable() {
        return normalBackground;
    }

    /**
     * Unselected dots get a flat grey, because both gradient stops share one colour.
     */
    private void initNormalDrawable() {
        int gradientColor = 0xffd8d8d8;
        normalBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{gradientColor, gradientColor});
        normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalBackground.setCornerRadius(cornerRadius);
    }

    private GradientDrawable selectedBackground;

    /**
     * Each end colour from the login config replaces its default only when that config string is
     * not blank, so one end can be overridden alone.
     */
    private void initSelectedDrawable() {
        LoginConfig config = LoginConfigManager.getInstance().getConfig();
        int startColor = 0xff00cc36;//颜色起始值
        int endColor = 0xff16e09d;
        if (!ViewUtils.isBlank(config.startColor)) {
            startColor = ViewUtils.parseColor(config.startColor);
        }
        if (!ViewUtils.isBlank(config.endColor)) {
            endColor = ViewUtils.parseColor(config.endColor);
        }
        selectedBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
        selectedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        selectedBackground.setCornerRadius(cornerRadius);
    }

    private GradientDrawable getSelectedDrawable() {
        return selectedBackground;
    }

    /**
     * With no dots nothing happens, and a single page hides its lone dot since there is nothing to
     * switch to. Otherwise, for example with three pages at position 1, dot 1 gets the 7dp params
     * and gradient while dots 0 and 2 get 3dp params and grey.
     */
    private void selectDot(int position) {
        int size = dots.size();
        if (size == 0) {
            LogUtils.log(TAG, "point view is null ,so return");
            return;
        }
        if (size == 1) {
            dots.get(0).setVisibility(INVISIBLE);
            LogUtils.log(TAG, "point view size is 1  ,so invisible");
            return;
        }
        for (int j = 0; j < size; j++) {
            View point = dots.get(j);
            if (position == j) {
                point.setLayoutParams(selectedDotParams(j));
                setBackgroundCompat(point, getSelectedDrawable());
            } else {
                point.setLayoutParams(normalDotParams(j));
                setBackgroundCompat(point, getNormalDrawable());
            }
        }
    }

    private LinearLayout.LayoutParams selectedDotParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectedDotWidth, dotHeight);
        if (index != 0) {
            params.leftMargin = dotMargin;
        }
        return params;
    }

    private LinearLayout.LayoutParams normalDotParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(normalDotWidth, dotHeight);
        if (index != 0) {
            params.leftMargin = dotMargin;
        }
        return params;
    }

    /**
     * Uses setBackground on API 16 and above and falls back to setBackgroundDrawable below that.
     */
    private void setBackgroundCompat(View point, Drawable selectedBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            point.setBackground(selectedBackground);
        } else {
            point.setBackgroundDrawable(selectedBackground);
        }
    }

    private void initLoginTypes(int lister) {
        LoginViewHelper.loadLoginTypes(lActivity, loginTypes);
        switch (lister) {
            case 2:
                /*去掉qq登录*/
                loginTypes.remove("PSDK_QQ");
                break;
            case 4:/*不显示微博登录*/
                loginTypes.remove("PSDK_SINA");
                break;
            case 1:
                /*隐藏微信*/
                loginTypes.remove("PSDK_WECHAT");
                break;
            case 0:
                break;

        }
        // Up to five types fit on one page; a larger list is split into pages of five.
        int typeNum = loginTypes.size();
        /*支持超过5个图标的分页显示*/
        if (typeNum <= 5) {
            pageItems.append(0, loginTypes);
        } else {
            // Pages hold five types each; with 12 types, index runs 0..2: pages 0 and 1 are full
            // (0-4, 5-9) and page 2 gets the last two. When the count is an exact multiple, e.g.
            // 10, the loop stops after the last full page, so no empty page is stored.
            for (int index = 0; index * 5 < typeNum; index++) {
                if (typeNum >= 5 * (index + 1)) {/*整页*/
                    List<String> list = new ArrayList<>(5);
                    list.addAll(loginTypes.subList(index * 5, (index + 1) * 5));
                    pageItems.put(index, list);
                } else {/*最后一页不足一页的*/
                    // The last page holds only the remainder, e.g. 12 types leave 12 % 5 = 2
                    // items.
                    List<String> list = new ArrayList<>(typeNum % 5);
                    list.addAll(loginTypes.subList(index * 5, typeNum));
                    pageItems.put(index, list);
                }
            }
        }
        // The dots and the adapter refresh come after the page build because both read pageItems.
        initDots(lActivity);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Taps closer together than ClickGuard allows are dropped before any protocol check.
     */
    @Override
    public void onLoginTypeClick(final String type) {

        if (ClickGuard.isFastClick()) {
            ToastLogger.log(TAG, "click so fast, so return");
            return;
        }
        // A ProtocolCheckable host whose box is ticked counts as accepted at once, so neither the
        // checkbox step nor the dialog below runs for it.
        if (protocolView instanceof ProtocolCheckable) {
            View checkedBox = LoginViewHelper.getCheckBox(protocolView);
            if (checkedBox instanceof PCheckBox && ((PCheckBox) checkedBox).isChecked()) {
                PsdkConfig.getInstance().setProtocolAccepted(true);
            }
        }
        // While acceptance is still false, the helper is given the host's checkbox. The flag is
        // then read again, so the dialog appears only if acceptance is still false after that
        // call.
        if (!PsdkConfig.getInstance().isProtocolAccepted()) {
            LoginViewHelper.markProtocolChecked(LoginViewHelper.getCheckBox(protocolView));
        }
        if (!PsdkConfig.getInstance().isProtocolAccepted()) {
            showProtocolDialog(type);
            return;
        }
        loginByType(type);
    }

    /**
     * The pending type is captured so the second listener can resume the same login after it ticks
     * the checkbox and sets acceptance. The first listener only points at the checkbox with an
     * anchored toast, sends a pingback and shakes the protocol text.
     */
    private void showProtocolDialog(final String type) {
        ProtocolDialog.show(lActivity, lActivity.getString(R.string.psdk_default_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showAnchoredToast(lActivity, LoginViewHelper.getCheckBox(protocolView), R.string.psdk_not_select_protocol_info);
                PingbackHelper.sendClick(rpage, "pssdkhf-xy");
                ProtocolAnimator.protocolShakeAnimator(LoginViewHelper.getProtocolText(protocolView));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View checkBox = LoginViewHelper.getCheckBox(protocolView);
                if (checkBox instanceof PCheckBox) {
                    ((PCheckBox) checkBox).setChecked(true);
                }
                PsdkConfig.getInstance().setProtocolAccepted(true);
                loginByType(type);
            }
        }, rpage, R.string.psdk_lite_login_protocol_dialog_agree);
    }


    /**
     * Clears the login trace before each dispatch. The default branch sits mid-switch, but Java
     * still matches every named case first, so only unlisted types send the block pingback and go
     * to launchLoginType.
     */
    public void loginByType(String type) {
        TraceUtils.setLoginTrace("");
        switch (type) {
            case "PSDK_WECHAT":
                loginWeixin();
                break;
            case "PSDK_QQ":
                loginQQ();
                break;
            case "PSDK_SINA":
                loginSina();
                break;
            case "PSDK_BAIDU":
                loginBaidu();
                break;
            case "PSDK_PHONE_PWD":
                loginPhonePwd();
                break;
            case "PSDK_QR":
                loginQr();
                break;
            default:
                PingbackHelper.sendBlockClick("iqauth_btn", "iqauth", rpage);
                LoginViewHelper.launchLoginType(type, lActivity);
                break;
            case "PSDK_APPLE":
                loginApple();
                break;
            case "PSDK_XIAOMI":
                loginXiaomi();
                break;
        }
    }

    /**
     * Stops with a network-failure toast when no network is available, before any pingback is
     * sent.
     */
    private void loginXiaomi() {
        if (!NetworkUtils.isNetworkAvailable(lActivity)) {
            ToastUtils.showToast(lActivity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        PingbackSender.sendClick("pssdkhf-otxm", "Passport", rpage);
        new WeixinLoginTask(lActivity).login();
    }

    /**
     * Same network precheck; on success it opens the account activity with 52 and finishes this
     * one.
     */
    private void loginApple() {
        if (!NetworkUtils.isNetworkAvailable(lActivity)) {
            ToastUtils.showToast(lActivity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        PingbackSender.sendClick("pssdkhf-ph-other", "Passport", rpage);
        PassportHelper.toAccountActivity(lActivity, 52);
        lActivity.finish();
    }


    /**
     * thirdPartyLogin is set only by bind, so this method, loginQQ and the else branch of
     * loginSina need bind to have run first.
     */
    public void loginWeixin() {
        PingbackSender.sendClick("pssdkhf-ph-wx", "Passport", rpage);
        thirdPartyLogin.doWeixinLogin(lActivity);
    }

    public void loginQQ() {
        PingbackSender.sendClick("pssdkhf-ph-qq", "Passport", rpage);
        thirdPartyLogin.doQQSdkLogin(lActivity);
    }

    /**
     * When the install check passes, it hands off to the account activity with 39 and closes this
     * one; otherwise the helper runs its SDK login from this activity.
     */
    public void loginSina() {
        PingbackSender.sendClick("pssdkhf-ph-sina", "Passport", rpage);
        if (ViewUtils.isWeiboInstalled(lActivity)) {
            PassportHelper.toAccountActivity(lActivity, 39);
            lActivity.finish();
        } else {
            thirdPartyLogin.doSinaWeiboSdkLogin(lActivity);
        }

    }

    /**
     * Turns auto-auth off in the shared config before opening the account activity with 6 and
     * finishing this one.
     */
    private void loginBaidu() {
        PingbackSender.sendClick("pssdkhf-ph-bd", "Passport", rpage);
        PsdkConfig.getInstance().setAutoAuth(false);
        PassportHelper.toAccountActivity(lActivity, 6);
        lActivity.finish();
    }


    /**
     * Shares the pssdkhf-ph-other click id with loginQr and loginApple. Unlike loginApple and
     * loginBaidu, neither this method nor loginQr finishes the activity after launching.
     */
    private void loginPhonePwd() {
        PingbackSender.sendClick("pssdkhf-ph-other", "Passport", rpage);
        PhonePwdLoginLauncher.launch(lActivity);

    }

    private void loginQr() {
        PingbackSender.sendClick("pssdkhf-ph-other", "Passport", rpage);
        QrLoginLauncher.launch(lActivity);
    }

}
