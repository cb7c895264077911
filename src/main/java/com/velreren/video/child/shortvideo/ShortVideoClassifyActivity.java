/*
 * Shows a three-column grid of short videos for one tag, loaded page by page, in one of three
 * modes chosen by intent extras: same-screen template videos, a topic or activity page, or a plain
 * category. onCreate picks the mode's header layout and starts the first load. loadVideos builds
 * the request, and its callback binds the header once from the first page, then hands the cards to
 * fillCards, which either appends items or ends the list. The next-page cursor and loadState are
 * shared by the loader, updateListState and onDismissed; onDismissed asks for the next page unless
 * the list is marked finished. The collapsing app bar fades the toolbar in as it scrolls, and the
 * join button leads to camera recording after permission and network checks.
 */
package com.velreren.video.child.shortvideo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.common.CartoonConstants;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.TinyCallBack;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.view.ClassifyCard57View;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import org.teldetix.video.cartoon.router.CartoonRouter;
import cartoon.score.ScoreTaskRequests;
import com.velreren.video.child.httpmanager.ResponseCallback;
import org.teldetix.video.view.FontTextView;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.video.router.intent.QYIntent;

import app.dialog4.PositionCallback;
import app.image5.ColorParser;
import app.util6.PermissionHelper2;

public class ShortVideoClassifyActivity extends BaseNewActivity implements AppBarLayout.OnOffsetChangedListener, PositionCallback {
    @BindView(R.id.cl_layout)
    CoordinatorLayout cl_layout;
    @BindView(R.id.activity_title_layout)
    RelativeLayout activity_title_layout;
    @BindView(R.id.classify_title_layout)
    RelativeLayout classify_title_layout;
    @BindView(R.id.ptr_list)
    RecyclerView mPtrList;
    @BindView(R.id.ll_empty)
    LinearLayout mLLEmpty;
    @BindView(R.id.img_join_activity)
    ImageView btnJoin;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout mBarLayout;
    @BindView(R.id.img_back)
    FrescoImageView img_back;
    @BindView(R.id.img_left)
    FrescoImageView img_left;
    @BindView(R.id.img_star)
    ImageView img_star;
    @BindView(R.id.iv_title)
    FrescoImageView iv_title;
    @BindView(R.id.img_top)
    FrescoImageView img_top;
    @BindView(R.id.tv_title)
    FontTextView tv_title;
    @BindView(R.id.tv_content)
    FontTextView tv_content;
    @BindView(R.id.shortv_topic_counts)
    FontTextView txtTopicCounts;
    @BindView(R.id.txt_empty_hint)
    FontTextView emptyHint;
    @BindView(R.id.shortv_txt_deadline)
    FontTextView txtDeadline;
    @BindView(R.id.tv_des)
    FontTextView tv_des;
    @BindView(R.id.tv_toolbar_title)
    FontTextView tv_toolbar_title;
    @BindView(R.id.rl_toolbar_title)
    RelativeLayout rl_toolbar_title;
    @BindView(R.id.tv_deadline)
    FontTextView tv_deadline;
    @BindView(R.id.rl_activity_title)
    RelativeLayout rl_activity_title;
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;
    @BindView(R.id.iv_toolbar_title)
    FrescoImageView iv_toolbar_title;

