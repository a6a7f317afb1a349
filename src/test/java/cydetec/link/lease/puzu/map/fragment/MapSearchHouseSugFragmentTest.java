/*
 * Tests the suggestion fragment used by the map's search screen, hosted directly in a plain
 * FragmentActivity. Each test first sets the city code and adds the fragment with commitNow. It
 * then switches to the result content with updateContentVisible(true) and requests suggestions for
 * one word before settling. The tests check the suggestion rows and how a row colours the searched
 * word. They also check how a picked suggestion is stored in the city's history and shown once the
 * history content is switched back.
 */
package cydetec.link.lease.puzu.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.lease.common.util.storage.HistorySharePreference;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class MapSearchHouseSugFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void suggestionsComeFromTheServerAndAPickedOneGoesToHistory() {
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSearchHouseSugFragment fragment = new MapSearchHouseSugFragment();
        // commitNow adds the fragment synchronously, so getView already returns its view on the
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<String> picked = new ArrayList<>();
        // The callback joins the name and the community id with a slash, so one string shows both
        // values handed over on a pick.
        fragment.setCallback((name, vo) -> picked.add(name + "/" + vo.communityId));

        View root = fragment.getView();
        ListView history = root.findViewById(R.id.lv_history);
        // Before any pick the history list is gone, even though no content switch has been made
        // yet.
        assertEquals(View.GONE, history.getVisibility());

        // true shows the result side; the false call further down brings the history side back.
        fragment.updateContentVisible(true);
        fragment.getSearchSug("望京");
        LeaseTestEnv.settle();

        ListView result = root.findViewById(R.id.lv_search_result);
        assertEquals(2, result.getAdapter().getCount());
        View row = result.getAdapter().getView(0, null, result);
        assertEquals("望京花园", ((TextView) row.findViewById(R.id.tv_search_name)).getText().toString());

        result.performItemClick(row, 0, 0);
        // 望京花园/1001 is the first suggestion's name and community id, as joined by the callback.
        assertEquals("望京花园/1001", picked.get(0));
        fragment.updateContentVisible(false);
        // Switching back to the history side makes the list visible now that it holds the pick.
        assertEquals(View.VISIBLE, history.getVisibility());
        // The footer row follows the one saved entry.
        assertEquals(2, history.getAdapter().getCount());
    }

    @Test
    public void aSuggestionRowColoursTheSearchedWord() {
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSearchHouseSugFragment fragment = new MapSearchHouseSugFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.updateContentVisible(true);
        fragment.getSearchSug("望京");
        LeaseTestEnv.settle();

        ListView result = fragment.getView().findViewById(R.id.lv_search_result);
        View row = result.getAdapter().getView(0, null, result);
        CharSequence name = ((TextView) row.findViewById(R.id.tv_search_name)).getText();
        assertEquals("望京花园", name.toString());
        // 望京 of 望京花园 is coloured, the rest is plain.
        assertTrue(name instanceof Spanned);
        // Every ForegroundColorSpan over the whole text is collected, so the count shows there is
        // exactly one coloured run.
        ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // A span end is exclusive, so [0, 2) covers characters 0 and 1 of the four-character name
        // and nothing after them.
        assertEquals(0, ((Spanned) name).getSpanStart(spans[0]));
        assertEquals(2, ((Spanned) name).getSpanEnd(spans[0]));
    }

    @Test
    public void aLongerStoredHistoryIsCutToTheScreensLimitOnTheNextPick() {
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        // Twelve entries kept under the default limit of 20.
        HistorySharePreference.setLimit(20);
        for (int i = 1; i <= 12; i++) {
            MapSearchSugResultVo vo = new MapSearchSugResultVo();
            // Ids 2001 to 2012 and names 小区1 to 小区12 keep every stored entry distinct from the
            // picked 望京花园 with id 1001.
            vo.communityId = String.valueOf(2000 + i);
            vo.text = "小区" + i;
            // The storage key ends in 110000, the same city code set above for the fragment.
            HistorySharePreference.addSearchHistory("lease_map_house", "lease_map_house_search_history_110000",
                    vo, MapSearchSugResultVo.class);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSearchHouseSugFragment fragment = new MapSearchHouseSugFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // An empty callback is enough, since only the history list is checked here.
        fragment.setCallback((name, vo) -> { });

        fragment.updateContentVisible(true);
        fragment.getSearchSug("望京");
        LeaseTestEnv.settle();
        ListView result = fragment.getView().findViewById(R.id.lv_search_result);
        // The pick adds a thirteenth entry to the twelve stored, and the history is cut back to
        // the screen's own limit.
        result.performItemClick(result.getAdapter().getView(0, null, result), 0, 0);

        ListView history = fragment.getView().findViewById(R.id.lv_history);
        // The screen's limit of 10, then the footer row.
        assertEquals(11, history.getAdapter().getCount());
        View first = history.getAdapter().getView(0, null, history);
        // The new pick comes first, ahead of the older stored entries.
        assertEquals("望京花园", ((TextView) first.findViewById(R.id.tv_search_name)).getText().toString());
    }
}
