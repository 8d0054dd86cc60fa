/*
 * On every touch reported through the callback, turns off editing on the description field. On
 * down or move actions it also hides the soft keyboard from that field.
 */
package unnamed;

import android.view.MotionEvent;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class ServiceTouchHandler implements TouchCallback {
    final FragmentServiceSettingRegister register;

    public ServiceTouchHandler(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        FragmentServiceSettingRegister.disableEditing(FragmentServiceSettingRegister.getDescriptionEdit(this.register));

        // 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE; up and cancel leave the keyboard
        // alone.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
            AppUtility.hideKeyboardFrom(this.register.getActivity(), FragmentServiceSettingRegister.getDescriptionEdit(this.register));
        }
    }
}