    private GridLayoutManager gridLayoutManager;
    BaseNewRecyclerAdapter<_B> adapter;
    /**
     * Next-page cursor, appended as is to the request URL. An empty value marks the first page,
     * and that also decides whether the header gets bound.
     */
    String extraParams = "";
    private String rpageValue = "dhw_sv_fl";
    String templateName;
    /**
     * Taken from the same-screen item extra; it is sent as template_video_id only when non-empty.
     */
    private String templateVideoId;
    private _B sameScreenItem;
    private String tagId;
    /**
     * Set when a header is bound, with a leading "# " on topic pages, and passed to recording as
     * effect_tab. It stays null until the first page arrives.
     */
    private String tagName;
    int loadState;//0:正常  1：出错  2:加载完毕
    boolean isNormalClassify = true;//是普通分类，还是打卡话题、活动页面类型
    private boolean isFromClub;//true会场跳转，否则为其他地方跳转
    boolean isSameScreen = false;//true 同屏跳转，否则为普通分类
    /**
     * Index 1 is the solid toolbar color for the same-screen and topic modes. loadImage overwrites
     * it with the background color of the header image.
     */
    int[] gradientColors = {Color.argb(0, 0, 0, 0), Color.parseColor("#363540")};//渐变颜色值

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_classify);
        ButterKnife.bind(this);
        // If isNormalClassify is missing, the page is a plain category. If same_screen_item is
        // missing, templateVideoId and templateName stay null and no template id is sent.
        tagId = getIntent().getStringExtra("tag_id");
        isNormalClassify = getIntent().getBooleanExtra("isNormalClassify", true);
        isSameScreen = getIntent().getBooleanExtra("isSameScreen", false);
        isFromClub = getIntent().getBooleanExtra("isFromClub", false);
        sameScreenItem = (_B) getIntent().getSerializableExtra("same_screen_item");
        if (sameScreenItem != null) {
            templateVideoId = sameScreenItem.getStrOtherInfo("template_video_id");
            templateName = sameScreenItem.getStrOtherInfo("template_name");
        }
        // Same-screen is checked first, so it wins even when isNormalClassify is false. In that
        // mode both header layouts are hidden on a dark background.
        if (isSameScreen) {
            activity_title_layout.setVisibility(View.GONE);
            classify_title_layout.setVisibility(View.GONE);
            cl_layout.setBackgroundColor(Color.parseColor("#363540"));
        } else if (!isNormalClassify) {
            emptyHint.setText(R.string.shortv_activity_empty_hint);
            activity_title_layout.setVisibility(View.VISIBLE);
            classify_title_layout.setVisibility(View.GONE);
            rl_activity_title.setVisibility(View.VISIBLE);
            cl_layout.setBackgroundColor(Color.parseColor("#363540"));
        } else {
            activity_title_layout.setVisibility(View.GONE);
            classify_title_layout.setVisibility(View.VISIBLE);
            rl_activity_title.setVisibility(View.GONE);
            cl_layout.setBackgroundResource(R.color.alpha_100);
        }

        // Three columns per row. addCard57 later widens position 0 to the full row when a header
        // card arrives.
        adapter = new BaseNewRecyclerAdapter<>(this, 1112, rpageValue);
        gridLayoutManager = new GridLayoutManager(this, 3);
        mPtrList.setLayoutManager(gridLayoutManager);
        mPtrList.setAdapter(adapter);
        RecyclerViewScrollListener mScrollListener = new RecyclerViewScrollListener(this);
        mPtrList.addOnScrollListener(mScrollListener);
        mBarLayout.addOnOffsetChangedListener(this);
        // The first load uses an empty cursor, so the first response also binds the header.
        loadVideos(extraParams);
        putPingbackParam("rpage", rpageValue);
    }


    /**
     * verticalOffset runs from 0 with the bar expanded down to minus the total scroll range when
     * collapsed, so percent goes from 0 to 1. For example, a range of 300 and an offset of -150
     * give 0.5, which makes the toolbar color and titles half opaque. Same-screen mode keeps the
     * toolbar fully opaque at any offset. Category mode fades toward the common title color, and
     * topic mode fades toward gradientColors[1].
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float percent = Math.abs(verticalOffset) * 1.0f / totalScrollRange;
        if (isSameScreen) {
            mToolbar.setBackgroundColor(ColorParser.withAlpha(gradientColors[1], 1f));
            tv_toolbar_title.setAlpha(1f);
            iv_toolbar_title.setAlpha(1f);
        } else if (isNormalClassify) {
            mToolbar.setBackgroundColor(ColorParser.withAlpha(getResources().getColor(R.color.common_title_bg_color), percent));
            tv_toolbar_title.setAlpha(percent);
            iv_toolbar_title.setAlpha(percent);
        } else {
            mToolbar.setBackgroundColor(ColorParser.withAlpha(gradientColors[1], percent));
            tv_toolbar_title.setAlpha(percent);
            iv_toolbar_title.setAlpha(percent);
        }
    }

    /**
     * Builds the URL from the mode's endpoint, the common parameters, the optional template id,
     * the tag id (a fixed default when none was passed) and the cursor, then sends it under the
     * activity's request tag. With no network it only shows a tip and sets loadState to 1; the
     * request still goes out, and the callback sets the later state.
     */
    private void loadVideos(final String extraParams) {
        loadState = 0;
        if (NetworkUtils.isNetworkUnavailable()) {
            CartoonRouter.showNetworkTip(ShortVideoClassifyActivity.this, getBabelStatics3());
            loadState = 1;
        }
        setSystemUiVisible(true, false);
        StringBuffer urlBuffer = new StringBuffer("http://kids-api.example/");
        String url = isSameScreen ? "views_bus/cartoon/mshow/template_videos" : isNormalClassify ? "views_bus/cartoon/mshow/tag_recommend" : "views_bus/cartoon/mshow/topic_recommend";
        CartoonUrlParamTools.appendCommonParams(urlBuffer.append(url));
        if (!StringUtils.isEmpty(templateVideoId)) {
            urlBuffer.append("&template_video_id=").append(templateVideoId);
        }
        // On the first call extraParams is empty; on later calls it holds the previous page's
        // next_url, appended unchanged.
        urlBuffer.append("&tag_id=").append(StringUtils.isEmpty(tagId)? "123" : tagId).append(extraParams);
        HttpRequest<Page> requestPage = new HttpRequest<>();
        requestPage.setUrl(urlBuffer.toString());

        HttpManager.getInstance().sendRequest(getRequestTag(), requestPage, new TinyCallBack<Page>() {

            @Override
            public void onSuccess(Page page) {

                // A null page counts as the end. State 2 is set first, so updateListState shows
                // the end footer on a later page or the empty view on the first page.
                if (page == null) {
                    loadState = 2;
                    updateListState(extraParams);
                    return;
                }

                // The next-page cursor is the page's next_url. The outer field is updated, but the
                // callback keeps using the cursor it was sent with.
                if (!StringUtils.isEmpty(page.next_url)) {
                    ShortVideoClassifyActivity.this.extraParams = page.next_url;
                } else {
                    // No next_url means this is the last page, so later onDismissed calls return
                    // without loading.
                    loadState = 2;
                }
                // The header is bound only for the first request's response, and only if that page
                // has cards.
                if (StringUtils.isEmpty(extraParams) && page.cards != null && page.cards.size() > 0) {//第一次进来，要显示头部的图片信息等
                    if (isNormalClassify) {
                        bindClassifyHeader(page);
                    } else {
                        bindTopicHeader(page);
                    }
                }

                fillCards(page, extraParams);

            }

            // A failure sets state 1. On a later page the grid stays and an error footer item with
            // ctype 2 is added; on the first page the empty view replaces the grid.
            @Override
            public void onFail(Exception e) {
                loadState = 1;
                setSystemUiVisible(false, false);
                if (!StringUtils.isEmpty(extraParams)) {
                    mLLEmpty.setVisibility(View.GONE);
                    mPtrList.setVisibility(View.VISIBLE);
                    _B item = new _B();
                    item.txt = ResourceUtil.getString(R.string.sv_data_error);
                    item.ctype = 2;
                    adapter.setFooterItem(true, item);
                } else {
                    mLLEmpty.setVisibility(View.VISIBLE);
                    mPtrList.setVisibility(View.GONE);
                }

            }
        }, new Object[0]);

    }

    /*话题页头部：标题、背景图、参与量、活动时间及参与按钮
     */
    private void bindTopicHeader(Page page) {
        JSONObject jsonObject = page.kvpairsMap;
        tv_content.setText(jsonObject.optString("des"));
        tagName = jsonObject.optString("tag_name");
        // For example, a tag_name of dance shows as "# dance" in both titles and is later sent to
        // recording in that form.
        tagName = "# " + tagName;
        tv_toolbar_title.setText(tagName);
        tv_title.setText(tagName);
        iv_toolbar_title.setImageUrl(jsonObject.optString("img_small"));
        String topBack = jsonObject.optString("img_back");
        String leftBack = jsonObject.optString("img_left");
        // Without img_back, the left image is reused, blurred, as the top background. That same
        // URL then feeds loadImage, so the toolbar color comes from it.
        if (StringUtils.isEmpty(topBack)) {
            img_back.setPostProcessor(new IterativeBoxBlurPostProcessor(6, 6));
            topBack = leftBack;
        }
        img_back.setImageUrl(topBack);
        img_left.setImageUrl(leftBack);
        // optString returns an empty string for a missing key, so an absent or empty totalCount
        // hides the count line.
        if (StringUtils.isEmpty(jsonObject.optString("totalCount"))) {
            txtTopicCounts.setVisibility(View.GONE);
        } else {
            txtTopicCounts.setVisibility(View.VISIBLE);
            txtTopicCounts.setText("参与量：" + jsonObject.optString("totalCount"));
        }
        tv_deadline.setVisibility(View.VISIBLE);
        // status defaults to -1 when absent. A status of -1 marks the topic as ended in the date
        // line and keeps this code from showing the join button.
        String status = jsonObject.optString("status", "-1");
        if (!StringUtils.equals(status, "-1")
                && CartoonConstants.ugc_shoot_button) {
            btnJoin.setVisibility(View.VISIBLE);
            // When the user came from the club entry and is logged in, a score-task completion is
            // requested. Otherwise the star badge shows unless the user is logged in and ugcCount
            // is positive.
            if (isFromClub && UserManager.isLogin()) {
                requestJoinScore();
            } else {
                img_star.setVisibility(AppFlags.ugcCount > 0 && UserManager.isLogin() ? View.GONE : View.VISIBLE);
            }

        }
        // Hyphens in each time become dots and the two times are joined by a hyphen. For example,
        // 1-2 and 3-4 give "1.2-3.4", with an ended suffix when status is -1.
        tv_deadline.setText(new StringBuilder(jsonObject.optString("start_time").replace("-", ".")).append("-")
                .append(jsonObject.optString("end_time").replace("-", "."))
                .append((StringUtils.equals(status, "-1") ? " 已结束" : "")).toString());
        loadImage(topBack);
    }


    /**
     * Both callbacks are empty, so neither success nor failure changes the screen.
     */
    private void requestJoinScore() {
        ScoreTaskRequests.INSTANCE.completeTask(getRequestTag(), "point_6", "ugc_2", 0, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String val) {
            }

            @Override
            public void onFail(int code, Object ex) {
            }
        }, null);
    }

    /**
     * The reported background color replaces gradientColors[1], which onOffsetChanged reads on
     * each call, so the toolbar picks it up at the next offset change.
     */
    private void loadImage(String url) {
        //调度加载图片
        ImageLoader.loadImage(this, url, new ImageLoader.OnFrescoListener() {
            @Override
            public void onbgColorReady(int bgColor) {
                gradientColors[1] = bgColor;
            }
        });
    }

    /**
     * Gives the label image a fixed 40dp height and a width of height times img_lable_ratio, with
     * 2.41 as parseFloat's fallback. For example, at 120 px high the width is (int)(120 × 2.41) =
     * 289 px. Unlike the topic header, totalCount shows as the bare value and the deadline line is
     * hidden.
     */
    private void bindClassifyHeader(Page page) {
        JSONObject jsonObject = page.kvpairsMap;
        tv_des.setText(jsonObject.optString("des"));
        tagName = jsonObject.optString("tag_name");
        tv_toolbar_title.setText(tagName);

        iv_toolbar_title.setImageUrl(jsonObject.optString("img_small"));
        float ratio = StringUtils.parseFloat(jsonObject.optString("img_lable_ratio"), 2.41f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_title.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        layoutParams.width = (int) (layoutParams.height * ratio);
        iv_title.setLayoutParams(layoutParams);
        iv_title.setImageUrl(jsonObject.optString("img_lable"));
        img_top.setImageUrl(jsonObject.optString("img_top"));
        if (StringUtils.isEmpty(jsonObject.optString("totalCount"))) {
            txtTopicCounts.setVisibility(View.GONE);
        } else {
            txtTopicCounts.setVisibility(View.VISIBLE);
            txtTopicCounts.setText(jsonObject.optString("totalCount"));
        }
        txtDeadline.setVisibility(View.GONE);
    }


    /**
     * 对应的item填充数据
     */
    private void fillCards(Page page, String extraParams) {
        // A page with no card list ends the list. updateListState runs before the state becomes 2,
        // so it still sees the current state when it picks the end or error footer.
        if (page.cards == null) {
            updateListState(extraParams);
            loadState = 2;
            return;
        }
        // Cards are handled in order. The first null card, or card without items, ends the list
        // and stops the loop, so any cards after it are skipped.
        for (int i = 0; i < page.cards.size(); i++) {
            Card mChildCard = page.cards.get(i);
            if (mChildCard != null && !CollectionUtils.isNullOrEmpty(mChildCard.bItems)) {
                // Type 57 becomes the grid header, and only on the first page. Type 51 supplies
                // grid items on any page. Other types are ignored.
                if (StringUtils.isEmpty(extraParams) && mChildCard.subshow_type == 57) {
                    addCard57(mChildCard);
                } else if (mChildCard.subshow_type == 51) {
                    appendItems(mChildCard, extraParams);
                }
            } else {
                updateListState(extraParams);
                loadState = 2;
                break;
            }
        }

    }

    private void addCard57(Card mChildCard) {
        // Position 0, the header, spans all three columns and every other position takes one, so
        // videos show three per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        ClassifyCard57View classifyCard57View = new ClassifyCard57View(ShortVideoClassifyActivity.this);
        classifyCard57View.bindCard(mChildCard , getBabelStatics3());
        adapter.addHeaderView(classifyCard57View, true);
        // Setting the adapter again makes the list lay itself out anew with the header in place.
        mPtrList.setAdapter(adapter);
    }

    private void appendItems(Card mChildCard, String extraParams) {
        // Removes any loading or error footer before the new items go in. The second argument is
        // false for the first page and true for later pages.
        adapter.setFooterItem(false, null);
        adapter.setDataInternal(mChildCard.bItems, !StringUtils.isEmpty(extraParams));
    }



    /**
     * On a later page the grid stays and a footer item reports either the end (ctype 1) or, when
     * loadState is 1, an error (ctype 2). On the first page the empty view replaces the grid.
     */
    private void updateListState(String extraParams) {
        setSystemUiVisible(false, false);
        if (!StringUtils.isEmpty(extraParams)) {
            mLLEmpty.setVisibility(View.GONE);
            mPtrList.setVisibility(View.VISIBLE);
            _B item = new _B();
            item.txt = ResourceUtil.getString(R.string.sv_data_end);
            item.ctype = 1;
            if (loadState == 1) {//失败
                item.txt = ResourceUtil.getString(R.string.sv_data_error);
                item.ctype = 2;
            }
            adapter.setFooterItem(true, item);
        } else {
            mLLEmpty.setVisibility(View.VISIBLE);
            mPtrList.setVisibility(View.GONE);
        }
    }


    /**
     * Back plays a fade-out before leaving. The join button goes through the permission and
     * network checks in openRecordActivity.
     */
    @OnClick({R.id.iv_toolbar_back, R.id.img_join_activity})
    void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_back) {
            setSystemUiVisible(false, false);
            playFadeOutAndBack(v);
        } else if (v.getId() == R.id.img_join_activity) {
            openRecordActivity();
        }
    }


    /**
     * 跳转摄像头前判断权限
     */
    private void openRecordActivity() {
        // A camera state of 2 asks the system for the permission with request code 1 and stops. A
        // state of 0 shows a toast and stops. Any other value goes on to the network check.
        int permission = PermissionHelper2.checkPermissionState(ShortVideoClassifyActivity.this, "android.permission.CAMERA");
        if (permission == 2) {
            ActivityCompat.requestPermissions(ShortVideoClassifyActivity.this, new String[]{"android.permission.CAMERA"}, 1);
            return;
        } else if (permission == 0) {
            ToastUtils.showToast(AppContext.getContext(), R.string.toast_upload_camera_permission);
            return;
        }
        if (NetworkUtils.isNetworkUnavailable()) {
            CartoonRouter.showNetworkTip(ShortVideoClassifyActivity.this, getBabelStatics3());
        } else {
            // The recording page opens through the module's entrance, which readies the recorder.
            QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
            // The tag id and display name go along as effect parameters; the same-screen item is
            // added only in same-screen mode.
            intent.withParams("pid", "shortVideo_record");
            intent.withParams("fromClassify", true);
            intent.withParams("effect_topic", tagId);
            intent.withParams("effect_tab", tagName);
            if (isSameScreen) {
                intent.withParams("same_screen_item", sameScreenItem);
            }
            IntentRouter.start(this, intent);
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getBabelStatics3(), "dhw_sv_xq_mengbao_shoot"));
        }
    }

    /**
     * Empty, so a selected position has no effect here.
     */
    @Override
    public void onPositionSelected(int state) {

    }

    /**
     * Loads the next page unless the state is 2. A loading footer with ctype 2 appears first, then
     * loadVideos runs with the stored cursor. A state of 1 does not block this, so a failed page
     * is requested again.
     */
    @Override
    public void onDismissed() {
        if (loadState == 2) {
            return;
        }
        _B item = new _B();
        item.txt = ResourceUtil.getString(R.string.sv_data_loading);
        item.ctype = 2;
        adapter.setFooterItem(true, item);
        loadVideos(extraParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setBabelStatics(getBabelStatics3());
        }
    }
}
