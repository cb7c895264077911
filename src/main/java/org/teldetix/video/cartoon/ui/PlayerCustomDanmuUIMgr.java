/*
 * Drives a panel that slides over the player, where the user picks a head image and a prop
 * background for a custom danmu and saves the pair to the server. When pageType is 111 the panel
 * shows a web page instead. For other page types the constructor sends two resource requests, and
 * parseResources turns their JSON into the head and prop lists behind two looping recycler views.
 * Item clicks move the selected flag and set the preview image views and their tags. The save
 * button reads those tags back, so the tags are the state shared between picking and saving.
 * showCustomUI slides the panel in or out and may play a guide-hand animation, counted in a
 * persisted preference.
 */
package org.teldetix.video.cartoon.ui;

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

import app.log5.ListUtils;
import logging.Logger;
import resources.LayoutRes;
import router.PageRouter;
import com.velreren.video.child.pingback.PingbackSender;
import api.ApiConfig;
import app.merch.DanmuItem;
import signing.UrlSigner;
import request.HttpRequest;
import prefs.SpUtils;
import app.globals.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import common.ResourceUtils;
import common.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * Relies on the inherited activity, playerId and getPingbackParams. initViews is overridden here
 * to inflate and bind the panel, so danmu_content and webviewContentRL must already be bound when
 * super returns, because the constructor uses them right after.
 */
public class PlayerCustomDanmuUIMgr extends PanelMsgUIBase {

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
    @BindView(R.id.danmu_content)
    RelativeLayout danmu_content;
    @BindView(R.id.anim_loading_view)
    CommonAnimLoadingView mAnimLoadingView;
    /**
     * Holds the parent ViewGroup passed to initViews, not the inflated layout. This parent is the
     * view that gets resized and slid.
     */
    private View panelView;
    /**
     * Pixel width set once in initLayout. It is also the translationX that hides the panel.
     */
    private int panelWidth;
    private ObjectAnimator slideAnimator;
    private List<DanmuItem> headList;
    private List<DanmuItem> propList;
    private BaseNewRecyclerAdapter<DanmuItem> headAdapter;
    private BaseNewRecyclerAdapter<DanmuItem> propAdapter;
    private Handler handler = new Handler();
    /**
     * -1 means nothing is selected; parseResources sets this to 0 when the first head arrives.
     */
    private int selectedHeadIndex = -1;
    /**
     * Stays -1 until the first prop click, so iv_prop has no tag and a save sends the "nobg"
     * defaults.
     */
    private int selectedPropIndex = -1;
    /**
     * Posted 3500 ms after the guide starts, and removed by hideGuideHand and when the panel
     * hides. It also hides the prop preview that the guide's end listener may have shown.
     */
    private Runnable hideGuideRunnable = new Runnable() {

        @Override
        public void run() {
            iv_guide_hand.setVisibility(View.GONE);
            iv_prop.setVisibility(View.INVISIBLE);
        }
    };
    private int pageType;

    /**
     * Stays null for page types other than 111, or when initWebView throws; loadWebUrl checks for
     * that.
     */
    private CartoonWebView webView;

