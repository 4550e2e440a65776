/*
 * Base class for the Robolectric tests. Each test gets a fresh PortalServer serving stubs/portal,
 * plus static helpers to seed the signed-in student row, read its columns, pump the main looper
 * until asynchronous replies arrive, and count Volley dispatcher threads. The server is a static
 * field, so subclasses can stop and restart it mid-test to make the portal unreachable and then
 * reachable again.
 */
package com.obmerel.cuvas;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * Runs the app against the portal stand-in (stubs/portal), started for each test: only then has
 * Robolectric put the TLS provider in place that the server must take its engine from.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    static PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = new PortalServer(Path.of("stubs/portal"));
        portal.start();
    }

    @After
    public void stopPortal() {
        // Stopped after every test, so the next test's startPortal begins with a newly built
        // server.
        portal.stop();
    }

    /** Lets Volley's and Picasso's answers reach the main looper until done holds (or 20 s pass). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. The loop does not fail on timeout: it just returns, and
        // the caller's assertions decide.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper by 50 ms and runs what falls due. The real
            // sleep gives Volley's and Picasso's background threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted just as the condition became true.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in student row, as MainActivity stores it after the code is confirmed. */
    static SQLiteDatabase signIn(String regNo, String name, String deptt, String sess, String semNum) {
        // Running MainActivity's onCreate once, against an empty database, leaves its tables in
        // place before the insert below needs them.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("regNo", regNo);
        values.put("name", name);
        values.put("sess", sess);
        values.put("deptt", deptt);
        values.put("semNum", semNum);
        // otpp "4321" is the stored code that laterLaunchesFollowTheStoredRow types. otp "1" marks
        // the student as already verified.
        values.put("otpp", "4321");
        values.put("pic", "1");
        values.put("otp", "1");
        db.insert("student", "", values);
        return db;
    }

    /** Volley's network threads alive now: each request queue runs four until it is stopped. */
    static long volleyThreads() {
        // Counts every NetworkDispatcher thread in the JVM. Tests compare counts taken before and
        // after a screen's lifetime, not absolute numbers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static SQLiteDatabase db() {
        // Mode 0 is MODE_PRIVATE, the same name and mode the app uses, so this is the app's own
        // database.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("cuvas", 0, null);
    }

    static String column(String name) {
        // The column name goes straight into the SQL, so only literal column names from the tests
        // belong here.
        Cursor cur = db().rawQuery("SELECT " + name + " FROM student", null);
        // Reads the first row's value, or null when there is no row at all; the sign-in tests use
        // that null to show nothing was stored.
        String value = cur.moveToFirst() ? cur.getString(0) : null;
        cur.close();
        return value;
    }
}
