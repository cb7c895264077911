/*
 * Builds the home screen's user header from an inflated layout: the avatar in a VipHeadView, a
 * download badge, an ad slot and a red dot. Construction finds the views, wires clicks, registers
 * a child-data listener and a login listener under the key TAG plus hashCode, and hides the ad
 * slot on large screens. refresh reads the login and current-child state to pick the avatar and
 * the pingback block, then hands the login state to updateLoginState. unregisterListeners removes
 * both listeners with the same key, so it has to run on the same instance.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.download2.DownloadModuleHelper;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.PortraitUtil;
import app.util6.TextHelper;

import ad.click.AdClickHandler;

import org.velreren.basecore.card.model.item._AD;

/**
 * 用户个人信息显示
 * 点击头像会跳转儿童中心
 * 儿童数据变化后会通过listener监听数据变化
 */
public class HomeUserInfoView extends RelativeLayout {
    VipHeadView headView;
    TextView badgeText;
    FrescoImageView adImage;
    RelativeLayout adContainer;
    ImageView redDot;
    private BabelStatics statics;
    /**
     * Block name sent by setStatics; refresh replaces it with one of three names depending on
     * login and child state.
     */
    private String pingbackBlock = "dhw_home_photo";
    private boolean hasChild;
    private boolean loggedIn;
    private final String TAG = HomeUserInfoView.class.getSimpleName();
    private Context context;

    public HomeUserInfoView(Context context) {
        this(context, null);
    }

