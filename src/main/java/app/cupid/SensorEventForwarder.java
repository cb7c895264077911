/*
 * Forwards gyroscope and orientation sensor readings to a JS callback, as x/y/z or yaw/pitch/roll
 * values, throttled by a minimum interval. One lastEventTime is shared by both sensor types, so a
 * forwarded reading of either type restarts the wait for both. Other sensor types and accuracy
 * changes are ignored.
 */
package app.cupid;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;

public class SensorEventForwarder implements SensorEventListener {
    /**
     * Both fields hold epoch milliseconds as doubles, compared against System.currentTimeMillis.
     */
    double lastEventTime;
    double minIntervalMs;
    final JSCallback callback;

    public SensorEventForwarder(double lastEventTime, double minIntervalMs, JSCallback callback) {
        this.lastEventTime = lastEventTime;
        this.minIntervalMs = minIntervalMs;
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE: {
                if (callback == null) {
                    break;
                }
                if (sensorEvent.values.length == 0) {
                    // An empty reading is reported at once as a failure with an empty object, and
                    // it does not reset the throttle.
                    callback.handle(new JSObject(), false);
                    break;
                }
                double now = System.currentTimeMillis();
                // Example: with minIntervalMs 100 and lastEventTime 1000, a reading at 1050 is
                // dropped (50 < 100), while one at 1100 is sent and lastEventTime becomes 1100.
                if (now - lastEventTime < minIntervalMs) {
                    break;
                }
                lastEventTime = now;
                JSObject result = new JSObject();
                // Reading indexes 0 to 2 needs at least three values.
                result.put("x", sensorEvent.values[0]);
                result.put("y", sensorEvent.values[1]);
                result.put("z", sensorEvent.values[2]);
                callback.handle(result, true);
                break;
            }
            case Sensor.TYPE_ORIENTATION: {
                if (callback == null) {
                    break;
                }
                if (sensorEvent.values.length == 0) {
                    callback.handle(new JSObject(), false);
                    break;
                }
                double now = System.currentTimeMillis();
                if (now - lastEventTime < minIntervalMs) {
                    break;
                }
                lastEventTime = now;
                JSObject result = new JSObject();
                // Values are passed in array order as yaw, pitch and roll.
                result.put("yaw", sensorEvent.values[0]);
                result.put("pitch", sensorEvent.values[1]);
                result.put("roll", sensorEvent.values[2]);
                callback.handle(result, true);
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
