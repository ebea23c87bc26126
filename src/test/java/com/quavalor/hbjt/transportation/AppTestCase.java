/*
 * Base class for the app tests. Each test gets a fresh ApiServer and JVM HTTPS proxy settings that
 * point at its port. Helpers then drive screens to a quiet state. settle() is the shared wait: it
 * alternates draining the main looper with reading the OkHttp dispatcher's counters through
 * reflection, so every helper that starts or opens something ends with it.
 */
package com.quavalor.hbjt.transportation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.http.OKHttpManager;
import com.quavalor.hbjt.transportation.standin.ApiServer;
import com.quavalor.hbjt.transportation.ui.MainActivity;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the API stand-in for each test and points the app at it through the JVM's HTTPS proxy
 * setting, as the README's start does; the build has the tests trust the stand-in's certificate.
 */
public abstract class AppTestCase {
    protected ApiServer api;

    @Before
    public void startApi() {
        api = ApiServer.start();
        // The properties are set before any activity is built and are not cleared in stopApi; the
        // next test's startApi overwrites them with the new port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(api.port()));
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * The launcher screen, started as a phone starts it, with its first answers in.
     */
    protected MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * The activity that from started last, built from its intent as the system would.
     */
    protected <T extends Activity> T opened(Activity from, Class<T> type) {
        // This takes the intent off the shadow's queue, so each started activity can be opened
        // only once. If nothing was started, the intent is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the intent so the new screen sees its extras.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until no request is in flight and nothing is left to run on it.
     */
    protected void settle() {
        // The deadline is 15 s of wall-clock time, because OkHttp calls run on real threads that
        // the paused looper does not control.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Draining the looper delivers finished responses, and their callbacks may start new
            // requests. So the count is read, the looper drained again and the count read once
            // more before returning.
            shadowOf(Looper.getMainLooper()).idle();
            if (runningCalls() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (runningCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            try {
                // Gives the network threads real time to progress between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("requests still running");
    }

    /** A real pull-up: the list scrolled to its end, then a finger dragged upwards. */
    protected void pullUp(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // Selects the last data row. For example, 20 rows plus one header and one footer give a
        // count of 22, so the position is 22-1-1 = 20.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        // Lets the list lay out at its new scroll position before the touches arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = ptr.getWidth() / 2f;
        // The drag starts 20 px above the bottom and moves up 60 px every 10 ms over ten moves,
        // 600 px in all, then lifts at 120 ms.
        float y = ptr.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        settle();
        // the footer closes 1 s after a pull-up that had nothing to fetch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static int runningCalls() {
        try {
            Field field = OKHttpManager.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            // The field is static, so get(null) reads it. It is null until the first request
            // creates the client, which counts as nothing running.
            OkHttpClient client = (OkHttpClient) field.get(null);
            return client == null ? 0 : client.getDispatcher().getRunningCallCount()
                    + client.getDispatcher().getQueuedCallCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
