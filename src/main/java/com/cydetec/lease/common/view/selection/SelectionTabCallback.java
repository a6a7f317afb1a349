/*
 * Receives notice when a tab controller's title changes or its popup window is dismissed.
 */
package com.cydetec.lease.common.view.selection;

public interface SelectionTabCallback {

    void onTabTitleChanged(SelectionTabGroup.TabController tabController);

    void onWindowDismiss(SelectionTabGroup.TabController tabController);
}
