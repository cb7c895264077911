/*
 * Shows a user-history screen with three radio tabs above a search fragment. It also shows a
 * slide-down hint after a stretch with no touches. onCreate binds views and calls readIntent,
 * which loads pageType, the tab index and tags; initFilterViews then sets the tab icons, the check
 * listener and the hint timer. onResume checks the saved tab, and the resulting onCheckedChanged
 * either adds a SearchFragment the first time or passes the new tag type to the existing one. The
 * chosen tab is saved per pageType in onStop and read back as the default on the next visit, and
 * the timer fields shared with the timer thread are guarded by synchronized methods.
 */
package com.velreren.video.child.user_traces;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import prefs.SpUtils;
import com.velreren.video.child.httpmanager.HttpExecutor;
import com.velreren.video.child.mvp.search.SearchFragment;
import logging.Logger;

import logging.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户足迹
 */
public class UserTracesActivity extends BaseNewActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Taken from the "pagetype" extra, -1 when absent; only 6 gets a tag type and a fragment, so
     * any other value leaves the content area empty.
     */
    private int pageType;
    /**
     * Index of the checked tab inside radiogroupByType, where 0 is the cartoon tab; getTagType
     * turns it into the fragment's tag type.
     */
    private int categoryType;
    private String tags;
    /**
     * Stays null unless pageType is 6, in which case it is "dhw_click_filter".
     */
    private String tagType;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.radio_cartoon)
    RadioButton radioCartoon;
    @BindView(R.id.radio_pbook)
    RadioButton radioPbook;
    @BindView(R.id.radio_audio)
    RadioButton radioAudio;
    @BindView(R.id.radiogroup_by_type)
    RadioGroup radiogroupByType;

    /**
     * Null until the first showSearchFragment; after that, tab changes update this fragment
     * instead of adding another.
     */
    private BaseFragment currentFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * timer and timerTask are created together in startTimer and cleared together in stopTimer, so
     * both being null means no countdown is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts timer ticks and is read and written on the timer thread.
     */
    private int elapsedSeconds;
    @BindView(R.id.slide_down)
    ImageView slide_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_traces);
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.a();

        readIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log("UserTracesActivity", " onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("pagetype", -1);
            // When "category_type" is absent, the tab saved by onStop for this pageType is used,
            // e.g. key "tab_select_value6" for pageType 6, and 0 if nothing was saved.
            categoryType = intent.getIntExtra("category_type", SpUtils.getInt(this, "tab_select_value" + pageType, 0));
            tags = intent.getStringExtra("tags");
        }


        // Also runs on each new intent; startTimer ignores the call while a countdown already
        // exists.
        initFilterViews();
    }

    private void initFilterViews() {
        // 动画

        Drawable drawableCartoon = getResources().getDrawable(R.drawable.tab_filter_video_selector);
        // setCompoundDrawables needs bounds to draw, so each icon is sized to 44dp square and
        // placed above its tab text.
        drawableCartoon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_44dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_44dp));
        radioCartoon.setCompoundDrawables(null, drawableCartoon, null, null);

        Drawable drawablePb = getResources().getDrawable(R.drawable.tab_filter_book_selector);
        drawablePb.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_44dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_44dp));
        radioPbook.setCompoundDrawables(null, drawablePb, null, null);

        Drawable drawableAudio = getResources().getDrawable(R.drawable.tab_filter_audio_selector);
        drawableAudio.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_44dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_44dp));
        radioAudio.setCompoundDrawables(null, drawableAudio, null, null);
        // The listener is set here, before onResume's setChecked, so that call reaches
        // onCheckedChanged.
        radiogroupByType.setOnCheckedChangeListener(this);
        setTagTypeForPage();
        // tagType is still null here for any pageType other than 6.
        setPageTag(tagType);
        startTimer();
    }

    /**
     * Checking a button that was not already checked fires onCheckedChanged, which is what first
     * places the fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((RadioButton) radiogroupByType.getChildAt(categoryType)).setChecked(true);
    }


    private void setTagTypeForPage() {
        switch (pageType) {
            case 6:
                tagType = "dhw_click_filter";
                break;
        }
    }

    private void showSearchFragment() {
        // Each call starts from its own transaction instead of one left over from onCreate or an
        // earlier call.
        fragmentTransaction = fragmentManager.a();
        BaseFragment fragment = null;

        switch (pageType) {
            case 6:
                // An existing fragment found by its class-name tag is reused, so style params and
                // the pingback tag are set only on a newly created one.
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new SearchFragment();
                    ((SearchFragment) fragment).setStyleParams(buildFilterArgs());
                    ((SearchFragment) fragment).setPingbackTag("dhw_click_filter");
                }
                break;
        }

        // Any pageType other than 6 leaves fragment null, and nothing is shown.
        if (fragment == null) {
            return;
        }
        // Arguments are set only while the fragment is not attached; the tag_type bundled here
        // follows the current categoryType, "album" for tab 0.
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("pagetype", pageType);
                bundle.putString("tag_type", getTagType());
                bundle.putInt("FromType", 1);
                bundle.putString("tags", tags);
                fragment.setArguments(bundle);
            } catch (Exception e) {
                // A failing setArguments is only logged, and the fragment is still placed below.
                DebugLog.error("UserTracesActivity", "error fragment is:" + fragment.getClass().getSimpleName());
            }
        }

        currentFragment = fragment;
        // The simple class name is the tag, matching the lookup in the switch above.
        fragmentTransaction.b(R.id.activity_secd_frl, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.j();
        // An IllegalArgumentException from this call is printed and otherwise ignored.
        try {
            fragmentTransaction.c();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // categoryType follows the checked button's position in the group, as used in onResume.
        int vId = group.getCheckedRadioButtonId();
        if (vId == R.id.radio_cartoon) {
            categoryType = 0;
        } else if (vId == R.id.radio_pbook || vId == R.id.radio_audio) {
            // For example, if radio_pbook is the second child, categoryType becomes 1.
            categoryType = group.indexOfChild(group.findViewById(vId));
        }

        switch (pageType) {
            case 6:
                // The first check creates the fragment; later checks only change its tag type.
                if (currentFragment == null) {
                    showSearchFragment();
                } else {
                    ((SearchFragment) currentFragment).updateTagType(getTagType());
                }
                break;
        }
    }

    /**
     * Style values for SearchFragment.setStyleParams: resource ids for the panels plus pixel
     * margins, with both tag-panel margins 0 and the list offset by 15dp.
     */
    public Map<String, Integer> buildFilterArgs() {
        Map<String, Integer> map = new HashMap<>();
        map.put("button_selected_color", R.layout.filter_tags_layout);
        map.put("tag_panel_color", R.color.home_background_color_new);
        map.put("little_panel_color", R.color.filter_panel_bg_new);
        map.put("tag_panel_top_margin", 0);
        map.put("tag_panel_bottom_margin", 0);
        map.put("list_top_margin", getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
        return map;
    }

    /**
     * Tab 0 maps to "album", and every other tab maps to the empty string.
     */
    private String getTagType() {
        if (categoryType != 0) {
            return "";
        }
        return "album";
    }

    @OnClick(R.id.backBtn)
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            onBackClick(v);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the tab under a key built from pageType, which readIntent reads back as the
        // default for the next visit.
        SpUtils.put(this, "tab_select_value" + pageType, categoryType);
    }

    //启动倒计时
    private synchronized void startTimer() {
        // Ticks start at once and repeat every 1000 ms; the tenth tick, about nine seconds in,
        // ends the countdown. A call while a countdown exists does nothing.
        if (timer == null && timerTask == null) {
            elapsedSeconds = 0;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    // The timer is stopped before the hint is shown, so the hint fires once per
                    // countdown.
                    if (elapsedSeconds == 10) {
                        stopTimer();
                        showSlideDown();
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    //显示引导
    private void showSlideDown() {
        // TimerTask runs on the Timer's own background thread, so the view change is handed to
        // HttpExecutor.post rather than made here.
        HttpExecutor.getInstance().post( new Runnable() {
            @Override
            public void run() {
                slide_down.setVisibility(View.VISIBLE);
                slide_down.bringToFront();
            }
        });
    }

    //结束定时器
    public synchronized void stopTimer() {
        // Cancels and clears both objects and does nothing when they are already null; it is
        // synchronized because both the timer thread and touch handling call it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a pending countdown and hides the hint; a new countdown starts only
        // when readIntent runs again on a new intent.
        stopTimer();
        slide_down.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getActivityType() {
        return 2;
    }
}
