/*
 * Callback pair for Bluetooth link connect/disconnect and adapter power on/off changes.
 */
package unnamed;

interface BluetoothStateListener {
    void onConnectionChanged(boolean z);

    void onPowerChanged(boolean z);
}
