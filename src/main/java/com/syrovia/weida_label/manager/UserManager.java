/*
 * Keeps the user list of the logged-in factory, held on a singleton and in a per-factory file
 * named factoryID plus _Users.bin under the private path. When the login's factory changes,
 * onLoginChanged switches to that factory's file and records the user version the login reports.
 * If that version differs from the one last downloaded, updateUserInfos fetches the list from
 * /api/user. Writes go through a 100 ms debounced runnable on the main handler, which fini can run
 * at once. Every read and swap of mUserInfos happens under DzApplication.lock, and changes are
 * announced by dispatching 52 on LoginManager.piLoginChanged.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.User;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserManager {
    // #region varible
    public static final String fnUsers = "_Users.bin";

    public static final UserManager sUserManager = new UserManager();

    /**
     * version is the version the server announced at login, and versionL is the version of the
     * list last downloaded. A mismatch between them triggers a download.
     */
    protected User.UserInfos mUserInfos = new User.UserInfos();
    /**
     * Holds the pending write; while it is non-null, further saves are folded into it.
     */
    protected Runnable mAutoSaveRunnable = null;
    // #endregion

    // #region public function
    public static void init(Context context) {
        // Loads the stored list for the current login, if there is one, and may start a download.
        sUserManager.onLoginChanged(LoginManager.getLoginResult());
    }

    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sUserManager.mAutoSaveRunnable != null) {
                // Flushes a pending save synchronously.
                sUserManager.mAutoSaveRunnable.run();
                sUserManager.mAutoSaveRunnable = null;
            }
        }
    }

    public boolean onLoginChanged(Login.LoginResult loginResult) {
        boolean saveUserInfos = false;
        boolean updateUserInfos = false;
        // Only logins with a non-zero type and a factory ID are handled; any other login leaves
        // the current list in place.
        if (null != loginResult && loginResult.loginType != 0 && !TextUtils.isEmpty(loginResult.factoryID)) {
            synchronized (DzApplication.lock) {
                // When the factory changed (ignoring case), swap to that factory's stored list. A
                // missing file, item list or factory ID is repaired, and any repair is saved.
                if (!StringUtils.equalsIgnoreCase(loginResult.factoryID, mUserInfos.factoryID)) {
                    mUserInfos = loadUserInfos(loginResult.factoryID);
                    if (mUserInfos == null) {
                        mUserInfos = new User.UserInfos();
                        saveUserInfos = true;
                    }

                    if (mUserInfos.items == null) {
                        mUserInfos.items = new ArrayList<>();
                        saveUserInfos = true;
                    }

                    if (TextUtils.isEmpty(mUserInfos.factoryID)) {
                        mUserInfos.factoryID = loginResult.factoryID;
                        saveUserInfos = true;
                    }

                    // Tells listeners the list was swapped, before any download has finished.
                    LoginManager.piLoginChanged.dispatchWhat(52);
                }

                // Records the server's announced version so the check below can compare it with
                // the downloaded one.
                if (!StringUtils.equalsIgnoreCase(mUserInfos.version, loginResult.userVersion)) {
                    mUserInfos.version = loginResult.userVersion;
                    saveUserInfos = true;
                }

                if (!StringUtils.equalsIgnoreCase(mUserInfos.version, mUserInfos.versionL)) {
                    updateUserInfos = true;
                }
            }

            // Saving and downloading start only after the lock has been released.
            if (saveUserInfos) saveUserInfos();
            if (updateUserInfos) updateUserInfos();
        }
        return false;
    }
    // #endregion

    public User.UserInfos getUserInfos() {
        // Returns the held object itself; a later login change or download can replace it.
        synchronized (DzApplication.lock) {
            return mUserInfos;
        }
    }

    // #region User Info Manager
    public static User.UserInfos loadUserInfos(String factoryID) {
        // No factory means no file, and onLoginChanged then starts a fresh list.
        if (TextUtils.isEmpty(factoryID)) {
            return null;
        } else {
            return Base.parse(FileUtils.readTextFile(GlobalManager.sPrivatePath + factoryID + fnUsers), User.UserInfos.class);
        }
    }

    protected void saveUserInfos() {
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable != null) return;

            mAutoSaveRunnable = new Runnable() {
                @Override
                public void run() {
                    final String path;
                    final String json;
                    synchronized (DzApplication.lock) {
                        // The path is built from the list current at run time, so after a factory
                        // switch the new list is written to its own file.
                        path = mUserInfos.factoryID + fnUsers;
                        json = mUserInfos.toString(false);
                        mAutoSaveRunnable = null;
                    }
                    FileUtils.writeTextFile(GlobalManager.sPrivatePath + path, json);
                }
            };
            MainHandler.getInstance().postDelayed(mAutoSaveRunnable, 100);
        }
    }
    // #endregion

    // #region User Library
    protected void updateUserInfos() {
        // No download is made without a login ID.
        String loginID = LoginManager.getLoginID();
        if (TextUtils.isEmpty(loginID)) return;

        // Remembered so that a reply arriving after the factory has changed is discarded.
        final String loginFactoryID = LoginManager.getLoginFactoryID();
        Map<String, String> params = new HashMap<>();
        params.put("loginID", loginID);
        // Sent as a GET with loginID as the query parameter. Failures fall through to the base
        // Listener, which shows a toast.
        ApiResult.request(LoginManager.sCloudURL + "/api/user", params, RequestMethod.GET, User.UserInfos.class, new ApiResult.Listener<User.UserInfos>() {
            @Override
            public void onSucceed(User.UserInfos userInfos) {
                super.onSucceed(userInfos);

                final boolean saveInfos;
                synchronized (DzApplication.lock) {
                    if (!StringUtils.equalsIgnoreCase(loginFactoryID, LoginManager.getLoginFactoryID()))
                        return;

                    // The reply is stamped with the factory and with versionL equal to its
                    // version. The next login check then finds no mismatch unless the announced
                    // version moves on.
                    userInfos.factoryID = loginFactoryID;
                    userInfos.versionL = userInfos.version;

                    // Compares the string forms of the two lists. An identical reply keeps the
                    // current object and skips both the save and the notification.
                    if (StringUtils.equalsNullSafe(userInfos.toString(), mUserInfos.toString())) {
                        saveInfos = false;
                    } else {
                        saveInfos = true;
                        mUserInfos = userInfos;
                    }
                }

                if (saveInfos) {
                    saveUserInfos();
                    LoginManager.piLoginChanged.dispatchWhat(52);
                }
            }
        });
    }
    // #endregion
}
