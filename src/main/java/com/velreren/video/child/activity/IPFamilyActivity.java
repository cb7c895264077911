/*
 * Shows a page of IP roles under a top banner, and chooses its setup from the launching intent.
 * When the intent carries a non-empty "rolelist", that list goes straight into a two-row
 * horizontal grid. Otherwise the "dataType" extra picks one of two network requests, and the
 * parsed Page from that request replaces the role list through bindRoles. The overridden
 * setStatusBarEnabled shows a loading dialog before a request and dismisses it after a successful
 * bind. onCreate must look up the views before initView runs, because every branch of initView
 * writes to them.
 */
package com.velreren.video.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.card.parser.ParserHolder;

import java.util.List;

import org.teldetix.video.view.CircleRecyclerView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

import lanmetra.RequestParams;

import app.dialog4.LoadingDialogManager;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.globals.AppContext;

import logging.LogHolder;

/**
 * 我家的IP（IP聚合页面）
 */
public class IPFamilyActivity extends BaseNewActivity {

    ImageView backButton;

    CircleRecyclerView roleRecyclerView;

    FrameLayout contentContainer;

    FrescoImageView topBanner;

    /**
     * Current role items: they start as the intent extra and are replaced by the first card's
     * items when a request succeeds.
     */
    private List<_B> roles;

    /**
     * Overwritten in initView from the intent; only "cartoon_star" and "cartoon_star_ip" lead to a
     * request, and any other value leaves the page with no adapter and no request.
     */
    private String dataType = "";

    private BaseNewRecyclerAdapter<_B> roleAdapter;
    private BaseNewRecyclerAdapter<Card> cardAdapter;
    /**
     * Used both as the role adapter's tag and as the page rpage set in onCreate.
     */
    private static String roleListTag = "dhw_iplist"; //角色列表的rpage

    private void initView() {
        // Unchecked cast, so the extra must have been stored as a serializable List of _B; when
        // TextHelper.isCollectionEmpty judges it empty, the dataType branches run instead.
        roles = (List<_B>) getIntent().getSerializableExtra("rolelist");
        dataType = getIntent().getStringExtra("dataType");
        if (!TextHelper.isCollectionEmpty(roles)) { //角色列表不为空，设置顶部为banner和节目列表
            roleAdapter = new BaseNewRecyclerAdapter<>(context, 1156, roleListTag);
            // Two rows scrolling horizontally; the grid gets its data directly, with no request.
            roleRecyclerView.setLayoutManager(new GridLayoutManagerWrap(context, 2, GridLayoutManager.HORIZONTAL, false).setTag("IPFamilyActivity1"));
            roleRecyclerView.setAdapter(roleAdapter);
            roleAdapter.setData(roles);
            topBanner.setImageUrl("https://static-d.iqiyi.com/lequ/20211101/ip_family_top.png");
        } else { //角色列表为空，根据dataType判断从哪里进入，相应的去拿数据,来设置顶部和节目列表
            if (TextHelper.contentEquals(dataType, "cartoon_star")) {
                // Shows the loading dialog (see setStatusBarEnabled) before the request starts.
                setStatusBarEnabled(true);
                roleRecyclerView.setLayoutManager(new LinearLayoutManager(IPFamilyActivity.this, LinearLayoutManager.HORIZONTAL, false));
                cardAdapter = new BaseNewRecyclerAdapter<>(IPFamilyActivity.this, 1);
                roleRecyclerView.setAdapter(cardAdapter);
                cardAdapter.setBabelStatics(getBabelStatics3());
                topBanner.setAspectRatio(4.7f);
                topBanner.setImageUrl("https://static-d.iqiyi.com/lequ/20211101/ip_family_top_pdd.png");
                backButton.setBackgroundResource(R.drawable.cartoon_icon_address_back_pdd);
                requestPlayerData();
            } else if (TextHelper.contentEquals(dataType, "cartoon_star_ip")) {
                // Adapter and layout are set up empty here; requestRoleData fills them later
                // through bindRoles.
                roleAdapter = new BaseNewRecyclerAdapter<>(context, 1156, roleListTag);
                roleRecyclerView.setLayoutManager(new GridLayoutManagerWrap(context, 2, GridLayoutManager.HORIZONTAL, false).setTag("IPFamilyActivity2"));
                roleRecyclerView.setAdapter(roleAdapter);
                topBanner.setImageUrl("https://static-d.iqiyi.com/lequ/20211101/ip_family_top.png");
                setStatusBarEnabled(true);
                requestRoleData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cartoon_activity_ipfamily);

        topBanner = findViewById(R.id.top_banner);
        backButton = findViewById(R.id.btn_back);
        contentContainer = findViewById(R.id.ipfamily_content_container);
        roleRecyclerView = findViewById(R.id.ipfamily_role_lists);
        // The back button uses onViewClicked, which fades out and leaves.
        backButton.setOnClickListener(this::onViewClicked);
        initView();
        // The rpage is set after initView, using the same tag as the role adapter.
        setRpage(roleListTag);
    }

    /**
     * 返回按钮的点击事件
     */
    public void onViewClicked(View view) {
        playFadeOutAndBack(view);
    }

    private void requestRoleData() {
        RequestParams params = new RequestParams<>();
        // The URL is the API base plus the character-page path, followed by the legacy query
        // parameters added by UrlParamBuilder.
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("ct_page/cartoon_ip_page_character");
        UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);
        params.setUrl(sb.toString());

        // The activity's hashCode serves as the request tag.
        CartoonRequestManager.getInstance()
                .send(hashCode(), params,new ResponseCallback(){
                    @Override
                    public void onFail(int requestTag, Object obj) {
                        LogHolder.log("IPFamilyActivity","IPFamilyActivity requestRoleData error");
                    }

                    @Override
                    public void onSuccess(int requestTag, Object obj) {
                        Page page = ParserHolder.getInstance().parsePage((String)obj);
                        // A response that fails to parse is routed to onFail, which only logs, so
                        // nothing is bound.
                        if(page == null){
                            onFail(requestTag,obj);
                            return;
                        }
                        LogHolder.log("IPFamilyActivity",page.toString());
                        // Binds the new roles first, then hides the loading dialog.
                        updateFromPage(IPFamilyActivity.this,page);
                        setStatusBarEnabled(false);
                    }
                });
    }

