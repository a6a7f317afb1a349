/*
 * Builds a house-status filter tab on top of the list popup. It turns a default status code into
 * the position of that status's display name in the items, and uses that position for the tab's
 * highlight and title.
 */
package com.cydetec.lease.common.view.selection;

public class HouseStatusListPopWindowFactory extends ListPopWindowFactory {

    public HouseStatusListPopWindowFactory(SelectionTabGroup selectionTabGroup, String[] items, OnItemClickListener listener,
                                           String defaultHouseStatusValue) {
        super(selectionTabGroup, items, listener);
        // This runs after super, so mItems is already set when the name is searched.
        mSelectedIndex = getHouseStatusIndex(defaultHouseStatusValue);
    }

    /**
     * Maps a code to its display name, then to that name's position in mItems. For example, "2"
     * gives TRUSTEESHIPED's name, and if that name is mItems[1] the result is 1.
     */
    private int getHouseStatusIndex(String value) {
        String defaultStatus;
        if (HouseStatus.IN_TALKING.value.equals(value)) {
            defaultStatus = HouseStatus.IN_TALKING.name;
        } else if (HouseStatus.TRUSTEESHIPED.value.equals(value)) {
            defaultStatus = HouseStatus.TRUSTEESHIPED.name;
        } else if (HouseStatus.FOR_RENT.value.equals(value)) {
            defaultStatus = HouseStatus.FOR_RENT.name;
        } else {
            // An unknown or null code means no selection; equals is called on the constant, so
            // null is handled.
            return -1;
        }

        for (int i = 0; i < mItems.length; i++) {
            if (defaultStatus.equals(mItems[i])) {
                return i;
            }
        }
        // A known code whose name is absent from mItems also means no selection.
        return -1;
    }

    @Override
    public boolean isTitleHighlight() {
        // Unlike the base class, any in-range index highlights, including 0.
        return mSelectedIndex >= 0 && mSelectedIndex < mItems.length;
    }

    @Override
    public String getTabTitle() {
        if (mSelectedIndex >= 0 && mSelectedIndex < mItems.length) {
            return mItems[mSelectedIndex];
        }

        // With no valid selection, the title falls back to the FOR_RENT name even if mItems does
        // not contain it.
        return HouseStatus.FOR_RENT.name;
    }


    /**
     * value is the code matched against the constructor argument, and name is the text matched
     * against mItems.
     */
    public enum HouseStatus {
        /*洽谈中*/
        IN_TALKING("1", "洽谈中"),
        /*已托管*/
        TRUSTEESHIPED("2", "已托管"),
        /*待出租*/
        FOR_RENT("3", "待出租");

        String value = "";
        String name = "";

        HouseStatus(String value, String name) {
            this.value = value;
            this.name = name;
        }
    }

}
