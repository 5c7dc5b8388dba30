package com.syrovia.weida_label.main;

import com.syrovia.common.FileUtils;

/** Writes the labels a test needs. */
final class Screens {
    private Screens() {
    }

    /** Writes a label file of the given name, 50 x 30 mm, and returns its path. */
    static String writeLabel(String dir, String base, String labelName) {
        // The folder is joined without a separator, so dir must end with one.
        String file = dir + base + ".wdfx";
        FileUtils.writeTextFile(file, "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n<LPAPI version=\"1.2\">\n"
                + "<labelName>" + labelName + "</labelName>\n<labelWidth>50.000</labelWidth>\n<labelHeight>30.000</labelHeight>\n"
                + "<gapType>2</gapType>\n<Page>\n</Page>\n</LPAPI>\n");
        return file;
    }
}
