package cydetec.link.lease.trusteeship.crm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmNegotiationListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmSharedPoolListAdapter;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmHouseListFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    private Fragment common;

    private Fragment openTab(int tabType) {
        common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(tabType, null, 1, false));
        return CrmTestHost.listOf(common);
    }

    @Test
    public void theListLoadsItsFirstPageAndTheNextOneAtTheBottom() {
        Fragment list = openTab(4);
        assertTrue(list instanceof TrusteeshipCrmHouseListFragment);
        assertEquals(20, CrmTestHost.rows(list));

        ListView listView = CrmTestHost.listView(list);
        listView.setSelection(listView.getCount() - 1);
        LeaseTestEnv.settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LeaseTestEnv.settle();
        assertEquals(25, CrmTestHost.rows(list));
        assertEquals(0, listView.getFooterViewsCount());
    }

    @Test
    public void theMoreFilterNarrowsTheList() {
        Fragment list = openTab(4);
        Fragment filter = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_filter_tab_placeholder);
        // the 更多 tab opens the more-filter screen (by route), which hands back 有VR
        clickTab(filter.getView(), "更多");
        Intent result = new Intent().putExtra("selected_info",
                "[{\"mKey\":\"vrStatus\",\"mIsMulti\":false,\"mPosition\":[1,0],\"mConfigVo\":{\"name\":\"有VR\",\"value\":\"2\"}}]");
        filter.onActivityResult(153, Activity.RESULT_OK, result);
        LeaseTestEnv.settle();
        assertEquals(9, CrmTestHost.rows(list));
    }

    @Test
    public void theNegotiationListShowsTheQuotaTip() {
        Fragment list = openTab(10);
        assertEquals(6, CrmTestHost.rows(list));
        assertTrue(CrmTestHost.listView(list).getAdapter() instanceof TrusteeshipCrmNegotiationListAdapter);
        assertEquals(View.VISIBLE, CrmTestHost.find(list, R.id.include_tts_tips_layout).getVisibility());
        assertEquals("洽谈额度已用 8/10", ((TextView) CrmTestHost.find(list, R.id.crm_house_source_tips_tv)).getText().toString());
    }

    @Test
    public void theSharedPoolListKeepsTheQuotaTipHidden() {
        Fragment list = openTab(12);
        assertEquals(5, CrmTestHost.rows(list));
        assertTrue(CrmTestHost.listView(list).getAdapter() instanceof TrusteeshipCrmSharedPoolListAdapter);
        assertEquals(View.GONE, CrmTestHost.find(list, R.id.crm_house_source_tips_tv).getVisibility());
        assertEquals(View.VISIBLE, CrmTestHost.find(list, R.id.crm_house_source_tips_tip_count).getVisibility());
    }

    @Test
    public void tagsOfTwoColorTypesKeepTheirOwnBackgrounds() {
        TrusteeshipCrmPuZuListEntry.TagListForAppItem green = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
        green.desc = "新上";
        green.colorType = "60";
        TrusteeshipCrmPuZuListEntry.TagListForAppItem red = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
        red.desc = "急租";
        red.colorType = "50";
        TextView first = TagHelper.createFlexItemTextView(LeaseTestEnv.app(), green);
        TextView second = TagHelper.createFlexItemTextView(LeaseTestEnv.app(), red);
        assertEquals(LeaseTestEnv.app().getColor(R.color.color_2600C464), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        assertEquals(LeaseTestEnv.app().getColor(R.color.color_FFF5F5), ((GradientDrawable) second.getBackground()).getColor().getDefaultColor());
    }

    static void clickTab(View filterView, String title) {
        ViewGroup tabs = filterView.findViewById(R.id.title_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.text);
            if (text != null && title.contentEquals(text.getText())) {
                tabs.getChildAt(i).performClick();
                LeaseTestEnv.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
