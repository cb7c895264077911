/*
 * Runs a side panel on the player that shows one of two things, chosen by the source type given at
 * construction: a composer that builds a custom danmu from a head image and a prop image, or a
 * hosted web page. Once the annotated fields are bound, initViews sets the panel to 70% of the
 * screen width and moves it off-screen. In composer mode, two requests fetch the head list and the
 * prop list, and each parsed list feeds a circular recycler adapter. Tapping an item updates a
 * preview image and stores the item as that image's tag. Save reads both tags back and sends them
 * to the server; on success it closes the panel through a player UI message and posts an event bus
 * message.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.log5.ListUtils;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import common.ResourceUtils;
import common.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import config.ApiConfig;

import app.merch.DanmuItem;

import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import network.UrlSigner;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velreren.video.child.pingback.PingbackSender;

import com.velreren.video.child.R;
import resources.LayoutRes;

import router.PageRouter;

import prefs.SpUtils;

/**
 * Selection is kept twice: in the selectedHeadPos and selectedPropPos indices and in each
 * DanmuItem's selected flag. The click listeners update both together, and any new selection path
 * must do the same so the highlighted row matches the preview.
 */
public class PadV2PlayerCustomDanmuUIMgr extends PanelMsgUIBase {

    @BindView(R.id.danmu_content)
    RelativeLayout danmu_content;

    @BindView(R.id.iv_unfold)
    ImageView mUnflod;
    @BindView(R.id.rv_head)
    CircleRecyclerView rv_head;
    @BindView(R.id.rv_prop)
    CircleRecyclerView rv_prop;
    @BindView(R.id.iv_head)
    FrescoImageView iv_head;
    @BindView(R.id.iv_prop)
    FrescoImageView iv_prop;
    @BindView(R.id.iv_guide_hand)
    ImageView iv_guide_hand;
    @BindView(R.id.webview_content)
    RelativeLayout webviewContentRL;
    @BindView(R.id.anim_loading_view)
    CommonAnimLoadingView mAnimLoadingView;

    /**
     * Set to the parent container, not the inflated layout, so the whole container is widened and
     * slid.
     */
    private View panelView;
    /**
     * Width of the panel in pixels, and also the translationX that hides it fully to the right.
     */
    private int panelWidth;
    /**
     * Replaced by a new animator on every show or hide; the previous one is not cancelled.
     */
    private ObjectAnimator slideAnimator;

    private List<DanmuItem> headList;
    private BaseNewRecyclerAdapter<DanmuItem> headAdapter;
    private List<DanmuItem> propList;
    private BaseNewRecyclerAdapter<DanmuItem> propAdapter;
    private CartoonWebView webView;

    private Handler handler = new Handler();
    /**
     * -1 means nothing is selected; it becomes 0 as soon as a head list is parsed.
     */
    private int selectedHeadPos = -1;
    /**
     * Stays -1 until the user taps a prop, because the parser never preselects one.
     */
    private int selectedPropPos = -1;
    /**
     * Fixed at construction; it decides whether the fold click sends a pingback and is passed
     * along in notifyClose.
     */
    private int sourceType;

