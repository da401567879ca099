/*
 * Base class for Robolectric tests that talk to a local stub server. Before each test it starts a
 * StubServer seeded from stubs/data.json and points "server.url" at it. It also clears the static
 * instances of SessionPreferences, CompaniesCache and the default EventBus, so no state carries
 * over between tests. After each test it stops the server. signIn and idleUntil are helpers for
 * subclasses to sign in and to wait for replies to arrive.
 */
package com.drarevik.material;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarevik.material.network.login.AuthRequest;
import com.drarevik.material.network.login.AuthResult;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stub.StubServer;

/**
 * Runs each test against a fresh stub server loaded from stubs/data.json, with the app's
 * singletons and the event bus made anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        // The path is relative, so tests must run with the module directory as the working
        // directory.
        try (Reader seed = new InputStreamReader(new FileInputStream("stubs/data.json"), StandardCharsets.UTF_8)) {
            stub = new StubServer(0, seed);
        }
        // Each test overwrites the previous test's value with its own stub's URL.
        System.setProperty("server.url", stub.url());
        // Reflection nulls each class's private static "instance" field, so no singleton built in
        // an earlier test survives into this one.
        for (Class<?> type : new Class<?>[]{SessionPreferences.class, CompaniesCache.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A fresh bus, so activities of earlier tests, still registered on the old one, hear nothing.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopStub() {
        // This runs after every test, even a failing one, so stubs do not accumulate.
        stub.stop();
    }

    /** Signs in through the app's own AuthService and stores the session as LoginActivity does. */
    protected SessionPreferences signIn(String username, String password) throws Exception {
        // execute() runs the call synchronously on the test thread. The body is the parsed
        // AuthResult, or null when the call fails.
        AuthResult result = ServiceProvider.getInstance().getAuthService()
                .authenticate(new AuthRequest(username, password)).execute().body();
        return SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAuth(result);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The 30-second deadline turns a reply that never arrives into an assertion failure
        // instead of a hung test.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling the main looper runs tasks posted to it, such as the callbacks for replies
            // from network threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The short sleep gives the network threads time to post their work between checks.
            Thread.sleep(10);
        }
    }
}
