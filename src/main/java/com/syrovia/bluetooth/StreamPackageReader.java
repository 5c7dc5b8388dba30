package com.syrovia.bluetooth;

import com.syrovia.data.DataPackage;

import java.io.InputStream;

/**
 * Starts a reader thread in the constructor and sends each byte read into a PackageReader that
 * calls back here.
 */
public abstract class StreamPackageReader extends StreamReader {

    /**
     * Built by the first onByte: the super constructor has already started the thread, so a field
     * initializer could run after that byte.
     */
    protected PackageReader reader;

    public StreamPackageReader(InputStream stream) {
        super(stream);
    }

    @Override
    protected void onByte(byte b) {
        if (reader == null) reader = new PackageReaderAdapter(this);
        reader.processByte(b);
    }

    protected abstract void onPackage(DataPackage pkg);

    protected abstract void onCommand(String cmd);

}
