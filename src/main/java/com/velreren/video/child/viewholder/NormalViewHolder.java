/*
 * Shows a child profile card (name, gender icon, age, avatar, score text) or, alternatively, an
 * add-child container inside a RecyclerView driven by UserCtrAdapter. The constructor binds the
 * views and then sizes the card and places the edit button and avatar. bindChild fills the views
 * from a ChildData, or from default strings when it is null, and switchContainer chooses which
 * container is visible. onClick routes clicks to the adapter's ItemActionListener, or starts the
 * score dialog and user center activities.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.SecondPageActivity;
import com.velreren.video.child.adapter.UserCtrAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.AgeUtils;
import com.velreren.video.child.utils.AvatarLoader;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.ScreenInfo;

import org.teldetix.video.cartoon.score.AcgDialogActivity;
import org.teldetix.video.cartoon.score.ScoreManager2;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class NormalViewHolder  extends RecyclerView.ViewHolder {

    @BindView(R.id.child_view_container)
    RelativeLayout child_view_container;
    @BindView(R.id.user_info_edit)
    ImageView mEditBtn;
    @BindView(R.id.user_info_gender)
    ImageView mGenderImg;
    @BindView(R.id.user_child_name)
    TextView mNameTxt;
    @BindView(R.id.user_child_age)
    TextView mAge;
    @BindView(R.id.coupon_info)
    TextView mCouponTxt;
    @BindView(R.id.cloud)
    ImageView cloud;
    @BindView(R.id.user_head_portrait)
    FrescoImageView user_head_portrait;
    @BindView(R.id.modify_view_container)
    RelativeLayout modify_view_container;


    /**
     * Last child passed to bindChild; it is null while defaults are shown, and onClick checks it
     * for age clicks.
     */
    UsercontrolDataNew.ChildData childData;
    Context context;
    /**
     * Not set by the constructor; setAdapterListener must be called before a modify-container or
     * age click reaches onClick.
     */
    @NonNull
    private UserCtrAdapter.ItemActionListener adapterListener;

    public NormalViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        // Runs after ButterKnife.bind because it reads child_view_container, mEditBtn and
        // user_head_portrait, which are null until bound.
        applyLayoutSize(child_view_container);
    }

    private void applyLayoutSize(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // getDimension returns a float, so the whole difference is truncated. A 720px screen with
        // 45px for 30dp gives 630, and the width is then 630*492/644 = 481.
        layoutParams.height = (int) (ScreenInfo.getInstance().getScreenHeight() - itemView.getResources().getDimension(R.dimen.dimen_30dp) * 2);
        layoutParams.width = layoutParams.height * 492 / 644;

        itemView.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams mEditBtnLayoutParams = (ViewGroup.MarginLayoutParams) mEditBtn.getLayoutParams();
        // The edit button's top margin scales at 390/1080 of card height, for example 630*390/1080
        // = 227. Without ratio layout a fixed 105dp replaces it.
        mEditBtnLayoutParams.topMargin = layoutParams.height * 390 / 1080;
        if (!ScreenInfo.getInstance().useRatioLayout()) {
            mEditBtnLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_105dp);
        }
        mEditBtnLayoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp) - context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);

        mEditBtn.setLayoutParams(mEditBtnLayoutParams);

        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) user_head_portrait.getLayoutParams();
        // The avatar's top margin uses 410/1080, for example 630*410/1080 = 239, or a fixed 110dp
        // when ratio layout is off.
        headerLayoutParams.topMargin = layoutParams.height * 410 / 1080;
        if (!ScreenInfo.getInstance().useRatioLayout()) {
            headerLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_110dp);
        }
        user_head_portrait.setLayoutParams(headerLayoutParams);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_info:
                // Logged-in users get AcgDialogActivity with the current score and showType 3;
                // everyone else gets the login prompt.
                if (UserManager.isLogin()) {
                    Intent intent = new Intent(context, AcgDialogActivity.class);
                    intent.putExtra("score", ScoreManager2.getInstance().getScore());
                    intent.putExtra("isForceLogin", false);
                    intent.putExtra("showType", 3);
                    intent.putExtra("isShowBtnRight", false);
                    context.startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.modify_view_container:
                adapterListener.onAddChild();
                break;
            case R.id.user_info_edit:
                PingbackSender.sendClick("", "", "dhw_personal_change");
                openUserCenter();
                break;
            case R.id.user_child_age:
                // Age clicks act only when no child is bound, which is when the set-age tip is
                // showing; the handler then passes 0 to onSwitchChild.
                if (childData == null) {
                    PingbackSender.sendClick("", "", "qbb_personal_szxx");
                    adapterListener.onSwitchChild(0);
                }
                break;
        }
    }

    private void showLoginDialog(){
        // Both dialog buttons get callbacks constructed with this holder.
        new CartoonCommonDialog.Builder(context)
                .setMessage(ResourceUtil.getString(R.string.club_login_dialog_msg))
                .setNegativeButton(ResourceUtil.getString(R.string.cancel_txt), new AvatarDownloadCallback(this))
                .setPositiveButton(ResourceUtil.getString(R.string.setting_login), new AvatarSaveCallback(this))
                .create().show();
    }

    /**
     * to open user center
     */
    private void openUserCenter() {
        Intent intent = new Intent(context, SecondPageActivity.class);
        intent.putExtra("pagetype", 5);
        Bundle args = new Bundle();
        args.putString("UserCenterFragment", "page_child");
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public void bindChild(UsercontrolDataNew.ChildData childData) {
        String name = ResourceUtil.getString(R.string.home_baby_name_default);
        String ageStr = ResourceUtil.getString(R.string.home_setage_tip);
        // Gender defaults to 1, so with no child the male selector is shown; only the value 2
        // selects the female one.
        int gender = 1;
        if(childData != null){
            name = childData.nickname;
            gender = childData.gender;
            ageStr = AgeUtils.formatAge(context, childData.birthday);

            // The bound child is stored as the edit button's tag, and the button shows only while
            // a child is bound.
            mEditBtn.setTag(childData);
            mEditBtn.setVisibility(View.VISIBLE);
        }else{
            mEditBtn.setVisibility(View.GONE);
        }
        this.childData = childData;
        mNameTxt.setText(name);
        if(2 == gender){
            mGenderImg.setImageResource(R.drawable.user_female_selector);
        }else{
            mGenderImg.setImageResource(R.drawable.user_male_selector);
        }
        mAge.setText(ageStr);
        // An empty icon string is passed when no child is bound.
        loadHeadPortrait(gender, childData == null ? "" : childData.icon);
        // The score text is re-read from ScoreManager2 on every bind.
        mCouponTxt.setText(ScoreManager2.getInstance().getScoreText());
    }

    private void loadHeadPortrait(int gender, String icon){
        AvatarLoader.loadAvatar(user_head_portrait, gender, icon);
    }

    public void switchContainer(int type){
        // Only type 1 shows the child card; any other value shows the modify container instead.
        if (type == 1) {
            modify_view_container.setVisibility(View.GONE);
            child_view_container.setVisibility(View.VISIBLE);
        }else {
            modify_view_container.setVisibility(View.VISIBLE);
            child_view_container.setVisibility(View.GONE);
        }
    }

    public void setAdapterListener(@NonNull UserCtrAdapter.ItemActionListener listener) {
        this.adapterListener = listener;
    }
}
