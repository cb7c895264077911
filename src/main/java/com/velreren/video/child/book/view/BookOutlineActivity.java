/*
 * Shows the detail screen for a book, a set or a full set. It reads an EVENT from the launching
 * intent's "detail" bundle, fetches detail JSON for its entity_id, then sets up the top bar and
 * hosts a BookSetInfoFragment with the result. requestDetail is the only fetch path. It is re-run
 * from the intent, from the BookEventManager and passport callbacks, from a matching sticky bus
 * message and after a successful pay result, and each successful response passes through
 * bindDetail into refreshFragment. The fields event, page and payState are shared state handed to
 * the fragment as arguments, so they must be set before showFragment runs.
 */
package com.velreren.video.child.book.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.fragment.BookSetInfoFragment;
import com.velreren.video.child.book.launcher.BookHomeLauncher;
import com.velreren.video.child.book.manager.BookEventManager;
import com.velreren.video.child.book.widget.LoadingView;
import com.velreren.video.child.common.CommonConfig;
import com.velreren.video.child.httpmanager.HttpException;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.PbHttpCallBack;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportEventCallback;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.share.ShareManager;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.child.tools.CartoonUrlParamTools;

public class BookOutlineActivity extends BookBaseActivity{
    /**
     * Request code that onActivityResult checks; a RESULT_OK reply under it with PAY_RESULT_STATE
     * 610001 marks payState 1 and triggers a refetch.
     */
    public static int payRequestCode = 1111;
    @BindView(R.id.back_btn)
    ImageView bookBackBtn;
    @BindView(R.id.book_detail_title)
    FontTextView bookDetailTitleText;
    @BindView(R.id.book_detail_subtile)
    FontTextView bookDetailSubTitleText;
    @BindView(R.id.btn_favor)
    FontTextView btnDoFavor;
    @BindView(R.id.img_top_bg)
    FrescoImageView mTopBg;
    @BindView(R.id.btn_book_intro)
    TextView btnBookIntro;
    @BindView(R.id.btn_full_set)
    TextView btnToFullSet;
    @BindView(R.id.btn_goto_channel)
    FontTextView btn_0entrance;
    /**
     * Tag the detail fragment is committed under; showFragment looks it up again so repeat loads
     * reuse the same fragment.
     */
    private static String fragmentTag = "Fragment_PB_Detail";
    LoadingView loadingView;
    private boolean favorite;
    /**
     * True between onResume and onPause; onErrorResponse still hides loading while this is false
     * but shows no error toast.
     */
    private boolean resumed;

    private String descriptionBrief;

    /**
     * Both widths stay 0 until onWindowFocusChanged measures them, so an earlier updateTitleWidth
     * only subtracts the padding.
     */
    int backBtnWidth;
    int subTitleWidth;

    BaseFragment detailFragment;

    Page page;
    EVENT event;
    /**
     * Sent to the fragment as "isBuyGoingOn". onActivityResult sets 1 before a refetch, and
     * bindDetail resets it to -1 only after refreshing the fragment, so just the first bind after
     * a payment carries 1.
     */
    int payState = -1;
    String title;
    int position = -1;

    /**
     * Parent id from the latest response; the full-set button relaunches with it as entity_id, and
     * it is "" until a response supplies one.
     */
    private String fatherId = "";
    private String chapterId = "";
    /**
     * Any EVENT payload from the book event manager replaces the current event and refetches with
     * autoPla false, so no page pingback is sent.
     */
    private BookEventManager.BookEventListener eventListener = new BookEventManager.BookEventListener() {
        @Override
        public void getEventFromBookListener(EventBuilder event) {
            if (event.getData() instanceof EVENT) {
                BookOutlineActivity.this.event = (EVENT) event.getData();
                requestDetail(BookOutlineActivity.this.event, false);
            }
        }
    };

