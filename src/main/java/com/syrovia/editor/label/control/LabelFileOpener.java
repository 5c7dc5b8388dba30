/*
 * Runnable for a path that FileUtils treats as a file path: it opens the label with the shared
 * unit converter and, if opening returned a label, cleans its unused files. Otherwise, for a .wdfx
 * extension in any letter case, it deletes every file in that directory sharing the base name,
 * such as "b.*" for "b.wdfx".
 */
package com.syrovia.editor.label.control;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.UnitConverter;

class LabelFileOpener implements Runnable {
    private final String path;

    LabelFileOpener(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        if (FileUtils.isFilePath(path)) {
            LabelControl label = LabelControl.open(path, UnitConverter.shared);
            if (label != null) {
                label.cleanUnusedFiles();
            }
        } else if (".wdfx".equalsIgnoreCase(FileUtils.getExtension(path))) {
            FileUtils.deleteFiles(FileUtils.getDirectory(path), FileUtils.getBaseName(path) + ".*");
        }
    }
}
