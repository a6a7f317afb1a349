/*
 * Builds a bare FrameLayout with a generated id and, on first creation, instantiates the named
 * fragment through the FragmentFactory with this activity's class loader. It passes all intent
 * extras as the fragment's arguments and commits at once.
 */
package com.cydetec.router2;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts a fragment that a route opens: the fragment class named in EXTRA_FRAGMENT, with the route's
 * extras as its arguments.
 */
public class RouterFragmentActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "router_fragment_class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        // After recreation the FragmentManager restores the fragment itself, so skipping here
        // keeps a second copy from being added.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        }
    }
}
