// Stand-in for the common UI library's base fragment (com.cydetec.common.ui.base.BaseFragment):
// the plain AndroidX fragment that the library's fragments extend.
package com.cydetec.common.ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
