/*
 * Headset provider that reaches the headset class by reflection: the constructor builds an
 * instance and looks up its getCurrentHeadset method, and getConnectedDevices invokes it to return
 * a list of zero or one device. A reflection failure in the constructor is printed and leaves one
 * or both fields null, after which every lookup returns an empty list.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This headset provider is used when the versionCode is less than
 * Build.VERSION_CODES.HONEYCOMB Description: It uses reflection to read the
 * current headset device.
 * 
 */
final class ReflectiveHeadsetProvider implements HeadsetDeviceProvider {

    Object headsetInstance = null;
    Method getCurrentHeadsetMethod = null;

    /**
     * Constructor, it tries to init the reflective objects.
     * 
     */
    public ReflectiveHeadsetProvider(Context context) {
        try {
            Class<?> clazz = Class.forName("android.bluetooth.BluetoothHeadset");
            // Takes the first constructor in the returned array and calls it with the context and
            // a null second argument; a mismatched signature throws IllegalArgumentException,
            // caught below.
            Constructor<?> constructor = clazz.getConstructors()[0];
            this.headsetInstance = constructor.newInstance(context, null);
            // The method is looked up after the instance is built, so a construction failure
            // leaves both fields null.
            this.getCurrentHeadsetMethod = clazz.getMethod("getCurrentHeadset");
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * @see HeadsetDeviceProvider
     */
    @Override
    public final List<BluetoothDevice> getConnectedDevices() {
        ArrayList<BluetoothDevice> list = new ArrayList<>();
        try {
            // Both objects are needed; a partial setup gives an empty list.
            if ((this.headsetInstance == null)
                    || (this.getCurrentHeadsetMethod == null)) {
                return list;
            }
            // Invoked with no arguments; a null result means no headset and leaves the list empty.
            BluetoothDevice currentHeadset = (BluetoothDevice) this.getCurrentHeadsetMethod
                    .invoke(this.headsetInstance);
            if (currentHeadset != null) {
                list.add(currentHeadset);
            }
        } catch (InvocationTargetException e1) {
            // Invocation failures are printed and the list is returned empty.
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        return list;
    }
}
