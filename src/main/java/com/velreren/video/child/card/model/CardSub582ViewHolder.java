/*
 * Shows one user card of type 582: a round avatar, name, age, gender icon, fan and follow counts,
 * a bullet-comment count and a button under the avatar. That button either marks the user's own
 * current child or follows and unfollows another user. initView sizes the card and the button once
 * from the screen's card unit. bindView then takes one of two paths: a logged-in path that fills
 * the views from the card's first item and tags the clickable views with it, or a path that shows
 * the login prompt or a placeholder child. onClick reads those tags to choose among login prompts,
 * the child add or edit dialog, the follow request, the social relations screen and the payment
 * page.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.EditUserInfoPopFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.video.upload.R;
import com.velreren.common.toast.MessageToast;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.DataCenter;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.PayManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.api.ApiConfig;
import com.velreren.video.child.user_traces.SocialRelationsActivity;
import com.velreren.video.child.utils.EventTracker;
import com.velreren.video.child.utils.ResourceStringUtils;
import com.velreren.video.child.utils.TargetIdEncoder;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.BirthdayUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.ImageUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;
import lib.core.network.common.UrlSigner;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockDialogUtils;

/**
 * Registers this holder for card type 582 together with its layout resource.
 */
@ViewHolder(mLayoutId = 2131559101, mType = 582)
public class CardSub582ViewHolder extends BaseNewViewHolder<Card> {
    @BindView(R.id.manage_head_portrait)
    FrescoImageView manage_head_portrait;
    @BindView(R.id.manage_head_container)
    LinearLayout manage_head_container;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_age)
    TextView user_age;
    @BindView(R.id.img_user_gender)
    FrescoImageView img_user_gender;
    @BindView(R.id.card_content)
    RelativeLayout card_content;
    @BindView(R.id.user_info)
    LinearLayout user_info;
    /**
     * Button under the avatar; for another user its selected state means "not yet followed", so a
     * tap while selected sends a follow request.
     */
    @BindView(R.id.user_current)
    TextView user_current;
    @BindView(R.id.social_info)
    LinearLayout social_info;
    @BindView(R.id.social_fans_count)
    TextView social_fans_count;
    @BindView(R.id.social_follow_count)
    TextView social_follow_count;
    @BindView(R.id.tv_danmu_count)
    TextView tv_danmu_count;
    @BindView(R.id.layout_follows)
    LinearLayout layout_follows;
    @BindView(R.id.layout_fans)
    LinearLayout layout_fans;
    /**
     * Login prompt container, shown in place of manage_head_container when no account is logged
     * in.
     */
    @BindView(R.id.ll_no_login)
    LinearLayout ll_no_login;
    @BindView(R.id.ft_login_btn)
    FontTextView ft_login_btn;
    @BindView(R.id.img_vip)
    FrescoImageView img_vip;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;

    /**
     * Marker for a missing child: bindView compares it with Card.name, and bindLoggedOutUser sets
     * it as the head views' tag so a head tap opens the add-child dialog.
     */
    public String nullChildTag = "nullChild";
    /**
     * Card width in pixels, computed in initView and read again by setUserCurrentSize, so initView
     * must run before any resize.
     */
    private double mCardWidth;
    /**
     * Fallback child name, loaded in bindLoggedInUser before bindChildInfo reads it.
     */
    private String mDefaultName;

    public CardSub582ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initView(View viewInflated) {
        super.initView(viewInflated);

        // Height is twice the card unit minus 5dp, and width is 74% of that on large screens or
        // 70% otherwise; for example, a 300px unit and a 15px dimen give a height of 585 and, on a
        // small screen, a width of 409.5, stored as 409.
        ViewGroup.LayoutParams mLayoutParams = card_content.getLayoutParams();
        int widthHeight = (ScreenUtils.getInstance().getCardUnit() * 2) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        if (ScreenUtils.getInstance().isLargeScreen()) {
            mCardWidth = 0.74 * widthHeight;
        } else {
            mCardWidth = 0.70 * widthHeight;
        }
        mLayoutParams.width = (int) mCardWidth;
        mLayoutParams.height = widthHeight;
        card_content.setLayoutParams(mLayoutParams);
        // Runs last because it reads the mCardWidth set just above; false picks the proportional
        // height.
        setUserCurrentSize(false);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // The head branches, like the follow-button and social-list branches, return early, so
        // super.onClick runs only for the login button, the VIP icon and any other view.
        if (view.getId() == R.id.rl_head || view.getId() == R.id.manage_head_portrait) {
            if (!PassportUtils.isLogin()) {
                MessageToast.show("小朋友，登录后才能点击哦，请爸爸妈妈来登录吧");
                LockDialogUtils.showLoginDialog(mContext, mBabelStatics);
                return;
            }
            //打开我的儿童信息编辑界面
            if (view.getTag() instanceof String && StringUtils.isEqual(nullChildTag, (String) view.getTag())) {
                //这里做添加孩子
                showEditUserInfoDialog(true);
                return;
            }
            if (view.getTag() instanceof _B) {
                _B b = (_B) view.getTag();
                // Items flagged isCurrUser "false" ignore head taps, so only the current user's
                // card opens the edit dialog.
                if ("false".equals(b.getStrOtherInfo("isCurrUser"))) {
                    return;
                }
                // The block and rseat are set on mBabelStatics itself, not on a copy, before the
                // click is sent.
                BabelStatics pingBackModel = mBabelStatics;
                pingBackModel.setBlock("user_message");
                pingBackModel.setRseat("name");
                PingbackSender.sendClick(pingBackModel);

                // The dialog is shown through the FragmentActivity's support fragment manager, so
                // it only opens from such a context.
                if (mContext instanceof FragmentActivity) {
                    showEditUserInfoDialog(false);
                }
            }
            return;
        } else if (view.getId() == R.id.user_current) {
            if (view.getTag() instanceof _B) {
                _B b = (_B) view.getTag();
                // Tapping the button on one's own card does nothing; following applies only to
                // other users.
                if (ImageUtils.isSelf(b.getStrOtherInfo("targetid"))) {
                    return;
                }
                if (!PassportUtils.isLogin()) {
                    PassportUtils.toLogin(mContext, PingbackSender.copyWith(mBabelStatics, "dhw_login", "dhw_login"));
                    PingbackSender.sendClick(PingbackSender.copyWith(mBabelStatics, "dhw_login", "dhw_login"));
                    return;
                }
                // Selected means "not followed" (see bindLoggedInUser), so a selected button sends
                // a follow and an unselected one sends an unfollow.
                if (user_current.isSelected()) {
                    //关注
                    updateFollowState(true, b.getStrOtherInfo("targetid"));
                } else {
                    //取消关注
                    updateFollowState(false, b.getStrOtherInfo("targetid"));
                }
            }
            return;
        } else if (view.getId() == R.id.layout_fans || view.getId() == R.id.layout_follows) {
            if (view.getTag() instanceof _B) {
                // The boolean tells SocialRelationsActivity whether to open on the fans list
                // (true) or the follows list (false).
                openSocialRelations((_B) view.getTag(), view.getId() == R.id.layout_fans);
            }
            if (view.getId() == R.id.layout_fans) {
                BabelStatics pingBackModel = mBabelStatics;
                pingBackModel.setBlock("user_message");
                pingBackModel.setRseat("followerlist");
                PingbackSender.sendClick(pingBackModel);
            } else {
                BabelStatics pingBackModel = mBabelStatics;
                pingBackModel.setBlock("user_message");
                pingBackModel.setRseat("followlist");
                PingbackSender.sendClick(pingBackModel);
            }
            return;
        } else if (view.getId() == R.id.ft_login_btn) {
            //登录
            MessageToast.show("小朋友，登录后才能点击哦，请爸爸妈妈来登录吧");
            LockDialogUtils.showLoginDialog(mContext, PingbackSender.copyWith(mBabelStatics, "dhw_login", "dhw_login"));
        } else if (view.getId() == R.id.img_vip) {
            //vip
            if (PayManager.needFenbeMex()) {
                // When PayManager.needFenbeMex() is true, the payment page opens only after the
                // showFenbeMex dialog reports success; closing that dialog does nothing.
                LockDialogUtils.showFenbeMex(mContext, mBabelStatics, new LockCallback() {
                    @Override
                    public void doClose() {
                    }

                    @Override
                    public void doSuccess() {
                        openPayPage();
                    }
                });

            } else {
                openPayPage();
            }
        }
        super.onClick(view);
    }

    @Override
    public void bindView(Card mData, int type) {

        super.bindView(mData, type);
        // A null card leaves the views as the previous bind left them.
        if (mData == null) {
            return;
        }
        // The full user view needs both a logged-in account and a real child; a logged-in account
        // whose card name equals nullChildTag also goes to bindLoggedOutUser, which shows a
        // placeholder child.
        if (!(PassportUtils.isLogin() && !StringUtils.isEqual(mData.name, nullChildTag))) {
            bindLoggedOutUser();
            return;
        }
        // Only the first item is shown; with an empty list the views keep their current content.
        if (!ListUtils.isEmpty(mData.bItems)) {
            _B b = mData.bItems.get(0);
            bindLoggedInUser(mContext, b);
        }
    }

    private void openPayPage() {
        // Opens the payment page with two empty arguments and a fixed identifier string.
        PayManager.toPayPage(mContext, "", "", "b08083dc31e9515f");
    }

    private void openSocialRelations(_B b, boolean showFans) {
        // Nothing opens without a target id; the follows count is passed on as the raw string from
        // the item.
        if (b != null && !StringUtils.isEmpty(b.getStrOtherInfo("targetid"))) {
            Intent intent = new Intent(mContext, SocialRelationsActivity.class);
            intent.putExtra("target_id", b.getStrOtherInfo("targetid"));
            intent.putExtra("followsCount", b.getStrOtherInfo("follows"));
            intent.putExtra("toFansOrFollows", showFans);
            mContext.startActivity(intent);
        }
    }

    private void bindLoggedInUser(Context context, _B b) {
        ll_no_login.setVisibility(View.GONE);
        manage_head_container.setVisibility(View.VISIBLE);
        img_user_gender.setVisibility(View.VISIBLE);
        // Draws the avatar as a circle with a 10px green border.
        RoundingParams roundingParams = manage_head_portrait.getRoundingParams().setRoundAsCircle(true);
        roundingParams.setBorder(Color.parseColor("#1ec455"), 10);
        manage_head_portrait.setRoundingParmas(roundingParams);
        mDefaultName = context.getString(R.string.home_baby_name_default);

        if (b == null) {
            return;
        }
        // isSelf separates another user's card, which shows the nickname, icon and follow state,
        // from the user's own card, which shows the current child from DataCenter.
        if (!ImageUtils.isSelf(b.getStrOtherInfo("targetid"))) {
            user_current.setBackground(mContext.getResources().getDrawable(2131233040));
            //nickname
            String nickName = b.getStrOtherInfo("nickname");
            user_name.setText(StringUtils.isEmpty(nickName) ? mDefaultName : nickName);
            //icon
            manage_head_portrait.setImageUrlWithPlaceholder(b.getStrOtherInfo("icon"), R.drawable.home_portrait);

            // Logged-in and followed == 1 leaves the button unselected; any other value, or a
            // missing one, leaves it selected, meaning a tap will follow.
            if (PassportUtils.isLogin() && b.getIntOtherInfo("followed") == 1) {
                //已经关注
                user_current.setSelected(false);
            } else {
                //未关注状态
                user_current.setSelected(true);
            }
        } else {
            //宝宝
            setUserCurrentSize(true);
            user_current.setBackground(mContext.getResources().getDrawable(2131231954));
            user_info.setVisibility(View.VISIBLE);
            bindChildInfo(context, DataCenter.getInstance().getUserData().mCurrentChild);
        }

        // These tags are what onClick reads to find the item for follow, social list and head
        // taps.
        user_current.setTag(b);
        layout_fans.setTag(b);
        layout_follows.setTag(b);
        rl_head.setTag(b);
        manage_head_portrait.setTag(b);

        //fans
        String fans = StringUtils.formatCount(b.getStrOtherInfo("fans")) + "粉丝";
        social_fans_count.setText(fans);

        //follows
        String follows = StringUtils.formatCount(b.getStrOtherInfo("follows")) + "关注";
        social_follow_count.setText(follows);

        //弹幕数量
        if (CartoonConstants.bullet_switch) {
            tv_danmu_count.setVisibility(View.VISIBLE);
            tv_danmu_count.setText(Html.fromHtml(ResourceStringUtils.getString(2131886522,
                    StringUtils.formatCount(b.getStrOtherInfo("bullet_count")))));
        } else {
            tv_danmu_count.setVisibility(View.INVISIBLE);
        }
    }

    private void bindLoggedOutUser() {
        // Covers two cases: no login at all, which shows the login prompt, and a logged-in account
        // with no child, which shows a placeholder named "宝贝" with zero counts.
        setUserCurrentSize(true);

        //默认头像
        manage_head_portrait.loadImageResource(R.drawable.home_portrait);
        img_user_gender.setVisibility(View.INVISIBLE);

        //current_baby
        user_current.setBackground(mContext.getResources().getDrawable(2131231954));
        // The VIP icon follows PassportUtils.isVip() in both cases.
        img_vip.setVisibility(PassportUtils.isVip() ? View.VISIBLE : View.GONE);
        if (!PassportUtils.isLogin()) {
            manage_head_container.setVisibility(View.GONE);
            ll_no_login.setVisibility(View.VISIBLE);
        } else {
            user_name.setText("宝贝");
            String string = "0粉丝";
            social_fans_count.setText(string);
            string = "0关注";
            social_follow_count.setText(string);
            if (CartoonConstants.bullet_switch) {
                tv_danmu_count.setVisibility(View.VISIBLE);
                tv_danmu_count.setText(Html.fromHtml(ResourceStringUtils.getString(2131886522, 0)));
            } else {
                tv_danmu_count.setVisibility(View.INVISIBLE);
            }
            manage_head_container.setVisibility(View.VISIBLE);
            ll_no_login.setVisibility(View.GONE);
            // Tagging the head views with nullChildTag sends later head taps to the add-child
            // dialog in onClick.
            manage_head_portrait.setTag(nullChildTag);
            rl_head.setTag(nullChildTag);
        }
    }

    private void bindChildInfo(Context context, UsercontrolDataNew.ChildData cData) {
        // Defaults used when cData is null: the default name, gender 1 and an empty icon; the age
        // text is then left unchanged.
        String nickName = mDefaultName;
        int gender = 1;
        String icon = "";
        String age;
        if (cData != null) {
            if (!TextUtils.isEmpty(cData.nickname)) {
                nickName = cData.nickname;
            }
            gender = cData.gender;
            icon = cData.icon;
            age = BirthdayUtils.getAge(context, cData.birthday);
            // An empty age string leaves user_age unchanged, so it can keep a value from an
            // earlier bind.
            if (!StringUtils.isEmpty(age))
                user_age.setText(ImageUtils.formatAge(age));
        }
        /*宝宝名称  */
        user_name.setText(nickName);
        //宝宝 性别
        img_user_gender.loadImageResource(gender == 1 ? 2131231647 : 2131231648);
        /*宝宝头像*/
        ImageUtils.loadChildPortrait(manage_head_portrait, gender, icon);

        img_vip.setVisibility(PassportUtils.isVip() ? View.VISIBLE : View.GONE);
    }

    private void updateFollowState(final boolean follow, String target_id) {
        // An empty target id sends nothing and shows no loading dialog.
        if (StringUtils.isEmpty(target_id)) {
            return;
        }
        // The loading dialog appears only for an Activity context; both callbacks check the same
        // condition before dismissing it.
        if (mContext instanceof Activity) {
            LoadingDialog.getInstance().show((Activity) mContext);
        }
        //关注和取消关注
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer(ApiConfig.getBaseUrl());
        if (follow) {
            //关注
            buffer.append("cartoon_sns/sns/add_friends");
        } else {
            buffer.append("cartoon_sns/sns/remove_friends");
        }
        // The signing runs before target_id and its encoded copy are appended, so these two
        // parameters come after whatever sign added.
        UrlSigner.sign(buffer);
        buffer.append("&target_id=").append(target_id).append("&target_id_qd_sf=").append(TargetIdEncoder.encode(target_id));


        request.setUrl(buffer.toString());
        // The request is keyed by this holder's hashCode().
        HttpManager.getInstance().sendRequest((hashCode()), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int enableCache, String contentDate) {
                // The bound views are nulled by the binding's unbind, so a reply that arrives
                // after unbinding stops here.
                if (mContext == null || user_current == null || social_fans_count == null) {
                    return;
                }
                if (mContext instanceof Activity) {
                    LoadingDialog.getInstance().dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(contentDate);
                    String resultCode = jsonObject.optString("resultCode");
                    // A00000 is success; F00101 shows a toast saying the follow limit has been
                    // reached, P00100 shows one saying following is not possible for now, and
                    // other codes are ignored.
                    if (resultCode.equals("A00000")) {
                        /*更新关注按钮状态*/
                        user_current.setSelected(!follow);

                        if (follow) {
                            EventTracker.getInstance().track("social", "attention", 1, null);
                        }

                        // The count changes only when the label's whole text is numeric, for
                        // example "12" becomes "13" after a follow; a label that still carries its
                        // suffix fails the check and stays as it is.
                        if (StringUtils.isNumber(social_fans_count.getText().toString())) {
                            try {
                                int f = Integer.parseInt(social_fans_count.getText().toString());
                                f = follow ? ++f : --f;
                                String f2 = StringUtils.formatCount(String.valueOf(f));
                                social_fans_count.setText(f2);
                            } catch (NumberFormatException e) {

                            }
                        }
                    } else if (resultCode.equals("F00101")) {
                        ToastUtils.show("关注人数已达到上限");
                    } else if (resultCode.equals("P00100")) {
                        ToastUtils.show("抱歉暂无法关注");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int enableCache, Object contentDate) {
                if (mContext instanceof Activity) {
                    LoadingDialog.getInstance().dismiss();
                }
            }
        });
    }

    private void showEditUserInfoDialog(boolean isAddChild) {
        EditUserInfoPopFragment fragment = new EditUserInfoPopFragment();
        fragment.setRpage(mBabelStatics.getRpage());
        Bundle bundle = new Bundle();
        UsercontrolDataNew.ChildData mChild = DataCenter.getInstance().getUserData().mCurrentChild;
        // Adding a child passes null data and id 0, while editing passes the current child from
        // DataCenter and its childId.
        bundle.putSerializable("_msg_data", isAddChild ? null : mChild);
        bundle.putInt("_msg_id", isAddChild ? 0 : mChild.childId);
        bundle.putBoolean("_msg_modify", false);
        fragment.setArguments(bundle);
        fragment.setmUserInfoChagedListener(new EditUserInfoPopFragment.UserInfoChangeListener() {
            @Override
            public void onUserInfoChanged(UsercontrolDataNew.ChildData childData, int msg_id) {
                // An edit saved in the dialog goes to DataCenter as the new current child; this
                // card is not refreshed here.
                DataCenter.getInstance().updateCurrentChild(childData);
            }
        });
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), EditUserInfoPopFragment.class.getCanonicalName());
    }

    private void setUserCurrentSize(boolean isOwnSize) {
        ViewGroup.LayoutParams currentLayoutParams = user_current.getLayoutParams();
        currentLayoutParams.width = (int) mCardWidth;
        if (!isOwnSize) {
            // The proportional height keeps a 507:144 ratio to the card width; a width of 409.5
            // gives 144 × 409.5 / 507 ≈ 116.3, stored as 116.
            currentLayoutParams.height = (int) (144 * mCardWidth / 507);
        } else {
            currentLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_28dp);
        }
        user_current.setLayoutParams(currentLayoutParams);
    }
}
