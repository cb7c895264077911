/*
 * Shows a user's watched or saved items in three tabs, video (category 0), audio (1) and knowledge
 * (2), each in its own grid RecyclerView, with recommendation cards appended to the video adapter.
 * The radio group picks the tab: onCheckedChanged calls loadCurrentTab, which sets the presenter's
 * type and starts it. The presenter answers through the HistoryView callbacks showHistory,
 * showKnowledgeHistory, showRecommendCards, showEmpty and showNetworkError. Those callbacks drop
 * results whose pageType or category no longer match, rebuild the adapter and layout manager on
 * any page that is not a refresh, and merge pages into the fragment's lists, adding dated headers
 * and, for video, a placeholder cell when the count is not a multiple of 4. Single-row deletions
 * arrive as sticky EventBus messages, which are received only between onStart and onStop. An edit
 * toggle shows delete marks, and a confirmed clear-all goes to the presenter.
 */
package com.velreren.video.child.user_traces.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KnowledgeRecordItem;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import app.log5.ListUtils;

import vip.VipInfoHelper;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import knowledge.KnowledgeHistoryItem;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NpadEmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import history.HistoryPresenter;
import history.HistoryView;

import common.TimeUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import common.ActivityUtils;

import scroll.ScrollCallback;

import prefs.SpUtils;

import app.globals.AppContext;

public class NPadRCAndFavorFragment extends BaseChildFragment implements RadioGroup.OnCheckedChangeListener, HistoryView {
    private static final String TAG = "FavorAndRCFragment";


