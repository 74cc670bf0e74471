/*
 * Turns sensor readings into shake callbacks: each event's three axis values become a total
 * acceleration in g, and onShake fires whenever it exceeds 2.3 g. Events do nothing until a
 * listener is set through setListener. Each entry point returns early when CrashShield.isIgnored
 * holds for this instance and otherwise passes any Throwable to CrashShield.report instead of
 * letting it escape.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.belvera.CrashShield

class ShakeDetector : SensorEventListener {

    companion object {
        /*
         * The gForce that is necessary to register as shake.
         * Must be greater than 1G (one earth gravity unit).
        */
        private const val SHAKE_THRESHOLD_GRAVITY = 2.3
    }

    interface OnShakeListener {
        fun onShake()
    }

    private var listener: OnShakeListener? = null

    fun setListener(listener: OnShakeListener?) {
        if (CrashShield.isIgnored(this)) return
        try {
            this.listener = listener
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isIgnored(this)) return
        try {
            // Ignore
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isIgnored(this)) return
        try {
            // With no listener set, the event is dropped before any math.
            listener?.let { listener ->
                val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()
                val gForce = Math.sqrt(x * x + y * y + z * z)

                // There is no cooldown, so a sustained shake calls onShake once for each
                // qualifying event.
                if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                    listener.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
    }
}
