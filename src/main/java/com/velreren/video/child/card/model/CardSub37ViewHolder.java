/*
 * Renders a membership card for the signed-in user. bindView passes the card's first _B item to
 * bindVipState, which fills the name, avatar, expiry line, status icon, marketing image and buy
 * button from that item's extra strings and from PassportHelper, then shows the first ad returned
 * for id 458. initView sizes every block once from a single base length. onClick serves the user
 * row, buy button and marketing image, reading the item and marketing fields stored by the latest
 * bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.business.AdsDataRepository;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserDataManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pay.PayLauncher;
import com.velreren.video.child.pingback.PingbackManager;
import com.velreren.video.child.pingback.PingbackRpage;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.ValueUtils;
import com.velreren.video.child.utils.ToastHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ImageLoaderUtils;
import com.velreren.video.child.utils.LinkJumpHelper;
import com.velreren.video.child.view.FontTextView;
import logging.AppLogger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

/**
 * Card type 37 holder; its views are bound by CardSub37ViewHolder_ViewBinding, whose listeners
 * send the three clickable views to onClick.
 */
@ViewHolder(mLayoutId = 2131558552, mType = 37)
@Deprecated
public class CardSub37ViewHolder extends BaseNewViewHolder<Card>
{
    @BindView(R.id.mVipRoot)
    RelativeLayout mVipRoot;
    @BindView(R.id.mVipBottom)
    RelativeLayout mVipBottom;
    @BindView(R.id.mBottomBtn)
    FontTextView mBottomBtn;
    @BindView(R.id.mBottomAds)
    FrescoImageView mBottomAds;
    @BindView(R.id.mVipTipsImg)
    FrescoImageView mVipTipsImg;
    @BindView(R.id.mVipTop)
    RelativeLayout mVipTop;
    @BindView(R.id.mUserInfoImg)
    FrescoImageView mUserInfoImg;
    @BindView(R.id.mVipInfo)
    FontTextView mVipInfo;
    @BindView(R.id.mUserLayout)
    LinearLayout mUserLayout;
    @BindView(R.id.mUserPortrait)
    FrescoImageView mUserPortrait;
    @BindView(R.id.mUserName)
    FontTextView mUserName;
    @BindView(R.id.mUserIcon)
    ImageView mUserIcon;
    @BindView(R.id.mUserDate)
    FontTextView mUserDate;

    /**
     * First item of the last bound card; onClick uses it for click pingbacks and for the card id
     * passed to login.
     */
    private _B bItem;
    /**
     * Marketing link, pingback key and cross value are copied from the item in bindVipState and
     * read when mUserInfoImg is clicked; the abnormal-account branch returns before setting them,
     * so they keep the values of an earlier bind.
     */
    private String marketingUrl;
    private String marketingPingback;
    private String cross;

