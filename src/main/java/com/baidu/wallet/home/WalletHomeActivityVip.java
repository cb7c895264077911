/*
 * Home screen activity that owns the merged config in cachedConfig and renders it through a header
 * and three sections. onCreate sets up the views, then loadConfig fills cachedConfig from the
 * cache file, falling back to the bundled "service.cfg" asset, and overlays per-level user data
 * when logged in. onResume syncs the login state and calls requestConfig, which sends the cached
 * category fingerprints. handleResponse merges the reply, persists it when valid and re-renders,
 * or rebuilds from storage. refreshViews is the single render path. The sections read
 * cachedConfig, parseTime and mAct back from this activity, so cachedConfig must be set before
 * they handle clicks.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.plugins.pluginfake.PluginBeanActivity;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.NetworkUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.home.beans.GetHomeCacheBeanVip;
import com.baidu.wallet.home.beans.WalletHomeBeanFactory;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.CashBack;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.GroupFeedback;
import com.baidu.wallet.home.datamodel.HomeCfgResponseVip.User;
import com.baidu.wallet.paysdk.storage.DonglePage;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.paysdk.ui.LightappBrowseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class WalletHomeActivityVip extends PluginBeanActivity implements View.OnClickListener {
    /**
     * Also serves as the bean tag in requestConfig and onDestroy.
     */
    static final String LOG_TAG = WalletHomeActivityVip.class.getSimpleName();
    /**
     * The current merged config, or null until loadConfig or handleResponse produces one.
     * SectionBase.onClick reads its user block.
     */
    HomeCfgResponseVip cachedConfig;
    private ScrollView contentScroll;
    private TextView topGapView;
    private BannerSection bannerSection;
    private AssetSection assetSection;
    private ServiceSection serviceSection;
    private FrameLayout userLayout;
    private TextView userTitleView;
    private TextView userLevelView;
    private TextView userNameView;
    private NetImageView userBgImage;
    private TextView cashbackView;
    private Button loginButton;
    private TextView feedbackView;

    /**
     * Parses a decimal string and forces full alpha. For example, "16711680" (0xFF0000) becomes
     * 0xFFFF0000. Non-numeric input throws NumberFormatException, which the callers catch, keeping
     * the view's previous color.
     */
    private int parseColor(String color) {
        int value = Integer.parseInt(color);
        value = value | 0xff000000;
        return value;
    }

    /**
     * Copies the wallet API's login type and token into AccountManager, or logs AccountManager
     * out. onResume runs this before requestConfig, and renderHeader and loadConfig check
     * AccountManager for login.
     */
    private void syncLoginState(Context context) {
        if (BaiduWallet.getInstance().isLogin()) {
            AccountManager.getInstance(context).saveBdussOrToken(BaiduWallet.getInstance().getLoginType(),
                    BaiduWallet.getInstance().getLoginToken());
        } else {
            AccountManager.getInstance(context).logout();
        }
    }

    private void renderHeader(HomeCfgResponseVip response) {
        if (response != null) {
            // Feedback visibility is read from cachedConfig, the object refreshViews passes in.
            // "1" in any case shows it, other values make it INVISIBLE, and a null group leaves
            // the GONE set in initSections.
            GroupFeedback groupFeedback = cachedConfig.getFeedback();
            if (groupFeedback != null) {
                if ("1".equalsIgnoreCase(groupFeedback.visible)) {
                    feedbackView.setVisibility(View.VISIBLE);
                } else {
                    feedbackView.setVisibility(View.INVISIBLE);
                }
            }

            HomeCfgResponseVip.GroupTitle groupTitle = response.getTitleInfo();

            BdActionBar actionBar = (BdActionBar) findViewById(ResUtils.id(mAct, "bdactionbar"));
            // The safe tip is reset to the default on each render, then replaced by safe_title
            // when present.
            actionBar.setTitleCenterSafeTipText(ResUtils.getString(mAct, "wallet_home_title_safe_tip"));
            // In the logged-in path, empty fields are cleared to "" rather than given resource
            // defaults, and a null title block leaves the views unchanged.
            if (AccountManager.getInstance(mAct).isLogin()) {
                if (groupTitle != null) {
                    if (!TextUtils.isEmpty(groupTitle.user_title)) {
                        userTitleView.setText(groupTitle.user_title);
                        if (!TextUtils.isEmpty(groupTitle.user_title_color)) {
                            try {
                                int value = parseColor(groupTitle.user_title_color);
                                userTitleView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_title_color);
                            }

                        }

                    } else {
                        userTitleView.setText("");
                    }

                    if (!TextUtils.isEmpty(groupTitle.user_level)) {
                        userLevelView.setText(groupTitle.user_level);
                        if (!TextUtils.isEmpty(groupTitle.user_level_color)) {
                            try {
                                int value = parseColor(groupTitle.user_level_color);
                                userLevelView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_level_color);
                            }

                        }
                    } else {
                        userLevelView.setText("");
                    }

                    if (!TextUtils.isEmpty(groupTitle.user_name)) {
                        userNameView.setText(groupTitle.user_name);
                        if (!TextUtils.isEmpty(groupTitle.user_name_color)) {
                            try {
                                int value = parseColor(groupTitle.user_name_color);
                                userNameView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_name_color);
                            }

                        }

                    } else {
                        userNameView.setText("");
                    }

                    if (!TextUtils.isEmpty(groupTitle.safe_title)) {
                        actionBar.setTitleCenterSafeTipText(groupTitle.safe_title);
                    }

                    if (!TextUtils.isEmpty(groupTitle.bkImage) && !TextUtils.isEmpty(response.android_prefix)) {
                        userBgImage.setImageUrl(response.android_prefix + groupTitle.bkImage);
                    }

                }

                // Logged-in defaults are to hide the login button and show the default cashback
                // text. An explicit is_login "0" from the server brings the login button back.
                loginButton.setVisibility(View.GONE);
                cashbackView.setVisibility(View.VISIBLE);
                cashbackView.setText(ResUtils.getString(mAct, "wallet_home_login_cashback_default"));
                User user = response.user;

                if (user != null && "0".equals(user.is_login)) {
                    loginButton.setVisibility(View.VISIBLE);
                    cashbackView.setVisibility(View.GONE);
                }

                if (user != null && "1".equals(user.is_login)) {
                    CashBack cashBack = user.cashback;
                    // cashback_desc is split on ';' into prefix, highlighted part and the rest.
                    // For example, "Earn ;12.50; back" gives "Earn 12.50 back" with start 5 and
                    // end 10. Extra parts are appended without separators. With no non-empty
                    // second part, start stays -1 and no span is applied.
                    if (cashBack != null && !TextUtils.isEmpty(cashBack.cashback_desc)) {
                        String desc = cashBack.cashback_desc;
                        String rs = "";
                        int start = -1;
                        int end = -1;

                        try {
                            String[] descStrs = desc.split(";");
                            if (descStrs != null) {
                                if (descStrs.length > 0 && !TextUtils.isEmpty(descStrs[0])) {
                                    rs = rs + descStrs[0];
                                }

                                if (descStrs.length > 1 && !TextUtils.isEmpty(descStrs[1])) {
                                    start = rs.length();
                                    rs = rs + descStrs[1];
                                    end = rs.length();
                                }

                                if (descStrs.length > 2) {
                                    int i = 2;
                                    for (; i < descStrs.length; i++) {
                                        rs = rs + descStrs[i];
                                    }
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.logd(LOG_TAG, e.getMessage());
                        }

                        SpannableString spannableString = new SpannableString(rs);
                        if (start >= 0 && start < end) {
                            // With amounts hidden, the highlighted part becomes "****" and end is
                            // recomputed. The example becomes "Earn **** back" with the span
                            // covering 5 to 9.
                            if (DonglePage.isAmountHidden(mAct)) {
                                String pref = rs.substring(0, start);
                                String suff = rs.substring(end, rs.length());
                                String hiddenStr = "****";
                                if (TextUtils.isEmpty(pref)) {
                                    pref = "";
                                }

                                if (TextUtils.isEmpty(suff)) {
                                    suff = "";
                                }

                                rs = pref + hiddenStr + suff;
                                end = start + hiddenStr.length();
                                spannableString = new SpannableString(rs);
                            }

                            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(mAct, "bd_wallet_home_cashback_text_color")),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        cashbackView.setText(spannableString);
                    }
                }
            } else {
                // The logged-out path falls back to resource strings and yellow colors for every
                // missing field, or for all of them when there is no title block.
                if (groupTitle != null) {
                    if (!TextUtils.isEmpty(groupTitle.user_title)) {
                        userTitleView.setText(groupTitle.user_title);
                        if (!TextUtils.isEmpty(groupTitle.user_title_color)) {
                            try {
                                int value = parseColor(groupTitle.user_title_color);
                                userTitleView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_title_color);
                            }

                        }
                    } else {
                        userTitleView.setText(ResUtils.getString(mAct, "wallet_home_user_title"));
                        userTitleView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_title_text_yellow"));
                    }

                    if (!TextUtils.isEmpty(groupTitle.user_level)) {
                        userLevelView.setText(groupTitle.user_level);
                        if (!TextUtils.isEmpty(groupTitle.user_level_color)) {
                            try {
                                int value = parseColor(groupTitle.user_level_color);
                                userLevelView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_level_color);
                            }

                        }
                    } else {
                        userLevelView.setText(ResUtils.getString(mAct, "wallet_home_user_level"));
                        userLevelView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_level_text_yellow"));
                    }

                    if (!TextUtils.isEmpty(groupTitle.user_name)) {
                        userNameView.setText(groupTitle.user_name);
                        if (!TextUtils.isEmpty(groupTitle.user_name_color)) {
                            try {
                                int value = parseColor(groupTitle.user_name_color);
                                userNameView.setTextColor(value);
                            } catch (Exception e) {
                                LogUtil.d(LOG_TAG, "parse color error" + groupTitle.user_name_color);
                            }

                        }
                    } else {
                        userNameView.setText(ResUtils.getString(mAct, "wallet_home_user_name"));
                        userNameView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_name_text_yellow"));
                    }

                    if (!TextUtils.isEmpty(groupTitle.safe_title)) {
                        actionBar.setTitleCenterSafeTipText(groupTitle.safe_title);
                    }

                    // An empty bkImage restores the bundled background. A non-empty bkImage with
                    // an empty prefix leaves the current image.
                    if (!TextUtils.isEmpty(groupTitle.bkImage)) {
                        if (!TextUtils.isEmpty(response.android_prefix)) {
                            userBgImage.setImageUrl(response.android_prefix + groupTitle.bkImage);
                        }
                    } else {
                        userBgImage.setImageResource(ResUtils.drawable(mAct, "wallet_home_title_bg"));
                    }
                } else {
                    userTitleView.setText(ResUtils.getString(mAct, "wallet_home_user_title"));
                    userTitleView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_title_text_yellow"));
                    userLevelView.setText(ResUtils.getString(mAct, "wallet_home_user_level"));
                    userLevelView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_level_text_yellow"));
                    userNameView.setText(ResUtils.getString(mAct, "wallet_home_user_name"));
                    userNameView.setTextColor(ResUtils.getColor(mAct, "bd_wallet_home_user_name_text_yellow"));

                    actionBar.setTitleCenterSafeTipText(ResUtils.getString(mAct, "wallet_home_title_safe_tip"));
                    userBgImage.setImageResource(ResUtils.drawable(mAct, "wallet_home_title_bg"));
                }

                // Logged out, the login button is always shown and the cashback text hidden.
                loginButton.setVisibility(View.VISIBLE);
                cashbackView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses the same type mapping as SectionBase.onClick, but with no network check of its own.
     * onClick does that check before reaching here. Unknown types or empty links do nothing.
     */
    private void handleJump(String type, String jumpLink) {
        if ("3".equals(type) && !TextUtils.isEmpty(jumpLink)) {
            BaiduWallet.getInstance().gotoWalletService(mAct, jumpLink, "");
        } else {
            if ("1".equals(type) && !TextUtils.isEmpty(jumpLink)) {
                Intent intent = new Intent(mAct, LightappBrowseActivity.class);
                intent.putExtra("jump_url", jumpLink);
                mAct.startActivity(intent);
            } else {
                if ("2".equals(type) && !TextUtils.isEmpty(jumpLink)) {
                    BaiduWallet.getInstance().startPage(mAct, jumpLink);
                }
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, and returns 0
     * for empty or unparseable text. A new SimpleDateFormat per call avoids sharing that
     * non-thread-safe class.
     */
    long parseTime(String time) {
        long rs = 0;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(time);
                if (date != null) {
                    rs = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * 从assets目录加载data cache
     */
    private HomeCfgResponseVip loadAssetConfig(Context context) {
        InputStream in = null;
        InputStreamReader inputReader = null;
        HomeCfgResponseVip response = null;

        try {
            in = context.getAssets().open("service.cfg");
            inputReader = new InputStreamReader(in);
            String configStr = FileCopyUtils.copyToString(inputReader);
            if (!TextUtils.isEmpty(configStr)) {
                response = (HomeCfgResponseVip) JsonUtils.fromJson(configStr, HomeCfgResponseVip.class);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    private void initActionBar() {
        initHomeActionBar("ebpay_bd_wallet");
        BdActionBar actionBar = (BdActionBar) findViewById(ResUtils.id(mAct, "bdactionbar"));
        actionBar.setRightImgZone2NotifyText(ResUtils.getString(mAct, "wallet_home_safe_pay"));
        // The right-hand action bar zone gets a ContactsIconClickListener built with this
        // activity.
        actionBar.setRightImgZone2OnClickListener(new ContactsIconClickListener(this));
    }

    /**
     * Must run after setContentView because it looks up views. The feedback entry stays hidden
     * until renderHeader decides otherwise.
     */
    private void initSections() {
        ViewGroup paycodeGroup = (ViewGroup) findViewById(ResUtils.id(mAct, "wallet_home_paycode_layout"));
        ViewGroup serviceGroup = (ViewGroup) findViewById(ResUtils.id(mAct, "wallet_home_service_layout"));
        ViewGroup assetGroup = (ViewGroup) findViewById(ResUtils.id(mAct, "wallet_home_asset_layout"));

        this.assetSection = new AssetSection(this, mAct, assetGroup);
        this.bannerSection = new BannerSection(this, mAct, paycodeGroup);

        serviceSection = new ServiceSection(this, mAct, serviceGroup);
        initUserViews();
        contentScroll = (ScrollView) findViewById(ResUtils.id(mAct, "wallet_home_content"));
        topGapView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_topgap"));
        feedbackView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_feedback"));
        feedbackView.setVisibility(View.GONE);
        feedbackView.setOnClickListener(this);
    }

    private void initUserViews() {
        userLayout = (FrameLayout) findViewById(ResUtils.id(mAct, "wallet_home_user_layout"));
        userTitleView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_user_title"));
        userLevelView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_user_level"));
        userNameView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_user_name"));
        userBgImage = (NetImageView) findViewById(ResUtils.id(mAct, "wallet_home_user_bg"));
        cashbackView = (TextView) findViewById(ResUtils.id(mAct, "wallet_home_user_cashback"));
        loginButton = (Button) findViewById(ResUtils.id(mAct, "wallet_home_login"));

        cashbackView.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    /**
     * The steps run in order: the cache file, then the asset fallback, then the logged-in overlay.
     * It renders only when something was loaded.
     */
    private void loadConfig() {
        InputStream in = null;
        InputStreamReader inputReader = null;
        FileReader fileReader = null;
        boolean isNeedHacker = true;
        File file = new File(mAct.getCacheDir() + "/" + "service.cfg");
        try {
            if (file.exists() && file.isFile()) {
                fileReader = new FileReader(file);
                String configStr = FileCopyUtils.copyToString(fileReader);
                if (!TextUtils.isEmpty(configStr)) {
                    try {
                        cachedConfig = (HomeCfgResponseVip) JsonUtils.fromJson(configStr, HomeCfgResponseVip.class);
                        // title_info3 is dropped from both shared sources. Only the per-level
                        // overlay below restores it.
                        cachedConfig.title_info3 = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A cache file that fails to parse or validate is deleted so later loads go
                // straight to the asset.
                if (cachedConfig != null && cachedConfig.doCheckValidity()) {
                    isNeedHacker = false;
                } else {
                    file.delete();
                }
            }

            if (isNeedHacker) {
                in = mAct.getAssets().open("service.cfg");
                inputReader = new InputStreamReader(in);
                String configStr = FileCopyUtils.copyToString(inputReader);
                if (!TextUtils.isEmpty(configStr)) {
                    cachedConfig = (HomeCfgResponseVip) JsonUtils.fromJson(configStr, HomeCfgResponseVip.class);
                    cachedConfig.title_info3 = null;
                }
            }

            // 登录之后把配置文件中的用户信息替换掉
            if (AccountManager.getInstance(mAct).isLogin()) {
                // The overlay copies only title_info3 and user from the config stored for the
                // current VIP level key.
                int vipLevelKey = DonglePage.getVipLevelKey(mAct);
                String configStr = HomeConfigStorage.getConfig(mAct, vipLevelKey);
                if (!TextUtils.isEmpty(configStr)) {
                    HomeCfgResponseVip rs = (HomeCfgResponseVip) JsonUtils.fromJson(configStr, HomeCfgResponseVip.class);
                    if (rs != null && cachedConfig != null) {
                        cachedConfig.title_info3 = rs.title_info3;
                        cachedConfig.user = rs.user;
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (cachedConfig != null) {
            // Merging the config with itself runs the same combine step that handleResponse
            // applies to server replies.
            cachedConfig.combineResponse(mAct, cachedConfig);
            refreshViews();
        }

    }

    /**
     * Each category's fingerprint is sent only when the cached category has at least one group,
     * and is otherwise null. Without a cachedConfig no fingerprint setter is called. Results
     * return through handleResponse or handleFailure because this activity is the callback.
     */
    final void requestConfig() {
        GetHomeCacheBeanVip bean = (GetHomeCacheBeanVip) WalletHomeBeanFactory.getInstance().getBean(
                mAct,
                49156, LOG_TAG);
        if (cachedConfig != null) {
            if (cachedConfig.paycode3 != null && cachedConfig.paycode3.data != null && cachedConfig.paycode3.data.length > 0) {
                bean.setPaycodeFingerprint(cachedConfig.paycode3.fingerprint);
            } else {
                bean.setPaycodeFingerprint(null);
            }

            if (cachedConfig.feedback3 != null && cachedConfig.feedback3.data != null && cachedConfig.feedback3.data.length > 0) {
                bean.setFeedbackFingerprint(cachedConfig.feedback3.fingerprint);
            } else {
                bean.setFeedbackFingerprint(null);
            }

            if (cachedConfig.title_info3 != null && cachedConfig.title_info3.data != null && cachedConfig.title_info3.data.length > 0) {
                bean.setTitleInfoFingerprint(cachedConfig.title_info3.fingerprint);
            } else {
                bean.setTitleInfoFingerprint(null);
            }

            if (cachedConfig.banner3 != null && cachedConfig.banner3.data != null && cachedConfig.banner3.data.length > 0) {
                bean.setBannerFingerprint(cachedConfig.banner3.fingerprint);
            } else {
                bean.setBannerFingerprint(null);
            }

            if (cachedConfig.assets3 != null && cachedConfig.assets3.data != null && cachedConfig.assets3.data.length > 0) {
                bean.setAssetsFingerprint(cachedConfig.assets3.fingerprint);
            } else {
                bean.setAssetsFingerprint(null);
            }

            if (cachedConfig.sdk_life3 != null && cachedConfig.sdk_life3.data != null && cachedConfig.sdk_life3.data.length > 0) {
                bean.setSdkLifeFingerprint(cachedConfig.sdk_life3.fingerprint);
            } else {
                bean.setSdkLifeFingerprint(null);
            }
        }

        bean.setResponseCallback(this);
        bean.execBean();
    }

    /**
     * A missing or invalid config is replaced by the bundled one, which may be null. Each render
     * method tolerates null: renderHeader skips it and the sections stop in validateVip.
     */
    private void refreshViews() {
        boolean isNeedHacker = false;
        if (cachedConfig == null || !cachedConfig.doCheckValidity()) {
            isNeedHacker = true;
        }

        if (isNeedHacker) {
            cachedConfig = loadAssetConfig(mAct);
        }

        // 如果缓存不为空，但是assets里的数据为空，则需要用asset里数据填充
        if (cachedConfig != null && (cachedConfig.assets3 == null || cachedConfig.assets3.data == null || cachedConfig.assets3.data.length == 0)) {
            HomeCfgResponseVip defaultResponse = loadAssetConfig(mAct);
            if (defaultResponse != null) {
                cachedConfig.assets3 = defaultResponse.assets3;
            }
        }

        renderHeader(cachedConfig);

        // Header and sections each read the same cachedConfig, so the asset tiles use the assets3
        // borrowed just above.
        assetSection.renderAssets(cachedConfig);
        bannerSection.renderPaycode(cachedConfig);
        serviceSection.renderServices(cachedConfig);

        String tip = ResUtils.getString(mAct, "wallet_home_shading_tip_default");
        if (cachedConfig != null && cachedConfig.user != null && cachedConfig.user.alive != null
                && !TextUtils.isEmpty(cachedConfig.user.alive.days) && !TextUtils.isEmpty(cachedConfig.user.alive.unit)) {
            String dayStr = String.format(ResUtils.getString(mAct, "wallet_home_shading_tip_days"), cachedConfig.user.alive.days);
            tip = dayStr + cachedConfig.user.alive.unit;
        }
    }

    /**
     * Only requestCode 5003 is handled. Because logout runs before loadConfig, the logged-in
     * overlay is skipped and the header falls back to logged-out defaults.
     */
    @Override
    public void handleFailure(int errType, int requestCode, String responseString) {
        if (requestCode == 5003) {
            AccountManager.getInstance(getActivity()).logout();
            boolean isNeedUseLoadConfig = false;
            if (cachedConfig == null || !cachedConfig.doCheckValidity()) {
                isNeedUseLoadConfig = true;
            }

            if (isNeedUseLoadConfig) {
                loadConfig();
            }

            refreshViews();
        }

    }

    @Override
    public void handleResponse(int requestCode, Object response, String responseString) {
        // With no cached config, the response is adopted and merged with itself.
        if (cachedConfig != null) {
            cachedConfig.combineResponse(mAct, (HomeCfgResponseVip) response);
        } else {
            cachedConfig = (HomeCfgResponseVip) response;
            cachedConfig.combineResponse(mAct, cachedConfig);
        }

        // A valid merge is persisted and rendered. Otherwise loadConfig rebuilds cachedConfig from
        // the cache file or asset and renders that.
        if (cachedConfig != null && cachedConfig.doCheckValidity()) {
            cachedConfig.doStoreResponse(mAct);
            refreshViews();
        } else {
            LogUtil.d(LOG_TAG, "handleResponse. return.");
            loadConfig();
        }

    }

    @Override
    public boolean onBackPressed() {
        // Sets the flag in PayDataCache before the default back handling runs.
        PayDataCache.getInstance().setmPpHome(true);
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A single network check guards every view handled here, including login and the feedback
        // entry.
        if (!NetworkUtils.isNetworkAvailable(mAct)) {
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_no_network"));
            return;
        }

        if (v == loginButton) {
            PayStatisticsUtil.onEvent(mAct, "newHome3ClickLogin");
            BaiduWallet.getInstance().login(new LoginResultListener(this));
        }

        if (v == userLayout) {
            PayStatisticsUtil.onEvent(mAct, "newHome3ClickTitle");
            if (cachedConfig != null) {
                HomeCfgResponseVip.GroupTitle title = cachedConfig.getTitleInfo();
                if (title != null) {
                    handleJump(title.type, title.link_addr);
                }

            }
        }

        if (v == cashbackView) {
            PayStatisticsUtil.onEvent(mAct, "newHome3ClickCashBack");
            // "8192" is the same link code that AssetSection reports as a cashback click.
            BaiduWallet.getInstance().gotoWalletService(mAct, "8192", "");
        }

        // The configured feedback entry is used only when the wallet API does not handle feedback
        // itself. Its link_addr overrides the built-in default address.
        if (v == feedbackView && !BaiduWallet.getInstance().handleWalletRequestForFeedBack()) {
            if (cachedConfig != null) {
                GroupFeedback feedback = cachedConfig.getFeedback();
                if (feedback != null) {
                    String url = feedbackUrl;
                    if (!TextUtils.isEmpty(feedback.link_addr)) {
                        url = feedback.link_addr;
                    }
                    handleJump(feedback.type, url);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views and sections must exist before loadConfig, which renders cached data
        // immediately. The network refresh waits for onResume.
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate.");
        setContentView(ResUtils.layout(mAct, "wallet_home_main_vip"));
        initActionBar();
        initSections();

        if (BeanConstants.IS_WALLET_PLUGIN) {
            try {
                PluginUpgradeUtils.getInstance().getPluginConfigFromServer(mAct, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadConfig();
    }

    @Override
    public void onDestroy() {
        // Drops beans registered under LOG_TAG, the tag requestConfig uses.
        BeanManager.getInstance().removeAllBeans(LOG_TAG);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PayStatisticsUtil.onPageEnd(mAct, LOG_TAG);
    }

    @Override
    public void onResume() {
        // Every resume resets mHasHomePage and requests fresh config after syncing the login
        // state.
        super.onResume();
        PayStatisticsUtil.onPageStart(mAct, LOG_TAG);
        syncLoginState(mAct);
        BeanConstants.mHasHomePage = false;
        requestConfig();
    }

    /**
     * Default feedback address, used when the config's feedback block has no link_addr.
     */
    private String feedbackUrl = "http://ufosdk.example/?m=Client&a=postView&appid=YOUR_APP_ID&hasRt=false";
}
