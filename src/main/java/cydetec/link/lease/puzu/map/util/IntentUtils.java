/*
 * Replaces whatever fragment occupies a container with a new one, optionally recording the change
 * on the back stack.
 */
package cydetec.link.lease.puzu.map.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 替换 fragment
 **/
public class IntentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, int containerId,
                                       Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().
                replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Unlike commit(), this does not throw after the host's state is saved, though the change
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