    private void requestPlayerData(){
        RequestParams params = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_plt/player/player_pdd");
        // Unlike the role request, this path adds the content_type=all_ip query before
        // appendLegacyParams runs.
        sb.append("?content_type=all_ip");
        UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);
        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance()
                .send(hashCode(), params,new ResponseCallback<Object>(){
                    @Override
                    public void onFail(int requestTag, Object obj) {
                        LogHolder.log("IPFamilyActivity","IPFamilyActivity requestRoleData error");
                    }

                    @Override
                    public void onSuccess(int requestTag, Object obj) {
                        Page page = ParserHolder.getInstance().parsePage((String)obj);
                        if(page == null){
                            onFail(requestTag,obj);
                            return;
                        }
                        LogHolder.log("IPFamilyActivity",page.toString());
                        updateFromPage(IPFamilyActivity.this,page);
                        setStatusBarEnabled(false);
                    }
                });
    }

    /**
     * Forwards to bindRoles on the given activity; the anonymous callbacks use it.
     */
    static void updateFromPage(IPFamilyActivity activity,Page page){
        activity.bindRoles(page);
    }

    private void bindRoles(Page page){
        List<Card> cards = page.cards;
        // Only the first card is read; an empty card list, a null first card or a card without
        // items leaves the current roles and adapter as they are.
        if(TextHelper.isCollectionEmpty(cards)) return;
        Card card = cards.get(0);
        if(card != null && !TextHelper.isCollectionEmpty(card.bItems)){
            roles = card.bItems;
            roleAdapter.setData(roles);
        }
    }

    @Override
    public void setStatusBarEnabled(boolean isEnable) {
        if (isEnable) {
            LoadingDialogManager.getInstance().showLoading(this);
        } else {
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    @Override
    protected int getMiniVideoState(){
        return 2;
    }

}
