package gravity2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import logging.Logger
import kotlin.math.sqrt

/**
 * Gravity/Accelerometer sensor controller for detecting phone movement.
 * 
 * Movement is mapped into the current screen coordinate system.
 */
class GravityController(
    private val context: Context,
    private val listener: GravityListener,
    private val sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager,
    private val windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager,
) : SensorEventListener {

    // Callback interface for gravity events
    interface GravityListener {
        /**
         * Called when movement exceeds the threshold.
         * Coordinates are mapped to the current UI coordinate system.
         */
        fun onGravityChanged(mappedX: Float, mappedY: Float, rotation: Int, delta: Float, x: Float, y: Float)
    }

    // Sensors
    private var gravitySensor: Sensor? = null
    private var accelerometer: Sensor? = null
    private var enabled = false

    // Last recorded values to detect movement
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Shared filter state, so readings from the accelerometer are smoothed across events; it
     * starts at zero and needs several events to settle.
     */
    private val smoothedValues = FloatArray(3)
    /**
     * Each new reading contributes 5%: from 0, a constant 9.8 reaches about 0.49 after one event
     * and about 3.9 after ten.
     */
    private val smoothingFactor = 0.95f

    // Minimum movement that notifies the listener
    private var threshold = 0.3f

    /**
     * Maps raw sensor axes into the current UI coordinate system.
     */
    private fun remapAxes(x: Float, y: Float, rotation: Int): Pair<Float, Float> {
        // Only x and y are remapped; any rotation value not listed, including ROTATION_0, takes
        // the else branch.
        return when (rotation) {
            Surface.ROTATION_90 -> Pair(y, x)
            Surface.ROTATION_180 -> Pair(x, -y)
            Surface.ROTATION_270 -> Pair(-y, -x)
            else -> Pair(-x, y)
        }
    }

    // Low-pass filter for accelerometer readings
    private fun lowPassFilter(values: FloatArray): FloatArray {
        // The same array is returned and overwritten on every call, so callers must copy values
        // they want to keep.
        smoothedValues[0] = smoothingFactor * smoothedValues[0] + (1 - smoothingFactor) * values[0]
        smoothedValues[1] = smoothingFactor * smoothedValues[1] + (1 - smoothingFactor) * values[1]
        smoothedValues[2] = smoothingFactor * smoothedValues[2] + (1 - smoothingFactor) * values[2]
        return smoothedValues
    }

    fun stop() {
        unregister()
    }

    /**
     * Check if gravity/accelerometer sensor is available on the device
     */
    fun isAvailable(): Boolean {
        // Both sensors are null until detectSensors() runs, so this returns false before then.
        return gravitySensor != null || accelerometer != null
    }

    fun detectSensors() {
        gravitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        Logger.debug(
            "GravityController",
            "GravityController sensors - Gravity: ${gravitySensor != null}, Accelerometer: ${accelerometer != null}"
        )
    }

    /**
     * Start listening to gravity/accelerometer sensor
     */
    fun start() {
        // The gravity sensor is preferred; the accelerometer is used only when no gravity sensor
        // exists.
        val sensor = gravitySensor ?: accelerometer
        if (sensor != null) {
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
            Logger.debug("GravityController", "GravityController registered listener")
        } else {
            Logger.debug("GravityController", "GravityController register skipped: no sensor available")
        }
    }

    /**
     * Enable or disable gravity monitoring
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        Logger.debug("GravityController", "GravityController enabled=$enabled")
    }

    /**
     * Set minimum movement that notifies the listener
     */
    fun setThreshold(threshold: Float) {
        this.threshold = threshold
    }

    /**
     * Stop listening to sensors
     */
    fun unregister() {
        sensorManager?.unregisterListener(this)
        Logger.debug("GravityController", "GravityController unregistered listener")
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Events still arrive while disabled, but they are dropped without updating lastX or
        // lastY.
        if (!enabled) return

        val rawX: Float
        val rawY: Float
        when (event.sensor.type) {
            Sensor.TYPE_GRAVITY -> {
                rawX = event.values[0]
                rawY = event.values[1]
            }
            Sensor.TYPE_ACCELEROMETER -> {
                // Raw accelerometer data is low-pass filtered, while gravity sensor values are
                // used as delivered.
                val filtered = lowPassFilter(event.values)
                rawX = filtered[0]
                rawY = filtered[1]
            }
            else -> return
        }

        // The distance is measured from the last reported point, not the previous event, so slow
        // drift adds up until it crosses the threshold. For example, moving from (0, 0) to (0.2,
        // 0.3) gives about 0.36, which is above 0.3.
        val dx = Math.abs(rawX - lastX)
        val dy = Math.abs(rawY - lastY)
        val distance = sqrt(dx * dx + dy * dy)

        // Check if movement exceeds threshold
        if (distance > threshold) {
            // The reference point moves only when the listener is notified.
            lastX = rawX
            lastY = rawY
            // Map position using current display rotation
            val rotation = windowManager?.defaultDisplay?.rotation ?: Surface.ROTATION_0
            val (mappedX, mappedY) = remapAxes(rawX, rawY, rotation)
            listener.onGravityChanged(mappedX, mappedY, rotation, distance, rawX, rawY)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Logger.debug("GravityController", "GravityController accuracy: $accuracy")
    }
}
