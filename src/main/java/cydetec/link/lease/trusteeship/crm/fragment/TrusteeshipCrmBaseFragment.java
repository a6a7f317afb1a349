/*
 * Base for fragments that load their data lazily through lazyLoad. lazyLoad runs when the fragment
 * becomes visible after its view exists, or when it is already visible once the activity is
 * created. isLoadCompleted stops the visibility path from loading a second time. Layouts are
 * inflated through the context from LibConfig rather than the host's inflater.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.cydetec.lease.common.LibConfig;

/**
 * 描述：底层基类fragment
 */
public abstract class TrusteeshipCrmBaseFragment extends Fragment {

    /**
     * Subclasses set this in onCreateView; setUserVisibleHint only loads once it is true.
     */
    protected boolean isViewCreated; // 储存是不是创建view
    protected boolean isLoadCompleted;  // 数据是否已加载，避免相同逻辑执行多次
    private String TAG = "TrusteeshipCrmBaseFragment";

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见且视图已创建时首次加载数据
        if (isVisibleToUser && isViewCreated && !isLoadCompleted) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 创建完成时若可见则加载数据
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    /**
     * 获取插件的 Layout Inflater
     */
    public LayoutInflater getPluginLayoutInflater() {
        // Uses the inflater service of LibConfig.getContext() instead of the inflater passed to
        // onCreateView.
        return (LayoutInflater) getPluginContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取插件的 Plugin Context
     *
     * @return 插件的 Context
     */
    @Deprecated
    public Context getPluginContext() {
        return LibConfig.getContext();
    }
}