    @Override
    protected boolean isFullScreenMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        ButterKnife.bind(this);
        // The toString key matches the unregister call in onDestroy, tying the listener to this
        // instance.
        BookEventManager.getInstance().register(this.toString(), eventListener);
        initLoadingView();
        loadFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, loadFromIntent would keep reading the extras from the intent that
        // created the activity.
        setIntent(intent);
        initLoadingView();
        loadFromIntent();
    }


    /**
     * Runs on every create and new intent, each time building a new LoadingView and re-registering
     * the passport callback under the fixed key "BookDetailActivity". A passport event shows
     * loading and reloads whatever event is current at that moment.
     */
    private void initLoadingView() {
        loadingView = new LoadingView(this);
        PassportManager.getInstance().registerCallback("BookDetailActivity", new PassportEventCallback() {
            @Override
            public void onEventCallback(Intent data, int resultCode) {
                BookOutlineActivity.this.showLoading(true);
                requestDetail(BookOutlineActivity.this.event,false);
            }
        });
    }

    /**
     * Returns without loading anything if the "detail" bundle or its "event" is missing. Otherwise
     * it shows loading and fetches with autoPla true, so the page pingback is sent on that first
     * bind.
     */
    private void loadFromIntent(){
        Intent intent = getIntent();
        Bundle detailBundle = intent.getBundleExtra("detail");
        if(detailBundle == null){
            return;
        }
        event = (EVENT)detailBundle.getSerializable("event");
        if(event == null){
            return;
        }
        showLoading(true);
        requestDetail(event,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @OnClick
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_btn) {
            handleBackClick(view);
        }else if(viewId == R.id.btn_favor){
            // The favorite button's selected state stands for whether the item is favorited. A
            // click flips it and calls cancel or add to match, then the pingback seat, the action
            // and the toast all follow the new state.
            getPingbackStatics().putParam("aid",event.data.entity_id);
            getPingbackStatics().putParam("bookt", event.data.entity_type);
            PlayerToastDialog.dialogMsg toastMsg;
            if (btnDoFavor.isSelected()) {
                btnDoFavor.setSelected(false);
                BookEventManager.getInstance().cancelFavorite(event, 4, 12);
                toastMsg = PlayerToastDialog.dialogMsg.favor_cancel;
            } else {
                btnDoFavor.setSelected(true);
                BookEventManager.getInstance().addFavorite(event);
                toastMsg = PlayerToastDialog.dialogMsg.favor_success;
            }
            getPingbackStatics().setBlock("book_infor_package_topbar").setSeat(btnDoFavor.isSelected() ? "shoucang" : "qx_shoucang")
                    .setAction(btnDoFavor.isSelected() ? "collect" : "cancel");
            PingbackSender.send(getPingbackStatics());
            PlayerToastDialog favorToastDialog = new PlayerToastDialog(this, toastMsg);
            favorToastDialog.show();
        }else if(viewId == R.id.btn_book_intro){
            getPingbackStatics().setBlock("book_infor_package_topbar").setSeat("book_introduction");
            PingbackSender.send(getPingbackStatics());
            // The intro button opens the share panel keyed by the current entity_id.
            showSharePanel(btnBookIntro, event.data.entity_id);
        }else if(viewId == R.id.btn_full_set){
            getPingbackStatics().setBlock("book_infor_package_topbar").setSeat("view_full_set");
            PingbackSender.send(getPingbackStatics());
            // Builds a fresh EVENT of type "full_set" for the parent id and relaunches through the
            // home launcher.
            Bundle detailBundle = new Bundle();
            EVENT event = new EVENT();
            EVENT.Data data = new EVENT.Data();
            data.entity_id = fatherId;
            data.entity_type = "full_set";
            event.data = data;
            detailBundle.putSerializable("event", event);
            BookHomeLauncher.launch(this, detailBundle);
        }else if(viewId == R.id.btn_goto_channel){
            PingbackSender.send(PingbackSender.appendPage(getPingbackStatics(),"group_list_get"));
            Map<String, String> info3 = new LinkedHashMap<>();
            info3.put("webview_style", "1");
            info3.put("cross", "1");
            ShareManager.getInstance().openWebPage(this, "http://web.example/team.html", "", info3);
        }
    }

    /**
     * Packs event, payState and page into the argument bundle. With no fragment under the tag, a
     * new one is added. An existing BookSetInfoFragment is reinitialized from the bundle in place,
     * and any other fragment under the tag is replaced.
     */
    private void showFragment(){
        detailFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventData", event);
        bundle.putInt("isBuyGoingOn", payState);
        bundle.putSerializable("Page",page);
        if(detailFragment == null){
            addFragment(bundle, false);
        }else{
            // an existing set fragment is refreshed in place, anything else is replaced
            if(detailFragment instanceof BookSetInfoFragment){
                ((BookSetInfoFragment) detailFragment).initFromBundle(bundle);
                getSupportFragmentManager().beginTransaction().c(detailFragment).c();
            }else {
                addFragment(bundle, true);
            }
        }
    }

    /**
     * Always creates a new BookSetInfoFragment in book_fragment_container under fragmentTag;
     * remove is true only when a fragment of another type already holds that tag.
     */
    private void addFragment(Bundle bundle,boolean remove) {
        if (loadingView != null) {
            loadingView.a();
        }
        detailFragment = new BookSetInfoFragment();
        detailFragment.setArguments(bundle);
        if(remove) {
            getSupportFragmentManager().beginTransaction().b(R.id.book_fragment_container,detailFragment, fragmentTag).c();
        }else {
            getSupportFragmentManager().beginTransaction().a(R.id.book_fragment_container,detailFragment, fragmentTag).c();
        }
    }

    private void refreshFragment(){
        showFragment();
        if(loadingView != null) {
            loadingView.a();
        }
    }

    /**
     * Being sticky, this subscriber can also receive a matching message posted before it was
     * registered.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyMessage(EventBuilder event) {
        switch (event.getCode()) {
        case 4136:
            String frontEntityId = (String) event.getData();
            // A 4136 delivered before an event is set is ignored and stays sticky.
            if (this.event != null && StringUtils.isEquals(frontEntityId, this.event.data.entity_id)) {
                requestDetail(this.event, false);
                // Removal is by class, so it clears whatever sticky EventBuilder is stored, and
                // only after the entity id matched.
                EventBusUtils.removeStickyEvent(EventBuilder.class);
            }
            break;
        case 4150:
            // Code 4150 only clears the favorite selection; it sends no request.
            btnDoFavor.setSelected(false);
            break;
            default:
                break;
        }
    }

    /**
     * Non-sticky handler: codes 4114 and 4115 hide loading and show different toasts, and 4146
     * shows the default background and then posts sticky code 4148.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder event){
        switch (event.getCode()){
            case 4113:
                String url = (String) event.getData();
                loadingView.loadBackground(url, bookBackBtn);
                break;
            case 4114:
                showLoading(false);
                ToastUtils.defaultToast(AppContext.getContext(),R.string.view_book_rc_http_error);
                break;
            case 4115:
                showLoading(false);
                ToastUtils.defaultToast(AppContext.getContext(),R.string.view_book_rc_cancel);
                break;
            case 4146:
                loadingView.showBackground(CommonConfig.DEFAULT_IMAGE_URL, bookBackBtn, true);
                EventBusUtils.postSticky(new EventBuilder<>().setCode(4148));
                break;
                default:break;
        }
    }

    /**
     * entity_type picks the top-bar layout. "book" hides the favorite button and background and
     * stores chapterId. "set" shows the intro button and the background, and shows the full-set
     * button when fatherId is present. "full_set" shows the intro button with a setCnt suffix and
     * hides the favorite button. Any other type leaves visibility as it was and the subtitle
     * empty.
     */
    private void bindDetail(JSONObject data, boolean auto_play) {
        if (data == null) {
            return;
        }
        title = data.optString("title");
        String entityType = data.optString("entity_type");
        favorite = StringUtils.isEquals("1", data.optString("isFavorite"));
        String bookNum = "";
        descriptionBrief = data.optString("description_brief","");
        fatherId = data.optString("fatherId", "");
        String havaPB0Entrance = data.optString("havaPB0Entrance");
        if(StringUtils.isEquals("book",entityType)){

            btnDoFavor.setVisibility(View.GONE);
            mTopBg.setVisibility(View.GONE);
            chapterId = data.optString("chapterId", "");
        }else if(StringUtils.isEquals("set",entityType)){
            btnBookIntro.setVisibility(View.VISIBLE);
            // Example: bookCnt "5" gives the subtitle " (共5本)" and shows the favorite button. A
            // missing bookCnt reads as "", which is not "0", so the suffix and the button still
            // appear.
            if(!"0".equals(data.optString("bookCnt"))){
                bookNum = " (共" + data.optString("bookCnt") + "本)";
                btnDoFavor.setVisibility(View.VISIBLE);
                btnDoFavor.setSelected(favorite);
            }
            mTopBg.setImageUrl(data.optString("image_background"));
            if (!StringUtils.isEmpty(fatherId)) {
                btnToFullSet.setVisibility(View.VISIBLE);
            }
        }else if(StringUtils.isEquals("full_set",entityType)){
            btnBookIntro.setVisibility(View.VISIBLE);
            bookNum = " (共" + data.optString("setCnt") + "套)";
            btnDoFavor.setVisibility(View.GONE);
            mTopBg.setImageUrl(data.optString("image_background"));
        }
        // A "true" here overrides the type branches: the full-set button is hidden and the channel
        // entrance is shown.
        if(StringUtils.isEquals("true", havaPB0Entrance)){
            btnToFullSet.setVisibility(View.GONE);
            btn_0entrance.setVisibility(View.VISIBLE);
        }
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.book_color_white));
        setPingbackPage("book_information_package");
        bookDetailSubTitleText.setText(bookNum);
        // Posted so the width update runs after the new subtitle text has been applied;
        // subTitleWidth itself is re-measured only on focus change.
        bookDetailSubTitleText.post(new Runnable() {
            @Override
            public void run() {
                updateTitleWidth();
            }
        });
        // Runs before payState is reset, so the fragment still receives the pay state that caused
        // this refetch.
        refreshFragment();
        payState =-1;
        if(auto_play)
            PingbackSender.sendPage(getPingbackStatics(), "book_infor_package_topbar");
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Code 4131 is posted before the listeners are unregistered and the loading view is
        // dropped.
        EventBusUtils.post(new EventBuilder<>().setCode(4131));
        BookEventManager.getInstance().unregister(this.toString());
        PassportManager.getInstance().unregisterCallback("BookDetailActivity");
        if (loadingView != null) {
            loadingView.b();
        }
        loadingView = null;
    }

    /**
     * Builds the URL from the entity_id plus common params and sends it under this activity's
     * request tag. On success it wraps "body" in a Page with fresh statistics, then binds the same
     * body. autoPla only decides whether bindDetail sends the page pingback. event and event.data
     * must be non-null.
     */
    public void requestDetail(EVENT event,boolean autoPla){
        HttpRequest<JSONObject> httpRequest = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://api.example/");
        sb.append("views_bus/3.0/cartoon/pb_detail_v2");
        sb.append("?entity_id=");
        sb.append(event.data.entity_id);
        CartoonUrlParamTools.appendCommonParams(sb, AppContext.getContext(), 3);
        httpRequest.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), httpRequest, new PbHttpCallBack<JSONObject>(this, JSONObject.class) {
            @Override
            public void onResponseOK(JSONObject data0) {
                if (data0 == null) {
                    return;
                }
                page = new Page();
                page.processBody(data0.optJSONObject("body"));
                org.velreren.basecore.card.model.statistics.PageStatistics pbStatistics = new org.velreren.basecore.card.model.statistics.PageStatistics();
                page.setStatistics(pbStatistics);
                // A card that already has statistics keeps them; otherwise it shares the page's
                // new object.
                if(page.card!=null&& page.card.pbStatistics==null){
                    page.card.pbStatistics = pbStatistics;
                }
                JSONObject data = data0.optJSONObject("body");
                if(data != null){
                    bindDetail(data, autoPla);
                }
                // A null response returns before this line, leaving the loading view as it was.
                showLoading(false);
            }

            @Override
            protected boolean handleInterface(int mHttpResultCode) {
                return false;
            }

            @Override
            public void onErrorResponse(HttpException e) {
                super.onErrorResponse(e);
                showLoading(false);
                // Once resumed, errors are told apart in order: offline first, then code -1, then
                // any other failure, each with its own toast.
                if (!resumed) {
                    return;
                }
                if (NetworkUtils.isNetworkOff()) {
                    ToastUtils.defaultToast(BookOutlineActivity.this, R.string.net_error_toast);
                    return;
                }
                if (e.code == -1) {
                    ToastUtils.defaultToast(BookOutlineActivity.this, R.string.view_book_rc_no_source);
                    return;
                }
                ToastUtils.defaultToast(BookOutlineActivity.this, R.string.view_book_rc_http_error);
            }
        }, new Object[0]);
    }

    /**
     * Available width is two thirds of the screen on tablets and half otherwise, minus the back
     * button, the subtitle and the padding. Example: a 1080 px phone with a 120 px button, a 200
     * px subtitle and 40 px padding gives 540 - 120 - 200 - 40 = 180 px. An empty title leaves the
     * current text in place.
     */
    final void updateTitleWidth(){
        int screenWidth = ScreenUtils.getInstance().isTablet() ?(ScreenUtils.getInstance().getScreenWidth() * 2 / 3)
                : (ScreenUtils.getInstance().getScreenWidth()/2);
        int maxTiteleWidth = screenWidth - backBtnWidth - subTitleWidth
                -getResources().getDimensionPixelOffset(R.dimen.book_title_padding) ;
        bookDetailTitleText.setMaxWidth(maxTiteleWidth);
        if (!StringUtils.isEmpty(title)) {
            bookDetailTitleText.setText(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read here because the views have their measured size once the window has focus; the
        // title is then re-clamped with real widths.
        backBtnWidth = bookBackBtn.getWidth();
        subTitleWidth = bookDetailSubTitleText.getWidth();
        updateTitleWidth();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other state under this request code leaves payState and the screen unchanged.
        if(requestCode == payRequestCode &&resultCode==Activity.RESULT_OK){
            int pay_state = data.getIntExtra("PAY_RESULT_STATE", 0);
            if(pay_state == 610001){
                payState = 1;
                BookOutlineActivity.this.requestDetail(event, false);
            }
            data.getIntExtra("PAY_RESULT_SUB_STATE", -1);
        }
    }

    /**
     * Offline shows a toast and stops, and an empty uid stops silently. Otherwise the popup
     * receives this screen's pingback data and is shown at the anchor.
     */
    private void showSharePanel(View anchor,String uid) {
        if(NetworkUtils.isNetworkOff()){
            ToastUtils.defaultToast(AppContext.getContext(),R.string.net_error_toast);
            return;
        }
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        PanelRightPopupForBookDetail rightPopupWindow = new PanelRightPopupForBookDetail(this);
        rightPopupWindow.setPingbackStatics(getPingbackStatics());
        rightPopupWindow.showPanel(anchor, uid);
    }
}
