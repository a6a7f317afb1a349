// Stand-in for the zeus UI library's tab interface (com.zeus.ui.indicator.IZeusTab): a tab view of a
// ZeusCommonNavigator, told when it is selected and while the pager scrolls.
package com.zeus.ui.indicator;

public interface IZeusTab {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, float enterPercent, int totalCount, boolean leftToRight);

    void onLeave(int index, float leavePercent, int totalCount, boolean leftToRight);
}
