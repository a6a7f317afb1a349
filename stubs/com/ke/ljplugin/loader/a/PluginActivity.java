package com.ke.ljplugin.loader.a;

import android.app.Activity;

/**
 * Stand-in for the plug-in framework's base of plain plug-in activities: an Activity.
 */
public class PluginActivity extends Activity {
}
