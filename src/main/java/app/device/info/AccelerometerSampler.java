/*
 * Samples the accelerometer on demand and keeps a bounded history of readings that can be joined
 * into one string. readSensorValues takes a shared listener registration through a reference
 * count, polls a flag that onSensorChanged sets, rounds the three latest values and then releases
 * the registration and clears the flag. recordSample appends each reading to the history and trims
 * it, and buildReport serializes the newest entries. getInstance lazily creates one instance per
 * process from the application context.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class AccelerometerSampler implements SensorEventListener {
    /**
     * Hook for the Robust patch library; when PatchProxy.proxy returns a non-null result, that
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile AccelerometerSampler instance;
    private SensorManager sensorManager;
    /**
     * Set to 1 by each sensor event and reset to 0 after each read; volatile so the polling loop
     * sees writes from the sensor callback thread.
     */
    private volatile int dataUpdated;
    /**
     * Latest x, y and z values; three zeros until the first event, so a read that times out before
     * any event yields 0.00 for each axis.
     */
    private volatile float[] values;
    /**
     * History of JSONArray readings, trimmed by recordSample and read by buildReport.
     */
    private ArrayList samples;
    /**
     * Number of outstanding registerSensor calls; changed only inside the synchronized register
     * and unregister methods.
     */
    private int listenerCount;

    static {
        new DecimalFormat((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }

    // Registers the listener on the first call only; later calls just count up.
    private synchronized void registerSensor() {
        // Guard used by most methods here: a patch result means the call was handled elsewhere and
        // the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        try {
            if (this.sensorManager != null) {
                // Only the first registration reaches SensorManager; if registerListener returns
                // false the count stays 0, so a later unregisterSensor has nothing to release.
                if (this.listenerCount == 0) {
                    if (!this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)) {
                        return;
                    }
                }
                this.listenerCount++;
            }
        } catch (Exception e2) {
        }
    }

    // Unregisters the listener once every registration has been released.
    private synchronized void unregisterSensor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        try {
            // The count check keeps an unbalanced extra call from driving the count below zero.
            if (this.sensorManager != null && this.listenerCount > 0) {
                int i = this.listenerCount - 1;
                this.listenerCount = i;
                if (i == 0) {
                    this.sensorManager.unregisterListener(this);
                }
            }
        } catch (Exception e2) {
            String str = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
    }

    @Override 
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override 
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // The array is copied so later events cannot change the stored reading.
        this.values = sensorEvent.values.clone();
        this.dataUpdated = 1;
    }

    public static AccelerometerSampler getInstance(Context context) {
        // The context argument matters only on the first call; once the instance exists, later
        // contexts are ignored.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (AccelerometerSampler) proxyResult.result;
        }
        Context wrapContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        if (instance == null) {
            synchronized (AccelerometerSampler.class) {
                if (instance == null) {
                    instance = new AccelerometerSampler(wrapContext);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the application context's SensorManager; if the context is null, sensorManager
     * stays null and registration becomes a no-op.
     */
    private AccelerometerSampler(Context context) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        Context context3 = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context2.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        this.sensorManager = null;
        this.dataUpdated = 0;
        this.values = new float[3];
        this.samples = new ArrayList();
        if (context3 != null) {
            // The service name passed to getSystemService is the string returned by awoa.a.
            this.sensorManager = (SensorManager) ZeusTransformUtils.preCheckCast(context3.getSystemService((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), SensorManager.class, "jaldalix.plugin.common");
        }
    }

    // Reads the three sensor values rounded to two decimals, or null when no activity is shown.
    public final JSONArray readSensorValues() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return (JSONArray) proxyResult.result;
        }
        // Sampling runs only while AppVersionHelper reports a current activity; any exception
        // while checking counts as no activity.
        boolean isTopActivity = false;
        try {
            isTopActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppVersionHelper.getCurrentActivity(), "jaldalix.plugin.common"), Activity.class, "jaldalix.plugin.common") != null;
        } catch (Throwable th) {
        }
        if (!isTopActivity) {
            return null;
        }
        registerSensor();
        JSONArray jSONArray;
        try {
            try {
                // waits up to ten seconds for a first reading
                synchronized (this) {
                    // The flag is checked before each one-second wait, so at most ten waits happen
                    // and a reading is noticed within about a second.
                    int i = 0;
                    while (this.dataUpdated == 0 && i < 10) {
                        i++;
                        wait(1000);
                    }
                }
            } catch (Exception e2) {
                String str = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        } finally {
            // Runs even when the wait throws, so the result may hold values from an earlier event;
            // for example 0.125f rounds HALF_UP to 0.13.
            jSONArray = new JSONArray();
            jSONArray.put(new BigDecimal(this.values[0]).setScale(2, RoundingMode.HALF_UP));
            jSONArray.put(new BigDecimal(this.values[1]).setScale(2, RoundingMode.HALF_UP));
            jSONArray.put(new BigDecimal(this.values[2]).setScale(2, RoundingMode.HALF_UP));
            // Releasing the registration and clearing the flag makes the next read wait for a
            // fresh event.
            unregisterSensor();
            this.dataUpdated = 0;
        }
        return jSONArray;
    }

    // Keeps the latest 50 samples once more than 100 have been collected.
    public final synchronized void recordSample() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        // Can block the caller for about ten seconds while waiting for a reading; a null reading
        // adds nothing.
        JSONArray readSensorValues = readSensorValues();
        if (readSensorValues == null) {
            return;
        }
        this.samples.add(readSensorValues);
        try {
            int size = this.samples.size();
            // With 101 entries, subList(51, 101) keeps indexes 51 to 100, so the history drops
            // back to 50.
            if (size > 100) {
                ArrayList arrayList = new ArrayList(this.samples.subList(size - 50, size));
                this.samples.clear();
                this.samples = arrayList;
            }
        } catch (Throwable th) {
        }
    }

    // Joins the values of the latest 50 samples, dropping the trailing separator.
    public final synchronized String buildReport() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        int size = this.samples.size();
        // An empty history returns null rather than an empty string.
        if (size <= 0) {
            return null;
        }
        try {
            // Start index of the newest 50 entries: 30 entries start at 0, 80 entries start at 30.
            int i = size - 50;
            if (i <= 0) {
                i = 0;
            }
            List sub = this.samples.subList(i, size);
            if (sub.size() > 0) {
                Iterator it = sub.iterator();
                while (it.hasNext()) {
                    JSONArray poll = (JSONArray) ZeusTransformUtils.preCheckCast(it.next(), JSONArray.class, "jaldalix.plugin.common");
                    if (poll == null) {
                        continue;
                    }
                    // Each reading contributes its three values, each followed by the separator
                    // string from awoa.a.
                    sb.append(poll.get(0).toString());
                    sb.append((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    sb.append(poll.get(1).toString());
                    sb.append((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    sb.append(poll.get(2).toString());
                    sb.append((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                }
            }
            if (sb.length() > 0) {
                // Deletes only the final character of the built text.
                sb.delete(sb.length() - 1, sb.length());
            }
        } catch (Throwable th) {
        }
        // If an exception stops the loop, the text built so far is returned.
        return sb.toString();
    }

}
