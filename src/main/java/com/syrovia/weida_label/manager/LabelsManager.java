/*
 * Keeps two in-memory lists of label files, one for the local folder and one for the logged-in
 * user's cloud folder, and tells listeners through each list's MessageDispatcher when entries
 * change. init loads both lists on a worker thread, and waitAllReady blocks until that is done.
 * The cloud list is synced with the server: the template list is fetched, files the server no
 * longer lists are deleted, new or changed templates are downloaded one by one, and the list is
 * written back to disk by a delayed save. Shared fields are read and written under
 * DzApplication.lock.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.MessageDispatcher;
import com.syrovia.common.Preferences;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.WorkThread;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.res.Resources2;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.Print;
import com.syrovia.weida_label.model.Template;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the local labels, the cloud labels of the logged-in user and the label opened last.
 * Cloud labels are cached as remoteDir/userID/templateID.wdfx next to the user's template list.
 */
public class LabelsManager {
    /**
     * Name of the file in the user's cloud folder that holds the template list as text; read with
     * Base.parse on a user switch and written by saveTemplateInfos.
     */
    public static final String fnTemplates = "Templates.bin";
    /**
     * Preference key under which the full path of the label opened last is stored.
     */
    public static final String keyRecentOpened = "LabelsManager_RecentOpened";

    /**
     * Codes sent through Labels.piLabelChanged: the whole list was reloaded, or one file was
     * added, changed or removed.
     */
    public static final int WhatLabelList = 1;
    public static final int WhatLabelAdded = 2;
    public static final int WhatLabelChanged = 3;
    public static final int WhatLabelRemoved = 4;

    public static final LocalLabels sLocalLabels = new LocalLabels();
    public static final CloudLabels sCloudLabels = new CloudLabels();

    /**
     * 0 before init, 1 while the worker thread loads, 2 once both lists are loaded; volatile so
     * the polling in waitAllReady sees the worker's write.
     */
    protected static volatile int sInitStage = 0;

    /**
     * Returns at once; the local list is loaded before the cloud list, so both are filled when the
     * stage becomes 2.
     */
    public static void init(Context context) {
        sInitStage = 1;
        new WorkThread() {
            @Override
            public void loop() {
                sLocalLabels.load(StoragePaths.localDir);
                sCloudLabels.onLoginChanged(LoginManager.getLoginResult());
                sInitStage = 2;
            }
        }.start(4);
    }

    /**
     * Runs a queued template list save now instead of after its delay, so the last list reaches
     * disk; the runnable takes the same lock again, which Java's reentrant monitors allow.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sCloudLabels.mAutoSaveRunnable != null) {
                sCloudLabels.mAutoSaveRunnable.run();
                sCloudLabels.mAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Polls every 50 ms; init must have been called first, since only the init worker sets the
     * stage to 2. An interrupt ends the wait early, even when loading is not done.
     */
    public static void waitAllReady() {
        while (sInitStage != 2) {
            try {
                Thread.sleep(50);
            } catch (Throwable t) {
                break;
            }
        }
    }

    public static String getRecentOpened() {
        String fileName = Preferences.getInstance().getString(keyRecentOpened, null);
        // A stored path whose file is gone gives null.
        return FileUtils.isFilePath(fileName) ? fileName : null;
    }

    public static void onLabelOpened(String fileName) {
        Preferences.getInstance().putString2(keyRecentOpened, fileName).commit();
        // Tells the local list's listeners with WhatLabelChanged even though the list itself is
        // unchanged.
        sLocalLabels.piLabelChanged.dispatchWhat(WhatLabelChanged);
    }

