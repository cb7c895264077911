/*
 * Builds the audio-only playback panel from an inflated layout: back and forward icons, a
 * play-pause icon, a speed label and a sleep-timer clock label. Each click acts on the
 * PlayerViewCallback and reports a short tag to the PlayerControl listener through dispatchEvent
 * with code 13. The clock label opens a menu dialog of six timer rows. The chosen row index
 * becomes a timer code: -1 for off, 0 or 1 for an episode end, otherwise milliseconds. That code
 * goes to listener.setVolume, and getDuration is read back to preselect the current row. The
 * constructor inflates the views before any setter can run, and the owner then drives visibility,
 * speed and clock text through the public setters.
 */
package app.audiopanel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.menu.MenuDialog;
import app.menu.MenuItem2;
import app.player11.RequestParamFactory;
import app.player4.PlayerViewCallback;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.sleeptimer.PlayerControl;
import ui2.PresetStyles;
import ui2.ThemeDark;

import com.velreren.qyui.component.QYControlTextView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.aeanimation.QYIcon;

public class PlayAudioPanel {
    private MenuDialog optionsDialog;
    protected RelativeLayout rootView;
    private QYIcon playPauseIcon;
    private QYIcon forwardIcon;
    private QYIcon backwardIcon;
    private QYControlTextView speedText;
    private QYControlTextView clockText;
    private Activity activity;
    protected PlayerControl listener;
    protected PlayerViewCallback playerControl;
    private boolean panelVisible;
    /**
     * Filled once by buildOptions and reused every time the dialog opens.
     */
    private List<MenuItem2> options = new ArrayList<>();
    /**
     * Row index into options, where 0 is "off" and 5 is 90 minutes.
     */
    private int selectedIndex = 0;

    /**
     * Needs a usable activity, because initViews inflates the layout right away.
     */
    public PlayAudioPanel(Activity act, PlayerControl tapped, PlayerViewCallback paused) {
        activity = act;
        listener = tapped;
        playerControl = paused;
        initViews();
    }

    private void bindClickListeners() {
        this.backwardIcon.setOnClickListener(view -> {
            if (playerControl != null){
                long currentPos = playerControl.getCurrentPosition();
                // No lower bound is applied: at 4000 ms the request is seekTo(-6000), after the
                // long result is cast to int.
                playerControl.seekTo((int) (currentPos - 10000));
            }
            // The event is reported even when there is no player to seek.
            listener.dispatchEvent(13, "seek_backward");
        });
        this.playPauseIcon.setOnClickListener(view -> {
            if (playerControl != null){
                // Chooses pause or start from the live player state and tags the event ply_zt
                // after pausing or ply_bf after starting. Unlike the other buttons, nothing is
                // dispatched when playerControl is null.
                if (playerControl.isPlaying()) {
                    playerControl.pause(RequestParamFactory.createUserRequest("ppav.playing"));
                    listener.dispatchEvent(13, "ply_zt");
                } else {
                    playerControl.start(RequestParamFactory.createUserRequest("ppav.playing_no"));
                    listener.dispatchEvent(13, "ply_bf");
                }
            }

        });
        this.forwardIcon.setOnClickListener(view -> {
            if (playerControl != null){
                long currentPos = playerControl.getCurrentPosition();
                // No upper bound against the media duration is applied here.
                playerControl.seekTo((int) (currentPos + 10000));
            }
            listener.dispatchEvent(13, "seek_forward");
        });
        this.speedText.setOnClickListener(view -> {
            if (playerControl != null){
                playerControl.showSpeedPanel();
            }
            listener.dispatchEvent(13, "beisu");
        });
        this.clockText.setOnClickListener(view -> {
            setOptionsShown(true);
            listener.dispatchEvent(13, "clock");
        });
    }

