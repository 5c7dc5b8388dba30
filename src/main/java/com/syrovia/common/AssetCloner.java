/*
 * Copies a file from the app's assets to a path on disk. It writes first to a sibling ".tmp" file
 * and renames that to the target only after the whole stream is written. The result is the target
 * path on success, or when the target already counts as a file, and null on failure.
 */
package com.syrovia.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("WeakerAccess")
public abstract class AssetCloner {
    public static final Logger2 log = Logger2.getLogger("DzCommon");

    /**
     * 拷贝一个资源文件到本地
     *
     * @param context 环境上下文
     * @param path    资源文件，相对于assets文件夹的路径
     * @param target  目标文件，一般是SD卡的可写路径
     * @return 返回目标文件路径名。如果失败，返回null。
     */
    public static String cloneAsset(Context context, String path, String target) {
        // The do/while(false) block lets each failure branch break straight to the single return
        // with target set to null.
        do {
	        if (TextUtils.isEmpty(path)) {
		        target = null;
		        break;
	        }
	        
	        // Skips the copy when FileUtils.isFilePath accepts the target, returning it unchanged.
	        if (FileUtils.isFilePath(target))
		        break;
	        
            // A null context falls back to the application context; if that is also null the copy
            // fails.
            if (context == null)
                if ((context = DzApplication.getContext()) == null) {
                    target = null;
	                break;
                }

            String tmpFile = target + ".tmp";

            InputStream in = null;
            try {
                try {
                    in = context.getAssets().open(path);
                } catch (IOException e) {
                    log.warn("", "DzAssets.getClonedFile(%s) failed for %s", path, e.toString());
                    FileUtils.deleteFilePath(tmpFile);
                    target = null;
                    break;
                }

                if (!FileUtils.writeStreamToFile(in, tmpFile)) {
                    FileUtils.deleteFilePath(tmpFile);
                	target = null;
                    break;
                }

                File tmp = new File(tmpFile);
                tmp.renameTo(new File(target));
            } finally {
                // Closes the asset stream on every exit, including the break paths inside the try.
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } while (false);

        return target;
    }
}
