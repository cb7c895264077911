/*
 * Shows a next-episode prompt that counts down from 3 in one-second steps on the player's UI
 * handler, then sends message 22 to that handler. Tapping the countdown text sends the same
 * message at once, with Boolean.TRUE attached. onShow restarts the countdown and onHide cancels
 * it.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class NextEpisodeMessage extends BaseMessage2 implements View.OnClickListener
{
    /**
     * Seconds left; each onShow resets it to 3.
     */
    private int countdown = 3;
    private View view;
    private TextView countdownText;

    private final Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The count drops before the check, so the three ticks after onShow go 3→2→1→0. The
            // last tick sends message 22 instead of posting itself again.
            countdown--;

            if (countdown <= 0)
            {
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
            }
            else
            {
                PlayerUiHandler.getInstance(playerId).postDelayed(this, 1000);
            }

            // The label is set after the branch, so the final tick also writes the count and shows
            // 0s.
            countdownText.setText("观看下一集 " + countdown + "s");
        }
    };

    public NextEpisodeMessage(Activity activity, int playerId)
    {
        super(activity, playerId);
    }

    private void sendNextEpisode()
    {
        PlayerUiHandler.getInstance(playerId).obtainMessage(22, Boolean.TRUE).sendToTarget();
    }

    @Override
    public void onEvent(int type, Object... data)
    {

    }

    @Override
    public View getView()
    {
        return view;
    }

    @Override
    public void initView()
    {
        view = View.inflate(activity, R.layout.next_episode_message, null);
        countdownText = view.findViewById(R.id.next_episode_countdown);
        countdownText.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onHide()
    {
        PlayerUiHandler.getInstance(playerId).removeCallbacks(countdownTask);
    }

    @Override
    public void onShow(Object... data)
    {
        countdown = 3;
        PingbackHelper.sendBlock(getStatistics(), "child_sensitive");
        // Removing pending ticks first keeps a repeated onShow or onRefresh from running two
        // countdowns at once.
        PlayerUiHandler.getInstance(playerId).removeCallbacks(countdownTask);
        PlayerUiHandler.getInstance(playerId).postDelayed(countdownTask, 1000);
    }

    @Override
    public void onRefresh(Object... data)
    {
        onShow(data);
    }

    @Override
    public void onClick(View view)
    {
        // Only the countdown text triggers the jump; a click on the root view matches no id here
        // and does nothing.
        if (view.getId() == R.id.next_episode_countdown)
        {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "child_sensitive", "next"));
            sendNextEpisode();
        }
    }
}
