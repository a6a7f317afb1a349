// Stand-in for the zeus UI library's navigator adapter: gives the tab count, each tab view and the
// indicator.
package com.zeus.ui.indicator.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;

public abstract class ZeusCommonIndicatorAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IZeusTab getTab(int index);

    public abstract IZeusTabIndicator getIndicator();

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }
}
