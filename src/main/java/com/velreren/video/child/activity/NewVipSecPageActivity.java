/*
 * Shows the VIP second page: a horizontal RecyclerView of cards inside a NestedScrollLayout2, with
 * a top background image taken from the page's key-value pairs. onCreate wires the views, sets the
 * rpage, builds the adapter and then calls loadData. loadData fetches and parses the page, applies
 * the background and fills the adapter. A login listener registered under the class name reloads
 * the page on login, logout or a change of user info, and onDestroy removes it.
 */
package com.velreren.video.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.children_mall.NestedScrollLayout2;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.passport.LoginListenerRegistry;

import app.card.parser.ParserHolder;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

import app.util6.ImmersionHelper;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import lanmetra.RequestParams;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import login.LoginListener;

import app.ui.holder2.ViewHolder2;

import app.log5.ListUtils;

public class NewVipSecPageActivity extends QimoBaseActivity {
    RecyclerView recyclerView;

    NestedScrollLayout2 nestedScrollLayout;

    ImageView closeButton;

    FrescoImageView topBackground;

    private BaseNewRecyclerAdapter<Card> adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Assigned in onCreate before setupRecyclerView runs, because that method passes it to the
     * adapter.
     */
    private String pageTag;

    /**
     * Created in onCreate with the notch height as its position, then given to the nested scroll
     * layout as its scroll target.
     */
    private ViewHolder2 scrollHelper;

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除掉滑到边界的阴影

        adapter = new BaseNewRecyclerAdapter<>(this, 1, pageTag);
        recyclerView.setAdapter(adapter);
    }

    private void applyBackground(Page page) {
        // Large screens read "back_ground_img_pad" and other screens read "back_ground_img"; both
        // default to an empty URL.
        String bgImage = DeviceUtils2.isLargeScreen()
                ? page.getKvpairValue("back_ground_img_pad", "")
                : page.getKvpairValue("back_ground_img", "");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBackground.getLayoutParams();
        // Height is a third of the screen height, and width is height*580/29, which is 20 times
        // the height. For example, a 2400-px screen gives 800 by 16000; the multiplication happens
        // before the integer division.
        lp.height = ScreenUtils.getInstance().getScreenHeight() / 3;
        lp.width = lp.height * 580 / 29;
        topBackground.setLayoutParams(lp);
        topBackground.setImageUrl(bgImage);
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    private void loadData() {
        // Shows the loading state on every load, including reloads from the login listener.
        setStatusBarEnabled(true);
        RequestParams params = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("ct_page/vip_second_page");
        // Uses the default parameter set, not the legacy one.
        UrlParamBuilder.appendDefaultParams(sb);
        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance()
                .send(getActivityId(), params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestTag, String obj) {
                        // When AppUtil.isActivityGone reports the activity gone, the response is
                        // dropped before any view or the loading state is touched.
                        if (AppUtil.isActivityGone(NewVipSecPageActivity.this)) return;
                        setStatusBarEnabled(false);
                        Page page = ParserHolder.getInstance().parsePage(obj);
                        // A page that fails to parse or has no cards leaves the previous cards and
                        // background in place.
                        if (page == null || ListUtils.isEmpty(page.cards)) return;
                        updatePage(NewVipSecPageActivity.this, page);
                        // The background is applied before the adapter receives the full card
                        // list.
                        getAdapter(NewVipSecPageActivity.this).setData(page.cards);
                    }

                    @Override
                    public void onFail(int requestTag, Object obj) {
                        setStatusBarEnabled(false);
                    }
                });
    }

    /**
     * These static helpers let the anonymous callbacks reach private members of the given
     * activity.
     */
    static BaseNewRecyclerAdapter getAdapter(NewVipSecPageActivity activity) {
        return activity.adapter;
    }

    static void updatePage(NewVipSecPageActivity activity, Page page) {
        activity.applyBackground(page);
    }

    static void reloadData(NewVipSecPageActivity activity) {
        activity.loadData();
    }

    public ViewHolder2 getScrollHelper() {
        return this.scrollHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_activity_vip_second_page);
        recyclerView = findViewById(R.id.recyclerview);
        nestedScrollLayout = findViewById(R.id.nestedscroll);
        closeButton = findViewById(R.id.cartoon_close_vipsec_page);
        topBackground = findViewById(R.id.top_bg);
        closeButton.setOnClickListener(this::onClick);

        pageTag = "dhw_vip_subpage";
        setRpage(pageTag);

        scrollHelper = new ViewHolder2();
        // The scroll helper's position starts at the notch height from ImmersionHelper.
        scrollHelper.setPosition(ImmersionHelper.getNotchHeight(this));
        nestedScrollLayout.setRecyclerView(recyclerView);
        nestedScrollLayout.setScrollTarget(scrollHelper);

        setupRecyclerView();
        loadData();

        // Keyed by the class name; onDestroy unregisters with the same key.
        LoginListenerRegistry.getInstance()
                .registerListener("NewVipSecPageActivity", new LoginListener() {
                    @Override
                    public void login() {
                        // Each login event reruns the whole request and replaces the card list.
                        reloadData(NewVipSecPageActivity.this);
                    }

                    @Override
                    public void logout() {
                        reloadData(NewVipSecPageActivity.this);
                    }

                    @Override
                    public void onLoginUserInfoChanged() {
                        reloadData(NewVipSecPageActivity.this);
                    }
                });
    }

    void onClick(View v){
        int id = v.getId();
        if(id == R.id.cartoon_close_vipsec_page){
            playFadeOutAndBack(v);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            // Releases the adapter's view holders before the login listener is removed.
            adapter.releaseHolders();
        }

        LoginListenerRegistry.getInstance()
                .unregisterListener("NewVipSecPageActivity");
    }
}
