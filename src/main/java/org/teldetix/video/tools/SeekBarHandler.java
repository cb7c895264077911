/*
 * Animates a SeekBar thumb by swapping its drawable one frame at a time, driven by messages this
 * handler posts to itself 60 ms apart. A message with what 0 steps arg1 forward through frames 1
 * to 5, and a message with what 1 steps it back from 4 to 0. Each handled frame posts the next
 * frame, so one starting message runs the whole chain. setSeekBarWeakReference must be called
 * before any message arrives, because handleMessage reads the reference without a null check.
 * isLandScape chooses landscape or vertical drawable names.
 */
package org.teldetix.video.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;

public class SeekBarHandler extends Handler {
	
	/**
	 * Read again at every frame, so calling setLand mid-animation switches the drawable set for
	 * the frames still to come.
	 */
	private boolean isLandScape = false;
	
	public void setLand(boolean isLandScape){
		this.isLandScape = isLandScape;
	}
	
	/**
	 * Weak, so pending messages do not keep the bar alive; once it is collected, handleMessage
	 * returns early and posts nothing, which ends the chain.
	 */
	WeakReference<SeekBar> weakReference = null;
	public void setSeekBarWeakReference(SeekBar seekBar){
		weakReference = new WeakReference<SeekBar>(seekBar);
	}

	@Override
	public void handleMessage(Message msg) {
		SeekBar bar = weakReference.get();
		if(bar == null)
			return ;
		
		// Forward run from arg1 1: frame 1 at once, frame 2 at +60 ms, 3 at +120, 4 at +180, final
		// frame 5 at +240. Any arg1 outside 1 to 5 draws and posts nothing.
		if (msg.what == 0) {
			// A new Message is built because the incoming one is still in use during dispatch and
			// cannot be sent again.
			Message message = new Message();
			message.what = 0;
			switch (msg.arg1) {
			case 1:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_1":"qiyi_sdk_player_seekbar_circle_vertical_1")));
				message.arg1 = 2;
				sendMessageDelayed(message, 60);
				break;
			case 2:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_2":"qiyi_sdk_player_seekbar_circle_vertical_2")));
				message.arg1 = 3;
				sendMessageDelayed(message, 60);
				break;
			case 3:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_3":"qiyi_sdk_player_seekbar_circle_vertical_3")));
				message.arg1 = 4;
				sendMessageDelayed(message, 60);
				break;
			case 4:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_4":"qiyi_sdk_player_seekbar_circle_vertical_4")));
				message.arg1 = 5;
				sendMessageDelayed(message, 60);
				break;
			case 5:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"video_player_progress_seekbar_land_pressed":"qiyi_sdk_player_seekbar_circle_vertical_5")));
				// The last frame posts nothing and also drops any other pending what-0 frames, so
				// an overlapping forward run stops here too.
				removeMessages(message.what);
				break;
			} 
		}
		// Reverse run from arg1 4 ends on the resting ball at 0 after 240 ms; arg1 5 has no case
		// here and does nothing.
		if (msg.what == 1) {
			Message message = new Message();
			message.what = 1;
			switch (msg.arg1) {
			case 0:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable( isLandScape ? "qiyi_sdk_player_seekbar_ball"  : "qiyi_sdk_player_portrait_seekbar_ball_backup")));
				// Drops other pending what-1 frames so no reverse frame lands after the resting
				// ball.
				removeMessages(message.what);
				break;
			case 4:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_4":"qiyi_sdk_player_seekbar_circle_vertical_4")));
				message.arg1 = 3;
				sendMessageDelayed(message, 60);
				break;
			case 3:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_3":"qiyi_sdk_player_seekbar_circle_vertical_3")));
				message.arg1 = 2;
				sendMessageDelayed(message, 60);
				break;
			case 2:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_2":"qiyi_sdk_player_seekbar_circle_vertical_2")));
				message.arg1 = 1;
				sendMessageDelayed(message, 60);
				break;
			case 1:
				bar.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(isLandScape?"qiyi_sdk_player_seekbar_circle_1":"qiyi_sdk_player_seekbar_circle_vertical_1")));
				message.arg1 = 0;
				sendMessageDelayed(message, 60);
				break;
			}
		}
		// Handler's default handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
	}

}
