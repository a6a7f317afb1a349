// Stand-in for the host's performance profiler: keeps the timings the pages report.
package shell.com.performanceprofiler.core;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityInfoManager {
    private static final ActivityInfoManager sInstance = new ActivityInfoManager();
    private final Map<String, Long> mNetworkDuration = new LinkedHashMap<>();
    private final Map<String, Long> mRerenderComplete = new LinkedHashMap<>();

    public static ActivityInfoManager getInstance() {
        return sInstance;
    }

    public synchronized void appendNetworkDuration(Activity activity, long duration) {
        String key = activity.getClass().getName();
        Long sum = mNetworkDuration.get(key);
        mNetworkDuration.put(key, (sum == null ? 0 : sum) + duration);
    }

    public synchronized void appendRerenderComplete(Activity activity) {
        mRerenderComplete.put(activity.getClass().getName(), System.currentTimeMillis());
    }

    public synchronized Long getNetworkDuration(Activity activity) {
        return mNetworkDuration.get(activity.getClass().getName());
    }
}
