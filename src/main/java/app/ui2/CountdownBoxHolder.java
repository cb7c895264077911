/*
 * Shows a countdown whose number drops once per second through a main-looper Handler. When it
 * reaches zero, it calls the listener's onLoadEnd and closes all boxes. shouldDisplay loads the
 * start value and suffix from the spec's tracker and starts the chain. Events 201 and 200 pause
 * and resume the chain, and setReady(false) cancels it. The skip view instead closes this box and
 * calls onLoadStart.
 */
package app.ui2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import app.holder.TaggedValue;
import com.velreren.video.child.R;
import app.ui.panel.CountdownTip;
import app.ui.panel.MovieTrack;
import player.rate.LoadCallback;
import player.rate.SolveViaOptConfig;

public class CountdownBoxHolder extends BoxHolder<CountdownTip, MovieTrack.PresenterCallback> {

    private TextView countdownView;
    private TextView skipView;

    private int remainingSeconds = 5;
    private String suffix;
    private SolveViaOptConfig countdownInfo;
    private LoadCallback listener;
    /**
     * Each message runs tick, which shows the value and schedules the next message, and only then
     * decrements. Example: a delay of 3 shows 3, 2 and 1 one second apart, and the fourth tick
     * sees 0 and closes.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            tick();
            remainingSeconds--;
        }
    };

    public CountdownBoxHolder(Activity activity, View parent, View root, LoadCallback listener) {
        super(activity, parent, root);
        this.listener = listener;
    }

    public void stopCountdown() {
        if (ready) {
            tickHandler.removeMessages(0);
        }
    }

    public void startCountdown() {
        // The pending-message check stops a resume from starting a second chain that would tick
        // twice per second.
        if (ready && !tickHandler.hasMessages(0)) {
            tickHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean shouldDisplay(CountdownTip spec) {
        super.shouldDisplay(spec);
        if (activity == null || spec == null) {
            return false;
        }

        countdownInfo = spec.getTracker();
        if (countdownInfo == null) {
            return false;
        }
        suffix = countdownInfo.getDescTxt();
        remainingSeconds = countdownInfo.getDelayTime();

        // Clearing pending ticks before sending the first stops a redisplay from running two
        // chains. A delay of 0 or less closes on the first tick.
        tickHandler.removeMessages(0);
        tickHandler.sendEmptyMessage(0);
        return true;
    }

    public void tick() {
        // No further message is sent here, so the chain ends.
        if (remainingSeconds <= 0) {
            if (null != listener) {
                listener.onLoadEnd();
            }
            if (null != host) {
                host.closeBox(true, false);
            }
        } else {
            countdownView.setText(remainingSeconds + " " + suffix);
            tickHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    protected void onStateChanged(boolean immediate, boolean visible) {
        super.onStateChanged(immediate, visible);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewUtils.setPaddingLeft(skipView, paddingSide);
    }

    @Override
    protected void initView(View parent) {
        countdownView = parent.findViewById(R.id.countDown);
        skipView = parent.findViewById(R.id.countDownSkip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.closeBox(false, false);
                }
                if (null != listener) {
                    listener.onLoadStart();
                }
            }
        });
    }

    @Override
    public void setReady(boolean ready) {
        super.setReady(ready);
        if (!ready) {
            tickHandler.removeMessages(0);
        }
    }

    @Override
    public void onEvent(TaggedValue tag) {
        int event = tag.getValue();
        // 201 pauses and 200 resumes; any other value is ignored.
        switch (event) {
            case 201:
                stopCountdown();
                break;
            case 200:
                startCountdown();
                break;
        }
    }
}
