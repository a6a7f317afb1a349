/*
 * Drives up to three WheelViews found in a shared layout. Column two shows one list from a list of
 * lists, and column three is independent. With linkage on, a user selection in column one swaps
 * column two to the matching list and resets it to its first entry. setCurrentItems follows the
 * same order, so the second index is applied to the right list. When cyclic is set, indices are
 * wrapped into range by fit before being passed to setSeletion.
 */
package com.cydetec.lease.common.view.pickerview.lib;

import android.view.View;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.WheelView;

import java.util.ArrayList;

/**
 * 最多三列的滚轮：第二列可随第一列联动，第三列独立。
 */
public class WheelOptions {
    public int screenheight;

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    /**
     * Kept so that the linkage listener and setCurrentItems can look up column two's list for a
     * given first-column index.
     */
    private ArrayList<ArrayList<String>> mOptions2Items;
    private boolean mCyclic;

    public WheelOptions(View view) {
        wv1 = (WheelView) view.findViewById(R.id.options1);
        wv2 = (WheelView) view.findViewById(R.id.options2);
        wv3 = (WheelView) view.findViewById(R.id.options3);
    }

    /**
     * @param linkage 为 true 时第二列随第一列的选中项换成对应的列表
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<String> options3Items, boolean linkage) {
        mOptions2Items = options2Items;
        wv1.setItems(options1Items);
        // A null or empty list hides column two.
        if (options2Items == null || options2Items.isEmpty()) {
            wv2.setVisibility(View.GONE);
        } else {
            wv2.setVisibility(View.VISIBLE);
            // Column two starts with the list for the first entry of column one.
            wv2.setItems(options2Items.get(0));
            if (linkage) {
                wv1.setOnWheelViewListener((index, item) -> {
                    // A first-column index with no matching list leaves column two unchanged.
                    if (index < mOptions2Items.size()) {
                        wv2.setItems(mOptions2Items.get(index));
                        wv2.setSeletion(0);
                    }
                });
            }
        }
        // A null list hides column three. Unlike column two, an empty list still shows it.
        if (options3Items == null) {
            wv3.setVisibility(View.GONE);
        } else {
            wv3.setVisibility(View.VISIBLE);
            wv3.setItems(options3Items);
        }
    }

    public void setLabels(String label1, String label2, String label3) {
        wv1.setLabel(label1);
        wv2.setLabel(label2);
        wv3.setLabel(label3);
    }

    /**
     * 循环滚动时，超出范围的位置从另一头接上
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    private int fit(WheelView wv, int index) {
        return fit(wv, index, mCyclic);
    }

    /** 循环滚动时把位置折回列表范围内；不循环时原样返回 */
    static int fit(WheelView wv, int index, boolean cyclic) {
        int size = wv.getItems().size();
        if (cyclic && size > 0) {
            // Works for negative values too. With size 5, an index of -1 becomes 4 and 7 becomes
            // 2. When not cyclic, the index is left for WheelView.select to clamp.
            return ((index % size) + size) % size;
        }
        return index;
    }

    public int[] getCurrentItems() {
        return new int[]{wv1.getSeletedIndex(), wv2.getSeletedIndex(), wv3.getSeletedIndex()};
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wv1.setSeletion(fit(wv1, option1));
        // The first column's list is loaded into column two before its index is set, so option2 is
        // fitted and clamped against the correct list.
        if (mOptions2Items != null && wv1.getSeletedIndex() < mOptions2Items.size()) {
            wv2.setItems(mOptions2Items.get(wv1.getSeletedIndex()));
        }
        wv2.setSeletion(fit(wv2, option2));
        wv3.setSeletion(fit(wv3, option3));
    }
}