    /**
     * In web mode the WebView is built but loads nothing until loadWebUrl. If building it throws,
     * the error is only printed and webView stays null, so later loadWebUrl calls return early.
     */
    public PadV2PlayerCustomDanmuUIMgr(Activity activity, int type, ViewGroup parentContainer, int sourceType) {
        super(activity, type, parentContainer);
        this.sourceType = sourceType;
        // source 111 shows the web page instead of the custom danmu panel
        if (111 == sourceType) {
            try {
                initWebView();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            requestCommonResources();

            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(ViewGroup parentContainer) {
        // Binding must come before initViews(), which reads rv_head, rv_prop and mUnflod.
        ButterKnife.bind(this, View.inflate(activity, LayoutRes.custom_danmu_layout, parentContainer));
        Logger.d("danmu", "create custom ui");
        panelView = parentContainer;
        // Both lists start empty and are filled later by the asynchronous parse callbacks.
        headList = new ArrayList<>();
        propList = new ArrayList<>();
        initViews();
    }

    // location type 25 loads the heads, 24 the props
    private void requestCommonResources() {
        requestCommonResource(25);
        requestCommonResource(24);
    }

    private void initViews() {
        // The cast truncates dp × density before scaling. For example, 800 dp at density 2.0 gives
        // 1600 px, and 1600 × 70 / 100 = 1120 px.
        panelWidth = (int) (ScreenUtils.getInstance().getScreenWidthDp() * ScreenUtils.getInstance().getDensity()) * 70 / 100;
        ViewGroup.LayoutParams panelParams = panelView.getLayoutParams();
        panelParams.width = panelWidth;
        panelView.setLayoutParams(panelParams);
        // A zero-duration animation moves the panel off-screen at once, so the panel starts
        // hidden; later show and hide animations start from this position.
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", panelWidth);
        slideAnimator.setDuration(0);
        slideAnimator.start();
        mUnflod.setSelected(true);
        // Vertical (1) lists, not reversed. The views and adapters are circular, which is why the
        // click handlers reduce positions modulo the list size.
        LinearLayoutManagerWrap headLmWrap = new LinearLayoutManagerWrap(activity, 1, false)
                .withTag("PlayerCustomDanmuUIMgr_rv_head");
        rv_head.setLayoutManager(headLmWrap);
        rv_head.setCircular(true);

        LinearLayoutManagerWrap propLmWrap = new LinearLayoutManagerWrap(activity, 1, false)
                .withTag("PlayerCustomDanmuUIMgr_rv_prop");
        rv_prop.setLayoutManager(propLmWrap);
        rv_prop.setCircular(true);
    }

    private void initWebView() {
        // Only page start and page finish do anything here, showing and hiding the loading view.
        // The other callbacks are empty and haveOverrideUrlLoading returns false.
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {
            @Override
            public void doDownLoad(String url, String s1, int i) {

            }

            @Override
            public boolean haveOverrideUrlLoading(boolean b) {
                return false;
            }

            @Override
            public void onError(int i, String s, String s1) {

            }

            @Override
            public void onPageFinished(String s) {
                mAnimLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                mAnimLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }

            @Override
            public void setWebTopStyle(JSONObject jsonObject) {

            }
        }, CartoonWebView.SOURCE_FROM_OTHER);

        // The web view fills the web container; the container's visibility decides whether it is
        // seen.
        RelativeLayout.LayoutParams webviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewContentRL.addView(webView.getExploreView(), webviewParam);
    }

    /**
     * Parses the commonResource array. If the array is absent or empty, the method returns before
     * any adapter is created, so that list never gets an adapter. Missing string fields become
     * empty strings through optString.
     */
    private void parseCommonResource(String result, int locationType) throws JSONException {
        JSONObject object = new JSONObject(result);
        JSONArray commonResource = object.optJSONArray("commonResource");
        if (commonResource == null || commonResource.length() == 0) {
            return;
        }
        for (int i = 0; i < commonResource.length(); ++i) {
            JSONObject itemObject = commonResource.optJSONObject(i);
            String listImg = itemObject.optString("bullet_list_img");
            String bulletImg = itemObject.optString("bullet_img");
            String bulletName = itemObject.optString("bullet_name");
            String itemId = itemObject.optString("rpage");
            DanmuItem item = new DanmuItem();
            item.setRpage(itemId);
            item.setBulletImg(bulletImg);
            item.setBulletListImg(listImg);
            item.setBulletName(bulletName);
            item.setLocationType(locationType);
            // Only item 0 of a head response is marked selected, and selectedHeadPos is reset to 0
            // each time a head list is parsed.
            if (locationType == 25) {
                if (i == 0) {
                    selectedHeadPos = 0;
                    item.setSelected(true);
                }
                headList.add(item);
            } else {
                propList.add(item);
            }
        }
        if (locationType == 25) {
            // The adapter and its click listener are created once, on the first non-empty
            // response; later responses reuse them.
            if (headAdapter == null) {
                headAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                headAdapter.setCircular(true);
                rv_head.setAdapter(headAdapter);
                initHeadAdapter();
            }
            if (ListUtils.isEmpty(headList)) {
                return;
            }
            headAdapter.setDataList(headList);
            // The preview starts on the first head, and its tag is set here, so save has a head
            // even if the user never taps one.
            iv_head.loadImage(headList.get(0).getBulletImg());
            iv_head.setTag(headList.get(0));
        } else {
            // empty entry in front stands for "no prop"
            DanmuItem item = new DanmuItem();
            item.setLocationType(locationType);
            // The blank entry is inserted at index 0 after the loop, so response item k ends up at
            // position k+1. For example, two props become [blank, p0, p1]. The guide animation
            // relies on index 1 being the first real prop.
            propList.add(0, item);

            if (propAdapter == null) {
                propAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                propAdapter.setCircular(true);
                rv_prop.setAdapter(propAdapter);
                initPropAdapter();
            }
            propAdapter.setDataList(propList);
        }
        Logger.d("danmu", "custom prop and head size = " + propList.size() + " -- " + headList.size());
    }

    /**
     * The URL is the base URL plus the path plus location_type, and it is signed only after the
     * query is complete.
     */
    private void requestCommonResource(final int locationType) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer urlbuilder = new StringBuffer(ApiConfig.getBaseUrl());
        urlbuilder.append("cartoon_function/common_resource");
        urlbuilder.append("?location_type=");
        urlbuilder.append(locationType);
        UrlSigner.sign(urlbuilder);
        request.setUrl(urlbuilder.toString());

        HttpManager.getInstance().sendRequest(activity, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int retCode, String result) {
                // An empty body or unparsable JSON is routed to onFail, which does nothing, so the
                // list simply stays as it was.
                if (StringUtils.isEmpty(result)) {
                    onFail(retCode, result);
                    return;
                }
                try {
                    parseCommonResource(result, locationType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(retCode, result);
                }
            }

            @Override
            public void onFail(int code, Object message) {
            }
        });
    }

