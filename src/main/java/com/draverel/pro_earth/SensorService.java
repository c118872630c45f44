/*
 * Watches the device light sensor for one reading and shows a warning screen when that reading
 * reaches a user-set threshold. onStartCommand registers the service as listener; the first
 * onSensorChanged hands the event to a background task, unregisters and stops the service. The
 * task's onPostExecute maps the stored "lums" preference to a lux threshold, checks that the phone
 * is idle, and starts AlertDialogShow with the reading as text.
 */
package com.draverel.pro_earth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * Background service that receives sensor callbacks and popup Warning message of
 * calculated sensor value.
 */

public class SensorService extends Service implements SensorEventListener {

    private SensorManager mSensorsManager = null;
    private Sensor mSensors = null;

    SharedPreferences sharedPreference;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        mSensorsManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensors = mSensorsManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // With no light sensor, nothing is registered, and since stopSelf is only called from
        // onSensorChanged the service stays started.
        if (mSensors != null)
            mSensorsManager.registerListener(this, mSensors, SensorManager.SENSOR_DELAY_NORMAL);

        // START_STICKY lets the system recreate the service after a kill, and onStartCommand then
        // registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        new SensorEventLoggerTask().execute(event);

        // A single reading is enough; stop listening and stop the service
        mSensorsManager.unregisterListener(this);
        stopSelf();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Carries the event off the sensor callback; onPostExecute runs back on the main thread, where
     * it starts the activity.
     */
    private class SensorEventLoggerTask extends
            AsyncTask<SensorEvent, Void, Float> {
        @Override
        protected Float doInBackground(SensorEvent... events) {
            SensorEvent event = events[0];
            // For a light sensor, values[0] is the illuminance in lux.
            return event.values[0];
        }

        @Override
        protected void onPostExecute(Float result) {
            super.onPostExecute(result);

            // Map the stored sensitivity setting to a light threshold
            SharedPreferences preferencess = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int lums = preferencess.getInt("lums", 50);
            // The ranges are checked from highest to lowest so that a mapped value never falls
            // into a later range: 120 becomes 251, 80 becomes 249, the default 50 becomes 149, 2
            // becomes 99. In the reverse order 2 would become 99 and then 249. Values above 150 or
            // below 0 are left as the threshold.
            if (lums <= 150 && lums >= 101) {
                lums = 251;
            }
            if (lums <= 100 && lums >= 51) {
                lums = 249;
            }
            if (lums <= 50 && lums >= 5) {
                lums = 149;
            }
            if (lums <= 4 && lums >= 0) {
                lums = 99;
            }

            // Check if user is already on call
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int callState = telephony.getCallState();

            // Alerts only when the reading is at least the threshold, below 1000 lux, and no call
            // is ringing or active; with the default setting a 200 lux reading alerts, 120 or 1200
            // does not.
            if (lums <= result && callState == TelephonyManager.CALL_STATE_IDLE && result < 1000) {
                Intent mainIntent = new Intent(SensorService.this.getBaseContext(), AlertDialogShow.class);
                mainIntent.putExtra("high", String.valueOf(result));
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

            } else {
                // Runs when no alert is shown.
                System.gc();
            }

        }
    }


}
