/*
 * Checks the Bluetooth printer picker against a shadowed adapter holding one bonded, named device.
 * The test grants the connect permission, enables the adapter and seeds the device before the
 * activity is built. Tapping the row must connect a socket and store it in the static
 * DeviceList.bluetoothSocket, then finish with RESULT_OK.
 */
package com.zalrinex.lite.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import com.zalrinex.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void listsBondedPrinterAndLeavesItsConnectedSocket() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Thermal printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // The socket field is static and outlives earlier tests, so it is cleared here to prove
        // this tap set it.
        DeviceList.bluetoothSocket = null;

        DeviceList activity = Robolectric.buildActivity(DeviceList.class).setup().get();
        ListView list = activity.findViewById(R.id.lvPairedDevices);
        // The shadow has to populate the ListView before item 0 can be read or clicked, because no
        // real layout pass runs here.
        shadowOf(list).populateItems();
        assertEquals("Thermal printer\n00:11:22:33:44:55", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // The connection finishes after the click returns, so this polls for up to about 2 seconds
        // (200 × 10 ms) and idles the main looper on each pass so that work posted back to it can
        // run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(DeviceList.bluetoothSocket);
        assertTrue(DeviceList.bluetoothSocket.isConnected());
    }
}
