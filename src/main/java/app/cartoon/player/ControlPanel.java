/*
 * Builds and drives the cartoon player's control panel: play/pause, back, next, a seek bar with a
 * time label, a title and up to four related-item thumbnails. initViews inflates the layout,
 * caches the views and wires each control to onControlClick or to seek-bar listeners. setPlaying,
 * setProgressInfo, updateThumbnails and updateTitle therefore only work after initViews has run.
 * User actions become messages or calls on the PlayerUiHandler for this playerId, each followed by
 * a pingback tagged with statsBlock. The playing flag and totalDuration mirror player state pushed
 * in from outside.
 */
package app.cartoon.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import logging.DebugLog;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.log5.ListUtils;
import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.TextHelper;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import java.util.List;
import java.util.Random;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.model.item._B;

/**
 * 播放控制面板
 */
public class ControlPanel extends org.teldetix.video.cartoon.ui.PanelMsgUIBase {
    /**
     * Five background colors; initViews picks one at random for each thumbnail as a fill behind
     * its image.
     */
    private static final String[] colors = {"#4daffb", "#0bda64", "#ac7bf2", "#ffa53b", "#fa7792"};
    ImageView playButton, nextButton;
    SeekBar seekBar;
    FrescoImageView[] thumbViews;
    TextView timeText;
    RelativeLayout moreLayout, ipListLayout;
    FontTextView videoTitle;
    /**
     * Player state as last stored by setPlaying; togglePlay reads it to decide which way to
     * switch.
     */
    private boolean playing;
    /**
     * Last duration passed to setProgressInfo, reused for the label while the seek bar moves
     * outside looping mode.
     */
    private int totalDuration;
    private String statsBlock = "dhw_control";

