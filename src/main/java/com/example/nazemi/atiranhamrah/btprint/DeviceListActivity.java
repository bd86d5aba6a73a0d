package com.example.nazemi.atiranhamrah.btprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; a tap returns RESULT_OK with the device address in
 * EXTRA_DEVICE_ADDRESS. Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Kept in the same order as the adapter's rows, so a tapped position indexes it directly.
     */
    List<String> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        // Set first so that every exit other than a tap reports a cancel.
        setResult(RESULT_CANCELED);

        ListView deviceList = (ListView) findViewById(R.id.deviceList);
        deviceList.setEmptyView(findViewById(R.id.noDevice));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is null on devices without Bluetooth. The list then stays empty and the
        // noDevice view shows.
        if (bluetoothAdapter != null) {
            // getBondedDevices gives an empty set while Bluetooth is off.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                adapter.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        }
        deviceList.setAdapter(adapter);

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The extra holds the address alone; the name is only shown in the row text.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
