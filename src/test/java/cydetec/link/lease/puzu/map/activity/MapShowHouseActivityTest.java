package cydetec.link.lease.puzu.map.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class MapShowHouseActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void mapShowsTheBubblesOfTheVisibleArea() {
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        MapShowHouseActivity activity = Robolectric.buildActivity(MapShowHouseActivity.class).setup().get();
        LeaseTestEnv.settle();
        MapView mapView = (MapView) ((ViewGroup) activity.findViewById(R.id.ll_map_container)).getChildAt(0);
        assertEquals(2, mapView.getMap().getMarkers().size());
    }
}