    @BindView(R.id.video_rv)
    RecyclerView video_rv;
    @BindView(R.id.ll_list_area)
    LinearLayout ll_list_area;
    @BindView(R.id.audio_rv)
    RecyclerView audio_rv;
    @BindView(R.id.knowledge_rv)
    RecyclerView knowledge_rv;
    @BindView(R.id.rg_type_choose)
    RadioGroup rg_type_choose;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_audio)
    RadioButton rbAudio;
    @BindView(R.id.rb_knowledge)
    RadioButton rbKnowledge;
    /**
     * Bound by raw id; onClick matches the same id to open the clear-all confirmation, and
     * setEditMode animates its visibility and alpha.
     */
    @BindView(2131367244)
    TextView traceDeleteAll;
    /**
     * Bound by raw id; onClick matches this id to toggle edit mode, and setEditMode swaps its
     * background to follow editMode.
     */
    @BindView(2131367245)
    ImageView traceEditBtn;
    /**
     * Shown only by showNetworkError; updateEmptyState hides it again in every branch.
     */
    @BindView(R.id.network_error)
    NpadEmptyView networkError;
    @BindView(R.id.top_bg)
    FrescoImageView top_bg;
    /**
     * Shown while the first row of the visible list lies wholly inside the list, and hidden once
     * that row is cut off.
     */
    @BindView(R.id.fl_top_bg)
    FrameLayout fl_top_bg;
    @BindView(R.id.favor_rc_top)
    RelativeLayout favor_rc_top;
    /**
     * Set in onAttach and again in onViewCreated, cleared in onDestroyView; showClearDialog
     * returns early while it is null.
     */
    private Activity activity;
    /**
     * Read from the "pagetype" argument. A value of 3 selects the rec reporting names, rseat
     * numbering, banner replacement and the knowledge tab, while loadCurrentTab treats 4 specially
     * for the empty text and cached video reuse.
     */
    private int pageType;
    /**
     * Selected tab, 0 video, 1 audio, 2 knowledge; set from the "category_type" argument and then
     * by onCheckedChanged, and also used as the index of the radio child to check.
     */
    private int category;
    /**
     * Passed to loadRecommend; loadCurrentTab sets "video" for category 0 and "audio" for any
     * other category.
     */
    private String categoryKey = "video";
    private HistoryPresenter presenter;
    private BaseNewRecyclerAdapter<_B> videoAdapter;
    private EmptyView videoEmptyView;

    private BaseNewRecyclerAdapter<_B> audioAdapter;
    private EmptyView audioEmptyView;
    private BaseNewRecyclerAdapter<KnowledgeHistoryItem> knowledgeAdapter;

    private EmptyView knowledgeEmptyView;
    /**
     * History rows of the video tab, including date titles and at most one placeholder cell at the
     * end; deletions and the edit toggle work on this list.
     */
    private final List<_B> videoItems = new ArrayList<>();
    /**
     * The placeholder cells currently held in videoItems, tracked separately so new pages can be
     * inserted before them and they can be removed before the count is taken again.
     */
    private final List<_B> videoPaddingItems = new ArrayList<>();
    /**
     * List handed to the video adapter: videoItems at the front, followed by whatever else remains
     * in it. Each update removes videoItems from it and inserts them again at index 0.
     */
    private final List<_B> videoDisplayItems = new ArrayList<>();
    private final List<_B> audioItems = new ArrayList<>();
    private final List<KnowledgeHistoryItem> knowledgeItems = new ArrayList<>();
    /**
     * Recommendation rows added to the video adapter on pageType 3, remembered so the next
     * showRecommendCards call can take them out of the adapter data before adding the new set.
     */
    private final List<_B> bannerItems = new ArrayList<>();

    /**
     * Resource ids for the empty views, set by loadCurrentTab before each load.
     */
    private int emptyTextRes;
    private int emptyImageRes;
    private boolean editMode = false;
    /**
     * Set in onStop when a presenter exists, so onResume restarts loading once after the fragment
     * returns.
     */
    private boolean needRefreshOnResume;
    /**
     * Set when showEmpty runs; a following showRecommendCards then shows the video empty view,
     * clears the video history and resets this flag. Tab switches and non-empty results also reset
     * it.
     */
    private boolean isShowEmpty;

    /**
     * Static, so a single value is shared by every instance of this class; onCreate overwrites it
     * and the adapters are created with it.
     */
    protected static String pingbackRpage = "";

    /**
     * Makes a row of list type R from a label of type T; insertDateHeaders uses it with T as
     * String to build period headers.
     */
    interface ItemTitleCreator<T, R> {
        R create(T t);
    }

    /**
     * The audio list is also given videoTitleCreator, since its rows are _B items like the video
     * rows.
     */
    private NPadRCAndFavorFragment.ItemTitleCreator<String, KnowledgeHistoryItem> knowledgeTitleCreator = NPadRCAndFavorFragment::createKnowledgeTitle;
    private NPadRCAndFavorFragment.ItemTitleCreator<String, _B> videoTitleCreator = NPadRCAndFavorFragment::createVideoTitle;

    // Inserts the "today", "within a week" and "earlier" titles before the first entry of each period.
    private <T> void insertDateHeaders(List<T> list, NPadRCAndFavorFragment.ItemTitleCreator<String, T> creator) {
        // A null list is left as it is.
        if (list == null) {
            return;
        }
        // The flags record headers already present, so calling this again on a grown list adds no
        // second header for a period; the indices hold the first entry seen in each period.
        boolean hasToday = false;
        boolean hasWeek = false;
        boolean hasEarly = false;
        int todayTitleIndex = -1;
        int weekTitleIndex = -1;
        int earlyTitleIndex = -1;
        // A row that is neither a _B item nor a KnowledgeHistoryItem keeps a time of 0 and belongs
        // to no period.
        for (int i = 0; i < list.size(); i++) {
            long historyItemTime = 0;
            try {
                T item = list.get(i);

                if (item instanceof _B) {
                    // _B rows with _id "title" are headers; any other row is an entry timed by
                    // addTime, falling back to update_time when addTime is empty.
                    if (!TextUtils.equals(((_B) item)._id, "title")) {
                        String time = ((_B) item).getStrOtherInfo("addTime");
                        if (TextUtils.isEmpty(time)) {
                            time = ((_B) item).getStrOtherInfo("update_time");
                        }
                        // The stored value is multiplied by 1000, so it is read as seconds and
                        // turned into milliseconds; an empty or non-numeric value makes
                        // Long.parseLong throw, and the catch below skips that row.
                        historyItemTime = Long.parseLong(time) * 1000;
                    } else {
                        if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "今天")) {
                            hasToday = true;
                        } else if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "一周内")) {
                            hasWeek = true;
                        } else if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "更早")) {
                            hasEarly = true;
                        }
                    }
                } else if (item instanceof KnowledgeHistoryItem) {
                    // A knowledge row with a record is an entry timed by its last watch time, used
                    // without scaling; one without a record is checked as a header by its title.
                    KnowledgeRecordItem record = ((KnowledgeHistoryItem) item).getRecord();
                    if (record != null) {

                        historyItemTime = record.getLast_watch_time();

                    } else {
                        if (TextUtils.equals(((KnowledgeHistoryItem) item).getTitle(), "今天")) {
                            hasToday = true;
                        } else if (TextUtils.equals(((KnowledgeHistoryItem) item).getTitle(), "一周内")) {
                            hasWeek = true;
                        } else if (TextUtils.equals(((KnowledgeHistoryItem) item).getTitle(), "更早")) {
                            hasEarly = true;
                        }
                    }
                }

                // A time of 0 marks a header or an unreadable row, which sets no period index.
                if (historyItemTime != 0) {
                    if (TimeUtils.isToday(historyItemTime)) {
                        if (todayTitleIndex == -1) {
                            todayTitleIndex = i;
                        }
                    } else {
                        // A row not from today falls in the week period when VipInfoHelper reports
                        // fewer than 7 days between the start of today and the start of its day;
                        // otherwise it falls in the earlier period.
                        long currentLong = VipInfoHelper.getDayStart(System.currentTimeMillis());
                        long historyLong = VipInfoHelper.getDayStart(historyItemTime);
                        long duration = VipInfoHelper.getDaysBetween(currentLong, historyLong);
                        if (duration < 7) {
                            if (weekTitleIndex == -1) {
                                weekTitleIndex = i;
                            }
                        } else {
                            if (earlyTitleIndex == -1) {
                                earlyTitleIndex = i;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Headers are inserted from the earlier period back to today. When the list runs newest
        // first the stored indices increase, so each insert only shifts positions after those
        // still to be used. Example: entries from today, today, 3 days ago and 10 days ago give
        // indices 0, 2 and 3, and the list ends as today-title, two entries, week-title, one
        // entry, earlier-title, one entry.
        if (earlyTitleIndex != -1) {
            if (!hasEarly) {
                list.add(earlyTitleIndex, creator.create("更早"));
            }
        }

        if (weekTitleIndex != -1) {
            if (!hasWeek) {
                list.add(weekTitleIndex, creator.create("一周内"));
            }
        }

        if (todayTitleIndex != -1) {
            if (!hasToday) {
                list.add(todayTitleIndex, creator.create("今天"));
            }
        }
    }

    /**
     * Updates the current tab's views after its data changes. The network error view is hidden and
     * the current list kept visible in every case, since empty content is shown inside the
     * adapter. An empty tab hides the edit button and leaves edit mode; a non-empty video or audio
     * tab shows the edit button, and the knowledge tab never shows it.
     */
    private void updateEmptyState(boolean isEmpty, boolean animation) {
        Logger.debug("wwqqrr", "isEmptyList--" + isEmpty);
        if (category == 0) {
            networkError.setVisibility(View.GONE);
            if (isEmpty) {
                video_rv.setVisibility(View.VISIBLE);
                traceEditBtn.setVisibility(View.GONE);
                setEditMode(false, false);
            } else {
                if (category == 0) {
                    traceEditBtn.setVisibility(View.VISIBLE);
                }
                video_rv.setVisibility(View.VISIBLE);
                // For a non-empty video tab, edit mode is reset only when animation is asked for,
                // which refreshEmptyState always does; the pageType 3 path in updateList passes
                // false and keeps the current mode.
                if (animation) {
                    setEditMode(false, false);
                }
            }
        } else if (category == 1) {
            networkError.setVisibility(View.GONE);
            if (isEmpty) {
                audio_rv.setVisibility(View.VISIBLE);
                traceEditBtn.setVisibility(View.GONE);
                setEditMode(false, false);
            } else {
                traceEditBtn.setVisibility(View.VISIBLE);
                audio_rv.setVisibility(View.VISIBLE);
                setEditMode(false, false);
            }
        } else {
            networkError.setVisibility(View.GONE);
            if (isEmpty) {
                knowledge_rv.setVisibility(View.VISIBLE);
                traceEditBtn.setVisibility(View.GONE);
                setEditMode(false, false);
            } else {
                traceEditBtn.setVisibility(View.GONE);
                knowledge_rv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the presenter created there receives this activity.
        activity = (Activity) context;
    }

    /**
     * Each known id sets category, shows only that tab's list and makes its button text white and
     * the other two dark. Any id, known or not, then clears isShowEmpty and reloads the current
     * tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case 2131366056:
                category = 0;
                video_rv.setVisibility(View.VISIBLE);
                audio_rv.setVisibility(View.GONE);
                knowledge_rv.setVisibility(View.GONE);
                rbVideo.setTextColor(Color.WHITE);
                rbAudio.setTextColor(Color.parseColor("#3b2824"));
                rbKnowledge.setTextColor(Color.parseColor("#3b2824"));
                break;
            case 2131366054:
                category = 1;
                video_rv.setVisibility(View.GONE);
                audio_rv.setVisibility(View.VISIBLE);
                knowledge_rv.setVisibility(View.GONE);
                rbAudio.setTextColor(Color.WHITE);
                rbVideo.setTextColor(Color.parseColor("#3b2824"));
                rbKnowledge.setTextColor(Color.parseColor("#3b2824"));
                break;
            case 2131366055:
                category = 2;
                video_rv.setVisibility(View.GONE);
                audio_rv.setVisibility(View.GONE);
                knowledge_rv.setVisibility(View.VISIBLE);
                rbKnowledge.setTextColor(Color.WHITE);
                rbAudio.setTextColor(Color.parseColor("#3b2824"));
                rbVideo.setTextColor(Color.parseColor("#3b2824"));
                break;
            default:break;
        }
        isShowEmpty = false;
        loadCurrentTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageType and category stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pagetype");
            category = arguments.getInt("category_type");
        }
        // The presenter is created and attached here, before any view callback can reach it.
        presenter = new HistoryPagePresentImpl(activity, true);
        presenter.attachView(this);
        // The reporting page and block names depend only on whether pageType is 3.
        pingbackRpage = pageType == 3 ? "dhw_rec" : "dhw_col";
        setRpage(pingbackRpage);
        blockId = pageType == 3 ? "dhw_rec" : "dhw_col";
    }

    @Override
    protected int getLayoutId() {
        return 2131559598;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login listener registered in onViewCreated under the same key, built from
        // the tag text and this instance's hash code.
        LoginListenerRegistry.getInstance().unregister("FavorAndRCFragment" + this.hashCode());
    }

    /**
     * Lets the presenter drop its view work, releases the video adapter and clears activity, so
     * later clear-all requests do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
        if (videoAdapter != null) {
            videoAdapter.release();
        }
        activity = null;
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the presenter once after onStop stopped it; the first start comes from
        // loadCurrentTab instead.
        if (needRefreshOnResume) {
            Logger.debug("wwqqrr", "3----");
            presenter.start();
            needRefreshOnResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    /**
     * Stops the presenter and marks a refresh for onResume, then leaves edit mode. Passing animate
     * true forces the delete-all view to be reset even when edit mode was already off. Once
     * unregistered, sticky deletion events posted meanwhile are delivered when onStart registers
     * again, the most recent one per event type.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
            needRefreshOnResume = true;
        }
        setEditMode(false, true);
        EventBusHelper.unregister(this);
    }

    /**
     * Installs the scroll listeners and checks the initial tab, which starts the first load, then
     * registers for login changes; both login and logout restart the presenter so the lists follow
     * the account.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initScrollListeners();
        LoginListenerRegistry.getInstance().register("FavorAndRCFragment" + this.hashCode(), new LoginListener() {
            @Override
            public void login() {
                Logger.debug("wwqqrr", "1----");
                presenter.start();
            }

            @Override
            public void logout() {
                Logger.debug("wwqqrr", "2----");
                presenter.start();
            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    /**
     * Each list gets a listener that adjusts the top background while its first row is visible and
     * asks the presenter for more rows when RecyclerViewScrollListener reports onLoadMore;
     * over-scroll effects are turned off.
     */
    private void initScrollListeners() {
        video_rv.addOnScrollListener(new RecyclerViewScrollListener(new ScrollCallback() {
            @Override
            public void onScrollChanged(int firstVisibleItemPosition) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) video_rv.getLayoutManager();
                int temp = layoutManager.findFirstVisibleItemPosition();
                Logger.debug("wwqqrr", "firstVisibleItemPosition=" + temp);
                // Only while row 0 is the first visible row: the header background shows when that
                // row lies wholly within the list's height and hides otherwise, and the video list
                // also switches its two containers between no background and a solid one.
                if(temp == 0) {
                    View firstChildView = video_rv.getChildAt(0);
                    int height = video_rv.getHeight();
                    if((firstChildView.getBottom() <= height) && (firstChildView.getTop() >= 0)) {
                        fl_top_bg.setVisibility(View.VISIBLE);
                        favor_rc_top.setBackground(null);
                        ll_list_area.setBackground(null);
                    } else {
                        fl_top_bg.setVisibility(View.GONE);
                        favor_rc_top.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        ll_list_area.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        video_rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        audio_rv.addOnScrollListener(new RecyclerViewScrollListener(new ScrollCallback() {
            @Override
            public void onScrollChanged(int firstVisibleItemPosition) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) audio_rv.getLayoutManager();
                int temp = layoutManager.findFirstVisibleItemPosition();
                Logger.debug("wwqqrr", "firstVisibleItemPosition=" + temp);
                if(temp == 0) {
                    View firstChildView = audio_rv.getChildAt(0);
                    int height = audio_rv.getHeight();
                    if((firstChildView.getBottom() <= height) && (firstChildView.getTop() >= 0)) {
                        fl_top_bg.setVisibility(View.VISIBLE);
                    } else {
                        fl_top_bg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        audio_rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        knowledge_rv.addOnScrollListener(new RecyclerViewScrollListener(new ScrollCallback() {
            @Override
            public void onScrollChanged(int firstVisibleItemPosition) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) knowledge_rv.getLayoutManager();
                int temp = layoutManager.findFirstVisibleItemPosition();
                Logger.debug("wwqqrr", "firstVisibleItemPosition=" + temp);
                if(temp == 0) {
                    View firstChildView = knowledge_rv.getChildAt(0);
                    int height = knowledge_rv.getHeight();
                    if((firstChildView.getBottom() <= height) && (firstChildView.getTop() >= 0)) {
                        fl_top_bg.setVisibility(View.VISIBLE);
                    } else {
                        fl_top_bg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        knowledge_rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The header image depends only on whether pageType is 3.
        if (pageType == 3) {
            top_bg.setImageUrl("https://images.example/history_top_bg.png");
        } else {
            top_bg.setImageUrl("https://images.example/favor_top_bg.png");
        }

        // The listener is set before the button at index category is checked, so a change of
        // checked button reaches onCheckedChanged and starts the first load; category must be a
        // valid child index of the group.
        rg_type_choose.setOnCheckedChangeListener(this);
        ((RadioButton) rg_type_choose.getChildAt(category)).setChecked(true);

        // The knowledge tab appears only on pageType 3, and only while SpUtils does not report it
        // hidden.
        if (pageType != 3 || SpUtils.isKnowledgeHidden()) {
            rbKnowledge.setVisibility(View.GONE);
        }
    }

    /**
     * For audio and knowledge the tab's EmptyView, created once and then reused, is shown inside
     * its adapter when the adapter exists. For video nothing is shown yet: recommendations are
     * requested, and showRecommendCards shows the empty view because isShowEmpty is now true.
     */
    @Override
    public void showEmpty() {
        isShowEmpty = true;
        if (category == 1) {
            audioEmptyView = audioEmptyView == null ? new EmptyView(getContext(), null) : audioEmptyView;
            audioEmptyView.setGravity(Gravity.CENTER);
            audioEmptyView.setEmptyInfo(emptyTextRes, emptyImageRes, 0, null);
            if (audioAdapter != null ) {
                audioAdapter.showEmptyView(audioEmptyView, true);
            }
            showLoading(false);
            refreshEmptyState(true);
        } else if (category == 2) {
            knowledgeEmptyView = knowledgeEmptyView == null ? new EmptyView(getContext(), null) : knowledgeEmptyView;
            knowledgeEmptyView.setGravity(Gravity.CENTER);
            knowledgeEmptyView.setEmptyInfo(emptyTextRes, emptyImageRes, 0, null);
            if (knowledgeAdapter != null ) {
                knowledgeAdapter.showEmptyView(knowledgeEmptyView, true);
            }
            showLoading(false);
            refreshEmptyState(true);
        } else {
            presenter.loadRecommend(categoryKey);
        }
    }

    /**
     * Merges a page of _B rows into the video list, or for any other category into the audio list.
     * isRefresh true adds a further page to the current rows; false replaces them with a first
     * page. Returns early while the lists are unbound.
     */
    private void updateList(List<_B> items, boolean isRefresh) {
        if (video_rv == null || audio_rv == null) {
            return;
        }

        if (category == 0) {
            if (pageType == 3) {
                if (isRefresh) {
                    // videoItems is taken out of the display list before it changes and inserted
                    // again at index 0 below, so rows after it keep their place.
                    videoDisplayItems.removeAll(videoItems);
                    // New rows go before the trailing placeholder. Example: 5 rows plus one
                    // placeholder make 6 entries, so the page is inserted at index 6 - 1 = 5.
                    videoItems.addAll(videoItems.size() - videoPaddingItems.size(), items);
                } else {
                    videoDisplayItems.clear();
                    videoItems.clear();
                    videoPaddingItems.clear();
                    videoItems.addAll(items);

                    // A first page whose size is not a multiple of 4 gets one placeholder cell at
                    // the end. Example: 6 rows leave 6 % 4 = 2, so the list grows to 7 entries.
                    if (videoItems.size() % 4 > 0) {
                        _B paddingItem = new _B();
                        paddingItem._id = AudioCartoonViewHolder.placeIdKey;
                        videoItems.add(paddingItem);
                        videoPaddingItems.add(paddingItem);
                    }
                }
                // Only on pageType 3 are rseats numbered and then date headers inserted into
                // videoItems.
                setRseatOrder(videoItems, 0);
                insertDateHeaders(videoItems, videoTitleCreator);
            } else {
                if (isRefresh) {
                    videoDisplayItems.removeAll(videoItems);
                    if (!videoPaddingItems.isEmpty()) {
                        videoItems.addAll(videoItems.size() - videoPaddingItems.size(), items);
                    } else {
                        videoItems.addAll(items);
                    }
                } else {
                    videoDisplayItems.clear();
                    videoItems.clear();
                    videoPaddingItems.clear();
                    videoItems.addAll(items);

                    if (videoItems.size() % 4 > 0) {
                        _B paddingItem = new _B();
                        paddingItem._id = AudioCartoonViewHolder.placeIdKey;
                        videoItems.add(paddingItem);
                        videoPaddingItems.add(paddingItem);
                    }
                }
            }
            videoDisplayItems.addAll(0, videoItems);

            videoAdapter.setData(videoDisplayItems, true);
            showLoading(false);
            // pageType 3 keeps the current edit mode; other page types go through
            // refreshEmptyState, which also ends edit mode.
            if (pageType == 3) {
                updateEmptyState(false, false);
            } else {
                refreshEmptyState(false);
            }

            PingbackSender.sendBlockShow(getRpage(), blockId);
        } else {
            // Audio pages are appended on refresh or replace the list on a first page, which also
            // ends loading; headers are inserted in both cases and the same list is handed to the
            // adapter.
            if (isRefresh) {
                audioItems.addAll(items);
                insertDateHeaders(audioItems, videoTitleCreator);
                audioAdapter.setData(audioItems, true);
            } else {
                audioItems.clear();
                audioItems.addAll(items);
                insertDateHeaders(audioItems, videoTitleCreator);
                audioAdapter.setData(audioItems, true);
                showLoading(false);
                refreshEmptyState(false);
            }
            setRseatOrder(audioItems, 1);
        }
    }

    /**
     * Receives a page of _B history for a page type and tab, and ignores it when either no longer
     * matches the fragment. On any page that is not a refresh, or when the tab has no adapter yet,
     * a new grid manager and adapter replace the old ones; refresh pages reuse them.
     */
    @Override
    public void showHistory(List<_B> items, int pageType, int category, boolean isCacheMode, boolean isRefresh, boolean end) {
        if (pageType != this.pageType || category != this.category) {
            return;
        }
        if (category == 1) {
            if (isRefresh && audioAdapter != null) {
                //nothing to do
            } else {
                // The audio grid has 5 columns; rows of view type -12 span all 5 and every other
                // row takes one cell.
                GridLayoutManagerWrap audioManager = new GridLayoutManagerWrap(getContext(), 5, RecyclerView.VERTICAL, false);
                audioManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (audioAdapter.getItemViewType(position) == -12) {
                            return 5;
                        } else {
                            return 1;
                        }
                    }
                });
                audioManager.setOwnerName(NPadRCAndFavorFragment.class.getName());
                audio_rv.setLayoutManager(audioManager);

                audioAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1238, pingbackRpage);
                audio_rv.setAdapter(audioAdapter);
                audioAdapter.setRpage(pingbackRpage);
            }

            // Each row takes the current editMode as its delete mark before merging. An empty
            // refresh page only ends loading, while an empty first page shows the empty state.
            if (items != null && items.size() > 0) {
                for (_B item : items) {
                    item.isShowDelete = editMode;
                }
                updateList(items, isRefresh);
                isShowEmpty = false;
                audioAdapter.hideEmptyView();
            } else {
                if (isRefresh) {
                    showLoading(false);
                } else {
                    showEmpty();
                }
            }
        } else {
            // Video rows are tagged with a new Card carrying blockId and a fixed internal name,
            // their position in this page as show_order, the delete mark and an item_type of
            // history.
            if (!ListUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).card = new Card();
                    items.get(i).card.id = blockId;
                    items.get(i).card.internal_name = "child_center_favor_and_rc_card";
                    items.get(i).show_order = i;
                    items.get(i).isShowDelete = editMode;
                    items.get(i).putStrOtherInfo("item_type", "history");
                }
            }

            if (isRefresh && videoAdapter != null) {
                //nothing to do

            } else {
                // The video grid has 4 columns; -12 rows span all of them and ordinary rows one
                // cell.
                GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(getContext(), 4, RecyclerView.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = videoAdapter.getItemViewType(position);
                        // A -11 row fills the rest of its row, counting the cells since the last
                        // full-width row.
                        if (viewType == -11) {
                            // Example: with 5 single-cell rows since the last -12 row, column is
                            // 5, 5 % 4 = 1, and the -11 row spans 3 cells to close the row.
                            int column = 0;
                            for (int i = position - 1; i >= 0 && videoAdapter.getItemViewType(i) != -12; i--) {
                                column++;
                            }
                            return 4 - (column % 4);
                        } else if (viewType == -12) {
                            return 4;
                        } else {
                            return 1;
                        }
                    }
                });
                layoutManager.setOwnerName(NPadRCAndFavorFragment.class.getName());
                video_rv.setLayoutManager(layoutManager);

                videoAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1237, pingbackRpage);
                video_rv.setAdapter(videoAdapter);
                videoAdapter.setRpage(pingbackRpage);
            }
            // A non-empty page is merged and, when end is false and the presenter is not loading
            // this category, recommendations are requested. On pageType 3 an empty refresh page
            // also requests recommendations; on other page types it only ends loading.
            if (pageType == 3) {
                if (items != null && items.size() > 0) {
                    updateList(items, isRefresh);
                    isShowEmpty = false;
                    videoAdapter.hideEmptyView();
                    if (!end) {
                        if (presenter != null && !presenter.isLoading(category)) {
                            presenter.loadRecommend(categoryKey);
                        }
                    }
                } else {
                    if (isRefresh) {
                        presenter.loadRecommend(categoryKey);
                    } else {
                        showEmpty();
                    }
                }
            } else {
                if (items != null && items.size() > 0) {
                    updateList(items, isRefresh);
                    if (!end) {
                        if (presenter != null && !presenter.isLoading(category)) {
                            presenter.loadRecommend(categoryKey);
                        }
                    }
                    isShowEmpty = false;
                    videoAdapter.hideEmptyView();
                } else {
                    if (isRefresh) {
                        showLoading(false);
                    } else {
                        showEmpty();
                    }
                }
            }
        }
    }

    // Numbers the rseat of each entry on the history page; title rows do not advance the count.
    private <T> void setRseatOrder(List<T> list, int type) {
        if (list == null) {
            return;
        }
        // Only pageType 3 numbers rseats. Every row, title or not, gets the current count, and
        // type picks which rows advance it. Example: title, entry, entry, title, entry are given
        // 0, 0, 1, 2, 2.
        if (pageType != 3) {
            return;
        }
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof _B) {
                ((_B) object).putStrOtherInfo("rseat", index + "");
            } else if (object instanceof KnowledgeHistoryItem) {
                ((KnowledgeHistoryItem) object).setRseat(index + "");
            }
            if (type == 0) {
                if (object instanceof _B && !TextUtils.equals(((_B) object)._id, "title")) {
                    index++;
                }
            } else if (type == 1) {
                if (object instanceof _B && !TextUtils.equals(((_B) object)._id, "title")) {
                    index++;
                }
            } else if (type == 2) {
                // Knowledge rows whose type is 1 do not advance the count.
                if (object instanceof KnowledgeHistoryItem && ((KnowledgeHistoryItem) object).getType() != 1) {
                    index++;
                }
            }
        }
    }

    /**
     * Builds a header row: _id "title" marks it for insertDateHeaders, setRseatOrder and deletion
     * handling, and the label is stored under history_title in a new other map.
     */
    private static _B createVideoTitle(String content) {
        _B item = new _B();
        item._id = "title";
        item.other = new HashMap<>();
        item.putStrOtherInfo("history_title", content);

        return item;
    }

    /**
     * Prepares and starts loading for the selected tab: stops any scroll, sets the recommendation
     * key, the empty-view resources and blockId, and gives the presenter the page type and
     * category before starting it. Edit mode is reset afterwards, and pageType 3 reports the tab.
     */
    public void loadCurrentTab() {
        // Scroll state 0 is the idle state; any other state is stopped before the tab's data is
        // reloaded.
        if (video_rv != null && video_rv.getScrollState() != 0) {
            video_rv.stopScroll();
        }
        categoryKey = category == 0 ? "video" : "audio";
        emptyImageRes = 2131231766;
        emptyTextRes = pageType == 4 ? 2131821108 : 2131821106;
        blockId = pageType == 3 ? "dhw_rec" : "dhw_col";

        presenter.setType(pageType, category);

        // On pageType 4 the video tab reuses rows it already holds instead of asking the presenter
        // again; every other case shows loading and starts the presenter.
        if (category == 0 && pageType == 4 && !videoItems.isEmpty()) {
            Logger.info(TAG, "onCheckedChanged: reuse video favor data, size=" + videoItems.size());
            showLoading(false);
            refreshEmptyState(false);
        } else {
            showLoading(true);
            presenter.start();
        }

        setEditMode(false, false);
        // Runs after setEditMode so the knowledge tab ends without an edit button.
        if (category == 2) {
            traceEditBtn.setVisibility(View.GONE);
        }
        if (pageType == 3) {
            reportTab();
        }
    }

    /**
     * Block name given to the video cards and used in block-show reports; set from pageType in
     * onCreate and loadCurrentTab.
     */
    private String blockId;

    /**
     * Always passes animation true, so a non-empty video tab also leaves edit mode.
     */
    private void refreshEmptyState(boolean isEmpty) {
        boolean animation= true;
        updateEmptyState(isEmpty, animation);
    }


    /**
     * Sends a tab click and a block show for the current category under rpage; any other category
     * sends nothing.
     */
    private void reportTab() {
        switch (category) {
            case 0:
                PingbackSender.sendClick(PingbackSender.createBlockClick(rpage, "tab", "video"));
                PingbackSender.sendBlockShow(rpage, "history_video");
                break;
            case 1:
                PingbackSender.sendClick(PingbackSender.createBlockClick(rpage, "tab", "audio"));
                PingbackSender.sendBlockShow(rpage, "history_radio");
                break;
            case 2:
                PingbackSender.sendClick(PingbackSender.createBlockClick(rpage, "tab", "knowledge"));
                PingbackSender.sendBlockShow(rpage, "history_knowledge");
                break;
            default:break;
        }
    }

    @OnClick
    public void onClick(View v) {
        // Dispatches by the raw ids also bound to traceEditBtn and traceDeleteAll.
        switch (v.getId()) {
            case 2131367245:
                PingbackSender.sendClick(PingbackSender.createClick(getRpage(), "dhw_rec_delete"));
                // Delete marks are set to the mode about to be entered, before setEditMode flips
                // editMode. Any category other than 0 updates the audio rows, so knowledge rows
                // are not touched.
                if (category == 0) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        videoItems.get(i).isShowDelete = !editMode;
                    }
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                } else {
                    for (int i = 0; i < audioItems.size(); i++) {
                        audioItems.get(i).isShowDelete = !editMode;
                    }
                    if (audioAdapter != null) {
                        audioAdapter.notifyDataSetChanged();
                    }
                }
                setEditMode(!editMode, false);
                break;
            case 2131367244:
                BabelStatics clearButtonClickPb = PingbackSender.createClick(getRpage(), "dhw_rec_empty");
                // On pages other than 3 the click report carries the block cancel.
                if (pageType != 3) {
                    clearButtonClickPb = clearButtonClickPb.setBlock("cancel");
                }
                PingbackSender.sendClick(clearButtonClickPb);

                showClearDialog();
                break;
            default:break;
        }
    }

    /**
     * Asks for confirmation with a message that depends on pageType; only the positive button
     * shows loading and asks the presenter to clear the current category. Does nothing once
     * activity has been cleared.
     */
    private void showClearDialog() {
        if (activity == null) {
            return;
        }
        new CartoonCommonDialog.Builder(activity)
                .setMessage(pageType == 3 ? getString(2131822803) : getString(2131821213))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(getString(2131820762), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(2131820764), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading(true);
                        presenter.clearAll(category);
                    }
                })
                .create()
                .show();
    }

    /**
     * Skips work when the mode is unchanged and no animation is asked for; animate true applies
     * the current mode again. The edit button background and the delete-all view's animation,
     * visibility and alpha then follow the mode.
     */
    public void setEditMode(boolean editMode, boolean animate) {
        if (this.editMode == editMode && !animate) {
            return;
        }
        this.editMode = editMode;
        traceEditBtn.setBackgroundResource(this.editMode ? 2131232498 : 2131232497);
        if (this.editMode) {
            animateDeleteAll(2130837507, View.VISIBLE, animate);
        } else {
            animateDeleteAll(2130837505, View.GONE, animate);
        }

        // Alpha is set after the animator has been started, 0 in edit mode and 1 otherwise.
        traceDeleteAll.setAlpha(this.editMode ? 0f : 1f);
    }

    /**
     * Starts the given animator on traceDeleteAll; a missing animator resource is only logged. The
     * finally block sets the target visibility whether or not the animator loaded.
     */
    private void animateDeleteAll(int animRes, int targetVisibility, boolean animate) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(AppContext.getContext(), animRes);
            animator.setTarget(traceDeleteAll);
            animator.start();
        } catch (Resources.NotFoundException e) {
            Log.i(TAG, "traceDeleteAnimator: Resources.NotFoundException");
        } finally {
            traceDeleteAll.setVisibility(targetVisibility);
        }
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    @Override
    public void showLoadMore(boolean showAnim) {

    }

    /**
     * Replaces the video list with the network error image and ends loading; the next
     * updateEmptyState hides the error view again.
     */
    @Override
    public void showNetworkError() {
        video_rv.setVisibility(View.GONE);
        if (networkError != null) {
            networkError.setImage(com.iqiyi.video.upload.R.drawable.empty_network_off_hint_img_trace);
            networkError.setVisibility(View.VISIBLE);
        }
        showLoading(false);
    }

    /**
     * Adds recommendation cards to the video adapter, ignoring results for another page type or
     * tab, a finished activity, an unbound list or a missing video adapter.
     */
    @Override
    public void showRecommendCards(List<Card> items, int pageType, int category) {
        if (pageType != this.pageType || category != this.category) {
            return;
        }
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }

        if (video_rv == null) {
            return;
        }
        if (videoAdapter == null) {
            return;
        }

        showLoading(false);
        List<_B> itemList = new ArrayList<>();
        // After showEmpty, the video empty view is shown and any remaining history rows are taken
        // out of the display list and cleared; otherwise the empty view is hidden.
        if (isShowEmpty) {
            Logger.debug("wwqqrr", "fillDataToAdapter--isShowEmpty");
            videoEmptyView = videoEmptyView == null ? new EmptyView(getContext(), null) : videoEmptyView;
            videoEmptyView.setGravity(Gravity.CENTER);
            videoEmptyView.setEmptyInfo(emptyTextRes, emptyImageRes, 0, null);
            if (!StringUtils.isEmptyList(videoItems)) {
                videoDisplayItems.removeAll(videoItems);
                videoItems.clear();
                videoPaddingItems.clear();
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
            videoAdapter.showEmptyView(videoEmptyView, true);
        } else {
            videoAdapter.hideEmptyView();
        }
        // With no cards, the empty state is applied from isShowEmpty and the flag is cleared.
        if (ListUtils.isEmpty(items)) {
            Logger.debug("wwqqrr", "1----isShowEmpty" + isShowEmpty);
            refreshEmptyState(isShowEmpty);
            isShowEmpty = false;
            return;
        }

        // On pageType 3 the previous recommendation rows are removed from the adapter's data
        // first, so each call replaces them; other page types append on every call.
        if (pageType == 3) {
            List<_B> adapterList = videoAdapter.getData();
            if (adapterList != null) {
                adapterList.removeAll(bannerItems);
            }
            bannerItems.clear();

            // Cards without items are skipped; a card with a top banner is preceded by a title row
            // that carries the card, followed by all of its items.
            for (Card card : items) {
                if (ListUtils.isEmpty(card.bItems)) {
                    continue;
                }
                if (card.top_banner != null) {
                    _B cardItem = new _B();
                    cardItem._id = "title";
                    cardItem.card = card;
                    itemList.add(cardItem);
                }
                itemList.addAll(card.bItems);
            }
            bannerItems.addAll(itemList);
            videoAdapter.addData(bannerItems, true);
        } else {
            for (Card card : items) {
                if (ListUtils.isEmpty(card.bItems)) {
                    continue;
                }
                if (card.top_banner != null) {
                    _B cardItem = new _B();
                    cardItem._id = "title";
                    cardItem.card = card;
                    itemList.add(cardItem);
                }
                itemList.addAll(card.bItems);
            }
            videoAdapter.addData(itemList, true);
        }

        Logger.debug("wwqqrr", "2----isShowEmpty" + isShowEmpty);
        // isShowEmpty is read before it is cleared, so the edit button and edit mode follow
        // whether the history was empty.
        refreshEmptyState(isShowEmpty);
        isShowEmpty = false;
    }

    /**
     * Receives deletion requests on the main thread: id 4252 removes a video row and 4253 an audio
     * row. Each path updates the local list and adapter first, then reports the deletion to the
     * presenter and removes the sticky event so a later registration does not receive it again.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> message) {
        if (message.getEventId() == 4252) {
            if (message.getData() != null) {
                // Nothing happens without a row, video history or adapter, and the sticky event
                // then stays in place.
                if (StringUtils.isEmptyList(videoItems) || videoAdapter == null) {
                    return;
                }
                videoDisplayItems.removeAll(videoItems);
                int index = videoItems.indexOf(message.getData());
                // A title directly before the removed row is removed with it when no row of its
                // period follows. If the row is not found, index -1 gives -2, and no title is
                // touched.
                int titleIndex = index - 1;
                if (titleIndex >= 0 && "title".equals(videoItems.get(titleIndex)._id)
                        && (index + 1 >= videoItems.size() || "title".equals(videoItems.get(index + 1)._id)
                        || videoPaddingItems.contains(videoItems.get(index + 1)))) {
                    videoItems.remove(titleIndex);
                }
                videoItems.remove(message.getData());

                // When nothing or only placeholder cells remain, showEmpty takes over, which for
                // video requests recommendations.
                if (videoItems.size() <= 0 || videoItems.size() <= videoPaddingItems.size()) {
                    showEmpty();
                } else {
                    // Padding is added again when the count left is not a multiple of 4; any
                    // existing placeholder is replaced.
                    videoItems.removeAll(videoPaddingItems);
                    videoPaddingItems.clear();
                    // Example: 6 rows left give 6 % 4 = 2, so one new placeholder makes 7 entries.
                    if (videoItems.size() % 4 > 0) {
                        _B paddingItem = new _B();
                        paddingItem._id = AudioCartoonViewHolder.placeIdKey;
                        videoItems.add(paddingItem);
                        videoPaddingItems.add(paddingItem);
                    }

                    videoDisplayItems.addAll(0, videoItems);

                    // Every row except the placeholder shows its delete mark, titles included.
                    for (_B item : videoItems) {
                        item.isShowDelete = !StringUtils.isEqual(item._id, AudioCartoonViewHolder.placeIdKey);
                    }
                }
                videoAdapter.notifyDataSetChanged();
                presenter.deleteItem(message.getData(), false, 0, "");
                EventBus.getDefault().removeStickyEvent(message);
            }
        } else if (message.getEventId() == 4253) {
            // The title directly before the removed audio row is removed whatever follows it; a
            // row that is not found gives index -1, and no title is touched.
            int index = audioItems.indexOf(message.getData());
            int titleIndex = index - 1;
            if (titleIndex >= 0 && "title".equals(audioItems.get(titleIndex)._id)) {
                audioItems.remove(titleIndex);
            }
            audioItems.remove(message.getData());

            // An empty audio list goes to showEmpty; otherwise every remaining row shows its
            // delete mark.
            if (audioItems.size() <= 0) {
                showEmpty();
            } else {
                for (_B item : audioItems) {
                    item.isShowDelete = true;
                }
            }
            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }

            presenter.deleteItem(message.getData(), false, 1, "delete");
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    /**
     * Merges knowledge history pages, which carry no page type or tab and so are never filtered. A
     * first page or a missing adapter builds a 3-column grid and a new adapter, with -13 rows
     * spanning all three columns.
     */
    @Override
    public void showKnowledgeHistory(List<KnowledgeHistoryItem> items, boolean isRefresh, boolean hasMore) {
        if (isRefresh && knowledgeAdapter != null) {
            //nothing to do
        } else {
            GridLayoutManagerWrap knowledgeManager = new GridLayoutManagerWrap(getContext(), 3, RecyclerView.VERTICAL, false);
            knowledgeManager.setOwnerName(NPadRCAndFavorFragment.class.getName());
            knowledgeManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (knowledgeAdapter.getItemViewType(position) == -13) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            knowledge_rv.setLayoutManager(knowledgeManager);

            knowledgeAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1239, pingbackRpage);
            knowledge_rv.setAdapter(knowledgeAdapter);
            knowledgeAdapter.setRpage(pingbackRpage);
        }

        // An empty refresh page changes nothing; an empty first page shows the empty state.
        if (items == null || items.isEmpty()) {
            if (!isRefresh) {
                showEmpty();
            }
        } else {
            // Refresh pages append and first pages replace and end loading; headers are inserted
            // and rseats numbered over the whole list each time.
            if (isRefresh) {
                knowledgeItems.addAll(items);
                insertDateHeaders(knowledgeItems, knowledgeTitleCreator);
                knowledgeAdapter.setData(knowledgeItems, true);
            } else {
                knowledgeItems.clear();
                knowledgeItems.addAll(items);

                insertDateHeaders(knowledgeItems, knowledgeTitleCreator);
                knowledgeAdapter.setData(knowledgeItems, true);
                showLoading(false);
                refreshEmptyState(false);
            }
            setRseatOrder(knowledgeItems, 2);

            isShowEmpty = false;
            knowledgeAdapter.hideEmptyView();
        }
    }

    /**
     * Builds a knowledge header for a period label; insertDateHeaders reaches it through
     * knowledgeTitleCreator.
     */
    private static KnowledgeHistoryItem createKnowledgeTitle(String content) {
        KnowledgeHistoryItem item = new KnowledgeHistoryItem(1, null, content, "");

        return item;
    }
}
