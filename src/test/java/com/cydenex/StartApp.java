/*
 * Opens the launcher activity twice in one Robolectric application and reports where each start
 * ends up. main runs the class through JUnitCore, so it can be started outside a test runner. Each
 * run of start() opens the launch intent and checks the application's started-activity queue for a
 * permission request; if there is one, it grants the permission and feeds the result back. It then
 * advances the main looper clock, opens whatever activity was started next, and prints and renders
 * that screen. Finally the native GSSc manager is stopped once, after both runs.
 */
package com.cydenex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test): starts the app under Robolectric as a user tapping its
 * icon, allows the storage permission when asked, waits out the splash, prints the screen reached
 * (activity and visible texts) and writes a PNG of it to target/start-N.png; then starts it a
 * second time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The exit status is 0 when every test passes and 1 otherwise; each failure's stack trace is
     * printed first.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both runs share the same Application object, so whatever the first run leaves behind
        // carries into the second.
        for (int run = 1; run <= 2; run++) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            // getNextStartedActivity also removes the intent from the queue, so the later check
            // sees only activities started after this point.
            if (shadowOf(app).getNextStartedActivity() != null) {  // the permission request
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Hands request code 100 and a granted result straight to the activity's callback,
                // as the system would after the user allows.
                screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // The main looper is paused under Robolectric; this moves its clock on 3.2 s and runs
            // the delayed tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
            Intent next = shadowOf(app).getNextStartedActivity();
            // If nothing was started, the screen opened first is reported.
            if (next != null)
                screen = open(next);
            System.out.println("Start " + run + ": " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // createBitmap throws IllegalArgumentException if the decor view was never given a
            // non-zero size.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The path is relative to the working directory; if target does not exist,
            // FileOutputStream throws FileNotFoundException.
            File png = new File("target/start-" + run + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getPath());
        }
        GSScNativeManager.getInstance().stopGSSc();
    }

    /**
     * Only explicit intents work here: a null component throws NullPointerException, and a class
     * that is not an Activity makes asSubclass throw ClassCastException. setup() runs create,
     * start and resume, and the idle then runs the tasks posted meanwhile.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Walks the view tree depth first. isShown is false when the view or any ancestor is hidden,
     * so a hidden branch is skipped whole. EditText and Button extend TextView, so their texts
     * print too.
     */
    private static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
