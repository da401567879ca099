/*
 * Runs the app so a person can look at it, outside any test suite. main starts StubServer and puts
 * its URL in the server.url system property, then runs the nested Host test through JUnitCore in
 * the same JVM, so the property has to be set before runClasses. Host walks the login screen and,
 * if asked, the screen that follows it, and passes each screen to show. show prints the visible
 * texts through print and renders a PNG. Failures come back as a Result rather than as exceptions,
 * and they decide the process exit code.
 */
package com.drarevik.material;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevik.material.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import stub.StubServer;

/**
 * The README's start command: starts the stub server on a free 127.0.0.1 port with the seed data,
 * then does the Android host's part under Robolectric (ApplicationLauncher, then the launcher
 * activity), prints what the screen shows and saves a screenshot. With -Dapp.login=user:password
 * it signs in through the login form and shows the next screen too.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        StubServer stub;
        // The seed path defaults to stubs/data.json, relative to the working directory, and
        // -Dstub.data overrides it. The reader is closed as soon as the constructor returns.
        try (Reader seed = new InputStreamReader(new FileInputStream(System.getProperty("stub.data", "stubs/data.json")),
                StandardCharsets.UTF_8)) {
            // Port 0 asks for any free port, so the real address is known only from url()
            // afterwards.
            stub = new StubServer(0, seed);
        }
        System.setProperty("server.url", stub.url());
        System.out.println("Stub server on " + stub.url());
        // Blocks until Host's single test has finished. A failing test does not throw here; its
        // failure is collected in the Result.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        stub.stop();
        // Exit code 0 only when Host passed, so a calling script can tell the outcome. System.exit
        // also ends the JVM even if threads from the run are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Robolectric paint real pixels, so the screenshots written by show
     * are not blank.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws Exception {
            // setup() drives the activity through create, start and resume, so its layout exists
            // before it is printed.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show(login, "target/screen-login.png");
            // Without app.login, or with a value that has no colon, the run ends after the first
            // screenshot.
            String credentials = System.getProperty("app.login", "");
            if (credentials.contains(":")) {
                ((TextView) login.findViewById(R.id.username_input)).setText(credentials.split(":", 2)[0]);
                ((TextView) login.findViewById(R.id.password_input)).setText(credentials.split(":", 2)[1]);
                login.findViewById(R.id.sign_in_btn).performClick();
                Intent next = null;
                // Polls up to 500 rounds of idle plus a 10 ms sleep, about 5 seconds in all.
                // Idling runs whatever the sign-in reply has posted to the main thread, and the
                // sleep gives the reply time to arrive from the stub.
                for (int i = 0; i < 500 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(login).getNextStartedActivity();
                    Thread.sleep(10);
                }
                // No activity started in time, meaning sign-in failed or is still pending. The
                // login screen is captured again, overwriting the first PNG with whatever it shows
                // now.
                if (next == null) {
                    show(login, "target/screen-login.png");
                    return;
                }
                // Robolectric only records the started intent, so the activity is built here from
                // that intent, keeping its extras. asSubclass throws ClassCastException if the
                // named class is not an Activity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // A fixed 100 rounds of about 10 ms let the new screen finish its own loading.
                // Unlike the login wait, there is no condition to stop early.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                show(activity, "target/screen-next.png");
            }
        }

        /**
         * The decor view is measured at exactly 480 by 800 pixels and laid out before drawing,
         * because a view with no size paints nothing. The bitmap has the same size, so nothing is
         * clipped. The PNG is written relative to the working directory, so the target directory
         * must already exist.
         */
        private static void show(Activity activity, String png) throws Exception {
            System.out.println("== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            // Printing reads the view tree as it is and needs no layout, so it can run before
            // measure.
            print(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        /**
         * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped
         * together with its whole subtree, so INVISIBLE and GONE branches print nothing. Buttons
         * are TextViews, so their labels print too.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
                System.out.println("  [" + ((TextView) view).getHint() + "]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
