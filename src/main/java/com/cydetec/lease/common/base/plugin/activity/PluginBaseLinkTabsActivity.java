/*
 * Sets up a bottom tab bar of fragments. onCreate binds the layout's FragmentTabHost to the
 * support fragment manager and registers this activity as the tab change listener. The addTab
 * overloads build a tab spec and indicator for each fragment. Subclasses must add tabs after
 * onCreate has run, since mTabHost is null before that, and can read or switch the current tab by
 * index.
 */
package com.cydetec.lease.common.base.plugin.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.FragmentTabHost;

/**
 * 包含tabhost
 */
public abstract class PluginBaseLinkTabsActivity extends PluginBaseActivity implements TabHost.OnTabChangeListener {
    protected FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must hold a FragmentTabHost with android.R.id.tabhost by now; otherwise
        // the setup call below throws a NullPointerException.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Empty hook; subclasses override it to react to tab switches.
     */
    @Override
    public void onTabChanged(String t) {

    }

    protected abstract int getLayoutResId();

    /**
     * Builds the indicator from a label and a drawable, then tags the tab with the fragment's
     * class name.
     */
    public void addTab(Fragment fragment, String strIndicator, int resId) {
        addTab(fragment, intTabView(strIndicator, resId));
    }

    public void addTab(Fragment fragment, View view) {
        // The tag is the class name, so two fragments of the same class get the same tag; pass a
        // tag explicitly for that case.
        String className = fragment.getClass().getName();
        addTab(fragment, className, view);
    }

    public void addTab(Fragment fragment, String tag, View view) {
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view),fragment);
    }

    /**
     * 初始化tab
     *
     * @param label
     * @param drawableId
     */
    private View intTabView(String label, int drawableId) {
        // The indicator layout must hold iv_tab and tv_tab, or setText and setImageResource fail
        // on null.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_bottom, null);
        ImageView ivTab = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
        tvTab.setText(label);
        ivTab.setImageResource(drawableId);
        return view;
    }


    /**
     * The index follows the order in which tabs were added.
     */
    protected int getCurrentIndex() {
        return mTabHost.getCurrentTab();
    }


    protected void setCurrentIndex(int currentIndex) {
        mTabHost.setCurrentTab(currentIndex);
    }

}
