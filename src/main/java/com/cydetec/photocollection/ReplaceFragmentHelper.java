/*
 * Keeps one process-wide instance with a weak reference to the host activity. addFragment adds a
 * fragment to the activity_photo_main container under a per-instance name, used both as its tag
 * and as its back stack entry. popBack pops the newest entry matching that name or the fragment's
 * simple class name, inclusively, and otherwise removes the fragment. init must come before
 * addFragment; while no live activity is held, addFragment does nothing.
 */
package com.cydetec.photocollection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * 照片采集页面的 Fragment 切换: 新页面叠加到宿主 Activity 的 activity_photo_main 容器并进入回退栈,
 * 关闭时只弹出它自己
 */
public class ReplaceFragmentHelper {

    private static final ReplaceFragmentHelper sInstance = new ReplaceFragmentHelper();

    /**
     * A weak reference does not keep a finished activity alive; it starts empty, so nothing is
     * added before init.
     */
    private WeakReference<FragmentActivity> mActivity = new WeakReference<>(null);

    public static ReplaceFragmentHelper getInstance() {
        return sInstance;
    }

    private ReplaceFragmentHelper() {
    }

    /**
     * 由宿主 Activity 在添加任何照片 Fragment 之前调用
     */
    public void init(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    private FragmentManager getFragmentManager() {
        FragmentActivity activity = mActivity.get();
        // A finishing activity gets no new transactions.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    /**
     * 把 fragment 叠加到容器上, 回退栈的名字用 fragment 自己的标记
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        String name = nameOf(fragment);
        // commitAllowingStateLoss also commits after the state is saved; such a transaction can be
        // lost if the activity is restored.
        fragmentManager.beginTransaction()
                .add(R.id.activity_photo_main, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /**
     * 关闭 fragment: 在回退栈里(以 addFragment 的标记或类名入栈)的弹出到它之前, 否则直接移除
     */
    public void popBack(Fragment fragment) {
        // Uses the manager that actually holds the fragment, not the stored activity; a fragment
        // that is not added is ignored.
        FragmentManager fragmentManager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        if (fragmentManager == null) {
            return;
        }
        // 宿主自己入栈时用的是类名
        String name = nameOf(fragment);
        String className = fragment.getClass().getSimpleName();
        // Searches newest first, so the latest matching entry is popped along with everything
        // above it.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String entry = fragmentManager.getBackStackEntryAt(i).getName();
            if (name.equals(entry) || className.equals(entry)) {
                fragmentManager.popBackStack(entry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        // A fragment with no matching back stack entry is just removed.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private static String nameOf(Fragment fragment) {
        // For example "GalleryFragment@1b6d3586"; the identity hash tells apart two instances of
        // the same class.
        return fragment.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }
}
