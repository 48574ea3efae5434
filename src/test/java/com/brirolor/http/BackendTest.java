package com.brirolor.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.advertise.AdvertiseApi;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.model.AdLog;
import com.velravan.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the API tests: the backend stand-in runs with its seed state, and calls are enqueued as
 * the app does and awaited.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final String RESIDENT = "13800000001";
    protected static final String RESIDENT_PWD = "123456";
    protected static final String PRIVATE_URL = "http://private.cloudservice.example";

    @Before
    public void startBackend() throws Exception {
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication(), "test");
        SharedPreferencesUtil.get().clear().commit(); // a fresh install
        Field session = SessionCache.class.getDeclaredField("sInstance"); // a new process: no session in memory
        session.setAccessible(true);
        session.set(null, null);
        Backend.start();
        Backend.reset();
    }

    /** Logs the seed resident in on the private host and keeps the session, as the login screen does. */
    protected static HouseAndRoom loginResident() throws Exception {
        HouseAndRoom login = await(PrivateApi.toLogin(RESIDENT, RESIDENT_PWD, PrivateApi.DEVICE_ANDROID_PHONE, PRIVATE_URL)).getData();
        SessionCache.get().loginPriSuccessful(login, PRIVATE_URL, RESIDENT, RESIDENT_PWD);
        return login;
    }

    /** Restarts the backend from the seed with each pair of texts replaced: from, to, from, to... */
    protected static void seedWith(String... fromTo) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) text = text.replace(fromTo[i], fromTo[i + 1]);
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.seed", seed.toString());
        try {
            Backend.reset();
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    /** Runs the main looper for a while, so replies still on their way are delivered. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Stores 51 ad logs, P0 to P50, for an upload that sends at most 50 of them. */
    protected static void storeFiftyOneAdLogs() {
        AdvertiseApi.initAdvertiseUrl("http://ad.cloudservice.example");
        SQLiteBasics.get().delete(AdLog.class);
        List<AdLog> logs = new ArrayList<>();
        for (int i = 0; i < 51; i++) {
            logs.add(new AdLog());
            logs.get(i).setPublishId("P" + i);
        }
        SQLiteBasics.get().insert(logs);
    }

    /** Waits for the upload of the first 50, then checks that P50, never sent, is still stored. */
    protected static void onlyTheUnsentAdLogIsLeft() throws InterruptedException {
        idleUntil(() -> SQLiteBasics.get().quary(AdLog.class).quaryList().size() < 51);
        assertEquals("P50", SQLiteBasics.get().quary(AdLog.class).quaryList().get(0).getPublishId());
        assertEquals(1, SQLiteBasics.get().quary(AdLog.class).quaryList().size());
        SQLiteBasics.get().delete(AdLog.class);
    }

    /** Runs the main looper, where replies are delivered as on a device, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the clock of the main looper run on, as timers on a device would. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view whose text is the given one, or null. */
    protected static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text on screen: the nearest clickable view holding it gets the click. */
    protected static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("not on screen: " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Enqueues the call and returns the delivered body; a delivered failure is thrown. */
    protected static <T> T await(RequestCall<T> call) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> out = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(RequestCall<T> c, Response<T> response) {
                out.set(response.body());
                done.countDown();
            }

            @Override
            public void onFailure(RequestCall<T> c, Throwable t) {
                out.set(t);
                done.countDown();
            }
        });
        idleUntil(() -> done.getCount() == 0);
        if (out.get() instanceof Throwable) throw new AssertionError(out.get());
        @SuppressWarnings("unchecked") T body = (T) out.get();
        return body;
    }
}