    /**
     * Reverses the mapping in onOptionSelected. The listener's current timer code selects the
     * matching row, so 3600000 gives row 4. Any other value, such as -1, falls back to row 0
     * ("off").
     */
    private void updateSelectedIndex() {
        int duration = listener.getDuration();
        switch (duration) {
            case 0:
                selectedIndex = 1;
                break;
            case 1:
                selectedIndex = 2;
                break;
            case 1800000:
                selectedIndex = 3;
                break;
            case 3600000:
                selectedIndex = 4;
                break;
            case 5400000:
                selectedIndex = 5;
                break;
            default:
                selectedIndex = 0;
                break;
        }

    }

    /**
     * The add order below fixes the row indexes, and both updateSelectedIndex and onOptionSelected
     * rely on it: 0 off, 1 episode end, 2 second episode end, 3 to 5 for 30, 60 and 90 minutes.
     */
    private void buildOptions() {
        if (activity == null) {
            return;
        }

        // Runs before the isEmpty check, so reopening the dialog still reflects the timer as it is
        // now even though the rows are built only once.
        updateSelectedIndex();
        if(!options.isEmpty()){
            return;
        }

        MenuItem2 str0 = new MenuItem2(activity.getString(R.string.sleep_timer_off), null, 1);
        options.add(str0);

        MenuItem2 str1 = new MenuItem2(activity.getString(R.string.sleep_timer_episode_end), null, 1);
        options.add(str1);

        MenuItem2 str2 = new MenuItem2(activity.getString(R.string.sleep_timer_second_episode_end), null, 1);
        options.add(str2);

        MenuItem2 str3 = new MenuItem2(activity.getString(R.string.sleep_timer_30), null, 1);
        options.add(str3);

        MenuItem2 str4 = new MenuItem2(activity.getString(R.string.sleep_timer_60), null, 1);
        options.add(str4);

        MenuItem2 str5 = new MenuItem2(activity.getString(R.string.sleep_timer_90), null, 1);
        options.add(str5);
    }

    /**
     * The rate is a percentage: 100 shows the plain speed label with color index 0. Any other rate
     * shows a multiplier with color index 4, so 150 becomes "1.5X" and 200 becomes "2.0X" through
     * float-to-string.
     */
    private void updateSpeedText(int rate) {
        String label = activity.getString(R.string.play_speed);
        if (rate != 100) {
            float speed = (float)rate / 100;
            label = speed + "X";
            speedText.setColorIndex(4);
        } else {
            speedText.setColorIndex(0);
        }

        speedText.setText(label);
    }

    public View getRootView() {
        return rootView;
    }

    public void initViews() {
        // Inflated without a parent, so the root is detached until the presenter places it into a
        // container.
        this.rootView = (RelativeLayout)LayoutInflater.from(activity).inflate(DrawableIdsSetB.panel_play_audio, null, false);
        QYIcon backward = this.rootView.findViewById(R.id.audio_backward);
        this.backwardIcon = backward;
        backward.loadAnimationWithColor("base_10_backward", PresetStyles.INSTANCE.getWhiteItem().getColor());
        QYIcon play = this.rootView.findViewById(R.id.audio_play);
        this.playPauseIcon = play;
        // The play-pause icon starts with the pause glyph.
        play.loadAnimationWithColor("base_pause", PresetStyles.INSTANCE.getWhiteItem().getColor());
        QYIcon forward = this.rootView.findViewById(R.id.audio_forward);
        this.forwardIcon = forward;
        forward.loadAnimationWithColor("base_10_forward", PresetStyles.INSTANCE.getWhiteItem().getColor());
        this.speedText = this.rootView.findViewById(R.id.audio_speed);
        this.clockText = this.rootView.findViewById(R.id.audio_clock);
        View topBar = this.rootView.findViewById(R.id.audio_top_bar);
        // The top bar is optional in the layout, so it alone is null-checked.
        if (topBar != null) {
            topBar.setBackgroundColor(ThemeDark.INSTANCE.getPanelBackground().toColor());
        }

        // Must come last, because the listeners dereference the five view fields assigned above.
        bindClickListeners();
    }

