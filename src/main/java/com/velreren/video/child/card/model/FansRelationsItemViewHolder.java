/*
 * Renders one card in a fans or relations grid. The constructor finds the avatar, nickname, follow
 * button, VIP badge, container and four stat views, sizes the card to the screen and routes every
 * click to onClick. bindView fills these views from the item's extra info and stores the item as a
 * tag on the clickable views. onClick reads that tag to open the user's detail page, send a follow
 * or unfollow request, or open the VIP page. A follow request shows a loading dialog and, on
 * success, flips the button's selected state and posts two events.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.SocialDetailItemView;
import com.velreren.video.child.view.VipHeadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.ads.CartoonApi;
import app.globals.AppContext;
import lanmetra.RequestParams;
import app.dialog4.LoadingDialogManager;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.CommonTools;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.ParamBuilder;
import app.util6.PortraitUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

@ViewHolder(mType = 1173, mLayoutId = R.layout.grid_fans_relations_item)
public class FansRelationsItemViewHolder extends BaseNewViewHolder<_B> {

    VipHeadView avatarView;
    TextView nicknameView;
    Button followButton;
    FrescoImageView vipBadgeView;
    RelativeLayout cardContainer;
    TableLayout statsTable;
    TextView emptyStatsText;

    ImageView newFanBadge;
    /**
     * Set on every bind from the item's social type; true switches the nickname to the bold style
     * and changes the VIP badge size.
     */
    private boolean isMedalSocial = false;

    /**
     * The four stat views in a fixed order; bindView chooses what each shows from the view's own
     * type, not from its index.
     */
    List<SocialDetailItemView> statItems;

    public FansRelationsItemViewHolder(Context context, View view) {
        super(context, view);

        avatarView = (VipHeadView) view.findViewById(R.id.avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickName);
        vipBadgeView = view.findViewById(R.id.tv_vip);
        followButton = view.findViewById(R.id.button_follow);
        cardContainer = view.findViewById(R.id.cv_item_container);

        statItems = new ArrayList<>();
        statItems.add(view.findViewById(R.id.stat_0));
        statItems.add(view.findViewById(R.id.stat_1));
        statItems.add(view.findViewById(R.id.stat_2));
        statItems.add(view.findViewById(R.id.stat_3));
        newFanBadge = (ImageView) view.findViewById(R.id.iv_new_fan_badge);
        statsTable = (TableLayout) view.findViewById(R.id.ll_stats);
        emptyStatsText = (TextView) view.findViewById(R.id.tv_empty_stats);

        // Each clickable view goes through ClickThrottle before reaching onClick, which tells the
        // views apart by id.
        avatarView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        nicknameView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        followButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        vipBadgeView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        cardContainer.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        initLayout(view);

    }

    private void initLayout(View view) {

        adjustCardWidth();
    }

    /**
     * Adds or removes a friend by target id. An empty id returns before any dialog or request. The
     * loading dialog is shown only when the context is an Activity, matching the dismiss calls in
     * both callbacks.
     */
    private void requestFollow(final boolean isFollow, String targetId) {
        if (TextHelper.isNullString(targetId)) {
            return;
        }
        if (mContext instanceof Activity) {
            LoadingDialogManager.getInstance().showLoading((Activity) mContext);
        }
        RequestParams params = new RequestParams<>();
        // The URL is the base address plus the add or remove path, then the default query
        // parameters, then the target id twice: once as given and once passed through
        // CommonTools.encodeText.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        if (isFollow) {
            url.append("cartoon_sns/sns/add_friends");
        } else {
            url.append("cartoon_sns/sns/remove_friends");
        }
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&target_id=").append(targetId).append("&target_id_qd_sf=").append(CommonTools.encodeText((targetId)));
        params.setUrl(url.toString());
        // The request is sent with this holder's hash code as its key, and both callbacks run
        // later.
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String response) {
                if (mContext != null) {
                    if (mContext instanceof Activity) {
                        LoadingDialogManager.getInstance().dismissLoading();
                    }

                    String resultCode = null;
                    try {
                        // optString gives an empty string when resultCode is missing, so the
                        // comparisons below never see null. Codes other than the three listed
                        // change nothing beyond the dismissed dialog.
                        resultCode = new JSONObject(response).optString("resultCode");
                        if (resultCode.equals("A00000")) {
                            // On success the medal level request runs only for a follow, and the
                            // button's selected state is inverted. After following, the button
                            // becomes unselected, the state bindView uses for an already followed
                            // user. Both events are posted, the second one as sticky.
                            if (isFollow) {
                                MedalManager.getInstance().requestLevel("social", "attention", 1, null);
                            }
                            followButton.setSelected(!isFollow);
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4207));
                            EventBusUtils.postSticky2(new ParamBuilder<>().setLimit(4210));
                        } else if (resultCode.equals("F00101")) {
                            ToastUtils.showShortText("关注人数已达到上限");
                        } else if (resultCode.equals("P00100")) {
                            ToastUtils.showShortText("抱歉暂无法关注");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(int i, Object o) {
                // On failure the dialog is dismissed and the button keeps its state, with no
                // message shown.
                if (mContext instanceof Activity) {
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            }
        });
    }

    /**
     * Starts from a third of the screen width minus a dimension, then widens the card for shorter
     * aspect ratios. Below 1.5 the width is screen width / 2.5, for example 1280 / 2.5 = 512 px.
     * From 1.5 up to 1.8 it is screen width / 2.8, and from 1.8 upward the first value stays. It
     * then loads a fixed background image into the container.
     */
    private void adjustCardWidth() {

        ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 3 -
                mContext.getResources().getDimensionPixelSize(R.dimen.a_15);

        //适应宽屏
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            layoutParams.width = (int) (ScreenUtils.getInstance().getScreenWidth() / 2.5);
        } else if (ScreenUtils.getInstance().getScreenRatio() >= 1.5 && ScreenUtils.getInstance().getScreenRatio() < 1.8) {
            layoutParams.width = (int) (ScreenUtils.getInstance().getScreenWidth() / 2.8);
        }

        cardContainer.setLayoutParams(layoutParams);

        ImageLoader.loadBackground(AppContext.getContext(), "https://static.example/assets/fans_card_bg.png", cardContainer);
    }

    private void openVipPage(){
        VipPayLauncher.launchVipPay(mContext, "", "", "PRODUCT_CODE_PLACEHOLDER");
    }

    /**
     * Opens the child center detail page for the item's targetId through the router, marking the
     * source and selecting the page tab with index 3.
     */
    private void openChildCenterDetail(_B item) {
        QYIntent qyIntent = CartoonRouterUtils.buildIntent("child_center_detail");
        qyIntent.withParams("source", "h5");
        qyIntent.withParams("target_id", item.getStrOtherInfo("targetId"));
        qyIntent.withParams("page_tab_index", 3);
        CartoonRouterUtils.startIntent(mContext, qyIntent);
    }

    @Override
    public void onClick(View v) {

        // The avatar, nickname and card body share one action: a pingback for the portfolio page,
        // then the detail page if the view carries an item tag.
        if (v.getId() == R.id.avatar || v.getId() == R.id.tv_nickName || v.getId() == R.id.cv_item_container) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "portfolio"));
            if (v.getTag() instanceof _B) {
                openChildCenterDetail((_B) v.getTag());
            }
        } else if (v.getId() == R.id.button_follow) {

            // bindView sets the follow button's tag only when it shows the button for another
            // user; without a tag the click does nothing.
            if (!(v.getTag() instanceof _B)) {
                return;
            }

            // Logged-out users are sent to login instead. The selected state decides the request:
            // selected means not yet followed, so the click follows; unselected means followed, so
            // it unfollows.
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "follow", "dhw_login"));
            } else {
                _B item = (_B) v.getTag();
                if (followButton.isSelected()) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "follow"));
                    requestFollow(true, item.getStrOtherInfo("targetId"));
                } else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "unfollow"));
                    requestFollow(false, item.getStrOtherInfo("targetId"));
                }
            }
        } else if (v.getId() == R.id.tv_vip) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "vip"));
            // When the cashier is hidden, the VIP page opens only after LoginGate reports success,
            // and closing the gate does nothing. Otherwise the page opens at once.
            if (VipPayLauncher.isCashierHidden()) {
                LoginGate.requireLogin(mContext, mBabelStatics, new LockListener() {
                    @Override
                    public void doClose() {

                    }

                    @Override
                    public void doSuccess() {
                        openVipPage();
                    }
                });
            } else {
                openVipPage();
            }
        }
    }

    @Override
    public void bindView(_B itemData, int position) {
        super.bindView(itemData, position);
        if (itemData == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = vipBadgeView.getLayoutParams();
        // The medal style uses a bold nickname at the a_24 size and a p_17 square badge. The other
        // style uses a normal nickname at p_17 and a p_19 square badge. Both branches set every
        // value, so a reused holder never keeps the other style.
        isMedalSocial = TextHelper.contentEquals("medal", itemData.getStrOtherInfo("social_type"));
        if (isMedalSocial) {
            // The sizes are raw pixels.
            nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.a_24));
            nicknameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            int itemSize = mContext.getResources().getDimensionPixelOffset(R.dimen.p_17);
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
        } else {
            nicknameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.p_17));
            int itemSize = mContext.getResources().getDimensionPixelOffset(R.dimen.p_19);
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
        }
        vipBadgeView.setLayoutParams(layoutParams);

        // The badge is shown only when is_vip is exactly "1".
        vipBadgeView.setVisibility(TextHelper.contentEquals("1", itemData.getStrOtherInfo("is_vip")) ? View.VISIBLE : View.GONE);

        avatarView.getAvatar().setImageUrlWithPlaceholder(itemData.getStrOtherInfo("icon"), R.drawable.default_userpic);
        avatarView.setPendantUrl(itemData.getStrOtherInfo("vipBox"));

        avatarView.setTag(itemData);
        // An empty nickname falls back to a fixed default name.
        nicknameView.setText(TextHelper.isNullString(itemData.getStrOtherInfo("nickname")) ? "宝贝" : itemData.getStrOtherInfo("nickname"));

        nicknameView.setTag(itemData);
        cardContainer.setTag(itemData);

        // On the logged-in user's own card the follow button is hidden with INVISIBLE, which keeps
        // its space in the layout. Otherwise isFollowed "1" maps to unselected and anything else
        // to selected, which is the state onClick reads.
        if (TextHelper.contentEquals(PortraitUtil.getLoginInfo(), itemData.getStrOtherInfo("targetId"))) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            if ("1".equals(itemData.getStrOtherInfo("isFollowed"))) {
                followButton.setSelected(false);
            } else {
                followButton.setSelected(true);
            }
            followButton.setTag(itemData);
        }

        // The table is shown and the empty text hidden before the loop, so a card reused from a
        // zero-medal item starts from the normal state.
        emptyStatsText.setVisibility(View.GONE);
        statsTable.setVisibility(View.VISIBLE);
        // item types: 0 fans, 1 medals, 2 published videos, 3 published scrawls
        for (int i = 0; i < statItems.size(); i++) {
            int type = statItems.get(i).getType();
            if (type == 0) {
                String fanCount = itemData.getStrOtherInfo("fans_num");
                statItems.get(i).setContent(fanCount);
            } else if (type == 1) {
                // A medal count of 0 hides the whole stats table and shows the empty text, while
                // the loop still fills the other stat views. The fan count is shown as the raw
                // string, and the other counts are integers turned into text.
                int medalCount = itemData.getIntOtherInfo("medal_num");
                if (medalCount == 0) {
                    statsTable.setVisibility(View.GONE);
                    emptyStatsText.setVisibility(View.VISIBLE);
                } else {
                    statItems.get(i).setContent("" + medalCount);
                }
            } else if (type == 2) {
                int fanCount = itemData.getIntOtherInfo("video_num");
                statItems.get(i).setContent("" + fanCount);
            } else if (type == 3) {
                int fanCount = itemData.getIntOtherInfo("scrawl_num");
                statItems.get(i).setContent("" + fanCount);
            }
        }

        // The new-fan badge shows only when is_new_fan is exactly "1".
        newFanBadge.setVisibility("1".equals(itemData.getStrOtherInfo("is_new_fan")) ? View.VISIBLE : View.GONE);
    }
}
