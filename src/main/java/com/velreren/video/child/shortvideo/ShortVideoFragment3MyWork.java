/*
 * Shows the signed-in user's own uploads as a three-column grid, paged from the ugc_list endpoint.
 * onViewCreated and each switch to this tab call refreshData, which resets paging and calls
 * requestData after a 300 ms delay. The response goes to loadPage, which fills or extends the
 * adapter and advances nextUrl and pageNum. loading, noMoreData and needRefresh are shared by
 * these paths and the async callback. On page one the upload count is stored in AppFlags.ugcCount
 * and posted as event 4151, and event 4150 marks the list for reload on the next visible onResume.
 */
package com.velreren.video.child.shortvideo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import app.dialog4.PositionCallback;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.TinyCallBack;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ShortVideoFragment3MyWork extends BaseNewFragment implements PositionCallback {
    private String rPage="";

    @BindView(R.id.shortv_list_liked)
    RecyclerView shortvListLiked;
    @BindView(R.id.shortv_nested_view)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.txt_no_content_hint)
    FontTextView emptyHint;

    BaseNewRecyclerAdapter<_B> adapter;

    /**
     * True from requestData until its callback returns, which stops onDismissed from starting a
     * parallel fetch.
     */
    boolean loading;
    /**
     * Set when a response has no items; requestData returns early until the delayed reset in
     * refreshData clears it.
     */
    boolean noMoreData =false;
    /**
     * Query tail sent after the common parameters; it starts at page 1 of 20 uploads and then
     * takes each response's next_url.
     */
    String nextUrl;
    /**
     * Set on every switch to this tab and by event 4150; refreshData clears it before scheduling,
     * so an onResume right after does not schedule a second reload.
     */
    private boolean needRefresh=true;
    /**
     * Stays 1 until the first non-empty page; loadPage increments it after each page and uses it
     * to tell page one from later pages.
     */
    int pageNum= 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video3_sub;
    }

    @Override
    protected boolean shouldSendPingback() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Puts the host activity's window into fullscreen before the base class sets up the view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onViewCreated(view, savedInstanceState);

        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1114,rPage);
        shortvListLiked.setNestedScrollingEnabled(false);
        shortvListLiked.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        shortvListLiked.addOnScrollListener(new RecyclerViewScrollListener(this));
        shortvListLiked.setNestedScrollingEnabled(true);
        shortvListLiked.setAdapter(adapter);

        nextUrl = "&pg_num=1&pg_size=20&from_where=my_upload";
        emptyHint.setText(R.string.shortv_my_work_empty_hint);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBusHelper.register(this);

        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Every switch to this tab reloads from page one, even when data is already shown.
            needRefresh = true;
            putPingbackParam("rpage", rPage);
            refreshData();
            // This can run before onViewCreated, when there is no adapter yet.
            if (adapter != null) {
                adapter.setBabelStatics(getBabelStatics());
            }
            PingbackSender.sendShowPingback(rPage, "", 1);
            PingbackSender.sendBabelPingback(getBabelStatics(), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh && getUserVisibleHint()){
            refreshData();
        }
    }

    /**
     * Returns at once when signed out or before the adapter exists; otherwise clears needRefresh
     * and schedules the reset and fetch for 300 ms later.
     */
    public void refreshData(){
        if(!UserManager.isLogin()){
            return;
        }
        if(adapter==null){
            return;
        }
        needRefresh = false;
        // reload from the first page after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noMoreData =false;
                pageNum=1;
                nextUrl = "&pg_num=1&pg_size=20&from_where=my_upload";
                requestData();
            }
        },300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Builds the ugc_list URL from the base path, the common parameters and nextUrl and sends it
     * under this fragment's request tag; offline shows a tip, and after the last page nothing is
     * sent.
     */
    final void requestData(){
        if(NetworkUtils.isOffline()){
            CartoonRouter.showOfflineTip(getContext(), getBabelStatics());
            return;
        }
        if(noMoreData){
            return;
        }

        toggleLoading(true);
        loading = true;
        StringBuffer uri = new StringBuffer("http://kids-api.example/");
        uri.append("views_bus/cartoon/mshow/ugc_list");

        CartoonUrlParamTools.appendCommonParams(uri);
        uri.append(nextUrl);

        HttpRequest<Page> request2 = new HttpRequest<>();
        request2.setUrl(uri.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), request2, new TinyCallBack<Page>() {
            @Override
            public void onSuccess(Page page) {
                loading = false;
                // A missing or empty response on page one means no uploads, so the grid is hidden
                // and the empty hint shown; on a later page an end footer is shown instead.
                if(page ==null|| page.cards ==null|| page.cards.size()==0){
                    if (pageNum == 1) {
                        shortvListLiked.setVisibility(View.GONE);
                        mNestedScrollView.setVisibility(View.VISIBLE);
                    } else {
                        _B footer = new _B();
                        footer.txt = ResourceUtil.getString(R.string.sv_data_end);
                        footer.ctype = 2;
                        adapter.setFooterItem(true, footer);
                    }
                    noMoreData =true;
                    return;
                }

                loadPage(page);
            }

            @Override
            public void onFail(Exception e) {
                // A failure sets a null footer and clears loading but keeps noMoreData false, so a
                // later onDismissed retries the same nextUrl.
                adapter.setFooterItem(true, null);
                loading = false;
            }
        });
    }

    /**
     * Applies a non-empty response: on page one it takes the upload count from the first card's
     * top_banner, then loads that card's bItems and moves nextUrl to next_url.
     */
    private void loadPage(Page page){
        if (pageNum == 1&&page.cards.get(0).top_banner!=null) {
            // A subname of "5" gives 5; non-numeric text falls back to the 0 passed here.
            int mWorkCount = StringUtils.toInt(page.cards.get(0).top_banner.subname,0);
            // Kept in the shared flag as well as posted, so code that reads AppFlags gets the
            // count without the event.
            AppFlags.ugcCount = mWorkCount;
            EventBusHelper.post(new EventMessage<Integer>().setEventID(4151).setData(mWorkCount));
        }
        adapter.setFooterItem(false, null);
        // A first card without items is treated like an empty response and ends paging.
        if(page.cards.get(0).bItems!=null&&page.cards.get(0).bItems.size()!=0){
            nextUrl = page.next_url;
            if (shortvListLiked.getVisibility() == View.GONE) {
                shortvListLiked.setVisibility(View.VISIBLE);
            }
            // Page one goes in with false and every later page with true.
            if (pageNum == 1) {
                adapter.setDataInternal(page.cards.get(0).bItems, false);
            } else {
                adapter.setDataInternal(page.cards.get(0).bItems, true);
            }
            pageNum++;
        }else{
            if(pageNum ==1){
                shortvListLiked.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
            }else {
                _B footer = new _B();
                footer.txt = ResourceUtil.getString(R.string.sv_data_end);
                footer.ctype = 2;
                adapter.setFooterItem(true,footer);
            }
            noMoreData =true;
        }
    }

    @Override
    public void onDismissed() {
        if (loading||noMoreData) {
            return;
        }
        _B footer = new _B();
        footer.txt = ResourceUtil.getString(R.string.sv_data_loading);
        footer.ctype = 2;
        adapter.setFooterItem(true, footer);
        requestData();
        loading = true;
    }

    @Override
    public void onPositionSelected(int firstVisibleItemPosition) {

    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        switch (eventMessage.getEventID()) {
            case 4150:
                needRefresh = true;
                break;
        }
    }
}
