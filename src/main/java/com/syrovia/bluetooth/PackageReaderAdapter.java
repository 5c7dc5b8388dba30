/*
 * Forwards the package and command callbacks of a PackageReader to the StreamPackageReader that
 * owns it.
 */
package com.syrovia.bluetooth;

import com.syrovia.data.DataPackage;

class PackageReaderAdapter extends PackageReader {

    final StreamPackageReader owner;

    PackageReaderAdapter(StreamPackageReader owner) {
        this.owner = owner;
    }

    @Override
    protected void onPackage(DataPackage pkg) {
        owner.onPackage(pkg);
    }

    @Override
    protected void onCommand(String cmd) {
        owner.onCommand(cmd);
    }

}
