/*
 * Renders the membership card at the top of a card list. bindView hands the first item of the
 * bound Card to bindBottomState, which picks a layout from the account state and the vip code. The
 * item supplies the button text, vip code, colors and marketing image. bindView then fills the
 * child profile from DataManager. Clicks on the bound views all reach onClick, which sends a
 * pingback and then starts payment, opens a page or asks for login. The holder keeps adData and
 * normalStyle across binds. The vip-level icon URL lives in a static field of CartoonConstants, so
 * later loads reuse it instead of fetching again. A login listener added in initView is removed
 * under the same key in onDestroy.
 */
package com.velreren.video.child.card.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.ad.AdManager;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.api.ApiConfig;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.CommonPrefs;
import app.globals.AppContext;
import com.velreren.video.child.data.DataManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pay.PayHelper;
import com.velreren.video.child.pay.params.PayParamsBuilder;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.ClickUtil;
import com.velreren.video.child.utils.ColorUtil;
import com.velreren.video.child.utils.DateUtil;
import com.velreren.video.child.utils.DeviceScreenUtil;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.FrescoLoader;
import com.velreren.video.child.utils.IntentUtil;
import com.velreren.video.child.utils.LoginChecker;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtil;
import com.velreren.video.child.view.VipHeadView;

import java.util.Date;
import java.util.List;

import net.client.data.common.UrlSigner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.CartoonCommonUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

@ViewHolder(mType = 10038, mLayoutId = R.layout.card_sub_imgonly_button_layout)
public class CardSub10038ViewHolder extends BaseNewViewHolder<Card> {

    @BindView(R.id.bt_vip_up)
    TextView mBottomBtn;
    @BindView(R.id.bt_vip_more)
    FrescoImageView mSetUserInfoImg;
    @BindView(R.id.iv_vip_up_img)
    FrescoImageView mSetTopRightAds;
    @BindView(R.id.tv_vip_up_date)
    TextView mSetUserDate;
    @BindView(R.id.user_info_vip)
    TextView user_info_vip;
    @BindView(R.id.tv_vip_info)
    TextView mSetVipInfo;
    @BindView(R.id.rl_vip_bottom)
    RelativeLayout mVipBottom;
    @BindView(R.id.iv_membership_bg)
    FrescoImageView fv_membership_bg;
    @BindView(R.id.rl_vip_up_bg)
    ImageView rlVipUpBg;
    @BindView(R.id.child_vip_info_portrait)
    VipHeadView child_vip_info_portrait;
    @BindView(R.id.child_info_name)
    TextView child_info_name;
    @BindView(R.id.iv_vip_icon_level)
    FrescoImageView mUserIcon;
    @BindView(R.id.child_info_age)
    TextView child_info_age;
    @BindView(R.id.iv_change_card_bg)
    ImageView iv_change_card_bg;

    /**
     * Pay parameters of the first ad in AdManager list 506, read by startPurchase; it is
     * overwritten only when that ad carries data, so a bind without such an ad keeps the earlier
     * value.
     */
    private _AD.Data adData;

    /**
     * 是否使用默认样式，true为默认样式，false为更新后的样式
     */
    private boolean normalStyle = true;

