// Stand-in for the zeus UI library's indicator interface: the bar under the selected tab.
package com.zeus.ui.indicator;

public interface IZeusTabIndicator {
    /** Moves the bar under the span [left, right] of the navigator. */
    void onPositionChanged(int left, int right);
}
