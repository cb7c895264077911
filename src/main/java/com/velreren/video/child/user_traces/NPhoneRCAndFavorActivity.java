/*
 * Shows either the play history (pagetype 3) or the favorites (pagetype 4) on one screen, with
 * video, audio and (on the history page) knowledge tabs. Each tab has its own RecyclerView,
 * adapter and row list. Picking a tab runs refreshCategory, which asks the CardPresenter to load.
 * The view callbacks showCards, showRecommendations, appendCards and showEmpty then fill the
 * lists, and showCards and appendCards drop responses whose pageType or categoryType no longer
 * match. Loaded rows get date headers from insertTimeTitles and, on the history page, rseat
 * numbers from assignSeatNumbers. Row deletions arrive as sticky EventBus events that are handled
 * while the activity sits between onStart and onStop.
 */
package com.velreren.video.child.user_traces;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KnowledgeRecordItem;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.view.RecyclerViewScrollListener;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.item.KnowledgeMapper;
import app.item.KnowledgeRecordHistoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.mode.PrefsStore;

import app.log5.ListUtils;

import cardview.CardPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NPhoneTabView;
import org.teldetix.video.view.NpadEmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.AppUtil;
import app.util6.MarkUtil;
import app.util6.EventBusUtils;

import app.dialog4.PositionCallback;

import app.util9.DateUtil;

import app.pingback3.PingbackHelper;

import logging.DebugLog;

import cardview.CardView2;

/**
 * Implements CardView2 so the presenter built in onCreate can drive it after attachView.
 * Throughout the class, categoryType 0, 1 and 2 mean the video, audio and knowledge tabs.
 */
public class NPhoneRCAndFavorActivity extends BaseNewActivity implements CardView2 {
    private static final String TAG = "NPhoneRCAndFavorAct";
    /**
     * Only the list for the current categoryType is meant to be visible; the tab listener switches
     * them and showLoadingView hides the current one.
     */
    RecyclerView videoList;
    RecyclerView audioList;
    RecyclerView knowledgeList;
    /**
     * emptyButton is visible only in delete mode and opens the clear-all dialog; deleteButton
     * toggles delete mode, and setDeleteMode swaps its icon.
     */
    FrescoImageView emptyButton;
    FrescoImageView deleteButton;

    /**
     * npadEmptyView sits inside containerLayout; showLoadingView shows the container and every
     * branch of updateEmptyViews hides it again.
     */
    NpadEmptyView npadEmptyView;
    RelativeLayout containerLayout;
    /**
     * setTitleAlpha switches the top bar between a transparent bar over topBgImage and an opaque
     * white bar without it.
     */
    FrescoImageView topBgImage;
    FrescoImageView backButton;
    RelativeLayout topBarLayout;

    NPhoneTabView tabView;
    RelativeLayout bottomLayout;
    TextView titleView;

    /**
     * Rebuilt in showCards whenever a final page (hasMore false) arrives or no adapter exists yet,
     * so a reference held elsewhere can go stale.
     */
    private BaseNewRecyclerAdapter<_B> videoAdapter;
    private EmptyView videoEmptyView;
    private EmptyView audioEmptyView;
    private EmptyView knowledgeEmptyView;

    private CardPresenter presenter;
    /**
     * Static, so every instance shares it; onCreate sets it to dhw_rec or dhw_col before any
     * adapter is built, and the adapters and the page name read it.
     */
    protected static String pingbackPrefix = "";
    /**
     * Starts from the intent's category_type and is then rewritten by the tab listener; presenter
     * responses for another value are ignored.
     */
    private int categoryType = 0;
    /**
     * Set once in readIntentArgs; each presenter response carries its own pageType, which must
     * equal this one to be applied.
     */
    private int pageType;
    /**
     * Written only through setDeleteMode; showCards copies it into isShowDelete on each newly
     * loaded row.
     */
    private boolean deleteMode;
    /**
     * emptyImageRes and emptyTextRes are set in refreshCategory and read by showEmpty and
     * appendCards; they stay 0 until the first refresh.
     */
    private int emptyImageRes;
    private int emptyTextRes;
    /**
     * Passed to presenter.onCardAction; refreshCategory sets "video" only for categoryType 0, so
     * the knowledge tab also uses "audio".
     */
    private String categoryName = "video";
    /**
     * Set in onStop when a presenter exists, so onResume restarts loading only after a stop and
     * not on the first resume after onCreate.
     */
    private boolean needResume;
    /**
     * Set by showEmpty and read by appendCards, which then shows the video empty header and clears
     * the flag; tab changes and successful loads reset it too.
     */
    private boolean showEmpty;
    /**
     * Loaded video rows in display order, including header rows and the trailing placeholder.
     */
    private final List<_B> videoData = new ArrayList<>();
    /**
     * Placeholders appended after videoData's last real row; kept apart so appends can insert
     * before them and a deletion can drop and recompute them.
     */
    private final List<_B> videoTailItems = new ArrayList<>();
    /**
     * The list given to videoAdapter: videoData always goes to its front, and whatever else stays
     * after removeAll(videoData) follows it.
     */
    private final List<_B> videoDisplayData = new ArrayList<>();
    private final List<_B> audioData = new ArrayList<>();
    private final List<_B> knowledgeData = new ArrayList<>();
    /**
     * Rows appendCards built on the history page, remembered so the next call can take exactly
     * them out of the adapter's data before adding new ones.
     */
    private final List<_B> recommendData = new ArrayList<>();

    private BaseNewRecyclerAdapter<_B> audioAdapter;
    private BaseNewRecyclerAdapter<_B> knowledgeAdapter;

    /**
     * Lets insertTimeTitles create header rows of the list's own element type; titleCreator is the
     * instance used for every call here.
     */
    interface ItemCreator<T, R> {
        R create(T t);
    }

    /**
     * Builds a header row: _id "title" is what seat numbering, date bucketing and deletion test
     * for, and the label goes under history_title, where insertTimeTitles looks for headers
     * already present.
     */
    private final ItemCreator<String, _B> titleCreator = title -> {
        _B cardItem = new _B();
        cardItem._id = "title";
        cardItem.other = new HashMap<>();
        cardItem.putStrOtherInfo("history_title", title);
        return cardItem;
    };

