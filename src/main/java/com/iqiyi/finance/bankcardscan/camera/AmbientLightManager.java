/*
 * Turns the camera torch on and off from light-sensor readings while scanning. start stores the
 * CameraManager, and it registers this object as a listener only when the front-light preference
 * reads AUTO and the device has a light sensor. Readings then drive CameraManager.setTorch through
 * onSensorChanged until stop unregisters the listener and drops the camera reference.
 */
package com.iqiyi.finance.bankcardscan.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects ambient light and switches on the front light when very dark, and off
 * again when sufficiently light.
 *
 * @see FrontLightMode
 */
public final class AmbientLightManager implements SensorEventListener {

  private final Context context;
  private CameraManager cameraManager;
  private Sensor lightSensor;

  public AmbientLightManager(Context context) {
    this.context = context;
  }

  /**
   * When the preference is ON or OFF, the CameraManager is stored but nothing is registered, so no
   * readings ever arrive.
   */
  public void start(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
    if (FrontLightMode.readPref() == FrontLightMode.AUTO) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (lightSensor != null) {
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  /**
   * Acts only if a sensor was registered; otherwise cameraManager keeps the reference set by
   * start.
   */
  public void stop() {
    if (lightSensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      cameraManager = null;
      lightSensor = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // For a TYPE_LIGHT sensor, Android reports the illuminance in lux as the first value.
    float ambientLightLux = sensorEvent.values[0];
    if (cameraManager != null) {
      // Two thresholds give hysteresis: at or below 45 lux the torch goes on, and at or above 450
      // it goes off. A reading such as 100 lux leaves it as it was, so light hovering near one
      // threshold does not make the torch flicker.
      if (ambientLightLux <= 45.0f /*TOO_DARK_LUX*/) {
        cameraManager.setTorch(true);
      } else if (ambientLightLux >= 450.0f /*BRIGHT_ENOUGH_LUX*/) {
        cameraManager.setTorch(false);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do nothing
  }

}
