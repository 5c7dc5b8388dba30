/*
 * Builds the editor's storage paths once, when the class loads: a base folder under the
 * application path named by a resource string, and a set of subfolders that are created on disk at
 * the same moment. Each of these paths ends with a separator.
 */
package com.syrovia.editor.label.manager;

import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.view.ResourceUtils;

/**
 * 编辑器使用的文件存放目录。
 */
public abstract class StoragePaths {

    public static final String baseDir    = FileUtils.addTrailingSeparator(DzApplication.getAppPath(true)
            + ResourceUtils.getString2(LabelResourceIds.String.DzLabelEditor_base_directory));
    /**
     * These must stay below baseDir: static fields initialise in order, and ensureSubDir reads
     * baseDir.
     */
    public static final String tempDir    = ensureSubDir("Temp");
    public static final String localDir   = ensureSubDir("Local");
    public static final String remoteDir  = ensureSubDir("Remote");
    public static final String logoDir  = ensureSubDir("Logo");
    public static final String fontDir    = ensureSubDir("Font");
    public static final String dataDir    = ensureSubDir("Data");
    public static final String historyDir = ensureSubDir("Histroy");
    /**
     * App-internal, since it holds settings and the login state with its password hash.
     */
    public static final String privatePath = DzApplication.getAppPath(false);

    /**
     * 获得指定名称的子目录（根据名称来创建）
     *
     * @return 返回子目录路径
     */
    static String ensureSubDir(String name) {
        String path = FileUtils.addTrailingSeparator(baseDir + name);
        FileUtils.ensureDirExists(path);
        return path;
    }

}
