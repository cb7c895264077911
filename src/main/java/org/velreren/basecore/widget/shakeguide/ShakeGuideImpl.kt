/*
 * Turns device motion into ad interactions: it shows an animated guide inside an ad container and,
 * while the ad's playback time is inside a configured window, listens to the accelerometer (and,
 * when a stored flag asks for it, the gyroscope and magnetic sensors) to detect either a shake or
 * a twist of the phone. Callers pass a parameter map through setParameters2 and a container
 * through setAdContainer, in either order, and whichever comes second builds the views.
 * updateState, driven by ad time, then shows or hides the guide and registers or unregisters the
 * sensors. AccelListener receives the sensor events: for guide types 0, 1 and 2 it tracks a tilt
 * angle against a moving anchor, and for guide type 100 it counts acceleration peaks, reporting
 * hits to the ShakeGestureListener. The flags triggered, paused and active are shared by the
 * listeners, the posted main-thread tasks and the public calls, and they gate detection between a
 * hit and the next resume().
 */
package org.velreren.basecore.widget.shakeguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.norvabex.cupid.constant.CupidClickThroughType
import drarorio.DraroRioApi
import java.io.File
import java.lang.ref.WeakReference
import logging.Logger2
import mathutils.MathUtils2
import org.json.JSONObject
import org.velreren.basecore.storage.StorageUtil
import org.velreren.basecore.widget.Unit
import org.velreren.basecore.widget.GlobalFlags
import org.velreren.context.QyContext
import org.velreren.context.font.FontUtils
import org.velreren.context.font.FontUtils.FontSizeType
import org.velreren.video.module.v2.ModuleManager
import res.R
import app.screen.DensityUtil
import app.utils.SharedPrefs

/**
 * One instance drives one ad's guide. All state is per instance except the shake counts and last
 * twist time held in the companion object, which every instance in the process shares.
 */
class ShakeGuideImpl {
    /**
     * The instance hash code is appended so that log lines from several guides alive at once can
     * be told apart.
     */
    private val logTag: String = "{ShakeGuideImpl}" + hashCode()
    /**
     * Minimum spread, in radians as SensorManager.getOrientation reports them, that yaw, pitch or
     * roll must cover since the last peak for the gyro-assisted shake path to accept a new
     * acceleration peak; 0.26 rad is roughly 15 degrees.
     */
    private val gyroThreshold = 0.26f

    private var adParams: Map<String, Any?>? = null
    private var vibrator: Vibrator? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var primaryComposition: LottieComposition? = null
    private var secondaryComposition: LottieComposition? = null

    /**
     * Receives onShake, onTwist and onClick. Every call goes through a null-safe access, so a hit
     * detected before setCallback still vibrates and sets the flags but reaches no one.
     */
    private var callback = null as ShakeGestureListener?
    private var contextRef = null as WeakReference<Context>?

    private var guideType = -1
    /**
     * Degrees the tilt must move away from the anchor to count as a twist. setParameters2 takes it
     * from the ad's rotatedAngle (default 45) and raises it to the stored minimum angle when that
     * is larger.
     */
    private var rotatedAngle = 45
    private var adType = -1
    /**
     * Per-axis acceleration threshold, in the accelerometer's m/s² with gravity included, that a
     * sample must reach to count as a shake peak. The z axis may use this value scaled by
     * zAxisRatio.
     */
    private var minA = 12.0f
    /**
     * Number of accepted tilt samples isTwist needs before it checks their time span for adType 4;
     * the landscape flag picks between this value and actPointsLandscape.
     */
    private var actPointsPortrait = 5
    private var actPointsLandscape = 5
    /**
     * Window in milliseconds within which the last count peaks must fall for a shake to be
     * reported.
     */
    private var timeGap = 1000
    /**
     * Number of peaks a shake needs. With 1, the first peak alone triggers, because the gap
     * between a peak and itself is zero.
     */
    private var count = 2
    /**
     * Milliseconds a new shake must wait after the previous one reported by the same listener; 0
     * turns the wait off. setParameters2 only sets a non-zero value when shakeMaxCount is 0 and
     * isOpenInterval is 1.
     */
    private var minTriggerInterval = 1000L
    /**
     * Multiplier on minA for the z axis, applied when zAxisControl is on and always in
     * isShakingNew. setParameters2 keeps it at 1 or more, so that path never lowers the z
     * threshold below minA.
     */
    private var zAxisRatio = 2.0f
    private var lottieTitle = ""
    private var creativeTitle = ""
    private var defaultGuideText = ""
    private var showBtn = false
    private var hugeScreen = false
    private var splashBlocking = false
    private var debugMode = false
    private var arrowAnimPath = ""
    private var leftArrowAnimPath = ""
    private var rightArrowAnimPath = ""
    private var defaultBtnAnim = ""
    private var tipLottieId = ""
    private var btnLottieId = ""
    /**
     * Throttle in milliseconds between sensor events handled in shake mode; 0 lets every event
     * through.
     */
    private var callbackRate = 0
    /**
     * Sensor timestamp, in nanoseconds, of the last event let through the callbackRate throttle; 0
     * means none yet.
     */
    private var lastTriggetAccTime = 0L
    /**
     * When on, a z-axis peak needs minA times zAxisRatio instead of plain minA in isShaking.
     */
    private var zAxisControl = false
    private var hugeType = "video"
    /**
     * A value of 1 shows the close button on the adType 1 shake layout, and that button reports a
     * click.
     */
    private var effectiveConditions = 0
    /**
     * A value of "1" sends adType 7 shakes through isShakingNew instead of the default peak
     * counter.
     */
    private var focusAdNewShake = ""
    private var focusGap = "300"  //ms
    /**
     * Nanosecond form of focusGap, compared with sensor event timestamps. A focusGap that is not
     * positive leaves the previous value in place.
     */
    private var focusGapNanos = 300_000_000 //ns
    /**
     * Wall-clock milliseconds of the last orientation change that went through the twist layout
     * path; -1 until then. For adType 4, a twist within 1500 ms of it neither vibrates nor
     * reports.
     */
    private var twistStartTime = -1L

    /**
     * Start and end of the window, in the same units as the adTime passed to updateState, during
     * which checkUiVisibility shows the guide.
     */
    private var titleStartTime = -1
    private var titleMidTime = -1
    private var titleEndTime = -1
    /**
     * Start and end of the window, in adTime units, during which checkActTrigger keeps the sensors
     * registered.
     */
    private var interTouchStartTime = -1
    private var interTouchEndTime = -1
    /**
     * Reference tilt a twist is measured from, in the 180..539 range onSensorChanged works in.
     * Int.MAX_VALUE means there is no anchor yet, and updateAnchor then adopts the next sample.
     */
    private var anchorAngle = Int.MAX_VALUE
    /**
     * Landscape position hint for the rolling shake button; half of it, read as dp, becomes the
     * bottom margin when positive.
     */
    private var btnAtY = 0f

    private var sensorManager: SensorManager? = null
    /**
     * Keeps registerSensors and unregisterSensors idempotent, since updateState calls them on
     * every tick.
     */
    private var listenerRegistered = false

    //ui
    private var adContainer: ViewGroup? = null
    /**
     * Either an inflated layout or, for adType 2, the container itself.
     */
    private var guideView: View? = null
    private var btnView: View? = null
    private var fadeView: View? = null

    private var shakeLottie: LottieAnimationView? = null
    private var extraLottie: LottieAnimationView? = null
    private var arrowLottie: LottieAnimationView? = null //twist上下翻转
    private var leftLottie: LottieAnimationView? = null //twist 左翻转
    private var rightLottie: LottieAnimationView? = null //twist 右翻转
    private var closeView: View? = null

    private var shakeText: TextView? = null
    private var titleText: TextView? = null

    /**
     * Bottom margin setBottomMargin uses instead of the passed one when showBtn is set.
     */
    private var defaultBottomMargin = 0
    private var bottomMargin = 0

    /**
     * Set once a hit is detected, so later sensor events are ignored. It is cleared by pause(), by
     * unregisterSensors() and, for twists, by the posted follow-up task. It is written both from
     * sensor callbacks and from tasks on the main handler.
     */
    @Volatile
    private var triggered = false

    /**
     * Makes the show step in checkUiVisibility run only once per display window; dismiss() and an
     * early adTime reset it.
     */
    @Volatile
    private var guideShown = false

    /**
     * Set by pause() and by every twist hit. Only resume() or destroy() clear it, so after one
     * twist no further motion is processed until resume() is called.
     */
    @Volatile
    private var paused = false

    //是否激活
    private var active = false

    /**
     * Makes initView build the views only once; only destroy() clears it.
     */
    private var viewInited = false

    /**
     * When this equals the unknown click-through type, checkActTrigger never registers the sensors
     * inside the interaction window.
     */
    private var clickThroughType = 0

    //是否需要不要点击按钮
    private var noNeedClickBtn = false

    /**
     * Maximum number of shakes reported per adKey across all instances in the process; 0 means no
     * limit.
     */
    private var shakeMaxCount = 0
    /**
     * Built as adZoneId + "_" + adId and used as the key into the shared shake count map.
     */
    private var adKey = ""
    /**
     * When false, the Lottie views are configured but never started by this class.
     */
    private var shouldPlayAnimation = true

    /**
     * Set by onOrientationChanged, and read by isTwist to choose the landscape or portrait sample
     * count.
     */
    private var landscape = false

    private val shakeGuideDir: File = StorageUtil.getStorageDir(QyContext.getAppContext(), "app/spgg")
    private val tipLottieResPath = "lottie"

    /**
     * The one listener for accelerometer events in both twist and shake modes; gyroListener only
     * feeds the check made by isShakingWithGyro.
     */
    private val accelListener = AccelListener()
    private val gyroListener = GyroListener()
    /**
     * Twist follow-ups are posted here, so that callback, flag resets and buffer clears run on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // initialized after accelListener: its angle buffer starts with capacity 0 until initSensorCapacity()
    private var stayDuration = 2.0 // seconds
    /**
     * Sensor samples per second requested for guideType 2. Multiplied by stayDuration, it also
     * sets how many recent angles the anchor stability check looks at.
     */
    private var callbackPerSecond = 5

    /**
     * Without a context, contextRef stays null until setAdContainer supplies one, so
     * checkActTrigger cannot register sensors before then.
     */
    constructor()

    /**
     * The context is held weakly; once it has been collected, registerSensors is no longer reached
     * from updateState or resume().
     */
    constructor(context: Context) {
        contextRef = WeakReference(context)
    }

    /**
     * Stored stay time in milliseconds for guide types 0 and 1, 1000 when unset. A non-numeric
     * stored value makes toInt throw.
     */
    private fun readStayTime(): Int {
        val value = SharedPrefs.getDefaultString(QyContext.getAppContext(), "startAdStayTime", "")
        return if (value != null && value.isNotEmpty()) {
            value.toInt()
        } else {
            1000
        }
    }

    /**
     * Decides whether the anchor waits for the tilt to settle. Guide type 2 reads the key with an
     * "LR" suffix, which defaults to "1"; the other types read the base key, which defaults to
     * "0". Only the exact string "1" counts as on.
     */
    private fun readAnchorUpdateFlag(): Boolean {
        val updateAnchorKey = "startAdUpdateAnchor"
        val default = "0"
        val anchorFlag = SharedPrefs.getDefaultString(QyContext.getAppContext(), updateAnchorKey, default)
        val value = if (guideType == 2) {
            // left&right twist guide
            SharedPrefs.getDefaultString(QyContext.getAppContext(), "${updateAnchorKey}LR", "1")
        } else {
            anchorFlag
        }
        return value == "1"
    }

    /**
     * Stored lower bound for rotatedAngle, where 0 or an unset value means no bound. A non-numeric
     * value makes toInt throw.
     */
    private fun readMinTriggerAngle(): Int {
        val angleStr = SharedPrefs.getDefaultString(QyContext.getAppContext(), "startAdMinTriggerAngle", "")
        if (angleStr != null && angleStr.isNotEmpty()) {
            return angleStr.toInt()
        } else {
            return 0
        }
    }

