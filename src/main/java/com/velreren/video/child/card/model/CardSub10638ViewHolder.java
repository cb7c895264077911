/*
 * Renders the VIP membership header card: child name and age, a VIP status line, the expiry text,
 * a buy or renew button, a background image and a top-right ad. bindView reads the card's first
 * item and passes it to bindVipInfo, which picks a layout from account lock state and the item's
 * userVipCode. bindVipInfo then calls setMembershipBackground and applyTextStyle, and after that
 * bindView applies the child data. Clicks go through onClick to purchase, login or the VIP cards
 * page. The static CartoonConstants.ICON_VIP_LEVEL_URL caches the VIP level icon across instances,
 * and a login listener is registered in initView and removed in onDestroy under the same key.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.ad.AdManager;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import prefs.SpUtils;
import com.velreren.video.child.data.UserDataManager;
import com.velreren.video.child.framework.AppContextHolder;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.LoginStateDispatcher;
import com.velreren.video.child.passport.LoginStateListener;
import com.velreren.video.child.pay.PayLauncher;
import com.velreren.video.child.pay.PayParams;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import com.velreren.video.child.utils.ColorUtils;
import com.velreren.video.child.utils.LoginUtils;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.ResUtils;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.ImageUtils;
import com.velreren.video.child.view.VipHeadView;

import java.util.Date;
import java.util.List;

import net.client.data.common.UrlParamsAppender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;
import org.teldetix.video.cartoon.common.ActionPermissionChecker;

@ViewHolder(mLayoutId = R.layout.home_card_vip_header_new, mType = 10638)
public class CardSub10638ViewHolder extends BaseNewViewHolder<Card> {
    @BindView(R.id.tv_buy_vip)
    TextView mBottomBtn;
    @BindView(R.id.iv_prize_vip)
    FrescoImageView mSetTopRightAds;
    @BindView(R.id.tv_vip_end_date)
    TextView mSetUserDate;
    @BindView(R.id.child_info_vip)
    TextView user_info_vip;
    @BindView(R.id.membership_bg_img)
    FrescoImageView fv_membership_bg;
    @BindView(R.id.vip_info_portrait)
    VipHeadView child_vip_info_portrait;
    @BindView(R.id.child_info_name)
    TextView child_info_name;
    @BindView(R.id.iv_vip_Img)
    FrescoImageView mUserIcon;
    @BindView(R.id.child_info_age)
    TextView child_info_age;
    @BindView(R.id.iv_change_card_bg)
    ImageView iv_change_card_bg;



    /**
     * Last text style applied by applyTextStyle, which returns early when asked for the same style
     * again. It starts true, so a first call with true changes nothing.
     */
    private boolean isTitleStyle = true;
    /**
     * Data from the first slot-508 ad, set in bindVipInfo and read by startPurchase to build pay
     * parameters. It stays unchanged when no ad or no ad data arrives.
     */
    private _AD.Data adData;


    public CardSub10638ViewHolder(Context context, View view) {
        super(context, view);
    }

   
    /**
     * Switches the header text between the fixed title colour and the colours carried by the item.
     * With true, the name gets a padded refresh-style background only when logged out. With false,
     * the name, age and expiry colours come from the item, and the button background is replaced
     * by a 12dp rounded fill. That fill is skipped when button_color parses to 0, so the
     * background set by the caller stays. Callers set the button background first, so this method
     * can override it.
     */
    private void applyTextStyle(_B prizeItem,boolean isTitleStyle){

        if(this.isTitleStyle ==isTitleStyle){
            return;
        }
        this.isTitleStyle = isTitleStyle;
        if(isTitleStyle){
            child_info_name.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));
            if (!PassportUtils.isLogin()) {
                child_info_name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
                child_info_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_btn_refresh));
            } else {
                child_info_name.setPadding(0, 0, 0, 0);
                child_info_name.setBackground(null);
            }

            child_info_age.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));
            mSetUserDate.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_title));
           
        }else {
            child_info_name.setTextColor(ColorUtils.parseColor(prizeItem.getStrOtherInfo("base_info_color")));
            child_info_age.setTextColor(ColorUtils.parseColor(prizeItem.getStrOtherInfo("base_info_color")));
            mSetUserDate.setTextColor(ColorUtils.parseColor(prizeItem.getStrOtherInfo("expiration_color")));
            int color =ColorUtils.parseColor(prizeItem.getStrOtherInfo("button_color"));
            if(color!=0){
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(mContext.getResources ().getDimensionPixelOffset(R.dimen.dimen_12dp));
                mBottomBtn.setBackground(gradientDrawable);
            }
        }
        child_info_name.getPaint().setFakeBoldText(true);
       

    }

    /**
     * Locked or protected accounts get a disabled button, a hidden ad, the default background and
     * a disabled icon. Otherwise the state follows userVipCode: 108 shows days since expiry, 101
     * and unmatched codes show defaults, and 109 to 112 use the card background URL with
     * item-provided colours. The ad and the portrait border are refreshed only in this non-locked
     * branch.
     */
    private void bindVipInfo(_B prizeItem,String cardBgUrl) {
            // Both views are reset to visible on every bind because the locked branch below hides
            // the ad and views may be rebound.
            mBottomBtn.setVisibility(View.VISIBLE);
            mSetTopRightAds.setVisibility(View.VISIBLE);
            if (PassportUtils.isAccountLocked() || PassportUtils.isAccountProtected()) {
                user_info_vip.setText(R.string.default_vip_info);
                mSetUserDate.setText("已开启账户保护措施");
                mBottomBtn.setText(R.string.root_login);
                mSetTopRightAds.setVisibility(View.INVISIBLE);
                mBottomBtn.setTextColor(ResUtils.getColor(com.norvabex.cupid.R.color.white));
                mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_iqiyi_tv_vip_disable));  
                
                setMembershipBackground(false,cardBgUrl);
                applyTextStyle(prizeItem,true);
                mUserIcon.setAspectRatio(1);
                mUserIcon.loadImageResource(R.drawable.vip_icon_disable);
                mUserIcon.setVisibility(View.VISIBLE);
            } else {
                mBottomBtn.setTextColor(ResUtils.getColor(com.norvabex.cupid.R.color.black));
                mBottomBtn.setText(prizeItem.getStrOtherInfo("buybutton"));
                // Sets the VIP line and the expiry text only for VIP users. The case branches
                // below may overwrite both.
                showVipExpireDate();
                // 107 is passed as the fallback and matches no case, so a missing code takes the
                // default branch.
                int userType = StringUtils.parseInt(prizeItem.getStrOtherInfo("userVipCode"),
                        107);
                switch (userType) {
                    case 108:
                        user_info_vip.setText(R.string.expire_vip_info);
                        loadVipIcon();
                        mUserIcon.setVisibility(View.VISIBLE);
                        // The deadline is parsed first with the fixed pattern and then leniently.
                        // If both fail, the expiry text keeps what showVipExpireDate set.
                        Date expireDate = DateUtils.parse(PassportUtils.getVipDeadline(),
                                "yyyy年MM月dd日");
                        if (expireDate == null){
                            expireDate = DateUtils.parseLenient(PassportUtils.getVipDeadline());
                        }
                        if (expireDate != null) {
                            // Integer division truncates to whole days. For example, a deadline 60
                            // hours ago gives 216,000,000 ms / 86,400,000 = 2 days.
                            long period = System.currentTimeMillis() - expireDate.getTime();
                            period = period / (24 * 60 * 60 * 1000);
                            String periodText = String.valueOf(period);
                            mSetUserDate.setText("已经过期" + periodText + "天");
                        }
                        mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_android_btn_renew));
                        setMembershipBackground(false,cardBgUrl);
                        applyTextStyle(prizeItem,true);
                        iv_change_card_bg.setClickable(true);
                        break;
                    case 101:
                        user_info_vip.setText("会员与爱奇艺通用>");
                        mSetUserDate.setText(R.string.default_vip_date);
                        mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_android_btn_renew));
                        setMembershipBackground(false,cardBgUrl);
                        applyTextStyle(prizeItem,true);
                        child_info_age.setText("“登录管理宝贝信息”");
                        iv_change_card_bg.setClickable(true);
                        // Tag 1 makes a later tap on the background start login instead of opening
                        // the VIP cards page. The login() listener clears this tag.
                        iv_change_card_bg.setTag(Integer.valueOf(1));
                        mUserIcon.setVisibility(View.GONE);
                        break;
                    case 109:
                    case 110:
                        loadVipIcon();
                        mUserIcon.setVisibility(View.VISIBLE);
                        mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_android_btn_renew));

                        // Codes 109 to 112 use the server card background and item colours. Other
                        // codes use the bundled background and the title colours.
                        setMembershipBackground(true,cardBgUrl);
                        applyTextStyle(prizeItem,false);
                        break;
                    case 111:
                    case 112:
                        loadVipIcon();
                        mUserIcon.setVisibility(View.VISIBLE);

                        mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_android_btn_renew));
                        setMembershipBackground(true, cardBgUrl);
                        applyTextStyle(prizeItem,false);
                        break;
                    default:
                        mUserIcon.setVisibility(View.GONE);
                        user_info_vip.setText("会员与爱奇艺通用>");
                        mSetUserDate.setText(R.string.default_vip_date);
                        mBottomBtn.setBackground(ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.shape_android_btn_renew));
                        setMembershipBackground(false,cardBgUrl);
                        applyTextStyle(prizeItem,true);
                        iv_change_card_bg.setClickable(true);
                        break;
                }
                child_vip_info_portrait.setUserHeadBorderAndWidget(PassportUtils.isVip());

                //右上角广告位
                List<_AD> ltBabelAD = AdManager.getAds(508);
                if (ltBabelAD != null && ltBabelAD.size() > 0) {
                    _AD aCard = ltBabelAD.get(0);
                    if (aCard != null) {
                        if (aCard.data != null) {
                            this.adData = aCard.data;
                        }
                        mSetTopRightAds.setImageUrl(aCard.banner_pic);
                        PingbackSender.sendAdShow(mBabelStatics, aCard);
                    }
                }
            }

    }

    /**
     * Uses the cached level-icon URL when present. Otherwise it fetches vip_info and, on result
     * code A00000, stores levelIcon in the shared cache and shows it. The icon is drawn at a 1.46
     * aspect ratio in both paths. Failed requests are ignored, so the icon keeps its previous
     * content.
     */
    private void loadVipIcon(){
        if(!StringUtils.isEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)){
            mUserIcon.setAspectRatio(1.46F);
            mUserIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
            return;
        }

        com.velreren.video.child.httpmanager.request.HttpRequest<String> vipInfoRequest = new com.velreren.video.child.httpmanager.request.HttpRequest<String>();
        StringBuffer sb = new StringBuffer(com.velreren.video.child.server.ServerConfig.getBaseUrl());
        sb.append("cartoon_function/vip_info");
        UrlParamsAppender.appendCommonParams(sb);
        vipInfoRequest.setUrl(sb.toString());
        // hashCode() identifies this holder's request to HttpManager.
        HttpManager.getInstance().sendRequest(hashCode(), vipInfoRequest,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.optString("resultCode");
                            if (code.equals("A00000")) {
                                JSONObject vipInfo = object.optJSONObject("vipInfo");
                                // The callback can arrive after unbind has nulled the bound views,
                                // so it stops here when the icon view is gone.
                                if(mUserIcon==null){
                                    return ;
                                }
                                mUserIcon.setAspectRatio(1.46F);
                                CartoonConstants.ICON_VIP_LEVEL_URL = vipInfo.optString("levelIcon");
                                mUserIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Object obj) {

                    }
                });
    }
    
    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension pixel sizes are applied as raw pixels
     * and not scaled again.
     */
    private void setTextSizes(){
        child_info_name.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
        child_info_age.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
        user_info_vip.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
        mSetUserDate.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_7dp));
        mBottomBtn.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_11dp));
        
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        fv_membership_bg.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
        setTextSizes();
        // The key must match the one used in onDestroy, or the listener stays registered after
        // this holder is destroyed.
        LoginStateDispatcher.getInstance().register("CardSub638ViewHolder" + hashCode(),
                new LoginStateListener() {
                    @Override
                    public void onLoginUserInfoChanged() {
                        // Clearing the cache forces loadVipIcon to fetch the icon again for the
                        // changed user.
                        CartoonConstants.ICON_VIP_LEVEL_URL = "";
                        loadVipIcon();
                    }

                    @Override
                    public void login() {
                        iv_change_card_bg.setClickable(true);
                        iv_change_card_bg.setTag(null);
                    }

                    @Override
                    public void logout() {
                        CartoonConstants.ICON_HEAD_PENDANT_URL = "";
                    }
                });
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams layoutParams) {
        layoutParams.leftMargin = 0 ;
        layoutParams.rightMargin = 0 ;
    }

    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        // With no items, only the button is hidden and the rest of the card keeps its previous
        // content.
        if (model.bItems == null || model.bItems.isEmpty()) {
            mBottomBtn.setVisibility(View.GONE);
            return;
        }
        String cardBgUrl = model.getOtherStr("card_bg", "");//背景使用的字段
        bindVipInfo(model.bItems.get(0),cardBgUrl);
        UsercontrolDataNew dataNew = UserDataManager.getInstance().getUserControlData();
        if (dataNew != null) {
            // The current child is read from a clone of the shared control data.
            UsercontrolDataNew.ChildData childData = dataNew.clone().mCurrentChild;
            updateChildInfo(childData);
        } else {
            // With no control data, the set-age hint is shown only to logged-in users.
            if (PassportUtils.isLogin()) {
                child_info_age.setText(mContext.getText(R.string.home_setage_tip));
            }
        }
        PingbackSender.sendBlockShow(mBabelStatics, "vipcard-new");
    }

    @Override
    @OnClick
    public void onClick(View view) {
       
        
        // Both tv_bottom_btn and tv_buy_vip start a purchase, but each sends a different click
        // pingback.
        switch (view.getId()) {
            case R.id.tv_bottom_btn:
                PingbackSender.sendClick(PingbackSender.buildClickStatics(mBabelStatics, "vipcard-new",
                        "buyvip"));
                startPurchase();
                break;
            case R.id.iv_change_card_bg:
                // Taps on the background within 500 ms of the previous tap are dropped.
                if (ClickThrottle.isFastClick(500)) {
                    return;
                }
                PingbackSender.sendClick(PingbackSender.buildClickStatics(mBabelStatics, "skin", "skin"));
                // Tag 1 is set only in the userVipCode 101 branch.
                if(view.getTag() instanceof Integer &&
                        (Integer)view.getTag()==1){
                    PassportUtils.startLogin(mContext,
                            PingbackSender.buildClickStatics(mBabelStatics, "skin", "skin"));
                    return ;
                }
                SpUtils.putInt(AppContextHolder.getAppContext(),
                        "VIP_DECORATIONS_DIALOG_INTRO",
                        3);
                openVipCardsPage();
                break;
            case R.id.child_info_age:
            case R.id.vip_info_portrait:
            case R.id.tv_dhw_jz:
                // The pingback's second value records whether the tap happened while logged in or
                // was a login prompt.
                BabelStatics s = PingbackSender.buildClickStatics(mBabelStatics, "dhw_jz_child",
                        PassportUtils.isLogin()?"dhw_jz_child":"dhw_login");
                s.setExtraFlag(1);
                PingbackSender.sendClick(s);
                if (!PassportUtils.isLogin()) {
                    PassportUtils.startLogin(view.getContext(),
                            PingbackSender.buildClickStatics(mBabelStatics, "dhw_jz_child", "dhw_login"));
                    
                }
                break;
            case R.id.tv_buy_vip:
                PingbackSender.sendClick(PingbackSender.buildClickStatics(mBabelStatics, "dhw_buyvip", "dhw_buyvip"));
                startPurchase();
                break;
        }
    }

    /**
     * With transparent true, the card background loads from the given URL, or from a fixed default
     * image when the URL is empty, and the background becomes clickable. Otherwise it shows the
     * bundled membership drawable.
     */
    private void setMembershipBackground(boolean transparent,String cardBgUrl) {
        if (transparent) {
            //默认会员卡背景图
            if(StringUtils.isEmpty(cardBgUrl)){
                cardBgUrl = "https://images.example/vip/card_bg_default.png";
            }
            fv_membership_bg.setImageUrl(cardBgUrl);
            iv_change_card_bg.setClickable(true);
        } else {
            fv_membership_bg.loadImageResource(R.drawable.bg_membership);
        }
    }

    /**
     * Checks run in order: a blocked purchase first, then a locked or protected account, and only
     * then the payment flow. Payment uses the stored ad data when an ad was bound, and falls back
     * to the fixed fc value when the ad has no fc. Without ad data, the generic VIP pay screen
     * opens with that same fc.
     */
    private void startPurchase() {
        if (LoginUtils.isPurchaseBlocked()){
            ActionPermissionChecker.handleBlockedPurchase(mContext,mBabelStatics);
            return;
        }

        if (PassportUtils.isAccountLocked() || PassportUtils.isAccountProtected()) {
            ActionPermissionChecker.handleProtectedAccount(mContext);
        } else {
            if (adData != null) {
                Context context = mContext;
                PayParams.Builder builder = new PayParams.Builder();
                builder.setQrcode("");
                builder.setSource("");
                builder.setFc(!StringUtils.isEmpty(adData.fc) ? adData.fc : "aa66ecbac27f858f");
                builder.setCashierType(adData.pelteTroType);
                builder.setAppoint(adData.appoint);
                builder.setAutoRenew(adData.vipPayAutoRenew);
                builder.setAmount(adData.amount);
                builder.setMarketExtendContent(adData.marketExtendContent);
                PayLauncher.startPay(context, builder.build());
                
            } else {
                PayLauncher.startVipPay(this.mContext,"","","aa66ecbac27f858f");
            }
        }
    }

    private void openVipCardsPage() {
        QYIntent intent = IntentRouter.createIntent("vip_cards");
        intent.withParams("TabPos", 1);
        IntentRouter.start(mContext, intent);
    }

    /**
     * Shows the VIP line and a yyyy-MM-dd expiry date. If the deadline does not parse with the
     * fixed pattern, the raw deadline string is shown as it is.
     */
    private void showVipExpireDate() {
        if(PassportUtils.isVip()) {
            user_info_vip.setText("爱奇艺VIP会员>");
            Date expireDate = DateUtils.parse(PassportUtils.getVipDeadline(),
                    "yyyy年MM月dd日");
            String expireDateStr = "";
            if (expireDate == null) {
                expireDateStr = PassportUtils.getVipDeadline(); 
            }else {
                expireDateStr = DateUtils.format(expireDate, "yyyy-MM-dd") + "到期";
            }
            mSetUserDate.setText(expireDateStr);
        }

    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateDispatcher.getInstance().unregister("CardSub638ViewHolder" + hashCode());
    }

    /**
     * Binds the child data, then sets the name padding and background by login state, matching the
     * title-style branch of applyTextStyle.
     */
    public synchronized void updateChildInfo(UsercontrolDataNew.ChildData childData) {
        ImageUtils.bindChildInfo(child_info_name, child_info_age, child_vip_info_portrait, childData);
        if (!PassportUtils.isLogin()) {
            child_info_name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
            child_info_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_btn_refresh));
        } else {
            child_info_name.setPadding(0, 0, 0, 0);
            child_info_name.setBackground(null);
        }
    }
    
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> eventMessage) {
        // Event 4240 sets a new background from the item's img. isTitleStyle is forced to true
        // first, so the next applyTextStyle(false) call is not skipped and the item colours are
        // applied. Event 4253 refreshes only the portrait border.
        if(eventMessage.getEventId() == 4240){
            if(eventMessage.getData() instanceof _B){
                fv_membership_bg.setImageUrl(eventMessage.getData().img);
                isTitleStyle = true;
                applyTextStyle(eventMessage.getData(), false);
            }
            
        }else if(eventMessage.getEventId() == 4253){
            child_vip_info_portrait.setUserHeadBorderAndWidget(PassportUtils.isVip());
        }
        
    }
}
