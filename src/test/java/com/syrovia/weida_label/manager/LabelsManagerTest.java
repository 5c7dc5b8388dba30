/*
 * Tests the local label index: choosing the first unused default name, matching names
 * case-insensitively, updating an entry when its file is rewritten, and deleting a label along
 * with its side files and recent-opened mark. Each test starts from an empty local folder and a
 * freshly loaded index.
 */
package com.syrovia.weida_label.manager;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.weida_label.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LabelsManagerTest {
    private final String dir = StoragePaths.localDir;

    @Before
    public void emptyLocalFolder() {
        FileUtils.deleteFiles(dir, "*");
        // Reloads after clearing, so entries from earlier tests do not linger in the shared static
        // index.
        LabelsManager.sLocalLabels.load(dir);
    }

    @Test
    public void firstUnusedNameSkipsNamesInUseWhateverTheirCase() {
        String prefix = RuntimeEnvironment.getApplication().getString(R.string.DzLabelEditor_default_label_prefix);
        assertEquals(prefix + 1, LabelsManager.sLocalLabels.getFirstUnusedName());
        write("a", prefix + 1);
        // Names are stored as prefix + 1, PREFIX + 2 in upper case and prefix + 4. Because case is
        // ignored, 1 and 2 count as used and 3 is the first gap, not 5.
        write("b", (prefix + 2).toUpperCase());
        write("c", prefix + 4);
        LabelsManager.sLocalLabels.load(dir);

        assertEquals(prefix + 3, LabelsManager.sLocalLabels.getFirstUnusedName());
        assertTrue(LabelsManager.sLocalLabels.isLabelNameUsed((prefix + 4).toLowerCase()));
        assertFalse(LabelsManager.sLocalLabels.isLabelNameUsed(prefix + 3));
    }

    @Test
    public void entryFollowsItsFileAndTheRecentLabelLastsWhileTheFileDoes() {
        String file = write("box", "Box");
        assertEquals("Box", LabelsManager.sLocalLabels.onLabelChanged(file).labelName);
        write("box", "Crate");
        // Calling onLabelChanged again for the same path updates the existing entry in place; the
        // size check shows it re-read the rewritten file.
        LabelsManager.sLocalLabels.onLabelChanged(file);
        assertEquals(1, LabelsManager.sLocalLabels.getLabels().size());
        LabelsManager.LabelInfo info = LabelsManager.sLocalLabels.getLabels().get(0);
        assertEquals("Crate", info.labelName);
        assertEquals(new File(file).length(), info.fileSize);

        LabelsManager.onLabelOpened(file);
        assertEquals(file, LabelsManager.getRecentOpened());
        FileUtils.writeTextFile(dir + "box.1.png", "side file");
        // delete() returns 2 here: the label file and the side file "box.1.png" named after it. It
        // also removes the entry and clears the recent label that pointed at the file.
        assertEquals(2, info.delete());
        assertTrue(LabelsManager.sLocalLabels.getLabels().isEmpty());
        assertFalse(FileUtils.isFilePath(dir + "box.1.png"));
        assertNull(LabelsManager.getRecentOpened());
    }

    /**
     * Writes a minimal 50 x 30 mm label with no page content, holding just enough for the index to
     * read its name and size.
     */
    private String write(String base, String labelName) {
        String file = dir + base + ".wdfx";
        FileUtils.writeTextFile(file, "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n<LPAPI version=\"1.2\">\n<labelName>"
                + labelName + "</labelName>\n<labelWidth>50.000</labelWidth>\n<labelHeight>30.000</labelHeight>\n</LPAPI>\n");
        return file;
    }
}
