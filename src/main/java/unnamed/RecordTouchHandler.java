/*
 * On each touch, takes editor focus off the fragment's note field, and for a press or a move
 * (actions 0 and 2) also hides the soft keyboard from it.
 */
package unnamed;

import android.view.MotionEvent;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class RecordTouchHandler implements TouchCallback {
    public RecordTouchHandler(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void onTouch(MotionEvent motionevent) {
        FragmentServiceSetting.disableEditorFocus(FragmentServiceSetting.getNoteEdit(fragment_));
        // Release and cancel touches skip hiding the keyboard.
        if (motionevent.getAction() == 0 || motionevent.getAction() == 2)
            AppUtility.hideKeyboardFrom(fragment_.getActivity(), FragmentServiceSetting.getNoteEdit(fragment_));
    }

    final FragmentServiceSetting fragment_;
}
