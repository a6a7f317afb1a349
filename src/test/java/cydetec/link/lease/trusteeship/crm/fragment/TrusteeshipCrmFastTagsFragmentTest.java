/*
 * Hosts the tab's common fragment and checks the fast-tag row placed above its list. Tab type 6
 * shows that row, while tab type 4 keeps it GONE. Clicking a tag reloads the list with that tag as
 * a filter. A result with no matches puts the list's progress layout into NO_CONTENT, and a second
 * click on the same tag brings back the unfiltered list. Each click goes through clickTag, which
 * lays out the RecyclerView first so that its view holders exist.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.view.ProgressLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmFastTagsFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void aTagFiltersTheCheckListAndAnEmptyResultShowsTheEmptyState() {
        // Arguments as they stand: tab type 6, no search map, 1 and false.
        Fragment common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(6, null, 1, false));
        Fragment list = CrmTestHost.listOf(common);
        // Eight rows are expected before any tag is applied, which is the baseline the later
        // clicks return to.
        assertEquals(8, CrmTestHost.rows(list));
        assertEquals(View.VISIBLE, CrmTestHost.find(common, R.id.crm_house_source_layout_fast_tag_placeholder).getVisibility());

        Fragment tags = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_fast_tag_placeholder);
        RecyclerView tagList = (RecyclerView) CrmTestHost.find(tags, R.id.rv_fast_tags_list);
        assertEquals(2, tagList.getAdapter().getItemCount());

        clickTag(tagList, 0); // 空置超30天
        assertEquals(2, CrmTestHost.rows(list));

        clickTag(tagList, 1); // 近7日0带看: nothing matches
        ProgressLayout progress = (ProgressLayout) CrmTestHost.find(list, R.id.progress_layout);
        // An empty filtered page is reported through the list's progress layout instead of as zero
        // rows.
        assertEquals(ProgressLayout.NO_CONTENT, progress.getCurrentState());

        clickTag(tagList, 1); // unchecked again: the whole list
        assertEquals(8, CrmTestHost.rows(list));
    }

    @Test
    public void aTagListWithAnEmptySlotStillFilters() {
        // Overrides the tag answer before hosting, with a null between the two children. The first
        // child is still at position 0, so clicking it must filter exactly as in the seeded case.
        env.server.put("GET tts/crm/fasttags?searchTabType=6", "{\"options\": [{\"children\": [{\"name\": \"空置超30天\", \"value\": \"vacancy30\"}, null,"
                + " {\"name\": \"近7日0带看\", \"value\": \"zeroDk7\"}], \"key\": \"quickTag\", \"name\": \"快捷筛选\"}]}");
        Fragment common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(6, null, 1, false));
        Fragment list = CrmTestHost.listOf(common);
        Fragment tags = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_fast_tag_placeholder);
        RecyclerView tagList = (RecyclerView) CrmTestHost.find(tags, R.id.rv_fast_tags_list);

        clickTag(tagList, 0); // 空置超30天
        assertEquals(2, CrmTestHost.rows(list));
    }

    @Test
    public void otherTabsHaveNoTagRow() {
        Fragment common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(4, null, 1, false));
        // With tab type 4, the placeholder for the tag row stays GONE.
        assertEquals(View.GONE, CrmTestHost.find(common, R.id.crm_house_source_layout_fast_tag_placeholder).getVisibility());
    }

    private static void clickTag(RecyclerView tagList, int position) {
        // A RecyclerView creates no view holders until it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this step. The width is
        // exactly 2000 pixels and the height is capped at 200.
        tagList.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        tagList.layout(0, 0, 2000, tagList.getMeasuredHeight());
        // The click goes to the tv_fast_tag view inside the holder, not to the item view itself.
        tagList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_fast_tag).performClick();
        LeaseTestEnv.settle();
    }
}
