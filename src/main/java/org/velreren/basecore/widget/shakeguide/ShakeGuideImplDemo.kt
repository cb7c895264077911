/*
 * Detects shake and twist gestures from sensor events, moves Lottie arrow animations and reports
 * each gesture through listener.onShake or listener.onTwist. ShakeDetector receives the events and
 * branches on twistMode. Modes 0, 1 and 3 turn accelerometer readings into a screen angle, track
 * an anchor angle once recent angles settle, and fire onTwist after the device turns rotateAngle
 * degrees from it. Mode 2 counts accelerometer peaks inside a time window and fires onShake.
 * OrientationListener tracks rotation ranges, which the detectGyroShake path needs before a peak
 * counts. The volatile isShaking and isPaused flags stop event handling once a gesture fires, and
 * the companion counters are shared by every instance.
 */
package org.velreren.basecore.widget.shakeguide

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import drarorio.DraroRioApi
import java.lang.ref.WeakReference
import logging.Logger2
import mathutils.MathUtils2
import org.velreren.basecore.storage.StorageUtil
import org.velreren.basecore.widget.GlobalFlags
import org.velreren.basecore.widget.ToastUtils
import org.velreren.context.QyContext
import org.velreren.video.module.v2.ModuleManager
import app.utils.SharedPrefs

class ShakeGuideImplDemo {

  /**
   * The hash code is appended so that log lines from separate instances can be told apart.
   */
  private val TAG = "{ShakeGuideImpl}" + this.hashCode()

  companion object {
    // Keyed by pageKey, this counts onShake triggers per page across all instances so that
    // maxTriggerCount can cap them.
    var shownCounts = hashMapOf<String, Int>()
    // Written with the wall-clock time whenever a shakeMode 4 twist fires.
    var lastGlobalTime = 0L
  }

  /**
   * This is compared against ranges of SensorManager.getOrientation output, which is in radians,
   * so 0.26 is roughly 15 degrees.
   */
  private val gyroDelta = 0.26f
  private var isPortrait = false
  /**
   * 0, 1 and 3 select the angle-based twist path, 2 selects the shake path, and any other value
   * makes onSensorChanged ignore events.
   */
  private var twistMode = -1
  /**
   * The number of degrees the screen angle must move away from anchorAngle before a twist counts.
   */
  private var rotateAngle = 45
  /**
   * 4 selects the timed band check in isTwistReached and the posted trigger in onSensorChanged,
   * and 7 together with debugFlag "1" routes shakes to isShakingNew2.
   */
  private var shakeMode = -1
  private var pageKey = ""
  private var configValue = ""

  var isSplashShowing = false
    private set
  @Volatile
  private var isShaking = false
  @Volatile
  private var isPaused = false
  /**
   * rowCount times colCount sets the angleHistory capacity (10 by default). It is read only once,
   * when shakeDetector is built below, because that field is declared after these ones.
   */
  var rowCount: Int = 2
    private set
  var colCount: Int = 5
    private set
    /**
     * In shakeMode 4 this is the number of recent samples that must fit the timing window;
     * useAltCount switches to stayCount instead.
     */
    private var normalCount = 5
    private var stayCount = 5
    /**
     * Compared with System.currentTimeMillis in the mode 4 runnable. At -1 the difference is far
     * above 1500, so the callback goes ahead.
     */
    private var cooldownSeconds = -1L

  private var isTwistArrowEnabled = false
  /**
   * A value of 0 or less turns off the per-page cap on shakes.
   */
  private var maxTriggerCount = 0
  private var useAltCount = false
  /**
   * Shows a toast on each shake and uses the scaled form of the gap comparison.
   */
  private var debugMode = false

  private var arrowAnim: LottieAnimationView? = null
  private var leftAnim: LottieAnimationView? = null
  private var rightAnim: LottieAnimationView? = null

  private var mainHandler = Handler(Looper.getMainLooper())
  private var vibrator: Vibrator? = null
  private var listener: ShakeGestureListener? = null

  /**
   * This must stay below rowCount and colCount, because ShakeDetector's init reads them.
   */
  private val shakeDetector = ShakeDetector()
  private val orientationListener = OrientationListener()

  private var isEnabled = true
  private var sceneType = "video"
  private val cacheDir = StorageUtil.getInternalStorageDir(QyContext.getAppContext(), "app/spgg")
  private val lottieDirName = "lottie"
  private var contextRef: WeakReference<Context>? = null

