package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.player.dialog.LoginChecker;

import ad.click.AdClickHandler;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;
import com.velreren.video.child.vipdecorations.VipDecorationsNPhoneActivity;

import app.pingback3.PingbackHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.LayoutAdjustHelper;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.NetworkUtils2;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;
import app.util6.CartoonRouterUtils;
import app.util6.MessageNavigator;

import lanmetra.RequestParams;

import app.dialog7.VipInfoDialog;

import app.download2.DownloadModuleHelper;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.mode.PrefsStore;

@ViewHolder(mType = 915, mLayoutId = R.layout.card_sub_908)
public class CardSub915ViewHolder extends BaseNewViewHolder<Card> {

    FrescoImageView bgImage;
    VipHeadView vipHeadView;
    TextView nameText;
    FrescoImageView vipLevelIcon;
    TextView loginText;
    AcgTagView unreadTag;
    FontTextView messageTip;
    FrescoImageView btnImage;
    AcgTagView downloadBadge;
    FrescoImageView topBanner;
    ImageView messageIcon;
    ConstraintLayout vipLayout;

    LinearLayout vipBuyLayout;
    TextView titleText;
    TextView subtitleText;

    FrescoImageView markImage;

    LinearLayout menuLayout;

    TextView assetText;
    FrescoImageView medalImage;
    View assetLayout;

    private String fcCode;
    private String mineTag;
    private boolean needPingback = true;

    public CardSub915ViewHolder(Context context, View itemView) {
        super(context, itemView);
        btnImage = (FrescoImageView) itemView.findViewById(R.id.btnImage);
        markImage = (FrescoImageView) itemView.findViewById(R.id.mark_img);
        titleText = (TextView) itemView.findViewById(R.id.vip_title);
        subtitleText = (TextView) itemView.findViewById(R.id.vip_subtitle);
        vipLayout = (ConstraintLayout) itemView.findViewById(R.id.vip_layout);
        bgImage = (FrescoImageView) itemView.findViewById(R.id.bgImage);
        vipHeadView = (VipHeadView) itemView.findViewById(R.id.vipImg);
        nameText = (TextView) itemView.findViewById(R.id.mine_name);
        vipLevelIcon = (FrescoImageView) itemView.findViewById(R.id.vip_level_icon);
        loginText = (TextView) itemView.findViewById(R.id.tv_login);
        assetText = (TextView) itemView.findViewById(R.id.my_asset_text);
        medalImage = (FrescoImageView) itemView.findViewById(R.id.my_asset_medal);
        assetLayout = itemView.findViewById(R.id.my_asset_layout);
        messageIcon = (ImageView) itemView.findViewById(R.id.msgImg);
        unreadTag = (AcgTagView) itemView.findViewById(R.id.unread_msg_count_layout);
        messageTip = (FontTextView) itemView.findViewById(R.id.msg_tips);
        menuLayout = (LinearLayout) itemView.findViewById(R.id.menu_layout);
        downloadBadge = (AcgTagView) itemView.findViewById(R.id.child_download_badge);
        topBanner = (FrescoImageView) itemView.findViewById(R.id.top_banner);
        vipBuyLayout = (LinearLayout) itemView.findViewById(R.id.vip_buy_layout);

        vipBuyLayout.setOnClickListener(this::onClick);
        btnImage.setOnClickListener(this::onClick);
        vipHeadView.setOnClickListener(this::onClick);
        itemView.findViewById(R.id.mine_vip_info).setOnClickListener(this::onClick);
        loginText.setOnClickListener(this::onClick);
        itemView.findViewById(R.id.child_download_layout).setOnClickListener(this::onClick);
        itemView.findViewById(R.id.child_center_layout).setOnClickListener(this::onClick);
        itemView.findViewById(R.id.child_decorate_layout).setOnClickListener(this::onClick);
        itemView.findViewById(R.id.jian_zhuan).setOnClickListener(this::onClick);
        messageIcon.setOnClickListener(this::onClick);
        assetLayout.setOnClickListener(this::onClick);

        initLayout(itemView);
    }
    //刷新通知点击状态，红点或new
    private void refreshNoticeState() {
        unreadTag.setVisibility(View.GONE);
        messageTip.setVisibility(View.GONE);
        if (CartoonPassportUtils.isLoggedIn()) {
            requestUnreadCount();
        } else {
            updateMessageTip();
        }
    }
    private void initLayout(View itemView) {
        updateDownloadBadge();
        LayoutAdjustHelper.adjustUserInfoBottomMargin(mContext, vipBuyLayout);
    }

