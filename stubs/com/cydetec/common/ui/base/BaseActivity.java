// Stand-in for the common UI library's base activity (com.cydetec.common.ui.base.BaseActivity):
// the plain AppCompat activity that the library's screens extend.
package com.cydetec.common.ui.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
