package com.ke.ljplugin.loader.a;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the plug-in framework's base of plug-in activities with fragments: an androidx
 * FragmentActivity.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
