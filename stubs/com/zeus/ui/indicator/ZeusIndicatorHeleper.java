// Stand-in for the zeus UI library's helper that ties a ViewPager to a navigator, so swiping moves the
// selected tab.
package com.zeus.ui.indicator;

import androidx.viewpager.widget.ViewPager;

public final class ZeusIndicatorHeleper {
    private ZeusIndicatorHeleper() {
    }

    public static void bind(ViewPager viewPager, final ZeusCommonNavigator navigator) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                navigator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                navigator.onPageScrollStateChanged(state);
            }
        });
    }
}
