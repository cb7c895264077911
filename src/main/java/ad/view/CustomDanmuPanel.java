/*
 * A slide-in side panel where the viewer builds a custom bullet-comment style by choosing a head
 * image and an optional prop, or, in mode 111, a panel that hosts a web page instead. In list
 * mode, two requests (location type 25 for heads, 24 for props) fill headItems and propItems. Each
 * list is shown in an infinite circular list whose click handlers map positions back to list
 * indexes and update the preview images. The previews' tags carry the chosen items, which the save
 * button reads to build the save request. A successful save and the toggle button both post the
 * same update message to the player UI handler. setCustomUiVisible slides the panel in or out and
 * shows a hand guide at most three times, with the count kept in preferences.
 */
package ad.view;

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

import app.merch.MerchItem;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CircleRecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ClickThrottle;
import app.util6.ParamBuilder;
import app.util6.EventBusUtils;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.ads.CartoonApi;
import app.account2.LoginGate;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.LogHolder;

public class CustomDanmuPanel extends BaseUiComponent {

    ImageView toggleButton;
    CircleRecyclerView headList;
    CircleRecyclerView propList;
    FrescoImageView headPreview;
    FrescoImageView propPreview;
    ImageView guideHand;
    RelativeLayout webContainer;
    CommonAnimLoadingView loadingView;
    RelativeLayout defaultPanel;

    private View panelView;
    private int panelWidth;
    private List<MerchItem> headItems;
    private List<MerchItem> propItems;
    private ObjectAnimator slideAnimator;
    private BaseNewRecyclerAdapter<MerchItem> headAdapter;
    private BaseNewRecyclerAdapter<MerchItem> propAdapter;
    /**
     * Created on the constructing thread, so hideGuideTask runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * -1 means nothing is selected. parseCommonResource sets headIndex to 0 when it enables the
     * first head, while propIndex stays -1 until a prop is clicked.
     */
    private int headIndex = -1;
    private int propIndex = -1;
    /**
     * 111 selects the web-page layout and any other value selects the head and prop lists; the
     * value is also sent as arg2 of the update message.
     */
    private int mode ;
    /**
     * Only created in mode 111 and null otherwise, which turns loadWebUrl into a no-op.
     */
    private CartoonWebView webView;

