/*
 * Runs a tabbed "user traces" screen with five tabs: history, downloads, favourites, works and
 * medals. Each tab is one radio button, and each shows one fragment in a shared container.
 * onCreate binds the views and keeps the FragmentManager, then handleIntent picks the starting tab
 * from saved state or from intent extras and shows its fragment. Checking a radio button sets
 * currentTab, plays a scale animation and then swaps the fragment. onResume reloads the user
 * header over HTTP, may speak a login prompt and may hide tabs in simple mode. Sticky event-bus
 * messages update the download badge, the company-days view or the favourites list, and the back
 * actions and the badge all read currentTab.
 */
package com.velreren.video.child.user_traces;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.NetworkChecker;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.UserAccount;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.server.UrlConfig;
import com.velreren.video.child.user_traces.fragment.FavorAndRCFragment;
import com.velreren.video.child.user_traces.fragment.UserDownloadFragment;
import com.velreren.video.child.user_traces.fragment.UserMedalFragment;
import com.velreren.video.child.user_traces.fragment.UserWorksFragment;
import com.velreren.video.child.utils.BadgeUtils;
import com.velreren.video.child.utils.DeviceIdUtils;
import com.velreren.video.child.utils.DownloadTabUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NotchUtils;
import com.velreren.video.child.utils.ScreenAdapter;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.UserIdEncoder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.UserTraceTopView;

import net.core.url.params.CommonParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.download.count.DownloadCountManager;
import org.teldetix.video.view.NotchRelativeLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked deprecated but still complete. The tab index in currentTab is the shared state that the
 * selection, badge and back-navigation code all depend on.
 */
