/*
 * Shows one of five personal pages in the root layout, picked by the "page_tab_index" extra, with
 * a user card above it. onCreate binds the views and reads the extras into pageTabIndex and
 * targetId. It then calls showFragment once, which sets the title and commits a fragment tagged
 * with its class name plus the tab index. Every onResume calls loadUserInfo, which hides the card
 * when no target id was passed. Otherwise it requests that user's home-page info and binds the
 * response to the card, or binds an empty string when logged out or when the request fails.
 */
package com.velreren.video.child.user_traces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.NewUserTraceTopView;

import app.ads.CartoonApi;
import app.favorites.DownloadFragment;
import app.favorites.FavorAndRcFragment2;
import app.favorites.UserMedalFragment;
import app.favorites.UserWorksFragment;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.CommonTools;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PortraitUtil;
import app.util6.TextHelper;
import lanmetra.RequestParams;
import push.log.PushLogger;

public class ChildCenterDetailActivity extends BaseNewActivity {

    RelativeLayout rootLayout;
    ImageView backButton;
    TextView titleView;
    NewUserTraceTopView topView;

    private FragmentManager fragmentManager;
    /**
     * Values 0 to 4 select a page. Any other value leaves the fragment null, so nothing is
     * committed and the title stays as laid out.
     */
    private int pageTabIndex;
    /**
     * Never null after readIntentExtras. Empty means no user was given, which hides the top card
     * and gives tab 3 the own-works title.
     */
    private String targetId = "";

    private void readIntentExtras() {
        Intent intent = getIntent();
        pageTabIndex = intent.getIntExtra("page_tab_index", 0);
        targetId = intent.getStringExtra("target_id");
        if (targetId == null) {
            targetId = "";
        }
    }

