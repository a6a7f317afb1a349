package cydetec.link.lease.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cydetec.link.lease.collect.R;
import cydetec.link.lease.collect.bean.HouseConditionInfoBean;
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseConditionInfoActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /** What an earlier collection left offline: one room with one uploaded photo. */
    private static final String COLLECTED = "{\"delCode\":1002,\"roomInfos\":[{\"roomId\":21,\"roomType\":4,"
            + "\"roomName\":\"客厅\",\"videoInfos\":[],\"itemConfigs\":[],\"imageInfos\":[{\"roomId\":21,\"roomType\":4,"
            + "\"mediaType\":1,\"gatherType\":1,\"mediaUrl\":\"s3://x/1.jpg\",\"uploadType\":\"SUCCEED\"}]}]}";

    @Test
    public void submitUploadsTheCollectedDataAndTheSensoryForm() throws Exception {
        OfflineVideoDataUtil.Companion.initHouseVideoData(1002L, new Gson().fromJson(COLLECTED, HouseConditionInfoBean.class));
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class)
                .putExtra("delCode", "1002"));

        activity.findViewById(R.id.house_condition_tv_submit).performClick();
        LeaseTestEnv.settle();

        // the server keeps the submitted rooms: the next read of the media list shows them
        String listed = read(env.server.url() + "house_price/house/gather/listMedia?delCode=1002");
        assertTrue(listed, listed.contains("s3://x/1.jpg"));

        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("SensoryInfoDialog");
        ((RadioGroup) dialog.getView().findViewById(R.id.lighting_radio_group)).check(1);
        ((RadioGroup) dialog.getView().findViewById(R.id.noise_radio_group)).check(2);
        ((RadioGroup) dialog.getView().findViewById(R.id.odor_radio_group)).check(3);
        dialog.getView().findViewById(R.id.submit_button).performClick();
        LeaseTestEnv.settle();

        Map<String, JsonElement> form = env.server.posted("POST house_price/trusteeship/house/gather/house/submitSenseAndReport");
        assertEquals(1, form.get("lightingLevel").getAsInt());
        assertEquals(3, form.get("odorLevel").getAsInt());
        assertEquals(1002, form.get("delCode").getAsInt());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the local copy is cleared once the server has it
        assertNull(OfflineVideoDataUtil.Companion.getHouseInVideoData(1002L));
    }

    private static String read(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().toJson(new Gson().fromJson(in, Map.class));
        }
    }
}
