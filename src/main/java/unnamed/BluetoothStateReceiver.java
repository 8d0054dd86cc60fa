/*
 * Translates Bluetooth system broadcasts into calls on a BluetoothStateListener. ACL connect and
 * disconnect intents become onConnectionChanged(true) and onConnectionChanged(false). Adapter
 * state changes become onPowerChanged, but only for the fully off and fully on states. The
 * receiver keeps no state beyond the listener given at construction and does not register itself
 * for any action.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarovex.freeppsdk.util.Print;

final class BluetoothStateReceiver extends BroadcastReceiver {
    private static final String TAG = BluetoothStateReceiver.class.getSimpleName();
    /**
     * Receives every translated event; it must be non-null, since onReceive calls it without a
     * check on connect, disconnect and power events.
     */
    final BluetoothStateListener listener;

    BluetoothStateReceiver(BluetoothStateListener bluetoothStateListener) {
        this.listener = bluetoothStateListener;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Print.d(TAG, "action = " + action);
        // The listener is told before the device extra is read, so a missing extra still produces
        // the connection callback and only skips the name and address log lines.
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            this.listener.onConnectionChanged(true);
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (bluetoothDevice != null) {
                Print.d(TAG, "name = " + bluetoothDevice.getName());
                Print.d(TAG, "address = " + bluetoothDevice.getAddress());
            }
        } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            this.listener.onConnectionChanged(false);
            BluetoothDevice bluetoothDevice2 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (bluetoothDevice2 != null) {
                Print.d(TAG, "name = " + bluetoothDevice2.getName());
                Print.d(TAG, "address = " + bluetoothDevice2.getAddress());
            }
        } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            // -1 is the fallback when the extra is absent; it lands in default and fires nothing.
            // 10 to 13 are the BluetoothAdapter STATE_OFF, STATE_TURNING_ON, STATE_ON and
            // STATE_TURNING_OFF values. Only 10 and 12 reach the listener, so transitional states
            // are logged and dropped.
            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1)) {
                case 10:
                    Print.d(TAG, "CLOSE");
                    this.listener.onPowerChanged(false);
                    return;
                case 11:
                    Print.d(TAG, "TURNING_ON");
                    return;
                case 12:
                    this.listener.onPowerChanged(true);
                    Print.d(TAG, "OPEN");
                    return;
                case 13:
                    Print.d(TAG, "TURNING_OFF");
                    return;
                default:
                    return;
            }
        }
    }
}
