/*
 * Singleton that watches Bluetooth ACL connect, disconnect and adapter power broadcasts and
 * forwards connection changes as messages to a Handler the caller supplies: 1981 for a connect,
 * 527 for a disconnect. It keeps the scoActive flag, which this class only ever clears, on
 * disconnect, power off or stopBluetoothHeadset. Whether a headset with audio service is connected
 * is asked of a HeadsetDeviceProvider chosen by platform version when the instance is built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.quarovex.freeppsdk.util.Print;
import com.gardatix.dho.doc.HealthyApplication;

import java.lang.ref.WeakReference;

/**
 * Description: This class tracks the bluetooth headset connection state and
 * stops the SCO audio channel.
 *
 */
public class BluetoothHeadsetManager implements BluetoothStateListener {
	public static final String TAG = "dtz";

	/**
	 * Marks the SCO channel as in use; volatile so a change made on one thread is seen by the
	 * broadcast callbacks.
	 */
	public volatile boolean scoActive = false;

	/**
	 * Held weakly so the singleton does not keep the Handler alive; messages are dropped when the
	 * reference or its target is null.
	 */
	public WeakReference<Handler> handler;

	private BluetoothStateReceiver receiver;

	private HeadsetDeviceProvider headsetProvider;

	/**
	 * Built eagerly when the class loads, which also registers the broadcast receiver.
	 */
	private static final BluetoothHeadsetManager INSTANCE = new BluetoothHeadsetManager();

	public static BluetoothHeadsetManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Field initializers run before the constructor body, so the AudioManager is ready even when
	 * the constructor returns early.
	 */
	public final AudioManager audioManager = (AudioManager) HealthyApplication
			.getInstance().getApplicationContext()
			.getSystemService(Context.AUDIO_SERVICE);
	
	@SuppressLint("NewApi")
    private BluetoothHeadsetManager() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter the receiver and provider stay null, and isHeadsetConnected then
		// always returns false.
		if (adapter == null) {
			Print.w(TAG, "This device have not BlueDevice.");
			return;
		}
		receiver = new BluetoothStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		HealthyApplication.getInstance().getApplicationContext()
				.registerReceiver(receiver, filter);
		Context appContext = HealthyApplication.getInstance()
				.getApplicationContext();
		// Below API 11 the headset is read by reflection; from API 11 on through the headset
		// profile proxy.
		headsetProvider = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new ReflectiveHeadsetProvider(
				appContext) : new ProfileHeadsetProvider(appContext));
	}

	private void sendMessage(int what) {
		if (this.handler != null) {
			Handler localHandler = this.handler.get();
			if (localHandler != null) {
				localHandler.sendEmptyMessage(what);
			}
		}
	}

	/**
	 * Check if a connected headset offers the audio service.
	 * 
	 * @return true if such a headset is connected, otherwise false.
	 */
	public final boolean isHeadsetConnected() {
		// Requires SCO support outside calls, then returns true for the first connected device
		// whose class offers the audio service; a device with no class is skipped.
		if (audioManager.isBluetoothScoAvailableOffCall()) {
			if (headsetProvider != null) {
				for (BluetoothDevice dev : headsetProvider.getConnectedDevices()) {
					BluetoothClass bluetoothClass = dev.getBluetoothClass();
					if (bluetoothClass != null
							&& bluetoothClass
									.hasService(BluetoothClass.Service.AUDIO)) {
						return true;
					}
				}
				return false;
			}
			return false;
		}
		Print.w(TAG, "isBluetoothScoAvailableOffCall = false");
		return false;
	}

	/**
	 * When a connection is reported but no device is listed yet, the message
	 * is sent with a delay of one second.
	 */
	@Override
	public final void onConnectionChanged(boolean connected) {
		// With a null provider the message goes out at once, since only an empty device list
		// triggers the one-second delay.
		if (connected) {
			if (headsetProvider != null
					&& headsetProvider.getConnectedDevices().size() == 0) {
				if (handler != null) {
					Handler localHandler = this.handler.get();
					if (localHandler != null) {
						localHandler.sendEmptyMessageDelayed(1981, 1000L);
					}
				}
				return;
			}
			sendMessage(1981);
			return;
		}
		// A disconnect clears scoActive before 527 is posted.
		if (scoActive) {
			scoActive = false;
		}
		sendMessage(527);
	}

	@Override
	public final void onPowerChanged(boolean isOn) {
		// Power off clears the SCO flag; power on changes nothing.
		if (!isOn && scoActive) {
			scoActive = false;
		}
	}

	/**
	 * Close the SCO Channel of Bluetooth
	 */
	public final void stopBluetoothHeadset() {
		Print.d(TAG, "stopBluetoothHeadset");
		// The flag is cleared before the check, so SCO is switched off on the AudioManager only
		// when a headset with audio service is still connected; otherwise only the flag is reset.
		if (scoActive) {
			scoActive = false;
			if (isHeadsetConnected()) {
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
				return;
			}
		} else {
			Print.i(TAG, "BlueHeadPhone was stopped.");
			return;
		}
	}
}
