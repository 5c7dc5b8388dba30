/*
 * Keeps the app's font catalogue and its font files on local storage in step with a cloud service.
 * init runs on a worker thread: on first run it copies the catalogue file and bundled fonts from
 * assets, then loads the catalogue and asks the server for the catalogue version. A differing
 * version pulls a new catalogue, which setFontInfos merges into shared static state (catalogue,
 * per-name status map, Typeface cache) guarded by DzApplication.lock. Public getters block in
 * waitReady until loading finishes. Fonts arrive as zip files that are unpacked into the font
 * directory, and each change is announced through piFontChanged and saved to disk after a short
 * delay.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.syrovia.common.AssetCloner;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.MessageDispatcher;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.WorkThread;
import com.syrovia.network.NetworkUtils;
import com.syrovia.network.RequestUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.res.Resources2.StringRes;
import com.syrovia.view.ContextUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Font;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class acts as one process-wide manager whose shared state lives
 * in the fields at the end.
 */
public abstract class FontManager {
    /**
     * 日志输出
     */
    public static final Logger2 Log = Logger2.getLogger("FontManager");

    /**
     * Message codes for piFontChanged: WhatFontList carries the new Font.FontInfos, WhatFontStatus
     * carries a FontStatusInfo or DownloadingInfo for one font.
     */
    public static final int WhatFontList = 1;
    public static final int WhatFontStatus = WhatFontList + 1;

    public static final MessageDispatcher piFontChanged = new MessageDispatcher();

    public enum FontStatus {
        NotAvailable,
        IsAvailable,
        IsDownloading,
    }

    /**
     * Value stored in sFontStatus under the upper-cased font name; when a new catalogue arrives,
     * fontInfo is repointed at the matching new catalogue item.
     */
    public static class FontStatusInfo {
        public FontStatusInfo(Font.FontInfo fontInfo, FontStatus fontStatus) {
            this.fontInfo = fontInfo;
            this.fontStatus = fontStatus;
        }

        public Font.FontInfo fontInfo;
        public FontStatus fontStatus;
    }

    /**
     * Sits in sFontStatus while a download runs, so repeated downloadFont calls return this same
     * object; it is replaced by a plain FontStatusInfo when the download ends.
     */
    public static class DownloadingInfo extends FontStatusInfo {
        public DownloadingInfo(Font.FontInfo fontInfo) {
            super(fontInfo, FontStatus.IsDownloading);
        }

        /**
         * Progress value as reported by the download queue, set to 100 on finish.
         */
        public int percent;
        public long totalSize;
        public long downloaded;

        /**
         * tmpFile is filled only when the download finishes; request lets setFontInfos cancel a
         * download whose font left the catalogue.
         */
        protected String tmpFile;
        protected DownloadRequest request;
    }

    /**
     * 字库信息文件名
     */
    public static final String fnFonts = "Fonts.bin";

    /**
     * Volatile so the polling loop in waitReady sees the worker thread's write of 2.
     */
    protected static volatile int sInitStage = 0; // 0 - 初始化未开始, 1 - 开始初始化, 2 - 完成初始化

    public static void init(final Context context) {
        sInitStage = 1;
        new WorkThread() {
            @Override
            public void loop() {
                String fn = StoragePaths.fontDir + fnFonts;
                // Cloning happens only when the catalogue file is missing, so later starts keep
                // downloaded fonts and the saved local versions.
                if (!FileUtils.isFilePath(fn)) {
                    Log.debug("FontManager.init() clone start ...");

                    // 拷贝字库信息文件
                    AssetCloner.cloneAsset(context, fnFonts, fn);

                    // 拷贝默认字库
                    AssetCloner.cloneAsset(context, "SIMHEI.ttf", StoragePaths.fontDir + "黑体.ttf");
                    AssetCloner.cloneAsset(context, "OCRB.ttf", StoragePaths.fontDir + "条形码.ttf");
                    AssetCloner.cloneAsset(context, "Arial.ttf", StoragePaths.fontDir + "Arial.ttf");

                    Log.debug("FontManager.init() clone finished.");
                }
                // At stage 1 setFontInfos takes its no-merge path and neither saves nor downloads;
                // stage 2 must be set before checkFontVersion, whose waitReady would otherwise
                // spin on this same thread forever.
                setFontInfos(FileUtils.readTextFile(fn));
                sInitStage = 2;
                checkFontVersion(true);
            }
        }.start(4);
    }

