/*
 * Shows the VIP sub page as a horizontally scrolling card list, filled by a PagePresenter that
 * calls back into this activity through the PageView methods, along with a header image taken from
 * page key-value pairs. It adds a back-to-top button driven by the list's index callback and two
 * header buttons that check network and login before opening the VIP assets page or a web page.
 * initAdPopup tries an ad popup at once and again whenever popupAdListener receives an EventBus2
 * update; when the dialog queue is not enabled it also requests ads and posts 103 on success. Full
 * reloads follow login changes and one event-bus message. onDestroy undoes both the login and
 * EventBus2 registrations.
 */
package com.velreren.video.child.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.page.PageLoadListener;
import app.page.PagePresenter;
import app.page.PageView;
import app.ads.AdManager;
import app.ads.CartoonApi;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.player.dialog.LoginChecker;
import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.DialogQueue;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import app.event.EventBus2;
import app.event.PlayerEventListener;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.VipPageAdPopupManager;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class VipSecPageActivity extends QimoBaseActivity implements PageView {
    /**
     * Passed to setRpage and to the adapter, identifying this page to both.
     */
    private static final String PAGE_KEY = "dhw_vip_subpage";

    private String pageKey;

    RecyclerView recyclerView;

    ImageView backButton;

    FontTextView titleView;

    ImageView backToTopButton;

    FrescoImageView topBgImage;

    ImageView vipRightsButton;

    ImageView myPropertyButton;

    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<Card> adapter;
    private PageLoadListener presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558592);

        recyclerView = findViewById(2131367968);
        backButton = findViewById(2131364994);
        titleView = findViewById(R.id.page_title);
        backToTopButton = findViewById(2131368073);
        topBgImage = findViewById(R.id.top_bg);

        vipRightsButton = findViewById(2131369642);
        myPropertyButton = findViewById(2131369640);

        backButton.setOnClickListener(this::onClick);
        backToTopButton.setOnClickListener(this::onClick);
        // Only these two navigation buttons go through ClickThrottle.throttleClick; back and
        // back-to-top call onClick directly.
        vipRightsButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        myPropertyButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        // Assigned before setupRecyclerView, which passes pageKey into the adapter.
        pageKey = PAGE_KEY;
        setRpage(pageKey);

        adjustIconAndTitleSize(backButton, titleView);
        setupRecyclerView();
        initListeners();
        // Runs last, after the presenter and list exist.
        initAdPopup();
    }

    /**
     * The posted data is ignored; any update simply retries the popup for this activity. It is
     * registered in initAdPopup and unregistered in onDestroy.
     */
    private PlayerEventListener popupAdListener = new PlayerEventListener() {
        @Override
        public void update(Object data) {
            VipPageAdPopupManager.INSTANCE.tryShowPopup(VipSecPageActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseHolders();
        }
        LoginListenerRegistry.getInstance().unregisterListener("VipSecPageActivity");
        // Matches the register call in initAdPopup, so EventBus2 keeps no reference to the
        // destroyed activity.
        EventBus2.getInstance().unregister(popupAdListener);
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseNewRecyclerAdapter<>(this, 1, pageKey);
        recyclerView.setAdapter(adapter);

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Large screens get the large-screen row height; others get twice the normal row height,
        // e.g. 300 px rows give 600 px.
        params.height = DeviceUtils2.isLargeScreen()
                ? ScreenUtils.getInstance().getLargeScreenRowHeight()
                : ScreenUtils.getInstance().getRowHeight() * 2;
        recyclerView.setLayoutParams(params);
    }

    private void initListeners() {
        presenter = new PagePresenter(this, this);
        recyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onIndexChanged(int index) {
                // The first-item index from the scroll listener drives the back-to-top button.
                setBackToTopVisible(index);
            }

            @Override
            public void onRangeChanged(int range, int index) {
            }

            @Override
            public void onRefresh() {
                // loadNextPage is skipped whenever isRapidClickWithin(200) returns true, which
                // limits repeated page requests from the end of the list.
                if (!ClickThrottle.isRapidClickWithin(200)) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onCountChanged(int count) {
                // this is the anonymous AdEventListener, not the activity.
                AdEventNotifier.onCountChanged(this, count);
            }
        }));
        // First load; every reload in this class uses the same arguments.
        presenter.loadPage(false, "");
        // Login, logout and user-info changes each reload the whole page. The key must match the
        // one removed in onDestroy.
        LoginListenerRegistry.getInstance().registerListener("VipSecPageActivity", new LoginListener() {
            @Override
            public void login() {
                presenter.loadPage(false, "");
            }

            @Override
            public void logout() {
                presenter.loadPage(false, "");
            }

            @Override
            public void onLoginUserInfoChanged() {
                presenter.loadPage(false, "");
            }
        });
    }

    private void initAdPopup() {
        // Tries once now, then registers so that later EventBus2 updates, including the one posted
        // after an ad load, retry it.
        VipPageAdPopupManager.INSTANCE.tryShowPopup(this);
        EventBus2.getInstance().register(popupAdListener);
        loadAdPage();
    }

    private void loadAdPage() {
        // Ads are requested only while DialogQueue is not enabled, with this activity's hashCode
        // as the request tag.
        if (!DialogQueue.getInstance().isEnabled()) {
            AdManager.getInstance().requestAds(hashCode(), new CartoonApi.ApiCallback() {
                @Override
                public void onCardLoaded(Object tag, Page page) {
                    // Posts 103 on EventBus2, the bus popupAdListener was registered on just
                    // before this request. Errors post nothing.
                    EventBus2.getInstance().post(103);
                }

                @Override
                public void onCardError(Object tag) {
                }
            });
        }
    }

    private void setBackToTopVisible(int index) {
        if (backToTopButton != null) {
            // Hidden for indexes 0 and 1 and shown from index 2 onward.
            backToTopButton.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading(boolean show) {
        setStatusBarEnabled(show);
    }

    public void dismissLoading() {
    }

    @Override
    public void showCards(List<Card> cards, boolean notify) {
        dismissLoading();
        // A null or empty result, or a missing adapter, keeps the current cards.
        if (cards != null && cards.size() > 0 && adapter != null) {
            adapter.setDataInternal(cards, notify);
        }
    }

    @Override
    public void showPage(Page page) {
        // Large screens read back_ground_img_pad and others read back_ground_img; a missing key
        // yields an empty string. page is dereferenced, so it must not be null.
        String imageUrl = DeviceUtils2.isLargeScreen()
                ? page.getKvpairValue("back_ground_img_pad", "")
                : page.getKvpairValue("back_ground_img", "");

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
        // Height is a third of the screen width and width is 20 times that height, e.g. a 1080 px
        // wide screen gives 360 × 7200 px.
        params.height = ScreenUtils.getInstance().getScreenWidth() / 3;
        params.width = (int) (params.height * 20f);

        topBgImage.setFocusPoint(new PointF(1f, 1f));
        topBgImage.setLayoutParams(params);
        topBgImage.setImageUrl(imageUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Integer> message) {
        // Main-thread handler: a ParamBuilder<Integer> with limit 4276 reloads the page once the
        // presenter exists.
        if (message != null && message.getLimit() == 4276 && presenter != null) {
            presenter.loadPage(false, "");
        }
    }

    @Override
    public void showLoadMore(boolean visible) {
        if (adapter != null) {
            BaseCard footerCard = new Card();
            // The footer card with subshow_type 699 is passed along with the visibility flag; the
            // raw cast exposes setFooterItem.
            footerCard.subshow_type = 699;
            ((BaseNewRecyclerAdapter) adapter).setFooterItem(visible, footerCard);
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            // back button
            case 2131364994:
                playFadeOutAndBack(view);
                break;
            // my VIP property
            case 2131369640:
                // Checks run in order: offline shows the network dialog, logged out launches login
                // with a bt_vipmyproperty pingback, and only a logged-in user sends the pingback
                // with index 1 and opens the assets page.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, getBabelStatics3(), false);
                } else if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(
                            this,
                            PingbackHelper.cloneWithPage(getBabelStatics3(), "bt_vipmyproperty")
                    );
                } else {
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPage(getBabelStatics3(),"bt_vipmyproperty").setIndex(1));

                    CartoonRouterUtils.openVipAssetsPage(this);
                }
                break;
            // VIP rights list
            case 2131369642:
                // Offline shows the network dialog; otherwise the rights list web page opens with
                // hideNaviBar set to true.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, getBabelStatics3(), false);
                } else {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("hideNaviBar", "true");
                    if (DeviceUtils2.isLargeScreen()) {
                        AdPingbackSender.openWebPage(
                                this,
                                "https://web.example/common/vip_right_v2/list.html",
                                "",
                                params
                        );
                    } else {
                        AdPingbackSender.openWebPage(
                                this,
                                "https://web.example/common/vip_right_v2/list.html",
                                "",
                                params
                        );
                    }
                }
                break;
            // back to top
            case 2131368073:
                if (recyclerView != null) {
                    // Jumps straight to the first item, then hides the button at once rather than
                    // waiting for the scroll listener's index update.
                    recyclerView.scrollToPosition(0);
                }
                backToTopButton.setVisibility(View.GONE);
                break;
        }
    }
}
