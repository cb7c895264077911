/*
 * Shows a live countdown to the VIP deadline from CartoonPassportUtils.getLongestVipDeadline(),
 * split into a day count and two-digit hour, minute and second fields. startCountDown checks VIP
 * status, stores the end callback and runs the first update. Each update then reschedules itself
 * one second later on the main-thread handler until the remaining time reaches zero, when the
 * stored callback fires instead. stopCountDown drops any pending update.
 */
package org.teldetix.video.cartoon.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView

class CountDownVipTimeLayout @JvmOverloads constructor(
    context: Context, ats: AttributeSet? = null
) : LinearLayout(context, ats) {
    private val dayText: FontTextView
    private val hourTensText: FontTextView
    private val hourOnesText: FontTextView
    private val minuteTensText: FontTextView
    private val minuteOnesText: FontTextView
    private val secondTensText: FontTextView
    private val secondOnesText: FontTextView

    /**
     * Uses the main looper, so every rescheduled tick updates the text views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable { tick() }
    /**
     * Set by startCountDown and read by every later tick. It is invoked once the remaining time
     * reaches zero, and after that no further tick is posted.
     */
    private var timeEndCallback: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.count_down_vip_time, this)
        dayText = requireViewById(R.id.countDownDay)
        hourTensText = requireViewById(R.id.countDownHourTens)
        hourOnesText = requireViewById(R.id.countDownHourOnes)
        minuteTensText = requireViewById(R.id.countDownMinuteTens)
        minuteOnesText = requireViewById(R.id.countDownMinuteOnes)
        secondTensText = requireViewById(R.id.countDownSecondTens)
        secondOnesText = requireViewById(R.id.countDownSecondOnes)
    }

    private fun updateCountDown(showUiCall: (() -> Unit)? = null) {
        val remainMs = CartoonPassportUtils.getLongestVipDeadline() - System.currentTimeMillis()
        // Negative remainders clamp to 0 and partial seconds round up. For example, 1500 ms left
        // gives 2, so zero is reached only once the deadline has passed.
        val totalSeconds = kotlin.math.ceil(remainMs.coerceAtLeast(0L) / 1000.0).toInt()
        if (totalSeconds <= 0) {
            timeEndCallback?.invoke()
            return
        }

        // Only the first update, called from startCountDown, passes showUiCall; ticks pass null.
        showUiCall?.invoke()

        // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, shown as 1 then 0 1,
        // 0 1, 0 1. Days are not capped at two digits.
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        dayText.text = days.toString()
        hourTensText.text = (hours / 10).toString()
        hourOnesText.text = (hours % 10).toString()
        minuteTensText.text = (minutes / 10).toString()
        minuteOnesText.text = (minutes % 10).toString()
        secondTensText.text = (seconds / 10).toString()
        secondOnesText.text = (seconds % 10).toString()

        handler.postDelayed(tickRunnable, 1000L)
    }

    /**
     * Starts the VIP countdown timer.
     * If the user is not a VIP, [endCall] is invoked immediately.
     * Otherwise, the countdown updates every second until it ends.
     *
     * @param endCall invoked when the countdown ends or user is not VIP
     * @param showUiCall invoked to display the countdown UI
     */
    fun startCountDown(endCall: () -> Unit, showUiCall: () -> Unit) {
        // Removes a pending tick so that repeated starts never run two tick chains side by side.
        handler.removeCallbacks(tickRunnable)
        this.timeEndCallback = endCall
        if (!CartoonPassportUtils.isVipUser()) {
            endCall.invoke()
            return
        }
        updateCountDown(showUiCall)
    }

    private fun tick(){
        updateCountDown()
    }

    fun stopCountDown(){
        handler.removeCallbacksAndMessages(null)
    }
}
