// Stand-in for the Baidu map SDK's bus line search. The line data lives on the map maker's servers,
// which are not reachable here: every search answers, on the main looper, that the line was not found.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener mListener;
    private boolean mDestroyed;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchBusLine(final BusLineSearchOption option) {
        if (mDestroyed || option == null || option.mUid == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed && mListener != null) {
                BusLineResult result = new BusLineResult(option.mUid, null, null);
                result.error = BusLineResult.ERRORNO.RESULT_NOT_FOUND;
                mListener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