  var isHugeScreen: Boolean = false
    private set
  /**
   * The minimum spacing in ms between mode 2 samples. The check (Δns / 10 < lastAngle * 100000) is
   * the same as Δns < lastAngle ms; at 0 or less, every sample is used.
   */
  private var lastAngle = 0
  private var lastSampleTime = 0L
  /**
   * The window in ms within which reachCount peaks must fall.
   */
  private var timeGap = 1000
  /**
   * Per-axis accelerometer threshold in m/s²; the reading must reach this in magnitude to count as
   * a peak.
   */
  private var minAcceleration = 12.0f
  private var reachCount = 2
  /**
   * A cooldown in ms between accepted shakes; a reach that comes sooner after the previous trigger
   * is rejected. A value of 0 or less turns it off.
   */
  private var lastTwistTime = 1000L
  /**
   * The z axis threshold is multiplied by this factor; with the defaults, 12 × 2 = 24 m/s².
   */
  private var zAttenuation = 2f
  private var debugFlag = ""
  private var thresholdText = "300"
  /**
   * In nanoseconds (300 ms). In isShakingNew2 a peak on the same axis and with the same sign
   * counts again once this much time has passed.
   */
  private var stayWindow = 300000000

  private var peakIndex = -1
  private var startIndex = -1
  private var endIndex = -1
  private var minIndex = -1
  private var maxIndex = -1

  /**
   * MAX_VALUE means no anchor yet; updateAnchor replaces it with the first angle it sees.
   */
  private var anchorAngle = Integer.MAX_VALUE

  private var hintText = ""
  private var titleText = ""
  private var extraText = ""
  private var buttonText = ""
  private var messageText = ""
  private var errorText = ""
  private var footerText = ""
  private var summaryText = ""

  constructor()

  constructor(context: Context) {
    // A weak reference, so this object does not keep the caller's Context alive.
    contextRef = WeakReference(context)
  }

  fun getHugeScreenModule(): DraroRioApi {
    return ModuleManager.getModule("huge_screen_ads", DraroRioApi::class.java)
  }

  /**
   * A list that keeps only the newest capacity items: appending to a full list drops the oldest
   * one first. Indexed inserts are ignored.
   */
  inner class FixedSizeArrayList<T>(private var capacity: Int) : ArrayList<T>(capacity) {

    override val size: Int
      get() = super.size

    override fun add(index: Int, element: T) {

    }

    /**
     * For example, with capacity 10 and size 10, index 0 is removed and the new item is appended,
     * so the size stays 10. A capacity of 0 or less rejects every add.
     */
    override fun add(element: T): Boolean {
      if (capacity > 0) {
        if (size >= capacity) {
          removeAt(0)
        }
        return super.add(element)
      }
      return false
    }

    override fun addAll(elements: Collection<T>): Boolean {
      // For example, with capacity 10, size 8 and 5 incoming, min(8, 3) = 3 of the oldest items
      // are removed and the size ends at 10.
      if (size + elements.size > capacity) {
        removeRange(0, minOf(size, size + elements.size - capacity))
      }
      return super.addAll(elements)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
      return false
    }

    override fun removeAt(index: Int): T {
      return super.removeAt(index)
    }

    fun getCapacity(): Int {
      return capacity
    }

    fun setCapacity(capacity: Int) {
      this.capacity = capacity
    }
  }

