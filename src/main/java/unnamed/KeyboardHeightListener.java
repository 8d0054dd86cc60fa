/*
 * Keeps the description field above the soft keyboard. When the keyboard height changes while that
 * field has focus, the container scrolls by however far the keyboard plus the field's bottom would
 * pass the screen height.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class KeyboardHeightListener implements KeyboardCallback {
    final FragmentServiceSettingRegister register;

    public KeyboardHeightListener(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override
    public final void onKeyboardHeightChanged(int keyboardHeight) {
        if (FragmentServiceSettingRegister.getDescriptionEdit(this.register).hasFocus()) {
            int[] location = {0, 0};
            FragmentServiceSettingRegister.getDescriptionEdit(this.register).getLocationOnScreen(location);
            // Example: keyboard 800, field top 1400 and field height 200 give 2400. On a 2000
            // screen the container scrolls down by 400.
            int height = (keyboardHeight + location[1]) + FragmentServiceSettingRegister.getDescriptionEdit(this.register).getHeight();
            if (height > ScreenInfo.getInstance().screenHeight) {
                FragmentServiceSettingRegister.getScrollContainer(this.register).scrollBy(0, -(ScreenInfo.getInstance().screenHeight - height));
            }
        }
    }
}