    private void sendJzClickEvent() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_jz", "dhw_my_jz").setFlag(true));
        _B cardItem = new _B();
        EVENT event = new EVENT();
        event.type = 108;
        cardItem.click_event = event;

        AdClickHandler.getInstance().handleClick(mContext, cardItem, mBabelStatics);
    }

    private void sendMessageEvent(String messageInfo) {
        ParamBuilder<String> paramBuilder = new ParamBuilder<>();
        paramBuilder.setLimit(4304);
        paramBuilder.setValue(messageInfo);
        EventBusUtils.postSticky2(paramBuilder);
    }

    private void requestUnreadCount() {
        RequestParams requestParams = new RequestParams();
        StringBuffer appendUrl = new StringBuffer(CartoonApi.baseUrl());
        appendUrl.append("ct_notice/notice/get_count_unread");
        UrlParamBuilder.appendDefaultParams(appendUrl);
        requestParams.setUrl(appendUrl.toString());
        CartoonRequestManager.getInstance().send(hashCode(), requestParams,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        try {
                            JSONObject object = new JSONObject(data == null ? "" : data);
                            String unReadCountShow = object.getString("unread_count_show");
                            int unReadCount = object.getInt("unread_count");
                            showUnreadCount(unReadCountShow, unReadCount);
                            sendMessageEvent(data);
                        } catch (JSONException e1) {
                            unreadTag.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFail(int code, Object data) {
                        unreadTag.setVisibility(View.GONE);
                    }
                });
    }
    private void loadVipLevelIcon() {
        if (!TextHelper.isStringEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            String url = CartoonPassportUtils.getDefaultVipName();
            CartoonConstants.ICON_VIP_LEVEL_URL = url;
            vipLevelIcon.setImageUrl(url);
        }
    }
    private void updateMessageTip() {
        unreadTag.setVisibility(View.GONE);
        if (PrefsStore.getBoolean(mContext, "try_new_message_function", false)) {
            messageTip.setVisibility(View.GONE);
        } else {
            messageTip.setVisibility(View.VISIBLE);
        }
    }

    private void updateVipInfo(){
        String title;
        String subTitle;
        int titleColor;
        int subTitleColor;
        if(CartoonPassportUtils.isAgreementAccepted()||CartoonPassportUtils.isEmailBound()){
            subTitle = mContext.getString(R.string.card_sub_908_id_email_protection);
            vipLevelIcon.loadImageResource(R.drawable.ic_vip_level_icon_with_email);
            vipLevelIcon.setVisibility(View.VISIBLE);
            subTitleColor = ContextCompat.getColor(mContext, R.color.card908_default_vip_text_color);
            titleColor = ContextCompat.getColor(mContext, R.color.card908_agreement_text_color);
            title = "已开启账户保护措施";
        }else{
            if (!CartoonPassportUtils.isLoggedIn()) { //没有登录状态
                subTitle = "会员与示例影视通用>";
                title = mContext.getString(R.string.card_my_vip_item_expiration_time);
                vipLevelIcon.setVisibility(View.GONE);
                loginText.setText("登录管理宝贝信息");
                subTitleColor = ContextCompat.getColor(mContext, R.color.card908_default_vip_text_color);
                titleColor = ContextCompat.getColor(mContext, R.color.card908_agreement_text_color);
            } else {//已经登录的状态
                if (CartoonPassportUtils.isVipUser()) {//vip具体时间显示
                    subTitle = CartoonPassportUtils.getVipDisplayName();
                    loadVipLevelIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(),
                            "yyyy年MM月dd日");
                    if(date == null){
                        title = CartoonPassportUtils.getUserPhone();
                    } else {
                        String vipTime = DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd");
                        title = vipTime + "到期 >";
                    }
                    int[] colors = getVipColors();
                    subTitleColor = colors[0];
                    titleColor = colors[1];
                } else {
                    subTitle = "会员与示例影视通用>";
                    if (CartoonPassportUtils.isMobileVerified()) { //过期显示时间
                        loadVipLevelIcon();
                        vipLevelIcon.setVisibility(View.VISIBLE);
                        subTitle = mContext.getString(R.string.card_my_vip_item_vip_expired);
                        String mobileState = title = "";
                        Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                        if (date == null) {
                            date = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone());
                        }
                        if (date != null) {
                            mobileState = "已经过期";
                            long diff = System.currentTimeMillis() - date.getTime();
                            mobileState += String.valueOf(diff / 86400000L) + "天";
                        }
                        title = mobileState;
                    } else {
                        vipLevelIcon.setVisibility(View.GONE);
                        title = mContext.getString(R.string.card_my_vip_item_expiration_time);
                    }
                    subTitleColor = ContextCompat.getColor(mContext, R.color.card908_default_vip_text_color);
                    titleColor = ContextCompat.getColor(mContext, R.color.card908_agreement_text_color);
                }
            }
        }
        subtitleText.setText(subTitle);
        subtitleText.setTextColor(subTitleColor);//会员字体颜色
        titleText.setText(title);//时间
        titleText.setTextColor(titleColor);
    }


    private void updateDownloadBadge() {
        //下载徽标
        int badgeCount = DownloadModuleHelper.getReddotCount();
        if (badgeCount > 0) {
            downloadBadge.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
            downloadBadge.setBackgroundResource(badgeCount > 9 ? R.drawable.bg_child_badge : R.drawable.bg_single_digit_badge);
            downloadBadge.setVisibility(View.VISIBLE);
        } else {
            downloadBadge.setVisibility(View.GONE);
        }
    }
    private void openVipPurchase() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
        } else if(CartoonPassportUtils.isAgreementAccepted()|| CartoonPassportUtils.isEmailBound()){
            LoginChecker.showSecurityDialog(mContext);
        } else {
            VipPayLauncher.launchVipPay(mContext, "", "", fcCode);
        }
    }

    private void bindAssetInfo(Card card, _B cardItem) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            medalImage.setVisibility(View.GONE);
            vipHeadView.updateBorder(1);
            vipHeadView.updatePendant(-1);
            assetLayout.setVisibility(View.GONE);
        } else {
            vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());
            String medalUrl = "";
            if(card != null){
                medalUrl = card.getOtherStr("medalImg", "");
            }
            if(TextHelper.isStringEmpty(medalUrl) && cardItem != null){
                medalUrl = cardItem.getStrOtherInfo("medalImg");
            }
            if (TextHelper.isStringEmpty(medalUrl)) {
                medalImage.setVisibility(View.GONE);
            } else {
                medalImage.setImageUrl(medalUrl);
                medalImage.setVisibility(View.VISIBLE);
            }
            assetText.setText("我的资产");
            assetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showUnreadCount(String countStr, int count) {
        if (count > 0) {
            unreadTag.setVisibility(View.VISIBLE);
            unreadTag.setText(countStr);
            messageTip.setVisibility(View.GONE);
        } else {
            unreadTag.setVisibility(View.GONE);
            if (PrefsStore.getBoolean(mContext, "try_new_message_function", false)) {
                messageTip.setVisibility(View.GONE);
            } else {
                messageTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindCardItems(Card card, _B cardItem) {
        if (cardItem != null) {
            updateVipInfo();
            //btnImg   图标
            btnImage.setImageUrl(cardItem.getStrOtherInfo("btn_img"));
            //markImg
            markImage.setImageUrl(cardItem.getStrOtherInfo("mark_img"));
            //bgImg
            bgImage.setImageUrl(cardItem.getStrOtherInfo("bg_img"));
            fcCode = cardItem.getStrOtherInfo("fc_code");
            bindAssetInfo(card, cardItem);
        }
        if(card != null){
            String banner = card.getOtherStr("top_banner_img", "");
            if(!TextHelper.isStringEmpty(banner)){
                topBanner.setImageUrl(banner);
            }
        }
    }
    private int[] getVipColors(){
        int[] colors = new int[2];
        String level = CartoonPassportUtils.getDefaultVipLevel();
        if ("58".equals(level)) {
            colors[0] = ContextCompat.getColor(mContext, R.color.card908_vip_black_subtitle);
            colors[1] = ContextCompat.getColor(mContext, R.color.card908_vip_black_title);
        } else if ("4".equals(level)) {
            colors[0] = ContextCompat.getColor(mContext, R.color.card908_vip_purple_subtitle);
            colors[1] = ContextCompat.getColor(mContext, R.color.card908_vip_purple_title);
        } else {
            colors[0] = ContextCompat.getColor(mContext, R.color.card908_vip_gold_subtitle);
            colors[1] = ContextCompat.getColor(mContext, R.color.card908_vip_gold_title);
        }
        return colors;
    }

    private void openMessageCenter() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_my_info").setFlag(true));
            CartoonRouterUtils.openComic(mContext, "message_center_nphone");
        }
    }

    /**
     * 绑定当前宝贝信息
     *
     * @param childData 当前宝贝数据，未登录时为null
     */
    public synchronized void bindChildData(UsercontrolDataNew.ChildData childData) {
        PortraitUtil.bindChildInfo(nameText, loginText, vipHeadView, childData);
        if (CartoonPassportUtils.isLoggedIn()) {
            nameText.setPadding(0, 0, 0, 0);
            nameText.setBackground(null);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerStickyMessage(ParamBuilder limitBuilder) {
        if (limitBuilder.getLimit() == 4193) {
            updateDownloadBadge();
            int noRedDotCount = DownloadModuleHelper.getReddotCount();
            if(noRedDotCount > 0){
                MessageNavigator.showBadge(noRedDotCount,mContext);
                downloadBadge.setText(noRedDotCount > 99 ? "99+" : String.valueOf(noRedDotCount));
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_asset_layout:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "my_asset", "my_asset"));
                if (CartoonPassportUtils.isLoggedIn()){
                    CartoonRouterUtils.openVipAssetsPage(mContext);
                } else {
                    CartoonPassportUtils.launchLogin(mContext,PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "my_asset", "my_asset"));
                }
                break;
            case R.id.tv_login:
            case R.id.vipImg:
            case R.id.mine_vip_info:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, mineTag, "dhw_login").setFlag(true));
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, mineTag, "dhw_login"));
                }
                break;
            case R.id.msgImg: //消息
                // 进入消息中心后进行消失处理
                PrefsStore.put(mContext, "try_new_message_function", Boolean.TRUE);
                openMessageCenter();
                break;
            case R.id.vip_buy_layout:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "vipcard-new", "buyvip"));
                if (CartoonPassportUtils.isVipUser()) {
                    new VipInfoDialog(mContext, mBabelStatics, "afadd69a2ab29518", false).show();
                } else {
                    openVipPurchase();
                }
                break;
            case R.id.btnImage:
                if (CartoonPassportUtils.isVipUser()) {
                    mineTag = "myinfo_vip"; //vip
                } else if (CartoonPassportUtils.isLoggedIn()) {
                    mineTag = "myinfo_nonvip";
                } else {
                    mineTag = "dhw_login";
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, mineTag, "buyvip"));
                openVipPurchase();
                break;
            case R.id.jian_zhuan:
                // 剪转
                sendJzClickEvent();
                break;
            case R.id.child_download_layout:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_download", "mydownload"));
                if (DownloadModuleHelper.getReddotCount() > 0) {
                    DownloadModuleHelper.clearReddotList2();
                    MessageNavigator.clearBadge(mContext);
                    downloadBadge.setVisibility(View.GONE);
                }
                CartoonRouterUtils.openChildCenterDetailNPad(mContext,1);
                break;

            case R.id.child_center_layout:
                // 我的收藏
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_collection", "mycollection"));
                CartoonRouterUtils.openChildCenterDetailNPad(v.getContext(), 2);
                break;
            case R.id.child_decorate_layout:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_decoration", "mydecoration"));
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
                } else {
                    mContext.startActivity(new Intent(mContext, VipDecorationsNPhoneActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
    }

    @Override
    public void bindView(Card mData, int position) {
        super.bindView(mData, position);
        List<_B> bItems = mData.bItems;
        if (null == bItems) {
            return;
        }
        _B cardItem = bItems.get(0);
        bindCardItems(mData, cardItem);
        UsercontrolDataNew udn = UserControlDataOperator.getInstance().getUserData();
        if (CartoonPassportUtils.isLoggedIn()) {
            if(udn != null){
                bindChildData(udn.clone().mCurrentChild);
            }else{
                loginText.setText(mContext.getText(R.string.text_my_head_default));
            }
        } else { // 未登录
            bindChildData(null);
        }
        updateDownloadBadge();
        if (CartoonPassportUtils.isVipUser()) {
            mineTag = "myinfo_vip"; //vip
        } else if (CartoonPassportUtils.isLoggedIn()) {
            mineTag = "myinfo_nonvip";
        } else {
            mineTag = "dhw_login";
        }
        PingbackHelper.sendBlock(mBabelStatics, mineTag);
        PingbackHelper.sendBlock(mBabelStatics, "dhw_my_download");
        PingbackHelper.sendBlock(mBabelStatics, "dhw_my_collection");
        PingbackHelper.sendBlock(mBabelStatics, "dhw_my_decoration");
        if (CartoonPassportUtils.isLoggedIn()) {
            PingbackHelper.sendBlock(mBabelStatics, "my_asset");
        }
        refreshNoticeState();
    }
}
