/*
 * Renders a profile header that shows either the signed-in user's current child or another user's
 * public card. For the own profile (userId empty or the current user) it reads the current child
 * from UserDataManager and login and VIP state from PassportHelper. For another user it reads
 * nickname, icon and follow state from the first card item, and the button becomes a follow toggle
 * backed by a network request. The constructor registers a user-data listener and a login
 * listener, which stay until unregisterListeners runs. Two guide popups are anchored to the head
 * image, and the company-days text is hidden while either is showing, then restored from
 * companyDaysShown.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.baselib.utils.CollectionUtils;
import com.velreren.video.child.action.CardActionHandler;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.NetworkChecker;
import com.velreren.video.child.data.UserDataManager;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.CartoonRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ClickGuard;
import com.velreren.video.child.utils.DeviceIdUtils;
import com.velreren.video.child.utils.ScreenAdapter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.UserIdEncoder;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.UserInfoUtils;
import com.velreren.video.child.utils.ActionLogger;

import java.util.List;

import network.common.data.config.UrlParamsAppender;

import org.teldetix.video.cartoon.common.GuidePopupWindow;
import org.teldetix.video.cartoon.download.data.DownloadDataHelper;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.router.intent.QYIntent;

public class UserTraceTopView extends RelativeLayout {

    /**
     * The login listener is registered and unregistered under TAG plus hashCode(), so both calls
     * must build the same key or the listener stays registered.
     */
    private final String TAG = HomeUserInfoView.class.getSimpleName();

    /**
     * These views are injected by ButterKnife.bind in the constructor and stay null until then.
     */
    @BindView(2131363568)
    VipHeadView headImg;
    @BindView(2131363063)
    FontTextView ftUserName;

    @BindView(2131363062)
    FontTextView ftUserAge;
    @BindView(2131363060)
    FontTextView loginBtn;

    @BindView(2131362272)
    ImageView btn_setting;

    @BindView(2131363352)
    FrescoImageView fiGender;

    @BindView(2131366020)
    FontTextView tvCompanyDays;

    @BindView(2131363737)
    LinearLayout llInfo;

    @BindView(2131362971)
    FrescoImageView fiVip;
    /**
     * An empty or null userId, like an id matching UserInfoUtils.isCurrentUser, selects the
     * own-profile branch in setData, onClick, bindLocalUserInfo and updateCompanyDays.
     */
    private String userId;

    private Context context;
    /**
     * Holds the first item of the first card parsed in setData; its other-info fields feed the
     * another-user branch.
     */
    private _B cardItem;

    public UserTraceTopView(Context context) {
        this(context, null);
    }

    /**
     * Set through setCurrentIndex; hasDownloadingTasks checks downloads only when this is 1, and
     * bindLocalUserInfo shows the sync hint only when it is 0.
     */
    private int currentIndex;

    /**
     * Stays null until setBabelStatics runs; click handlers, popups and openVipPage pass it to
     * pingback and lock calls.
     */
    private BabelStatics babelStatics;

    /**
     * Both popups are created lazily inside posted runnables; dismissPopups nulls lowerPopup, but
     * agePopup is kept so refreshOnResume and resetPopupAnimation can restyle it.
     */
    GuidePopupWindow agePopup;
    GuidePopupWindow lowerPopup;


    /**
     * Inflation must precede ButterKnife.bind so the bound views exist, and adjustTextSizes must
     * follow the bind because it touches those views.
     */
    public UserTraceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_user_trace_top_view, this);
        ButterKnife.bind(this);
        UserDataManager.getInstance().addUserDataListener(mUserDataListener);
        registerLoginListener();
        adjustTextSizes();
    }

    /**
     * Block name shared by the login and profile-tap click pingbacks and by the block-show
     * pingback in setBabelStatics.
     */
    private String babyInfoBlock = "dhw_babyinfor";



    /**
     * A null data object or a null current child is ignored, so the previous display stays; once a
     * child exists, the age guide is dismissed because it no longer applies.
     */
    private UserDataManager.UserDataListener mUserDataListener = new UserDataManager.UserDataListener() {
        @Override
        public void onUserDataChanged(UsercontrolDataNew usercontrolData) {
            if (usercontrolData != null) {
                UsercontrolDataNew.ChildData data = usercontrolData.mCurrentChild;
                if (data != null) {
                    bindChildInfo(data);
                    if (agePopup != null && agePopup.isShowing()) {
                        agePopup.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Defaults cover a null child: gender 1 (male icon), an empty icon and the placeholder
     * nickname. Any gender other than 1 picks the female icon. Age text changes only when the
     * resolved birthday is non-empty, otherwise the previous text stays.
     */
    private void bindChildInfo(UsercontrolDataNew.ChildData data) {
        int gender = 1;
        String icon = "";
        String nickName = "宝贝";
        if (data != null) {
            if (!TextUtils.isEmpty(data.nickname)) {
                nickName = data.nickname;
            }
            gender = data.gender;
            icon = data.icon;

            final String acurateBrithday = DeviceIdUtils.getAccurateBirthday(context, data.birthday);

            if (!StringUtils.isEmpty(acurateBrithday)) {
                ftUserAge.setText(UserInfoUtils.getAgeText(acurateBrithday));
            }
        }

        fiGender.setVisibility(View.VISIBLE);
        fiGender.loadLocalImage(gender == 1 ? R.drawable.male_icon : R.drawable.female_icon);
        ftUserName.setText(nickName);
        UserInfoUtils.showUserHead(headImg.getIvUserHead(), gender, icon);
    }
    /**
     * True only when the user is logged in, has no current child, and hasDownloadingTasks is
     * false. For example, a logged-in VIP on index 1 with an unfinished download gets no guide.
     */
    private boolean shouldShowChildGuide() {

        if(hasDownloadingTasks()){
            return false;
        }

        return com.velreren.video.child.passport.PassportHelper.isLogin() &&
                UserDataManager.getInstance().getUserControlData().mCurrentChild == null;
    }

    /**
     * Returns false unless currentIndex is 1 and the user is VIP. It then scans for the first
     * object not FINISHED, so statuses [FINISHED, DOWNLOADING] give true, while a null or empty
     * list gives false.
     */
    private boolean hasDownloadingTasks(){
        if(currentIndex!=1){
            return false;
        }
        if(!com.velreren.video.child.passport.PassportHelper.isVip()){
            return false;
        }

        List<DownloadObject> list = DownloadDataHelper.getDownloadList();
        if(list==null || list.size() ==0 ){
            return false;
        }
        for (DownloadObject downloadObject : list) {
            if(downloadObject.status!= DownloadStatus.FINISHED){
                return true;
            }
        }

        return false;
    }



    /**
     * The threshold is inclusive, so a density of exactly 1.5 takes the small-screen path and 2.0
     * does not. The border colour, company days and setting icon are applied on every screen.
     */
    private void adjustTextSizes() {
        //处理小屏幕情况
        if (ScreenAdapter.getInstance().getDensity() <= 1.5) {
            ftUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
            ftUserName.setMaxEms(4);
            ftUserAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));

            // These casts depend on the parent containers in the inflated layout: LinearLayout for
            // fiVip and loginBtn, RelativeLayout for tvCompanyDays. Changing a parent type would
            // throw ClassCastException here.
            LinearLayout.LayoutParams vipLayoutParams = (LinearLayout.LayoutParams) fiVip.getLayoutParams();
            vipLayoutParams.rightMargin = 0;
            vipLayoutParams.leftMargin = 0;
            fiVip.setLayoutParams(vipLayoutParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginBtn.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
            loginBtn.setLayoutParams(layoutParams);
            loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvCompanyDays.getLayoutParams();
            layoutParams1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
            tvCompanyDays.setLayoutParams(layoutParams1);
            tvCompanyDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        }
        headImg.setVipBorderColor(ContextCompat.getColor(AppContext.getContext(), R.color.color_ffcf73));
        updateCompanyDays(true);
        updateSettingIcon();

    }

    /**
     * The click pingback goes through a derived statics object, while the handler receives the
     * original babelStatics. The click event type is the only field set on the item passed to
     * CardActionHandler.
     */
    private void openVipPage() {
        BabelStatics tempStatic = PingbackSender.withRseat(babelStatics, "dhw_personal_jz");
        tempStatic.setClickType(1);
        PingbackSender.sendClick(tempStatic);

        _B _B = new _B();
        _B.click_event = new EVENT();
        _B.click_event.type = 108;
        CardActionHandler.getInstance().handleClick(context, _B, babelStatics);
    }

    /**
     * Taps rejected by ClickGuard.isFastClick(600) are dropped before dispatching on the view id.
     */
    @OnClick
    public void onClick(View view) {

        if (ClickGuard.isFastClick(600)) {
            return;
        }
        switch (view.getId()) {
            case 2131362272:
                openVipPage();
                break;
            case R.id.ft_user_name:
            case R.id.btn_login:
            case R.id.ft_user_age:
                // Name, login button and age share one handler: log in when signed out, verify the
                // parent lock on the own profile, and toggle follow for another user only when the
                // follow button is tapped.
                if (!com.velreren.video.child.passport.PassportHelper.isLogin()) {
                    PingbackSender.sendClick(PingbackSender.withBlockRseat(babelStatics, babyInfoBlock, "dhw_login"));
                    com.velreren.video.child.passport.PassportHelper.login(context, PingbackSender.withBlockRseat(babelStatics, babyInfoBlock, "dhw_login"));
                } else {
                    if (StringUtils.isEmpty(userId) || UserInfoUtils.isCurrentUser(userId)) {
                        PingbackSender.sendClick(PingbackSender.withRseat(babelStatics, babyInfoBlock));
                        // Parent verification is recorded before the schedules page opens; closing
                        // the lock dialog does nothing.
                        LockUtils.verify(context, babelStatics, new LockCallback() {
                            @Override
                            public void doSuccess() {
                                UserDataManager.getInstance().setParentVerified(true);
                                openSchedules();
                            }

                            @Override
                            public void doClose() {

                            }
                        });
                    } else {
                        // A selected loginBtn means the user is already following, so passing
                        // isSelected() as isDelFollow makes a tap on a followed user send the
                        // remove request.
                        if (view == loginBtn) {
                            toggleFollow(loginBtn.isSelected(), userId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only stores the id; call setData afterwards for the header to switch between the own-profile
     * and another-user layouts.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Can pop the age guide at once, because shouldShowChildGuide depends on the new index.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;

        if(shouldShowChildGuide()){
            updateAgePopup(true, true);
        }

    }

    /**
     * The sync hint is cleared first. The method falls back to bindLocalUserInfo when the page id
     * is empty, the page does not parse, it has no cards, the first card's subshow_type is not
     * 582, that card has no items, or the first item is null.
     */
    public void setData(String pageId) {
        dismissPopups();

        if (StringUtils.isEmpty(pageId)) {
            bindLocalUserInfo();
            return;
        }


        Page page = org.velreren.basecore.card.parser.PageParser.getInstance().parse(pageId);
        if (page == null || CollectionUtils.isEmpty(page.cards) || page.cards.get(0).subshow_type != 582) {
            bindLocalUserInfo();
            return;
        }
        Card card = page.cards.get(0);
        if (card == null || CollectionUtils.isEmpty(card.bItems)) {
            bindLocalUserInfo();
            return;
        }
        _B item = card.bItems.get(0);
        this.cardItem = item;
        if (cardItem == null) {
            bindLocalUserInfo();
            return;
        }
        String icon = cardItem.getStrOtherInfo("icon");
        String nickName = cardItem.getStrOtherInfo("nickname");
        String vipBox = cardItem.getStrOtherInfo("vipBox");
        // The VIP icon is chosen in this order: suspended, frozen or expired shows the disabled
        // icon; otherwise VIP shows the enabled icon; otherwise it is hidden. For example, an
        // expired VIP still shows the disabled icon.
        if (StringUtils.isEmpty(userId) || UserInfoUtils.isCurrentUser(userId)) {
            btn_setting.setVisibility(settingVisible ?
                    VISIBLE : GONE);
            if (com.velreren.video.child.passport.PassportHelper.isLogin()) {
                bindChildInfo(UserDataManager.getInstance().getUserControlData().mCurrentChild);
            }
            ftUserAge.setVisibility(com.velreren.video.child.passport.PassportHelper.isLogin() ? VISIBLE : GONE);
            loginBtn.setVisibility(com.velreren.video.child.passport.PassportHelper.isLogin() ? GONE : VISIBLE);
            headImg.setUserHeadBorderAndWidget(com.velreren.video.child.passport.PassportHelper.isVip());

            if (com.velreren.video.child.passport.PassportHelper.isVipSuspended() || com.velreren.video.child.passport.PassportHelper.isVipFrozen() ||
                    com.velreren.video.child.passport.PassportHelper.isVipExpired()) {
                fiVip.setActualImageResource(R.drawable.vip_icon_disable);
                fiVip.setVisibility(View.VISIBLE);
            } else if (com.velreren.video.child.passport.PassportHelper.isVip()) {
                fiVip.setVisibility(View.VISIBLE);
                fiVip.setImageResource(R.drawable.vip_icon_enable);
            } else {
                fiVip.setVisibility(GONE);
            }

            if(shouldShowChildGuide()){
                updateAgePopup(true, true);
            }
        } else {
            // In another user's profile the button acts as a follow toggle whose state comes from
            // the "followed" field being 1, the company days are hidden, and the age guide is
            // dismissed.
            ftUserAge.setVisibility(GONE);

            loginBtn.setVisibility(VISIBLE);

            btn_setting.setVisibility(View.GONE);
            nickName = StringUtils.isEmpty(nickName) ? "宝贝" : nickName;
            ftUserName.setText(nickName);
            headImg.getIvUserHead().loadImage( icon, R.drawable.home_portrait);
            headImg.setWidget(vipBox);
            setBtnState(cardItem.getIntOtherInfo("followed") == 1);
            updateCompanyDays(false);

            updateAgePopup(false, false);
        }
    }

    /**
     * Read only in setData's own-profile branch; changing it has no visible effect until the next
     * setData.
     */
    private boolean settingVisible = true;



    public void setSettingVisible(boolean settingVisible) {
        this.settingVisible = settingVisible;
    }

    /**
     * The text appears only when show is true, REGISTER_DAY is positive and the profile is the
     * user's own. companyDaysShown records that the text is valid even while an open popup keeps
     * it hidden. For example, REGISTER_DAY 0 hides it and clears the flag.
     */
    public void updateCompanyDays(boolean show) {
        if (show &&
                CartoonConstants.REGISTER_DAY > 0
                && (StringUtils.isEmpty(userId) || UserInfoUtils.isCurrentUser(userId))) {
            tvCompanyDays.setText("奇巴布已经陪伴你" + CartoonConstants.REGISTER_DAY + "天");
            companyDaysShown = true;

            if ((agePopup != null && agePopup.isShowing()) ||
                    (lowerPopup != null && lowerPopup.isShowing())
            ) {
                tvCompanyDays.setVisibility(View.GONE);
            } else {
                tvCompanyDays.setVisibility(View.VISIBLE);
            }

        } else {
            tvCompanyDays.setVisibility(View.GONE);
            companyDaysShown = false;
        }
    }

    /**
     * For the own profile this binds the current child, or the defaults when the data or child is
     * null, and always hides the VIP icon. For another user it only resets the follow button to
     * the unselected state.
     */
    private void bindLocalUserInfo() {

        if ((StringUtils.isEmpty(userId) || UserInfoUtils.isCurrentUser(userId))) {

            UsercontrolDataNew mCurrentData = UserDataManager.getInstance().getUserControlData();
            UsercontrolDataNew.ChildData currentChild = null;
            if (mCurrentData != null && (currentChild = mCurrentData.mCurrentChild) != null) {

            }
            bindChildInfo(currentChild);

            ftUserAge.setVisibility(com.velreren.video.child.passport.PassportHelper.isLogin() ? VISIBLE : GONE);
            loginBtn.setVisibility(com.velreren.video.child.passport.PassportHelper.isLogin() ? GONE : VISIBLE);
            // The sync hint replaces the company-days text while the user is logged out on index
            // 0.
            if (!com.velreren.video.child.passport.PassportHelper.isLogin() && currentIndex == 0) {
                showSyncHistoryPopup(headImg.getIvUserHead(), "多设备同步历史记录", true);
                tvCompanyDays.setVisibility(View.GONE);
            }
            fiVip.setVisibility(View.GONE);
        } else {
            setBtnState(false);
        }

    }


    /**
     * The unselected icon is used when there is no network or when CartoonConstants.new_english is
     * set.
     */
    private void updateSettingIcon() {
        if (!NetworkChecker.isAvailable() || CartoonConstants.new_english) {
            btn_setting.setImageResource(R.drawable.ic_home_set_nosel);
        } else {
            btn_setting.setImageResource(R.drawable.ic_home_set_sel);
        }
    }

    /**
     * 根据VIP状态更新头像边框
     */
    private void updateHeadBorder(boolean isLoggedIn) {
        if (!isLoggedIn) {
            headImg.setUserHeadBorderAndWidget(false);
            return;
        }

        // Suspended and frozen leave the current border as it is; only an active VIP gets the VIP
        // border, and every other logged-in state clears it.
        if (com.velreren.video.child.passport.PassportHelper.isVipSuspended() ||
                com.velreren.video.child.passport.PassportHelper.isVipFrozen()) {
            // 保持当前头像边框
        } else if (com.velreren.video.child.passport.PassportHelper.isVip()) {
            headImg.setUserHeadBorderAndWidget(true);
        } else if (com.velreren.video.child.passport.PassportHelper.isVipExpired()) {
            headImg.setUserHeadBorderAndWidget(false);
        } else {
            headImg.setUserHeadBorderAndWidget(false);

        }
    }

    private void registerLoginListener() {
        // Login and logout only refresh the head border; the rest of the header refreshes through
        // setData, refreshOnResume or the user-data listener.
        com.velreren.video.child.passport.LoginStateManager.getInstance().register(TAG + hashCode(), new com.velreren.video.child.passport.LoginStateListener() {
            @Override
            public void onLoginUserInfoChanged() {
            }

            @Override
            public void logout() {
                updateHeadBorder(false);
            }

            @Override
            public void login() {
                updateHeadBorder(true);
            }
        });
    }


    /**
     * Used only for another user's profile, so it also hides the setting button and the company
     * days. The selected state it sets is what onClick later reads to pick add or remove.
     */
    private void setBtnState(boolean isFollowing) {
        loginBtn.setText(isFollowing ? "已关注" : "+关注");
        loginBtn.setSelected(isFollowing);
        btn_setting.setVisibility(View.GONE);
        updateCompanyDays(false);

        loginBtn.setTextColor(Color.parseColor(isFollowing ? "#ff8500" : "#ffffff"));
    }


    /**
     * An empty target id sends nothing. The endpoint follows isDelFollow, so false adds and true
     * removes, and the request is tagged with this view's hashCode.
     */
    private void toggleFollow(boolean isDelFollow, String targetId) {
        if (StringUtils.isEmpty(targetId)) {
            return;
        }
        if (context instanceof Activity) {
            LoadingDialogHelper.getInstance().show((Activity) context);
        }
        CartoonRequest<String> requestnew = new CartoonRequest<>();
        StringBuffer sb = new StringBuffer(com.velreren.video.child.server.ServerConfig.getBaseUrl());
        if (!isDelFollow) {
            sb.append("cartoon_sns/sns/add_friends");
        } else {
            sb.append("cartoon_sns/sns/remove_friends");
        }
        UrlParamsAppender.appendCommonParams(sb);
        sb.append("&target_id=").append(targetId);
        sb.append("&target_id_qd_sf=").append(UserIdEncoder.encode( targetId ));
        requestnew.setUrl(sb.toString());
        // The loading dialog, when shown, is dismissed in both callbacks. A JSON parse failure
        // only prints the stack trace, and result codes other than the three checked change
        // nothing.
        HttpManager.getInstance().sendRequest(this.hashCode(), requestnew, new HttpCallback<String>() {
            @Override
            public void onSuccess(int reqId, String response) {
                if (context == null) {
                    return;
                }
                if (context instanceof Activity) {
                    LoadingDialogHelper.getInstance().dismiss();
                }
                try {
                    String resultCode = new JSONObject(response).optString("resultCode");
                    if (resultCode.equals("A00000")) {
                        // On success the button flips to the opposite of isDelFollow, for example
                        // from false to the followed state, and only adds are logged.
                        setBtnState(!isDelFollow);
                        if (!isDelFollow) {
                            ActionLogger.getInstance().logAction("social",
                                    "attention", 1, null);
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
            public void onFail(int reqId, Object error) {
                if (context instanceof Activity) {
                    LoadingDialogHelper.getInstance().dismiss();
                }
            }
        });
    }


    //孩子信息
    private void showAgePopup(final String str, final boolean animate) {
        final View anchorView = headImg.getIvUserHead();;

        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (agePopup != null && agePopup.isShowing()) {
                    return;
                }

                // Casts the context to Activity, so the view must be hosted in an Activity for the
                // popup to open.
                agePopup = new GuidePopupWindow((Activity) context, R.layout.child_sync_history_popup_first, babelStatics);


                agePopup.setTipTextWithClick(R.id.tv_popup_text, str, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LockUtils.verify(context, babelStatics, new LockCallback() {
                            @Override
                            public void doSuccess() {
                                UserDataManager.getInstance().setParentVerified(true);
                                openSchedules();
                            }

                            @Override
                            public void doClose() {

                            }
                        });
                    }
                });
                agePopup.setFocusable(false);
                agePopup.setOutsideTouchable(false);
                agePopup.setAnimationStyle(R.style.child_popup_animation);
                agePopup.showAtAnchor(anchorView, Gravity.BOTTOM, Gravity.CENTER);

                if(animate){
                    PingbackSender.sendBlockShow(babelStatics, "agepop");
                    com.velreren.common.audio.VoicePrompt.play("设置宝贝信息，可获得适合宝贝年龄观看的内容哦");
                } else {
                    PingbackSender.sendBlockShow(babelStatics, "skinpop");
                }
            }
        });
    }

    private void openSchedules() {
        if (context == null) {
            return;
        }
        // Opens the schedules page with page_type "1"; the same path is used by the profile tap
        // and by the age guide's text click.
        QYIntent qyIntent = com.velreren.video.child.utils.ActivityLauncher.buildIntent("schedules");
        qyIntent.withParams("page_type", "1");
        com.velreren.video.child.utils.ActivityLauncher.start(context, qyIntent);
    }


    /**
     * Re-applies the animation style removed by resetPopupAnimation. It then shows the guide for a
     * logged-in user who qualifies, or dismisses both popups for a logged-out one, and finally
     * recomputes the company days, which stay hidden if a popup is still showing.
     */
    public void refreshOnResume(){
        headImg.post(new Runnable() {
            @Override
            public void run() {
                if(agePopup!=null){
                    agePopup.setAnimationStyle(R.style.child_popup_animation);
                    agePopup.update();
                }
            }
        });
        updateSettingIcon();
        if (com.velreren.video.child.passport.PassportHelper.isLogin()) {

            if (shouldShowChildGuide()) {
                updateAgePopup(true, true);
            }

        } else {
            updateAgePopup(false, false);
            dismissPopups();

        }

        updateCompanyDays(true);

    }

    /**
     * Only the sync hint is dismissed and released; an open age guide stays, and it keeps the
     * company days hidden until it closes.
     */
    public void dismissPopups() {
        if (lowerPopup != null) {
            lowerPopup.dismiss();
            lowerPopup = null;
        }
        if (agePopup != null && agePopup.isShowing()) {
            tvCompanyDays.setVisibility(View.GONE);
        } else {

            tvCompanyDays.setVisibility(companyDaysShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gates showSyncHistoryPopup only; the age guide ignores it.
     */
    private boolean popupEnabled = true;

    /**
     * Enabling shows the hint right away, subject to showSyncHistoryPopup's own checks, and hides
     * the company days; disabling goes through dismissPopups, which restores them.
     */
    public void setSyncHintEnabled(boolean show) {
        this.popupEnabled = show;

        if (show) {
            showSyncHistoryPopup(headImg.getIvUserHead(), "多设备同步历史记录", true);
            tvCompanyDays.setVisibility(View.GONE);
        } else {
            dismissPopups();
        }

    }


    /**
     * Written only by updateCompanyDays and read by dismissPopups and updateAgePopup to decide
     * whether to show the company-days text again after a popup closes.
     */
    boolean companyDaysShown = false;

    private void showSyncHistoryPopup(final View view, final String str, final boolean animate) {


        // The hint appears only while logged out and while popupEnabled is set; the early checks
        // run before posting, and the showing check runs inside the posted runnable.
        if (ActivityUtils.isActivityFinished((Activity) context) || com.velreren.video.child.passport.PassportHelper.isLogin()) {
            return;
        }

        if (!popupEnabled) {
            return;
        }


        view.post(new Runnable() {
            @Override
            public void run() {

                if (context == null) {
                    return;
                }
                if (lowerPopup != null && lowerPopup.isShowing()) {
                    return;
                }

                // Anchored at the start edge, where the age guide is centred; an animation style
                // is set only when animate is true.
                lowerPopup = new GuidePopupWindow((Activity) context, R.layout.child_sync_history_popup_first, babelStatics);
                lowerPopup.setTipText(R.id.tv_popup_text, str);
                lowerPopup.setFocusable(false);
                lowerPopup.setOutsideTouchable(false);
                if (animate) {
                    lowerPopup.setAnimationStyle(R.style.child_popup_animation);
                }
                lowerPopup.showAtAnchor(view, Gravity.BOTTOM, Gravity.START);

            }
        });

    }


    /**
     * The host must call this when discarding the view, because the constructor's registrations on
     * both singletons hold references to this view.
     */
    public void unregisterListeners() {
        UserDataManager.getInstance().removeUserDataListener(mUserDataListener);
        com.velreren.video.child.passport.LoginStateManager.getInstance().unregister(TAG + hashCode());
    }


    /**
     * Because showAgePopup posts its work, isShowing may still be false right after a call. A
     * second call in the same frame posts again, but that runnable returns once it finds the first
     * popup showing.
     */
    private void updateAgePopup(boolean show, boolean animate) {

        if (show) {
            if (agePopup == null || !agePopup.isShowing()) {
                showAgePopup("设置年龄，精准推荐", animate);
                tvCompanyDays.setVisibility(View.GONE);
            }
        } else {
            if (agePopup != null && agePopup.isShowing()) {
                agePopup.dismiss();
                tvCompanyDays.setVisibility(companyDaysShown ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }


    public void refreshHeadBorder() {
        // 只更新头像边框，不重新绑定其他信息
        updateHeadBorder(com.velreren.video.child.passport.PassportHelper.isLogin());
    }

    /**
     * Sets the rpage on the caller's statics object, then sends the block-show pingback; a null
     * argument throws at setRpage.
     */
    public void setBabelStatics(BabelStatics statics) {
        this.babelStatics = statics;
        statics.setRpage("dhw_rec");
        PingbackSender.sendBlockShow(statics, babyInfoBlock);

    }

    /**
     * Style 0 turns off the popup animation until refreshOnResume sets it again.
     */
    public void resetPopupAnimation() {
        if (agePopup != null) {
            agePopup.setAnimationStyle(0);
            agePopup.update();
        }
    }
}
