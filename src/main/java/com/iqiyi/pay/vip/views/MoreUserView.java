/*
 * Renders the account header of a VIP page in one of two modes chosen from the saved login state.
 * One is a guest panel with login and register buttons and a default avatar. The other is a user
 * panel with name, id line, membership status, renew entry and a row of badge icons. initViews
 * inflates the layout and caches the child views; it must run before bindUserInfo, because the
 * constructors inflate nothing and every bind step reads those cached fields. Clicks are handled
 * by listener objects constructed with this view.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.MoreVipData;

import org.velreren.android.video.pay.R;

import java.util.List;

public class MoreUserView extends RelativeLayout {

    public ImageView avatarView;
    public RelativeLayout guestLayout;
    public TextView loginButton;
    public TextView registerButton;
    public TextView tipView;

    public RelativeLayout userLayout;
    public TextView nameView;
    public TextView vipInfoView;
    public TextView renewView;
    public TextView descView;
    public LinearLayout badgeLayout;

    /**
     * Set through setListener and null until then; this class only stores it and never calls it
     * itself.
     */
    MoreUserListener listener;

    private View contentView;

    public MoreUserView(Context context) {
        super(context);
    }

    public MoreUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initViews() {
        // Inflating with this view as the root attaches the layout to it and returns this view
        // itself, so contentView is this view and the lookups below search its new children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.more_user_layout, this);
        avatarView = (ImageView) contentView.findViewById(R.id.avatar);

        guestLayout = (RelativeLayout) contentView.findViewById(R.id.guest_layout);
        loginButton = (TextView) contentView.findViewById(R.id.phoneLoginBtn);
        registerButton = (TextView) contentView.findViewById(R.id.regBtn);
        tipView = (TextView) contentView.findViewById(R.id.guest_tip);


        userLayout = (RelativeLayout) contentView.findViewById(R.id.user_layout);
        nameView = (TextView) contentView.findViewById(R.id.userName);
        vipInfoView = (TextView) contentView.findViewById(R.id.vipInfo);
        renewView = (TextView) contentView.findViewById(R.id.vipDesc);
        descView = (TextView) contentView.findViewById(R.id.expiredTip);
        badgeLayout = (LinearLayout) contentView.findViewById(R.id.badge_layout);

    }

    public void setListener(MoreUserListener listener) {
        this.listener = listener;
    }

    public void bindUserInfo(String validDays, List<MoreVipData.SuperScripts> superScripts) {

        // The mode is chosen again on every call, and each branch sets the visibility of both
        // panels, so rebinding after a login or logout fully switches modes.
        if (SavedPhoneUtils.isLogin()) {

            guestLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            updateAvatar(true);

            bindContent(validDays, superScripts);
        } else {

            guestLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            updateAvatar(false);

            bindClickListeners();
        }

    }


    private void updateAvatar(boolean need) {

        if (need) {
            // When the saved icon is empty the avatar is left as it was, so a default set by an
            // earlier guest bind stays; otherwise the bitmap is not set here but handed to
            // loadBitmap with an AvatarCallback built with this view.
            if (!CommonUtils.isEmpty(SavedPhoneUtils.getUserIcon())) {

                ImageLoader.loadBitmap(getContext(), SavedPhoneUtils.getUserIcon(), true, new AvatarCallback(this));
            }
        } else {

            // Clearing the bitmap lets the default head, set as background, show; a bitmap from an
            // earlier logged-in bind would otherwise cover it.
            avatarView.setImageBitmap(null);
            avatarView.setBackgroundResource(R.drawable.myvip_default_account_head);
        }

    }


    private void bindClickListeners() {

        // Only the guest branch attaches these, so in logged-in mode the hidden buttons keep
        // whatever listeners an earlier bind gave them.
        loginButton.setOnClickListener(new PendantPanelClickListener(this));
        registerButton.setOnClickListener(new PendantChosenTask(this));
    }


    private void bindContent(String validDays, List<MoreVipData.SuperScripts> superScripts) {

        nameView.setText(SavedPhoneUtils.getUserName());
        String uId = SavedPhoneUtils.getUserId(getContext());
        vipInfoView.setText(getContext().getString(R.string.p_vip_uid, uId));


        // Lifetime membership takes precedence whatever validDays says; otherwise an empty
        // validDays or "0" counts as lapsed and shows the renew entry, and any other value, e.g.
        // "15", is formatted into the remaining-days text.
        if (SavedPhoneUtils.isVipForever()) {

            descView.setText(getContext().getString(R.string.p_vip_forever));
            renewView.setVisibility(View.GONE);
        } else if (CommonUtils.isEmpty(validDays) || "0".equalsIgnoreCase(validDays)) {
            descView.setText(getContext().getString(R.string.p_vip_notvalid));
            renewView.setVisibility(View.VISIBLE);

            // The renew listener is attached only in the lapsed case; in the other two cases the
            // entry is hidden instead.
            renewView.setOnClickListener(new PendantAdapter(this));
        } else {
            descView.setText(getContext().getString(R.string.p_vip_has_vip, validDays));
            renewView.setVisibility(View.GONE);
        }

        if (superScripts != null && superScripts.size() > 0) {

            badgeLayout.setVisibility(View.VISIBLE);
            // Old badges are removed first so repeated binds do not stack icons; each entry adds a
            // 20dp square icon and a 3dp-wide spacer, so three badges give six children ending in
            // a spacer.
            badgeLayout.removeAllViews();
            for (int i = 0; i < superScripts.size(); i++) {

                ImageView sup = new ImageView(getContext());
                sup.setMaxWidth(CommonUtils.dipToPx(getContext(), 20));
                sup.setMinimumWidth(CommonUtils.dipToPx(getContext(), 20));
                sup.setMaxHeight(CommonUtils.dipToPx(getContext(), 20));
                sup.setMinimumHeight(CommonUtils.dipToPx(getContext(), 20));
                sup.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils.dipToPx(getContext(), 20), CommonUtils.dipToPx(getContext(), 20)));
                // loadImage receives only the view, so the icon value is attached as its tag
                // before the call.
                sup.setTag(superScripts.get(i).icon);
                ImageLoader.loadImage(sup);
                badgeLayout.addView(sup);

                View spaceView = new View(getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(getContext(), 3), CommonUtils.dipToPx(getContext(), 20));
                spaceView.setLayoutParams(lp);
                badgeLayout.addView(spaceView);
            }
        } else {

            // A null or empty list hides the whole badge row rather than showing an empty one.
            badgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback contract for the header's three actions; this class declares it and stores an
     * instance but does not invoke it.
     */
    public interface MoreUserListener {
        void onLoginClick();

        void onRegisterClick();

        void onRenewClick();
    }

}
