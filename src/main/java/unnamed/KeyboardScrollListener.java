/*
 * When the keyboard height changes, checks whether the note field's bottom edge, pushed down by
 * the keyboard height, passes the screen height from ScreenInfo, and if so scrolls the fragment's
 * scroll view by the overlap.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class KeyboardScrollListener implements KeyboardCallback {

    public KeyboardScrollListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void onKeyboardHeightChanged(int keyboardHeight) {
        // getLocationOnScreen fills x into index 0 and y into index 1; only y is used.
        int location[] = new int[2];
        FragmentServiceSetting.getNoteEdit(fragment_).getLocationOnScreen(location);
        int inputBottom = location[1] + FragmentServiceSetting.getNoteEdit(fragment_).getHeight() + keyboardHeight; // Bottom Y of input plus keyboard height
        // Example: input top 1500, height 100, keyboard 600 and screen 1920 give inputBottom 2200,
        // so scrollBy gets -(1920 - 2200) = 280; when the input fits, nothing scrolls.
        if (inputBottom > ScreenInfo.getInstance().screenHeight)
            FragmentServiceSetting.getScrollView(fragment_).scrollBy(0, -(ScreenInfo.getInstance().screenHeight - inputBottom)); // Scroll to keep input visible
    }

    final FragmentServiceSetting fragment_;
}
