package com.allatro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for what ARouter does off the main thread. */
public final class Await {
    private Await() {}

    /**
     * The next activity started by {@code app} (or any of its activities), waiting up to {@code timeout}.
     * As soon as one interceptor is registered, ARouter runs every navigation() through its own thread pool
     * and then posts startActivity to the main looper, which Robolectric (paused looper mode) only runs when
     * the test idles it. So: idle, look, sleep a little, repeat.
     */
    public static Intent startedActivity(Application app, Duration timeout) throws InterruptedException {
        // The timeout runs on the real clock, not on the looper's clock.
        long end = System.nanoTime() + timeout.toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // The deadline is checked only after a look, so even a zero timeout idles and looks
            // once.
            if (next != null || System.nanoTime() > end) {
                return next;
            }
            // Real sleep, so ARouter's worker threads can post in the meantime.
            Thread.sleep(5);
        }
    }

    /**
     * Idles the main looper until the screen's loading dialog (BaseActivity.showLoading) is gone, as it is once the
     * app has handled the answer it was waiting for. Returns whether it went.
     */
    public static boolean answered(FragmentActivity screen) throws InterruptedException {
        // The dialog is found by its fragment tag, and the wait gives up after 10 s.
        return until(() -> screen.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null, Duration.ofSeconds(10));
    }

    /**
     * Idles the main looper until {@code done} holds or {@code timeout} passes: requests run on Rx's io
     * threads and post their results to the main looper. Returns whether it held.
     */
    public static boolean until(BooleanSupplier done, Duration timeout) throws InterruptedException {
        long end = System.nanoTime() + timeout.toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked on the test thread right after the main looper was drained.
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after done, so a condition that comes true at the last
            // moment still counts.
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(5);
        }
    }
}
