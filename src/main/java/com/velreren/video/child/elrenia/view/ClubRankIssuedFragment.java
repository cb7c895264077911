/*
 * A bottom dialog listing weeks to pick from, built from one of two argument sources: an item
 * whose start, end and current-time values are split into seven-day weeks, or a schedules card
 * carrying a JSON list of weeks. Each week becomes a pair of its start time in milliseconds and a
 * display label, shown by a recycler adapter with one row preselected. Confirming passes the
 * selected week's start to the callback, and pingbacks plus a date event are sent only in
 * schedules mode.
 */
package com.velreren.video.child.elrenia.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.presenter.ClubRankPresenter;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionReporter;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class ClubRankIssuedFragment extends DialogFragment {

  @BindView(R.id.issued_list)
  RecyclerView mRecyclerView;

  private _B item;
  private String dateFormat;
  private long weekStartTime;
  /**
   * Index of the row preselected in the adapter; stays 0, the first row, unless a loader finds a
   * matching week.
   */
  private int checkedPosition;

  private Card schedulesCard;
  private String pageName;
  /**
   * Filled once by a loader and kept across view recreation; onViewCreated reloads only when it is
   * empty, which avoids duplicate rows.
   */
  private List<Pair<Long, String>> weekList = new ArrayList<>();
  private BaseNewRecyclerAdapter<Pair<Long, String>> adapter;

  private ClubRankPresenter callback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(0, R.style.dialogDimDisableStyle);
    // When both keys are present only "item" is read, so the schedules card, and with it every
    // pingback, is ignored.
    if (getArguments() != null) {
      if (getArguments().containsKey("item")) {
        item = (_B) getArguments().get("item");
      } else if (getArguments().containsKey("schedules_card")) {
        schedulesCard = (Card) getArguments().get("schedules_card");
        pageName = getArguments().getString("rpage");
      }
    }
    // The three pattern parts are filled into a localized template, giving the format used for
    // every week label.
    dateFormat = getString(R.string.club_date_format, "yyyy", "MM", "dd");
  }

  public void setCallback(ClubRankPresenter callback) {
    this.callback = callback;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.club_issued_rank_layout, container, false);
    ButterKnife.bind(this, root);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (CollectionUtils.isEmpty(weekList)) {
      if (item != null) {
        loadWeeksFromItem();
      } else if (schedulesCard != null) {
        loadWeeksFromCard();
      }
    }

    // The adapter is created once and reused; setData rebinds it to the same list and preselected
    // row each time the view is made.
    if (adapter == null) {
      adapter = new BaseNewRecyclerAdapter<>(getContext(), 1102);
    }
    adapter.setData(weekList, checkedPosition);
    // A tap only refreshes the rows; the chosen row is read later through getSelectedPosition when
    // confirming.
    adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {
        adapter.refresh();
      }
    });
    mRecyclerView.setAdapter(adapter);
    if (schedulesCard != null) {
      PingbackSender.putParam(pageName,"dhw_course_week",0);
      PingbackSender.sendPage(new BabelStatics().setRpage(pageName).setSessionId(PingbackSender.getSessionId()),"dhw_course_week");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // -1 is MATCH_PARENT, so the dialog spans the full width and half the screen height, anchored
    // to the bottom.
    getDialog().getWindow().setLayout(-1, ScreenUtils.getInstance().getScreenHeight() / 2);
    getDialog().getWindow().setGravity(Gravity.BOTTOM);
    getDialog().setCanceledOnTouchOutside(true);
  }

  @OnClick({R.id.cancel_txt, R.id.confirm_txt})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_txt:
        if (schedulesCard != null){
          PingbackSender.putParam(pageName,"dhw_course_week","cancel");
          PingbackSender.sendClick(new BabelStatics().setRpage(pageName).setBlock("dhw_course_week").setRseat("cancel").setSessionId(PingbackSender.getSessionId()));
        }
        dismiss();
        break;
      case R.id.confirm_txt:
        if (schedulesCard != null){
          PingbackSender.putParam(pageName,"dhw_course_week","OK");
          PingbackSender.sendClick(new BabelStatics().setRpage(pageName).setBlock("dhw_course_week").setRseat("OK").setSessionId(PingbackSender.getSessionId()));
        }
        confirmSelection();
        break;
      default:
        break;
    }
  }

  private void confirmSelection() {
    // Stays 0 when the selected position is outside the list; in item mode 0 is also the id given
    // to a week still running.
    long beginTime = 0;
    if (adapter != null) {
      if (weekList != null && adapter.getSelectedPosition() < weekList.size()
          && weekList.get(adapter.getSelectedPosition()) != null) {
        beginTime = weekList.get(adapter.getSelectedPosition()).first;
      }
      if (callback != null) {
        callback.selectWeek(2, beginTime);
      }
      dismiss();
    }
    // Schedules mode additionally reports the selected week's start date as event 4172.
    if (schedulesCard != null && adapter != null && adapter.getSelectedPosition()<weekList.size()){
      ActionReporter.report(new EventMessage<String>()
              .setCode(4172)
              .setData(DateUtils.formatDate(weekList.get(adapter.getSelectedPosition()).first,"")));
      dismiss();
    }
  }

  private void loadWeeksFromItem() {
    try {
      // Start and end are read as date strings and the current time as a millisecond number.
      String startTime = item.other.get("startTime");
      String endTime = item.other.get("endTime");
      String issuedTime = item.other.get("timeNow");

      if (!TextUtils.isEmpty(startTime)) {
        // Keeps only the first 10 characters, a date-length prefix. A shorter string is kept
        // as is.
        startTime = startTime.substring(0, Math.min(10, startTime.length()));
      }

      if (!TextUtils.isEmpty(endTime)) {
        endTime = endTime.substring(0, Math.min(10, endTime.length()));
      }
      // Any exception from parsing or from the loop below is swallowed, keeping whatever weeks
      // were already added.
      weekStartTime = DateUtils.parseDate(startTime, "");
      long weekEndTime = DateUtils.parseDate(endTime, "");
      long now = StringUtils.parseLong(issuedTime, 0L);
      // 当前日期小于结束日期，则为最新一周的时间
      int totalDays;
      // Example: now 9 days after start with the end still ahead gives 9 + 1 = 10 days; a finished
      // range of 14 days gives 14, with no extra day.
      if (weekEndTime > now) {
        totalDays = StringUtils.parseInt((now - weekStartTime) / 86400000L, 0) + 1;
      } else {
        totalDays = StringUtils.parseInt((weekEndTime - weekStartTime) / 86400000L, 0);
      }
      // Rounds up to whole weeks: 10 days is one full week plus a partial one, so 2; 14 days gives
      // exactly 2.
      int count = totalDays / 7;
      if (totalDays % 7 != 0) {
        count++;
      }
      // 按周划分
      for (int i = 0; i < count; i++) {
        long start = weekStartTime + i * 7 * 86400000L;
        String startDate = DateUtils.formatDate(start, dateFormat);

        // Equals 7*i + 6 days after the start, the last day of week i, capped at the range's end;
        // for i = 1 that is start + 13 days.
        long end = weekStartTime + (i + 1) * 6 * 86400000L + i * 86400000L;
        if (end > weekEndTime) {
          end = weekEndTime;
        }
        String endDate = DateUtils.formatDate(end, dateFormat);

        // A week still running gets the "now" label and stored id 0 instead of its date; with now
        // at day 9, week 2 (days 7 to 13) is such a week.
        if (end > now) {
          endDate = getString(R.string.club_date_now);
          start = 0;
        }

        // Entries are inserted at the front, so list index i ends up at position count-i-1.
        // Without a callback no position is preselected.
        if (callback != null && callback.getSelectedWeekId() == start) {
          checkedPosition = count - i - 1;
        }

        // Labels are numbered from 1 in chronological order even though the list is built in
        // reverse.
        String str = getString(R.string.club_rank_issued, i + 1 + "", startDate, endDate);
        Pair<Long, String> week = new Pair<>(start, str);
        weekList.add(0, week);
      }
    } catch (Exception ignored) {
    }
  }


  private void loadWeeksFromCard(){
      if (schedulesCard != null) {
        try {
          // Reads the "weeks" field as a JSON array string; a parse failure only prints the stack
          // trace and leaves the list as built so far.
          JSONArray jsonArray = new JSONArray(schedulesCard.getOtherStr("weeks", ""));
          for (int i = 0; i < jsonArray.length();i ++){
            JSONObject obj = jsonArray.optJSONObject(i);
            String start = obj.optString("start");
            String end = obj.optString("end");
            String isChecked = obj.optString("is_checked");
            String desc = obj.optString("pre_text");
            // If several entries are marked checked, the last one sets the preselected row.
            if ("true".equals(isChecked)){
              checkedPosition = i;
              mRecyclerView.d_(i);
            }
            // Unlike item mode, entries keep the array's order and every week keeps its real start
            // time as id.
            long weekStart = DateUtils.parseDate(start,"");
            long weekEnd = DateUtils.parseDate(end,"");
            String str = getString(R.string.schedules_week_list, desc,DateUtils.formatDate(weekStart,dateFormat),DateUtils.formatDate(weekEnd,dateFormat));
            Pair<Long, String> week = new Pair<>(weekStart, str);
            weekList.add(week);

          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

}
