/*
 * Tracks device tilt while the lifecycle owner is resumed by listening to the orientation sensor
 * and the game rotation vector sensor. Orientation events update xzTheta. Rotation vector events
 * fix needCorrect once and rebuild a 4x4 rotation matrix on the main thread. Callers only read the
 * three properties, because their setters are private. The observer is attached in init, so
 * listening starts at the owner's ON_RESUME. addObserver also replays ON_RESUME if the owner is
 * already resumed.
 */
package cydetec.link.lease.collect.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registers itself with the lifecycle on construction. Sensor listeners are added on every
 * ON_RESUME and removed on ON_PAUSE and ON_DESTROY.
 */
class CollectSensorManager(val context: Context, lifecycleOwner: LifecycleOwner) :
        SensorEventListener, LifecycleEventObserver {

    private val mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Roll angle in degrees, taken from the third value of the latest orientation event; it stays
     * 0 until the first such event.
     */
    var xzTheta = 0f
        private set

    /**
     * A 16-element (4x4) matrix rebuilt from each rotation vector event; it is null until the
     * first posted update runs on the main thread.
     */
    var rotationMatrix: FloatArray? = null
        private set

    /**
     * Either -1 or 1 once set, and it never changes again for this instance.
     */
    var needCorrect: Int? = null
        private set


    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Both sensors use the fastest rate; each resume registers them again after the unregister
     * done on pause.
     */
    private fun onResume() {
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_FASTEST
        )
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR),
            SensorManager.SENSOR_DELAY_FASTEST
        )
    }

    private fun onDestroy() {
        // Passing only the listener removes it from every sensor at once.
        mSensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        when (event.sensor.type) {
            Sensor.TYPE_ORIENTATION -> {
                xzTheta = event.values[2]
            }
            Sensor.TYPE_GAME_ROTATION_VECTOR -> {
                // Decided once, from the sign of the first reading's y component
                if (needCorrect == null) {
                    // For example, a first y component of 0.3 gives -1, and 0 or any negative
                    // value gives 1.
                    if (event.values[1] > 0) needCorrect = -1
                    else needCorrect = 1
                }
                // The matrix field is only written on the main thread, after this callback has
                // returned.
                Handler(Looper.getMainLooper()).post {
                    if (rotationMatrix == null) {
                        rotationMatrix = FloatArray(16)
                    }
                    // Fills a fresh copy and then swaps the reference, so a caller still holding
                    // the previous array keeps its old values.
                    rotationMatrix = rotationMatrix!!.copyOf(16).also { mat ->
                        SensorManager.getRotationMatrixFromVector(mat, event.values)
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            // Pause and destroy both unregister, so no sensor events arrive between a pause and
            // the next resume.
            Lifecycle.Event.ON_PAUSE -> onDestroy()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }
}