    protected ControlPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Reports the back tap and plays the back animation on the tapped view. onBackClick is called
     * only after the animation's duration has passed, so the animation is seen first.
     */
    private void animateBack(View view) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), statsBlock, "dhw_control_back"));
        Animation backAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_backsun);
        view.startAnimation(backAnim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, backAnim.getDuration());
    }

    /**
     * The old state picks the pingback event (stop when playing, play when paused) and is the
     * value passed to pausePlayback; setPlaying then stores its opposite.
     */
    private void togglePlay() {
        boolean playing = this.playing;
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), statsBlock, playing ? "dhw_control_stop" : "dhw_control_play"));
        PlayerUiHandler.getInstance(playerId).pausePlayback(playing, 5, true);
        setPlaying(!playing);
    }

    /**
     * Builds a "position/total" label with TextHelper.formatDuration, skipped if the text view is
     * not bound yet.
     */
    private void updateTimeText(int progress, int totalDuration) {
        String time = TextHelper.formatDuration(progress) + "/" + TextHelper.formatDuration(totalDuration);
        if (timeText != null) timeText.setText(time);
    }

    @Override
    protected void initViews(ViewGroup container) {
        View view = View.inflate(activity, R.layout.player_ctrl_panel, container);
        videoTitle = view.findViewById(R.id.video_title);
        seekBar = view.findViewById(R.id.seekbar);
        timeText = view.findViewById(R.id.time_text);
        playButton = view.findViewById(R.id.btn_play);
        nextButton = view.findViewById(R.id.next);
        moreLayout = view.findViewById(R.id.more_layout);
        // The four thumbnail views are kept in a fixed array whose order matches the related-list
        // order used by updateThumbnails.
        FrescoImageView view1 = view.findViewById(R.id.ip1);
        FrescoImageView view2 = view.findViewById(R.id.ip2);
        FrescoImageView view3 = view.findViewById(R.id.ip3);
        FrescoImageView view4 = view.findViewById(R.id.ip4);
        thumbViews = new FrescoImageView[4];
        thumbViews[0] = view1;
        thumbViews[1] = view2;
        thumbViews[2] = view3;
        thumbViews[3] = view4;
        ipListLayout = view.findViewById(R.id.level_ip_list_layout);

        playButton.setOnClickListener(this::onControlClick);
        view.findViewById(R.id.back).setOnClickListener(this::onControlClick);
        // Only the next button is wrapped by ClickThrottle.throttleClick; the other controls pass
        // every tap straight to onControlClick.
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onControlClick));
        ipListLayout.setOnClickListener(this::onControlClick);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press and release the parent is told not to intercept, so a drag stays with
                // the seek bar. The event is then handed to the seek bar itself, and true marks it
                // consumed.
                int acti = event.getAction();
                switch (acti) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                v.onTouchEvent(event);
                //自己处理拖动事件 true 返回
                return true;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While looping, the total shown in the label comes from getPlaySpeed() instead of
                // totalDuration.
                int duration = PlayDataCenter.getInstance(playerId).isLooping() ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : totalDuration;
                updateTimeText(progress, duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Message 19 goes out when a drag starts; message 20 below carries the final
                // position in arg1.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Message message = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                message.arg1 = seekBar.getProgress();
                message.sendToTarget();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), statsBlock, "dhw_control_progress"));
            }
        });
        // nextInt(5) yields 0 to 4, one index for each entry of colors; each thumbnail draws on
        // its own, so two can share a color.
        for (FrescoImageView thumbView : thumbViews) {
            int index = new Random().nextInt(5);
            int color = Color.parseColor(colors[index]);
            thumbView.setBackgroundImageDrawable(new ColorDrawable(color));
        }
    }

    @Override
    protected boolean isContainerVisible() {
        return super.isContainerVisible();
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
        // Both pingback blocks are sent on every call, whether the panel is being shown or hidden.
        DebugLog.log("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", visible);
        PingbackHelper.sendBlock(getPingbackStatics(), statsBlock);
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_more_ip");
    }

    /**
     * Does nothing before initViews binds the button, and in that case the flag is not stored
     * either. The button is selected while not playing.
     */
    public void setPlaying(boolean playing) {
        if (playButton == null) return;
        this.playing = playing;
        playButton.setSelected(!playing);
    }

    public void onControlClick(View view) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = view.getId();
        if (R.id.btn_play == id) {
            togglePlay();
        } else if (R.id.back == id) {
            animateBack(view);
        } else if (R.id.next == id) {
            // Next sends empty message 22, while the related-items area sends message 67 with
            // Boolean true as its obj.
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), statsBlock, "dhw_control_next"));
        } else if (R.id.level_ip_list_layout == id) {
            PlayerUiHandler.getInstance(playerId).obtainMessage(67, true).sendToTarget();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), statsBlock, "dhw_more_ip"));
        }
    }

    protected void onReset() {

    }

    /**
     * Narrows position, duration and buffered amount from long to int for the seek bar. The
     * buffered mark is position plus buffer: time 30000 and buffer 5000 give a secondary progress
     * of 35000.
     */
    public void setProgressInfo(long time, long duration, long buffer) {
        totalDuration = (int) duration;
        seekBar.setMax(totalDuration);
        seekBar.setProgress((int) time);
        seekBar.setSecondaryProgress((int) (time + buffer));
        updateTimeText((int) time, totalDuration);
    }

    /**
     * Shows the thumbnail area, then fills up to four slots from the related list; items past the
     * fourth are not shown. An empty or null list leaves every slot as it was.
     */
    public void updateThumbnails() {
        if (ipListLayout == null) return;
        ipListLayout.setVisibility(View.VISIBLE);
        List<_B> data = PlayerSessionManager.sharedInstance().getRelatedList();
        if (!ListUtils.isEmpty(data)) {
            int len = data.size();
            for (int i = 0; i < thumbViews.length; i++) {
                // Slots beyond the data size are hidden, e.g. with 2 items, slots 2 and 3 become
                // GONE. Slots within the data size are made visible again.
                if (len <= i) {
                    thumbViews[i].setVisibility(View.GONE);
                } else {
                    thumbViews[i].setVisibility(View.VISIBLE);
                    thumbViews[i].setImageUrl(data.get(i).img);
                }
            }
        }
    }

    /**
     * Reads this player's title from PlayerSessionManager and shows it; videoTitle must already be
     * bound by initViews.
     */
    public void updateTitle() {
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        videoTitle.setText(title);
    }
}
