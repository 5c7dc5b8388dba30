/*
 * Counts printed labels per template and reports the part not yet reported to the cloud print API.
 * onPrinted updates an in-memory map keyed by the upper-cased template ID. When enough new pages
 * have built up, it posts a Print.PrintInfo with the pages since the last report, and on success
 * moves the reported mark forward. init loads the map once from a JSON file in the private path,
 * and changes are written back through a 100 ms debounced runnable on the main handler, which fini
 * runs at once. All map access is guarded by DzApplication.lock.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Print;

import java.util.HashMap;
import java.util.Map;

public abstract class PrintManager {
    public static final Logger2 Log = Logger2.getLogger("PrintManager");

    // #region varible
    public static final String fnPrintInfo = "PrintInfo.bin";

    /**
     * Keys are upper-cased template IDs, so lookups ignore case. loadPrintInfos can replace the
     * whole map object, so code must read this field under the lock rather than keep a reference
     * to the map.
     */
    protected static Map<String, PrintInfo> sPrintInfos = new HashMap<>();
    /**
     * Holds the pending write. It is non-null only between savePrintInfos scheduling it and the
     * runnable starting, which is what folds many saves into one file write.
     */
    protected static Runnable sAutoSaveRunnable = null;
    // #endregion

    // #region public innerclass
    public static class PrintInfo {
        @JSONField
        public String templateID;
        @JSONField
        public int notifyPages;
        @JSONField
        public int totalPages;
        @JSONField
        public int labelWidth;
        @JSONField
        public int totalLength;
    }
    // #endregion

    // #region public function
    public static void init(Context context) {
        // The context is not used; only the stored counters are loaded.
        loadPrintInfos();
    }

    public static void fini() {
        // Runs any pending save synchronously so the latest counters reach the file.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }
    // #endregion

    /**
     * 打印完成后回调函数，统计打印数量。
     *
     * @param templateID 模板ID
     * @param pages 页数
     * @param labelWidth 标签宽度
     * @param length 标签总长度
     */
    public static void onPrinted(String templateID, int pages, int labelWidth, int length) {
        templateID = FileUtils.buildPath(templateID, "", "");
        // Empty IDs and negative page counts are ignored. Zero pages is accepted, and for a
        // template never reported it still triggers a report.
        if (TextUtils.isEmpty(templateID) || pages < 0) return;

        PrintInfo info;
        synchronized (DzApplication.lock) {
            info = sPrintInfos.get(StringUtils.toUpper(templateID));
            // First print of a template: start the counters and report straight away.
            if (info == null) {
                info = new PrintInfo();
                info.templateID = templateID;
                info.notifyPages = -1;
                info.totalPages = pages;
                info.labelWidth = labelWidth;
                info.totalLength = length;
                sPrintInfos.put(StringUtils.toUpper(templateID), info);
                savePrintInfos();
            } else if (info.notifyPages < 0 || pages != 0) {
                info.totalPages += pages;
                info.labelWidth = labelWidth;
                info.totalLength += length;
                savePrintInfos();

                // After a report has gone out, stay silent until more than 10 pages are
                // unreported. For example, with notifyPages 100 nothing is sent up to totalPages
                // 110, and a report goes out at 111. A notifyPages of 0 never waits.
                if (info.notifyPages > 0 && info.notifyPages + 10 >= info.totalPages)
                    return;
            } else {
                return;
            }
        }

        // Filled outside the lock; only the counter copy below takes the lock again.
        final Print.PrintInfo info1 = new Print.PrintInfo();
        // 云模板。
        LabelsManager.getCloudTemplateInfo(templateID, info1);
        info1.templateID = templateID;
        info1.loginID = LoginManager.getLoginID();
        info1.clientID = LoginManager.getClientID();
        info1.printerSerialNo = LoginManager.getPrinterSerialNo();

        synchronized (DzApplication.lock) {
            // Sends only the unreported pages: totalPages 111 with notifyPages 100 gives 11, while
            // a never-reported entry (-1) sends the full total.
            info1.pages = info.totalPages - Math.max(0, info.notifyPages);
            info1.labelWidth = info.labelWidth;
            info1.totalLength = info.totalLength;
        }

        ApiResult.request(LoginManager.sCloudURL + "/api/print", info1, Print.PrintInfo.class, new ApiResult.Listener<Print.PrintInfo>() {
            @Override
            public void onSucceed(Print.PrintInfo printInfo) {
                super.onSucceed(printInfo);

                synchronized (DzApplication.lock) {
                    // Looked up again by key, because the entry can be missing if the map was
                    // reloaded while the request was out.
                    PrintInfo info2 = sPrintInfos.get(StringUtils.toUpper(info1.templateID));
                    if (info2 == null) {
                        info2 = new PrintInfo();
                        info2.templateID = info1.templateID;
                        info2.notifyPages = info1.pages;
                        info2.totalPages = info1.pages;
                        info2.labelWidth = info1.labelWidth;
                        sPrintInfos.put(StringUtils.toUpper(info2.templateID), info2);
                    } else {
                        // Moves the reported mark by the pages actually sent, not to the current
                        // total, so pages printed while the request was out stay unreported. The
                        // accumulated length restarts from zero.
                        info2.notifyPages = Math.max(0, info2.notifyPages) + info1.pages;
                        info2.totalLength = 0;
                    }
                    savePrintInfos();
                }
            }

            // The empty override keeps the base Listener from showing an error toast. A failed
            // report leaves notifyPages unchanged, so those pages are included in a later report.
            @Override
            public void onFailed(ApiResult apiResult) {
            }
        });
    }

    // #region Print Info Manager
    protected static void loadPrintInfos() {
        // Any exception while reading or parsing leaves newInfos null, and a null result empties
        // the map.
        Map<String, PrintInfo> newInfos = null;
        try {
            newInfos = JSON.parseObject(FileUtils.readTextFile(GlobalManager.sPrivatePath + fnPrintInfo),
                new TypeReference<Map<String, PrintInfo>>() {
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (DzApplication.lock) {
            if (null == newInfos) {
                sPrintInfos.clear();
            } else {
                // The parsed map is used as it is, so its keys are whatever the file holds; files
                // written by this class hold upper-cased keys.
                sPrintInfos = newInfos;
            }
        }
    }

    protected static void savePrintInfos() {
        synchronized (DzApplication.lock) {
            // A write is already pending. It serializes the map as it stands when it runs, so this
            // change is included.
            if (sAutoSaveRunnable != null) return;

            sAutoSaveRunnable = new Runnable() {
                @Override
                public void run() {
                    // The field is cleared under the lock before serializing, so a save requested
                    // after this point schedules a new write. The file write itself happens
                    // outside the lock.
                    final String json;
                    synchronized (DzApplication.lock) {
                        sAutoSaveRunnable = null;
                        json = JSON.toJSONString(sPrintInfos, false);
                    }
                    FileUtils.writeTextFile(GlobalManager.sPrivatePath + fnPrintInfo, json);
                }
            };
            MainHandler.getInstance().postDelayed(sAutoSaveRunnable, 100);
        }
    }
    // #endregion
}
