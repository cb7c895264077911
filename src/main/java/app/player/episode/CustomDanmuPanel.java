/*
 * Drives a side panel in the player that either hosts a web page or lets a child build a custom
 * danmu from a head image and a prop image. In editor mode, two requests fill the head and prop
 * lists from the server. Each list feeds an endless-scrolling recycler whose click handler marks
 * one item selected and tags the matching preview image. Save reads those preview tags, joins
 * their labels and sends them to the server; a successful save or the fold button sends a message
 * to PlayerUiHandler. showCustomUI slides the panel in or out and, for its first three openings,
 * plays a hand animation whose count is kept in preferences.
 */
package app.player.episode;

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

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;

import app.account2.LoginGate;
import app.ads.CartoonApi;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.merch.MerchItem;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import lanmetra.RequestParams;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import logging.Logger;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDanmuPanel extends PlayerPanel {

    ImageView foldButton;
    CircleRecyclerView headRecycler;
    CircleRecyclerView propRecycler;
    FrescoImageView headPreview;
    FrescoImageView propPreview;
    ImageView guideHand;
    RelativeLayout webContainer;
    CommonAnimLoadingView loadingView;
    RelativeLayout editPanel;


    /**
     * The content view given to the constructor, not only the inflated layout; it is resized to
     * panelWidth and slid horizontally, so the whole container moves.
     */
    private View panelRoot;
    private int panelWidth;
    private List<MerchItem> headList;
    private List<MerchItem> propList;
    private BaseNewRecyclerAdapter<MerchItem> headAdapter;
    private BaseNewRecyclerAdapter<MerchItem> propAdapter;
    private CartoonWebView webView;
    private ObjectAnimator slideAnimator;
    /**
     * Bound to the constructing thread's looper; it is used only to delay and cancel
     * hideGuideTask.
     */
    private Handler handler = new Handler();
    /**
     * Index into headList of the chosen head, or -1 before any data arrives; taps convert adapter
     * positions into this index.
     */
    private int selectedHead = -1;
    private int selectedProp = -1;
    // 111 shows the web page, anything else the danmu editor
    private int mode;
    /**
     * Posted 3500 ms after the guide starts and removed whenever the guide is dismissed; it hides
     * both the hand and the prop preview.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            guideHand.setVisibility(View.GONE);
            propPreview.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Relies on editPanel and webContainer already being bound by initView when super returns. In
     * web mode a failure to build the WebView is only printed, which leaves webView null so that
     * loadWebUrl ignores later URLs; any other mode starts both resource requests instead.
     */
    public CustomDanmuPanel(Activity a, int id, ViewGroup contentView,int mode) {
        super(a, id, contentView);
        this.mode = mode;
        if(111 ==mode){
            try {
                initWebView();
            }catch (Throwable t){
                t.printStackTrace();
            }
            editPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }else{
            loadCommonResources();
            editPanel.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons share onViewClick, which dispatches on the view id; only the save listener is
     * wrapped in ClickThrottle.
     */
    private void bindViews(View v) {
        foldButton = (ImageView) v.findViewById(R.id.foldButton);
        headRecycler = (CircleRecyclerView) v.findViewById(R.id.headRecycler);
        propRecycler = (CircleRecyclerView) v.findViewById(R.id.propRecycler);
        headPreview = (FrescoImageView) v.findViewById(R.id.headImage);
        propPreview = (FrescoImageView) v.findViewById(R.id.propImage);
        guideHand = (ImageView) v.findViewById(R.id.guideHand);
        webContainer = (RelativeLayout) v.findViewById(R.id.webContainer);
        loadingView = (CommonAnimLoadingView) v.findViewById(R.id.webLoading);
        editPanel = (RelativeLayout) v.findViewById(R.id.defaultContainer);
        foldButton.setOnClickListener(this::onViewClick);
        v.findViewById(R.id.saveButton).setOnClickListener(ClickThrottle.wrap(this::onViewClick));
    }

    /**
     * Storing -1 under the guide key turns the guide off for good, because showCustomUI skips a
     * count of -1. Removing hideGuideTask first keeps it from later hiding the prop preview the
     * user has just picked.
     */
    private void hideGuideHand() {
        handler.removeCallbacks(hideGuideTask);
        guideHand.setVisibility(View.GONE);
        PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }

    /**
     * The adapter is infinite, so positions can exceed the list size; the remainder maps them
     * back, e.g. position 9 over 4 heads selects index 1. Only a change of selection clears the
     * old enabled flag, sets the new one, shows the item's title image in headPreview and stores
     * the item as the tag that save reads.
     */
    private void setupHeadAdapter() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!ListUtils.isEmpty(headList)) {
                    int actualPosition = position % headList.size();
                    if (selectedHead != actualPosition) {
                        if (selectedHead >= 0 && selectedHead < headList.size()) {
                            headList.get(selectedHead).setEnabled(false);
                        }
                        selectedHead = actualPosition;
                        Logger.d("danmu", "click head = " + selectedHead);
                        MerchItem item = headList.get(actualPosition);
                        item.setEnabled(true);
                        headPreview.setImageUrl(item.getTitle());
                        headPreview.setTag(item);
                        headAdapter.notifyDataSetChanged();
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_DIY_operate", item.getLabel()));
                    }
                }
            }
        });
    }

    /**
     * Heads use location type 25 and props 24; the two requests are independent, and each fills
     * its own list when its reply is parsed.
     */
    private void loadCommonResources() {
        requestCommonResource(25);
        requestCommonResource(24);
    }

    /**
     * Works like the head handler with extra steps: the preview is made visible again, because the
     * guide timeout may have hidden it, and picking a prop dismisses the guide permanently. The
     * blank first item has no label, so it is reported as the no-tools choice.
     */
    private void setupPropAdapter() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!ListUtils.isEmpty(propList)) {
                    int actualPosition = position % propList.size();
                    if (selectedProp != actualPosition) {
                        if (selectedProp >= 0 && selectedProp < propList.size()) {
                            propList.get(selectedProp).setEnabled(false);
                        }
                        selectedProp = actualPosition;
                        Logger.d("danmu", "click prop = " + selectedProp);
                        propPreview.setVisibility(View.VISIBLE);
                        MerchItem item = propList.get(actualPosition);
                        item.setEnabled(true);
                        propPreview.setImageUrl(item.getTitle());
                        propPreview.setTag(item);
                        propAdapter.notifyDataSetChanged();
                        if (StringUtils.isNullString(item.getLabel())) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_DIY_operate", "dhw_DIY_notools"));
                        } else {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_DIY_operate", item.getLabel()));
                        }
                        hideGuideHand();
                    }
                }
            }
        });
    }

    private void initLayout() {
        // The cast happens before the percentage is taken, so a width of 1080 with scale 1.0 gives
        // 1080 * 70 / 100 = 756 pixels.
        panelWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) * 70 / 100;
        ViewGroup.LayoutParams Vlp = panelRoot.getLayoutParams();
        Vlp.width = panelWidth;
        panelRoot.setLayoutParams(Vlp);
        // A zero-duration slide by the full width starts the panel shifted right by its own width,
        // which is the hidden position showCustomUI returns to.
        slideAnimator = ObjectAnimator.ofFloat(panelRoot, "translationX", panelWidth);
        slideAnimator.setDuration(0);
        slideAnimator.start();
        foldButton.setSelected(true);
        LinearLayoutManagerWrap headlayoutManager = new LinearLayoutManagerWrap(activity, 1, false);
        headlayoutManager.setTag("PlayerCustomDanmuUIMgr_rv_head");
        headRecycler.setLayoutManager(headlayoutManager);
        headRecycler.setLayoutEnabled(true);
        LinearLayoutManagerWrap proplayoutManager = new LinearLayoutManagerWrap(activity, 1, false);
        proplayoutManager.setTag("PlayerCustomDanmuUIMgr_rv_prop");
        propRecycler.setLayoutManager(proplayoutManager);
        propRecycler.setLayoutEnabled(true);
    }

    /**
     * Only page start and page finish are handled, and they toggle the loading view; the other
     * callbacks do nothing. The web view's explore view is added to fill webContainer.
     */
    private void initWebView() {
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {
            @Override
            public boolean haveOverrideUrlLoading(boolean noflowStatus) {
                return false;
            }

            @Override
            public void doDownLoad(String url, String contentDisposition, int mode) {
            }

            @Override
            public void onError(int newProgress, String url, String msg) {
            }

            @Override
            public void setWebTopStyle(JSONObject json) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onPageFinished(String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }, CartoonWebView.SOURCE_FROM_OTHER);
        webContainer.addView(webView.getExploreView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each commonResource entry becomes a MerchItem. The title holds bullet_img, the image the
     * previews show; link holds the list image, label the name, code the rpage value and priority
     * the location type. The first head is preselected, so save has a head even without a tap.
     * Adapters are created once and set to infinite; later replies only replace their data. A
     * missing or empty array changes nothing.
     */
    private void parseResourceJson(String responseJson, int locationType) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        JSONArray jsonArray = object.optJSONArray("commonResource");
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String bullet_list_img = obj.optString("bullet_list_img");
                String bullet_img = obj.optString("bullet_img");
                String bullet_name = obj.optString("bullet_name");
                String rpage = obj.optString("rpage");
                MerchItem item = new MerchItem();
                item.setCode(rpage);
                item.setTitle(bullet_img);
                item.setLink(bullet_list_img);
                item.setLabel(bullet_name);
                item.setPriority(locationType);
                if (locationType == 25) {
                    if (i == 0) {
                        selectedHead = 0;
                        item.setEnabled(true);
                    }
                    headList.add(item);
                } else {
                    propList.add(item);
                }
            }
            if (locationType == 25) {
                if (headAdapter == null) {
                    headAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                    headAdapter.setInfinite(true);
                    headRecycler.setAdapter(headAdapter);
                    setupHeadAdapter();
                }
                if (ListUtils.isEmpty(headList)) {
                    return;
                }
                headAdapter.setData(headList);
                // headPreview and its tag start on the first head, which matches selectedHead 0.
                headPreview.setImageUrl(headList.get(0).getTitle());
                headPreview.setTag(headList.get(0));
            } else {
                // A blank item is put at index 0 as a no-prop choice, so a reply with three props
                // yields four entries.
                MerchItem item = new MerchItem();
                item.setPriority(locationType);
                propList.add(0, item);
                if (propAdapter == null) {
                    propAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                    propAdapter.setInfinite(true);
                    propRecycler.setAdapter(propAdapter);
                    setupPropAdapter();
                }
                propAdapter.setData(propList);
            }
            Logger.d("danmu", "custom prop and head size = " + propList.size() + " -- " + headList.size());
        }
    }

    /**
     * Builds the common_resource URL for one location type, e.g. location_type=25, before the
     * default parameters are appended. An empty body or unparsable JSON is routed to onFail, which
     * does nothing, so that list is left unchanged.
     */
    private void requestCommonResource(final int locationType) {
        RequestParams params = new RequestParams();
        StringBuffer baseUrl = new StringBuffer(CartoonApi.baseUrl());
        baseUrl.append("cartoon_function/common_resource");
        baseUrl.append("?location_type=")
                .append(locationType);
        UrlParamBuilder.appendDefaultParams(baseUrl);
        params.setUrl(baseUrl.toString());
        CartoonRequestManager.getInstance().send(viewId, params, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object data) {

            }

            @Override
            public void onSuccess(int code, String responseObject) {
                if (StringUtils.isNullString(responseObject)) {
                    onFail(code, responseObject);
                } else {
                    try {
                        parseResourceJson(responseObject, locationType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFail(code, responseObject);
                    }
                }
            }
        });
    }

    /**
     * Encodes the value as a form value, so "a b&c" becomes "a+b%26c". UTF-8 is a charset every
     * Java platform must support, so the raw-value fallback is not expected to be reached.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The values are URL-encoded before they are appended to the query, so '&', '=' or spaces
     * in a value do not change the query.
     */
    private void saveCustomDanmu(String propUrl, String headUrl, String danmuLabel) {
        RequestParams params = new RequestParams();
        StringBuffer baseUrl = new StringBuffer(CartoonApi.baseUrl());
        baseUrl.append("views_plt/bullet/user_bullet_save");
        // The head URL goes out as bullet_img and the prop URL as bullet_bg, which is the reverse
        // of this method's parameter order.
        baseUrl.append("?bullet_img=")
                .append(encodeParam(headUrl));
        baseUrl.append("&bullet_bg=")
                .append(encodeParam(propUrl));
        baseUrl.append("&bullet_name=")
                .append(encodeParam(danmuLabel));
        UrlParamBuilder.appendDefaultParams(baseUrl);
        params.setUrl(baseUrl.toString());
        CartoonRequestManager.getInstance().send(viewId, params, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object data) {

            }

            @Override
            public void onSuccess(int code, String responseObject) {
                Logger.d("danmu", "save custom danmu = " + responseObject);
                try {
                    JSONObject object = new JSONObject(responseObject);
                    String resultCode = object.optString("resultCode");
                    // Only resultCode A00000 counts as saved. In that case the panel message is
                    // sent and an event with limit 4205 is posted; other codes and non-JSON
                    // replies get only the log line above.
                    if ("A00000".equals(resultCode)) {
                        notifyPanelChanged();
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4205));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The hand moves 25 pixels right and down and then back. Each animator runs for 1500 ms and
     * repeats 5 times in reverse, about 9 s in total, while hideGuideTask is set to run after 3500
     * ms. The end listener previews the second prop, which is the first real one after the blank,
     * only if the hand is still visible and at least two props exist.
     */
    private void playGuideAnimation() {
        guideHand.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guideHand, "translationX", new float[]{0, 25f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guideHand, "translationY", new float[]{0, 25f});
        animatorX.setDuration(1500);
        animatorY.setDuration(1500);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(5);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatCount(5);
        animatorX.start();
        animatorY.start();
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!ListUtils.isEmpty(propList) && propList.size() >= 2 && guideHand.getVisibility() == View.VISIBLE) {
                    MerchItem item = propList.get(1);
                    if (item != null) {
                        propPreview.setVisibility(View.VISIBLE);
                        propPreview.setImageUrl(item.getTitle());
                    }
                    guideHand.setVisibility(View.GONE);
                }
            }
        });
        handler.postDelayed(hideGuideTask, 3500);
    }

    /**
     * Cancel sits on the positive button and login on the negative one; only login starts the
     * login flow, tagged with the login-popup statistics.
     */
    private void showLoginDialog() {
        new CartoonCommonDialog.Builder(activity)
                .setStatics(PingbackHelper.cloneWithPage(getStatistics(), "dhw_login_pop"))
                .setMessage("小朋友，找爸爸妈妈来登录，就可以定制弹幕了。")
                .setPositiveButton(ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResourceUtils.getString(R.string.dialogLogin), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_login_pop", "dhw_login"));
                    }
                }).build().show();
    }

    /**
     * Posts message 54 to this view's PlayerUiHandler with arg1 set to 1, arg2 set to the current
     * mode field and obj set to false. Fold clicks and successful saves both go through here.
     */
    public void notifyPanelChanged() {
        PlayerUiHandler.getInstance(viewId).obtainMessage(54,
                1,mode,false).sendToTarget();
    }

    /**
     * A fold click is reported only outside web mode. Save requires a login and then reads the
     * items tagged on the two previews, which are the last tapped items or the preselected first
     * head. The name joins the two labels: a head labelled "Bear" with no prop tagged gives
     * "Bearnobg".
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.foldButton) {
            if(mode != 111){
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_DIY_operate", "dhw_DIY_operatefold"));
            }
            notifyPanelChanged();
        } else if (id == R.id.saveButton) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                showLoginDialog();
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_DIY_operate", "dhw_DIY_preserve"));
                MerchItem propItem = (MerchItem) propPreview.getTag();
                String propUrl = "";
                String propLabel = "nobg";
                if (propItem != null) {
                    propUrl = StringUtils.toStringOrDefault(propItem.getTitle(), "");
                    propLabel = StringUtils.toStringOrDefault(propItem.getLabel(), "nobg");
                }
                MerchItem headItem = (MerchItem) headPreview.getTag();
                String headUrl = "";
                String headLabel = "";
                if (headItem != null) {
                    headUrl = StringUtils.toStringOrDefault(headItem.getTitle(), "");
                    headLabel = StringUtils.toStringOrDefault(headItem.getLabel(), "");
                }
                saveCustomDanmu(propUrl, headUrl, headLabel + propLabel);
            }
        }
    }

    /**
     * Ignored when the URL is empty or the web view could not be built; otherwise it also switches
     * the panel to the web container.
     */
    public void loadWebUrl(String url) {
        if (!StringUtils.isNullString(url) && webView != null) {
            webView.loadUrl(url);
            editPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mode argument, not the field, picks which container is shown. Showing slides
     * translationX to 0 over 300 ms, and hiding slides it back to panelWidth.
     */
    public void showCustomUI(boolean show,int mode) {
        Logger.d("danmu","showCustomUI = " + show);
        if(mode == 111){
            editPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }else {
            editPanel.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
        slideAnimator = ObjectAnimator.ofFloat(panelRoot, "translationX", show ? 0 : panelWidth);
        slideAnimator.setDuration(300);
        slideAnimator.start();
        if (show) {
            int count = PrefsStore.getInt(AppContext.getContext(),
                    "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            // Over the first three openings the stored count reads 0, 1 and 2 and is saved as
            // count + 1, so the guide plays three times. The value -1, written once a prop is
            // picked, stops it right away.
            if (count < 3 && count != -1) {
                PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", count + 1);
                playGuideAnimation();
            }
            PingbackHelper.sendBlock(getStatistics(),111 == mode? "dhw_buyvip":"dhw_DIY_operate");
        } else {
            // Hiding cancels the pending timeout and hides the hand, but running animators keep
            // going; their end listener then finds the hand hidden and does nothing.
            handler.removeCallbacks(hideGuideTask);
            guideHand.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewVisible(boolean visible) {
        super.setViewVisible(visible);
    }

    @Override
    protected void initView(ViewGroup contentView) {
        // View.inflate with a root attaches the layout and returns that root, so panelView is
        // contentView itself and the view lookups search it.
        View panelView = View.inflate(activity, R.layout.custom_danmu_panel, contentView);
        bindViews(panelView);
        Logger.d("danmu","create custom ui");
        panelRoot = contentView;
        // The lists are created before initLayout runs and before any request can fill them.
        headList = new ArrayList<>();
        propList = new ArrayList<>();
        initLayout();
    }

}