    public CardSub10038ViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * 设置文字样式，默认样式或卡片配置的颜色
     */
    private void applyTextStyle(_B b, boolean isDefaultStyle) {
        // Returns early when the requested style already equals normalStyle, so repeated binds in
        // the same state do not reset the views; because the field starts as true, a first request
        // for the default style returns here and leaves the layout's own colors in place.
        if (normalStyle == isDefaultStyle) {
            return;
        }
        normalStyle = isDefaultStyle;
        if (isDefaultStyle) {
            child_info_name.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));
            // In the default style a logged-out user's name gets padding and an edit background,
            // while a logged-in user's name is shown bare; updateChildInfo applies the same rule.
            if (!PassportHelper.isLogin()) {
                child_info_name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
                child_info_name.setBackground(mContext.getResources().getDrawable(R.drawable.vip_no_login_edit_child_info_bg));
            } else {
                child_info_name.setPadding(0, 0, 0, 0);
                child_info_name.setBackground(null);
            }
            child_info_age.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));
            mSetUserDate.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));

        } else {
            // Configured colors come from the item's extra info: name and age share
            // base_info_color, while the expiry line uses expiration_color.
            child_info_name.setTextColor(ColorUtil.parseColor(b.getStrOtherInfo("base_info_color")));
            child_info_age.setTextColor(ColorUtil.parseColor(b.getStrOtherInfo("base_info_color")));
            mSetUserDate.setTextColor(ColorUtil.parseColor(b.getStrOtherInfo("expiration_color")));
            int buttonColor = ColorUtil.parseColor(b.getStrOtherInfo("button_color"));
            if (buttonColor != 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(buttonColor);
                gradientDrawable.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp));
            }
        }
        // Bold is applied on every style change, whichever branch ran.
        child_info_name.getPaint().setFakeBoldText(true);
    }

    @SuppressLint("SetTextI18n")
    private void bindBottomState(_B b, String backgroundImg) {
        // Button and ad image are made visible first because the cancelling or frozen branch below
        // hides the ad image and bindView hides the button for a card without items, and a
        // recycled holder may still carry that state.
        mBottomBtn.setVisibility(View.VISIBLE);
        mSetTopRightAds.setVisibility(View.VISIBLE);

        // The normal path runs only when the account is neither being cancelled nor frozen;
        // otherwise the else branch shows the protection text and a disabled vip icon.
        if (!PassportHelper.isAccountCancelling() && !PassportHelper.isAccountFrozen()) {
            mBottomBtn.setTextColor(ResourceUtil.getColor(R.color.cartoon_main_bg_color));
            mBottomBtn.setText(b.getStrOtherInfo("buybutton"));

            String marketingUrl = b.getStrOtherInfo("marketing_url");
            String pingback = b.getStrOtherInfo("marketing_pingback");
            String crossTem = b.getStrOtherInfo("cross");

            // Sets the VIP label and expiry line for a current VIP first; cases 101, 108 and
            // default then overwrite some of this text, while 109 to 112 keep it.
            updateExpireInfo();
            // 107, the fallback given to StringUtil.toInt, matches no case label and so is handled
            // by default.
            int type = StringUtil.toInt(b.getStrOtherInfo("userVipCode"), 107);
            switch (type) {
                case 101://游客
                    user_info_vip.setText("会员与爱奇艺通用>");
                    mSetUserDate.setText(R.string.vip_root_date_no_user);
                    mSetVipInfo.setVisibility(View.GONE);
                    mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info));
                    setMembershipBg(false, backgroundImg);
                    applyTextStyle(b, true);

                    child_info_age.setText("“登录管理宝贝信息”");
                    iv_change_card_bg.setClickable(true);
                    // Tag 1 makes a tap on the skin button start login instead of opening the skin
                    // page; the login listener from initView sets it back to null.
                    iv_change_card_bg.setTag(1);
                    mUserIcon.setVisibility(View.GONE);
                    break;
                case 108: {//vip过期
                    user_info_vip.setText(2131889249);
                    loadVipIcon();
                    mUserIcon.setVisibility(View.VISIBLE);
                    // The deadline is parsed first with the year-month-day pattern, then
                    // leniently; if both fail, the expiry line keeps the text it already had.
                    Date vipExpire = DateUtil.parseDate(PassportHelper.getVipDeadline(), "yyyy年MM月dd日");
                    if (vipExpire == null) {
                        vipExpire = DateUtil.parseDateLenient(PassportHelper.getVipDeadline());
                    }
                    if (vipExpire != null) {
                        // Whole days since expiry by integer division of milliseconds: an expiry
                        // 36 hours ago gives 129,600,000 / 86,400,000 = 1.
                        String expiredDays = String.valueOf((System.currentTimeMillis() - vipExpire.getTime()) / 86400000L);
                        mSetUserDate.setText("已经过期" + expiredDays + "天");
                    }
                    mSetVipInfo.setVisibility(View.VISIBLE);
                    mSetVipInfo.setText(R.string.vip_root_return_info);

                    mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info));
                    setMembershipBg(false, backgroundImg);
                    applyTextStyle(b, true);

                    iv_change_card_bg.setClickable(true);
                    break;
                }
                case 109:
                case 110:
                    loadVipIcon();
                    mUserIcon.setVisibility(View.VISIBLE);
                    mSetVipInfo.setVisibility(View.GONE);

                    mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info));
                    // Only codes 109 to 112 load the card-configured background and use the card's
                    // own text colors; every other path shows the fixed no-user background with
                    // default text colors.
                    setMembershipBg(true, backgroundImg);
                    applyTextStyle(b, false);
                    break;
                case 111:
                case 112:
                    loadVipIcon();
                    mUserIcon.setVisibility(View.VISIBLE);
                    mSetVipInfo.setText(2131889242);

                    mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info));
                    setMembershipBg(true, backgroundImg);
                    applyTextStyle(b, false);
                    break;
                default:
                    mUserIcon.setVisibility(View.GONE);
                    user_info_vip.setText("会员与爱奇艺通用>");
                    mSetUserDate.setText(R.string.vip_root_date_no_user);
                    mSetVipInfo.setVisibility(View.GONE);
                    mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info));
                    setMembershipBg(false, backgroundImg);
                    applyTextStyle(b, true);

                    iv_change_card_bg.setClickable(true);
                    break;
            }

            // Called after the switch, so its choice between showing mSetVipInfo and the marketing
            // image replaces the mSetVipInfo visibility each case set.
            showMarketingImage(b);

            // The portrait border follows the current VIP state; handleEventMessage repeats this
            // same call for event 4253.
            child_vip_info_portrait.setUserHeadBorderAndWidget(PassportHelper.isVip());

            // Only the first ad of list 506 is used; its banner fills the top-right image and a
            // show pingback is sent on each bind.
            List<_AD> _ads = AdManager.getAdList(506);
            if (_ads != null && _ads.size() > 0) {
                _AD _ad = _ads.get(0);
                if (_ad != null) {
                    if (_ad.data != null) {
                        this.adData = _ad.data;
                    }
                    mSetTopRightAds.loadUrl(_ad.banner_pic);
                    PingbackHelper.sendAdShow(mBabelStatics, _ad);
                }
            }
        } else {
            user_info_vip.setText(R.string.vip_cancellation_statu);
            mSetUserDate.setText("已开启账户保护措施");
            mBottomBtn.setText(R.string.vip_cancellation);
            mSetVipInfo.setVisibility(View.VISIBLE);
            // In the protection state both the marketing image and the ad image are hidden with
            // INVISIBLE, so they keep their space in the layout.
            mSetUserInfoImg.setVisibility(View.INVISIBLE);
            mSetTopRightAds.setVisibility(View.INVISIBLE);
            mSetVipInfo.setText(R.string.vip_root_return_info);

            // This branch uses white button text and the selected background, in place of the
            // main-color text set on the normal path.
            mBottomBtn.setTextColor(ResourceUtil.getColor(com.norvabex.cupid.R.color.white));
            mBottomBtn.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_root_info_selected));
            setMembershipBg(false, backgroundImg);
            applyTextStyle(b, true);

            // A square ratio suits the disabled icon; loadVipIcon sets 1.46 for the level icon, so
            // the ratio has to be set again on each path.
            mUserIcon.setAspectRatio(1.f);
            mUserIcon.loadImageResource(R.drawable.vip_icon_disable);
            mUserIcon.setVisibility(View.VISIBLE);
        }
    }

    private void openSchedules() {
        // Without a context no page is opened.
        if (mContext == null) {
            return;
        }
        QYIntent qyIntent = IntentUtil.createIntent("schedules");
        qyIntent.withParams("page_type", "1");
        IntentUtil.startIntent(mContext, qyIntent);
    }

    private void loadVipIcon() {
        // The level icon URL is a static value shared by every holder; the vip_info endpoint is
        // called only when it is empty.
        if (!StringUtil.isEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            mUserIcon.setAspectRatio(1.46f);
            mUserIcon.loadUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            HttpRequest request = new HttpRequest();
            StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
            sb.append("cartoon_function/vip_info");
            UrlSigner.appendParams(sb);
            request.setUrl(sb.toString());
            HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only resultCode A00000 counts as success; any other code, a failure
                        // callback or malformed JSON leaves the icon as it was.
                        if (jsonObject.optString("resultCode").equals("A00000")) {
                            JSONObject vipInfo = jsonObject.optJSONObject("vipInfo");
                            // The response can arrive after unbind has nulled the bound views, so
                            // nothing is loaded once mUserIcon is gone.
                            if (mUserIcon == null) {
                                return;
                            }

                            mUserIcon.setAspectRatio(1.46f);
                            // The fetched URL is stored before loading, so later binds and other
                            // holders skip the request.
                            CartoonConstants.ICON_VIP_LEVEL_URL = vipInfo.optString("levelIcon");
                            mUserIcon.loadUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, Object error) {

                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateExpireInfo() {
        if (PassportHelper.isVip()) {

            user_info_vip.setText("爱奇艺VIP会员>");

            Date vipExpire = DateUtil.parseDate(PassportHelper.getVipDeadline(), "yyyy年MM月dd日");
            // A deadline that parses is shown as yyyy-MM-dd followed by 到期; if it does not parse,
            // the raw deadline string is shown unchanged.
            String dateStr = vipExpire != null ? (DateUtil.formatDate(vipExpire, "yyyy-MM-dd") + "到期") : PassportHelper.getVipDeadline();
            mSetUserDate.setText(dateStr);
        }
    }

    private void showMarketingImage(_B b) {
        String imgUrl = b.getStrOtherInfo("marketing_imgphone");
        if (!StringUtil.isEmpty(imgUrl)) {
            mSetUserInfoImg.setVisibility(View.VISIBLE);
            mSetUserInfoImg.loadUrl(imgUrl);
            //有营销图片时不展示会员信息文案
            mSetVipInfo.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout when there is no
            // marketing image.
            mSetUserInfoImg.setVisibility(View.INVISIBLE);
            mSetVipInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isVip true, the card-configured url loads over a default placeholder and the skin
     * button stays clickable; with false, the bundled no-user background is shown and url is
     * ignored.
     */
    private void setMembershipBg(boolean isVip, String url) {
        if (isVip) {
            fv_membership_bg.loadUrlWithPlaceholder(url, R.drawable.vip_default_membership_bg);
            iv_change_card_bg.setClickable(true);
        } else {
            fv_membership_bg.loadImageResource(R.drawable.vip_membership_no_user);
        }
    }

    private void startPurchase() {
        // The checks run in order: the intercept dialog first, then the account protection tip,
        // and only then payment.
        if (LoginChecker.shouldIntercept()) {
            CartoonCommonUtil.showInterceptDialog(mContext, mBabelStatics);
        } else if (PassportHelper.isAccountCancelling() || PassportHelper.isAccountFrozen()) {
            CartoonCommonUtil.showAccountProtectionTip(mContext);
        } else {
            // With ad data, payment uses the ad's product fields and its fc, or a fixed fc when
            // the ad's is empty; without ad data a default payment starts with the fixed fc.
            if (adData != null) {
                String paymentData = "";
                String extra = "";
                String fc = StringUtil.isEmpty(adData.fc) ? "YOUR_DEFAULT_FC" : adData.fc;
                Context context = mContext;
                PayParamsBuilder mPayParamsBuilder = new PayParamsBuilder();
                mPayParamsBuilder.setPaymentData(paymentData);
                mPayParamsBuilder.setExtra(extra);
                mPayParamsBuilder.setFc(fc);
                mPayParamsBuilder.setPelteTroType(adData.pelteTroType);
                mPayParamsBuilder.setAppoint(adData.appoint);
                mPayParamsBuilder.setVipPayAutoRenew(adData.vipPayAutoRenew);
                mPayParamsBuilder.setAmount(adData.amount);
                mPayParamsBuilder.setMarketExtendContent(adData.marketExtendContent);
                PayHelper.startPay(context, mPayParamsBuilder.build());
            } else {
                PayHelper.startDefaultPay(mContext, "", "", "YOUR_DEFAULT_FC");
            }
        }
    }

    private void openVipCards() {
        QYIntent qyIntent = IntentUtil.createIntent("vip_cards");
        qyIntent.withParams("TabPos", 1);
        IntentUtil.startIntent(mContext, qyIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> msg) {
        // Event 4240 carries an item whose img becomes the card background and whose colors are
        // applied; event 4253 only refreshes the portrait border from the VIP state.
        if (msg.getEventId() == 4240) {
            if (msg.getData() instanceof _B) {
                fv_membership_bg.loadUrl(msg.getData().img);
                //皮肤换色，强制按卡片配置重新设置文字颜色
                normalStyle = true;
                applyTextStyle(msg.getData(), false);
            }
        } else if (msg.getEventId() == 4253) {
            child_vip_info_portrait.setUserHeadBorderAndWidget(PassportHelper.isVip());
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        /*
         * 屏幕比例小于1.5时调整会员卡片信息布局
         * */
        if (DeviceScreenUtil.getInstance().getScreenRatio() < 1.5) {
            ViewGroup.LayoutParams bottomBtnParams = mBottomBtn.getLayoutParams();
            bottomBtnParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            mBottomBtn.setLayoutParams(bottomBtnParams);
            // The size is given in pixels because getDimensionPixelOffset has already converted
            // the dimension.
            mSetUserDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
        }
        fv_membership_bg.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
        // The key joins a fixed prefix with hashCode so each holder has its own listener;
        // onDestroy must build the same string to remove it.
        PassportUtils.getInstance().addLoginListener("CardSub38ViewHolder" + hashCode(), new LoginListener() {
            @Override
            public void login() {
                iv_change_card_bg.setClickable(true);
                iv_change_card_bg.setTag(null);
            }

            @Override
            public void logout() {
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
            }

            @Override
            public void onLoginUserInfoChanged() {
                // Clearing the cached level icon URL makes loadVipIcon fetch it again for the
                // changed account.
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
                loadVipIcon();
            }
        });
    }

    /**
     * Card的bItems可能为null，此时隐藏底部按钮
     */
    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);

        if (card.bItems == null) {
            mBottomBtn.setVisibility(View.GONE);
            return;
        }
        //会员背景图处理
        String backgroundImg = card.getOtherStr("card_bg", "");
        // Only the first item is read; it is also kept as the tag of the marketing image view.
        _B b = card.bItems.get(0);
        mSetUserInfoImg.setTag(b);
        bindBottomState(b, backgroundImg);

        //更新 宝宝信息
        UsercontrolDataNew dataNew = DataManager.getInstance().getUserControlData();
        if (dataNew != null) {
            // The current child is read from a clone of the shared user-control data, not from the
            // shared object itself.
            UsercontrolDataNew.ChildData childData = dataNew.clone().mCurrentChild;
            updateChildInfo(childData);
        } else {
            // Without user-control data, a logged-in user sees a prompt to set the age, while a
            // logged-out user keeps the text set earlier in the bind.
            if (PassportHelper.isLogin()) {
                child_info_age.setText(mContext.getText(R.string.home_setage_tip));
            }
        }

        PingbackHelper.sendBlockShow(mBabelStatics, "vipcard-new");
    }

    @OnClick
    @Override
    public void onClick(View v) {

        // Receives clicks from every view wired in CardSub10038ViewHolder_ViewBinding; an id
        // without a case does nothing.
        switch (v.getId()) {
            // The bottom area and the buy button both call startPurchase and differ only in the
            // pingback they send.
            case R.id.fl_vip_bottom:
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(mBabelStatics, "vipcard-new", "buyvip"));
                startPurchase();
                break;
            case R.id.bt_vip_up:
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(mBabelStatics, "dhw_buyvip", "dhw_buyvip"));
                startPurchase();
                break;
            case R.id.bt_vip_more: {
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(mBabelStatics, "dhw_buyvip", "vip_rights"));
                // The rights page opens only when LoginChecker does not intercept; otherwise the
                // intercept dialog is shown.
                if (LoginChecker.shouldIntercept()) {
                    CartoonCommonUtil.showInterceptDialog(mContext, mBabelStatics);
                } else {
                    QYIntent qyIntent = IntentUtil.createIntent("vip_rights");
                    IntentUtil.startIntent(mContext, qyIntent);
                }
                break;
            }
            case R.id.child_vip_info_portrait:// 登录流程
            case R.id.change_child_info_textview:
            case R.id.child_info_age:
                // The pingback seat reflects the login state at click time; a logged-in user flags
                // DataManager for refresh before the schedules page opens, and anyone else is sent
                // to login.
                BabelStatics chartBabelStatics = PingbackHelper.buildClickStatics(mBabelStatics, "dhw_jz_child", PassportHelper.isLogin() ? "dhw_jz_child" : "dhw_login");
                chartBabelStatics.setType(1);
                PingbackHelper.sendClick(chartBabelStatics);
                if (PassportHelper.isLogin()) {
                    DataManager.getInstance().setNeedRefresh(true);
                    openSchedules();
                } else {
                    PassportHelper.toLogin(v.getContext(), PingbackHelper.buildClickStatics(mBabelStatics, "dhw_jz_child", "dhw_login"));
                }
                break;
            case R.id.iv_change_card_bg:// ||change skin
                // A click that ClickUtil.isFastClick(500) reports as fast is dropped before any
                // pingback, on top of the binding's own debouncing.
                if (ClickUtil.isFastClick(500)) {
                    break;
                }
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(mBabelStatics, "skin", "skin"));

                // Tag 1, set for guest code 101, routes to login; any other tag stores 3 under
                // VIP_DECORATIONS_DIALOG_INTRO and then opens the vip_cards page.
                if (v.getTag() instanceof Integer && (Integer) v.getTag() == 1) {
                    PassportHelper.toLogin(mContext, PingbackHelper.buildClickStatics(mBabelStatics, "skin", "skin"));
                } else {
                    CommonPrefs.putInt(AppContext.getContext(), "VIP_DECORATIONS_DIALOG_INTRO", 3);
                    openVipCards();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key as initView, so this holder's listener is removed and no other
        // holder's is.
        PassportUtils.getInstance().removeLoginListener("CardSub38ViewHolder" + hashCode());
    }

    /**
     * Binds name, age and portrait through FrescoLoader, then applies the same login-dependent
     * name padding and background as the default branch of applyTextStyle.
     */
    public synchronized void updateChildInfo(UsercontrolDataNew.ChildData childData) {
        FrescoLoader.bindChildInfo(child_info_name, child_info_age, child_vip_info_portrait, childData);
        if (PassportHelper.isLogin()) {// 若已登录用户
            child_info_name.setPadding(0, 0, 0, 0);
            child_info_name.setBackground(null);
        } else {
            child_info_name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
            child_info_name.setBackground(mContext.getResources().getDrawable(R.drawable.vip_no_login_edit_child_info_bg));
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }


}
