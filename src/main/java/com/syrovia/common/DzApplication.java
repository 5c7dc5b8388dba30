/*
 * Holds process-wide static state for the Android application: the Application instance, the
 * chosen UI language and locale, debug detection, app-private file helpers, a temp-name counter,
 * and screen and activity visibility tracking. The constructor stores the instance so the static
 * helpers work; if it has not run, getApplication reaches the current application through
 * reflection on ActivityThread. onCreate records the system locale before applyLocale changes the
 * resource configuration, then installs the crash handler, schedules a visibility check and
 * registers receivers. lock is the same object as handlers and guards the registration flag, the
 * init countdown and the temp counter.
 */
package com.syrovia.common;

import static com.syrovia.common.AppResources.StringIds.DzCommon_actual_language;
import static com.syrovia.common.AppResources.StringIds.DzCommon_app_path;
import static com.syrovia.common.AppResources.StringIds.DzCommon_debuggable;
import static com.syrovia.common.AppResources.StringIds.DzCommon_language_ENGLISH;
import static com.syrovia.common.AppResources.StringIds.DzCommon_language_SIMPLIFIED_CHINESE;
import static com.syrovia.common.AppResources.StringIds.DzCommon_language_TRADITIONAL_CHINESE;
import static com.syrovia.common.AppResources.StringIds.DzCommon_language_auto;
import static com.syrovia.common.AppResources.StringIds.app_name;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.syrovia.view.DzWindow;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ResourceUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

@SuppressLint("NewApi")
public class DzApplication extends Application{

    public static final Logger2 APP_LOG = Logger2.getLogger(DzApplication.class.getSimpleName());

    public static final MessageDispatcher handlers = new MessageDispatcher();
    /**
     * Because both names refer to one object, synchronizing on lock or on the dispatcher takes the
     * same monitor.
     */
    public static final Object lock = handlers;

    /**
     * Set by the constructor. getApplication fills it by reflection while it is still null, and
     * the debug checks return false while it is null.
     */
    protected static Application application = null;

    protected static volatile int initState = 0;
    protected static Visibility visibility = Visibility.Visible;

