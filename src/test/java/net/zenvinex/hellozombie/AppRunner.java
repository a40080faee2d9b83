/*
 * Test helpers that drive the app's start path under Robolectric and set up what the app talks to:
 * a local config host serving a folder, and package-manager entries for intents. startSplash waits
 * for the splash to settle, goOn takes the intent the splash started and builds MainActivity from
 * it, and startApp chains the two.
 */
package net.zenvinex.hellozombie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import confighost.ConfigHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a person would: the splash, then the activity that it starts. Background tasks
 * run on real threads, so the main looper is run until what they post has arrived.
 */
final class AppRunner {

    /**
     * Polls for up to 400 rounds. Each round sleeps 20 ms of real time so worker threads can
     * progress, then runs 50 ms of main-looper time, about 8 s of real sleeping in all. It returns
     * silently on timeout, so callers must assert the outcome themselves.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static void idle() {
        // Moves the paused main looper forward, which also fires delayed messages that fall due
        // within those 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Starts SplashScreen and waits until it shows its cross-promotion panel or starts an activity.
     */
    static SplashScreen startSplash() throws InterruptedException {
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> splash.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Closes the panel if it shows, then starts the activity that the splash asked for.
     */
    static MainActivity goOn(SplashScreen splash) {
        if (splash.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE) {
            splash.findViewById(R.id.closeCrossPromotion).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, unlike the peek in
        // startSplash, so a second goOn on the same splash finds none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static MainActivity startApp() throws InterruptedException {
        return goOn(startSplash());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Serves folder, with page written in it as config.html. */
    static ConfigHost serve(File folder, String page) throws IOException {
        Files.write(new File(folder, "config.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
        return ConfigHost.start(folder);
    }

    /** Lets the package manager resolve intent to an activity of that package. */
    static void addActivityFor(Intent intent, String packageName, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        // Without this entry the test package manager resolves nothing for the intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static String stockPage() throws IOException {
        return new String(Files.readAllBytes(new File(ConfigHost.FILES, "config.html").toPath()), StandardCharsets.UTF_8);
    }
}
