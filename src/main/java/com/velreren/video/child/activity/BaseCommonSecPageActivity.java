/*
 * Base for secondary list pages, with a card RecyclerView, pull-to-refresh and a header made of a
 * back button, background image and title. Subclasses supply fetchPage, getRpage and loadData.
 * onCreate binds the views and initView creates the adapter. Each onResume runs refreshPage, which
 * calls loadData and then loadPage(false). loadPage calls fetchPage with a callback that leads to
 * onPageLoaded or showLoadError. onPageLoaded passes the cards to the adapter, and applyPage
 * styles the header from page key-value pairs. The PositionCallback methods change the header on
 * scroll and either load more or show an end footer.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

import app.log5.ListUtils;
import app.dialog4.LoadingDialogManager;
import app.dialog4.PositionCallback;
import app.dialog7.DialogFactory;
import app.util6.TextHelper;

public abstract class BaseCommonSecPageActivity extends QimoBaseActivity implements PositionCallback {

    protected LinearLayoutManager layoutManager = null;
    protected BaseNewRecyclerAdapter<Card> adapter;
    protected RecyclerView contentList;
    protected FrescoImageView backButton;
    protected FrescoImageView topBg;
    protected FontTextView titleView;
    protected SwipeRefreshLayout refreshLayout;
    protected RelativeLayout overlayLayout;
    protected LinearLayout shareButton;

    /**
     * Reset to 1 on each pull-to-refresh.
     */
    protected int pageNum = 1;
    protected Page currentPage;
    /**
     * Records which header state is showing, so onPositionSelected changes views only when the
     * list moves to or from the top.
     */
    protected boolean scrolled;
    /**
     * Makes applyPage set the rpage and send the page stat only once per instance, even though
     * every onResume reloads.
     */
    protected boolean statisticsSent;
    /**
     * Kept so the page's title color can be restored when the list returns to the top.
     */
    protected String textColor;
    protected String backgroundImg;
    protected String buttonImg;
    /**
     * An empty value hides the share button; any other value is the text of the explanation
     * dialog.
     */
    protected String topRankNote;

    protected int getLayoutId() {
        return com.velreren.video.child.R.layout.activity_generic_sub_page;
    }

    /**
     * Implementations report through the callback: onSuccess reaches onPageLoaded with the same
     * isLoadMore, and onFail reaches showLoadError.
     */
    protected abstract void fetchPage(boolean isLoadMore, final PageLoadCallback pageLoadCallback);

    protected abstract String getRpage();

    /**
     * The message is not shown here; only the loading indicators are stopped.
     */
    protected void showLoadError(String str) {
        setLoading(false);
        this.refreshLayout.setRefreshing(false);
    }

    protected void onPageLoaded(Page page, boolean isLoadMore) {
        setLoading(false);
        this.refreshLayout.setRefreshing(false);
        if (this.adapter == null) {
            return;
        }
        this.currentPage = page;
        // A null page is still stored in currentPage, so a later onDismissed shows the end message
        // instead of loading more.
        if (page != null) {
            // An empty card list leaves the adapter's rows unchanged but still applies the header.
            if (!ListUtils.isEmpty(this.currentPage.cards)) {
                this.adapter.setDataInternal(this.currentPage.cards, isLoadMore);
            }
            applyPage(this.currentPage);
        }
    }

    protected void refreshPage() {
        loadData();
        loadPage(false);
    }

    // Hides the header background while the list is scrolled away from the top
    @Override // app.dialog4.PositionCallback
    public void onPositionSelected(int i) {
        // canScrollVertically(-1) is true when the list is away from the top. The background is
        // then hidden and the title turns dark gray; at the top, the page color comes back.
        if (this.contentList.canScrollVertically(-1) && !this.scrolled) {
            this.scrolled = true;
            this.topBg.setVisibility(View.GONE);
            this.titleView.setTextColor(Color.parseColor("#FF444444"));
        } else if (!this.contentList.canScrollVertically(-1) && this.scrolled) {
            this.scrolled = false;
            this.topBg.setVisibility(View.VISIBLE);
            setTitleColor(this.textColor);
        }
    }

    /**
     * Examples: "" or "FF0000" (no #) give gray; "#GG0000" makes parseColor throw, which is caught
     * and gives gray; "#FF0000" gives red.
     */
    protected void setTitleColor(String hexColor) {
        if (TextHelper.isNullString(hexColor) || !hexColor.startsWith("#")) {
            this.titleView.setTextColor(Color.parseColor("#FF444444"));
            return;
        }
        try {
            this.titleView.setTextColor(Color.parseColor(hexColor));
        } catch (Exception e) {
            this.titleView.setTextColor(Color.parseColor("#FF444444"));
        }
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    /**
     * loadPage passes true directly, and both completion paths pass false through
     * setLoading(false).
     */
    public void setLoading(boolean loading) {
        setStatusBarEnabled(loading);
    }

    protected void loadPage(final boolean isLoadMore) {
        setStatusBarEnabled(true);
        // Clears any earlier end-of-list footer before a new fetch starts.
        this.adapter.setFooterItem(false, null);
        fetchPage(isLoadMore, new PageLoadCallback() {
            @Override
            public void onSuccess(Page page) {
                onPageLoaded(page, isLoadMore);
            }

            @Override
            public void onFail(String msg) {
                showLoadError(msg);
            }
        });
    }

    protected void showEndMessage(String message) {
        // This footer card carries the message as its name, subshow_type -9 and a no_img entry in
        // mOthers.
        Card card = new Card();
        card.subshow_type = -9;
        card.name = message;
        Map<String, Object> map = new HashMap<>();
        map.put("no_img", 1);
        card.mOthers = map;
        this.adapter.setFooterItem(true, card);
    }

    /**
     * Missing keys default to "", which gives empty image URLs and the gray title color.
     */
    protected void bindPageInfo(Page page) {
        String pageName = page.page_name;
        this.titleView.setText(pageName);

        this.buttonImg = page.getKvpairValue("button_img", "");
        this.backButton.setImageUrl(this.buttonImg);

        this.backgroundImg = page.getKvpairValue("back_ground_img", "");
        this.topBg.setImageUrlWithPlaceholder(this.backgroundImg, com.velreren.video.child.R.drawable.default_top);

        this.textColor = page.getKvpairValue("text_color", "");
        setTitleColor(this.textColor);

        this.topRankNote = page.getKvpairValue("top_rank_note", "");

        if (this.shareButton != null) {
            this.shareButton.setVisibility(TextHelper.isNullString(this.topRankNote) ? View.GONE : View.VISIBLE);
        }
    }

    protected void applyPage(Page page) {
        if (page == null) {
            return;
        }
        bindPageInfo(page);
        if (!this.statisticsSent) {
            setRpage(page.statistics.rpage);
            this.adapter.setPageName(page.statistics.rpage);
            sendPageStat();
            this.statisticsSent = true;
        }
    }

    @Override // app.dialog4.PositionCallback
    public void onDismissed() {
        // If no page has loaded yet or the last page reported no next page, the end footer is
        // shown instead of another fetch.
        if (this.currentPage != null && this.currentPage.has_next) {
            loadPage(true);
        } else {
            showEndMessage("啊哦～到底啦～");
        }
    }

    protected void initView() {
        // Runs from onCreate after the views are bound, since it uses contentList and
        // refreshLayout.
        this.layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        this.adapter = new BaseNewRecyclerAdapter<>(this.context, 1, getRpage());
        this.contentList.setLayoutManager(this.layoutManager);
        this.contentList.setAdapter(this.adapter);
        // The scroll listener is given this activity, which is the PositionCallback it reports to.
        this.contentList.addOnScrollListener(new RecyclerViewScrollListener(this));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page without calling loadData, unlike
                // onResume.
                BaseCommonSecPageActivity.this.pageNum = 1;
                BaseCommonSecPageActivity.this.loadPage(false);
            }
        });
    }

    @Override
    protected int getMiniVideoState() {
        return 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == com.iqiyi.video.adview.R.id.btn_back) {
            playFadeOutAndBack(view);
        } else if (id == com.velreren.video.child.R.id.share_btn) {
            DialogFactory.showRankExplanationDialog(getSupportFragmentManager(), this, this.topRankNote);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views must be assigned before initView, which uses them.
        this.contentList = (RecyclerView) findViewById(com.norvabex.cupid.R.id.content_list);
        this.backButton = (FrescoImageView) findViewById(com.iqiyi.video.adview.R.id.btn_back);
        this.topBg = (FrescoImageView) findViewById(com.iqiyi.video.adview.R.id.top_bg);
        this.titleView = (FontTextView) findViewById(com.iqiyi.video.adview.R.id.page_title);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(com.velreren.video.child.R.id.refresh_layout);
        this.overlayLayout = (RelativeLayout) findViewById(com.velreren.video.child.R.id.overlay_layout);
        this.shareButton = (LinearLayout) findViewById(com.velreren.video.child.R.id.share_btn);
        this.backButton.setOnClickListener(this::onClick);
        this.shareButton.setOnClickListener(this::onClick);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog shown through the shared manager when the page is
        // destroyed.
        LoadingDialogManager.getInstance().dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is fetched again every time the activity resumes, including on its first
        // start.
        refreshPage();
    }

    public interface PageLoadCallback {
        void onFail(String str);

        void onSuccess(Page page);
    }

    /**
     * Called by refreshPage just before loadPage(false) on every resume.
     */
    protected abstract void loadData();
}
