/*
 * Shows a course report card: each bind reads the login state and the card's items, parses a
 * per-user JSON statistics blob into StatisticsInfo, and feeds it to a ListView through
 * StatisticsAdapter, whose rows ItemHolder fills. The adapter reads the holder's statistics field
 * directly, so bindStatistics has to run before the adapter is set, which bindView does in that
 * order. When the adapter reports no rows, the ListView shows the empty layout instead, and
 * refreshEmptyState picks that layout's text and button from the login state. Both clickable views
 * go through an offline check before their own handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.account2.LoginGate;
import app.log5.ListUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_xiaozhushou_bot_course, mType = 514)
public class CardSub514ViewHolder extends BaseNewViewHolder<Card> {
    ListView courseList;
    FontTextView chooseText;
    RelativeLayout contentLayout;
    LinearLayout emptyLayout;
    FontTextView emptyText;
    FontTextView reportButton;
    FontTextView hintText;

    /**
     * Created lazily on the first bind and reused afterwards; it holds no data of its own and
     * reads statistics on every call.
     */
    private StatisticsAdapter adapter;
    /**
     * Rebuilt on every bind from the second card item; null means there is nothing to list, which
     * makes getCount return 0.
     */
    private StatisticsInfo statistics;

    public CardSub514ViewHolder(Context context, View view) {
        super(context, view);
        courseList = (ListView) view.findViewById(R.id.course_list_view);
        chooseText = (FontTextView) view.findViewById(R.id.bot_course_select_course_tv);
        contentLayout = (RelativeLayout) view.findViewById(R.id.bot_report_content_rl);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_tip_ll);
        emptyText = (FontTextView) view.findViewById(R.id.empty_msg_tv);
        reportButton = (FontTextView) view.findViewById(R.id.report_btn);
        hintText = (FontTextView) view.findViewById(R.id.empty_msg_info_tv);

        chooseText.setOnClickListener(this::onClick);
        reportButton.setOnClickListener(this::onClick);

        // Sizing runs once here, so contentLayout keeps the size computed from the screen height
        // at construction time.
        adjustLayoutSize();
    }

    /**
     * Sets the course picker's label and tag from the first card item and parses the second item's
     * user_statistic JSON into statistics.
     */
    private void bindStatistics(Card card) {
        statistics = null;
        if (!CartoonPassportUtils.isLoggedIn()) {
            chooseText.setText("设置宝贝课程");
        } else {
            if (card != null && !ListUtils.isEmpty(card.bItems) && card.bItems.get(0) != null) {
                _B courseItem = card.bItems.get(0);
                chooseText.setTag(courseItem);
                // The label is derived from the item's age field through ScheduleUtil, not from a
                // title.
                chooseText.setText(ScheduleUtil.getShortTitleByAge(courseItem.getStrOtherInfo("age")));

                // 获取统计部分
                if (card.bItems.size() >= 2 && card.bItems.get(1) != null) {
                    String context = card.bItems.get(1).getStrOtherInfo("user_statistic");
                    if (!TextHelper.isNullString(context)) {
                        try {
                            JSONObject root = new JSONObject(context);
                            // statistics is cleared at the start of each bind and set only on a
                            // successful parse path; when the login or item checks fail, it stays
                            // null and the adapter shows the empty state.
                            statistics = new StatisticsInfo();
                            statistics.dayCount = root.optString("dayCnt");
                            statistics.courseCount = root.optString("courseCnt");

                            // optJSONArray returns null when "topicStatistics" is absent, so the
                            // loop runs only when that key is present.
                            JSONArray topics = root.optJSONArray("topicStatistics");
                            for (int i = 0; topics != null && i < topics.length(); i++) {
                                JSONObject pItem = topics.optJSONObject(i);
                                TopicInfo oITem = new TopicInfo();
                                // optString yields an empty string for a missing key, so a topic
                                // without count or name still produces a row.
                                oITem.topicCount = pItem.optString("count");
                                oITem.topicName = pItem.optString("topic");
                                statistics.topics.add(oITem);
                            }
                        } catch (JSONException e) {
                            // Only the JSONObject constructor can throw here, before statistics is
                            // created, so a malformed blob leaves statistics null and the empty
                            // view is shown.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Panel size comes from the usable height, which is screen height minus the title and bottom
     * spacing dimensions, with width at 65% of it; a usable height of 1000 px gives a 650 by 1000
     * panel.
     */
    private void adjustLayoutSize() {
        int pageHeight = (ScreenUtils.getInstance().getScreenHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.cskid_schedule_title_top_height)
                - mContext.getResources().getDimensionPixelOffset(R.dimen.cskid_schedule_bot_space));

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = (int) (pageHeight * 0.65);
        layoutParams.height = pageHeight;
        contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed to their specific handlers only in the branch where
        // the network is on; otherwise every click goes to LoginChecker.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
        } else {
            if (view.getId() == R.id.bot_course_select_course_tv) {
                // The click is logged before the login check, so taps by logged-out users are
                // counted too.
                PingbackSender.sendClick(mRpage, "dhw_course_choose", "click");
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
                } else {
                    handleChooseClick(view);
                }
            } else if (view.getId() == R.id.report_btn) {
                PingbackSender.sendClick(mRpage, "dhw_course_report_logoff", "click");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_course_report_logoff", "click"));
                // This branch starts the login flow unconditionally; refreshEmptyState only makes
                // the button visible when logged out.
                LoginGate.launchLogin(mContext, mBabelStatics);
            }
        }
    }

    /**
     * Hands the click to the base class handler; reached only for a logged-in user tapping the
     * course picker.
     */
    private void handleChooseClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);

        // Statistics must be rebuilt before refreshEmptyState and setAdapter, because the adapter
        // reads the field when the list asks for its count.
        bindStatistics(card);

        if (adapter == null) {
            adapter = new StatisticsAdapter();
        }

        refreshEmptyState();
        // Setting the adapter again on each bind makes the ListView reread the count from the new
        // statistics without a change notification.
        courseList.setAdapter(adapter);
        // A zero count means no statistics or an empty topic list, even when day and course counts
        // were parsed.
        if (adapter.getCount() == 0) {
            PingbackHelper.sendBlock(mBabelStatics, "dhw_course_report_no");

        } else {
            PingbackSender.sendBlockShow(mRpage, "dhw_course_report_yes", 0);
            PingbackHelper.sendBlock(mBabelStatics, "dhw_course_report_yes");
        }
    }

    /**
     * Restores the empty message view's drawable, multi-line mode and colour on every bind before
     * choosing its text, so each bind starts from the same styling.
     */
    private void refreshEmptyState() {
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        emptyText.setSingleLine(false);
        emptyText.setTextColor(Color.parseColor("#169D4E"));

        if (!CartoonPassportUtils.isLoggedIn()) {
            PingbackSender.sendBlockShow(mRpage, "dhw_course_report_logoff", 0);
            PingbackHelper.sendBlock(mBabelStatics, "dhw_course_report_logoff");
            emptyText.setText("登录后才能查看\n 宝宝的学习报告哦～");
            reportButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.GONE);
            emptyText.setText("还没有足够的学习记录，\n 尚未生成学习报告哦！\n 快去学习课程吧～");
            hintText.setVisibility(View.VISIBLE);
        }

        // The ListView shows emptyLayout in place of its rows whenever the adapter count is 0.
        courseList.setEmptyView(emptyLayout);
    }

    /**
     * Lists one header row followed by one row per topic, all read from the outer statistics
     * field.
     */
    class StatisticsAdapter extends BaseAdapter {
        int headerType = 0;
        int itemType = 1;

        @Override
        public int getCount() {
            if (statistics != null && !ListUtils.isEmpty(statistics.topics)) {
                // One extra slot for the header: three topics give a count of 4, and getItem maps
                // positions 1 to 3 to topics 0 to 2.
                return statistics.topics.size() + 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (getItemViewType(i) == headerType) {
                return statistics;
            }
            return statistics.topics.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return headerType;
            return itemType;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            if (view == null) {
                // Both row types use one layout, and ItemHolder.bind sets or clears the left
                // drawable in each branch, so a recycled row from either type is restyled
                // correctly.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_report_course_item, null);
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            holder.bind(getItem(i));

            return view;
        }
    }

    class ItemHolder {
        FontTextView titleView;

        public ItemHolder(View view) {
            titleView = (FontTextView) view.findViewById(R.id.empty_msg_tv);
        }

        /**
         * Fixes single-line mode and colour first, then fills the view by the item's runtime type;
         * an item of any other type leaves the text as it was.
         */
        public void bind(Object item) {
            titleView.setSingleLine(true);
            titleView.setTextColor(Color.parseColor("#333333"));

            if (item instanceof StatisticsInfo) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The header text is an HTML string resource with day count and course count as
                // its two arguments, rendered through Html.fromHtml.
                titleView.setText(Html.fromHtml(mContext.getString(R.string.schedule_course_statistics, ((StatisticsInfo) item).dayCount, ((StatisticsInfo) item).courseCount)));

            } else if (item instanceof TopicInfo) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.schedule_statis_left_arrow_ic);
                titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Name, count and unit suffix are joined with no separator, so topic A with count
                // 3 reads A3 followed by the suffix.
                titleView.setText(((TopicInfo) item).topicName + ((TopicInfo) item).topicCount + "节");
            }
        }
    }

    private class StatisticsInfo {
        String dayCount;
        String courseCount;

        /**
         * Starts empty so getCount can test it without a null check on topics.
         */
        List<TopicInfo> topics = new ArrayList<>();
    }

    class TopicInfo {
        String topicName;
        String topicCount;
    }
}