    private void showFragment() {
        // Returns without showing any page when the manager is missing, destroyed or has already
        // saved its state.
        if (fragmentManager == null || fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            PushLogger.debug("ChildCenterSecPage", "FragmentManager isDestroyed or isStateSaved or null");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);

        BaseFragmentWithoutBinding fragment = null;
        Bundle bundle = new Bundle();
        switch (pageTabIndex) {
            case 0:
                titleView.setText("我的播放历史");
                // Uses the same tag as the replace below, e.g. "FavorAndRcFragment20" for tab 0. A
                // recreated activity then reuses the restored instance instead of building a new
                // one.
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(FavorAndRcFragment2.class.getSimpleName() + pageTabIndex);
                // Only a newly created fragment gets the pagetype argument. A restored one keeps
                // the arguments it was restored with.
                if (fragment == null) {
                    fragment = new FavorAndRcFragment2();
                    bundle.putInt("pagetype", 3);
                }
                break;
            case 1:
                titleView.setText("我的下载");
                // This lookup tag has the tab index appended, matching the tag used by the add
                // below, so a restored fragment is found there.
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(DownloadFragment.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    fragment = new DownloadFragment();
                }
                break;
            case 2:
                titleView.setText("我的收藏");
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(FavorAndRcFragment2.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    // Tabs 0 and 2 share this fragment class and differ only by pagetype (3 versus
                    // 4) and by the tag suffix.
                    fragment = new FavorAndRcFragment2();
                    bundle.putInt("pagetype", 4);
                }
                break;
            case 3:
                // A non-empty id that is not the current user's gets the "TA" title. An empty id
                // or the user's own id gets the own-works title.
                if (!TextHelper.isNullString(targetId) && !PortraitUtil.isCurrentUser(targetId)) {
                    titleView.setText("TA的作品");
                } else {
                    titleView.setText("我的作品");
                }
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(UserWorksFragment.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    fragment = new UserWorksFragment();
                    if (getIntent() != null) {
                        // The works fragment gets CurrentTab 3 and the target id, which is "" when
                        // no id was passed.
                        bundle.putInt("CurrentTab", 3);
                        bundle.putString("CurrUserId", targetId);
                    }
                }
                break;
            case 4:
                titleView.setText("我的勋章");
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(UserMedalFragment.class.getSimpleName() + pageTabIndex);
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

        if (fragment != null) {
            // Arguments are set only on a fragment that is not yet attached. A failure while
            // setting them is logged, and the replace still goes ahead.
            if (!fragment.isAdded() && !fragment.isVisible()) {
                try {
                    fragment.setArguments(bundle);
                } catch (Exception e) {
                    PushLogger.verbose("ChildCenterSecPage", "error fragment is:" + fragment.getClass().getSimpleName());
                }
            }
            // This tag must stay in step with the findFragmentByTag lookups above, or restored
            // fragments will not be reused.
            transaction.replace(R.id.rootLayout, fragment, fragment.getClass().getSimpleName() + pageTabIndex);
            // Nothing is put on the back stack, so Back leaves the activity rather than popping
            // the fragment.
            transaction.disallowAddToBackStack();
            try {
                // An IllegalArgumentException from the commit is printed and swallowed, so the
                // activity stays open with an empty container.
                transaction.commitAllowingStateLoss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Runs on every resume, so the card is hidden or rebuilt each time the page returns to the
        // front.
        if (TextHelper.isNullString(targetId)) {
            topView.setVisibility(View.GONE);
            return;
        }
        topView.setVisibility(View.VISIBLE);

        topView.setStatics(getBabelStatics3());
        topView.setBabyId(targetId);
        // Clears the card and refreshes the VIP state before any request. Old data is therefore
        // not shown while the new data loads.
        topView.clearCard();
        topView.refreshVipState();
        // A logged-out user gets an empty card binding and no request is sent.
        if (!CartoonPassportUtils.isLoggedIn()) {
            topView.bindCard("");
            return;
        }

        RequestParams<String> requestParams = new RequestParams<>();
        // The URL is the base URL, the user_home_page path, the default parameters, then dataType,
        // target_id and the encoded target_id_qd_sf.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_sns/sns/user_home_page");

        UrlParamBuilder.appendDefaultParams(url);

        StringBuffer params = new StringBuffer();
        params.append("&dataType=").append("user_info");
        String userId = targetId;
        if (TextHelper.isNullString(userId)) {
            userId = CartoonPassportUtils.getUserId();
        }
        params.append("&target_id=").append(userId);

        String targetIdQdSf = CommonTools.encodeText(userId);
        params.append("&target_id_qd_sf=").append(targetIdQdSf);

        url.append(params.toString());
        requestParams.setUrl(url.toString());

        // The request is keyed by this activity's hashCode.
        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int type, String response) {
                topView.bindCard(response);
                // After the card is bound, an event is posted on the event bus.
                EventBusUtils.post(new ParamBuilder<>().setLimit(4225));
            }

            @Override
            public void onFail(int type, Object reason) {
                // Reads the field through the outer instance and null-checks it before binding an
                // empty card.
                NewUserTraceTopView topView1 = ChildCenterDetailActivity.this.topView;
                if (topView1 != null) {
                    topView1.bindCard("");
                }
            }
        });
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    public void onClick(View v) {
        // Drops the click when recordRapidClick(600) reports it as too close to the previous one.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }

        if (v.getId() == R.id.btn_back) {
            playFadeOutAndBack(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_center_detail);
        rootLayout = findViewById(R.id.rootLayout);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        topView = findViewById(R.id.top_view);

        backButton.setOnClickListener(this::onClick);

        fragmentManager = getSupportFragmentManager();
        // Must run before showFragment, which depends on pageTabIndex and targetId.
        readIntentExtras();
        adjustIconAndTitleSize(backButton, titleView);

        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // topView's listeners are released after the base class is destroyed.
        topView.unregisterListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the card after returning from another
        // screen, such as login.
        loadUserInfo();
    }
}