    /**
     * The values are URL-encoded into the query.
     */
    private void saveCustomDanmu(String bulletBg, String bulletImg, String bulletName) {
        // The three values are sent as query parameters, and the URL is signed after all of them
        // are appended.
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer urlbuilder = new StringBuffer(ApiConfig.getBaseUrl());
        urlbuilder.append("views_plt/bullet/user_bullet_save");
        urlbuilder.append("?bullet_img=");
        urlbuilder.append(StringUtils.encoding(bulletImg));
        urlbuilder.append("&bullet_bg=");
        urlbuilder.append(StringUtils.encoding(bulletBg));
        urlbuilder.append("&bullet_name=");
        urlbuilder.append(StringUtils.encoding(bulletName));
        UrlSigner.sign(urlbuilder);
        request.setUrl(urlbuilder.toString());

        HttpManager.getInstance().sendRequest(activity, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int retCode, String result) {
                Logger.d("danmu", "save custom danmu = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.optString("resultCode");
                    // Success is judged only by resultCode "A00000". Any other code, or a body
                    // that fails to parse, leaves the panel open and shows nothing to the user.
                    if ("A00000".equals(resultCode)) {
                        // On success the panel closes first, and then the event is posted.
                        notifyClose();
                        EventBusHelper.post(new EventMessage<>().setEventType(4205));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, Object errorMsg) {
            }
        });
    }

    public void loadWebUrl(String url) {
        // Returns without switching views when the url is empty or there is no web view (non-web
        // source, or construction failed).
        if (StringUtils.isEmpty(url) || webView == null) {
            return;
        }
        webView.loadUrl(url);
        danmu_content.setVisibility(View.GONE);
        webviewContentRL.setVisibility(View.VISIBLE);
    }

