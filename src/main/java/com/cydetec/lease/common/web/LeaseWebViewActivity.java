/*
 * Hosts one LeaseWebViewFragment that shows the H5 URL passed in the intent. goToH5Page and
 * goToH5PageFor start it, the second for a result, which the bridge sets with a "msg" extra.
 * onCreate adds the fragment under its TAG and passes the whole extras bundle as its arguments.
 * Back presses go to the fragment's web history first.
 */
package com.cydetec.lease.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.ResizableHelper;
import com.cydetec.lease.common.util.UIUtils;

public class LeaseWebViewActivity extends PluginBaseActivity {
    private FrameLayout containter;

    public static void goToH5Page(Context context, String url) {
        Intent intent = new Intent(context, LeaseWebViewActivity.class);
        intent.putExtra(LeaseWebViewFragment.H5_URL, url);
        context.startActivity(intent);
    }

    public static void goToH5PageFor(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, LeaseWebViewActivity.class);
        intent.putExtra(LeaseWebViewFragment.H5_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //键盘弹起时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lease_webview_layout);
        containter = (FrameLayout) findViewById(R.id.fl_container);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString(LeaseWebViewFragment.H5_URL);
            // With no URL no fragment is added, and the container stays empty.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The fragment reads H5_URL from these arguments, so both classes must use the same
            // key; the TAG lets getWebViewFragment find it again.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, Fragment.instantiate(this, LeaseWebViewFragment.class.getName(), bundle), LeaseWebViewFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void initView() {
        // The top padding is set to the status bar height so the page starts below the status bar.
        containter.setPadding(containter.getPaddingLeft(), UIUtils.getStatusBarHeight(), containter.getPaddingRight(), containter.getPaddingBottom());
    }

    private LeaseWebViewFragment getWebViewFragment() {
        return (LeaseWebViewFragment) getSupportFragmentManager().findFragmentByTag(LeaseWebViewFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        LeaseWebViewFragment webViewFragment = getWebViewFragment();
        // onBackPress returns true only when the WebView went back a page; otherwise the Activity
        // handles back as usual.
        if (webViewFragment != null && webViewFragment.onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after setContentView, so ResizableHelper is applied once the content view exists.
        ResizableHelper.assistActivity(this);
    }
}
