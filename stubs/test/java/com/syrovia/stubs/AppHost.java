package com.syrovia.stubs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone that hosts the app: starts the cloud and printer stand-ins, grants the permissions the app asks
 * for, launches the app through its manifest (MyApplication, then the launcher activity) and lets its
 * start-up work run; then prints what the home screen shows and writes target/apphost-home.png.
 * Run with: mvn -B -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class AppHost {

    @Test
    public void start() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            new PrinterStandIn("TEST-10000000", "00:15:83:10:00:00").install();
            Activity home = launch();
            run(Duration.ofSeconds(5));
            System.out.println("label:   " + text(home, R.id.tv_printlabel_name)
                    + (shown(home, R.id.main_container_main_alert) ? "  (no label opened)" : ""));
            System.out.println("printer: " + text(home, R.id.tv_printer_name) + "  (state frame " + printerFrame(home) + ")");
            System.out.println("window:  " + screenshot(home, new File("target/apphost-home.png")));
        } finally {
            cloud.stop();
        }
    }

    /** Grants what the manifest asks for, then starts the launcher activity the manifest names. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, intent).setup();
        // The system's task list: the app's task is in front while its screen shows.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return controller.get();
    }

    /** Runs the main looper for the given time, in step with the clock, letting background threads post their results. */
    public static void run(Duration time) throws InterruptedException {
        for (long t = 0; t < time.toMillis(); t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The frame the printer-state image shows: 0 disconnected, 1 connecting, 2 connected. */
    public static int printerFrame(Activity activity) {
        AnimationDrawable state = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.iv_printer_state)).getDrawable();
        for (int i = 0; i < state.getNumberOfFrames(); i++) {
            if (state.getFrame(i) == state.getCurrent()) return i;
        }
        return -1;
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
