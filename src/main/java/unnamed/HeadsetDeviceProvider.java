package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Description: This interface abstracts the particularities of getting the
 * connected headset device, eg whether to use the Bluetooth profile API (3.0+)
 * or to use the Bluetooth headset class reflectively.
 *
 */
interface HeadsetDeviceProvider {

	/**
	 * Get all connected devices.
	 * 
	 * @return all connected devices.
	 */
    List<BluetoothDevice> getConnectedDevices();
}
