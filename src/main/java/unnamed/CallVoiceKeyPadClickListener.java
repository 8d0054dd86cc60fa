/*
 * Turns taps on the voice call keypad into key presses on the call's input field. Digit keys 0 to
 * 9 map to matching key codes, tvKeySemicolon to pound and the star key to star. Every other view
 * id is ignored.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.KeyEvent;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;

final class CallVoiceKeyPadClickListener extends DebouncingOnClickListener {
    
    final CallVoiceKeyPadHolder owner;
    
    CallVoiceKeyPadClickListener(CallVoiceKeyPadHolder owner) {
        this.owner = owner;
    }
    
    @Override
    public final void doClick(View view) {
        // The activity is read from the holder's weak reference on each click, so the listener
        // does not keep the activity alive.
        CallVoiceActivity2 activity = owner.activityRef.get();
        int id = view.getId();
        switch (id) {
        case R.id.tvKey0:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_0);
            return;
        // For example, tapping tvKey1 sends KEYCODE_1 to the input field.
        case R.id.tvKey1:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_1);
            return;
        case R.id.tvKey2:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_2);
            return;
        case R.id.tvKey3:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_3);
            return;
        case R.id.tvKey4:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_4);
            return;
        case R.id.tvKey5:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_5);
            return;
        case R.id.tvKey6:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_6);
            return;
        case R.id.tvKey7:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_7);
            return;
        case R.id.tvKey8:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_8);
            return;
        case R.id.tvKey9:
            CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_9);
            return;
        // Ids that are not digits fall through to a second switch for the pound and star keys.
        default:
            switch (id) {
            case R.id.tvKeySemicolon:
                // tvKeySemicolon sends KEYCODE_POUND.
                CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_POUND);
                break;
            case R.id.tvKeyStar:
                CallVoiceKeyPadHolder.dispatchKeyCode(activity, KeyEvent.KEYCODE_STAR);
                break;
            // Any other id does nothing.
            default:
                break;
            }
            return;
        }
    }
}
