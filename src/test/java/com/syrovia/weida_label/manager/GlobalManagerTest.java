/*
 * Checks that GlobalManager.save(false) skips writing the settings file while the printer's
 * preferSppForDual flag equals the stored SppDiscoveryFoundBLE value. It writes the file once the
 * flag differs, and load() brings that value back into DzPrinter.
 */
package com.syrovia.weida_label.manager;

import com.syrovia.common.FileUtils;
import com.syrovia.printer.DzPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalManagerTest {

    @Test
    public void settingsAreWrittenOnlyWhenThePrinterFlagChangedAndComeBackOnLoad() {
        String file = GlobalManager.sPrivatePath + GlobalManager.fnGlobalSetting;
        // Deletes the settings file first, so its absence after the first save proves that nothing
        // was written.
        FileUtils.deleteFilePath(file);
        boolean flag = GlobalManager.sGlobalSetting.SppDiscoveryFoundBLE;
        DzPrinter.preferSppForDual = flag;
        // With the flag unchanged, save still returns true but creates no file.
        assertTrue(GlobalManager.save(false));
        assertFalse(FileUtils.isFilePath(file));

        try {
            DzPrinter.preferSppForDual = !flag;
            assertTrue(GlobalManager.save(false));
            // Resets the in-memory flag before load, so the flipped value it ends with can only
            // have come from the file.
            DzPrinter.preferSppForDual = flag;
            assertTrue(GlobalManager.load());
            assertEquals(!flag, DzPrinter.preferSppForDual);
        } finally {
            // Restores the flag and saves again, so later tests see the original stored value.
            DzPrinter.preferSppForDual = flag;
            GlobalManager.save(false);
        }
    }
}
