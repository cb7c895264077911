/*
 * Shows a weekly schedule card: seven day tabs, three image slots for the selected day's items, a
 * title and a clickable background. bindView first parses the card's rules extra into
 * ScheduleDayInfo entries, each holding a slice of the card's items chosen by start and end
 * indices. It then labels the tabs, marks today and selects a day. Selecting a day puts that day's
 * items into dayCard, stores the index in the static CartoonConstants.schedules_selected_day and
 * binds that day's display items into the image slots. onClick tells tab, image, title and
 * background clicks apart by tag and id.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.schedules.view.SchedulesWeekDayView;
import com.velreren.video.child.schedules.view.SchedulesWeekImgView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

import schedule.ScheduleDayInfo;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_512_layout, mType = {512})
public class CardSub512ViewHolder extends BaseNewViewHolder<Card> {
    // Tab labels indexed 0 to 6, in the same order as weekDayViews, used for every tab that is not
    // today's.
    private String[] weekNames;
    // Value of the current_time extra; the tab whose day time equals it is labelled as today.
    private String currentTime;
    LinearLayout infoLayout;
    LinearLayout bannerLayout;
    RelativeLayout rootLayout;
    // Seven tabs in order day1 to day7. A tab's list index is also the day index stored in its tag
    // and in schedules_selected_day.
    List<SchedulesWeekDayView> weekDayViews;
    // Three image slots. A day with more display items shows only the first three, and unused
    // slots get a placeholder and a null tag.
    List<SchedulesWeekImgView> weekImgViews;
    LinearLayout starContainer;
    View bottomLeftView;
    View bottomRightView;
    FontTextView titleText;
    // The card as delivered, used for card pingbacks; it is only replaced when the new card has
    // items.
    private Card sourceCard;
    // Carries the card's metadata with an item list that is swapped for each selected day.
    // Displayed items have their card field pointed at it, so an item's card reports the selected
    // day's list rather than the whole card's.
    private Card dayCard = new Card();
    // Per-day entries parsed from the rules extra, cleared and refilled on every bind; an entry's
    // position in the list is its day index.
    private List<ScheduleDayInfo> dayInfos;

    public CardSub512ViewHolder(Context context, View root) {
        super(context, root);
        weekNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        weekDayViews = new ArrayList<>();
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day1));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day2));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day3));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day4));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day5));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day6));
        weekDayViews.add((SchedulesWeekDayView) root.findViewById(R.id.day7));

        weekImgViews = new ArrayList<>();
        weekImgViews.add((SchedulesWeekImgView) root.findViewById(R.id.week_img_1));
        weekImgViews.add((SchedulesWeekImgView) root.findViewById(R.id.week_img_2));
        weekImgViews.add((SchedulesWeekImgView) root.findViewById(R.id.week_img_3));

        infoLayout = root.findViewById(R.id.info_layout);
        bannerLayout = root.findViewById(R.id.banner_layout);
        rootLayout = root.findViewById(R.id.root_test);

        titleText = root.findViewById(R.id.schedules_title_text);
        starContainer = root.findViewById(R.id.iv_star_container);
        bottomLeftView = root.findViewById(R.id.bottom_left_view);
        bottomRightView = root.findViewById(R.id.bottom_right_view);

        // Tabs and image slots both route clicks to this holder's onClick. Tabs carry an Integer
        // tag set in bindView, while slots carry an item or null.
        for (View vd : weekDayViews) {
            vd.setOnClickListener(this);
        }
        for (SchedulesWeekImgView vd : weekImgViews) {
            vd.setOnClickListener(this);
            vd.setOnLongClickListener(this);
        }
        titleText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        dayInfos = new ArrayList<>();
        layoutViews();
    }

    // Sizes the card from the screen's row height: the root is two rows tall and 1.83 times as
    // wide, and the children are placed at fixed fractions of those sizes. For a row height of 397
    // the root is 794 by 1453 (1.83 × 794 = 1453.02, truncated). The star column is then 1453 ×
    // 114 / 1453 = 114 wide, and the info block sits 397 × 200 / 794 = 100 from the top. Each
    // product is taken before the division so integer division loses little.
    private void layoutViews() {
        int baseHeight = ScreenUtils.getInstance().getRowHeight();
        int rootHeight = baseHeight * 2 ;
        int rootWidth = (int) (1.83 * rootHeight);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = rootWidth;
        params.height = rootHeight;
        rootLayout.setLayoutParams(params);

        ViewGroup.LayoutParams starParams = starContainer.getLayoutParams();
        starParams.width = rootWidth * 114 / 1453;
        starContainer.setLayoutParams(starParams);

        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
        infoParams.topMargin = baseHeight * 200 / 794;
        infoParams.leftMargin = rootWidth * 284 / 1453;
        infoParams.width = rootWidth * 985 / 1453;
        infoLayout.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        // The banner keeps its own aspect ratio: its height comes from the row height and its
        // width from that height. With a row height of 397, the height is 397 × 722 / 794 = 361
        // and the width is 361 × 920 / 360 = 922 after integer division.
        bannerParams.height = baseHeight * 722 / 794;
        bannerParams.width = bannerParams.height * 920 / 360;
        bannerLayout.setLayoutParams(bannerParams);

        ViewGroup.MarginLayoutParams leftViewParams = (ViewGroup.MarginLayoutParams) bottomLeftView.getLayoutParams();
        leftViewParams.bottomMargin = baseHeight * 120 / 794;
        leftViewParams.leftMargin = rootWidth * 207 / 1453;
        bottomLeftView.setLayoutParams(leftViewParams);

        ViewGroup.MarginLayoutParams rightViewParams = (ViewGroup.MarginLayoutParams) bottomRightView.getLayoutParams();
        // Both bottom views share one bottom margin so they line up; only their side margins
        // differ.
        rightViewParams.bottomMargin = leftViewParams.bottomMargin;
        rightViewParams.rightMargin = rootWidth * 244 / 1453;
        bottomRightView.setLayoutParams(rightViewParams);
    }


    // Selection runs first so that dayCard already holds the day's items when bindDayItems points
    // each shown item's card at it. Both steps return early on an invalid index, which leaves the
    // tabs and images as they were.
    private void selectDay(int day) {
        updateSelection(day);
        bindDayItems(day);
    }

    private void updateSelection(int day) {
        if (isDayInvalid(day)) {
            return;
        }
        dayCard.bItems = dayInfos.get(day).getItems();
        // This field is static, so the chosen day outlives this holder and is preferred over today
        // on the next bind.
        CartoonConstants.schedules_selected_day = day;
        for (int i = 0; i < weekDayViews.size(); i++) {
            if (day == i) {
                weekDayViews.get(i).setSelected(true);
            } else {
                weekDayViews.get(i).setSelected(false);
            }
        }
    }

    // Builds a one-off item whose click event has type 20 and open_type 2, and sets it as the
    // view's tag before calling the base onClick. Title and background clicks therefore reach the
    // base handler with that item instead of a schedule item.
    private void onSpecialClick(View v) {
        _B cardItem = new _B();
        cardItem.click_event = new EVENT();
        cardItem.click_event.type = 20;
        EVENT.Data data = new EVENT.Data();
        data.open_type = 2;
        cardItem.click_event.data = data;
        v.setTag(cardItem);
        super.onClick(v);
    }

    // True when nothing was parsed, when the index is past the last parsed day, or when that day's
    // entry is null.
    private boolean isDayInvalid(int day) {
        return ListUtils.isEmpty(dayInfos) || dayInfos.size() <= day || dayInfos.get(day) == null;
    }

    // Rebuilds dayInfos from the card. Each rules object supplies a day's index, time, start, end
    // and checked flag, and its items are the card items from start through end, with end + 1
    // passed as the upper bound (start 0 and end 2 take items 0, 1 and 2). toInt is given 0 as its
    // fallback for start and end. A card without items leaves dayInfos empty and sourceCard
    // unchanged. Rules that fail to parse are caught after dayCard is filled, also leaving
    // dayInfos empty.
    private void parseDayRules(Card bean) {
        try {
            if (dayInfos.size() != 0) {
                dayInfos.clear();
            }

            if (bean == null || ListUtils.isEmpty(bean.bItems)) {
                return;
            }
            sourceCard = bean;

            // The item list starts as all of the card's items and is narrowed to a single day by
            // updateSelection.
            dayCard.bItems = bean.bItems;
            dayCard.mOthers = bean.mOthers;
            dayCard.show_order = bean.show_order;
            dayCard.subshow_type = bean.subshow_type;
            dayCard.statistics = bean.statistics;
            dayCard.id = bean.id;

            List<_B> rawItems = bean.bItems;
            JSONArray rules = new JSONArray(bean.getOtherStr("rules", ""));
            currentTime = bean.getOtherStr("current_time", "");
            // The star entry's visibility is only set when show_star is not "1". In that case a
            // show_second_page_enter of "1" shows it, and any other value hides it while keeping
            // its space. With show_star "1" it keeps whatever state it already had.
            Boolean showStar = TextUtils.equals("1", bean.getOtherStr("show_star", ""));
            if (!showStar) {
                String showPage = bean.getOtherStr("show_second_page_enter", "");
                boolean show = TextUtils.equals("1", showPage);
                starContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
            for (int i = 0; i < rules.length(); i++) {
                JSONObject item = rules.optJSONObject(i);
                ScheduleDayInfo dayInfo = new ScheduleDayInfo();
                dayInfo.setDayIndex(item.optString("day_index"));
                dayInfo.setTime(item.optString("time"));
                dayInfo.setStart(item.optString("start"));
                dayInfo.setEnd(item.optString("end"));
                dayInfo.setHasChecked(item.optString("has_checked"));
                int startIndex = StringUtils.toInt(dayInfo.getStart(), 0);
                int endIndex = StringUtils.toInt(dayInfo.getEnd(), 0);

                List<_B> items = ListUtils.subList(rawItems, startIndex, endIndex + 1);
                dayInfo.setItems(items);
                dayInfos.add(dayInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns a new list of the selected day's items whose album id UserControlDataOperator does
    // not contain; dayCard.bItems itself is left unchanged. Every item needs a click event with
    // data, because the album id is read from it.
    private List<_B> filterUnpaidItems() {
        List<_B> subItems = new ArrayList<>();
        final int size = dayCard.bItems.size();
        for (int i = 0; i < size; i++) {
            final _B cardItem = dayCard.bItems.get(i);
            final String albumId = cardItem.click_event.data.album_id;
            final boolean unlock = UserControlDataOperator.getInstance().containsAlbum(albumId);
            if (!unlock) {
                subItems.add(cardItem);
            }
        }
        return subItems;
    }

    // Fills the image slots in order with the day's display items, up to the number of slots. With
    // five display items only the first three show; with one item, slots 1 and 2 get the
    // placeholder image and a null tag.
    private void bindDayItems(int day) {
        if (isDayInvalid(day)) {
            return;
        }
        int num = Math.min(weekImgViews.size(), dayInfos.get(day).getDisplayItems().size());
        for (int i = 0; i < num; i++) {
            weekImgViews.get(i).bindData(dayInfos.get(day).getDisplayItems().get(i),mBabelStatics);
            dayInfos.get(day).getDisplayItems().get(i).card = dayCard;
            weekImgViews.get(i).setTag(dayInfos.get(day).getDisplayItems().get(i));
        }
        for (int i = num; i < weekImgViews.size(); i++) {
            weekImgViews.get(i).setTag(null);
            weekImgViews.get(i).setImageFit(getPlaceHodlerImgId());
        }
    }

    // Three kinds of click arrive here: a day tab, recognised by its Integer tag holding the
    // index; the title or the background, matched by id; and an image slot, which is anything
    // else. Clicking the already selected tab does nothing. Any other tab sends a card pingback
    // keyed day1 to day7 and switches the day.
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int historyDay = (int) v.getTag();
            if (weekDayViews.get(historyDay).isSelected()) {
                return;
            }

            PingbackHelper.sendCard(mBabelStatics, sourceCard, "day" + (historyDay + 1));
            selectDay(historyDay);
        } else {
            if (v.getId() == R.id.schedules_title_text || v.getId() == R.id.root_test) {
                // Background clicks use the key -2 and title clicks use -1.
                final String rseatKey = v.getId() == R.id.root_test ? "-2" : "-1";
                PingbackHelper.sendCard(mBabelStatics, sourceCard, rseatKey);
                onSpecialClick(v);
            } else {
                // 点击时暂时去掉已记录专辑的项，之后恢复
                List<_B> backupItems = new ArrayList<>(dayCard.bItems);
                dayCard.bItems = filterUnpaidItems();
                // The key combines the selected day and the slot's position. For example, selected
                // day 2 and the third slot give day3_2; a view not found in weekImgViews gives an
                // index of -1.
                PingbackHelper.sendCard(mBabelStatics, sourceCard, "day" + (CartoonConstants.schedules_selected_day + 1) + "_" +
                        String.valueOf((weekImgViews.indexOf(v))));
                super.onClick(v);
                dayCard.bItems = backupItems;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendCardPingback(int pingbackPos, Card card) {
        PingbackHelper.sendCardBlock(mBabelStatics, PingbackSender.getCardBlock(card), pingbackPos, card);
    }

    @Override
    public void sendItemPingback() {
        if (StringUtils.isListEmpty(weekImgViews)) {
            return;
        }

        for (SchedulesWeekImgView view : weekImgViews) {
            view.resetImage();
        }
    }

    @Override
    protected void bindView(Card bean, int position) {
        super.bindView(bean, position);
        // Parsing must come before the day loop. The loop reads dayInfos.get(i) for each tab that
        // has a rule; tabs without one keep their weekday name and no icon.
        parseDayRules(bean);
        // With no parsed days every image slot is hidden, no day is selected and the tabs are left
        // untouched.
        if (ListUtils.isEmpty(dayInfos)) {
            for (int i = 0; i < weekImgViews.size(); i++) {
                weekImgViews.get(i).setVisibility(View.INVISIBLE);
            }
            return;
        }
        boolean selected = false;
        for (int i = 0; i < weekDayViews.size(); i++) {
            weekDayViews.get(i).setTag(i);
            if (i >= dayInfos.size()) {
                weekDayViews.get(i).setIconVisible(false);
                weekDayViews.get(i).setLabel(weekNames[i]);
                continue;
            }
            weekDayViews.get(i).setIconVisible(TextUtils.equals("1", dayInfos.get(i).getHasChecked()));
            // Today's tab gets the today label and triggers a selection: the stored day if one was
            // chosen earlier, or today otherwise. For example, today at index 3 with a stored 5
            // selects day 5, while a stored -1 selects day 3.
            if (TextUtils.equals(currentTime, dayInfos.get(i).getTime())) {
                weekDayViews.get(i).setLabel("今天");
                int selectDay = CartoonConstants.schedules_selected_day == -1 ?
                        i : CartoonConstants.schedules_selected_day;
                selectDay(selectDay);
                selected = true;
            } else {
                weekDayViews.get(i).setLabel(weekNames[i]);
            }
        }
        // Without a match for today, the stored day is used if it is valid, and the first day
        // otherwise. For example, a stored 6 with only five parsed days falls back to 0.
        if (!selected) {
            int storedDay = CartoonConstants.schedules_selected_day;
            selectDay(storedDay < 0 || isDayInvalid(storedDay) ? 0 : storedDay);
        }
    }
}
