/*
 * Opens AuditContractRevokeFragment over a bare FragmentActivity with a contract id and a revoke
 * id, then checks the screen against what env.server answers. The PDF must be fetched and paged, a
 * failed fetch must show the failure state, and confirming a pass must post only once. The static
 * open helper is shared by all three tests and settles before it returns, so each test can assert
 * right away.
 */
package cydetec.link.lease.puzu.contract.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lease.common.view.ProgressLayout;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class AuditContractRevokeFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void revokeContractPdfIsDownloadedAndShownWithItsPages() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuditContractRevokeFragment fragment = open(activity);

        View root = fragment.getView();
        // With no override registered, the revoke detail from env.server leads to a two-page PDF,
        // so the index label reads current/total from 1, which is 1/2 on the first page.
        assertEquals(2, ((PDFView) root.findViewById(R.id.pdfView)).getPageCount());
        assertEquals("1/2", ((TextView) root.findViewById(R.id.tv_page_index)).getText().toString());
        // The audit is pending (status 0), so the pass and reject buttons are offered.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_button_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.audit_pass_tv).getVisibility());
    }

    /**
     * The ids go in as string arguments. commitNow attaches the fragment synchronously, so getView
     * is non-null afterwards, and settle lets the detail request and download run before the
     * caller reads the views.
     */
    static AuditContractRevokeFragment open(FragmentActivity activity) {
        AuditContractRevokeFragment fragment = new AuditContractRevokeFragment();
        Bundle args = new Bundle();
        args.putString("contractId", "900001");
        args.putString("revokeId", "501");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LeaseTestEnv.settle();
        return fragment;
    }

    @Test
    public void aFailedDownloadShowsTheFailureNotTheCachedContractOfTheSameName() throws Exception {
        // This override points pdfUrl at contract-gone.pdf, whose download is expected to fail.
        // The status is still 0, so only the download decides what is shown.
        env.server.put("GET contract/hetong/rent/revoke/presign/getRevokeDetail", "{\"auditStatus\":0,\"flowId\":7001,\"pdfUrl\":\"$base/files/contract-gone.pdf\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // an earlier contract's PDF is in the cache under the name this contract's url maps to
        Files.copy(new File("stubs/files/contract-sample.pdf").toPath(), new File(FileCacheUtil.getCacheDirectory(activity), "contract-gone.pdf").toPath());
        View root = open(activity).getView();

        // FAILED rather than a shown PDF means the cached file with the same name was not used,
        // and the pass/reject container stays GONE.
        assertEquals(ProgressLayout.FAILED, ((ProgressLayout) root.findViewById(R.id.progress_layout)).getCurrentState());
        assertEquals(View.GONE, root.findViewById(R.id.bottom_button_container).getVisibility());
    }

    @Test
    public void aSecondConfirmTapBeforeTheReplySendsThePassOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Tapping pass opens a confirmation dialog, and btn_sure is looked up in the latest dialog
        // Robolectric recorded.
        open(activity).getView().findViewById(R.id.audit_pass_tv).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        // The two taps come with no settle between them, so the first POST has had no reply when
        // the second tap lands.
        confirm.performClick();
        confirm.performClick();
        LeaseTestEnv.settle();

        // The whole server log is the failure message, so a wrong count shows every request that
        // was made.
        assertEquals(env.server.log().toString(), 1, env.server.log().stream().filter(l -> l.startsWith("POST contract/hetong/rent/revoke/presign/audit")).count());
    }
}
