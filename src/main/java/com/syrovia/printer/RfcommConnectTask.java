/*
 * Opens an SPP RFCOMM socket to the printer's connectedDevice on its own thread, with up to ten
 * attempts. It hands the result to the printer as message 8388608, carrying the socket, or null
 * when no connection was made. The thread keeps working only while it is the printer's
 * connectThread. LOCK guards that check as well as the read of connectedDevice.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.syrovia.bluetooth.BluetoothUtils;

import java.io.IOException;

class RfcommConnectTask implements Runnable {

    final DzPrinter printer;

    RfcommConnectTask(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        String address = null;
        // Takes the MAC address under the lock so a concurrent change to connectedDevice cannot be
        // seen half-way.
        synchronized (printer.LOCK) {
            if (printer.connectedDevice != null) {
                address = printer.connectedDevice.macAddress;
            }
        }

        BluetoothDevice device = (address != null) ? BluetoothUtils.getRemoteDevice(address) : null;
        BluetoothSocket socket = null;
        if (device != null) {
            // 最多尝试10次，首次等待10ms，之后每次等待200ms
            for (int i = 0; i < 10; i++) {
                try {
                    // Before the tenth attempt the waits total 10 + 9 × 200 = 1810 ms. An
                    // interrupt only cuts the current wait short.
                    Thread.sleep((i == 0) ? 10 : 200);
                } catch (InterruptedException e) {
                }
                synchronized (printer.LOCK) {
                    // Stops retrying as soon as another thread has become connectThread.
                    if (printer.connectThread != Thread.currentThread()) {
                        break;
                    }
                }

                try {
                    socket = device.createRfcommSocketToServiceRecord(BluetoothUtils.sppUuid);
                    socket.connect();
                    break;
                } catch (IOException e) {
                    if (socket != null) {
                        BluetoothUtils.closeSocket(socket);
                        socket = null;
                    }
                }
            }
        }

        synchronized (printer.LOCK) {
            // Only the current connect thread reports, even with a null socket. A superseded
            // thread closes any socket it opened, so that socket is not left open.
            if (printer.connectThread == Thread.currentThread()) {
                printer.sendMessage(8388608, socket);
            } else if (socket != null) {
                BluetoothUtils.closeSocket(socket);
            }
        }
    }
}
