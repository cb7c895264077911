/*
 * Lets the user step separate weekday and weekend time limits up and down in ten-minute steps and
 * save them. Each limit is held as an index that wraps within cycleSize. updateLabel turns an
 * index into text, and onConfirm turns both indexes into minute values for the limit manager, then
 * notifies the listener. Mode 0 stores index times ten and shows a play-last switch. Mode 1
 * reserves index 1 for a stored -1, labeled as zero minutes, and hides that switch. Button and
 * switch taps are reported as pingback events under the set block.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvadex.TalvaDexManager;
import logging.DebugLog;
import app.pingback3.PingbackHelper;
import app.timer.OnTimerSettingListener;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.pingback.BabelStatics;

public class TimerSettingView extends LinearLayout {
    TextView weekendText;
    TextView weekdayText;
    ImageView playLastSwitch;
    LinearLayout playLastContainer;
    private int workdayIndex = 0;
    private int weekendIndex = 0;
    private OnTimerSettingListener listener;
    /**
     * Minutes per step; every conversion between index and minutes multiplies or divides by it.
     */
    private final int unit = 10;
    private BabelStatics statics;
    private int cycleSize;//最长健康用眼时间刻度数量
    /**
     * Read from the mode attribute, default 0. It selects the index encoding and which pair of
     * manager limits is read and written.
     */
    private int mode = 0;

    public TimerSettingView(Context context) {
        this(context, null);
    }

    public TimerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerSettingView, defStyleAttr, 0);
        int layoutResId = ta.getResourceId(R.styleable.TimerSettingView_layout, R.layout.timer_setting_layout);
        mode = ta.getInteger(R.styleable.TimerSettingView_mode, 0);
        ta.recycle();
        initView(context, layoutResId);
    }

    /**
     * Missing ids are skipped, so a layout may leave out some of the buttons.
     */
    private void bindClick(View root, int id) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this::onClick);
        }
    }

    private void bindViews(View root) {
        weekendText = (TextView) root.findViewById(R.id.weekendText);
        weekdayText = (TextView) root.findViewById(R.id.weekdayText);
        playLastContainer = (LinearLayout) root.findViewById(R.id.playLastLayout);
        playLastSwitch = (ImageView) root.findViewById(R.id.playLastSwitch);
        bindClick(root, R.id.weekendMinus);
        bindClick(root, R.id.weekendPlus);
        bindClick(root, R.id.weekdayMinus);
        bindClick(root, R.id.weekdayPlus);
        bindClick(root, R.id.confirmButton);
        bindClick(root, R.id.playLastLayout);
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weekendMinus || id == R.id.weekendPlus) {
            changeWeekend(id == R.id.weekendPlus);
            return;
        }
        if (id == R.id.weekdayMinus || id == R.id.weekdayPlus) {
            changeWeekday(id == R.id.weekdayPlus);
            return;
        }
        if (id == R.id.confirmButton) {
            onConfirm();
            return;
        }
        if (id == R.id.playLastLayout) {
            playLastSwitch.setSelected(!playLastSwitch.isSelected());
            trackEvent(playLastSwitch.isSelected() ? "play_last_open" : "play_last_close");
        }
    }

    private void updateContainerVisibility() {
        // INVISIBLE keeps the row's space, so the rest of the view does not shift while both
        // limits are set to no limit.
        if (workdayIndex == 0 && weekendIndex == 0) {
            playLastContainer.setVisibility(INVISIBLE);
        } else {
            playLastContainer.setVisibility(VISIBLE);
        }
    }

    private void onConfirm() {
        if (mode == 0) {
            // Indexes already lie between 0 and cycleSize-1, so the modulo leaves them unchanged.
            // The stored value is index times ten minutes, with 0 meaning no limit.
            TalvaDexManager.getInstance().setPrimaryLimits(
                    workdayIndex % cycleSize * unit,
                    weekendIndex % cycleSize * unit,
                    playLastSwitch.isSelected());
        } else {
            // Mode 1 stores 0 for index 0, -1 for index 1 and (index-1)*10 otherwise, so index 4
            // becomes 30 minutes.
            int workdayLimit = workdayIndex == 0 ? 0 : workdayIndex == 1 ? -1 : (workdayIndex - 1) * unit;
            int weekendLimit = weekendIndex == 0 ? 0 : weekendIndex == 1 ? -1 : (weekendIndex - 1) * unit;
            TalvaDexManager.getInstance().setSecondaryLimits(workdayLimit, weekendLimit);
        }
        trackEvent("ok");
        if (listener != null) {
            listener.onTimerSettingChanged(playLastSwitch.isSelected());
        }
    }

    private void changeWeekend(boolean plus) {
        int count = weekendIndex;
        if (plus) {
            count++;
        } else {
            count--;
        }
        // Java's remainder keeps the sign, so stepping down from 0 gives -1, which the next line
        // wraps. With a cycleSize of 7, minus on 0 lands on 6 and plus on 6 lands on 0.
        weekendIndex = count % cycleSize;
        if (weekendIndex < 0) {
            weekendIndex += cycleSize;
        }
        updateLabel(weekendText, weekendIndex);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "set", plus ? "weekend_plus" : "weekend_minus"));
    }

    private void changeWeekday(boolean plus) {
        int count = workdayIndex;
        if (plus) {
            count++;
        } else {
            count--;
        }
        workdayIndex = count % cycleSize;
        if (workdayIndex < 0) {
            workdayIndex += cycleSize;
        }
        updateLabel(weekdayText, workdayIndex);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "set", plus ? "weekday_plus" : "weekday_minus"));
    }

    private void initView(Context context, int layoutResId) {
        View root = inflate(context, layoutResId, this);
        bindViews(root);
        int limit = TalvaDexManager.sittingAngleLimit;
        // Steps run from 0 up to the manager's limit, plus one extra index in mode 1 for the -1
        // value. A limit of 60 gives 7 indexes in mode 0 and 8 in mode 1.
        cycleSize = limit / unit;
        if (mode == 1) {
            cycleSize += 2;
        } else {
            cycleSize += 1;
        }
        if (mode == 0) {
            // A stored limit becomes an index by integer division, so a value that is not a
            // multiple of ten drops to the step below.
            workdayIndex = TalvaDexManager.getInstance().getPrimaryLimitC() / unit;
            weekendIndex = TalvaDexManager.getInstance().getPrimaryLimitB() / unit;
            playLastSwitch.setSelected(TalvaDexManager.getInstance().isPrimaryEnabled());
        } else {
            int workdayLimit = TalvaDexManager.getInstance().getSecondaryLimitC();
            int weekendLimit = TalvaDexManager.getInstance().getSecondaryLimitB();
            // Reverses the mode 1 encoding used in onConfirm: 0 maps to index 0, -1 to index 1,
            // and 30 minutes to index 4.
            workdayIndex = workdayLimit == 0 ? 0 : workdayLimit == -1 ? 1 : (workdayLimit / unit + 1);
            weekendIndex = weekendLimit == 0 ? 0 : weekendLimit == -1 ? 1 : (weekendLimit / unit + 1);
            DebugLog.log("TimerSettingView", "initView workday_index: " + workdayIndex + ", svWorkDayTimer: " + workdayLimit
                    + " | weekend_index: " + weekendIndex + ", svWeekendTimer: " + weekendLimit);
            playLastSwitch.setVisibility(GONE);
            playLastContainer.setVisibility(GONE);
        }
        updateLabel(weekendText, weekendIndex);
        updateLabel(weekdayText, workdayIndex);
    }

    private void trackEvent(String rseat) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "set", rseat));
    }

    private void updateLabel(TextView tv, int index) {
        if (mode == 1) {
            if (index == 0) {
                tv.setText(getResources().getString(R.string.timerNoLimit));
            } else if (index == 1) {
                // In mode 1, index 1 is the stored -1 value and is labeled as zero minutes.
                tv.setText(getResources().getString(R.string.timerMinutes, 0));
            } else {
                tv.setText(getResources().getString(R.string.timerMinutes, (index - 1) * unit));
            }
        } else {
            if (index == 0) {
                tv.setText(getResources().getString(R.string.timerNoLimit));
            } else {
                tv.setText(getResources().getString(R.string.timerMinutes, index % cycleSize * unit));
            }
        }
        if (mode == 0) {
            updateContainerVisibility();
        }
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
        // Setting the statistics also reports the set block once.
        PingbackHelper.sendBlock(statics, "set");
    }

    public void setListener(OnTimerSettingListener listener) {
        this.listener = listener;
    }
}