    /**
     * Stored samples-per-second for the left/right guide, 5 when unset.
     */
    private fun readCallbackPerSecond(): Int {
        val value = SharedPrefs.getDefaultString(QyContext.getAppContext(), "startAdSensorCallbackTimePerSecond", "")
        return if (value != null && value.isNotEmpty()) {
            value.toInt()
        } else {
            5
        }
    }

    /**
     * Handles every accelerometer event. In twist mode it converts gravity into a tilt angle,
     * moves the anchor and the progress arrows, and reports a twist. In shake mode it counts
     * per-axis peaks and reports a shake. Its peak and angle buffers persist between events and
     * are cleared by reset(), by hits, and by the twist restarts.
     */
    inner class AccelListener : SensorEventListener {
        private var lastX = 0f
        private var lastY = 0f
        private var lastZ = 0f
        private var lastAxis = 0
        private var lastEventTime = 0L
        private var lastTriggerTime = 0L
        /**
         * Sensor timestamps in nanoseconds, either of shake peaks or of accepted tilt samples. The
         * shake paths swap in a new list instead of clearing this one.
         */
        private var shakeTimestamps = ArrayList<Long>(32)
        /**
         * Last accepted tilt angle, where -1 means there is no previous sample to compare jumps
         * against.
         */
        private var lastOrientation = -1
        /**
         * Recent tilt angles for the stability check, evicting the oldest entry when full.
         */
        private var angleHistory = FixedSizeArrayList<Int>(Math.ceil(callbackPerSecond * stayDuration).toInt())

        /**
         * Runs on every accelerometer event. It first drops events while paused, after a hit, or
         * while a blocking splash is showing, then dispatches on guideType.
         */
        override fun onSensorChanged(event: SensorEvent) {
            if (paused || triggered) {
                return
            }
            // When splash blocking is on, events are skipped while the global flag reports the
            // splash as showing.
            if (isSplashBlocking() && "1" == GlobalFlags.VALUES["is_splash_showing"] as String?) {
                ShakeGuideLogger.logInfo("shake_guide_log", "$logTag splash is showing $adType")
                return
            }
            if (isHugeScreen()) {
                getHugeScreenModule().adInfo
                throw NullPointerException()
            }

            when (guideType) {
                0, 1, 2 -> {
                    var orientation = computeOrientation(event)
                    // computeOrientation returns -1 when the phone lies too flat to give an angle;
                    // a result of exactly 0 is handled the same way. Either case drops the
                    // previous sample and the anchor, so tracking starts over.
                    if (orientation <= 0) {
                        lastOrientation = -1
                        anchorAngle = Int.MAX_VALUE
                        return
                    }
                    // Angles below 180 move up by 360, mapping 0..359 onto 180..539 so that a
                    // phone rocking across the 0/360 seam yields continuous values; for example,
                    // 10 becomes 370 while 350 stays 350.
                    if (orientation < 180) {
                        orientation += 360
                    }
                    // A jump of more than 100 degrees from the previous sample is ignored with no
                    // state change, unless there is no previous sample yet.
                    if (Math.abs(orientation - lastOrientation) <= 100 || lastOrientation == -1) {
                        Logger2.debug(logTag, "reach isTwist orientation=$orientation, lastOrig=$lastOrientation, mAnchor=$anchorAngle")
                        // For the left/right guide, a jump of more than 25 degrees is treated as a
                        // jolt: tracking restarts with empty buffers, and the anchor is kept.
                        if (2 == guideType && Math.abs(orientation - lastOrientation) > 25 && lastOrientation != -1) {
                            lastOrientation = -1
                            shakeTimestamps.clear()
                            angleHistory.clear()
                            return
                        }
                        // adType 4 accepts a sample only if at least 100 ms (as sensor
                        // nanoseconds) have passed since the last accepted one and the angle moved
                        // at least 4 degrees; other types accept every sample. updateAnchor runs
                        // before isTwist, so a sample can move the anchor before it is judged
                        // against it.
                        if (adType != 4 || (event.timestamp - lastEventTime >= 100000000L && Math.abs(orientation - lastOrientation) >= 4)) {
                            lastEventTime = event.timestamp
                            lastOrientation = orientation
                            updateAnchor(orientation)
                            updateTwistArrow(orientation)
                            if (isTwist(orientation, event)) {
                                // For adType 4 the twist time is recorded in the companion and
                                // triggered blocks further events. The main-thread task then
                                // vibrates and calls onTwist only if more than 1500 ms have passed
                                // since the last orientation change, and in either case it resets
                                // the anchor, enters paused and clears the buffers.
                                if (adType == 4) {
                                    setLastTwistTime(System.currentTimeMillis())
                                    triggered = true
                                    arrowLottie?.progress = 1.0f
                                    leftLottie?.progress = 0.0f
                                    rightLottie?.progress = 1.0f
                                    mainHandler.post {
                                        val now = System.currentTimeMillis()
                                        if (Math.abs(twistStartTime - now) > 1500) {
                                            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag change $twistStartTime current $now gap ${(twistStartTime - now)}")
                                            vibrator?.vibrate(100L)
                                            callback?.onTwist()
                                        }
                                        anchorAngle = Int.MAX_VALUE
                                        paused = true
                                        triggered = false
                                        angleHistory.clear()
                                        shakeTimestamps.clear()
                                    }
                                    ShakeGuideLogger.logInfo("shake_guide_log", "$logTag is twisting $adType")
                                    return
                                }
                                // For other ad types the arrow is filled, and the side the phone
                                // turned toward lights up, with an angle below the anchor counting
                                // as left. The phone vibrates at once, onTwist follows 100 ms
                                // later on the main thread, and detection stays paused until
                                // resume().
                                triggered = true
                                arrowLottie?.progress = 1.0f
                                if (orientation < anchorAngle) {
                                    leftLottie?.progress = 1.0f
                                    rightLottie?.progress = 0.0f
                                } else {
                                    leftLottie?.progress = 0.0f
                                    rightLottie?.progress = 1.0f
                                }
                                vibrator?.vibrate(100L)
                                mainHandler.postDelayed({
                                    callback?.onTwist()
                                    anchorAngle = Int.MAX_VALUE
                                    paused = true
                                    triggered = false
                                    angleHistory.clear()
                                    shakeTimestamps.clear()
                                }, 100L)
                                ShakeGuideLogger.logInfo("shake_guide_log", "$logTag is twisting $adType")
                                return
                            }
                        }
                    }
                }
                100 -> {
                    // Read on every event. registerSensors reads the same flag to decide whether
                    // gyroListener is registered at all, so changing it mid-registration can leave
                    // isShakingWithGyro without gyro data.
                    val newShakeEnable = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adNewShakeAlgorithm", "0") == "1"
                    if (callbackRate > 0) {
                        // Dividing both sides by 10 compares elapsed nanoseconds against
                        // callbackRate milliseconds; for example, callbackRate 50 gives 5,000,000,
                        // so an event passes only when at least 50,000,000 ns (50 ms) have elapsed
                        // since the last one that passed.
                        if (0L == lastTriggetAccTime || (event.timestamp - lastTriggetAccTime) / 10 >= callbackRate * 1000 * 100) {
                            lastTriggetAccTime = event.timestamp
                        } else {
                            return
                        }
                    }
                    // With the stored flag off, the plain or adType 7 peak counter is used; with
                    // it on, peaks must also coincide with rotation seen by gyroListener.
                    if ((!newShakeEnable && isShaking(event)) || (newShakeEnable && isShakingWithGyro(event))) {
                        val forceToast = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeDebugForceToast", "0")
                        // Debug mode or the stored force-toast flag shows the thresholds in effect
                        // at the moment of the shake.
                        if (debugMode || forceToast == "1") {
                            Unit.makeToast(QyContext.getAppContext(), "已触发摇一摇" + ", timegap=" + timeGap + ", count=" + count + ", minA=" + minA
                                    + ", attenuatorZ=" + zAxisRatio + ", zAxis=" + zAxisRatio, Toast.LENGTH_SHORT).show()
                        }
                        // With a cap of 2, the first shake stores 1, the second stores 2 and the
                        // third returns here without reporting. The count lives in the companion,
                        // so other instances with the same adKey use up the same cap.
                        if (shakeMaxCount > 0) {
                            val countInt = getCountMap()[adKey]
                            if (countInt == null) {
                                getCountMap().put(adKey, 1)
                            } else if (countInt < shakeMaxCount) {
                                getCountMap().put(adKey, countInt + 1)
                            } else {
                                return
                            }
                        }

                        // Only pause() or unregisterSensors() clear triggered after a shake, so at
                        // most one onShake is reported per sensor registration.
                        triggered = true
                        vibrator?.vibrate(100L)
                        callback?.onShake()
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag is shaking $adType")
                    }
                }
                else -> {

                }
            }
        }

        /**
         * Returns the screen-plane tilt in whole degrees from 0 to 359, or -1 when gravity points
         * mostly through the screen.
         */
        private fun computeOrientation(event: SensorEvent): Int {
            val values = event.values
            val x = -values[0]
            val y = -values[1]
            val z = -values[2]
            val magSq = x * x + y * y
            // The angle is usable only when the in-plane gravity is at least half of the z
            // component (x²+y² ≥ z²/4), which means the phone is tilted about 26.6 degrees or more
            // from flat.
            if (magSq * 4 >= z * z) {
                val oneEightyOverPi = 180 / 3.141592653589793f
                // The in-plane gravity direction goes through atan2, is converted to degrees and
                // rounded by MathUtils2.roundAngle, and is then subtracted from 90 so that angles
                // increase as the phone turns the other way.
                var orientation = 90 - MathUtils2.roundAngle(Math.atan2(-y.toDouble(), x.toDouble()).toFloat() * oneEightyOverPi)
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360
                }
                while (orientation < 0) {
                    orientation += 360
                }
                return orientation
            }
            return -1
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

        /**
         * Called from initSensorCapacity whenever setParameters2 recomputes the stay window.
         */
        fun setAngleCapacity(capacity: Int) {
            if (angleHistory.capacity != capacity) {
                angleHistory.capacity = capacity
            }
        }

        /**
         * Used on orientation changes so that peaks and angles from before the rotation do not
         * count afterwards.
         */
        fun reset() {
            shakeTimestamps.clear()
            angleHistory.clear()
        }

        /**
         * Decides whether the current accepted sample completes a twist relative to anchorAngle.
         * It reads rotatedAngle, guideType, adType and the landscape flag, and for adType 4 it
         * also appends to shakeTimestamps.
         */
        private fun isTwist(orientation: Int, event: SensorEvent): Boolean {
            var isReachThisTime = true
            // adType 4 needs the angle inside a 15-degree band beyond the rotation, held over
            // several samples within a second. Guide type 2 never triggers in this mode.
            if (adType == 4) {
                when (guideType) {
                    0 -> {
                        // For example, anchor 360 and rotatedAngle 45 give a band of 300..315.
                        val minAnchor = anchorAngle - rotatedAngle - 15
                        isReachThisTime = orientation <= anchorAngle - rotatedAngle && minAnchor <= orientation
                    }
                    // For example, anchor 360 and rotatedAngle 45 give a band of 405..420.
                    1 -> {
                        val minAnchor = anchorAngle + rotatedAngle
                        isReachThisTime = orientation <= anchorAngle + rotatedAngle + 15 && minAnchor <= orientation
                    }
                    else -> isReachThisTime = false
                }
                // Past 30 buffered samples everything restarts, including the anchor, so a long
                // wait does not keep stale timestamps.
                if (shakeTimestamps.size > 30) {
                    shakeTimestamps.clear()
                    anchorAngle = Int.MAX_VALUE
                    angleHistory.clear()
                }
                // Every accepted sample is recorded, whether or not it falls inside the band.
                shakeTimestamps.add(event.timestamp)
                if (isReachThisTime) {
                    val apLimit = if (landscape) {
                        actPointsLandscape
                    } else {
                        actPointsPortrait
                    }
                    // The span is measured between the newest sample and the one apLimit positions
                    // back; with apLimit 5, a span from 400 to 1000 ms passes. Accepted samples
                    // are already at least 100 ms apart, so the span is never shorter than
                    // (apLimit - 1) × 100 ms.
                    if (shakeTimestamps.size >= apLimit) {
                        val last = shakeTimestamps[shakeTimestamps.size - 1]
                        val first = shakeTimestamps[shakeTimestamps.size - apLimit]
                        val gap = (last - first) / 1000000
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag reach gap $gap last $last  first $first $shakeTimestamps")
                        isReachThisTime = (apLimit - 1) * 100 <= gap && gap < 1001
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag is reach $isReachThisTime")
                        return isReachThisTime
                    }
                }
                return false
            } else {
                // Other ad types trigger on a single sample past the threshold. With anchor 360
                // and rotatedAngle 45, type 0 fires at 315 or lower, type 1 above 405, and type 2
                // on either side.
                when (guideType) {
                    0 -> isReachThisTime = orientation <= anchorAngle - rotatedAngle
                    1 -> isReachThisTime = orientation > anchorAngle + rotatedAngle
                    2 -> isReachThisTime = orientation <= anchorAngle - rotatedAngle || orientation > anchorAngle + rotatedAngle
                    else -> isReachThisTime = false
                }
                Logger2.debug(logTag, "isTwist orientation=${orientation}, rotateAngle=${rotatedAngle},anchor=${anchorAngle} isReachThisTime=$isReachThisTime")
            }
            return isReachThisTime
        }

        /**
         * Counts acceleration peaks and reports true when count of them fall within timeGap. A
         * peak on an axis needs the threshold and either a sign change since that axis's last peak
         * or a switch from another axis, so that holding the phone steadily tilted does not keep
         * counting.
         */
        private fun isShaking(event: SensorEvent): Boolean {
            // adType 7 with the stored "1" flag uses the variant that also re-counts
            // same-direction peaks after a pause.
            if (adType == 7 && "1" == focusAdNewShake) {
                return isShakingNew(event)
            }
            var isReach = false
            var isTriggered = false
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    val minZA = minA * zAxisRatio
                    // Axes are tried in x, y, z order and at most one peak is counted per event.
                    if (Math.abs(x) >= minA && (lastX * x <= 0 || lastAxis != 1)) {
                        lastAxis = 1
                        lastX = x
                        shakeTimestamps.add(event.timestamp)
                        isTriggered = true
                    } else if (Math.abs(y) >= minA && (lastY * y <= 0 || lastAxis != 2)) {
                        lastAxis = 2
                        lastY = y
                        shakeTimestamps.add(event.timestamp)
                        isTriggered = true
                    } else if (!zAxisControl && Math.abs(z) >= minA && (lastZ * z <= 0 || lastAxis != 3)) {
                        lastAxis = 3
                        lastZ = z
                        shakeTimestamps.add(event.timestamp)
                        isTriggered = true
                    } else if (zAxisControl && (Math.abs(z) >= minZA) && (lastZ * z <= 0 || lastAxis != 3)) {
                        lastAxis = 3
                        lastZ = z
                        shakeTimestamps.add(event.timestamp)
                        isTriggered = true
                    }
                    if (isTriggered) {
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag shake did reach threshold, current gyro parameter: x:$x y:$y z:$z, ts:${event.timestamp}")
                    }
                    // Compares the newest peak with the one count positions back; with count 2 and
                    // timeGap 1000, peaks 600 ms apart give 600,000,000 ns < 1,000,000,000, so the
                    // shake is reached.
                    if (isTriggered && shakeTimestamps.size >= count) {
                        val last = shakeTimestamps[shakeTimestamps.size - 1]
                        val first = shakeTimestamps[shakeTimestamps.size - count]
                        val gap = last - first
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag reach gap $gap $last  $first  minA $minA count $count gap $timeGap")
                        isReach = gap < timeGap * 1000000L
                        if (debugMode) {
                            isReach = if (gap / 10 < timeGap * 100000) {
                                true
                            } else {
                                false
                            }
                        }
                        // On success the buffer and per-axis memory are wiped before the interval
                        // check, so a shake suppressed by the interval is consumed and does not
                        // count toward the next one.
                        if (isReach) {
                            shakeTimestamps = ArrayList<Long>()
                            lastX = 0f
                            lastY = 0f
                            lastZ = 0f
                            lastAxis = 0
                            // For example, with minTriggerInterval 2000 a shake reached 1.5 s
                            // (1,500,000,000 ns) after the previous reported one returns false.
                            if (lastTriggerTime != 0L && minTriggerInterval > 0 && event.timestamp - lastTriggerTime < minTriggerInterval * 1000000) {
                                return false
                            }
                            lastTriggerTime = event.timestamp
                            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag shake triggered reach, mReachMinACount is $count ts:${event.timestamp}")
                        } else {
                            // When the peaks are too far apart, counting restarts from the latest
                            // peak alone.
                            shakeTimestamps = ArrayList<Long>()
                            shakeTimestamps.add(event.timestamp)
                        }
                    }
                }
            }
            return isReach
        }

        /**
         * Same peak counting as isShaking, except that a peak also counts on the same axis and in
         * the same direction once focusGapNanos have passed since the previous peak, the z axis
         * always uses the scaled threshold, and the gap is compared in milliseconds.
         */
        private fun isShakingNew(event: SensorEvent): Boolean {
            var isReach = false
            var isTriggered = false
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]

                    ShakeGuideLogger.logInfo("shake_guide_log", "$logTag isShakingNew(): x = $x, y = $y, z = $z")
                    //加速度值大于设置的阈值
                    val minZA = minA * zAxisRatio
                    // For example, with focusGap 300, two positive x peaks 350 ms apart both
                    // count, while two at 200 ms apart count only once.
                    if (Math.abs(x) >= minA && (lastX * x <= 0 || lastAxis != 1 || event.timestamp - lastEventTime > focusGapNanos)) {
                        lastAxis = 1
                        lastX = x
                        lastEventTime = event.timestamp
                        shakeTimestamps.add(lastEventTime)
                        isTriggered = true
                    } else if (!isTriggered && Math.abs(y) >= minA && (lastY * y <= 0 || lastAxis != 2 || event.timestamp - lastEventTime > focusGapNanos)) {
                        lastAxis = 2
                        lastY = y
                        lastEventTime = event.timestamp
                        shakeTimestamps.add(lastEventTime)
                        isTriggered = true
                    } else if (!isTriggered && (Math.abs(z) >= minZA) && (lastZ * z <= 0 || lastAxis != 3 || event.timestamp - lastEventTime > focusGapNanos)) {
                        lastAxis = 3
                        lastZ = z
                        lastEventTime = event.timestamp
                        shakeTimestamps.add(lastEventTime)
                        isTriggered = true
                    }

                    if (isTriggered) {
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag isShakingNew(): did reach minA $minA, current gyro parameter: x:$x y:$y z:$z, ts:${event.timestamp}")
                    }
                    if (isTriggered && shakeTimestamps.size >= count) {
                        val last = shakeTimestamps[shakeTimestamps.size - 1]
                        val first = shakeTimestamps[shakeTimestamps.size - count]
                        // Here the gap is in milliseconds, so it is compared with timeGap
                        // directly.
                        val gap = (last - first) / 1000000  // 单位换算，ns->ms
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag isShakingNew(): reach gap $gap $last  $first  minA $minA count $count gap $timeGap")
                        isReach = gap < timeGap
                        if (debugMode) {
                            isReach = if (gap < timeGap) {
                                true
                            } else {
                                false
                            }
                        }
                        if (isReach) {
                            shakeTimestamps = ArrayList<Long>()
                            lastX = 0f
                            lastY = 0f
                            lastZ = 0f
                            lastAxis = 0
                            if (lastTriggerTime != 0L && minTriggerInterval > 0 && event.timestamp - lastTriggerTime < minTriggerInterval * 1000000) {
                                return false
                            }
                            lastTriggerTime = event.timestamp
                            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag isShakingNew(): triggered reach, mReachMinACount is $count ts:${event.timestamp}")
                        } else {
                            shakeTimestamps = ArrayList<Long>()
                            shakeTimestamps.add(event.timestamp)
                        }
                    }
                }
            }
            return isReach
        }

        /**
         * Like isShaking but only on the x and y axes, and a peak counts only if gyroListener has
         * seen yaw, pitch or roll spread beyond gyroThreshold since the last accepted peak.
         */
        private fun isShakingWithGyro(event: SensorEvent): Boolean {
            var isReach = false
            var isTriggered = false
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    Logger2.debug("tag", "accelerator x $x y $y z $z")
                    if (Math.abs(x) >= minA && (lastX * x <= 0 || lastAxis != 1) && gyroListener.isGyroShaking()) {
                        lastAxis = 1
                        lastX = x
                        shakeTimestamps.add(event.timestamp)
                        // Clearing the gyro range after each peak means the next peak needs fresh
                        // rotation of its own.
                        gyroListener.resetRange()
                        isTriggered = true
                    } else if (Math.abs(y) >= minA && (lastY * y <= 0 || lastAxis != 2) && gyroListener.isGyroShaking()) {
                        lastAxis = 2
                        lastY = y
                        shakeTimestamps.add(event.timestamp)
                        gyroListener.resetRange()
                        isTriggered = true
                    }
                    if (isTriggered) {
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag shake did reach threshold, current gyro parameter: x:$x y:$y z:$z, ts:${event.timestamp}")
                    }
                    if (isTriggered && shakeTimestamps.size >= count) {
                        val last = shakeTimestamps[shakeTimestamps.size - 1]
                        val first = shakeTimestamps[shakeTimestamps.size - count]
                        val gap = last - first
                        Logger2.debug(logTag, "reach gap $gap $last  $first  minA $minA count $count gap $timeGap")
                        isReach = gap < timeGap * 1000000
                        if (debugMode) {
                            isReach = if (gap / 10 < timeGap * 100000) {
                                true
                            } else {
                                false
                            }
                        }
                        if (isReach) {
                            shakeTimestamps = ArrayList<Long>()
                            lastX = 0f
                            lastY = 0f
                            lastZ = 0f
                            lastAxis = 0
                            if (lastTriggerTime != 0L && minTriggerInterval > 0 && event.timestamp - lastTriggerTime < minTriggerInterval * 1000000) {
                                return false
                            }
                            lastTriggerTime = event.timestamp
                            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag shake triggered reach, mReachMinACount is $count ts:${event.timestamp}")
                        } else {
                            shakeTimestamps = ArrayList<Long>()
                            shakeTimestamps.add(event.timestamp)
                        }
                    }
                }
            }
            return isReach
        }

        /**
         * Moves anchorAngle according to the guide type once the tilt has settled. Type 0 only
         * raises it, type 1 only lowers it, and type 2 follows any settled angle. Every call also
         * records the angle in angleHistory.
         */
        private fun updateAnchor(orientation: Int) {
            // The first sample after a reset becomes the anchor directly.
            if (anchorAngle == Int.MAX_VALUE) {
                anchorAngle = orientation
            }
            when (guideType) {
                // For example, with anchor 360, settling at 370 moves the anchor to 370, while
                // settling at 350 leaves it, so the twist is always measured from the highest
                // resting angle.
                0 -> {
                    angleHistory.add(orientation)
                    if (isAnchorStayed()) {
                        Logger2.debug(logTag, "updateAnchor isStayOver=YES, angles: $angleHistory")
                        if (orientation > anchorAngle) {
                            anchorAngle = orientation
                        }
                    } else {
                        Logger2.debug(logTag, "updateAnchor isStayOver=NO, angles: $angleHistory")
                    }
                }
                // Mirror of type 0: the anchor only moves down, to the lowest resting angle.
                1 -> {
                    angleHistory.add(orientation)
                    if (isAnchorStayed()) {
                        if (orientation < anchorAngle) {
                            anchorAngle = orientation
                            Logger2.debug(logTag, "updateAnchor LR isStayOver=YES mAnchor=$anchorAngle")
                        }
                    } else {
                        Logger2.debug(logTag, "updateAnchor isStayOver=NO")
                    }

                }
                // The anchor follows any settled angle, and the timestamps are dropped so that a
                // twist is measured only from the new rest position.
                2 -> {
                    angleHistory.add(orientation)
                    if (isAnchorStayed()) {
                        anchorAngle = orientation
                        Logger2.debug(logTag, "updateAnchor isStayOver=YES，mAnchor =$anchorAngle")
                        shakeTimestamps.clear()
                    } else {
                        Logger2.debug(logTag, "updateAnchor isStayOver=NO")
                    }
                }
            }
        }

        /**
         * 判断稳定的条件
         *
         */
        private fun isAnchorStayed(): Boolean {
            // With the stored update flag off, types 0 and 1 treat every sample as settled, so the
            // anchor ratchets immediately, while type 2 never settles, so its anchor stays at the
            // first sample.
            if (!readAnchorUpdateFlag()) {
                return 2 != guideType
            }
            val stayAngle = angleHistory.size
            var isStayOver = true
            // The history must be full, and every entry must be within 5 degrees of the middle
            // one; with capacity 10, entry 5 is the reference, and a single entry 6 degrees off
            // fails the check.
            if (stayAngle > 0 && stayAngle >= angleHistory.capacity) {
                val lastAngle = angleHistory[stayAngle / 2]
                Logger2.debug(logTag, "isStayOver，lastAngle = $lastAngle,angleTempArray =$angleHistory")
                for (angle in angleHistory) {
                    val diff = Math.abs(angle - lastAngle)
                    if (diff > 5) {
                        isStayOver = false
                        break
                    }
                }
            } else {
                // A capacity of 0 keeps the history empty, and the check then always reports
                // settled.
                if (angleHistory.capacity > 0) {
                    isStayOver = false
                }
            }
            return isStayOver
        }

        /**
         * While active, sets the arrow animations' progress to how far the tilt has moved from the
         * anchor toward the trigger point, as a fraction of rotatedAngle.
         */
        private fun updateTwistArrow(orientation: Int) {
            val guideStyle = guideType
            if (active) {
                var perceptage = 1.0f
                when (guideStyle) {
                    0 -> {
                        // For example, anchor 360, rotatedAngle 45 and orientation 338 give 22 /
                        // 45 ≈ 0.49. Above the anchor the progress is 0, and beyond the trigger
                        // angle it stays at 1.0.
                        val minAnchor = anchorAngle - rotatedAngle
                        if (orientation <= anchorAngle && minAnchor <= orientation) {
                            perceptage = (anchorAngle - orientation).toFloat() / rotatedAngle
                        } else if (orientation > anchorAngle || orientation >= anchorAngle - rotatedAngle) {
                            perceptage = 0.0f
                        }
                    }
                    1 -> {
                        // Mirror of type 0: between the anchor and the anchor plus rotatedAngle
                        // the fraction grows, below the anchor it is 0, and beyond the band it
                        // stays 1.0.
                        if (orientation <= anchorAngle + rotatedAngle && anchorAngle <= orientation) {
                            perceptage = (orientation - anchorAngle).toFloat() / rotatedAngle
                        } else if (orientation <= anchorAngle || orientation <= anchorAngle + rotatedAngle) {
                            perceptage = 0.0f
                        }
                    }
                    // The band extends on both sides of the anchor, and outside it the progress
                    // drops to 0 rather than 1. Only the half on the side of the tilt is lit; the
                    // other half is set to 0.
                    2 -> {
                        val minAnchor = anchorAngle - rotatedAngle
                        if (orientation <= anchorAngle && minAnchor <= orientation) {
                            perceptage = (anchorAngle - orientation).toFloat() / rotatedAngle
                        } else if (orientation <= anchorAngle + rotatedAngle && anchorAngle <= orientation) {
                            perceptage = (orientation - anchorAngle).toFloat() / rotatedAngle
                        } else {
                            perceptage = 0.0f
                        }
                        Logger2.debug(logTag, "updateTwistArrow orientation=${orientation},temp=$perceptage,anchor=$anchorAngle")
                        if (orientation > anchorAngle) {
                            rightLottie?.progress = perceptage
                            leftLottie?.progress = 0.0f
                        } else {
                            leftLottie?.progress = perceptage
                            rightLottie?.progress = 0.0f
                        }

                    }
                    else -> {
                        perceptage = -1f
                    }
                }
                // Unknown guide types mark the progress as -1 so that the arrow is left untouched.
                if (perceptage >= 0) {
                    arrowLottie?.progress = perceptage
                }
            }

        }
    }

    /**
     * Keeps the latest accelerometer and magnetometer readings, turns each event into yaw, pitch
     * and roll, and widens the min/max range of each angle until resetRange() is called.
     */
    inner class GyroListener : SensorEventListener {
        private var accelValues = FloatArray(3)
        private var magnetValues = FloatArray(3)
        private var rotationMatrix = FloatArray(9)
        private var orientationValues = FloatArray(3)
        private var minYaw = Float.MAX_VALUE
        private var maxYaw = -Float.MAX_VALUE
        private var minPitch = Float.MAX_VALUE
        private var maxPitch = -Float.MAX_VALUE
        private var minRoll = Float.MAX_VALUE
        private var maxRoll = -Float.MAX_VALUE

        /**
         * Gyroscope events match neither branch, but they still recompute the orientation from the
         * cached readings.
         */
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    System.arraycopy(event.values, 0, accelValues, 0, accelValues.size)
                }
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    System.arraycopy(event.values, 0, magnetValues, 0, magnetValues.size)
                }
            }
            // Orientation comes from gravity plus the magnetic field, with angles in radians.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues)
            SensorManager.getOrientation(rotationMatrix, orientationValues)
            Logger2.debug(logTag, "checkAct gyro value ${orientationValues[0]} ${orientationValues[1]} ${orientationValues[2]}")
            minYaw = Math.min(orientationValues[0], minYaw)
            maxYaw = Math.max(orientationValues[0], maxYaw)
            minPitch = Math.min(orientationValues[1], minPitch)
            maxPitch = Math.max(orientationValues[1], maxPitch)
            minRoll = Math.min(orientationValues[2], minRoll)
            maxRoll = Math.max(orientationValues[2], maxRoll)
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        fun resetRange() {
            minYaw = Float.MAX_VALUE
            maxYaw = -Float.MAX_VALUE
            minPitch = Float.MAX_VALUE
            maxPitch = -Float.MAX_VALUE
            minRoll = Float.MAX_VALUE
            maxRoll = -Float.MAX_VALUE
        }

        /**
         * True only after at least one sample since the last reset and when any of the three
         * angles has spread by more than gyroThreshold.
         */
        fun isGyroShaking(): Boolean {
            if (minYaw != Float.MAX_VALUE && maxYaw != -Float.MAX_VALUE) {
                if (maxYaw - minYaw > gyroThreshold || maxPitch - minPitch > gyroThreshold || maxRoll - minRoll > gyroThreshold) {
                    Logger2.debug(logTag, "checkAct return true")
                    return true
                }
                Logger2.debug(logTag, "checkAct return false")
                return false
            }
            return false
        }
    }

    /**
     * Also replaces the context used for sensor registration with the container's. When parameters
     * are already set, the views are built now; otherwise setParameters2 builds them later.
     */
    fun setAdContainer(rootView: ViewGroup) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag setAdContainer")
        this.adContainer = rootView
        contextRef = WeakReference(rootView.context)
        if (adParams != null) {
            initView(rootView, adType, guideType)
        }
    }

    /**
     * Builds the guide once per instance. It depends on setParameters2 having filled the text,
     * animation ids and windows, and it may start the guide hidden or shown depending on the title
     * window.
     */
    private fun initView(container: ViewGroup?, adType: Int, guideType: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initView")
        // Runs once; only destroy() re-enables it.
        if (container == null || container.context == null || viewInited) {
            return
        }
        viewInited = true

        guideView = null
        if (adType != -1) {
            // For every type except 2 the container is emptied and a layout chosen by adType is
            // inflated; adType 1 with guide type 2 gets the left/right variant.
            if (adType != 2) {
                container.removeAllViews()
                val inflater = LayoutInflater.from(container.context)
                val guideViewRes = when (adType) {
                    1 -> if (guideType == 2) R.layout.guide_shake_view_splash_left_right else R.layout.guide_shake_view_splash
                    7 -> R.layout.guide_shake_view_extra_big_hot
                    6 -> R.layout.guide_shake_view_five_and_more
                    3 -> R.layout.guide_shake_view_big_feed
                    5 -> R.layout.guide_shake_view_search_max
                    2 -> R.layout.guide_shake_view_huge
                    4 -> R.layout.guide_shake_view_rolling
                    else -> -1
                }

                guideView = inflater.inflate(guideViewRes, container, false)
            } else {
                // For adType 2 the container itself already holds the guide views, so nothing is
                // removed or added.
                guideView = container
            }
            // The text, asset paths and compositions must be prepared first, because the view
            // setup below reads them.
            initGuideText(adType, guideType)
            initDefaultAnim(adType, guideType)
            initLottieAnim(adType, guideType)

            if (guideType == 100) {
                guideView?.let {
                    initShakeView(it)
                }
            } else {
                guideView?.let {
                    initTwistView(it, guideType)
                }
            }
            // Applies the margin that may have been passed to setBottomMargin before the views
            // existed.
            if (adType == 1) {
                setBottomMargin(bottomMargin)
            }

            // When the title window starts after 1, the splash and rolling guides stay invisible
            // until checkUiVisibility reaches it.
            if ((adType == 1 || adType == 4) && titleStartTime > 1) {
                ShakeGuideLogger.logInfo("shake_guide_log", "$logTag  mShakeTitleTime $titleStartTime view $btnView")
                adContainer?.visibility = View.INVISIBLE
            }
            try {
                guideView?.let {
                    addViewToContainer(container, it, adType)
                }
            } catch (e: Exception) {
                ShakeGuideLogger.logDebug("shake_guide_log", "$logTag addLottieToContainer exception")
            }
            if (guideView is ShakeVisibleFrameLayout) {
                (guideView as ShakeVisibleFrameLayout).setListener { visibility -> javaClass }
            }

            // A non-video adType 2 whose window starts at 0 or 1 is shown immediately, as if at ad
            // time 1.
            if (titleStartTime < 2 && this.adType == 2 && "video" != hugeType) {
                checkUiVisibility(1)
            }
            // Arrow versus left/right visibility follows the guide type: 0 and 1 use the single
            // arrow, 2 uses the pair.
            if (guideType == 0 || guideType == 1) {
                arrowLottie?.visibility = View.VISIBLE
                leftLottie?.visibility = View.GONE
                rightLottie?.visibility = View.GONE
            } else if (guideType == 2) {
                arrowLottie?.visibility = View.GONE
                leftLottie?.visibility = View.VISIBLE
                rightLottie?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * adType 2 is skipped because its guide view is the container itself.
     */
    private fun addViewToContainer(container: ViewGroup, lottieView: View, adType: Int) {
        if (adType != 2) {
            val lottieLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(lottieView, lottieLayoutParams)
        }
    }

    /**
     * Picks the bundled Lottie asset paths for the arrows and the shake/twist button; the cached
     * compositions from initLottieAnim replace them when present.
     */
    private fun initDefaultAnim(adType: Int, guideType: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initDefaultAnim()  adType: $adType, guideType: $guideType")
        when (guideType) {
            0 -> arrowAnimPath = "lottie/guide_arrow_l.json"
            2 -> arrowAnimPath = "lottie/guide_arrow_LR_bg.json"
            else -> arrowAnimPath = "lottie/guide_arrow_r.json"
        }
        leftArrowAnimPath = "lottie/guide_arrow_LR_l.json"
        rightArrowAnimPath = "lottie/guide_arrow_LR_r.json"

        // For twists the button animation shows the phone turning toward the guide's direction;
        // for shakes the asset depends on the ad type.
        if (guideType == 2) {
            when (adType) {
                1 -> {
                    defaultBtnAnim = "lottie/guide_arrow_LR_bg.json"
                }
                else -> {
                    defaultBtnAnim = "lottie/guide_shake_new.json"
                }
            }
        } else {
            if (guideType == 100) {
                when (adType) {
                    1 -> defaultBtnAnim = "lottie/guide_shake_splash.json"
                    2 -> defaultBtnAnim = "lottie/guide_shake_huge.json"
                    3 -> defaultBtnAnim = "lottie/guide_shake_flow.json"
                    4 -> defaultBtnAnim = "lottie/guide_shake_roll.json"
                    5 -> defaultBtnAnim = "lottie/guide_shake_search_max.json"
                    6, 7 -> defaultBtnAnim = "lottie/guide_shake_ppc_full.json"
                    else -> defaultBtnAnim = "lottie/guide_shake_new.json"
                }
            } else {
                defaultBtnAnim = if (this.guideType == 0) "lottie/guide_twist_phone_l.json" else "lottie/guide_twist_phone_r.json"
            }
        }
    }

    /**
     * Picks a default prompt by ad type, which is shown when the creative has no title of its own.
     */
    private fun initGuideText(adType: Int, guideType: Int) {
        defaultGuideText = when (adType) {
            4 -> "查看惊喜"
            5 -> "摇一摇 查看惊喜"
            7 -> "摇一摇"
            else -> "摇一摇进入详情页面"
        }
        // On adType 4 with the super-large font setting the default prompt is cleared.
        if (4 == adType && FontSizeType.SUPERLARGE == FontUtils.getFontSizeType()) {
            defaultGuideText = ""
        }
    }

    /**
     * Looks up cached Lottie compositions by id: tipLottieId feeds primaryComposition and
     * btnLottieId feeds secondaryComposition. adType 1 only loads the tip, and only for shakes;
     * types 2, 4, 5, 6 and 7 load both; other types load none.
     */
    private fun initLottieAnim(adType: Int, guideType: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initLottieAnim()  adType: $adType, guideType: $guideType ")
        when (adType) {
            1 -> {
                if (guideType == 100) {
                    if (!TextUtils.isEmpty(tipLottieId)) {
                        primaryComposition = ShakeGuideLottieCache.getCompositionFromCache2(tipLottieId)
                    }
                }
            }
            2, 4, 5, 6, 7 -> {
                if (guideType == 100) {
                    if (!TextUtils.isEmpty(btnLottieId)) {
                        secondaryComposition = ShakeGuideLottieCache.getCompositionFromCache2(btnLottieId)
                    }
                    if (!TextUtils.isEmpty(tipLottieId)) {
                        primaryComposition = ShakeGuideLottieCache.getCompositionFromCache2(tipLottieId)
                    }
                } else {
                    if (!TextUtils.isEmpty(tipLottieId)) {
                        primaryComposition = ShakeGuideLottieCache.getCompositionFromCache2(tipLottieId)
                    }
                    if (!TextUtils.isEmpty(btnLottieId)) {
                        secondaryComposition = ShakeGuideLottieCache.getCompositionFromCache2(btnLottieId)
                    }
                }

            }
            else -> {

            }
        }
    }

    /**
     * Wires the twist layout: finds the views, sets up the fade, text and animations, and attaches
     * listeners that loop the arrows while the guide is active.
     */
    private fun initTwistView(view: View, guideType: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initTwistView")
        // Types 1, 4 and 2 get no whole-view click; every other type reports onClick when the
        // guide is tapped.
        when (adType) {
            1 -> {
            }
            4 -> {
            }
            2 -> {
            }
            else -> {
                view.setOnClickListener {
                    callback?.onClick()
                }
            }
        }

        if (adType == 1 || adType == 4) {
            btnView = view.findViewById(R.id.guide_twist_shake_view)
        }

        fadeView = view.findViewById(R.id.lottie_twist_guide_fade)
        arrowLottie = view.findViewById(R.id.guide_shake_lottie_arrow)
        leftLottie = view.findViewById(R.id.guide_shake_lottie_left)
        rightLottie = view.findViewById(R.id.guide_shake_lottie_right)
        shakeLottie = view.findViewById(R.id.guide_shake_lottie_shake)
        titleText = view.findViewById(R.id.guide_twist_title)
        shakeText = view.findViewById(R.id.guide_twist_text)
        // adType 4 gets no fade animator, so checkUiVisibility shows it without a fade.
        fadeView?.let {
            if (adType == 4) {
                alphaAnimator = null
            } else {
                alphaAnimator = ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f)
            }
        }
        alphaAnimator?.duration = 300

        fadeView?.visibility = View.VISIBLE

        // For example, a 20-character title keeps its first 14 characters plus "...", 17
        // characters in all.
        if (adType == 4 && creativeTitle.length > 14) {
            creativeTitle = creativeTitle.substring(0, 14)
            creativeTitle = "$creativeTitle..."
        }
        // Only adType 4 falls back to the default prompt; other types show the creative title even
        // when it is empty.
        shakeText?.text = if (adType == 4) {
            if (TextUtils.isEmpty(creativeTitle)) defaultGuideText else creativeTitle
        } else {
            creativeTitle
        }

        ShakeGuideLogger.logJoined("shake_guide_log", "$logTag initTwistView()  mDefaultGuideText: ", defaultGuideText, " mShakeText: ", creativeTitle, "mDefaultBtnAnim: ", defaultBtnAnim)

        if (arrowLottie != null) {
            val arrowLottieView = arrowLottie as LottieAnimationView
            arrowLottieView.setImageAssetsFolder("images")
            arrowLottieView.setAnimation(arrowAnimPath)
            if (guideType == 2) {
                arrowLottieView.repeatCount = -1
            }
            // setComposition after setAnimation replaces the bundled asset with the cached
            // creative one.
            primaryComposition?.let {
                arrowLottieView.setComposition(it)
            }
            // The arrow restarts from 0 each time a run ends, for as long as the guide is active.
            arrowLottieView.addAnimatorListener(ConditionalPauseAnimatorListener(arrowLottieView, this))
            if (guideType != 0 && guideType != 1) {
                arrowLottieView.visibility = View.GONE
            } else {
                arrowLottieView.visibility = View.VISIBLE
            }
        }
        if (leftLottie != null) {
            val leftLottieView = leftLottie as LottieAnimationView
            leftLottieView.setImageAssetsFolder("images")
            leftLottieView.setAnimation(leftArrowAnimPath)
            primaryComposition?.let {
                leftLottieView.setComposition(it)
            }
            // The side arrows replay while active, until a twist hit sets the main arrow's
            // progress to 1.0.
            leftLottieView.addAnimatorListener(StartPauseAnimatorListener(leftLottieView, this))
            if (guideType == 2) {
                leftLottieView.visibility = View.VISIBLE
            } else {
                leftLottieView.visibility = View.GONE
            }
        }

        if (rightLottie != null) {
            val rightLottieView = rightLottie as LottieAnimationView
            rightLottieView.setImageAssetsFolder("images")
            rightLottieView.setAnimation(rightArrowAnimPath)
            primaryComposition?.let {
                rightLottieView.setComposition(it)
            }
            rightLottieView.addAnimatorListener(ShowPauseAnimatorListener(rightLottieView, this))
            if (guideType == 2) {
                rightLottieView.visibility = View.VISIBLE
            } else {
                rightLottieView.visibility = View.GONE
            }
        }

        // The button animation loops forever; its listener only marks the guide active on start
        // and hides it on end.
        if (shakeLottie != null) {
            val shakeLottieView = shakeLottie as LottieAnimationView
            shakeLottieView.setImageAssetsFolder("images")
            shakeLottieView.setAnimation(defaultBtnAnim)
            secondaryComposition?.let {
                shakeLottieView.setComposition(it)
            }
            shakeLottieView.addAnimatorListener(FlagOnlyAnimatorListener(shakeLottieView, this))

            shakeLottieView.repeatCount = -1
            shakeLottieView.visibility = View.VISIBLE
        }


    }

    /**
     * Wires the shake layout: finds the views, adds the close button for splash ads, prepares the
     * fade and text, and starts the looping button animation unless playback is disabled.
     */
    private fun initShakeView(view: View) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initShakeView")
        when (adType) {
            1 -> {
            }
            4 -> {
            }
            2 -> {
            }
            7 -> {
            }
            else -> {
                view.setOnClickListener {
                    callback?.onClick()
                }
            }
        }

        when (adType) {
            1, 4 -> {
                btnView = view.findViewById(R.id.guide_shake_view)
            }
            7 -> {
                extraLottie = view.findViewById(R.id.guide_anim_lottie_bottom_view)
            }
        }

        fadeView = view.findViewById(R.id.lottie_guide_fade)
        shakeLottie = view.findViewById(R.id.guide_anim_lottie_view)
        titleText = view.findViewById(R.id.guide_shake_title)
        shakeText = view.findViewById(R.id.guide_shake_text)

        // The close button exists only for adType 1 and is shown only when effectiveConditions is
        // 1; a tap on it is reported as a click.
        if (adType == 1) {
            closeView = view.findViewById(R.id.guide_shake_guide_close_btn)
            if (effectiveConditions == 1) {
                closeView?.visibility = View.VISIBLE
                closeView?.setOnClickListener {
                    callback?.onClick()
                }
            } else {
                closeView?.visibility = View.GONE
            }

        }
        fadeView?.let {
            alphaAnimator = ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f)
        }
        alphaAnimator?.let {
            it.duration = 300
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                // When the fade starts, the shake animation is rewound and paused;
                // checkUiVisibility starts the fade before calling playAnimation.
                override fun onAnimationStart(animation: Animator) {
                    val lottieView = shakeLottie
                    lottieView?.progress = 0f
                    shakeLottie?.pauseAnimation()
                }
            })
        }


        fadeView?.visibility = View.VISIBLE

        if (adType == 4 && creativeTitle.length > 14) {
            creativeTitle = creativeTitle.substring(0, 14)
            creativeTitle = "$creativeTitle..."
        }
        // For adType 1 this fallback is overwritten just below by the raw creative title, even
        // when that title is empty.
        shakeText?.text = if (TextUtils.isEmpty(creativeTitle)) defaultGuideText else creativeTitle

        if (adType == 1) {
            if (lottieTitle.isNotEmpty()) {
                titleText?.text = lottieTitle
            }
            shakeText?.text = creativeTitle
        }

        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag initShakeView()   mShakeText: $shakeText?.text mDefaultBtnAnim: $defaultBtnAnim")
        if (shakeLottie != null) {
            val shakeLottieView = shakeLottie as LottieAnimationView
            shakeLottieView.setImageAssetsFolder("images")
            shakeLottieView.setAnimation(defaultBtnAnim)
            // adType 7 puts the tip composition on the main view and the button composition on the
            // extra bottom view. adType 1 also resizes the view to the tip composition. Other
            // types use the button composition.
            when (adType) {
                7 -> primaryComposition?.let {
                    shakeLottieView.setComposition(it)
                }
                1 -> {
                    primaryComposition?.let {
                        shakeLottieView.setComposition(it)
                        sizeViewToComposition(it, shakeLottieView)
                    }
                }
                else -> secondaryComposition?.let {
                    shakeLottieView.setComposition(it)
                }
            }

            // Marks the guide active when the loop starts, rewinds on cancel, and hides the view
            // once the animation ends.
            shakeLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    ShakeGuideLogger.logInfo("shake_guide_log", "$logTag onAnimationStart $adType")
                    active = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    shakeLottie?.progress = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    ShakeGuideLogger.logInfo("shake_guide_log", "$logTag onAnimationEnd $adType")
                    shakeLottieView.progress = 0f
                    shakeLottieView.visibility = View.GONE
                }

            })
            shakeLottieView.repeatCount = -1
            shakeLottieView.visibility = View.VISIBLE
            if (shouldPlayAnimation) {
                shakeLottieView.playAnimation()
            }
        }

        if (adType == 7) {
            secondaryComposition?.let {
                extraLottie?.setComposition(it)
                if (shouldPlayAnimation) {
                    extraLottie?.playAnimation()
                }
            }
        }
    }

    /**
     * Gives the view half of the composition's bounds: the pixel bounds go through DensityUtil's
     * px-to-dp conversion, are halved, and are converted back to pixels. With no bounds, both
     * sizes become 0. The container's context must be an Activity and the view must sit in a
     * RelativeLayout.
     */
    private fun sizeViewToComposition(composition: LottieComposition, jumpView: LottieAnimationView?) {
        var width = 0
        var height = 0
        val context = adContainer?.context
        if (composition.bounds != null) {
            width = DensityUtil.pxToDp(context as Activity, composition.bounds.width().toFloat()) / 2
            height = DensityUtil.pxToDp(context, composition.bounds.height().toFloat()) / 2
            Logger2.debug(logTag, "dp: width $width height $height")
        }
        val params = jumpView?.getLayoutParams() as RelativeLayout.LayoutParams
        params.width = DensityUtil.dpToPx(context as Activity, width.toFloat())
        params.height = DensityUtil.dpToPx(context, height.toFloat())
        jumpView?.let {
            Logger2.debug(logTag, "px: width ${params.width} height ${params.height}")
            it.layoutParams = params
        }
    }

    /**
     * Reads the ad's parameters and the stored cloud values into fields, applies defaults and
     * lower bounds, sizes the angle history, and finally lets debug options override the shake
     * thresholds. With null params only callbackPerSecond is refreshed. It builds the views if a
     * container is already set.
     */
    fun setParameters2(params: Map<String, Any?>?) {
        // Read first, so that initSensorCapacity below uses the current value.
        callbackPerSecond = readCallbackPerSecond()
        if (params != null) {
            adParams = params
            // Missing keys fall back to -1 for adType and 0 for guideType and the time windows; a
            // value of another type makes the cast throw.
            adType = (adParams!!["adType"] as Int?) ?: -1
            guideType = (adParams!!["guideType"] as Int?) ?: 0
            titleStartTime = (adParams!!["titleStartTime"] as Int?) ?: 0
            titleMidTime = (adParams!!["titleMidTime"] as Int?) ?: 0
            titleEndTime = (adParams!!["titleEndTime"] as Int?) ?: 0
            interTouchStartTime = (adParams!!["interTouchTime"] as Int?) ?: 0
            interTouchEndTime = (adParams!!["interTouchEndTime"] as Int?) ?: 0

            lottieTitle = params["lottieTitle"] as String? ?: ""
            noNeedClickBtn = params["noNeedClickBtn"] != null && "1".equals(params["noNeedClickBtn"])

            effectiveConditions = (adParams!!["effectiveConditions"] as Int?) ?: 0
            val rotate = adParams!!["rotatedAngle"]

            // The angle may arrive as a number or a string; null means 45.
            rotatedAngle = when (rotate) {
                null -> 45
                is Double -> rotate.toInt()
                is String -> rotate.toInt()
                else -> rotate as Int
            }
            // 云控+参数的下拉角度
            val minRotateAngleFromCloud = readMinTriggerAngle()
            // For example, an ad angle of 30 with a stored minimum of 40 becomes 40, while an ad
            // angle of 50 is kept.
            if (minRotateAngleFromCloud > 0 && rotatedAngle < minRotateAngleFromCloud) {
                rotatedAngle = minRotateAngleFromCloud
                ShakeGuideLogger.logInfo("shake_guide_log", "$logTag minRotateAngleFromCloud = $rotatedAngle")
            }

            creativeTitle = adParams!!["creativeTitle"] as String? ?: ""
            val parm = adParams!!["minA"]
            // minA below 1 falls back to 12, and it is then raised to the stored algorithm minimum
            // (default 10); for example, 8 becomes 10.
            minA = when (parm) {
                null -> 12.0f
                is Double -> parm.toFloat()
                is Int -> parm.toFloat()
                else -> parm as Float
            }
            if (minA < 1) {
                minA = 12.0f
            }

            // A missing value means a single peak; zero or negative values become 2.
            count = (adParams!!["gteTimes"] as Int?) ?: 1
            if (count < 1) {
                count = 2
            }

            // 云控值不为0时，count要>=2
            val gtTimesLimit = SharedPrefs.getDefaultString(QyContext.getAppContext(), "CheckShakeMinReachCount", "0").toLong()
            // A positive stored limit forces at least two peaks, so that a single spike never
            // counts as a shake.
            if (gtTimesLimit > 0 && count < 2) {
                count = 2
            }

            // A missing, zero or negative window becomes 1000 ms.
            timeGap = (adParams!!["lteMs"] as Int?) ?: 1000
            if (timeGap < 1) {
                timeGap = 1000
            }

            hugeType = (adParams!!["hugeType"] as String?) ?: "video"
            actPointsPortrait = (adParams!!["actPointsPortrait"] as Int?) ?: 5
            // Landscape sample count defaults to 5 when absent.
            actPointsLandscape = if (adParams!!["actPointsLandScape"] != null) {
                adParams!!["actPointsLandScape"] as Int
            } else {
                5
            }
            tipLottieId = (adParams!!["tipLottieId"] as String?) ?: ""
            btnLottieId = (adParams!!["btnLottieId"] as String?) ?: ""
            btnAtY = (adParams!!["btnAtY"] as Double?)?.toFloat() ?: 0f
            clickThroughType = params["clickThroughType"] as Int? ?: 0

            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag setParameters() : $adParams")

            val adZoneId = (adParams!!["adZoneId"] as String?) ?: ""
            // adId must be an Int when present; it is turned into text for the count map key.
            val adId = if (adParams!!["adId"] == null) "" else (adParams!!["adId"] as Int).toString()
            shouldPlayAnimation = params["shouldPlayAnimation"] as Boolean? ?: true

            shakeMaxCount = params["shakeMaxCount"] as Int? ?: 0

            adKey = adZoneId + "_" + adId
            val isOpenInterval = params["isOpenInterval"] as Int? ?: 0

            // The stored minimum interval applies only to uncapped ads that opt in with
            // isOpenInterval 1; otherwise it is 0.
            minTriggerInterval = if (shakeMaxCount == 0 && (isOpenInterval == 1)) SharedPrefs.getDefaultString(QyContext.getAppContext(),
                    "adShakeTriggerMinInterval", "0").toLong() else 0L

            // Non-numeric stored values make these conversions throw.
            callbackRate = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeCallbackRate", "0").toInt()
            zAxisControl = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeZAxisControl", "0") == "1"
            //算法B最小阈值
            val accMin = SharedPrefs.getDefaultString(QyContext.getAppContext(), "ShakeAlgorithmBAccMin", "10").toFloat()
            // Raises minA to the stored minimum; the clamp above applies first.
            if (minA < accMin) {
                minA = accMin
            }
            //算法B云控：Z轴加速度缩减系数
            val zScale = SharedPrefs.getDefaultString(QyContext.getAppContext(), "ShakeAlgorithmBZScale", "2").toFloat()
            // The ad's attenuatorZ wins over the stored scale, and either is raised to at least 1.
            zAxisRatio = (adParams!!["attenuatorZ"] as Float?) ?: zScale
            if (zAxisRatio < 1) {
                zAxisRatio = 1.0f
            }

            focusAdNewShake = SharedPrefs.getDefaultString(QyContext.getAppContext(), "info_focus_ad_new_shake", "")
            focusGap = SharedPrefs.getDefaultString(QyContext.getAppContext(), "info_focus_ad_new_shake_gap", "300")
            // For example, "300" gives 300,000,000 ns; a value of 0 keeps the previous nanosecond
            // gap.
            if (focusGap.toInt() > 0) {
                focusGapNanos = focusGap.toInt() * 1000000 // ms转ns
            }

            // Guide type 2 takes stayDuration from the ad in milliseconds, as a Double or a
            // String, for example 1500 → 1.5 s; types 0 and 1 take the stored stay time. Other
            // types keep the previous value.
            when (guideType) {
                2 -> {
                    if (params["stayDuration"] != null) {
                        val rt = params["stayDuration"]
                        if (rt is Double) {
                            stayDuration = rt / 1000
                        } else if (rt is String) {
                            stayDuration = rt.toInt() / 1000.0
                        }
                        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag update stayDuration: $stayDuration")
                    }
                }
                0, 1 -> {
                    stayDuration = readStayTime() / 1000.0
                    ShakeGuideLogger.logInfo("shake_guide_log", "$logTag update stayDuration from cloud: $stayDuration")
                }
            }
            // Capacity is ceil(callbackPerSecond × stayDuration), for example 5 × 1.5 = 7.5 → 8
            // angles.
            initSensorCapacity()
            val tempSensorProp = mapOf(
                    Pair("mMinTriggerInterval", minTriggerInterval),
                    Pair("adShakeCallbackRate", callbackRate),
                    Pair("adShakeZAxisControl", zAxisControl),
                    Pair("ShakeAlgorithmBAccMin", accMin),
                    Pair("ShakeAlgorithmBZScale", zScale),
                    Pair("mZAxisRatio", zAxisRatio),
                    Pair("info_focus_ad_new_shake", focusAdNewShake),
                    Pair("info_focus_ad_new_shake_gap", focusGap)
            )
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag setParameters() cloud: $tempSensorProp")


            // Runs last, so the debug values replace the clamped timeGap, count, minA and
            // zAxisRatio without being clamped themselves.
            loadDebugOptions()
            Logger2.info(logTag, params)
        }
        // Covers the case where setAdContainer came first.
        if (adContainer != null) {
            initView(adContainer, adType, guideType)
        }
    }

    /**
     * Text size multiplier for the system font setting: large 1.1, extra-large 1.2, super-large
     * 1.3, otherwise 1.0.
     */
    private fun getFontScale(): Float {
        return if (FontSizeType.LARGE == FontUtils.getFontSizeType()) {
            //大
            1.10f
        } else if (FontSizeType.EXTRALARGE == FontUtils.getFontSizeType()) {
            //超大
            1.2f
        } else if (FontSizeType.SUPERLARGE == FontUtils.getFontSizeType()) {
            //特大
            1.3f
        } else {
            //常规
            1.0f
        }
    }

    /**
     * Applies landscape sizes; it needs an Activity context and parameters. The rolling shake
     * guide only gets resized, while every other guide also restarts twist tracking so that angles
     * from before the rotation are not reused.
     */
    private fun changeToHorizontal2(context: Context?) {
        if (context !is Activity || adParams == null) {
            return
        }

        if (adType == 4 && guideType == 100) {
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag changeToHorizontal()  roll ad change to horizontal")
            var bottomMarginHor = DensityUtil.dpToPx(context, 80f)
            // For example, btnAtY 120 gives a bottom margin of 60 dp instead of the default 80 dp.
            if (btnAtY > 0) {
                bottomMarginHor = DensityUtil.dpToPx(context, btnAtY / 2)
            }
            if (btnView != null) {
                val btnLayout = btnView!!.layoutParams
                if (btnLayout != null) {
                    (btnLayout as RelativeLayout.LayoutParams).bottomMargin = bottomMarginHor
                }
            }
            // For example, with the super-large font setting this is 18 × 1.3 = 23.4 sp.
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f * getFontScale())
            val titleLayout = titleText?.layoutParams
            if (titleLayout != null) {
                (titleLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 10f)
            }
            shakeText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f * getFontScale())
            val shakeTextLayout = shakeLottie?.layoutParams
            if (shakeTextLayout != null) {
                (shakeTextLayout as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 98f)
                (shakeTextLayout as RelativeLayout.LayoutParams).height = DensityUtil.dpToPx(context, 73f)
                shakeTextLayout.bottomMargin = DensityUtil.dpToPx(context, 24f)
            }
        } else {
            // Restarting the clock here means an adType 4 twist within 1500 ms of the rotation
            // will not be reported.
            twistStartTime = System.currentTimeMillis()

            accelListener.reset()
            anchorAngle = Int.MAX_VALUE
            arrowLottie?.progress = 0f
            leftLottie?.progress = 0f
            rightLottie?.progress = 0f

            if (btnView != null) {
                val btnLayout = btnView!!.layoutParams
                if (btnLayout != null) {
                    (btnLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 77F)
                }
            }

            if (arrowLottie != null) {
                var arrowLottieLayoutParams: ViewGroup.LayoutParams? = arrowLottie?.layoutParams
                if (arrowLottieLayoutParams != null) {
                    arrowLottieLayoutParams = arrowLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (arrowLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 90F)
                    arrowLottieLayoutParams.height = DensityUtil.dpToPx(context, 29F)
                    arrowLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 5F)

                }
            }

            if (leftLottie != null) {
                var leftLottieLayoutParams: ViewGroup.LayoutParams? = leftLottie?.layoutParams
                if (leftLottieLayoutParams != null) {
                    leftLottieLayoutParams = leftLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (leftLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 90F)
                    leftLottieLayoutParams.height = DensityUtil.dpToPx(context, 29F)
                    leftLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 5F)
                }
            }

            if (rightLottie != null) {
                var rightLottieLayoutParams: ViewGroup.LayoutParams? = rightLottie?.layoutParams
                if (rightLottieLayoutParams != null) {
                    rightLottieLayoutParams = rightLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (rightLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 90F)
                    rightLottieLayoutParams.height = DensityUtil.dpToPx(context, 29F)
                    rightLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 5F)
                }
            }

            if (shakeLottie != null) {
                var shakeLottieLayoutParams: ViewGroup.LayoutParams? = shakeLottie?.layoutParams
                if (shakeLottieLayoutParams != null) {
                    shakeLottieLayoutParams = shakeLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (shakeLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 77F)
                    shakeLottieLayoutParams.height = DensityUtil.dpToPx(context, 80F)
                    shakeLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 9F)
                }
            }

            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            val titleLayout = titleText?.layoutParams
            if (titleLayout != null) {
                (titleLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 12F)
            }
            shakeText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)

        }
        btnView?.invalidate()
    }

    /**
     * Applies portrait sizes; the rolling shake guide is only resized, while adType 2 and all
     * other guides also restart twist tracking, each with its own sizes.
     */
    private fun changeToVertical2(context: Context?) {
        if (context !is Activity || adParams == null) {
            return
        }
        // Portrait text for the rolling shake scales with the font setting, for example 14 × 1.2 =
        // 16.8 sp for the title at extra-large.
        if (adType == 4 && guideType == 100) {
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag changeToVertical()  roll ad change to vertical")

            if (btnView != null) {
                val btnLayout = btnView!!.layoutParams
                if (btnLayout != null) {
                    (btnLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 45f)
                }
            }

            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f * getFontScale())
            val titleLayout = titleText?.layoutParams
            if (titleLayout != null) {
                (titleLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 9f)
            }
            shakeText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f * getFontScale())
            val shakeTextLayout = shakeLottie?.layoutParams
            if (shakeTextLayout != null) {
                (shakeTextLayout as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 58f)
                (shakeTextLayout as RelativeLayout.LayoutParams).height = DensityUtil.dpToPx(context, 43f)
                shakeTextLayout.bottomMargin = DensityUtil.dpToPx(context, 3f)
            }
        } else if (adType == 2) {
            // Twist tracking restarts as in the landscape path, so angles from before the rotation
            // do not count.
            twistStartTime = System.currentTimeMillis()

            accelListener.reset()
            anchorAngle = Int.MAX_VALUE
            arrowLottie?.progress = 0f
            leftLottie?.progress = 0f
            rightLottie?.progress = 0f

            if (btnView != null) {
                val btnLayout = btnView!!.layoutParams
                if (btnLayout != null) {
                    (btnLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 47f)
                }
            }

            if (arrowLottie != null) {
                var arrowLottieLayoutParams = arrowLottie?.layoutParams
                if (arrowLottieLayoutParams != null) {
                    arrowLottieLayoutParams = arrowLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (arrowLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54f)
                    arrowLottieLayoutParams.height = DensityUtil.dpToPx(context, 18f)
                    arrowLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1f)
                }
            }

            if (leftLottie != null) {
                var leftLottieLayoutParams = leftLottie?.layoutParams
                if (leftLottieLayoutParams != null) {
                    leftLottieLayoutParams = leftLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (leftLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54f)
                    leftLottieLayoutParams.height = DensityUtil.dpToPx(context, 18f)
                    leftLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1f)
                }
            }

            if (rightLottie != null) {
                var rightLottieLayoutParams = rightLottie?.layoutParams
                if (rightLottieLayoutParams != null) {
                    rightLottieLayoutParams = rightLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (rightLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54f)
                    rightLottieLayoutParams.height = DensityUtil.dpToPx(context, 18f)
                    rightLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1f)
                }
            }

            if (shakeLottie != null) {
                val shakeLottieLayoutParams = shakeLottie?.layoutParams
                if (shakeLottieLayoutParams != null) {
                    (shakeLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 35f)
                    shakeLottieLayoutParams.height = DensityUtil.dpToPx(context, 35f)
                }

            }

            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val titleLayout = titleText?.layoutParams
            if (titleLayout != null) {
                (titleLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 7f)
            }

            shakeText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            // Same tracking restart for every other ad type, with slightly larger shake button and
            // smaller prompt text than adType 2.
            twistStartTime = System.currentTimeMillis()

            accelListener.reset()
            anchorAngle = Int.MAX_VALUE
            arrowLottie?.progress = 0f
            leftLottie?.progress = 0f
            rightLottie?.progress = 0f

            if (btnView != null) {
                val btnLayout = btnView!!.layoutParams
                if (btnLayout != null) {
                    (btnLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 47F)
                }
            }

            if (arrowLottie != null) {
                var arrowLottieLayoutParams = arrowLottie?.layoutParams
                if (arrowLottieLayoutParams != null) {
                    arrowLottieLayoutParams = arrowLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (arrowLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54F)
                    arrowLottieLayoutParams.height = DensityUtil.dpToPx(context, 18F)
                    arrowLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1F)
                }
            }

            if (leftLottie != null) {
                var leftLottieLayoutParams = leftLottie?.layoutParams
                if (leftLottieLayoutParams != null) {
                    leftLottieLayoutParams = leftLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (leftLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54F)
                    leftLottieLayoutParams.height = DensityUtil.dpToPx(context, 18F)
                    leftLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1F)
                }
            }

            if (rightLottie != null) {
                var rightLottieLayoutParams = rightLottie?.layoutParams
                if (rightLottieLayoutParams != null) {
                    rightLottieLayoutParams = rightLottie?.getLayoutParams() as RelativeLayout.LayoutParams
                    (rightLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 54F)
                    rightLottieLayoutParams.height = DensityUtil.dpToPx(context, 18F)
                    rightLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 1F)
                }
            }

            if (shakeLottie != null) {
                val shakeLottieLayoutParams = shakeLottie?.layoutParams
                if (shakeLottieLayoutParams != null) {
                    (shakeLottieLayoutParams as RelativeLayout.LayoutParams).width = DensityUtil.dpToPx(context, 43F)
                    shakeLottieLayoutParams.height = DensityUtil.dpToPx(context, 44F)
                    shakeLottieLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 3F)
                }

            }

            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            val titleLayout = titleText?.layoutParams
            if (titleLayout != null) {
                (titleLayout as RelativeLayout.LayoutParams).bottomMargin = DensityUtil.dpToPx(context, 7F)
            }

            shakeText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
        }
        btnView?.invalidate()
    }

    /**
     * A null context leaves even the landscape flag unchanged; otherwise the flag is stored before
     * the layout is switched.
     */
    fun onOrientationChanged(orientation: Boolean, context: Context?) {
        if (context == null) {
            return
        }
        landscape = orientation
        if (orientation) {
            changeToHorizontal2(context)
        } else {
            changeToVertical2(context)
        }
    }

    /**
     * Stores the margin even before the views exist, and initView applies it later for adType 1.
     * Showing the button is part of this call.
     */
    fun setBottomMargin(bottom: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag set bottom margin $bottom showBtn $showBtn")
        bottomMargin = if (showBtn) defaultBottomMargin else bottom
        if (btnView != null) {
            var lp = btnView?.getLayoutParams()
            lp = lp as RelativeLayout.LayoutParams
            // A margin of 0 or less falls back to 143 dp; this needs the container's context to be
            // an Activity.
            lp.bottomMargin = if (bottomMargin > 0) bottomMargin else DensityUtil.dpToPx(adContainer?.context as Activity, 143F)
            btnView?.layoutParams = lp
            btnView?.visibility = View.VISIBLE
        }
    }

    fun setCallback(callback: ShakeGestureListener) {
        this.callback = callback
    }

    /**
     * Meant to be called with the ad's current time on each tick; the display window and the
     * sensor window are checked independently.
     */
    fun updateState(adTime: Int) {
        checkUiVisibility(adTime)
        checkActTrigger(adTime)
    }

    /**
     * Before the window the container is hidden; inside it, the fade and animations start once;
     * after it, the guide is dismissed if it was showing.
     */
    private fun checkUiVisibility(adTime: Int) {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkUI $adTime $guideShown  $adType  $adContainer")
        if (adTime < titleStartTime) {
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkUI gone $adTime")
            adContainer?.visibility = View.GONE
            guideShown = false
            return
        } else if (adTime <= titleEndTime && titleStartTime <= adTime) {
            if (guideShown) {
                return
            }

            guideShown = true
            adContainer?.visibility = View.VISIBLE
            try {
                // The splash ad has no fade; other types fade in from transparent.
                if (adType != 1) {
                    alphaAnimator?.start()
                }
            } catch (e: Exception) {
                ShakeGuideLogger.logDebug("shake_guide_log", "$logTag alpha anim exception! $e")
            }
            if (shouldPlayAnimation) {
                arrowLottie?.playAnimation()
                leftLottie?.playAnimation()
                rightLottie?.playAnimation()
                shakeLottie?.playAnimation()
            }
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkUI show $adTime")
        } else if (adTime > titleEndTime) {
            // Dismissing also clears the animation paths and compositions, so a guide past its
            // window cannot be shown again without new parameters.
            if (isGuideShown() || (adContainer?.visibility == View.VISIBLE)) {
                ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkUI dismiss $adTime")
                dismiss()
            }
            return
        }
    }

    /**
     * Keeps the sensors registered only inside the interaction window and when a context is still
     * reachable; outside the window they are unregistered, which also resets the anchor and
     * triggered.
     */
    private fun checkActTrigger(adTime: Int) {
        ShakeGuideLogger.logInfo(logTag, "checkAct $adTime $interTouchStartTime -- $interTouchEndTime $adType $contextRef  $triggered $paused")

        if (adTime < interTouchStartTime) {
            unregisterSensors()
            return
        } else if (adTime <= interTouchEndTime && interTouchStartTime <= adTime) {
            // Ads whose click-through type is unknown never get motion detection from this path.
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()) {
                return
            }
            if (contextRef == null) {
                return
            }
            val context = contextRef!!.get()
            if (context != null) {
                registerSensors(context)
            }
        } else if (adTime > interTouchEndTime) {
            unregisterSensors()
        }
    }

    /**
     * The angle history holds about stayDuration seconds of samples at callbackPerSecond, rounded
     * up.
     */
    private fun initSensorCapacity() {
        val angleTempArrayMax = Math.ceil(callbackPerSecond * stayDuration).toInt()
        accelListener.setAngleCapacity(angleTempArrayMax)
    }

    /**
     * Re-enables detection after a pause or after a twist hit. It rewinds the arrows and registers
     * the sensors whenever a context is reachable, even outside the interaction window.
     */
    fun resume() {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag resume")

        paused = false
        active = true

        arrowLottie?.progress = 0f
        leftLottie?.progress = 0f
        rightLottie?.progress = 0f
        if (shouldPlayAnimation) {
            shakeLottie?.resumeAnimation()
        }
        val context = contextRef?.get()
        if (context != null) {
            registerSensors(context)
        }
    }

    /**
     * Stops detection and the shake animation; triggered is cleared, so a new shake can be
     * reported after resume().
     */
    fun pause() {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag pause")
        paused = true
        active = false
        triggered = false
        try {
            shakeLottie?.pauseAnimation()
        } catch (e: Exception) {
            ShakeGuideLogger.logDebug("shake_guide_log", "$logTag pause lottie exception")
        }
        unregisterSensors()
    }

    /**
     * Registers only once until unregisterSensors. The vibrator and sensor manager are fetched
     * lazily from the given context and kept for later registrations.
     */
    private fun registerSensors(context: Context) {
        if (!listenerRegistered) {
            ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkAct registerListener ")
            listenerRegistered = true
            vibrator = vibrator ?: context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            sensorManager = sensorManager ?: context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            if (this.sensorManager != null) {
                // The left/right guide asks for callbackPerSecond samples, so the angle history
                // spans stayDuration; other guides use the normal delay.
                if (2 == guideType) {
                    if (callbackPerSecond <= 0) {
                        callbackPerSecond = 5
                    }
                    // The sampling period is in microseconds; for example, 5 per second gives
                    // 200,000 µs between events.
                    val delay = 1000000 / callbackPerSecond
                    sensorManager!!.registerListener(accelListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), delay)
                } else {
                    sensorManager!!.registerListener(accelListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
                }
            } else {
                ShakeGuideLogger.logDebug("shake_guide_log", "$logTag Cannot Register acc Listener")
            }

            // The gyro-assisted listener gets the gyroscope, accelerometer and magnetometer only
            // when the stored flag is on.
            val newShakeEnable = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adNewShakeAlgorithm", "0") == "1"
            if (newShakeEnable) {
                if (this.sensorManager != null) {
                    sensorManager!!.registerListener(gyroListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL)
                    sensorManager!!.registerListener(gyroListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
                    sensorManager!!.registerListener(gyroListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL)
                } else {
                    ShakeGuideLogger.logDebug("shake_guide_log", "$logTag Cannot Register gyro Listener")
                }
            }
        }
    }

    /**
     * Besides detaching both listeners, this drops the anchor and the triggered flag, so the next
     * registration starts fresh.
     */
    private fun unregisterSensors() {
        if (!listenerRegistered) {
            return
        }
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag checkAct unregisterListener ")
        listenerRegistered = false
        anchorAngle = Int.MAX_VALUE
        sensorManager?.unregisterListener(accelListener)
        sensorManager?.unregisterListener(gyroListener)
        triggered = false
    }

    /**
     * Does nothing when parameters were never set or were already cleared. Otherwise it hides the
     * guide, drops the animation views, clears the parameters, stops the sensors and allows
     * initView to run again.
     */
    fun destroy() {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag destroy")
        if (adParams == null) {
            return
        }

        dismiss()
        arrowLottie = null
        leftLottie = null
        rightLottie = null
        shakeLottie = null
        adParams = null
        unregisterSensors()
        viewInited = false
        paused = false
    }

    /**
     * Hides the container and pauses every animation; it returns early once destroy() has cleared
     * the parameters.
     */
    fun dismiss() {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag dismiss")
        if (adParams == null) {
            return
        }
        guideShown = false
        active = false
        adContainer?.visibility = View.GONE
        arrowLottie?.pauseAnimation()
        leftLottie?.pauseAnimation()
        rightLottie?.pauseAnimation()
        shakeLottie?.pauseAnimation()

        clearAnim2()
    }

    /**
     * Forgets the asset paths, Lottie ids and compositions; setParameters2 must run again before
     * another build can load creative animations.
     */
    private fun clearAnim2() {
        ShakeGuideLogger.logInfo("shake_guide_log", "$logTag clearAnim()")

        arrowAnimPath = ""
        leftArrowAnimPath = ""
        rightArrowAnimPath = ""
        defaultBtnAnim = ""
        tipLottieId = ""
        btnLottieId = ""
        primaryComposition = null
        secondaryComposition = null
    }

    /**
     * Looks up the huge-screen ad module by name from ModuleManager.
     */
    fun getHugeScreenModule(): DraroRioApi {
        return ModuleManager.getModule("huge_screen_ads", DraroRioApi::class.java) as DraroRioApi
    }

    fun getCallbackPerSecond(): Int {
        return callbackPerSecond
    }

    fun getStayDuration(): Double {
        return stayDuration
    }

    fun isHugeScreen(): Boolean {
        return hugeScreen
    }

    fun isSplashBlocking(): Boolean {
        return splashBlocking
    }

    fun isGuideShown(): Boolean {
        return guideShown
    }

    /**
     * When a stored debug selection other than "off" exists, reads its JSON preset and overrides
     * timeGap, count, minA and zAxisRatio (default 1.0 when absent), then shows the values in a
     * toast.
     */
    private fun loadDebugOptions() {
        val curr = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeDebugCurrentSelection", null)
        if ("off" == curr || curr == null || curr.isEmpty()) {
            debugMode = false
            return
        }
        debugMode = true
        val currConfigStr = SharedPrefs.getDefaultString(QyContext.getAppContext(), "adShakeDebugOption" + curr, null)
        // The preset must exist and contain timeGap, count and minA, or JSON parsing and lookup
        // throw.
        val jsonObject = JSONObject(currConfigStr)
        timeGap = jsonObject["timeGap"].toString().toInt()
        count = jsonObject["count"].toString().toInt()
        minA = jsonObject["minA"].toString().toFloat()
        zAxisRatio = if (jsonObject.has("zAxis")) jsonObject["zAxis"].toString().toFloat() else 1.0f
        Unit.makeToast(QyContext.getAppContext(), "初始化摇一摇" + ", timegap=" + timeGap + ", count=" + count + ", minA=" + minA + ", zAxis=" + zAxisRatio, Toast.LENGTH_SHORT).show()
    }

    // 超出容量时移除头部元素；容量不大于 0 时不添加
    inner class FixedSizeArrayList<T> : ArrayList<T> {
        /**
         * Maximum number of entries kept; 0 or less makes add() keep nothing.
         */
        var capacity: Int = 0

        constructor(capacity: Int) : super(capacity) {
            this.capacity = capacity
        }

        /**
         * For example, with capacity 3, adding d to [a, b, c] gives [b, c, d].
         */
        override fun add(element: T): Boolean {
            if (capacity > 0) {
                if (size >= capacity) {
                    removeAt(0)
                }
                return super.add(element)
            } else {
                return false
            }
        }

        override fun add(index: Int, element: T) {

        }

        /**
         * Drops as many of the oldest entries as the overflow before appending; with capacity 5,
         * size 4 and 3 new elements, the 2 oldest go.
         */
        override fun addAll(elements: Collection<T>): Boolean {
            if (size + elements.size > capacity) {
                removeRange(0, minOf(size, size + elements.size - capacity))
            }
            return super.addAll(elements)
        }

        override fun addAll(index: Int, elements: Collection<T>): Boolean {
            return false
        }
    }

    /**
     * Replays the right arrow after each run while the guide is active and no twist has filled the
     * main arrow.
     */
    class ShowPauseAnimatorListener(view: LottieAnimationView, shakeGuideImpl: ShakeGuideImpl) : TwistAnimatorListener(view, shakeGuideImpl) {
        override fun onTrigger(view: LottieAnimationView, theParent: ShakeGuideImpl) {
            if (theParent.active && theParent.arrowLottie?.progress != 1.0f) {
                view.repeatCount = -1
                view.playAnimation()
            }
        }
    }

    /**
     * Replays the left arrow under the same condition as the right one.
     */
    class StartPauseAnimatorListener(view: LottieAnimationView, shakeGuideImpl: ShakeGuideImpl) : TwistAnimatorListener(view, shakeGuideImpl) {
        override fun onTrigger(view: LottieAnimationView, theParent: ShakeGuideImpl) {
            if (theParent.active && theParent.arrowLottie?.progress != 1.0f) {
                view.repeatCount = -1
                view.playAnimation()
            }
        }

    }

    /**
     * Restarts the main arrow from the beginning after each run while the guide is active.
     */
    class ConditionalPauseAnimatorListener(view: LottieAnimationView, shakeGuideImpl: ShakeGuideImpl) : TwistAnimatorListener(view, shakeGuideImpl) {
        override fun onTrigger(view: LottieAnimationView, theParent: ShakeGuideImpl) {
            if (theParent.active) {
                view.progress = 0f
                view.playAnimation()
            }
        }
    }

    /**
     * Shared behaviour for the twist arrows: cancel rewinds, start marks the guide active, and end
     * hands over to onTrigger to decide on a replay.
     */
    abstract class TwistAnimatorListener(private val view: LottieAnimationView, private val mOuterClass: ShakeGuideImpl) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            view.progress = 0f
        }

        override fun onAnimationStart(animation: Animator) {
            mOuterClass.active = true
        }

        override fun onAnimationEnd(animation: Animator) {
            onTrigger(view, mOuterClass)
        }

        protected abstract fun onTrigger(view: LottieAnimationView, theParent: ShakeGuideImpl)
    }

    /**
     * Listener for the twist layout's looping button: start marks the guide active, cancel
     * rewinds, and end rewinds and hides the view.
     */
    class FlagOnlyAnimatorListener(private val shakeLottieView: LottieAnimationView, private val mOuterClass: ShakeGuideImpl) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            ShakeGuideLogger.logInfo("shake_guide_log", "${mOuterClass.logTag} onAnimationStart ${mOuterClass.adType}")
            mOuterClass.active = true
        }

        override fun onAnimationCancel(animation: Animator) {
            shakeLottieView.progress = 0f
        }

        override fun onAnimationEnd(animation: Animator) {
            ShakeGuideLogger.logInfo("shake_guide_log", "${mOuterClass.logTag} onAnimationEnd ${mOuterClass.adType}")
            shakeLottieView.progress = 0f
            shakeLottieView.visibility = View.GONE
        }
    }

    /**
     * Holds process-wide shake counts and the last twist time, plus accessors that take an
     * instance explicitly.
     */
    companion object {
        // Read and set for the animator listeners (ConditionalPauseAnimatorListener and the rest),
        // which log the instance's tag and ad type and mark the guide active when it starts.
        fun getLogTag(impl: ShakeGuideImpl): String = impl.logTag

        fun getAdType(impl: ShakeGuideImpl): Int = impl.adType

        fun getGuideType(impl: ShakeGuideImpl): Int = impl.guideType

        fun setActive(impl: ShakeGuideImpl, active: Boolean) {
            impl.active = active
        }

        /**
         * Shake counts per adKey, shared by every instance, so the shakeMaxCount limit applies to
         * an ad across guides.
         */
        private val countMap = HashMap<String, Int>()
        /**
         * Wall-clock milliseconds of the last adType 4 twist hit, recorded from AccelListener.
         */
        private var lastTwistTime: Long = 0

        fun getCountMap(): HashMap<String, Int> {
            return countMap
        }

        /**
         * Called when an adType 4 twist is detected, before the suppression window is checked.
         */
        fun setLastTwistTime(time: Long) {
            lastTwistTime = time
        }
    }
}
