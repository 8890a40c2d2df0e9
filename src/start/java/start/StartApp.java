/*
 * Runs the app's launcher screen once, outside the test suite. main starts BackendServer, points
 * mazbox.server at it and hands launch to JUnitCore, so the Robolectric runner builds the Android
 * environment. launch starts whatever activity the manifest names as launcher, prints every
 * visible label, value and hint through printTexts, and saves a drawing of the window as a PNG.
 * The property must be set before launch, since VolleySingleton reads it each time it rewrites a
 * request URL.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, against the backend stand-in: the stand-in on 127.0.0.1,
 * VolleySingleton pointed at it through "mazbox.server", then under Robolectric the manifest's
 * Application and launcher activity. Prints the texts on the launched screen and saves a PNG
 * screenshot of it (target/start-screen.png, or the path given as the first argument).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Static so that main can set it before JUnitCore creates the StartApp instance that runs
     * launch.
     */
    static String screenshotPath = "target/start-screen.png";

    public static void main(String[] args) {
        if (args.length > 0) {
            screenshotPath = args[0];
        }
        // Started with 0, as AppTestBase also does; the address actually used is read back through
        // baseUrl().
        BackendServer server = BackendServer.start(0);
        // From here on, VolleySingleton.serverUrl keeps each request's path and query and replaces
        // its scheme, host and port with this server's.
        System.setProperty("mazbox.server", server.baseUrl());
        System.out.println("Backend stand-in at " + server.baseUrl());
        // Run through JUnitCore rather than called directly, so @RunWith and @GraphicsMode take
        // effect and Android classes work.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The server is stopped after the run whether or not the test passed.
        server.stop();
        // Exit code 0 for a pass and 1 for any failure; System.exit also ends the JVM even if
        // non-daemon threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest, so the screen started follows the manifest
        // rather than a class named here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a device would
        // when first showing it.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs only the tasks already posted to the main thread; replies still on their way are
        // not waited for.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Launched " + launcher.getName() + " (Application " + context.getClass().getName() + ")");
        printTexts(decor);

        // Needs a laid-out decor view: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screenshotPath);
        // try-with-resources closes the file even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, so hidden forms print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed values are printed as
        // well.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "";
            String hint = textView.getHint() != null ? textView.getHint().toString() : "";
            if (!text.isEmpty() || !hint.isEmpty()) {
                // Text wins over the hint; an empty field with the hint Email prints as "[Email]",
                // and a view with neither prints nothing.
                System.out.println("  " + (text.isEmpty() ? "[" + hint + "]" : text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