    public CardSub37ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * The locked or abnormal account check comes first and returns early with fixed texts and the
     * disabled icon, skipping the marketing fields, user info and ad. Otherwise the item supplies
     * the button text, tips image and marketing fields, fillUserInfo writes the defaults, and the
     * switch on userVipCode then overrides them per code.
     */
    private void bindVipState(_B bItem){
        if(bItem == null)
            return;
        if(PassportHelper.isAccountAbnormal() ||  PassportHelper.isAccountLocked()) {
            mUserName.setText("会员账户异常");
            mUserDate.setText("已开启账户保护措施");
            mBottomBtn.setText(2131888683);
            mUserIcon.setImageResource(R.drawable.vip_icon_disable);
            mUserIcon.setVisibility(View.VISIBLE);
            mVipInfo.setVisibility(View.VISIBLE);
            mUserInfoImg.setVisibility(View.INVISIBLE);
            mVipInfo.setText(2131889099);
            return;
        }
        mBottomBtn.setText(bItem.getStrOtherInfo("buybutton"));
        mVipTipsImg.loadImageWithPlaceholder(bItem.getStrOtherInfo("icons_phone"), 2131233104);
        marketingUrl = bItem.getStrOtherInfo("marketing_url");
        marketingPingback = bItem.getStrOtherInfo("marketing_pingback");
        cross = bItem.getStrOtherInfo("cross");
        // Must run before the switch: it sets the name and, for VIP users, the expiry line, and
        // cases 101, 107 and 108 overwrite those texts afterwards.
        fillUserInfo();
        // A missing or non-numeric code parses to -1 and, like any unlisted code, falls to
        // default, which changes no view, so icon and visibility left by an earlier bind stay.
        int vipCode = ValueUtils.parseInt(bItem.getStrOtherInfo("userVipCode"), -1);
        switch (vipCode) {
            // Codes 101, 107, 109 and 110 show mUserInfoImg from marketing_imgphone and hide
            // mVipInfo; codes 108, 111 and 112 do the reverse and show a fixed mVipInfo text
            // instead.
            case 101:
                mUserName.setText(2131889147);
                mUserDate.setText(2131889146);
                mUserIcon.setImageResource(2131233100);
                mUserIcon.setVisibility(View.VISIBLE);
                mVipInfo.setVisibility(View.GONE);
                mUserInfoImg.setVisibility(View.VISIBLE);
                mUserInfoImg.setImageUrl(bItem.getStrOtherInfo("marketing_imgphone"));
                break;
            case 107:
                mUserIcon.setVisibility(View.GONE);
                mUserDate.setText(2131889146);
                mVipInfo.setVisibility(View.GONE);
                mUserInfoImg.setVisibility(View.VISIBLE);
                mUserInfoImg.setImageUrl(bItem.getStrOtherInfo("marketing_imgphone"));
                break;
            case 108:
                mUserDate.setText(2131889102);
                mUserIcon.setImageResource(R.drawable.vip_icon_disable);
                mUserIcon.setVisibility(View.VISIBLE);
                mVipInfo.setVisibility(View.VISIBLE);
                mUserInfoImg.setVisibility(View.GONE);
                mVipInfo.setText(2131889099);
                break;
            case 109:
            case 110:
                mUserIcon.setImageResource(R.drawable.vip_icon_enable);
                mUserIcon.setVisibility(View.VISIBLE);
                mVipInfo.setVisibility(View.GONE);
                mUserInfoImg.setVisibility(View.VISIBLE);
                mUserInfoImg.setImageUrl(bItem.getStrOtherInfo("marketing_imgphone"));
                break;
            case 111:
            case 112:
            mUserIcon.setImageResource(R.drawable.vip_icon_enable);
            mUserIcon.setVisibility(View.VISIBLE);
            mVipInfo.setVisibility(View.VISIBLE);
            mUserInfoImg.setVisibility(View.GONE);
            mVipInfo.setText(2131889096);
            break;
            default:
                break;
        }
        // Only the first entry is used; a null or empty list, or a null first entry, leaves
        // mBottomAds untouched and sends no show pingbacks.
        List<_AD> ADsList = AdsDataRepository.getAds(458);
        if (ADsList != null && ADsList.size() > 0) {
            _AD obj = ADsList.get(0);
            if(obj != null) {
                PingbackSender.send(21, null, null, "dhw_hypage_adpop", null);
                PingbackManager.sendAdShowPingback(mBabelStatics, obj);
                mBottomAds.setImageUrl(obj.banner_pic);
            }
        }
    }

    /**
     * Opens deeplink with webLink as the other target and a single cross parameter; an empty or
     * null deeplink does nothing, so a missing marketing_url makes the image click only send its
     * pingback.
     */
    private void openMarketingLink(Context context, String deeplink, String webLink, String cross) {
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("cross", cross);
        LinkJumpHelper.open(context, deeplink, webLink, values);
    }

