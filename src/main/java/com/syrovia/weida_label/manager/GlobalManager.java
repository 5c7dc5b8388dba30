/*
 * Runs the app-wide startup and shutdown sequence, keeps one persisted settings object, and serves
 * as the editor's ControlPicker by sending label-name checks, font picking and typeface lookup to
 * the label and font managers. init loads the settings first, then starts each manager and
 * installs a crash reporter. fini stops the managers in the reverse order and saves the settings
 * last. The saved file mirrors one static flag on DzPrinter: load copies the flag out of the file
 * and save copies it back in.
 */
package com.syrovia.weida_label.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.CrashHandler;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.DzPrinter;
import com.syrovia.view.ContextUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.main.FontListActivity;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Crash;
import com.syrovia.weida_label.model.Font;

public class GlobalManager implements ControlPicker {
    public static final String fnGlobalSetting = "GlobalSetting.bin";
    public static final String sPrivatePath = StoragePaths.privatePath;
    public static final GlobalManager sGlobalManager = new GlobalManager();
    /**
     * load replaces this whole object when parsing succeeds; otherwise this default instance, with
     * its flag false, stays in use.
     */
    public static GlobalSetting sGlobalSetting = new GlobalSetting();

    public static void init(Context context) {
        // Runs before the managers start, so DzPrinter's flag already holds the saved value when
        // DzPrinterManager is initialised.
        load();
        DzPrinterManager.init(context, sPrivatePath);
        LoginManager.init(context);
        FontManager.init(context);
        LogoManager.init(context);
        LabelsManager.init(context);
        UserManager.init(context);
        ModelManager.init(context);
        PrintManager.init(context);

        // Report crash details to the cloud service
        CrashHandler.install(new CrashHandler.CrashInfoListener() {
            @Override
            public void onCrashInfo(String paramsString, int paramsInt) {
                // Each crash posts the current login ID, client ID and printer serial number
                // together with the detail text and the flag.
                Crash.CrashRequest request = new Crash.CrashRequest();
                request.loginID = LoginManager.getLoginID();
                request.clientID = LoginManager.getClientID();
                request.printerSerialNo = LoginManager.getPrinterSerialNo();
                request.detailInfo = paramsString;
                request.flag = paramsInt;
                ApiResult.request(LoginManager.sCloudURL + "/api/crash", request, Crash.CrashRequest.class, null);
            }
        });
    }

    /**
     * Stops the managers in the reverse of init's order, then saves the settings.
     */
    public static void fini() {
        PrintManager.fini();
        ModelManager.fini();
        UserManager.fini();
        LabelsManager.fini();
        LogoManager.fini();
        FontManager.fini();
        LoginManager.fini();
        DzPrinterManager.quit2();

        // Not forced, so the file is written only if the printer flag has changed since load.
        save(false);
    }

    public static boolean load() {
        // If parsing gives null, the current settings are kept and false is returned.
        GlobalSetting tmpSetting = Base.parse(FileUtils.readTextFile(sPrivatePath + fnGlobalSetting), GlobalSetting.class);
        if (tmpSetting == null) return false;

        sGlobalSetting = tmpSetting;
        DzPrinter.preferSppForDual = sGlobalSetting.SppDiscoveryFoundBLE;
        return true;
    }

    public static boolean save(boolean forced) {
        // Copies the flag back from DzPrinter, and any difference forces a write. For example, if
        // the flag loaded false and was set true at runtime, fini's save(false) still writes the
        // file.
        if (DzPrinter.preferSppForDual != sGlobalSetting.SppDiscoveryFoundBLE) {
            sGlobalSetting.SppDiscoveryFoundBLE = DzPrinter.preferSppForDual;
            forced = true;
        }

        // When nothing changed and the call is not forced, returns true without touching the file.
        if (!forced) return true;
        String jsonString = sGlobalSetting.toString(false);
        return FileUtils.writeTextFile(sPrivatePath + fnGlobalSetting, jsonString);
    }

    /**
     * Ignores the control argument and takes the name from the local label list.
     */
    public String getFirstUnusedName(BaseControl control) {
        return LabelsManager.sLocalLabels.getFirstUnusedName();
    }

    @Override
    public boolean isLabelNameUsed(BaseControl control, String labelName) {
        return LabelsManager.sLocalLabels.isLabelNameUsed(labelName);
    }

    @Override
    public boolean selectFont(BaseControl control, String fontName, final PickCallback callback) {
        // The choice arrives later through the callback: OK passes the chosen FontInfo's name to
        // onPicked, and cancel calls onCleared.
        FontListActivity.start(ContextUtils.getWindowContext(), new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object paramObj) {
                super.onOk(activity, paramObj);
                Font.FontInfo fontInfo = (Font.FontInfo) paramObj;
                callback.onPicked(activity, fontInfo.fontName);
            }

            @Override
            public void onCancel(Activity activity) {
                super.onCancel(activity);
                callback.onCleared(activity);
            }
        });
        // Returns true at once, before the user has picked anything.
        return true;
    }

    @Override
    public Typeface getFontTypeface(BaseControl control, String fontName) {
        return FontManager.getFontTypeface(fontName);
    }

    /**
     * save serialises this with toString(false) and load parses it back; its one field is the
     * persisted copy of DzPrinter.preferSppForDual.
     */
    public static class GlobalSetting extends Base {
        @JSONField
        public boolean SppDiscoveryFoundBLE;
    }
}
