/*
 * Runs two independent countdowns, A and B, each on its own java.util.Timer, and posts each tick's
 * remaining count to a Handler in a message with what 4096. Each slot keeps its task and counter
 * in static fields. Starting a slot again first cancels its previous task and timer, and stopping
 * a slot resets its counter to 0.
 */
package app.util8;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;

/** Utility class for countdown timer operations. */
public class CountdownTimer {

	private static TimerTask taskA = null;
	private static TimerTask taskB = null;

	private static int remainingA = 0, remainingB = 0;

	public static void startCountdownA(int delay, int period, int duration, Handler handler) {

		// Timer.schedule throws IllegalArgumentException for a non-positive period, so such calls
		// return before touching any state.
		if (period <= 0) {
			return;
		}

		remainingA = duration;

		if(taskA != null){
			taskA.cancel();
			taskA = null;
		}
		final Timer timer = new Timer();
		timer.schedule(taskA = new TimerTask() {

			@Override
			public boolean cancel() {
				timer.cancel();
				return super.cancel();
			}

			@Override
			public void run() {
				// With duration 3 the ticks post 2, 1, 0 and then -1; the tick after -1 cancels
				// the timer.
				if (remainingA < 0) {
					timer.cancel();
					return;
				}
				--remainingA;

				Message msg = new Message();
				msg.what = 4096;
				msg.obj = remainingA;
				handler.sendMessage(msg);
			}
		}, delay, period);
	}

	public static void startCountdownB(int delay, int period, int duration, Handler handler) {

		if (period <= 0) {
			return;
		}

		remainingB = duration;

		if(taskB != null){
			taskB.cancel();
			taskB = null;
		}
		final Timer timer = new Timer();
		timer.schedule(taskB = new TimerTask() {

			@Override
			public boolean cancel() {
				timer.cancel();
				return super.cancel();
			}

			@Override
			public void run() {
				if (remainingB < 0) {
					timer.cancel();
					return;
				}
				--remainingB;

				Message msg = new Message();
				msg.what = 4096;
				msg.obj = remainingB;
				handler.sendMessage(msg);
			}
		}, delay, period);
	}

	public static void stopCountdownA() {
		try{
			if(taskA != null){
				taskA.cancel();
				taskA = null;
				remainingA = 0;
			}
		}catch(Exception e){
			Logger2.logException(e);
		}
	}

	public static void stopCountdownB() {
		try{
			if(taskB != null){
				taskB.cancel();
				taskB = null;
				remainingB = 0;
			}
		}catch(Exception e){
			Logger2.logException(e);
		}
	}
}
