/*
 * Shows a tabbed favorites or records screen with video, audio and knowledge lists, each in its
 * own RecyclerView whose grid and adapter are built when a first page arrives. Choosing a tab sets
 * tabType and asks the CardPresenter to load. The presenter calls back into showCards,
 * showRecommendations, appendCards or showEmpty, which merge pages into per-tab lists, add date
 * title rows and seat indexes, and push the lists to the adapters. When the video list is empty,
 * showEmpty asks for recommended cards, and appendCards later shows them under an empty-state
 * header, with isShowEmpty carrying that state between the two calls. Delete mode is toggled by
 * the header buttons and reset on tab changes and stops, and item removals arrive as sticky
 * EventBus messages while the fragment is started.
 */
package app.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.item.KnowledgeRecordHistoryItem;
import logging.Logger2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.dialog4.PositionCallback;
import app.log5.ListUtils;
import app.ui.binding.TabsBinding;
import app.util6.AppUtil;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util9.DateUtil;
import cardview.CardPresenter;
import cardview.CardView2;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KnowledgeRecordItem;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.mode.PrefsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NpadEmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import androidx.viewbinding.ViewBinding;

/**
 * Serves as the presenter's CardView2 view and as the tab RadioGroup listener. pageType 3 turns on
 * date titles, seat indexes, the knowledge tab and tab reporting.
 */
public class FavorAndRcFragment extends BaseFragmentWithoutBinding implements CardView2, RadioGroup.OnCheckedChangeListener {
    /**
     * Empty-state header views, one per tab, each created the first time its tab is empty and
     * reused after that.
     */
    private EmptyView videoEmptyView;


    private EmptyView audioEmptyView;

    private EmptyView knowledgeEmptyView;

    /**
     * Builds a title row of the list's own item type from a bucket label, so addDateTitles can
     * insert titles into card lists and knowledge lists alike.
     */
    interface Creator<T, R> {
        R create(T param);
    }

    /**
     * Static, so it holds the page name set by the most recent onCreate, and every adapter built
     * afterwards uses that value. It takes one of two values depending on pageType.
     */
    protected static String rpage = "";

    RecyclerView videoRecycler;

    RecyclerView audioRecycler;

    RecyclerView knowledgeRecycler;

    TextView clearView;

    ImageView editButton;

    NpadEmptyView networkErrorView;

    FrescoImageView headerImage;

    RadioGroup tabGroup;

    RadioButton audioTab;

    RadioButton videoTab;

    RadioButton knowledgeTab;

    RelativeLayout topBar;

    FrameLayout headerLayout;

    LinearLayout tabLayout;

    private TabsBinding binding;

    private CardPresenter presenter;

    private BaseNewRecyclerAdapter<_B> videoAdapter;

    private BaseNewRecyclerAdapter<_B> audioAdapter;

    private BaseNewRecyclerAdapter<KnowledgeRecordHistoryItem> knowledgeAdapter;

    /**
     * Set by showEmpty and cleared once data or recommendations are shown or the tab changes.
     * appendCards reads it to decide whether recommended cards go under an empty-state header.
     */
    private boolean isShowEmpty;

    /**
     * Read from the arguments. The values 3 and 4 change titles, empty text, data reuse and
     * reporting, as traced in the methods below.
     */
    private int pageType;

    /**
     * 0 is video, 1 audio and 2 knowledge, as set by onCheckedChanged; the value is also the child
     * index of the tab checked at start.
     */
    private int tabType = 0;

    /**
     * Passed to presenter.onCardAction when recommendations are wanted; it is video only on tab 0
     * and audio otherwise.
     */
    private String recommendType = "video";

    private int emptyIconRes;

    private int emptyTextRes;

    private boolean isDeleteMode;

    /**
     * Set when the fragment stops with a presenter, so that onResume reloads once.
     */
    private boolean needRefreshOnResume;

    private String blockName;

    /**
     * Items shown on the video tab, including date titles and at most one trailing placeholder.
     */
    private final List<_B> videoItems = new ArrayList<>();

    /**
     * The placeholders currently at the end of videoItems. Appends insert before them, and
     * deletions strip them.
     */
    private final List<_B> placeholderItems = new ArrayList<>();

    /**
     * The list handed to videoAdapter, with videoItems at its front. Calling removeAll with
     * videoItems before each rebuild keeps them from appearing twice.
     */
    private final List<_B> adapterItems = new ArrayList<>();

    private final List<_B> audioItems = new ArrayList<>();

    private final List<KnowledgeRecordHistoryItem> knowledgeItems = new ArrayList<>();

    /**
     * Recommendation items last shown for pageType 3; they are removed from the adapter's data
     * before a new batch is set.
     */
    private final List<_B> recommendItems = new ArrayList<>();

    private Activity activity;

