/*
 * Shows one entry of a social relations list and handles taps on it. The entry has an avatar with
 * a pendant, a nickname, an optional medal time, a VIP badge image and a follow toggle. bindView
 * stores the _B item as the tag of the avatar, nickname and follow button, and onClick reads it
 * back from the tapped view, so those taps act only after a bind has set the tag. The follow
 * toggle first checks login, then requestFollow sends an add or remove request and the reply flips
 * the button and posts events. A tap on the badge image opens the pay page, behind a login gate
 * when VipPayLauncher.isCashierHidden() is true.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.VipHeadView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.ads.CartoonApi;
import app.dialog4.LoadingDialogManager;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.CommonTools;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.ParamBuilder;
import app.util6.PortraitUtil;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import lanmetra.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

@ViewHolder(mLayoutId = 2131559591,mType = 1163)
public class SocialRelationsItemViewHolder extends BaseNewViewHolder<_B> {
    VipHeadView vipHeadView;
    TextView nicknameView;
    TextView medalTimeView;
    FrescoImageView avatarView;
    Button followButton;
    RelativeLayout containerLayout;
    /**
     * Set on each bind from social_type being "medal"; it is only read inside that same bindView
     * call.
     */
    private boolean medalFlag=false;
    /**
     * Looks up the views and routes taps on the avatar, nickname, follow button and badge image
     * through ClickThrottle.throttleClick into onClick, which tells them apart by view id. The
     * container is sized once per holder, not per bind.
     */
    public SocialRelationsItemViewHolder(Context context, View view) {
        super(context, view);
        vipHeadView = view.findViewById(R.id.event_social_item_avatar);
        nicknameView=view.findViewById(R.id.event_social_nickname);
        medalTimeView=view.findViewById(R.id.event_social_get_medal_time);
        avatarView=view.findViewById(R.id.followImg);
        followButton=view.findViewById(R.id.mFollowButton);
        containerLayout=view.findViewById(R.id.child_center_item_container);
        vipHeadView.setOnClickListener(ClickThrottle.throttleClick((View v) -> onClick(v)));
        nicknameView.setOnClickListener(ClickThrottle.throttleClick((View v) -> onClick(v)));
        followButton.setOnClickListener(ClickThrottle.throttleClick((View v)-> onClick(v)));
        avatarView.setOnClickListener(ClickThrottle.throttleClick((View v) -> onClick(v)));
        initLayout(view);
    }
    private void initLayout(View view){
        resizeContainer();
    }
    /**
     * Sends a follow request (isFollow true) or an unfollow request for targetId, then updates the
     * button from the JSON reply. A null or empty targetId returns before any dialog is shown. The
     * loading dialog is shown only when mContext is an Activity, and it is dismissed on both
     * success and failure under the same check.
     */
    private void requestFollow(final boolean isFollow, String targetId) {

        if(StringUtils.isNullString(targetId)){
            return;
        }
        if(mContext instanceof Activity ){
            LoadingDialogManager.getInstance().showLoading((Activity)mContext);
        }
        RequestParams requestParams = new RequestParams<>();
        // The URL is the API base, then the add or remove path, then the default params, then
        // target_id twice: once raw and once passed through CommonTools.encodeText.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        if(isFollow){
            url.append("cartoon_sns/sns/add_friends");
        }else{
            url.append("cartoon_sns/sns/remove_friends");
        }
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&target_id=");
        url.append(targetId);
        url.append("&target_id_qd_sf=");
        url.append(CommonTools.encodeText(targetId));
        requestParams.setUrl(url.toString());
        // The request is keyed by this holder's hashCode().
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, String response) {
                if(mContext !=null) {
                    if(mContext instanceof Activity ){
                        LoadingDialogManager.getInstance().dismissLoading();
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        String resultCode = json.optString("resultCode");
                        // Only "A00000" counts as success. A successful follow also reports a
                        // social/attention step to MedalManager. The button's selected state
                        // becomes !isFollow, because selected means not followed. Event 4207 is
                        // then posted, plus sticky event 4210. "F00101" shows a toast saying the
                        // follow limit is reached, "P00100" a toast saying following is not
                        // possible now, and any other code changes nothing.
                        if (resultCode.equals("A00000")) {
                            if(isFollow){
                                MedalManager.getInstance().requestLevel("social", "attention",1,null);
                            }
                            followButton.setSelected(!isFollow);
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4207));
                            EventBusUtils.postSticky(new ParamBuilder<>().setLimit(4210));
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
            public void onFail(int requestId, Object error) {
                if(mContext instanceof Activity ){
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            }
        });
    }
    /**
     * Sets the container width from the screen width and aspect ratio. The default is a third of
     * the width minus a dimension. It is replaced by width/2.5 when the ratio is under 1.5, and by
     * width/2.8 when the ratio is from 1.5 up to 1.8. For a 1080 px wide screen: ratio 1.4 gives
     * 432, ratio 1.6 gives 385 (truncated from 385.7), and ratio 2.0 keeps 360 minus the
     * dimension.
     */
    private void resizeContainer(){
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        layoutParams.width=ScreenUtils.getInstance().getScreenWidth()/3-mContext.getResources().getDimensionPixelSize(2131165499);
        if(ScreenUtils.getInstance().getScreenRatio()<1.5){
            layoutParams.width=(int)(ScreenUtils.getInstance().getScreenWidth()/2.5);
        }else if(ScreenUtils.getInstance().getScreenRatio()>=1.5&&ScreenUtils.getInstance().getScreenRatio()<1.8){
            layoutParams.width=(int)(ScreenUtils.getInstance().getScreenWidth()/2.8);
        }
        containerLayout.setLayoutParams(layoutParams);

    }
    private void openPayPage( ) {
        VipPayLauncher.launchVipPay(mContext, "", "", "bc9e9d887289ffc1");
    }


    @Override
    public void onClick(View v) {
        // Avatar and nickname taps send a portfolio pingback, then open the child center for the
        // bound item. Without a _B tag, only the pingback goes out.
        if(v.getId()==R.id.event_social_item_avatar||v.getId()==R.id.event_social_nickname){
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics,"portfolio"));
            if(v.getTag() instanceof _B){
                openChildCenter((_B)v.getTag());
            }
        }else if(v.getId()==R.id.mFollowButton){
            if(v.getTag() instanceof _B){
                // A logged-out user is sent to the login page with follow/dhw_login statics, and
                // the tap ends there.
                if(!CartoonPassportUtils.isLoggedIn()){
                    CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "follow", "dhw_login"));
                    return;
                }
                _B cardItem=(_B)v.getTag();
                // Selected means the entry is not yet followed, as set from isFollowed in
                // bindView. So a selected button sends a follow and an unselected one sends an
                // unfollow.
                if(followButton.isSelected()){
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "follow"));
                    requestFollow(true,cardItem.getStrOtherInfo("targetId"));
                }else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "unfollow"));
                    requestFollow(false,cardItem.getStrOtherInfo("targetId"));
                }
            }
        }else if(v.getId()==R.id.followImg){
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics,"vip"));
            // When the cashier is hidden, the pay page opens only after LoginGate reports success,
            // and closing the gate does nothing. Otherwise the pay page opens straight away.
            if(VipPayLauncher.isCashierHidden()){
                LoginGate.requireLogin(mContext, mBabelStatics, new LockListener() {
                    @Override
                    public void doSuccess() {
                        triggerOpenPayPage(SocialRelationsItemViewHolder.this);
                    }

                    @Override
                    public void doClose() {

                    }
                });
            }else{
                openPayPage();
            }
        }

    }
    /**
     * Opens the pay page for the given holder; it is called from the LockListener in onClick.
     */
    static void triggerOpenPayPage(SocialRelationsItemViewHolder holder){
        holder.openPayPage();
    }
    /**
     * Routes to child_center_detail for the item's targetId, with source "h5" and tab index 3.
     */
    private void openChildCenter(_B item){
            QYIntent qyIntent = CartoonRouterUtils.buildIntent("child_center_detail");
            qyIntent.withParams("source","h5");
            qyIntent.withParams("target_id",item.getStrOtherInfo("targetId"));
            qyIntent.withParams("page_tab_index",3);
            CartoonRouterUtils.startIntent(mContext, qyIntent);
    }
    @Override
    public void bindView(_B cardItemData,int pos) {
        super.bindView(cardItemData, pos);
        if(cardItemData==null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        // Medal entries get a bold nickname, a visible medal time and one badge-image width. Other
        // entries hide the medal time, use normal weight and get another width.
        medalFlag= StringUtils.contentEquals("medal",cardItemData.getStrOtherInfo("social_type"));
        if(medalFlag){
            nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(2131165465));
            nicknameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            medalTimeView.setVisibility(View.VISIBLE);
            medalTimeView.setText(cardItemData.getStrOtherInfo("get_medal_time"));
            layoutParams.width=mContext.getResources().getDimensionPixelOffset(2131165488);
        }else {
            medalTimeView.setVisibility(View.GONE);
            nicknameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(2131165488));
            layoutParams.width=mContext.getResources().getDimensionPixelOffset(2131165546);
        }
        // Height copies width, so the followImg view is always square.
        layoutParams.height=layoutParams.width;
        avatarView.setLayoutParams(layoutParams);
        // Shown only when is_vip is exactly "1".
        avatarView.setVisibility(StringUtils.contentEquals("1",cardItemData.getStrOtherInfo("is_vip"))?View.VISIBLE:View.GONE);
        vipHeadView.getAvatar().setImageUrlWithPlaceholder(cardItemData.getStrOtherInfo("icon"), 2131232111);
        // onClick reads these tags back; each bind replaces them.
        vipHeadView.setTag(cardItemData);
        vipHeadView.setPendantUrl(cardItemData.getStrOtherInfo("vipBox"));
        // A null or empty nickname falls back to the default text "宝贝".
        nicknameView.setText(StringUtils.isNullString(cardItemData.getStrOtherInfo("nickname"))?"宝贝":cardItemData.getStrOtherInfo("nickname"));
        nicknameView.setTag(cardItemData);

        // The follow button is hidden for the logged-in user's own entry. Its tag then stays from
        // an earlier bind; any other entry makes it visible again.
        if(StringUtils.contentEquals(PortraitUtil.getLoginInfo(),cardItemData.getStrOtherInfo("targetId"))){
            followButton.setVisibility(View.INVISIBLE);
        }else {
            followButton.setVisibility(View.VISIBLE);
            // Selected is the not-followed state: isFollowed "1" clears it, and any other value,
            // including a missing one, sets it.
            if("1".equals(cardItemData.getStrOtherInfo("isFollowed"))){
                followButton.setSelected(false);
            }else {
                followButton.setSelected(true);
            }
            followButton.setTag(cardItemData);
        }
    }
}