    public void setCustomUIVisible(boolean visible, int source) {
        Logger.d("danmu", "showCustomUI = " + visible);
        // The source argument, not the constructor's sourceType, picks the visible content and the
        // pingback block name.
        if (source == 111) {
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }
        // Slides over 300 ms to 0 (fully shown) or to panelWidth (fully off-screen).
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", visible ? 0 : panelWidth);
        slideAnimator.setDuration(300);
        slideAnimator.start();

        if (visible) {
            // the guide hand is shown at most three times; -1 means it was already used
            int showGuideHandCount = SpUtils.getInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            if (showGuideHandCount < 3 && showGuideHandCount != -1) {
                SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", showGuideHandCount + 1);
                showGuideHandAnimation();
            }
            PingbackSender.sendBlockShow(getPingbackStatics(), source == 111 ? "dhw_buyvip" : "dhw_DIY_operate");
        } else {
            // Hiding cancels any pending guide timeout and removes the hand straight away.
            handler.removeCallbacks(hideGuideRunnable);
            iv_guide_hand.setVisibility(View.GONE);
        }
    }

    /**
     * Each axis moves 25 px and back. One 1500 ms leg plus 5 reverse repeats makes 6 legs, 9000 ms
     * in total, but hideGuideRunnable hides the hand after 3500 ms. The end listener acts only if
     * the hand is still visible at that point.
     */
    private void showGuideHandAnimation() {
        iv_guide_hand.setVisibility(View.VISIBLE);
        final ObjectAnimator animX  = ObjectAnimator.ofFloat(iv_guide_hand,"translationX",0.0f,25.0f);
        final ObjectAnimator animY  = ObjectAnimator.ofFloat(iv_guide_hand,"translationY",0.0f,25.0f);
        animX.setDuration(1500);
        animY.setDuration(1500);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.setRepeatCount(5);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(5);
        animX.start();
        animY.start();

        animY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Needs at least two props so that index 1 is the first real prop after the blank
                // entry. It only previews that prop and does not set it as the tag, so save is
                // unaffected.
                if (!ListUtils.isEmpty(propList) && propList.size() >= 2 && iv_guide_hand.getVisibility() == View.VISIBLE) {
                    DanmuItem item = propList.get(1);
                    if (item != null) {
                        iv_prop.setVisibility(View.VISIBLE);
                        iv_prop.loadImage(item.getBulletImg());
                    }
                    iv_guide_hand.setVisibility(View.GONE);
                }
            }
        });
        // After 3500 ms, hideGuideRunnable hides the hand even if the animation is still running.
        handler.postDelayed(hideGuideRunnable, 3500);
    }

    /**
     * Sets the prop preview to INVISIBLE, which keeps its layout space, and leaves its tag
     * unchanged.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            iv_guide_hand.setVisibility(View.GONE);
            iv_prop.setVisibility(View.INVISIBLE);
        }
    };

    @OnClick({R.id.iv_unfold, R.id.btn_save})
    public void onClick(View view) {
        int id = view.getId();
        // A fold click sends its pingback only outside the web source, then always closes the
        // panel.
        if (id == R.id.iv_unfold) {
            if(sourceType != 111) {
                PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_operatefold"));
            }

            notifyClose();
        } else if (id == R.id.btn_save) {
            // A user who is not logged in gets the login dialog, and no save request is sent.
            if (!PassportUtils.isLogin()) {
                showLoginDialog();
                return;
            }
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_preserve"));
            // When no prop is tagged, the background is empty and the name defaults to "nobg". The
            // saved name is the head name followed by the prop name; for example, head "cat" with
            // no prop gives "catnobg".
            String bulletName = "nobg";
            String bulletBg = "";
            DanmuItem proptag = (DanmuItem) iv_prop.getTag();
            if (proptag != null) {
                bulletBg = StringUtils.getOrDefault(proptag.getBulletImg(), "");
                bulletName = StringUtils.getOrDefault(proptag.getBulletName(), "nobg");
            }
            String bulletImg = "";
            DanmuItem headtag = (DanmuItem) iv_head.getTag();
            String headName = "";
            if (headtag != null) {
                bulletImg = StringUtils.getOrDefault(headtag.getBulletImg(), "");
                headName = StringUtils.getOrDefault(headtag.getBulletName(), "");
            }
            saveCustomDanmu(bulletBg, bulletImg, headName + bulletName);
        }
    }

    /**
     * Cancel only dismisses the dialog; the login button dismisses it and then opens login with a
     * click pingback built from the page name.
     */
    private void showLoginDialog() {
        new CartoonCommonDialog.Builder(activity).setPingback(PingbackSender.buildBlockPingback(getPingbackStatics(), "dhw_login_pop"))
                .setMessage("\u5c0f\u670b\u53cb\uff0c\u627e\u7238\u7238\u5988\u5988\u6765\u767b\u5f55\uff0c\u5c31\u53ef\u4ee5\u5b9a\u5236\u5f39\u5e55\u4e86\u3002")
                .setNegativeButton(ResourceUtils.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(ResourceUtils.getString(R.string.dialog_login), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PageRouter.toLogin(activity, PingbackSender.buildClickPingback(getPageName(), "dhw_login_pop", "dhw_login"));
                    }
                }).create().show();
    }

    /**
     * Runs on every real prop tap. It cancels the pending hide and stores -1, so
     * setCustomUIVisible never shows the hand again.
     */
    private void hideGuideHand() {
        handler.removeCallbacks(hideGuideRunnable);
        iv_guide_hand.setVisibility(View.GONE);
        SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }

    /**
     * Sends a message to the player UI handler carrying 1, sourceType and false. Both the fold
     * click and a successful save end here.
     */
    public void notifyClose() {
        PlayerUiHandler.getInstance(activity).obtainMessage(54, 1, sourceType, false).sendToTarget();
    }

    private void initHeadAdapter() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(headList)) {
                    return;
                }
                // Circular adapter positions can exceed the list size, so they are reduced modulo
                // it: with 4 heads, position 9 maps to 1. Tapping the head that is already
                // selected returns without a pingback.
                position = position % headList.size();
                if (selectedHeadPos == position) {
                    return;
                }
                // The bounds check skips clearing when nothing is selected yet (-1).
                if (selectedHeadPos >=0 && selectedHeadPos < headList.size()) {
                    headList.get(selectedHeadPos).setSelected(false);
                }

                selectedHeadPos = position;
                Logger.d("danmu", "click head = " + selectedHeadPos);
                DanmuItem item = headList.get(selectedHeadPos);
                item.setSelected(true);
                iv_head.loadImage(item.getBulletImg());
                iv_head.setTag(item);
                headAdapter.notifyDataSetChanged();

                PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "dhw_DIY_operate", item.getBulletName()));
            }
        });
    }

    private void initPropAdapter() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(propList)) {
                    return;
                }
                // Same reduction as for heads. Position 0 is the blank "no prop" entry, which has
                // no name, so tapping it sends the dhw_DIY_notools pingback.
                position = position % propList.size();
                if (selectedPropPos == position) {
                    return;
                }
                if (selectedPropPos >= 0 && selectedPropPos < propList.size()) {
                    propList.get(selectedPropPos).setSelected(false);
                }

                selectedPropPos = position;
                Logger.d("danmu", "click prop = " + selectedPropPos);
                // The preview is made visible again here, because hideGuideRunnable may have set
                // it to INVISIBLE.
                iv_prop.setVisibility(View.VISIBLE);
                DanmuItem item = propList.get(position);
                item.setSelected(true);
                iv_prop.loadImage(item.getBulletImg());
                iv_prop.setTag(item);
                propAdapter.notifyDataSetChanged();
                if (StringUtils.isEmpty(item.getBulletName())) {
                    PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "dhw_DIY_operate", "dhw_DIY_notools"));
                } else {
                    PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "dhw_DIY_operate", item.getBulletName()));
                }
                hideGuideHand();
            }
        });
    }
}
