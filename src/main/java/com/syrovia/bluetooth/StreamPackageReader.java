package com.syrovia.bluetooth;

import com.syrovia.data.DataPackage;

import java.io.InputStream;

/**
 * Starts a reader thread in the constructor and sends each byte read into a PackageReader that
 * calls back here.
 */
public abstract class StreamPackageReader extends StreamReader {

    /**
     * Built during field initialization, after the super constructor has already started the
     * thread, so onByte could run before this is assigned.
     */
    protected final PackageReader reader = new PackageReaderAdapter(this);

    public StreamPackageReader(InputStream stream) {
        super(stream);
    }

    @Override
    protected void onByte(byte b) {
        reader.processByte(b);
    }

    protected abstract void onPackage(DataPackage pkg);

    protected abstract void onCommand(String cmd);

}
