/*
 * Plugin activity screen that shows fixed build details (commit, branch and commit time) in three
 * text views, and closes when its root layout is tapped.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PluginBaseInfoPage extends PluginFragmentActivity
{
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity, such as
     * an application context.
     */
    public static void start(Context context)
    {
        final Intent intent = new Intent(context, PluginBaseInfoPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_baseinfo_dialog_layout);

        initView();
    }

    private void initView()
    {
        ((TextView)findViewById(R.id.tv_git_version)).setText("提交版本：21fd87fb");
        ((TextView)findViewById(R.id.tv_git_branch)).setText("当前分支：master");
        ((TextView)findViewById(R.id.tv_git_commit_time)).setText("提交时间：2020-06-10 17:47:29 +0800");

        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
            	// When the analytics bridge returns 1 for this click, the handler stops and the
            	// screen stays open.
            	if(1 == AnalyticsEventsBridge.onViewClick(v, this))
            	{
            		return;
            	}

                finish();
            }
        });
    }
}
