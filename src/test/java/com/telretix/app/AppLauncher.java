/*
 * Runs as a JUnit test so that the app gets a Robolectric runtime. It starts both servers on the
 * sample data, opens the package's launcher intent, follows the screens it starts until one comes
 * to rest, and prints that screen's class name and its visible texts, one per line.
 */
package com.telretix.app;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pusherserver.PusherServer;
import stubserver.StubServer;

/**
 * The README's start command, not a test: starts the server and Pusher stand-ins with the sample data, launches
 * the manifest's launcher activity, follows the screens it opens and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startServer("stubs/sample-data.json");
        PusherServer.start(PusherServer.DEFAULT_PORT);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the activity class, and it is loaded by name, so whichever
        // activity the manifest marks as launcher is the one opened.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the first screen through create, start, resume and visible; then
        // followToRest follows up to five started screens.
        Activity shown = AppTestSupport.followToRest(Robolectric.buildActivity(type, launch).setup().get());
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        for (String text : AppTestSupport.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
    }

    /**
     * Both servers are stopped after the launch so that their ports are free for the next run.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        PusherServer.stop();
    }
}
