/*
 * Tests AuditContractFragment hosted in a bare FragmentActivity, with pdfUrl pointing at a file on
 * the test server. open fills the arguments, commits the fragment synchronously into the content
 * view and settles twice so the download and its follow-up requests complete. The first test walks
 * viewing, the reject prompt and a pass; the second puts a PDF in the cache under the name the url
 * maps to and checks that a failed download hides the audit buttons.
 */
package cydetec.link.lease.puzu.contract.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.lease.common.util.storage.FileCacheUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The contract audit page: the PDF is fetched and shown, a reject needs a remark, a pass is posted and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class AuditContractFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void showsTheContractAndPostsTheAudit() {
        // A bare FragmentActivity lets the test read the finishing state and result code the
        // fragment sets on it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuditContractFragment fragment = open(activity, "contract-sample.pdf");

        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_button_container).getVisibility());
        // the loaded contract's state is polled at once
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET contract/rent/presign/poll?contractId=900001&instanceId=I7001")));

        // Reject first shows a dialog asking for a remark; it is dismissed without posting
        // anything.
        root.findViewById(R.id.audit_turn_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("驳回需填写备注信息"));
        dialog.dismiss();

        root.findViewById(R.id.audit_pass_tv).performClick();
        // The pass confirmation's btn_sure posts the audit; after settle the toast, the finish and
        // RESULT_OK are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        assertEquals("审核已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedDownloadDoesNotOfferTheCachedContractOfTheSameName() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // an earlier contract's PDF is in the cache under the name this contract's url maps to
        Files.copy(new File("stubs/files/contract-sample.pdf").toPath(), new File(FileCacheUtil.getCacheDirectory(activity), "contract-gone.pdf").toPath());
        AuditContractFragment fragment = open(activity, "contract-gone.pdf");

        // GONE buttons show the fragment did not offer the cached file as this contract.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.bottom_button_container).getVisibility());
    }

    private AuditContractFragment open(FragmentActivity activity, String pdfName) {
        AuditContractFragment fragment = new AuditContractFragment();
        Bundle args = new Bundle();
        // The url is the server base, files/ and the name, so the last path segment equals the
        // name used for the cache file.
        args.putString("pdfUrl", env.server.url() + "files/" + pdfName);
        args.putString("contractId", "900001");
        args.putString("instanceId", "I7001");
        args.putString("taskId", "T1");
        fragment.setArguments(args);
        // commitNow attaches the fragment and creates its view before returning, so getView is
        // ready once open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LeaseTestEnv.settle();
        // A second settle lets work queued while the first round ran, such as the follow-up after
        // the download, also complete.
        LeaseTestEnv.settle();
        return fragment;
    }
}
