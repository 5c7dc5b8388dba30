package com.syrovia.weida_label.main;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** Records the kill as Robolectric does, then unwinds the caller instead of letting it reach System.exit. */
@Implements(Process.class)
public class ShadowKilledProcess extends ShadowProcess {
    @Implementation
    protected static void killProcess(int pid) {
        // Recording comes before the throw, so wasKilled holds even though the caller unwinds.
        ShadowProcess.killProcess(pid);
        throw new IllegalStateException("process killed");
    }
}