  /**
   * Handles each sensor event. It holds its own peak timestamps and axis state, and it shares
   * anchorAngle, the flags and the animations with the outer instance.
   */
  inner class ShakeDetector : SensorEventListener {
    private var lastAccelX = 0f
    private var lastGyroY = 0f
    private var lastGyroZ = 0f
    private var lastShakeAxis = 0
    private var lastAxisTime = 0L
    private var lastTriggerTime = 0L
    /**
     * Sensor timestamps in nanoseconds, used both for shake peaks and for twist samples.
     */
    private var timestamps = ArrayList<Long>(32)
    private var lastOrientation = -1
    private var angleHistory: FixedSizeArrayList<Int>

    init {
      angleHistory = FixedSizeArrayList<Int>(colCount * rowCount)
    }

    /**
     * 计算屏幕的方向（左右）
     */
    private fun computeOrientation(event: SensorEvent): Int {
      // The signs are flipped so that the vector points along gravity rather than along the
      // reaction force the sensor reports.
      val x = -event.values[0]
      val y = -event.values[1]
      val z = -event.values[2]
      val magnitude = x * x + y * y
      // The result is -1 when the device lies nearly flat, meaning the in-plane part x²+y² is
      // under a quarter of z². With the phone face up, (0,0,9.8) gives -1.
      if (magnitude * 4 >= z * z) {
        // 57.29578 is degrees per radian. For an upright portrait device, values (0, 9.8, 0) give
        // atan2(9.8, 0) = 90°, so the angle is 0; the loops below then wrap the result into
        // 0..359.
        var angle = 90 - MathUtils2.roundToInt(Math.atan2(-y.toDouble(), x.toDouble()).toFloat() * 57.29578f)
        while (angle >= 360) {
          angle -= 360
        }
        while (angle < 0) {
          angle += 360
        }
        return angle
      }
      return -1
    }

    /**
     * Registers one peak per event at most, checking x, then y, then z. A peak counts when the
     * axis reaches the threshold and either its sign flipped since the last peak on that axis or
     * the previous peak was on another axis, so holding a tilt does not count twice.
     */
    private fun detectReachShake(event: SensorEvent): Boolean {
      if (shakeMode == 7 && "1" == debugFlag) {
        return isShakingNew2(event)
      }
      if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return false
      val x = event.values[0]
      val y = event.values[1]
      val z = event.values[2]
      val z2 = minAcceleration * zAttenuation
      var didTrigger = false
      if (Math.abs(x) >= minAcceleration && (x * lastAccelX <= 0 || lastShakeAxis != 1)) {
        lastShakeAxis = 1;
        lastAccelX = x;
        timestamps.add(event.timestamp);
        didTrigger = true
      } else if (Math.abs(y) >= minAcceleration && (y * lastGyroY <= 0 || lastShakeAxis != 2)) {
        lastShakeAxis = 2;
        lastGyroY = y;
        timestamps.add(event.timestamp);
        didTrigger = true
      } else if (!isPortrait && Math.abs(z) >= minAcceleration && (z * lastGyroZ <= 0 || lastShakeAxis != 3)) {
        lastShakeAxis = 3;
        lastGyroZ = z;
        timestamps.add(event.timestamp);
        didTrigger = true
      } else if (isPortrait && Math.abs(z) >= z2 && (z * lastGyroZ <= 0 || lastShakeAxis != 3)) {
        lastShakeAxis = 3;
        lastGyroZ = z;
        timestamps.add(event.timestamp);
        didTrigger = true
      }
      if (didTrigger) {
        ShakeGuideLogger.logInfo(
          "shake_guide_log",
          TAG + " shake did reach threshold, current gyro parameter: x:" + x + " y:" + y + " z:" + z + ", ts:" + event.timestamp
        )
      }
      // The span from the reachCount-th newest peak to the newest one is measured. With reachCount
      // 2 and timeGap 1000, peaks 600 ms apart give 600,000,000 ns < 1,000,000,000, so a shake is
      // reached.
      if (didTrigger && timestamps.size >= reachCount) {
        val last = timestamps[timestamps.size - 1]
        val first = timestamps[timestamps.size - reachCount]
        val timeGapNs = (last - first)
        ShakeGuideLogger.logInfo(
          "shake_guide_log",
          "${TAG} reach gap ${timeGapNs} ${last}  ${first}  minA ${minAcceleration} count ${reachCount} gap ${timeGap}"
        )
        var isReach = if (!debugMode) {
          timeGapNs < timeGap * 1_000_000 // timeGap has unit ms
        } else {
          // This is the same threshold with both sides scaled down by ten.
          timeGapNs / 10 < timeGap * 100_000
        }
        if (isReach) {
          // All peak state is cleared so that the next shake has to build up from zero.
          timestamps = ArrayList()
          lastAccelX = 0f
          lastGyroY = 0f
          lastGyroZ = 0f
          lastShakeAxis = 0
          // With lastTwistTime 1000, a reach 500 ms after the previous trigger is turned down, and
          // lastTriggerTime stays unchanged, so the cooldown keeps counting from the accepted
          // trigger.
          if (lastTriggerTime != 0L && lastTwistTime > 0L && event.timestamp - lastTriggerTime < lastTwistTime * 1_000_000L) {
            isReach = false
          } else {
            // 上次触发的时间，和时间控制范围有关
            lastTriggerTime = event.timestamp
            ShakeGuideLogger.logInfo(
              "shake_guide_log",
              TAG + " shake triggered reach, mReachMinACount is " + reachCount + " ts:" + event.timestamp
            )
          }
          return isReach
        } else {
          // On a miss, the current peak is kept as the start of a new window.
          timestamps = ArrayList()
          timestamps.add(event.timestamp)
        }
      }
      return false
    }

    // 摇一摇方案
    private fun isShakingNew2(event: SensorEvent): Boolean {
      val sensor = event.sensor
      if (sensor.type != Sensor.TYPE_ACCELEROMETER) return false

      val x = event.values[0]
      val y = event.values[1]
      val z = event.values[2]
      ShakeGuideLogger.logInfo("shake_guide_log", "$TAG isShakingNew(): x = $x, y = $y, z = $z")

      val z2 = minAcceleration * zAttenuation
      var didTrigger = false
      // lastAxisTime records when the last peak was accepted, and the stayWindow check is measured
      // from it.
      if (Math.abs(x) >= minAcceleration && (x * lastAccelX <= 0 || lastShakeAxis != 1 || event.timestamp - lastAxisTime > stayWindow)) {
        lastShakeAxis = 1
        lastAccelX = x
        lastAxisTime = event.timestamp
        timestamps.add(lastAxisTime)
        didTrigger = true
      }
      if (!didTrigger && Math.abs(y) >= minAcceleration && (y * lastGyroY <= 0 || lastShakeAxis != 2 || event.timestamp - lastAxisTime > stayWindow)) {
        lastShakeAxis = 2
        lastGyroY = y
        lastAxisTime = event.timestamp
        timestamps.add(lastAxisTime)
        didTrigger = true
      }
      if (!didTrigger && Math.abs(z) >= z2 && (z * lastGyroZ <= 0 || lastShakeAxis != 3 || event.timestamp - lastAxisTime > stayWindow)) {
        lastShakeAxis = 3
        lastGyroZ = z
        lastAxisTime = event.timestamp
        timestamps.add(lastAxisTime)
        didTrigger = true
      }
      if (didTrigger) {
        ShakeGuideLogger.logInfo(
          "shake_guide_log",
          TAG + " isShakingNew(): did reach minA " + minAcceleration + ", current gyro parameter: x:" + x + " y:" + y + " z:" + z + ", ts:" + event.timestamp
        )
      }
      if (didTrigger && timestamps.size >= reachCount) {
        val last = timestamps[timestamps.size - 1]
        val first = timestamps[timestamps.size - reachCount]
        // The gap here is already in ms, so it is compared with timeGap directly.
        val timeGapValMs = (last - first) / 1_000_000L
        ShakeGuideLogger.logInfo(
          "shake_guide_log",
          "${TAG} isShakingNew(): reach gap ${timeGapValMs} ${last}  ${first}  minA ${minAcceleration} count ${reachCount} gap ${timeGap}"
        )
        var isReach = if (!debugMode) {
          timeGapValMs < timeGap // timeGap has unit ms
        } else {
          timeGapValMs < timeGap
        }
        if (isReach) {
          timestamps = ArrayList()
          lastAccelX = 0f
          lastGyroY = 0f
          lastGyroZ = 0f
          lastShakeAxis = 0
          if (lastTriggerTime != 0L && lastTwistTime > 0L && event.timestamp - lastTriggerTime < lastTwistTime * 1_000_000L) {
            isReach = false
          } else {
            // 上次触发的时间，和时间控制范围有关
            lastTriggerTime = event.timestamp
            ShakeGuideLogger.logInfo("shake_guide_log", "$TAG isShakingNew(): triggered reach, mReachMinACount is $reachCount ts:${event.timestamp}")
          }
          return isReach
        } else {
          timestamps = ArrayList()
          timestamps.add(event.timestamp)
        }
      }
      return false
    }

    /**
     * Only x and y peaks are counted, and only while orientationListener reports a rotation larger
     * than gyroDelta. Resetting that listener after each peak means every later peak needs new
     * rotation as well.
     */
    private fun detectGyroShake(event: SensorEvent): Boolean {
      if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return false

      val x = event.values[0]
      val y = event.values[1]
      val z = event.values[2]
      Logger2.log("tag", "accelerator x $x y $y z $z")

      var didTrigger = false
      if (Math.abs(x) >= minAcceleration && (x * lastAccelX <= 0 || lastShakeAxis != 1) && orientationListener.isActionDetected()) {
        lastShakeAxis = 1
        lastAccelX = x
        timestamps.add(event.timestamp)
        orientationListener.reset()
        didTrigger = true
      } else if (Math.abs(y) >= minAcceleration && (y * lastGyroY <= 0 || lastShakeAxis != 2) && orientationListener.isActionDetected()) {
        lastShakeAxis = 2
        lastGyroY = y
        timestamps.add(event.timestamp)
        orientationListener.reset()
        didTrigger = true
      }

      if (didTrigger) {
        // ts单位为ns
        ShakeGuideLogger.logInfo(
          "shake_guide_log",
          TAG + " shake did reach threshold, current gyro parameter: x:" + x + " y:" + y + " z:" + z + ", ts:" + event.timestamp
        )
      }
      if (didTrigger && timestamps.size >= reachCount) {
        val last = timestamps[timestamps.size - 1]
        val first = timestamps[timestamps.size - reachCount]
        val timeGapNs = (last - first)
        Logger2.log(
          TAG,
          "reach gap ${timeGapNs} ${last}  ${first}  minA ${minAcceleration} count ${reachCount} gap ${timeGap}"
        )
        var isReach = if (!debugMode) {
          timeGapNs < timeGap * 1_000_000 // timeGap has unit ms
        } else {
          timeGapNs / 10 < timeGap * 100_000
        }
        if (isReach) {
          timestamps = ArrayList()
          lastAccelX = 0f
          lastGyroY = 0f
          lastGyroZ = 0f
          lastShakeAxis = 0
          if (lastTriggerTime != 0L && lastTwistTime > 0L && event.timestamp - lastTriggerTime < lastTwistTime * 1_000_000L) {
            isReach = false
          } else {
            // 上次触发的时间，和时间控制范围有关
            lastTriggerTime = event.timestamp
            ShakeGuideLogger.logInfo(
              "shake_guide_log",
              TAG + " shake triggered reach, mReachMinACount is " + reachCount + " ts:" + event.timestamp
            )
          }
          return isReach
        } else {
          timestamps = ArrayList()
          timestamps.add(event.timestamp)
        }
      }
      return false
    }

    /**
     * The angle counts as settled only when the history is full and every entry lies within 5
     * degrees of the middle one. With capacity 10 the middle is index 5, so angles 200..204 pass,
     * while a single 210 fails against a middle value of 202.
     */
    private fun isAngleStable(): Boolean {
      val count = angleHistory.size
      if (count <= 0 || count < angleHistory.getCapacity()) {
        return false
      }
      val i = count / 2

      val average = angleHistory[i]
      for (item in angleHistory) {
        if (Math.abs(item - average) > 5) {
          return false
        }
      }
      return true

    }

    private fun isTwistReached(orientation: Int, event: SensorEvent): Boolean {
      var isReachThisTime = true
      if (shakeMode == 4) {
        val isOverChecker = when (twistMode) {
          // In mode 4 the angle must lie in a 15-degree band just past rotateAngle. With anchor
          // 370 and rotate 45, mode 0 needs 310..325 and mode 1 needs 415..430.
          0 -> !(orientation > anchorAngle - rotateAngle || (anchorAngle - rotateAngle - 15) > orientation)
          1 -> !(orientation > anchorAngle + rotateAngle + 15 || (anchorAngle + rotateAngle) > orientation)
          else -> false
        }
        // After more than 30 samples, the window, the anchor and the history start over, so that
        // old samples cannot complete a twist.
        if (timestamps.size > 30) {
          timestamps.clear()
          anchorAngle = Integer.MAX_VALUE
          angleHistory.clear()
        }
        // A timestamp is added on every call, so the window counts recent samples and not only the
        // ones inside the band.
        timestamps.add(event.timestamp)
        if (isOverChecker) {
          val count = if (useAltCount) {
            stayCount
          } else {
            normalCount
          }
          if (timestamps.size >= count) {
            val last = timestamps[timestamps.size - 1]
            val first = timestamps[timestamps.size - count]
            val timeGapNs = (last - first)/1000000
            ShakeGuideLogger.logInfo(
              "shake_guide_log",
              "$TAG reach gap $timeGapNs last $last  first $first $timestamps"
            )
            // The last count samples must span at least (count−1)×100 ms and under 1001 ms. With
            // count 5, spans from 400 to 1000 ms pass.
            isReachThisTime = !((count - 1) * 100 > timeGapNs || timeGapNs >= 1001L)
            ShakeGuideLogger.logInfo(
              "shake_guide_log",
              "$TAG is reach $isReachThisTime"
            )
            return isReachThisTime
          }
        }
        return false
      }
      // Outside mode 4 the threshold is a single edge. With anchor 370 and rotate 45, mode 0 fires
      // at 325 or lower, mode 1 above 415, and mode 3 outside 325 < o ≤ 415.
      when (twistMode) {
        0 -> isReachThisTime = !(orientation > anchorAngle - rotateAngle)
        1 -> isReachThisTime = !(orientation <= anchorAngle + rotateAngle)
        3 -> isReachThisTime = !(orientation > anchorAngle - rotateAngle && orientation <= anchorAngle + rotateAngle)
        else -> isReachThisTime = false
      }
      Logger2.log(
        TAG,
        "isTwist orientation=$orientation, rotateAngle=$rotateAngle,anchor=$anchorAngle isReachThisTime=$isReachThisTime"
      )
      return isReachThisTime;
    }

    /**
     * The very first angle seeds the anchor. After that, the anchor moves only when angleHistory
     * reports a settled angle, so the device has to rest before a new reference is taken.
     */
    private fun updateAnchor(orientation: Int) {
      if(anchorAngle == Integer.MAX_VALUE) {
        anchorAngle = orientation
      }
      when(twistMode) {
        0 ->{
          angleHistory.add(orientation)
          if (!isAngleStable()) {
            Logger2.log(TAG, "updateAnchor isStayOver=NO, angles: $angleHistory")
            return
          } else {
            Logger2.log(TAG, "updateAnchor isStayOver=YES, angles: $angleHistory")
          }
          // Mode 0 triggers when the angle falls, so the anchor follows the highest settled angle;
          // mode 1 mirrors this by following the lowest.
          if (orientation > anchorAngle) {
            anchorAngle = orientation
          }
        }
        1->{
          angleHistory.add(orientation)
          if (!isAngleStable()) {
            Logger2.log(TAG, "updateAnchor isStayOver=NO")
            return
          } else {
            Logger2.log(TAG, "updateAnchor isStayOver=YES")
          }
          if (orientation < anchorAngle) {
            anchorAngle = orientation
          }
        }
        3->{
          angleHistory.add(orientation)
          if (!isAngleStable()) {
            Logger2.log(TAG, "updateAnchor isStayOver=NO")
            return
          }
          // In mode 3 the anchor re-centres on every settled angle, and the timestamps are
          // cleared.
          anchorAngle = orientation
          timestamps.clear()
        }
      }
    }

    /**
     * Sets the arrow progress to the fraction of rotateAngle already turned toward the trigger.
     * For mode 0 with anchor 370, rotate 45 and angle 352, that is 18/45 = 0.4; an angle above the
     * anchor gives 0, and one below 325 gives 1.
     */
    private fun updateTwistArrow(orientation: Int) {
      if (!isTwistArrowEnabled) return
      var temp = -1f
      when (twistMode) {
        0 -> {
          val compareAngle = anchorAngle
          if (orientation > compareAngle || (anchorAngle - rotateAngle) > orientation) {
            if (orientation > compareAngle || orientation >= (anchorAngle - rotateAngle)) {
              temp = 0f
            } else {
              temp = 1f
            }
          } else {
            temp = (anchorAngle - orientation).toFloat() / rotateAngle
          }
        }
        1->{
          // In mode 1 an angle past anchor+rotate gives 1, one below the anchor gives 0, and
          // anything between scales linearly.
          if (orientation > (anchorAngle + rotateAngle) || anchorAngle > orientation) {
            if (orientation > anchorAngle && orientation > (anchorAngle + rotateAngle)) {
              temp = 1f
            } else {
              temp = 0f
            }
          } else {
            temp = (orientation - anchorAngle).toFloat() / rotateAngle
          }
        }
        3->{
          val compareAngle = anchorAngle - rotateAngle
          // In mode 3 the distance on either side of the anchor becomes a fraction, and any angle
          // beyond rotateAngle on either side gives 0. The right animation shows turns toward
          // higher angles and the left one turns toward lower angles.
          if (orientation > anchorAngle || compareAngle > orientation) {
            temp = if (orientation > anchorAngle + rotateAngle || anchorAngle > orientation) {
              0f
            } else {
              (orientation - anchorAngle).toFloat()/rotateAngle
            }
          } else {
            temp = (anchorAngle - orientation).toFloat()/rotateAngle
          }
          Logger2.log(TAG, "updateTwistArrow orientation=$orientation,temp=$temp,anchor=$anchorAngle")
          if (orientation > anchorAngle) {
            rightAnim?.setProgress(temp)
            leftAnim?.setProgress(0f)
          } else {
            leftAnim?.setProgress(temp)
            rightAnim?.setProgress(0f)
          }
        }
      }
      // temp stays at -1 only for twist modes other than 0, 1 and 3, and in that case the arrow is
      // left as it is.
      temp.takeIf { it >= 0 }?.let {
        arrowAnim?.setProgress(it)
      }
    }

    /**
     * Events are dropped while paused, while a trigger is pending, or while the splash is showing
     * and the global flag agrees.
     */
    override fun onSensorChanged(event: SensorEvent) {
      if (isPaused || isShaking) {
        ShakeGuideLogger.logWarning(TAG, "---- paused=$isPaused shaking=$isShaking")
        return
      }
      if (isSplashShowing && "1" == (GlobalFlags.get("is_splash_showing") as String?)) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$TAG splash is showing $shakeMode")
        return
      }
      if (isHugeScreen) {
        getHugeScreenModule().getAdInfo()
        throw NullPointerException()
      }
      if (twistMode == 0 || twistMode == 1 || twistMode == 3) {
        // 传感器方向判断
        val orientation = computeOrientation(event)
        // The check > 0 drops the -1 flat result, and also an angle of exactly 0.
        if (orientation > 0) {
          // 计算当前屏幕方向
          val temp = orientation.let { if (it < 180) it + 360 else it }
          // 忽略方向的突变
          if (Math.abs(temp - lastOrientation) > 100 && lastOrientation != -1) {
            return
          }

          // 基于方向判断是否满足触发条件，需在当前方向角度和触发范围之间做取值
          Logger2.log(
            TAG,
            "reach isTwist orientation=$temp, lastOrig=$lastOrientation"
          )
          if (3 == twistMode) {
            // In mode 3 a jump of over 25 degrees clears all tracking, so the next sample starts
            // fresh with no previous angle.
            if (Math.abs(temp - lastOrientation) > 25 && lastOrientation != -1) {
              lastOrientation = -1
              timestamps.clear()
              angleHistory.clear()
              return
            }
          }
          // 避免方向获取太快
          if (shakeMode != 4 || !(event.timestamp - lastAxisTime < 100000000L || Math.abs(temp - lastOrientation) < 4)) {
            lastAxisTime = event.timestamp
            lastOrientation = temp
            updateAnchor(temp)
            updateTwistArrow(temp)
            if (isTwistReached(temp, event)) {
              if (shakeMode == 4) {
                lastGlobalTime = System.currentTimeMillis()
                // isShaking blocks further events until the posted runnable runs on the main
                // thread.
                isShaking = true
                arrowAnim?.setProgress(1.0f)
                arrowAnim?.setProgress(0.0f)
                rightAnim?.setProgress(1.0f)
                mainHandler.post {
                  val currentTime = System.currentTimeMillis()
                  // The vibration and callback are skipped when cooldownSeconds is within 1500 ms
                  // of now, but the pause and the cleanup still happen.
                  if (Math.abs(cooldownSeconds - currentTime) > 1500) {
                    ShakeGuideLogger.logInfo("shake_guide_log",  "$TAG change $cooldownSeconds current $currentTime gap ${cooldownSeconds - currentTime}")
                    vibrator?.vibrate(100)
                    listener?.onTwist()
                  }
                  isPaused = true
                  isShaking = false
                  angleHistory.clear()
                  timestamps.clear()
                }
                ShakeGuideLogger.logInfo("shake_guide_log", "$TAG is twisting $shakeMode")
              } else {
                isShaking = true
                arrowAnim?.setProgress(1.0f)
                leftAnim?.setProgress(0.0f)
                rightAnim?.setProgress(1.0f)
                // Here the vibration is immediate and the callback follows 100 ms later, after
                // which the detector pauses and its history is cleared.
                vibrator?.vibrate(100)
                mainHandler.postDelayed({
                  listener?.onTwist()
                  isPaused = true
                  isShaking = false
                  angleHistory.clear()
                  timestamps.clear()
                }, 100)
                ShakeGuideLogger.logInfo("shake_guide_log", "$TAG is twisting $shakeMode")
              }
            }
          }
        }
      } else if (twistMode == 2) {
        // The preference is read on every event, so a change takes effect without re-registering.
        val isNewAlgorithm = "1" == SharedPrefs.getDefaultString(QyContext.getAppContext(), "adNewShakeAlgorithm", "0")
        // 采样间隔控制
        if (lastAngle > 0) {
          if (lastSampleTime != 0L && (event.timestamp - lastSampleTime) / 10 < lastAngle * 100000) {
            return
          } else {
            lastSampleTime = event.timestamp
          }
        }
        // && binds tighter than ||, so exactly one detector runs for each event, selected by the
        // preference.
        if (!isNewAlgorithm && detectReachShake(event) || isNewAlgorithm && detectGyroShake(event)) {
          val showToast = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeDebugForceToast", "0")
          if (debugMode || "1" == showToast) {
            ToastUtils.buildToast(
              QyContext.getAppContext(),
              "已触发摇一摇, timegap=$timeGap, count=$reachCount, minA=$minAcceleration, attenuatorZ=$zAttenuation, zAxis=$zAttenuation",
              Toast.LENGTH_SHORT
            ).show()
          }
          // With maxTriggerCount 2, the first two shakes on a page are counted as 1 and 2 and
          // delivered, and the third returns early. isShaking is not set then, so detection
          // carries on.
          if (maxTriggerCount > 0) {
            val shownCount = shownCounts[pageKey]
            if (shownCount == null) {
              shownCounts.put(pageKey, 1)
            } else if (shownCount < maxTriggerCount) {
              shownCounts.put(pageKey, shownCount + 1)
            } else {
              return
            }
          }
          // Setting isShaking makes every later event return at the top of onSensorChanged.
          isShaking = true
          vibrator?.vibrate(100)
          listener?.onShake()
          ShakeGuideLogger.logInfo("shake_guide_log", "$TAG is shaking $shakeMode")
          return
        }
      }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
  }