    /**
     * Flushes a pending delayed save at once so the last catalogue changes reach disk; the
     * runnable re-enters the same lock, which Java allows.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    public static void checkFontVersion() {
        checkFontVersion(false);
    }

    /**
     * auto is true for the startup check; it keeps failures quiet and makes downloads depend on
     * network state.
     */
    public static void checkFontVersion(final boolean auto) {
        waitReady();

        Map<String, String> params = new HashMap<>();
        params.put("loginID", sWebAPI);
        ApiResult.request(LoginManager.sCloudURL + "/api/version/font", params, RequestMethod.GET, ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {
            @Override
            public void onSucceed(ApiResult.Version result) {
                super.onSucceed(result);
                boolean noUpdate;
                synchronized (DzApplication.lock) {
                    // Compared under the lock because download threads and setFontInfos may
                    // replace or edit sFontInfos concurrently.
                    noUpdate = TextUtils.equals(sFontInfos.version, result.version);
                }
                if (!noUpdate) { // 发生版本更新
                    refreshFontInfos();
                } else { // 无版本更新
                    // A manual check forces downloads; an automatic one downloads only when the
                    // network is connected.
                    downloadFonts(!auto);
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                if (!auto) {
                    super.onFailed(result);
                }
            }
        });
    }

    /**
     * Fetches the full catalogue and reports the setFontInfos result by toast: a positive count of
     * started downloads, 0 for a changed catalogue with nothing to download, -1 for no change.
     */
    public static void refreshFontInfos() {
        ToastUtils.makeToast(ResourceUtils.getString2(StringRes.font_refresh_now));
        waitReady();

        Map<String, String> params = new HashMap<>();
        params.put("loginID", sWebAPI);
        ApiResult.request(LoginManager.sCloudURL + "/api/font", params, RequestMethod.GET, Font.FontInfos.class, new ApiResult.Listener<Font.FontInfos>() {
            @Override
            public void onSucceed(Font.FontInfos result) {
                super.onSucceed(result);
                int count = setFontInfos(result);
                if (count > 0) {
                    ToastUtils.makeToast(ResourceUtils.getStringFormatted(StringRes.font_refresh_count, count));
                } else if (count == 0) {
                    ToastUtils.makeToast(ResourceUtils.getString2(StringRes.font_refresh_over));
                } else {
                    ToastUtils.makeToast(ResourceUtils.getString2(StringRes.font_refresh_none));
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                super.onFailed(result);
            }
        });
    }

    public static Font.FontInfos getFontInfos() {
        waitReady();
        synchronized (DzApplication.lock) {
            return sFontInfos;
        }
    }

    /**
     * Returns -1 for empty or unparsable text, otherwise the result of the object overload.
     */
    protected static int setFontInfos(String text) {
        if (!TextUtils.isEmpty(text)) {
            Font.FontInfos newInfos = Font.FontInfos.parse(text, Font.FontInfos.class);
            if (newInfos != null) {
                return setFontInfos(newInfos);
            }
        }
        return -1;
    }

    /**
     * Returns -1 when nothing changed and no download started, a positive count of downloads
     * started, or 0 when the catalogue changed but nothing was queued.
     */
    protected static int setFontInfos(Font.FontInfos newInfos) {
        if (newInfos == null || newInfos.items == null) return -1;
        int fontCount = -1;
        boolean changed;
        synchronized (DzApplication.lock) {
            // Once loaded, local version marks are copied from the current catalogue so a new
            // server list does not forget which font versions are on disk.
            if (sInitStage >= 2) {
                changed = newInfos.compareTo(sFontInfos) != Base.CResult.Equal;
                if (changed) {
                    newInfos.versionL = sFontInfos.versionL;
                    for (Font.FontInfo fontInfo : newInfos.items) {
                        String upper = StringUtils.toUpper(fontInfo.fontName);
                        if (sFontStatus.containsKey(upper)) {
                            // Example: a font stored locally at version "1" keeps fontVersionL
                            // "1"; if the new item says fontVersion "2", downloadFonts later
                            // refetches it.
                            fontInfo.fontVersionL = sFontStatus.get(upper).fontInfo.fontVersionL;
                        } else {
                            fontInfo.fontVersionL = null;
                        }
                    }
                }
            } else {
                // Before loading finishes the incoming list is taken as-is, with no merge.
                changed = true;
            }
        }
        if (changed) {
            // Keys are upper-cased so lookups are case-insensitive; a null value in newStatus
            // marks a font with no previous status entry.
            final Map<String, Font.FontInfo> map = new HashMap<>();
            Map<String, FontStatusInfo> newStatus = new HashMap<>();
            for (Font.FontInfo fontInfo : newInfos.items) {
                String upper = StringUtils.toUpper(fontInfo.fontName);
                map.put(upper, fontInfo);
                newStatus.put(upper, null);
            }

            synchronized (DzApplication.lock) {
                sFontInfos = newInfos;
                // Old entries still in the catalogue keep their status object, including any
                // running download; entries no longer listed are torn down.
                for (String upper : sFontStatus.keySet()) {
                    FontStatusInfo status = sFontStatus.get(upper);
                    if (newStatus.containsKey(upper)) {
                        status.fontInfo = map.get(upper);
                        newStatus.put(upper, status);
                    } else {
                        if (status.fontStatus == FontStatus.IsDownloading) {
                            if (((DownloadingInfo) status).request != null) {
                                ((DownloadingInfo) status).request.cancel();
                            }
                            final String tmpFile = ((DownloadingInfo) status).tmpFile;
                            if (!TextUtils.isEmpty(tmpFile)) {
                                // The temp file is removed a little later, after the cancelled
                                // request has had time to release it.
                                MainHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtils.deleteFilePath(tmpFile);
                                    }
                                }, 200);
                            }
                        }
                        // The font file of a dropped font is deleted from the font directory.
                        String oldFontFile = getFontFile(status.fontInfo);
                        if (!TextUtils.isEmpty(oldFontFile)) {
                            FileUtils.deleteFilePath(oldFontFile);
                        }
                    }
                }
                // Fonts new to the catalogue are marked available only if a matching file already
                // exists on disk.
                for (String upper : newStatus.keySet()) {
                    FontStatusInfo status = newStatus.get(upper);
                    if (status == null) {
                        FontStatus fontStatus;
                        if (TextUtils.isEmpty(getFontFile(map.get(upper)))) {
                            fontStatus = FontStatus.NotAvailable;
                        } else {
                            fontStatus = FontStatus.IsAvailable;
                        }
                        newStatus.put(upper, new FontStatusInfo(map.get(upper), fontStatus));
                    }
                }
                sFontStatus = newStatus;
                // Cached Typefaces are keyed by the old FontInfo objects, so the cache is emptied
                // after a swap.
                sFontCaches.clear();
            }
            piFontChanged.dispatchWhatObject(WhatFontList, newInfos);
        }
        // Downloads are attempted even when nothing changed, so a plain refresh can still resume
        // outdated fonts.
        if (sInitStage >= 2) {
            if (changed) {
                saveFontInfos();
            }
            if ((fontCount = downloadFonts(true)) > 0) return fontCount;
        }
        return changed ? 0 : -1;
    }

    /**
     * Names are upper-cased before lookup; an unknown name gives null.
     */
    public static Typeface getFontTypeface(String fontName) {
        fontName = StringUtils.toUpper(fontName);
        if (!TextUtils.isEmpty(fontName)) {
            waitReady();
            Font.FontInfo fontInfo;
            synchronized (DzApplication.lock) {
                if (!sFontStatus.containsKey(fontName)) return null;
                fontInfo = sFontStatus.get(fontName).fontInfo;
            }
            return getFontTypeface(fontInfo);
        }
        return null;
    }

    /**
     * Returns a cached Typeface when present, otherwise loads it from the font file and caches it.
     */
    public static Typeface getFontTypeface(final Font.FontInfo fontInfo) {
        if (fontInfo == null) return null;
        waitReady();

        synchronized (DzApplication.lock) {
            // Eviction scheme: the first call after a sweep marks every cache entry unused and
            // schedules a sweep one second later. Entries hit or created in that second count as
            // used. The sweep drops unused entries until at most two remain; for example five
            // entries with one used shrink to two.
            if (sAutoFreeFontCaches == null) {
                for (FontCache fc : sFontCaches.values()) {
                    fc.isUsed = false;
                }
                sAutoFreeFontCaches = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DzApplication.lock) {
                            sAutoFreeFontCaches = null;
                            if (sFontCaches.size() > 2) {
                                for (FontCache fc : new ArrayList<FontCache>(sFontCaches.values())) {
                                    if (!fc.isUsed) {
                                        sFontCaches.remove(fc.fontInfo);
                                        if (sFontCaches.size() <= 2) break;
                                    }
                                }
                            }
                        }
                    }
                };
                MainHandler.getInstance().postDelayed(sAutoFreeFontCaches, 1000);
            }
            FontCache fc = sFontCaches.get(fontInfo);
            if (fc != null) {
                fc.isUsed = true;
                return fc.fontTypeface;
            }
        }
        Typeface fontTypeface = null;
        String fontFile = getFontFile(fontInfo);
        if (!TextUtils.isEmpty(fontFile)) {
            try {
                // Typeface.createFromFile can throw on a bad file; the error is printed and null
                // returned, and nothing is cached, so the next call retries.
                fontTypeface = Typeface.createFromFile(fontFile);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (fontTypeface != null) {
            synchronized (DzApplication.lock) {
                sFontCaches.put(fontInfo, new FontCache(fontInfo, fontTypeface));
            }
            return fontTypeface;
        }
        return null;
    }

    /**
     * Looks up the status entry by upper-cased name after loading finishes; unknown names give
     * null.
     */
    public static FontStatusInfo getFontStatus(String fontName) {
        if (TextUtils.isEmpty(fontName)) return null;

        waitReady();
        fontName = StringUtils.toUpper(fontName);
        synchronized (DzApplication.lock) {
            return sFontStatus.containsKey(fontName) ? sFontStatus.get(fontName) : null;
        }
    }

    public static FontStatusInfo getFontStatus(Font.FontInfo fontInfo) {
        return fontInfo == null ? null : getFontStatus(fontInfo.fontName);
    }

    public static DownloadingInfo downloadFont(Font.FontInfo fontInfo) {
        return fontInfo == null ? null : downloadFont(fontInfo.fontName);
    }

    /**
     * Starts a download of one font's zip and returns its progress object, or null for an unknown
     * font or a name that is not a plain file name.
     */
    public static DownloadingInfo downloadFont(String fontName) {
        if (TextUtils.isEmpty(fontName)) return null;
        FontStatusInfo info = getFontStatus(fontName);
        if (info == null) return null;
        if (info.fontStatus == FontStatus.IsDownloading) return (DownloadingInfo) info;
        if (info.fontInfo == null || !isPlainFileName(info.fontInfo.fontName)) return null;

        final DownloadingInfo di = new DownloadingInfo(info.fontInfo);
        // The archive is fetched from the cloud path "/font/<url-encoded name>.zip" into the temp
        // directory under a fresh temp name.
        DownloadRequest request = NoHttp.createDownloadRequest(LoginManager.sCloudURL + "/font/" + StringUtils.urlEncode(info.fontInfo.fontName) + ".zip", StoragePaths.tempDir, DzApplication.createTempName(".zip"), false, false);
        di.request = request;
        RequestUtils.configureDefault(request);
        Log.debug("FontManager.downloadFont(" + info.fontInfo.fontName + ") start ...");
        NoHttp.getDownloadQueueInstance().add(1, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                // allCount is the size announced by the server and may be 0 when unknown, which
                // the finish handler checks.
                di.totalSize = allCount;
                di.downloaded = 0;
                di.percent = 0;

                piFontChanged.dispatchWhatObject(WhatFontStatus, di);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                di.downloaded = fileCount;
                di.percent = progress;
                piFontChanged.dispatchWhatObject(WhatFontStatus, di);
            }

            @Override
            public void onFinish(int what, final String tmpFile) {
                // When the total size is known, downloaded is snapped to it so the final report
                // shows a full bar.
                if (di.totalSize > 0) {
                    di.downloaded = di.totalSize;
                }
                di.percent = 100;
                di.tmpFile = tmpFile;
                piFontChanged.dispatchWhatObject(WhatFontStatus, di);

                // Unpacking and copying run off the callback thread. The archive is unzipped into a
                // folder named after the font, and the first entry matching "<fontName>.*" is
                // copied into the font directory, replacing any older file.
                new WorkThread() {
                    @Override
                    public void loop() {
                        boolean success = false;
                        String savePath = StoragePaths.tempDir + di.fontInfo.fontName;
                        if (FileUtils.unzip(di.tmpFile, savePath)) {
                            String fontFile = FileUtils.findFirstFile(savePath, di.fontInfo.fontName + ".*");
                            if (!TextUtils.isEmpty(fontFile)) {
                                String dstPath = StoragePaths.fontDir + FileUtils.getFileName(fontFile);
                                FileUtils.deleteFilePath(dstPath);
                                if ((success = FileUtils.copyFile(fontFile, dstPath))) {
                                    // Checks whether every font that has a local copy now matches
                                    // its server version; only then is the catalogue marked
                                    // current and a completion toast shown.
                                    boolean allated = true;
                                    synchronized (DzApplication.lock) {
                                        di.fontInfo.fontVersionL = di.fontInfo.fontVersion;
                                        for (Font.FontInfo fontInfo : sFontInfos.items) {
                                            if (fontInfo.fontVersionL != null && !TextUtils.equals(fontInfo.fontVersionL, fontInfo.fontVersion)) {
                                                allated = false;
                                                break;
                                            }
                                        }
                                        if (allated) {
                                            sFontInfos.versionL = sFontInfos.version;
                                            ToastUtils.makeToast(ResourceUtils.getString2(StringRes.font_refresh_over));
                                        }
                                        // Saved whether or not all fonts are current, so the new
                                        // fontVersionL of this font persists.
                                        saveFontInfos();
                                    }
                                }
                            }
                        }
                        // The unpack folder and the zip are deleted on both success and failure.
                        FileUtils.deleteFilePath(savePath);
                        FileUtils.deleteFilePath(di.tmpFile);
                        onFinish(success);
                    }
                }.start(4);
            }

            // The final status comes from whether a font file exists, not from isSucceed, so a
            // failed update of a font already on disk leaves it IsAvailable.
            protected void onFinish(boolean isSucceed) {
                FontStatus fontStatus;
                if (TextUtils.isEmpty(getFontFile(di.fontInfo))) {
                    fontStatus = FontStatus.NotAvailable;
                } else {
                    fontStatus = FontStatus.IsAvailable;
                }
                FontStatusInfo info = new FontStatusInfo(di.fontInfo, fontStatus);
                synchronized (DzApplication.lock) {
                    sFontStatus.put(StringUtils.toUpper(di.fontInfo.fontName), info);
                }
                piFontChanged.dispatchWhatObject(WhatFontStatus, info);
                if (!isSucceed) {
                    ToastUtils.makeToast(ContextUtils.getWindowContext(), StringRes.file_download_net_error);
                }
                Log.debug("FontManager.downloadFont(" + di.fontInfo.fontName + ") " + (isSucceed ? "success." : "failed!"));
            }

            @Override
            public void onCancel(int what) {
            }

            @Override
            public void onDownloadError(int what, Exception e) {
                // A network error ends the download the same way as a failed unpack: status
                // recomputed and an error toast shown.
                onFinish(false);
            }
        });
        // The status entry switches to the DownloadingInfo only after the request is queued, and
        // listeners are told right away.
        synchronized (DzApplication.lock) {
            sFontStatus.put(StringUtils.toUpper(fontName), di);
        }
        piFontChanged.dispatchWhatObject(WhatFontStatus, di);
        return di;
    }

    /**
     * Queues downloads for each font that has a local copy (non-null fontVersionL) whose version
     * differs from the server's; fonts never stored locally are not fetched here. Without force,
     * nothing happens when offline.
     */
    protected static int downloadFonts(boolean force) {
        int count = 0;
        if (force || NetworkUtils.isNetworkConnected(ContextUtils.getAppContext())) {
            synchronized (DzApplication.lock) {
                for (Font.FontInfo fontInfo : sFontInfos.items) {
                    if (fontInfo.fontVersionL != null && !TextUtils.equals(fontInfo.fontVersionL, fontInfo.fontVersion)) {
                        if (downloadFont(fontInfo) != null) {
                            ++count;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Polls every 50 ms until init finishes; an interrupt or other throwable ends the wait early.
     */
    protected static void waitReady() {
        while (sInitStage != 2) {
            try {
                Thread.sleep(50);
            } catch (Throwable t) {
                break;
            }
        }
    }

    /**
     * Debounces saving: calls within 100 ms share one scheduled write, which takes a snapshot of
     * the catalogue.
     */
    protected static void saveFontInfos() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final String text;
                        synchronized (DzApplication.lock) {
                            // The text is taken under the lock and the runnable cleared there, so
                            // a later save call schedules a fresh write; the file write itself
                            // runs outside the lock.
                            text = sFontInfos.toString();
                            sAutoSaveRunnable = null;
                        }
                        FileUtils.writeTextFile(StoragePaths.fontDir + fnFonts, text);
                    }
                };
                MainHandler.getInstance().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Finds the first file in the font directory named "<fontName>.<any extension>"; null when
     * none exists or the name is rejected.
     */
    protected static String getFontFile(Font.FontInfo fontInfo) {
        if (!isPlainFileName(fontInfo.fontName)) return null;
        return FileUtils.findFirstFile(StoragePaths.fontDir, fontInfo.fontName + ".*");
    }

    /**
     * Rejects empty names, path separators, NUL characters, "." and "..", so a font name cannot
     * point outside the font or temp directory.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0
                && !name.equals(".")
                && !name.equals("..");
    }

    /**
     * Cache entry pairing a loaded Typeface with its FontInfo and a used flag read by the eviction
     * sweep.
     */
    protected static class FontCache {
        final Font.FontInfo fontInfo;
        final Typeface fontTypeface;

        /**
         * Starts true so an entry created just before a sweep survives it.
         */
        boolean isUsed = true;

        FontCache(Font.FontInfo fontInfo, Typeface fontTypeface) {
            this.fontInfo = fontInfo;
            this.fontTypeface = fontTypeface;
        }
    }

    /**
     * Sent as the loginID parameter of both catalogue requests.
     */
    public static final String sWebAPI = StringUtils.mapCharTable(ResourceUtils.getStringFormatted(StringRes.webapi_font_type, StringUtils.mapCharTable("Label")));

    /**
     * The catalogue, the status map and the Typeface cache are read and replaced only under
     * DzApplication.lock.
     */
    protected static Font.FontInfos sFontInfos = new Font.FontInfos();
    protected static Map<String, FontStatusInfo> sFontStatus = new HashMap<>();
    protected static final Map<Font.FontInfo, FontCache> sFontCaches = new HashMap<>();

    /**
     * Non-null while an eviction sweep or a delayed save is scheduled, so each is scheduled at
     * most once at a time.
     */
    protected static Runnable sAutoFreeFontCaches = null;
    protected static Runnable sAutoSaveRunnable = null;
}