    /**
     * isDebugSigned compares this with the subject of each signing certificate; a match needs the
     * whole distinguished name to be equal.
     */
    protected static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
    // Below API 14 there are no activity lifecycle callbacks, so visibility is polled instead.
    protected static Runnable delayedInit = Build.VERSION.SDK_INT >= 14 ? null : new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts first keeps a queued duplicate from running a second
            // check.
            MainHandler.getInstance().removeCallbacks(this);
            new VisibilityChecker().run();
        }
    };

    /**
     * While this is positive, scheduleInit returns without posting another VisibilityChecker.
     */
    protected static int countdown = 0;

    /**
     * Set once, under lock, by the first registerReceivers call that finds an application.
     */
    protected static boolean receiversRegistered = false;
    protected static Activity currentActivity = null;

    /**
     * The effective language. applyLocale rebuilds it from configuration and never leaves it as
     * AUTO.
     */
    protected static Language language = Language.SIMPLIFIED_CHINESE;
    /**
     * The default locale, captured in onCreate before applyLocale runs. setLanguage restarts the
     * app when the current default no longer matches it.
     */
    protected static Locale systemLocale = null;
    /**
     * The locale chosen by the last applyLocale; onConfigurationChanged compares the new
     * configuration against it.
     */
    protected static Locale appLocale = null;
    /**
     * The next number for createTempName. It stays between 1 and 999999999 and starts again at 1
     * in each new process.
     */
    protected static int tempSeq = 1;

    /**
     * Returns null when the field is unset and reflection fails. Failures are only logged, and a
     * later call tries again.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method method = ReflectUtils.getMethod(cls, "currentApplication", (Class[]) null);
                if (method == null) {
                    APP_LOG.error("Get method android.app.ActivityThread.currentApplication failed!");
                } else {
                    application = (Application)method.invoke(null);
                }
            } catch(ClassNotFoundException e) {
                APP_LOG.error("ClassNotFoundException: android.app.ActivityThread");
            } catch (Throwable e) {
                APP_LOG.warn("", "DzApplication.getApplication() failed for %s", e.toString());
            }
        }
        return application;
    }

    public static Context getContext() {
        return getApplication();
    }

    /**
     * With preferExternal, builds the external storage root plus the name from DzCommon_app_path,
     * or from app_name when that is empty; if any step throws, the internal files directory is
     * used. Without it, the private directory named data from getDir is used. Either way the path
     * ends with a separator.
     */
    public static String getAppPath(boolean preferExternal) {
        String path = null;
        if (preferExternal) {
            try {
                String appName = ResourceUtils.getString2(DzCommon_app_path);
                if (TextUtils.isEmpty(appName)) {
                    appName = ResourceUtils.getString2(app_name);
                }
                path = FileUtils.addTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()) + appName;
            } catch (Throwable e) {
            }
            if (path == null) {
                path = getContext().getFilesDir().getAbsolutePath();
            }
        } else {
            path = getContext().getDir("data", 0).getAbsolutePath();
        }
        return FileUtils.addTrailingSeparator(path);
    }

    public static PackageInfo getPackageInfo2() {
        return getPackageInfo4(getContext());
    }

    /**
     * Returns 0 when no package information is found.
     */
    public static int getTargetSdkVersion() {
        PackageInfo pi = getPackageInfo2();
        return pi == null ? 0 : pi.applicationInfo.targetSdkVersion;
    }

    public static PackageInfo getPackageInfo4(Context context) {
        return context == null ? null : getPackageInfo3(context, context.getPackageName());
    }

    /**
     * Returns null for an empty package name, when no context can be found, or when the package is
     * not installed; only the last case is logged.
     */
    public static PackageInfo getPackageInfo3(Context context, String packageName) {
        PackageInfo pi = null;
        if (!TextUtils.isEmpty(packageName)) {
            if (context == null) {
                context = getContext();
                if (context == null) {
                    return pi;
                }
            }
            final PackageManager pm = context.getPackageManager();
            try {
                pi = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                APP_LOG.warn("", "DzApplication.getPackageInfo(%s) failed for NameNotFoundException", packageName);
            }
        }
        return pi;
    }

    /**
     * With withVersionCode, a versionName of 1.2 and a versionCode of 12 give 1.2(12). Returns
     * null when package information is missing.
     */
    public static String getVersionName(boolean withVersionCode) {
        PackageInfo pi = getPackageInfo2();
        return pi == null? null : (!withVersionCode ? pi.versionName :
            pi.versionName + "(" + pi.versionCode + ")");
    }

    /**
     * Compares the package of the top activity in the most recent running task with this package.
     * Any failure, including a missing service, counts as foreground.
     */
    public static boolean isAppInForeground() {
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getContext().getSystemService(
                    ACTIVITY_SERVICE)).getRunningTasks(1);
            return runningTasks != null && !runningTasks.isEmpty()
                    && runningTasks.get(0).topActivity.getPackageName().equals(getContext().getPackageName());
        } catch (Throwable e) {
            return true;
        }
    }

    public static Visibility getVisibility() {
        return visibility;
    }

    /**
     * Below API 18 this answers false without asking the package manager.
     */
    public static boolean hasBluetoothLe() {
        return Build.VERSION.SDK_INT < 18 ? false : getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * False until an Application instance is known. After that, true when the app is flagged
     * debuggable, configured as debug, or signed with the debug certificate.
     */
    public static boolean isDebugAllowed() {
        if (application == null) {
            return false;
        }

        return isDebuggable() || isDebugConfig() || isDebugSigned();
    }

    public static boolean isDebuggable() {
        if (application != null) {
            try {
                return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable ignore) {
            }
        }
        return false;
    }

    public static boolean isDebugConfig() {
        return application == null ? false : DzConfig.getBoolean(DzCommon_debuggable);
    }


    /**
     * Parses each signature as an X.509 certificate and returns true on the first subject that
     * matches debugPrincipal. Any exception gives false.
     */
    public static boolean isDebugSigned() {
        if (application == null) {
            return false;
        }

        try {
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < sigs.length; i++) {
                final X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(sigs[i].toByteArray()));
                final X500Principal subject = cert.getSubjectX500Principal();
                if (subject.equals(debugPrincipal)) {
                    return true;
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Reads available() bytes in one read from the app's private file and decodes them as UTF-8.
     * Returns null for an empty name or any failure. Clearing f after close stops the finally
     * block from closing it again.
     */
    public static String readFileText(String fileName){
        if (!TextUtils.isEmpty(fileName))
        {
            FileInputStream f  = null;
            try
            {
                f = getContext().openFileInput(fileName);
                byte buffer[] = new byte[f.available()];
                f.read(buffer);
                f.close();
                f = null;
                return new String(buffer,"utf-8");
            }
            catch (Throwable ignore2)
            {
            }
            finally
            {
                if (f != null)
                {
                    try
                    {
                        f.close();
                        f = null;
                    }
                    catch (Throwable ignore3)
                    {
                    }
                }
            }
        }
        return null;
    }

    /**
     * MODE_PRIVATE replaces any existing file. True is returned once the bytes are written; the
     * stream is closed in finally, and close errors are ignored. An empty name, null text or any
     * write failure gives false.
     */
    public static boolean writeFileText(String fileName,String fileText){
        if (!TextUtils.isEmpty(fileName) &&  fileText != null)
        {
            FileOutputStream f  = null;
            try
            {
                f = getContext().openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                f.write(fileText.getBytes("utf-8"));
                return true;
            }
            catch (Throwable ignore2)
            {
            }
            finally
            {
                if (f != null)
                {
                    try
                    {
                        f.close();
                        f = null;
                    }
                    catch (Throwable ignore3)
                    {
                    }
                }
            }
        }
        return false;
    }

    /**
     * False for an empty name, a file that was not deleted, or any exception.
     */
    public static boolean deleteAppFile(String fileName){
        boolean result = false;
        if (!TextUtils.isEmpty(fileName))
        {
            try
            {
                result = getContext().deleteFile(fileName);
            }
            catch (Throwable ignore2)
            {
            }
        }
        return result;
    }

    public DzApplication() {
        super();

        application = this;
        APP_LOG.debug("Application initialized.");
    }

    /**
     * Log levels are refreshed before the first log call here. systemLocale is read before
     * applyLocale, so it holds the locale the system gave.
     */
    @Override
    public void onCreate() {
        Logger2.refreshLevels();

        super.onCreate();
        APP_LOG.debug("Application onCreate()");
        systemLocale = Locale.getDefault();
        applyLocale();

        CrashHandler.install((CrashHandler.CrashInfoListener) null);

        // The first visibility check runs two seconds after start.
        scheduleInit(2000);
        registerReceivers();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        APP_LOG.debug("Application onLowMemory()");
    }

    /**
     * When the saved language is AUTO and the new configuration locale differs from appLocale,
     * this finishes the open activities and kills the process instead of passing the change on.
     * Otherwise the superclass handles it.
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
        APP_LOG.debug("Application onConfigurationChanged()");
        if (getSavedLanguage() == Language.AUTO && appLocale != null && !appLocale.equals(config.locale)) {
            DzWindow.finishAboveActivities();
            killApp();
        } else {
            super.onConfigurationChanged(config);
        }
    }

    @Override
    public void onTerminate() {
        APP_LOG.debug("Application onTerminate()");
        super.onTerminate();
    }

    /**
     * Stored under the preference key dz_language, with AUTO as the default when nothing is saved.
     */
    public static Language getSavedLanguage() {
        return Preferences.getInstance().getEnum(Language.values(), "dz_language", Language.AUTO);
    }

    /**
     * Only language and country are compared, so variants are ignored. zh_CN against zh_TW is
     * false, two nulls are equal, and one null against a locale is not.
     */
    public static boolean isSameLocale(Locale l1, Locale l2) {
        if (l1 == null) {
            if (l2 != null) return false;
        } else if (l2 == null) {
            return false;
        } else if (!StringUtils.equalsNullSafe(l1.getLanguage(), l2.getLanguage())) {
            return false;
        } else if (!StringUtils.equalsNullSafe(l1.getCountry(), l2.getCountry())) {
            return false;
        }
        return true;
    }

    public static Language getLanguage() {
        return language;
    }

    /**
     * Ignores null and the choice that is already saved. Otherwise it commits the new choice,
     * reapplies the locale, and restarts when the effective language changed or the default locale
     * now differs from the one captured at start.
     */
    public static void setLanguage(final Language language) {
        if (language == null) return;
        if (language != getSavedLanguage()) {
            final Language oldLanguage = getLanguage();
            Preferences.getInstance().put("dz_language", language).commit();
            applyLocale();

            if (oldLanguage != getLanguage() || !isSameLocale(Locale.getDefault(), systemLocale)) {
                restartApp();
            }
        }
    }

    /**
     * AUTO and any other unmapped value take the current default locale. The resource
     * configuration is updated only when the locale differs. The effective language is then read
     * from configuration under DzCommon_actual_language, not from the saved choice, and falls back
     * to SIMPLIFIED_CHINESE when absent or AUTO.
     */
    protected static void applyLocale() {
        final Language idx = getSavedLanguage();
        switch (idx) {
        case SIMPLIFIED_CHINESE:
            appLocale = Locale.SIMPLIFIED_CHINESE;
            break;
        case TRADITIONAL_CHINESE:
            appLocale = Locale.TRADITIONAL_CHINESE;
            break;
        case ENGLISH:
            appLocale = Locale.ENGLISH;
            break;
        default:
            appLocale = Locale.getDefault();
            break;
        }

        Resources resources = getApplication().getResources();
        Configuration config = resources.getConfiguration();
        if (appLocale != null && !appLocale.equals(config.locale)) {
            config.locale = appLocale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }

        language = DzConfig.getEnum(Language.values(), DzCommon_actual_language, Language.SIMPLIFIED_CHINESE);
        if (language == null || language == Language.AUTO) {
            language = Language.SIMPLIFIED_CHINESE;
        }
    }

    /**
     * System.exit runs only if killProcess returns.
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Starts the launch activity in a fresh, cleared task and then kills this process. If anything
     * throws, for example when no launch intent exists, the trace is printed and the process keeps
     * running.
     */
    public static void restartApp() {
        try {
            final Context context = getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            killApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The counter is read and advanced under lock, so concurrent callers get distinct names; after
     * 999999999 it wraps to 1.
     */
    public static String createTempName(String extension) {
        synchronized (lock) {
            String name = "TEMP_" + IntValue.toPaddedString(tempSeq, 9);
            if (tempSeq >= 999999999) {
                tempSeq = 1;
            } else {
                tempSeq++;
            }
            return name + extension;
        }
    }

    /**
     * Each constant carries the string resource id of its display name, which getResId returns.
     */
    public static enum Language {

        AUTO(DzCommon_language_auto),
        SIMPLIFIED_CHINESE(DzCommon_language_SIMPLIFIED_CHINESE),
        TRADITIONAL_CHINESE(DzCommon_language_TRADITIONAL_CHINESE),
        ENGLISH(DzCommon_language_ENGLISH);

        private final int resId;
        private Language(final int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

    }

    /**
     * Makes sure the receivers are registered before the handler joins the dispatcher.
     */
    public static void addHandler(Handler handler) {
        registerReceivers();
        handlers.addHandler(handler);
    }

    /**
     * Only the caller that sets the flag under lock goes on to register. Without an application
     * the flag stays false, so a later call retries. Screen on, screen off and user-present
     * broadcasts go to a ScreenReceiver. On API 14 and up, activity lifecycle callbacks are added;
     * otherwise the polling delayedInit is posted after 20 ms.
     */
    public static void registerReceivers() {
        synchronized (lock) {
            if (receiversRegistered) return;
            if (getApplication() == null) return;
            receiversRegistered = true;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getApplication().registerReceiver(new ScreenReceiver(), filter);
        if (Build.VERSION.SDK_INT >= 14) {
            getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        } else if (delayedInit != null) {
            MainHandler.getInstance().postDelayed(delayedInit, 20);
        }
    }

    /**
     * Sets countdown to 5 under lock and posts one VisibilityChecker after timeMs. Calls made
     * while countdown is positive do nothing.
     */
    public static void scheduleInit(long timeMs) {
        synchronized (lock) {
            if (countdown > 0) return;
            countdown = 5;
        }
        MainHandler.getInstance().postDelayed(new VisibilityChecker(), timeMs);
    }

    /**
     * Screen off gives Hidden, a locked keyguard gives Locked, and anything else gives Visible.
     */
    public static Visibility getScreenVisibility() {
        final PowerManager pm = ((PowerManager)getApplication().getSystemService(Context.POWER_SERVICE));
        if (!pm.isScreenOn()) {
            return Visibility.Hidden;
        }

        final KeyguardManager km = ((KeyguardManager)getApplication().getSystemService(Context.KEYGUARD_SERVICE));
        return km.inKeyguardRestrictedInputMode() ? Visibility.Locked : Visibility.Visible;
    }

    public static enum Visibility {
        Hidden,
        Visible,
        Locked,
    }

}
