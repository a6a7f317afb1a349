package cydetec.link.lease.trusteeship.crm;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import standin.leaseapi.LeaseApiServer;

/** Hosts the CRM fragments the way their containers do, and reads what their lists show. */
public final class CrmTestHost {
    private CrmTestHost() {
    }

    public static <F extends Fragment> F host(F fragment) {
        // the agent's work city, which the host app keeps once signed in
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LeaseTestEnv.settle();
        return fragment;
    }

    /** The list fragment a tab's common fragment put in place, once its filter has loaded. */
    public static Fragment listOf(Fragment common) {
        return common.getChildFragmentManager().findFragmentById(R.id.crm_house_list_placeholder);
    }

    public static ListView listView(Fragment listFragment) {
        return listFragment.getView().findViewById(R.id.list);
    }

    /** Data rows only: no header or loading footer. */
    public static int rows(Fragment listFragment) {
        ListView list = listView(listFragment);
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static View find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The data of one seed entry, as the stand-in server answers it. */
    public static String seed(String key) {
        try {
            String text = new String(Files.readAllBytes(LeaseApiServer.defaultSeedFile().toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject().get(key).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
