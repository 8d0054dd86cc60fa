package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quarovex.freeppsdk.util.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This class reads connected devices through the bluetooth
 * headset profile.
 *
 */
@SuppressLint("NewApi")
final class ProfileHeadsetProvider implements BluetoothProfile.ServiceListener,
		HeadsetDeviceProvider {

	/**
	 * Head set object.
	 */
	private BluetoothHeadset headset = null;

	/**
	 * Instance field rather than a constant; it resolves to this class's simple name.
	 */
	private String TAG = getClass().getSimpleName();

	/**
	 * getProfileProxy binds asynchronously. Until onServiceConnected runs, headset is null and no
	 * devices are reported. Without an adapter it stays null permanently.
	 */
	public ProfileHeadsetProvider(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			Print.d(TAG, "adapter is null.");
			return;
		}
		adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
	}

	/**
	 * Returns list of all currently connected devices.
	 * 
	 * @return list of BluetoothDevice's that are connected
	 */
	@Override
	public final List<BluetoothDevice> getConnectedDevices() {
		if (headset == null) {
			// Returns a new empty list rather than null, so callers can iterate without a null
			// check.
			return new ArrayList<>();
		}
		return this.headset.getConnectedDevices();
	}

	/**
	 * Called when a {@link BluetoothProfile} IPC accessor object is connected
	 * to the client. The headset proxy is cached here for later calls to
	 * getConnectedDevices.
	 * 
	 * @param profile
	 *            int representing the profile that the listener is connected
	 *            to. This will be a local constant defined in
	 *            {@link BluetoothProfile}
	 * @param proxy
	 *            {@link BluetoothProfile} IPC accessor that was connected.
	 */
	@Override
	public final void onServiceConnected(int profile, BluetoothProfile proxy) {
		Print.d(TAG, "onServiceConnected");
		// Only a HEADSET proxy is cached; callbacks for other profiles are ignored.
		if (BluetoothProfile.HEADSET == profile) {
			this.headset = (BluetoothHeadset) proxy;
		}
	}

	/**
	 * Called to notify the client when this {@link BluetoothProfile} has been
	 * disconnected from the service. The cached headset proxy is released.
	 * 
	 * @param profile
	 *            int representing the profile that the listener was connected
	 *            to. This will be a local constant defined in
	 *            {@link BluetoothProfile}
	 */
	@Override
	public final void onServiceDisconnected(int profile) {
		Print.d(TAG, "onServiceDisconnected");
		// Once the proxy disconnects, getConnectedDevices reports an empty list until it
		// reconnects.
		if (BluetoothProfile.HEADSET == profile) {
			this.headset = null;
		}
	}
}