    /**
     * The dialog's click listener stores the row index in the view's tag. Tapping a row that is
     * already selected does nothing. Row 0 keeps duration at -1, and an index outside 0 to 5 sends
     * an empty tag with -1.
     */
    public void onOptionSelected(View view) {
        if(view.isSelected()){
            return;
        }
        view.setSelected(true);
        selectedIndex = (int) view.getTag();
        int duration = -1;
        String notify = "";
        switch (selectedIndex) {
            case 0:
                notify = "clock_off";
                break;
            case 1:
                duration = 0;
                notify = "clock_over";
                break;
            case 2:
                notify = "clock_2over";
                duration = 1;
                break;
            case 3:
                duration = 1800000;
                notify = "clock_30";
                break;
            case 4:
                duration = 3600000;
                notify = "clock_60";
                break;
            case 5:
                duration = 5400000;
                notify = "clock_90";
                break;
        }

        // The choice is reported first. The code is then applied through setVolume, whose
        // implementation starts or stops the timer and closes this dialog.
        listener.notifyStateChanged(false, notify);
        if (this.listener != null) {
            this.listener.setVolume(duration);
        }
    }

    /**
     * True shows the pause glyph, the action available while audio is playing.
     */
    public void setPlayIcon(boolean isPlay) {
        if (isPlay) {
            this.playPauseIcon.loadAnimationWithColor("base_pause", PresetStyles.INSTANCE.getWhiteItem().getColor());
        } else {
            this.playPauseIcon.loadAnimationWithColor("base_play", PresetStyles.INSTANCE.getWhiteItem().getColor());
        }
    }

    /**
     * Selecting changes only the color, leaving the text to whoever writes the countdown or
     * episode label. Deselecting resets the text to the default timer label.
     */
    public void setClockSelected(boolean isTimer) {
        if (clockText != null) {
            clockText.setSelected(isTimer);
            if (isTimer) {
                this.clockText.setColorIndex(4);
            } else {
                clockText.setText(R.string.sleep_timer);
                this.clockText.setColorIndex(0);
            }
        }
    }

    /**
     * True always builds and shows a new dialog. False dismisses only the most recent one, and
     * only if it is showing.
     */
    public void setOptionsShown(boolean shown) {
        if (shown) {
            showOptionsDialog();
        } else {
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
        }
    }

    public void showOptionsDialog() {
        // Refreshes selectedIndex before it is handed to the builder.
        buildOptions();
        MenuDialog.MenuBuilder builder = new MenuDialog.MenuBuilder(activity).setItems(options).setCancelButton(R.string.cancel, null).setSelectedIndex(selectedIndex) .setItemClickListener(new MenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Carries the row index to onOptionSelected, which reads it back from the tag.
                view.setTag(index);
                onOptionSelected(view);
            }
        }).setNeedLogin( listener.isFullScreen());

        optionsDialog = builder.create();
        optionsDialog.show();

        // Reported after the dialog is on screen.
        listener.handleVideoEvent(false, false);
    }

    public void setPanelVisible(boolean visible, boolean somethingA, boolean somethingB) {
        if (rootView == null) {
            return;
        }

        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        if (playerControl != null) {
            // The speed label is refreshed on every visibility change, whichever way it goes.
            int rate = playerControl.getPlaySpeed();
            updateSpeedText(rate);
            if(playerControl.hasFloatingControls()) {
                // Floating controls are set opposite to the panel, so both are not on screen at
                // once.
                if (visible) {
                    playerControl.showFloatingControls(false);
                } else {
                    playerControl.showFloatingControls(true);
                }
            }
        }

        panelVisible = visible;
    }

    public void setSpeed(int rate) {
        if (speedText != null) {
            updateSpeedText(rate);
        }
    }

    public void setClockText(String text){
        if (clockText != null) {
            clockText.setText(text);
        }
    }
}