    public PlayerCustomDanmuUIMgr(Activity mContext, int index, ViewGroup parent, int pageType) {
        super(mContext, index, parent);
        this.pageType = pageType;
        if (111 == pageType) {
            // Catching Throwable keeps the panel constructible if the web view cannot be created;
            // the web container is still shown, just empty.
            try {
                initWebView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            requestResources();
            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the chosen combination on the server. The values are URL-encoded into the query. Signing happens after every parameter is appended,
     * so anything added later would fall outside the signature.
     */
    private void saveCustomDanmu(String propIcon, String bulletImg, String propName) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl());
        url.append("views_plt/bullet/user_bullet_save");
        url.append("?bullet_img=").append(StringUtils.encoding(bulletImg));
        url.append("&bullet_bg=").append(StringUtils.encoding(propIcon));
        url.append("&bullet_name=").append(StringUtils.encoding(propName));
        UrlSigner.sign(url);
        request.setUrl(url.toString());
        // A failed request is ignored, so the panel stays open and nothing is shown to the user.
        HttpManager.getInstance().sendRequest(playerId, request, new HttpCallback<String>() {

            @Override
            public void onFail(int code, Object host) {
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.log("danmu", "save custom danmu = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // Only resultCode "A00000" closes the panel; any other code, or a body that
                    // fails to parse, leaves it open.
                    if ("A00000".equals(resultCode)) {
                        //通知播剧页  关闭弹幕面板
                        notifyClose();
                        // Event 4205 is posted after the close message, for listeners outside this
                        // panel.
                        EventBusHelper.post(new EventMessage<Void>().setEventId(4205));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    @Override
    protected void initViews(ViewGroup parent) {
        // Inflating into parent attaches the layout directly to the container the panel later
        // slides.
        View rootView = View.inflate(activity, LayoutRes.player_custom_danmu, parent);
        ButterKnife.bind(this, rootView);
        Logger.log("danmu", "create custom ui");
        panelView = parent;
        headList = new ArrayList<>();
        propList = new ArrayList<>();
        initLayout();
    }

    /**
     * Both animators move the hand from 0 to 25 px over 1500 ms, reversing with repeat count 5,
     * which makes six passes or 9000 ms in all. hideGuideRunnable runs at 3500 ms and hides the
     * hand long before that, so the end listener's branch runs only if the hand is visible again
     * by then.
     */
    private void startGuideAnimation() {
        iv_guide_hand.setVisibility(View.VISIBLE);
        ObjectAnimator animX = ObjectAnimator.ofFloat(iv_guide_hand, "translationX", 0, 25f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(iv_guide_hand, "translationY", 0, 25f);
        animX.setDuration(1500);
        animY.setDuration(1500);
        animX.setRepeatMode(ObjectAnimator.REVERSE);
        animX.setRepeatCount(5);
        animY.setRepeatMode(ObjectAnimator.REVERSE);
        animY.setRepeatCount(5);
        animX.start();
        animY.start();
        animY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Index 1 is the first real prop, because index 0 is the empty placeholder, so a
                // size of at least 2 means one real prop exists.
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
     * Shown instead of saving when the user is not logged in. The login button dismisses the
     * dialog and opens the login page with a click pingback; the save is not retried afterwards.
     */
    private void showLoginDialog() {
        new CartoonCommonDialog.Builder(activity)
                .setPingback(PingbackSender.buildBlock(getPingbackParams(), "dhw_login_pop"))
                .setMessage("小朋友，找爸爸妈妈来登录，就可以定制弹幕了。")
                .setNegativeButton(ResourceUtils.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceUtils.getString(R.string.btn_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PageRouter.startLogin(activity,PingbackSender.buildClick(getPingbackParams(), "dhw_login_pop","dhw_login"));
                    }
                }).create().show();
    }

    /**
     * 隐藏引导手势
     */
    private void hideGuideHand() {
        //先把引导动画停掉移除掉
        handler.removeCallbacks(hideGuideRunnable);
        // The stored -1 makes showCustomUI skip the guide from now on, even though -1 is below the
        // limit of 3.
        iv_guide_hand.setVisibility(View.GONE);
        //引导手势次数记为-1，不再显示
        SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }


    private void requestResources() {
        // The two requests are asynchronous and may finish in either order. Each response fills
        // only its own list and adapter.
        requestCommonResource(25);
        requestCommonResource(24);
    }

    private void initLayout() {
        // For example, a width of 360 and a density of 3 give 1080 px, and 70% of that is 756 px.
        panelWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getDensity());
        panelWidth = panelWidth * 70 / 100;//总的面板宽度
        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        params.width = panelWidth;
        panelView.setLayoutParams(params);
        // A zero duration places the panel off-screen at once, so it starts hidden until
        // showCustomUI(true).
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", panelWidth);
        slideAnimator.setDuration(0);
        slideAnimator.start();
        mUnflod.setSelected(true);
        LinearLayoutManagerWrap headManager = new LinearLayoutManagerWrap(activity, 1, false).withName("PlayerCustomDanmuUIMgr_rv_head");
        rv_head.setLayoutManager(headManager);
        rv_head.setCircleMode(true);
        LinearLayoutManagerWrap propManager = new LinearLayoutManagerWrap(activity, 1, false).withName("PlayerCustomDanmuUIMgr_rv_prop");
        rv_prop.setLayoutManager(propManager);
        rv_prop.setCircleMode(true);
    }

    private void initWebView() {
        // Of these callbacks, only page start and page finish do anything here: they show and hide
        // the loading view.
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mAnimLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(String url) {
                mAnimLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void doDownLoad(String url, String contentDisposition, int videoId) {

            }

            @Override
            public boolean haveOverrideUrlLoading(boolean isEncrypt) {
                return false;
            }

            @Override
            public void setWebTopStyle(JSONObject topBarStyle) {

            }

        }, CartoonWebView.SOURCE_FROM_OTHER);
        // The web view fills the container, which replaces danmu_content while pageType is 111.
        webviewContentRL.addView(webView.getExploreView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Appends parsed items to the shared lists and creates each adapter on the first non-empty
     * response. type 25 fills the heads; any other type fills the props.
     */
    private void parseResources(String json, int type) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);
        JSONArray resourcesArr = jsonObject.optJSONArray("commonResource");

        // A missing or empty array changes nothing, and no adapter is created.
        if (resourcesArr != null && resourcesArr.length() != 0) {
            for (int i = 0; i < resourcesArr.length(); i++) {
                JSONObject itemJson = resourcesArr.optJSONObject(i);
                String listImg = itemJson.optString("bullet_list_img");
                String bulletImg = itemJson.optString("bullet_img");
                String bulletName = itemJson.optString("bullet_name");
                String rpage = itemJson.optString("rpage");

                DanmuItem item = new DanmuItem();
                item.setRpage(rpage);
                item.setBulletImg(bulletImg);
                item.setListImg(listImg);
                item.setName(bulletName);
                item.setType(type);
                if (type == 25) {
                    // The first head is marked selected here, matching selectedHeadIndex and the
                    // iv_head tag set below.
                    if (i == 0) {
                        //默认选中第一个
                        selectedHeadIndex = 0;
                        item.setSelected(true);
                    }
                    headList.add(item);
                } else {
                    propList.add(item);
                }
            }
            if (type == 25) {
                // The adapter is created once; later responses reuse it and only replace its data.
                if (headAdapter == null) {
                    headAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                    headAdapter.setInfiniteLoop(true);
                    rv_head.setAdapter(headAdapter);
                    initHeadAdapter();
                }
                if (ListUtils.isEmpty(headList)) {
                    return;
                }
                headAdapter.setDataList(headList);
                //默认选中第一个
                iv_head.loadImage(headList.get(0).getBulletImg());
                iv_head.setTag(headList.get(0));
            } else {
                //道具列表首位放一个空的默认项
                DanmuItem d1 = new DanmuItem();
                d1.setType(type);
                propList.add(0, d1);
                if (propAdapter == null) {
                    propAdapter = new BaseNewRecyclerAdapter<>(activity, 1160);
                    propAdapter.setInfiniteLoop(true);
                    rv_prop.setAdapter(propAdapter);
                    initPropAdapter();
                }

                propAdapter.setDataList(propList);
            }
            Logger.log("danmu", "custom prop and head size = " + propList.size() + " -- " + headList.size());
        }
    }

    //请求弹幕定制素材，location_type为25时是头像，其他为道具
    private void requestCommonResource(final int locationType) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl());
        url.append("cartoon_function/common_resource");
        url.append("?location_type=").append(locationType);
        UrlSigner.sign(url);
        request.setUrl(url.toString());
        HttpManager.getInstance().sendRequest(playerId, request, new HttpCallback<String>() {

            @Override
            public void onFail(int code, Object host) {
            }

            @Override
            public void onSuccess(int code, String response) {
                // An empty body or bad JSON goes to onFail, which does nothing, so that list
                // simply stays empty.
                if (StringUtils.isEmpty(response)) {
                    onFail(code, response);
                    return;
                }
                try {
                    parseResources(response, locationType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(code, response);
                }
            }


        });
    }

    /**
     * Does nothing for an empty URL or a null webView, leaving the current content as it is.
     */
    public void loadWebUrl(String webUrl) {
        if (!StringUtils.isEmpty(webUrl) && webView != null) {
            webView.loadUrl(webUrl);
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the content by the pageType argument, not by the field set in the constructor.
     */
    public void showCustomUI(boolean isShow, int pageType) {
        Logger.log("danmu", "showCustomUI = " + isShow);
        if (pageType == 111) {
            danmu_content.setVisibility(View.GONE);
            webviewContentRL.setVisibility(View.VISIBLE);
        } else {
            danmu_content.setVisibility(View.VISIBLE);
            webviewContentRL.setVisibility(View.GONE);
        }
        // A new animator is made on each call: translationX 0 slides the panel in, and panelWidth
        // slides it out over 300 ms.
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", isShow ? 0 : panelWidth);
        slideAnimator.setDuration(300);
        slideAnimator.start();
        if (isShow) {

            //保存本地弹幕的操作引导次数，也就是点击选中操作，有3次引导
            int _value = SpUtils.getInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            // The counter goes 0, 1, 2, so the guide shows on the first three openings. It reaches
            // 3 and stops; the -1 check is needed because -1 is also below 3.
            if (_value < 3 && _value != -1) {
                SpUtils.putInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", _value + 1);
                startGuideAnimation();
            }
            PingbackSender.sendPageShow(getPingbackParams(), pageType == 111 ? "dhw_buyvip" : "dhw_DIY_operate");
        } else {
            // Cancels the pending hide and clears the hand at once, so a closed panel keeps no
            // guide state.
            handler.removeCallbacks(hideGuideRunnable);
            iv_guide_hand.setVisibility(View.GONE);
        }
    }

    /**
     * Bound through the binding class. The fold button only asks the player to close the panel,
     * and the save button needs a login.
     */
    @OnClick({R.id.iv_unfold, R.id.btn_save})
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.iv_unfold) {
            if (pageType != 111) {
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackParams(), "dhw_DIY_operate", "dhw_DIY_operatefold"));

            }
            notifyClose();

        } else if (vID == R.id.btn_save) {
            if (!PassportUtils.isLogin()) {
                showLoginDialog();
                return;
            }
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackParams(), "dhw_DIY_operate", "dhw_DIY_preserve"));
            String bulletBg = "";
            // The tags hold the items last chosen in each list. A null tag, or an empty field in
            // the tagged item, falls back to "" for the image and "nobg" for the prop name.
            DanmuItem d1 = (DanmuItem) iv_prop.getTag();
            String pName = "nobg";
            if (d1 != null) {
                bulletBg = StringUtils.defaultIfEmpty(d1.getBulletImg(), "");
                pName = StringUtils.defaultIfEmpty(d1.getName(), "nobg");
            }
            String bulletImg = "";
            DanmuItem d2 = (DanmuItem) iv_head.getTag();
            String hName = "";
            if (d2 != null) {
                bulletImg = StringUtils.defaultIfEmpty(d2.getBulletImg(), "");
                hName = StringUtils.defaultIfEmpty(d2.getName(), "");
            }
            // The name joins the head and prop names, for example head "cat" with no prop gives
            // "catnobg".
            saveCustomDanmu(bulletBg, bulletImg, hName + pName);


        }
    }

    //通知关闭自定义弹幕面板
    public void notifyClose() {
        // The close request goes through the player's UI handler, with arg1 1, arg2 pageType and
        // obj false.
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, pageType, false).sendToTarget();
    }

