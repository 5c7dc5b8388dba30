/*
 * The constructor starts a ReaderThread over the stream, at priority 8 unless another is given.
 * onByte and onEnd can therefore run on that thread before subclass constructors finish.
 */
package com.syrovia.bluetooth;

import com.syrovia.common.Logger2;

import java.io.InputStream;

public abstract class StreamReader {

    public static final Logger2 SOCKET_LOG = Logger2.getLogger("Bluetooth.SocketReader");

    protected final InputStream stream;

    public StreamReader(InputStream stream) {
        this(stream, 8);
    }

    public StreamReader(InputStream stream, int priority) {
        this.stream = stream;

        Thread thread = new ReaderThread(this);
        thread.setPriority(priority);
        thread.start();
    }

    protected abstract void onByte(byte b);

    protected abstract void onEnd();

}