    /**
     * Knowledge title rows use type 1, which markRseat skips when counting.
     */
    private FavorAndRcFragment.Creator<String, KnowledgeRecordHistoryItem> knowledgeTitleCreator = title ->
            new KnowledgeRecordHistoryItem(1, null, title, "");
    /**
     * Card title rows are recognised everywhere by the id "title" and carry their label under
     * history_title, which addDateTitles reads back so it never adds the same bucket twice.
     */
    private FavorAndRcFragment.Creator<String, _B> cardTitleCreator = title -> {
        _B item = new _B();
        item._id = "title";
        item.other = new HashMap<>();
        item.putStrOtherInfo("history_title", title);
        return item;
    };

    /**
     * Maps binding views to fields: the third recycler holds video, the first audio and the second
     * knowledge, matching tabThree, tabOne and tabTwo. Both header buttons route to onClick, which
     * picks the action by view id.
     */
    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        binding = TabsBinding.inflate(inflater, container, false);
        videoRecycler = binding.thirdRecycler;
        audioRecycler = binding.firstRecycler;
        knowledgeRecycler = binding.secondRecycler;
        clearView = binding.titleText;
        editButton = binding.iconImage;
        networkErrorView = binding.emptyView;
        headerImage = binding.topBackground;
        tabGroup = binding.tabGroup;
        audioTab = binding.tabOne;
        videoTab = binding.tabThree;
        knowledgeTab = binding.tabTwo;
        topBar = binding.header;
        headerLayout = binding.contentFrame;
        tabLayout = binding.tabBar;
        clearView.setOnClickListener(this::onClick);
        editButton.setOnClickListener(this::onClick);
        return binding;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_favor_and_rc_manager;
    }

    /**
     * Wires each list's scroll callbacks, loads the header image chosen by pageType, hooks up the
     * tab group and checks the starting tab.
     */
    private void initScrollListeners() {
        videoRecycler.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                // The header changes only when the top item is in view. If the first child lies
                // fully within the list's height, the header image is shown and the bars are
                // transparent; otherwise the image is hidden and the bars get a solid light
                // colour.
                int firstVisibleItemPosition = ((LinearLayoutManager) videoRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                Logger2.debug("wwqqrr","firstVisibleItemPosition="+firstVisibleItemPosition);
                if (firstVisibleItemPosition == 0) {
                    View firstChild = videoRecycler.getChildAt(0);
                    if (firstChild.getBottom() <= videoRecycler.getHeight() && firstChild.getTop() >= 0) {
                        headerLayout.setVisibility(View.VISIBLE);
                        topBar.setBackground(null);
                        tabLayout.setBackground(null);
                    }else{
                        headerLayout.setVisibility(View.GONE);
                        topBar.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        tabLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                }
            }

            // RecyclerViewScrollListener calls this to load the next page; the same presenter
            // serves all three lists.
            @Override
            public void onDismissed() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        videoRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        audioRecycler.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Applies the same header rule as the video list, but leaves the bar backgrounds
                // unchanged.
                int firstVisibleItemPosition = ((LinearLayoutManager) audioRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                Logger2.debug("wwqqrr","firstVisibleItemPosition="+firstVisibleItemPosition);
                if (firstVisibleItemPosition == 0) {
                    View firstChild = audioRecycler.getChildAt(0);
                    if (firstChild.getBottom() <= audioRecycler.getHeight() && firstChild.getTop() >= 0) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }else{
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDismissed() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        audioRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        knowledgeRecycler.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                int firstVisibleItemPosition = ((LinearLayoutManager) knowledgeRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                Logger2.debug("wwqqrr","firstVisibleItemPosition="+firstVisibleItemPosition);
                if (firstVisibleItemPosition == 0) {
                    View firstChild = knowledgeRecycler.getChildAt(0);
                    if (firstChild.getBottom() <= knowledgeRecycler.getHeight() && firstChild.getTop() >= 0) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }else{
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDismissed() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        knowledgeRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        headerImage.setImageUrl(this.pageType == 3 ? "https://img.example/header_record.png" : "https://img.example/header_favor.png");
        // The listener is set before the starting tab is checked, so that check reaches
        // onCheckedChanged and triggers the first load.
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) tabGroup.getChildAt(tabType)).setChecked(true);
        // The knowledge tab is offered only for pageType 3, and only while English mode is off.
        if (pageType != 3 || PrefsStore.isEnglishModeOn()) {
            knowledgeTab.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a running seat index into each item, for pageType 3 only. The index is written before
     * it is counted, and title rows never advance it, so a title shares the index of the item
     * after it: for title, a, b the values are 0, 0, 1. Types 0 and 1 count card items other than
     * titles; type 2 counts knowledge items whose type is not 1.
     */
    private <T> void markRseat(List<T> data, int type) {
        int rseat = 0;
        if (data != null && pageType == 3) {
            for (int i = 0; i < data.size(); i++) {
                T item = data.get(i);
                boolean isCardItem = item instanceof _B;
                if (isCardItem) {
                    ((_B)item).putStrOtherInfo("rseat", "" + rseat);
                } else if (item instanceof KnowledgeRecordHistoryItem) {
                    ((KnowledgeRecordHistoryItem)item).setRseat("" + rseat);
                }
                boolean valid = false;
                if (type == 0) {
                    valid = isCardItem && !TextUtils.equals(((_B)item)._id, "title");
                } else if (type == 1) {
                    valid = isCardItem && !TextUtils.equals(((_B)item)._id, "title");
                } else if (type == 2) {
                    valid = item instanceof KnowledgeRecordHistoryItem && ((KnowledgeRecordHistoryItem)item).getType() != 1;
                }
                if (valid) {
                    rseat++;
                }
            }
        }
    }

    /**
     * Inserts bucket titles (same day, fewer than seven days, older) before the first item of each
     * bucket, unless that bucket's title is already in the list, so the method can be rerun safely
     * after each append. Placeholders are skipped, and an item whose time cannot be parsed is
     * logged and left out of every bucket.
     */
    private <T> void addDateTitles(List<T> data, Creator<String, T> creator) {
        if (data != null) {
            int latestIndex = -1;
            int recentIndex = -1;
            int todayIndex = -1;
            boolean olderAdded = false;
            boolean recentAdded = false;
            boolean todayAdded = false;
            for (int idx = 0; idx < data.size(); idx++) {
                T item = data.get(idx);
                if (item instanceof _B && TextUtils.equals(((_B) item)._id, AudioCartoonViewHolder.placeIdKey)) {
                    continue;
                }
                try {
                    long timestamp = 0;
                    if (item instanceof _B) {
                        if (TextUtils.equals(((_B) item)._id, "title")) {
                            String titleText = ((_B) item).getStrOtherInfo("history_title");
                            if (TextUtils.equals(titleText, "今天")) {
                                todayAdded = true;
                            } else if (TextUtils.equals(titleText, "一周内")) {
                                recentAdded = true;
                            } else if (TextUtils.equals(titleText, "更早")) {
                                olderAdded = true;
                            }
                            continue;
                        }
                        // Card times fall back from addTime to update_time and are in seconds,
                        // hence the factor of 1000. An empty or non-numeric value throws and lands
                        // in the catch.
                        String addTimeStr = ((_B) item).getStrOtherInfo("addTime");
                        if (TextUtils.isEmpty(addTimeStr)) {
                            addTimeStr = ((_B) item).getStrOtherInfo("update_time");
                        }
                        timestamp = Long.parseLong(addTimeStr) * 1000;
                    } else if (item instanceof KnowledgeRecordHistoryItem) {
                        // Knowledge items without data are title rows, so their label marks that
                        // bucket as present; their timestamp stays 0, so they join no bucket.
                        KnowledgeRecordItem record = ((KnowledgeRecordHistoryItem) item).getData();
                        if (record != null) {
                            timestamp = record.getLast_watch_time();
                        } else {
                            String headerText = ((KnowledgeRecordHistoryItem) item).getTitle();
                            if (TextUtils.equals(headerText, "今天")) {
                                todayAdded = true;
                            } else if (TextUtils.equals(headerText, "一周内")) {
                                recentAdded = true;
                            } else if (TextUtils.equals(headerText, "更早")) {
                                olderAdded = true;
                            }
                        }
                    }
                    // Only the first index of each bucket is kept; the day gap comes from
                    // DateUtil.daysBetween on the two day starts.
                    if (timestamp != 0) {
                        if (MarkUtil.isSameDay(timestamp)) {
                            if (todayIndex == -1) {
                                todayIndex = idx;
                            }
                        } else if (DateUtil.daysBetween(DateUtil.getDayStart(System.currentTimeMillis()), DateUtil.getDayStart(timestamp)) < 7) {
                            if (recentIndex == -1) {
                                recentIndex = idx;
                            }
                        } else if (latestIndex == -1) {
                            latestIndex = idx;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Inserting from the older bucket upward keeps the smaller indices valid when the list
            // runs newest first. Example: items a and b today, c three days ago and d ten days ago
            // give indices 0, 2 and 3. Inserting at 3, then 2, then 0 yields T, a, b, R, c, O, d.
            if (latestIndex != -1 && !olderAdded) {
                data.add(latestIndex, creator.create("更早"));
            }
            if (recentIndex != -1 && !recentAdded) {
                data.add(recentIndex, creator.create("一周内"));
            }
            if (todayIndex != -1 && !todayAdded) {
                data.add(todayIndex, creator.create("今天"));
            }
        }
    }

    /**
     * Always passes isFirstLoad as true, which on the video tab also leaves delete mode when data
     * is present.
     */
    private void updateEmptyState(boolean visible) {
        applyEmptyVisibility(visible, true);
    }

    /**
     * In every case, shows the current tab's list and hides the network error view. The edit
     * button appears only on a non-empty video or audio tab. Delete mode is turned off for any
     * empty tab and always on the audio tab. On a non-empty video tab it is turned off only when
     * isFirstLoad is true, so appending pages keeps an open delete mode.
     */
    private void applyEmptyVisibility(boolean isEmpty, boolean isFirstLoad) {
        Logger2.debug("wwqqrr","isEmptyList--"+isEmpty);
        if (tabType == 0) {
            networkErrorView.setVisibility(View.GONE);
            if (isEmpty) {
                videoRecycler.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                setDeleteMode(false, false);
            } else {
                if (tabType == 0) {
                    editButton.setVisibility(View.VISIBLE);
                }
                videoRecycler.setVisibility(View.VISIBLE);
                if (isFirstLoad) {
                    setDeleteMode(false, false);
                }
            }
        } else if (tabType == 1) {
            networkErrorView.setVisibility(View.GONE);
            if (isEmpty) {
                audioRecycler.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                audioRecycler.setVisibility(View.VISIBLE);
            }
            setDeleteMode(false, false);
        } else {
            networkErrorView.setVisibility(View.GONE);
            if (isEmpty) {
                knowledgeRecycler.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                setDeleteMode(false, false);
            } else {
                editButton.setVisibility(View.GONE);
                knowledgeRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radio_knowledge:
                tabType = 2;
                audioRecycler.setVisibility(View.GONE);
                videoRecycler.setVisibility(View.GONE);
                knowledgeRecycler.setVisibility(View.VISIBLE);
                knowledgeTab.setTextColor(Color.parseColor("#FFFFFF"));
                audioTab.setTextColor(Color.parseColor("#3b2824"));
                videoTab.setTextColor(Color.parseColor("#3b2824"));
                break;
            case R.id.radio_audio:
                tabType = 1;
                audioRecycler.setVisibility(View.VISIBLE);
                videoRecycler.setVisibility(View.GONE);
                knowledgeRecycler.setVisibility(View.GONE);
                audioTab.setTextColor(Color.parseColor("#FFFFFF"));
                videoTab.setTextColor(Color.parseColor("#3b2824"));
                knowledgeTab.setTextColor(Color.parseColor("#3b2824"));
                break;
            case R.id.radio_video:
                tabType = 0;
                audioRecycler.setVisibility(View.GONE);
                knowledgeRecycler.setVisibility(View.GONE);
                videoRecycler.setVisibility(View.VISIBLE);
                videoTab.setTextColor(Color.parseColor("#FFFFFF"));
                audioTab.setTextColor(Color.parseColor("#3b2824"));
                knowledgeTab.setTextColor(Color.parseColor("#3b2824"));
                break;
        }
        isShowEmpty = false;
        onTabChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * tv_down flips delete mode for the video list on tab 0 and for the audio list on any other
     * tab. The item flags are set to the opposite of the current mode before setDeleteMode flips
     * it, so the items and the header agree. tv_done reports the click and opens the clear-all
     * dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_rec_" + "delete"));
                if (this.tabType == 0) {
                    for (int i = 0; i < this.videoItems.size(); i++) {
                        (this.videoItems.get(i)).isShowDelete = !this.isDeleteMode;
                    }
                    if (this.videoAdapter != null)
                        this.videoAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < this.audioItems.size(); i++) {
                        (this.audioItems.get(i)).isShowDelete = !this.isDeleteMode;
                    }
                    if (this.audioAdapter != null)
                        this.audioAdapter.notifyDataSetChanged();
                }
                setDeleteMode(!this.isDeleteMode, false);
                break;
            case R.id.tv_done:
                BabelStatics statics = PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_rec_" + "empty");
                // For any pageType other than 3, the event carries the seat "cancel".
                PingbackHelper.sendEventWithRandom((this.pageType != 3) ? statics.setRseat("cancel") : statics);
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    /**
     * Does nothing unless the mode changes or forceUpdate is set. The edit button switches between
     * its complete and select images, and the clear view is reset to full opacity and no offset,
     * then shown only in delete mode.
     */
    public void setDeleteMode(boolean editMode, boolean forceUpdate) {
        if (editMode != this.isDeleteMode || forceUpdate) {
            this.isDeleteMode = editMode;
            this.editButton.setBackgroundResource(editMode ? R.drawable.pic_complete : R.drawable.pic_select);
            this.clearView.setAlpha(1.0F);
            this.clearView.setTranslationX(0.0F);
            this.clearView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs an attached activity. The positive button only dismisses the dialog; the negative one
     * shows loading and calls presenter.requestPage with the current tab.
     */
    private void showDeleteDialog() {
        if (this.activity == null)
            return;
        (new CartoonCommonDialog.Builder(this.activity)).
                setMessage((this.pageType != 3) ? getString(R.string.child_histroy_delete_dialog) : getString(R.string.record_delete_dialog)).
                setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).
                setPositiveButton(getString(R.string.child_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).
                setNegativeButton(getString(R.string.browse_history_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FavorAndRcFragment.this.showLoading(true);
                        FavorAndRcFragment.this.presenter.requestPage(FavorAndRcFragment.this.tabType);
                    }
                }).
                build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            this.pageType = b.getInt("pagetype");
            this.tabType = b.getInt("category_type");
        }
        this.presenter = new HistoryPagePresentImpl(this.activity, true);
        this.presenter.attachView(this);
        rpage = (this.pageType == 3) ? "dhw_rec" : "dhw_col";
        setPingbackPage(rpage);
        this.blockName = (this.pageType == 3) ? "dhw_rec" : "dhw_col";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener("FavorAndRCFragment"+hashCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null)
            this.presenter.onDestroyView();
        if (this.videoAdapter != null)
            this.videoAdapter.releaseHolders();
        this.activity = null;
        hideLoading();
        this.videoRecycler = null;
        this.audioRecycler = null;
        this.knowledgeRecycler = null;
        this.clearView = null;
        this.editButton = null;
        this.networkErrorView = null;
        this.headerImage = null;
        this.tabGroup = null;
        this.audioTab = null;
        this.videoTab = null;
        this.knowledgeTab = null;
        this.topBar = null;
        this.headerLayout = null;
        this.tabLayout = null;
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needRefreshOnResume) {
            Logger2.debug("wwqqrr","3----");
            this.presenter.start();
            this.needRefreshOnResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.stop();
            this.needRefreshOnResume = true;
        }
        setDeleteMode(false, true);
        EventBusUtils.unregister(this);
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> message) {
        if (message.getEventId() == 4252) {
            if (message.getData() != null && !TextHelper.isListEmpty(this.videoItems) && this.videoAdapter != null) {
                // videoItems are taken out of adapterItems first and put back at the front after
                // the edit, so adapterItems never holds them twice.
                this.adapterItems.removeAll(this.videoItems);
                // drop the date title right above the deleted item when no item of its date
                // follows
                int titleIndex = this.videoItems.indexOf(message.getData()) - 1;
                // nextIndex is the slot just after the removed item, measured before anything is
                // removed. Example: a title at 4, the item at 5 and another title at 6 give
                // titleIndex 4 and nextIndex 6; slot 6 holds a title, so the title at 4 is removed
                // as well.
                int nextIndex = titleIndex + 2;
                if (titleIndex >= 0 && "title".equals(this.videoItems.get(titleIndex)._id)
                        && (nextIndex >= this.videoItems.size() || "title".equals(this.videoItems.get(nextIndex)._id)
                        || this.placeholderItems.contains(this.videoItems.get(nextIndex)))) {
                    this.videoItems.remove(titleIndex);
                }
                this.videoItems.remove(message.getData());
                // The old placeholder is stripped, and one new one is added if the count is not a
                // multiple of four; for example, 7 items gain one to make 8. Every real item keeps
                // its delete badge, while the placeholder gets none.
                this.videoItems.removeAll(this.placeholderItems);
                this.placeholderItems.clear();
                if (this.videoItems.size() > 0 && this.videoItems.size() > this.placeholderItems.size()) {
                    if (this.videoItems.size() % 4 > 0) {
                        _B item = new _B();
                        item._id = AudioCartoonViewHolder.placeIdKey;
                        this.videoItems.add(item);
                        this.placeholderItems.add(item);
                    }
                    this.adapterItems.addAll(0, this.videoItems);
                    for (_B item : this.videoItems) {
                        item.isShowDelete = !TextHelper.contentEquals(item._id, AudioCartoonViewHolder.placeIdKey);
                    }
                } else {
                    // With nothing left, the empty state is shown, which on tab 0 asks for
                    // recommendations.
                    showEmpty();
                }
                this.videoAdapter.notifyDataSetChanged();
                this.presenter.onItemClicked(message.getData(), false, 0, "");
                return;
            }
        } else if (message.getEventId() == 4253) {
            // The title directly above the removed audio item is dropped whatever follows it.
            int titleIndex = this.audioItems.indexOf(message.getData()) - 1;
            if (titleIndex >= 0 && "title".equals(this.audioItems.get(titleIndex)._id)) {
                this.audioItems.remove(titleIndex);
            }
            this.audioItems.remove(message.getData());
            if (this.audioItems.size() > 0) {
                Iterator<_B> iterator = this.audioItems.iterator();
                while (iterator.hasNext()) {
                    iterator.next().isShowDelete = true;
                }
            } else {
                showEmpty();
            }
            this.audioAdapter.notifyDataSetChanged();
            this.presenter.onItemClicked(message.getData(), false, 1, "delete");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        initScrollListeners();
        LoginListenerRegistry.getInstance().registerListener("FavorAndRCFragment"+hashCode(), new LoginListener() {
            @Override
            public void login() {
                Logger2.debug("wwqqrr", "1----");
                FavorAndRcFragment.this.presenter.start();
            }

            @Override
            public void logout() {
                Logger2.debug("wwqqrr", "2----");
                FavorAndRcFragment.this.presenter.start();
            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    @Override
    public void appendCards(List<Card> cards, int pageType, int tabType) {
        if (pageType != this.pageType || tabType != this.tabType || AppUtil.isActivityGone(getActivity()))
            return;
        if (this.videoAdapter == null || this.videoRecycler == null)
            return;
        showLoading(false);
        List<_B> newData = new ArrayList<>();
        if (this.isShowEmpty) {
            Logger2.debug("wwqqrr","fillDataToAdapter--isShowEmpty");
            if (this.videoEmptyView == null) {
                this.videoEmptyView = new EmptyView(getContext(), null);
                this.videoEmptyView.setGravity(Gravity.CENTER);
            }
            this.videoEmptyView.showEmpty(this.emptyTextRes, this.emptyIconRes, 0, null);
            if (!TextHelper.isListEmpty(this.videoItems)) {
                this.adapterItems.removeAll(this.videoItems);
                this.videoItems.clear();
                this.placeholderItems.clear();
                BaseNewRecyclerAdapter<_B> baseNewRecyclerAdapter = this.videoAdapter;
                if (baseNewRecyclerAdapter != null)
                    baseNewRecyclerAdapter.notifyDataSetChanged();
            }
            this.videoAdapter.addHeaderView(this.videoEmptyView, true);
        } else {
            this.videoAdapter.clearHeaderViews();
        }
        if (ListUtils.isEmpty(cards)) {
            Logger2.debug("wwqqrr", "1----isShowEmpty" + this.isShowEmpty);
            // With no cards, only the visibility is updated and isShowEmpty is consumed.
            applyEmptyVisibility(this.isShowEmpty, false);
            this.isShowEmpty = false;
            return;
        }
        if (this.pageType == 3) {
            // For pageType 3, the previous batch is removed from the adapter's data before the new
            // batch is set.
            List<_B> data = this.videoAdapter.getDataList();
            if (data != null) {
                data.removeAll(this.recommendItems);
            }
            this.recommendItems.clear();
            for (Card card : cards) {
                if (ListUtils.isEmpty(card.bItems))
                    continue;
                if (card.top_banner != null) {
                    _B item = new _B();
                    item._id = "title";
                    item.card = card;
                    newData.add(item);
                }
                newData.addAll(card.bItems);
            }
            this.recommendItems.addAll(newData);
            this.videoAdapter.setDataInternal(this.recommendItems, true);
        } else {
            // Other pages build the same rows but set them without first removing an earlier
            // batch.
            for (Card card : cards) {
                if (ListUtils.isEmpty(card.bItems))
                    continue;
                if (card.top_banner != null) {
                    _B item = new _B();
                    item._id = "title";
                    item.card = card;
                    newData.add(item);
                }
                newData.addAll(card.bItems);
            }
            this.videoAdapter.setDataInternal(newData, true);
        }
        Logger2.debug("wwqqrr","2----isShowEmpty"+isShowEmpty);
        applyEmptyVisibility(this.isShowEmpty, false);
        this.isShowEmpty = false;
    }

    @Override
    public void showCards(List<_B> items, int pageType, int tabType, boolean isFromMemory, boolean isAppend, boolean isLastPage) {
        if (pageType == this.pageType && tabType == this.tabType) {
            if (tabType == 1) {
                if (!isAppend || this.audioAdapter == null) {
                    // Audio uses a five-column grid in which view type -12 fills the whole row.
                    GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(getContext(), 5, 1, false);
                    gridLayoutManagerWrap.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (FavorAndRcFragment.this.audioAdapter.getItemViewType(position) == -12) ? 5 : 1;
                        }
                    });
                    gridLayoutManagerWrap.setTag(FavorAndRcFragment.class.getName());
                    this.audioRecycler.setLayoutManager(gridLayoutManagerWrap);
                    this.audioAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1238, rpage);
                    this.audioRecycler.setAdapter(this.audioAdapter);
                    this.audioAdapter.setPageName(rpage);
                }
                // An empty first page shows the empty state; an empty later page only hides
                // loading.
                if (items == null || items.size() <= 0) {
                    if (!isAppend) {
                        showEmpty();
                        return;
                    }
                    showLoading(false);
                    return;
                }
                Iterator<_B> cardItemIterator = items.iterator();
                while (cardItemIterator.hasNext()) {
                    cardItemIterator.next().isShowDelete = this.isDeleteMode;
                }
                fillAdapterData(items, isAppend);
                this.isShowEmpty = false;
                this.audioAdapter.clearHeaderViews();
                return;
            }
            // Each item gets a new card carrying blockName and a fixed internal name, plus its
            // position as show_order, the current delete flag and the item_type "history".
            if (!ListUtils.isEmpty(items))
                for (int i = 0; i < items.size(); i++) {
                    (items.get(i)).card = new Card();
                    (items.get(i)).card.id = this.blockName;
                    (items.get(i)).card.internal_name = "child_center_favor_and_rc_card";
                    (items.get(i)).show_order = i;
                    (items.get(i)).isShowDelete = this.isDeleteMode;
                    (items.get(i)).putStrOtherInfo("item_type", "history");
                }
            if (!isAppend || this.videoAdapter == null) {
                GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(getContext(), 4, 1, false);
                gridLayoutManagerWrap.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The grid has four columns. Type -12 takes the full row, and type -11
                        // takes the rest of its row: at position 6 that is 4 - 6 % 4 = 2 spans.
                        // The formula treats rows as starting at multiples of four.
                        int type = FavorAndRcFragment.this.videoAdapter.getItemViewType(position);
                        if (type == -11)
                            return 4 - position % 4;
                        if (type == -12)
                            return 4;
                        return 1;
                    }
                });
                gridLayoutManagerWrap.setTag(FavorAndRcFragment.class.getName());
                this.videoRecycler.setLayoutManager(gridLayoutManagerWrap);
                this.videoAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1237, rpage);
                this.videoRecycler.setAdapter(this.videoAdapter);
                this.videoAdapter.setPageName(rpage);
            }
            if (this.pageType == 3) {
                if (items != null && items.size() > 0) {
                    fillAdapterData(items, isAppend);
                    this.isShowEmpty = false;
                    this.videoAdapter.clearHeaderViews();
                    // When isLastPage says more pages exist but the presenter reports it cannot
                    // load more for this tab, recommendations are requested to follow the list.
                    if (!isLastPage && this.presenter != null && !this.presenter.canLoadMore(tabType))
                        this.presenter.onCardAction(this.recommendType);
                    return;
                }
                // An empty later page for pageType 3 goes straight to recommendations.
                if (isAppend) {
                    this.presenter.onCardAction(this.recommendType);
                    return;
                }
                showEmpty();
            } else {
                if (items != null && items.size() > 0) {
                    fillAdapterData(items, isAppend);
                    if (!isLastPage && this.presenter != null && !this.presenter.canLoadMore(tabType)) {
                        this.presenter.onCardAction(this.recommendType);
                    }
                    this.isShowEmpty = false;
                    this.videoAdapter.clearHeaderViews();
                    return;
                }
                showEmpty();
            }
        }
    }

    @Override
    public void showEmpty() {
        this.isShowEmpty = true;
        if (this.tabType == 1) {
            if (this.audioEmptyView == null) {
                this.audioEmptyView = new EmptyView(getContext(), null);
                this.audioEmptyView.setGravity(Gravity.CENTER);
            }
            this.audioEmptyView.showEmpty(this.emptyTextRes, this.emptyIconRes, 0, null);
            if (this.audioAdapter != null)
                this.audioAdapter.addHeaderView(this.audioEmptyView, true);
            showLoading(false);
            updateEmptyState(true);
            return;
        }
        if (this.tabType == 2) {
            if (this.knowledgeEmptyView == null) {
                this.knowledgeEmptyView = new EmptyView(getContext(), null);
                this.knowledgeEmptyView.setGravity(Gravity.CENTER);
            }
            this.knowledgeEmptyView.showEmpty(this.emptyTextRes, this.emptyIconRes, 0, null);
            if (this.knowledgeAdapter != null)
                this.knowledgeAdapter.addHeaderView(this.knowledgeEmptyView, true);
            showLoading(false);
            updateEmptyState(true);
            return;
        }
        this.presenter.onCardAction(this.recommendType);
    }

    @Override
    public void showRecommendations(List<KnowledgeRecordHistoryItem> list, boolean isAppend, boolean isFromMemory) {
        if (!isAppend || this.knowledgeAdapter == null) {
            GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(getContext(), 3, 1, false);
            gridLayoutManagerWrap.setTag(FavorAndRcFragment.class.getName());
            gridLayoutManagerWrap.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = FavorAndRcFragment.this.knowledgeAdapter.getItemViewType(position);
                    return (type == -13) ? 3 : 1;
                }
            });
            this.knowledgeRecycler.setLayoutManager(gridLayoutManagerWrap);
            this.knowledgeAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1239, rpage);
            this.knowledgeRecycler.setAdapter(this.knowledgeAdapter);
            this.knowledgeAdapter.setPageName(rpage);
        }
        if (list == null || list.isEmpty()) {
            if (!isAppend && this.tabType == 2)
                showEmpty();
            return;
        }
        if (isAppend) {
            this.knowledgeItems.addAll(list);
            addDateTitles(this.knowledgeItems, this.knowledgeTitleCreator);
            this.knowledgeAdapter.setDataAndRefresh(this.knowledgeItems, true);
        } else {
            this.knowledgeItems.clear();
            this.knowledgeItems.addAll(list);
            addDateTitles(this.knowledgeItems, this.knowledgeTitleCreator);
            this.knowledgeAdapter.setDataAndRefresh(this.knowledgeItems, true);
            showLoading(false);
            updateEmptyState(false);
        }
        markRseat(this.knowledgeItems, 2);
        this.isShowEmpty = false;
        this.knowledgeAdapter.clearHeaderViews();
    }

    @Override
    public void setLoading(boolean loading) {}

    public void onTabChanged() {
        // Resets per-tab settings and reloads. A moving video list is stopped first, since state 0
        // is the idle state. requestRange gives the presenter the page and tab, and start then
        // loads. The exception is the video tab of pageType 4 with items already held, which
        // reuses those items and only updates visibility.
        if (this.videoRecycler != null && this.videoRecycler.getScrollState() != 0)
            this.videoRecycler.stopScroll();
        this.recommendType = this.tabType == 0 ? "video" : "audio";
        this.emptyIconRes = R.drawable.no_collections_icon;
        this.emptyTextRes = (this.pageType == 4) ? R.string.no_data_home_collect : R.string.no_data_rc_collect;
        this.blockName = (this.pageType == 3) ? "dhw_rec" : "dhw_col";
        this.presenter.requestRange(this.pageType, this.tabType);
        if (this.tabType != 0 || this.pageType != 4 || this.videoItems.isEmpty()) {
            showLoading(true);
            this.presenter.start();
        } else {
            Logger2.info("FavorAndRCFragment", "onCheckedChanged: reuse video favor data, size=" + this.videoItems.size());
            showLoading(false);
            updateEmptyState(false);
        }
        setDeleteMode(false, false);
        if (this.tabType == 2) {
            this.editButton.setVisibility(View.GONE);
        }
        if (this.pageType == 3)
            reportTabPingback();
    }

    @Override
    public void showLoadingView() {
        this.videoRecycler.setVisibility(View.GONE);
        if (this.networkErrorView != null) {
            this.networkErrorView.setErrorImage(2131231918);
            this.networkErrorView.setVisibility(View.VISIBLE);
        }
        showLoading(false);
    }

    /**
     * Merges a page into the current tab's list, and does nothing if either recycler is gone. Tab
     * 0 rebuilds videoItems and republishes them at the front of adapterItems; any other tab uses
     * audioItems. A first page clears the list and adds one placeholder when the count is not a
     * multiple of four: for example, 6 cards plus 1 placeholder gives 7 entries.
     */
    private void fillAdapterData(List<_B> cards, boolean isAppend) {
        if (this.videoRecycler == null || this.audioRecycler == null)
            return;
        if (this.tabType == 0) {
            if (this.pageType == 3) {
                if (isAppend) {
                    this.adapterItems.removeAll(this.videoItems);
                    // Appended cards go before the trailing placeholders, so a placeholder stays
                    // last; the padding is not recomputed on append.
                    this.videoItems.addAll(this.videoItems.size() - this.placeholderItems.size(), cards);
                } else {
                    this.adapterItems.clear();
                    this.videoItems.clear();
                    this.placeholderItems.clear();
                    this.videoItems.addAll(cards);
                    if (this.videoItems.size() % 4 > 0) {
                        _B item = new _B();
                        item._id = AudioCartoonViewHolder.placeIdKey;
                        this.videoItems.add(item);
                        this.placeholderItems.add(item);
                    }
                }
                addDateTitles(this.videoItems, this.cardTitleCreator);
                markRseat(this.videoItems, 0);
            } else if (isAppend) {
                this.adapterItems.removeAll(this.videoItems);
                if (this.placeholderItems.size() > 0) {
                    this.videoItems.addAll(this.videoItems.size() - this.placeholderItems.size(), cards);
                } else {
                    this.videoItems.addAll(cards);
                }
            } else {
                this.adapterItems.removeAll(this.videoItems);
                this.videoItems.clear();
                this.placeholderItems.clear();
                this.videoItems.addAll(cards);
                if (this.videoItems.size() % 4 > 0) {
                    _B item = new _B();
                    item._id = AudioCartoonViewHolder.placeIdKey;
                    this.videoItems.add(item);
                    this.placeholderItems.add(item);
                }
            }
            this.adapterItems.addAll(0, this.videoItems);
            this.videoAdapter.setDataAndRefresh(this.adapterItems, true);
            showLoading(false);
            // For pageType 3, isFirstLoad is false, so an open delete mode survives; on other
            // pages, delete mode is turned off.
            if (this.pageType == 3) {
                applyEmptyVisibility(false, false);
            } else {
                updateEmptyState(false);
            }
            PingbackHelper.sendBlock(getBabelStatics2(), this.blockName);
        } else {
            if (isAppend) {
                this.audioItems.addAll(cards);
                addDateTitles(this.audioItems, this.cardTitleCreator);
                this.audioAdapter.setDataAndRefresh(this.audioItems, true);
            } else {
                this.audioItems.clear();
                this.audioItems.addAll(cards);
                addDateTitles(this.audioItems, this.cardTitleCreator);
                this.audioAdapter.setDataAndRefresh(this.audioItems, true);
                showLoading(false);
                updateEmptyState(false);
            }
            // Audio seats are renumbered over the whole list after each page.
            markRseat(this.audioItems, 1);
        }
    }

    /**
     * Reports the tab click and the block shown for the current tab; it is called only for
     * pageType 3. A tab value outside 0 to 2 reports nothing.
     */
    private void reportTabPingback() {
        int i = this.tabType;
        if (i == 0) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.babelStatics, "tab", "video"));
            PingbackHelper.sendBlock(this.babelStatics, "history_video");
        } else if (i == 1) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.babelStatics, "tab", "audio"));
            PingbackHelper.sendBlock(this.babelStatics, "history_radio");
        } else {
            if (i != 2) {
                return;
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.babelStatics, "tab", "knowledge"));
            PingbackHelper.sendBlock(this.babelStatics, "history_knowledge");
        }
    }
}