    public HomeUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home_user_info, this);
        initViews();
        registerListeners();
        initVisibility();
    }

    private void initViews() {
        headView = findViewById(R.id.vip_head_view);
        badgeText = findViewById(R.id.user_center_bubble);
        adImage = findViewById(R.id.user_ad_image);
        adContainer = findViewById(R.id.user_ad_container);
        redDot = findViewById(R.id.red_dot);
        // Both views route to onClick, which tells them apart by id.
        headView.setOnClickListener(this::onClick);
        adContainer.setOnClickListener(this::onClick);
    }

    private void onHeadClick() {
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "dhw_home_photo", "dhw_home_photo")
                        .setIndex(1));
        CartoonRouterUtils.openChildCenter(context);
    }

    private void initVisibility() {
        if (DeviceUtils2.isLargeScreen()) {
            adContainer.setVisibility(GONE);
        }
        headView.setVipFlag(true);
    }

    private final UserControlDataOperator.UserDataChangeListener childDataListener = new UserControlDataOperator.UserDataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew usercontrolData) {
            // Only a non-null current child updates the avatar; an update without one leaves the
            // avatar and hasChild as they were.
            if (usercontrolData != null && usercontrolData.mCurrentChild != null) {
                PortraitUtil.setHeadImageForGender(headView.getAvatar(), usercontrolData.mCurrentChild.gender, usercontrolData.mCurrentChild.icon);
                hasChild = true;
            }
        }
    };

    private void registerListeners() {
        UserControlDataOperator.getInstance().addListener(childDataListener);
        // The key must match the one built in unregisterListeners, so both use TAG plus this
        // view's hashCode.
        LoginListenerRegistry.getInstance().registerListener(TAG + hashCode(), new LoginListener() {
            @Override
            public void logout() {
                updateLoginState(false);
            }

            @Override
            public void login() {
                updateLoginState(true);
            }

            @Override
            public void onLoginUserInfoChanged() {

            }

        });
    }

    public void refresh() {
        loggedIn = CartoonPassportUtils.isLoggedIn();
        UsercontrolDataNew usercontrolData = UserControlDataOperator.getInstance().getUserData();
        if (usercontrolData != null && usercontrolData.mCurrentChild != null) {
            hasChild = true;
            // A null or empty icon is passed on as an empty string.
            String icon = !TextHelper.isNullString(usercontrolData.mCurrentChild.icon) ? usercontrolData.mCurrentChild.icon : "";
            PortraitUtil.setHeadImageForGender(headView.getAvatar(), usercontrolData.mCurrentChild.gender, icon);
        } else {
            headView.getAvatar().loadImageResource(R.drawable.user_default_icon);
            hasChild = false;
        }
        // Logged in with a child gives dhw_home_photo, logged in without one gives
        // dhw_home_photoage, and logged out gives dhw_home_photologin.
        if (loggedIn) {
            pingbackBlock = hasChild ? "dhw_home_photo" : "dhw_home_photoage";
        } else {
            pingbackBlock = "dhw_home_photologin";
        }

        updateLoginState(loggedIn);
    }

    public void onClick(View v) {
        // Clicks that ClickThrottle.recordRapidClick(600) reports as rapid are dropped for both
        // views.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.vip_head_view) {
            onHeadClick();
        } else if (id == R.id.user_ad_container) {
            // The tag is the ad stored by bindAd; it is null when no ad is shown, and then the
            // click does nothing.
            _AD adItem2 = (_AD) v.getTag();
            if (adItem2 != null)
                AdClickHandler.getInstance().handleClick(getContext(), adItem2, statics);
        }
    }

    public void updateLoginState(boolean login) {
        // The red dot is hidden first and shown again only on the VIP path below.
        redDot.setVisibility(View.GONE);
        if (!login) {
            headView.refreshVip(false);
            // The logged-out path returns here, so onLayoutRefresh is not called.
            return;
        }
        // An accepted agreement or a bound email shows the non-VIP state even for a VIP user. The
        // red dot appears only for a VIP user whose head border is not hidden.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            headView.refreshVip(false);
        } else {
            if (CartoonPassportUtils.isVipUser()) {
                headView.refreshVip(true);
                if (!headView.isBorderHidden()) {
                    redDot.setVisibility(View.VISIBLE);
                }
            } else {
                headView.refreshVip(false);
            }
        }
        onLayoutRefresh();
    }

    /**
     * Empty in this class. It runs last on the logged-in path of updateLoginState, so an override
     * sees the VIP state already applied.
     */
    public void onLayoutRefresh() {
    }

    public void unregisterListeners() {
        UserControlDataOperator.getInstance().removeListener(childDataListener);
        LoginListenerRegistry.getInstance().unregisterListener(TAG + hashCode());
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
        // Sends the block chosen by the latest refresh, or dhw_home_photo if refresh has not run.
        PingbackHelper.sendBlock(statics, pingbackBlock);
    }

    public void updateBadge() {
        int count = DownloadModuleHelper.getReddotCount();
        if (count > 0) {
            // Counts above 99 show as 99+: e.g. 150 shows 99+, 5 shows 5, and 0 hides the badge.
            badgeText.setText(count > 99 ? "99+" : "" + count);
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    public void bindAd(_AD adItem2) {
        if (adItem2 == null) {
            adContainer.setTag(null);
            // INVISIBLE hides the image but keeps its space in the layout, and the null tag makes
            // ad clicks do nothing.
            adImage.setVisibility(INVISIBLE);
            return;
        }
        // A sign of 0 or more uses banner_pic and a negative sign uses list_logo; if the chosen
        // picture is empty, the ad is treated as absent. Each time an ad is shown, an ad event and
        // the leftpop block are sent.
        if (adItem2.data.sign >= 0 && !TextHelper.isNullString(adItem2.banner_pic)) {
            adImage.setVisibility(VISIBLE);
            adImage.setImageUrl(adItem2.banner_pic);
            adContainer.setTag(adItem2);
            PingbackHelper.sendAdEvent(this.statics, adItem2);
            PingbackHelper.sendBlock(this.statics, "leftpop");
        } else if (adItem2.data.sign < 0 && !TextHelper.isNullString(adItem2.list_logo)) {
            adImage.setVisibility(VISIBLE);
            adImage.setImageUrl(adItem2.list_logo);
            adContainer.setTag(adItem2);
            PingbackHelper.sendAdEvent(this.statics, adItem2);
            PingbackHelper.sendBlock(this.statics, "leftpop");
        } else {
            adContainer.setTag(null);
            adImage.setVisibility(INVISIBLE);
        }

    }


}
