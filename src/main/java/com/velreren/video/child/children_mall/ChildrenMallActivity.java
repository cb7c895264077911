/*
 * Shows a shop page as a horizontal list of cards, loaded by one network request, inside a nested
 * scroll container. onCreate binds the views, names the page, gives the container the list and a
 * tracker seeded with the notch height, builds the list, starts the load and reports two block
 * views. The response is parsed into a page whose cards fill the adapter. Taps on the back,
 * profile and cart icons go through onClick, and the profile icon opens a popup anchored on a
 * placeholder view.
 */
package com.velreren.video.child.children_mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import app.util6.ToastUtils;

import app.log5.ListUtils;
import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.ui.holder2.ViewHolder2;
import app.url2.UrlParamBuilder;
import app.util6.ImmersionHelper;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

/**
 *  @description: 儿童商城
 */
public class ChildrenMallActivity extends BaseNewActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BaseNewRecyclerAdapter<Card> mallAdapter;
    @BindView(R.id.rootview)
    NestedScrollLayout2 container;
    @BindView(R.id.iv_child_gender)
    ImageView iv_child_gender;
    @BindView(R.id.iv_mall_gwc)
    ImageView iv_mall_gwc;
    @BindView(R.id.child_info_back)
    ImageView child_info_back;

    @BindView(R.id.gray_popup_holder)
    ImageView gray_popup_holder;
    private String pageName ;
    /**
     * Created in onCreate and shared with the container as its scroll target; other code reads it
     * through getCardAttachTracker.
     */
    private ViewHolder2 cardAttachTracker;

    private void initRecyclerView(){
        // Cards scroll horizontally and never show the over-scroll effect.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //自定义Adapter
        mallAdapter = new BaseNewRecyclerAdapter(this, 1, pageName);
        recyclerView.setAdapter(mallAdapter);
    }

    private void loadData(){
        // Turned on for the request and off again in both callbacks, except when the activity has
        // finished before a successful response arrives.
        setStatusBarEnabled(true);
        HttpRequest httpRequest = new HttpRequest();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_bus/3.0/cartoon/shop_home");
        // Appends the common parameters in place, so it must happen before toString.
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        httpRequest.setUrl(stringBuffer.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), httpRequest, new HttpCallback<String>() {
            @Override
            public void onSuccess(int role, String result) {
                // A successful response that arrives after the activity has finished is ignored.
                if (ActivityUtils.isFinished(ChildrenMallActivity.this)) {
                    return;
                }
                setStatusBarEnabled(false);
                Page page = ParserHolder.getInstance().parsePage(result);
                // A missing page or an empty card list leaves the adapter's current data
                // untouched.
                if (page == null || ListUtils.isEmpty(page.cards)) {
                }else {
                    mallAdapter.setData(page.cards);
                }
            }

            @Override
            public void onFail(int role, Object httpException) {
                // A failure only resets the status bar flag; nothing is shown and no retry is
                // made.
                setStatusBarEnabled(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_mall);
        ButterKnife.bind(this);
        pageName = "dhw_market";
        setRpage(pageName);
        cardAttachTracker = new ViewHolder2();
        // The tracker receives the notch height before it is handed to the container.
        cardAttachTracker.setPosition(ImmersionHelper.getNotchHeight(this));
        container.setRecyclerView(recyclerView);
        container.setScrollTarget(cardAttachTracker);
        initRecyclerView();
        // Loading starts only after initRecyclerView, because the success callback writes into
        // mallAdapter.
        loadData();
        // Both block show pingbacks are sent once per onCreate, whether or not loading succeeds.
        PingbackSender.sendBlockShowPingback(getBabelStatics3(), "dhw_market_cart");
        PingbackSender.sendBlockShowPingback(getBabelStatics3(), "dhw_market_personal");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick
    void onClick(View view) {
        // Ids not listed here fall through with no action.
        switch (view.getId()) {
            case R.id.child_info_back:  //返回按钮
                playFadeOutAndBack(view);
                break;
            case R.id.iv_child_gender:
                showMinePopup();
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getBabelStatics3(), "dhw_market_personal","dhw_market_personal"));
                break;
            case R.id.iv_mall_gwc:
                // The cart icon only shows a toast and logs the click.
                ToastUtils.showToast("正在努力制作，敬请期待哟~");
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getBabelStatics3(), "dhw_market_cart","dhw_market_cart"));
                break;
        }
    }

    public ViewHolder2 getCardAttachTracker(){
        return cardAttachTracker;
    }

    /**
     * Holds the open popup; the dismiss listener resets it to null.
     */
    private MallMinePopupWindow minePopup;
    public void showMinePopup() {
        // Each call builds a new popup and replaces the reference to any earlier one.
        minePopup = new MallMinePopupWindow(this, getBabelStatics3());
        minePopup.show(gray_popup_holder, "https://mall.example/kids/mine");
        minePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                minePopup = null;
            }
        });
    }
}
