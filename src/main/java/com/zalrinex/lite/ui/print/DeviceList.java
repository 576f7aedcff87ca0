/*
 * Starts with a cancelled result and checks that Bluetooth exists and is turned on. On Android 12
 * and later it then asks for BLUETOOTH_CONNECT before listing the bonded devices. A tap connects
 * on a worker thread. On success it stores the socket in the static field, sets RESULT_OK and
 * finishes, so the caller should read the field only after a RESULT_OK. On failure it closes the
 * half-opened socket and keeps the list open for another pick.
 */
package com.zalrinex.lite.ui.print;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.lite.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Bluetooth printer picker that AnswerActivity starts for a result. It lists the paired devices,
 * connects the one tapped over RFCOMM (serial port profile) and leaves the open socket in
 * {@link #bluetoothSocket}, which the caller reads after the result.
 */
public class DeviceList extends AppCompatActivity {
    private static final String TAG = "DeviceList";
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothSocket bluetoothSocket;

    public BluetoothAdapter bluetoothAdapter;
    public final ArrayList<BluetoothDevice> devices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        // This is set first so that every early exit (Bluetooth off, permission refused, back
        // press) reports cancelled. Only a successful connect replaces it.
        setResult(RESULT_CANCELED);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_is_off), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Build.VERSION_CODES.S is Android 12, where listing bonded devices and connecting need
        // this runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is not checked in the result, because this is the only request the
            // screen makes.
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            listPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted. It is treated like a refusal,
        // and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listPairedDevices();
        } else {
            finish();
        }
    }

    public void listPairedDevices() {
        ArrayList<String> names = new ArrayList<>();
        // devices and names are filled in the same order, so a list position indexes the matching
        // device. Clearing first keeps a second listing from doubling the entries.
        devices.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            devices.add(device);
            // getName() can return null, and that shows as "null" above the address.
            names.add(device.getName() + "\n" + device.getAddress());
        }
        ((TextView) findViewById(R.id.tvDeviceListEmpty)).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = findViewById(R.id.lvPairedDevices);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> connect(devices.get(position)));
    }

    /**
     * Connecting blocks, so it runs off the main thread; the result is delivered back on it.
     */
    public void connect(BluetoothDevice device) {
        Toast.makeText(getApplicationContext(), getString(R.string.connecting_to_printer), Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Discovery slows a connection, so it is stopped before connecting. connect()
                // blocks until it succeeds or throws, which is why this runs off the main thread.
                bluetoothAdapter.cancelDiscovery();
                socket.connect();
                // The socket is copied into an effectively final local, because the lambda cannot
                // capture socket, which is reassigned.
                BluetoothSocket connected = socket;
                runOnUiThread(() -> {
                    bluetoothSocket = connected;
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (IOException | SecurityException e) {
                Log.d(TAG, "connect: ", e);
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
                // The result stays cancelled and the screen stays open, so the user can tap
                // another device.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.could_not_connect_printer), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
