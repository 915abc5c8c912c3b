/*
 * Gathers the helpers that the app tests share. startServer and signIn set up the stub server and
 * the signed-in state; startWorkManager resets WorkManager's statics and marks the network as
 * validated. waitUntil idles the main looper until a condition holds; followNext and followToRest
 * build the screens an activity starts. find, withText and visibleTexts walk view trees depth
 * first. The tests are expected to call startServer or signIn before any screen makes a request.
 */
package com.telretix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.telretix.app.app.PathshalaApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * What the tests share: the server stand-in on the app's base URL, waiting for the app's network
 * answers on the main looper, following the screens the app starts, and the texts a person sees.
 */
public final class AppTestSupport {

    /**
     * The one port that every server start uses, so only one stub server can run at a time;
     * startServer stops the old one first.
     */
    public static final int PORT = 8089;

    private AppTestSupport() {
    }

    /**
     * FileProvider keeps the roots it first resolved for the whole process, as on a device whose
     * storage stays put; here each test gets new folders, so a test that shares a file forgets them.
     */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Stopping first lets a test restart the server in the middle of a test, for example after a
     * simulated outage, without a clash on the port.
     */
    public static void startServer(String dataFile) throws Exception {
        StubServer.stop();
        StubServer.start(PORT, dataFile);
    }

    /** Starts the server stand-in on the data file with user 1 signed in (token-1). */
    public static PathshalaApplication signIn(String dataFile) throws Exception {
        startServer(dataFile);
        // Sets the signed-in state directly on the application, with no sign-in request to the
        // server.
        PathshalaApplication application = PathshalaApplication.getInstance();
        application.setToken("token-1");
        application.setPathshalaUserId(1);
        application.setUserLoggedIn(true);
        return application;
    }

    /**
     * On a device WorkManager's initializer starts it with the app and the network is validated
     * (its CONNECTED constraint asks for that). Here each test has an app of its own while
     * WorkManager keeps its instance and its trackers in statics, so it starts afresh; the work
     * that an earlier test queued is cancelled first, or it could run against this test's data.
     */
    public static void startWorkManager() {
        // The earlier instance's work is cancelled and waited for before its fields are cleared,
        // since once they are cleared it could no longer be reached.
        try {
            WorkManagerImpl previous = WorkManagerImpl.getInstance();
            if (previous != null) {
                previous.cancelAllWork().getResult().get();
            }
            // Both static instance fields are cleared, so the getInstance call at the end builds a
            // new instance on this test's application.
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            // The constraint trackers are also kept in a static singleton. Clearing it makes the
            // network tracker be built anew and read the capabilities set below.
            Field trackers = Trackers.class.getDeclaredField("sInstance");
            trackers.setAccessible(true);
            trackers.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the active network, the one the connectivity shadow
        // reports.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // Built after the reset and after the network is set, so the new instance belongs to this
        // test's application.
        WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A copy of a collection of the server stand-in, taken under its lock (it may be writing). */
    public static List<JsonObject> stored(String collection) {
        // The copy is taken while holding the store's monitor, so the test reads a fixed list
        // rather than one the server thread may be changing.
        synchronized (StubServer.store()) {
            return new ArrayList<>(StubServer.store().list(collection));
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, because the answers come from server and client threads
        // that the looper does not control.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before each idle, so a condition that is already true returns
        // after just the final idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs the network callbacks already posted to the main looper; the 20 ms sleep
            // gives the background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs whatever the change that met the condition has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that {@code from} starts, then creates and shows it as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity followNext(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from the queue, so it has to be kept here.
        Intent[] next = new Intent[1];
        waitUntil("the next screen of " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // The class is resolved from the intent's component, so the intent must name its activity
        // explicitly.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Follows the started screens from {@code from} until one starts no other. */
    public static Activity followToRest(Activity from) throws Exception {
        // At most five hops; after that, the current screen is returned even if it starts another,
        // so screens that start each other in a loop can't keep this going forever.
        Activity current = from;
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent in the queue for followNext to take. A finishing screen is
            // not treated as at rest, so the screen it starts is waited for.
            if (shadowOf(current).peekNextStartedActivity() == null && !current.isFinishing()) {
                return current;
            }
            current = followNext(current);
        }
        return current;
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first view under root (root included, depth first) that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        // Depth-first preorder: the root is tested before its children, and the children in index
        // order.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under root that is shown with this text, or null. */
    public static View withText(View root, String text) {
        // contentEquals compares characters, so styled text matches a plain string. isShown also
        // requires every ancestor to be visible.
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible skips its whole subtree, since none of its texts are seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts made only of whitespace are left out, and the kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
