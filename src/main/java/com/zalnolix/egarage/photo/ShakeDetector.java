/*
 * Turns accelerometer samples into one onShake callback, fired once the device has been shaken and
 * then kept still for more than 500 ms. Each sample is compared with the previous one. A large
 * jump marks shaking, the first quiet sample after that arms a pending shake, and a later quiet
 * sample fires it. One shared instance holds this state.
 */
package com.zalnolix.egarage.photo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class ShakeDetector implements SensorEventListener {

    Calendar calendar;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    /**
     * Set to the time of the first sample, then to the moment shaking stopped; the 500 ms wait is
     * measured from it.
     */
    private long lastShakeTime = 0;
    /**
     * Previous sample as truncated integers; all three are zero after reset.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int lastZ = 0;
    private int sampleCount = 1;
    boolean paused = false;
    /**
     * Armed by the first quiet sample after shaking and cleared when the listener fires, so one
     * shake produces one callback.
     */
    boolean shakePending = false;
    boolean active = false;
    /**
     * 0 means no sample yet, 1 means still, 2 means shaking.
     */
    private int phase = 0;
    private static ShakeDetector instance = null;

    private ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    /**
     * Only the first call builds the instance, so a later Context argument is ignored.
     */
    public static ShakeDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDetector(context);
        }
        return instance;
    }

    /**
     * Returns phase to 0 so the next sample only sets a baseline and is not compared with stale
     * readings.
     */
    private void reset() {
        phase = 0;
        shakePending = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public interface ShakeListener {
        void onShake();
    }

    public void setListener (ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor ser = event.sensor;
        if (ser == null)
            return;

        if (paused) {
            reset();
            return;
        }

        if (ser.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The cast drops fractions, so 9.8 becomes 9.
            int x = (int)event.values[0];
            int y = (int)event.values[1];
            int z = (int)event.values[2];

            calendar = Calendar.getInstance();
            long timeNow = calendar.getTimeInMillis();
            int sec = calendar.get(Calendar.SECOND);
            if (phase == 0) {
                lastShakeTime = timeNow;
                phase = 1;
            } else {
                int diffX = Math.abs(lastX - x);
                int diffY = Math.abs(lastY - y);
                int diffZ = Math.abs(lastZ - z);

                // 摇晃
                double sqrt = Math.sqrt((double) (diffX * diffX + diffY * diffY + diffZ * diffZ));
                double shakeThreashold = 1.4d;
                // Example: axis changes of 1, 1 and 0 give sqrt(2) ≈ 1.414, which counts as
                // shaking; a change on one axis only gives 1.0, which counts as still.
                if (sqrt > shakeThreashold) {
                    phase = 2;
                } else {
                    // 摇晃刚停止时记录时间
                    if (phase == 2) {
                        shakePending = true;
                        lastShakeTime = timeNow;
                    }
                    if (shakePending) {
                        // Example: shaking stops at 1000 ms. A quiet sample at 1400 ms waits (400
                        // ms), and one at 1600 ms fires (600 ms). Renewed shaking in between
                        // re-arms from the new stop time.
                        long duration = timeNow - lastShakeTime;
                        int moreTime = 500;// 两次摇晃的更大时间
                        if (duration > moreTime && !paused) { // 是否需要调用延时摇晃并且没有暂停
                            shakePending = false;
                            if (listener != null) {
                                listener.onShake();
                            }
                        }
                    }
                    phase = 1;
                }
            }

            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }
}
