/*
 * Holds the printer model list for the current login's factory, cached per factory as a JSON file
 * named after the factory ID in the private directory, and refreshed from the cloud service.
 * onLoginChanged switches to another cache when the factory changes and copies in the login's
 * model version. It fetches the list when that version differs from the one last downloaded, which
 * is recorded in versionL. A fetched list replaces mModelInfos only while it still belongs to the
 * current factory and differs from the current list; then a delayed save is queued and message 51
 * goes out on LoginManager.piLoginChanged. mModelInfos and the pending save are shared under
 * DzApplication.lock, and fini flushes a queued save.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.text.TextUtils;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.Model;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {

    public static final String fnModels = "_Models.bin";

    /**
     * Instance used by the static init and fini.
     */
    public static final ModelManager sModelManager = new ModelManager();
    protected Model.ModelInfos mModelInfos = new Model.ModelInfos();
    protected Runnable mAutoSaveRunnable = null;

    /**
     * Applies the login already known at startup, so a logged-in user's cached list loads without
     * waiting for a login event.
     */
    public static void init(Context context) {
        sModelManager.onLoginChanged(LoginManager.getLoginResult());
    }

    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sModelManager.mAutoSaveRunnable != null) {
                sModelManager.mAutoSaveRunnable.run();
                sModelManager.mAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Ignores logged-out results (loginType 0) and results without a factory ID; it always returns
     * false.
     */
    public boolean onLoginChanged(Login.LoginResult loginResult) {
        if (loginResult != null && loginResult.loginType != 0 && !TextUtils.isEmpty(loginResult.factoryID)) {
            boolean updated = true, changed = false;
            synchronized (DzApplication.lock) {
                // Factory IDs are compared ignoring case, so a change only in case keeps the
                // current list.
                if (!StringUtils.equalsIgnoreCase(loginResult.factoryID, mModelInfos.factoryID)) {
                    mModelInfos = loadModelInfos(loginResult.factoryID);
                    // A missing or partial cache is filled with empty defaults and flagged as
                    // changed, so the repaired list gets saved.
                    if (mModelInfos == null) {
                        changed = true;
                        mModelInfos = new Model.ModelInfos();
                    }
                    if (mModelInfos.items == null) {
                        changed = true;
                        mModelInfos.items = new ArrayList<Model.ModelInfo>();
                    }
                    if (TextUtils.isEmpty(mModelInfos.factoryID)) {
                        changed = true;
                        mModelInfos.factoryID = loginResult.factoryID;
                    }
                    // Sent whenever the factory switches, before any network refresh.
                    LoginManager.piLoginChanged.dispatchWhat(51);
                }
                if (!StringUtils.equalsIgnoreCase(mModelInfos.version, loginResult.modelVersion)) {
                    mModelInfos.version = loginResult.modelVersion;
                    changed = true;
                }
                // If the login's version equals the version last fetched, for example "5" and "5",
                // no request is made.
                if (StringUtils.equalsIgnoreCase(mModelInfos.version, mModelInfos.versionL)) {
                    updated = false;
                }
            }
            if (changed) {
                saveModelInfos();
            }
            if (updated) {
                updateModelInfos();
            }
        }
        return false;
    }

    public Model.ModelInfos getModelInfos() {
        synchronized (DzApplication.lock) {
            return mModelInfos;
        }
    }


    /**
     * Returns null for an empty ID; otherwise returns the parse result of that factory's cache
     * file.
     */
    public static Model.ModelInfos loadModelInfos(String factoryID) {
        if (TextUtils.isEmpty(factoryID)) {
            return null;
        }

        return Base.parse(FileUtils.readTextFile(GlobalManager.sPrivatePath + factoryID + fnModels), Model.ModelInfos.class);
    }

    /**
     * Finds which cached factory lists a printer's model. The model suffix is stripped from the
     * name, each *_Models.bin file is parsed, and the factory ID of the first file with a
     * case-insensitive name match is returned. Files that fail to parse are skipped, and null
     * means no match.
     */
    public static String getPrinterFactoryID(String printerName) {
        String modelName = BluetoothUtils.stripModelSuffix(printerName);
        if (TextUtils.isEmpty(modelName))
            return null;

        String factoryID = null;
        List<String> modelsList = FileUtils.listFileNames(GlobalManager.sPrivatePath, '*' + fnModels);
        if (modelsList == null || modelsList.isEmpty()) {
            return null;
        }

        Model.ModelInfos modelInfos;
        for (String modelsFile : modelsList) {
            modelInfos = Base.parse(FileUtils.readTextFile(GlobalManager.sPrivatePath + modelsFile), Model.ModelInfos.class);
            if (modelInfos == null || modelInfos.items == null)
                continue;

            for (Model.ModelInfo modelInfo : modelInfos.items) {
                if (StringUtils.equalsIgnoreCase(modelInfo.modelName, modelName))
                    return modelInfos.factoryID;
            }
        }
        return factoryID;
    }

    /**
     * Coalesced like the logo list save. The file name is taken from mModelInfos when the runnable
     * runs, so if the factory switches within the 100 ms delay, the new factory's list goes to its
     * own file.
     */
    protected void saveModelInfos() {
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable == null) {
                mAutoSaveRunnable = new Runnable() {

                    @Override
                    public void run() {
                        String fileName, json;
                        synchronized (DzApplication.lock) {
                            fileName = mModelInfos.factoryID + fnModels;
                            json = mModelInfos.toString(false);
                            mAutoSaveRunnable = null;
                        }
                        FileUtils.writeTextFile(GlobalManager.sPrivatePath + fileName, json);
                    }

                };
                MainHandler.getInstance().postDelayed(mAutoSaveRunnable, 100);
            }
        }
    }


    /**
     * Does nothing without a login ID. The factory ID is captured now so that a response arriving
     * after a factory switch can be dropped.
     */
    protected void updateModelInfos() {
        final String loginID = LoginManager.getLoginID();
        if (TextUtils.isEmpty(loginID)) {
            return;
        }

        final String factoryID = LoginManager.getLoginFactoryID();
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        ApiResult.request(LoginManager.sCloudURL + "/api/factory/model", //
                params, RequestMethod.GET, Model.ModelInfos.class, new ApiResult.Listener<Model.ModelInfos>() {

                    @Override
                    public void onSucceed(Model.ModelInfos modelInfos) {
                        super.onSucceed(modelInfos);
                        synchronized (DzApplication.lock) {
                            if (!StringUtils.equalsIgnoreCase(factoryID, LoginManager.getLoginFactoryID())) {
                                // 工厂已经切换，忽略此响应
                                return;
                            }
                            modelInfos.factoryID = factoryID;
                            // Recording the fetched version as local keeps onLoginChanged from
                            // fetching again while the login's modelVersion stays the same.
                            modelInfos.versionL = modelInfos.version;
                            // Identical serialized content means nothing changed, so there is no
                            // save and no notification.
                            if (StringUtils.equalsNullSafe(modelInfos.toString(), mModelInfos.toString())) {
                                return;
                            }
                            mModelInfos = modelInfos;
                        }

                        saveModelInfos();
                        LoginManager.piLoginChanged.dispatchWhat(51);
                    }

                });
    }
}
