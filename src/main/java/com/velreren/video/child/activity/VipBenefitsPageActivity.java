/*
 * Shows the VIP benefits page as a horizontally scrolling card list, filled by a PagePresenter
 * that calls back into this activity through the PageView methods (showCards, showPage,
 * showLoadMore, showLoading). onCreate binds views, sets the page key used by both the page
 * statistic and the adapter, sizes the list, then builds the presenter and starts the first load.
 * The presenter is created before the scroll listener is attached, so onRefresh can call it with
 * no null check. Later full reloads come from login state changes and from an event-bus message;
 * the login listener is removed again in onDestroy.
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
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import ui.immersive.NotchUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

/**
 * VIP福利页
 */
public class VipBenefitsPageActivity extends QimoBaseActivity implements PageView {
    /**
     * Given both to setRpage and to the adapter constructor, so statistics and card rendering see
     * the same page identity.
     */
    private static final String PAGE_KEY = "dhw_vipwell_list";

    private String pageKey;

    RecyclerView recyclerView;

    ImageView backButton;

    FontTextView titleView;

    FrescoImageView topBgImage;

    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<Card> adapter;
    private PageLoadListener presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558586);

        recyclerView = findViewById(2131367968);
        backButton = findViewById(2131364994);
        titleView = findViewById(R.id.page_title);
        topBgImage = findViewById(R.id.top_bg);

        backButton.setOnClickListener(this::onClick);

        // Must be assigned before setupRecyclerView, which passes pageKey into the adapter.
        pageKey = PAGE_KEY;
        setRpage(pageKey);

        adjustIconAndTitleSize(backButton, titleView);
        setupRecyclerView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null until setupRecyclerView has run, so the release is skipped if
        // creation never got that far.
        if (adapter != null) {
            adapter.releaseHolders();
        }
        // Uses the same string key the listener was registered under in initListeners; without
        // this the registry keeps a reference to this activity after it is destroyed.
        LoginListenerRegistry.getInstance().unregisterListener("VipSecPageActivity");
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    @Override
    protected void onCutoutReady() {
        super.onCutoutReady();
        // The cast requires the list's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here. The left margin moves the list clear of the cutout.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.leftMargin = NotchUtils.getNotchHeight(this);
        recyclerView.setLayoutParams(layoutParams);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseNewRecyclerAdapter<>(this, 1, pageKey);
        recyclerView.setAdapter(adapter);

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Large screens get the dedicated large-screen row height; others get two normal rows,
        // e.g. a row height of 300 px gives a 600 px list.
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
            }

            @Override
            public void onRangeChanged(int range, int index) {
            }

            @Override
            public void onRefresh() {
                // loadNextPage is skipped whenever isRapidClickWithin(200) returns true, which
                // keeps repeated end-of-list callbacks from stacking page requests.
                if (!ClickThrottle.isRapidClickWithin(200)) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onCountChanged(int count) {
                // Here this is the anonymous AdEventListener, not the activity.
                AdEventNotifier.onCountChanged(this, count);
            }
        }));
        // First load; every later reload in this class passes the same arguments.
        presenter.loadPage(false, "");
        // Each login state change reloads the whole page, so the cards reflect the current
        // account.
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

    @Override
    public void showLoading(boolean show) {
        setStatusBarEnabled(show);
    }

    public void dismissLoading() {
    }

    @Override
    public void showCards(List<Card> cards, boolean notify) {
        dismissLoading();
        // A null or empty result, or a missing adapter, leaves the existing cards in place rather
        // than clearing them.
        if (cards != null && cards.size() > 0 && adapter != null) {
            adapter.setDataInternal(cards, notify);
        }
    }

    @Override
    public void showPage(Page page) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
        // Height is a third of the screen width and width is 20 times that height, e.g. a 1200 px
        // wide screen gives 400 × 8000 px.
        params.height = ScreenUtils.getInstance().getScreenWidth() / 3;
        params.width = (int) (params.height * 20f);

        topBgImage.setFocusPoint(new PointF(1f, 1f));
        topBgImage.setLayoutParams(params);
        topBgImage.setImageUrl("https://img.example/vip/top_bg.png");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Integer> message) {
        // Runs on the main thread for any ParamBuilder<Integer> post whose limit is 4276; the
        // presenter check covers posts that arrive before initListeners has run.
        if (message != null && message.getLimit() == 4276 && presenter != null) {
            presenter.loadPage(false, "");
        }
    }

    @Override
    public void showLoadMore(boolean visible) {
        if (adapter != null) {
            // A footer card with subshow_type 699 is handed over together with the visibility
            // flag; the raw cast is what exposes setFooterItem here.
            BaseCard footerCard = new Card();
            footerCard.subshow_type = 699;
            ((BaseNewRecyclerAdapter) adapter).setFooterItem(visible, footerCard);
        }
    }

    void onClick(View view) {
        // back button
        if (view.getId() == 2131364994) {
            // Back is the only view wired to this handler.
            playFadeOutAndBack(view);
        }
    }
}
