/*
 * Holds a weak reference to the voice call activity and one keypad listener bound to this holder.
 * The static helper delivers a key code to the activity's input field.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.KeyEvent;

import com.gardatix.dho.doc.activity.CallVoiceActivity2;

import java.lang.ref.WeakReference;

public final class CallVoiceKeyPadHolder {
    WeakReference<CallVoiceActivity2> activityRef;
    public DebouncingOnClickListener listener;
    
    public CallVoiceKeyPadHolder(CallVoiceActivity2 activity) {
        activityRef = new WeakReference<>(activity);
        listener = new CallVoiceKeyPadClickListener(this);
    }
    
    static void dispatchKeyCode(CallVoiceActivity2 activity, int keyCode) {
        // Only an ACTION_DOWN event is delivered, straight to onKeyDown, and no key-up follows.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        CallVoiceActivity2.getInputEdit(activity).onKeyDown(keyCode, event);
    }
}
