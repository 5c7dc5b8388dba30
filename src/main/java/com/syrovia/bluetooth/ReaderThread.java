/*
 * Blocks on the owner's stream one byte at a time and passes each byte to onByte. It calls onEnd
 * once read returns -1 or throws IOException.
 */
package com.syrovia.bluetooth;

import java.io.IOException;

class ReaderThread extends Thread {

    final StreamReader owner;

    ReaderThread(StreamReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            for (;;) {
                int c = owner.stream.read();
                if (c < 0) {
                    StreamReader.SOCKET_LOG.info("read() return -1.");
                    break;
                }

                owner.onByte((byte)c);
            }
        } catch(IOException e) {
            StreamReader.SOCKET_LOG.info("read() exception!");
        }
        owner.onEnd();
    }

}