    /**
     * Posted 3.5 s after the guide starts. It makes propPreview INVISIBLE rather than GONE, so the
     * preview keeps its layout space.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            guideHand.setVisibility(View.GONE);
            propPreview.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Relies on the views being bound by the time super returns, since defaultPanel and
     * webContainer are used right after it. A failure while building the web view is only printed,
     * and the web container is shown anyway.
     */
    public CustomDanmuPanel(Activity activity, int player, ViewGroup parent, int showMode) {
        super(activity, player, parent);
        mode = showMode;
        if(111 == mode) {
            try {
                initWebView();
            }catch (Throwable e){
                e.printStackTrace();
            }
            defaultPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }else {
            loadResources();
            defaultPanel.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Storing -1 marks the guide as done for good, because setCustomUiVisible skips it whenever
     * the stored count is -1. The pending task is removed first so it cannot later hide the
     * propPreview that the prop click has just made visible.
     */
    private void hideGuide() {
        handler.removeCallbacks(hideGuideTask);
        guideHand.setVisibility(View.GONE);
        PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", -1);
    }

    /**
     * Must run after headAdapter exists; parseCommonResource calls it once, right after creating
     * the adapter.
     */
    private void initHeadList() {
        headAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(ListUtils.isEmpty(headItems)) {
                    return;
                }

                // The adapter is infinite, so positions run past the end of the list and the
                // modulo maps them back; for example, with 3 heads, position 7 gives index 1.
                int index = position % headItems.size();
                // Clicking the head that is already selected does nothing, so no repeat event is
                // sent.
                if (headIndex == index) {
                    return;
                }
                // The range check covers the initial -1 state, when there is no previous item to
                // disable.
                if(headIndex >= 0 && headIndex < headItems.size()) {
                    headItems.get(headIndex).setEnabled(false);
                }
                headIndex = index;
                LogHolder.debug("danmu", "click head = " + headIndex);
                MerchItem item = headItems.get(index);
                item.setEnabled(true);
                // The item's title holds the bullet_img URL, and the tag is what the save button
                // reads.
                headPreview.setImageUrl(item.getTitle());
                headPreview.setTag(item);
                headAdapter.notifyDataSetChanged();
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_DIY_operate", item.getLabel()));
            }
        });
    }

    /**
     * The two requests are independent and async, so their responses may arrive in either order;
     * each response fills only its own list and adapter.
     */
    private void loadResources() {
        requestCommonResource(25);
        requestCommonResource(24);
    }

    private void initPropList() {
        propAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(ListUtils.isEmpty(propItems)) {
                    return;
                }
                // Same position-to-index mapping as for heads; index 0 here is the blank
                // placeholder item.
                int index = position % propItems.size();
                if (propIndex == index) {
                    return;
                }
                if(propIndex >= 0 && propIndex < propItems.size()) {
                    propItems.get(propIndex).setEnabled(false);
                }
                propIndex = index;
                LogHolder.debug("danmu", "click prop = " + propIndex);
                // The preview may have been left invisible by hideGuideTask, so it is shown again
                // on every new choice.
                propPreview.setVisibility(View.VISIBLE);
                MerchItem item = propItems.get(index);
                item.setEnabled(true);
                propPreview.setImageUrl(item.getTitle());
                propPreview.setTag(item);
                propAdapter.notifyDataSetChanged();
                // The placeholder at index 0 has no label, so choosing it reports the no-tools
                // block instead of a label.
                if(TextHelper.isStringEmpty(item.getLabel())) {
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_DIY_operate", "dhw_DIY_notools"));

                } else {
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_DIY_operate", item.getLabel()));
                }
                // Any prop choice counts as having used the guide, so the guide is not shown
                // again.
                hideGuide();
            }
        });
    }

    private void initLayout() {
        // Takes 70% of the scaled screen width, truncated to int before the 70% step; for example,
        // width 1000 and scale 1.5 give 1500 * 70 / 100 = 1050.
        panelWidth = (int) (((ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()))) * 70 / 100;
        ViewGroup.LayoutParams lp = panelView.getLayoutParams();
        lp.width = panelWidth;
        panelView.setLayoutParams(lp);
        // 面板初始位于右侧屏幕外
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", panelWidth);
        // A zero duration applies the offset at once, with no visible slide.
        slideAnimator.setDuration(0);
        slideAnimator.start();
        toggleButton.setSelected(true);

        headList.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setTag("PlayerCustomDanmuUIMgr_rv_head"));
        headList.setLayoutEnabled(true);
        propList.setLayoutManager(new LinearLayoutManagerWrap(activity, 1, false).setTag("PlayerCustomDanmuUIMgr_rv_prop"));
        propList.setLayoutEnabled(true);
    }

    private void initWebView() {

        // Only page start and page finish are used, to show and hide the loading view; the other
        // callbacks are left empty.
        webView = new CartoonWebView(activity, new IWebViewCallBackInterface() {
            @Override
            public void doDownLoad(String url, String extra, int type) {

            }

            @Override
            public boolean haveOverrideUrlLoading(boolean override) {
                return false;
            }

            @Override
            public void onError(int code, String message, String url) {

            }

            @Override
            public void onPageFinished(String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void setWebTopStyle(JSONObject style) {

            }
        }, CartoonWebView.SOURCE_FROM_OTHER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView.getExploreView(),lp);

    }

    /**
     * Maps each entry to a MerchItem: bullet_img becomes the title shown in previews,
     * bullet_list_img the link, bullet_name the label, rpage the code, and the request type the
     * priority. An empty or missing array returns before any adapter is made, and a malformed body
     * throws JSONException to the caller.
     */
    private void parseCommonResource(String json, int type) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray("commonResource");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jObj = array.optJSONObject(i);
            String headList = jObj.optString("bullet_list_img");
            String head = jObj.optString("bullet_img");
            String subType = jObj.optString("bullet_name");
            String awardCode = jObj.optString("rpage");
            MerchItem item = new MerchItem();
            item.setCode(awardCode);
            item.setTitle(head);
            item.setLink(headList);
            item.setLabel(subType);
            item.setPriority(type);
            // For heads, the first entry starts selected, which matches the preview set below.
            if(type == 25) {
                if(i == 0) {
                    headIndex = 0;
                    item.setEnabled(true);
                }
                headItems.add(item);
            } else {
                propItems.add(item);
            }
        }
        // Each adapter is created once and reused, so a later response only replaces its data.
        if(type == 25) {
            if(headAdapter == null) {
                headAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                headAdapter.setInfinite(true);
                this.headList.setAdapter(headAdapter);
                initHeadList();
            }
            if(ListUtils.isEmpty(headItems)) {
                return;
            }
            headAdapter.setData(headItems);
            headPreview.setImageUrl(headItems.get(0).getTitle());
            headPreview.setTag(headItems.get(0));
        } else {
            // A blank item at index 0 gives the prop list a "no prop" choice. This is why the
            // guide and the label check treat index 1 as the first real prop.
            MerchItem empty = new MerchItem();
            empty.setPriority(type);
            propItems.add(0, empty);
            if(propAdapter == null) {
                propAdapter = new BaseNewRecyclerAdapter<MerchItem>(activity, 1160);
                propAdapter.setInfinite(true);
                this.propList.setAdapter(propAdapter);
                initPropList();
            }
            propAdapter.setData(propItems);
        }

        LogHolder.debug("danmu", "custom prop and head size = " + propItems.size() + " -- " + headItems.size());
    }
    /**
     * onFail is empty, so an empty body or bad JSON leaves the lists as they were.
     */
    private void requestCommonResource(final int typeLocation) {
        RequestParams request = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/common_resource");
        url.append("?location_type=");
        url.append(typeLocation);
        UrlParamBuilder.appendDefaultParams(url);
        request.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(playerId, request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int reqCode, String response) {
                if(TextHelper.isStringEmpty(response)) {
                    onFail(reqCode, response);
                } else {
                    try {
                        parseCommonResource(response, typeLocation);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFail(reqCode, response);
                    }
                }

            }

            @Override
            public void onFail(int reqCode, Object ex) {

            }
        });
    }

    /**
     * Values are URL-encoded as UTF-8 before they go into the query string.
     */
    private void saveCustomDanmu(final String bulletBg, final String bulletImg, final String bullet) {
        // The caller passes the prop title as bulletBg, the head title as bulletImg and the joined
        // labels as bullet.
        RequestParams request = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_plt/bullet/user_bullet_save");
        url.append("?bullet_img=");
        url.append(TextHelper.urlEncode(bulletImg));
        url.append("&bullet_bg=");
        url.append(TextHelper.urlEncode(bulletBg));
        url.append("&bullet_name=");
        url.append(TextHelper.urlEncode(bullet));
        UrlParamBuilder.appendDefaultParams(url);
        request.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(playerId, request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int reqCode, String response) {
                LogHolder.debug("danmu", "save custom danmu = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    // Only the A00000 result code counts as success. On success the player is told
                    // to update and an event with limit 4205 is posted; other codes and request
                    // failures are ignored.
                    if("A00000".equals(resultCode)) {
                        sendUpdateMessage();
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4205));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int reqCode, Object ex) {

            }
        });
    }

    /**
     * The hand moves 25 px diagonally and back. With 5 reverse repeats, each animator runs 6 ×
     * 1500 ms = 9 s, so hideGuideTask, posted at 3.5 s, normally hides the hand first.
     */
    private void showGuideAnimation() {
        guideHand.setVisibility(View.VISIBLE);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(guideHand, "translationX", 0, 25);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(guideHand, "translationY", 0, 25);
        animator1.setDuration(1500);
        animator2.setDuration(1500);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(5);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(5);

        animator1.start();
        animator2.start();
        // At the end, the first prop after the placeholder is previewed and the hand hidden, but
        // only if the hand is still visible and at least one real prop exists.
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(ListUtils.isEmpty(propItems) || propItems.size() < 2) {
                    return;
                }
                if(guideHand.getVisibility() == View.VISIBLE) {
                    MerchItem item = propItems.get(1);
                    if(item != null) {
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
     * The positive button is labelled cancel and only dismisses the dialog; the negative button
     * opens the login flow.
     */
    private void showLoginDialog() {
        new CartoonCommonDialog.Builder(activity)
                .setStatics(PingbackHelper.cloneWithPage(getPingback(), "dhw_login_pop"))
                .setMessage("小朋友，找爸爸妈妈来登录，就可以定制弹幕了。")
                .setPositiveButton(ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(ResourceUtils.getString(R.string.go_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_login_pop",
                                "dhw_login"));
                    }
                })
                .build()
                .show();
    }

    private void bindViews(View view) {
        toggleButton = (ImageView) view.findViewById(R.id.toggle_button);
        headList = (CircleRecyclerView) view.findViewById(R.id.head_list);
        propList = (CircleRecyclerView) view.findViewById(R.id.prop_list);
        headPreview = (FrescoImageView) view.findViewById(R.id.head_preview);
        propPreview = (FrescoImageView) view.findViewById(R.id.prop_preview);
        guideHand = (ImageView) view.findViewById(R.id.guide_hand);
        webContainer = (RelativeLayout)view.findViewById(R.id.web_container);
        loadingView = (CommonAnimLoadingView)view.findViewById(R.id.loading_view);
        defaultPanel = (RelativeLayout) view.findViewById(R.id.default_panel);

        // The toggle reacts to every click, while save clicks go through ClickThrottle.
        toggleButton.setOnClickListener(this::onControlClick);
        View view2 = view.findViewById(R.id.save_button);
        view2.setOnClickListener(ClickThrottle.throttleClick(this::onControlClick));
    }

    /**
     * Both buttons share this handler and branch on the view id.
     */
    public void onControlClick(View view) {
        int id = view.getId();

        final String btnSave = "dhw_DIY_preserve";
        //        点击按钮上报btn
        if (id == R.id.toggle_button) {

            // The fold event is only reported in list mode.
            if(mode != 111)
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_DIY_operate", "dhw_DIY_operatefold"));

            // The toggle only posts the update message; this method does not slide the panel
            // itself.
            sendUpdateMessage();
        } else if (id == R.id.save_button) {
            // When not logged in, the login dialog is shown and nothing is saved.
            if(!CartoonPassportUtils.isLoggedIn()) {
                showLoginDialog();
                return;
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_DIY_operate", btnSave));
            // The previews' tags hold the chosen items, and the defaults apply when no tag is set.
            MerchItem propItem = (MerchItem)propPreview.getTag();
            String propTitle = "";
            String propLabel = "nobg";
            if(propItem != null) {
                propTitle = TextHelper.toStringOrDefault(propItem.getTitle(), "");
                propLabel = TextHelper.toStringOrDefault(propItem.getLabel(), "nobg");
            }
            MerchItem headItem = (MerchItem)headPreview.getTag();
            String headTitle = "";
            String headLabel = "";
            if(headItem != null) {
                headTitle = TextHelper.toStringOrDefault(headItem.getTitle(), "");
                headLabel = TextHelper.toStringOrDefault(headItem.getLabel(), "");
            }
            // The bullet name is the head label followed by the prop label; with no items chosen
            // it is "" + "nobg" = "nobg".
            saveCustomDanmu(propTitle, headTitle, headLabel + propLabel);
        }
    }

    /**
     * Ignored for an empty url and outside web mode, where webView is null.
     */
    public void loadWebUrl(String url){
        if(TextHelper.isStringEmpty(url)) {
            return;
        }
        if(null != webView){
            webView.loadUrl(url);
            defaultPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Here showMode picks the layout independently of the mode field.
     */
    public void setCustomUiVisible(boolean isShow,int showMode) {
        LogHolder.debug("danmu", "showCustomUI = " + isShow);
        if(showMode == 111) {
            defaultPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }else {
            defaultPanel.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
        // A 300 ms slide to 0 (on screen) or to panelWidth (off to the right); each call replaces
        // the animator held in slideAnimator.
        slideAnimator = ObjectAnimator.ofFloat(panelView, "translationX", isShow ? 0 : panelWidth);
        slideAnimator.setDuration(300);
        slideAnimator.start();
        if(isShow) {
            // 引导手势最多展示三次，-1 表示用户已操作过
            int times = PrefsStore.getInt(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", 0);
            // For example, a stored 2 becomes 3 and the guide shows; the next opening reads 3 and
            // skips it.
            if(times < 3 && times != -1) {
                PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_GUIDEHAND", ++times);
                showGuideAnimation();
            }
            PingbackHelper.sendBlock(getPingback(),
                    showMode ==111 ? "dhw_buyvip" : "dhw_DIY_operate");
        } else {
            // Hiding cancels the pending guide timer and hides the hand, but leaves propPreview as
            // it is.
            handler.removeCallbacks(hideGuideTask);
            guideHand.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateView(ViewGroup container) {
        // View.inflate with a root returns that root, so view and panelView are both the
        // container, and the whole container slides.
        View view = View.inflate(activity, R.layout.layout_custom_danmu, container);
        bindViews(view);
        LogHolder.debug("danmu", "create custom ui");
        this.panelView = container;
        // The lists exist before initLayout and before any response can append to them.
        headItems = new ArrayList<>();
        propItems = new ArrayList<>();
        initLayout();
    }

    public void sendUpdateMessage() {
        // Sends message 54, with arg1 1, arg2 the mode and obj Boolean.FALSE, to this player's UI
        // handler.
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, mode, Boolean.FALSE).sendToTarget();
    }

}
