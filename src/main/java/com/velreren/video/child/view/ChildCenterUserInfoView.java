/*
 * Header view for a child's profile in the user center: it shows the child's name, age, gender and
 * avatar, and handles login and parental-lock entry points. The constructor inflates the layout,
 * binds views, subscribes to user data changes and login events, and then adapts sizes to the
 * screen. User data updates refill the child info and hide the age tip. Login events only redraw
 * the avatar border. Clicks are throttled and then routed by view id to login, the lock screen,
 * the schedules page or the works page.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import app.util6.ToastUtils;
import com.velreren.video.child.data.UserDataManager;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.LoginCallback;
import com.velreren.video.child.passport.LoginHelper;
import com.velreren.video.child.passport.LoginListenerRegistry;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.AgeUtils;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.CollectionUtils;
import com.velreren.video.child.utils.RouterUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.UserInfoUtils;

import org.teldetix.video.cartoon.lock.FenbeMexCallback;
import org.teldetix.video.cartoon.lock.FenbeMexHelper;
import org.velreren.video.router.intent.QYIntent;

public class ChildCenterUserInfoView extends RelativeLayout {

    private BabelStatics babelStatics;
    private final String tag = HomeUserInfoView.class.getSimpleName();
    /**
     * Page name used in every show and click pingback this view sends.
     */
    private String pingbackPage = "dhw_my_infor";
    private Context context;
    @BindView(R.id.head_img)
    VipHeadView headImg;
    @BindView(R.id.user_name)
    FontTextView ftUserName;
    @BindView(R.id.user_age)
    FontTextView ftUserAge;
    @BindView(R.id.loginBtn)
    FontTextView loginBtn;
    @BindView(R.id.fi_vip)
    FrescoImageView fiVip;
    @BindView(R.id.fi_gender)
    FrescoImageView fiGender;

    @BindView(R.id.multi_device_sync_tip)
    FontTextView mMultiDevicesSyncTip;
    @BindView(R.id.mAgeSettingTip)
    FontTextView mAgeSettingTip;
    @BindView(R.id.mMyWorksNum)
    TextView mMyWorksNum;
    @BindView(R.id.user_info_rl)
    RelativeLayout user_info_rl;


    /**
     * Only data that has a current child is bound. The age-setting tip is hidden only in that
     * case.
     */
    private UserDataManager.UserDataListener userInfoListener = new UserDataManager.UserDataListener() {

        @Override
        public void onDataChanged(UsercontrolDataNew data) {
            if (data != null && data.mCurrentChild != null) {
                bindChildInfo(data.mCurrentChild);
                mAgeSettingTip.setVisibility(GONE);
            }
        }
        
    };

    public ChildCenterUserInfoView(Context context) {
        this(context, null);
    }

    public ChildCenterUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflation has to come before ButterKnife.bind, which looks up the bound views in the
        // hierarchy just inflated.
        LayoutInflater.from(context).inflate(2131558736, this);
        ButterKnife.bind(this);
        UserDataManager.getInstance().addListener(userInfoListener);
        registerLoginListener();
        // Runs last because it resizes fields that bind has just filled.
        adjustLayout();
    }

    private void adjustLayout() {
        // A ratio of 1.5 or less, for example 1.33, takes the compact branch with smaller text, a
        // shorter name limit, no VIP margins and a smaller login button. Larger ratios keep the
        // layout values.
        if (ScreenUtils.getInstance().getScreenRatio() <= 1.5) {
            ftUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
            ftUserName.setMaxEms(4);
            ftUserAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));

            RelativeLayout.LayoutParams vipLp = (RelativeLayout.LayoutParams) fiVip.getLayoutParams();
            vipLp.rightMargin = 0;
            vipLp.leftMargin = 0;
            fiVip.setLayoutParams(vipLp);

            ViewGroup.LayoutParams loginParams = loginBtn.getLayoutParams();
            loginParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
            loginParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
            loginBtn.setLayoutParams(loginParams);

            loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        }

        // The VIP border color is set on every screen, outside the ratio check.
        headImg.setVipBorderColor(androidx.core.content.ContextCompat.getColor(AppContext.getContext(), 2131100689));
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        // Overwrites the page on the object passed in and sends a show pingback right away, so a
        // null argument throws.
        this.babelStatics = babelStatics;
        this.babelStatics.setPage("dhw_my");
        PingbackHelper.sendShow(this.babelStatics, pingbackPage);
    }

    public void setUserId(String userId) {
        
    }

    @OnClick({R.id.loginBtn, R.id.head_img, R.id.mAgeSettingTip, R.id.first_click, R.id.second_click, R.id.mMyWorksNum, R.id.user_info_rl})
    public void onClick(View view) {
        // Taps within 600 ms of the last accepted one are ignored before any branch runs.
        if (ClickUtils.isFastClick(600)) {
            return;
        }

        switch (view.getId()) {
            case R.id.mAgeSettingTip:
                // Success on the lock marks the user as unlocked and opens schedules. Closing it
                // does nothing.
                FenbeMexHelper.showLock(context, babelStatics, new FenbeMexCallback() {
                    @Override
                    public void doSuccess() {
                        UserDataManager.getInstance().setUnlocked(true);
                        openSchedules();
                    }

                    @Override
                    public void doClose() {

                    }
                });
                break;
            case R.id.loginBtn:
            case R.id.head_img:
            case R.id.second_click:
                // The avatar also sends its own click pingback before the login check.
                if (view.getId() == R.id.head_img) {
                    PingbackHelper.sendClick(PingbackHelper.buildClickStatics(babelStatics, pingbackPage, "baby"));
                }
                // When logged out, login starts and the branch ends, so the lock is shown only to
                // logged-in users.
                if (!LoginHelper.isLogin()) {
                    LoginHelper.login(context, PingbackHelper.buildClickStatics(babelStatics, pingbackPage, "dhw_login"));
                    break;
                }
                // A logged-in user sees a toast first, then the same lock flow as the age tip.
                ToastUtils.show(context.getString(2131889019));
                FenbeMexHelper.showLock(context, babelStatics, new FenbeMexCallback() {
                    @Override
                    public void doSuccess() {
                        UserDataManager.getInstance().setUnlocked(true);
                        openSchedules();
                    }

                    @Override
                    public void doClose() {

                    }
                });
                break;
            case R.id.mMyWorksNum:
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(babelStatics, pingbackPage, "my_works"));
                RouterUtils.openWorks(context, 3);
                break;
            case R.id.user_info_rl:
                // Tapping the info area only starts login when logged out, sending a click
                // pingback first. When logged in it does nothing.
                if (!LoginHelper.isLogin()) {
                    PingbackHelper.sendClick(PingbackHelper.buildClickStatics(babelStatics, pingbackPage, "dhw_login"));
                    LoginHelper.login(context, PingbackHelper.buildClickStatics(babelStatics, pingbackPage, "dhw_login"));
                }
                break;
            default:
                break;
        }
    }

    private void openSchedules() {
        if (context == null) {
            return;
        }

        // Opens the schedules route with page_type "1".
        QYIntent intent = RouterUtils.buildIntent("schedules");
        intent.withParams("page_type", "1");
        RouterUtils.start(context, intent);
    }

    private void updateHeadBorder(boolean isLogin) {
        // Logging out turns the border off. When logged in, only a child VIP turns it on; other
        // VIP and non-VIP users get it off, and suspended or expired states leave it unchanged.
        if (!isLogin) {
            headImg.setUserHeadBorderAndWidget(false);
        } else {
            if (LoginHelper.isVipSuspended()) {

            } else if (LoginHelper.isVipExpired()) {

            } else if (LoginHelper.isChildVip()) {
                headImg.setUserHeadBorderAndWidget(true);
            } else if (LoginHelper.isVip()) {
                headImg.setUserHeadBorderAndWidget(false);
            } else {
                headImg.setUserHeadBorderAndWidget(false);
            }
        }
    }

    private void registerLoginListener() {

        // The key combines the tag with this instance's hash, so each view registers its own
        // callback.
        LoginListenerRegistry.getInstance().register(tag + this.hashCode(), new LoginCallback() {
            @Override
            public void login() {
                updateHeadBorder(true);
            }

            @Override
            public void logout() {
                updateHeadBorder(false);
            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    private void bindChildInfo( UsercontrolDataNew.ChildData data) {
        // Defaults used when data is null or fields are empty: the literal nickname, gender 1 and
        // an empty avatar uri.
        String nickName = "\u5b9d\u8d1d";
        int gender = 1;
        String uri = "";

        if (data != null) {
            if (!TextUtils.isEmpty(data.nickname)) {
                nickName = data.nickname;
            }
            gender = data.gender;
            uri = data.icon;

            String age = AgeUtils.getAgeText(context, data.birthday);
            // Age text is written only when it is non-empty, so an unknown birthday keeps the
            // previous text.
            if (!CollectionUtils.isEmptyText(age)) {
                ftUserAge.setText(UserInfoUtils.formatAge(age));
            }
        }

        fiGender.setVisibility(VISIBLE);
        // Gender 1 selects the first icon, and every other value selects the second.
        fiGender.loadResource(gender == 1 ? 2131231631 : 2131231632);
        ftUserName.setText(nickName);

        // The avatar is loaded from the uri, with gender passed alongside it.
        UserInfoUtils.loadHead(headImg.getIvUserHead(), gender, uri);

    }
}