    /**
     * Writes an rseat value into each row on the history page only. Header rows take the number of
     * the row after them without advancing it: [title, A, B, title, C] gets 0, 0, 1, 2, 2.
     */
    private <T> void assignSeatNumbers(List<T> data, int category) {
        // Favorites rows (pageType 4) and a null list are left untouched.
        if (data == null || pageType != 3) {
            return;
        }
        int seatIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            boolean isCard = item instanceof _B;
            if (isCard) {
                ((_B) item).putStrOtherInfo("rseat", "" + seatIndex);
            } else if (item instanceof KnowledgeRecordHistoryItem) {
                ((KnowledgeRecordHistoryItem) item).setRseat("" + seatIndex);
            }
            // Categories 0 and 1 count the same way: every non-header card advances the seat.
            if (category == 0) {
                if (isCard && !TextUtils.equals(((_B) item)._id, "title")) {
                    seatIndex++;
                }
            } else if (category == 1) {
                if (isCard && !TextUtils.equals(((_B) item)._id, "title")) {
                    seatIndex++;
                }
            } else if (category == 2) {
                // For knowledge, a KnowledgeRecordHistoryItem also advances the seat unless
                // getType() is 1, so such items share a number with the next row.
                if ((isCard && !TextUtils.equals(((_B) item)._id, "title"))
                        || (item instanceof KnowledgeRecordHistoryItem && ((KnowledgeRecordHistoryItem) item).getType() != 1)) {
                    seatIndex++;
                }
            }
        }
    }

    /**
     * Adds a "今天", "一周内" or "更早" header before the first row of each date bucket, unless a header
     * with that label is already in the list, so it can run again after every append without
     * doubling headers.
     */
    private <T> void insertTimeTitles(List<T> list, ItemCreator<String, T> creator) {
        if (list == null) {
            return;
        }
        // The has*Title flags record headers already present; the first*Index values hold the
        // first row of each bucket, -1 when none was seen.
        boolean hasMoreEarlierTitle = false;
        boolean hasMonthTitle = false;
        boolean hasTodayTitle = false;
        int firstMoreEarlyIndex = -1;
        int firstMonthIndex = -1;
        int firstDayIndex = -1;
        long timeStamp;
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            try {
                if (item instanceof _B) {
                    // Knowledge rows store last_watch_time, which is used unscaled; other rows
                    // hold addTime (or update_time) in seconds and are multiplied by 1000.
                    if (TextUtils.equals(((_B) item)._id, "knowledge")) {
                        String lastWatchTime = ((_B) item).getStrOtherInfo("last_watch_time");
                        if (!TextUtils.isEmpty(lastWatchTime)) {
                            timeStamp = Long.valueOf(lastWatchTime);
                        } else {
                            timeStamp = 0;
                        }
                    } else if (!TextUtils.equals(((_B) item)._id, "title")) {
                        String addTime = ((_B) item).getStrOtherInfo("addTime");
                        if (TextUtils.isEmpty(addTime)) {
                            // Falls back to update_time when addTime is empty or missing.
                            addTime = ((_B) item).getStrOtherInfo("update_time");
                        }
                        // An addTime of "60" becomes 60000 ms; a value that will not parse throws,
                        // and the catch below leaves that row out of every bucket.
                        timeStamp = Long.parseLong(addTime) * 1000L;
                    } else {
                        // A header row only marks its label as present; its timestamp 0 keeps it
                        // out of the buckets.
                        if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "今天")) {
                            hasTodayTitle = true;
                        } else if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "一周内")) {
                            hasMonthTitle = true;
                        } else if (TextUtils.equals(((_B) item).getStrOtherInfo("history_title"), "更早")) {
                            hasMoreEarlierTitle = true;
                        }
                        timeStamp = 0;
                    }
                } else if (item instanceof KnowledgeRecordHistoryItem) {
                    // An item with data is a real record; an item without data counts as a header
                    // and is checked by its title instead.
                    KnowledgeRecordItem rItem = ((KnowledgeRecordHistoryItem) item).getData();
                    if (rItem != null) {
                        timeStamp = rItem.getLast_watch_time();
                    } else {
                        if (TextUtils.equals(((KnowledgeRecordHistoryItem) item).getTitle(), "今天")) {
                            hasTodayTitle = true;
                        } else if (TextUtils.equals(((KnowledgeRecordHistoryItem) item).getTitle(), "一周内")) {
                            hasMonthTitle = true;
                        } else if (TextUtils.equals(((KnowledgeRecordHistoryItem) item).getTitle(), "更早")) {
                            hasMoreEarlierTitle = true;
                        }
                        timeStamp = 0;
                    }
                } else {
                    timeStamp = 0;
                }
                // Rows whose time stayed 0 (headers, unknown types, empty last_watch_time) never
                // open a bucket.
                if (timeStamp != 0) {
                    // Today first; otherwise fewer than 7 days between the two day starts means
                    // "一周内"; anything older goes to "更早".
                    if (MarkUtil.isSameDay(timeStamp)) {
                        if (firstDayIndex == -1) {
                            firstDayIndex = i;
                        }
                    } else if (DateUtil.daysBetween(DateUtil.getDayStart(System.currentTimeMillis()),
                            DateUtil.getDayStart(timeStamp)) < 7) {
                        if (firstMonthIndex == -1) {
                            firstMonthIndex = i;
                        }
                    } else {
                        if (firstMoreEarlyIndex == -1) {
                            firstMoreEarlyIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Inserted from the oldest bucket down. When rows run newest first, the day index is below
        // the week index and that is below the earlier index, so each insert leaves the smaller
        // indexes still pointing at the right rows.
        if (firstMoreEarlyIndex != -1 && !hasMoreEarlierTitle) {
            list.add(firstMoreEarlyIndex, creator.create("更早"));
        }
        if (firstMonthIndex != -1 && !hasMonthTitle) {
            list.add(firstMonthIndex, creator.create("一周内"));
        }
        if (firstDayIndex != -1 && !hasTodayTitle) {
            list.add(firstDayIndex, creator.create("今天"));
        }
    }

    /**
     * Same as updateEmptyViews but always resets delete mode when the list is not empty.
     */
    private void refreshEmptyState(boolean showEmpty) {
        updateEmptyViews(showEmpty, true);
    }

    /**
     * Hides the loading container and shows the current tab's list. The delete button is hidden
     * when the list is empty and shown otherwise, except on the knowledge tab, where it is always
     * hidden.
     */
    private void updateEmptyViews(boolean isEmptyList, boolean resetDeleteMode) {
        DebugLog.log("wwqqrr", "isEmptyList--" + isEmptyList);
        if (categoryType == 0) {
            if (containerLayout != null) {
                containerLayout.setVisibility(View.GONE);
            }
            if (isEmptyList) {
                videoList.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                setDeleteMode(false, false);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.VISIBLE);
                // With resetDeleteMode false, as after appends or on the history page, a video
                // list that is in delete mode stays there.
                if (resetDeleteMode) {
                    setDeleteMode(false, false);
                }
            }
        } else if (categoryType == 1) {
            if (containerLayout != null) {
                containerLayout.setVisibility(View.GONE);
            }
            if (isEmptyList) {
                audioList.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                setDeleteMode(false, false);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                audioList.setVisibility(View.VISIBLE);
                // The audio tab leaves delete mode whether or not resetDeleteMode is set.
                setDeleteMode(false, false);
            }
        } else {
            if (containerLayout != null) {
                containerLayout.setVisibility(View.GONE);
            }
            if (isEmptyList) {
                knowledgeList.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                setDeleteMode(false, false);
            } else {
                // Knowledge rows cannot be deleted here, so the button stays hidden and delete
                // mode is left as it is.
                deleteButton.setVisibility(View.GONE);
                knowledgeList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The empty views are added as adapter header views, so this decoration gives only them a top
     * offset taken from a dimension resource; every other row keeps zero.
     */
    private RecyclerView.ItemDecoration topOffsetDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view == audioEmptyView || view == videoEmptyView || view == knowledgeEmptyView) {
                outRect.top = view.getContext().getResources().getDimensionPixelOffset(2131165460);
            }
        }
    };

    /**
     * Used on videoList only. It gives a grid row outer spacing on its screen edge and inner
     * spacing toward the other column. In two columns, the row at span index 0 gets left outer and
     * right inner, and the other row gets the mirror image.
     */
    private RecyclerView.ItemDecoration createSpacingDecoration() {
        final int outerSpacing = getResources().getDimensionPixelOffset(2131165488);
        final int innerSpacing = getResources().getDimensionPixelOffset(2131165713);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAt = parent.getChildAdapterPosition(view);
                // A view with no adapter position (RecyclerView.NO_POSITION is negative) keeps its
                // current offsets.
                if (childAt < 0) {
                    return;
                }
                int viewType = parent.getChildViewHolder(view).getItemViewType();
                // View type 919 gets no offsets at all.
                if (viewType == 919) {
                    return;
                }
                // Types -14 and -11 are padded evenly by the outer spacing on both sides instead
                // of by column.
                if (viewType == -14 || viewType == -11) {
                    outRect.left = outRect.right = outerSpacing;
                    return;
                }
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int position = childAt;
                    // The span index comes from the current SpanSizeLookup, so full-width rows
                    // above a card shift which column it falls in.
                    if (gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridLayoutManager.getSpanCount()) == 0) {
                        outRect.left = outerSpacing;
                        outRect.right = innerSpacing;
                    } else {
                        outRect.left = innerSpacing;
                        outRect.right = outerSpacing;
                    }
                }
            }
        };
    }

    /**
     * Maps a category to a tab position: 1 gives 1, and 2 gives 2 only when the knowledge tab
     * exists, otherwise 0; every other value gives 0.
     */
    private int computeTabIndex(int category, boolean isHistoryTab) {
        if (category != 1) {
            if (category != 2) {
                return 0;
            } else {
                return isHistoryTab ? 2 : 0;
            }
        }
        return 1;
    }

    private boolean isHistoryPage() {
        return pageType == 3;
    }

    /**
     * Puts a page of video or audio cards into its list. isAppend is the caller's hasMore, so a
     * final page replaces the rows and a middle page adds to them.
     */
    private void setListData(List<_B> cards, boolean isAppend) {
        // Nothing is done before the views exist; knowledgeList is not checked here because
        // knowledge rows go through showRecommendations.
        if (videoList == null || audioList == null) {
            return;
        }
        if (categoryType == 0) {
            if (pageType == 3) {
                if (isAppend) {
                    // Removing videoData from the display list first keeps the later addAll(0,
                    // videoData) from showing rows twice.
                    videoDisplayData.removeAll(videoData);
                    // New cards go just before the trailing placeholders; here the placeholder is
                    // not recomputed for the new count.
                    videoData.addAll(videoData.size() - videoTailItems.size(), cards);
                } else {
                    videoDisplayData.clear();
                    videoData.clear();
                    videoTailItems.clear();
                    videoData.addAll(cards);
                    // Pad the grid to a multiple of 4 with a placeholder item
                    if (videoData.size() % 4 > 0) {
                        // Only one placeholder is added, whatever the remainder: 6 cards give 6 %
                        // 4 = 2 and a 7-entry list.
                        _B padding = new _B();
                        padding._id = AudioCartoonViewHolder.placeIdKey;
                        videoData.add(padding);
                        videoTailItems.add(padding);
                    }
                }
                // Seats are written before the headers go in, so headers inserted by the next call
                // carry no rseat until a later page renumbers the list.
                assignSeatNumbers(videoData, 0);
                insertTimeTitles(videoData, titleCreator);
            } else {
                if (isAppend) {
                    videoDisplayData.removeAll(videoData);
                    if (videoTailItems.size() > 0) {
                        videoData.addAll(videoData.size() - videoTailItems.size(), cards);
                    } else {
                        videoData.addAll(cards);
                    }
                } else {
                    // Unlike the history path, the favorites reload removes only the old video
                    // rows and keeps the rest of videoDisplayData.
                    videoDisplayData.removeAll(videoData);
                    videoData.clear();
                    videoTailItems.clear();
                    videoData.addAll(cards);
                    if (videoData.size() % 4 > 0) {
                        _B padding = new _B();
                        padding._id = AudioCartoonViewHolder.placeIdKey;
                        videoData.add(padding);
                        videoTailItems.add(padding);
                    }
                }
            }
            // Video rows always go at the front; whatever else is in videoDisplayData follows
            // them.
            videoDisplayData.addAll(0, videoData);
            videoAdapter.setDataAndRefresh(videoDisplayData, true);
            setStatusBarEnabled(false);
            // The history page keeps delete mode across loads, while favorites reset it.
            if (pageType == 3) {
                updateEmptyViews(false, false);
            } else {
                refreshEmptyState(false);
            }
        } else {
            // Audio appends rerun insertTimeTitles over the whole list, whose existing-header
            // checks keep one header per label.
            if (isAppend) {
                audioData.addAll(cards);
                insertTimeTitles(audioData, titleCreator);
                audioAdapter.setDataAndRefresh(audioData, true);
            } else {
                audioData.clear();
                audioData.addAll(cards);
                insertTimeTitles(audioData, titleCreator);
                audioAdapter.setDataAndRefresh(audioData, true);
                setStatusBarEnabled(false);
                refreshEmptyState(false);
            }
            // Seats are assigned after the headers here, so audio headers get a number; this does
            // nothing on the favorites page.
            assignSeatNumbers(audioData, 1);
        }
    }

    /**
     * Reads page and category from the intent. finish() does not return, so onCreate still
     * completes its setup.
     */
    private void readIntentArgs() {
        pageType = getIntent().getIntExtra("pagetype", -1);
        categoryType = getIntent().getIntExtra("category_type", 0);
        // 3: play history, 4: favorites
        if (pageType != 3 && pageType != 4) {
            finish();
        }
    }

    /**
     * Sends the tab click and the block event for the current category; a categoryType outside 0–2
     * sends nothing.
     */
    private void reportTabPingback() {
        switch (categoryType) {
            case 0:
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "video"));
                PingbackHelper.sendBlock(getBabelStatics3(), "history_video");
                break;
            case 1:
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "audio"));
                PingbackHelper.sendBlock(getBabelStatics3(), "history_radio");
                break;
            case 2:
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "knowledge"));
                PingbackHelper.sendBlock(getBabelStatics3(), "history_knowledge");
                break;
        }
    }

    /**
     * Callers pass only 0f or 1f, giving a white background with alpha 0 or 255; topBgImage is
     * shown only in the transparent state.
     */
    private void setTitleAlpha(float alpha) {
        topBarLayout.setBackgroundColor(Color.argb((int) alpha * 255, 255, 255, 255));
        if (alpha == 0.0f) {
            topBgImage.setVisibility(View.VISIBLE);
        } else {
            topBgImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the tab bar, its selection handling and the starting tab.
     */
    private void initTabs() {
        tabView.setSelectedColor("#00D059");
        // Copied before the listener is installed, because selecting a tab rewrites categoryType.
        int initialCategory = categoryType;
        tabView.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            // Tabs are matched by their label text, so the labels here must equal those given to
            // setTabs below.
            private void handleTabSelected(TabLayout.Tab tab) {
                String text = (String) tab.getText();
                if (text != null) {
                    switch (text) {
                        case "视频":
                            categoryType = 0;
                            audioList.setVisibility(View.GONE);
                            knowledgeList.setVisibility(View.GONE);
                            videoList.setVisibility(View.VISIBLE);
                            // The history page sends the tab click plus the history block;
                            // favorites send their own blocks, and the knowledge case sends
                            // nothing on favorites.
                            if (pageType == 3) {
                                PingbackHelper.sendEventWithRandom(
                                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "video"));
                                PingbackHelper.sendBlock(getBabelStatics3(), "history_video");
                            } else {
                                PingbackHelper.sendBlock(getBabelStatics3(), "dhw_col_donghua_content");
                                PingbackHelper.sendBlock(getBabelStatics3(), "guess_you_like_1");
                            }
                            break;
                        case "音频":
                            categoryType = 1;
                            audioList.setVisibility(View.VISIBLE);
                            videoList.setVisibility(View.GONE);
                            knowledgeList.setVisibility(View.GONE);
                            if (pageType == 3) {
                                PingbackHelper.sendEventWithRandom(
                                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "audio"));
                                PingbackHelper.sendBlock(getBabelStatics3(), "history_radio");
                            } else {
                                PingbackHelper.sendBlock(getBabelStatics3(), "dhw_my_audio_favourite_1");
                            }
                            break;
                        case "知识":
                            categoryType = 2;
                            audioList.setVisibility(View.GONE);
                            videoList.setVisibility(View.GONE);
                            knowledgeList.setVisibility(View.VISIBLE);
                            if (pageType == 3) {
                                PingbackHelper.sendEventWithRandom(
                                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "tab", "knowledge"));
                                PingbackHelper.sendBlock(getBabelStatics3(), "history_knowledge");
                            }
                            break;
                        default:
                            break;
                    }
                    // Clears the empty flag before reloading, so appendCards does not show the
                    // previous tab's empty header; an unknown label still reloads with
                    // categoryType unchanged.
                    showEmpty = false;
                    refreshCategory();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The knowledge tab exists only on the history page and only while PrefsStore reports
        // English mode off.
        boolean showKnowledgeTab = pageType == 3 && !PrefsStore.isEnglishModeOn();
        if (showKnowledgeTab) {
            tabView.setTabs(Arrays.asList(new String[]{"视频", "音频", "知识"}));
        } else {
            tabView.setTabs(Arrays.asList(new String[]{"视频", "音频"}));
        }

        // A saved knowledge category on a screen without that tab falls back to the first tab.
        int selectedTab = computeTabIndex(initialCategory, showKnowledgeTab);
        tabView.selectTab(selectedTab);
    }

    /**
     * The message resource depends on the page; the positive button only closes the dialog, and
     * the negative one runs the clear.
     */
    private void showClearDialog() {
        new CartoonCommonDialog.Builder(this)
                .setMessage(pageType == 3 ?
                        getString(2131823486) :
                        getString(2131821432))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(getString(2131820819), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(2131820821), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Turns the status indicator on for the request; hideLoading turns it off
                        // again with setStatusBarEnabled(false).
                        setStatusBarEnabled(true);
                        // The presenter is asked to clear the current category; how the lists
                        // refresh afterwards is left to the presenter's callbacks.
                        presenter.requestPage(categoryType);

                    }
                }).build().show();
    }

    /**
     * Wires scrolling, decorations, tabs, the header and the login listener. It must run after
     * presenter is set, because every listener here calls it.
     */
    private void initView() {
        videoList.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                LinearLayoutManager manager = (LinearLayoutManager) videoList.getLayoutManager();

                int first = manager.findFirstVisibleItemPosition();
                // Only the top of the list matters: while item 0 is visible, the bar turns opaque
                // if that item runs past the list's bottom or starts above its top, and
                // transparent otherwise.
                if (first == 0) {
                    View firstChild = videoList.getChildAt(0);
                    if (firstChild.getBottom() > videoList.getHeight() || firstChild.getTop() < 0) {
                        setTitleAlpha(1f);
                    } else {
                        setTitleAlpha(0f);
                    }
                }
            }

            @Override
            public void onDismissed() {

                // The scroll helper's onDismissed callback triggers presenter.loadMore(); the same
                // wiring is repeated for the audio and knowledge lists.
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        videoList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        audioList.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                LinearLayoutManager manager = (LinearLayoutManager) audioList.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();

                DebugLog.log("wwqqrr", "firstVisibleItemPosition=" + first);
                if (first == 0) {
                    View firstChild = audioList.getChildAt(0);
                    if (firstChild.getBottom() > audioList.getHeight() || firstChild.getTop() < 0) {
                        setTitleAlpha(1f);
                    } else {
                        setTitleAlpha(0f);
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
        audioList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        knowledgeList.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                LinearLayoutManager manager = (LinearLayoutManager) knowledgeList.getLayoutManager();

                int first = manager.findFirstVisibleItemPosition();
                if (first == 0) {
                    View firstChild = knowledgeList.getChildAt(0);
                    if (firstChild.getBottom() > knowledgeList.getHeight() || firstChild.getTop() < 0) {
                        setTitleAlpha(1f);
                    } else {
                        setTitleAlpha(0f);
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
        knowledgeList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // All three lists get the empty-header offset; only videoList gets the column spacing.
        videoList.addItemDecoration(topOffsetDecoration);
        videoList.addItemDecoration(createSpacingDecoration());
        audioList.addItemDecoration(topOffsetDecoration);
        knowledgeList.addItemDecoration(topOffsetDecoration);

        initTabs();
        // Background image and title follow the page type.
        topBgImage.setImageResource(isHistoryPage() ? 2131232795 : 2131232794);
        titleView.setText(isHistoryPage() ? "播放历史" : "我的收藏");
        titleView.getPaint().setFakeBoldText(true);

        // Login and logout both restart the presenter so the lists reload for the new account
        // state; the key TAG + hashCode() is unique per instance and is removed in onDestroy.
        LoginListenerRegistry.getInstance().registerListener(TAG + hashCode(), new LoginListener() {
            @Override
            public void login() {
                DebugLog.log("wwqqrr", "1----");
                presenter.start();
            }

            @Override
            public void onLoginUserInfoChanged() {
            }

            @Override
            public void logout() {
                DebugLog.log("wwqqrr", "2----");
                presenter.start();
            }
        });
    }

    /**
     * Reloads the current tab: it sets empty-state resources, tells the presenter the page and
     * category, then starts loading or reuses rows already loaded.
     */
    public void refreshCategory() {
        // Stops any ongoing video scroll before its data is reloaded.
        if (videoList != null && videoList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            videoList.stopScroll();
        }
        categoryName = (categoryType == 0) ? "video" : "audio";
        emptyImageRes = 2131231922;
        emptyTextRes = (pageType == 4) ?
                2131821319 : 2131821317;

        // requestRange runs before start so the presenter loads for the new page and category.
        presenter.requestRange(pageType, categoryType);

        // On the favorites video tab, rows already in videoData are shown again without a new
        // request.
        if (categoryType == 0 && pageType == 4 && !videoData.isEmpty()) {
            DebugLog.info(TAG, "onCheckedChanged: reuse video favor data, size=" + videoData.size());
            setStatusBarEnabled(false);
            refreshEmptyState(false);
        } else {
            setStatusBarEnabled(true);
            presenter.start();
        }
        // Leaving a tab always ends delete mode.
        setDeleteMode(false, false);
        if (categoryType == 2) {
            deleteButton.setVisibility(View.GONE);
        }
        if (pageType == 3) {
            reportTabPingback();
        }
    }

    /**
     * Marks the current tab empty. Audio and knowledge show an EmptyView as the adapter header
     * (created on first use) and reset the buttons. The video tab only asks the presenter via
     * onCardAction, and appendCards later reads the flag set here.
     */
    @Override
    public void showEmpty() {
        showEmpty = true;
        switch (categoryType) {
            case 1:
                if (audioEmptyView == null) {
                    audioEmptyView = new EmptyView(this, null);
                    audioEmptyView.setGravity(Gravity.CENTER);
                }
                audioEmptyView.showEmpty(emptyTextRes, emptyImageRes, 0, null);
                if (audioAdapter != null) {
                    audioAdapter.addHeaderView(audioEmptyView, true);
                }
                setStatusBarEnabled(false);
                refreshEmptyState(true);
                break;
            case 2:
                if (knowledgeEmptyView == null) {
                    knowledgeEmptyView = new EmptyView(this, null);
                    knowledgeEmptyView.setGravity(Gravity.CENTER);
                }
                knowledgeEmptyView.showEmpty(emptyTextRes, emptyImageRes, 0, null);
                if (knowledgeAdapter != null) {
                    knowledgeAdapter.addHeaderView(knowledgeEmptyView, true);
                }
                setStatusBarEnabled(false);
                refreshEmptyState(true);
                break;
            default:
                presenter.onCardAction(categoryName);
                break;
        }
    }

    /**
     * Does nothing when the mode is unchanged unless force is true; force redraws the icon and the
     * empty button even if the mode is already correct.
     */
    public void setDeleteMode(boolean isDeleteMode, boolean force) {
        if (isDeleteMode == deleteMode && !force) {
            return;
        }
        deleteMode = isDeleteMode;
        deleteButton.setImageResource(isDeleteMode ? 2131232792 : 2131232793);
        emptyButton.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives a page of video or audio cards. Responses for another page or tab are dropped, and
     * hasMore decides both whether the adapter is rebuilt and whether setListData appends.
     */
    @Override
    public void showCards(List<_B> cards, int pageType, int categoryType,
                          boolean supportDelRaTab, boolean hasMore, boolean isLastPage) {
        if (pageType != this.pageType || categoryType != this.categoryType) {
            return;
        }

        // Audio rows use a 3-column grid built on the final page or on first use.
        boolean isAudioTab = (categoryType == 1);
        if (isAudioTab) {
            if (!hasMore || audioAdapter == null) {
                GridLayoutManagerWrap lm = new GridLayoutManagerWrap(this, 3, RecyclerView.VERTICAL, false);
                lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type -14 takes all 3 columns; every other row takes one.
                        if (audioAdapter.getItemViewType(position) == -14) {
                            return 3;
                        }
                        return 1;
                    }
                });
                lm.setTag(NPhoneRCAndFavorActivity.class.getName());
                audioList.setLayoutManager(lm);

                audioAdapter = new BaseNewRecyclerAdapter<>(this, 1265, pingbackPrefix);
                audioList.setAdapter(audioAdapter);
                audioAdapter.setPageName(pingbackPrefix);
            }

            // Each audio card copies the current delete mode, gets history tagging on page 3, and
            // gets a show_order that restarts at 0 on every page.
            if (cards != null && cards.size() > 0) {

                for (int i = 0; i < cards.size(); i++) {
                    _B cardItem = cards.get(i);
                    cardItem.isShowDelete = deleteMode;
                    if (cardItem.other == null) {
                        cardItem.other = new HashMap<>();
                    }

                    if (this.pageType == 3) {
                        cardItem.putStrOtherInfo("item_type", "history");
                    }
                    cardItem.putStrOtherInfo("show_order", String.valueOf(i));
                    cardItem.putStrOtherInfo("isVideo", "false");
                }
                setListData(cards, hasMore);
                showEmpty = false;
                // Clearing header views removes any empty view left from before.
                audioAdapter.clearHeaderViews();
            } else {
                // An empty final page shows the empty state; an empty middle page only turns the
                // status indicator off.
                if (!hasMore) {
                    showEmpty();
                } else {
                    setStatusBarEnabled(false);
                }
            }
            return;
        }
        if (!ListUtils.isEmpty(cards)) {
            for (int i = 0; i < cards.size(); i++) {
                // Each video card's card field is replaced by a fresh Card named
                // child_center_favor_and_rc_card before it is shown.
                cards.get(i).card = new Card();
                cards.get(i).card.internal_name = "child_center_favor_and_rc_card";
                cards.get(i).show_order = i;
                cards.get(i).isShowDelete = deleteMode;
                if (cards.get(i).other == null) {
                    cards.get(i).other = new HashMap<>();
                }
                cards.get(i).putStrOtherInfo("isVideo", "true");
                cards.get(i).putStrOtherInfo("show_order", String.valueOf(i));
                if (pageType == 3) {
                    cards.get(i).putStrOtherInfo("item_type", "history");
                }
            }
        }

        // Video rows use a 2-column grid, rebuilt on the final page or on first use.
        if (!hasMore || videoAdapter == null) {
            GridLayoutManagerWrap lm = new GridLayoutManagerWrap(this, 2, RecyclerView.VERTICAL, false);
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = videoAdapter.getItemViewType(position);
                    if (viewType == -11) {
                        // View type -11 takes 2 - position % 2 columns: 2 at even positions and 1
                        // at odd ones.
                        return 2 - position % 2;
                    } else if (viewType == -14) {
                        return 2;
                    } else if (viewType == 919) {
                        return 2;
                    }
                    return 1;
                }
            });
            lm.setTag(NPhoneRCAndFavorActivity.class.getName());
            videoList.setLayoutManager(lm);

            videoAdapter = new BaseNewRecyclerAdapter<>(this, 1264, pingbackPrefix);
            videoList.setAdapter(videoAdapter);
            videoAdapter.setPageName(pingbackPrefix);
        }

        if (pageType == 3) {
            if (cards != null && cards.size() > 0) {
                setListData(cards, hasMore);
                showEmpty = false;
                videoAdapter.clearHeaderViews();

                // A page that is not the last while the presenter reports it cannot load more for
                // this category goes to onCardAction with categoryName.
                if (!isLastPage && presenter != null && !presenter.canLoadMore(categoryType)) {
                    presenter.onCardAction(categoryName);
                }
            } else {
                // On the history page an empty page that says more exists also goes to
                // onCardAction; only an empty final page shows the empty state.
                if (hasMore) {
                    presenter.onCardAction(categoryName);
                } else {
                    showEmpty();
                }
            }
        } else {
            // Favorites show the empty state for any empty page, whatever hasMore says.
            if (cards != null && cards.size() > 0) {
                setListData(cards, hasMore);
                if (!isLastPage && presenter != null && !presenter.canLoadMore(categoryType)) {
                    presenter.onCardAction(categoryName);
                }
                showEmpty = false;
                videoAdapter.clearHeaderViews();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Sticky, so when onStart registers, the last posted ParamBuilder is delivered at once on the
     * main thread. Limit 4252 deletes a video row and 4253 deletes an audio row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void handleEventMessage(ParamBuilder<_B> event) {
        if (event.getLimit() == 4252) {
            if (event.getValue() != null && !TextHelper.isListEmpty(videoData) && videoAdapter != null) {
                // Video rows leave the display list first and go back in at its front once
                // videoData is final.
                videoDisplayData.removeAll(videoData);
                // indexOf is the row just above the deleted one, and nextIndex the row just below
                // it. In [title, A, title, B], deleting A finds a header at 0 and another at 2, so
                // both that first header and A go, leaving [title, B]. A value not in the list
                // gives -2 and skips this.
                int indexOf = videoData.indexOf(event.getValue()) - 1;
                // A header directly above the deleted row is removed too, but only when no other
                // row of its bucket follows.
                int nextIndex = indexOf + 2;
                if (indexOf >= 0 && "title".equals(videoData.get(indexOf)._id)
                        && (nextIndex >= videoData.size() || "title".equals(videoData.get(nextIndex)._id)
                        || videoTailItems.contains(videoData.get(nextIndex)))) {
                    videoData.remove(indexOf);
                }
                videoData.remove(event.getValue());
                // Placeholders are dropped and then recomputed for the new count; [title, B] gets
                // one, because 2 % 4 > 0.
                videoData.removeAll(videoTailItems);
                videoTailItems.clear();
                // After the clear, this is true only when no video rows remain.
                if (videoData.size() <= 0 || videoData.size() <= videoTailItems.size()) {
                    showEmpty();
                } else {
                    if (videoData.size() % 4 > 0) {
                        _B cardItem = new _B();
                        cardItem._id = AudioCartoonViewHolder.placeIdKey;
                        videoData.add(cardItem);
                        videoTailItems.add(cardItem);
                    }
                    videoDisplayData.addAll(0, videoData);
                    Iterator<_B> it = videoData.iterator();
                    while (it.hasNext()) {
                        _B cardItem2 = it.next();
                        // Every real row, headers included, stays marked for deletion;
                        // placeholders are never marked.
                        cardItem2.isShowDelete = !TextHelper.contentEquals(cardItem2._id, AudioCartoonViewHolder.placeIdKey);
                    }
                }
                videoAdapter.notifyDataSetChanged();
                // The presenter is told about the removal after the list is updated.
                presenter.onItemClicked(event.getValue(), false, 0, "");
            }
        } else if (event.getLimit() == 4253) {
            audioData.remove(event.getValue());
            if (audioData.size() > 0) {
                Iterator<_B> it2 = audioData.iterator();
                while (it2.hasNext()) {
                    it2.next().isShowDelete = true;
                }
            } else {
                showEmpty();
            }
            audioAdapter.notifyDataSetChanged();
            presenter.onItemClicked(event.getValue(), false, 1, "delete");
        }
    }

    /**
     * Receives knowledge records. Unlike showCards, there is no page or category check, so the
     * knowledge list updates even when another tab is showing.
     */
    @Override
    public void showRecommendations(List<KnowledgeRecordHistoryItem> cards, boolean hasMore, boolean isLastPage) {
        // A 2-column grid, rebuilt on the final page or on first use, where view type -14 spans
        // both columns.
        if (!hasMore || knowledgeAdapter == null) {
            GridLayoutManagerWrap lm = new GridLayoutManagerWrap(this, 2, RecyclerView.VERTICAL, false);
            lm.setTag(NPhoneRCAndFavorActivity.class.getName());
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (knowledgeAdapter.getItemViewType(position) == -14) {
                        return 2;
                    }
                    return 1;
                }
            });
            knowledgeList.setLayoutManager(lm);

            knowledgeAdapter = new BaseNewRecyclerAdapter<>(this, 1269, pingbackPrefix);
            knowledgeList.setAdapter(knowledgeAdapter);
            knowledgeAdapter.setPageName(pingbackPrefix);
        }

        if (cards != null && !cards.isEmpty()) {
            List<_B> allTracesKnowItems = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                KnowledgeRecordHistoryItem recordItem = cards.get(i);
                // Records without data are skipped, so headers the caller passes in are not
                // copied.
                if (recordItem.getData() == null) {
                    continue;
                }
                // Each record is mapped, marked with _id "knowledge" (which insertTimeTitles reads
                // as last_watch_time), and given its title as the single meta text.
                _B knowledgeItem = KnowledgeMapper.toBItem(recordItem.getData());
                knowledgeItem._id = "knowledge";
                List<TEXT> text = new ArrayList<>();
                TEXT t = new TEXT();
                t.text = recordItem.getData().getTitle();
                text.add(t);
                knowledgeItem.meta = text;
                if (knowledgeItem.other == null) {
                    knowledgeItem.other = new HashMap<>();
                }
                // show_order is the index in the incoming list, so skipped records leave gaps.
                knowledgeItem.putStrOtherInfo("show_order", String.valueOf(i));
                allTracesKnowItems.add(knowledgeItem);
            }
            // With more pages to come, the batch is added to knowledgeData and the adapter is
            // given all loaded rows, headers included. Seat numbers are then written into
            // knowledgeData.
            if (hasMore) {
                knowledgeData.addAll(allTracesKnowItems);
                insertTimeTitles(knowledgeData, titleCreator);
                knowledgeAdapter.setDataAndRefresh(knowledgeData, true);
            } else {
                knowledgeData.clear();
                knowledgeData.addAll(allTracesKnowItems);
                insertTimeTitles(knowledgeData, titleCreator);
                knowledgeAdapter.setDataAndRefresh(knowledgeData, true);
                setStatusBarEnabled(false);
                refreshEmptyState(false);
            }
            assignSeatNumbers(knowledgeData, 2);
            showEmpty = false;
            knowledgeAdapter.clearHeaderViews();
        } else {
            // An empty response shows the empty state only when it is final and the knowledge tab
            // is current.
            if (!hasMore && categoryType == 2) {
                showEmpty();
            }
        }
    }

    /**
     * Shared click handler; the ids are the ones onCreate used to find emptyButton, deleteButton
     * and backButton.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131369106: {
                String blockEmpty = "dhw_rec_" + "empty";
                BabelStatics s = PingbackHelper.cloneWithPage(getBabelStatics3(), blockEmpty);
                // The clear-all event gets the extra info "cancel" on the favorites page only.
                if (pageType != 3) {
                    s = s.setExtraInfo("cancel");
                }
                PingbackHelper.sendEventWithRandom(s);
                showClearDialog();
                break;
            }
            case 2131369107: {
                String blockDelete = "dhw_rec_" + "delete";
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(getBabelStatics3(), blockDelete));
                // Rows get the inverse of the current mode before setDeleteMode flips it, so rows
                // and button end up in agreement.
                if (categoryType == 0) {
                    for (int i = 0; i < videoData.size(); i++) {
                        videoData.get(i).isShowDelete = !deleteMode;
                    }
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                } else {
                    for (int i = 0; i < audioData.size(); i++) {
                        audioData.get(i).isShowDelete = !deleteMode;
                    }
                    if (audioAdapter != null) {
                        audioAdapter.notifyDataSetChanged();
                    }
                }
                setDeleteMode(!deleteMode, false);
                break;
            }
            case 2131364763:
                this.finish();
                break;
        }
    }

    /**
     * Finds the views, reads the intent, then creates the presenter and sets the pingback prefix
     * before initView, whose listeners use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559745);
        videoList = (RecyclerView) findViewById(2131369987);
        audioList = (RecyclerView) findViewById(2131362175);
        knowledgeList = (RecyclerView) findViewById(2131365032);
        emptyButton = (FrescoImageView) findViewById(2131369106);
        titleView = (TextView) findViewById(2131369429);
        deleteButton = (FrescoImageView) findViewById(2131369107);
        npadEmptyView = (NpadEmptyView) findViewById(2131365943);
        containerLayout = (RelativeLayout) findViewById(2131367811);
        topBgImage = (FrescoImageView) findViewById(com.iqiyi.video.adview.R.id.top_bg);
        backButton = (FrescoImageView) findViewById(2131364763);
        topBarLayout = (RelativeLayout) findViewById(2131367864);
        tabView = (NPhoneTabView) findViewById(2131368745);
        bottomLayout = (RelativeLayout) findViewById(2131367775);
        emptyButton.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);
        // Must come before the presenter and prefix, which depend on pageType.
        readIntentArgs();

        presenter = new HistoryPagePresentImpl(this, false);
        presenter.attachView(this);
        pingbackPrefix = isHistoryPage() ? "dhw_rec" : "dhw_col";
        setRpage(pingbackPrefix);
        initView();
    }

    /**
     * Releases the presenter view and the video holders, then removes the login listener under the
     * same key it was registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroyView();
        }
        if (videoAdapter != null) {
            videoAdapter.releaseHolders();
        }
        hideLoading();
        LoginListenerRegistry.getInstance().unregisterListener(TAG + hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needResume) {
            DebugLog.log("wwqqrr", "3----");
            presenter.start();
            needResume = false;
        }
    }

    /**
     * EventBus registration is paired with onStop, so deletion events arrive only while the
     * activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    /**
     * Stops the presenter and marks it for restart, forces delete mode off, and stops receiving
     * events.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
            needResume = true;
        }
        setDeleteMode(false, true);
        EventBusUtils.unregister(this);
    }

    @Override
    public void hideLoading() {
        setStatusBarEnabled(false);
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    /**
     * Hides the current tab's list and shows npadEmptyView in containerLayout, with its icon and
     * text sized from dimension resources; the view is left alone if either part is missing.
     */
    @Override
    public void showLoadingView() {
        switch (categoryType) {
            case 0:
                videoList.setVisibility(View.GONE);
                break;
            case 1:
                audioList.setVisibility(View.GONE);
                break;
            case 2:
                knowledgeList.setVisibility(View.GONE);
                break;
        }
        if (npadEmptyView != null && containerLayout != null) {
            ImageView iv = (ImageView) npadEmptyView.findViewById(2131364811);
            if (iv != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = getResources().getDimensionPixelSize(2131165524);
                layoutParams.height = getResources().getDimensionPixelSize(2131165478);
                iv.setLayoutParams(layoutParams);
            }
            TextView tv = (TextView) npadEmptyView.findViewById(2131369282);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(2131165477));
            }
            npadEmptyView.setErrorImage(2131231918);
            npadEmptyView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        }
        setStatusBarEnabled(false);
    }

    /**
     * Fills the video adapter with extra card groups after the history or favorites rows. Stale
     * responses, a finished activity, or no adapter yet end the call early.
     */
    @Override
    public void appendCards(List<Card> cards, int pageType, int categoryType) {
        if (pageType != this.pageType || categoryType != this.categoryType ||
                AppUtil.isActivityGone(this) || videoList == null || videoAdapter == null) {
            return;
        }
        setStatusBarEnabled(false);
        List<_B> videoCards = new ArrayList<>();
        // Once showEmpty has been called, the loaded video rows are dropped and the empty view
        // becomes the header; otherwise any empty header is removed.
        if (showEmpty) {
            DebugLog.log("wwqqrr", "fillDataToAdapter--isShowEmpty");
            if (videoEmptyView == null) {
                videoEmptyView = new EmptyView(this, null);
                videoEmptyView.setGravity(Gravity.CENTER);
                int bottomPadding = getResources().getDimensionPixelOffset(2131165465);
                videoEmptyView.setPadding(0, 0, 0, bottomPadding);
            }
            videoEmptyView.showEmpty(emptyTextRes, emptyImageRes, 0, null);
            if (!TextHelper.isListEmpty(videoData)) {
                videoDisplayData.removeAll(videoData);
                videoData.clear();
                videoTailItems.clear();
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
            videoAdapter.addHeaderView(videoEmptyView, true);
        } else {
            videoAdapter.clearHeaderViews();
        }

        // With no cards, only the visibility and buttons are updated and the empty flag is
        // cleared.
        if (ListUtils.isEmpty(cards)) {
            DebugLog.log("wwqqrr", "1----isShowEmpty" + showEmpty);
            updateEmptyViews(showEmpty, false);
            showEmpty = false;
            return;
        }

        if (pageType == 3) {
            // The previous call's rows are taken out of the adapter's own data list before the new
            // set is built.
            List<_B> dataList = videoAdapter.getDataList();
            if (dataList != null) {
                dataList.removeAll(recommendData);
            }
            recommendData.clear();
            for (int i = 0; i < cards.size(); i++) {
                Card card = cards.get(i);
                // A card with no items is skipped entirely, even if it has a top banner.
                if (ListUtils.isEmpty(card.bItems)) {
                    continue;
                }

                // A card with a top banner gets a header row pointing at the card.
                if (card.top_banner != null) {
                    _B title = new _B();
                    title._id = "title";
                    title.card = card;
                    videoCards.add(title);
                }
                // A card with show_type 900 and subshow_type 19 becomes one row with _id card_919
                // that holds the whole card; its items are not listed separately.
                if (card.show_type == 900 && card.subshow_type == 19) {
                    _B cardItem = new _B();
                    cardItem._id = "card_919";
                    cardItem.card = card;
                    videoCards.add(cardItem);
                } else if (!ListUtils.isEmpty(card.bItems)) {
                    for (int j = 0; j < card.bItems.size(); j++) {
                        _B contentItem = card.bItems.get(j);
                        if (contentItem.other == null) {
                            contentItem.other = new HashMap<>();
                        }
                        contentItem.putStrOtherInfo("isRecommand", "true");
                        // show_order is the card's index, so all items of one card share it.
                        contentItem.putStrOtherInfo("show_order", String.valueOf(i));
                    }
                    videoCards.addAll(card.bItems);
                }
            }
            // Remembered so the next call can remove exactly these rows.
            recommendData.addAll(videoCards);
            videoAdapter.setDataInternal(recommendData, true);
        } else {
            for (int i = 0; i < cards.size(); i++) {
                Card card = cards.get(i);
                if (ListUtils.isEmpty(card.bItems)) {
                    continue;
                }
                if (card.top_banner != null) {
                    _B title = new _B();
                    title._id = "title";
                    title.card = card;
                    videoCards.add(title);
                }
                if (card.show_type == 900 && card.subshow_type == 19) {
                    _B cardItem = new _B();
                    cardItem._id = "card_919";
                    cardItem.card = card;
                    videoCards.add(cardItem);
                } else if (!ListUtils.isEmpty(card.bItems)) {
                    for (int j = 0; j < card.bItems.size(); j++) {
                        _B contentItem = card.bItems.get(j);
                        if (contentItem.other == null) {
                            contentItem.other = new HashMap<>();
                        }
                        contentItem.putStrOtherInfo("isRecommand", "true");
                        contentItem.putStrOtherInfo("show_order", String.valueOf(i));
                    }
                    videoCards.addAll(card.bItems);
                }
            }
            videoAdapter.setDataInternal(videoCards, true);
        }
        DebugLog.log("wwqqrr", "2----isShowEmpty" + showEmpty);
        // The empty flag is used once and cleared after the view state is updated.
        updateEmptyViews(showEmpty, false);
        showEmpty = false;
    }
}