    /**
     * Every size derives from margin = 2 × card unit − card margin, scaled by a ratio over 754,
     * multiplying before dividing to keep integer precision: with card unit 400 and card margin
     * 20, margin is 780, so mVipBottom becomes 780*602/754 = 622 high and 780*634/754 = 655 wide.
     * The root's MATCH_PARENT height is replaced by margin.
     */
    private void layoutVipViews(View rootView) {
        int screenWidth = ScreenUtils.getInstance().getCardUnit() << 1;
        int left = ScreenUtils.getInstance().getCardMargin();
        int margin = (screenWidth - left);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = ScreenUtils.getInstance().getCardMargin();
        layoutParams.leftMargin = ScreenUtils.getInstance().getCardMargin();
        layoutParams.height = margin;
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        rootView.setLayoutParams(layoutParams);

        // Each cast assumes the view's parent is a RelativeLayout and that inflation already gave
        // it layout params; mVipInfo, mUserInfoImg and mUserLayout below get only a height.
        RelativeLayout.LayoutParams vipBottomParams = (RelativeLayout.LayoutParams) mVipBottom.getLayoutParams();
        vipBottomParams.height = margin * 602 / 754;
        vipBottomParams.width = margin * 634 / 754;
        mVipBottom.setLayoutParams(vipBottomParams);

        RelativeLayout.LayoutParams vipTopParams = (RelativeLayout.LayoutParams) mVipTop.getLayoutParams();
        vipTopParams.height = margin * 313 / 754;
        vipTopParams.width = margin * 590 / 754;
        mVipTop.setLayoutParams(vipTopParams);

        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) mVipTipsImg.getLayoutParams();
        tipsParams.height = margin * 198 / 754;
        tipsParams.width = margin * 576 / 754;
        mVipTipsImg.setLayoutParams(tipsParams);

        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mVipInfo.getLayoutParams();
        infoParams.height = margin * 117 / 754;
        mVipInfo.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams userInfoParams = (RelativeLayout.LayoutParams) mUserInfoImg.getLayoutParams();
        userInfoParams.height =  margin * 142 / 754;
        mUserInfoImg.setLayoutParams(userInfoParams);

        RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) mUserLayout.getLayoutParams();
        userParams.height =  margin * 193 / 754;
        mUserLayout.setLayoutParams(userParams);
    }

    /**
     * Writes the account name, loads the current child's icon as avatar (null when no cached child
     * or icon exists), and for VIP users builds the expiry line from a string resource, the
     * deadline and a fixed suffix; for others mUserDate keeps its text until the switch sets it.
     */
    private void fillUserInfo() {
        mUserName.setText(PassportHelper.getUserName());
        UsercontrolDataNew userFromCache = UserDataManager.getInstance().getUserControlData();
        if(userFromCache != null && userFromCache.mCurrentChild != null && !ValueUtils.isEmpty(userFromCache.mCurrentChild.icon))
        {
            ImageLoaderUtils.loadAvatar(mUserPortrait,userFromCache.mCurrentChild.icon);
        }else{
            ImageLoaderUtils.loadAvatar(mUserPortrait,null);
        }
        if (PassportHelper.isVip()) {
            mUserDate.setText(mContext.getString(2131889095)+ PassportHelper.getVipDeadline() +"到期");
        }
    }

    /**
     * layoutVipViews reads the bound view fields' existing layout params, so those fields must
     * already be bound when it runs.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        layoutVipViews(rootView);
    }

    @Override
    public void bindView(Card card , int position) {
        AppLogger.d("CardSub37ViewHolder", " bindViewHolder");
        // A card with no bItems list or an empty one is skipped entirely, including the base bind.
        if(card.bItems == null || card.bItems.isEmpty())
            return;
        super.bindView(card, position);
        // A null first item is still stored; bindVipState then returns without changing any view.
        bItem = card.bItems.get(0);
        bindVipState(bItem);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Acts only when logged out: posts event 4220 with a prompt message to ToastHelper,
            // sends page and item click pingbacks, then starts login with statics built from
            // bItem's card id.
            case R.id.mUserLayout:
                if (!PassportHelper.isLogin()) {
                    EventMessage msg = new EventMessage();
                    msg.setEventId(4220);
                    msg.setData("小朋友，请爸爸妈妈来登录，可以解锁更多精彩内容哦");
                    ToastHelper.post(msg);
                    PingbackRpage.sendClick(mRpage, "", "dhw_hypage_login");
                    PingbackManager.sendClickPingback(mBabelStatics, bItem, "dhw_login");
                    PassportHelper.login(v.getContext(), PingbackManager.buildClickStatics(mBabelStatics, bItem.card.id, "dhw_login"));
                }
                break;
            // Sends its pingbacks and opens the pay page with a fixed key, whatever the account
            // state.
            case R.id.mBottomBtn:
                PingbackRpage.sendClick(mRpage, "", "dhw_hypage_buy");
                PingbackManager.sendClickPingback(mBabelStatics, bItem, "dhw_buyvip");
                PayLauncher.openPayPage(mContext, "", "", "8f35338250f26c41");
                break;
            // Sends the key from marketing_pingback, then opens marketing_url with an empty web
            // link and the stored cross value.
            case R.id.mUserInfoImg:
                PingbackRpage.sendClick(mRpage, "", marketingPingback);
                openMarketingLink(mContext, marketingUrl,"", cross);
                break;
        }
    }

}
