/*
 * Pages a ViewPager with fragments kept in the FragmentManager, showing and hiding them instead of
 * removing them, so a revisited page reuses its fragment. instantiateItem and destroyItem queue
 * add, show and hide operations on one transaction that is begun lazily. finishUpdate commits that
 * transaction at once, so the pager's calls must come as startUpdate, then the item calls, then
 * finishUpdate. Fragments are found by a tag built from the container id and getItemId, and
 * setPrimaryItem tracks which fragment has its menu and user-visible flags on.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A {@link PagerAdapter} that represents each page as a {@link Fragment} that is persistently
 * kept in the fragment manager as long as the user can return to the page.
 * <p>
 * 在pagerAdapter基础上为了达到隐藏和展示<br/>
 * 不调用remove，否则恢复tab的时候会重新加载fragment
 *
 */
public abstract class TrusteeshipCrmBaseFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "TrusteeshipCrmBaseFragmentPagerAdapter";
    private static final boolean DEBUG = true;

    private final FragmentManager mFragmentManager;
    /**
     * Open from the first item call of an update until finishUpdate; null at all other times.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The fragment whose menu and user-visible flags are on, compared by identity in
     * instantiateItem and setPrimaryItem.
     */
    private Fragment mCurrentPrimaryItem = null;

    public TrusteeshipCrmBaseFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The container id is part of every fragment tag and is the add target, so a container
        // without an id cannot be used.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // Example: container id 7 and position 2 give the tag "android:switcher:7:2", which is
        // found again on later visits because getItemId defaults to the position.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            if (DEBUG) Log.e(TAG, "Attaching item #" + itemId + ": f=" + fragment);
            mCurTransaction.show(fragment);
        } else {
            // Reached only for a page never added; getItem is not called for a page already in the
            // manager.
            fragment = getItem(position);
            if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // A new or re-shown page starts with its menu and user-visible hint off unless it is
        // already primary; setPrimaryItem turns them on later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        if (DEBUG) {
            Log.v(TAG, "Detaching item #" + itemId + ": f=" + object + " v="
                    + ((Fragment) object).getView());
        }
        // Hiding keeps the fragment and its view in the manager, so instantiateItem can later show
        // it instead of calling getItem again.
        mCurTransaction.hide((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary page changes, with the old page turned off before the
        // new page is turned on.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow applies the queued add, show and hide before returning, and allowing state
            // loss lets it run even after the host has saved its state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.  <br/>
     * here return position instead of getItemPosition by default
     */
    public long getItemId(int position) {
        // Overriding this changes the fragment tags, so ids must be unique per page and stable
        // across visits for the lookup to find the same fragment.
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // The tag joins the container id and the item id, so pages in different containers never
        // collide.
        return "android:switcher:" + viewId + ":" + id;
    }

}
