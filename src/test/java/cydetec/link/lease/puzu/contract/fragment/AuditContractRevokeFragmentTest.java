package cydetec.link.lease.puzu.contract.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class AuditContractRevokeFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void revokeContractPdfIsDownloadedAndShownWithItsPages() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuditContractRevokeFragment fragment = new AuditContractRevokeFragment();
        Bundle args = new Bundle();
        args.putString("contractId", "900001");
        args.putString("revokeId", "501");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LeaseTestEnv.settle();

        View root = fragment.getView();
        assertEquals(2, ((PDFView) root.findViewById(R.id.pdfView)).getPageCount());
        assertEquals("1/2", ((TextView) root.findViewById(R.id.tv_page_index)).getText().toString());
        // The audit is pending (status 0), so the pass and reject buttons are offered.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_button_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.audit_pass_tv).getVisibility());
    }
}
