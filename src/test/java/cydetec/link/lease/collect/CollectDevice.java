package cydetec.link.lease.collect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.location.LocationManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import cydetec.link.lease.collect.camera.CollectCameraManager;

/**
 * The device side of the collect screens under Robolectric: a back camera on the shadow camera
 * service, GPS on, motion sensors and the screens' permissions granted. Its shadows
 * (robolectric.properties) are the device's display, cameras and sensors for every screen: a
 * SurfaceView gets its surface once on the screen, a GLSurfaceView's renderer draws on its own
 * thread each vsync, a capture into an ImageReader gives it a plain JPEG frame, the old camera API
 * takes the same frame, a stopped MediaRecorder leaves a small MP4 at the path the code set, and
 * the motion sensors report the way the phone is held ({@link #turn}).
 */
public final class CollectDevice {
    /** How the phone is held: yaw, pitch and roll in degrees. */
    private static volatile double[] held = {0, 0, 0};

    private CollectDevice() {
    }

    /**
     * The user holds the phone upright, its back camera facing yaw degrees (clockwise, from the
     * way it faced at 0), pitched up by pitch degrees and tilted sideways by roll degrees.
     */
    public static void turn(double yaw, double pitch, double roll) {
        held = new double[]{yaw, pitch, roll};
    }

    public static void prepare() {
        // a fresh process: the camera an earlier screen of this JVM left open is let go
        CollectCameraManager.Companion.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.2f});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics);

        // the phone is in the user's hand upright and level, facing yaw 0
        turn(0, 0, 0);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    /** A sensor's reading of the phone as held: its game rotation vector, or for the orientation sensor azimuth, pitch and roll. */
    private static SensorEvent reading(Sensor sensor) {
        double[] at = held;
        // from lying flat, screen up and top to yaw 0: turned by yaw about the vertical, raised upright and pitched about its x axis, rolled about its z
        double[] q = times(times(rotation(0, 0, 1, -at[0]), rotation(1, 0, 0, 90 + at[1])), rotation(0, 0, 1, at[2]));
        float sign = q[3] < 0 ? -1 : 1;
        float[] values = {sign * (float) q[0], sign * (float) q[1], sign * (float) q[2], sign * (float) q[3]};
        if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float[] r = new float[9];
            SensorManager.getRotationMatrixFromVector(r, values);
            values = new float[]{(float) ((at[0] % 360 + 360) % 360), (float) Math.toDegrees(Math.atan2(-r[7], r[8])),
                    (float) Math.toDegrees(Math.asin(r[6]))};
        }
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
    }

    /** The quaternion (x, y, z, w) of a turn by degrees about an axis. */
    private static double[] rotation(double x, double y, double z, double degrees) {
        double half = Math.toRadians(degrees) / 2;
        return new double[]{x * Math.sin(half), y * Math.sin(half), z * Math.sin(half), Math.cos(half)};
    }

    /** The product a·b of two quaternions. */
    private static double[] times(double[] a, double[] b) {
        return new double[]{a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
                a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
                a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
                a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]};
    }

    /** What the cameras see: a plain landscape 4:3 frame, as JPEG. */
    public static byte[] picture() {
        Bitmap frame = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A SurfaceView's surface is made once the view is on the screen. */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        protected void onAttachedToWindow() {
            view.post(() -> {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            });
        }
    }

    /**
     * A GL view draws as a GLSurfaceView does: once on the screen its renderer's own thread gets
     * the surface (created, then sized as the view) and, while the view is shown, not paused and
     * set to render continuously, draws a frame each vsync (60 Hz). GL calls do nothing
     * (Robolectric's GLES20); the renderer gets no GL10 or EGL objects.
     */
    @Implements(GLSurfaceView.class)
    public static class GlDisplay extends Display {
        @RealObject
        private GLSurfaceView gl;
        private volatile GLSurfaceView.Renderer renderer;
        private volatile boolean paused;
        private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        @Implementation
        protected void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            paused = false;
        }

        @Implementation
        protected void onAttachedToWindow() {
            Thread thread = new Thread(this::render, "GLThread");
            thread.setDaemon(true);
            thread.start();
        }

        /** Draws until the view leaves its window or its process is gone (the test is over). */
        @SuppressWarnings("deprecation") // the field: getApplication() would make one for a thread asking after the test
        private void render() {
            Object process = gl.getContext().getApplicationContext();
            int width = 0;
            int height = 0;
            try {
                while (gl.isAttachedToWindow() && RuntimeEnvironment.application == process) {
                    synchronized (this) {
                        wait(16);
                    }
                    GLSurfaceView.Renderer drawing = renderer;
                    if (drawing == null || paused || !gl.isShown() || gl.getWidth() == 0
                            || renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                        continue;
                    }
                    if (width == 0) {
                        drawing.onSurfaceCreated(null, null);
                    }
                    if (width != gl.getWidth() || height != gl.getHeight()) {
                        width = gl.getWidth();
                        height = gl.getHeight();
                        drawing.onSurfaceChanged(null, width, height);
                    }
                    drawing.onDrawFrame(null);
                }
            } catch (InterruptedException stopped) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The phone's motion sensors: from its registration on, a listener gets the reading of the
     * phone as held at the sensor's rate (at most 200 Hz) through its handler (the main thread's
     * when none), until it is unregistered; a listener is registered once per sensor.
     */
    @Implements(SensorManager.class)
    public static class Motion extends ShadowSensorManager {
        @Implementation
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
            return registerListener(listener, sensor, rate, (Handler) null);
        }

        @Implementation
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate, Handler handler) {
            if (sensor == null || hasListener(listener, sensor) || !super.registerListener(listener, sensor, rate)) {
                return false;
            }
            Handler on = handler != null ? handler : new Handler(Looper.getMainLooper());
            // SENSOR_DELAY_GAME, _UI and _NORMAL, or microseconds
            int micros = rate == SensorManager.SENSOR_DELAY_GAME ? 20_000 : rate == SensorManager.SENSOR_DELAY_UI ? 66_667
                    : rate == SensorManager.SENSOR_DELAY_NORMAL ? 200_000 : rate;
            long every = Math.max(5, micros / 1000);
            on.post(new Runnable() {
                @Override
                public void run() {
                    if (hasListener(listener, sensor)) {
                        listener.onSensorChanged(reading(sensor));
                        on.postDelayed(this, every);
                    }
                }
            });
            return true;
        }
    }

    /** A capture request puts a frame on each ImageReader it targets, which tells its listener. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Capture extends ShadowCameraCaptureSessionImpl {
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            for (Surface target : request.getTargets()) {
                if (target.getClass().getEnclosingClass() == ShadowImageReader.class) {
                    target.unlockCanvasAndPost(target.lockCanvas(null));
                }
            }
            return 1;
        }
    }

    /** An ImageReader takes its frames as Robolectric's own shadow has it, under native graphics too (the runner's). */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
    }

    /** An ImageReader's image holds the frame's JPEG bytes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Frame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            ByteBuffer jpeg = ByteBuffer.wrap(picture());
            return new Image.Plane[]{new Image.Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return jpeg;
                }
            }};
        }
    }

    /** The old camera API: a back camera mounted at 90 degrees, a front one at 270, both take the frame. */
    @Implements(Camera.class)
    public static class OldCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
            info.facing = cameraId;
            info.orientation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            if (jpeg != null) {
                jpeg.onPictureTaken(picture(), camera);
            }
        }
    }

    /** A stopped recording leaves a small MP4 (its file-type box) at the path the code set. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), MP4);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
