/*
 * Shows a house's roles in a ViewPager, three per page, with a row of dot indicators under it.
 * newFragmentInstance puts the roles, houseId, ucid and type in the arguments, and onCreate reads
 * them back. initView splits the roles with subList and sets a RolePagerAdapter that builds one
 * RoleFragment per chunk. Each RoleFragment lists its chunk in a RecyclerView through
 * HouseDetailRoleAdapter and passes on the same houseId, ucid and type. Dots are built only when
 * there are two or more pages, and onPageSelected moves the highlight with mSelectedItem.
 */
package cydetec.link.lease.puzu.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.housedetail.HouseDetailRoleAdapter;
import cydetec.link.lease.puzu.bean.HouseDetailVo;

public class HouseDetailRoleFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Argument keys shared with the nested RoleFragment; the role list itself goes under the
     * literal key "data".
     */
    private static final String HOUSEID = "houseId";
    private static final String UCID = "ucId";
    private static final String TYPE = "type";

    private ViewPager mViewPager;

    private LinearLayout mPointContainer;

    private RolePagerAdapter mAdapter;

    private List<HouseDetailVo.Role> mRoleData;

    /**
     * The roles split into pages of at most three; its size is both the page count and the dot
     * count.
     */
    private List<List<HouseDetailVo.Role>> mList;

    /**
     * One dot per page, in page order, so onPageSelected can index it directly by the pager
     * position.
     */
    private List<View> mPointList = new ArrayList<>();

    /**
     * Index of the dot now highlighted; initView resets it to 0 whenever it builds the dots.
     */
    private int mSelectedItem = 0;
    private String houseId;
    private String ucid;
    private String type;

    /**
     * A null or empty list throws NullPointerException. The list is cast to Serializable before it
     * goes into the Bundle, so a List implementation that is not Serializable throws
     * ClassCastException here.
     */
    public static Fragment newFragmentInstance(List<HouseDetailVo.Role> data, String houseId, String ucid, String type) {
        if (data == null || data.size() <= 0) {
            throw new NullPointerException("params == null");
        }
        HouseDetailRoleFragment fragment = new HouseDetailRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        bundle.putString(HOUSEID, houseId);
        bundle.putString(UCID, ucid);
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast; the element type is not verified when the list is read back.
            mRoleData = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
            houseId = bundle.getString(HOUSEID);
            ucid = bundle.getString(UCID);
            type = bundle.getString(TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with getPluginLayoutInflater() rather than the inflater passed in.
        View view = getPluginLayoutInflater().inflate(R.layout.lease_house_source_detail_role_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Example: 7 roles give chunks [0..2], [3..5] and [6], so three pages and three dots.
        mList = subList(mRoleData, 3);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mAdapter = new RolePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mPointContainer = (LinearLayout) view.findViewById(R.id.point_container);
        // With one page the dots are hidden and no page listener is added, so onPageSelected never
        // runs and mPointList stays empty.
        if (mList.size() <= 1) {
            mPointContainer.setVisibility(View.GONE);
        } else {
            mViewPager.addOnPageChangeListener(this);
            mPointContainer.setVisibility(View.VISIBLE);
            // Clears old dots and resets the selection before rebuilding, so a recreated view does
            // not append to earlier dots and the highlight starts on the first page.
            mPointContainer.removeAllViews();
            mPointList.clear();
            mSelectedItem = 0;
            for (int i = 0, count = mList.size(); i < count; i++) {
                View point = new View(getContext());
                // Each dot is a 6dp square; every dot after the first gets a 7.5dp left margin to
                // space it from its neighbour.
                int realSize = DensityUtil.dip2px(getContext(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realSize, realSize);
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 7.5f);
                }
                point.setBackgroundResource(R.drawable.role_banner_point);
                point.setLayoutParams(layoutParams);
                // The selected flag switches the dot's drawable between its states; only the first
                // dot starts selected.
                point.setSelected(i == mSelectedItem);
                mPointContainer.addView(point);
                mPointList.add(point);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Turns off the old dot and turns on the new one, and skips the work when the position has
        // not changed.
        if (position != mSelectedItem) {
            mPointList.get(mSelectedItem).setSelected(false);
            mPointList.get(position).setSelected(true);
            mSelectedItem = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Splits the roles into consecutive chunks of totalCount, with the remainder in a last,
     * shorter chunk. Example: 8 roles with totalCount 3 give page 2 and remainder 2, so [0,3),
     * [3,6), [6,8). If there are totalCount or fewer roles, the original list itself is the only
     * chunk; otherwise each chunk is copied into its own ArrayList. A null list or a totalCount of
     * zero or less gives an empty result.
     */
    public List<List<HouseDetailVo.Role>> subList(List<HouseDetailVo.Role> roles, int totalCount) {
        List<List<HouseDetailVo.Role>> resultList = new ArrayList<>();
        if (roles != null && totalCount > 0) {
            int roleSize = roles.size();
            if (roleSize <= totalCount) {
                resultList.add(roles);
                return resultList;
            }
            int page = roleSize / totalCount;
            int remainder = roleSize % totalCount;
            for (int i = 0; i < page; i++) {
                int start = i * totalCount;
                int end = start + totalCount;
                List<HouseDetailVo.Role> subList = roles.subList(start, end);
                resultList.add(new ArrayList<HouseDetailVo.Role>(subList));
            }
            if (remainder > 0) {
                // The remainder chunk starts at roleSize - remainder, which equals page *
                // totalCount, right after the last full chunk.
                int end = roleSize;
                int start = end - remainder;
                List<HouseDetailVo.Role> subList = roles.subList(start, end);
                resultList.add(new ArrayList<HouseDetailVo.Role>(subList));
            }
        }
        return resultList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the page chunks and dot views when the fragment is destroyed.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        if (mPointList != null) {
            mPointList.clear();
            mPointList = null;
        }
    }

    /**
     * Pages come from the child fragment manager; getItem builds the RoleFragment for one chunk,
     * and getCount follows mList.
     */
    private class RolePagerAdapter extends FragmentPagerAdapter {

        public RolePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return RoleFragment.newFragmentInstance(mList.get(position), houseId, ucid, type);
        }


        @Override
        public int getCount() {
            return mList.size();
        }
    }

    /**
     * Static nested fragment, so it can be recreated from its arguments alone; it lists one chunk
     * of roles.
     */
    public static class RoleFragment extends PluginBaseFragment {

        private List<HouseDetailVo.Role> data;
        private String houseId;
        private String ucid;
        private String type;

        /**
         * Unlike the outer factory, this does not check the list; chunks from subList are never
         * empty.
         */
        public static Fragment newFragmentInstance(List<HouseDetailVo.Role> data, String houseId, String ucid, String type) {
            RoleFragment rf = new RoleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) data);
            bundle.putString(HOUSEID, houseId);
            bundle.putString(UCID, ucid);
            bundle.putString(TYPE, type);
            rf.setArguments(bundle);
            return rf;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                data = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
                houseId = bundle.getString(HOUSEID);
                ucid = bundle.getString(UCID);
                ucid = bundle.getString(UCID);
                type = bundle.getString(TYPE);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.lease_house_source_detail_role_page_fragment_layout, container, false);
            initView(view);
            return view;
        }

        private void initView(View view) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.house_source_detail_layout_role_recyclerview);
            // A vertical list. Nested scrolling is turned off, so the list does not take part in a
            // scrolling parent's nested scroll.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            HouseDetailRoleAdapter adapter = new HouseDetailRoleAdapter(getContext(), data, houseId, ucid, type);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
