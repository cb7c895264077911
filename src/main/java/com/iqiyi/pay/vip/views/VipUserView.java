/*
 * Fills a user header with login state, avatar, name, account and vip status. It reads login and
 * vip facts from SavedPhoneUtils and the rest from the given UserInfo2. Views are looked up once
 * in the constructors. bindUser then shows either the logged-out layout or the logged-in one, and
 * for a logged-in user it picks one status text: a deadline for a valid vip, a status line for
 * other vips, or a become-vip prompt with an open link for non-vips. Domestic builds use saved
 * user data and local icons where other builds use UserInfo2 fields, and the avatar and remote vip
 * icon load through ImageLoader callbacks that are given this view.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.app.platform.PlatformConfig;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.UserInfo2;

/**
 * Shows the user's account and vip status.
 */

public class VipUserView extends LinearLayout {
    private View rootView;

    ImageView avatar;
    RelativeLayout loggedInLayout, loggedOutLayout;
    TextView nameText, accountText, secondaryButton, openVipText, helpText, statusText, renewText, autoRenewText;
    View divider;
    Drawable vipIcon;

    UserViewListener listener;

    public VipUserView(Context context) {
        super(context);
        initViews();
    }

    public VipUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search its own children.
        rootView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_user_view, this);

        loggedInLayout = (RelativeLayout) rootView.findViewById(org.velreren.android.video.pay.R.id.user_logged_in_layout);
        loggedOutLayout = (RelativeLayout) rootView.findViewById(org.velreren.android.video.pay.R.id.user_logged_out_layout);

        avatar = (ImageView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_avatar);
        nameText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_name);
        accountText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_account);
        secondaryButton = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_secondary_button);
        openVipText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_open_vip);
        helpText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_help);

        divider = rootView.findViewById(org.velreren.android.video.pay.R.id.user_divider);
        statusText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_status);
        renewText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_renew);
        autoRenewText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.user_auto_renew);
    }

    public void setListener(UserViewListener listener) {
        this.listener = listener;
    }

    public void bindUser(UserInfo2 userInfo2, String vipHint) {
        // When logged out, only the logged-out layout and the login hint are bound and userInfo2
        // is not read, so it may be null.
        if (!SavedPhoneUtils.isLogin()) {
            bindLoggedOut(vipHint);
        } else {
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            loadAvatar();

            bindName();

            bindAccount();

            bindVipIcon(userInfo2);

            // isNotVip is negated, so this branch is for vips. A vip that passes shouldShowRenewal
            // gets the deadline, and any other vip goes to bindLoggedInStatus.
            if (!SavedPhoneUtils.isNotVip()) {
                if (shouldShowRenewal(userInfo2)) {
                    bindStatus(userInfo2);
                } else {
                    bindLoggedInStatus(vipHint, userInfo2);
                }
            } else {
                bindVipHint();
            }
            // Runs last so its choice for the auto-renew label wins over the hides done by
            // bindLoggedInStatus and bindVipHint.
            bindRenew(userInfo2);
        }
    }

    private void loadAvatar() {
        // With no saved icon url the avatar keeps whatever image it already has.
        if (!CommonUtils.isEmpty(SavedPhoneUtils.getUserIcon())) {
            ImageLoader.loadBitmap(getContext(), SavedPhoneUtils.getUserIcon(), true, new UserAvatarLoadListener(this));
        }
    }

    private void bindName() {
        nameText.setText(SavedPhoneUtils.getUserName());

        // Unbounded specs measure the name at its full natural width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        nameText.measure(widthMeasureSpec, heightMeasureSpec);
        // The name is capped at a third of the screen width, for example 360 px on a screen 1080
        // px wide.
        nameText.setMaxWidth(CommonUtils.getScreenWidth(getContext()) / 3);
    }

    private void bindAccount() {
        String account = SavedPhoneUtils.getUserAccount(getContext());
        if (!CommonUtils.isEmpty(account)) {
            accountText.setVisibility(View.VISIBLE);
            // Domestic and other builds use different format strings, and each is given the
            // account.
            if (PlatformConfig.isDomestic()) {
                accountText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_account_domestic, account));
            } else {
                accountText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_account, account));
            }
        } else {
            accountText.setVisibility(View.GONE);
        }
    }

    private void bindVipIcon(UserInfo2 userInfo2) {
        // Domestic builds ignore userInfo2 here and pick a local icon by saved vip state.
        // Otherwise a remote icon url is loaded asynchronously, and without one the name loses any
        // icon from an earlier bind.
        if (PlatformConfig.isDomestic()) {
           bindDomesticVipIcon();
        } else if (userInfo2 != null &&!CommonUtils.isEmpty(userInfo2.vipIconUrl)) {
            ImageLoader.loadBitmap(getContext(), userInfo2.vipIconUrl, true, new UserVipIconLoadListener(this));
        } else {
            nameText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindStatus(UserInfo2 userInfo2) {
        // Reached only when shouldShowRenewal passed, which outside domestic builds needs a
        // non-null userInfo2, so reading its deadline cannot hit null.
        if (PlatformConfig.isDomestic()) {
            statusText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_vip_deadline, SavedPhoneUtils.getVipDeadline()));
            statusText.setVisibility(View.VISIBLE);
        } else if (!CommonUtils.isEmpty(userInfo2.deadline)) {
            statusText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_vip_deadline, userInfo2.deadline));
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
        // The open-vip link is hidden because this user already holds a valid vip.
        openVipText.setVisibility(View.GONE);
    }

    private void bindLoggedInStatus(String vipHintText, UserInfo2 userInfo2) {
        // The auto-renew label hidden here may be shown again by bindRenew, which bindUser calls
        // afterwards.
        autoRenewText.setVisibility(View.GONE);
        openVipText.setVisibility(View.VISIBLE);
        openVipText.setOnClickListener(new UserOpenVipClickListener(this));
        String status;
        // Domestic builds choose between the suspended and inactive strings by saved state. Other
        // builds use the hint string when renewal applies and the not-vip string otherwise.
        if (PlatformConfig.isDomestic()) {
            if (SavedPhoneUtils.isVipSuspended()) {
                status = getContext().getString(org.velreren.android.video.pay.R.string.user_vip_suspended);
            } else {
                status = getContext().getString(org.velreren.android.video.pay.R.string.user_vip_inactive);
            }
        } else if (shouldShowRenewal(userInfo2)) {
            status = getContext().getString(org.velreren.android.video.pay.R.string.user_vip_hint, vipHintText);
        } else {
            status = getContext().getString(org.velreren.android.video.pay.R.string.user_not_vip);
        }
        statusText.setText(status);
        statusText.setVisibility(View.VISIBLE);
    }

    private void bindLoggedOut(String vipHintText) {
        loggedOutLayout.setVisibility(View.VISIBLE);
        loggedInLayout.setVisibility(View.GONE);

        autoRenewText.setVisibility(View.GONE);

        // The domestic hint takes no argument, while the other hint is formatted with vipHintText.
        if (PlatformConfig.isDomestic()) {
            statusText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_login_hint_domestic));
        } else {
            statusText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_login_hint, vipHintText));
        }
        statusText.setVisibility(View.VISIBLE);
        renewText.setVisibility(View.GONE);

        // Reset to the default avatar so a picture from an earlier logged-in bind does not stay.
        avatar.setImageResource(org.velreren.android.video.pay.R.drawable.default_avatar);
        avatar.setOnClickListener(new UserAvatarClickListener(this));
        secondaryButton.setOnClickListener(new UserSecondaryClickListener(this));
        helpText.setOnClickListener(new UserHelpClickListener(this));
    }

    private void bindVipHint() {
        autoRenewText.setVisibility(View.GONE);

        String vipStatus = getContext().getString(org.velreren.android.video.pay.R.string.user_become_vip_hint);
        // The string must be at least seven characters long, or the span offsets go negative and
        // setSpan throws. Everything before the last seven characters gets the plain hint color.
        SpannableStringBuilder builder = new SpannableStringBuilder(vipStatus);
        // the last seven characters get the highlight color
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(org.velreren.android.video.pay.R.color.vip_hint_text)), 0,
                vipStatus.length() - 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(org.velreren.android.video.pay.R.color.vip_hint_highlight)),
                vipStatus.length() - 7, vipStatus.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        statusText.setText(builder);
        statusText.setVisibility(View.VISIBLE);

        renewText.setText(getContext().getString(org.velreren.android.video.pay.R.string.user_open_vip));
        renewText.setVisibility(View.VISIBLE);
        // setFlags replaces all the paint flags, so anti-aliasing has to be turned back on in the
        // next line.
        renewText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        renewText.getPaint().setAntiAlias(true);
        renewText.setOnClickListener(new UserRenewClickListener(this));
    }


    private boolean shouldShowRenewal(UserInfo2 userInfo2) {
        if (PlatformConfig.isDomestic()) {
            // Domestic builds use the saved vip validity. Other builds need userInfo2.vipValid to
            // equal "true" ignoring case, so "TRUE" passes while a null userInfo2 or a null field
            // gives false.
            if (SavedPhoneUtils.isValidVip()) {
                return true;
            }
        } else {
            if ( userInfo2 != null && "true".equalsIgnoreCase(userInfo2.vipValid)) {
                return true;
            }
        }
        return false;
    }

    private void bindDomesticVipIcon() {
        if (SavedPhoneUtils.isValidVip()) {
            vipIcon = getResources().getDrawable(org.velreren.android.video.pay.R.drawable.vip_icon_valid);
        } else {
            vipIcon = getResources().getDrawable(org.velreren.android.video.pay.R.drawable.vip_icon_invalid);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would not show.
        vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
        nameText.setCompoundDrawables(null, null, vipIcon, null);
    }

    private void bindRenew(UserInfo2 userInfo2) {
        // Auto-renew is read from userInfo2 as a case-insensitive "true", but the label shows only
        // on domestic builds.
        boolean isAutoRenew = userInfo2 != null && "true".equalsIgnoreCase(userInfo2.autoRenew);
        if (PlatformConfig.isDomestic() && isAutoRenew) {
            autoRenewText.setVisibility(View.VISIBLE);
            autoRenewText.setOnClickListener(new UserAutoRenewClickListener(this));
        } else {
            autoRenewText.setVisibility(View.GONE);
        }
    }

    public interface UserViewListener {
        void onLoginClick();

        void onRegisterClick();

        void onVipClick();

        void onRenewClick();

        void onHelpClick();
    }
}
