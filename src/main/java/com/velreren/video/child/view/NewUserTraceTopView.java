package com.velreren.video.child.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.globals.AppContext;
import app.card.parser.ParserHolder;
import logging.Logger2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.PortraitUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * Header view for a user's trace page: shows either the current own child's profile or another
 * baby's profile taken from the first item of a parsed card page.
 */
public class NewUserTraceTopView extends RelativeLayout {
    private String nicknameValue;
    private String iconUrl;
    RelativeLayout topLayout;
    FontTextView nicknameText;
    FrescoImageView avatarView;
    TextView ipAddressText;
    VipHeadView headView;
    private String babyId;
    private BabelStatics statics;
    private _B currentItem;
    private Context context;
    /**
     * The registry key is this tag plus hashCode, so each instance registers under its own key and
     * must unregister with the same string.
     */
    private final String tag = HomeUserInfoView.class.getSimpleName();
    private String blockName = "dhw_babyinfor";

    public NewUserTraceTopView(Context context) {
        this(context, null);
    }

    public NewUserTraceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_card_newusername, this);
        bindViews();
        // Both listeners are registered at construction and are only removed by
        // unregisterListeners; the owner has to call it or this view stays referenced by the
        // singletons.
        UserControlDataOperator.getInstance().addListener(childDataListener);
        registerLoginListener();
        initStyle();
    }

    private void bindViews() {
        headView = (VipHeadView) findViewById(R.id.headView);
        topLayout = (RelativeLayout) findViewById(R.id.lay_header);
        nicknameText = (FontTextView) findViewById(R.id.tv_nick);
        avatarView = (FrescoImageView) findViewById(R.id.iv_avatar);
        ipAddressText = (TextView) findViewById(R.id.tv_ip);
        findViewById(2131367784).setOnClickListener(this::onItemClick);
        topLayout.setOnClickListener(this::onItemClick);
        headView.setOnClickListener(this::onItemClick);
    }

    private void initStyle() {
        // Only on screens with density at or below 1.5, the nickname is shrunk to the dp_15 size
        // and capped at 4 ems so it fits.
        if (ScreenUtils.getInstance().getDensity() <= 1.5) {
            nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_15));
            nicknameText.setMaxEms(4);
        }
        headView.setStrokeColor(ContextCompat.getColor(AppContext.getContext(), R.color.white));
    }

    /**
     * Only acts when no babyId is set or the babyId is the user's own; another baby's header is
     * filled from card data instead.
     */
    private void refreshChildInfo() {
        if (TextHelper.isStringEmpty(babyId)
                || PortraitUtil.isCurrentUser(babyId)) {
            UserControlDataOperator operator = UserControlDataOperator.getInstance();
            UsercontrolDataNew usercontrolData = operator.getUserData();
            UsercontrolDataNew.ChildData mCurrentChild = null;
            if (usercontrolData != null && usercontrolData.mCurrentChild != null) {
                mCurrentChild = usercontrolData.mCurrentChild;
            }
            showChildInfo(mCurrentChild);
        }
    }

    /**
     * With a null child the defaults are the "宝贝" nickname, gender 1 and an empty icon url. Gender
     * 1 picks the male drawable and any other value the female one.
     */
    private void showChildInfo(UsercontrolDataNew.ChildData mCurrentChild) {
        String nicknameValue = "宝贝";
        int gender = 1;
        String iconUrl = "";
        if (mCurrentChild != null) {
            nicknameValue = TextUtils.isEmpty(mCurrentChild.nickname) ? "宝贝" : mCurrentChild.nickname;
            gender = mCurrentChild.gender;
            iconUrl = mCurrentChild.icon;
            // The formatted age is computed but its result is not used.
            DateUtils2.computeAgeYears(context, mCurrentChild.birthday);
        }
        avatarView.setVisibility(VISIBLE);
        avatarView.loadImageResource(gender == 1 ?
                R.drawable.icon_userinfo_babe_male :
                R.drawable.icon_userinfo_babe_female);
        nicknameText.setText(nicknameValue);
        PortraitUtil.loadHeadImage(headView.getAvatar(), gender, iconUrl);
    }

    private UserControlDataOperator.UserDataChangeListener childDataListener = new UserControlDataOperator.UserDataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew usercontrolData) {
            // A change with no current child leaves the shown info as it is, unlike
            // refreshChildInfo which resets to the defaults.
            if (usercontrolData != null) {
                UsercontrolDataNew.ChildData mCurrentChild = usercontrolData.mCurrentChild;
                if (mCurrentChild != null) {
                    showChildInfo(mCurrentChild);
                }
            }
        }
    };

    private void registerLoginListener() {
        LoginListenerRegistry.getInstance().register(tag + this.hashCode(), new LoginListener() {
            @Override
            public void login() {
                updateVipState(true);
            }

            @Override
            public void logout() {
                updateVipState(false);
            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    /**
     * 根据登录、vip 状态，刷新用户界面
     */
    public void refreshVipState() {
        boolean login = CartoonPassportUtils.isLoggedIn();
        updateVipState(login);
    }

    /**
     * Logged out always clears the vip mark. Suspended or locked vip leaves the mark in whatever
     * state it had.
     */
    private void updateVipState(boolean login) {
        if (!login) {
            headView.refreshVip(false);
            return;
        }

        if (PassportUtils.isVipSuspended() || PassportUtils.isVipLocked()) {
            // 这两种状态下不刷新 vip 标识
        } else if (CartoonPassportUtils.isVip()) {
            headView.refreshVip(true);
        } else if (PassportUtils.isVipExpired()) {
            headView.refreshVip(false);
        } else {
            headView.refreshVip(false);
        }
    }

    public void onItemClick(View view) {
        // Clicks within 600 ms of the previous one are dropped.
        if (ClickThrottle.isFastClick(600)) return;
        view.getId();
    }

    public void clearCard() {
    }

    public void unregisterListeners() {
        UserControlDataOperator.getInstance().removeListener(childDataListener);
        LoginListenerRegistry.getInstance().unregister(tag + this.hashCode());
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
        // Sets the rpage and block on the passed statics object itself, so a caller sharing that
        // object sees the change.
        statics.setPageId("dhw_rec");
        statics.setBlockId(blockName);
    }

    /**
     * Every parse failure falls back to refreshChildInfo: empty data, null page, no cards, a first
     * card whose subshow_type is not 582, empty bItems or a null first item.
     */
    public void bindCard(String rawData) {
        if (TextHelper.isStringEmpty(rawData)) {
            refreshChildInfo();
            return;
        }
        Page pageModel = ParserHolder.getInstance().parsePage(rawData);
        if (pageModel != null) {
            if (!CollectionUtils2.isEmpty(pageModel.cards)
                    && pageModel.cards.get(0).subshow_type == 582) {
                Card card = pageModel.cards.get(0);
                if (card != null) {
                    if (CollectionUtils2.isEmpty(card.bItems)) {
                        refreshChildInfo();
                        return;
                    }
                    currentItem = card.bItems.get(0);
                    if (currentItem == null) {
                        refreshChildInfo();
                        return;
                    }
                } else {
                    refreshChildInfo();
                    return;
                }
            } else {
                refreshChildInfo();
                return;
            }
        } else {
            refreshChildInfo();
            return;
        }
        iconUrl = currentItem.getStrOtherInfo("icon");
        nicknameValue = currentItem.getStrOtherInfo("nickname");
        // Own baby: the header shows the local child data and the ip text is hidden. Missing user
        // control data falls back to the defaults, as in refreshChildInfo.
        if (TextHelper.isStringEmpty(babyId) || PortraitUtil.isCurrentUser(babyId)) {
            ipAddressText.setVisibility(GONE);
            if (CartoonPassportUtils.isLoggedIn()) {
                UserControlDataOperator controlData = UserControlDataOperator.getInstance();
                UsercontrolDataNew data = controlData.getUserData();
                UsercontrolDataNew.ChildData mCurrentChild = data != null ? data.mCurrentChild : null;
                showChildInfo(mCurrentChild);
            }
            headView.refreshVip(CartoonPassportUtils.isVip());
        } else {
            String nickname = currentItem.getStrOtherInfo("nickname");
            if (TextHelper.isStringEmpty(nickname)) nickname = "宝贝";
            nicknameText.setText(nickname);
            headView.getAvatar().setImageUrlWithPlaceholder(currentItem.getStrOtherInfo("icon"), R.drawable.user_default_avatar);
            headView.setPendantUrl(currentItem.getStrOtherInfo("vipBox"));
            String ipAddress = "";
            try {
                // ip_address is read from the top level of the raw json, not from the parsed item.
                // A parse error only logs, and the ip text is then hidden.
                JSONObject jsonObj = new JSONObject(rawData);
                ipAddress = jsonObj.optString("ip_address");
            } catch (JSONException e) {
                Logger2.error("ParserHolder", e);
            }

            if (!TextHelper.isStringEmpty(ipAddress)) {
                ipAddressText.setVisibility(VISIBLE);
                ipAddressText.setText(ipAddress);
            } else {
                ipAddressText.setVisibility(GONE);
            }
        }
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }
}
