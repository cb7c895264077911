/*
 * Builds a player side panel that either hosts a web page (mode 111) or lets the user compose a
 * custom bullet comment from a head image and a prop image picked in two looping lists. In the
 * other modes the constructor requests resource location types 25 and 24. parseCommonResource
 * turns each response into DanmuItem lists that feed the adapters and the previews iv_head and
 * iv_prop, whose view tags hold the current picks. The save button reads those tags and sends them
 * to the save endpoint; on success it posts message 54 to the player's handler and event 4205.
 * setCustomUIVisible slides the panel by translationX and may play a guide-hand hint whose show
 * count lives in shared preferences.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConfig;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.merch.DanmuItem;
import http.HttpRequest;
import logging.Logger;
import com.velreren.video.child.pingback.PingbackSender;
import prefs.SpUtils;
import com.velreren.video.child.R;
import res.LayoutRes;
import router.PageRouter;
import signature.UrlSigner;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import util.ResourceUtils;
import util.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

public class EduV2PlayerCustomDanmuUIMgr extends PanelMsgUIBase {
    @BindView(R.id.unflodView)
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
    @BindView(R.id.webview_content_layout)
    RelativeLayout webviewContentRL;
    @BindView(R.id.mAnimLoadingView)
    CommonAnimLoadingView mAnimLoadingView;
    @BindView(R.id.danmu_content)
    RelativeLayout danmu_content;

    /**
     * The parent passed to initViews, not the inflated child; its width and translationX are what
     * initPanel and setCustomUIVisible change.
     */
    private View panelView;
    /**
     * Replaced with a new animator on each call to setCustomUIVisible.
     */
    private ObjectAnimator slideAnimator;

    private BaseNewRecyclerAdapter<DanmuItem> headAdapter;
    private BaseNewRecyclerAdapter<DanmuItem> propAdapter;
    /**
     * Filled only by parseCommonResource for type 25; click positions and selectedHeadIndex index
     * into it.
     */
    private List<DanmuItem> headList;
    /**
     * After parsing, index 0 holds an empty item with no image or name, so the list offers a "no
     * prop" choice ahead of the real props.
     */
    private List<DanmuItem> propList;
    private CartoonWebView webView;

    /**
     * 111 时显示网页，其它显示弹幕定制面板
     */
    private int mode;

    /**
     * Schedules hideGuideRunnable; the pending run is cancelled in hideGuideHand and when the
     * panel is hidden.
     */
    private Handler handler = new Handler();

    /**
     * 面板宽度
     */
    private int panelWidth;
    /**
     * -1 means nothing is selected; parsing the first head item sets it to 0.
     */
    private int selectedHeadIndex = -1;
    /**
     * Stays -1 until the user taps a prop, so iv_prop has no tag before then and save falls back
     * to its defaults.
     */
    private int selectedPropIndex = -1;

    public EduV2PlayerCustomDanmuUIMgr(Activity context, int viewId, ViewGroup parent, int mode) {
        super(context, viewId, parent);
        this.mode = mode;

        // In mode 111 no resources are requested and the danmu container is hidden.
        if (111 == mode) {
            try {
                // A failure while building the web view is caught and printed, so construction
                // continues; webView then stays null and loadWebUrl ignores later URLs.
                initWebView();
            } catch(Throwable e) {
                e.printStackTrace();
            }

            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            loadCommonResources();

            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(ViewGroup parent) {
        Logger.debug("danmu", "create custom ui");
        // Kept as the panel that gets resized and slid, since the layout is inflated into it.
        this.panelView = parent;

        View view = View.inflate(activity, LayoutRes.eduv2_custom_danmu, parent);
        ButterKnife.bind(this, view);

        // Created before any request is sent, so the response callbacks always have lists to
        // append to.
        headList = new ArrayList<>();
        propList = new ArrayList<>();

        initPanel();
    }

    private void hideGuideHand() {
        // Cancelling the pending hide keeps it from setting iv_prop invisible right after the user
        // has picked a prop.
        handler.removeCallbacks(hideGuideRunnable);
        iv_guide_hand.setVisibility(View.GONE);
        // -1 表示不再显示引导手势
        SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }

    /**
     * 请求头像(25)和道具(24)资源
     */
    private void loadCommonResources() {
        requestCommonResource(25);
        requestCommonResource(24);
    }

    private void initPanel() {
        // The scaled width is truncated to int before the 70/100 integer math; e.g. width 1080 at
        // factor 1.0 gives 1080 * 70 / 100 = 756.
        panelWidth = (int)(ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScaleFactor()) * 70 / 100;

        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        params.width = panelWidth;
        panelView.setLayoutParams(params);

        // A zero-length animation to panelWidth moves the panel right by its own width, so it
        // starts off screen until setCustomUIVisible(true).
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", panelWidth);
        slideAnimator.setDuration(0);
        slideAnimator.start();

        mUnflod.setSelected(true);

        rv_head.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setName("PlayerCustomDanmuUIMgr_rv_head"));
        // Looping here pairs with setLoop on the adapters; the click listeners reduce adapter
        // positions modulo the list size.
        rv_head.setNeedLoop(true);

        rv_prop.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setName("PlayerCustomDanmuUIMgr_rv_prop"));
        rv_prop.setNeedLoop(true);
    }

    private void initWebView() {
        // Only the page start and finish callbacks do work, showing and hiding the loading view;
        // returning false from haveOverrideUrlLoading declines to handle URL overrides.
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {

            @Override
            public void setWebTopStyle(JSONObject jsonObject) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mAnimLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                mAnimLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean haveOverrideUrlLoading(boolean isRedirectToWeb) {
                return false;
            }

            @Override
            public void doDownLoad(String url, String contentDisposition, int size) {
            }
        }, CartoonWebView.SOURCE_FROM_OTHER);

        // The web view's explore view fills the web container.
        webviewContentRL.addView(webView.getExploreView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Parses the "commonResource" array into DanmuItems for one location type. Example: three
     * entries of type 25 give three head items, with item 0 selected and shown in iv_head; two
     * entries of type 24 give propList [empty, a, b]. Items are appended to whatever the lists
     * already hold.
     */
    private void parseCommonResource(String data, int type) throws JSONException {
        JSONArray array = new JSONObject(data).optJSONArray("commonResource");
        // A missing or empty array returns before any adapter is created, so that list stays
        // without an adapter and click listener.
        if (array == null || array.length() == 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String headImg = object.optString("bullet_list_img");
            String propImg = object.optString("bullet_img");
            String propEffectId = object.optString("bullet_name");
            String rpageId = object.optString("rpage");

            DanmuItem item = new DanmuItem();
            item.setRpage(rpageId);
            item.setBulletImg(propImg);
            item.setBulletListImg(headImg);
            item.setBulletName(propEffectId);
            item.setLocationType(type);

            // Any type other than 25 is treated as a prop.
            if (type == 25) {
                // The first head is preselected, so iv_head always has a tag once heads load and
                // save gets a head even if the user taps none.
                if (i == 0) {
                    selectedHeadIndex = 0;
                    item.setSelected(true);
                }

                headList.add(item);
            } else {
                propList.add(item);
            }
        }

        if (type == 25) {
            // The adapter and its click listener are created only once, on the first non-empty
            // response.
            if (headAdapter == null) {
                headAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                headAdapter.setLoop(true);
                rv_head.setAdapter(headAdapter);
                setHeadClickListener();
            }

            if (ListUtils.isEmpty(headList)) {
                return;
            }

            headAdapter.setDataList(headList);
            iv_head.loadImage(headList.get(0).getBulletImg());
            iv_head.setTag(headList.get(0));
        } else {
            // The blank item carries only its location type; picking it leaves propUrl "" and
            // propName "nobg" at save time.
            DanmuItem item = new DanmuItem();
            item.setLocationType(type);
            propList.add(0, item);
            if (propAdapter == null) {
                propAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                propAdapter.setLoop(true);
                rv_prop.setAdapter(propAdapter);
                setPropClickListener();
            }

            propAdapter.setDataList(propList);
        }

        Logger.debug("danmu", "custom prop and head size = " + propList.size() + " -- " + headList.size());
    }

    /**
     * Builds base URL + "cartoon_function/common_resource?location_type=25" (or 24) and sends it
     * under this player's id.
     */
    private void requestCommonResource(final int location) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl());
        url.append("cartoon_function/common_resource");
        url.append("?location_type=");
        url.append(location);

        // UrlSigner.sign gets the buffer only after every parameter has been appended.
        UrlSigner.sign(url);
        request.setUrl(url.toString());

        HttpManager.getInstance().sendRequest(playerId, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // An empty body or a JSON parse error is routed to onFail, which does nothing, so
                // the lists keep their current contents.
                if (StringUtils.isEmpty(data)) {
                    onFail(code, data);
                    return;
                }

                try {
                    parseCommonResource(data, location);
                } catch(JSONException e) {
                    e.printStackTrace();
                    onFail(code, data);
                }
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }

    /**
     * Values are URL-encoded into the query. Note that the caller passes the prop URL as tips (bullet_bg) and the head URL as
     * imgUrl (bullet_img).
     */
    private void saveCustomDanmu(String tips, String imgUrl, String effectId) {
        // Same request pattern as requestCommonResource, with each value passed through
        // StringUtils.encoding before appending.
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl());
        url.append("views_plt/bullet/user_bullet_save");
        url.append("?bullet_img=");
        url.append(StringUtils.encoding(imgUrl));
        url.append("&bullet_bg=");
        url.append(StringUtils.encoding(tips));
        url.append("&bullet_name=");
        url.append(StringUtils.encoding(effectId));
        UrlSigner.sign(url);
        request.setUrl(url.toString());

        HttpManager.getInstance().sendRequest(playerId, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Logger.debug("danmu", "save custom danmu = " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    // Only resultCode "A00000" counts as success; any other code, or a body that
                    // fails to parse, sends no update message and posts no event.
                    if ("A00000".equals(object.optString("resultCode"))) {
                        sendUpdateMessage();
                        EventBusHelper.post(new EventMessage<>().setWhat(4205));
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }

    /**
     * The fold button sends the update message in every mode but the click pingback only outside
     * mode 111; save requires login first.
     */
    @OnClick({R.id.unflodView, R.id.saveView})
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.unflodView) {
            if (mode != 111) {
                PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_operatefold"));
            }
            sendUpdateMessage();
        } else if (id == R.id.saveView) {
            if (!PassportUtils.isLogin()) {
                showLoginDialog();
                return;
            }

            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_DIY_operate", "dhw_DIY_preserve"));

            // Defaults used when no prop has been picked, which is the case until the prop list is
            // tapped.
            String propUrl = "";
            String propName = "nobg";
            // iv_prop's tag is set only by the prop click listener.
            DanmuItem item = (DanmuItem)iv_prop.getTag();
            if (item != null) {
                propUrl = StringUtils.defaultIfEmpty(item.getBulletImg(), "");
                propName = StringUtils.defaultIfEmpty(item.getBulletName(), "nobg");
            }

            String headUrl = "";
            String headName = "";
            // iv_head's tag is set by parsing and by the head click listener.
            item = (DanmuItem)iv_head.getTag();
            if (item != null) {
                headUrl = StringUtils.defaultIfEmpty(item.getBulletImg(), "");
                headName = StringUtils.defaultIfEmpty(item.getBulletName(), "");
            }
            // The effect id is the head name followed by the prop name; e.g. head "cat" with no
            // prop picked gives "catnobg".
            saveCustomDanmu(propUrl, headUrl, headName + propName);
        }
    }

    /**
     * Nudges the hand 25px diagonally for 1500ms, reversing, with 5 repeats (six runs, 9000ms in
     * all). Separately, hideGuideRunnable is posted for 3500ms.
     */
    private void showGuideHand() {
        iv_guide_hand.setVisibility(View.VISIBLE);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_guide_hand, "translationX", 0, 25f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_guide_hand, "translationY", 0, 25f);
        animator1.setDuration(1500);
        animator2.setDuration(1500);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        animator1.setRepeatCount(5);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        animator2.setRepeatCount(5);
        animator1.start();
        animator2.start();

        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, if the hand is still visible and there are at least two props, it
                // previews propList[1], the first real prop after the blank item.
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

        handler.postDelayed(hideGuideRunnable, 3500);
    }

    /**
     * Hides the hand and the prop preview; it is cancelled when the user picks a prop or the panel
     * is hidden.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            iv_guide_hand.setVisibility(View.GONE);
            iv_prop.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Cancel only dismisses; login dismisses and routes to the login page with a click pingback
     * built from the page's rpage.
     */
    private void showLoginDialog() {
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(activity);
        builder.setShowPingback(PingbackSender.buildBlockPingback(getPingbackStatics(), "dhw_login_pop"))
                .setMessage("小朋友，找爸爸妈妈来登录，就可以定制弹幕了。")
                .setNegativeButton(ResourceUtils.getString(R.string.dialog_cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_login), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PageRouter.toLogin(activity, PingbackSender.buildClickPingback(getRpage(), "dhw_login_pop", "dhw_login"));
                    }
                }).create().show();

    }

    /**
     * Posts message 54 with arg1 1, arg2 the construction-time mode and obj false to this player's
     * PlayerUiHandler.
     */
    public void sendUpdateMessage() {
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, mode, false).sendToTarget();
    }

    /**
     * Ignored for an empty URL or when no web view exists (modes other than 111, or if creating it
     * failed); otherwise it loads the URL and switches to the web container.
     */
    public void loadWebUrl(String url) {
        if (!StringUtils.isEmpty(url) && webView != null) {
            webView.loadUrl(url);
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container is picked from playMode, not from the mode field, so the caller can switch
     * views after construction.
     */
    public void setCustomUIVisible(boolean isVisible, int playMode) {
        Logger.debug("danmu", "showCustomUI = " + isVisible);
        if (playMode == 111) {
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }

        // Slides over 300ms to 0 (fully shown) or to panelWidth (off screen to the right).
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", isVisible ?
                0 : panelWidth);
        slideAnimator.setDuration(300);
        slideAnimator.start();

        if (isVisible) {
            // 引导手势最多显示3次，-1 表示不再显示
            int showed = SpUtils.getInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            // The stored count goes 0→1→2→3, so the hint shows on at most three openings;
            // hideGuideHand stores -1 to stop it for good.
            if (showed < 3 && showed != -1) {
                showed += 1;
                SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", showed);
                showGuideHand();
            }

            // The block-show pingback name follows playMode: "dhw_buyvip" for 111,
            // "dhw_DIY_operate" otherwise.
            PingbackSender.sendBlockShow(getPingbackStatics(), playMode == 111 ? "dhw_buyvip":"dhw_DIY_operate");
        } else {
            // Cancels the pending hide and hides the hand, leaving iv_prop as it is.
            handler.removeCallbacks(hideGuideRunnable);
            iv_guide_hand.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the base class's container visibility.
     */
    public void onVisibilityChanged(boolean visible) {
        super.setContainerVisible(visible);
    }

    private void setHeadClickListener() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(headList)) {
                    return;
                }

                // The adapter loops, so positions can run past the list; with 5 heads, position 7
                // maps to 2.
                position = position % headList.size();
                // Tapping the current head does nothing, so no repeat pingback is sent.
                if (selectedHeadIndex == position) {
                    return;
                }

                // Bounds check guards the -1 start value before clearing the old selection flag.
                if (selectedHeadIndex >= 0 && selectedHeadIndex < headList.size()) {
                    headList.get(selectedHeadIndex).setSelected(false);
                }
                selectedHeadIndex = position;
                Logger.debug("danmu", "click head = " + selectedHeadIndex);

                DanmuItem item = headList.get(position);
                item.setSelected(true);
                iv_head.loadImage(item.getBulletImg());
                iv_head.setTag(item);

                // A full refresh redraws both the cleared and the new selection.
                headAdapter.notifyDataSetChanged();
                PingbackSender.sendClick(PingbackSender.buildClickPingback(getRpage(), "dhw_DIY_operate", item.getBulletName()));
            }
        });
    }

    private void setPropClickListener() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ListUtils.isEmpty(propList)) {
                    return;
                }

                // Same modulo mapping as the head list; position 0 is the blank "no prop" item.
                position = position % propList.size();
                if (selectedPropIndex == position) {
                    return;
                }

                if (selectedPropIndex >= 0 && selectedPropIndex < propList.size()) {
                    propList.get(selectedPropIndex).setSelected(false);
                }
                selectedPropIndex = position;
                Logger.debug("danmu", "click prop = " + selectedPropIndex);

                // iv_prop may have been set invisible by hideGuideRunnable, so it is made visible
                // again before loading.
                iv_prop.setVisibility(View.VISIBLE);

                DanmuItem item = propList.get(position);
                item.setSelected(true);
                iv_prop.loadImage(item.getBulletImg());
                iv_prop.setTag(item);

                propAdapter.notifyDataSetChanged();

                // The blank item has no name, so it is reported as "dhw_DIY_notools".
                if (StringUtils.isEmpty(item.getBulletName())) {
                    PingbackSender.sendClick(PingbackSender.buildClickPingback(getRpage(), "dhw_DIY_operate", "dhw_DIY_notools"));
                } else {
                    PingbackSender.sendClick(PingbackSender.buildClickPingback(getRpage(), "dhw_DIY_operate", item.getBulletName()));
                }

                // A prop tap counts as having learned the gesture, so the hint is cancelled and
                // never shown again.
                hideGuideHand();
            }
        });
    }
}