  /**
   * Keeps the latest accelerometer and magnetometer vectors and recomputes azimuth, pitch and roll
   * in radians on every event of either type. It also tracks the minimum and maximum of each angle
   * since the last reset.
   */
  inner class OrientationListener : SensorEventListener{
    private val accelValues = FloatArray(3);
    private val magnetValues = FloatArray(3);
    private val rotationMatrix = FloatArray(9);
    // 存放最终的绕各轴的旋转数据
    private val orientationValues = FloatArray(3);
    // 记录各轴旋转数据的最小值和最大值
    private var minYaw = Float.MAX_VALUE
    private var maxYaw = -Float.MAX_VALUE
    private var minPitch = Float.MAX_VALUE
    private var maxPitch = -Float.MAX_VALUE
    private var minRoll = Float.MAX_VALUE
    private var maxRoll = -Float.MAX_VALUE

    override fun onSensorChanged(event: SensorEvent) {
      when (event.sensor.type) {
        Sensor.TYPE_ACCELEROMETER -> System.arraycopy(
          event.values, 0, accelValues,
          0, accelValues.size
        )
        Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(
          event.values, 0, magnetValues,
          0, magnetValues.size
        )
      }

      // Either event type triggers the calculation, which uses the stored latest value of the
      // other sensor.
      SensorManager.getRotationMatrix(rotationMatrix, null,
        accelValues, magnetValues)
      // 计算旋转角度，并将结果存放到orientationValues中
      SensorManager.getOrientation(rotationMatrix, orientationValues)
      Logger2.log(TAG, "checkAct gyro value ${orientationValues[0]} ${orientationValues[1]} ${orientationValues[2]}")
      // 更新三个方向旋转角度的最小值和最大值
      minYaw = Math.min(orientationValues[0], minYaw)
      maxYaw = Math.max(orientationValues[0], maxYaw)
      minPitch = Math.min(orientationValues[1], minPitch)
      maxPitch = Math.max(orientationValues[1], maxPitch)
      minRoll = Math.min(orientationValues[2], minRoll)
      maxRoll = Math.max(orientationValues[2], maxRoll)
    }

    /**
     * Returns false until a sample has been recorded. After that it returns true when any angle's
     * range exceeds gyroDelta; for example, a roll moving from -0.1 to 0.2 gives a range of 0.3,
     * which is over 0.26.
     */
    fun isActionDetected(): Boolean {
      // -Float.MAX_VALUE is the most negative float, so any real angle, negative or positive,
      // replaces the sentinel.
      if (minYaw == Float.MAX_VALUE || maxYaw == -Float.MAX_VALUE) return false
      if (maxYaw - minYaw > gyroDelta || maxPitch - minPitch > gyroDelta || maxRoll - minRoll > gyroDelta) {
        Logger2.log(TAG, "checkAct return true")
        return true
      }
      else {
        Logger2.log(TAG, "checkAct return false")
        return false
      }
    }

    /**
     * Puts the sentinels back so that the ranges start measuring again; detectGyroShake calls this
     * after each counted peak.
     */
    fun reset() {
      minYaw = Float.MAX_VALUE
      maxYaw = -Float.MAX_VALUE
      minPitch =  Float.MAX_VALUE
      maxPitch = -Float.MAX_VALUE
      minRoll = Float.MAX_VALUE
      maxRoll = -Float.MAX_VALUE
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
  }

}