    public static List<String> listCloudUserIDs() {
        List<String> userIDs = new ArrayList<>();
        // Each subfolder of remoteDir is one user's cache; listFiles gives null when the folder is
        // missing, which yields an empty list.
        File[] dirs = new File(StoragePaths.remoteDir).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    userIDs.add(dir.getName());
                }
            }
        }
        return userIDs;
    }

    /**
     * Fills the user and factory of a cloud template; a label found in no user's folder is local.
     */
    public static boolean getCloudTemplateInfo(String templateID, Print.TemplateInfo info) {
        for (String userID : listCloudUserIDs()) {
            // The pattern matches the template ID with any extension; the first user folder
            // holding such a file decides.
            if (FileUtils.findFirstFile(StoragePaths.remoteDir + userID, templateID + ".*") != null) {
                return LoginManager.getCloudTemplateInfo(userID, info);
            }
        }
        return false;
    }

    /**
     * A snapshot of one label's header, read from its file when the entry is made; it is not
     * updated when the file later changes.
     */
    public static class LabelInfo {
        public static final String extension = ".wdfx";

        public String labelName;
        public float labelWidth, labelHeight;
        public DzBitmap.Direction orientation;
        public long fileSize;
        protected final String fileName;
        protected final Labels owner;

        protected LabelInfo(Labels owner, LabelControl.LabelState state) {
            this.owner = owner;
            this.fileName = state.fileName;
            this.labelName = state.labelName;
            this.labelWidth = state.labelWidth;
            this.labelHeight = state.labelHeight;
            this.orientation = state.printOrientation;
            this.fileSize = FileUtils.getFileSize(fileName);
        }

        /**
         * Returns null when the file is gone or is not a label.
         */
        protected static LabelInfo parse(Labels owner, String fileName) {
            LabelControl.LabelState state = FileUtils.isFilePath(fileName) ? LabelControl.parseLabelInfo(fileName) : null;
            return state == null ? null : new LabelInfo(owner, state);
        }

        public String getFileName() {
            return fileName;
        }

        public boolean isCloud() {
            // Compares by identity, so only entries created by the cloud list count.
            return owner == sCloudLabels;
        }

        /**
         * Deletes the label with its side files and returns the number of files deleted.
         */
        public int delete() {
            // Removes every file with the same base name in the same folder, e.g. for .../A1.wdfx
            // all of A1.*; the owner then finds the file gone, drops the entry and sends
            // WhatLabelRemoved.
            int count = FileUtils.deleteFiles(FileUtils.getDirectory(fileName), FileUtils.getBaseName(fileName) + ".*");
            if (count > 0) {
                owner.onLabelChanged(fileName);
            }
            return count;
        }
    }

    /**
     * The labels of one folder; piLabelChanged sends WhatLabelList after a load and WhatLabelAdded,
     * WhatLabelChanged or WhatLabelRemoved for one file.
     */
    public static class Labels {
        public final MessageDispatcher piLabelChanged = new MessageDispatcher();
        /**
         * Folder of the list; file names are appended to it directly, so it must end with a
         * separator. Null when no folder is loaded.
         */
        protected String mPath;
        /**
         * Guarded by DzApplication.lock; load swaps in a new list rather than editing this one.
         */
        protected List<LabelInfo> mLabels = new ArrayList<>();

        public List<LabelInfo> getLabels() {
            synchronized (DzApplication.lock) {
                // A copy, so callers can iterate without holding the lock while other threads
                // change the list.
                return new ArrayList<>(mLabels);
            }
        }

        /**
         * Files are parsed outside the lock; a null path, as for a logged-out user, gives an empty
         * list. WhatLabelList is sent even when nothing changed.
         */
        protected void load(String path) {
            List<LabelInfo> labels = new ArrayList<>();
            // Only .wdfx files are listed, and files that fail to parse are skipped.
            List<String> files = path == null ? null : FileUtils.listFileNames(path, "*" + LabelInfo.extension);
            if (files != null) {
                for (String file : files) {
                    LabelInfo info = LabelInfo.parse(this, path + file);
                    if (info != null) {
                        labels.add(info);
                    }
                }
            }
            synchronized (DzApplication.lock) {
                mPath = path;
                mLabels = labels;
            }
            piLabelChanged.dispatchWhat(WhatLabelList);
        }

        /**
         * Adds, refreshes or removes the entry of one label file, as the file now is.
         */
        public LabelInfo onLabelChanged(String fileName) {
            // Parsing reads the file, so it runs before the lock is taken; null means the file is
            // gone or not a label.
            LabelInfo info = LabelInfo.parse(this, fileName);
            int what;
            synchronized (DzApplication.lock) {
                int index = indexOf(fileName);
                // Four cases: unknown and unreadable gives null with no message; unknown and
                // readable is appended; known and unreadable is removed; known and readable
                // replaces the old entry in place.
                if (index < 0) {
                    if (info == null) {
                        return null;
                    }
                    mLabels.add(info);
                    what = WhatLabelAdded;
                } else if (info == null) {
                    mLabels.remove(index);
                    what = WhatLabelRemoved;
                } else {
                    mLabels.set(index, info);
                    what = WhatLabelChanged;
                }
            }
            // Listeners are called after the lock is released.
            piLabelChanged.dispatchWhat(what);
            return info;
        }

        /**
         * Matches file names without regard to case; callers hold the lock.
         */
        protected int indexOf(String fileName) {
            for (int i = 0; i < mLabels.size(); i++) {
                if (StringUtils.equalsIgnoreCase(mLabels.get(i).fileName, fileName)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class LocalLabels extends Labels {
        /**
         * Counts up from 1, e.g. with prefix P and labels P1 and P2 present it returns P3; the
         * name check ignores case, so p2 also counts as used.
         */
        public String getFirstUnusedName() {
            String prefix = ResourceUtils.getString2(Resources2.StringRes.DzLabelEditor_default_label_prefix);
            int index = 1;
            while (isLabelNameUsed(prefix + index)) {
                index++;
            }
            return prefix + index;
        }

        public boolean isLabelNameUsed(String labelName) {
            synchronized (DzApplication.lock) {
                for (LabelInfo info : mLabels) {
                    if (StringUtils.equalsIgnoreCase(info.labelName, labelName)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public LabelInfo onLabelChanged(LabelControl label) {
            return onLabelChanged(label.getLabelName());
        }
    }

    /**
     * The cloud labels of the logged-in user. The template list version from login is compared
     * with the version last downloaded (versionL), and each template with its templateVersionL.
     */
    public static class CloudLabels extends Labels {
        /**
         * The user whose folder is loaded; server callbacks compare against it to drop results
         * that arrive after a user switch.
         */
        protected String mUserID;
        /**
         * version is the list version the login reports, versionL the version of the list last
         * downloaded; each item's templateVersionL is the version of its file on disk.
         */
        protected Template.TemplateInfos mTemplateInfos = new Template.TemplateInfos();
        /**
         * Non-null while a delayed save is queued, so repeated saves within the delay share one
         * write.
         */
        protected Runnable mAutoSaveRunnable = null;

        /**
         * Returns true when a download of the template list has started.
         */
        public boolean onLoginChanged(Login.LoginResult loginResult) {
            String userID = LoginManager.getLoginUserID();
            boolean switched;
            synchronized (DzApplication.lock) {
                // Null-safe compare, so logging out, logging in and changing user all count as a
                // switch; the first call after start does too when a user is logged in.
                switched = !StringUtils.equalsNullSafe(userID, mUserID);
                mUserID = userID;
            }
            if (switched) {
                // Creates the user's folder if needed; logged out gives a null path, so the list
                // and template infos are emptied.
                String path = TextUtils.isEmpty(userID) ? null : FileUtils.ensureDir(StoragePaths.remoteDir + userID);
                // A missing or unparsable list file leaves an empty TemplateInfos.
                Template.TemplateInfos templateInfos = path == null ? null : Base.parse(FileUtils.readTextFile(path + fnTemplates), Template.TemplateInfos.class);
                synchronized (DzApplication.lock) {
                    mTemplateInfos = templateInfos == null ? new Template.TemplateInfos() : templateInfos;
                }
                load(path);
            }
            if (TextUtils.isEmpty(userID)) {
                return false;
            }

            synchronized (DzApplication.lock) {
                // The version the login announces is stored and saved even when no download
                // follows.
                if (!StringUtils.equalsIgnoreCase(mTemplateInfos.version, loginResult.templateVersion)) {
                    mTemplateInfos.version = loginResult.templateVersion;
                    saveTemplateInfos();
                }
                // Example: login reports version 8 while versionL is 7, so the list is fetched;
                // with both 8 nothing is requested and false is returned.
                if (StringUtils.equalsIgnoreCase(mTemplateInfos.version, mTemplateInfos.versionL)) {
                    return false;
                }
            }
            // True means the request was sent; its result arrives later in the listener.
            updateTemplateInfos();
            return true;
        }

        /**
         * A forced refresh always asks the server; otherwise only a list older than the login's
         * version is downloaded again.
         */
        public void refreshCloudLabelsList(boolean force) {
            if (!LoginManager.isLoginCloud()) {
                return;
            }
            boolean update;
            synchronized (DzApplication.lock) {
                // Read under the lock since the server callbacks replace mTemplateInfos.
                update = force || !StringUtils.equalsIgnoreCase(mTemplateInfos.version, mTemplateInfos.versionL);
            }
            if (force) {
                ToastUtils.makeToast(Resources2.StringRes.msg_label_refresh_now);
            }
            if (update) {
                updateTemplateInfos();
            }
        }

        protected void updateTemplateInfos() {
            // Both IDs are captured now; the callbacks use them after the user may have changed.
            final String loginID = LoginManager.getLoginID();
            final String userID = LoginManager.getLoginUserID();
            if (TextUtils.isEmpty(loginID) || TextUtils.isEmpty(userID)) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put(LoginManager.sLoginIDName, loginID);
            ApiResult.request(LoginManager.sCloudURL + "/api/template", params, RequestMethod.GET, Template.TemplateInfos.class, new ApiResult.Listener<Template.TemplateInfos>() {
                @Override
                public void onSucceed(Template.TemplateInfos templateInfos) {
                    super.onSucceed(templateInfos);

                    String path;
                    Map<String, String> templateIDs = new HashMap<>();
                    List<Template.TemplateInfo> downloads = new ArrayList<>();
                    synchronized (DzApplication.lock) {
                        // Drops the reply when another user logged in while the request ran.
                        if (!StringUtils.equalsNullSafe(userID, mUserID)) {
                            return;
                        }
                        path = mPath;
                        // Local file versions keyed by upper-case template ID, so IDs compare
                        // without case.
                        Map<String, String> versions = new HashMap<>();
                        for (Template.TemplateInfo info : mTemplateInfos.items) {
                            versions.put(StringUtils.toUpper(info.templateID), info.templateVersionL);
                        }
                        for (Template.TemplateInfo info : templateInfos.items) {
                            // The ID names a file in the user's folder, so only a plain file name
                            // is taken.
                            if (TextUtils.isEmpty(info.templateID) || !info.templateID.equals(FileUtils.getFileName(info.templateID))) {
                                continue;
                            }
                            String templateID = StringUtils.toUpper(info.templateID);
                            // Used as a set of IDs the server still lists; local files not in it
                            // are deleted below.
                            templateIDs.put(templateID, null);
                            // A template is kept only when its recorded local version equals the
                            // server's and its file exists; otherwise it is downloaded, and its
                            // templateVersionL is set only after the file is written.
                            if (TextUtils.equals(versions.get(templateID), info.templateVersion)
                                    && FileUtils.isFilePath(path + info.templateID + LabelInfo.extension)) {
                                info.templateVersionL = info.templateVersion;
                            } else {
                                downloads.add(info);
                            }
                        }
                        // The new list replaces the old one whole and is marked as downloaded, so
                        // onLoginChanged and refreshCloudLabelsList stop asking until the login
                        // reports a different version.
                        templateInfos.versionL = templateInfos.version;
                        mTemplateInfos = templateInfos;
                    }
                    saveTemplateInfos();

                    // Works on a copy from getLabels, since each delete changes the list and sends
                    // WhatLabelRemoved.
                    for (LabelInfo labelInfo : getLabels()) {
                        if (!templateIDs.containsKey(StringUtils.toUpper(FileUtils.getBaseName(labelInfo.fileName)))) {
                            labelInfo.delete();
                        }
                    }
                    for (Template.TemplateInfo info : downloads) {
                        // One content request per new or changed template.
                        downloadTemplate(userID, loginID, info);
                    }
                }
            });
        }

        /**
         * templateContent is the Base64 of the .wdfx file, which carries its resources inside.
         */
        protected void downloadTemplate(final String userID, String loginID, final Template.TemplateInfo info) {
            Map<String, String> params = new HashMap<>();
            params.put(LoginManager.sLoginIDName, loginID);
            params.put("templateID", info.templateID);
            ApiResult.request(LoginManager.sCloudURL + "/api/template/content", params, RequestMethod.GET, Template.TemplateResult.class, new ApiResult.Listener<Template.TemplateResult>() {
                @Override
                public void onSucceed(Template.TemplateResult result) {
                    super.onSucceed(result);

                    String fileName;
                    synchronized (DzApplication.lock) {
                        if (!StringUtils.equalsNullSafe(userID, mUserID)) {
                            return;
                        }
                        // Written into the current user's folder as templateID.wdfx, the same name
                        // the list check looks for.
                        fileName = mPath + info.templateID + LabelInfo.extension;
                    }
                    // When writing fails nothing is recorded, so templateVersionL stays behind and
                    // the next list download requests this template again.
                    if (FileUtils.writeBytes(fileName, Base64.decode(result.templateContent, Base64.DEFAULT), true)) {
                        synchronized (DzApplication.lock) {
                            info.templateVersionL = info.templateVersion;
                        }
                        saveTemplateInfos();
                        // Adds or refreshes the entry and notifies listeners.
                        onLabelChanged(fileName);
                    }
                }
            });
        }

        /**
         * Saves are coalesced: the first call queues a write 100 ms later and later calls return
         * while it is pending; the runnable reads path and list when it runs, so the newest state
         * is written.
         */
        protected void saveTemplateInfos() {
            synchronized (DzApplication.lock) {
                if (mAutoSaveRunnable != null) {
                    return;
                }
                mAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final String path;
                        final String json;
                        synchronized (DzApplication.lock) {
                            path = mPath;
                            json = mTemplateInfos.toString(false);
                            // Cleared under the lock before writing, so a change made during the
                            // write queues another save.
                            mAutoSaveRunnable = null;
                        }
                        // No folder, as after logout, means nothing is written.
                        if (path != null) {
                            FileUtils.writeTextFile(path + fnTemplates, json);
                        }
                    }
                };
                MainHandler.getInstance().postDelayed(mAutoSaveRunnable, 100);
            }
        }
    }
}
