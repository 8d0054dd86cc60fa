package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Hands an activity result on to every fragment the activity holds, so pages that started an
 * activity through their host also see its result.
 */
public final class ActivityResultDispatcher {

    public static void dispatchActivityResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
