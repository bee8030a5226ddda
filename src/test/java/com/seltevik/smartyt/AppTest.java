/*
 * Base for the Robolectric sign-in tests. Each test starts ApiServer on the port in the app's
 * base_url resource, then drives LoginModel or screens and waits for asynchronous replies by
 * polling. await checks a condition repeatedly, sleeping and advancing the main looper in 10 ms
 * slices so that main-thread callbacks are delivered while the test thread waits.
 */
package com.seltevik.smartyt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.seltevik.smartyt.http.*;
import com.seltevik.smartyt.ui.login.LoginModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.ApiServer;

/** Starts the backend stand-in on the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final LoginModel model = new LoginModel();

    @Before
    public void startServer() {
        ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds, about five seconds of sleep, and fails with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            // Sleeping lets background work progress, and idling runs whatever that work posted to
            // the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected static Intent awaitNext(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        // Peeks first so the started activity stays queued until it appears, then takes it and
        // checks its class name.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String code(String phone) {
        return ApiServer.codes.get(phone);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Implements both callback interfaces so one object fits any model call. The fields are
     * volatile so the polling loop sees a value set on whichever thread delivers the reply.
     */
    protected static class Reply implements ZlpHttpCallback02, ZlpHttpCallbackBind {
        public volatile String ok;
        public volatile String failed;

        public void onSuccess(String result) {
            ok = result;
        }

        public void onFailed(String msg) {
            failed = msg;
        }
    }

    protected static Reply call(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        await(() -> reply.ok != null || reply.failed != null);
        return reply;
    }

    protected void account(String phone, String password) throws InterruptedException {
        // Asks for a code with type "1", then registers using the code ApiServer recorded for that
        // phone.
        call(r -> model.registerCode(phone, "1", r));
        call(r -> model.register(phone, password, code(phone), "nick", "", "", r));
    }
}
