/*
 * Runs a side panel in the video player where the user builds a custom danmu by choosing a head
 * image and a prop image from two looping lists, then saves the pair to the server. In mode 111 it
 * hosts a web page instead of the lists. Data flows from two common_resource requests through
 * parseCommonResources into headList/propList and their adapters. Item clicks copy the chosen item
 * into the headImage/propImage previews and their view tags, and the save click reads those tags
 * back. showCustomUI slides the panel in and out and may run a guide-hand animation whose shown
 * count is kept in PrefsStore.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import app.ads.CartoonApi;
import app.account2.LoginGate;
import logging.DebugLog;
import app.log5.ListUtils;
import app.merch.MerchItem;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.globals.AppContext;

import lanmetra.RequestParams;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//自定义弹幕UI面板
public class CustomDanmuPanel extends PanelMsgUIBase {
    ImageView foldButton;
    CircleRecyclerView headRecycler;
    CircleRecyclerView propRecycler;
    FrescoImageView headImage;
    FrescoImageView propImage;
    ImageView guideHand;
    RelativeLayout webContainer;
    CommonAnimLoadingView loadingView;
    RelativeLayout defaultContainer;

    private CartoonWebView webView;
    /**
     * Created on the constructing thread; used only to post and cancel hideGuideRunnable, so hide
     * and cancel act on the same queue.
     */
    private Handler handler = new Handler();

    private View panelView;

    private BaseNewRecyclerAdapter<MerchItem> headAdapter;
    private BaseNewRecyclerAdapter<MerchItem> propAdapter;

    /**
     * Created empty in initViews and appended to by parseCommonResources; click handlers index
     * into them with adapter positions reduced by modulo.
     */
    private List<MerchItem> headList;
    private List<MerchItem> propList;

    /**
     * An index into headList/propList after the modulo; -1 means nothing is selected yet, which
     * the bounds checks in the click handlers skip.
     */
    private int selectedHead = -1;
    private int selectedProp = -1;

    private ObjectAnimator slideAnimator;

    private int panelWidth;

    /**
     * Posted 3.5 s after the guide starts. It hides the hand and the prop preview that the guide
     * may have shown. A real prop click cancels it through hideGuideHand, so a user's own prop
     * preview is not hidden by it.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            guideHand.setVisibility(View.GONE);
            propImage.setVisibility(View.INVISIBLE);
        }
    };

    //是否是链接弹幕（111）
    private int mode;

    /**
     * The constructor body uses defaultContainer and webContainer, so bindViews must already have
     * run through initViews. If initWebView throws, the throwable is swallowed and webView stays
     * null, which makes loadWebUrl a no-op; the web container is still shown.
     */
    public CustomDanmuPanel(Activity activity, int videoId, ViewGroup viewRoot, int mode) {
        super(activity, videoId, viewRoot);
        this.mode = mode;
        if (111 == mode) {
            try {
                initWebView();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            defaultContainer.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        } else {
            requestAllResources();
            defaultContainer.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(ViewGroup viewRoot) {
        // Inflating with viewRoot as parent attaches the layout to it, and panelView is the root
        // itself, so the width and slide set in initLayout move the whole panel.
        View rootView = View.inflate(activity, R.layout.custom_danmu_panel, viewRoot);
        bindViews(rootView);
        DebugLog.d("danmu", "create custom ui");
        panelView = viewRoot;
        headList = new ArrayList<>();
        propList = new ArrayList<>();
        initLayout();
    }

    private void requestAllResources() {
        // Two independent asynchronous requests: 25 fills the head list and 24 the prop list, so
        // the order in which responses arrive does not matter.
        requestCommonResource(25);
        requestCommonResource(24);
    }

    private void initLayout() {
        // The cast applies to the float product before the integer percent step. For example,
        // width 1080 × scale 1.0 → 1080, then ×70 = 75600, /100 = 756 px.
        panelWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) * 70 / 100;

        ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
        layoutParams.width = panelWidth;
        panelView.setLayoutParams(layoutParams);

        // Zero-duration move by the panel's own width so it starts off-screen; showCustomUI later
        // animates translationX back to 0.
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", panelWidth);
        slideAnimator.setDuration(0L);
        slideAnimator.start();

        foldButton.setSelected(true);

        headRecycler.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setTag("PlayerCustomDanmuUIMgr_rv_head"));
        headRecycler.setLayoutEnabled(true);
        propRecycler.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setTag("PlayerCustomDanmuUIMgr_rv_prop"));
        propRecycler.setLayoutEnabled(true);
    }

    private void bindViews(View rootView) {
        foldButton = (ImageView) rootView.findViewById(R.id.foldButton);
        headRecycler = (CircleRecyclerView) rootView.findViewById(R.id.headRecycler);
        propRecycler = (CircleRecyclerView) rootView.findViewById(R.id.propRecycler);
        headImage = (FrescoImageView) rootView.findViewById(R.id.headImage);
        propImage = (FrescoImageView) rootView.findViewById(R.id.propImage);
        guideHand = (ImageView) rootView.findViewById(R.id.guideHand);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.webContainer);
        loadingView = rootView.findViewById(R.id.webLoading);
        defaultContainer = rootView.findViewById(R.id.defaultContainer);
        // Both buttons route to onViewClick; only the save button goes through the ClickThrottle
        // wrapper.
        foldButton.setOnClickListener(this::onViewClick);

        rootView.findViewById(R.id.saveButton).setOnClickListener(ClickThrottle.throttleClick(this::onViewClick));
    }

    private void initWebView() {
        // Only page start and finish are used, to show and hide the loading view. The other
        // callbacks do nothing, and haveOverrideUrlLoading returns false.
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {
            @Override
            public void setWebTopStyle(JSONObject properties) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(String aid) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public boolean haveOverrideUrlLoading(boolean isUserAction) {
                return false;
            }

            @Override
            public void doDownLoad(String adName, String url, int notifyId) {

            }
        }, CartoonWebView.SOURCE_FROM_OTHER);
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        webContainer.addView(webView.getExploreView(), new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Ignored when the URL is empty or when no web view exists, that is, outside mode 111 or after
     * a failed initWebView.
     */
    public void loadWebUrl(String url) {
        if (!TextHelper.isNullString(url) && webView != null) {
            webView.loadUrl(url);
            defaultContainer.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds baseUrl + "cartoon_function/common_resource?location_type=N" plus the default params.
     * An empty body or a JSON error is routed to onFail, which does nothing, so the lists keep
     * whatever they already hold.
     */
    private void requestCommonResource(int locationType) {
        RequestParams requestParams = new RequestParams();
        StringBuffer urlSB = new StringBuffer(CartoonApi.baseUrl());
        urlSB.append("cartoon_function/").append("common_resource");
        urlSB.append("?").append("location_type").append("=").append(locationType);
        UrlParamBuilder.appendDefaultParams(urlSB);
        requestParams.setUrl(urlSB.toString());
        CartoonRequestManager.getInstance().send(playerId, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (TextHelper.isNullString(response)) {
                    onFail(statusCode, response);
                    return;
                }
                try {
                    parseCommonResources(response, locationType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(statusCode, response);
                }
            }

            @Override
            public void onFail(int statusCode, Object error) {

            }
        });
    }

    /**
     * Each element of "commonResource" becomes a MerchItem: title holds bullet_img (the preview
     * shown when selected), link the list thumbnail, label the name and priority the location
     * type. A missing or empty array returns before any adapter is created.
     */
    private void parseCommonResources(String response, int locationType) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray resourseArray = jsonObject.optJSONArray("commonResource");

        if (resourseArray == null || resourseArray.length() == 0)
            return;
        for (int i = 0; i < resourseArray.length(); i++) {
            JSONObject object = resourseArray.optJSONObject(i);

            String imgUrl = object.optString("bullet_list_img");
            String bgUrl = object.optString("bullet_img");
            String bgName = object.optString("bullet_name");
            String code = object.optString("rpage");

            MerchItem item = new MerchItem();
            item.setCode(code);
            item.setTitle(bgUrl);
            item.setLink(imgUrl);
            item.setLabel(bgName);
            item.setPriority(locationType);
            // Only the first head gets enabled and selectedHead = 0, so a head is preselected and
            // later shown in headImage.
            if (locationType == 25) {
                //默认选中第一个头像
                if (i == 0) {
                    selectedHead = 0;
                    item.setEnabled(true);
                }
                headList.add(item);
            } else
                propList.add(item);
        }

        if (locationType == 25) {
            if (headAdapter == null) {
                // Created only once per list. setInfinite lets adapter positions exceed the list
                // size, which is why the click handlers reduce positions with modulo.
                headAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                headAdapter.setInfinite(true);
                headRecycler.setAdapter(headAdapter);
                bindHeadClick();
            }

            if (ListUtils.isEmpty(headList))
                return;
            headAdapter.setData(headList);
            // The tag carries the selected item; the save click reads it to build the request.
            headImage.setImageUrl(headList.get(0).getTitle());
            headImage.setTag(headList.get(0));
        } else {
            // Props get a blank first entry with only priority set. It works as a "no prop"
            // choice: its empty label sends the notools event. Because of this entry, the guide
            // animation reads propList.get(1), the first real prop.
            MerchItem item = new MerchItem();
            item.setPriority(locationType);
            propList.add(0, item);
            if (propAdapter == null) {
                propAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                propAdapter.setInfinite(true);
                propRecycler.setAdapter(propAdapter);
                bindPropClick();
            }

            propAdapter.setData(propList);
        }

        DebugLog.d("danmu", "custom prop and head size = " + propList.size() + " -- " + headList.size());
    }

    private void bindHeadClick() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(headList))
                    return;
                // Maps a looping adapter position back to a list index. For example, with 4 heads,
                // position 9 → 9 % 4 = 1.
                position = position % headList.size();

                if (selectedHead != position) {
                    // Clears the previous selection's enabled flag; the bounds check skips the
                    // initial -1.
                    if (selectedHead >= 0 && selectedHead < headList.size()) {
                        headList.get(selectedHead).setEnabled(false);
                    }

                    selectedHead = position;
                    DebugLog.d("danmu", "click head = " + selectedHead);
                    MerchItem item = headList.get(selectedHead);
                    item.setEnabled(true);
                    headImage.setImageUrl(item.getTitle());
                    headImage.setTag(item);
                    // Full rebind so every row redraws from the updated enabled flags.
                    headAdapter.notifyDataSetChanged();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_DIY_operate", item.getLabel()));
                }
            }
        });
    }

    private void bindPropClick() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(propList))
                    return;
                position = position % propList.size();
                if (selectedProp != position) {
                    if (selectedProp >= 0 && selectedProp < propList.size()) {
                        propList.get(selectedProp).setEnabled(false);
                    }

                    selectedProp = position;
                    DebugLog.d("danmu", "click prop = " + selectedProp);
                    propImage.setVisibility(View.VISIBLE);
                    MerchItem item = propList.get(selectedProp);
                    item.setEnabled(true);
                    propImage.setImageUrl(item.getTitle());
                    propImage.setTag(item);
                    propAdapter.notifyDataSetChanged();
                    // An empty label marks the blank first prop, which is reported as
                    // dhw_DIY_notools instead of its name.
                    if (TextHelper.isNullString(item.getLabel())) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_notools"));
                    } else {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_DIY_operate", item.getLabel()));
                    }
                    //收起引导小手
                    hideGuideHand();
                }
            }
        });
    }

    /**
     * Cancels the timed hide, hides the hand and stores -1 in the prefs key, which showCustomUI
     * treats as "never guide again".
     */
    private void hideGuideHand() {
        handler.removeCallbacks(hideGuideRunnable);
        guideHand.setVisibility(View.GONE);
        PrefsStore.put(AppContext.get(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }

    /**
     * Chooses the container from the mode argument, not the field. The guide runs while the stored
     * count is 0, 1 or 2 (incremented to 1, 2, 3), so it shows up to three times; it stops at 3 or
     * once set to -1.
     */
    public void showCustomUI(boolean shouldShow, int mode) {
        DebugLog.d("danmu", "showCustomUI = " + shouldShow);
        if (mode == 111) {
            defaultContainer.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        } else {
            defaultContainer.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
        // Each call creates a new 300 ms animator from the current position; the previous one is
        // replaced in the field, not cancelled.
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", shouldShow ? 0 : panelWidth);
        slideAnimator.setDuration(300L);
        slideAnimator.start();
        //根据偏好判断是否需要引导
        if (shouldShow) {
            int shownTimes = PrefsStore.getInt(AppContext.get(), "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            if (shownTimes < 3 && shownTimes != -1) {
                PrefsStore.put(AppContext.get(), "KEY_CUSTOM_DANMU_GUIDEHAND", ++shownTimes);
                startGuideHandAnimation();
            }

            PingbackHelper.sendBlock(getPingbackStatics(), 111 == mode ? "dhw_buyvip" : "dhw_DIY_operate");
        } else {
            // Hiding the panel cancels the pending timed hide and removes the hand at once.
            handler.removeCallbacks(hideGuideRunnable);
            guideHand.setVisibility(View.GONE);
        }
    }

    /**
     * Each animator runs once plus 5 reversed repeats: 6 × 1500 ms = 9000 ms of diagonal 25 px
     * wobble. The end listener previews the first real prop only if the hand is still visible
     * then, after the 3.5 s runnable has normally hidden it.
     */
    private void startGuideHandAnimation() {
        guideHand.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideHand, "translationX", 0, 25);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(guideHand, "translationY", 0, 25);
        animator.setDuration(1500);
        animator2.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(5);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(5);
        animator.start();
        animator2.start();
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (ListUtils.isEmpty(propList))
                    return;
                if (propList.size() < 2)
                    return;

                if (guideHand.getVisibility() == View.VISIBLE) {
                    MerchItem item = propList.get(1);
                    if (item != null) {
                        propImage.setVisibility(View.VISIBLE);
                        propImage.setImageUrl(item.getTitle());
                    }
                    guideHand.setVisibility(View.GONE);
                }
            }
        });
        //保证3.5s后收起引导
        handler.postDelayed(hideGuideRunnable, 3500);
    }

    /**
     * The fold button sends its pingback only outside mode 111, then notifies the player. The save
     * button requires login first and otherwise shows the login dialog.
     */
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.foldButton) {
            if (mode != 111)
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_operatefold"));
            //收起面板，通知外部
            notifyDanmuRefresh();
        } else if (viewId == R.id.saveButton) {
            //检查是否登陆
            if (!CartoonPassportUtils.isLoggedIn()) {
                showLoginDialog();
                return;
            }

            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_preserve"));
            String headUrl = "";
            String propUrl = "";
            // Defaults mean that with no prop tag the name becomes headName + "nobg" and the
            // background URL is empty.
            String propName = "nobg";
            String headName = "";
            MerchItem propTag = (MerchItem) propImage.getTag();
            if (propTag != null) {
                propUrl = TextHelper.toStringOrDefault(propTag.getTitle(), "");
                propName = TextHelper.toStringOrDefault(propTag.getLabel(), "nobg");
            }
            MerchItem headTag = (MerchItem) headImage.getTag();
            if (headTag != null) {
                headUrl = TextHelper.toStringOrDefault(headTag.getTitle(), "");
                headName = TextHelper.toStringOrDefault(headTag.getLabel(), "");
            }
            // The concatenated head and prop names are sent as bullet_name through the parameter
            // called headName.
            saveCustomDanmu(propUrl, headUrl, headName + propName);
        }
    }

    private void showLoginDialog() {
        // The positive button only dismisses the dialog; the negative one dismisses it and starts
        // login with a login pingback.
        new CartoonCommonDialog.Builder(activity)
                .setStatics(PingbackHelper.cloneWithPage(getPingbackStatics(), "dhw_login_pop"))
                .setMessage("小朋友，找爸爸妈妈来登录，就可以定制弹幕了。")
                .setPositiveButton(ResourceUtils.getString(R.string.dialogCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(ResourceUtils.getString(R.string.dialogLogin), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_login_pop", "dhw_login"));
            }
        }).build().show();
    }

    //发消息通知外部
    public void notifyDanmuRefresh() {
        // Sends what = 54, arg1 = 1, arg2 = the panel mode and obj = false to this player's
        // handler. It is called both on fold and after a successful save.
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, mode, false).sendToTarget();
    }

    private void saveCustomDanmu(String propUrl, String headUrl, String headName) {
        RequestParams requestParams = new RequestParams();
        StringBuffer sbURL = new StringBuffer(CartoonApi.baseUrl());
        // bullet_img carries the head preview URL and bullet_bg the prop preview URL.
        sbURL.append("views_plt/bullet/user_bullet_save");
        // Values are encoded before they are appended to the query string.
        sbURL.append("?").append("bullet_img").append("=").append(Uri.encode(headUrl));
        sbURL.append("&").append("bullet_bg").append("=").append(Uri.encode(propUrl));
        sbURL.append("&").append("bullet_name").append("=").append(Uri.encode(headName));
        UrlParamBuilder.appendDefaultParams(sbURL);
        requestParams.setUrl(sbURL.toString());
        CartoonRequestManager.getInstance().send(playerId, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String s) {
                DebugLog.d("danmu", "save custom danmu = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resultCode = jsonObject.optString("resultCode");
                    // Only result code "A00000" counts as saved. Then the player is notified and
                    // an event with limit 4205 is posted. Other codes, JSON errors and request
                    // failures are only logged or ignored.
                    if ("A00000".equals(resultCode)) {
                        notifyDanmuRefresh();
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4205));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, Object o) {

            }
        });
    }
}