    private void initHeadAdapter() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (ListUtils.isEmpty(headList)) {
                    return;
                }
                // The looping adapter reports positions beyond the list, so they are folded back;
                // with 5 heads, position 12 becomes 2.
                position = position % headList.size();
                // A second click on the selected head is ignored, so no pingback is sent again.
                if (selectedHeadIndex == position) {
                    return;
                }
                // The bounds check skips clearing when nothing was selected yet, that is when the
                // index is -1.
                if (selectedHeadIndex >= 0 && selectedHeadIndex < headList.size()) {
                    //还原上一个表情的选中状态
                    DanmuItem d0 = headList.get(selectedHeadIndex);
                    d0.setSelected(false);
                }
                selectedHeadIndex = position;
                Logger.log("danmu", "click head = " + selectedHeadIndex);
                //选中当前要变成选中状态
                DanmuItem d1 = headList.get(position);
                d1.setSelected(true);
                iv_head.loadImage(d1.getBulletImg());
                iv_head.setTag(d1);
                // A full refresh redraws both the old and the new selection state.
                headAdapter.notifyDataSetChanged();
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackParams(), "dhw_DIY_operate", d1.getName()));
            }
        });
    }

    private void initPropAdapter() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (ListUtils.isEmpty(propList)) {
                    return;
                }
                // The same folding applies here, so with 4 props (the placeholder plus 3),
                // position 9 becomes 1.
                position = position % propList.size();
                if (selectedPropIndex == position) {
                    return;
                }
                if (selectedPropIndex >= 0 && selectedPropIndex < propList.size()) {
                    //还原上一个表情的选中状态
                    DanmuItem d0 = propList.get(selectedPropIndex);
                    d0.setSelected(false);
                }
                selectedPropIndex = position;
                Logger.log("danmu", "click prop = " + selectedPropIndex);
                // Made visible again because the guide's hide runnable may have set the preview to
                // invisible.
                iv_prop.setVisibility(View.VISIBLE);
                //选中当前要变成选中状态
                DanmuItem d1 = propList.get(position);
                d1.setSelected(true);
                iv_prop.loadImage(d1.getBulletImg());
                iv_prop.setTag(d1);
                propAdapter.notifyDataSetChanged();
                // The placeholder has no name, so it sends a dedicated pingback instead of an
                // empty name.
                if (StringUtils.isEmpty(d1.getName())) {
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackParams(), "dhw_DIY_operate", "dhw_DIY_notools"));
                } else {
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackParams(), "dhw_DIY_operate", d1.getName()));

                }
                //只要点击就隐藏引导动画，并移除
                hideGuideHand();
            }
        });
    }


}
