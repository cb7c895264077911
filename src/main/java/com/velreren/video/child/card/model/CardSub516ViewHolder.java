/*
 * Shows a week of scheduled courses as seven day tabs and three course tiles. bindView parses the
 * card's "rules" JSON into ScheduleDayInfo entries, each owning a slice of the card's items, then
 * labels the tabs and selects a day. Selecting goes through selectDay, which first points the
 * shared displayCard at that day's items and then fills the tiles from them. The chosen day is
 * kept in the static CartoonConstants.schedules_selected_sec_day, so it survives rebinds and is
 * restored in place of today. Tile clicks pass displayCard, with its items filtered, to the base
 * class click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.schedules.view.SchedulesSecWeekDayView;
import com.velreren.video.child.schedules.view.SchedulesWeekImgView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import schedule.ScheduleDayInfo;

@ViewHolder(mLayoutId = R.layout.card_sub_xiaozhushou_bot_schedule_sec, mType = 516)
public class CardSub516ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * One entry per element of the card's "rules" array, in array order; index i belongs to day
     * tab i.
     */
    private List<ScheduleDayInfo> schedules;
    /**
     * Index of the day matched as today; it is kept across rebinds, so a day that matched once
     * still counts as today on a later bind.
     */
    private int todayIndex;
    /**
     * The card as received, used only as the subject of pingbacks.
     */
    private Card sourceCard;
    private String currentTime;
    /**
     * Card handed to the tiles and posted by the time button; its other fields are copied from the
     * source card on each parse, while bItems is swapped to the selected day's items or to the
     * filtered list.
     */
    private Card displayCard;

    List<SchedulesSecWeekDayView> dayViews;
    List<SchedulesWeekImgView> imageViews;

    LinearLayout headerLayout;
    LinearLayout gridLayout;
    RelativeLayout rootLayout;
    FontTextView timeButton;

    /**
     * Indexed by tab position 0 to 6.
     */
    private String[] weekNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public CardSub516ViewHolder(Context context, View view) {
        super(context, view);

        // -1 matches no tab index, so on the first bind only a current_time match can select a
        // day.
        todayIndex = -1;

        displayCard = new Card();

        dayViews = new ArrayList<>();
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_1_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_2_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_3_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_4_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_5_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_6_srv));
        dayViews.add((SchedulesSecWeekDayView) view.findViewById(R.id.day_7_srv));

        imageViews = new ArrayList<>();
        imageViews.add((SchedulesWeekImgView) view.findViewById(R.id.day_elem1_srv));
        imageViews.add((SchedulesWeekImgView) view.findViewById(R.id.day_elem2_srv));
        imageViews.add((SchedulesWeekImgView) view.findViewById(R.id.day_elem3_srv));

        headerLayout = view.findViewById(R.id.week_bar_ll);
        gridLayout = view.findViewById(R.id.day_content_ll);
        rootLayout = view.findViewById(R.id.unfold_xiaomr_sec_rl);
        timeButton = view.findViewById(R.id.time_table_btn);

        for (SchedulesSecWeekDayView itemView : dayViews) {
            itemView.setOnClickListener(this::onClick);
        }

        for (SchedulesWeekImgView itemView : imageViews) {
            itemView.setOnClickListener(this::onClick);
        }

        timeButton.setOnClickListener(this::onClick);

        schedules = new ArrayList<>();

        adjustLayout();
    }

    // 在不重新加载数据的情况下选择日历标签
    // 影响数据包括日历标签的选中状态，每天对应的实际数据
    private void selectDay(int position) {
        applyDay(position);
        bindDayItems(position);
    }

    // 是否时间信息非法
    private boolean isInvalidDay(int position) {
        // Guards both applyDay and bindDayItems, so with five rules, taps on positions 5 and 6
        // change nothing.
        return ListUtils.isEmpty(schedules) || schedules.size() <= position || schedules.get(position) == null;
    }

    // 记录当前选中的日历信息
    private void applyDay(int position) {
        if (isInvalidDay(position)) {
            return;
        }

        // From here on, the tiles and the time button event see only this day's items.
        displayCard.bItems = schedules.get(position).getItems();
        // Stored globally so the next bindView restores this tab instead of today.
        CartoonConstants.schedules_selected_sec_day = position;

        for (int i = 0; i < dayViews.size(); i++) {
            if (position == i) {
                dayViews.get(i).setSelected(true);
            } else {
                dayViews.get(i).setSelected(false);
            }
        }
    }

    // 解析当前卡片的排期内容
    private void parseSchedules(Card card) {
        try {
            if (schedules.size() != 0) {
                schedules.clear();
            }

            if (card != null) {
                // With no "weeks" value the default empty string is not valid JSON, so the
                // constructor throws and the catch below ends parsing with schedules empty.
                JSONArray weeks = new JSONArray(card.getOtherStr("weeks", ""));
                for (int i = 0; i < weeks.length(); i++) {
                    JSONObject weekItem = weeks.optJSONObject(i);
                    String startTime = weekItem.optString("start");
                    String endTime = weekItem.optString("end");
                    String isChecked = weekItem.optString("is_checked");
                    String preContent = weekItem.optString("pre_text");

                    // Compared as text, so a string or boolean true both match; when several weeks
                    // match, the last one sets the button text.
                    if ("true".equals(isChecked)) {
                        timeButton.setText(mContext.getString(R.string.return_today,
                                preContent, startTime, endTime));
                    }
                }

                // A card without items leaves schedules empty, which makes bindView hide the
                // tiles; the button text set above remains.
                if (ListUtils.isEmpty(card.bItems)) {
                    return;
                }
                
                sourceCard = card;
                // Fields are copied rather than the card reused, so later swaps of
                // displayCard.bItems leave the source card's list untouched.
                displayCard.bItems = card.bItems;
                displayCard.mOthers = card.mOthers;
                displayCard.show_order = card.show_order;
                displayCard.subshow_type = card.subshow_type;
                displayCard.statistics = card.statistics;
                displayCard.id = card.id;

                List<_B> cardItems = card.bItems;

                JSONArray weekInside = new JSONArray(card.getOtherStr("rules", ""));
                currentTime = card.getOtherStr("current_time", "");

                for (int i = 0; i < weekInside.length(); i++) {
                    JSONObject weekItem = weekInside.optJSONObject(i);
                    ScheduleDayInfo scheduleItem = new ScheduleDayInfo();
                    scheduleItem.setDayIndex(weekItem.optString("day_index"));
                    scheduleItem.setTime(weekItem.optString("time"));
                    scheduleItem.setStart(weekItem.optString("start"));
                    scheduleItem.setEnd(weekItem.optString("end"));
                    scheduleItem.setHasChecked(weekItem.optString("has_checked"));
                    // start and end are inclusive item indexes, hence the +1: start "2" and end
                    // "4" take items 2, 3 and 4; text that is not a number counts as 0.
                    scheduleItem.setItems(ListUtils.subList(cardItems,
                            TextHelper.parseIntOr(scheduleItem.getStart(), 0),
                            TextHelper.parseIntOr(scheduleItem.getEnd(), 0) + 1));
                    schedules.add(scheduleItem);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first JSON error; days added before it stay in schedules.
            e.printStackTrace();
        }
    }

    // 根据当前展示的卡片列表，来过滤课程
    private List<_B> filterUnplayed() {
        List<_B> items = new ArrayList<>();
        if (ListUtils.isEmpty(displayCard.bItems)) {
            return items;
        }

        for (int i = 0; i < displayCard.bItems.size(); i++) {
            _B cardItem = displayCard.bItems.get(i);
            String albumId = cardItem.click_event.data.album_id;
            // Items whose click event album id UserControlDataOperator contains are dropped; the
            // rest keep their order.
            if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
                continue;
            }

            items.add(cardItem);
        }

        return items;
    }

    // 绑定3个item来展示
    private void bindDayItems(int position) {
        if (isInvalidDay(position)) {
            return;
        }

        ScheduleDayInfo scheduleItem = schedules.get(position);
        // At most three tiles are filled: a day with five display items shows its first three, and
        // one with two fills two slots and leaves the third to the placeholder loop.
        int size = Math.min(imageViews.size(), scheduleItem.getDisplayItems().size());

        for (int i = 0; i < size; i++) {
            // Each shown item points at displayCard, so a later click carries the list held there.
            schedules.get(position).getDisplayItems().get(i).card = displayCard;

            String currentTopic = scheduleItem.getDisplayItems().get(i).getStrOtherInfo("topic");
            // The tile's dots use the position and total that ScheduleDayInfo reports for this
            // item's topic within the day.
            int topicIndex = scheduleItem.getTopicIndex(currentTopic);
            int totalCount = scheduleItem.getTopicCount(currentTopic);

            imageViews.get(i).updateDots(topicIndex, totalCount);
            imageViews.get(i).bindData(schedules.get(position).getDisplayItems().get(i), mBabelStatics);
            // The tag lets onClick tell tiles from day tabs, whose tags are Integers.
            imageViews.get(i).setTag(schedules.get(position).getDisplayItems().get(i));
        }

        // Unused slots get a null tag, so an item from a previously shown day does not stay
        // attached.
        for (int i = size; i < 3; i++) {
            imageViews.get(i).setTag(null);
            imageViews.get(i).setImageFit(getPlaceHodlerImgId());
        }
    }

    // 按屏幕高度计算各布局尺寸
    private void adjustLayout() {
        int pageHeight = (ScreenUtils.getInstance().getScreenHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.cskid_schedule_title_top_height)
                - mContext.getResources().getDimensionPixelOffset(R.dimen.cskid_schedule_bot_space));
        // The panel is 1.44 times as wide as high, and the sizes below are fixed fractions
        // multiplied before dividing; a usable height of 870 gives width 1252, header top margin
        // 150, header width 1127 and a 1231 by 573 grid.
        int pageWidth = (int) (pageHeight * 1.44);

        // 根布局展开
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = pageWidth;
        layoutParams.height = pageHeight;
        rootLayout.setLayoutParams(layoutParams);

        // 一周导航栏
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        headerParams.topMargin = pageHeight * 150 / 870;
        headerParams.width = pageWidth * 1145 / 1271;
        headerLayout.setLayoutParams(headerParams);

        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
        gridParams.width = pageWidth * 1250 / 1271;
        gridParams.height = pageHeight * 573 / 870;
        gridLayout.setLayoutParams(gridParams);
    }

    /**
     * As in the other holder, the tab, time and course handling runs only in the branch where
     * the network is on.
     */
    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, mBabelStatics);
        } else {
            // 点击日历标签，需要选中对应的日历标签
            if (v.getTag() instanceof Integer) {
                // Only day tabs carry Integer tags, set in bindView.
                int position = (int) v.getTag();
                // Tapping the already selected tab does nothing and sends no pingback.
                if (dayViews.get(position).isSelected()) {
                    return;
                }

                PingbackHelper.sendCard(mBabelStatics, sourceCard, "day" + (position + 1));


                // 选中指定日历标签
                selectDay(position);

            } else if (v.getId() == R.id.time_table_btn) { // 点击时间表按钮，发送事件
                PingbackSender.sendClick(mRpage, "dhw_course_time", "click");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_course_time", "click"));
                // Posts the card as currently shown, so the receiver gets the selected day's items
                // or, after a tile click, the filtered list.
                EventBusUtils.post(new ParamBuilder<>().setLimit(4173).setValue(displayCard));

            } else { // 点击课程，把同一天的课程也传出去
                // Replaces the shown list before the base handler runs, so the click carries only
                // the filtered courses of the selected day; the next selectDay restores the full
                // day list.
                displayCard.bItems = filterUnplayed();
                // indexOf gives the tile slot 0 to 2, and the day number is the stored selection
                // plus one.
                PingbackHelper.sendCard(mBabelStatics, sourceCard, "day" + (CartoonConstants.schedules_selected_sec_day + 1) + "_" + imageViews.indexOf(v));

                super.onClick(v);
            }
        }
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(imageViews)) {
            for (SchedulesWeekImgView view: imageViews) {
                view.resetImage();
            }
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);

        parseSchedules(card);
        if (ListUtils.isEmpty(schedules)) {
            // 没有排期时隐藏课程子项
            for (int i = 0; i < imageViews.size(); i++) {
                // INVISIBLE keeps the tiles' space, so the layout does not shift.
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Reads schedules.get(i) for each of the seven tabs, so once any days exist the rules must
        // supply at least seven.
        for (int i = 0; i < dayViews.size(); i++) {
            // 绑定标签，和初始化标签选中状态
            dayViews.get(i).setTag(i);
            // has_checked equal to "1" turns on the tab's icon state.
            dayViews.get(i).updateIconState(TextUtils.equals("1", schedules.get(i).getHasChecked()));

            // 选中标签
            if (TextUtils.equals(currentTime, schedules.get(i).getTime()) || todayIndex == i) {
                todayIndex = i;

                // 修改标签显示，并选中
                if (TextUtils.equals(currentTime, schedules.get(i).getTime())) {
                    dayViews.get(i).setLabel("今天");
                } else {
                    dayViews.get(i).setLabel(weekNames[i]);
                }
                // A stored selection wins over today: with current_time matching day 4 and stored
                // day 1, day 4 is labelled 今天 but day 1 is selected, while a stored -1 selects
                // today's tab.
                int selectedPosition = CartoonConstants.schedules_selected_sec_day == -1 ? i
                                                            : CartoonConstants.schedules_selected_sec_day;
                selectDay(selectedPosition);
            } else {
                 dayViews.get(i).setLabel(weekNames[i]);
            }
        }
    }
}
