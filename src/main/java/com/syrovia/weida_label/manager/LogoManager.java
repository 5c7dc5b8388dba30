/*
 * Keeps the label logo catalogue: a list of logo entries saved as JSON in the logo directory,
 * checked against the cloud service, with each entry's image file downloaded into that directory.
 * init works on a worker thread: it loads the saved list or unpacks the bundled Logos.zip,
 * installs the list through setLogoInfos, then raises sInitStage to 2 and checks the server
 * version. checkLogoVersion, refreshLogoInfos and getLogoInfos block in waitReady until that stage
 * is reached. A changed server version leads to refreshLogoInfos, whose new list goes through
 * setLogoInfos and then downloadLogos. The shared list, its URL index and the pending save are
 * guarded by DzApplication.lock, listeners hear of changes through piLogoChanged, and saves are
 * batched in a delayed main-thread runnable that fini flushes.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syrovia.common.AssetCloner;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.MessageDispatcher;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.WorkThread;
import com.syrovia.network.NetworkUtils;
import com.syrovia.network.RequestUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.res.Resources2;
import com.syrovia.view.ContextUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Logo;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.HashMap;
import java.util.Map;

public class LogoManager {

    public static final Logger2 Log = Logger2.getLogger("LogoManager");
    /**
     * Name of the list file that init reads and the queued save writes, inside the logo directory.
     */
    public static final String fnLogos = "Logos.bin";
    /**
     * A saved list whose fileVersion compares lower than this, ignoring case, is dropped at
     * startup and replaced from the bundled archive; every installed list is stamped with this
     * value.
     */
    public static final String FileVersion = "1.3";
    /**
     * Sent as the loginID query parameter by both the version check and the full list request.
     */
    public static final String sWebAPI = StringUtils.mapCharTable(ResourceUtils.getStringFormatted(Resources2.StringRes.webapi_logo_type, StringUtils.mapCharTable("Label")));

    /**
     * What code for piLogoChanged messages; the object carried is the current LogoInfos.
     */
    public static final int WhatLogoList = 1;
    public static final MessageDispatcher piLogoChanged = new MessageDispatcher();

    /**
     * 0 before init, 1 while init loads on its worker, 2 once the first list is installed;
     * waitReady polls for 2, and setLogoInfos treats any stage below 2 as the first install.
     */
    protected static volatile int sInitStage = 0;

    protected static Logo.LogoInfos sLogoInfos = new Logo.LogoInfos();
    /**
     * Index of sLogoInfos.items keyed by upper-cased downloadURL, so lookups ignore case; it is
     * rebuilt together with sLogoInfos whenever the list changes.
     */
    protected static Map<String, Logo.LogoInfo> sMapInfos = new HashMap<String, Logo.LogoInfo>();
    /**
     * A queued delayed save; while it is non-null, further saveLogoInfos calls add nothing.
     */
    protected static Runnable sAutoSaveRunnable = null;

    public static void init(final Context context) {
        // Set before the worker starts, so callers of waitReady block from this point until the
        // list is installed.
        sInitStage = 1;
        new WorkThread() {
            @Override
            public void loop() {
                // 读取logo列表
                String laJsonFile = StoragePaths.logoDir + fnLogos;
                String szJson = FileUtils.readTextFile(laJsonFile);
                Logo.LogoInfos logoInfos = null;
                if (!TextUtils.isEmpty(szJson)) {
                    logoInfos = Logo.LogoInfos.parse(szJson, Logo.LogoInfos.class);
                    // For example, a saved list with fileVersion "1.2" compares below "1.3" and is
                    // dropped, which sends control to the bundled-archive branch.
                    if (logoInfos != null && StringUtils.compareIgnoreCase(logoInfos.fileVersion, FileVersion) < 0) {
                        logoInfos = null;
                    }
                }
                if (logoInfos != null) {
                    for (Logo.LogoInfo logoInfo : logoInfos.items) {
                        // An entry that claims a downloaded version but whose file is gone loses
                        // that claim, and the list-level versionL is cleared too, so downloadLogos
                        // will fetch the entry again.
                        if (!TextUtils.isEmpty(logoInfo.logoVersionL) && !FileUtils.isFilePath(getLogoFile(logoInfo))) {
                            logoInfo.logoVersionL = null;
                            logoInfos.versionL = null;
                        }
                    }
                } else
                // 解压默认配置
                {
                    Log.info("LogoManager.init() clone start ...");

                    // 删除 Logos 目录下的所有文件
                    FileUtils.deleteFiles(StoragePaths.logoDir, "*.*");

                    // 将 logo 文件拷贝到指定目录
                    String filename = StoragePaths.logoDir + "Logos.zip";
                    // On a null result from cloneAsset the unzip and the cleanup are skipped; if
                    // the parse below then returns null, an empty list is used instead.
                    if (AssetCloner.cloneAsset(context, "Logos.zip", filename) != null) {
                        FileUtils.unzip(filename, StoragePaths.logoDir);
                        FileUtils.deleteFilePath(filename);
                    }

                    Log.info("LogoManager.init() clone finished.");

                    logoInfos = Logo.LogoInfos.parse(FileUtils.readTextFile(laJsonFile), Logo.LogoInfos.class);
                    if (logoInfos == null) {
                        logoInfos = new Logo.LogoInfos();
                    } else if (!StringUtils.equalsNullSafe(logoInfos.fileVersion, FileVersion)) {
                        logoInfos.fileVersion = FileVersion;
                        saveLogoInfos();
                    }
                }
                // This runs while sInitStage is still 1, so setLogoInfos only checks that each
                // file exists; it neither saves nor downloads here.
                setLogoInfos(logoInfos);

                // Must come before checkLogoVersion, which calls waitReady and would otherwise
                // spin forever on this thread.
                sInitStage = 2;

                // 刷新 LOGO 版本信息，下载 LOGO 列表
                checkLogoVersion(true);
            }
        }.start(4);
    }

    /**
     * Runs any queued save at once on the caller's thread so that a pending write is not lost at
     * shutdown; the runnable takes the same lock again, which Java monitors allow.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    public static void checkLogoVersion() {
        checkLogoVersion(false);
    }

    /**
     * With auto set, as in the startup call, failures stay silent and logos download only over
     * Wi-Fi; a manual check reports failures and forces the downloads.
     */
    public static void checkLogoVersion(final boolean auto) {
        waitReady();

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", sWebAPI);
        ApiResult.request(LoginManager.sCloudURL + "/api/version/logo", params, RequestMethod.GET, ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {

            @Override
            public void onSucceed(ApiResult.Version version) {
                super.onSucceed(version);

                boolean changed = false;
                synchronized (DzApplication.lock) {
                    // Only the version strings are compared; any difference, including a null
                    // local version, leads to a full list refresh.
                    if (!TextUtils.equals(sLogoInfos.version, version.version)) {
                        changed = true;
                    }
                }

                // When the versions match, only the entries whose local version lags are fetched,
                // and the fetch is forced when the user started the check.
                if (changed) {
                    // 刷新 LOGO 列表
                    refreshLogoInfos();
                } else {
                    // 下载 LOGO
                    downloadLogos(!auto);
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
     * Shows a toast before blocking in waitReady, then fetches the whole list. The toast in
     * onSucceed follows the result of setLogoInfos: a positive value is the number of downloads
     * started, 0 means the list changed but nothing needed downloading, and -1 means the list was
     * unchanged or unusable.
     */
    public static void refreshLogoInfos() {

        ToastUtils.makeToast(ResourceUtils.getString2(Resources2.StringRes.logo_refresh_now));

        waitReady();

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", sWebAPI);
        ApiResult.request(LoginManager.sCloudURL + "/api/logo", //
                params, RequestMethod.GET, Logo.LogoInfos.class, new ApiResult.Listener<Logo.LogoInfos>() {

                    @Override
                    public void onSucceed(Logo.LogoInfos logoInfos) {
                        super.onSucceed(logoInfos);

                        int result = setLogoInfos(logoInfos);
                        if (result > 0) {
                            ToastUtils.makeToast(ResourceUtils.getStringFormatted(Resources2.StringRes.logo_refresh_count, result));
                        } else if (result == 0) {
                            ToastUtils.makeToast(ResourceUtils.getString2(Resources2.StringRes.logo_refresh_over));
                        } else {
                            ToastUtils.makeToast(ResourceUtils.getString2(Resources2.StringRes.logo_refresh_none));
                        }
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        super.onFailed(result);
                    }

                });
    }

    /**
     * Returns the live shared object, not a copy; a new list replaces it, but the per-entry
     * logoVersionL fields are updated in place as downloads finish.
     */
    public static Logo.LogoInfos getLogoInfos() {
        waitReady();
        synchronized (DzApplication.lock) {
            return sLogoInfos;
        }
    }

    /**
     * An entry counts as ready when it records a downloaded version; the file itself is not
     * checked here.
     */
    public static boolean isLogoReady(Logo.LogoInfo logoInfo) {
        return logoInfo != null && !TextUtils.isEmpty(logoInfo.logoVersionL);
    }

    /**
     * Maps downloadURL to a flat name in the logo directory, for example "logos/a.png" becomes
     * logoDir + "logos_a.png_dtmp"; it returns null for a null entry or an empty URL.
     */
    public static String getLogoFile(Logo.LogoInfo logoInfo) {
        return logoInfo != null && !TextUtils.isEmpty(logoInfo.downloadURL) ? StoragePaths.logoDir + logoInfo.downloadURL.replace('/', '_') + "_dtmp" : null;
    }

    /**
     * Reads from the entry's local file, so only finished downloads produce an image.
     */
    public static Bitmap getLogoImage(Logo.LogoInfo logoInfo) {
        return DzBitmap.fromFile(getLogoFile(logoInfo));
    }

    /**
     * One instance is shared by all download callbacks started from a single downloadLogos call;
     * its fields are changed under DzApplication.lock.
     */
    static class DownloadStatus {
        boolean errorOccured;
        int finishedCount;
        int requestCount;
    }

    /**
     * Empty input is treated like an unparsable list and returns -1.
     */
    protected static int setLogoInfos(String logoInfosJson) {
        Logo.LogoInfos logoInfos = TextUtils.isEmpty(logoInfosJson) ? null : Logo.LogoInfos.parse(logoInfosJson, Logo.LogoInfos.class);
        return setLogoInfos(logoInfos);
    }

    /**
     * Installs a new list and returns a count: the number of downloads started if there are any,
     * otherwise 0 when the list changed, and -1 when it did not change or was null or had no
     * items.
     */
    protected static int setLogoInfos(Logo.LogoInfos logoInfos) {
        if (logoInfos == null || logoInfos.items == null) {
            return -1;
        }

        boolean changed = false;
        synchronized (DzApplication.lock) {
            // During init there is no earlier list to merge from, so the new list is always taken,
            // and only file presence decides which entries keep their downloaded version.
            if (sInitStage < 2) {
                // 第一次更新信息，验证 LOGO 存在性
                changed = true;
                for (Logo.LogoInfo logoInfo : logoInfos.items) {
                    if (!FileUtils.isFilePath(getLogoFile(logoInfo))) {
                        logoInfo.logoVersionL = null;
                        logoInfos.versionL = null;
                    }
                }
            } else {
                // After init, a list equal to the current one is ignored. Otherwise local download
                // state carries over by upper-cased URL: an entry whose URL matches an earlier one
                // keeps its logoVersionL, while a new URL starts with null and will be downloaded.
                changed = logoInfos.compareTo(sLogoInfos) != Base.CResult.Equal;
                if (changed) {
                    // 更新已存在的 LOGO 信息
                    logoInfos.versionL = sLogoInfos.versionL;
                    for (Logo.LogoInfo logoInfo : logoInfos.items) {
                        String key = StringUtils.toUpper(logoInfo.downloadURL);
                        if (sMapInfos.containsKey(key)) {
                            logoInfo.logoVersionL = sMapInfos.get(key).logoVersionL;
                            if (isLogoReady(logoInfo) && !FileUtils.isFilePath(getLogoFile(logoInfo))) {
                                logoInfo.logoVersionL = null;
                                logoInfos.versionL = null;
                            }
                        } else {
                            logoInfo.logoVersionL = null;
                        }
                    }
                }
            }
        }
        if (changed) {
            // 构造新的 LOGO 信息
            Map<String, Logo.LogoInfo> mapInfos = new HashMap<String, Logo.LogoInfo>();
            for (Logo.LogoInfo logoInfo : logoInfos.items) {
                // Entries whose URLs differ only in case collapse into the last one.
                mapInfos.put(StringUtils.toUpper(logoInfo.downloadURL), logoInfo);
            }

            synchronized (DzApplication.lock) {
                // 删除不再使用的文件
                for (String key : sMapInfos.keySet()) {
                    if (!mapInfos.containsKey(key)) {
                        FileUtils.deleteFilePath(getLogoFile(sMapInfos.get(key)));
                    }
                }

                sLogoInfos = logoInfos;
                sMapInfos = mapInfos;
                sLogoInfos.fileVersion = FileVersion;
            }

            // Listeners are notified after the lock is released.
            piLogoChanged.dispatchWhatObject(WhatLogoList, sLogoInfos);
        }

        int requestCount = -1;
        // Init's own call stops here, so nothing is saved or downloaded before the stage reaches
        // 2.
        if (sInitStage >= 2) {
            if (changed) {
                saveLogoInfos();
            }

            // 下载 LOGO
            requestCount = downloadLogos(true);
            // downloadLogos runs even for an unchanged list, so entries left behind earlier are
            // retried; any download started takes precedence over the 0 or -1 result.
            if (requestCount > 0) {
                return requestCount;
            }
        }
        return changed ? 0 : -1;
    }

    /**
     * Queues one download into the temp directory under a temporary name; when it completes, a
     * worker thread moves the file to the getLogoFile path and marks the entry current. It returns
     * true after queuing, so downloadLogos counts each request.
     */
    protected static boolean downloadLogo(final Logo.LogoInfo logoInfo, final DownloadStatus downloadStatus) {
        // The stored downloadURL is URL-encoded and appended as a path to the cloud base address.
        String downloadURL = LoginManager.sCloudURL + '/' + StringUtils.urlEncode(logoInfo.downloadURL);
        String downloadName = DzApplication.createTempName(FileUtils.getFileName(getLogoFile(logoInfo)));
        DownloadRequest request = NoHttp.createDownloadRequest(downloadURL, StoragePaths.tempDir, downloadName, false, false);
        RequestUtils.configureDefault(request);
        Log.info("LogoManager.downloadLogo(" + logoInfo.downloadURL + ") start ...");
        NoHttp.getDownloadQueueInstance().add(/* what */1, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            @Override
            public void onFinish(int what, String filePath) {
                final String fileName = filePath;
                new WorkThread() {
                    @Override
                    public void loop() {
                        String logoFile = getLogoFile(logoInfo);
                        // The old file is removed first so that the move can take its place; if
                        // the move fails, the temporary file is deleted instead.
                        FileUtils.deleteFilePath(logoFile);
                        if (FileUtils.moveFile(fileName, logoFile)) {
                            synchronized (DzApplication.lock) {
                                String key = StringUtils.toUpper(logoInfo.downloadURL);
                                // The entry is looked up again by URL because the list may have
                                // been replaced during the download; the current entry for that
                                // URL is marked, and nothing happens if the URL was dropped.
                                if (sMapInfos.containsKey(key)) {
                                    sMapInfos.get(key).logoVersionL = sMapInfos.get(key).logoVersion;
                                    // all stays true only if every entry's local version equals
                                    // its server version, and then the list-level versionL catches
                                    // up as well.
                                    boolean all = true;
                                    for (Logo.LogoInfo info : sLogoInfos.items) {
                                        if (!TextUtils.equals(info.logoVersionL, info.logoVersion)) {
                                            all = false;
                                            break;
                                        }
                                    }
                                    if (all) {
                                        sLogoInfos.versionL = sLogoInfos.version;
                                        ToastUtils.makeToast(ResourceUtils.getString2(Resources2.StringRes.logo_refresh_over));
                                    }
                                    saveLogoInfos();

                                    // 每下载完5个 LOGO 统一刷新一次
                                    if (++downloadStatus.finishedCount % 5 == 0 || all) {
                                        // Listeners hear after every fifth finished download and
                                        // after the one that completes the list; for example, if 7
                                        // downloads are queued and all succeed, notices go out
                                        // after the 5th and the 7th.
                                        piLogoChanged.dispatchWhatObject(WhatLogoList, sLogoInfos);
                                    }
                                }
                            }
                        } else {
                            FileUtils.deleteFilePath(fileName);
                        }
                    }
                }.start(4);
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                synchronized (DzApplication.lock) {
                    // Only the first error in a batch shows a toast; later errors from the same
                    // batch stay silent.
                    if (!downloadStatus.errorOccured) {
                        downloadStatus.errorOccured = true;
                        ToastUtils.makeToast(ContextUtils.getWindowContext(), Resources2.StringRes.file_download_net_error);
                    }
                }
            }

            @Override
            public void onCancel(int what) {
            }
        });

        return true;
    }

    /**
     * Starts a download for each entry whose local version differs from its server version and
     * returns how many were queued; the result is 0 when none lag, or when the call is not forced
     * and Wi-Fi is off.
     */
    protected static int downloadLogos(boolean forced) {
        DownloadStatus downloadStatus = new DownloadStatus();
        if (forced || NetworkUtils.isWifiConnected(ContextUtils.getAppContext())) {
            synchronized (DzApplication.lock) {
                for (Logo.LogoInfo logoInfo : sLogoInfos.items) {
                    if (!TextUtils.equals(logoInfo.logoVersionL, logoInfo.logoVersion)) {
                        if (downloadLogo(logoInfo, downloadStatus)) {
                            ++downloadStatus.requestCount;
                        }
                    }
                }
            }
        }
        return downloadStatus.requestCount;
    }

    /**
     * Polls every 50 ms until init has installed the list. An interrupt ends the wait early, and
     * the caller then goes on with whatever list is present.
     */
    protected static void waitReady() {
        while (sInitStage != 2) {
            try {
                Thread.sleep(50);
            } catch (Throwable ex) {
                break;
            }
        }
    }

    /**
     * Coalesces saves: the first call posts a runnable to the main handler for 100 ms later, and
     * calls made before it runs add nothing. The runnable takes a JSON snapshot and clears the
     * pending field under the lock, then writes outside it, so a change made after the snapshot
     * queues a fresh save.
     */
    protected static void saveLogoInfos() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {

                    @Override
                    public void run() {
                        String json;
                        synchronized (DzApplication.lock) {
                            json = sLogoInfos.toString();
                            sAutoSaveRunnable = null;
                        }
                        FileUtils.writeTextFile(StoragePaths.logoDir + fnLogos, json);
                    }

                };
                MainHandler.getInstance().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

}
