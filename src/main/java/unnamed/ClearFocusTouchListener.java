/*
 * On every touch, takes focus off three views of the registration fragment, each read through its
 * static accessors, and then lets the touch carry on to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

// Specialized TouchListener that removes keyboard focus from form fields
public final class ClearFocusTouchListener implements View.OnTouchListener {

    public ClearFocusTouchListener(FragmentMyProfileRegister fragment) {
        registerFrag = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Each view is checked before clearFocus, so only a focused view is cleared; the three
        // checks are independent, so any of them may run on one touch.
        if (FragmentMyProfileRegister.getBankIdView(registerFrag).hasFocus()) {
            FragmentMyProfileRegister.getBankIdView(registerFrag).clearFocus();
        }
        if (FragmentMyProfileRegister.getPhotoIdView(registerFrag).hasFocus()) {
            FragmentMyProfileRegister.getPhotoIdView(registerFrag).clearFocus();
        }
        if (FragmentMyProfileRegister.getAvatarView(registerFrag).hasFocus()) {
            FragmentMyProfileRegister.getAvatarView(registerFrag).clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }

    final FragmentMyProfileRegister registerFrag;
}
