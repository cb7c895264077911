/*
 * Builds a child user's personal center page: a card list, a recommend panel, shortcut entries and
 * message and download badges. onCreate inflates ViewPageBinding, copies its views into fields,
 * sets the page name and then sizes the layout and creates the two card adapters that take that
 * name. Each onResume requests the page cards from the server and, for a logged-in user, the
 * unread message count. Clicks on the shortcut views all go to one throttled onClick, which
 * dispatches on view id. Requests are tagged with hashCode() so onDestroy can cancel them, and a
 * play-record listener is added in onCreate and removed in onDestroy.
 */
package com.velreren.video.child.user_traces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import app.download2.DownloadModuleHelper;

import app.pingback3.PingbackHelper;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.util6.MessageNavigator;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.CartoonRouterUtils;

import ad.click.AdClickHandler;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.card.parser.ParserHolder;

import app.passport.LoginModuleCallback;

import app.mode.PrefsStore;

import app.debug3.DebugFlags;
import app.debug3.NetworkChecker;

import app.log5.ListUtils;

import app.playrecord.PhonePlayRecordController;

import app.ui.binding.ViewPageBinding;

import lanmetra.RequestParams;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.debug.DebugActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.playrecord.exbean.RC;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChildCenterActivity extends BaseNewActivity {
    /**
     * Adapter for the horizontal card list; it gets every server card except a leading card of
     * subshow_type 638.
     */
    private BaseNewRecyclerAdapter<Card> cardAdapter;
    /**
     * Adapter for the non-scrolling recommend list; it only ever gets the leading card of
     * subshow_type 638.
     */
    private BaseNewRecyclerAdapter<Card> recommendAdapter;
    private LinearLayoutManager cardLayoutManager;
    /**
     * Set to "dhw_my" in onCreate before initView and initRecyclerViews, which hand it to the
     * adapters.
     */
    private String pageName;
    FontTextView myJzText;
    TextView badgeText;
    TextView badgeDot;
    RelativeLayout headerLayout;
    RelativeLayout bodyLayout;
    RelativeLayout toolbar;
    RecyclerView cardRecyclerView;
    HorizontalScrollView horizontalScroll;
    EmptyView emptyView;
    ScoreTextView scoreView;
    RecyclerView recommendRecyclerView;
    LinearLayout contentLayout;
    RelativeLayout panelLayout;
    FontTextView myInfoText;
    TextView secondText;
    TextView footerText;
    TextView hintText;
    RelativeLayout overlayLayout;
    FontTextView myAssetText;
    TextView messageBadgeText;
    TextView messageDot;
    TextView captionText;
    ImageView avatarImage;
    private ViewPageBinding binding;

    /**
     * The empty view and badgeDot are always shown or hidden together.
     */
    private void setEmptyState(int visibility) {
        emptyView.setVisibility(visibility);
        badgeDot.setVisibility(visibility);
    }

    /**
     * A count above 99 is capped: 150 shows "99+", 5 shows "5", and 0 or below hides the badge.
     */
    private void refreshUnreadBadge() {
        int unread = DownloadModuleHelper.getReddotCount();
        if (unread > 0) {
            badgeText.setText(unread > 99 ? "99+" : unread + "");
            badgeText.setVisibility(View.VISIBLE);
        } else
            badgeText.setVisibility(View.GONE);
    }

    private void openClubMine() {
        // Large screens get the pad club activity; the user id and back_club=false go with the
        // intent.
        Class<?> clubActivity = DeviceUtils2.isLargeScreen() ? PadClubMineActivity.class : ClubMineActivity.class;
        Intent intent = new Intent(this, clubActivity);
        intent.putExtra("userId", CartoonPassportUtils.getUserId());
        intent.putExtra("back_club", false);
        startActivity(intent);
    }

    /**
     * A positive count shows the server's display text. Otherwise the dot stays visible until
     * try_new_message_function is stored true, which happens when my_info_text is tapped.
     */
    private void showMessageBadge(String text, int count) {
        if (count > 0) {
            messageBadgeText.setVisibility(View.VISIBLE);
            messageBadgeText.setText(text);
            messageDot.setVisibility(View.GONE);
        } else {
            messageBadgeText.setVisibility(View.GONE);
            boolean clicked = PrefsStore.getBoolean(this, "try_new_message_function", false);
            if (clicked)
                messageDot.setVisibility(View.GONE);
            else
                messageDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads only fields, so it must run after bindViews.
     */
    private void initView() {
        refreshUnreadBadge();
        scoreView.setBabelStatics(getBabelStatics3());
        double height ;
        double screenH;
        // On large screens the scroll area, content block, text sizes, icon sizes and paddings are
        // swapped for pad dimensions.
        if (DeviceUtils2.isLargeScreen()) {
            int topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_102);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalScroll.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
            layoutParams.height=ScreenUtils.getInstance().getScreenHeight();
            horizontalScroll.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            params2.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_104);
            contentLayout.setLayoutParams(params2);

            secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_018));
            footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_018));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_018));
            secondText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_015));
            footerText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_015));
            hintText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_015));

            scoreView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.qb_px_115);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
            layoutParams1.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_43);
            myInfoText.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.qb_px_115);
            myInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_020));
            myInfoText.setIconPadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));
            myInfoText.setIconSize(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));

            myJzText.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.qb_px_115);
            myJzText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_020));
            myJzText.setIconPadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));
            myJzText.setIconSize(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));

            myAssetText.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.qb_px_115);
            myAssetText.setIconPadding(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));
            myAssetText.setIconSize(getResources().getDimensionPixelOffset(R.dimen.qb_px_43));
            myAssetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.qb_px_020));
            adjustIconAndTitleSize(avatarImage, captionText);

            // isEebbkDevice further hides the toolbar on large screens.
            if(DeviceUtils2.isEebbkDevice()){
                toolbar.setVisibility(View.GONE);
            }
        }

        // Turning off vertical scrolling keeps the recommend list at the fixed size set below.
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ViewGroup.LayoutParams recommendParams = recommendRecyclerView.getLayoutParams();
        // Large screens use 44% of the screen height and others 52% of the content height; the
        // width is 1.86 times the height. For a 1200 px screen: 1200 * 0.44 = 528 px high and
        // (int) (528 * 1.86) = 982 px wide.
        if (DeviceUtils2.isLargeScreen()) {
            screenH = ScreenUtils.getInstance().getScreenHeight();
            height = screenH * 0.44;
        } else {
            height = ImmersionHelper.getContentHeight() * 0.52;
        }
        recommendParams.height = (int) (height);
        recommendParams.width = (int) (recommendParams.height * 1.86);
        recommendRecyclerView.setLayoutParams(recommendParams);

        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
        // The panel's left margin equals the recommend list's width, so the panel starts just to
        // its right.
        params.setMargins(recommendParams.width, this.context.getResources().getDimensionPixelOffset(R.dimen.qb_px_110), 0, 0);
        panelLayout.setLayoutParams(params);
        recommendAdapter = new BaseNewRecyclerAdapter<>(this, pageName);
        recommendAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);

    }

    /**
     * A change in local play records redraws only card 0, not the whole list.
     */
    private PhonePlayRecordController.LocalRcListener localRcListener = new PhonePlayRecordController.LocalRcListener() {
        @Override
        public void onLocalRcChanged(List<RC> rcList) {
            if (cardAdapter != null) {
                cardAdapter.refreshItem(0);
            }
        }
    };

    private void bindViews() {
        // Fields are named for their role here, not after their binding names; onClick dispatches
        // on the view id, not on the field.
        myJzText = binding.subtitleText;
        myInfoText = binding.descriptionText;
        myAssetText = binding.ratingText;
        avatarImage = binding.backButton;
        badgeText = binding.firstText;
        badgeDot = binding.titleText;
        headerLayout = binding.headerLayout;
        bodyLayout = binding.bodyLayout;
        toolbar = binding.toolbar;
        cardRecyclerView = binding.recyclerView;
        horizontalScroll = binding.horizontalScroll;
        emptyView = binding.emptyView;
        scoreView = binding.scoreView;
        recommendRecyclerView = binding.gridRecyclerView;
        contentLayout = binding.contentLayout;
        panelLayout = binding.panelLayout;
        secondText = binding.secondText;
        footerText = binding.footerText;
        hintText = binding.hintText;
        messageBadgeText = binding.thirdText;
        messageDot = binding.sectionText;

        captionText = binding.captionText;
        overlayLayout = binding.overlayLayout;

        // Every clickable view shares onClick, so the throttle there covers all of them.
        myInfoText.setOnClickListener(this::onClick);
        myJzText.setOnClickListener(this::onClick);
        myAssetText.setOnClickListener(this::onClick);
        avatarImage.setOnClickListener(this::onClick);
        headerLayout.setOnClickListener(this::onClick);
        bodyLayout.setOnClickListener(this::onClick);
        toolbar.setOnClickListener(this::onClick);
        badgeDot.setOnClickListener(this::onClick);
        captionText.setOnClickListener(this::onClick);
    }

    private void openMessageCenter() {
        // Offline only the login check runs and no ping is sent.
        if (NetworkUtils2.isOffline()) {
            // Offline, only the login check runs. The route to the message center is used
            // only in the online branch.
            LoginChecker.check(context, getBabelStatics3());
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_my_info").setIndex(1));
            // The phone-rebuild route is used only when CartoonConstants.phone_rebuild is set and
            // the screen is not large.
            String route = CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() ?
                    "message_center_nphone" : "message_center";
            CartoonRouterUtils.openComic(context, route);
        }
    }

    private void initRecyclerViews() {
        // The card list scrolls horizontally; the extra 1 goes to this adapter's constructor and
        // not to the recommend adapter's.
        cardLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cardRecyclerView.setLayoutManager(cardLayoutManager);
        cardAdapter = new BaseNewRecyclerAdapter<>(this, 1, pageName);
        cardRecyclerView.setAdapter(cardAdapter);
    }

    @Override
    protected int getMiniVideoState() {
        return 2;
    }

    public void onClick(View view) {
        // When ClickThrottle reports a rapid click for the 600 ms window, the whole click is
        // dropped before any ping or navigation.
        if(ClickThrottle.recordRapidClick(600)){
            return;
        }

        int id = view.getId();
        if (id == R.id.title) {
            openDebugPage();
        } else if (id == R.id.btn_back)
            this.playFadeOutAndBack(view);
        else if (id == R.id.download_layout || id == R.id.my_download_text) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_my_infor", "my_download"));
            // Clears the download red dots, the launcher badge and the in-page badge before
            // opening detail page 1; the collect entry below opens page 2.
            if (DownloadModuleHelper.getReddotCount() > 0) {
                DownloadModuleHelper.clearReddotList2();
                MessageNavigator.clearBadge(context);
                badgeText.setVisibility(View.GONE);
            }
            CartoonRouterUtils.openChildCenterDetail(context, 1);
        } else if (id == R.id.caption_text) {
            showJzCard();
        }else if (id == R.id.center_layout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_my_infor", "my_collect"));
            CartoonRouterUtils.openChildCenterDetail(context,2);
        }else if (id == R.id.club_layout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_my_infor", "club_works"));
            // A logged-out user goes to login, and the callback opens the club page once login
            // succeeds.
            if (CartoonPassportUtils.isLoggedIn()) {
                openClubMine();
            } else {
                CartoonPassportUtils.launchLoginWithCallback(this, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_my_infor", "club_works"), new LoginModuleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        openClubMine();
                    }
                });
            }
        } else if (id == R.id.my_asset_text) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "my_asset", "my_asset"));
            // Here login gets no callback, so after logging in the user has to tap again to reach
            // the medal wall.
            if (CartoonPassportUtils.isLoggedIn()) {
                CartoonRouterUtils.openMedalWallPage(this);
            } else {
                CartoonPassportUtils.launchLogin(this, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "my_asset", "my_asset"));
            }
        } else if (id == R.id.my_info_text) {
            // The flag is stored before navigating, which keeps the message dot hidden from then
            // on (see showMessageBadge and onResume).
            PrefsStore.put(this, "try_new_message_function", Boolean.TRUE);
            openMessageCenter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and bindViews run before anything reads the view fields.
        binding = ViewPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        // pageName is set before initView and initRecyclerViews because both pass it to adapter
        // constructors.
        pageName = "dhw_my";
        setRpage(pageName);
        initView();
        initRecyclerViews();

        reportExposure();
        // This registration is undone in onDestroy so the controller does not keep calling into a
        // destroyed activity.
        PhonePlayRecordController.getInstance().addLocalRcListener(localRcListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadPage and fetchUnreadCount tag their requests with hashCode(), so this key cancels
        // the requests this page sent.
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        PhonePlayRecordController.getInstance().removeLocalRcListener(localRcListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is fetched again on every resume, so returning here refreshes the cards.
        loadPage();
        if (CartoonPassportUtils.isLoggedIn()) {
            fetchUnreadCount();
        } else {
            // Logged-out users get no count request: the numeric badge is hidden and the dot
            // follows the stored flag.
            messageDot.setVisibility(PrefsStore.getBoolean(this, "try_new_message_function", false) ? View.GONE : View.VISIBLE);
            messageBadgeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void openDebugPage() {
        // Without the fast-entrance flag the debug page never opens.
        if (!DebugFlags.isFastEntranceOpen()) {
            return;
        }
        // The network check holds only a weak reference, so a pending check does not keep the
        // activity alive and is skipped once it is gone.
        final WeakReference<Context> weakReference = new WeakReference<Context>(this);

        NetworkChecker.postWithReference(
                weakReference,
                networkAvailable -> {
                    if (networkAvailable) {
                        Context context = weakReference.get();

                        if (context == null) {
                            return;
                        }

                        Intent intent = new Intent(context, DebugActivity.class);

                        intent.putExtra("PAGE_TYPE", 0);
                        startActivity(intent);
                    }
                }
        );
    }

    private void showJzCard() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_my_jz", "dhw_my_jz").setIndex(1));
        // Builds a synthetic item whose click event type is passed to AdClickHandler, which picks
        // the destination.
        _B item = new _B();
        item.click_event = new EVENT();
        item.click_event.type = 108;
        AdClickHandler.getInstance().handleClick(this, item, getBabelStatics3());
    }

    private void fetchUnreadCount() {
        RequestParams<String> params = new RequestParams<>();
        // The URL is the API base, the endpoint path and the default query parameters.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_notice/notice/get_count_unread");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int tag, String data) {
                // The response needs both the display text and the numeric count; a parse error or
                // a failed request leaves the badge as it was.
                try {
                    JSONObject json = new JSONObject(data);
                    String text = json.getString("unread_count_show");
                    final int count = json.getInt("unread_count");
                    showMessageBadge(text, count);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(int tag, Object data) {
            }
        });
    }

    /**
     * Splits the parsed cards: [A of type 638, B, C] sends [A] to the recommend adapter and [B, C]
     * to the card adapter. [A of type 638] alone updates only the recommend adapter, and [B, C]
     * all go to the card adapter.
     */
    private void loadPage() {
        RequestParams<String> params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/child_center");
        UrlParamBuilder.appendDefaultParams(url);

        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int tag, String data) {
                Page page = ParserHolder.getInstance().parsePage(data);
                if (page != null && !ListUtils.isEmpty(page.cards)) {
                    if (page.cards.get(0) != null && page.cards.get(0).subshow_type == 638) {
                        recommendAdapter.setData(page.cards.subList(0, 1));
                        if (page.cards.size() > 1) {
                            cardAdapter.setData(page.cards.subList(1, page.cards.size()));
                        }
                    } else {
                        cardAdapter.setData(page.cards);
                    }
                }
                // The empty state is hidden after any successful response, even when the page is
                // null or has no cards.
                setEmptyState(View.GONE);
            }

            @Override
            public void onFail(int tag, Object data) {
                // Only a failure with a working network clears the cards and shows the error;
                // offline, the previous content stays.
                if (NetworkUtils2.isNetworkAvailable()) {
                    cardAdapter.setData(null);
                    emptyView.showError(2131231918);
                    setEmptyState(View.VISIBLE);
                }
            }
        });
    }

    private void reportExposure() {
        // Sends one exposure ping per block shown here each time the page is created.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_my_jz");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_my_info");
        PingbackHelper.sendBlock(getBabelStatics3(), "my_asset");
    }

    /**
     * Receives sticky ParamBuilder events on the main thread; only one action code is handled, and
     * any other code is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickyMessage(final ParamBuilder entity) {
        int action = entity.getLimit();
        if (action == 4193) {
            // Updates the in-page download badge and, if red dots remain, passes their count to
            // MessageNavigator.showBadge.
            refreshUnreadBadge();
            int reddot = DownloadModuleHelper.getReddotCount();
            if (reddot > 0) {
                MessageNavigator.showBadge(reddot, context);
            }
        }
    }
}