@Deprecated
public class NewUserTraceActivity extends BaseNewActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These fields are assigned by NewUserTraceActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate. They are null before that and again after unbind.
     */
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.ic_hand)
    ImageView icHand;
    @BindView(R.id.like_num)
    FontTextView likeNum;
    @BindView(R.id.rl_title)
    RelativeLayout rela_left_title;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.download_count)
    TextView mDownloadNum;
    @BindView(R.id.radio_history)
    RadioButton radioHistory;
    @BindView(R.id.radio_download)
    RadioButton radioDownload;
    @BindView(R.id.radio_favor)
    RadioButton radioFavor;
    @BindView(R.id.radio_user_works)
    RadioButton radioUserWorks;
    @BindView(R.id.radio_medal)
    RadioButton radioMedal;
    @BindView(R.id.radio_group_byType)
    RadioGroup radioGroupByType;
    @BindView(R.id.user_top_view)
    UserTraceTopView userTopView;

    @BindView(R.id.activity_secd_frl)
    NotchRelativeLayout activitySecdFrl;
    @BindView(R.id.fl_radio_group)
    FrameLayout fl_radio_group;

    /**
     * Set in onCreate before handleIntent and set to null in onDestroy, so showCurrentFragment can
     * tell when the activity is gone.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the fragment most recently placed in the container; handlerStickyMessage checks its
     * type before asking it to refresh.
     */
    private BaseFragment currentFragment;
    /**
     * Holds an empty string, never null, once handleIntent has read the intent. Empty means the
     * logged-in user's own id is used in requests and the download badge may show.
     */
    private String targetId = "";
    /**
     * Tab index from 0 to 4. It matches the child order of radioGroupByType and the cases in
     * showCurrentFragment, and it is written to the saved-state bundle.
     */
    private int currentTab;
    /**
     * Computed only once, at the end of handleIntent, and not updated on tab changes. The login
     * prompt therefore depends on the tab the screen opened with.
     */
    private boolean isHistoryTab;

    /**
     * Delays the fragment swap by the animation's duration so the button scale plays first. The
     * posted runnable reads currentTab when it runs, so after fast repeated taps every pending
     * swap shows the latest tab.
     */
    private void playButtonAnimation(View target) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_scale);
        target.startAnimation(animation);
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCurrentFragment();
            }
        }, animation.getDuration());
    }

    /**
     * Has two paths: restoring the tab index from saved state, or reading extras from the
     * launching intent. In the restore path no radio button is checked and no fragment is shown
     * here, and intent stays null, so the like banner is hidden.
     */
    private void handleIntent(Bundle savedInstanceState) {
        Intent intent;
        // UserTraceState.needRestore is a static flag. It is cleared after one use, so a later
        // recreation without the flag reads the intent instead.
        if (UserTraceState.needRestore && savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_Index");
            UserTraceState.needRestore = false;
            intent = null;
        } else {
            intent = getIntent();
            if (intent != null) {
                targetId = getIntent().getStringExtra("target_id");
                // Replacing null with an empty string lets StringUtils.isEmpty and the URL
                // building code treat a missing extra as "own profile".
                targetId = targetId == null ? "" : targetId;

                currentTab = intent.getIntExtra("page_tab_index", 0);
                // Tab 3 (works) is kept as requested. Any other index is replaced by the download
                // tab when DownloadTabUtils asks for it; for example, a requested index 2 becomes
                // 1.
                if (currentTab != 3) {
                    currentTab = DownloadTabUtils.shouldOpenDownloadTab() ? 1 : currentTab;
                } else if ("h5".equalsIgnoreCase(getIntent().getStringExtra("source"))) {
                    radioHistory.setVisibility(View.GONE);
                    radioDownload.setVisibility(View.GONE);
                    radioFavor.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activitySecdFrl.getLayoutParams();
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10dp) + getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
                    activitySecdFrl.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams params = radioGroupByType.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    radioGroupByType.setLayoutParams(params);
                }
                boolean needParentCenter = intent.getBooleanExtra("needParentCenter", true);
                userTopView.setSettingVisible(needParentCenter);
                // getChildAt relies on the radio children being in tab-index order. The change
                // listener is only attached later in initView, so setChecked does not start
                // onCheckedChanged, and the fragment is therefore shown directly.
                RadioButton tar = (RadioButton) radioGroupByType.getChildAt(currentTab);
                tar.setChecked(true);
                showCurrentFragment();
            }
        }
        initView();

        // Only the exact string "true" turns on the like banner and its spoken text.
        if (intent != null && "true".equals(intent.getStringExtra("read_tts"))) {
            loadLikeTts();
            rlLike.setVisibility(View.VISIBLE);
            // Posting waits until the banner has been laid out before the scale animation starts.
            rlLike.post(new Runnable() {
                @Override
                public void run() {
                    playPulseAnimation(icHand);
                }
            });
        } else {
            rlLike.setVisibility(View.GONE);
        }

        if (userTopView != null) {
            userTopView.setBabelStatics(getBabelStatics());
            userTopView.setCurrentIndex(currentTab);
        }

        isHistoryTab = currentTab == 0;
    }

    @Override
    protected boolean needShowTitleBar() {
        return false;
    }

    @Override
    protected int getTemplateType() {
        // Returns fixed type 2 to BaseNewActivity.
        return 2;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    /**
     * Prompts only on the history start tab, on the user's own profile, while logged out, and when
     * the remote switch is on. It returns early if the dialog flag is set, the device is skipped,
     * or the last prompt is still inside the cache window. Otherwise it speaks a fixed prompt,
     * opens login with pingback statics, stores the time and saves the switch on the server.
     */
    private void showLoginPromptIfNeeded() {
        if (isHistoryTab && StringUtils.isEmpty(targetId) && !UserAccount.isLogin() && CartoonConstants.mine_login_switch) {
            if (CartoonConstants.MINE_LOGIN_DIALOG_SHOW)
                return;

            String deviceId = DeviceIdUtils.getDeviceId(AppContext.getContext());
            if (ScreenUtils.shouldSkipDevice(deviceId)) {
                return;
            }

            //如果之前的值存在，判断是否仍在缓存时限内，过了缓存时限，走弹框逻辑
            long oldMakeupTime = NetworkChecker.getLong(AppContext.getContext(), "mine_login_dialog_time", 0L);
            // A stored value of 0 is the default when no prompt has ever been recorded, so the
            // first eligible resume goes straight to the prompt.
            if (oldMakeupTime > 0) {
                boolean notExceed = ScreenUtils.isWithinCacheTime(oldMakeupTime);
                if (notExceed)
                    return;
            }
            com.velreren.voice.tts.TtsPlayer.speak("小朋友，登录可以同步播放历史记录哦，请爸爸妈妈来登录吧");

            BabelStatics statics = new BabelStatics();
            statics.setPage("dhw_rec");
            statics = PingbackSender.withBlockAndSeat(statics, "dhw_rec_autologin", "dhw_rec_autologin");
            UserAccount.toLogin(context, statics);

            // Storing the current time makes later onResume calls inside the cache window return
            // early instead of prompting again.
            NetworkChecker.putLong(AppContext.getContext(), "mine_login_dialog_time", System.currentTimeMillis());
            saveLoginSwitch();
        }
    }

    /**
     * Changes nothing when the manager is null, destroyed or has saved its state. A runnable
     * delayed by playButtonAnimation can run after onSaveInstanceState or onDestroy.
     */
    private void showCurrentFragment() {

        if (fragmentManager == null || fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            com.iqiyi.pushsdk.log.PushLog.d("NewUserTraceActivity", "FragmentManager isDestroyed or isStateSaved or null");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);
        Bundle bundle = new Bundle();
        BaseFragment fragment = null;
        // Tabs 0 and 2 both use FavorAndRCFragment. They are kept apart by the tab index in the
        // tag and by pagetype 3 for tab 0 versus 4 for tab 2.
        switch (currentTab) {
            case 0:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(FavorAndRCFragment.class.getSimpleName() + currentTab);
                if (fragment == null) {
                    fragment = new FavorAndRCFragment();
                    // The bundle is filled only when a new fragment is created. A fragment found
                    // by tag keeps the arguments it already has.
                    bundle.putInt("pagetype", 3);
                }
                break;
            case 1:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(UserDownloadFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new UserDownloadFragment();
                }
                break;
            case 2:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(FavorAndRCFragment.class.getSimpleName() + currentTab);
                if (fragment == null) {
                    fragment = new FavorAndRCFragment();
                    bundle.putInt("pagetype", 4);
                }
                break;
            case 3:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(UserWorksFragment.class.getSimpleName() + currentTab);
                if (fragment == null) {
                    fragment = new UserWorksFragment();
                    if (getIntent() != null) {
                        // The works tab passes CurrentTab 3 and the medal tab passes CurrentTab 1,
                        // each with targetId as CurrUserId.
                        bundle.putInt("CurrentTab", 3);
                        bundle.putString("CurrUserId", targetId);
                    }
                }
                break;
            case 4:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(UserMedalFragment.class.getSimpleName() + currentTab);
                if (fragment == null) {
                    fragment = new UserMedalFragment();
                    if (getIntent() != null) {
                        bundle.putInt("CurrentTab", 1);
                        bundle.putString("CurrUserId", targetId);
                    }
                }
                break;
            default:
                break;
        }

        // The header index is updated even when no fragment matches, as in the default case.
        userTopView.setCurrentIndex(currentTab);
        if (fragment == null)
            return;

        // Arguments are set only on fragments not yet added. setArguments can throw once a
        // fragment's state is saved, and such a failure is only logged.
        if (!fragment.isAdded() && !fragment.isVisible()) {
            try {
                fragment.setArguments(bundle);
            } catch (Exception e) {
                com.iqiyi.pushsdk.log.PushLog.e("NewUserTraceActivity", "error fragment is:" + fragment.getClass().getSimpleName());
            }
        }
        currentFragment = fragment;
        // The tag written here, the class simple name plus the tab index, is the form the lookups
        // above search for.
        transaction.t(R.id.activity_secd_frl, currentFragment, currentFragment.getClass().getSimpleName() + currentTab);
        transaction.n();
        // An IllegalArgumentException from this call is printed and swallowed, so the company-days
        // update below still runs.
        try {
            transaction.j();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The company-days view is refreshed on every tab except downloads.
        if (userTopView != null && currentTab != 1) {
            userTopView.updateCompanyDays(true);
        }

    }

    /**
     * Points the header at targetId, or at the logged-in id when targetId is empty. When logged
     * out it clears the header data and sends no request. Otherwise it fetches user_info with the
     * plain and encoded id. On success the response goes to the header and an event of type 4223
     * is posted; on failure the header data is cleared.
     */
    private void loadUserInfo() {
        if (userTopView != null) {
            userTopView.setUserId(StringUtils.isEmpty(targetId) ? UserAccount.getUserId() : targetId);
            userTopView.refreshOnResume();
        }
        userTopView.refreshHeadBorder();
        if (!UserAccount.isLogin()) {
            if (userTopView != null) {
                userTopView.setData("");
            }
            return;
        }

        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer strUrl = new StringBuffer(UrlConfig.getBaseUrl());
        strUrl.append("cartoon_sns/sns/user_home_page");
        CommonParams.appendTo(strUrl);
        strUrl.append("&dataType=").append("user_info");
        String user_id = targetId;
        if (StringUtils.isEmpty(user_id)) {
            user_id = UserAccount.getUserId();
        }
        strUrl.append("&target_id=").append(user_id);
        strUrl.append("&target_id_qd_sf=").append(UserIdEncoder.encode(user_id));
        request.setUrl(strUrl.toString());

        // The activity's hashCode is used as the request tag.
        HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback<String>() {
            @Override
            public void onFail(int httpCode, Object tag) {
                if (userTopView != null) {
                    userTopView.setData("");
                }
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                if (userTopView != null) {
                    userTopView.setData(result);
                }
                EventMessage<String> message = new EventMessage<>();
                message.setType(4223);
                EventBusHelper.post(message);
            }
        });

    }

    /**
     * Fetches the "like" text with the cache disabled. A non-empty text is shown and spoken, and
     * the banner hides when playback reports back. An empty text hides the banner after 3000 ms. A
     * failed request or bad JSON leaves the banner up until it is tapped.
     */
    private void loadLikeTts() {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer strUrl = new StringBuffer(UrlConfig.getBaseUrl());
        strUrl.append("views_bus/cartoon/get_push_tts");
        CommonParams.appendTo(strUrl);
        strUrl.append("&").append("type").append("=").append("like");
        request.setUrl(strUrl.toString());
        request.disableCache();

        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback<String>() {
            @Override
            public void onFail(int httpCode, Object tag) {

            }

            @Override
            public void onSuccess(int httpCode, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String tts = json.optString("tts");
                    if (!StringUtils.isEmpty(tts)) {
                        com.velreren.voice.tts.TtsPlayer.speakWithCallback(tts, new ValueCallback<Boolean>() {
                            public void onReceiveValue(Boolean value) {
                                rlLike.setVisibility(View.GONE);
                            }
                        });
                        likeNum.setText(tts);
                    }else{
                        rlLike.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlLike.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Grows the view on both axes from 0 to full size over 1200 ms; the two animators are started
     * separately but use the same duration.
     */
    private void playPulseAnimation(View view) {
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        animatorX.setDuration(1200);
        animatorX.start();
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        animatorY.setDuration(1200);
        animatorY.start();
    }

    /**
     * Leaves the badge untouched while the download tab is open. The count shows only on the
     * user's own profile, capped as text: 7 shows "7" and 150 shows "99+".
     */
    private void refreshDownloadCount() {
        if (currentTab == 1)
            return;

        int downloadCount = DownloadCountManager.getNewCount();
        if (downloadCount > 0 && StringUtils.isEmpty(targetId)) {//显示下载数量角标
            mDownloadNum.setText(downloadCount > 99 ? "99+" : downloadCount + "");
            mDownloadNum.setVisibility(View.VISIBLE);
        } else {//角标消失
            mDownloadNum.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky delivery means a message posted before registration still arrives once the activity
     * registers. Type 4192 refreshes the tab badge and the launcher badge. Type 4227 passes its
     * data, cast to boolean and negated, to the company-days view. Type 4257 refreshes the list
     * only while tab 0 shows a FavorAndRCFragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickyMessage(EventMessage message) {
        if (message.getType() == 4192) {
            refreshDownloadCount();
            int downloadCount = DownloadCountManager.getNewCount();
            if (downloadCount > 0) {
                BadgeUtils.showBadge(downloadCount, context);
            }
        } else if (message.getType() == 4227) {
            userTopView.updateCompanyDays(!(boolean) message.getData());
        } else if (message.getType() == 4257 && currentTab == 0 && currentFragment instanceof FavorAndRCFragment) {
            ((FavorAndRCFragment) currentFragment).refreshData();
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackClick(view);
        }
    }

    /**
     * Leaving from the download tab clears the new-download count, as onBackPressed also does.
     */
    @Override
    protected void onBackClick(View returnBtn) {
        if (currentTab == 1) {
            DownloadCountManager.clearNewCount();
        }
        super.onBackClick(returnBtn);
    }

    /**
     * Runs on every resume, so a change of simple mode takes effect on return. Simple mode hides
     * the works and medal tabs and wraps the group height; otherwise the group fills its parent.
     */
    private void updateRadioVisibility() {
        ViewGroup.LayoutParams params = radioGroupByType.getLayoutParams();
        params.height = ScreenUtils.isSimpleMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        radioGroupByType.setLayoutParams(params);

        radioUserWorks.setVisibility(ScreenUtils.isSimpleMode() ? View.GONE : View.VISIBLE);
        radioMedal.setVisibility(!ScreenUtils.isSimpleMode() ? View.VISIBLE : View.GONE);
    }

    /**
     * Attaches the tab listener only after the initial check in handleIntent. On screens with a
     * ratio of 1.5 or less the header's left margin is set to 70dp, and any notch height is then
     * added on top of whatever margin is set.
     */
    private void initView() {
        radioGroupByType.setOnCheckedChangeListener(this);
        refreshDownloadCount();
        if (ScreenAdapter.getInstance().getScreenRatio() <= 1.5) {
            RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams) userTopView.getLayoutParams();
            rllayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_70dp);
            userTopView.setLayoutParams(rllayoutParams);
        }

        /** 适配刘海屏位置 */
        int naviBarHeight = NotchUtils.getNotchHeight(this);
        if (naviBarHeight > 0) {
            RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams) userTopView.getLayoutParams();
            rllayoutParams.leftMargin = rllayoutParams.leftMargin + naviBarHeight;
            userTopView.setLayoutParams(rllayoutParams);
        }

        // Posted so the radio group has a measured height. The badge's top margin is a quarter of
        // that height minus 15dp; for example, a 400 px group with 15dp as 30 px gives 70 px.
        radioGroupByType.post(new Runnable() {
            @Override
            public void run() {
                int dis = (radioGroupByType.getHeight() / 4) - getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDownloadNum.getLayoutParams();
                lp.setMargins(0, dis, 0, 0);
                mDownloadNum.setLayoutParams(lp);
            }
        });

    }

    /**
     * fragmentManager must be assigned before handleIntent, because handleIntent can call
     * showCurrentFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_trace);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        handleIntent(savedInstanceState);

        rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlLike.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The saved index is read back only when UserTraceState.needRestore is set.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_Index", currentTab);
    }

    /**
     * The user header, the login prompt and the tab visibility are all re-evaluated on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
        showLoginPromptIfNeeded();
        updateRadioVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the manager to null makes pending delayed fragment swaps return without touching
        // fragments.
        fragmentManager = null;
        if (userTopView != null) {
            userTopView.unregisterListeners();
        }
    }

    /**
     * Maps each radio id to a tab index and schedules the swap after the button animation.
     * Choosing downloads clears the new count and the launcher badge when the count is positive.
     * The sync hint is enabled only when logged out, on the history tab and on the user's own
     * profile; for example, logged out plus history plus empty targetId gives
     * !(false||false||false), which is true.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_history) {
            currentTab = 0;
            playButtonAnimation(radioHistory);
        } else if (checkedId == R.id.radio_download) {
            currentTab = 1;
            if (DownloadCountManager.getNewCount() > 0) {
                DownloadCountManager.clearNewCount();
                BadgeUtils.clearBadge(context);
            }
            mDownloadNum.setVisibility(View.GONE);
            playButtonAnimation(radioDownload);
        } else if (checkedId == R.id.radio_favor) {
            currentTab = 2;
            playButtonAnimation(radioFavor);
        } else if (checkedId == R.id.radio_user_works) {
            currentTab = 3;
            playButtonAnimation(radioUserWorks);
        } else if (checkedId == R.id.radio_medal) {
            currentTab = 4;
            playButtonAnimation(radioMedal);
        }
        userTopView.setSyncHintEnabled(!(UserAccount.isLogin() || checkedId != R.id.radio_history || !StringUtils.isEmpty(targetId)));
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(userTopView != null) {
            userTopView.resetPopupAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentTab == 1) {
            DownloadCountManager.clearNewCount();
        }
        super.onBackPressed();
    }


    //save the mine login switch
    public void saveLoginSwitch() {
        // Sent with no tag and no callback, so the result is ignored; the request allows 3 retries
        // and stores mine_login_switch=1 under cloud type mine_login_pop.
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer urlBuffer = new StringBuffer(UrlConfig.getBaseUrl());
        urlBuffer.append("views_bus/3.0/cartoon/ct_cloudsave_2");
        CommonParams.appendTo(urlBuffer);
        urlBuffer.append("&").append("key").append("=").append("mine_login_switch");
        urlBuffer.append("&").append("data").append("=").append("1");
        urlBuffer.append("&").append("cloud_type").append("=").append("mine_login_pop");
        request.setUrl(urlBuffer.toString());
        request.setRetryCount(3);
        HttpManager.getInstance().executeRequest(null, request, null);
    }
}
