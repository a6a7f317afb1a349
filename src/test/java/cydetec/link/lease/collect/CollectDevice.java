package cydetec.link.lease.collect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.util.Size;
import android.util.SizeF;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import cydetec.link.lease.collect.camera.CollectCameraManager;
import cydetec.link.lease.collect.camera.ImageCallback;

/**
 * The device side of the collect screens under Robolectric: a back camera on the shadow camera
 * service, GPS on, the screens' permissions granted, and a camera that delivers a plain frame to
 * whoever listens for pictures.
 */
public final class CollectDevice {
    private CollectDevice() {
    }

    public static void prepare() {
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
    }

    /** The camera takes a picture: a plain portrait frame goes to the registered image callback. */
    public static Bitmap deliverFrame() {
        Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        CollectCameraManager manager = CollectCameraManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        Object service = ReflectionHelpers.getField(manager, "cameraService");
        ImageCallback callback = ReflectionHelpers.getField(service, "mImageCallback");
        if (callback != null) {
            callback.onImageAvailable(frame);
        }
        return frame;
    }
}
