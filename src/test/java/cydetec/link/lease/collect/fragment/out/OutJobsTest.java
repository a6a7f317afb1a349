/*
 * Drives the exterior video screen for house 1001 through one record-and-stop cycle per test. The
 * first test checks that stopping swaps the camera fragment for the preview fragment, and that a
 * confirmed cancel swaps it back. The second confirms the preview and checks, through the host's
 * PreUploadPicsManager and the test server, that the upload request carried the video's MD5. It
 * then checks that a successful upload finishes the activity with the result URL and deletes the
 * local file.
 */
package cydetec.link.lease.collect.fragment.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import cydetec.link.lease.R;
import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.testing.LeaseTestEnv;
import prepic.PreUploadPicsManager;

@RunWith(RobolectricTestRunner.class)
public class OutJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Before
    public void device() {
        CollectDevice.prepare();
    }

    @Test
    public void aFinishedRecordingOpensThePreviewAndRetakeGoesBackToTheCamera() throws Exception {
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.open(
                "linkalliance://lease/camera/collect/house/out?delCode=1001&title=外景视频");
        // The first click on the record control starts recording, and the timer label reads 00:00.
        activity.findViewById(R.id.iv_record_video).performClick();
        LeaseTestEnv.settle();
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());

        // The second click stops the recording, and the container then holds the preview fragment.
        activity.findViewById(R.id.iv_record_video).performClick();
        LeaseTestEnv.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container)
                instanceof HouseOutVideoPreviewFragment);

        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancel asks for confirmation in a dialog; ShadowDialog.getLatestDialog returns it so its
        // sure button can be clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container)
                instanceof HouseOutCameraFragment);
        assertTrue(activity.findViewById(R.id.iv_record_video).isShown());
    }

    @Test
    public void saveHandsTheVideoToTheHostUploaderAndReturnsItsUrl() throws Exception {
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.open(
                "linkalliance://lease/camera/collect/house/out?delCode=1001&title=外景视频");
        activity.findViewById(R.id.iv_record_video).performClick();
        LeaseTestEnv.settle();
        activity.findViewById(R.id.iv_record_video).performClick();
        LeaseTestEnv.settle();

        activity.findViewById(R.id.btn_confirm).performClick();
        LeaseTestEnv.settle();
        // After confirm, the uploader from getInstance holds the pending upload in its filePath,
        // putUrl and listener fields.
        PreUploadPicsManager host = PreUploadPicsManager.getInstance(activity);
        File video = new File(host.filePath);
        byte[] bytes = Files.readAllBytes(video.toPath());
        // contentMD5 must be the Base64 of the raw 16-byte MD5 digest of the file, without line
        // wraps, which is the format HTTP Content-MD5 uses.
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP),
                env.server.posted("POST tts/upload/presignedUrl").get("contentMD5").getAsString());
        assertEquals("https://video.example/upload/1001.mp4?signature=s1", host.putUrl);

        // Calling onSuc(200) on the listener completes the upload. The activity then finishes with
        // RESULT_OK and the s3Url extra, and the recorded file is removed.
        host.listener.onSuc(200);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://video.example/lease/out/1001.mp4",
                shadowOf(activity).getResultIntent().getStringExtra("s3Url"));
        assertFalse(video.exists());
    }
}
