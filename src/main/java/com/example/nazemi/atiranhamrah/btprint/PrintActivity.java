package com.example.nazemi.atiranhamrah.btprint;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Sends the invoice image to a Bluetooth receipt printer. Not an Activity itself: it works for the
 * Activity given to it, which gets the enable-Bluetooth result back as request 3 and the chosen
 * printer from DeviceListActivity as request 2.
 */
public class PrintActivity {
    private static final String TAG = "PrintActivity";
    /**
     * The caller must check for this same code to call create() again.
     */
    private static final int REQUEST_ENABLE_BT = 3;

    /**
     * Serial Port Profile, the service Bluetooth receipt printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    Activity activity;
    BluetoothAdapter mBluetoothAdapter;
    public PrintService mPrintService;

    public PrintActivity(Activity activity) {
        this.activity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Asks the user to turn Bluetooth on when it is off (the caller calls create() again when
     * request 3 comes back OK); otherwise makes the print service.
     */
    public void create() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(activity, "بلوتوث در این دستگاه موجود نیست", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns at once. The service is not made until create() runs again after the user's
            // answer.
            activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else if (mPrintService == null) {
            mPrintService = new PrintService();
        }
    }

    /**
     * Connects to the printer whose address DeviceListActivity returned. Blocks until the socket is
     * open or has failed; returns whether it is open.
     */
    public boolean connectDevice(Intent data, boolean secure) {
        String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        // Precondition: Bluetooth exists on the device, since mBluetoothAdapter is used unchecked.
        // The address must be a valid one, as DeviceListActivity returns.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (mPrintService == null) {
            mPrintService = new PrintService();
        }
        // Any previous connection is closed inside connect before the new one opens.
        boolean connected = mPrintService.connect(device, secure);
        Toast.makeText(activity, connected ? "به چاپگر وصل شد" : "اتصال به چاپگر برقرار نشد", Toast.LENGTH_SHORT).show();
        return connected;
    }

    /**
     * Sends one slice of the invoice image (at most 2000 rows) as an ESC/POS raster image. Runs on
     * the caller's background thread; the write blocks until the bytes are sent.
     */
    public void pirntBMPImage(Bitmap bitmap) {
        // Does nothing if there is no connection. A failed write is only logged, so the caller is
        // not told.
        mPrintService.write(toRasterBytes(bitmap));
    }

    /**
     * ESC/POS "GS v 0" raster image, normal size: 1D 76 30 00 xL xH yL yH then the rows, 1 bit per
     * pixel, leftmost pixel in the high bit, 1 = dark dot. xL/xH is the row length in bytes.
     */
    static byte[] toRasterBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounded up to whole bytes, e.g. width 384 gives 48 and 385 gives 49, with the 7 padding
        // bits left 0.
        int bytesPerRow = (width + 7) / 8;
        // The 8 header bytes come first, then bytesPerRow × height bytes of rows, all starting at
        // 0 (white).
        byte[] out = new byte[8 + bytesPerRow * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0;
        // Sizes are little-endian. 48 bytes per row gives xL 0x30, xH 0x00; 2000 rows give yL
        // 0xD0, yH 0x07.
        out[4] = (byte) (bytesPerRow & 0xFF);
        out[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                // luminance below the middle grey prints as a dot
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (lum < 128) {
                    // Pixel x goes in byte x / 8 of its row. For x = 10 that is byte 1, bit mask
                    // 0x80 >> 2 = 0x20.
                    out[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    /**
     * Holds the RFCOMM connection to the printer.
     */
    public static class PrintService {
        private BluetoothSocket mSocket;
        private OutputStream mOutStream;

        public boolean connect(BluetoothDevice device, boolean secure) {
            // Any earlier socket is closed first, so only one connection is held at a time.
            stop();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // discovery slows the connection down
                adapter.cancelDiscovery();
            }
            try {
                mSocket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the printer answers or the attempt fails with an IOException.
                mSocket.connect();
                mOutStream = mSocket.getOutputStream();
                return true;
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                // Releases a half-opened socket and nulls both fields, so a later write does
                // nothing.
                stop();
                return false;
            }
        }

        /**
         * Does nothing when not connected.
         */
        public void write(byte[] buffer) {
            if (mOutStream == null) {
                return;
            }
            try {
                mOutStream.write(buffer);
                mOutStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        public void stop() {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
            // Both fields are cleared even when close throws, so the service reads as
            // disconnected.
            mSocket = null;
            mOutStream = null;
        }
    }
}
